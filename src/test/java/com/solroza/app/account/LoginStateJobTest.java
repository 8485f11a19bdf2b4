/*
 * Covers how the app reacts to the IM connection's state. The launch helper starts ConnectService
 * by hand. A kick while Home is in front asks whether to reconnect, while a kick in the background
 * closes Home and is reported at the next launch. A disabled account is signed out when Home
 * opens. The login_agian pref and the app's isConenct flag are checked after each case.
 */
package com.solroza.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.solroza.app.ui.activity.home.HomeActivity;
import com.solroza.app.ui.activity.home.WelcomeActivity;
import com.solroza.app.ui.activity.verify.LoginActivity;
import com.solroza.app.ui.service.ConnectService;
import com.solroza.edu.student.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

/** The IM connection kept by ConnectService, disabled account and "logged in elsewhere"; with the launch's route to Home. */
public class LoginStateJobTest extends AccountTestBase {

	/** Launches the app: Welcome starts ConnectService (created here as Android would) and routes after 1 s. */
	private WelcomeActivity launch() {
		WelcomeActivity welcome = start(WelcomeActivity.class, null);
		// Robolectric records a started service without running it, so the test builds and starts
		// ConnectService from the captured intent.
		Intent service = shadowOf(welcome).getNextStartedService();
		assertEquals(ConnectService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(ConnectService.class, service).create().startCommand(0, 1);
		idle(2);
		return welcome;
	}

	private void waitConnectedAs(final String mobile) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Connected means the IM client reports this user and the app's own flag is set.
				return mobile.equals(RongIMClient.getInstance().getCurrentUserId()) && app().isConenct;
			}
		});
	}

	private static void kick() {
		RongIMClient.simulateConnectionStatus(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
	}

	@Test
	public void kickedUserInForegroundReconnectsOrQuits() {
		LoginActivity login = next(launch(), LoginActivity.class);
		type(login, R.id.edit_name, "13800000000");
		type(login, R.id.edit_pwd, "123456");
		click(login, R.id.btn_login);
		waitConnectedAs("13800000000");
		HomeActivity home = next(login, HomeActivity.class);

		kick();
		// A kick in the foreground shows the dialog, sets login_agian to 1 and clears the
		// connection flag.
		AlertDialog d = dialog("您的美因老师账号在其他设备登录，是否重新登录");
		assertEquals(1, app().getPreUtils().getInt("login_agian", 0));
		assertFalse(app().isConenct);
		// Confirming reconnects as the same user and keeps Home open.
		press(d, AlertDialog.BUTTON_POSITIVE);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return RongIMClient.getInstance().getCurrentConnectionStatus() == ConnectionStatus.CONNECTED;
			}
		});
		assertEquals("13800000000", RongIMClient.getInstance().getCurrentUserId());
		assertFalse(home.isFinishing());

		kick();
		press(dialog("您的美因老师账号在其他设备登录，是否重新登录"), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(home.isFinishing());
		assertFalse(app().isConenct);
		// Declining closes Home and moves login_agian to 2, the same value logout leaves.
		assertEquals(2, app().getPreUtils().getInt("login_agian", 0));
	}

	@Test
	public void kickedUserInBackgroundIsToldAtNextStart() {
		signIn("13800000000");
		Activity welcome = launch();
		Intent toHome = shadowOf(welcome).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, toHome).setup();
		waitConnectedAs("13800000000");

		// Pausing Home puts the app in the background, where a kick closes Home without asking.
		home.pause();
		kick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return home.get().isFinishing();
			}
		});
		assertFalse(app().isConenct);

		next(launch(), LoginActivity.class);
		// The next launch routes to Login and only then tells the user about the kick.
		dialog("您的美因艺苑账号已在在其他设备登录");
		assertEquals(2, app().getPreUtils().getInt("login_agian", 0));
	}

	@Test
	public void disabledAccountIsSignedOutAtHomeStart() {
		// This seeded account is the one the server reports as disabled.
		signIn("13800000002");
		HomeActivity home = next(launch(), HomeActivity.class);
		AlertDialog d = dialog("该账号已被管理员禁用，请联系管理员");
		// The dialog cannot be cancelled, so only its buttons dismiss it.
		assertFalse(shadowOf(d).isCancelable());
		press(d, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(home.isFinishing());
		// Signing out keeps the mobile but clears the stored password.
		assertEquals("13800000002", app().getPreUtils().getString("mobile", ""));
		assertEquals("", app().getPreUtils().getString("passwd", ""));
		assertEquals(2, app().getPreUtils().getInt("login_agian", 0));
		assertFalse(app().isConenct);

		next(launch(), LoginActivity.class);
	}
}
