/*
 * Shows one order passed in the launching intent under "data": header fields from the order, a
 * payment panel for orders awaiting payment, and a list of class hours fetched from the server.
 * Tapping the pay image requests a charge string for the current price and hands it to a payment
 * activity for a result. On success it calls the server's order update and sets isChange, so the
 * back press returns result code 10002. Per-hour buttons open the review screen or the leave
 * dialog. Their outcomes return as COURSE_SURE_ACTION broadcasts that rewrite the matching hour's
 * type in mData, the list the adapter reads.
 */
package com.solroza.app.ui.activity.course;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solroza.app.application.AppContext;
import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.course.CourseHourDetail;
import com.solroza.app.entity.json.course.ScheduleHours;
import com.solroza.app.entity.json.user.OrderEntity;
import com.solroza.app.http.ex.CourseHttpApi;
import com.solroza.app.http.ex.HomeHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.app.ui.fragment.dialog.CourseQingjiaDialog;
import com.solroza.app.util.ImageLoaderUtil;
import com.solroza.edu.student.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.neusoft.app.ui.widget.NeuImageView;
import com.neusoft.app.ui.widget.NeuTextView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailActivity extends BaseActivity {

	private ImageView imgHead;
	private TextView txtPrice;
	private ListView lvKs;
	private LinearLayout linPay;
	private NeuImageView imgWx, imgZfb;
	private Button btnPay;
	/**
	 * Copied from the order in initHeadData; payZfb sends it as the amount, so it stays 0 until an
	 * order has been shown.
	 */
	double priceT = 0;
	OrderEntity order;
	OrderHoursAdapter mAdapter = new OrderHoursAdapter();

	private final int REQUEST_CODE_PAYMENT = 1000;

	/**
	 * Set once payment is confirmed; onBackPressed reads it to decide whether to set a result
	 * code.
	 */
	boolean isChange;
	@Override
	protected void preparedCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_course_detail);
	}

	@Override
	protected void initView() {
		imgHead = (ImageView) findViewById(R.id.img_head);
		txtPrice = getTextView(R.id.txt_c_money);
		lvKs = (ListView) findViewById(R.id.lv_ks);
		linPay = (LinearLayout) findViewById(R.id.lin_zf);
		imgWx = (NeuImageView) findViewById(R.id.img_wx);
		imgZfb = (NeuImageView) findViewById(R.id.img_zfb);
		btnPay = (Button) findViewById(R.id.btn_pay);
		btnPay.setOnClickListener(this);
		imgWx.setOnClickListener(this);
		imgZfb.setOnClickListener(this);
		findViewById(R.id.btn_connect).setOnClickListener(this);
		// The receiver is registered here and unregistered in onDestroy, so hour updates arrive
		// for the whole life of the screen.
		register();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_zfb:
			payZfb();
			break;
		case R.id.btn_connect:
			// Uses the teacher's mobile number as the chat target id and the teacher name as the
			// chat title.
			RongIM.getInstance().startPrivateChat(mContext, order.getMobile(), order.getTname());
			break;
		default:
			break;
		}
	}

	/**
	 * The subject type code picks the class size label: 1, 2 and 3 are one-to-one, one-to-two and
	 * one-to-three, and anything else is a group class. Order type 1 (awaiting payment) reveals
	 * the pay panel; every other type reveals the hour list instead.
	 */
	public void initHeadData() {
		ImageLoaderUtil.displayHead(order.getTpicture(), imgHead,
				R.drawable.icon_head_default);
		getTextView(R.id.txt_name).setText(order.getTname());
		String st = "";
		if ("1".equals(order.getSubjecttype())) {
			st = "一对一";
		} else if ("2".equals(order.getSubjecttype())) {
			st = "一对二";
		} else if ("3".equals(order.getSubjecttype())) {
			st = "一对三";
		} else {
			st = "班课";
		}
		getTextView(R.id.txt_c_title).setText(order.getSubjectname() + "  " + st);
		String typeS = "";
		if("1".equals(order.getType())){
			typeS = "待支付";
			linPay.setVisibility(View.VISIBLE);
		}else if("2".equals(order.getType())){
			typeS = "进行中";
			lvKs.setVisibility(View.VISIBLE);
		}else if("3".equals(order.getType())){
			typeS = "待评价";
			lvKs.setVisibility(View.VISIBLE);
		}else if("6".equals(order.getType())){
			typeS = "未上课";
			lvKs.setVisibility(View.VISIBLE);
		}else{
			typeS = "已完成";
			lvKs.setVisibility(View.VISIBLE);
		}
		getTextView(R.id.txt_status).setText(typeS);
		
		getTextView(R.id.txt_c_type).setText(st);
		getTextView(R.id.txt_num).setText("  × " + order.getSubjecthours());
		String sFs = "";
		if ("1".equals(order.getTeachtype())) {
			sFs = "老师上门";
		} else if ("2".equals(order.getTeachtype())) {
			sFs = "学生上门";
		} else {
			// Any teach type other than 1 or 2 is treated as a third-party venue and has the
			// order's address appended.
			sFs = "第三方地址："+order.getTaddress();
		}
		getTextView(R.id.txt_c_add).setText(sFs);
		// Kept in a field because payZfb builds the charge request from it.
		priceT = order.getPrice();
		txtPrice.setText(String.valueOf(priceT));
		getTextView(R.id.txt_c_add_1).setText(sFs);
	}

	@Override
	protected void initData(Bundle savedInstance) {
		initTitle("课程详情");
		order = (OrderEntity) getIntent().getSerializableExtra("data");
		// The header is added before setAdapter; the list itself stays hidden until initHeadData
		// makes it visible.
		View v = getLayoutInflater().inflate(R.layout.view_hours_header, null);
		lvKs.addHeaderView(v);
		lvKs.setAdapter(mAdapter);
		// Without an order the screen keeps its empty layout and no request is sent.
		if(order != null) {
			initHeadData();
			getPraise();
		}
	}

	/**
	 * Backing list for OrderHoursAdapter; getPraise replaces the whole reference, while the
	 * receiver and updateSccess change items in place and then notify.
	 */
	List<CourseHourDetail> mData = new ArrayList<CourseHourDetail>();
	/**
	 * Loads the class hours of this order by its id; the response's resList becomes mData and the
	 * list is redrawn.
	 */
	public void getPraise() {
		showLoadingDialog();
		new CourseHttpApi(mContext).getCourseDetail(order.getId(),
				new HttpResponeListener<CourseHourDetail>() {

					@Override
					public void responeFail(ResponeStatus status, String tip) {
						showLoadDataErr(status, tip);
					}

					@Override
					public void responeData(
							CommonResponse<CourseHourDetail> t) {
						dismissLoadingDialog();
						mData = t.getResList();
						mAdapter.notifyDataSetChanged();
					}
				});
	}
	
	
	/**
	 * Detaches the image's click listener first so repeated taps cannot start a second request;
	 * the JSON error path, the HTTP failure path and onActivityResult reattach it.
	 */
	public void payZfb() {
		imgZfb.setOnClickListener(null);
		String url = "https://pay.example:8080/powerplant/student/selectCharge?&amount="
				+ priceT;
		showLoadingDialog();
		AppContext.getInstance().getHttpClient()
				.get(url, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Expects a JSON body whose resList array holds the charge in its first
						// element's "charge" field; a missing key throws JSONException and is
						// reported as a failed payment.
						String data = new String(responseBody);
						try {
							JSONObject jo = new JSONObject(data);
							String charge = jo.getJSONArray("resList")
									.getJSONObject(0).getString("charge");
							chargeP(charge);
						} catch (JSONException e) {
							e.printStackTrace();
							showToast("支付失败...");
							imgZfb.setOnClickListener(CourseDetailActivity.this);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						showToast("支付失败...");
						imgZfb.setOnClickListener(CourseDetailActivity.this);
					}

					@Override
					public void onFinish() {
						// onFinish runs after either success or failure, so the loading dialog is
						// dismissed here for both.
						super.onFinish();
						dismissLoadingDialog();
					}

				});
	}
	
	
	// 启动支付页面，结果在 onActivityResult 中处理
	public void chargeP(String charge) {
		
		// Targets an activity class named .wxapi.WXPayEntryActivity inside this app's own package
		// and passes the charge under a fixed extra key.
		Intent intent = new Intent();
		String packageName = getPackageName();
		ComponentName componentName = new ComponentName(packageName,
				packageName + ".wxapi.WXPayEntryActivity");
		intent.setComponent(componentName);
		intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
		startActivityForResult(intent, REQUEST_CODE_PAYMENT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the payment request code is handled here. The pay image becomes tappable again
		// whatever the result, and a result other than RESULT_OK shows no message.
		if (requestCode == REQUEST_CODE_PAYMENT) {
			imgZfb.setOnClickListener(this);
			if (resultCode == RESULT_OK) {
				// Only a pay_result of exactly "success" marks the order paid; any other value is
				// reported as a failure.
				String result = data.getExtras().getString("pay_result");
				if ("success".equals(result)) {
					showToast("支付成功...");
					linPay.setVisibility(View.GONE);
					paySuccess();
				} else {
					String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
					String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
					showToast("支付失败...");
				}
			}
		}
	}
	
	
	/**
	 * Sets isChange before the server call, so the caller is told of a change even if updateOrder
	 * then fails.
	 */
	public void paySuccess(){
		isChange = true;
		showLoadingDialog();
		new HomeHttpApi(mContext).updateOrder(order.getId(), new HttpResponeListener<String>() {
			
			@Override
			public void responeFail(ResponeStatus status, String tip) {
				showLoadDataErr(status,tip);
			}
			
			@Override
			public void responeData(CommonResponse<String> t) {
				dismissLoadingDialog();
				linPay.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// 10002 tells the launching screen the order changed; otherwise no result is set before
		// finishing.
		if(isChange){
			setResult(10002);
		}
		finish();
	}
	
	@Override
	protected void onTitleBackPressed() {
		onBackPressed();
	}
	
	/**
	 * Reads mData from the outer activity, so changing that list and calling notifyDataSetChanged
	 * is how the rows refresh.
	 */
	class OrderHoursAdapter extends BaseAdapter {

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
			// Rows are recycled through a Holder kept in the view tag, so only newly inflated
			// views need their children looked up.
			Holder holder;
			if (null == convertView) {
				convertView = CourseDetailActivity.this.getLayoutInflater()
						.inflate(R.layout.view_list_course_hour, null);
				holder = new Holder();
				holder.txtStatus = (NeuTextView) convertView
						.findViewById(R.id.txt_status);
				holder.txtTitle = (TextView) convertView
						.findViewById(R.id.txt_title);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			final CourseHourDetail od = mData.get(position);
			holder.txtTitle.setText(od.getName());
			// Hour type maps to the action button: 1 review (enabled), 2 on leave, 3 attend/leave
			// (enabled), 4 reviewed. Any other value gives an empty, disabled button.
			if("1".equals(od.getType())){
				holder.txtStatus.setText("评论");
				holder.txtStatus.setEnabled(true);
			}else if("2".equals(od.getType())){
				holder.txtStatus.setText("已请假");
				holder.txtStatus.setEnabled(false);
			}else if("3".equals(od.getType())){
				holder.txtStatus.setText("上课/请假");
				holder.txtStatus.setEnabled(true);
			}else if("4".equals(od.getType())){
				holder.txtStatus.setText("已评论");
				holder.txtStatus.setEnabled(false);
			}else{
				holder.txtStatus.setText("");
				holder.txtStatus.setEnabled(false);
			}
			
			// A new listener is set on every bind so a recycled row acts on its current hour. It
			// checks the type again at click time, so only types 1 and 3 do anything.
			holder.txtStatus.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if("1".equals(od.getType())){
						// The review screen receives a ScheduleHours built from this hour and the
						// order under the same "data" key.
						Intent intent = new Intent(mContext,CoursePinjiaActivity.class);
						intent.putExtra("data", getScheduleHours(od));
						startActivity(intent);
					}else if("3".equals(od.getType())){
						CourseQingjiaDialog cqj = new CourseQingjiaDialog(getScheduleHours(od),CourseDetailActivity.this);
						cqj.showDialog(getSupportFragmentManager());
					}
				}
			});

			return convertView;
		}
		
		/**
		 * Merges per-hour fields (cid, id, order id, time) with order-level fields (teacher,
		 * subject, class size code, teach type, address, picture) into one ScheduleHours. Numeric
		 * ids are converted to strings.
		 */
		public ScheduleHours getScheduleHours(CourseHourDetail courseH){
			ScheduleHours data = new ScheduleHours();
			data.setcId(courseH.getCid());
			data.setId(String.valueOf(courseH.getId()));
			data.setOrderId(String.valueOf(courseH.getOrderid()));
			data.setTeachername(order.getTname());
			data.setSubjectname(order.getSubjectname());
			data.setType(order.getSubjecttype());
			data.setTime(courseH.getTime());
			data.setClasstype(order.getTeachtype());
			data.setAddr(order.getTaddress());
			data.setPicture(order.getTpicture());
			return data;
		}

		class Holder {
			NeuTextView txtStatus;
			TextView txtTitle;
		}
	}

	
	
	 /**
	  * CoursePinjiaActivity broadcasts this action with the hour id and REQUEST_PINGJIA as the
	  * type extra.
	  */
	 public static final String COURSE_SURE_ACTION = "COURSE_SURE_ACTION";
	 public static final int REQUEST_QINGJIA = 101;
	 public static final int REQUEST_PINGJIA = 102;
	 // 请假或评价完成后，更新对应课时的状态
	 public BroadcastReceiver mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String aciton = intent.getAction();

				if (COURSE_SURE_ACTION.equals(aciton)) {
					
					// A missing type extra reads as 0 and matches neither branch, so such a
					// broadcast changes nothing.
					int type = intent.getIntExtra("type", 0);
					if (type == REQUEST_QINGJIA) {
						String hid = intent.getStringExtra("id");
						if (hid != null) {
							// Hour ids go through String.valueOf to compare with the string extra.
							// The loop stops at the first match, and the list is refreshed even if
							// no hour matched.
							for(CourseHourDetail order : mData){
								if(hid.equals(String.valueOf(order.getId()))){
									// Leave granted: the row switches to the disabled on-leave
									// label.
									order.setType("2");
									break;
								}
							}
							mAdapter.notifyDataSetChanged();
						}
						
					}else if(type == REQUEST_PINGJIA){
						String hid = intent.getStringExtra("id");
						if (hid != null) {
							for(CourseHourDetail order : mData){
								if(hid.equals(String.valueOf(order.getId()))){
									// Reviewed: the row switches to the disabled reviewed label.
									order.setType("4");
									break;
								}
							}
							mAdapter.notifyDataSetChanged();
						}
					}
					
				}

			}
		};
		
	/**
	 * Sets the matching hour back to type 1, which renders as the enabled review button; hid must
	 * not be null because equals is called on it.
	 */
	public void updateSccess(String hid) {
		for(CourseHourDetail order : mData){
			if(hid.equals(String.valueOf(order.getId()))){
				order.setType("1");
				break;
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	public void register(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(COURSE_SURE_ACTION);
	    registerReceiver(mReceiver, intentFilter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with register() in initView; the receiver stays active until this point.
		unregisterReceiver(mReceiver);
	}
	

}
