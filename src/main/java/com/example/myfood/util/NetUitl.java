package com.example.myfood.util;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求：在子线程中请求，在主线程中回调
 */
public class NetUitl {
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public interface CallBack {
		void handleResponse(String response);
	}

	public static void requestByGet(Map<String, String> map, String url, CallBack callBack) {
		requestByGet(url, map, callBack);
	}

	public static void requestByGet(String url, Map<String, String> map, CallBack callBack) {
		String query = encode(map);
		request(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, null, callBack);
	}

	public static void requestByPost(String url, Map<String, String> map, CallBack callBack) {
		request(url, encode(map), callBack);
	}

	private static String encode(Map<String, String> map) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : map.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	private static void request(final String url, final String body, final CallBack callBack) {
		new Thread() {
			public void run() {
				String response = "";
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(20000);
					if (body != null) {
						conn.setRequestMethod("POST");
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStream out = conn.getOutputStream();
						out.write(body.getBytes("UTF-8"));
						out.close();
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) != -1; ) {
						bytes.write(buf, 0, n);
					}
					in.close();
					response = bytes.toString("UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String result = response;
				handler.post(new Runnable() {
					public void run() {
						callBack.handleResponse(result);
					}
				});
			}
		}.start();
	}
}
