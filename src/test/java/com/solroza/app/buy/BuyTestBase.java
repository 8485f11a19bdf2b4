package com.solroza.app.buy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.neusoft.app.ui.widget.PullToLoadMoreListView;
import com.solroza.app.AppTestBase;
import com.solroza.app.ui.activity.home.HomeActivity;
import com.solroza.app.ui.activity.quest.SearchTeacherActivity;
import com.solroza.app.ui.activity.quest.TeacherDetailActivity;
import com.solroza.edu.student.R;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;

/** Helpers for the Home tab, teacher search and buying jobs. */
abstract class BuyTestBase extends AppTestBase {

	/**
	 * Tests may move the default location fix. It is reset to Beijing after each test so the next
	 * one starts from there.
	 */
	@After
	public void restoreDefaultFix() {
		LocationManagerProxy.setDefaultFix(39.9042, 116.4074, "北京市");
	}

	/** Signs in as 13800000000 (id 1001): the prefs LoginActivity and its callbacks write. */
	protected HomeActivity signedInHome() {
		signIn("13800000000");
		HomeActivity home = start(HomeActivity.class, null);
		// Lets Home's first loads run before the caller uses it.
		idle();
		return home;
	}

	/** Home tab name search: the results screen once its first page is in. */
	protected SearchTeacherActivity searchByName(String name, int rows) {
		HomeActivity home = signedInHome();
		type(home, R.id.edit_name, name);
		click(home, R.id.btn_search);
		SearchTeacherActivity results = next(home, SearchTeacherActivity.class);
		// The row count must match exactly; a larger count does not satisfy the wait.
		waitForCount(results(results), rows);
		return results;
	}

	protected static ListView results(Activity a) {
		return (ListView) a.findViewById(R.id.lv_result);
	}

	/** Opens a result row's teacher and course detail and waits for the course detail. */
	protected static TeacherDetailActivity openDetail(SearchTeacherActivity results, int row) {
		clickRow(results(results), row);
		final TeacherDetailActivity detail = next(results, TeacherDetailActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return count((ListView) detail.findViewById(R.id.lv_kb)) > 0;
			}
		});
		return detail;
	}

	protected static void waitForRow(final AbsListView lv, final int position, final String start) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Count is checked first so row() never asks for a position the adapter lacks.
				return count(lv) > position && row(lv, position).startsWith(start);
			}
		});
	}

	/** Id of the drawable resource a view's drawable was made from. */
	protected static int resOf(Drawable d) {
		return shadowOf(d).getCreatedFromResId();
	}

	/** The user pulls the list up to its last row. */
	protected static void pullUp(ListView list) {
		PullToLoadMoreListView lv = (PullToLoadMoreListView) list;
		// Selects the second-to-last item, then reports an idle scroll, the callback the list
		// loads more from.
		lv.setSelection(lv.getCount() - 2);
		idle();
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** All texts of a view, joined by "|". */
	protected static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				// Hidden children are skipped, and empty texts add no separator. Children "a", "",
				// "b" give "a|b".
				if (g.getChildAt(i).getVisibility() == View.VISIBLE) {
					String t = texts(g.getChildAt(i));
					if (t.length() > 0) {
						sb.append(sb.length() > 0 ? "|" : "").append(t);
					}
				}
			}
		}
		return sb.toString();
	}

	private static int headers(AbsListView lv) {
		return lv instanceof ListView ? ((ListView) lv).getHeaderViewsCount() : 0;
	}

	/** The data row at a position (list headers skipped) as the adapter draws it. */
	protected static View rowView(AbsListView lv, int position) {
		// A null convertView makes the adapter build a fresh row each call, not the one on screen.
		return lv.getAdapter().getView(position + headers(lv), null, lv);
	}

	protected static String row(AbsListView lv, int position) {
		return texts(rowView(lv, position));
	}

	protected static void clickRow(AbsListView lv, int position) {
		int p = position + headers(lv);
		// The adapter position includes headers, and the item id comes from that same position.
		lv.performItemClick(rowView(lv, position), p, lv.getAdapter().getItemId(p));
	}

	protected static int count(AbsListView lv) {
		Adapter a = lv.getAdapter();
		// Headers and footers are excluded, and a null adapter counts 0. An adapter count of 13
		// with 2 headers and 1 footer gives 10.
		int extra = lv instanceof ListView ? headers(lv) + ((ListView) lv).getFooterViewsCount() : 0;
		return a == null ? 0 : a.getCount() - extra;
	}

	protected static void waitForCount(final AbsListView lv, final int n) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return count(lv) == n;
			}
		});
	}
}
