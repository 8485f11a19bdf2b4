/*
 * Drives the order screens in Robolectric against the stub server from CourseScreens. It covers
 * the order list with its status tabs, the finished-orders screen, the order detail with lesson
 * comments, and paying an unpaid order. Each test reaches the list through openOrders, which goes
 * Home → Mine tab → first user menu row. Each then waits on row counts, load state or toasts
 * before asserting. The payment test sets server.hours and server.charges to null to make one
 * request fail, then puts the lists back so later steps see the seeded data.
 */
package com.solroza.app.course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.solroza.app.ui.activity.course.OrderDetailActivity;
import com.solroza.app.ui.activity.home.HomeActivity;
import com.solroza.app.ui.activity.wd.order.OrderFinishActivity;
import com.solroza.app.ui.activity.wd.order.OrderListActivity;
import com.solroza.edu.student.R;
import com.solroza.edu.student.wxapi.WXPayEntryActivity;
import com.solroza.stub.Store;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** My orders and the finished orders, order detail (comments, paying). */
public class OrderJobTest extends CourseScreens {

	@Test
	public void myOrdersByTabAndTheFinishedOrders() {
		// The new order joins the seeded ones, so the default tab shows three rows, with this one
		// first; its row shows the ×2 count and the 240 price asserted below.
		Store.Order unpaid = addOrder(2, 1, 240); // 王老师, 声乐 一对二
		OrderListActivity list = openOrders();
		ListView lv = (ListView) list.findViewById(R.id.lv_order);
		// The list fills asynchronously, so waitForRows blocks until the adapter holds three rows
		// before any row is read.
		waitForRows(lv, 3);
		View r = row(lv, 0);
		assertEquals("王老师", text(r, R.id.txt_name));
		assertEquals("订单号：" + unpaid.id, text(r, R.id.txt_order_no));
		assertEquals("声乐一对二   ×2", text(r, R.id.txt_course_type));
		assertEquals("购买", text(r, R.id.txt_tip));
		assertEquals("￥240.0", text(r, R.id.txt_price));
		// Each status shows differently: the unpaid order offers 立即付款, the second row hides its
		// status view entirely, and the third shows 进行中.
		assertEquals("立即付款", text(r, R.id.txt_status));
		assertEquals(View.GONE, row(lv, 1).findViewById(R.id.txt_status).getVisibility());
		assertEquals("进行中", text(row(lv, 2), R.id.txt_status));

		// Each tab reloads the list with a status filter: doing leaves only seeded order 2001,
		// waiting-pay only the new order, waiting-comment nothing.
		click(list, R.id.v_doing);
		waitForRows(lv, 1);
		assertEquals("订单号：2001", text(row(lv, 0), R.id.txt_order_no));
		click(list, R.id.v_waiting_pay);
		waitForRows(lv, 1);
		assertEquals("订单号：" + unpaid.id, text(row(lv, 0), R.id.txt_order_no));
		click(list, R.id.v_waiting_comment);
		// A result of zero rows can't be waited for by row count, so the test waits for the load
		// to end and then checks that the adapter is empty.
		waitLoaded();
		assertEquals(0, lv.getAdapter().getCount());

		// The title bar's right button opens the finished-orders screen, whose list holds only
		// order 2002.
		click(list, R.id.txt_right);
		OrderFinishActivity finished = next(list, OrderFinishActivity.class);
		assertEquals("已完成订单", finished.getTextView(R.id.txt_title).getText().toString());
		ListView flv = (ListView) finished.findViewById(R.id.lv_order);
		waitForRows(flv, 1);
		assertEquals("订单号：2002", text(row(flv, 0), R.id.txt_order_no));
	}

	@Test
	public void orderDetailShowsTheLessonsWithBothComments() {
		OrderListActivity list = openOrders();
		ListView lv = (ListView) list.findViewById(R.id.lv_order);
		waitForRows(lv, 2);
		// Without the extra order there are two rows, and row 1 is the order whose detail shows
		// 进行中.
		lv.performItemClick(row(lv, 1), 1, 1);
		OrderDetailActivity d = next(list, OrderDetailActivity.class);
		assertEquals("订单详情", d.getTextView(R.id.txt_title).getText().toString());
		assertEquals("进行中", d.getTextView(R.id.txt_status).getText().toString());
		ListView ks = (ListView) d.findViewById(R.id.lv_ks);
		waitForRows(ks, 3); // the pending lesson 3004 is left out

		View r = row(ks, 0);
		// A lesson title joins its index with the date and time range; row 0 carries both the
		// student's comment (label, text, time) and the teacher's reply.
		assertEquals("第1课时 2024-03-04 18:00-19:00", text(r, R.id.txt_title));
		assertEquals("已评论", text(r, R.id.txt_status));
		assertEquals("好评", text(r, R.id.txt_pl_label));
		assertEquals("老师讲得很好", text(r, R.id.txt_student_pl));
		// The expected time is built with SimpleDateFormat in the JVM's default time zone rather
		// than as a fixed string.
		assertEquals(new SimpleDateFormat("MM-dd HH:mm").format(1709550000000L), text(r, R.id.txt_pl_time));
		assertEquals("进步很快，继续保持", text(r, R.id.txt_teacher_pl));
		r = row(ks, 1);
		assertEquals("已上课", text(r, R.id.txt_status));
		// Row 1 has no student comment block but shows the teacher's 中评 label; row 2, a leave, has
		// no teacher block.
		assertEquals(View.GONE, r.findViewById(R.id.rel_student).getVisibility());
		assertEquals("中评", text(r, R.id.txt_teacher_label));
		r = row(ks, 2);
		assertEquals("请假", text(r, R.id.txt_status));
		assertEquals(View.GONE, r.findViewById(R.id.rel_teacher).getVisibility());
	}

	@Test
	public void payingAnUnpaidOrderFromMyOrders() {
		final Store.Order unpaid = addOrder(2, 1, 240);
		final OrderListActivity list = openOrders();
		final ListView lv = (ListView) list.findViewById(R.id.lv_order);
		click(list, R.id.v_waiting_pay);
		waitForRows(lv, 1);
		// Tapping an unpaid row starts the detail for a result; the test starts that detail itself
		// from the recorded intent and later hands its result back to the list.
		lv.performItemClick(row(lv, 0), 0, 0);
		ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(10001, opened.requestCode);
		List<Store.Hour> hours = server.hours;
		server.hours = null; // the server fails on the lessons
		OrderDetailActivity d = start(OrderDetailActivity.class, opened.intent);
		// With the lesson call failing, the detail still toasts the server error, reports 待支付 and
		// keeps the payment bar lin_zf visible.
		waitForToast("服务器未响应...");
		waitLoaded();
		server.hours = hours;
		assertEquals("待支付", d.getTextView(R.id.txt_status).getText().toString());
		assertEquals(View.VISIBLE, d.findViewById(R.id.lin_zf).getVisibility());

		List<Store.Charge> charges = server.charges;
		server.charges = null; // and on the first charge request
		click(d, R.id.img_zfb);
		// The failed charge request only toasts 支付失败; the order remains unpaid.
		waitForToast("支付失败...");
		server.charges = charges;
		click(d, R.id.img_zfb); // the payment is left unpaid
		// With no result set on WXPayEntryActivity, finishing the payment leaves the order at type
		// 1 and the payment bar shown.
		pay(d);
		waitLoaded();
		assertEquals(1, unpaid.type);
		assertEquals(View.VISIBLE, d.findViewById(R.id.lin_zf).getVisibility());

		// setNextResult("success") makes the next payment report success, which moves the order to
		// type 2.
		WXPayEntryActivity.setNextResult("success");
		click(d, R.id.img_zfb);
		pay(d);
		waitForToast("支付成功...");
		// The type changes after the success toast, asynchronously, so it is polled rather than
		// asserted at once.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return unpaid.type == 2;
			}
		});
		// The last charge amount is the 240 price multiplied by 100, and the last wallet entry
		// refers to this order.
		assertEquals(24000, server.charges.get(server.charges.size() - 1).amount);
		assertEquals(unpaid.id, server.wallet.get(server.wallet.size() - 1).orderid);
		assertEquals(View.GONE, d.findViewById(R.id.lin_zf).getVisibility());

		d.onBackPressed();
		// Robolectric doesn't deliver the finished detail's result on its own, so the test passes
		// its result code to the list, which then reloads the waiting-pay tab.
		shadowOf(list).receiveResult(opened.intent, shadowOf(d).getResultCode(), null);
		waitLoaded();
		assertEquals(0, lv.getAdapter().getCount()); // no longer waiting for payment
	}

	/** Home → Mine tab → 我的订单. */
	private OrderListActivity openOrders() {
		final HomeActivity home = home();
		tab(home, R.id.menu_user);
		// The Mine fragment's menu row exists only once the tab's fragment has inflated, so it is
		// polled before the click.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return home.findViewById(R.id.lin_user_menu_1) != null;
			}
		});
		click(home, R.id.lin_user_menu_1);
		OrderListActivity list = next(home, OrderListActivity.class);
		assertEquals("我的订单", list.getTextView(R.id.txt_title).getText().toString());
		return list;
	}
}
