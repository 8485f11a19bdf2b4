/*
 * Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent). Instead of Umeng's
 * server it asks the app's own update service (GET .../powerplant/version/appVersion, answer
 * {"res":{"resCode":1},"resList":[{"version":"1.1","url":"...","log":"..."}]}) and compares
 * that version with the app's versionName. The request runs off the main thread; the answer
 * comes on the main looper. The update dialog starts the app's DownloadService.
 */
package com.umeng.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.solroza.app.service.update.DownloadService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Answers each update call with a status on the main looper: 2 when Wi-Fi is required but not
 * connected, 0 with a filled UpdateResponse when the first resList entry's version is numerically
 * higher than versionName (for example "1.10" beats "1.9"), 1 when resCode is 1 but nothing is
 * newer, and 3 on any other resCode or failure. With auto popup on, status 0 also opens the
 * dialog, after the listener runs.
 */
public class UmengUpdateAgent {

	private static final String UPDATE_URL = "https://app.example:8080/powerplant/version/appVersion";

	private static boolean sUpdateOnlyWifi = true;
	private static boolean sUpdateAutoPopup = true;
	private static UmengUpdateListener sUpdateListener;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		sUpdateOnlyWifi = onlyWifi;
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
		sUpdateAutoPopup = autoPopup;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		sUpdateListener = listener;
	}

	public static void update(final Context context) {
		if (sUpdateOnlyWifi && !isWifi(context)) {
			answer(context, 2, null);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				int status = 3;
				UpdateResponse response = null;
				try {
					JSONObject json = new JSONObject(get(UPDATE_URL));
					if (json.getJSONObject("res").getInt("resCode") == 1) {
						status = 1;
						JSONArray list = json.optJSONArray("resList");
						if (list != null && list.length() > 0) {
							JSONObject latest = list.getJSONObject(0);
							String current = context.getPackageManager()
									.getPackageInfo(context.getPackageName(), 0).versionName;
							if (compareVersion(latest.optString("version"), current) > 0) {
								status = 0;
								response = new UpdateResponse();
								response.hasUpdate = true;
								response.version = latest.optString("version");
								response.path = latest.optString("url");
								response.updateLog = latest.optString("log");
							}
						}
					}
				} catch (Exception e) {
					status = 3;
				}
				answer(context, status, response);
			}
		}.start();
	}

	public static void showUpdateDialog(final Context context, final UpdateResponse response) {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle("发现新版本 " + response.version)
				.setMessage(response.updateLog)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DownloadService.startDownload(context, response.path, response.version);
					}
				})
				.setNegativeButton("以后再说", null)
				.create();
		if (!(context instanceof Activity)) {
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		}
		dialog.show();
	}

	private static void answer(final Context context, final int status, final UpdateResponse response) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (sUpdateListener != null) {
					sUpdateListener.onUpdateReturned(status, response);
				}
				if (status == 0 && sUpdateAutoPopup) {
					showUpdateDialog(context, response);
				}
			}
		});
	}

	private static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static String get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/** Compares dotted version names part by part as numbers ("1.10" > "1.9"). */
	private static int compareVersion(String a, String b) {
		String[] pa = a == null ? new String[0] : a.split("\\.");
		String[] pb = b == null ? new String[0] : b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int x = i < pa.length ? leadingNumber(pa[i]) : 0;
			int y = i < pb.length ? leadingNumber(pb[i]) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	private static int leadingNumber(String s) {
		int n = 0;
		for (int i = 0; i < s.length() && Character.isDigit(s.charAt(i)); i++) {
			n = n * 10 + (s.charAt(i) - '0');
		}
		return n;
	}
}
