/*
 * Lets any result callback report that its request was cancelled, so the HTTP adapter drops the
 * result.
 */
package com.lornelix.android.callback;

import java.io.IOException;

/**
 * <pre>
 * 该回调接口用于取消一个异步访问的操作，
 * 定义为一个普通的接口而不是抽象类可以让它
 * 和任意的异步访问结果回调结合
 * </pre>
 *
 */
public interface ICancelCallback {
	static class CanceledException extends IOException{
		private static final long serialVersionUID = -9204183175526112067L;
	}
	/**
	 * Checked by the HTTP adapter before it delivers either a success or an error.
	 */
	boolean isCanceled();
}
