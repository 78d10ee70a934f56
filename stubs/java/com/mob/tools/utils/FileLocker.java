// Replaces the outside toolkit com.mob.tools here: an exclusive lock on one file.
package com.mob.tools.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

public final class FileLocker {

	private final File file;
	private RandomAccessFile raf;
	private FileLock lock;

	public FileLocker(File file)
	{
		this.file = file;
	}

	/** Waits until the lock is held. */
	public synchronized void lock() throws IOException
	{
		raf = new RandomAccessFile(file, "rw");
		lock = raf.getChannel().lock();
	}

	public synchronized void release()
	{
		try
		{
			if (lock != null)
			{
				lock.release();
			}
			if (raf != null)
			{
				raf.close();
			}
		}
		catch (IOException e)
		{
		}
		lock = null;
		raf = null;
	}
}
