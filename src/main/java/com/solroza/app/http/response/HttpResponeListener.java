/*
 * Decodes a JSON response body into CommonResponse<T> using the Type set through setClassT, and
 * routes the result to one of two abstract callbacks. A resStatus of 1 goes to responeData; every
 * other outcome, including HTTP failure, goes to responeFail with a ResponeStatus.
 */
package com.solroza.app.http.response;

import com.google.gson.Gson;
import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.util.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.Type;

import org.apache.http.Header;

/**
 * 数据返回处理类
 */
public abstract class HttpResponeListener<T> extends AsyncHttpResponseHandler {

	protected Type type;
	private Type innerClass;

	/**
	 * This must be set before a response arrives, since Gson decodes into this Type.
	 */
	public void setClassT(Type innerClass) {
		this.innerClass = innerClass;
	}
	@Override
	public void onStart() {

	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// The bytes are decoded with the platform default charset.
		onSuccess(new String(responseBody));
	}
	@Override
	public void onProgress(int bytesWritten, int totalSize) {
	}
	public void onSuccess(String content) {
		LogUtil.i("res-->" + content);
		try {
			// Gson returns null for an empty body; that case falls to the else branch below.
			CommonResponse<T> t = new Gson().fromJson(content,innerClass);
			if (t != null) {
				// 1: 成功, -1: 服务器返回错误信息
				switch (t.getResStatus()) {
				// resStatus 1 delivers the decoded data; -1 passes the server's errMsg; any other
				// value reports NO_SERVER_RESPONE with a null message.
				case 1:
					responeData(t);
					break;

				case -1:
					responeFail(ResponeStatus.NO_DATA_BACK, t.getErrMsg());
					break;

				default:
					responeFail(ResponeStatus.NO_SERVER_RESPONE, null);
					break;
				}
			} else {
				responeFail(ResponeStatus.NO_DATA_DECORD_ERROR, null);
			}
		} catch (Exception e) {
			// Parse errors land here, and so do exceptions thrown by responeData or responeFail,
			// because both run inside the try.
			responeFail(ResponeStatus.NO_DATA_DECORD_ERROR, null);
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// HTTP-level failures all map to NO_SERVER_RESPONE; the status code and body are not used.
		responeFail(ResponeStatus.NO_SERVER_RESPONE, null);
	}

	public abstract void responeData(CommonResponse<T> data);

	public abstract void responeFail(ResponeStatus status, String message);

	@Override
	public void onFinish() {
		super.onFinish();
	}

}
