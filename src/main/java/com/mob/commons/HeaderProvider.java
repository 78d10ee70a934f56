package com.mob.commons;

import com.mob.MobSDK;
import com.mob.tools.utils.DeviceHelper;

public final class HeaderProvider {

	/** Identifies the calling app and the SDK to the server. */
	public static String getHeaders()
	{
		DeviceHelper dh = DeviceHelper.getInstance(MobSDK.getContext());
		return dh.getPackageName() + ";" + dh.getAppVersion() + ";" + MobSDK.SDK_VERSION_CODE;
	}
}
