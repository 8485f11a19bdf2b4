/*
 * Shows the student's term exam scores in a list. initData attaches KaosAdapter to the ListView
 * and then calls requestData, which fetches scores through UserHttpApi. On success the response
 * list replaces mData and the adapter is told to redraw. Clicking the view with id img_status
 * opens XuejiStudentActivity.
 */
package com.solroza.app.ui.activity.wd.xj;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.user.ScoreEntity;
import com.solroza.app.http.ex.UserHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.edu.student.R;

import java.util.ArrayList;
import java.util.List;

public class KaoshiCjActivity extends BaseActivity {

	private ListView lvQk;
	/**
	 * Starts empty, so the adapter reports zero rows until the first response arrives; requestData
	 * replaces this list rather than filling it.
	 */
	List<ScoreEntity> mData = new ArrayList<ScoreEntity>();
	KaosAdapter mAdapter;

	@Override
	protected void preparedCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_wd_kscj);
	}

	@Override
	protected void initView() {
		lvQk = (ListView) findViewById(R.id.lv_xj);
	}

	@Override
	protected void initData(Bundle savedInstance) {
		initTitle("期考成绩");
		mAdapter = new KaosAdapter();
		lvQk.setAdapter(mAdapter);
		requestData();

	}

	public void requestData() {
		showLoadingDialog();
		new UserHttpApi(mContext).getMyScroe(new HttpResponeListener<ScoreEntity>() {

			@Override
			public void responeFail(ResponeStatus status, String tip) {
				showLoadDataErr(status, tip);
			}

			@Override
			public void responeData(CommonResponse<ScoreEntity> response) {
				dismissLoadingDialog();
				// Assigning a new list is enough because KaosAdapter reads the outer field on
				// every call instead of holding its own reference. notifyDataSetChanged then makes
				// the ListView call getCount and getView again.
				mData = response.getResList();
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.img_status:
			startActivity(mContext, XuejiStudentActivity.class);
			break;

		}
	}

	class KaosAdapter extends BaseAdapter {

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
			// Rows are recycled: a row is inflated and its child views cached in a Holder tag only
			// once, and later reuse of that row reads the tag to skip the findViewById lookups.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.view_list_cj, null);
				holder = new Holder();
				holder.txtTime = (TextView) convertView.findViewById(R.id.txt_ks_date);
				holder.textGrade = (TextView) convertView.findViewById(R.id.txt_title);
				holder.txtRank = (TextView) convertView.findViewById(R.id.txt_pm);
				holder.imgStatus = (ImageView) convertView.findViewById(R.id.img_status);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			ScoreEntity se = mData.get(position);
			holder.txtTime.setText(se.getCreatetime());
			holder.textGrade.setText(se.getSubjectname());
			holder.txtRank.setText(se.getRank());
			// A type of 1 shows the up arrow; any other value, including 0, shows the down arrow.
			if (se.getType() == 1) {
				holder.imgStatus.setImageResource(R.drawable.wd_cj_up);
			} else {
				holder.imgStatus.setImageResource(R.drawable.wd_cj_down);
			}

			return convertView;
		}

		class Holder {
			TextView txtTime;
			TextView textGrade;
			ImageView imgStatus;
			TextView txtRank;
		}
	}
}
