/*
 * UI tests of the teacher search flow, run against the stub server `server`. Each test opens the
 * filter page from a signed-in home screen and sets filters through dialogs, which are child
 * fragments of the search fragment. It then submits and checks the result list: its rows, paging,
 * sorting and price range. Later tests open a teacher's detail page to check the favourite toggle
 * against the server's collections, the review list by type, and the experience and achievement
 * lists. Most steps rely on inherited helpers (`click`, `next`, `idle`, `waitUntil`, `row`) and
 * wait or idle after each click, because dialogs and replies arrive asynchronously.
 */
package com.solroza.app.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.solroza.app.ui.activity.home.HomeActivity;
import com.solroza.app.ui.activity.quest.PriaseListActivity;
import com.solroza.app.ui.activity.quest.SearchTeacherActivity;
import com.solroza.app.ui.activity.quest.TeacherCgActivity;
import com.solroza.app.ui.activity.quest.TeacherDetailActivity;
import com.solroza.app.ui.activity.quest.TeacherJiliActivity;
import com.solroza.app.ui.view.wheel.WheelView;
import com.solroza.edu.student.R;
import com.solroza.stub.Store;

import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.Test;

/** Filters, results, detail, favourite, reviews, experiences and achievements. */
public class FindTeacherJobTest extends BuyTestBase {

	private static SearchTeacherActivity openSearch(HomeActivity home) {
		// Taps the home search entry and takes the `SearchTeacherActivity` it started; `idle()`
		// lets the page's pending setup run before callers look up its rows.
		click(home, R.id.search_t);
		SearchTeacherActivity search = next(home, SearchTeacherActivity.class);
		idle();
		return search;
	}

	private static void pick(SearchTeacherActivity search, int row) {
		// Every filter row contains the same inner ids, so the lookup is scoped: first the row by
		// its id, then the clickable item inside that row.
		search.findViewById(row).findViewById(R.id.rel_settings_item).performClick();
	}

	private static String value(SearchTeacherActivity search, int row) {
		// The text a filter row shows as its current choice; tests compare it after each dialog
		// closes.
		return ((TextView) search.findViewById(row).findViewById(R.id.txt_settings_value)).getText().toString();
	}

	/** The content of the dialog the filter page shows under the tag, once it is shown. */
	private static View dialog(SearchTeacherActivity search, final String tag) {
		// Filter dialogs live in the child fragment manager of the `frag_search` fragment, not the
		// activity's manager, so both lookups go through `page`.
		final Fragment page = search.getSupportFragmentManager().findFragmentById(R.id.frag_search);
		// Showing a dialog fragment commits later, so this polls until the tagged fragment exists
		// rather than reading it straight after the click.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return page.getChildFragmentManager().findFragmentByTag(tag) != null;
			}
		});
		return ((DialogFragment) page.getChildFragmentManager().findFragmentByTag(tag)).getView();
	}

	private static void choose(SearchTeacherActivity search, int row, int button) {
		// Single-choice dialogs share the tag "SeachTeacherDialog"; the row opens it, the button
		// picks an option, and `idle()` lets the choice be written back before `value()` is read.
		pick(search, row);
		dialog(search, "SeachTeacherDialog").findViewById(button).performClick();
		idle();
	}

	@Test
	public void filtersFindTheOneMatchingCourse() {
		SearchTeacherActivity search = openSearch(signedInHome());

		pick(search, R.id.v_course);
		View subjects = dialog(search, "CourseSelectDialog");
		GridView gv = (GridView) subjects.findViewById(R.id.gv_course);
		// Six subjects are offered; the cell at position 4 is built straight from the adapter, so
		// its click listeners are the adapter's even if the cell is not on screen.
		assertEquals(6, gv.getAdapter().getCount());
		View math = gv.getAdapter().getView(4, null, gv);
		assertEquals("数学", ((TextView) math.findViewById(R.id.txt_name)).getText().toString());
		math.findViewById(R.id.img_course_1).performClick();
		// The level tab (`txt_zx`) is chosen before the grade button, so that `btn_t_1` means the
		// first grade of that level; the row then shows level, grade and subject joined, "中学初一数学".
		subjects.findViewById(R.id.txt_zx).performClick();
		subjects.findViewById(R.id.btn_t_1).performClick();
		idle();
		assertEquals("中学初一数学", value(search, R.id.v_course));

		choose(search, R.id.v_sex, R.id.btn_t_3);
		assertEquals("女", value(search, R.id.v_sex));
		choose(search, R.id.v_t_lx, R.id.btn_t_3);
		assertEquals("认证老师", value(search, R.id.v_t_lx));
		choose(search, R.id.v_t_sklx, R.id.btn_t_1);
		assertEquals("一对一", value(search, R.id.v_t_sklx));
		choose(search, R.id.v_t_skdd, R.id.btn_t_2);
		assertEquals("老师上门", value(search, R.id.v_t_skdd));

		// next Monday 19:00-20:00
		pick(search, R.id.v_t_sksj);
		View time = dialog(search, "PickClassTimeDialog");
		((WheelView) time.findViewById(R.id.wheel_date)).setCurrentItem((Calendar.MONDAY - Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 7) % 7);
		((WheelView) time.findViewById(R.id.wheel_start)).setCurrentItem(11);
		((WheelView) time.findViewById(R.id.wheel_end)).setCurrentItem(11);
		time.findViewById(R.id.btn_sure).performClick();
		idle();
		// The value itself is the failure message, so a mismatch shows what was written; only the
		// time part is fixed, because the date depends on today.
		assertTrue(value(search, R.id.v_t_sksj), value(search, R.id.v_t_sksj).matches("\\d{4}/\\d\\d/\\d\\d 19:00-20:00"));

		// The checkbox of the `v_t_st` row is toggled before submitting; `btn_next` then runs the
		// search with every filter set above.
		search.findViewById(R.id.v_t_st).findViewById(R.id.cb_right).performClick();
		click(search, R.id.btn_next);
		idle();
		ListView lv = results(search);
		waitForCount(lv, 1);
		// `row()` joins a row's texts with "|"; only the leading fields are fixed, because later
		// fields vary.
		assertTrue(row(lv, 0), row(lv, 0).startsWith("陈老师|150元|3年教龄   中学初一数学|"));
	}

	@Test
	public void gradeTabsSwitchBackAndForth() {
		SearchTeacherActivity search = openSearch(signedInHome());
		pick(search, R.id.v_course);
		View subjects = dialog(search, "CourseSelectDialog");
		GridView gv = (GridView) subjects.findViewById(R.id.gv_course);
		gv.getAdapter().getView(4, null, gv).findViewById(R.id.img_course_1).performClick();
		// Switching to the other level and back must restore the 中学 grade buttons, including the
		// fifth and sixth, which the assertions check are visible again.
		subjects.findViewById(R.id.txt_xx).performClick();
		subjects.findViewById(R.id.txt_zx).performClick();
		assertEquals(View.VISIBLE, subjects.findViewById(R.id.txt_xx).getVisibility());
		assertEquals(View.VISIBLE, subjects.findViewById(R.id.btn_t_5).getVisibility());
		assertEquals(View.VISIBLE, subjects.findViewById(R.id.btn_t_6).getVisibility());
		subjects.findViewById(R.id.btn_t_6).performClick();
		idle();
		// The sixth 中学 grade button yields 高三.
		assertEquals("中学高三数学", value(search, R.id.v_course));
	}

	@Test
	public void turningThePhoneOnTheFiltersAndTheResults() {
		SearchTeacherActivity search = openSearch(signedInHome());
		pick(search, R.id.v_course);
		// The dialog is open when the phone turns; after `rotate` the old activity is gone, so
		// `search` is reassigned and the row is tapped again on the new instance.
		dialog(search, "CourseSelectDialog");
		search = rotate(search);
		idle();
		pick(search, R.id.v_course);
		GridView gv = (GridView) dialog(search, "CourseSelectDialog").findViewById(R.id.gv_course);
		assertEquals(6, gv.getAdapter().getCount());

		// A name search with three results, rotated before its list is read, still shows those
		// three rows.
		SearchTeacherActivity results = rotate(searchByName("王老师", 3));
		waitForCount(results(results), 3);
		assertTrue(row(results(results), 0).startsWith("王老师|"));
	}

	@Test
	public void resultsPageUntilNoMoreAndSortByRatingAndDistance() {
		// Fixes the location so distance sorting has a known origin; `idleFor(300)` gives the home
		// screen time to store the position, as the home test checks.
		LocationManagerProxy.setDefaultFix(32.0617, 118.7778, "南京市");
		HomeActivity home = signedInHome();
		idleFor(300);
		SearchTeacherActivity search = openSearch(home);
		click(search, R.id.btn_next);
		idle();
		ListView lv = results(search);
		waitForCount(lv, 10);
		// The first page holds 10 teachers, so adapter position 10 is the footer, which invites
		// pulling up for more.
		assertEquals("上拉加载更多", texts(lv.getAdapter().getView(10, null, lv)));

		// The first pull loads the remaining 2 rows (12 in all); the second finds nothing, the
		// footer at position 12 turns into the "no more" text, and the count stays 12.
		pullUp(lv);
		waitForCount(lv, 12);
		pullUp(lv);
		final ListView list = lv;
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "没有更多了".equals(texts(list.getAdapter().getView(12, null, list)));
			}
		});
		assertEquals(12, count(lv));

		click(search, R.id.lin_course_type);
		assertEquals(View.VISIBLE, search.findViewById(R.id.lin_km).getVisibility());
		// Choosing a course type reloads from page one; the wait ends when row 1 is 张老师, and the
		// 10 rows are a fresh first page, not an appended list.
		click(search, R.id.rel_km_2);
		waitForRow(lv, 1, "张老师");
		assertEquals(10, count(lv));
		// Sorted by rating, the sold-out 王老师 course with 100% comes first and the 50% course
		// second.
		assertTrue(row(lv, 0), row(lv, 0).matches("王老师\\|150元\\|8年教龄   初级声乐\\|.*已报 \\(1/1\\)\\|好评率:100.0%,评论数:2\\|已售完"));
		assertTrue(row(lv, 1).endsWith("好评率:50.0%,评论数:2|已售完"));

		click(search, R.id.txt_distance);
		// After sorting by distance, the first three rows are all 王老师 courses, which lie nearest
		// the fixed Nanjing location.
		waitForRow(lv, 3, "张老师");
		for (int i = 0; i < 3; i++) {
			assertTrue(row(lv, i).startsWith("王老师|"));
		}
	}

	@Test
	public void priceRangeNeedsBothPricesInOrder() {
		SearchTeacherActivity search = openSearch(signedInHome());
		click(search, R.id.btn_next);
		idle();
		ListView lv = results(search);
		waitForCount(lv, 10);

		click(search, R.id.lin_pick_price);
		View panel = search.findViewById(R.id.lin_price);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// The panel's single button reads 取消 while both fields are empty and 确定 once a price is
		// typed; the same view both cancels and applies.
		assertEquals("取消", text(search, R.id.txt_cancel));
		type(search, R.id.edit_p_s, "100");
		assertEquals("确定", text(search, R.id.txt_cancel));
		click(search, R.id.txt_cancel);
		// Validation order as exercised: a minimum without a maximum, then a maximum without a
		// minimum, then a minimum above the maximum (150 against 130); each is refused with its
		// own toast.
		waitForToast("请输入最高价格");
		type(search, R.id.edit_p_s, "");
		type(search, R.id.edit_p_e, "130");
		click(search, R.id.txt_cancel);
		waitForToast("请输入最低价格");
		type(search, R.id.edit_p_s, "150");
		click(search, R.id.txt_cancel);
		waitForToast("最高价格不能比最低价格低...");

		type(search, R.id.edit_p_s, "100");
		click(search, R.id.txt_cancel);
		// With 100 to 130 the list reloads to three courses and the panel closes. The rows come
		// back in server order (120, 100, 130), not sorted by price.
		waitForCount(lv, 3);
		assertEquals(View.GONE, panel.getVisibility());
		assertTrue(row(lv, 0).startsWith("王老师|120元|"));
		assertTrue(row(lv, 1).startsWith("张老师|100元|"));
		assertTrue(row(lv, 2).startsWith("张老师|130元|"));
	}

	@Test
	public void detailShowsTeacherCourseTypesAndExperienceTabs() {
		TeacherDetailActivity detail = openDetail(searchByName("王老师", 3), 0);
		assertEquals("详情", text(detail, R.id.txt_title));
		assertEquals("王老师", text(detail, R.id.txt_name));
		assertEquals("女", text(detail, R.id.txt_sex));
		assertEquals("8年", text(detail, R.id.txt_age));
		assertEquals("声乐", text(detail, R.id.txt_grade));
		// `resOf` maps the status drawable back to its resource id, so the test can compare
		// against `R.drawable` constants.
		assertEquals(R.drawable.zls_bao, resOf(((ImageView) detail.findViewById(R.id.img_t_status)).getDrawable()));

		assertEquals("好评率100%", text(detail, R.id.txt_hp));
		assertEquals("音乐学院声乐系毕业，耐心细致，擅长气息与发声训练", text(detail, R.id.txt_t_td));
		ListView types = (ListView) detail.findViewById(R.id.lv_kb);
		assertEquals(1, count(types));
		View type = rowView(types, 0);
		// The teacher's one course type shows as one row whose texts are the class kind and its
		// price.
		assertEquals("一对一|150", texts(type));
		assertEquals(View.VISIBLE, type.findViewById(R.id.img_type_1).getVisibility());

		// Tapping the experience tab moves the pager to page 1 and marks the tab selected; the
		// counts and lists checked next sit on that page.
		click(detail, R.id.txt_jl);
		idle();
		assertEquals(1, ((ViewPager) detail.findViewById(R.id.vp_teach)).getCurrentItem());
		assertTrue(detail.findViewById(R.id.txt_jl).isSelected());
		assertEquals("学生总数\n1", text(detail, R.id.txt_student_num));
		assertEquals("累计课时\n10", text(detail, R.id.txt_ks_num));
		// The optional space lets the date and the description match whether or not a space
		// separates them in this layout; the list screen below shows them with a space.
		assertTrue(texts(detail.findViewById(R.id.lin_jl)).matches("2012-09 ?南京某艺术培训中心声乐教师\\|2016-03 ?独立开设声乐工作室"));
		assertEquals("2018-06 指导学员获省青少年声乐比赛一等奖", texts(detail.findViewById(R.id.lin_cguo)));
	}

	@Test
	public void favouriteTogglesOnTheServer() {
		TeacherDetailActivity detail = openDetail(searchByName("李老师", 3), 0);
		ImageView fav = (ImageView) detail.findViewById(R.id.img_action);
		// The first 李老师 result starts out as a favourite, so the first tap removes it and the
		// second adds it back; each time both the icon and the server's collection count are
		// checked.
		assertEquals(R.drawable.zls_sc_active, resOf(fav.getDrawable()));

		fav.performClick();
		waitForToast("取消收藏成功");
		assertEquals(R.drawable.zls_sc, resOf(fav.getDrawable()));
		assertEquals(0, favourites(4));

		fav.performClick();
		waitForToast("收藏成功");
		assertEquals(R.drawable.zls_sc_active, resOf(fav.getDrawable()));
		assertEquals(1, favourites(4));
	}

	private int favourites(int course) {
		// Counts rather than tests presence, so a duplicate collection row for student 1001 and
		// this course would show as 2.
		int n = 0;
		for (Store.Collection c : server.collections) {
			if (c.studentid == 1001 && c.courseid == course) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void reviewsListByType() {
		TeacherDetailActivity detail = openDetail(searchByName("张老师", 3), 0);
		click(detail, R.id.txt_hp);
		PriaseListActivity reviews = next(detail, PriaseListActivity.class);
		assertEquals("学生评价", text(reviews, R.id.txt_title));
		ListView lv = (ListView) reviews.findViewById(R.id.lv_order);
		// The unfiltered list shows both reviews; the tabs reuse the order list's view ids:
		// `v_doing` keeps only 好评, `v_waiting_pay` only 中评, and `v_waiting_comment` leaves none.
		waitForCount(lv, 2);
		assertTrue(row(lv, 0), row(lv, 0).startsWith("小明|中评|一般|购买日期：2024-02-"));
		assertTrue(row(lv, 1).startsWith("小明|好评|很有耐心|购买日期：2024-02-"));

		click(reviews, R.id.v_doing);
		waitForRow(lv, 0, "小明|好评|很有耐心|");
		assertEquals(1, count(lv));
		click(reviews, R.id.v_waiting_pay);
		waitForRow(lv, 0, "小明|中评|一般|");
		assertEquals(1, count(lv));
		click(reviews, R.id.v_waiting_comment);
		waitForCount(lv, 0);
	}

	@Test
	public void experiencesAndAchievementsListShowTimeInRed() {
		TeacherDetailActivity detail = openDetail(searchByName("王老师", 3), 0);
		click(detail, R.id.txt_jl);
		// The "see all" buttons sit on the experience page, so its tab is opened and idled first.
		idle();
		click(detail, R.id.btn_see_all);
		TeacherJiliActivity jl = next(detail, TeacherJiliActivity.class);
		assertEquals("过往经历", text(jl, R.id.txt_title));
		ListView lv = (ListView) jl.findViewById(R.id.lv_order);
		assertEquals(2, count(lv));
		assertEquals("2012-09 南京某艺术培训中心声乐教师", row(lv, 0));
		assertEquals("2016-03 独立开设声乐工作室", row(lv, 1));
		// The span ends at 7, the length of the "2012-09" date that starts the title.
		assertRedTime((TextView) rowView(lv, 0).findViewById(R.id.txt_title), 7);

		click(detail, R.id.btn_see_all_cg);
		TeacherCgActivity cg = next(detail, TeacherCgActivity.class);
		assertEquals("过往成果", text(cg, R.id.txt_title));
		lv = (ListView) cg.findViewById(R.id.lv_order);
		assertEquals(1, count(lv));
		assertEquals("2018-06 指导学员获省青少年声乐比赛一等奖", row(lv, 0));
		assertRedTime((TextView) rowView(lv, 0).findViewById(R.id.txt_title), 7);
	}

	private static void assertRedTime(TextView t, int end) {
		// Requires exactly one foreground colour span, red, covering `[0, end)` of the text; a
		// second coloured span or an offset start fails.
		Spanned s = (Spanned) t.getText();
		ForegroundColorSpan[] spans = s.getSpans(0, s.length(), ForegroundColorSpan.class);
		assertEquals(1, spans.length);
		assertEquals(Color.RED, spans[0].getForegroundColor());
		assertEquals(0, s.getSpanStart(spans[0]));
		assertEquals(end, s.getSpanEnd(spans[0]));
	}
}
