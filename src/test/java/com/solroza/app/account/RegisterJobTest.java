/*
 * Follows a new user from launch through registration: phone and code, then password and
 * confirmation, then the success screen and Home. The code is checked only when the password is
 * submitted, so a wrong code creates no student, and the send button counts down before it can be
 * used again. After success the test waits for the server record, the stored prefs and the IM
 * connection before checking Home's tabs.
 */
package com.solroza.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.solroza.app.ui.activity.home.HomeActivity;
import com.solroza.app.ui.activity.home.WelcomeActivity;
import com.solroza.app.ui.activity.verify.LoginActivity;
import com.solroza.app.ui.activity.verify.RegisterActivity;
import com.solroza.app.ui.activity.verify.RegisterPwdActivity;
import com.solroza.app.ui.activity.verify.RegisterSuccessActivity;
import com.solroza.app.ui.fragment.home.FragmentCourse;
import com.solroza.app.ui.fragment.home.FragmentFind;
import com.solroza.app.ui.fragment.home.FragmentHome;
import com.solroza.app.ui.fragment.home.FragmentMessage;
import com.solroza.app.ui.fragment.home.FragmentMine;
import com.solroza.app.util.FileUtil;
import com.solroza.edu.student.R;
import com.solroza.stub.Store;

import java.util.concurrent.Callable;

import org.junit.Test;

import io.rong.imlib.RongIMClient;

/** The app's start for a new user, register: phone and code, password, success then Home and its five tabs. */
public class RegisterJobTest extends AccountTestBase {

	@Test
	public void newUserRegistersAndLandsOnHome() {
		WelcomeActivity welcome = start(WelcomeActivity.class, null);
		idle(5);
		LoginActivity login = next(welcome, LoginActivity.class);
		click(login, R.id.btn_register);
		RegisterActivity reg = next(login, RegisterActivity.class);

		click(reg, R.id.btn_send);
		waitForToast("手机号码不能为空");

		// The returned code is typed back later, after a wrong one has been tried.
		String code = sendCode(reg, "13900000009", R.id.edit_phone_code);
		// One second after sending, the button reads 59 seconds left; after 60 more it shows its
		// first text again and is enabled.
		idle(1);
		Button send = (Button) reg.findViewById(R.id.btn_send);
		assertEquals("重新发送验证码(59)", send.getText().toString());
		idle(60);
		assertEquals("发送验证码", send.getText().toString());
		assertTrue(send.isEnabled());
		// An empty code is caught on this screen, before the password step.
		click(reg, R.id.btn_finish);
		waitForToast("验证码不能为空");
		type(reg, R.id.edit_phone_code, "abc");
		click(reg, R.id.btn_finish);
		RegisterPwdActivity wrong = next(reg, RegisterPwdActivity.class);
		type(wrong, R.id.edit_pwd, "abc_123");
		type(wrong, R.id.edit_pwd_sure, "abc_123");
		click(wrong, R.id.btn_finish);
		waitForToast("验证码错误");
		// No student exists on the server after the rejected code.
		assertNull(server.student("13900000009"));
		click(wrong, R.id.img_back);
		type(reg, R.id.edit_phone_code, code);
		click(reg, R.id.btn_finish);
		RegisterPwdActivity pwd = next(reg, RegisterPwdActivity.class);

		type(pwd, R.id.edit_pwd, "abc_123");
		// The format check runs before the match check: "abc" fails the format, while "abc_124"
		// passes it and then fails the match.
		type(pwd, R.id.edit_pwd_sure, "abc");
		click(pwd, R.id.btn_finish);
		waitForToast("密码必须为6-16字母，数字，下划线");
		type(pwd, R.id.edit_pwd_sure, "abc_124");
		click(pwd, R.id.btn_finish);
		waitForToast("两次输入密码不一致");
		type(pwd, R.id.edit_pwd_sure, "abc_123");
		click(pwd, R.id.btn_finish);
		// Registration returns asynchronously; both the server record and the saved password must
		// be in.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.student("13900000009") != null && app().getPreUtils().getString("passwd", "").length() > 0;
			}
		});
		final Store.Student u = server.student("13900000009");
		assertEquals("abc_123", u.pass);
		assertEquals("abc_123", app().getPreUtils().getString("passwd", ""));
		assertTrue(pwd.isFinishing());

		RegisterSuccessActivity ok = next(pwd, RegisterSuccessActivity.class);
		click(ok, R.id.btn_finish);
		// Leaving the success screen connects to IM as the new user's mobile before Home is
		// checked.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return u.mobile.equals(RongIMClient.getInstance().getCurrentUserId());
			}
		});
		HomeActivity home = next(ok, HomeActivity.class);
		assertEquals(u.id, app().getPreUtils().getInt("userId", 0));
		assertEquals(u.token, app().getPreUtils().getString("token", ""));
		assertEquals(u.id, app().getUserInfo().getId());
		// The cached user info includes the token too.
		assertTrue(FileUtil.readCacheFile(ok, "userinfo_cache").contains(u.token));
		assertEquals(FragmentHome.class, home.getSupportFragmentManager().findFragmentById(R.id.frag_home).getClass());
		// Reuses HomeShellJobTest.shown to tap each tab and check its fragment.
		assertEquals(FragmentCourse.class, HomeShellJobTest.shown(home, R.id.menu_course).getClass());
		assertEquals(FragmentFind.class, HomeShellJobTest.shown(home, R.id.menu_find).getClass());
		assertEquals(FragmentMessage.class, HomeShellJobTest.shown(home, R.id.menu_msg).getClass());
		assertEquals(FragmentMine.class, HomeShellJobTest.shown(home, R.id.menu_user).getClass());
	}
}
