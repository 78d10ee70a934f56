package com.mob.commons;

import android.text.TextUtils;
import android.util.Base64;

import com.mob.MobSDK;
import com.mob.commons.codec.StringDecryptor;
import com.mob.commons.device.DeviceExtras;
import com.mob.tools.MobLog;
import com.mob.tools.network.NetCommunicator;
import com.mob.tools.network.NetworkHelper;
import com.mob.tools.utils.Data;
import com.mob.tools.utils.DeviceHelper;
import com.mob.tools.utils.FileLocker;
import com.mob.tools.utils.HashonHelper;
import com.mob.tools.utils.ResHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeviceInfoManager {

	private boolean uploadNeeded = false;

	private String requestDeviceId(String deviceKey)
	{
		try
		{
			if(!ConfigManager.isAllowed())
			{
				return null;
			}
			long nextTime = PreferenceCache.getInstance().getLong(PreferenceCache.KEY_NEXT_TIME, 0L);
			long now = System.currentTimeMillis();
			// Requests are throttled: until the stored next time has passed, no request is made
			// and null is returned.
			if(now < nextTime)
			{
				return null;
			}
			DeviceHelper dh = DeviceHelper.getInstance(MobSDK.getContext());
			HashMap<String, Object> postParams = new HashMap<>();
			postParams.put(StringDecryptor.decrypt("004fSfeeg8e"), 1);
			postParams.put("iemt", dh.getIMEI());
			postParams.put("snmt", dh.getSerialno());
			postParams.put(StringDecryptor.decrypt("005m0fdDijKfe"), dh.getModel());
			postParams.put(StringDecryptor.decrypt("0070giegehLeBfdeiej"), dh.getManufacturer());
			postParams.put("admt", dh.getAdvertisingID());
			postParams.put("oamt", DeviceExtras.getOaid(MobSDK.getContext()));
			postParams.put("ismt", dh.getIMSI());
			postParams.put("ssnmt", dh.getSimSerialNumber());
			postParams.put(StringDecryptor.decrypt("004iRedefFi"), deviceKey);

			NetCommunicator nc = new NetCommunicator(1024,
					"ceeef5035212dfe7c6a0acdc0ef35ce5b118aab916477037d7381f85c6b6176fcf57b1d1c3296af0bb1c483fe5e1eb0ce9eb2953b44e494ca60777a1b033cc07",
					"191737288d17e660c4b61440d5d14228a0bf9854499f9d68d8274db55d6d954489371ecf314f26bec236e58fac7fffa9b27bcf923e1229c4080d49f7758739e5bd6014383ed2a75ce1be9b0ab22f283c5c5e11216c5658ba444212b6270d629f2d615b8dfdec8545fb7d4f935b0cc10b6948ab4fc1cb1dd496a8f94b51e888dd");
			HashMap<String, Object> res = (HashMap<String, Object>) nc.requestSynchronized(postParams, UrlProvider.getUrl(UrlProvider.SERVICE_TYPE) + StringDecryptor.decrypt("005hiKggEj0el"), false);
			Object intervalRes = res.get(StringDecryptor.decrypt("003iHeief"));
			if (intervalRes != null)
			{
				// The server interval is in hours and multiplied as long before being added to the
				// clock. For example, 24 hours becomes 86,400,000 ms.
				int interval = (Integer) intervalRes;
				PreferenceCache.getInstance().putLong(PreferenceCache.KEY_NEXT_TIME, System.currentTimeMillis() + interval * 60L * 60 * 1000);
			}
			Object deviceKeyRes = res.get(StringDecryptor.decrypt("004iCedefZi"));
			// A key is returned only when the server sends one that differs from the given key.
			// The same key, no key, or a null input key all return null, meaning nothing to
			// replace.
			if (deviceKeyRes != null && deviceKey != null)
			{
				if (!deviceKey.equals(deviceKeyRes))
				{
					return (String) deviceKeyRes;
				}
			}
		}
		catch (Throwable t)
		{
			MobLog.getInstance().w(t);
			// On any failure the next allowed time is reset to now, so the next call may request
			// again at once instead of waiting out an interval.
			PreferenceCache.getInstance().putLong(PreferenceCache.KEY_NEXT_TIME, System.currentTimeMillis());
		}
		return null;
	}

	private File getCacheFile() {
		return ResHelper.getDataCacheFile(MobSDK.getContext(), CacheFileNames.DEVICE_INFO);
	}

	private boolean isExpired()
	{
		// 获取设备信息保存的时间
		long oldTimeMillis = PreferenceCache.getInstance().getLong(PreferenceCache.KEY_FIRST_TIME, -1L);
		boolean expired =  false;
		// The first call only records the start time and never reports expiry.
		if (oldTimeMillis == -1L) {
			PreferenceCache.getInstance().putLong(PreferenceCache.KEY_FIRST_TIME,System.currentTimeMillis());
			return false;
		} else {
			// default is 30 days, in seconds
			Long expiredTime = ConfigManager.getValue(StringDecryptor.decrypt("005i)efggeg4f"), Long.valueOf(2592000L));
			long currentTimeMillis = System.currentTimeMillis();
			// expiredTime is in seconds and is widened to long before scaling. The default
			// 2,592,000 s equals 2,592,000,000 ms, or 30 days.
			if (currentTimeMillis >= oldTimeMillis + expiredTime * 1000L) {
				expired = true;
			}
		}
		return expired;
	}

	private void fillDeviceInfo(HashMap<String, Object> res)
	{
		try
		{
			DeviceHelper dh = DeviceHelper.getInstance(MobSDK.getContext());
			// The cached map is reused, so keys whose values are empty now keep their earlier
			// values rather than being removed.
			HashMap<String, Object> diRes = (HashMap<String, Object>) res.get(StringDecryptor.decrypt("010ijk*efeh1jDfhelgifd"));
			if (diRes == null)
			{
				diRes = new HashMap<>();
				res.put(StringDecryptor.decrypt("010ijkLefeh8jNfhelgifd"), diRes);
			}
			String deviceKey = PreferenceCache.getInstance().getString(PreferenceCache.KEY_DEVICE_ID, null);
			if(!TextUtils.isEmpty(deviceKey))
			{
				diRes.put(StringDecryptor.decrypt("005Qfe1i*edef<i"), deviceKey);
			}

			diRes.put(StringDecryptor.decrypt("004fKfeeg9e"), 1);
			diRes.put(StringDecryptor.decrypt("010ijkTefeh9j]fjej3fj"), dh.getDeviceType());
			// OS
			String ov = dh.getOSVersionName();
			if(!TextUtils.isEmpty(ov))
			{
				diRes.put(StringDecryptor.decrypt("006=ghejghAkj:ei"), ov);
			}
			// model
			try
			{
				String model = dh.getModel();
				if(!TextUtils.isEmpty(model))
				{
					diRes.put(StringDecryptor.decrypt("005mNfd[ij<fe"), model);
				}
			}
			catch (Throwable t)
			{
				MobLog.getInstance().w(t);
			}
			// manufacturer
			try
			{
				String manufacturer = dh.getManufacturer();
				if(!TextUtils.isEmpty(manufacturer))
				{
					diRes.put(StringDecryptor.decrypt("007$giegeh>e7fdeiej"), manufacturer);
				}
			}
			catch (Throwable t)
			{
				MobLog.getInstance().w(t);
			}
			// ssn
			String ssnMt = dh.getSimSerialNumber();
			if(!TextUtils.isEmpty(ssnMt))
			{
				diRes.put("ssnmt", ssnMt);
			}
			// ad
			String adId = null;
			try
			{
				adId = dh.getAdvertisingID();
			}
			catch (Throwable t)
			{
				MobLog.getInstance().w(t);
			}
			if(!TextUtils.isEmpty(adId))
			{
				diRes.put("admt", adId);
			}
			// iemt
			try
			{
				String iemt = dh.getIMEI();
				if(!TextUtils.isEmpty(iemt))
				{
					diRes.put("iemt", iemt);
				}
			}
			catch (Throwable t)
			{
				MobLog.getInstance().w(t);
			}
			// serial no
			try
			{
				String serialno = dh.getSerialno();
				if(!TextUtils.isEmpty(serialno))
				{
					diRes.put("snmt", serialno);
				}
			}
			catch (Throwable t)
			{
				MobLog.getInstance().w(t);
			}
			// ismt
			try
			{
				String ismt = dh.getIMSI();
				if(!TextUtils.isEmpty(ismt))
				{
					diRes.put("ismt", ismt);
				}
			}
			catch (Throwable t)
			{
				MobLog.getInstance().w(t);
			}

			Object oldIsmtArr = diRes.get("ismtarr");
			try
			{
				String[] ismtArr = dh.queryIMSI();
				if(ismtArr != null && ismtArr.length > 0)
				{
					boolean shouldUpload = false;
					if(oldIsmtArr == null)
					{
						shouldUpload = true;
					}
					if(!shouldUpload)
					{
						try {
							// 数量不同
							if (((ArrayList<String>) oldIsmtArr).size() != ismtArr.length)
							{
								shouldUpload = true;
							} else {
								// 数量相同
								for (String newIsmt : ismtArr) {
									shouldUpload = true;
									for (String oldIsmt : (ArrayList<String>) oldIsmtArr) {
										if (newIsmt.equals(oldIsmt)) {
											shouldUpload = false;
											break;
										}
									}
									if (shouldUpload) {
										break;
									}
								}
							}
						} catch (Throwable t) {
							MobLog.getInstance().d(t);
						}
					}
					// The stored array is replaced only when the comparison above decides so.
					// Otherwise the cached list stays.
					if(shouldUpload)
					{
						diRes.put("ismtarr", ismtArr);
					}
				}
			}
			catch (Throwable t)
			{
				MobLog.getInstance().w(t);
			}

			// carrier
			String carrier = dh.getCarrier();
			if(!TextUtils.isEmpty(carrier))
			{
				diRes.put(StringDecryptor.decrypt("007Cehegeieief-j.ei"), carrier);
			}
			// isRooted
			boolean isRooted = dh.isRooted();
			diRes.put(StringDecryptor.decrypt("007Hgdei>jOegekLji"), isRooted);
			// cx
			int cx = dh.cx() ? 1 : 0;
			diRes.put(StringDecryptor.decrypt("002ZemUf"), cx);
			// checkPad
			try
			{
				int cpad = dh.checkPad() ? 1 : 0;
				diRes.put(StringDecryptor.decrypt("003fWeg+i"), cpad);
			}
			catch (Throwable t)
			{
				MobLog.getInstance().w(t);
			}
			try
			{
				String size = dh.getScreenSize();
				diRes.put(StringDecryptor.decrypt("010Wghehei9jjQelghefgmDj"), size);
			}
			catch (Throwable t)
			{
				MobLog.getInstance().w(t);
			}
			HashMap<String, Object> extraInfo = DeviceExtras.getExtraInfo(MobSDK.getContext());
			if(extraInfo != null && extraInfo.size() > 0)
			{
				// Extra info is added last, so its entries overwrite any same-named keys set
				// above.
				diRes.putAll(extraInfo);
			}
			res.put(StringDecryptor.decrypt("010ijk2efeh-j(fhelgifd"), diRes);
		}
		catch (Throwable t)
		{
			MobLog.getInstance().w(t);
		}
	}

	/**
	 * Synchronized so that concurrent callers cannot each build and save a different key, which
	 * matters when a random UUID is used.
	 */
	final synchronized String getDeviceId()
	{
		String deviceKey = null;
		try
		{
			DeviceHelper.getInstance(MobSDK.getContext());
			HashMap<String, Object> res = getCachedInfo(false);
			if (res != null)
			{
				deviceKey = (String) res.get(StringDecryptor.decrypt("004i[edefKi"));
			}
			if (!TextUtils.isEmpty(deviceKey))
			{
				return deviceKey;
			}
			// 通过组合信息获得设备标识
			if (TextUtils.isEmpty(deviceKey))
			{
				DeviceHelper helper = DeviceHelper.getInstance(MobSDK.getContext());
				String model = helper.getModel();
				String imei = null;
				String serialno = null;
				if (IdentifierPolicy.canReadHardwareIds())
				{
					imei = helper.getIMEI();
					serialno = helper.getSerialno();
				}
				String imsi = null;

				// 去除前后的空格
				model = model == null ? null : model.trim();
				imei = imei == null ? null : imei.trim();
				imsi = imsi == null ? null : imsi.trim();
				serialno = serialno == null ? null : serialno.trim();

				if (TextUtils.isEmpty(imei))
				{
					String oaid = DeviceExtras.getOaid(MobSDK.getContext());
					oaid = oaid == null ? null : oaid.trim();
					if (!TextUtils.isEmpty(oaid) && hasInvalidChars(oaid))
					{
						imei = oaid;
					}
					else
					{
						try
						{
							String adId = helper.getAdvertisingID();
							adId = adId == null ? null : adId.trim();
							if (!TextUtils.isEmpty(adId) && hasInvalidChars(adId))
							{
								imei = adId;
							}
						}
						catch (Throwable t)
						{
							MobLog.getInstance().w(t);
						}
						// A random UUID means the key cannot be rebuilt later. It stays stable
						// only because it is saved below and read back first on later calls.
						if (TextUtils.isEmpty(imei) || !hasInvalidChars(imei))
						{
							imei = UUID.randomUUID().toString();
						}
					}
				}

				// imsi is always null at this point, so the text "null" is always part of the
				// hashed string. The SHA1 digest gives a 40-character hex key.
				deviceKey = model + ":" + imei + ":" + imsi + ":" + serialno;
				deviceKey = Data.byteToHex(Data.SHA1(deviceKey));
				// 保存设备标识
				HashMap<String, Object> keyRes = new HashMap<String, Object>();
				keyRes.put(StringDecryptor.decrypt("004i9edef$i"), deviceKey);
				// saveCache rewrites the whole cache file, so this replaces any stored device info
				// with a map holding only the key.
				saveCache(keyRes);
			}
		}
		catch (Throwable t)
		{
			MobLog.getInstance().d(t);
		}
		return deviceKey;
	}

	private String getEncryptKey()
	{
		return StringDecryptor.decrypt("0163ghVi+ekfmehfd8mmJfdelegJf*fmgh1iAek");
	}

	private boolean hasInfoChanged(HashMap<String, Object> res)
	{
		// An empty cache, or one without device info, always counts as changed.
		if (res == null || res.isEmpty())
		{
			return true;
		}
		HashMap<String, Object> diRes = (HashMap<String, Object>) res.get(StringDecryptor.decrypt("010ijkYefehPj;fhelgifd"));
		if (diRes == null || diRes.isEmpty())
		{
			return true;
		}
		DeviceHelper dh = DeviceHelper.getInstance(MobSDK.getContext());
		Object obj = res.get(StringDecryptor.decrypt("004i_edef5i"));
		String deviceId = PreferenceCache.getInstance().getString(PreferenceCache.KEY_DEVICE_ID, null);
		// This has a side effect: a cached id is copied into preferences when none is stored there
		// yet.
		if(TextUtils.isEmpty(deviceId) && obj != null)
		{
			PreferenceCache.getInstance().putString(PreferenceCache.KEY_DEVICE_ID, String.valueOf(obj));
		}
		// A cached id that differs from the last uploaded id in preferences forces an upload.
		if(!TextUtils.isEmpty(deviceId) && obj != null && !deviceId.equals(obj))
		{
			return true;
		}
		// 比较adt
		obj = diRes.get("admt");
		String val = null;
		try
		{
			val = dh.getAdvertisingID();
		}
		catch (Throwable t)
		{
			MobLog.getInstance().w(t);
		}
		// Each of these checks fires only when the current value is non-null. A value that has
		// become unavailable is not treated as a change.
		if (val != null && !val.equals(obj))
		{
			return true;
		}
		// 比较ssnMt
		obj = diRes.get("ssnmt");
		val = dh.getSimSerialNumber();
		if (val != null && !val.equals(obj))
		{
			return true;
		}
		// 比较imei
		obj = diRes.get("iemt");
		val = dh.getIMEI();
		if (val != null && !val.equals(obj))
		{
			return true;
		}
		// 比较serial
		obj = diRes.get("snmt");
		val = dh.getSerialno();
		if (val != null && !val.equals(obj))
		{
			return true;
		}
		// 比较model
		obj = diRes.get(StringDecryptor.decrypt("005mHfd@ij6fe"));
		val = dh.getModel();
		if (val != null && !val.equals(obj))
		{
			return true;
		}
		// 比较manufacturer
		obj = diRes.get(StringDecryptor.decrypt("007Vgiegeh4eFfdeiej"));
		val = dh.getManufacturer();
		if (val != null && !val.equals(obj))
		{
			return true;
		}
		// 比较carrier
		obj = diRes.get(StringDecryptor.decrypt("007*ehegeieief5j2ei"));
		val = dh.getCarrier();
		if (val != null && !val.equals(obj))
		{
			return true;
		}

		// 比较ismt
		obj = diRes.get("ismt");
		val = dh.getIMSI();
		if (val != null && !val.equals(obj))
		{
			return true;
		}
		// 比较ismtarr
		obj = diRes.get("ismtarr");
		String[] ismtArr = dh.queryIMSI();
		if(ismtArr != null && ismtArr.length > 0)
		{
			if(obj == null)
			{
				return true;
			}
			else
			{
				// If the cached value is not an ArrayList, the cast fails and is ignored, so the
				// arrays count as unchanged.
				try {
					// 数量不同
					if (((ArrayList<String>) obj).size() != ismtArr.length) {
						return true;
					} else {
						// 数量相同
						boolean isDiff = false;
						for (String newIsmt : ismtArr) {
							boolean hasSame = false;
							for (String oldIsmt : (ArrayList<String>)obj) {
								if (newIsmt.equals(oldIsmt)) {
									hasSame = true;
									break;
								}
							}
							isDiff = !hasSame;
							if (isDiff) {
								break;
							}
						}
						if (isDiff) {
							return true;
						}
					}
				} catch (Throwable t) {
				}
			}
		}

		// 比较os version
		obj = diRes.get(StringDecryptor.decrypt("006UghejghVkjQei"));
		val = dh.getOSVersionName();
		if (val != null && !val.equals(obj))
		{
			return true;
		}
		// 比较cx
		obj = diRes.get(StringDecryptor.decrypt("002-em'f"));
		int cx = dh.cx() ? 1 : 0;
		String cxText = String.valueOf(cx);
		// A missing cached value counts as changed here, unlike the null-tolerant checks above.
		if (obj != null && cxText.equals(String.valueOf(obj)))
		{
			;
		}
		else
		{
			return true;
		}
		// 比较isRooted
		obj = diRes.get(StringDecryptor.decrypt("0077gdeiJjEegek[ji"));
		boolean isRooted = dh.isRooted();
		// A missing cached root flag counts as a change only when the device now reports rooted.
		if ((obj == null && isRooted) || (obj != null && !String.valueOf(obj).equals(String.valueOf(isRooted))))
		{
			return true;
		}
		// 比较oaid
		obj = diRes.get(StringDecryptor.decrypt("004Mfdegef?i"));
		String oa = DeviceExtras.getOaid(MobSDK.getContext());
		// A missing cached value counts as a change only when a non-empty value can now be read.
		if ((obj == null && !TextUtils.isEmpty(oa)) || (obj != null && !String.valueOf(obj).equals(oa)))
		{
			return true;
		}

		return false;
	}

	private boolean hasInvalidChars(String v)
	{
		if(v == null)
		{
			return false;
		}
		String regex = "[^0-]";
		Pattern pat = Pattern.compile(regex);
		Matcher mat = pat.matcher(v);
		return mat.find();
	}

	public final void init(final MobProduct product)
	{
		MobLog.getInstance().d("di init");
		String newDeviceId = requestDeviceId(AppConstants.DEVICE_ID);
		HashMap<String, Object> res = getCachedInfo(false);
		// Only a missing file yields null here. An unreadable cache comes back as an empty map and
		// does not get the default id.
		if (res == null)
		{
			res = new HashMap<>();
			res.put(StringDecryptor.decrypt("004iOedef?i"), AppConstants.DEVICE_ID);
		}
		boolean needSave = false;
		if(newDeviceId != null)
		{
			res.put(StringDecryptor.decrypt("004i+edefSi"), newDeviceId);
			needSave = true;
		}
		// hasInfoChanged runs first, so isExpired (and its first-run timestamp write) only runs
		// when the cached info matches the device.
		if(!hasInfoChanged(res) && !isExpired())
		{
			uploadNeeded = false;
		}
		else
		{
			uploadNeeded = true;
		}
		if(uploadNeeded)
		{
			needSave = true;
			fillDeviceInfo(res);
		}
		if(ensureProductRegistered(res, product))
		{
			needSave = true;
		}
		// This is checked again because postProductInfo can set uploadNeeded during
		// ensureProductRegistered, even when no change or expiry was found above.
		if(uploadNeeded)
		{
			String deviceKey = (String) res.get(StringDecryptor.decrypt("004iCedef<i"));
			uploadDeviceInfo(res, deviceKey);
		}
		if(needSave)
		{
			saveCache(res);
		}
	}

	private boolean ensureProductRegistered(HashMap<String, Object> res, MobProduct product)
	{
		// A null product falls back to a default tag with the current SDK version.
		if(product == null)
		{
			product = new MobProduct() {

				@Override
				public String getProductTag()
				{
					return StringDecryptor.decrypt("006Vhgglhihiglfg");
				}

				@Override
				public int getSdkver()
				{
					return MobSDK.SDK_VERSION_CODE;
				}
			};
		}

		boolean needSave = false;
		try
		{
			HashMap<String, Object> pkMap = (HashMap<String, Object>) res.get(StringDecryptor.decrypt("007;egMffAfhelgifd"));
			if (pkMap == null)
			{
				pkMap = new HashMap<String, Object>();
				res.put(StringDecryptor.decrypt("007Aeg(ff?fhelgifd"), pkMap);
				needSave = true;
			}
			// 校验当前产品信息
			DeviceHelper helper = DeviceHelper.getInstance(MobSDK.getContext());
			String packageName = helper.getPackageName();
			HashMap<String, Object> appInfo = (HashMap<String, Object>) pkMap.get(packageName);
			String pkAppKey = null;
			if(appInfo != null)
			{
				pkAppKey = (String) appInfo.get(product.getProductTag());
			}
			String appKey = MobSDK.getAppkey();
			// The product counts as registered only when the stored key for this package and tag
			// equals the current app key. A changed app key triggers a new post.
			if(pkAppKey == null || !pkAppKey.equals(appKey))
			{
				if(postProductInfo(product, res))
				{
					needSave = true;
				}
			}
		}
		catch (Throwable t)
		{
			MobLog.getInstance().d(t);
		}

		return needSave;
	}

	private boolean postProductInfo(MobProduct product, HashMap<String, Object> res) throws Throwable
	{
		if (!ConfigManager.isAllowed())
		{
			return false;
		}
		DeviceHelper dh = DeviceHelper.getInstance(MobSDK.getContext());
		HashMap<String, Object> postParams = new HashMap<String, Object>();
		postParams.put(StringDecryptor.decrypt("007fTeifdGiDedeh$e"), product.getProductTag());
		String deviceKey = (String) res.get(StringDecryptor.decrypt("004iAedefMi"));
		String pkName = String.valueOf(dh.getPackageName());
		String appKey = MobSDK.getAppkey();
		postParams.put(StringDecryptor.decrypt("0067egMff ekTj)ej"), appKey);
		postParams.put(StringDecryptor.decrypt("004i!edefPi"), deviceKey);
		postParams.put(StringDecryptor.decrypt("0064eg@fff4ekgg"), pkName);
		String appVersion = String.valueOf(dh.getAppVersion());
		postParams.put(StringDecryptor.decrypt("006ZegJffkjUei"), appVersion);
		postParams.put(StringDecryptor.decrypt("0068gh;i5ek;kj.ei"), String.valueOf(product.getSdkver()));
		postParams.put(StringDecryptor.decrypt("007Rel jeOgefdeiek"), String.valueOf(dh.getDetailNetworkTypeForStatic()));

		String url = UrlProvider.getUrl(UrlProvider.SERVICE_TYPE) + StringDecryptor.decrypt("006hi$ghefggel");
		HashMap<String, String> headers = new HashMap<>();
		headers.put(StringDecryptor.decrypt("013Nffgh(jCeiijfhFijOelTe!ef0eZej"), HeaderProvider.getHeaders());
		String hJson = DeviceExtras.getHeaderValue(MobSDK.getContext());
		headers.put(StringDecryptor.decrypt("004mTfdef,i"), hJson);

		NetworkHelper.NetworkTimeOut timeOut = new NetworkHelper.NetworkTimeOut();
		timeOut.readTimout = 10000;
		timeOut.connectionTimeout = 10000;
		String result = new NetworkHelper().httpPostNew(url, postParams, headers, timeOut);
		HashMap<String, Object> data = HashonHelper.fromJson(result);
		// A matching status in the response requests a device info upload during this same init.
		if(StringDecryptor.decrypt("004eMeiedBj").equals(String.valueOf(data.get(StringDecryptor.decrypt("004>eiBj ed!f")))))
		{
			uploadNeeded = true;
		}

		if ("200".equals(String.valueOf(data.get(StringDecryptor.decrypt("006Sgh^e7eg$eNedgh")))))
		{
			// pkMap is always present here, because ensureProductRegistered creates it before
			// calling this method.
			HashMap<String, Object> pkMap = (HashMap<String, Object>) res.get(StringDecryptor.decrypt("0071eg]ff8fhelgifd"));
			HashMap<String, Object> appInfo = (HashMap<String, Object>)pkMap.get(pkName);
			if(appInfo == null)
			{
				appInfo = new HashMap<String, Object>();
			}
			appInfo.put(product.getProductTag(), MobSDK.getAppkey());
			pkMap.put(pkName, appInfo);
			res.put(StringDecryptor.decrypt("007NegXffNfhelgifd"), pkMap);
			return true;
		}
		return false;
	}

	private static void writeCacheFile(File f, HashMap<String, Object> res) {
		try {
			// The device model is the encryption key, so a cache written under a different model
			// string will not decode to the stored map.
			byte[] data = encryptMap(DeviceHelper.getInstance(MobSDK.getContext()).getModel(), res);
			// The old file is removed first, so a failed write leaves no cache rather than a
			// partial one.
			ResHelper.deleteFileAndFolder(f);
			if(!f.getParentFile().exists()) {
				f.getParentFile().mkdirs();
			}
			f.createNewFile();
			FileChannel channel = null;
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(f);
				channel = fos.getChannel();
				ByteBuffer buffer = ByteBuffer.wrap(data);
				channel.write(buffer);
				// This forces the bytes to storage before the channel closes.
				channel.force(true);
			} finally {
				StreamUtils.closeQuietly(channel, fos);
			}
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
	}
	

	private void uploadDeviceInfo(HashMap<String, Object> res, String deviceKey)
	{
		try
		{
			if (!ConfigManager.isAllowed())
			{
				return;
			}
			fillDeviceInfo(res);
			// 获取设备信息
			HashMap<String, Object> diRes = (HashMap<String, Object>) res.get(StringDecryptor.decrypt("010ijkLefeh6j:fhelgifd"));
			HashMap<String, Object> reqMap = new HashMap<String, Object>();
			String token = TokenProvider.getInstance().getToken();
			reqMap.put(StringDecryptor.decrypt("005eRfdek)j1el"), token);

			Iterator<Map.Entry<String, Object>> it = diRes.entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry<String, Object> entry = it.next();
				// Every device info entry is copied flat into the request, and the device key set
				// below overrides any copied value.
				reqMap.put(entry.getKey(), entry.getValue());
			}

			try
			{
				String raw = String.valueOf(reqMap.get(StringDecryptor.decrypt("007Zehegeieief8j)ei")));
				// The value is sent as an integer when it parses. Otherwise the original string is
				// left in place.
				reqMap.put(StringDecryptor.decrypt("007!ehegeieiefUj7ei"), Integer.parseInt(raw));
			}
			catch (Throwable t)
			{

			}

			DeviceHelper helper = DeviceHelper.getInstance(MobSDK.getContext());
			//处理一机多卡
			reqMap.put(StringDecryptor.decrypt("004i8edefLi"), deviceKey);
			String[] imeiArr = helper.queryIMEI();
			if(imeiArr != null && imeiArr.length > 0)
			{
				reqMap.put("iemtarr", imeiArr);
			}
			HashMap<String, Long> memoryInfo = helper.getMemoryInfo();
			HashMap<String, HashMap<String, Long>> sdStatus = helper.getSizeInfo();
			if(memoryInfo != null)
			{
				reqMap.put(StringDecryptor.decrypt("003_eiegXm"), memoryInfo.get(StringDecryptor.decrypt("005e[fdOe^egfe")));
			}
			if(sdStatus != null)
			{
				HashMap<String, Long> memorySize = sdStatus.get(StringDecryptor.decrypt("006-gh*i9ehegei<i"));
				if(memorySize != null)
				{
					reqMap.put(StringDecryptor.decrypt("013AghDiJehegei%i6fiUeIfdeieggg9j"), memorySize.get(StringDecryptor.decrypt("005e_fd?e*egfe")));
				}
				HashMap<String, Long> sdSize = sdStatus.get(StringDecryptor.decrypt("004i8egMeNeg"));
				if(sdSize != null)
				{
					reqMap.put(StringDecryptor.decrypt("011iAegXeBegfi<e,fdeiegggIj"), sdSize.get(StringDecryptor.decrypt("005eMfdReMegfe")));
				}
			}
			reqMap.put(StringDecryptor.decrypt("0061eifd(mYfh^mNgg"),helper.getMIUIVersion());
			// 加密数据
			String json = HashonHelper.fromHashMap(reqMap);
			// The JSON is encrypted and then Base64-encoded without line breaks, and it is sent as
			// the single field "m".
			String encoded = Base64.encodeToString(Data.AES128Encode(getEncryptKey(), json), Base64.NO_WRAP);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("m", encoded);

			NetworkHelper.NetworkTimeOut timeOut = new NetworkHelper.NetworkTimeOut();
			timeOut.readTimout = 30000;
			timeOut.connectionTimeout = 30000;

			NetworkHelper networkHelper = new NetworkHelper();
			String url = UrlProvider.getUrl(UrlProvider.SERVICE_TYPE) + StringDecryptor.decrypt("006hi[efelgifd");
			HashMap<String, String> headers = new HashMap<>();
			headers.put(StringDecryptor.decrypt("013Qffgh-jKeiijfhZijXelNeWef]eAej"), HeaderProvider.getHeaders());
			String hJson = DeviceExtras.getHeaderValue(MobSDK.getContext());
			headers.put(StringDecryptor.decrypt("004m fdef9i"), hJson);
			String result = networkHelper.httpPostNew(url, params, headers, timeOut);

			HashMap<String, Object> data = HashonHelper.fromJson(result);
			if ("200".equals(String.valueOf(data.get(StringDecryptor.decrypt("006-gh-e3eg6e9edgh")))))
			{
				// 上传完成后，存储更新标识
				PreferenceCache.getInstance().putString(PreferenceCache.KEY_DEVICE_ID, deviceKey);
				PreferenceCache.getInstance().putLong(PreferenceCache.KEY_FIRST_TIME,System.currentTimeMillis());
			}
		}
		catch (Throwable t)
		{
			MobLog.getInstance().w(t);
		}
	}

	private static HashMap<String, Object> readEncryptedCacheFile(File f) {
		if(f.exists()) {
			FileInputStream fis = null;
			FileChannel channel = null;
			try {
				fis = new FileInputStream(f);
				channel = fis.getChannel();
				// The buffer is sized to the whole file, so the file must fit in an int-sized
				// array.
				ByteBuffer buffer = ByteBuffer.allocate((int)channel.size());
				while(channel.read(buffer) > 0);
				byte[] rawData = buffer.array();
				return decryptMap(DeviceHelper.getInstance(MobSDK.getContext()).getModel(), rawData);
			} catch (Throwable t) {
				MobLog.getInstance().d(t);
			} finally {
				StreamUtils.closeQuietly(channel, fis);
			}
		}
		// A missing file or a failed read gives an empty map, never null.
		return new HashMap<String, Object>();
	}
	

	private HashMap<String, Object> getCachedInfo(boolean prebuild) {
		HashMap<String, Object> res = null;
		try
		{
			File f = null;
			if(prebuild)
			{
				// prebuild reads from the cache root location instead of the data cache file.
				f = ResHelper.getCacheRootFile(MobSDK.getContext(), CacheFileNames.DEVICE_INFO);
			}
			else
			{
				f = getCacheFile();
			}
			res = readCacheFile(f);
		}
		catch (Throwable t)
		{
			MobLog.getInstance().w(t);
		}
		return res;
	}

	private void saveCache(final HashMap<String, Object> res) {
		FileLockAction action = new FileLockAction() {
			@Override
			public boolean execute(FileLocker locker) {
				try {
					File f = getCacheFile();
					writeCacheFile(f, res);
				} catch (Throwable t) {
					MobLog.getInstance().w(t);
				}
				return false;
			}
		};
		// The write runs under the shared cache lock, so it does not interleave with other users
		// of that lock.
		FileLockRunner.run(FileLockRunner.lock(FileLockRunner.CACHE_LOCK), action);
	}

	private HashMap<String, Object> readCacheFile(File f) {
		// Returns null only when there is no cache file. A present but unreadable file gives an
		// empty map.
		if (!f.exists() || !f.isFile()) {
			return null;
		}
		HashMap<String, Object> res = null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = new FileInputStream(f);
			ois = new ObjectInputStream(fis);
			// The file is first read as a serialized map. If that fails, the result stays null and
			// the encrypted format is tried below.
			res = (HashMap<String, Object>) ois.readObject();
		} catch (Throwable t) {
		}
		try {
			if (res == null || res.isEmpty() || !res.keySet().contains(StringDecryptor.decrypt("004iNedefJi"))) {
				res = readEncryptedCacheFile(f);
			} else {
				// 改存入类型
				f.delete();
				File wf = getCacheFile();
				writeCacheFile(wf, res);
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		} finally {
			StreamUtils.closeQuietly(fis, ois);
		}
		return res;
	}

	private static byte[] encryptMap(String sk, HashMap<String, Object> res) {
		String json = HashonHelper.fromHashMap(res);
		byte[] data;
		try {
			data = Data.AES128Encode(sk, json);
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
			// If encryption fails, plain JSON bytes are written instead.
			data = json.getBytes();
		}
		return data;
	}

	private static HashMap<String, Object> decryptMap(String sk, byte[] rawData) {
		HashMap<String, Object> res;
		try {
			res = HashonHelper.fromJson(Data.AES128Decode(sk, rawData));
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
			// A decode failure yields an empty map, not null.
			res = new HashMap<String, Object>();
		}
		return res;
	}

}
