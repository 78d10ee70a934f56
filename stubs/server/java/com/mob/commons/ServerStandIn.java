// Stand-in for the SDK's server, which can't be had here: an HTTP server on 127.0.0.1 that issues
// device ids, registers products and receives device info, doing the work from what it is sent.
package com.mob.commons;

import com.mob.commons.codec.StringDecryptor;
import com.mob.tools.utils.Data;
import com.mob.tools.utils.HashonHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public final class ServerStandIn {

	/** The paths that were posted to, in order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** The product registrations as posted. */
	public final List<HashMap<String, Object>> registrations = Collections.synchronizedList(new ArrayList<HashMap<String, Object>>());
	/** The uploaded device info by device id. */
	public final Map<String, HashMap<String, Object>> uploads = new ConcurrentHashMap<String, HashMap<String, Object>>();

	private final int intervalHours;
	private HttpServer server;

	public ServerStandIn(int intervalHours)
	{
		this.intervalHours = intervalHours;
	}

	public String start() throws IOException
	{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		serve(StringDecryptor.decrypt("005hiKggEj0el"), this::deviceId);
		serve(StringDecryptor.decrypt("006hi$ghefggel"), this::product);
		serve(StringDecryptor.decrypt("006hi[efelgifd"), this::upload);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop()
	{
		server.stop(0);
	}

	private HashMap<String, Object> deviceId(HashMap<String, Object> body) throws Exception
	{
		body.remove(StringDecryptor.decrypt("004iRedefFi"));
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put(StringDecryptor.decrypt("004iCedefZi"), Data.byteToHex(Data.SHA1(new TreeMap<String, Object>(body).values().toString())));
		res.put(StringDecryptor.decrypt("003iHeief"), intervalHours);
		return res;
	}

	private HashMap<String, Object> product(HashMap<String, Object> body)
	{
		HashMap<String, Object> res = new HashMap<String, Object>();
		String appKey = (String) body.get(StringDecryptor.decrypt("0067egMff ekTj)ej"));
		if (appKey == null || appKey.isEmpty())
		{
			res.put(StringDecryptor.decrypt("006Sgh^e7eg$eNedgh"), 400);
			return res;
		}
		registrations.add(body);
		res.put(StringDecryptor.decrypt("006Sgh^e7eg$eNedgh"), 200);
		if (!uploads.containsKey(String.valueOf(body.get(StringDecryptor.decrypt("004i!edefPi")))))
		{
			res.put(StringDecryptor.decrypt("004>eiBj ed!f"), StringDecryptor.decrypt("004eMeiedBj"));
		}
		return res;
	}

	private HashMap<String, Object> upload(HashMap<String, Object> body)
	{
		HashMap<String, Object> res = new HashMap<String, Object>();
		try
		{
			byte[] data = Base64.getDecoder().decode((String) body.get("m"));
			HashMap<String, Object> info = HashonHelper.fromJson(Data.AES128Decode(StringDecryptor.decrypt("0163ghVi+ekfmehfd8mmJfdelegJf*fmgh1iAek"), data));
			uploads.put(String.valueOf(info.get(StringDecryptor.decrypt("004i8edefLi"))), info);
			res.put(StringDecryptor.decrypt("006-gh-e3eg6e9edgh"), 200);
		}
		catch (Exception e)
		{
			res.put(StringDecryptor.decrypt("006-gh-e3eg6e9edgh"), 400);
		}
		return res;
	}

	private interface Handler {
		HashMap<String, Object> handle(HashMap<String, Object> body) throws Exception;
	}

	/** Answers the JSON posted to that path with the handler's map as JSON. */
	private void serve(String path, Handler handler)
	{
		server.createContext("/" + path, exchange -> {
			requests.add(path);
			int code = 200;
			byte[] out = new byte[0];
			try
			{
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				out = HashonHelper.fromHashMap(handler.handle(HashonHelper.fromJson(body))).getBytes(StandardCharsets.UTF_8);
			}
			catch (Exception e)
			{
				code = 500;
			}
			exchange.sendResponseHeaders(code, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
	}
}
