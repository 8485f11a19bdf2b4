/*
 * Tests the profile screens reached from the Mine header: the header text, editing profile fields,
 * choosing and cropping an avatar, and picking a home address. Each test opens StudentInfoActivity
 * from Home, drives a child screen, and hands that screen's result back with returnResult. The
 * test then checks the caller's view, the server's student record and the cached user info. For
 * the avatar test, MediaProvider serves the rows the test puts into its static table, and file
 * creates zero-filled files of the sizes the rows claim.
 */
package com.solroza.app.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.Spinner;

import com.solroza.app.ui.activity.common.PhotoPickActivity;
import com.solroza.app.ui.activity.wd.info.StudentAddrActivity;
import com.solroza.app.ui.activity.wd.info.StudentInfoActivity;
import com.solroza.app.util.FileUtil;
import com.solroza.edu.student.R;
import com.solroza.stub.Store;
import com.solroza.stub.StubServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/** Profile header, edit profile, avatar, home address. */
public class ProfileJobTest extends MineTestBase {

	@Test
	public void headerShowsProfileAndEditedNickname() {
		openMine("13800000000");
		// The header shows the student's stored profile text, and the user info is also written to
		// the userinfo_cache file.
		assertEquals("喜欢唱歌", text(home, R.id.txt_user_info));
		assertTrue(FileUtil.readCacheFile(home, "userinfo_cache").contains("\"nickname\":\"小明\""));

		click(home, R.id.rel_head);
		StudentInfoActivity info = next(home, StudentInfoActivity.class);
		// Lets the info screen's delayed loading finish before it is used.
		pause(300);
		// Backing out without edits must report RESULT_CANCELED to Home.
		info.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(info).getResultCode());

		click(home, R.id.rel_head);
		info = next(home, StudentInfoActivity.class);
		pause(300);
		assertEquals("13800000000", text(info, R.id.txt_phone));
		type(info.findViewById(R.id.v_nickname), R.id.edit_right, "明明");
		type(info.findViewById(R.id.v_name), R.id.edit_right, "王明");
		click(info, R.id.r_woman);
		info.onBackPressed();
		// After the edits, Back returns a result that Home applies to the header at once, before
		// the server's success toast arrives.
		returnResult(home, info);
		assertEquals("明明", text(home, R.id.txt_user_name));

		waitForToast("修改成功");
		Store.Student u = server.studentById(1001);
		assertEquals("明明", u.nickname);
		assertEquals("王明", u.name);
		// Choosing r_woman is stored on the server as sex "2".
		assertEquals("2", u.sex);
		assertEquals("明明", app().getPreUtils().getString("my_nickname", ""));
		assertEquals("明明", app().getUserInfo().getNickname());
	}

	@Test
	public void avatarIsPickedCroppedAndUploaded() throws Exception {
		// The picker reads photos only with external storage mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File photo = file("IMG_1.jpg", 30 * 1024);
		// Three media rows; each row's four values must line up with the projection the picker
		// queries, or MatrixCursor.addRow rejects them.
		MediaProvider.rows = new Object[][] {
				{1, "IMG_1.jpg", photo.getPath(), 30 * 1024},
				{2, "small.jpg", file("small.jpg", 10 * 1024).getPath(), 10 * 1024},
				{3, "anim.gif", file("anim.gif", 30 * 1024).getPath(), 30 * 1024}};
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		StudentInfoActivity info = openInfo();

		tapItem(info, R.id.v_pick_head);
		PhotoPickActivity picker = next(info, PhotoPickActivity.class);
		GridView grid = (GridView) picker.findViewById(R.id.gv_photo);
		// The grid shows two cells for the three stored rows; cell 0 starts an activity for a
		// result and cell 1 starts cropping.
		assertEquals(2, grid.getCount());
		// Clears earlier starts so the next start read is the one cell 0 causes.
		shadowOf(picker).clearNextStartedActivities();
		grid.performItemClick(null, 0, 0);
		Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
		shadowOf(picker).receiveResult(camera, Activity.RESULT_CANCELED, null); // the user backs out of the camera
		// After the camera is cancelled, the picker starts nothing further.
		assertNull(shadowOf(picker).getNextStartedActivityForResult());
		grid.performItemClick(null, 1, 1);
		Intent crop = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop request asks for a 320-pixel-wide output and names the file it must write.
		assertEquals(320, crop.getIntExtra("outputX", 0));
		Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		byte[] cropped = "cropped head".getBytes("UTF-8");
		// Writes the cropped bytes to the crop's output path, so the upload can be traced back to
		// them.
		Files.write(new File(out.getPath()).toPath(), cropped);
		PhotoPickActivity rebuilt = start(PhotoPickActivity.class, picker.getIntent()); // rebuilt while cropping
		shadowOf(rebuilt).receiveResult(crop, Activity.RESULT_OK, null);
		// A picker instance rebuilt while cropping must not finish on the crop result.
		assertFalse(rebuilt.isFinishing());
		shadowOf(picker).receiveResult(crop, Activity.RESULT_OK, null);
		// The original picker finishes with the crop's output path as photo_result.
		assertEquals(out.getPath(), shadowOf(picker).getResultIntent().getStringExtra("photo_result"));

		// Passing the picker's result to the info screen triggers the avatar upload; the server
		// then stores the cropped bytes under a FILES_URL address, and the app's user info holds
		// that URL.
		returnResult(info, picker);
		waitForToast("头像上传成功...");
		String url = server.studentById(1001).picture;
		assertTrue(url.startsWith(StubServer.FILES_URL));
		assertArrayEquals(cropped, server.files.get(url.substring(StubServer.FILES_URL.length())));
		assertEquals(url, app().getUserInfo().getPicture());
	}

	@Test
	public void homeAddressIsPickedFromCityLists() {
		StudentInfoActivity info = openInfo();
		tapItem(info, R.id.v_home_addr);
		StudentAddrActivity addr = next(info, StudentAddrActivity.class);
		pause(100);
		Spinner p = (Spinner) addr.findViewById(R.id.s_province);
		Spinner c = (Spinner) addr.findViewById(R.id.s_city);
		Spinner d = (Spinner) addr.findViewById(R.id.s_district);
		// The spinners open on a preset province, city and district before any choice.
		assertEquals("江苏省", p.getSelectedItem());
		assertEquals("南京市", c.getSelectedItem());
		assertEquals("鼓楼区", d.getSelectedItem());

		// Choosing city index 1 refills the district spinner from that city, so its first district
		// shows.
		c.setSelection(1);
		pause(100);
		assertEquals("苏州市", c.getSelectedItem());
		assertEquals("姑苏区", d.getSelectedItem());
		d.setSelection(1);
		pause(100);
		type(addr, R.id.edit_addr, "人民路2号 A&B座");
		click(addr, R.id.btn_finish);
		waitForToast("修改成功");
		Store.Student u = server.studentById(1001);
		// The server stores province, city, county and street separately; joined they give the
		// full address.
		assertEquals("江苏省苏州市吴中区人民路2号 A&B座", u.province + u.city + u.county + u.address);

		returnResult(info, addr);
		// The row value keeps the first 12 characters of the full address (province 3, city 3,
		// district 3, street 3) and adds "...".
		assertEquals("江苏省苏州市吴中区人民路...", text(info.findViewById(R.id.v_home_addr), R.id.txt_settings_value));
		assertTrue(FileUtil.readCacheFile(info, "userinfo_cache").contains("\"county\":\"吴中区\""));
	}

	private StudentInfoActivity openInfo() {
		openMine("13800000000");
		click(home, R.id.rel_head);
		StudentInfoActivity info = next(home, StudentInfoActivity.class);
		pause(300);
		return info;
	}

	private File file(String name, int size) throws Exception {
		File f = new File(app().getCacheDir(), name);
		Files.write(f.toPath(), new byte[size]);
		return f;
	}

	/** The device's media store, listing the photos on it. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Set by the test before the provider is created and returned by every query.
		 */
		static Object[][] rows;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Ignores the URI, selection and sort order; the cursor's columns are whatever
			// projection the caller asks for.
			MatrixCursor c = new MatrixCursor(projection);
			for (Object[] r : rows) {
				c.addRow(r);
			}
			return c;
		}

		/**
		 * Only queries are served; the other operations do nothing.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}
}
