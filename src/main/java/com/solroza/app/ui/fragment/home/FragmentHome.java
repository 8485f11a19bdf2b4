/*
 * Builds the student home screen: an auto-scrolling ad pager, a teacher search box, location
 * lookup, shortcuts to other screens and a video upload flow. initView binds the views and click
 * listeners, and initData fills the pager and starts the location requests. A Handler message loop
 * advances the pager and runs only between onResume and onPause. Chosen or recorded videos come
 * back through onActivityResult into mRecordVideoFile, which uploadFile posts as a multipart file
 * before opening VideoUploadAct with both the local path and the returned URL.
 */
package com.solroza.app.ui.fragment.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.solroza.app.net.ResponseEnum;
import com.solroza.app.net.UploadVideoFileModel;
import com.solroza.app.net.UrlFactory;
import com.solroza.app.ui.activity.RecordVideoActivity;
import com.solroza.app.ui.activity.VideoListActivity;
import com.solroza.app.ui.activity.VideoUploadAct;
import com.solroza.app.ui.activity.home.CityActivity;
import com.solroza.app.ui.activity.quest.QuestActivity;
import com.solroza.app.ui.activity.quest.SearchTeacherActivity;
import com.solroza.app.ui.adapter.home.ImageAdAdapter;
import com.solroza.app.ui.fragment.BaseFragment;
import com.solroza.app.util.GetPathFromUri4kitkat;
import com.solroza.app.util.ObjectUtil;
import com.solroza.edu.student.R;
import com.neusoft.app.ui.view.IndicatorView;
import com.neusoft.app.ui.widget.NeuLinearLayout;
import com.neusoft.app.util.CreateFileDirUtil;
import com.neusoft.app.util.FileUtils;
import com.lornelix.android.callback.IHttpCallback;
import com.lornelix.android.http.NetworkDelegate;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentHome extends BaseFragment {

	private static final String TAG = FragmentHome.class.getSimpleName();
	/**
	 * Last page position reported by onPageSelected; the handler reads it to pick the next page,
	 * so the two must stay in step.
	 */
	private int currIndex = 0;
	private NeuLinearLayout linCity;
	private ViewPager vpAd;
	private IndicatorView ivIndex;
	private TextView txtLoc;
	private NeuLinearLayout linSearchT;
	private NeuLinearLayout linQuest;
	private EditText editName;
	private Button btnSearch;
	private NeuLinearLayout mUploadVideo;
	private NeuLinearLayout mVideoComment;

	/**
	 * Asks the location proxy for updates and shows the reported city. It stores the city under
	 * "city", the same key onActivityResult reads after the city picker returns.
	 */
	public void initCity() {

		final LocationManagerProxy netLcaManager = LocationManagerProxy
				.getInstance(getActivity());
		netLcaManager.requestLocationData("lbs",
				-1, 10, new AMapLocationListener() {

					@Override
					public void onStatusChanged(String provider, int status,
							Bundle extras) {

					}

					@Override
					public void onProviderEnabled(String provider) {

					}

					@Override
					public void onProviderDisabled(String provider) {

					}

					@Override
					public void onLocationChanged(Location location) {

					}

					@Override
					public void onLocationChanged(AMapLocation arg0) {
						// Both the location object and its city must be non-empty, or the
						// placeholder text set in initData stays.
						if (!ObjectUtil.isNullOrEmpty(arg0)
								&& !ObjectUtil.isNullOrEmpty(arg0.getCity())) {
							txtLoc.setText(arg0.getCity());
							preUtil.put("city", arg0.getCity());
						}
					}
				});
	}

	/**
	 * Video file handed to uploadFile; the upload callback reads it again to pass the local path,
	 * so it must be assigned before each upload starts.
	 */
	private File mRecordVideoFile = null;

	/**
	 * Each request code routes a result in onActivityResult; 100, used inline for the city picker,
	 * must not clash with these.
	 */
	private static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 200;

	private static final int PICK_FROM_FILE = 201;

	private static final int REQ_RECORD_VIDEO = 202;

	@Override
	protected void prepareCreate(Bundle savedInstanceState) {
		setFragmentContentView(R.layout.frag_home);
	}

	@Override
	protected void initView() {
		linCity = (NeuLinearLayout) findViewById(R.id.lin_city);
		vpAd = (ViewPager) findViewById(R.id.vp_home_ag);
		ivIndex = (IndicatorView) findViewById(R.id.ind_home_ag);
		linSearchT = (NeuLinearLayout) findViewById(R.id.search_t);
		linQuest = (NeuLinearLayout) findViewById(R.id.lin_tiwen);
		txtLoc = (TextView) findViewById(R.id.txt_location);
		editName = (EditText) findViewById(R.id.edit_name);
		btnSearch = (Button) findViewById(R.id.btn_search);
		btnSearch.setOnClickListener(this);
		mUploadVideo = (NeuLinearLayout) findViewById(R.id.layout_upload_video);
		mVideoComment = (NeuLinearLayout) findViewById(R.id.layout_video_comment);
		mUploadVideo.setOnClickListener(this);
		mVideoComment.setOnClickListener(this);

		linSearchT.setOnClickListener(this);
		linQuest.setOnClickListener(this);
		linCity.setOnClickListener(this);
		// The search button starts hidden and is shown by the text watcher only while the box
		// holds text.
		btnSearch.setVisibility(View.GONE);

		editName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any non-empty text, even a single space, shows the button; the trimmed name is
				// what gets sent.
				if (s.length() > 0) {
					btnSearch.setVisibility(View.VISIBLE);
				} else {
					btnSearch.setVisibility(View.GONE);
				}
			}

		});
	}

	// Auto-scrolls the ad pager every 3 seconds
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message 1000 reposts itself after 3000 ms, so one send in onResume keeps the loop
			// going until onPause removes it. For example, with currIndex 2 the pager moves to
			// page 3.
			switch (msg.what) {
			case 1000:
				// setCurrentItem fires onPageSelected, which updates currIndex for the next tick.
				vpAd.setCurrentItem(currIndex + 1);
				mHandler.sendEmptyMessageDelayed(1000, 3000);
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Placeholder shown until a location callback supplies a city.
		txtLoc.setText("定位中");
		initCity();
		// Four identical image views are inflated as ad pages; the indicator arithmetic below
		// assumes this count of four.
		List<ImageView> imgList = new ArrayList<ImageView>();
		imgList.add((ImageView) getLayoutInflater(savedInstanceState).inflate(
				R.layout.view_ad_image, null));
		imgList.add((ImageView) getLayoutInflater(savedInstanceState).inflate(
				R.layout.view_ad_image, null));
		imgList.add((ImageView) getLayoutInflater(savedInstanceState).inflate(
				R.layout.view_ad_image, null));
		imgList.add((ImageView) getLayoutInflater(savedInstanceState).inflate(
				R.layout.view_ad_image, null));
		ImageAdAdapter imgAdapter = new ImageAdAdapter(imgList);
		vpAd.setAdapter(imgAdapter);
		vpAd.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Folds the page position onto the four indicator slots; position 6 gives slot 2.
				ivIndex.setCurr(arg0 % 4);
				currIndex = arg0;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		location();
		initEdit();
	}

	public void initEdit() {
		editName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning false for other actions lets the editor handle them in its default
				// way.
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					Intent intent = new Intent(getActivity(),
							SearchTeacherActivity.class);
					intent.putExtra("name", editName.getText().toString().trim());
					startActivity(intent);
					handled = true;
				}
				return handled;
			}
		});
	}

	/**
	 * Second location request, delayed 200 ms, which also saves latitude and longitude under
	 * "my_lat" and "my_lng" and enables GPS.
	 */
	public void location() {
		if (getActivity() != null) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					final LocationManagerProxy netLcaManager = LocationManagerProxy
							.getInstance(getActivity());
					netLcaManager.requestLocationData(
							"lbs", -1, 10,
							new AMapLocationListener() {

								@Override
								public void onStatusChanged(String provider,
										int status, Bundle extras) {
								}

								@Override
								public void onProviderEnabled(String provider) {
								}

								@Override
								public void onProviderDisabled(String provider) {

								}

								@Override
								public void onLocationChanged(Location location) {

								}

								@Override
								public void onLocationChanged(AMapLocation arg0) {
									if (!ObjectUtil.isNullOrEmpty(arg0)
											&& !ObjectUtil.isNullOrEmpty(arg0
													.getCity())) {
										txtLoc.setText(arg0.getCity());
									}
									// A latitude or longitude of exactly 0 is treated as no fix,
									// so no coordinates are stored.
									if (!ObjectUtil.isNullOrEmpty(arg0) && arg0
											.getLatitude() != 0 && arg0.getLongitude() != 0) {
										preUtil.put("my_lat", arg0
												.getLatitude());
										preUtil.put("my_lng", arg0
												.getLongitude());
									}
								}

							});
					netLcaManager.setGpsEnable(true);
				}
			}, 200);

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the auto-scroll while the fragment is not visible; onResume restarts it.
		mHandler.removeMessages(1000);
	}

	@Override
	public void onResume() {
		super.onResume();
		mHandler.sendEmptyMessageDelayed(1000, 3000);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.lin_city) {
			// Request code 100 makes onActivityResult reload the city from preferences when the
			// picker closes.
			startActivityForResult(getActivity(), CityActivity.class, 100);
		} else if (id == R.id.search_t) {
			startActivity(getActivity(), SearchTeacherActivity.class);
		} else if (id == R.id.lin_tiwen) {
			startActivity(getActivity(), QuestActivity.class);
		} else if (id == R.id.btn_search) {
			Intent intent = new Intent(getActivity(),
					SearchTeacherActivity.class);
			intent.putExtra("name", editName.getText().toString().trim());
			startActivity(intent);
		} else if (id == R.id.layout_upload_video) {
			showUploadVideoDialog();
		} else if (id == R.id.layout_video_comment) {
			Intent intent = new Intent(getActivity(), VideoListActivity.class);
			// Opens the video list with type 2.
			intent.putExtra("video_list_type", 2);
			startActivity(intent);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100) {
			// 选择城市
			String city = preUtil.getString("city", "");
			if (!ObjectUtil.isNullOrEmpty(city)) {
				txtLoc.setText(city);
			}
		} else if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				// Uploads the file that recordVideo created and passed to the camera as its output
				// target.
				uploadFile(mRecordVideoFile);
			}
		} else if (requestCode == PICK_FROM_FILE) {
			if (resultCode == Activity.RESULT_OK) {
				Uri uri = data.getData();

				// Turns the content URI from the picker into a file path; a null path means a
				// toast and no upload.
				String filepath = GetPathFromUri4kitkat.getPath(getActivity()
						.getApplicationContext(), uri);
				if (filepath != null) {
					boolean isMp4 = false;
					// Only a path whose extension after the last dot is "mp4" in any case is
					// accepted. "/x/a.MP4" passes, "/x/a.mov" is rejected, and a path with no dot,
					// or with the dot as its first character, gives index -1 or 0 and is also
					// rejected.
					int index = filepath.lastIndexOf(".");
					if (index > 0) {
						String extName = filepath.substring(index + 1);
						if (extName.equalsIgnoreCase("mp4")) {
							isMp4 = true;
						}
					}

					if (isMp4) {
						mRecordVideoFile = new File(filepath);
						uploadFile(mRecordVideoFile);
					} else {
						showToast("只能上传MP4视频文件！");
					}
				} else {
					showToast("视频文件不存在！");
				}

			}
		} else if (requestCode == REQ_RECORD_VIDEO) {
			if (resultCode == Activity.RESULT_OK) {
				// RecordVideoActivity returns the recorded file's path in the "record_video_path"
				// extra.
				String filePath = data.getStringExtra("record_video_path");
				mRecordVideoFile = new File(filePath);
				uploadFile(mRecordVideoFile);
			}
		}
	}

	/**
	 * Shows a dialog with two choices: record in-app (REQ_RECORD_VIDEO) or pick an existing video
	 * (PICK_FROM_FILE).
	 */
	private void showUploadVideoDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View layoutView = getActivity().getLayoutInflater().inflate(
				R.layout.select_upload_video_dialog, null);
		final AlertDialog diglog = builder.create();

		NeuLinearLayout recordVideo = (NeuLinearLayout) layoutView
				.findViewById(R.id.layout_record);
		// The dialog is stored as the view tag so each click handler can fetch it and dismiss it
		// before leaving.
		recordVideo.setTag(diglog);
		recordVideo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog diglog = (AlertDialog) v.getTag();
				diglog.dismiss();
				Intent intent = new Intent(getActivity(),
						RecordVideoActivity.class);
				startActivityForResult(intent, REQ_RECORD_VIDEO);
			}
		});

		NeuLinearLayout uploadNative = (NeuLinearLayout) layoutView
				.findViewById(R.id.layout_native);
		uploadNative.setTag(diglog);
		uploadNative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog diglog = (AlertDialog) v.getTag();
				diglog.dismiss();
				Intent intent = new Intent();
				// ACTION_GET_CONTENT with a video MIME type lets the user pick from any app that
				// offers content.
				intent.setType("video/*");// 限定视频
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intent, PICK_FROM_FILE);
			}
		});

		// 去除上下左右的间隙
		diglog.setView(layoutView, 0, 0, 0, 0);
		// The inflated layout is attached with zero spacing just above, before show is called.
		diglog.show();
	}

	/**
	 * Deletes every file in the app's "video" directory whose name contains "VIDEO_", then creates
	 * a new empty file named VIDEO_ plus a yyyyMMdd_HHmmss timestamp and ".mp4". As a result, at
	 * most one such capture file is kept at a time.
	 */
	private File getOutputMediaFile() {
		File picDir = CreateFileDirUtil.getFileDirectory(getActivity()
				.getApplicationContext(), "video");

		ArrayList<File> allFile = new ArrayList<File>();
		if (picDir != null) {
			FileUtils.getAllFiles(picDir, allFile);
		}

		for (File file : allFile) {
			if (file.exists() && file.getName().indexOf("VIDEO_") >= 0) {
				file.delete();
			}
		}

		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		File videoFile = new File(picDir.getPath() + File.separator + "VIDEO_"
				+ timeStamp + ".mp4");
		try {
			// A failed create is only logged; the File object is still returned and used as the
			// capture target.
			videoFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return videoFile;
	}

	/**
	 * Starts the system camera in video mode, writing into a fresh file from getOutputMediaFile;
	 * the result comes back with CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE.
	 */
	private void recordVideo() {
		mRecordVideoFile = getOutputMediaFile();
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(mRecordVideoFile));
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0); // 值越大质量越高
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
	}

	private void uploadFile(File file) {
		// A null or missing file makes this method do nothing, with no toast or dialog.
		if (file != null && file.exists()) {
			// Keeps the screen on during the upload; both callbacks clear the flag again.
			getActivity().getWindow().addFlags(
					LayoutParams.FLAG_KEEP_SCREEN_ON);
			String urlStr = UrlFactory.addUploadFileUrl();
			Map<String, String> heads = new HashMap<String, String>();
			// Part headers for the multipart body: form field "file" with the file name quoted.
			heads.put("name", "\"file\"");
			heads.put("Content-Disposition", "form-data");
			heads.put("fileName", "\"" + file.getName() + "\"");
			Map<String, File> params = new HashMap<String, File>();
			params.put("file", file);
			NetworkDelegate.getInstance().post(urlStr, params, heads, false,
					new IHttpCallback<UploadVideoFileModel>() {

						@Override
						public void callback(UploadVideoFileModel result) {
							dismissLoadingDialog();
							getActivity().getWindow().clearFlags(
									LayoutParams.FLAG_KEEP_SCREEN_ON);

							NetworkDelegate.getInstance().setTimeout(
									30000);
							// Success is decided only by matching the response code against
							// ResponseEnum.SUCCESS.
							String code = result.getRes().getResCode();
							if (code.equals(ResponseEnum.SUCCESS.getCode())) {
								String url = result.getRes().getUrl();

								Intent intent = new Intent(getActivity(),
										VideoUploadAct.class);
								// Passes the local path from mRecordVideoFile, which each caller
								// sets to the uploaded file before calling uploadFile.
								intent.putExtra("video_url", mRecordVideoFile
										.getAbsolutePath());
								intent.putExtra("video_http_url", url);
								startActivity(intent);
							} else {
								showToast("文件上传失败");
							}
						}

						@Override
						public void error(int errorCode, String errorMessage) {
							showToast("文件上传失败");
							dismissLoadingDialog();
							NetworkDelegate.getInstance().setTimeout(
									30000);
							getActivity().getWindow().clearFlags(
									LayoutParams.FLAG_KEEP_SCREEN_ON);
						}
					}, UploadVideoFileModel.class);
			// The 120000 ms timeout is set after post is issued, and each callback resets it to
			// 30000 ms.
			NetworkDelegate.getInstance().setTimeout(
					120000);
			// The loading dialog is not cancelable and is closed in both the success and error
			// callbacks.
			showLoadingDialog(false);
		}
	}
}
