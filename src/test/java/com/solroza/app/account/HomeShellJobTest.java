/*
 * Checks the Home shell after sign-in. Once the nickname and the IM user cache are filled, each of
 * the five bottom tabs shows its own fragment in frag_home and marks itself selected. Back leaves
 * only when pressed twice in quick succession. shown is also used by RegisterJobTest.
 */
package com.solroza.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.solroza.app.ui.activity.home.HomeActivity;
import com.solroza.app.ui.fragment.home.FragmentCourse;
import com.solroza.app.ui.fragment.home.FragmentFind;
import com.solroza.app.ui.fragment.home.FragmentHome;
import com.solroza.app.ui.fragment.home.FragmentMessage;
import com.solroza.app.ui.fragment.home.FragmentMine;
import com.solroza.edu.student.R;
import com.solroza.stub.Store;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIM;

/** The main shell: five tabs swap their fragments, back twice leaves. */
public class HomeShellJobTest extends AccountTestBase {

	/**
	 * Taps a tab's inner menu view, runs queued main-thread work so the fragment swap is applied,
	 * asserts the tab is selected and returns the fragment now in frag_home.
	 */
	static Fragment shown(HomeActivity home, int tab) {
		home.findViewById(tab).findViewById(R.id.lin_menu).performClick();
		idle(0);
		assertTrue(home.findViewById(tab).isSelected());
		return home.getSupportFragmentManager().findFragmentById(R.id.frag_home);
	}

	@Test
	public void tabsSwapFragmentsAndBackTwiceLeaves() {
		signIn("13800000000");
		final Store.Teacher teacher = server.teachers.get(0);
		HomeActivity home = start(HomeActivity.class, null);
		// Home loads the user's nickname and the teacher's IM user info asynchronously; both must
		// be in before the names are checked.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "小明".equals(app().getPreUtils().getString("my_nickname", ""))
						&& RongIM.getInstance().getUserInfoFromCache(teacher.mobile) != null;
			}
		});
		assertEquals("小明", RongIM.getInstance().getUserInfoFromCache("13800000000").getName());
		assertEquals(teacher.nickname, RongIM.getInstance().getUserInfoFromCache(teacher.mobile).getName());
		assertEquals(FragmentHome.class, home.getSupportFragmentManager().findFragmentById(R.id.frag_home).getClass());
		assertEquals(FragmentCourse.class, shown(home, R.id.menu_course).getClass());
		assertEquals(FragmentFind.class, shown(home, R.id.menu_find).getClass());
		assertEquals(FragmentMessage.class, shown(home, R.id.menu_msg).getClass());
		assertEquals(FragmentMine.class, shown(home, R.id.menu_user).getClass());
		// Selecting a tab deselects the one chosen before it.
		assertFalse(home.findViewById(R.id.menu_msg).isSelected());
		assertEquals(FragmentHome.class, shown(home, R.id.menu_home).getClass());

		home.onBackPressed();
		assertEquals("再按一次美因", ShadowToast.getTextOfLatestToast());
		// Letting time pass after the first press makes the next press count as a first press
		// again, so it only warns; the third press, right after it, leaves.
		idle(3);
		home.onBackPressed();
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}
}
