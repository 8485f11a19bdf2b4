/*
 * Checks the settings screens under the Mine tab: clearing the cache, calling customer service,
 * sending feedback, the about and agreement pages, and the update check. openSettings opens Mine
 * and taps into SettingActivity, and value reads the right-hand value of a settings row. offers
 * counts the update dialogs shown during the test, so the update test can show which checks
 * offered a new version. The @After hook clears the update listener after each test.
 */
package com.solroza.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.solroza.app.constant.ConstValue;
import com.solroza.app.ui.activity.wd.set.AboutActivity;
import com.solroza.app.ui.activity.wd.set.OptionActivity;
import com.solroza.app.ui.activity.wd.set.ServiceAdActivity;
import com.solroza.app.ui.activity.wd.set.SettingActivity;
import com.solroza.edu.student.R;
import com.solroza.stub.Store;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Clear cache, customer service, feedback, about and agreement, update check. */
public class SettingsJobTest extends MineTestBase {

	@After
	public void forgetUpdateListener() {
		// Settings leaves its Umeng listener set for the process; later tests start Home afresh
		UmengUpdateAgent.setUpdateListener(null);
	}

	private SettingActivity openSettings() {
		openMine("13800000000");
		tapItem(home, R.id.v_user_sz);
		return next(home, SettingActivity.class);
	}

	/**
	 * Reads the txt_settings_value text inside a settings row.
	 */
	private static String value(SettingActivity s, int id) {
		return text(s.findViewById(id), R.id.txt_settings_value);
	}

	@Test
	public void clearCacheDeletesTheAppFolder() throws Exception {
		File dir = new File(ConstValue.CACHE_IMAGE_PATH);
		dir.mkdirs();
		// 3 × 512 × 1024 = 1,572,864 bytes, exactly 1.5 × 1024 × 1024, which the row shows as
		// "1.50MB".
		Files.write(new File(dir, "a.jpg").toPath(), new byte[3 * 512 * 1024]);
		SettingActivity s = openSettings();
		assertEquals("1.50MB", value(s, R.id.v_set_clear));

		tapItem(s, R.id.v_set_clear);
		waitForToast("缓存清理成功");
		// Clearing removes the whole common cache folder, not only the image folder written above.
		assertFalse(new File(ConstValue.COMMON_CACHE_PATH).exists());
		assertEquals("0.00 MB", value(s, R.id.v_set_clear));
	}

	@Test
	public void customerServiceIsCalled() {
		SettingActivity s = openSettings();
		assertEquals("400-000-0000", value(s, R.id.v_set_kf));
		tapItem(s, R.id.v_set_kf);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("拨打客服电话：400-000-0000", shadowOf(d).getMessage());
		// On this dialog the positive button is labelled cancel, and tapping it starts nothing.
		assertEquals("取消", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // the user decides not to call
		// Runs the main looper's pending tasks so the dismissal, or any activity start, has
		// happened before the checks.
		pause(0);
		assertFalse(d.isShowing());
		assertNull(shadowOf(s).getNextStartedActivity());

		tapItem(s, R.id.v_set_kf);
		d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		pause(0);
		Intent call = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call URI carries the number with its dashes removed.
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void feedbackIsSentToTheServer() {
		SettingActivity s = openSettings();
		tapItem(s, R.id.v_set_fk);
		OptionActivity o = next(s, OptionActivity.class);
		click(o, R.id.btn_finish);
		// An empty submission only shows the prompt; the text is sent after it is typed, and the
		// screen then finishes.
		waitForToast("意见不能为空...");
		type(o, R.id.edit_option, "希望多开晚上的课");
		click(o, R.id.btn_finish);
		waitForToast("意见反馈成功...");
		assertTrue(o.isFinishing());
		Store.Advice a = server.advice.get(0);
		assertEquals(1001, a.studentid);
		assertEquals("希望多开晚上的课", a.content);
	}

	@Test
	public void aboutAndServiceAgreementAreShown() throws Exception {
		SettingActivity s = openSettings();
		tapItem(s, R.id.v_set_about);
		AboutActivity about = next(s, AboutActivity.class);
		assertEquals("学生端是一款在线找老师、约课和学习的辅导应用。\n版本 1.0", text(about, R.id.txt_info));

		tapItem(s, R.id.v_set_service);
		ServiceAdActivity ad = next(s, ServiceAdActivity.class);
		// The agreement page loads a bundled asset, and the asset must not be empty.
		assertEquals("file:///android_asset/service_ad.html", shadowOf((WebView) ad.findViewById(R.id.webView1)).getLastLoadedUrl());
		assertTrue(ad.getAssets().open("service_ad.html").available() > 0);
	}

	@Test
	public void updateIsOfferedAtStartAndCheckedFromSettings() {
		SettingActivity s = openSettings();
		// One update dialog has been shown by the time Settings is open, before any tap; each
		// check that finds a newer version adds another.
		waitUntil(() -> offers() == 1);
		assertEquals("1.0", value(s, R.id.v_set_update));
		tapItem(s, R.id.v_set_update);
		waitUntil(() -> offers() == 2);

		// When the server version equals the app's "1.0", the check reports the app is current
		// instead of offering.
		server.version.version = "1.0";
		tapItem(s, R.id.v_set_update);
		waitForToast("当前已是最新版本");

		// With no version on the server the check times out, and no third offer appears.
		server.version = null;
		tapItem(s, R.id.v_set_update);
		waitForToast("更新请求超时，请稍微再试");
		assertEquals(2, offers());
	}

	/** Update dialogs shown so far. */
	private static int offers() {
		// Counts every AlertDialog shown so far whose title is exactly the new-version title for
		// 1.1; String.valueOf turns a missing title into "null", so an untitled dialog never
		// matches.
		int n = 0;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && "发现新版本 1.1".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
				n++;
			}
		}
		return n;
	}
}
