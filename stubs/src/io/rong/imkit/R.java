/*
 * Stand-in for IMKit's library R class (io.rong.imkit.R). In an Android build the library R
 * is generated with the application's resource ids, so its ids equal the app's R ids.
 */
package io.rong.imkit;

public final class R {

	public static final class id {
		public static final int btn_cancel = com.solroza.edu.student.R.id.btn_cancel;
	}
}
