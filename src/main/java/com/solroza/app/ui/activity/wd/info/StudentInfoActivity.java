/*
 * Lets the student view and edit their profile: nickname, name, sex, phone, address and avatar.
 * updateUI fills the screen from the shared user object in AppContext. The sex radio buttons and
 * the two text fields are compared with their loaded values when the user goes back. If anything
 * changed, the name, nickname and sex are sent to the server and the nickname is returned with
 * result code 1002. A picked avatar is shown at once, uploaded by UploadImageThread, and its
 * returned URL is saved through saveHead on the main thread. The address screen's result reloads
 * the user from the "userinfo_cache" file.
 */
package com.solroza.app.ui.activity.wd.info;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solroza.app.application.AppContext;
import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.user.UserInfo;
import com.solroza.app.http.ex.UserHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.app.ui.activity.common.PhotoPickActivity;
import com.solroza.app.ui.view.set.EditSettingItem;
import com.solroza.app.ui.view.set.SettingsItem;
import com.solroza.app.ui.view.set.TextSettingItem;
import com.solroza.app.util.FileUtil;
import com.solroza.app.util.ImageLoaderUtil;
import com.solroza.app.util.ObjectUtil;
import com.solroza.app.util.chat.ChatUtil;
import com.solroza.app.util.image.UploadImageThread;
import com.solroza.edu.student.R;

/**
 * 个人资料编辑
 */
public class StudentInfoActivity extends BaseActivity implements
		SettingsItem.OnSettingClickListener {

	private ImageView imgHead;
	private EditSettingItem editNickName;
	private EditSettingItem editName;
	private RadioButton rbMan;
	private RadioButton rbWeman;
	private TextView txtPhone;
	private TextSettingItem txtAddr;
	/**
	 * Sent to the server as "1" (man) or "2" (woman); it stays 1 if no user is loaded or no radio
	 * button is checked.
	 */
	private int sex = 1;

	/**
	 * The user object taken from AppContext; the sex listeners, the save callbacks and the address
	 * result all write to it.
	 */
	UserInfo userCache;
	private TextSettingItem txtItem;
	/**
	 * The loaded name and nickname; onTitleBackPressed compares the fields against them to detect
	 * text edits.
	 */
	private String oldName = "";
	private String oldNick = "";
	/**
	 * Only the sex radio listeners set this to true; text edits are detected separately by
	 * comparing values.
	 */
	private boolean isChange;// 是否有修改哪一项

	@Override
	protected void preparedCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_student_info);
	}

	@Override
	protected void initView() {
		editNickName = (EditSettingItem) findViewById(R.id.v_nickname);
		editName = (EditSettingItem) findViewById(R.id.v_name);
		imgHead = (ImageView) findViewById(R.id.img_head);
		rbMan = (RadioButton) findViewById(R.id.r_man);
		rbWeman = (RadioButton) findViewById(R.id.r_woman);
		txtPhone = (TextView) findViewById(R.id.txt_phone);
		txtItem = (TextSettingItem) findViewById(R.id.v_pick_head);
		txtAddr = (TextSettingItem) findViewById(R.id.v_home_addr);
		txtItem.setOnSettingClickListener(this);
		txtAddr.setOnSettingClickListener(this);

		// The listener runs on both check and uncheck, so any toggle marks a change, but only the
		// newly checked button sets sex.
		rbMan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				isChange = true;
				if (isChecked) {
					sex = 1;
					userCache.setSex("1");
				}
			}
		});
		rbWeman.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				isChange = true;
				if (isChecked) {
					sex = 2;
					userCache.setSex("2");
				}
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstance) {
		initTitle("学生资料");
		updateUI();
	}

	public void updateUI() {
		// If there is no user, the fields stay empty and oldName/oldNick keep their initial "", so
		// later comparisons are against the empty string.
		userCache = AppContext.getInstance().getUserInfo();
		if (userCache != null) {
			oldName = userCache.getName();
			oldNick = userCache.getNickname();
			editNickName.setVaule(oldNick);
			editName.setVaule(oldName);
			// The parts are joined with no separator between them.
			String addr = userCache.getProvince() + userCache.getCity()
					+ userCache.getCounty() + userCache.getAddress();
			// Text longer than 13 characters shows its first 12 plus "...". For example, a
			// 20-character address shows 12 characters and "...", while a 13-character address is
			// shown whole.
			txtAddr.setValue(addr.length() > 13 ? addr.substring(0, 12) + "..."
					: addr);
			txtPhone.setText(userCache.getMobile());
			// Any value other than "1", including null, checks the woman button.
			if ("1".equals(userCache.getSex())) {
				rbMan.setChecked(true);
			} else {
				rbWeman.setChecked(true);
			}
			ImageLoaderUtil.displayHead(userCache.getPicture(), imgHead,
					R.drawable.icon_head_default);
		}
		// setChecked above fires the radio listeners, which set isChange to true, so it must be
		// reset after them or every visit would count as changed.
		isChange = false;
		// Writes the loaded values into the text fields again 200 ms later. mHandler is a field
		// initializer, so it is already created when this runs.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				editNickName.setVaule(oldNick);
				editName.setVaule(oldName);
			}
		}, 200);
	}

	@Override
	public void onSetClick(View v) {
		switch (v.getId()) {
		// Opens the photo picker with cropping and at most one photo; request code 0 is handled in
		// onActivityResult.
		case R.id.v_pick_head:
			Bundle bundle = new Bundle();
			bundle.putBoolean("photo_crop", true);
			bundle.putInt("photo_max", 1);
			startActivityForResult(this, PhotoPickActivity.class, 0, bundle);
			break;
		case R.id.v_home_addr:
			// Passes the whole user object to the address screen under "data"; request code 101.
			bundle = new Bundle();
			bundle.putSerializable("data", userCache);
			startActivityForResult(this, StudentAddrActivity.class, 101, bundle);
			break;
		default:
			break;
		}
	}

	/**
	 * The hardware back key follows the same save-then-finish path as the title bar back button.
	 */
	@Override
	public void onBackPressed() {
		onTitleBackPressed();
	}

	@Override
	protected void onTitleBackPressed() {
		// Saves if sex was toggled, or if either text field differs from its loaded value.
		if (isChange || !oldName.equals(editName.getValue())
				|| !oldNick.equals(editNickName.getValue())) {
			uploadUserInfo();
			Intent intent = new Intent();
			// The caller receives the nickname under the key "name", with result code 1002.
			intent.putExtra("name", editNickName.getValue());
			setResult(1002, intent);
		}
		// finish runs right after the request is started; it does not wait for the server's reply.
		finish();
	}

	/**
	 * 更新个人姓名
	 */
	public void uploadUserInfo() {
		showLoadingDialog();
		// The current field values and sex ("1" or "2") are sent in a single request.
		new UserHttpApi(mContext).saveUserNameInfo(editNickName.getValue(),
				editName.getValue(), String.valueOf(sex),
				new HttpResponeListener<String>() {
					@Override
					public void responeData(CommonResponse<String> t) {
						showToast("修改成功");
						dismissLoadingDialog();
						// On success the cached user is updated and persisted in several places:
						// the nickname goes to preferences, the whole user is written as JSON to
						// "userinfo_cache" (the file read back after an address edit), the user is
						// pushed to AppContext, and the chat profile is refreshed.
						if (userCache != null) {
							userCache.setNickname(editNickName.getValue());
							userCache.setName(editName.getValue());
							preUtil.put("my_nickname",
									userCache.getNickname());
							FileUtil.saveCacheFile(mContext,
									"userinfo_cache",
									new Gson().toJson(userCache));
							AppContext.getInstance().setUserInfo(userCache);
							ChatUtil.refreshUserInfo(userCache.getMobile(),
									userCache.getNickname(),
									userCache.getPicture());
						}
					}

					@Override
					public void responeFail(ResponeStatus status, String tip) {
						showLoadDataErr(status, tip);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && data != null) {
			String mHeadImageUrl = data.getStringExtra("photo_result");
			ImageLoaderUtil.displayHead("file://" + mHeadImageUrl, imgHead,
					R.drawable.icon_head_default);
			uploadPhoto(mHeadImageUrl);
			AppContext.getInstance().getUserInfo()
					.setPicture("file://" + mHeadImageUrl);
		} else if (requestCode == 101 && data != null) {
			// After an address edit, the user is re-read from the "userinfo_cache" file and
			// replaces both userCache and AppContext's copy. An empty or null address leaves the
			// shown text unchanged.
			String addr = data.getStringExtra("addr");
			userCache = new Gson().fromJson(FileUtil.readCacheFile(mContext,
					"userinfo_cache"), UserInfo.class);
			AppContext.getInstance().setUserInfo(userCache);
			if (!ObjectUtil.isNullOrEmpty(addr)) {
				txtAddr.setValue(addr.length() > 13 ? addr.substring(0, 12)
						+ "..." : addr);
			}
		}
	}

	/**
	 * Created with the thread that constructs the activity, so posted work runs on that thread.
	 */
	private Handler mHandler = new Handler();

	/**
	 * 上传个人头像
	 */
	public void uploadPhoto(String url) {
		// The upload callback may arrive off the UI thread, so saveHead is posted to mHandler
		// before it touches toasts and dialogs.
		new UploadImageThread(url).startUpload(new UploadImageThread.UploadCallback() {
			public void callback(final String urls) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						saveHead(urls);
					}
				});
			}
		});
	}

	/**
	 * 上传头像后，保存头像
	 */
	public void saveHead(final String url) {
		// An empty or null URL means the upload returned nothing, so only a failure toast is shown
		// and no server call is made.
		if (ObjectUtil.isNullOrEmpty(url)) {
			showToast("修改头像失败");
		} else {
			new UserHttpApi(mContext).saveUserHead(url,
					new HttpResponeListener<String>() {

						@Override
						public void responeFail(ResponeStatus status, String tip) {
							showLoadDataErr(status, tip);
						}

						@Override
						public void responeData(CommonResponse<String> t) {
							// Sets the new URL on both userCache and AppContext's user; after
							// updateUI these may be the same object.
							dismissLoadingDialog();
							userCache.setPicture(url);
							AppContext.getInstance().getUserInfo()
									.setPicture(url);
							showToast("头像上传成功...");
							ChatUtil.refreshUserInfo(userCache.getMobile(),
									userCache.getNickname(), url);
						}
					});
		}
	}
}
