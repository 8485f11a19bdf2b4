package com.solroza.app.mine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solroza.app.AppTestBase;
import com.solroza.app.ui.activity.home.HomeActivity;
import com.solroza.edu.student.R;

import java.time.Duration;

/** Signs in and opens the Mine tab of Home, as a user finds it. */
abstract class MineTestBase extends AppTestBase {

	protected HomeActivity home;

	/** Signs in and taps the Mine tab; waits until the header shows the nickname. */
	protected HomeActivity openMine(String mobile) {
		home = signedInHome(mobile);
		// Home loads the user info asynchronously; the Mine tab is tapped only once both the info
		// and the stored nickname are present.
		waitUntil(() -> app().getUserInfo() != null && !app().getPreUtils().getString("my_nickname", "").isEmpty());
		tap(home.findViewById(R.id.menu_user), R.id.lin_menu);
		final String nick = server.student(mobile).nickname;
		// The header counts as ready only when it shows the server's nickname.
		waitUntil(() -> home.findViewById(R.id.txt_user_name) != null && nick.equals(text(home, R.id.txt_user_name)));
		return home;
	}

	/** Taps a view of the screen; a user can only tap what is shown. */
	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		// A hidden view fails the test with its resource name instead of being clicked.
		assertTrue("not shown: " + a.getResources().getResourceEntryName(id), v.isShown());
		v.performClick();
	}

	/** Taps a settings row (SettingsItem) of a screen. */
	protected static void tapItem(Activity a, int id) {
		assertTrue(a.findViewById(id).isShown());
		tap(a.findViewById(id), R.id.rel_settings_item);
	}

	protected static void tap(View parent, int id) {
		parent.findViewById(id).performClick();
	}

	protected static void type(View parent, int id, String value) {
		((TextView) parent.findViewById(id)).setText(value);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Row of a list as its adapter draws it. */
	protected static View row(Activity a, int listId, int position) {
		ListView lv = (ListView) a.findViewById(listId);
		// A null convertView makes the adapter build a fresh row, so calling this again after the
		// data changes shows the new state.
		return lv.getAdapter().getView(position, null, lv);
	}

	protected static int rows(Activity a, int listId) {
		return ((ListView) a.findViewById(listId)).getAdapter().getCount();
	}

	/** Lets the screen's clock run, as a user waiting a moment. */
	protected static void pause(long ms) {
		// This advances the main looper's clock, running the posted tasks that fall due within ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Hands the result the finished screen set back to the screen that started it. */
	protected static void returnResult(Activity from, Activity finished) {
		Intent started = finished.getIntent();
		// The request is matched by the intent that started the finished screen.
		shadowOf(from).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}
}
