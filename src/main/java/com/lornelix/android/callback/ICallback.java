package com.lornelix.android.callback;

/**
 * <pre>
 * 返回结果时的回调接口
 * 访问网络的框架可以指定一些附加信息，
 * 实现对具体信息的处理 
 * </pre>
 * 
 */
public interface ICallback<T> {
	/**
	 * Called once per successful request, with either the raw body or the model parsed from it.
	 */
	void callback(T model);
}
