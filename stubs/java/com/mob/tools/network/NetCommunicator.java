// Replaces the outside toolkit com.mob.tools here. No server here holds the private half of the
// key that the constructor is given, so this replacement sends plain JSON and leaves the key unused.
package com.mob.tools.network;

import com.mob.tools.utils.HashonHelper;

import java.util.HashMap;

public class NetCommunicator {

	public NetCommunicator(int keySize, String publicKey, String modulus)
	{
	}

	/** Posts params and returns the JSON answer as a map. */
	public HashMap<String, Object> requestSynchronized(HashMap<String, Object> params, String url, boolean retry) throws Throwable
	{
		NetworkHelper.NetworkTimeOut timeOut = new NetworkHelper.NetworkTimeOut();
		timeOut.readTimout = 10000;
		timeOut.connectionTimeout = 10000;
		return HashonHelper.fromJson(new NetworkHelper().httpPostNew(url, params, null, timeOut));
	}
}
