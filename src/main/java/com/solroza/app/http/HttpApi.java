/*
 * Base for request helpers: it binds the app's shared client and the stored user id at
 * construction, then sends asynchronous GETs tied to mContext, either parsed through a typed
 * listener or saved through a file handler.
 */
package com.solroza.app.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.solroza.app.application.AppContext;
import com.solroza.app.constant.PrefConst;
import com.solroza.app.http.response.HttpResponeListener;

import java.lang.reflect.Type;

/**
 * HTTP接口基类
 */
public class HttpApi {

	protected Context mContext;
	protected AsyncHttpClient mClient;
	protected int userId;

	public HttpApi(Context mContext) {
		this.mContext = mContext;
		this.mClient = AppContext.getInstance().getHttpClient();
		// Read once here; it is 0 when no id is stored.
		this.userId = AppContext.getInstance().getPreUtils().getInt(PrefConst.PRE_USERID, 0);
	}

	/**
	 * 获取数据, type为返回数据的解析类型
	 */
	public <T> void onGetData(String url, Type type, HttpResponeListener<T> l) {
		// The parse type is set before sending, because the listener needs it once the body
		// arrives.
		l.setClassT(type);
		mClient.get(mContext, url, l);
	}

	/**
	 * 下载文件
	 */
	public void onGetFile(String url, FileAsyncHttpResponseHandler l) {
		mClient.get(mContext, url, l);
	}
}
