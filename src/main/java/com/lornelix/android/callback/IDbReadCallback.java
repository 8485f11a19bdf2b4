/*
 * Receives the full list of models produced by an asynchronous database read.
 */
package com.lornelix.android.callback;

import java.util.ArrayList;

/**
 * <pre>
 * 在执行异步读数据库操作时的结果回调接口
 * </pre>
 * 
 */
public interface IDbReadCallback<T> {
	void callback(ArrayList<T> models);
}
