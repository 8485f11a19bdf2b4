package com.lornelix.android.http;

import com.lornelix.android.callback.ICallback;

import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * <pre>
 * 定义了在外部使用异步访问服务时的使用接口。该接口定
 * 义了http访问网络的方法框架，若有添加或修改，须同时
 * 修改
 * {@linkplain com.lornelix.android.http.NetworkDelegate NetworkDelegate},
 * {@linkplain com.lornelix.android.http.AsyncHttpAdapter AsyncHttpAdapter}
 * </pre>
 * 
 */
public interface IHttpRest {
	/**
	 * 进行get访问的异步调用
	 * 
	 * @param url
	 *            服务器地址
	 * @param callback
	 *            回调
	 */
	void get(String url, ICallback<String> callback);

	/**
	 * 
	 * 对于需要将结果直接解析为实体类的操作， 可以用来对返回结果进行解析的实体类类型
	 * 
	 * @param url
	 *            服务器地址
	 * @param callback
	 *            回调
	 * @param clazz
	 *            若访问成功，解析模型数据的实体类Class
	 * @see #get(String, ICallback)
	 */
	<Model> void get(String url, ICallback<Model> callback, Class<Model> clazz);

	/**
	 * 进行post访问的异步调用
	 * 
	 * @param url
	 *            服务器地址
	 * @param params
	 *            位post参数，其value可以为String, File, InputStream
	 * @param isUserJsonStreamer
	 *            若为<code>true</code>,则组织为json流的形式传给服务器
	 * @param callback
	 *            回调
	 */
	void post(String url, Map<String, ?> params, boolean isUserJsonStreamer,
			ICallback<String> callback);

	/**
	 * 
	 * 对于需要将结果直接解析为实体类的操作， 可以用来对返回结果进行解析的实体类类型
	 * 
	 * @param url
	 *            服务器地址
	 * @param params
	 *            为post参数，其value可以为String, File, InputStream
	 * @param heads
	 *            多个head参数
	 * @param isUserJsonStreamer
	 *            若为<code>true</code>,则组织为json流的形式传给服务器
	 * @param callback
	 *            回调
	 * @param clazz
	 *            若访问成功，解析模型数据的实体类Class
	 * @see #post(String, Map, boolean, ICallback)
	 */
	<Model> void post(String url, Map<String, ?> params,
			Map<String, String> heads, boolean isUserJsonStreamer,
			ICallback<Model> callback, Class<Model> clazz);

	/**
	 * 
	 * 对于需要将结果直接解析为实体类的操作， 可以用来对返回结果进行解析的实体类类型
	 * 
	 * @param url
	 *            服务器地址
	 * @param entity
	 *            上传的文件或流
	 * @param contentType
	 *            mime类型
	 * @param callback
	 *            回调
	 * @param clazz
	 *            若访问成功，解析模型数据的实体类Class
	 */
	<Model> void post(String url, HttpEntity entity, String contentType,
			ICallback<Model> callback, Class<Model> clazz);

	/**
	 * 设置异步访问操作的超时时间，一般默认情况下不需要手动
	 * 调整。但可根据需要进行修改。时间需大于1s。
	 * 
	 * @param timeout
	 *            超时时间，以ms为单位
	 */
	void setTimeout(int timeout);
}
