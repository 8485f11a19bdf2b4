/*
 * UI tests of the home tab. The located city is shown and stored, the position is stored after a
 * short delay, and the city chooser lists cities grouped by pinyin initial with a touch letter
 * index. A chosen city flows back to home through an activity result. The ad banner pages on a
 * timer only while home is resumed, and a typed name opens the search results for that teacher,
 * either from the button or from the keyboard's search action. Locations come from the stubbed
 * `LocationManagerProxy` fix set before home opens.
 */
package com.solroza.app.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.solroza.app.ui.activity.home.CityActivity;
import com.solroza.app.ui.activity.home.HomeActivity;
import com.solroza.app.ui.activity.quest.SearchTeacherActivity;
import com.solroza.app.util.PreferenceUtil;
import com.solroza.edu.student.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The located city and position, choosing a city, the ad banner, searching a teacher by name. */
public class HomeTabJobTest extends BuyTestBase {

	@Test
	public void homeShowsLocatedCityAndStoresPositionForNearby() {
		LocationManagerProxy.setDefaultFix(32.02, 118.785, "南京市");
		HomeActivity home = signedInHome();
		assertEquals("南京市", text(home, R.id.txt_location));
		PreferenceUtil p = app().getPreUtils();
		// The city is stored as soon as home shows it, but the coordinates appear only after
		// `idleFor(300)`, so they are read later.
		assertEquals("南京市", p.getString("city", ""));

		idleFor(300);
		// The preferences hold floats, so the doubles of the fix are compared with a tolerance.
		assertEquals(32.02f, p.getFloat("my_lat", 0), 0.0001f);
		assertEquals(118.785f, p.getFloat("my_lng", 0), 0.0001f);
	}

	@Test
	public void cityListIsSortedByPinyinAndTappedCityShowsOnHome() {
		LocationManagerProxy.setDefaultFix(31.3, 120.6, "苏州市");
		HomeActivity home = signedInHome();
		click(home, R.id.lin_city);
		CityActivity city = next(home, CityActivity.class);
		ListView lv = (ListView) city.findViewById(R.id.lv_city);

		View head = lv.getAdapter().getView(0, null, lv);
		assertEquals("苏州市", ((TextView) head.findViewById(R.id.txt_curr)).getText().toString());
		TextView located = (TextView) head.findViewById(R.id.txt_location);
		// The header starts in a "locating" state and is disabled; after `idleFor(300)` it shows
		// the fix and becomes tappable.
		assertEquals("定位中...", located.getText().toString());
		assertFalse(located.isEnabled());
		GridView hot = (GridView) head.findViewById(R.id.gv_city);
		assertEquals(8, hot.getAdapter().getCount());
		assertEquals("北京", texts(hot.getAdapter().getView(0, null, hot)));

		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < count(lv); i++) {
			rows.append(row(lv, i)).append(" ");
		}
		// Only the first city of each pinyin group carries the letter, so 南京市 and 宁波市 share "N".
		assertEquals("B|北京市 G|广州市 H|杭州市 N|南京市 宁波市 S|上海市 苏州市 深圳市 T|天津市 W|无锡市 温州市 Z|珠海市 ", rows.toString());

		idleFor(300);
		assertEquals("苏州市", located.getText().toString());
		assertTrue(located.isEnabled());

		// letter index: touching "S" brings the S cities into view
		int shanghai = 5 + lv.getHeaderViewsCount();
		assertTrue(lv.getLastVisiblePosition() < shanghai);
		View letters = city.findViewById(R.id.letter_view);
		// The touch lands in the middle of band 19 of 27 equal bands along the index, the band the
		// test expects to be "S".
		float y = letters.getHeight() * (19.5f / 27);
		long t = SystemClock.uptimeMillis();
		letters.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		idle();
		assertTrue(lv.getFirstVisiblePosition() <= shanghai && shanghai <= lv.getLastVisiblePosition());

		// Tapping a city stores it, finishes with result code 1001, and `receiveResult` hands that
		// result to home, which updates its label.
		rowView(lv, 5).findViewById(R.id.txt_city).performClick();
		assertEquals("上海市", app().getPreUtils().getString("city", ""));
		assertTrue(city.isFinishing());
		assertEquals(1001, shadowOf(city).getResultCode());
		shadowOf(home).receiveResult(city.getIntent(), 1001, null);
		assertEquals("上海市", text(home, R.id.txt_location));
	}

	@Test
	public void adBannerAdvancesEvery3sOnlyWhileResumed() {
		signIn("13800000000");
		// Built with a controller rather than the sign-in helper so the test can `pause()` the
		// activity later.
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = c.get();
		ViewPager vp = (ViewPager) home.findViewById(R.id.vp_home_ag);
		assertEquals(0, vp.getCurrentItem());
		idleFor(3000);
		assertEquals(1, vp.getCurrentItem());
		// A manual page change is followed from where it is: the next tick goes from 2 to 3, not
		// back to 1.
		vp.setCurrentItem(2);
		idleFor(3000);
		assertEquals(3, vp.getCurrentItem());
		c.pause();
		// While paused, two full periods pass without the banner moving.
		idleFor(6000);
		assertEquals(3, vp.getCurrentItem());
	}

	@Test
	public void nameSearchOpensResultsForThatTeacher() {
		HomeActivity home = signedInHome();
		View search = home.findViewById(R.id.btn_search);
		assertEquals(View.GONE, search.getVisibility());
		// The search button stays hidden until the field has text; the name is passed on trimmed.
		type(home, R.id.edit_name, " 李老师 ");
		assertEquals(View.VISIBLE, search.getVisibility());
		click(home, R.id.btn_search);
		SearchTeacherActivity results = next(home, SearchTeacherActivity.class);
		assertEquals("李老师", results.getIntent().getStringExtra("name"));
		ListView lv = (ListView) results.findViewById(R.id.lv_result);
		waitForCount(lv, 3);
		for (int i = 0; i < 3; i++) {
			assertTrue(row(lv, i).startsWith("李老师|"));
		}

		((EditText) home.findViewById(R.id.edit_name)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent ime = shadowOf(home).getNextStartedActivity();
		assertEquals(SearchTeacherActivity.class.getName(), ime.getComponent().getClassName());
		assertEquals("李老师", ime.getStringExtra("name"));
	}
}
