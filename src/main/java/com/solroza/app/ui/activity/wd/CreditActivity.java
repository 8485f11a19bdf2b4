/*
 * Shows the user's credit ratings filtered by one of four tabs, all, good, medium and bad, which
 * map to type 0 to 3. Tapping an unselected tab sets type, moves the selection highlight and calls
 * requestData, which clears the list and asks the server for that type. Each response is checked
 * against the type it was requested for, so a reply arriving after the user switched tabs is
 * dropped rather than shown under the wrong tab. Each row shows the teacher, a rating label with
 * icon, the comment, purchase date and rating time.
 */
package com.solroza.app.ui.activity.wd;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.user.MyCreditEntity;
import com.solroza.app.http.ex.UserHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.app.ui.activity.wd.order.OrderFinishActivity;
import com.solroza.app.ui.view.user.CreditTabView;
import com.solroza.app.util.ImageLoaderUtil;
import com.solroza.app.util.course.CourseUtil;
import com.solroza.edu.student.R;

import java.util.ArrayList;
import java.util.List;

public class CreditActivity extends BaseActivity {

	protected CreditTabView vAll,vHao,vZhong,vCha;
	protected ListView lvOrder;

	CreditAdapter mAdapter = new CreditAdapter();
	/**
	 * Current filter sent to getMyCredit: 0 all, 1 good, 2 medium, 3 bad; it also decides which
	 * responses are still wanted.
	 */
	int type = 0;
	
	protected List<MyCreditEntity> mData=new ArrayList<MyCreditEntity>();

	@Override
	protected void preparedCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_credit);
	}

	@Override
	protected void initView() {
		vAll = (CreditTabView) findViewById(R.id.v_all);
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
		initTitle("我的信用");
		// Each tab starts with its label and a count of 0; the all tab is selected first to match
		// type 0.
		vAll.setName("全部",0);
		vHao.setName("好评",0);
		vZhong.setName("中评",0);
		vCha.setName("差评",0);
		vAll.setSelected(true);
		lvOrder.setAdapter(mAdapter);
		requestData();
	}
	
	public void requestData(){
		mData.clear();
		// Notifying right after clearing empties the visible list while the new request is in
		// flight.
		mAdapter.notifyDataSetChanged();
		showLoadingDialog();
		// Copies type at send time; e.g. the user asks for type 1 then switches to 3, the type 1
		// reply finds reqType 1 != 3 and returns, leaving the loading dialog to the type 3 reply.
		final int reqType = type;
		new UserHttpApi(mContext).getMyCredit(type, new HttpResponeListener<MyCreditEntity>() {

			@Override
			public void responeFail(ResponeStatus status, String tip) {
				showLoadDataErr(status, tip);
			}

			@Override
			public void responeData(CommonResponse<MyCreditEntity> t) {
				if (reqType != CreditActivity.this.type) {// 已切换标签，丢弃旧请求的结果
					return;
				}
				dismissLoadingDialog();
				mData = t.getResList();
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Clears the highlight on every tab so the caller can select exactly one again.
	 */
	public void resetStatus() {
		vAll.setSelected(false);
		vHao.setSelected(false);
		vZhong.setSelected(false);
		vCha.setSelected(false);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.v_all:
			// A tap on the already selected tab does nothing, so the same list is not fetched
			// twice.
			if (!view.isSelected()) {
				type = 0;
				resetStatus();
				vAll.setSelected(true);
				requestData();
			}
			break;
		case R.id.v_doing:
			if (!view.isSelected()) {
				type = 1;
				resetStatus();
				vHao.setSelected(true);
				requestData();
			}
			break;
		case R.id.v_waiting_pay:
			if (!view.isSelected()) {
				type = 2;
				resetStatus();
				vZhong.setSelected(true);
				requestData();
			}
			break;
		case R.id.v_waiting_comment:
			if (!view.isSelected()) {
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

	@Override
	protected void onRightAction() {
		startActivity(this,OrderFinishActivity.class);
	}

	class CreditAdapter extends BaseAdapter {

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
			MyCreditEntity pe = mData.get(position);
			holder.txtName.setText(pe.getFteacher());
			Drawable drawable=null;
			// Ftype is compared as a string: "1" gives good, "3" bad, and any other value, null
			// included, falls to medium, so drawable is always set before setBounds.
			if("1".equals(pe.getFtype())) {
				holder.txtPl.setText("好评");
				drawable = getResources().getDrawable(R.drawable.wd_zan);
			}else if("3".equals(pe.getFtype())) {
				holder.txtPl.setText("差评");
				drawable = getResources().getDrawable(R.drawable.wd_cp);
			}else{
				holder.txtPl.setText("中评");
				drawable = getResources().getDrawable(R.drawable.wd_zp);
			}
			// setCompoundDrawables expects drawables that already have bounds, so the icon's
			// minimum width and height are applied first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.txtPl.setCompoundDrawables(drawable, null, null, null);
			holder.txtComment.setText(pe.getFcontent());
			holder.txtBuyTime.setText("购买日期："+pe.getBuytime());
			holder.txtPraiseTime.setText(CourseUtil.getAnswerTime(pe.getFtime()));
			ImageLoaderUtil.displayHeadDefault(pe.getPicture(), holder.imgHead);
			return convertView;
		}

		class Holder {
			TextView txtName, txtPl, txtBuyTime,txtComment,txtPraiseTime;
			ImageView imgHead;
		}

	}
}
