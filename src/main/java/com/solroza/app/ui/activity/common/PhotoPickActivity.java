/*
 * Shows the device's images in a grid and returns the user's choice as a path string. The grid's
 * first cell opens the camera, and the other cells show images read from MediaStore. In
 * multi-select mode the user ticks up to photoMax images. The adapter posts the running count to
 * mHandler, which updates the finish button; pressing it returns the ticked paths joined by ';'.
 * In crop mode the checkboxes are hidden: tapping an image, or taking a photo, starts a crop
 * activity instead. cameraUri and cropUri must be set before each external activity is launched,
 * because onActivityResult reads them to build the result.
 */
package com.solroza.app.ui.activity.common;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.solroza.app.constant.ConstValue;
import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.app.util.FileUtil;
import com.solroza.app.util.ImageLoaderUtil;
import com.solroza.app.util.LogUtil;
import com.solroza.edu.student.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.neusoft.app.ui.widget.NeuTextView;
import com.neusoft.app.ui.widget.SquareLayout;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoPickActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	/**
	 * Intent extra keys: the maximum number of images (read with default 9), the crop-mode flag
	 * (default false), and the result string.
	 */
	public static final String PHOTO_MAX_INTENT = "photo_max";
	public static final String PHOTO_CROP_INTENT = "photo_crop";
	public static final String PHOTO_STRING_RESULT_INTENT = "photo_result";

	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	public final int RESULT_REQUESTCODE_CAMERA = 0;
	public final int RESULT_REQUESTCODE_CAMERA_CROP = 1;
	public final int RESULT_REQUESTCODE_PHOTO_CROP = 2;
	/**
	 * Overwritten from the intent in initData. The adapter keeps its own copy, which is set
	 * through setPhotoMax.
	 */
	private int photoMax = 9;
	private boolean isCrop = false;

	private GridView gvPhoto;
	private PhotopickAdappter pAdapter;
	private List<PhotoItem> photoList;

	private NeuTextView txtFinish;

	/**
	 * cameraUri holds either the camera's output file or the tapped gallery image, and is the crop
	 * input. cropUri is the crop output file.
	 */
	private Uri cameraUri;
	private Uri cropUri;

	/**
	 * Receives count messages from the adapter. With photoMax 9 and 3 ticked it shows "完成(3/9)"
	 * and enables the button; a count of 0 resets the text and disables it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PhotopickAdappter.UPDATE_PHOTONUM_HANDLER:
				int num = (Integer) msg.obj;
				if (num > 0) {
					txtFinish.setText("完成(" + msg.obj + "/" + photoMax + ")");
					txtFinish.setEnabled(true);
				} else {
					txtFinish.setText("完成");
					txtFinish.setEnabled(false);
				}
				break;
			case PhotopickAdappter.UPDATE_PHOTONUM_OUTOFMAX_HANDLER:
				showToast("你最多只能选择" + photoMax + "张图片");
				break;
			}
		};
	};

	/**
	 * Position 0 is the camera cell (rel_img_2 shown); every other position shows a thumbnail with
	 * a checkbox. Tick states live in the shared PhotoItem objects, and photoNum counts them.
	 */
	class PhotopickAdappter extends BaseAdapter {

		public static final int UPDATE_PHOTONUM_HANDLER = 0x3e9;
		public static final int UPDATE_PHOTONUM_OUTOFMAX_HANDLER = 0x3ea;
		private Context context;
		private List<PhotoItem> data;
		/**
		 * Separate from the activity's photoMax; stays 9 unless setPhotoMax is called.
		 */
		private int photoMax = 9;

		/**
		 * False in crop mode, which hides every checkbox.
		 */
		private boolean selectEnable = true;

		class Holder{
			ImageView imgCheck;
			ImageView imgPhoto;
			SquareLayout relImg1;
			SquareLayout relImg2;
			ImageView imgB;
		}

		/**
		 * Starts at 0 because the list is freshly built with nothing ticked; only the click
		 * listener changes it afterwards.
		 */
		private int photoNum = 0;

		private Handler mHandler;

		public PhotopickAdappter(Context context, List<PhotoItem> data,
				Handler handler) {
			this.context = context;
			this.data = data;
			this.mHandler = handler;
		}

		public void setPhotoMax(int photoMax) {
			this.photoMax = photoMax;
		}

		public void setPhotoSelectEnable(boolean enable) {
			selectEnable = enable;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			Holder holder;
			// Uses the view-holder pattern. Both layouts are toggled on every bind, because a
			// recycled view may come from either the camera cell or a photo cell.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.activity_photo_gridview_item, null);
				holder = new Holder();
				holder.imgPhoto = (ImageView) view.findViewById(R.id.img_photo);
				holder.imgCheck = (ImageView) view
						.findViewById(R.id.img_photo_select);
				holder.imgB = (ImageView) view.findViewById(R.id.img_photo_b);
				holder.relImg1 = (SquareLayout) view
						.findViewById(R.id.rel_img_1);
				holder.relImg2 = (SquareLayout) view
						.findViewById(R.id.rel_img_2);
				view.setTag(holder);
			} else
				holder = (Holder) view.getTag();
			final PhotoItem pi = data.get(position);
			if (position == 0) {
				holder.relImg1.setVisibility(View.GONE);
				holder.relImg2.setVisibility(View.VISIBLE);
			} else {
				holder.relImg2.setVisibility(View.GONE);
				holder.relImg1.setVisibility(View.VISIBLE);
				final Holder holder1 = holder;
				ImageLoaderUtil.displayImagePhtoPick("file:///" + pi.getPath(),
						new ImageViewAware(holder.imgPhoto),
						new SimpleImageLoadingListener() {
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								holder1.imgCheck.setVisibility(View.GONE);
							};

							public void onLoadingComplete(String imageUri,
									View view, android.graphics.Bitmap loadedImage) {
							}
						});
				// select 0 means unticked and 1 means ticked; the imgB overlay is visible only
				// when ticked.
				holder.imgCheck
						.setImageResource(pi.getSelect() == 0 ? R.drawable.icon_photo_uncheck
								: R.drawable.icon_photo_check);
				holder.imgB.setVisibility(pi.getSelect() == 0 ? View.GONE : View.VISIBLE);
			}

			final Holder holder1 = holder;
			holder.imgCheck.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// At the limit, the tap only posts the out-of-max toast and leaves the state
					// unchanged. For example, with photoMax 9 and photoNum 9, tapping an unticked
					// image keeps the count at 9. The count message at the end is still sent
					// either way.
					if (pi.getSelect() == 0) {
						if (photoNum >= photoMax) {
							mHandler.sendMessage(mHandler.obtainMessage(
									UPDATE_PHOTONUM_OUTOFMAX_HANDLER, photoNum));
						} else {
							pi.setSelect(1);
							photoNum++;
							holder1.imgB.setVisibility(View.VISIBLE);
							holder1.imgCheck
									.setImageResource(R.drawable.icon_photo_check);
						}

					} else {
						pi.setSelect(0);
						photoNum--;
						holder1.imgB.setVisibility(View.GONE);
						holder1.imgCheck
								.setImageResource(R.drawable.icon_photo_uncheck);
					}
					mHandler.sendMessage(mHandler.obtainMessage(
							UPDATE_PHOTONUM_HANDLER, photoNum));
				}
			});

			// Applied after binding, so crop mode hides the checkbox even if an earlier bind
			// showed it.
			holder.imgCheck.setVisibility(selectEnable ? View.VISIBLE : View.GONE);
			return view;
		}

	}

	@Override
	protected void preparedCreate(Bundle savedInstance) {
		// Sets the layout whose views initView looks up.
		setContentView(R.layout.activity_photoup);
	}

	@Override
	protected void initView() {
		gvPhoto = (GridView) findViewById(R.id.gv_photo);
		// The title bar's right-hand text doubles as the finish button.
		txtFinish = (NeuTextView) findViewById(R.id.txt_right);

		gvPhoto.setOnItemClickListener(this);

	}

	@Override
	protected void initData(Bundle savedInstance) {
		photoMax = getIntent().getIntExtra(PHOTO_MAX_INTENT, 9);
		isCrop = getIntent().getBooleanExtra(PHOTO_CROP_INTENT, false);
		initTitle("选择图片", "完成");
		// Disabled until the adapter reports at least one ticked image.
		txtFinish.setEnabled(false);
		photoList = getPhotoListFromDb();
		// The adapter shares the photoList reference, so the tick flags it sets are the ones
		// setResultWithFlag reads.
		pAdapter = new PhotopickAdappter(this, photoList, mHandler);
		gvPhoto.setAdapter(pAdapter);
		pAdapter.setPhotoMax(photoMax);
		// In crop mode only one image is taken, through onItemClick, so ticking is turned off.
		pAdapter.setPhotoSelectEnable(!isCrop);

	}

	@Override
	protected void onRightAction() {
		// Returns the ticked paths.
		setResultWithFlag(1);
	}

	/**
	 * select is a 0/1 tick flag. The placeholder for the camera cell leaves every field null or 0.
	 */
	class PhotoItem implements Serializable {
		private String id;
		private String name;
		private String path;
		private int select;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public int getSelect() {
			return select;
		}

		public void setSelect(int select) {
			this.select = select;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The camera writes to a new timestamped jpg in the cache dcim folder; a null file is
		// reported as an unavailable SD card. For other cells, a tap only starts a crop in crop
		// mode; in multi-select mode, ticking happens through the checkbox instead.
		if (position == 0) {
			File file = FileUtil.getFile(ConstValue.CACHE_IMAGE_PATH
					+ "/dcim/", System.currentTimeMillis() + ".jpg");
			if (file == null) {
				showToast("当前sd卡不可用...");
			} else {
				cameraUri = Uri.fromFile(file);
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
				startActivityForResult(intent, RESULT_REQUESTCODE_CAMERA);
			}
		} else {
			PhotoItem pi = (PhotoItem) parent.getItemAtPosition(position);
			File file = FileUtil.getFile(pi.getPath());
			if (file == null) {
				showToast("当前sd卡不可用...");
			} else {
				cameraUri = Uri.fromFile(file);
				if (isCrop) {
					gotoCropImg(false);
				}
			}
		}

	}

	@SuppressWarnings("deprecation")
	public List<PhotoItem> getPhotoListFromDb() {
		List<PhotoItem> tempList = new ArrayList<PhotoItem>();
		// first grid cell is the camera entry
		tempList.add(new PhotoItem());

		String STORE_IMAGES[] = { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DISPLAY_NAME,
				MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, };
		// Column indexes below follow STORE_IMAGES: 0 id, 1 name, 2 file path, 3 size.
		Cursor cursor = MediaStore.Images.Media.query(getContentResolver(),
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, STORE_IMAGES,
				null, MediaStore.Images.Media.DATE_ADDED + " DESC ");
		while (cursor.moveToNext()) {
			// Keeps only images larger than 20 * 1024 = 20480 bytes whose display name contains
			// ".jpg" or ".png" (case-sensitive).
			if (cursor.getLong(3) > 20 * 1024) {
				PhotoItem pi = new PhotoItem();
				pi.setId(cursor.getString(0));
				pi.setName(cursor.getString(1));
				pi.setPath(cursor.getString(2));
				if (pi.getName() != null
						&& (pi.getName().contains(".jpg") || pi.getName()
								.contains(".png")))
					tempList.add(pi);
			}

		}
		cursor.close();

		return tempList;
	}

	/**
	 * Flag 1 returns the ticked paths joined by ';', while 2 returns the camera file and 3 or 4
	 * the crop file. Any other flag returns an empty string.
	 */
	public void setResultWithFlag(int flag) {
		Intent intent = new Intent();
		StringBuilder data = new StringBuilder();
		switch (flag) {
		case 1:
			for (PhotoItem pi : photoList) {
				if (pi.getSelect() == 1) {
					data.append(pi.getPath());
					data.append(";");
				}
			}
			// Drops the trailing separator, so "/a.jpg;/b.jpg;" becomes "/a.jpg;/b.jpg". With
			// nothing ticked the result is "".
			if (data.length() > 0)
				data.delete(data.length() - 1, data.length());
			break;
		case 2:
			data.append(cameraUri.getPath());
			break;
		case 3:
			data.append(cropUri.getPath());
			break;
		case 4:
			data.append(cropUri.getPath());
			break;
		}

		intent.putExtra(PHOTO_STRING_RESULT_INTENT, data.toString());
		// The result code is 0x3ea (1002) rather than RESULT_OK, so callers must compare against
		// that value.
		setResult(0x3ea, intent);
		finish();
	}

	public void gotoCropImg(boolean isCamera) {
		// Asks a crop activity to read cameraUri and write a 1:1, 320x320 JPEG to the file at
		// cropUri. return-data is false, so the output arrives as that file rather than in the
		// result intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(cameraUri, "image/*");
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("return-data", false);

		// The crop output goes to a timestamped ".lb" file under the cache folder's dcim/head
		// directory.
		cropUri = Uri.fromFile(FileUtil.getFile(ConstValue.CACHE_IMAGE_PATH
				+ "/dcim/head/", System.currentTimeMillis() + ".lb"));
		LogUtil.e("---<>" + cropUri.getPath());

		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
		startActivityForResult(intent, RESULT_REQUESTCODE_PHOTO_CROP);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, and the picker stays open.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case RESULT_REQUESTCODE_CAMERA:
			if (isCrop) {
				gotoCropImg(true);
			} else {
				// Returns the photo only when the camera actually wrote the file.
				if (cameraUri != null && FileUtil.isExistFile(cameraUri.getPath()))
					setResultWithFlag(2);
			}
			break;
		case RESULT_REQUESTCODE_PHOTO_CROP:
			if (cropUri != null && FileUtil.isExistFile(cropUri.getPath()))
				setResultWithFlag(3);
			break;
		case RESULT_REQUESTCODE_CAMERA_CROP:
			if (cropUri != null && FileUtil.isExistFile(cropUri.getPath()))
				setResultWithFlag(4);
			break;
		}

	}
}
