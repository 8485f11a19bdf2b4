/*
 * File-download handler with a no-op start callback and an optional context; its string-based
 * onFailure overload shows the error message as a toast.
 */
package com.solroza.app.http.response;

import android.content.Context;

import com.solroza.app.application.AppContext;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

/**
 * 文件下载返回处理类
 */
public abstract class HttpFileResponeListener extends FileAsyncHttpResponseHandler {

	protected Context mContext;
	private boolean isShowLoading = false;

	public HttpFileResponeListener(File file) {
		super(file);
	}

	public void setContext(Context context) {
		this.mContext = context;
	}

	@Override
	public void onStart() {
		
	}

	/**
	 * This two-string overload does not override the handler's own failure callback.
	 */
	public void onFailure(String error, String errorMessage) {
		AppContext.showToast(errorMessage);
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

}
