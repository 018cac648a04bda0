/*
 * Blocking HTTP helpers that turn every error into a null result, plus a SHA-1 hex helper. httpGet
 * and httpPost both go through request. There a null body means GET and any non-null body, even an
 * empty one, means POST.
 */
package com.brivavo.buyinhand.weixinpay;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Plain HTTP GET/POST returning the body bytes (null on any failure), and a SHA-1 hex digest.
 */
public class NetworkUtil {

	/**
	 * Used for both the connect and the read timeout, so the calling thread can wait on the
	 * network for a long time.
	 */
	private static final int TIMEOUT_MS = 15000;

	public static byte[] httpGet(String url) {
		return request(url, null);
	}

	public static byte[] httpPost(String url, String body) {
		// A null body becomes "", so httpPost always sends a POST, with an empty body in that
		// case.
		return request(url, body == null ? "" : body);
	}

	private static byte[] request(String url, String body) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			if (body != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				// The body is sent as UTF-8 bytes.
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Any code other than 200 gives null, including other 2xx codes such as 204.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				result.write(buffer, 0, n);
			}
			in.close();
			// A 200 reply with no body gives an empty array, which callers can tell apart from the
			// null of a failure.
			return result.toByteArray();
		} catch (Exception e) {
			return null;
		} finally {
			// The connection is released on every path, success or failure.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * SHA-1 of the UTF-8 text as 40 lower-case hex digits, or null if it cannot be computed.
	 */
	public static String sha1(String text) {
		if (text == null) {
			return null;
		}
		try {
			// Same hex formatting as the MD5 helpers, so the 20 digest bytes make 40 characters.
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
