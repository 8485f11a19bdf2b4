/*
 * Gives app code one entry point for HTTP calls. Each method forwards to the IHttpRest in
 * httpRest, which is the AsyncHttpAdapter singleton bound when this singleton is created. Only two
 * methods add behaviour: the post overload without heads passes null heads, and setTimeout raises
 * small values before forwarding them.
 */
package com.lornelix.android.http;

import com.lornelix.android.callback.ICallback;

import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * <pre>
 * 项目中通过NetworkDelegate来对访问网络的框架
 * 进行操作。该类仅对于IHttpRest中的方法做传导处理
 * </pre>
 * 
 */
public class NetworkDelegate  {

	private static NetworkDelegate instance;
	private static final int DEF_TIMEOUT = 30000;
	/**
	 * Bound once at construction, so every call shares the adapter's single client along with its
	 * timeout and stored headers.
	 */
	private IHttpRest httpRest = AsyncHttpAdapter.getInstance();

	private NetworkDelegate() {
	}

	/**
	 * {@linkplain #NetworkDelegate() NetworkDelegate}的
	 * Getter方法，获取单例。
	 * 
	 * @return
	 */
	public static synchronized NetworkDelegate getInstance() {
		if (instance == null) {
			instance = new NetworkDelegate();
		}
		return instance;
	}

	/**
	 * @see com.lornelix.android.http.IHttpRest#get(java.lang.String,com.lornelix.android.callback.ICallback)
	 */
	public void get(String url, ICallback<String> callback) {
		httpRest.get(url, callback);
	}

	/**
	 * @see com.lornelix.android.http.IHttpRest#get(java.lang.String, ICallback,
	 *      java.lang.Class)
	 */
	public <Model> void get(String url, ICallback<Model> callback,
			Class<Model> clazz) {
		httpRest.get(url, callback, clazz);
	}

	/**
	 * @see com.lornelix.android.http.IHttpRest#post(java.lang.String,
	 *      java.util.Map, boolean, ICallback)
	 */
	public void post(String url, Map<String, ?> params,
			boolean isUserJsonStreamer, ICallback<String> callback) {
		httpRest.post(url, params, isUserJsonStreamer, callback);
	}

	/**
	 * @see com.lornelix.android.http.IHttpRest#post(java.lang.String,
	 *      java.util.Map, java.util.Map, boolean, ICallback, java.lang.Class)
	 */
	public <Model> void post(String url, Map<String, ?> params,
			boolean isUserJsonStreamer, ICallback<Model> callback,
			Class<Model> clazz) {
		// Null heads makes the adapter clear the shared client's stored headers before sending.
		httpRest.post(url, params, null, isUserJsonStreamer, callback, clazz);
	}

	/**
	 * @see com.lornelix.android.http.IHttpRest#post(java.lang.String,
	 *      java.util.Map, java.util.Map,
	 *      boolean, ICallback, java.lang.Class)
	 */
	public <Model> void post(String url, Map<String, ?> params,
			Map<String, String> heads, boolean isUserJsonStreamer,
			ICallback<Model> callback, Class<Model> clazz) {
		httpRest.post(url, params, heads, isUserJsonStreamer, callback, clazz);
	}

	/**
	 * @see com.lornelix.android.http.IHttpRest#post(java.lang.String,
	 *      org.apache.http.HttpEntity, java.lang.String,
	 *      com.lornelix.android.callback.ICallback, java.lang.Class)
	 */
	public <Model> void post(String url, HttpEntity entity,
			String contentType, ICallback<Model> callback, Class<Model> clazz) {
		httpRest.post(url, entity, contentType, callback, clazz);
	}

	/**
	 * 设置超时时间，小于30s时采用30s
	 * 
	 * @see com.lornelix.android.http.IHttpRest#setTimeout(int)
	 */
	public void setTimeout(int timeout) {
		// Example: 5000 becomes 30000, while 45000 passes unchanged; every forwarded value is at
		// least 30000, so the adapter's check for more than 1000 always accepts it.
		if (timeout < DEF_TIMEOUT) {
			timeout = DEF_TIMEOUT;
		}
		httpRest.setTimeout(timeout);
	}



}
