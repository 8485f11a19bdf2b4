/*
 * Application subclass used as a process-wide singleton. onCreate stores itself in a static field,
 * creates the preferences helper and one shared HTTP client, initializes the image loader and the
 * IM library, and copies the bundled city database into place. The other members read that state,
 * so getInstance, showToast and the getters work only after onCreate has run. The user profile is
 * held in memory and loaded lazily from a cache file.
 */
package com.solroza.app.application;

import android.app.Application;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solroza.app.constant.ConstValue;
import com.solroza.app.constant.PrefConst;
import com.solroza.app.db.city.CityDBHelper;
import com.solroza.app.entity.json.user.UserInfo;
import com.solroza.app.util.FileUtil;
import com.solroza.app.util.LogUtil;
import com.solroza.app.util.PreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.rong.imkit.RongIM;

/**
 * 应用全局上下文
 */
public class AppContext extends Application {

	private static AppContext instance;
	private PreferenceUtil preUtil;
	private AsyncHttpClient httpClient;
	private UserInfo userInfo;
	// IM是否已连接
	public boolean isConenct = false;
	// 请假/评价是否成功
	private boolean qjSuccess = false;

	public static AppContext getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		preUtil = new PreferenceUtil(this);
		httpClient = new AsyncHttpClient();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		RongIM.init(this);
		installCityDb();
	}

	/**
	 * 拷贝城市数据库
	 */
	private void installCityDb() {
		// Copies only when no database file exists yet; an existing file is kept as it is.
		File db = getDatabasePath(CityDBHelper.DB_NAME);
		if (db.exists()) {
			return;
		}
		db.getParentFile().mkdirs();
		try {
			InputStream in = getAssets().open(CityDBHelper.DB_NAME);
			OutputStream out = new FileOutputStream(db);
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			LogUtil.e("install city db failed: " + e);
			// Deleting the partial copy lets the next launch retry instead of finding a truncated
			// file.
			db.delete();
		}
	}

	public static void showToast(String msg) {
		Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
	}

	public PreferenceUtil getPreUtils() {
		return preUtil;
	}

	public int getUserId() {
		// Returns 0 when no user id has been stored.
		return preUtil.getInt(PrefConst.PRE_USERID, 0);
	}

	public AsyncHttpClient getHttpClient() {
		return httpClient;
	}

	public UserInfo getUserInfo() {
		if (userInfo == null) {
			String cache = FileUtil.readCacheFile(this, ConstValue.CACHE_USERINFO_NAME);
			// A missing or empty cache leaves userInfo null, so the file is read again on the next
			// call.
			if (cache != null && cache.length() > 0) {
				userInfo = new Gson().fromJson(cache, UserInfo.class);
			}
		}
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		// Changes only the in-memory copy; nothing here writes the cache file that getUserInfo
		// reads.
		this.userInfo = userInfo;
	}

	public void setConenct(boolean isConenct) {
		this.isConenct = isConenct;
	}

	public void setQjSuccess(boolean qjSuccess) {
		this.qjSuccess = qjSuccess;
	}

	public String getAppVersion() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
