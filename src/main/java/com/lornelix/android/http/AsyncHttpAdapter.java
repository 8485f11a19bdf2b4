/*
 * Wraps one shared AsyncHttpClient behind IHttpRest: each get or post turns the caller's ICallback
 * into a TextHttpResponseHandler from buildTextHandler, which receives the response as text. On
 * success the text is passed straight through when the model class is String, and otherwise parsed
 * into the model with Gson. On failure, or if delivery throws, a callback that also implements
 * IErrorCallback gets the status code. A callback that implements ICancelCallback and reports
 * itself cancelled gets nothing. The timeout and any headers stored on the client live on the
 * single instance, so they affect every request.
 */
package com.lornelix.android.http;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lornelix.android.callback.ICallback;
import com.lornelix.android.callback.ICancelCallback;
import com.lornelix.android.callback.IErrorCallback;
import com.lornelix.android.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

/**
 * <pre>
 * AsyncHttpClient 异步访问网络适配器
 * 
 * 该类使用单例模式，对{@link AsyncHttpClient}类
 * 进行封装，结果也返回为{@link String}的形式。
 * </pre>
 * 
 */
public class AsyncHttpAdapter implements IHttpRest {
	private AsyncHttpClient asyncClient;
	private static final int DEF_TIMEOUT = 30000;
	private static Logger logger = Logger.getLog(AsyncHttpAdapter.class);

	private AsyncHttpAdapter() {
		asyncClient = new AsyncHttpClient();
	}

	private static AsyncHttpAdapter instance;

	/**
	 * <p>
	 * 获得AsyncHttpAdapter的单例，还没有实例时
	 * 生成新的实例，超时时间设为30s
	 * </p>
	 * 
	 * @return
	 */
	public static synchronized AsyncHttpAdapter getInstance() {
		if (instance == null) {
			instance = new AsyncHttpAdapter();
			// The default timeout is applied only when the singleton is first created; later
			// changes go through setTimeout.
			instance.asyncClient.setTimeout(DEF_TIMEOUT);
		}
		return instance;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void get(String url, ICallback<String> callback) {
		logger.debug("request:" + url);
		// The typed overload logs the URL again, so a String GET writes two debug lines.
		this.get(url, callback, String.class);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <Model> void get(String url, ICallback<Model> callback,
			Class<Model> clazz) {
		logger.debug("request:" + url);
		asyncClient.get(url, buildTextHandler(callback, clazz));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void post(String url, Map<String, ?> params,
			boolean isUserJsonStreamer, ICallback<String> callback) {
		// Passing null heads sends the full overload down the branch that clears the client's
		// stored headers.
		this.post(url, params, null, isUserJsonStreamer, callback, String.class);

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <Model> void post(String url, Map<String, ?> params,
			Map<String, String> heads, boolean isUserJsonStreamer,
			ICallback<Model> callback, Class<Model> clazz) {
		RequestParams params_ = this.getParams(params, isUserJsonStreamer);
		Header[] headers = null;
		// Entries are copied in the map's iteration order into an array sized exactly to the map,
		// e.g. two entries give a two-element Header[]; a null or empty map leaves headers null.
		if (heads != null && heads.size() > 0) {
			headers = new Header[heads.size()];
			int i = 0;
			Set<String> kkSet = heads.keySet();
			Iterator<String> iterator = kkSet.iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				String value = heads.get(key);
				headers[i++] = new BasicHeader(key, value);
			}
		} else {
			// Clears headers stored on the shared client with addHeader, which would otherwise be
			// sent with this and every later request.
			asyncClient.removeAllHeaders();
		}
		// 请求头只随本次请求发送
		asyncClient.post(null, url, headers, params_, null, buildTextHandler(callback, clazz));

	}

	@Override
	public <Model> void post(String url, HttpEntity entity,
			String contentType, ICallback<Model> callback,
			Class<Model> clazz) {
		asyncClient.post(null, url, entity, contentType,
				buildTextHandler(callback, clazz));
	}

	/**
	 * 根据请求参数构建可用的{@link RequestParams}
	 * 
	 * @param params
	 * @param isUserJsonStreamer
	 * @return
	 */
	private RequestParams getParams(Map<String, ?> params,
			boolean isUserJsonStreamer) {
		// 对参数做适配处理
		RequestParams params_ = new RequestParams();
		// 将参数改为以Json流的形式传递
		params_.setUseJsonStreamer(isUserJsonStreamer);
		// params must be non-null because keySet is called without a check; each value goes to the
		// RequestParams.put overload that matches its runtime type.
		Set<String> keys = params.keySet();
		Iterator<String> iterator = keys.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			Object value = params.get(key);
			if (value instanceof String) {
				params_.put(key, (String) value);
			} else if (value instanceof File) {
				try {
					params_.put(key, (File) value);
				} catch (FileNotFoundException e) {
					// A missing file is logged and its key is left out, but the request is still
					// sent without it.
					logger.error("Can't open file:" + e);
				}
			} else if (value instanceof InputStream) {
				params_.put(key, (InputStream) value);
			} else {
				// 不进行类型约束，交付给AsyncHttpClient进行即可
				params_.put(key, value);
			}
		}
		return params_;
	}

	/**
	 * 将给定的{@link ICallback}类型的回调处理实例
	 * 构建为{@link TextHttpResponseHandler}的结果
	 * 处理实例类型。
	 * 
	 * @param callback
	 * @param modelClass
	 *            解析返回的Json字串的实体类的Class
	 * @return
	 */
	private <Model> TextHttpResponseHandler buildTextHandler(
			final ICallback<Model> callback, final Class<Model> modelClass) {
		TextHttpResponseHandler textHandler = new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				logger.debug(buildLog(statusCode, responseString));
				if (callback instanceof ICancelCallback) {
					// A cancelled callback stays silent even on failure, so this check must come
					// before error reporting.
					if (((ICancelCallback) callback).isCanceled()) {
						return;
					}
				}
				// A plain ICallback gets no notice of failure; only an IErrorCallback receives the
				// status code.
				if (callback instanceof IErrorCallback) {
					((IErrorCallback) callback).error(statusCode, "请求失败！");
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				logger.debug(buildSuccessLog(this.getRequestURI().toString(),
						responseString));
				if (callback instanceof ICancelCallback) {
					if (((ICancelCallback) callback).isCanceled()) {
						return;
					}
				}
				try {
					// An identity check picks the raw path: with String.class the text is handed
					// over as it is, and any other class goes through Gson.fromJson.
					if (modelClass == String.class) {
						callback.callback((Model) responseString);
					} else {
						Gson gson = new Gson();
						Model models = gson.fromJson(responseString, modelClass);
						callback.callback(models);
					}
				} catch (Exception e) {
					// A Gson parse failure, or any exception thrown by the caller's own callback,
					// ends up here and is reported with the success status, e.g. 200.
					e.printStackTrace();
					if (callback instanceof IErrorCallback) {
						((IErrorCallback) callback).error(statusCode, "请求失败！");
					}
				}
			}
		};
		return textHandler;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setTimeout(int timeout) {
		// 超时时间需大于1s，否则不做修改
		if (timeout > 1000) {
			// Values of 1000 ms or less are ignored: 1000 keeps the old timeout, while 1001 is
			// applied.
			asyncClient.setTimeout(timeout);
		}
	}

	/**
	 * Builds the failure log line, e.g. code 404 with body x gives "[ErrorCode]:404 [Message]:x".
	 */
	private String buildLog(int errorCode, String message) {
		StringBuilder builder = new StringBuilder();
		builder.append("[ErrorCode]:").append(errorCode).append(" [Message]:")
				.append(message);
		return builder.toString();
	}

	/**
	 * Builds the success log line from the request URI and the raw response text.
	 */
	private String buildSuccessLog(String url, String respond) {
		StringBuilder builder = new StringBuilder();
		builder.append("[Url]:").append(url).append(" [Respond]:")
				.append(respond);
		return builder.toString();
	}
}
