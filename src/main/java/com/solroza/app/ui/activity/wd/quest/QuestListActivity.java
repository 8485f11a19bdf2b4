/*
 * Lists the user's own questions and opens the detail screen for the one tapped. initData calls
 * requestData once, which swaps the server list into mData; QuestAdapter reads mData on each
 * redraw. Each row shows grade and subject, text, time, answer count and a status badge. The
 * tapped entity goes into a Bundle under "data", the key QuestDetailActivity reads back.
 */
package com.solroza.app.ui.activity.wd.quest;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.user.QuestionEntity;
import com.solroza.app.http.ex.UserHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.edu.student.R;

import java.util.ArrayList;
import java.util.List;

public class QuestListActivity extends BaseActivity {

	private ListView lvQuest;

	/**
	 * requestData replaces this list, and both the adapter and the click handler read this field,
	 * so a position always refers to the list last shown.
	 */
	List<QuestionEntity> mData = new ArrayList<QuestionEntity>();

	QuestAdapter mAdapter;

	@Override
	protected void preparedCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_quest_list);
	}

	@Override
	protected void initView() {
		lvQuest = (ListView) findViewById(R.id.lv_quest);
		lvQuest.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes mData directly, since the adapter serves rows in list
				// order.
				QuestionEntity qe = mData.get(position);
				Bundle b = new Bundle();
				b.putSerializable("data", qe);
				startActivity(mContext, QuestDetailActivity.class, b);
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstance) {
		initTitle("我的提问");

		mAdapter = new QuestAdapter();
		lvQuest.setAdapter(mAdapter);

		requestData();
	}

	public void requestData() {
		showLoadingDialog();
		new UserHttpApi(mContext).getMyQuest(new HttpResponeListener<QuestionEntity>() {

			@Override
			public void responeFail(ResponeStatus status, String tip) {
				showLoadDataErr(status, tip);
			}

			@Override
			public void responeData(CommonResponse<QuestionEntity> t) {
				dismissLoadingDialog();
				// The new list replaces the old one instead of being appended, so each call shows
				// only the latest result.
				mData = t.getResList();
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	class QuestAdapter extends BaseAdapter {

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
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.view_list_tiwen, null);
				holder = new Holder();

				holder.txtGrade = (TextView) convertView
						.findViewById(R.id.txt_tw_course);
				holder.txtContent = (TextView) convertView
						.findViewById(R.id.txt_name);
				holder.txtTime = (TextView) convertView
						.findViewById(R.id.txt_tw_time);
				holder.txtAnswerNum = (TextView) convertView
						.findViewById(R.id.txt_course_type);
				holder.txtStatus = (TextView) convertView
						.findViewById(R.id.txt_status);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			final QuestionEntity qe = mData.get(position);
			// Grade and subject names are joined with no separator.
			holder.txtGrade.setText(qe.getGradename()+qe.getSubjectname());
			holder.txtContent.setText(qe.getContent());
			holder.txtTime.setText(qe.getCreatetime());
			
			// Zero answers gets a fixed message; any other count is put before the label, e.g. 3
			// becomes "3个人回答".
			if(qe.getAnswer() == 0){
				holder.txtAnswerNum.setText("暂无人回答");
			}else{
				holder.txtAnswerNum.setText(qe.getAnswer()+"个人回答");
			}
			// recycled rows may have had the status hidden
			holder.txtStatus.setVisibility(View.VISIBLE);
			// Status "01" shows as in progress and "02" as solved, each with its own background;
			// any other value hides the badge.
			if("01".equals(qe.getStatus())){
				holder.txtStatus.setText("解答中");
				holder.txtStatus.setBackgroundResource(R.drawable.btn_course_praise_bg);
			}else if("02".equals(qe.getStatus())){
				holder.txtStatus.setText("已解决");
				holder.txtStatus.setBackgroundResource(R.drawable.btn_course_doing_bg);
			}else{
				holder.txtStatus.setVisibility(View.GONE);
			}
			return convertView;
		}

		class Holder {
			TextView txtGrade;
			TextView txtContent;
			TextView txtTime;
			TextView txtAnswerNum;

			TextView txtStatus;
		}
	}
}
