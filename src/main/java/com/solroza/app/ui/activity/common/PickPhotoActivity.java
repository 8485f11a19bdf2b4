/*
 * Abstract base for screens that let the user get a photo from either the camera or the gallery
 * through PickPhotoDialog. Both routes resolve to a file path in mPhotoPath, which is handed to
 * the overridable showImage hook. backPhoto returns that path to the caller with result code
 * 10001. Request code 1001 marks a gallery pick and 1002 a camera capture.
 */
package com.solroza.app.ui.activity.common;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.solroza.app.constant.ConstValue;
import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.app.ui.fragment.dialog.PickPhotoDialog;
import com.solroza.app.util.FileUtil;

import java.io.File;

public abstract class PickPhotoActivity extends BaseActivity {

	private String mPhotoPath = "";

	public void pickHead() {
		PickPhotoDialog pd = new PickPhotoDialog();
		pd.setOnPickPhotoListener(new PickPhotoDialog.OnPickPhotoListener() {

			@Override
			public void onPick(int type) {
				// Type 0 takes a photo, and any other type opens a gallery picker for images.
				if (type == 0) {
					camrePhoto();
				} else {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
					intent.setType("image/*");
					startActivityForResult(intent, 1001);
				}
			}
		});
		pd.showDialog(getSupportFragmentManager());
	}

	private void camrePhoto() {

		try {
			// The file name is the current time in seconds; parent directories are created so the
			// camera can write there. If no camera app exists, the ActivityNotFoundException is
			// turned into a toast.
			mPhotoPath = ConstValue.CACHE_IMAGE_SAVE_PATH
					+ System.currentTimeMillis() / 1000 + ".jpg";
			File mCurrentPhotoFile = FileUtil.getFile(mPhotoPath);
			if (!mCurrentPhotoFile.exists()) {
				mCurrentPhotoFile.getParentFile().mkdirs();
			}
			Uri mImageuri = Uri.fromFile(mCurrentPhotoFile);
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageuri);
			startActivityForResult(intent, 1002);
		} catch (ActivityNotFoundException e) {
			showToast("打开相机失败");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles a gallery pick without checking resultCode. A cancel usually gives null data,
		// which the null check skips.
		if (requestCode == 1001) {
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					Cursor cursor = managedQuery(data.getData(),
							new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					if (cursor != null) {
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						// Reads the DATA column as the file path, or "" if the cursor is empty.
						// The cursor is closed only when the SDK level parses as below 14.
						mPhotoPath = cursor.moveToFirst() ? cursor.getString(column_index) : "";
						try {
							if (Integer.parseInt(Build.VERSION.SDK) < 14) {
								cursor.close();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// Without a cursor, falls back to the URI's own path.
						mPhotoPath = uri.getPath();
					}
					showImage(mPhotoPath);
				}
			}
		} else if (requestCode == 1002 && resultCode == RESULT_OK) {
			// Reuses the path set in camrePhoto, since the camera writes to that file rather than
			// returning it.
			showImage(mPhotoPath);
		}
	}

	public void showImage(String photo) {

	}

	public void backPhoto() {
		Intent intent = new Intent();
		// The path may be "" if nothing was picked.
		intent.putExtra("photo", mPhotoPath);
		setResult(10001, intent);
		finish();
	}

	public void gotoCropImg() {
	}
}
