/*
 * Drives the study-record screens end to end and checks both the app's views and the backend
 * stub's stored data. The first test goes through the full path. Adding a result is refused while
 * no grade is set. The grade, school and description are then saved on the student page, and the
 * test checks that they reach the server, the record screen and the userinfo_cache file. Finally
 * it adds an exam result, where each missing field is refused by its own toast in turn, and reads
 * the new row in the results list. The second test deletes the cache file first and checks that
 * saving the school still reaches the server. Both tests expect the student behind mobile
 * 13800000001 to be id 1002 in the server store.
 */
package com.solroza.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.solroza.app.ui.activity.wd.xj.KaoshiCjActivity;
import com.solroza.app.ui.activity.wd.xj.XuejiActivity;
import com.solroza.app.ui.activity.wd.xj.XuejiAddActivity;
import com.solroza.app.ui.activity.wd.xj.XuejiStudentActivity;
import com.solroza.app.ui.fragment.dialog.PickYearDateDialog;
import com.solroza.app.ui.view.wheel.WheelView;
import com.solroza.app.util.FileUtil;
import com.solroza.edu.student.R;
import com.solroza.stub.Store;

import java.io.File;

import org.junit.Test;

/** Study record, student situation, add an exam result, exam results. */
public class StudyJobTest extends MineTestBase {

	@Test
	public void gradeIsSetThenExamResultAddedAndListed() {
		openMine("13800000001");
		tapItem(home, R.id.v_user_xj);
		XuejiActivity xj = next(home, XuejiActivity.class);
		assertEquals("小红", text(xj, R.id.txt_name));
		assertEquals("30", text(xj, R.id.txt_xy_num));
		assertEquals("1", text(xj, R.id.txt_km_num));
		click(xj, R.id.txt_right);
		waitForToast("你为选择年级，不能添加成绩");
		// With no grade chosen, tapping add must only show the toast and must not start any
		// activity.
		assertNull(shadowOf(xj).getNextStartedActivity());

		// student situation: grade, school and description
		click(xj, R.id.img_status);
		XuejiStudentActivity st = next(xj, XuejiStudentActivity.class);
		tapItem(st, R.id.v_set_grade);
		View grade = dialog(st, "PickGradeDialog");
		((WheelView) grade.findViewById(R.id.wheel_grade)).setCurrentItem(7);
		tap(grade, R.id.btn_sure);
		assertEquals("初二", text(st.findViewById(R.id.v_set_grade), R.id.txt_settings_value));
		type(st.findViewById(R.id.v_set_school), R.id.edit_right, "南京二中");
		type(st, R.id.edit_desc, "爱弹钢琴");
		click(st, R.id.btn_save);
		waitForToast("个人信息修改成功...");
		Store.Student u = server.studentById(1002);
		// The three fields are joined into one string, so a single failed assertion shows all of
		// them at once.
		assertEquals("初二 南京二中 爱弹钢琴", u.gradename + " " + u.schoolname + " " + u.studeninfo);
		returnResult(xj, st);
		// The expected text puts the school before the grade, with three spaces between them,
		// which is the reverse of the order in which they were entered.
		assertEquals("南京二中   初二", text(xj, R.id.txt_school));
		assertEquals("爱弹钢琴", text(xj, R.id.txt_content));
		// A raw substring check on the cached JSON confirms that the new grade was also written to
		// the local userinfo_cache file, not only to the server.
		assertTrue(FileUtil.readCacheFile(xj, "userinfo_cache").contains("\"gradename\":\"初二\""));

		// an exam result: subject, date and rank, each checked in turn
		click(xj, R.id.txt_right);
		XuejiAddActivity add = next(xj, XuejiAddActivity.class);
		// The add screen takes its grade from the value saved above, so this step depends on the
		// grade having been set earlier in the test.
		assertEquals("初二", text(add, R.id.txt_grade));
		click(add, R.id.btn_save);
		// With nothing chosen, the subject is the first field reported; the date and the rank are
		// checked in later saves.
		waitForToast("您未选择考试科目...");
		click(add, R.id.txt_course);
		GridView subjects = (GridView) dialog(add, "CourseSelectDialog").findViewById(R.id.gv_course);
		// The subject grid fills in asynchronously, so the test waits for all 6 cells before
		// building the view for position 1.
		waitUntil(() -> subjects.getAdapter().getCount() == 6);
		// The score assertion below expects this pick to be stored as subject id 2.
		tap(subjects.getAdapter().getView(1, null, subjects), R.id.img_course_1);
		assertEquals("钢琴", text(add, R.id.txt_course));

		click(add, R.id.btn_save);
		waitForToast("您未选择考试日期...");
		click(add, R.id.txt_date);
		View dates = dialog(add, "PickYearDateDialog");
		((WheelView) dates.findViewById(R.id.wheel_month)).setCurrentItem(0);
		((WheelView) dates.findViewById(R.id.wheel_day)).setCurrentItem(14);
		// The year is read back from the dialog, so the expected date does not depend on the
		// current year. Month item 0 and day item 14 give January 15, which is written unpadded as
		// "<year>-1-15".
		String date = ((PickYearDateDialog) add.getSupportFragmentManager().findFragmentByTag("PickYearDateDialog")).getYear() + "-1-15";
		tap(dates, R.id.btn_sure);
		assertEquals(date, text(add, R.id.txt_date));

		click(add, R.id.btn_save);
		waitForToast("您未填写考试排名...");
		type(add, R.id.edit_pm, "3");
		click(add, R.id.btn_save);
		waitForToast("成绩保存成功...");
		// The newest score is taken as the last entry in the store's score list.
		Store.Score sc = server.scores.get(server.scores.size() - 1);
		assertEquals("1002 2 " + date + " 3", sc.studentid + " " + sc.subjectid + " " + sc.time + " " + sc.rank);

		// the exam results list
		KaoshiCjActivity cj = next(add, KaoshiCjActivity.class);
		waitUntil(() -> rows(cj, R.id.lv_xj) == 1);
		View r = row(cj, R.id.lv_xj, 0);
		assertEquals(date, text(r, R.id.txt_ks_date));
		assertEquals("钢琴", text(r, R.id.txt_title));
		assertEquals("3", text(r, R.id.txt_pm));
		// The stub marks a subject's first score as type 1 because there is no earlier rank to
		// compare with. This test expects that case to show the wd_cj_up icon.
		assertEquals(R.drawable.wd_cj_up, shadowOf(((ImageView) r.findViewById(R.id.img_status)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void studyRecordWithoutCachedUserInfo() {
		openMine("13800000001");
		// The cache file is removed before the record screen opens, to cover a screen that starts
		// with no cached user info.
		new File(home.getFilesDir(), "userinfo_cache").delete();
		tapItem(home, R.id.v_user_xj);
		XuejiActivity xj = next(home, XuejiActivity.class);
		click(xj, R.id.txt_right);
		waitForToast("你为选择年级，不能添加成绩");

		click(xj, R.id.img_status);
		XuejiStudentActivity st = next(xj, XuejiStudentActivity.class);
		type(st.findViewById(R.id.v_set_school), R.id.edit_right, "南京二中");
		click(st, R.id.btn_save);
		waitForToast("个人信息修改成功...");
		// Only the school is checked, because no grade or description is set in this test.
		assertEquals("南京二中", server.studentById(1002).schoolname);
	}

	/** The view of a dialog the screen shows, by its tag. */
	private static View dialog(FragmentActivity a, String tag) {
		// A dialog shown through the fragment manager is attached after the call that shows it,
		// and its view stays null until it is created. So the wait needs both the fragment and its
		// view before the cast to DialogFragment.
		waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null
				&& a.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
		return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getView();
	}
}
