package com.solroza.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.solroza.app.AppTestBase;
import com.solroza.edu.student.R;
import com.solroza.stub.Store;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowDialog;

/** Steps shared by the account job tests. */
abstract class AccountTestBase extends AppTestBase {

	protected static void idle(int seconds) {
		// Advances the main looper clock, so delayed tasks such as countdown ticks run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Taps a SettingsItem row (Settings, Mine). */
	protected static void tapItem(Activity a, int itemId) {
		// The click listener sits on the inner rel_settings_item row, not on the item view.
		a.findViewById(itemId).findViewById(R.id.rel_settings_item).performClick();
	}

	/** Taps send: the countdown starts, and the code field and finish button appear. Returns the code the server sent by SMS. */
	protected String sendCode(Activity a, String mobile, final int codeFieldId) {
		type(a, R.id.edit_phone, mobile);
		click(a, R.id.btn_send);
		final Activity act = a;
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return act.findViewById(codeFieldId).getVisibility() == View.VISIBLE
						&& act.findViewById(R.id.btn_finish).getVisibility() == View.VISIBLE;
			}
		});
		// The send button stays disabled while the countdown runs.
		assertFalse(a.findViewById(R.id.btn_send).isEnabled());
		// Takes the last recorded code, so earlier sends in the same test are ignored.
		Store.Code code = server.codes.get(server.codes.size() - 1);
		assertEquals(mobile, code.mobile);
		return code.code;
	}

	/** The shown alert dialog with the given message (the update popup may show on top), once it is shown. */
	protected static AlertDialog dialog(final String message) {
		final AlertDialog[] found = new AlertDialog[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				for (Dialog d : ShadowDialog.getShownDialogs()) {
					// Matches by message because an update dialog may be on top. String.valueOf
					// copes with a null message.
					if (d instanceof AlertDialog && d.isShowing() && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
						found[0] = (AlertDialog) d;
						return true;
					}
				}
				return false;
			}
		});
		assertEquals("温馨提示", shadowOf(found[0]).getTitle().toString());
		return found[0];
	}

	protected static void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		// Idling runs the work posted by the button handler before the test checks results.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
