/*
 * Drives the forgotten-password flow against the stub server. A wrong code is rejected only when
 * the new password is submitted. The right code then goes through the password checks, and success
 * closes the new-password, forgot and login screens. A fresh Login accepts the new password, and
 * the server's stored password is read before and after to show that only the right code changes
 * it.
 */
package com.solroza.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solroza.app.ui.activity.home.HomeActivity;
import com.solroza.app.ui.activity.verify.ForgetPwdActivity;
import com.solroza.app.ui.activity.verify.LoginActivity;
import com.solroza.app.ui.activity.verify.NewPwdActivity;
import com.solroza.edu.student.R;

import java.util.concurrent.Callable;

import org.junit.Test;

/** Forgotten password: code, new password, back to Login, log in with it. */
public class ForgetPwdJobTest extends AccountTestBase {

	@Test
	public void userResetsPasswordAndLogsInWithIt() {
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.txt_pwd_f);
		ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);

		String code = sendCode(forget, "13800000000", R.id.edit_pwd_code);
		type(forget, R.id.edit_pwd_code, "abc");
		click(forget, R.id.btn_finish);
		// A wrong code still opens the new-password screen; the code is checked only when the
		// password is submitted.
		NewPwdActivity wrong = next(forget, NewPwdActivity.class);
		type(wrong, R.id.edit_pwd, "new_pass1");
		type(wrong, R.id.edit_pwd_sure, "new_pass1");
		click(wrong, R.id.btn_finish);
		waitForToast("验证码错误");
		// The rejected attempt leaves the seeded password on the server.
		assertEquals("123456", server.student("13800000000").pass);
		wrong.onBackPressed();
		type(forget, R.id.edit_pwd_code, code);
		click(forget, R.id.btn_finish);
		final NewPwdActivity pwd = next(forget, NewPwdActivity.class);

		click(pwd, R.id.btn_finish);
		waitForToast("手机号码不能为空");
		type(pwd, R.id.edit_pwd, "new_pass1");
		type(pwd, R.id.edit_pwd_sure, "new_pass2");
		click(pwd, R.id.btn_finish);
		waitForToast("两次输入密码不一致");
		type(pwd, R.id.edit_pwd_sure, "new_pass1");
		click(pwd, R.id.btn_finish);
		// The reset request returns asynchronously, so the test waits for the screen to finish
		// before reading the server.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return pwd.isFinishing();
			}
		});
		assertEquals("new_pass1", server.student("13800000000").pass);
		// Success closes the whole chain, not just the last screen.
		assertTrue(forget.isFinishing() && login.isFinishing());

		LoginActivity again = next(pwd, LoginActivity.class);
		type(again, R.id.edit_name, "13800000000");
		type(again, R.id.edit_pwd, "new_pass1");
		click(again, R.id.btn_login);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// 1001 is the stub server's id for 13800000000; the pref is written once the login
				// request returns.
				return app().getPreUtils().getInt("userId", 0) == 1001;
			}
		});
		next(again, HomeActivity.class);
		assertEquals("new_pass1", app().getPreUtils().getString("passwd", ""));
	}
}
