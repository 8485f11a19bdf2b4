/*
 * Robolectric tests for the Find tab entries, each started from a signed-in HomeActivity. They
 * cover the daily sign-in and its points screen, asking a question with subject, reward and photo,
 * the invite share sheet, scanning a QR code from a fed camera frame, and showing a QR code that
 * ZXing decodes back. The stub server's lists (signs, questions, files) show what reached the
 * server. Three helpers support them: frame builds NV21 camera frames from a bitmap, dialog waits
 * for a DialogFragment by tag, and jpeg writes a small image file to pick.
 */
package com.solroza.app.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.solroza.app.ui.activity.home.HomeActivity;
import com.solroza.app.ui.activity.quest.QuestActivity;
import com.solroza.app.ui.activity.wd.QianDaoActivity;
import com.solroza.app.ui.activity.zxing.GenerateQRcodeActivity;
import com.solroza.app.ui.activity.zxing.MipcaActivityCapture;
import com.solroza.app.ui.zxing.encoding.EncodingHandler;
import com.solroza.app.util.DateUtil;
import com.solroza.edu.student.R;
import com.solroza.stub.StubServer;
import com.solroza.stub.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-in, ask a question, invite, scan a QR code, show a QR code. */
public class FindTabJobTest extends FindTestBase {

	@Test
	public void signsInOnceADayAndShowsThePoints() {
		final HomeActivity home = signedInHome("13800000000");
		tab(home, R.id.menu_find);
		// On success the tap both toasts and opens QianDaoActivity, so the test waits for a
		// started activity before reading the toast.
		tapItem(home, R.id.v_find_qd);
		waitUntil(started(home));
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
		final QianDaoActivity points = next(home, QianDaoActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The total loads after the screen opens, so 125分 is polled.
				return "125分".equals(((TextView) points.findViewById(R.id.txt_xf_all)).getText().toString());
			}
		});
		click(points, R.id.btn_ok);
		assertTrue(points.isFinishing());
		assertEquals("今日已签到", itemName(home, R.id.v_find_qd));
		// The saved sign-in time under "sing_time" is today's first second; the new HomeActivity
		// below reads the item as already signed.
		assertEquals(DateUtil.getTodayFirstSecond(), app().getPreUtils().getLong("sing_time", 0));
		int signs = server.signs.size();

		// A second tap on the same day only toasts: the server's sign list and the student's 125
		// credit stay unchanged.
		tapItem(home, R.id.v_find_qd);
		waitForToast("今日已签到");
		assertEquals(signs, server.signs.size());
		assertEquals(125, server.studentById(1001).credit);

		// the next time Find opens, the item is marked and does nothing
		HomeActivity again = signedInHome("13800000000");
		tab(again, R.id.menu_find);
		assertEquals("今日已签到", itemName(again, R.id.v_find_qd));
		ShadowToast.reset();
		tapItem(again, R.id.v_find_qd);
		// Idling the main looper for a second gives any toast or request time to appear; none
		// must.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void signInWithoutTheServerClosesTheLoadingDialog() throws Exception {
		HomeActivity home = signedInHome("13800000000");
		tab(home, R.id.menu_find);
		// With the stub server stopped the sign-in request fails; finally restarts it even if the
		// wait times out, so later tests still have a server.
		StubServer.stop();
		try {
			tapItem(home, R.id.v_find_qd);
			waitForToast("服务器未响应...");
		} finally {
			StubServer.start();
		}
		// The loading dialog shown for the request must be dismissed after the failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void turningThePhoneWithTheQuestionsDialogsOpen() throws Exception {
		HomeActivity home = signedInHome("13800000000");
		tab(home, R.id.menu_find);
		tapItem(home, R.id.v_find_tw);
		QuestActivity quest = next(home, QuestActivity.class);
		click(quest, R.id.btn_xzkm);
		dialog(quest, "CourseSelectDialog");
		// rotate recreates the activity; dialog then finds the tag in the new activity's fragment
		// manager, showing the fragment survived and its buttons still work.
		quest = rotate(quest);
		dialog(quest, "CourseSelectDialog").findViewById(R.id.btn_cancel).performClick();

		click(quest, R.id.img_add);
		dialog(quest, "PickPhotoDialog").findViewById(R.id.btn_gallery).performClick();
		Intent pick = shadowOf(quest).getNextStartedActivityForResult().intent;
		// receiveResult delivers the pick as if the gallery had returned this file's URI.
		shadowOf(quest).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(new File(quest.getCacheDir(), "gallery.jpg")))));
		click(quest, R.id.img_quest);
		dialog(quest, "ShowImageDialog");
		quest = rotate(quest);
		dialog(quest, "ShowImageDialog").findViewById(R.id.img_head).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Tapping the image in the restored preview dismisses it, so after idling no fragment with
		// that tag remains.
		assertNull(quest.getSupportFragmentManager().findFragmentByTag("ShowImageDialog"));
	}

	@Test
	public void asksAQuestionWithSubjectGradeRewardAndPhoto() throws Exception {
		HomeActivity home = signedInHome("13800000000");
		tab(home, R.id.menu_find);
		tapItem(home, R.id.v_find_tw);
		final QuestActivity quest = next(home, QuestActivity.class);
		click(quest, R.id.btn_finish);
		// With empty text, finish only toasts and sends nothing.
		waitForToast("请输入提问内容...");

		click(quest, R.id.btn_xzkm);
		View subjects = dialog(quest, "CourseSelectDialog");
		GridView gv = (GridView) subjects.findViewById(R.id.gv_course);
		// The first subject cell's button, then the first grade button, set the label 初级声乐, which
		// is sent as subject 1 and grade 初级.
		gv.getAdapter().getView(0, null, gv).findViewById(R.id.img_course_1).performClick();
		subjects.findViewById(R.id.btn_t_1).performClick();
		assertEquals("初级声乐", ((TextView) quest.findViewById(R.id.txt_subject)).getText().toString());
		// img_40 picks the reward that arrives as score 40.
		click(quest, R.id.img_40);

		// a photo from the gallery, previewed and deleted
		File gallery = jpeg(new File(quest.getCacheDir(), "gallery.jpg"));
		click(quest, R.id.img_add);
		dialog(quest, "PickPhotoDialog").findViewById(R.id.btn_gallery).performClick();
		Intent pick = shadowOf(quest).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		shadowOf(quest).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gallery)));
		assertEquals(View.VISIBLE, quest.findViewById(R.id.img_quest).getVisibility());
		click(quest, R.id.img_quest);
		dialog(quest, "ShowImageDialog").findViewById(R.id.btn_del).performClick();
		assertEquals(View.GONE, quest.findViewById(R.id.img_quest).getVisibility());
		assertEquals(View.VISIBLE, quest.findViewById(R.id.img_add).getVisibility());

		// then one from the camera, after backing out of it once
		click(quest, R.id.img_add);
		dialog(quest, "PickPhotoDialog").findViewById(R.id.btn_camera).performClick();
		// A cancelled camera result leaves no photo.
		shadowOf(quest).receiveResult(shadowOf(quest).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(View.GONE, quest.findViewById(R.id.img_quest).getVisibility());
		click(quest, R.id.img_add);
		dialog(quest, "PickPhotoDialog").findViewById(R.id.btn_camera).performClick();
		Intent camera = shadowOf(quest).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera request names an EXTRA_OUTPUT file; the test writes that file itself before
		// returning RESULT_OK.
		File shot = jpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(quest).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, quest.findViewById(R.id.img_quest).getVisibility());

		type(quest, R.id.edit_quest, "这道题怎么做？");
		click(quest, R.id.btn_finish);
		waitForToast("提问成功");
		assertTrue(quest.isFinishing());
		Store.Question q = server.questions.get(server.questions.size() - 1);
		assertEquals(1001, q.studentid);
		assertEquals(1, q.subjectid);
		assertEquals("初级", q.gradename);
		assertEquals(40, q.score);
		assertEquals("这道题怎么做？", q.content);
		assertTrue(q.picture.startsWith(StubServer.FILES_URL));
		// The picture is a URL under FILES_URL, and the bytes the server stored under the rest of
		// that path match the camera file's length, so the camera shot was the one uploaded.
		assertEquals(shot.length(), server.files.get(q.picture.substring(StubServer.FILES_URL.length())).length);
	}

	@Test
	public void invitesThroughTheShareSheet() {
		HomeActivity home = signedInHome("13800000000");
		tab(home, R.id.menu_find);
		tapItem(home, R.id.v_find_invent);
		// The invite starts a chooser whose EXTRA_INTENT is an ACTION_SEND carrying the share
		// text.
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("我正在使用“学生端”找老师、约课程、问问题，快来一起学习吧！", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void scansAQrCodeFromTheCameraPreview() throws Exception {
		HomeActivity home = signedInHome("13800000000");
		tab(home, R.id.menu_find);
		tapItem(home, R.id.v_find_sao);
		final MipcaActivityCapture capture = next(home, MipcaActivityCapture.class);
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
		SurfaceHolder holder = preview.getHolder();
		// Robolectric doesn't create the preview surface, so each registered callback gets
		// surfaceCreated by hand to start the camera.
		for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(holder);
		}
		Camera.Size size = Camera.open().getParameters().getPreviewSize(); // the phone's preview size
		// Sizing the code to the preview's shorter side keeps it inside the frame; the decoded
		// text comes back both as the RESULT extra and as a toast.
		Bitmap code = EncodingHandler.createQRCode("1-1002-小红", Math.min(size.width, size.height));
		capture.onPreviewFrame(frame(code, size.width, size.height), null);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return capture.isFinishing();
			}
		});
		assertEquals("1-1002-小红", shadowOf(capture).getResultIntent().getStringExtra(MipcaActivityCapture.RESULT));
		assertEquals("1-1002-小红", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void showsAQrCodeOfTypeIdAndNickname() throws Exception {
		Intent intent = new Intent().putExtra(GenerateQRcodeActivity.QRCODE_TYPE, GenerateQRcodeActivity.FRIENDS_QRCODE)
				.putExtra(GenerateQRcodeActivity.QRCODE_ID, 1001L).putExtra(GenerateQRcodeActivity.QRCODE_VERSIONS, 2)
				.putExtra(GenerateQRcodeActivity.NICKNAME, "小明");
		GenerateQRcodeActivity qr = start(GenerateQRcodeActivity.class, intent);
		assertEquals("小明", ((TextView) qr.findViewById(R.id.nickname_txt)).getText().toString());
		Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_img)).getDrawable()).getBitmap();
		// The code is 350 px wide; centred in a 400×400 frame, it must decode to the id and
		// nickname from the intent, as 1-1001-小明.
		assertEquals(350, code.getWidth());
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame(code, 400, 400), 400, 400, 0, 0, 400, 400, false);
		assertEquals("1-1001-小明", new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
	}

	private static Callable<Boolean> started(final Activity from) {
		// Uses peekNextStartedActivity, so the started intent stays queued for next() to take.
		return new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		};
	}

	/** The view of the shown DialogFragment with this tag. */
	private static View dialog(final FragmentActivity a, final String tag) {
		// A shown DialogFragment is added through an asynchronous commit, so it is polled by tag
		// before its view is read.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return a.getSupportFragmentManager().findFragmentByTag(tag) != null;
			}
		});
		return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getView();
	}

	private static File jpeg(File f) throws Exception {
		// Writes a blank 40×30 JPEG, creating parent directories first, so a picked or shot photo
		// is a real file.
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f;
	}

	/** An NV21 camera frame of w x h showing the bitmap in the middle of a white field. */
	private static byte[] frame(Bitmap b, int w, int h) {
		// NV21 is w*h luma bytes followed by w*h/2 interleaved chroma bytes; 400×400 gives 160000
		// + 80000 = 240000.
		byte[] nv21 = new byte[w * h * 3 / 2];
		Arrays.fill(nv21, (byte) 255);
		// Luma filled with 255 and chroma with 128 give a plain white frame.
		Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
		// The bitmap must fit inside w×h; a 350 bitmap in 400 gives x0 = y0 = 25.
		int x0 = (w - b.getWidth()) / 2, y0 = (h - b.getHeight()) / 2;
		for (int y = 0; y < b.getHeight(); y++) {
			for (int x = 0; x < b.getWidth(); x++) {
				// Only the low byte of each ARGB pixel, its blue channel, goes into luma; for a
				// black-and-white code that is 0 or 255.
				nv21[(y0 + y) * w + x0 + x] = (byte) (b.getPixel(x, y) & 0xff);
			}
		}
		return nv21;
	}
}
