/*
 * Drives the student app through its video features by tapping screens under Robolectric and then
 * checking what the server stored. Each test signs in to Home, opens a screen through its real
 * buttons or dialogs, and waits for asynchronous work with waitUntil or a toast before asserting.
 * chooseSource and pick feed Home the same dialog clicks and activity results a user would
 * produce. uploaded then catches the upload screen Home starts and checks the stored file. shown
 * and liked build polling conditions over list order and the like icon, and write fills every test
 * clip with the same VIDEO bytes.
 */
package com.solroza.app.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solroza.app.ui.activity.RecordVideoActivity;
import com.solroza.app.ui.activity.VideoListActivity;
import com.solroza.app.ui.activity.VideoPlayAct;
import com.solroza.app.ui.activity.VideoUploadAct;
import com.solroza.app.ui.activity.home.HomeActivity;
import com.solroza.edu.student.R;
import com.solroza.stub.StubServer;
import com.solroza.stub.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** Upload a video, the video lists, playing a video. */
public class VideoJobTest extends FindTestBase {

	/**
	 * Contents of every clip the tests create; uploaded() compares the server's stored file with
	 * these bytes, so the upload must send the file unchanged.
	 */
	private static final byte[] VIDEO = "....ftypmp42 a short clip".getBytes();

	@Test
	public void recordsAVideoAndSavesItWithADescriptionAndATeacher() throws Exception {
		HomeActivity home = signedInHome("13800000000");
		chooseSource(home, R.id.layout_record);
		ShadowActivity.IntentForResult record = shadowOf(home).getNextStartedActivityForResult();
		RecordVideoActivity recorder = start(RecordVideoActivity.class, record.intent);
		SurfaceView surface = (SurfaceView) recorder.findViewById(R.id.surface_view);
		// The test fires surfaceCreated on each registered callback itself, so the recorder has a
		// ready surface before record is tapped.
		for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(surface.getHolder());
		}
		// The first tap starts recording and relabels the button; the second tap stops and
		// finishes the recorder with a result.
		click(recorder, R.id.btn_record);
		assertEquals("停止录制", ((TextView) recorder.findViewById(R.id.btn_record)).getText().toString());
		click(recorder, R.id.btn_record);
		assertTrue(recorder.isFinishing());
		Intent recorded = shadowOf(recorder).getResultIntent();
		// The result carries the recorded file's path, which must end in .mp4 for the upload path
		// to accept it.
		File clip = new File(recorded.getStringExtra(RecordVideoActivity.RECORD_VIDEO_PATH));
		assertTrue(clip.getName().endsWith(".mp4"));
		write(clip); // what the camera recorded
		// Answers Home's original request with the recorder's result, which is what leads Home to
		// upload the clip and start VideoUploadAct.
		shadowOf(home).receiveResult(record.intent, Activity.RESULT_OK, recorded);

		VideoUploadAct upload = uploaded(home, clip);
		final ListView teachers = (ListView) upload.findViewById(R.id.lv_teacher);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return teachers.getCount() == 2; // the reviewing teachers (teachertype 1)
			}
		});
		// Row 1 is the second of the two teachers; tapping it must switch its marker to the
		// invited text.
		assertEquals("张老师", row(teachers, 1, R.id.text_view_name));
		tapRow(teachers, 1);
		assertEquals("已邀请", row(teachers, 1, R.id.text_view_select));
		type(upload, R.id.edit_content, "周末练的新歌");
		click(upload, R.id.btn_save);
		waitForToast("视频上传成功");
		assertTrue(upload.isFinishing());
		// The newest entry in server.videos is the one this save created, and the tapped row's
		// teacher must come back as teacherid 3.
		Store.Video v = server.videos.get(server.videos.size() - 1);
		assertEquals(1001, v.studentid);
		assertEquals(3, v.teacherid);
		assertEquals("周末练的新歌", v.description);
		// The saved URL must be the same one the upload screen received after the file upload.
		assertEquals(upload.getIntent().getStringExtra("video_http_url"), v.url);
	}

	@Test
	public void onlyAnExistingMp4IsUploaded() throws Exception {
		HomeActivity home = signedInHome("13800000000");
		File other = write(new File(home.getCacheDir(), "clip.3gp"));
		pick(home, Uri.fromFile(other));
		waitForToast("只能上传MP4视频文件！");
		pick(home, Uri.parse("content://media/external/video/media/42"));
		waitForToast("视频文件不存在！");
		File mp4 = write(new File(home.getCacheDir(), "clip.mp4"));
		// Registers a 640×480 frame for this path so the upload screen has a picture to build its
		// thumbnail from.
		ShadowMediaMetadataRetriever.addFrame(mp4.getAbsolutePath(), 1, Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)); // its frame
		pick(home, Uri.fromFile(mp4));
		ImageView thumb = (ImageView) uploaded(home, mp4).findViewById(R.id.img_video);
		Bitmap shown = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
		// The thumbnail comes out 320×200, not half of 640×480 (320×240), so the frame is resized
		// to a fixed size rather than scaled by its own ratio.
		assertEquals(320, shown.getWidth());
		assertEquals(200, shown.getHeight());
	}

	@Test
	public void listsMineAndAllVideosByTimeAndByLikes() {
		HomeActivity home = signedInHome("13800000000");
		tab(home, R.id.menu_user);
		tapItem(home, R.id.v_my_video);
		VideoListActivity mine = next(home, VideoListActivity.class);
		assertEquals("我的视频", ((TextView) mine.findViewById(R.id.txt_title)).getText().toString());
		ListView lv = shown(mine, "新练的曲子", "我的第一首歌");
		// The first row of the user's own list shows its audit marker.
		assertEquals(View.VISIBLE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.text_view_audit).getVisibility());
		click(mine, R.id.text_view_people);
		shown(mine, "我的第一首歌", "新练的曲子");

		tab(home, R.id.menu_home);
		click(home, R.id.layout_video_comment);
		VideoListActivity all = next(home, VideoListActivity.class);
		assertEquals("点评列表", ((TextView) all.findViewById(R.id.txt_title)).getText().toString());
		shown(all, "新练的曲子", "周末练习", "我的第一首歌");
		click(all, R.id.text_view_people);
		lv = shown(all, "周末练习", "我的第一首歌", "新练的曲子");
		// After reordering, the first row shows a like count of 2, consistent with ordering by
		// likes.
		assertEquals("2", row(lv, 0, R.id.textview_like_num));
	}

	@Test
	public void playsAVideoCountsTheViewLikesAndComments() {
		HomeActivity home = signedInHome("13800000000");
		click(home, R.id.layout_video_comment);
		VideoListActivity all = next(home, VideoListActivity.class);
		tapRow(shown(all, "新练的曲子", "周末练习", "我的第一首歌"), 2);
		final VideoPlayAct play = next(all, VideoPlayAct.class);
		final Store.Video v = server.video(7001);
		final ListView comments = (ListView) play.findViewById(R.id.lv_comment);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return v.view == 13 && comments.getCount() == 2;
			}
		});
		assertEquals("气息控制不错，高音再放松一些", row(comments, 0, R.id.text_view_comment));

		// Like is a toggle: each tap must show the matching icon and add or remove student 1001
		// from the server's likes.
		click(play, R.id.img_like);
		waitUntil(liked(play, true));
		assertTrue(v.likes.contains(1001));
		click(play, R.id.img_like);
		waitUntil(liked(play, false));
		assertFalse(v.likes.contains(1001));

		// Sending with an empty box only shows a prompt; a typed comment is sent, then the list
		// reloads to three rows.
		click(play, R.id.btn_send);
		waitForToast("请输入评论内容");
		type(play, R.id.edit_comment, "唱得真好");
		click(play, R.id.btn_send);
		waitForToast("评论成功");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return comments.getCount() == 3;
			}
		});
		// The newest server comment must belong to the signed-in student and hold the typed text.
		Store.Comment c = server.comments.get(server.comments.size() - 1);
		assertEquals(1001, c.studentid);
		assertEquals("唱得真好", c.content);
	}

	/** Home's "upload a video" and one of its two sources. */
	private static void chooseSource(HomeActivity home, int sourceId) {
		click(home, R.id.layout_upload_video);
		// Home's button opens an AlertDialog holding both sources; clicking a source must also
		// dismiss it.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(sourceId).performClick();
		assertFalse(dialog.isShowing());
	}

	/**
	 * Asserts Home asks for video content by ACTION_GET_CONTENT, then answers that request with
	 * the picked URI as the result's data.
	 */
	private static void pick(HomeActivity home, Uri picked) {
		chooseSource(home, R.id.layout_native);
		ShadowActivity.IntentForResult get = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, get.intent.getAction());
		assertEquals("video/*", get.intent.getType());
		shadowOf(home).receiveResult(get.intent, Activity.RESULT_OK, new Intent().setData(picked));
	}

	/** Waits for the upload to end in VideoUploadAct and checks the server holds the file. */
	private VideoUploadAct uploaded(final HomeActivity home, File clip) {
		// Home starts the upload screen only after its upload work ends, so the test polls until
		// some activity has been started.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(home).peekNextStartedActivity() != null;
			}
		});
		VideoUploadAct upload = next(home, VideoUploadAct.class);
		// The upload screen gets both the local path and the server URL of the uploaded file.
		assertEquals(clip.getAbsolutePath(), upload.getIntent().getStringExtra("video_url"));
		String url = upload.getIntent().getStringExtra("video_http_url");
		// The stored file is keyed by the URL with the FILES_URL prefix cut off.
		assertTrue(Arrays.equals(VIDEO, server.files.get(url.substring(StubServer.FILES_URL.length()))));
		return upload;
	}

	/** Waits until the list shows these descriptions, in this order. */
	private static ListView shown(Activity a, final String... descriptions) {
		// The condition returns false on a count mismatch or on the first row whose text differs,
		// so waitUntil keeps retrying until the exact order appears.
		final ListView lv = (ListView) a.findViewById(R.id.lv_order);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				if (lv.getCount() != descriptions.length) {
					return false;
				}
				for (int i = 0; i < descriptions.length; i++) {
					if (!descriptions[i].equals(row(lv, i, R.id.text_view_comment))) {
						return false;
					}
				}
				return true;
			}
		});
		return lv;
	}

	/**
	 * The condition holds only when the icon is enabled and was created from the liked or unliked
	 * drawable, matching the requested state.
	 */
	private static Callable<Boolean> liked(final VideoPlayAct play, final boolean like) {
		return new Callable<Boolean>() {
			public Boolean call() {
				ImageView img = (ImageView) play.findViewById(R.id.img_like);
				int res = like ? R.drawable.playbox_more_icon_like : R.drawable.playbox_more_icon_unlike;
				return img.isEnabled() && shadowOf(img.getDrawable()).getCreatedFromResId() == res;
			}
		};
	}

	/**
	 * Writes VIDEO into the file and returns it, so a path can be created and filled in one
	 * expression.
	 */
	private static File write(File f) throws Exception {
		FileOutputStream out = new FileOutputStream(f);
		out.write(VIDEO);
		out.close();
		return f;
	}
}
