package com.mob.commons.device;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.mob.commons.codec.StringDecryptor;
import com.mob.tools.utils.HashonHelper;

import java.util.HashMap;

public final class DeviceExtras {

	/** No vendor identifier service runs here: this plain stand-in reads the secure setting "oaid". */
	public static String getOaid(Context context)
	{
		return Settings.Secure.getString(context.getContentResolver(), "oaid");
	}

	public static HashMap<String, Object> getExtraInfo(Context context)
	{
		HashMap<String, Object> extras = new HashMap<String, Object>();
		String oaid = getOaid(context);
		if (!TextUtils.isEmpty(oaid))
		{
			extras.put(StringDecryptor.decrypt("004Mfdegef?i"), oaid);
		}
		return extras;
	}

	public static String getHeaderValue(Context context)
	{
		return HashonHelper.fromHashMap(getExtraInfo(context));
	}
}
