package com.mob.commons;

import com.mob.MobSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The library's example: `mvn -B test -Dtest=DeviceInfoExample` runs it against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoExample {

	@Test
	public void syncDevice() throws Exception
	{
		ServerStandIn server = new ServerStandIn(24);
		String url = server.start();
		try
		{
			MobSDK.init(RuntimeEnvironment.getApplication(), "example-app-key");
			PreferenceCache.getInstance().putString(UrlProvider.SERVICE_TYPE, url);
			new DeviceInfoManager().init(null);
			new DeviceInfoManager().init(null);
			System.out.println("device id: " + new DeviceInfoManager().getDeviceId());
			System.out.println("registered: " + server.registrations);
			System.out.println("received: " + server.uploads);
		}
		finally
		{
			server.stop();
		}
	}
}
