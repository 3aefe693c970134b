/*
 * Both exec and execPost build the same encoded parameter string, open a connection with the same
 * timeouts, and pass it to read. read requires HTTP 200, buffers the whole body, decodes it as
 * UTF-8 and hands it to Gson with the request's type from getT. Any failure (bad status, I/O,
 * parse error) is thrown to the caller rather than returned.
 */
package com.lorridex.android.base;

import android.util.Log;

import com.google.gson.Gson;
import com.lorridex.android.util.Logs;
import com.lorridex.android.util.ParameterUtils;
import com.lorridex.android.util.StringUtil;
import com.lorridex.android.util.WebUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends a request's parameters, with the token of WebUtils, to Cons.SERVER_URL + url2 and parses
 * the JSON reply into the request's type.
 */
public class BaseService {
	/**
	 * Milliseconds, applied separately to connecting and to each read, so one call can wait up to
	 * about 30 s.
	 */
	private static final int TIMEOUT = 15000;

	/** GET, parameters in the query string; the reply comes back as the type the request names */
	@SuppressWarnings("unchecked")
	public <T> T exec(Request req) throws Exception {
		String query = buildQuery(req);
		String url = Cons.SERVER_URL + req.getUrl2();
		// With no parameters the URL gets no trailing "?".
		if (query.length() > 0) {
			url += "?" + query;
		}
		// Unchecked cast: if getT names a different type than the caller's T, the
		// ClassCastException surfaces at the caller's assignment.
		return (T) read(req, open(url));
	}

	/** POST, parameters form-encoded in the body */
	public Object execPost(Request req) throws Exception {
		// buildQuery already percent-encodes, so the body bytes are plain ASCII.
		byte[] body = buildQuery(req).getBytes("UTF-8");
		HttpURLConnection conn = open(Cons.SERVER_URL + req.getUrl2());
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(body);
		out.close();
		return read(req, conn);
	}

	private String buildQuery(Request req) throws Exception {
		ParameterUtils p = new ParameterUtils();
		// The request's own getParams fills first, then entries of req.params with null values
		// skipped, then the token last.
		req.getParams(p);
		if (req.params != null) {
			for (Map.Entry<String, Object> e : req.params.entrySet()) {
				if (e.getValue() != null) {
					p.addStringParam(e.getKey(), String.valueOf(e.getValue()));
				}
			}
		}
		// A blank or whitespace-only token is not sent, since isNotEmpty trims.
		if (StringUtil.isNotEmpty(WebUtils.token)) {
			p.addStringParam("token", WebUtils.token);
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : p.getParamsMap().entrySet()) {
			if (sb.length() > 0) sb.append('&');
			// Example: key "a b", value "x&y" becomes "a+b=x%26y".
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private Object read(Request req, HttpURLConnection conn) throws IOException {
		try {
			int code = conn.getResponseCode();
			// Any non-200 status, including other 2xx codes, fails with the code and path in the
			// message.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " " + req.getUrl2());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			in.close();
			String json = bos.toString("UTF-8");
			if (Logs.IS_DEBUG) Log.d("BaseService", req.getUrl2() + " : " + json);
			// The body is decoded as UTF-8 regardless of any charset the server declares.
			return new Gson().fromJson(json, req.getT());
		} finally {
			// Runs on success and on every exception, so the connection is always released.
			conn.disconnect();
		}
	}
}
