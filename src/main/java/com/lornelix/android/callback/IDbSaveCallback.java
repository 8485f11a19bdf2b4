/*
 * Reports whether an asynchronous database save succeeded, as one boolean.
 */
package com.lornelix.android.callback;

/**
 * <pre>
 * 在异步保存数据库操作时的结果回调接口
 * </pre>
 * 
 */
public interface IDbSaveCallback {
	void saveResult(boolean saveSuccess);
}
