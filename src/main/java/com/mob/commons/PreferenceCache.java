package com.mob.commons;

import android.content.Context;
import android.content.SharedPreferences;

import com.mob.MobSDK;

public final class PreferenceCache {

	public static final String KEY_NEXT_TIME = "next_time";
	public static final String KEY_FIRST_TIME = "first_time";
	public static final String KEY_DEVICE_ID = "device_id";

	private static final PreferenceCache INSTANCE = new PreferenceCache();

	public static PreferenceCache getInstance()
	{
		return INSTANCE;
	}

	private SharedPreferences prefs()
	{
		return MobSDK.getContext().getSharedPreferences("mob_commons", Context.MODE_PRIVATE);
	}

	Object get(String key)
	{
		return prefs().getAll().get(key);
	}

	public long getLong(String key, long defValue)
	{
		return prefs().getLong(key, defValue);
	}

	public void putLong(String key, long value)
	{
		prefs().edit().putLong(key, value).apply();
	}

	public String getString(String key, String defValue)
	{
		return prefs().getString(key, defValue);
	}

	public void putString(String key, String value)
	{
		prefs().edit().putString(key, value).apply();
	}
}
