// Replaces the outside toolkit com.mob.tools here: logs to android.util.Log.
package com.mob.tools;

import android.util.Log;

public final class MobLog {

	private static final String TAG = "MobSDK";
	private static final MobLog INSTANCE = new MobLog();

	public static MobLog getInstance()
	{
		return INSTANCE;
	}

	public void d(String msg)
	{
		Log.d(TAG, msg);
	}

	public void d(Throwable t)
	{
		Log.d(TAG, Log.getStackTraceString(t));
	}

	public void w(Throwable t)
	{
		Log.w(TAG, t);
	}
}
