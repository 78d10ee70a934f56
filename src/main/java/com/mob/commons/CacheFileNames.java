package com.mob.commons;

public final class CacheFileNames {

	public static final String DEVICE_INFO = ".dinfo";
}
