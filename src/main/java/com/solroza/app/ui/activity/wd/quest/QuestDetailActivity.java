/*
 * Shows one question with its answers and lets the asker accept one of them. initData fills the
 * header from the entity passed under "data", attaches the adapter and calls requestData. The
 * response goes through updateUI, which swaps in the answer list and refreshes the header. The
 * shared isAccept flag controls how every row's action button is drawn. chooseAnswer sets that
 * flag once the server confirms a choice.
 */
package com.solroza.app.ui.activity.wd.quest;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.user.QuestionDetail;
import com.solroza.app.entity.json.user.QuestionEntity;
import com.solroza.app.http.ex.UserHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.app.ui.view.user.QuestDetailHeadView;
import com.solroza.app.util.ImageLoaderUtil;
import com.solroza.edu.student.R;
import com.neusoft.app.ui.widget.NeuTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class QuestDetailActivity extends BaseActivity {

	private QuestDetailHeadView vHead;
	private ListView lvAnswer;
	private int qid;
	/**
	 * True once the question counts as resolved; getView reads it on each redraw, so a change
	 * shows only after notifyDataSetChanged.
	 */
	private boolean isAccept;

	/**
	 * updateUI replaces this list instead of filling it in place; the adapter always reads this
	 * field, so it sees the new list on the next notify.
	 */
	List<QuestionDetail.Answer> mData = new ArrayList<QuestionDetail.Answer>();

	AnswerAdapter mAdapter;

	@Override
	protected void preparedCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_quest_detail);
	}

	@Override
	protected void initView() {
		vHead = (QuestDetailHeadView) findViewById(R.id.v_head);
		lvAnswer = (ListView) findViewById(R.id.lv_quest);
	}

	@Override
	protected void initData(Bundle savedInstance) {
		initTitle("提问详情");
		QuestionEntity qe = (QuestionEntity) getIntent().getSerializableExtra(
				"data");
		vHead.setData(qe);

		mAdapter = new AnswerAdapter();
		lvAnswer.setAdapter(mAdapter);

		// qid must be set before requestData, because both the detail request and chooseAnswer
		// send it.
		qid = qe.getId();
		requestData();
	}

	public void updateUI(QuestionDetail qd) {
		// A null answer list leaves the old rows, the header and isAccept as they were.
		if (qd.getAnswerlist() != null) {
			mData = qd.getAnswerlist();
			mAdapter.notifyDataSetChanged();
			vHead.updateHead(qd);
			// True when the status text occurs inside "02": a status of "02" sets the flag, "01"
			// clears it.
			if ("02".contains(qd.getStatus())) {
				isAccept = true;
			} else {
				isAccept = false;
			}
		}
	}

	public void requestData() {
		showLoadingDialog();
		new UserHttpApi(mContext).getMyQuestDetail(qid,
				new HttpResponeListener<QuestionDetail>() {

					@Override
					public void responeData(CommonResponse<QuestionDetail> t) {
						dismissLoadingDialog();
						updateUI(t.getBody());
						mAdapter.notifyDataSetChanged();
					}

					@Override
					public void responeFail(ResponeStatus status, String tip) {
						showLoadDataErr(status, tip);
					}
				});
	}

	/**
	 * Sends the answer id together with qid. On success it updates the header status, the flag and
	 * this answer's isaccept mark before redrawing, so this row shows as accepted and the others
	 * lose their button.
	 */
	public void chooseAnswer(QuestionDetail.Answer an) {
		showLoadingDialog();
		new UserHttpApi(mContext).chooseAnwser(an.getId(), qid,
				new HttpResponeListener<String>() {

					@Override
					public void responeFail(ResponeStatus status, String tip) {
						showLoadDataErr(status, tip);
					}

					@Override
					public void responeData(CommonResponse<String> t) {
						dismissLoadingDialog();
						vHead.updateStatus();
						isAccept = true;
						an.setIsaccept("1");
						mAdapter.notifyDataSetChanged();
						showToast("选择成功...");
					}
				});
	}

	class AnswerAdapter extends BaseAdapter {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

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
						R.layout.view_list_answer, null);
				holder = new Holder();

				holder.txtName = (TextView) convertView
						.findViewById(R.id.txt_name);
				holder.txtTime = (TextView) convertView
						.findViewById(R.id.txt_an_time);
				holder.txtContent = (TextView) convertView
						.findViewById(R.id.txt_an_content);
				holder.txtAction = (NeuTextView) convertView
						.findViewById(R.id.img_action);
				holder.imgHead = (ImageView) convertView
						.findViewById(R.id.img_head);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			final QuestionDetail.Answer an = mData.get(position);

			holder.txtName.setText(an.getTname());
			holder.txtTime.setText(getAnswerTime(an.getTtime()));
			holder.txtContent.setText(an.getTcontent());

			/**
			 * 判断是否采纳
			 */
			if (isAccept) {
				// After acceptance only the row marked "1" keeps a label and background. The
				// listener is cleared because reused convertView rows may still hold a click
				// handler from before.
				if ("1".equals(an.getIsaccept())) {
					holder.txtAction.setText("已采纳");
					holder.txtAction
							.setBackgroundResource(R.drawable.btn_answer_jh_sel_bg);
				} else {
					holder.txtAction.setText("");
					holder.txtAction.setBackground(null);
				}
				holder.txtAction.setOnClickListener(null);
			} else {
				// Before acceptance every row offers the accept action; the listener captures this
				// row's answer, so a tap submits exactly that one.
				holder.txtAction
						.setBackgroundResource(R.drawable.btn_answer_jh_bg);
				holder.txtAction.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						chooseAnswer(an);
					}
				});
			}
			ImageLoaderUtil.displayHeadDefault(an.getPicture(), holder.imgHead);

			return convertView;
		}

		/**
		 * Turns a millisecond timestamp string into an age label based on whole seconds elapsed.
		 * Over 604800 s gives the formatted date, over 86400 s gives whole days, and anything less
		 * gives whole hours with a floor of one. For example, 90000 s gives "1天之前", 7200 s gives
		 * "2小时之前", and 1800 s rounds to 0 and shows "1小时之前". An unparseable string is caught and
		 * leaves the label blank.
		 */
		public String getAnswerTime(String time) {
			String ss = "";
			try {
				int t = (int) ((System.currentTimeMillis() - Long
						.parseLong(time)) / 1000);

				if (t > 86400 * 7) {
					ss = sdf.format(Long.parseLong(time));
				} else if (t > 86400) {
					ss = (t / (3600 * 24)) + "天之前";
				} else {
					int s = t / 3600;
					ss = (s == 0 ? 1 : s) + "小时之前";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ss;
		}

		class Holder {
			TextView txtName;
			TextView txtTime;
			TextView txtContent;
			ImageView imgHead;

			NeuTextView txtAction;
		}
	}
}
