package com.mob.commons;

import java.io.Closeable;

public final class StreamUtils {

	public static void closeQuietly(Closeable... closeables)
	{
		for (Closeable c : closeables)
		{
			if (c != null)
			{
				try
				{
					c.close();
				}
				catch (Throwable t)
				{
				}
			}
		}
	}
}
