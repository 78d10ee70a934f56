package com.mob.commons;

import com.mob.MobSDK;
import com.mob.tools.MobLog;
import com.mob.tools.utils.FileLocker;
import com.mob.tools.utils.ResHelper;

public final class FileLockRunner {

	public static final String CACHE_LOCK = ".cache_lock";

	public static FileLocker lock(String name)
	{
		return new FileLocker(ResHelper.getDataCacheFile(MobSDK.getContext(), name));
	}

	/** Runs the action while holding the lock, waiting for it first. */
	public static void run(FileLocker locker, FileLockAction action)
	{
		try
		{
			locker.lock();
			action.execute(locker);
		}
		catch (Throwable t)
		{
			MobLog.getInstance().w(t);
		}
		finally
		{
			locker.release();
		}
	}
}
