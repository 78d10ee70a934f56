// Replaces the outside toolkit com.mob.tools here: the app's cache files.
package com.mob.tools.utils;

import android.content.Context;

import java.io.File;

public final class ResHelper {

	public static File getDataCacheFile(Context context, String name)
	{
		return new File(context.getFilesDir(), name);
	}

	public static File getCacheRootFile(Context context, String name)
	{
		return new File(context.getCacheDir(), name);
	}

	public static void deleteFileAndFolder(File file)
	{
		File[] children = file.listFiles();
		if (children != null)
		{
			for (File child : children)
			{
				deleteFileAndFolder(child);
			}
		}
		file.delete();
	}
}
