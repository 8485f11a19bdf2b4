package com.solroza.app.course;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solroza.app.AppTestBase;
import com.solroza.app.ui.activity.home.HomeActivity;
import com.solroza.edu.student.R;
import com.solroza.edu.student.wxapi.WXPayEntryActivity;
import com.solroza.stub.Store;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Signed-in student 1001 on HomeActivity, and what the course and order screens share. */
abstract class CourseScreens extends AppTestBase {

	/** Signs in as 13800000000 (id 1001) and opens Home. */
	protected HomeActivity home() {
		return signedInHome("13800000000");
	}

	/** Taps a bottom tab (menu_course, menu_user). */
	protected static void tab(Activity home, int menu) {
		home.findViewById(menu).findViewById(R.id.lin_menu).performClick();
	}

	/** An order of student 1001 added on the server. */
	protected Store.Order addOrder(int courseid, int type, double price) {
		Store.Course c = server.course(courseid);
		Store.Order o = new Store.Order();
		o.id = server.next();
		o.studentid = 1001;
		o.courseid = c.id;
		o.teacherid = c.teacherid;
		o.subjectid = c.subjectid;
		o.type = type;
		o.classhours = 2;
		o.price = price;
		o.time = "2024-03-10 12:00";
		server.orders.add(o);
		return o;
	}

	/**
	 * Waits for an exact count, so a list that ends with more rows never passes.
	 */
	protected static void waitForRows(final ListView lv, final int count) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter() != null && lv.getAdapter().getCount() == count;
			}
		});
	}

	/** Idles until no loading dialog is showing (the reply has been handled). */
	protected static void waitLoaded() {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return !(d instanceof ProgressDialog) || !d.isShowing();
			}
		});
	}

	/** The row the list shows at this position. */
	protected static View row(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Waits for the payment activity to be started, runs it and hands its answer back to {@code from}. */
	protected static void pay(Activity from) {
		// A one-slot array so the Callable can keep the match.
		final ShadowActivity.IntentForResult[] r = new ShadowActivity.IntentForResult[1];
		final ShadowActivity shadow = shadowOf(from);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				ShadowActivity.IntentForResult i;
				// Takes started intents until the payment one turns up, skipping the others.
				// Intents after it stay queued.
				while (r[0] == null && (i = shadow.getNextStartedActivityForResult()) != null) {
					if (WXPayEntryActivity.class.getName().equals(i.intent.getComponent().getClassName())) {
						r[0] = i;
					}
				}
				return r[0] != null;
			}
		});
		// Runs the payment screen on its own intent and hands its code and intent back as the
		// result of that request.
		Activity pay = Robolectric.buildActivity(WXPayEntryActivity.class, r[0].intent).setup().get();
		shadow.receiveResult(r[0].intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
	}
}
