package com.mob.commons;

public final class UrlProvider {

	public static final String SERVICE_TYPE = "device_service";

	/** The server's base URL for that service type, ending in "/"; null while unset. */
	public static String getUrl(String type)
	{
		return ConfigManager.getValue(type, null);
	}
}
