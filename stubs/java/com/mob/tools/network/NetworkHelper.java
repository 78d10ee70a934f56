// Replaces the outside toolkit com.mob.tools here: JSON posts over HttpURLConnection.
package com.mob.tools.network;

import com.mob.tools.utils.HashonHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class NetworkHelper {

	public static class NetworkTimeOut {
		public int readTimout;
		public int connectionTimeout;
	}

	/** Posts params as a JSON body and returns the answer's body; a status other than 2xx throws. */
	public String httpPostNew(String url, HashMap<String, Object> params, HashMap<String, String> headers, NetworkTimeOut timeOut) throws IOException
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try
		{
			conn.setConnectTimeout(timeOut.connectionTimeout);
			conn.setReadTimeout(timeOut.readTimout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			if (headers != null)
			{
				for (Map.Entry<String, String> header : headers.entrySet())
				{
					conn.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			try (OutputStream os = conn.getOutputStream())
			{
				os.write(HashonHelper.fromHashMap(params).getBytes(StandardCharsets.UTF_8));
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300)
			{
				throw new IOException("HTTP " + code + " from " + url);
			}
			try (InputStream is = conn.getInputStream())
			{
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = is.read(buf)) > 0)
				{
					body.write(buf, 0, n);
				}
				return body.toString("UTF-8");
			}
		}
		finally
		{
			conn.disconnect();
		}
	}
}
