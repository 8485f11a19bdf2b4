package com.lornelix.android.callback;

/**
 * <pre>
 * 在异步访问网络出错时的处理回调
 * 接口，该接口的实现用户处理项目中统一的
 * 错误定制
 * </pre>
 * 
 * 
 */
public interface IErrorCallback {
	/**
	 * AsyncHttpAdapter passes the HTTP status code with one fixed detail text.
	 */
	void error(int errorCode, String detail);
}
