package com.lornelix.android.callback;

/**
 * <pre>
 * 定义实现网络访问完成时的回调处理和取消当前异步操作的回调
 * </pre>
 * 
 * 
 */
public interface IHttpCancelCallback<T> extends IHttpCallback<T>, ICancelCallback {
}
