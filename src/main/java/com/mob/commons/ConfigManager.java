package com.mob.commons;

/** The SDK's settings, kept in PreferenceCache's preferences. */
public final class ConfigManager {

	private static final String KEY_ALLOWED = "allowed";

	public static <T> T getValue(String key, T defValue)
	{
		Object value = PreferenceCache.getInstance().get(key);
		return value == null ? defValue : (T) value;
	}

	/** Whether the SDK may send device data; allowed while unset. */
	public static boolean isAllowed()
	{
		return getValue(KEY_ALLOWED, Boolean.TRUE);
	}
}
