package com.mob.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.mob.MobSDK;
import com.mob.commons.codec.StringDecryptor;
import com.mob.tools.utils.ResHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoManagerTest {

	private static final String IMEI = "490154203237518";

	private Application app;
	private ShadowTelephonyManager telephony;
	// 600 hours: a throttle multiplied as int would overflow and let the next init ask again
	private final ServerStandIn server = new ServerStandIn(600);

	@Before
	public void setUp() throws Exception
	{
		app = RuntimeEnvironment.getApplication();
		telephony = Shadows.shadowOf(app.getSystemService(TelephonyManager.class));
		MobSDK.init(app, "app-key-1");
		PreferenceCache.getInstance().putString(UrlProvider.SERVICE_TYPE, server.start());
	}

	@After
	public void tearDown()
	{
		server.stop();
	}

	private void grantHardwareIds()
	{
		Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		telephony.setImei(IMEI);
		ShadowBuild.setSerial("SER1");
	}

	private int uploadCount()
	{
		return (int) server.requests.stream().filter(StringDecryptor.decrypt("006hi[efelgifd")::equals).count();
	}

	private static String sha1Hex(String text) throws Exception
	{
		byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%040x", new BigInteger(1, digest));
	}

	private File cacheFile()
	{
		return ResHelper.getDataCacheFile(app, CacheFileNames.DEVICE_INFO);
	}

	@Test
	public void initSyncsDeviceOnceUntilInfoChanges()
	{
		grantHardwareIds();
		telephony.setSimSerialNumber("SIM-1");
		Settings.Secure.putString(app.getContentResolver(), "oaid", "OAID-1");
		MobProduct product = new MobProduct() {
			public String getProductTag()
			{
				return "TESTPROD";
			}

			public int getSdkver()
			{
				return 7;
			}
		};
		new DeviceInfoManager().init(product);

		String id = PreferenceCache.getInstance().getString(PreferenceCache.KEY_DEVICE_ID, null);
		assertTrue(id.matches("[0-9a-f]{40}"));
		assertEquals(1, server.uploads.size());
		HashMap<String, Object> upload = server.uploads.get(id);
		assertEquals("robolectric", upload.get(StringDecryptor.decrypt("005mNfd[ij<fe")));
		assertEquals(IMEI, upload.get("iemt"));
		assertEquals(1, server.registrations.size());
		HashMap<String, Object> registration = server.registrations.get(0);
		assertEquals(id, registration.get(StringDecryptor.decrypt("004i!edefPi")));
		assertEquals("app-key-1", registration.get(StringDecryptor.decrypt("0067egMff ekTj)ej")));
		assertEquals("TESTPROD", registration.get(StringDecryptor.decrypt("007fTeifdGiDedeh$e")));

		int posted = server.requests.size();
		new DeviceInfoManager().init(product);
		assertEquals(posted, server.requests.size());

		telephony.setSimSerialNumber("SIM-2");
		new DeviceInfoManager().init(product);
		assertEquals(2, uploadCount());
		assertEquals("SIM-2", server.uploads.get(id).get("ssnmt"));
	}

	@Test
	public void deviceIdHashesHardwareIdsOrKeepsARandomKey() throws Exception
	{
		DeviceInfoManager manager = new DeviceInfoManager();
		String randomKey = manager.getDeviceId();
		assertTrue(randomKey.matches("[0-9a-f]{40}"));
		assertEquals(randomKey, manager.getDeviceId());
		assertEquals(randomKey, new DeviceInfoManager().getDeviceId());

		cacheFile().delete();
		grantHardwareIds();
		assertEquals(sha1Hex("robolectric:" + IMEI + ":null:SER1"), new DeviceInfoManager().getDeviceId());
	}

	@Test
	public void oaidStandsInForAMissingImeiUnlessAllZero() throws Exception
	{
		Settings.Secure.putString(app.getContentResolver(), "oaid", "0000-0000");
		String zeroKey = new DeviceInfoManager().getDeviceId();
		assertNotEquals(sha1Hex("robolectric:0000-0000:null:null"), zeroKey);

		cacheFile().delete();
		Settings.Secure.putString(app.getContentResolver(), "oaid", "A1B2-C3");
		assertEquals(sha1Hex("robolectric:A1B2-C3:null:null"), new DeviceInfoManager().getDeviceId());
	}

	@Test
	public void zeroExpiryUploadsAgainThoughNothingChanged()
	{
		new DeviceInfoManager().init(null);
		PreferenceCache.getInstance().putLong(StringDecryptor.decrypt("005i)efggeg4f"), 0L);
		new DeviceInfoManager().init(null);
		assertEquals(2, uploadCount());
	}

	@Test
	public void changedSimInAnySlotIsUploaded()
	{
		SubscriptionManager sm = app.getSystemService(SubscriptionManager.class);
		TelephonyManager slot1 = Shadow.newInstanceOf(TelephonyManager.class);
		TelephonyManager slot2 = Shadow.newInstanceOf(TelephonyManager.class);
		telephony.setTelephonyManagerForSubscriptionId(1, slot1);
		telephony.setTelephonyManagerForSubscriptionId(2, slot2);
		Shadows.shadowOf(sm).setActiveSubscriptionInfos(SubscriptionInfoBuilder.newBuilder().setId(1).buildSubscriptionInfo(),
				SubscriptionInfoBuilder.newBuilder().setId(2).buildSubscriptionInfo());
		Shadows.shadowOf(slot1).setSubscriberId("IMSI-A");
		Shadows.shadowOf(slot2).setSubscriberId("IMSI-B");
		new DeviceInfoManager().init(null);

		Shadows.shadowOf(slot1).setSubscriberId("IMSI-C");
		new DeviceInfoManager().init(null);
		String id = PreferenceCache.getInstance().getString(PreferenceCache.KEY_DEVICE_ID, null);
		assertEquals(Arrays.asList("IMSI-C", "IMSI-B"), server.uploads.get(id).get("ismtarr"));
	}

	@Test
	public void unreachableServerEndsQuietlyAndAllowsARetry() throws Exception
	{
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0))
		{
			closedPort = socket.getLocalPort();
		}
		PreferenceCache.getInstance().putString(UrlProvider.SERVICE_TYPE, "http://127.0.0.1:" + closedPort + "/");
		long before = System.currentTimeMillis();
		new DeviceInfoManager().init(null);
		long next = PreferenceCache.getInstance().getLong(PreferenceCache.KEY_NEXT_TIME, 0L);
		assertTrue(next >= before && next <= System.currentTimeMillis());
	}

	@Test
	public void oldSerializedCacheIsReadAndRewrittenEncrypted() throws Exception
	{
		HashMap<String, Object> old = new HashMap<String, Object>();
		old.put(StringDecryptor.decrypt("004iNedefJi"), "legacy-id");
		cacheFile().getParentFile().mkdirs();
		try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(cacheFile())))
		{
			oos.writeObject(old);
		}
		assertEquals("legacy-id", new DeviceInfoManager().getDeviceId());
		byte[] rewritten = Files.readAllBytes(cacheFile().toPath());
		assertFalse(rewritten[0] == (byte) 0xAC && rewritten[1] == (byte) 0xED);
		assertEquals("legacy-id", new DeviceInfoManager().getDeviceId());
	}
}
