/*
 * Opens chats from two places, the contact button of a Course tab order and the consult button of
 * a teacher detail. It checks that both appear in the Message tab's conversation list, latest
 * first. Picking a contact then adds a third, which goes to the top. conversations reads the list
 * as the first child of frag_msg's first child, so it depends on that view nesting.
 */
package com.solroza.app.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solroza.app.entity.home.TeacherCourse;
import com.solroza.app.ui.activity.course.CourseDetailActivity;
import com.solroza.app.ui.activity.home.HomeActivity;
import com.solroza.app.ui.activity.quest.TeacherDetailActivity;
import com.solroza.edu.student.R;

import java.util.concurrent.Callable;

import org.junit.Test;

/** Conversations, contacts and private chat. */
public class MessageJobTest extends FindTestBase {

	@Test
	public void chatsStartedFromAnOrderATeacherAndTheContactsAreListed() {
		final HomeActivity home = signedInHome("13800000000");

		// an order on the Course tab: "contact the teacher"
		tab(home, R.id.menu_course);
		final ListView orders = (ListView) home.findViewById(R.id.lv_course);
		// The Course tab's orders load asynchronously, so the test waits for a row before tapping.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return orders.getCount() > 0;
			}
		});
		tapRow(orders, 0);
		CourseDetailActivity order = next(home, CourseDetailActivity.class);
		String orderTeacher = ((TextView) order.findViewById(R.id.txt_name)).getText().toString();
		click(order, R.id.btn_connect);

		// a teacher's detail, as the results list opens it
		TeacherCourse course = new TeacherCourse();
		course.setId(10);
		course.setTeacherid("4");
		course.setMobile("13900000004");
		course.setTeachername("陈老师");
		TeacherDetailActivity detail = start(TeacherDetailActivity.class, new Intent().putExtra("data", course));
		click(detail, R.id.txt_zx_ls);

		tab(home, R.id.menu_msg);
		ListView list = conversations(home);
		// Two conversations, the one started last listed first.
		assertEquals(2, list.getCount());
		assertEquals("陈老师", list.getAdapter().getItem(0));
		assertEquals(orderTeacher, list.getAdapter().getItem(1));

		click(home, R.id.btn_lxr);
		shadowOf(Looper.getMainLooper()).idle();
		final ListView contacts = (ListView) home.findViewById(R.id.lv_kb);
		// The contacts list is polled until all 4 entries are loaded; tapping one opens a chat,
		// and back on the conversation tab it heads a list of three.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return contacts.getCount() == 4;
			}
		});
		assertEquals("李老师", row(contacts, 1, R.id.txt_name));
		tapRow(contacts, 1);
		click(home, R.id.btn_huihua);
		list = conversations(home);
		assertEquals(3, list.getCount());
		assertEquals("李老师", list.getAdapter().getItem(0));
		assertEquals("陈老师", list.getAdapter().getItem(1));
	}

	/** The conversation list fragment's view in frag_msg. */
	private static ListView conversations(HomeActivity home) {
		// Idling lets the tab's fragment attach before its views are read.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup wrapper = (ViewGroup) ((ViewGroup) home.findViewById(R.id.frag_msg)).getChildAt(0);
		return (ListView) wrapper.getChildAt(0);
	}
}
