/*
 * Uploads one local image as multipart form data on a new thread and hands the returned url to the
 * callback. startUpload stores the callback and starts the thread; run calls upload. It reports an
 * empty string when the file is missing, the status is not 200, resCode is not 1, or any exception
 * occurs.
 */
package com.solroza.app.util.image;

import com.solroza.app.net.UrlFactory;
import com.solroza.app.util.LogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上传图片：以 multipart 字段 file 提交到服务器，返回图片地址
 */
public class UploadImageThread implements Runnable {

	public static final String UPLOAD_IMAGE_URL = UrlFactory.PREFIX
			+ "/powerplant/upload/image";
	/**
	 * Separates the multipart parts: the body opens with --BOUNDARY and ends with --BOUNDARY--.
	 */
	private static final String BOUNDARY = "----solrozaUploadBoundary";

	private String localPath;
	private UploadCallback callback;

	public interface UploadCallback {
		/**
		 * 在后台线程回调；url 为空表示上传失败
		 */
		void callback(String url);
	}

	public UploadImageThread(String localPath) {
		this.localPath = localPath;
	}

	public void startUpload(UploadCallback callback) {
		// The callback is stored before the thread starts, so run sees it.
		this.callback = callback;
		new Thread(this).start();
	}

	@Override
	public void run() {
		String url = "";
		try {
			url = upload();
		} catch (Exception e) {
			LogUtil.e("upload image failed: " + e);
		}
		if (callback != null) {
			// A null url becomes an empty string, so the callback receives an empty string on
			// failure.
			callback.callback(url == null ? "" : url);
		}
	}

	private String upload() throws Exception {
		File file = new File(localPath);
		if (!file.exists()) {
			return "";
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(UPLOAD_IMAGE_URL)
				.openConnection();
		// Allows 30 seconds to connect and 60 seconds for each read.
		conn.setConnectTimeout(30 * 1000);
		conn.setReadTimeout(60 * 1000);
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary="
				+ BOUNDARY);

		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		// The part header names the form field file and carries the file name; the blank line ends
		// the headers before the raw bytes.
		out.write(("--" + BOUNDARY + "\r\n"
				+ "Content-Disposition: form-data; name=\"file\"; filename=\""
				+ file.getName() + "\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n")
				.getBytes("UTF-8"));
		InputStream in = new FileInputStream(file);
		byte[] buf = new byte[4096];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		in.close();
		// The CRLF ends the file bytes, and the trailing -- marks the closing delimiter.
		out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		out.flush();
		out.close();

		try {
			// Reading the status sends the request and waits for the reply.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Reuses buf and len from the upload loop.
			while ((len = is.read(buf)) != -1) {
				baos.write(buf, 0, len);
			}
			is.close();
			String body = baos.toString("UTF-8");
			LogUtil.i("upload image-->" + body);
			// The expected reply has the shape {"res":{"resCode":"1","url":...}}.
			JSONObject res = new JSONObject(body).optJSONObject("res");
			if (res != null && "1".equals(res.optString("resCode"))) {
				return res.optString("url", "");
			}
			return "";
		} finally {
			// Runs after the response is read or on any early return within this block.
			conn.disconnect();
		}
	}
}
