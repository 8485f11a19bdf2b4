/*
 * Runs the settings menu, where each setting item reports its clicks to onSetClick. That method
 * opens the password, phone, feedback, about and agreement screens, clears the cache, checks for
 * updates or offers a call to support. Cache clearing runs on a background thread and reports back
 * through mHandler. The phone change uses request code 100 so that onActivityResult can refresh
 * the number shown. Logout wipes app data and preferences, then writes back the saved mobile
 * number and a login flag.
 */
package com.solroza.app.ui.activity.wd.set;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.solroza.app.application.AppContext;
import com.solroza.app.constant.ConstValue;
import com.solroza.app.entity.json.user.UserInfo;
import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.app.ui.activity.verify.ChangePhoneActivity;
import com.solroza.app.ui.activity.verify.LoginActivity;
import com.solroza.app.ui.view.set.SettingsItem;
import com.solroza.app.ui.view.set.TextSettingItem;
import com.solroza.app.util.DataCleanManager;
import com.solroza.app.util.FileUtil;
import com.solroza.app.util.chat.ChatUtil;
import com.solroza.edu.student.R;
import com.neusoft.app.ui.widget.NeuButton;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.text.DecimalFormat;

public class SettingActivity extends BaseActivity implements
		SettingsItem.OnSettingClickListener {

	/**
	 * Formats the cache size with exactly two decimals, e.g. 1.5 becomes "1.50".
	 */
	DecimalFormat df = new DecimalFormat("0.00");

	private TextSettingItem vXGpwd;
	private TextSettingItem vCPhone;
	private TextSettingItem vClear;
	private TextSettingItem vUpdate;
	private TextSettingItem vKf;
	private TextSettingItem vFk;
	private TextSettingItem vAbout;
	private TextSettingItem vService;

	private NeuButton btnLogout;

	private UserInfo userCache;

	/**
	 * Created with the activity on the main thread, so messages from the clearing thread are
	 * handled where views may be touched. Message 0 means the cache clear has finished.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showLongToast("缓存清理成功");
				// onSetClick disabled the item while deleting, which stops a second clear from
				// starting; it is enabled again here.
				vClear.setEnabled(true);
				vClear.setValue("0.00 MB");
				break;
			}
		}
	};

	@Override
	protected void preparedCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_setting);
	}

	@Override
	protected void initView() {
		vXGpwd = (TextSettingItem) findViewById(R.id.v_set_mm);
		vCPhone = (TextSettingItem) findViewById(R.id.v_set_phone);
		vClear = (TextSettingItem) findViewById(R.id.v_set_clear);
		vUpdate = (TextSettingItem) findViewById(R.id.v_set_update);
		vKf = (TextSettingItem) findViewById(R.id.v_set_kf);
		vFk = (TextSettingItem) findViewById(R.id.v_set_fk);
		vAbout = (TextSettingItem) findViewById(R.id.v_set_about);
		vService = (TextSettingItem) findViewById(R.id.v_set_service);

		btnLogout = (NeuButton) findViewById(R.id.btn_loginout);

		vXGpwd.setOnSettingClickListener(this);
		vCPhone.setOnSettingClickListener(this);
		vClear.setOnSettingClickListener(this);
		vUpdate.setOnSettingClickListener(this);
		vKf.setOnSettingClickListener(this);
		vFk.setOnSettingClickListener(this);
		vAbout.setOnSettingClickListener(this);
		vService.setOnSettingClickListener(this);
        //退出登录，清除缓存，保留手机号，再次登陆，不用重新输入
		btnLogout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loginOut();
				
			}
		});
	}
    /*
     * 退出
     */
	public void loginOut(){
		
		// In this dialog the negative button confirms the logout and the positive one cancels.
		AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
		ab.setMessage("确定退出");
		ab.setTitle("温馨提示");
		ab.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The number is read before preUtil.clear() wipes all preferences, so it can be
				// written back afterwards.
				String moblie = preUtil.getString("mobile", "");
				startActivity(mContext, LoginActivity.class);
				//实现Java自己的清理操作
				DataCleanManager.cleanApplicationData(mContext);
				preUtil.clear();
			    clearAllActivity();
				//退出聊天
				ChatUtil.logout();
				//写入标记，不是第一次启动
				preUtil.put("login_agian", 2);
				//再次登录时，手机号不用重新输入
				preUtil.put("mobile", moblie);
			}
		});
		ab.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ab.show();
	}
	@Override
	protected void initData(Bundle savedInstance) {
		initTitle("设置");
		String user = FileUtil.readCacheFile(mContext, "userinfo_cache");
		// Parses the cached user JSON into a UserInfo with Gson before the labels are filled in.
		userCache = new Gson().fromJson(user, UserInfo.class);
		updateUI();
	}

	public void updateUI() {
		// Sums the sizes of the files under the common cache directory in bytes and shows them as
		// megabytes: 3145728 bytes / 1024 / 1024 = 3.0, shown as "3.00MB".
		long size = FileUtil.getTotalSizeOfFilesInDir(new File(
				ConstValue.COMMON_CACHE_PATH));
		vClear.setValue(df.format(size / 1024.0 / 1024.0) + "MB");

		vKf.setValue("400-000-0000");
		vCPhone.setValue(preUtil.getString("mobile",""));
		vUpdate.setValue(AppContext.getInstance().getAppVersion());
	}

	@Override
	public void onSetClick(View v) {
		switch (v.getId()) {
		case R.id.v_set_mm:
			startActivity(this, UpdatePwdActivity.class);
			break;
		case R.id.v_set_phone:
			// onActivityResult checks for request code 100 to refresh the phone label.
			startActivityForResult(this, ChangePhoneActivity.class, 100);
			break;
		case R.id.v_set_clear:
			ClearCache clear = new ClearCache();
			clear.clear();
			showLongToast("正在清理缓存...");
			// The item stays disabled until mHandler receives message 0 from ClearCache.
			vClear.setEnabled(false);
			break;
		case R.id.v_set_update:
			//更新
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			    @Override
			    public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
			        switch (updateStatus) {
			        case 0: // has update
			            UmengUpdateAgent.showUpdateDialog(mContext,
							updateInfo);
			            break;
			        case 1: // has no update
			            showToast("当前已是最新版本");
			            break;
			        case 2: // none wifi
			            showToast("没有wifi连接， 只在wifi下更新");
			            break;
			        case 3: // time out
			            showToast("更新请求超时，请稍微再试");
			            break;
			        }
			    }
			});
			UmengUpdateAgent.update(getApplicationContext());
			break;
		case R.id.v_set_kf:
			callKf();
			break;
		case R.id.v_set_fk:
			startActivity(this, OptionActivity.class);
			break;
		case R.id.v_set_about:
			startActivity(this, AboutActivity.class);
			break;
		case R.id.v_set_service:
			startActivity(this, ServiceAdActivity.class);
			break;
		}
	}

	/**
	 * Deletes the cache directory off the main thread: clear() starts a new thread that runs
	 * run(), which posts message 0 to mHandler once the deletion returns.
	 */
	class ClearCache implements Runnable {

		public void clear() {
			Thread thread = new Thread(this);
			thread.start();
		}

		@Override
		public void run() {
			FileUtil.deleteFile(new File(ConstValue.COMMON_CACHE_PATH));
			mHandler.sendEmptyMessage(0);
		}
	}

	public void callKf() {
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setMessage("拨打客服电话：400-000-0000");
		// The dialog cannot be cancelled, so it closes only through one of its two buttons.
		ab.setCancelable(false);
		ab.setNegativeButton("拨打", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// ACTION_CALL places the call directly instead of opening the dialer, which
				// Android permits only when the app holds the CALL_PHONE permission.
				startActivity(new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:4000000000")));
			}
		});
		ab.setPositiveButton("取消", null);
		ab.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The number is read again whatever resultCode is, so a cancelled change just shows the
		// stored value unchanged.
		if (requestCode == 100) {
			vCPhone.setValue(preUtil.getString("mobile",""));
		}
	}
}
