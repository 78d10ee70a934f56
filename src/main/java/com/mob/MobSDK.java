package com.mob;

import android.content.Context;

public final class MobSDK {

	public static final int SDK_VERSION_CODE = 1;

	private static Context context;
	private static String appKey;

	/** The first call of a host app: keeps the application context and the app key. */
	public static synchronized void init(Context ctx, String key)
	{
		context = ctx.getApplicationContext();
		appKey = key;
	}

	public static Context getContext()
	{
		return context;
	}

	public static String getAppkey()
	{
		return appKey;
	}
}
