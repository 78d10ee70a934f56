package com.mob.commons;

import com.mob.tools.utils.FileLocker;

public interface FileLockAction {

	boolean execute(FileLocker locker);
}
