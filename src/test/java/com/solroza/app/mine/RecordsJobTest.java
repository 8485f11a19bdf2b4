/*
 * Checks the record screens under the Mine tab: wallet, points, questions, credit ratings and
 * favourites. Each test opens Mine, taps an entry, waits until the screen's list reaches a known
 * row count from the server, then reads rows as their adapter draws them. The question test also
 * accepts an answer and checks the change both on screen and on the server. The credit test
 * switches tabs, including one where the server fails.
 */
package com.solroza.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.solroza.app.ui.activity.wd.CollectionActivity;
import com.solroza.app.ui.activity.wd.CreditActivity;
import com.solroza.app.ui.activity.wd.WalletActivity;
import com.solroza.app.ui.activity.wd.XuefenActivity;
import com.solroza.app.ui.activity.wd.quest.QuestDetailActivity;
import com.solroza.app.ui.activity.wd.quest.QuestListActivity;
import com.solroza.edu.student.R;
import com.solroza.stub.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Wallet, points, my questions, credit by rating, favourites. */
public class RecordsJobTest extends MineTestBase {

	@Test
	public void walletListsLessonPayments() {
		openMine("13800000000");
		click(home, R.id.lin_user_menu_2);
		WalletActivity w = next(home, WalletActivity.class);
		waitUntil(() -> rows(w, R.id.lv_xf) == 2);
		View r = row(w, R.id.lv_xf, 0);
		assertEquals("课时消费", text(r, R.id.txt_title));
		// A lesson payment shows as a signed amount together with its time, formatted to the
		// minute.
		assertEquals("-600", text(r, R.id.txt_status));
		assertEquals("2024-03-04 10:05", text(r, R.id.txt_tip));
	}

	@Test
	public void pointsShowTotalRecordsAndHelp() {
		openMine("13800000000");
		tapItem(home, R.id.v_user_xf);
		XuefenActivity x = next(home, XuefenActivity.class);
		// Waits until the total and all five records have loaded; only the first three rows are
		// compared, each by title and signed amount.
		waitUntil(() -> "120".equals(text(x, R.id.txt_xf)) && rows(x, R.id.lv_xf) == 5);
		String[][] want = {{"系统赠送", "+20"}, {"采纳答案鼓励", "-10"}, {"签到", "+5"}};
		for (int i = 0; i < want.length; i++) {
			View r = row(x, R.id.lv_xf, i);
			assertEquals(want[i][0], text(r, R.id.txt_title));
			assertEquals(want[i][1], text(r, R.id.txt_status));
		}

		// The header action opens a help dialog with a fixed title and message.
		click(x, R.id.img_action);
		ShadowAlertDialog help = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("积分的作用", help.getTitle());
		assertEquals("我的积分我做主", help.getMessage());
	}

	@Test
	public void questionListDetailAndChoosingAnAnswer() {
		openMine("13800000000");
		tapItem(home, R.id.v_user_tw);
		QuestListActivity list = next(home, QuestListActivity.class);
		waitUntil(() -> rows(list, R.id.lv_quest) == 2);
		View solved = row(list, R.id.lv_quest, 0);
		// Each row shows its answer count and its status text: row 0 is solved and row 1 is still
		// open.
		assertEquals("2个人回答", text(solved, R.id.txt_course_type));
		assertEquals("已解决", text(solved, R.id.txt_status));
		View open = row(list, R.id.lv_quest, 1);
		assertEquals("初一数学", text(open, R.id.txt_tw_course));
		assertEquals("方程 2x+3=11 怎么解？", text(open, R.id.txt_name));
		assertEquals("1个人回答", text(open, R.id.txt_course_type));
		assertEquals("解答中", text(open, R.id.txt_status));

		ListView lv = (ListView) list.findViewById(R.id.lv_quest);
		lv.performItemClick(open, 1, 1);
		QuestDetailActivity detail = next(list, QuestDetailActivity.class);
		View head = detail.findViewById(R.id.v_head);
		assertEquals("小明", text(head, R.id.txt_name));
		assertEquals("初一数学", text(head, R.id.txt_tw_course));
		// The detail head hides its solved marker while the question is open.
		assertEquals(View.GONE, head.findViewById(R.id.img_status).getVisibility());
		waitUntil(() -> rows(detail, R.id.lv_quest) == 1);
		View answer = row(detail, R.id.lv_quest, 0);
		assertEquals("陈老师", text(answer, R.id.txt_name));
		assertEquals("先移项得 2x=8，再两边除以2得 x=4", text(answer, R.id.txt_an_content));

		// Accepting the answer refreshes row 0 to show it as taken and removes its click listener,
		// so it cannot be accepted twice.
		answer.findViewById(R.id.img_action).performClick();
		waitForToast("选择成功...");
		answer = row(detail, R.id.lv_quest, 0);
		assertEquals("已采纳", text(answer, R.id.img_action));
		assertFalse(answer.findViewById(R.id.img_action).hasOnClickListeners());
		assertEquals(View.VISIBLE, head.findViewById(R.id.img_status).getVisibility());
		Store.Question q = server.question(5001);
		// The server marks the question "02", flags the answer as accepted, and the student's
		// credit is 100.
		assertEquals("02", q.status);
		assertEquals("1", q.answers.get(0).isaccept);
		assertEquals(100, server.studentById(1001).credit);
	}

	@Test
	public void creditListsTeachersRatingsByTab() {
		openMine("13800000000");
		tapItem(home, R.id.v_user_xy);
		CreditActivity c = next(home, CreditActivity.class);
		// The default tab lists three ratings, each with teacher, label, comment and purchase
		// date.
		waitUntil(() -> rows(c, R.id.lv_order) == 3);
		View r = row(c, R.id.lv_order, 0);
		assertEquals("王老师", text(r, R.id.txt_name));
		assertEquals("好评", text(r, R.id.txt_pl_label));
		assertEquals("进步很快，继续保持", text(r, R.id.txt_an_content));
		assertEquals("购买日期：2024-03-04 10:00", text(r, R.id.img_action));
		assertEquals("中评", text(row(c, R.id.lv_order, 1), R.id.txt_pl_label));

		// The v_waiting_comment tab reloads the list with one rating.
		click(c, R.id.v_waiting_comment);
		waitUntil(() -> rows(c, R.id.lv_order) == 1);
		r = row(c, R.id.lv_order, 0);
		assertEquals("张老师", text(r, R.id.txt_name));
		assertEquals("差评", text(r, R.id.txt_pl_label));
		assertEquals("上课迟到", text(r, R.id.txt_an_content));

		server.hours = null; // the server fails on the next tab
		click(c, R.id.v_doing);
		waitForToast("服务器未响应...");
		ListView lv = (ListView) c.findViewById(R.id.lv_order);
		// A touch and a short pause after the failed load must leave the list with no drawn rows.
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)); // a finger on the list
		pause(200);
		assertEquals(0, lv.getChildCount());
	}

	@Test
	public void favouritesListTeachersAndSubjects() {
		openMine("13800000000");
		tapItem(home, R.id.v_user_sc);
		CollectionActivity c = next(home, CollectionActivity.class);
		// Favourites list one teacher with their subject.
		waitUntil(() -> rows(c, R.id.lv_order) == 1);
		View r = row(c, R.id.lv_order, 0);
		assertEquals("李老师", text(r, R.id.txt_name));
		assertEquals("钢琴", text(r, R.id.txt_tip));
	}
}
