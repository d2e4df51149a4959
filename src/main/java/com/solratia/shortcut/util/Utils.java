/*
 * Device helpers: the WiFi MAC address, and a plain HTTP GET that reads the whole reply as UTF-8
 * text.
 */
package com.solratia.shortcut.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Utils {

	/** 设备的WiFi MAC地址 */
	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}

	/** GET请求, 返回内容; 失败返回null */
	public static String GetDataByUrl(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Allows ten seconds to connect and ten seconds for each read.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies the body in 4096-byte chunks until read returns -1; an empty body gives an
			// empty string, not null.
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			// Any failure gives null, including an HTTP error status, because getInputStream
			// throws on one.
			return null;
		}
	}
}
