/*
 * Lists reviews for one course, filtered by a rating tab. requestData sends the intent's courseId
 * and the current type to selectPrise. The reply replaces mData, and the inner adapter redraws
 * from that field. Tapping an unselected tab clears all four tabs, selects the tapped one, sets
 * type and requests again, while tapping the tab already selected does nothing.
 */
package com.solroza.app.ui.activity.quest;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.course.PraiseEntity;
import com.solroza.app.http.ex.HomeHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.app.ui.view.user.CreditTabView;
import com.solroza.app.util.ImageLoaderUtil;
import com.solroza.app.util.course.CourseUtil;
import com.solroza.edu.student.R;

import java.util.ArrayList;
import java.util.List;

public class PriaseListActivity extends BaseActivity {

	protected ListView lvOrder;
	protected CreditTabView vAll, vHao, vZhong, vCha;
	/**
	 * Filter sent to the server: 0 all, 1 好评, 2 中评, 3 差评, matching the tab that onClick selects.
	 */
	private int type = 0;
	private String courseId;

	@Override
	protected void preparedCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_credit);
	}

	@Override
	protected void initView() {
		vAll = (CreditTabView) findViewById(R.id.v_all);
		// The tab ids carry order-state names, but onClick maps them to rating filters: v_doing to
		// 1, v_waiting_pay to 2, v_waiting_comment to 3.
		vHao = (CreditTabView) findViewById(R.id.v_doing);
		vZhong = (CreditTabView) findViewById(R.id.v_waiting_pay);
		vCha = (CreditTabView) findViewById(R.id.v_waiting_comment);
		lvOrder = (ListView) findViewById(R.id.lv_order);

		vAll.setOnClickListener(this);
		vHao.setOnClickListener(this);
		vZhong.setOnClickListener(this);
		vCha.setOnClickListener(this);
	}
	

	@Override
	protected void initData(Bundle savedInstance) {
		initTitle("学生评价");
		
		courseId = getIntent().getStringExtra("courseId");
		vAll.setName("全部", 0);
		vHao.setName("好评", 0);
		vZhong.setName("中评", 0);
		vCha.setName("差评", 0);

		// The All tab starts selected to match the initial type 0.
		vAll.setSelected(true);
		lvOrder.setAdapter(mAdapter);
		requestData();
	}

	public void resetStatus() {
		vAll.setSelected(false);
		vHao.setSelected(false);
		vZhong.setSelected(false);
		vCha.setSelected(false);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.v_all:
			// The isSelected guard stops a repeat request for the filter already shown; each
			// branch below follows the same pattern.
			if (!v.isSelected()) {
				type = 0;
				resetStatus();
				vAll.setSelected(true);
				requestData();
			}
			break;
		case R.id.v_doing:
			if (!v.isSelected()) {
				type = 1;
				resetStatus();
				vHao.setSelected(true);
				requestData();
			}
			break;
		case R.id.v_waiting_pay:
			if (!v.isSelected()) {
				type = 2;
				resetStatus();
				vZhong.setSelected(true);
				requestData();
			}
			break;
		case R.id.v_waiting_comment:
			if (!v.isSelected()) {
				type = 3;
				resetStatus();
				vCha.setSelected(true);
				requestData();
			}
			break;
		default:
			break;
		}
	}

	protected List<PraiseEntity> mData = new ArrayList<PraiseEntity>();
	/**
	 * Built at field initialisation and attached in initData. It reads the mData field on every
	 * call, so when requestData replaces the list reference, the adapter sees the new rows after
	 * notifyDataSetChanged.
	 */
	PraiseAdapter mAdapter = new PraiseAdapter();

	class PraiseAdapter extends BaseAdapter {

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
			Holder holder = null;
			// View-holder reuse: a recycled row keeps its Holder in the tag, so findViewById runs
			// only when a row is first inflated.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.view_list_credit, null);
				holder = new Holder();
				holder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
				holder.txtPl = (TextView) convertView.findViewById(R.id.txt_pl_label);
				holder.txtComment = (TextView) convertView.findViewById(R.id.txt_an_content);
				holder.txtBuyTime = (TextView) convertView.findViewById(R.id.img_action);
				holder.txtPraiseTime = (TextView) convertView.findViewById(R.id.txt_pl_time);
				holder.imgHead = (ImageView) convertView.findViewById(R.id.img_head);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			PraiseEntity pe = mData.get(position);
			holder.txtName.setText(pe.getNickname());
			Drawable d ;
			// Praisetype "1" is 好评 and "3" is 差评. Any other value, including null, falls through
			// to 中评.
			if("1".equals(pe.getPraisetype())){
				holder.txtPl.setText("好评");
				d = getResources().getDrawable(R.drawable.wd_zan);
				// setCompoundDrawables draws with the drawable's current bounds, so each branch
				// first sets them to the minimum width and height.
				d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight()); 
			}else if("3".equals(pe.getPraisetype())){//差评
				holder.txtPl.setText("差评");
				d = getResources().getDrawable(R.drawable.wd_cp);
				d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight()); 
			}else{
				holder.txtPl.setText("中评");
				d = getResources().getDrawable(R.drawable.wd_zp);
				d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight()); 
			}
			// The rating icon goes on the left of the label.
			holder.txtPl.setCompoundDrawables(d,null,null,null);
			holder.txtComment.setText(pe.getContent());
			holder.txtBuyTime.setText("购买日期："+pe.getTime());
			holder.txtPraiseTime.setText(CourseUtil.getAnswerTime(pe.getPraisetime()));
			ImageLoaderUtil.displayHeadDefault(pe.getPicture(), holder.imgHead);
			return convertView;
		}

		class Holder {
			TextView txtName, txtPl, txtBuyTime, txtPraiseTime, txtComment;
			ImageView imgHead;
		}
	}

	/** 请求数据 */
	public void requestData() {
		// Clearing first means a failed request leaves the list empty once responeFail notifies
		// the adapter.
		mData.clear();
		showLoadingDialog();
		new HomeHttpApi(mContext).selectPrise(courseId, type, new HttpResponeListener<PraiseEntity>() {

			@Override
			public void responeFail(ResponeStatus status,String tip) {
				showLoadDataErr(status,tip);
				mAdapter.notifyDataSetChanged();

			}

			@Override
			public void responeData(CommonResponse<PraiseEntity> t) {
				dismissLoadingDialog();
				// Holds the list object returned in the response itself, so the next clear() in
				// requestData empties that same list.
				mData = t.getResList();
				mAdapter.notifyDataSetChanged();
			}
		});
	}

}
