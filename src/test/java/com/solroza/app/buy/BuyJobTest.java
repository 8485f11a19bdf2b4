/*
 * Tests buying a course from the teacher search results. The detail screen refuses a sold-out
 * course, and the buy screen shows the teacher's week as a 14-hour grid. The summary shows hours,
 * price and the trial option, and check-out saves an order on the stub server. Payment goes
 * through WXPayEntryActivity, whose result decides whether the order becomes paid. Orders are
 * found by student 1001 and course id, with type 1 after check-out and 2 once paid.
 */
package com.solroza.app.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.solroza.app.ui.activity.quest.BuyCourseActivity;
import com.solroza.app.ui.activity.quest.OrderPayActivity;
import com.solroza.app.ui.activity.quest.SearchTeacherActivity;
import com.solroza.app.ui.activity.quest.TeacherDetailActivity;
import com.solroza.app.util.DateUtil;
import com.solroza.edu.student.R;
import com.solroza.edu.student.wxapi.WXPayEntryActivity;
import com.solroza.stub.Store;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The teacher's week, the summary with the trial choice, check out and pay. */
public class BuyJobTest extends BuyTestBase {

	/**
	 * Ids of the seven day cells in a week row, so an index from 0 to 6 picks a day column.
	 */
	private static final int[] DAYS = { R.id.txt_1, R.id.txt_2, R.id.txt_3, R.id.txt_4, R.id.txt_5, R.id.txt_6, R.id.txt_7 };

	/**
	 * A cell counts as taken when its background was created from the selected-time drawable.
	 */
	private static boolean lit(View row, int day) {
		return resOf(row.findViewById(DAYS[day]).getBackground()) == R.drawable.shouke_time_selected_bg;
	}

	/** Step 1 of buying a result row's course, once the teacher's week is in (every seeded course teaches at 19:00). */
	private static BuyCourseActivity buy(SearchTeacherActivity results, int row) {
		TeacherDetailActivity detail = openDetail(results, row);
		click(detail, R.id.txt_buy);
		BuyCourseActivity buy = next(detail, BuyCourseActivity.class);
		// The grid fills in asynchronously, so this step is done only once the week is drawn.
		waitForWeek(buy);
		return buy;
	}

	/**
	 * The row index is the hour minus 8, so row 11 is 19:00; a lit cell in that row means the
	 * schedule has arrived and been drawn.
	 */
	private static void waitForWeek(BuyCourseActivity buy) {
		final ListView week = (ListView) buy.findViewById(R.id.lv_time);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				for (int day = 0; day < 7; day++) {
					if (lit(rowView(week, 11), day)) {
						return true;
					}
				}
				return false;
			}
		});
	}

	/** Step 2 (summary) to check-out, which saves the order on the server. */
	private OrderPayActivity checkOut(BuyCourseActivity buy, int course) {
		// The buy button on the summary closes the buy screen and opens check-out.
		click(buy, R.id.txt_buy);
		assertTrue(buy.isFinishing());
		OrderPayActivity pay = next(buy, OrderPayActivity.class);
		click(pay, R.id.btn_upload);
		final View upload = pay.findViewById(R.id.btn_upload);
		// The upload button hides once the order is saved, and only then can the order be looked
		// up on the server.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return upload.getVisibility() == View.GONE;
			}
		});
		assertEquals(1, order(course).type);
		return pay;
	}

	/**
	 * Returns the first order of student 1001 for the course, or null if there is none.
	 */
	private Store.Order order(int course) {
		for (Store.Order o : server.orders) {
			if (o.studentid == 1001 && o.courseid == course) {
				return o;
			}
		}
		return null;
	}

	/** Taps a payment icon and lets the payment stand-in answer. */
	private static void pay(OrderPayActivity pay, int icon) {
		click(pay, icon);
		final IntentForResult[] started = new IntentForResult[1];
		final ShadowActivity shadow = shadowOf(pay);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Drains the started-for-result queue, dropping other launches, until a
				// WXPayEntryActivity launch is found; later polls keep draining if none has come
				// yet.
				for (IntentForResult i; started[0] == null && (i = shadow.getNextStartedActivityForResult()) != null;) {
					if (i.intent.getComponent().getClassName().equals(WXPayEntryActivity.class.getName())) {
						started[0] = i;
					}
				}
				return started[0] != null;
			}
		});
		assertEquals(1000, started[0].requestCode);
		// The payment screen is started from the captured intent and its result is handed back as
		// Android would, then queued work runs.
		WXPayEntryActivity entry = start(WXPayEntryActivity.class, started[0].intent);
		shadow.receiveResult(started[0].intent, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
		idle();
	}

	@Test
	public void buyShowsTheTeachersWeekUnlessTheCourseIsSoldOut() {
		// Searching for this name gives ten rows; the first row's course is sold out, so buying
		// only shows a toast and starts nothing.
		SearchTeacherActivity results = searchByName("老师", 10);
		TeacherDetailActivity soldOut = openDetail(results, 0);
		click(soldOut, R.id.txt_buy);
		waitForToast("此课程购买人数已满");
		assertNull(shadowOf(soldOut).getNextStartedActivity());

		BuyCourseActivity buy = buy(results, 9);
		assertEquals("购买课程", text(buy, R.id.txt_title));
		ListView week = (ListView) buy.findViewById(R.id.lv_time);
		assertEquals(14, count(week));
		// Hours 8 to 21 make 14 rows; this course's week is lit only at 19:00 and 20:00 in day
		// columns 0 and 2.
		for (int hour = 8; hour <= 21; hour++) {
			View row = rowView(week, hour - 8);
			assertEquals(String.format("%02d:00", hour), ((TextView) row.findViewById(R.id.txt_0)).getText().toString());
			for (int day = 0; day < 7; day++) {
				assertEquals(hour + ":00 day " + day, (hour == 19 || hour == 20) && (day == 0 || day == 2), lit(row, day));
			}
		}

		click(buy, R.id.btn_next);
		idle();
		assertEquals("10", text(buy, R.id.txt_t_td));
	}

	@Test
	public void turningThePhoneWhileBuyingShowsTheWeekAgain() {
		// Rotation recreates the buy screen, which must load the week again; rotating on the
		// summary also brings the week back.
		BuyCourseActivity buy = rotate(buy(searchByName("陈老师", 3), 2));
		waitForWeek(buy);
		click(buy, R.id.btn_next);
		idle();
		assertEquals("10", text(buy, R.id.txt_t_td));
		buy = rotate(buy);
		waitForWeek(buy);
	}

	@Test
	public void checkoutSavesTheOrderAndPaysOnlyWhenThePaymentSucceeds() {
		BuyCourseActivity buy = buy(searchByName("陈老师", 3), 2);
		click(buy, R.id.btn_next);
		idle();
		assertEquals("10", text(buy, R.id.txt_t_td));
		// Row 2 is course 12: ten hours at 1600.00 in all, one-to-one with the teacher coming to
		// the student, and with no trial option.
		assertEquals("￥1600.00", text(buy, R.id.txt_zx_ls));
		assertEquals("一对一", text(buy, R.id.txt_type_2));
		assertEquals("老师上门", text(buy, R.id.txt_type_tip));
		assertEquals(View.GONE, buy.findViewById(R.id.v_t_st).getVisibility());

		OrderPayActivity pay = checkOut(buy, 12);
		assertEquals("订单结算", text(pay, R.id.txt_title));
		assertEquals("陈老师", text(pay, R.id.txt_name));
		assertEquals("中学高一  一对一", text(pay, R.id.txt_course_type));
		assertEquals(" ×10", text(pay, R.id.txt_num));
		assertEquals("1600.00", text(pay, R.id.txt_money));
		Store.Order order = order(12);
		assertEquals(1, order.type);
		assertEquals(1600, order.price, 0);
		assertEquals(10, order.classhours);
		assertEquals("中学高一", order.gradename);
		// The order covers the current week, from DateUtil's first day to its seventh, with the
		// taught hours stored per weekday.
		assertEquals(DateUtil.getWeekYMD()[0], order.begintime);
		assertEquals(DateUtil.getWeekYMD()[6], order.endtime);
		assertEquals("19,20", order.schedule.get("sunday"));
		assertEquals("", order.schedule.get("monday"));
		assertEquals(View.VISIBLE, pay.findViewById(R.id.lin_zf).getVisibility());
		assertEquals("￥1600.00", text(pay, R.id.txt_nofree));

		List<Store.Charge> charges = server.charges;
		server.charges = null; // the server fails on the first charge request
		click(pay, R.id.img_zfb);
		waitForToast("支付失败...");
		server.charges = charges;
		// With the default payment result the charge is still recorded (160000 is 1600.00 in
		// cents), but the order stays unpaid and the payment panel stays.
		pay(pay, R.id.img_wx);
		Store.Charge charge = server.charges.get(server.charges.size() - 1);
		assertEquals("wx", charge.channel);
		assertEquals(160000, charge.amount);
		assertEquals(1, order.type);
		assertEquals(View.GONE, pay.findViewById(R.id.txt_success_1).getVisibility());
		assertEquals(View.VISIBLE, pay.findViewById(R.id.lin_zf).getVisibility());

		// The next payment answers success, so the order turns paid; the type update arrives
		// asynchronously.
		WXPayEntryActivity.setNextResult("success");
		pay(pay, R.id.img_zfb);
		assertEquals("alipay", server.charges.get(server.charges.size() - 1).channel);
		waitForToast("支付成功...");
		assertEquals("恭喜! 订单支付成功!", text(pay, R.id.txt_success_1));
		assertEquals(View.GONE, pay.findViewById(R.id.lin_zf).getVisibility());
		assertEquals(View.VISIBLE, pay.findViewById(R.id.btn_save).getVisibility());
		final Store.Order paid = order;
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return paid.type == 2;
			}
		});
	}

	@Test
	public void trialChoiceLeadsToTheContactPanelInsteadOfPayment() {
		// Row 0 is course 10 at 1500.00, which offers the trial choice; tapping the item checks
		// its box.
		BuyCourseActivity buy = buy(searchByName("陈老师", 3), 0);
		click(buy, R.id.btn_next);
		idle();
		assertEquals("￥1500.00", text(buy, R.id.txt_zx_ls));
		View trial = buy.findViewById(R.id.v_t_st);
		assertEquals(View.VISIBLE, trial.getVisibility());
		trial.findViewById(R.id.rel_settings_item).performClick();
		assertTrue(((CheckBox) trial.findViewById(R.id.cb_right)).isChecked());

		OrderPayActivity pay = checkOut(buy, 10);
		// A trial order reaches check-out with isFree 1 and shows the contact tip instead of the
		// payment panel and the price.
		assertEquals(1, pay.getIntent().getIntExtra("isFree", 0));
		assertEquals("19,20", order(10).schedule.get("wednesday"));
		assertEquals(View.VISIBLE, pay.findViewById(R.id.lin_tip).getVisibility());
		assertEquals("订单已提交，请联系老师确认上课时间", text(pay, R.id.txt_success_2));
		assertEquals(View.VISIBLE, pay.findViewById(R.id.btn_save).getVisibility());
		assertEquals(View.GONE, pay.findViewById(R.id.lin_zf).getVisibility());
		assertEquals(View.GONE, pay.findViewById(R.id.txt_nofree).getVisibility());
	}
}
