// Replaces the outside toolkit com.mob.tools here: device facts read from Android; null, or false,
// where Android refuses or has nothing.
package com.mob.tools.utils;

import android.app.ActivityManager;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.mob.commons.codec.StringDecryptor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

public final class DeviceHelper {

	private static DeviceHelper instance;

	private final Context context;

	private DeviceHelper(Context context)
	{
		this.context = context;
	}

	/** One per process, that is per application context. */
	public static synchronized DeviceHelper getInstance(Context context)
	{
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app)
		{
			instance = new DeviceHelper(app);
		}
		return instance;
	}

	private TelephonyManager telephony()
	{
		return context.getSystemService(TelephonyManager.class);
	}

	/** A TelephonyManager value, null where it is empty or refused. */
	private String fromTelephony(Function<TelephonyManager, String> getter)
	{
		try
		{
			return orNull(getter.apply(telephony()));
		}
		catch (Throwable t)
		{
			return null;
		}
	}

	private static String orNull(String value)
	{
		return TextUtils.isEmpty(value) ? null : value;
	}

	public String getIMEI()
	{
		return fromTelephony(TelephonyManager::getImei);
	}

	public String getSerialno()
	{
		try
		{
			String serial = Build.getSerial();
			return Build.UNKNOWN.equals(serial) ? null : orNull(serial);
		}
		catch (Throwable t)
		{
			return null;
		}
	}

	public String getModel()
	{
		return Build.MODEL;
	}

	public String getManufacturer()
	{
		return Build.MANUFACTURER;
	}

	public String getOSVersionName()
	{
		return Build.VERSION.RELEASE;
	}

	public String getIMSI()
	{
		return fromTelephony(TelephonyManager::getSubscriberId);
	}

	public String getSimSerialNumber()
	{
		return fromTelephony(TelephonyManager::getSimSerialNumber);
	}

	/** The SIM's MCC and MNC digits. */
	public String getCarrier()
	{
		return fromTelephony(TelephonyManager::getSimOperator);
	}

	public String[] queryIMEI()
	{
		ArrayList<String> imeis = new ArrayList<String>();
		try
		{
			TelephonyManager tm = telephony();
			for (int slot = 0; slot < tm.getPhoneCount(); slot++)
			{
				String imei = tm.getImei(slot);
				if (!TextUtils.isEmpty(imei))
				{
					imeis.add(imei);
				}
			}
		}
		catch (Throwable t)
		{
		}
		return imeis.isEmpty() ? null : imeis.toArray(new String[0]);
	}

	/** The subscriber id of each active subscription. */
	public String[] queryIMSI()
	{
		ArrayList<String> imsis = new ArrayList<String>();
		try
		{
			List<SubscriptionInfo> subs = context.getSystemService(SubscriptionManager.class).getActiveSubscriptionInfoList();
			if (subs != null)
			{
				for (SubscriptionInfo sub : subs)
				{
					String imsi = telephony().createForSubscriptionId(sub.getSubscriptionId()).getSubscriberId();
					if (!TextUtils.isEmpty(imsi))
					{
						imsis.add(imsi);
					}
				}
			}
		}
		catch (Throwable t)
		{
		}
		return imsis.isEmpty() ? null : imsis.toArray(new String[0]);
	}

	public int getDeviceType()
	{
		return context.getSystemService(UiModeManager.class).getCurrentModeType();
	}

	public boolean isRooted()
	{
		for (String dir : new String[] {"/system/bin/", "/system/xbin/", "/sbin/"})
		{
			if (new File(dir + "su").exists())
			{
				return true;
			}
		}
		return false;
	}

	/** Whether a hooking framework's bridge class can be loaded. */
	public boolean cx()
	{
		try
		{
			Class.forName("de.robv.android.xposed.XposedBridge");
			return true;
		}
		catch (Throwable t)
		{
			return false;
		}
	}

	public boolean checkPad()
	{
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public String getScreenSize()
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	public String getPackageName()
	{
		return context.getPackageName();
	}

	public long getAppVersion()
	{
		try
		{
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
		}
		catch (Throwable t)
		{
			return 0;
		}
	}

	public String getDetailNetworkTypeForStatic()
	{
		NetworkInfo info = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
		String type = info == null || !info.isConnected() ? null : info.getTypeName();
		return type == null ? "none" : type.toLowerCase(Locale.ROOT);
	}

	public String getMIUIVersion()
	{
		return orNull(SystemProperties.get("ro.miui.ui.version.name"));
	}

	/** The advertising-id service is not rebuilt: this plain stand-in reads the secure setting "advertising_id". */
	public String getAdvertisingID()
	{
		return orNull(Settings.Secure.getString(context.getContentResolver(), "advertising_id"));
	}

	public HashMap<String, Long> getMemoryInfo()
	{
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		context.getSystemService(ActivityManager.class).getMemoryInfo(mi);
		HashMap<String, Long> info = new HashMap<String, Long>();
		info.put(StringDecryptor.decrypt("005e[fdOe^egfe"), mi.totalMem);
		return info;
	}

	/** The total sizes of the internal data partition and of the external storage. */
	public HashMap<String, HashMap<String, Long>> getSizeInfo()
	{
		HashMap<String, HashMap<String, Long>> info = new HashMap<String, HashMap<String, Long>>();
		HashMap<String, Long> internal = new HashMap<String, Long>();
		internal.put(StringDecryptor.decrypt("005e_fd?e*egfe"), new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes());
		info.put(StringDecryptor.decrypt("006-gh*i9ehegei<i"), internal);
		HashMap<String, Long> external = new HashMap<String, Long>();
		external.put(StringDecryptor.decrypt("005eMfdReMegfe"), new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes());
		info.put(StringDecryptor.decrypt("004i8egMeNeg"), external);
		return info;
	}
}
