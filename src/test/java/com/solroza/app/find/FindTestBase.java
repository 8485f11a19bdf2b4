package com.solroza.app.find;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solroza.app.AppTestBase;
import com.solroza.app.ui.activity.home.HomeActivity;
import com.solroza.edu.student.R;


/** Signs in the way LoginActivity's callbacks do and opens HomeActivity's tabs. */
public abstract class FindTestBase extends AppTestBase {

	/** Taps a bottom tab (menu_home, menu_find, menu_msg, menu_user) and lets its fragment appear. */
	protected static void tab(HomeActivity home, int menuId) {
		// The clickable area is the tab's inner lin_menu, not the tab view itself.
		home.findViewById(menuId).findViewById(R.id.lin_menu).performClick();
		// Lets the fragment transaction for the tab commit.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a SettingsItem row (v_find_qd, v_my_video, ...). */
	protected static void tapItem(Activity a, int itemId) {
		a.findViewById(itemId).findViewById(R.id.rel_settings_item).performClick();
	}

	protected static String itemName(Activity a, int itemId) {
		return ((TextView) a.findViewById(itemId).findViewById(R.id.txt_settings_name)).getText().toString();
	}

	/** The text a list row shows in the given view. */
	protected static String row(ListView lv, int position, int textId) {
		// A new row view is built on each call, so it shows the adapter's current data rather than
		// what is on screen.
		View v = lv.getAdapter().getView(position, null, lv);
		return ((TextView) v.findViewById(textId)).getText().toString();
	}

	protected static void tapRow(ListView lv, int position) {
		// The shadow calls the item listener by position, so no row view has to exist.
		shadowOf(lv).performItemClick(position);
	}
}
