package com.mob.commons;

import android.Manifest;
import android.content.pm.PackageManager;

import com.mob.MobSDK;

public final class IdentifierPolicy {

	public static boolean canReadHardwareIds()
	{
		return MobSDK.getContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
	}
}
