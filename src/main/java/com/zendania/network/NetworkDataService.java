/*
 * Sends API calls as form-encoded POST requests. callServerInterface takes the base address from
 * resources. callServerInterfaceForTest does the work on the application's thread pool: it encodes
 * params, checks for HTTP 200, reads the body and parses it with Gson. Every outcome, success or
 * failure, is posted through one main-thread Handler, so listeners can touch views directly.
 */
package com.zendania.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.zendania.Application;
import com.zendania.dataprovider.RequestParams;
import com.zendania.dataprovider.ResponseResult;
import com.zendania.dataprovider.UserGradeVO;
import com.zendania.zenassist.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts API calls to the server, form-encoded, off the main thread, and hands the JSON reply to
 * the listener on the main thread.
 */
public class NetworkDataService {

	private static final NetworkDataService instance = new NetworkDataService();

	/**
	 * Built on the main looper, so posted callbacks run on the UI thread whatever thread first
	 * uses this class.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static NetworkDataService getNetworkDataService() {
		return instance;
	}

	/** Calls apiName on the server that the server_address setting names. */
	public void callServerInterface(String apiName, RequestParams params, ResponseListener listener) {
		callServerInterfaceForTest(Application.getContext().getString(R.string.server_address),
				apiName, params, listener);
	}

	/** Calls apiName on the server at url. */
	public void callServerInterfaceForTest(final String url, final String apiName,
			final RequestParams params, final ResponseListener listener) {
		Application.getInstance().runInBackground(new Runnable() {
			public void run() {
				HttpURLConnection connection = null;
				try {
					// Both "getUserGrade" and "/getUserGrade" give url + "/getUserGrade".
					String path = apiName.startsWith("/") ? apiName : "/" + apiName;
					connection = (HttpURLConnection) new URL(url + path).openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded; charset=UTF-8");
					// The body must be written and the stream closed before getResponseCode, which
					// completes the request and waits for the reply.
					try (OutputStream out = connection.getOutputStream()) {
						out.write(encode(params).getBytes("UTF-8"));
					}
					final int code = connection.getResponseCode();
					// Any status other than 200, even another 2xx, is reported as a failure with
					// that code and the server's message.
					if (code != HttpURLConnection.HTTP_OK) {
						fail(listener, code, connection.getResponseMessage());
						return;
					}
					String body = read(connection.getInputStream());
					// Only getUserGrade replies are parsed into the subtype that carries data.
					// Every other API yields a bare ResponseResult with just the status.
					Class<? extends ResponseResult> type = "getUserGrade".equals(apiName)
							? UserGradeVO.class : ResponseResult.class;
					final ResponseResult result = new Gson().fromJson(body, type);
					mainHandler.post(new Runnable() {
						public void run() {
							listener.onResponse(result);
						}
					});
				} catch (Exception e) {
					// Exceptions, including malformed JSON, are reported with code 0, which no
					// HTTP status uses. String.valueOf turns a null message into the text "null".
					fail(listener, 0, String.valueOf(e.getMessage()));
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		});
	}

	private void fail(final ResponseListener listener, final int code, final String message) {
		mainHandler.post(new Runnable() {
			public void run() {
				listener.onFailure(code, message);
			}
		});
	}

	private static String encode(RequestParams params) throws Exception {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// An ampersand goes only between pairs: {a=1, b=x y} encodes as a=1&b=x+y.
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}
		return form.toString();
	}

	private static String read(InputStream in) throws Exception {
		try (InputStream input = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Bytes are collected whole and decoded once, so a multi-byte character split across
			// two reads still decodes correctly.
			for (int n; (n = input.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		}
	}
}
