/*
 * Shows the student's record page: a header filled from a cached UserInfo JSON file and a credit
 * list requested from the server. updateHeadUI parses "userinfo_cache" into userCache, which the
 * other methods share. The right title action passes its grade name to XuejiAddActivity, and the
 * edit button passes the whole object to XuejiStudentActivity under request code 1001. When that
 * screen returns data, onActivityResult refreshes the header and writes the object back to the
 * cache file, so the next updateHeadUI reads the edited values.
 */
package com.solroza.app.ui.activity.wd.xj;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.user.CreditEntity;
import com.solroza.app.entity.json.user.UserInfo;
import com.solroza.app.http.ex.UserHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.app.util.FileUtil;
import com.solroza.app.util.ImageLoaderUtil;
import com.solroza.app.util.ObjectUtil;
import com.solroza.edu.student.R;

import java.util.ArrayList;
import java.util.List;

public class XuejiActivity extends BaseActivity {

	private ListView lvXj;
	private TextView txtName, txtSchool, txtInfo, txtKmNum, txtCredit, txtHours;
	private ImageView imgEdit, imgHead;
	List<CreditEntity> mData = new ArrayList<CreditEntity>();
	/**
	 * Null when no cache could be parsed; onRightAction and onClick both check for null before
	 * using it.
	 */
	UserInfo userCache;

	@Override
	protected void preparedCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_wd_xj);
	}

	@Override
	protected void initView() {
		lvXj = (ListView) findViewById(R.id.lv_xj);
		imgEdit = (ImageView) findViewById(R.id.img_status);
		imgHead = (ImageView) findViewById(R.id.img_head);
		txtName = (TextView) findViewById(R.id.txt_name);
		txtSchool = (TextView) findViewById(R.id.txt_school);
		txtInfo = (TextView) findViewById(R.id.txt_content);
		txtKmNum = (TextView) findViewById(R.id.txt_km_num);
		txtCredit = (TextView) findViewById(R.id.txt_xy_num);
		txtHours = (TextView) findViewById(R.id.txt_ks_num);
		imgEdit.setOnClickListener(this);

	}

	@Override
	protected void initData(Bundle savedInstance) {
		initTitle("我的学迹");
		updateHeadUI();
		requestData();

	}

	/**
	 * 初始化头部UI
	 */
	public void updateHeadUI() {
		// Gson's fromJson returns null for null or empty text, so a missing cache leaves every
		// header view with its layout defaults.
		userCache = new Gson().fromJson(FileUtil.readCacheFile(mContext, "userinfo_cache"), UserInfo.class);
		if (userCache != null) {
			txtName.setText(userCache.getNickname());
			// School and grade share one line, joined by three spaces.
			txtSchool.setText(userCache.getSchoolname() + "   " + userCache.getGradename() );
			txtInfo.setText(userCache.getStudeninfo());
			txtKmNum.setText(String.valueOf(userCache.getSubjectnum()));
			txtCredit.setText(String.valueOf(userCache.getCredit()));
			txtHours.setText(String.valueOf(userCache.getLessonhours()));
			ImageLoaderUtil.displayHeadDefault(userCache.getPicture(), imgHead);
		}
	}

	/**
	 * 请求学迹数据
	 */
	public void requestData() {
		// Empties the current list before the request; on success the response then replaces the
		// list object.
		mData.clear();
		showLoadingDialog();
		new UserHttpApi(mContext).getPersonCredit(0, new HttpResponeListener<CreditEntity>() {

			@Override
			public void responeFail(ResponeStatus status, String tip) {
				showLoadDataErr(status, tip);
			}

			@Override
			public void responeData(CommonResponse<CreditEntity> response) {
				dismissLoadingDialog();
				// Replaces mData with the list from the server response.
				mData=response.getResList();
			}
		});
	}

	class XuejiAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// A new row is inflated and tagged only when there is no view to recycle. The Holder
			// carries no views, so each row shows the layout exactly as inflated.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.view_list_xueji, null);
				holder = new Holder();

				convertView.setTag(holder);
			} 
			holder = (Holder) convertView.getTag();

			return convertView;
		}

		class Holder {

		}
	}

	@Override
	protected void onRightAction() {
		// Adding a score needs a grade. When there is no cache, or ObjectUtil.isNullOrEmpty
		// reports the grade name, a toast is shown instead of opening XuejiAddActivity.
		if(userCache == null || ObjectUtil.isNullOrEmpty(userCache.getGradename())){
			showToast("你为选择年级，不能添加成绩");
		}else {
			Bundle b = new Bundle();
			b.putString("grade", userCache.getGradename());
			startActivity(mContext, XuejiAddActivity.class,b);
		}
		
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.img_status:// 编辑按钮
			Bundle b = new Bundle();
			// Without a cache the Bundle stays empty, and XuejiStudentActivity starts with no user
			// data.
			if (userCache != null) {
				b.putSerializable("data", userCache);
			}
			startActivityForResult(this, XuejiStudentActivity.class, 1001, b);
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1001 is handled, and the result code is not checked. A back press, or
		// a screen that finishes without setting a result, delivers null data and is ignored here.
		// If the returned intent lacks "data", userCache becomes null and the header keeps its old
		// text.
		if (requestCode == 1001&&data!=null) {
			userCache=(UserInfo)data.getSerializableExtra("data");
			if (userCache != null) {
				txtName.setText(userCache.getNickname());
				txtSchool.setText(userCache.getSchoolname() + "   " + userCache.getGradename() );
				txtInfo.setText(userCache.getStudeninfo());
				txtKmNum.setText(String.valueOf(userCache.getSubjectnum()));
				txtCredit.setText(String.valueOf(userCache.getCredit()));
				txtHours.setText(String.valueOf(userCache.getLessonhours()));
				// Persists the edited object so the next updateHeadUI call reads it from the
				// cache.
				FileUtil.saveCacheFile(mContext, "userinfo_cache", new Gson().toJson(userCache));
			}
		}
		
	}
}
