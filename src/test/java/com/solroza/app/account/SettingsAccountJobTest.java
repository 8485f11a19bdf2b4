/*
 * Runs the three account jobs under Settings for the signed-in user 1001: changing the phone
 * number with a code, changing the password, and logging out. Each job checks the stub server's
 * record, the stored prefs and what the screens then show. The logout test also checks that the
 * next launch opens Login.
 */
package com.solroza.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.solroza.app.ui.activity.home.WelcomeActivity;
import com.solroza.app.ui.activity.verify.ChangePhoneActivity;
import com.solroza.app.ui.activity.verify.LoginActivity;
import com.solroza.app.ui.activity.wd.set.SettingActivity;
import com.solroza.app.ui.activity.wd.set.UpdatePwdActivity;
import com.solroza.app.util.FileUtil;
import com.solroza.edu.student.R;

import org.junit.Test;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/** Change phone number, change password, log out (all from Settings). */
public class SettingsAccountJobTest extends AccountTestBase {

	/**
	 * Reads the value text inside the phone item of the Settings list.
	 */
	private String shownPhone(SettingActivity set) {
		return ((TextView) set.findViewById(R.id.v_set_phone).findViewById(R.id.txt_settings_value)).getText().toString();
	}

	@Test
	public void userChangesPhoneNumber() {
		signIn("13800000000");
		SettingActivity set = start(SettingActivity.class, null);
		assertEquals("13800000000", shownPhone(set));
		tapItem(set, R.id.v_set_phone);
		// Peeking leaves the request queued and keeps its intent, which is later used to hand the
		// result back to Settings.
		Intent request = shadowOf(set).peekNextStartedActivityForResult().intent;
		final ChangePhoneActivity change = next(set, ChangePhoneActivity.class);

		// Sending a code to the number already on file is refused.
		type(change, R.id.edit_phone, "13800000000");
		click(change, R.id.btn_send);
		waitForToast("输入新的手机号码");

		String code = sendCode(change, "13900000009", R.id.edit_phone_code);
		type(change, R.id.edit_phone_code, code);
		click(change, R.id.btn_finish);
		waitForToast("手机号码跟换成功");
		assertEquals("13900000009", server.studentById(1001).mobile);
		assertEquals("13900000009", app().getPreUtils().getString("mobile", ""));
		assertTrue(change.isFinishing());
		assertEquals(1001, shadowOf(change).getResultCode());

		// Robolectric does not deliver results between activities, so the test passes the change
		// screen's result code 1001 back to Settings, which then shows the new number.
		shadowOf(set).receiveResult(request, 1001, null);
		assertEquals("13900000009", shownPhone(set));
	}

	@Test
	public void userChangesPassword() {
		signIn("13800000000");
		SettingActivity set = start(SettingActivity.class, null);
		tapItem(set, R.id.v_set_mm);
		final UpdatePwdActivity upd = next(set, UpdatePwdActivity.class);

		// With only the old password filled in, a wrong one is reported first.
		type(upd, R.id.edit_pwd_old, "654321");
		click(upd, R.id.btn_finish);
		waitForToast("输入原密码不正确");
		type(upd, R.id.edit_pwd_old, "123456");
		type(upd, R.id.edit_pwd, "abc_123");
		type(upd, R.id.edit_pwd_sure, "abc_124");
		click(upd, R.id.btn_finish);
		waitForToast("输入新密码不一致");
		type(upd, R.id.edit_pwd_sure, "abc_123");
		click(upd, R.id.btn_finish);
		waitForToast("密码修改成功");
		assertEquals("abc_123", server.studentById(1001).pass);
		assertEquals("abc_123", app().getPreUtils().getString("passwd", ""));
		assertTrue(upd.isFinishing());
	}

	@Test
	public void userLogsOutAndNextStartOpensLogin() {
		signIn("13800000000");
		// A user info cache and a live IM connection are set up so that logout can be seen
		// clearing them.
		FileUtil.saveCacheFile(app(), "userinfo_cache", "{\"id\":1001}");
		RongIM.connect("13800000000:tok", null);
		idle(0);
		SettingActivity set = start(SettingActivity.class, null);
		assertEquals("13800000000", RongIMClient.getInstance().getCurrentUserId());

		click(set, R.id.btn_loginout);
		// In this dialog the negative button confirms logout.
		press(dialog("确定退出"), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(set.isFinishing());
		LoginActivity login = next(set, LoginActivity.class);
		assertNull(RongIMClient.getInstance().getCurrentUserId());
		assertEquals(2, app().getPreUtils().getInt("login_agian", 0));
		assertEquals("", app().getPreUtils().getString("token", ""));
		assertEquals(0, app().getPreUtils().getInt("userId", 0));
		assertNull(FileUtil.readCacheFile(app(), "userinfo_cache"));
		// Login opens with the kept mobile filled in and an empty password field.
		assertEquals("13800000000", ((TextView) login.findViewById(R.id.edit_name)).getText().toString());
		assertEquals("", ((TextView) login.findViewById(R.id.edit_pwd)).getText().toString());

		// After logout, a fresh launch goes to Login rather than Home.
		WelcomeActivity welcome = start(WelcomeActivity.class, null);
		idle(2);
		next(welcome, LoginActivity.class);
	}
}
