/*
 * UI tests of the course tab for student 1001, driven through the stub server `server`. They cover
 * the order list with its status and class-type filters, the weekly timetable with swipe paging,
 * the course detail with its lessons by state, paying an unpaid order, and confirming, taking
 * leave from and rating a lesson. Most tests open order 2001 through `openLessons`, which goes
 * through the course list. Others change the server's lists (setting them to null or removing an
 * entry) to force one failing reply, then restore them. Each such change is undone only after the
 * reply has been handled.
 */
package com.solroza.app.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solroza.app.entity.json.course.ScheduleHours;
import com.solroza.app.entity.json.user.OrderEntity;
import com.solroza.app.ui.activity.course.CourseDetailActivity;
import com.solroza.app.ui.activity.course.CoursePinjiaActivity;
import com.solroza.app.ui.activity.course.QinjiaActivity;
import com.solroza.app.ui.activity.home.HomeActivity;
import com.solroza.app.ui.fragment.dialog.CourseQingjiaDialog;
import com.solroza.edu.student.R;
import com.solroza.edu.student.wxapi.WXPayEntryActivity;
import com.solroza.stub.Store;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

/** Course list, timetable, course detail, confirm a lesson, leave, rate. */
public class CourseJobTest extends CourseScreens {

	@Test
	public void courseListFiltersByStatusAndClassType() {
		// A second order, so the list has two rows and the type filter has something to remove.
		addOrder(9, 2, 260); // 张老师, 吉他 一对二, 学习中
		HomeActivity home = home();
		tab(home, R.id.menu_course);
		ListView lv = list(home, R.id.lv_course);
		waitForRows(lv, 2);
		View r = row(lv, 1);
		assertEquals("王老师", text(r, R.id.txt_name));
		assertEquals("声乐 一对一", text(r, R.id.txt_title));
		assertEquals("2024-03-04 10:00", text(r, R.id.txt_msg_time));
		assertEquals("老师上门", text(r, R.id.txt_addr));
		assertEquals("学习中", text(r, R.id.txt_status));

		// `rel_km_2` limits the list to 一对二 and `rel_km_0` restores all types; the chosen type is
		// looked up in the decor view because the label sits outside the activity's content.
		click(home, R.id.lin_course_type);
		click(home, R.id.rel_km_2);
		assertEquals("一对二", text(home.getWindow().getDecorView(), R.id.txt_course_type));
		waitForRows(lv, 1);
		assertEquals("吉他 一对二", text(row(lv, 0), R.id.txt_title));

		click(home, R.id.lin_course_type);
		click(home, R.id.rel_km_0);
		waitForRows(lv, 2);
		click(home, R.id.lin_course_status);
		assertEquals(View.VISIBLE, home.findViewById(R.id.lin_status).getVisibility());
		// A touch on the list closes the status drop-down, but the status item can still be
		// clicked and filter the list to 已结束.
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(View.GONE, home.findViewById(R.id.lin_status).getVisibility());
		click(home, R.id.rel_status_3);
		waitForRows(lv, 1);
		r = row(lv, 0);
		assertEquals("张老师", text(r, R.id.txt_name));
		assertEquals("学生上门", text(r, R.id.txt_addr));
		assertEquals("已结束", text(r, R.id.txt_status));

		lv.performItemClick(r, 0, 0);
		CourseDetailActivity detail = next(home, CourseDetailActivity.class);
		// The detail screen receives the tapped order as a serializable extra; order 2002 is the
		// ended one.
		assertEquals("2002", ((OrderEntity) detail.getIntent().getSerializableExtra("data")).getId());
	}

	@Test
	public void timetablePagesBetweenWeeks() {
		Calendar monday = Calendar.getInstance();
		// Steps back day by day to this week's Monday, so on a Sunday the week starts six days
		// earlier.
		while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
			monday.add(Calendar.DATE, -1);
		}
		// Moving lessons to dates relative to today makes the timetable contents independent of
		// when the test runs.
		server.hour(3004).date = day(monday, 2, "yyyy-MM-dd"); // this Wednesday 19:00, pending
		server.hour(3003).date = day(monday, 7, "yyyy-MM-dd"); // next Monday 18:00, on leave
		HomeActivity home = home();
		tab(home, R.id.menu_course);
		list(home, R.id.lv_course);
		click(home, R.id.btn_kb);
		final ListView kb = list(home, R.id.lv_kb);
		// Seven weekday rows plus row 7, which jumps back to this week.
		waitForRows(kb, 8);
		assertEquals("周三\n" + day(monday, 2, "MM/dd"), text(row(kb, 2), R.id.txt_week_day));
		assertEquals("声乐", cell(kb, 2, 19));
		assertEquals("", cell(kb, 0, 18));
		// Maps DAY_OF_WEEK to a Monday-first row: Monday (2) gives (2 + 5) % 7 = 0 and Sunday (1)
		// gives 6; today's header is drawn in white.
		int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
		assertEquals(Color.WHITE, ((TextView) row(kb, today).findViewById(R.id.txt_week_day)).getCurrentTextColor());

		// A left swipe shows next week: the Monday 18:00 lesson appears and the Wednesday cell
		// empties.
		fling(kb, -300);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "声乐".equals(cell(kb, 0, 18));
			}
		});
		assertEquals("周一\n" + day(monday, 7, "MM/dd"), text(row(kb, 0), R.id.txt_week_day));
		assertEquals("", cell(kb, 2, 19));

		row(kb, 7).performClick(); // 回到本周
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "声乐".equals(cell(kb, 2, 19)) && "".equals(cell(kb, 0, 18));
			}
		});

		// A right swipe from this week goes to last week, whose Monday is 7 days before.
		fling(kb, 300);
		final String lastMonday = "周一\n" + day(monday, -7, "MM/dd");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lastMonday.equals(text(row(kb, 0), R.id.txt_week_day));
			}
		});
		assertEquals("", cell(kb, 2, 19));
	}

	@Test
	public void courseDetailShowsTheLessonsByState() {
		CourseDetailActivity d = openLessons();
		// Order 2001 shows four lessons; row 0 of the lesson list is not a lesson, so lesson n
		// sits at row n.
		assertEquals("王老师", d.getTextView(R.id.txt_name).getText().toString());
		assertEquals("声乐  一对一", d.getTextView(R.id.txt_c_title).getText().toString());
		assertEquals("进行中", d.getTextView(R.id.txt_status).getText().toString());
		assertEquals("  × 4", d.getTextView(R.id.txt_num).getText().toString());
		assertEquals("600.0", d.getTextView(R.id.txt_c_money).getText().toString());
		assertEquals(View.GONE, d.findViewById(R.id.lin_zf).getVisibility());
		ListView lv = (ListView) d.findViewById(R.id.lv_ks);
		String[] states = {"已评论", "评论", "已请假", "上课/请假"};
		for (int i = 0; i < 4; i++) {
			View s = row(lv, i + 1).findViewById(R.id.txt_status);
			assertEquals("第" + (i + 1) + "课时", text(row(lv, i + 1), R.id.txt_title));
			assertEquals(states[i], ((TextView) s).getText().toString());
			// Only "评论" (rate) and "上课/请假" (attend/leave) are actions, so only odd positions in
			// `states` are enabled.
			assertEquals(i % 2 == 1, s.isEnabled());
		}
	}

	/** The pay panel of an unpaid order (the course list shows no unpaid orders, so the screen gets the order directly). */
	@Test
	public void unpaidCourseIsPaidThroughThePaymentScreen() {
		// Nulling `server.hours` makes the lesson request fail; the list is restored only after
		// the loading dialog closes, so the failure is what the screen handled.
		signIn("13800000000");
		Store.Order o = addOrder(2, 1, 240);
		OrderEntity e = new OrderEntity();
		e.setId(String.valueOf(o.id));
		e.setTname("王老师");
		e.setType("1");
		e.setSubjecttype("2");
		e.setPrice(240);
		List<Store.Hour> hours = server.hours;
		server.hours = null; // the server fails on the lessons
		CourseDetailActivity d = start(CourseDetailActivity.class, new Intent().putExtra("data", e));
		waitForToast("服务器未响应...");
		waitLoaded();
		server.hours = hours;
		assertEquals("待支付", d.getTextView(R.id.txt_status).getText().toString());
		assertEquals(View.VISIBLE, d.findViewById(R.id.lin_zf).getVisibility());

		List<Store.Charge> charges = server.charges;
		// The first payment fails because the charge list is missing; after restoring it,
		// `setNextResult` presets the payment screen's answer, and `pay` runs that screen and
		// returns its result.
		server.charges = null; // and on the first charge request
		click(d, R.id.img_zfb);
		waitForToast("支付失败...");
		server.charges = charges;
		WXPayEntryActivity.setNextResult("success");
		click(d, R.id.img_zfb);
		pay(d);
		waitForToast("支付成功...");
		waitLoaded();
		assertEquals(2, o.type);
		// The order price of 240 is charged as an amount of 24000, 100 times the price, and the
		// order's type becomes 2.
		assertEquals(24000, server.charges.get(server.charges.size() - 1).amount);
		assertEquals(View.GONE, d.findViewById(R.id.lin_zf).getVisibility());
		d.onBackPressed();
		// Leaving after a payment reports result code 10002 to the caller.
		assertEquals(10002, shadowOf(d).getResultCode());
	}

	@Test
	public void confirmingALessonMarksItAttendedAndOpensTheRating() {
		CourseDetailActivity d = openLessons();
		ListView lv = (ListView) d.findViewById(R.id.lv_ks);
		// Row 4's "上课/请假" opens the lesson dialog; confirming sets hour 3004 to type 1 and order
		// 2001 to type 3, and then the rating screen opens.
		row(lv, 4).findViewById(R.id.txt_status).performClick();
		DialogFragment dlg = dialog(d);
		assertEquals("王老师", text(dlg.getView(), R.id.txt_name));
		dlg.getView().findViewById(R.id.btn_sure_sk).performClick();
		waitForToast("确认上课成功...");
		assertEquals(1, server.hour(3004).type);
		assertEquals(3, server.order(2001).type);
		assertEquals("评论", text(row(lv, 4), R.id.txt_status));
		CoursePinjiaActivity p = next(d, CoursePinjiaActivity.class);
		assertEquals("评价课程", p.getTextView(R.id.txt_title).getText().toString());
	}

	@Test
	public void theLessonDialogOutlivesTurningThePhone() {
		CourseDetailActivity d = openLessons();
		row((ListView) d.findViewById(R.id.lv_ks), 4).findViewById(R.id.txt_status).performClick();
		dialog(d);
		// The dialog fragment is restored on the new activity, so it is fetched again from `d`
		// after rotation and still confirms.
		d = rotate(d);
		ListView lv = (ListView) d.findViewById(R.id.lv_ks);
		waitForRows(lv, 5);
		assertEquals("王老师", text(dialog(d).getView(), R.id.txt_name));
		dialog(d).getView().findViewById(R.id.btn_sure_sk).performClick();
		waitForToast("确认上课成功...");
		assertEquals(1, server.hour(3004).type);
		assertEquals("评论", text(row(lv, 4), R.id.txt_status));
	}

	/** The detail screen never fills weekday/hour, so the rule is shown with a lesson starting in an hour. */
	@Test
	public void confirmIsRefusedBeforeTheLessonAndWhenTheServerRefuses() {
		CourseDetailActivity d = openLessons();
		// Built by hand because the detail screen leaves weekday and hour unset. The weekday is
		// Monday-based 1..7, Monday (2) gives 1, and the start is the next hour, so the lesson has
		// not begun.
		ScheduleHours later = new ScheduleHours();
		later.setId("3004");
		later.setWeekday((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
		later.setStartTime(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1);
		new CourseQingjiaDialog(later, d).showDialog(d.getSupportFragmentManager());
		dialog(d).getView().findViewById(R.id.btn_sure_sk).performClick();
		waitForToast("不可以确未开始课时");
		// Refused on the client: the hour keeps type 3.
		assertEquals(3, server.hour(3004).type);
		dialog(d).getView().findViewById(R.id.btn_close).performClick();

		// Removing hour 3004 makes the server refuse the confirmation, and the row keeps its
		// "上课/请假" action.
		server.hours.remove(server.hour(3004));
		ListView lv = (ListView) d.findViewById(R.id.lv_ks);
		row(lv, 4).findViewById(R.id.txt_status).performClick();
		dialog(d).getView().findViewById(R.id.btn_sure_sk).performClick();
		waitForToast("确认失败...");
		assertEquals("上课/请假", text(row(lv, 4), R.id.txt_status));
	}

	@Test
	public void askingForLeave() {
		CourseDetailActivity d = openLessons();
		ListView lv = (ListView) d.findViewById(R.id.lv_ks);
		row(lv, 4).findViewById(R.id.txt_status).performClick();
		dialog(d).getView().findViewById(R.id.lin_qj).performClick();
		QinjiaActivity q = next(d, QinjiaActivity.class);
		assertEquals("王老师", q.getTextView(R.id.txt_name).getText().toString());

		// Empty content is refused before any request; the text is stored as the hour's `leave`
		// and the hour becomes type 2.
		click(q, R.id.btn_finish);
		waitForToast("请输入请假内容");
		type(q, R.id.edit_content, "发烧 请假");
		click(q, R.id.btn_finish);
		waitForToast("请假成功...");
		assertEquals(2, server.hour(3004).type);
		assertEquals("发烧 请假", server.hour(3004).leave);
		assertTrue(q.isFinishing());
		View s = row(lv, 4).findViewById(R.id.txt_status);
		assertEquals("已请假", ((TextView) s).getText().toString());
		// A lesson on leave shows 已请假 and is disabled.
		assertFalse(s.isEnabled());
	}

	@Test
	public void ratingALesson() {
		final CourseDetailActivity d = openLessons();
		final ListView lv = (ListView) d.findViewById(R.id.lv_ks);
		row(lv, 2).findViewById(R.id.txt_status).performClick();
		CoursePinjiaActivity p = next(d, CoursePinjiaActivity.class);

		// `lin_cp` picks the poor rating, which requires content before finishing.
		click(p, R.id.lin_cp);
		click(p, R.id.btn_finish);
		waitForToast("请输入差评内容");
		type(p, R.id.edit_content, "节奏太快");
		Store.Hour h = server.hour(3002);
		// Removing hour 3002 makes the server reply "课时不存在" once; `waitLoaded` ensures that reply
		// is handled before the hour is added back.
		server.hours.remove(h); // the server refuses the rating once
		click(p, R.id.btn_finish);
		waitForToast("课时不存在");
		waitLoaded();
		server.hours.add(h);
		click(p, R.id.btn_finish);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "已评论".equals(text(row(lv, 2), R.id.txt_status));
			}
		});
		// A stored rating sets the hour to type 4, records the poor choice as "3" with its text,
		// and adds a praise for student 1001 and order 2001.
		assertEquals(4, h.type);
		assertEquals("3", h.studenttype);
		assertEquals("节奏太快", h.studentcontent);
		Store.Praise praise = server.praises.get(server.praises.size() - 1);
		assertEquals(1001, praise.studentid);
		assertEquals(2001, praise.orderid);
		assertTrue(p.isFinishing());
	}

	/** Home → Course tab → the in-progress order 2001 → its lessons loaded. */
	private CourseDetailActivity openLessons() {
		// Row 0 of the course list is order 2001; five lesson-list rows means the lessons arrived.
		HomeActivity home = home();
		tab(home, R.id.menu_course);
		ListView lv = list(home, R.id.lv_course);
		waitForRows(lv, 1);
		lv.performItemClick(row(lv, 0), 0, 0);
		CourseDetailActivity d = next(home, CourseDetailActivity.class);
		waitForRows((ListView) d.findViewById(R.id.lv_ks), 5);
		return d;
	}

	private static ListView list(final HomeActivity home, final int id) {
		// The course tab's list exists only once the tab has built its view, so this polls for it
		// instead of reading it right after `tab()`.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return home.findViewById(id) != null;
			}
		});
		return (ListView) home.findViewById(id);
	}

	private static DialogFragment dialog(final CourseDetailActivity d) {
		// Waits for both the tagged fragment and its view, because the fragment can be found
		// before its view is created.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				DialogFragment f = (DialogFragment) d.getSupportFragmentManager().findFragmentByTag("CourseQingjiaDialog");
				return f != null && f.getView() != null;
			}
		});
		return (DialogFragment) d.getSupportFragmentManager().findFragmentByTag("CourseQingjiaDialog");
	}

	/** Text of the timetable cell for this weekday row and start hour. */
	private static String cell(ListView kb, int weekday, int hour) {
		LinearLayout hours = (LinearLayout) row(kb, weekday).findViewById(R.id.lin_hour);
		// Hour cells start at 8:00, so hour 19 reads child 11 and hour 18 child 10.
		return ((TextView) hours.getChildAt(hour - 8)).getText().toString();
	}

	private static String day(Calendar monday, int plus, String pattern) {
		// Works on a clone so the shared `monday` is not moved.
		Calendar c = (Calendar) monday.clone();
		c.add(Calendar.DATE, plus);
		return new SimpleDateFormat(pattern).format(c.getTime());
	}

	/** A quick horizontal swipe: negative dx to the left (next week), positive to the right. */
	private static void fling(View v, float dx) {
		long t = SystemClock.uptimeMillis();
		// Starts on the side the swipe leaves: a left swipe of -300 goes from x 400 to 100, with a
		// halfway move and 10 ms between events.
		float x = dx < 0 ? 400 : 40;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, 100, 0));
	}
}
