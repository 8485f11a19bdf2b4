/*
 * Walks a first launch from Welcome to Login and through the login checks in the order the app
 * applies them: empty phone, password format, then the server's wrong-password answer. A valid
 * login then reaches Home and stores the user's prefs.
 */
package com.solroza.app.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solroza.app.AppTestBase;
import com.solroza.app.ui.activity.home.HomeActivity;
import com.solroza.app.ui.activity.home.WelcomeActivity;
import com.solroza.app.ui.activity.verify.LoginActivity;
import com.solroza.edu.student.R;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;

/** Launch and route, log in. */
public class LoginJobTest extends AppTestBase {

	@Test
	public void newUserIsRoutedToLoginAndLogsIn() {
		WelcomeActivity welcome = start(WelcomeActivity.class, null);
		// Welcome routes after a delay, so the main looper is run five seconds ahead.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		LoginActivity login = next(welcome, LoginActivity.class);

		click(login, R.id.btn_login);
		waitForToast("手机号码不能为空");

		type(login, R.id.edit_name, "13800000000");
		type(login, R.id.edit_pwd, "12345");
		click(login, R.id.btn_login);
		waitForToast("密码必须为6-16字母，数字，下划线");

		type(login, R.id.edit_pwd, "654321");
		click(login, R.id.btn_login);
		waitForToast("手机号或密码错误");

		type(login, R.id.edit_pwd, "123456");
		click(login, R.id.btn_login);
		// Login is asynchronous; the stored user id shows the response has been handled.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return app().getPreUtils().getInt("userId", 0) == 1001;
			}
		});
		next(login, HomeActivity.class);
		assertEquals("13800000000", app().getPreUtils().getString("mobile", ""));
		// The stub server's token for a mobile is the mobile followed by ":tok".
		assertEquals("13800000000:tok", app().getPreUtils().getString("token", ""));
	}
}
