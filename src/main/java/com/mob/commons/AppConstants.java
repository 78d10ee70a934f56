package com.mob.commons;

public final class AppConstants {

	/** The id a device has before the server gives one: empty, since a null id asks the server for none. */
	public static final String DEVICE_ID = "";
}
