package com.lornelix.android.callback;

/**
 * <pre>
 * 该类用于异步访问网络时的结果回调接口，主要
 * 包括将结果输出。
 * </pre>
 * 
 * <p>
 * <strong>注意：</strong>对于结果的后续处理需要在具体的实现
 * 中进行处理，例如可能需要将结果返回为具体的实体类，
 * 可以在回调方法中由Gson进行处理。
 * </p>
 * 
 */
public interface IHttpCallback<T> extends ICallback<T>, IErrorCallback {
}
