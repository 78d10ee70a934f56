package com.mob.commons;

public interface MobProduct {

	String getProductTag();

	int getSdkver();
}
