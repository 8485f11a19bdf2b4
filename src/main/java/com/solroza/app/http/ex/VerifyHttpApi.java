/*
 * Sends the sign-in, SMS-code, password-reset and registration requests as GET URLs through the
 * inherited onGetData, each with apptype=1. It also starts a file download through onGetFile and
 * can cancel the client's requests for this context.
 */
package com.solroza.app.http.ex;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.verify.SmsCode;
import com.solroza.app.http.HttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

/**
 * 验证HTTP接口
 */
public class VerifyHttpApi extends HttpApi {

	public VerifyHttpApi(Context mContext) {
		super(mContext);

	}

	/**
	 * 登陆
	 */
	public void login(String mobile, String pass, HttpResponeListener<String> l) {
		String url = "https://api.example:8080/powerplant/student/login?&mobile=" + mobile + "&pass=" + pass + "&apptype=1";
		onGetData(url, new TypeToken<CommonResponse<String>>() {
		}.getType(), l);
	}

	/**
	 * 获取验证码
	 */
	public void getCode(String mobile, int type, HttpResponeListener<SmsCode> l) {
		String url = "https://api.example:8080/powerplant/student/getCode?&mobile=" + mobile + "&type=" + type + "&apptype=1";
		onGetData(url, new TypeToken<CommonResponse<SmsCode>>() {
		}.getType(), l);
	}

	/**
	 * 找回密码
	 */
	public void losePass(String sessionid, String code, String mobile, String pass, HttpResponeListener<String> l) {
		// Takes a sessionid and code along with the mobile and new password; all are appended
		// without encoding.
		String url = "https://api.example:8080/powerplant/student/losePass?&sessionid=" + sessionid + "&code=" + code + "&mobile=" + mobile + "&pass=" + pass + "&apptype=1";
		onGetData(url, new TypeToken<CommonResponse<String>>() {
		}.getType(), l);
	}

	/**
	 * 注册
	 */
	public void register(String sessionid, String code, String mobile, String pass, HttpResponeListener<String> l) {
		String url = "https://api.example:8080/powerplant/student/register?&sessionid=" + sessionid + "&code=" + code + "&mobile=" + mobile + "&pass=" + pass + "&apptype=1";
		onGetData(url, new TypeToken<CommonResponse<String>>() {
		}.getType(), l);
	}

	/**
	 * 文件下载
	 */
	public void downLoad(String uri, FileAsyncHttpResponseHandler l) {
		// Delegates to the inherited onGetFile; the caller's handler receives the file and its
		// progress.
		onGetFile(uri, l);
	}

	/**
	 * 结束任务
	 */
	public void stopDown() {
		// Cancels every request the shared client started with this context, not only downloads;
		// true lets requests already running be interrupted.
		mClient.cancelRequests(mContext, true);
	}

}
