/*
 * Shows the user's orders, filtered by four tabs. A click on an unselected tab clears all tabs,
 * marks itself, sets type and calls requestData. requestData empties the list, fetches the orders
 * of that type and replaces mData with the response. OrderAdapter reads mData on every call, so
 * each replacement must be followed by notifyDataSetChanged. Tapping an order opens its detail
 * with request code 10001; a 10002 result reloads the list, and the right title action opens the
 * completed-order list.
 */
package com.solroza.app.ui.activity.wd.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.user.OrderEntity;
import com.solroza.app.http.ex.UserHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.app.ui.activity.course.OrderDetailActivity;
import com.solroza.app.ui.view.user.OrderTabView;
import com.solroza.app.util.ImageLoaderUtil;
import com.solroza.app.util.course.CourseUtil;
import com.solroza.edu.student.R;
import com.neusoft.app.ui.widget.NeuTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单列表
 */
public class OrderListActivity extends BaseActivity {

	private OrderTabView vAll;
	private OrderTabView vDoing;
	private OrderTabView vWaitP;
	private OrderTabView vWaitC;
	private ListView lvOrder;
	/**
	 * Package-private so OrderFinishActivity can assign its own adapter before calling
	 * requestData.
	 */
	OrderAdapter mAdapter;
	/**
	 * Each response replaces this list rather than adding to it; the adapter reads the field each
	 * time, so it sees the new list.
	 */
	List<OrderEntity> mData = new ArrayList<OrderEntity>();

	@Override
	protected void preparedCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_order_list);
	}

	@Override
	protected void initView() {
		vAll = (OrderTabView) findViewById(R.id.v_all);
		vDoing = (OrderTabView) findViewById(R.id.v_doing);
		vWaitP = (OrderTabView) findViewById(R.id.v_waiting_pay);
		vWaitC = (OrderTabView) findViewById(R.id.v_waiting_comment);
		lvOrder = (ListView) findViewById(R.id.lv_order);

		vAll.setOnClickListener(this);
		vDoing.setOnClickListener(this);
		vWaitP.setOnClickListener(this);
		vWaitC.setOnClickListener(this);
		
		// position indexes mData directly, since the list has no header views here.
		lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext, OrderDetailActivity.class);
				intent.putExtra("data", mData.get(position));
				// OrderDetailActivity's result code 10002 triggers a reload in onActivityResult.
				startActivityForResult(intent, 10001);
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstance) {
		// The second title label goes with onRightAction, which opens the completed-order list.
		initTitle("我的订单", "已完成订单");

		vAll.setName("全部");
		vDoing.setName("正在进行");
		vWaitP.setName("待支付");
		vWaitC.setName("待评价");
		resetTab();

		// Selecting All on start matches type's default of 0.
		vAll.setSelected(true);
		mAdapter = new OrderAdapter();
		lvOrder.setAdapter(mAdapter);
		requestData();
	}

	public void resetTab() {
		vAll.setSelected(false);
		vDoing.setSelected(false);
		vWaitP.setSelected(false);
		vWaitC.setSelected(false);
	}

	/**
	 * The filter code sent to the server: 0 all, 2 in progress, 1 waiting for payment, 3 waiting
	 * for a review; OrderFinishActivity uses 4.
	 */
	protected int type = 0;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.v_all:
			// Tapping the tab that is already selected does nothing, which avoids a repeat
			// request.
			if (!vAll.isSelected()) {
				resetTab();
				vAll.setSelected(true);
				type = 0;
				requestData();
			}
			break;
		case R.id.v_doing:
			if (!vDoing.isSelected()) {
				resetTab();
				vDoing.setSelected(true);
				type = 2;
				requestData();
			}
			break;
		case R.id.v_waiting_pay:
			if (!vWaitP.isSelected()) {
				resetTab();
				vWaitP.setSelected(true);
				type = 1;
				requestData();
			}
			break;
		case R.id.v_waiting_comment:
			if (!vWaitC.isSelected()) {
				resetTab();
				vWaitC.setSelected(true);
				type = 3;
				requestData();
			}
			break;
		}
	}

	/**
	 * 要求订单列表数据
	 */
	public void requestData() {
		// Clearing and notifying first empties the visible list while loading, so orders from the
		// previous tab cannot be shown or tapped.
		mData.clear();
		mAdapter.notifyDataSetChanged();
		showLoadingDialog();
		new UserHttpApi(mContext).getMyOrder(type,
				new HttpResponeListener<OrderEntity>() {
					@Override
					public void responeFail(ResponeStatus status, String tip) {
						showLoadDataErr(status, tip);
					}

					@Override
					public void responeData(CommonResponse<OrderEntity> t) {
						dismissLoadingDialog();
						// The server's list becomes mData itself; no copy is made.
						mData = t.getResList();
						mAdapter.notifyDataSetChanged();
					}

				});
	}

	public void updateUI() {
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onRightAction() {
		startActivity(this, OrderFinishActivity.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a 10002 result from the detail screen reloads; other results keep the current list.
		if (requestCode == 10001 && resultCode == 10002) {
			requestData();
		}
	}

	/**
	 * 订单列表Adapter
	 */
	class OrderAdapter extends BaseAdapter {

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
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// A fresh row is inflated and its child views cached in a Holder tag; recycled rows
			// reuse the cached Holder.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.view_list_order, null);
				holder = new Holder();
				convertView.setTag(holder);
				holder.txtName = (TextView) convertView
						.findViewById(R.id.txt_name);
				holder.txtTime = (TextView) convertView
						.findViewById(R.id.txt_order_time);
				holder.txtOrderId = (TextView) convertView
						.findViewById(R.id.txt_order_no);
				holder.txtSubject = (TextView) convertView
						.findViewById(R.id.txt_course_type);
				holder.txtTip = (TextView) convertView
						.findViewById(R.id.txt_tip);
				holder.txtPrice = (TextView) convertView
						.findViewById(R.id.txt_price);
				holder.txtStaus = (NeuTextView) convertView
						.findViewById(R.id.txt_status);
				holder.imgHead = (ImageView) convertView
						.findViewById(R.id.img_head);
			} else {
				holder = (Holder) convertView.getTag();
			}
			OrderEntity oe = mData.get(position);
			holder.txtName.setText(oe.getTname());
			holder.txtTime.setText(oe.getTime());
			holder.txtOrderId.setText("订单号：" + oe.getId());
			// Subject name, then the course type label, then "   ×" and the hours. For example,
			// subject "Math" with 2 hours gives "Math", the type label, and "   ×2".
			holder.txtSubject.setText(oe.getSubjectname()
					+ CourseUtil.getCourseTypeById(oe.getSubjecttype())
					+ "   ×" + oe.getSubjecthours());
			holder.txtTip.setText(oe.getBuytype());
			holder.txtPrice.setText("￥" + oe.getPrice());
			// The status badge depends on the order type: "1" pay now (red), "2" in progress, "3"
			// to review, "6" not yet started (same background as in progress); any other type
			// hides the badge. Each branch sets visibility because a recycled row may still show a
			// previous row's badge.
			if("1".equals(oe.getType())){
				holder.txtStaus.setText("立即付款");
				holder.txtStaus.setVisibility(View.VISIBLE);
				holder.txtStaus.setBackgroundResource(R.drawable.btn_course_red_bg);
			}else if("2".equals(oe.getType())){
				holder.txtStaus.setText("进行中");
				holder.txtStaus.setVisibility(View.VISIBLE);
				holder.txtStaus.setBackgroundResource(R.drawable.btn_course_doing_bg);
			}else if("3".equals(oe.getType())){
				holder.txtStaus.setText("待评价");
				holder.txtStaus.setVisibility(View.VISIBLE);
				holder.txtStaus.setBackgroundResource(R.drawable.btn_course_praise_bg);
			}else if("6".equals(oe.getType())){
				holder.txtStaus.setText("未上课");
				holder.txtStaus.setVisibility(View.VISIBLE);
				holder.txtStaus.setBackgroundResource(R.drawable.btn_course_doing_bg);
			}else {
				holder.txtStaus.setVisibility(View.GONE);
			}
			ImageLoaderUtil.displayHeadDefault(oe.getTpicture(), holder.imgHead);
			return convertView;
		}

		/**
		 * Caches one row's child views so findViewById runs only when a row is first inflated.
		 */
		class Holder {
			TextView txtName;
			TextView txtOrderId;
			TextView txtTime;
			TextView txtPrice;
			TextView txtTip;
			NeuTextView txtStaus;
			ImageView imgHead;
			TextView txtSubject;
		}
	}
}
