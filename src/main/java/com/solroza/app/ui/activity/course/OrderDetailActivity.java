/*
 * Shows one order passed in the starting intent under "data", fills the header from its status
 * codes, and then either offers payment or lists its lessons. initView looks up the views and
 * initData uses them, so initData must run after initView. initHeadData copies the price into
 * priceT, which payZfb later sends to the charge request. A successful payment goes through
 * chargeP, onActivityResult and paySuccess, and sets isChange so that leaving the screen reports a
 * change. getPraise fills mData from the server, and OrderHoursAdapter renders those rows.
 */
package com.solroza.app.ui.activity.course;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solroza.app.application.AppContext;
import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.course.OrderPraise;
import com.solroza.app.entity.json.user.OrderEntity;
import com.solroza.app.http.ex.CourseHttpApi;
import com.solroza.app.http.ex.HomeHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.app.util.ImageLoaderUtil;
import com.solroza.app.util.ObjectUtil;
import com.solroza.edu.student.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.neusoft.app.ui.widget.NeuImageView;

import io.rong.imkit.RongIM;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {
	
	private ImageView imgHead;
	
	/**
	 * Read from the intent in initData; when it is null the screen stays unfilled, but the chat,
	 * lesson and payment calls all dereference it.
	 */
	OrderEntity order;
	
	private LinearLayout linPay;
	
	private TextView txtPrice;
	private NeuImageView imgWx;
	private NeuImageView imgZfb;
	private Button btnPay;
	/**
	 * Copied from the order price in initHeadData and used as the charge amount; it stays 0 when
	 * no order was passed.
	 */
	double priceT = 0;
	private ListView lvKs;
	
	/**
	 * Reads the outer mData list directly, so rows added to it appear only after
	 * notifyDataSetChanged.
	 */
	OrderHoursAdapter mAdapter = new OrderHoursAdapter();
	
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
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_connect:// 联系老师
			// Opens a private chat using the order's mobile as the target id and the teacher name
			// as the title.
			RongIM.getInstance().startPrivateChat(mContext, order.getMobile(), order.getTname());
			break;
		case R.id.img_zfb:// 支付宝
			payZfb();
			break;
		default:
			break;
		}
		
	}
	
	public void initHeadData() {
		
		ImageLoaderUtil.displayHead(order.getTpicture(), imgHead, R.drawable.icon_head_default);
		
		getTextView(R.id.txt_name).setText(order.getTname());
		
		// Maps subject type codes: "1" gives one-on-one, "2" one-on-two, "3" one-on-three, and any
		// other value, null included, gives class course.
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
		
		// Only status "1" (awaiting payment) shows the payment panel; every other status shows the
		// lesson list, and unknown codes are labelled completed.
		if ("1".equals(order.getType())) {// 待支付
			typeS = "待支付";
			linPay.setVisibility(View.VISIBLE);
		} else if ("2".equals(order.getType())) {
			typeS = "进行中";
			lvKs.setVisibility(View.VISIBLE);
		} else if ("3".equals(order.getType())) {
			typeS = "待评价";
			lvKs.setVisibility(View.VISIBLE);
		} else if ("6".equals(order.getType())) {
			typeS = "未上课";
			lvKs.setVisibility(View.VISIBLE);
		} else {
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
			// Teach type codes other than "1" and "2" fall through to the third-party address
			// label.
			sFs = "第三方地址：" + order.getTaddress();
		}
		
		getTextView(R.id.txt_c_add).setText(sFs);
		
		// The same value is shown and later used by payZfb, so a charge always matches the
		// displayed price.
		priceT = order.getPrice();
		txtPrice.setText(String.valueOf(priceT));
		
		getTextView(R.id.txt_c_add_1).setText(sFs);
		
	}
	
	@Override
	protected void initData(Bundle savedInstance) {
		initTitle("订单详情");
		order = (OrderEntity) getIntent().getSerializableExtra("data");
		lvKs.setAdapter(mAdapter);
		if (order != null) {
			initHeadData();
			getPraise();
		}
	}
	
	/**
	 * Shows the loading dialog, fetches this order's lesson records and appends the matching ones
	 * to mData.
	 */
	public void getPraise() {
		showLoadingDialog();
		new CourseHttpApi(mContext).getCoursePraise(order.getId(), new HttpResponeListener<OrderPraise>() {
			
			@Override
			public void responeFail(ResponeStatus status, String tip) {
				showLoadDataErr(status, tip);
			}
			
			@Override
			public void responeData(CommonResponse<OrderPraise> t) {
				dismissLoadingDialog();
				
				// 只保留已上课、请假、已评论的课时
				for (OrderPraise od : t.getResList()) {
					// Keeps only types "1" (attended), "2" (leave) and "4" (commented), the three
					// that the adapter labels; for example, a type "3" record is skipped.
					if (!"4".equals(od.getType()) && !"2".equals(od.getType()) && !"1".equals(od.getType())) {
						continue;
					}
					// Appends without clearing, so each call adds to what is already in the list.
					mData.add(od);
				}
				
				mAdapter.notifyDataSetChanged();
				
			}
		});
		
	}
	
	public void payZfb() {
		// Removes the Alipay tap listener so repeated taps cannot start a second charge request;
		// it is restored on every failure path and in onActivityResult.
		imgZfb.setOnClickListener(null);
		// The double is concatenated as text, so a price of 150 is sent as "150.0".
		String url = "https://pay.example:8080/powerplant/student/selectCharge?&amount=" + priceT;
		showLoadingDialog();
		
		AppContext.getInstance().getHttpClient().get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String data = new String(responseBody);
				try {
					JSONObject obj = new JSONObject(data);
					// Expects a resList array and takes the charge string of its first element; a
					// missing key or an empty array throws JSONException, which the catch below
					// handles.
					String charge = obj.getJSONArray("resList").getJSONObject(0).getString("charge");
					chargeP(charge);
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("支付失败...");
					imgZfb.setOnClickListener(OrderDetailActivity.this);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				showToast("支付失败...");
				imgZfb.setOnClickListener(OrderDetailActivity.this);
			}
			
			@Override
			public void onFinish() {
				// onFinish runs after both success and failure, so the dialog is always dismissed
				// here.
				super.onFinish();
				dismissLoadingDialog();
			}
		});
	}
	
	/**
	 * Starts the activity named packageName + ".wxapi.WXPayEntryActivity" inside this app, passing
	 * the charge string; its outcome comes back through onActivityResult with
	 * REQUEST_CODE_PAYMENT.
	 */
	public void chargeP(String charge) {
		Intent intent = new Intent();
		String packageName = getPackageName();
		ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
		intent.setComponent(componentName);
		intent.putExtra(PAY_CHARGE, charge);
		startActivityForResult(intent, REQUEST_CODE_PAYMENT);
	}
	
	/**
	 * Request code that onActivityResult matches to recognise a returning payment.
	 */
	private final int REQUEST_CODE_PAYMENT = 1000;
	/**
	 * Extra key under which chargeP passes the charge string.
	 */
	private static final String PAY_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_PAYMENT) {
			// Re-enables the Alipay tap for any result with this request code, including a
			// cancelled one.
			imgZfb.setOnClickListener(this);
			if (resultCode == Activity.RESULT_OK) {
				// Only a pay_result of "success" counts as paid; any other value shows the failure
				// toast.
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
	 * Becomes true once a payment succeeds and is read in onBackPressed.
	 */
	boolean isChange;
	
	public void paySuccess() {
		// Set before the order update is sent, so back still reports a change even if that update
		// fails.
		isChange = true;
		showLoadingDialog();
		new HomeHttpApi(mContext).updateOrder(order.getId(), new HttpResponeListener<String>() {
			
			@Override
			public void responeFail(ResponeStatus status, String tip) {
				showLoadDataErr(status, tip);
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
		if (isChange) {
			// The caller receives 10002 only after a successful payment; otherwise the result
			// stays the default RESULT_CANCELED.
			setResult(10002);
		}
		finish();
	}
	
	@Override
	protected void onTitleBackPressed() {
		// Routes the title bar back button through the same result logic.
		onBackPressed();
	}
	
	/**
	 * Backing list for OrderHoursAdapter, filled only by getPraise.
	 */
	List<OrderPraise> mData = new ArrayList<OrderPraise>();
	
	class OrderHoursAdapter extends BaseAdapter {
		
		/**
		 * Formats lesson times as month-day hour:minute.
		 */
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		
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
			// Inflates once per recycled row and caches the child views in a Holder tag, so later
			// calls only rebind data.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.view_list_oreder_hour, null);
				holder = new Holder();
				holder.relStudent = (RelativeLayout) convertView.findViewById(R.id.rel_student);
				holder.relTeacher = (RelativeLayout) convertView.findViewById(R.id.rel_teacher);
				holder.txtStatus = (TextView) convertView.findViewById(R.id.txt_status);
				holder.txtPl = (TextView) convertView.findViewById(R.id.txt_pl_label);
				
				holder.txtTime = (TextView) convertView.findViewById(R.id.txt_pl_time);
				holder.txtContent = (TextView) convertView.findViewById(R.id.txt_student_pl);
				holder.txtTPl = (TextView) convertView.findViewById(R.id.txt_teacher_label);
				holder.txtTTime = (TextView) convertView.findViewById(R.id.txt_teacher_time);
				holder.txtTContent = (TextView) convertView.findViewById(R.id.txt_teacher_pl);
				
				holder.txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
				
				convertView.setTag(holder);
				
			} else {
				holder = (Holder) convertView.getTag();
			}
			
			OrderPraise od = mData.get(position);
			holder.txtTitle.setText(od.getClassname());
			
			if ("1".equals(od.getType())) {// 已上课
				holder.txtStatus.setText("已上课");
			} else if ("2".equals(od.getType())) {// 请假
				holder.txtStatus.setText("请假");
			} else if ("4".equals(od.getType())) {// 已评论
				holder.txtStatus.setText("已评论");
			} else {
				// Clears the label for any other type so a recycled row does not keep a stale
				// status.
				holder.txtStatus.setText("");
			}
			
			// Visibility is set in both branches because rows are recycled; otherwise a hidden or
			// shown block from an earlier row would carry over.
			if (ObjectUtil.isNullOrEmpty(od.getStudentcontent())) {
				holder.relStudent.setVisibility(View.GONE);
			} else {
				holder.relStudent.setVisibility(View.VISIBLE);
				holder.txtContent.setText(od.getStudentcontent());
				setPLType(od.getStudenttype(), holder.txtPl);
				holder.txtTime.setText(getTimeFormat(od.getStudenttime()));
			}
			if (ObjectUtil.isNullOrEmpty(od.getTeachercontent())) {
				holder.relTeacher.setVisibility(View.GONE);
			} else {
				holder.relTeacher.setVisibility(View.VISIBLE);
				holder.txtTContent.setText(od.getTeachercontent());
				holder.txtTTime.setText(getTimeFormat(od.getTeachertime()));
				setPLType(od.getTeachertype(), holder.txtTPl);
			}
			
			return convertView;
		}
		
		/**
		 * Maps comment rating codes: "1" is good, "2" is medium and "3" is bad, each with an icon;
		 * any other value hides the label.
		 */
		public void setPLType(String type, TextView txtPl) {
			Drawable drawable = null;
			if ("1".equals(type)) {// 好评
				txtPl.setText("好评");
				txtPl.setVisibility(View.VISIBLE);
				drawable = getResources().getDrawable(R.drawable.wd_zan);
				// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
				// to its minimum size first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				
			} else if ("3".equals(type)) {// 差评
				txtPl.setText("差评");
				txtPl.setVisibility(View.VISIBLE);
				drawable = getResources().getDrawable(R.drawable.wd_cp);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				
			} else if ("2".equals(type)) {// 中评
				txtPl.setText("中评");
				txtPl.setVisibility(View.VISIBLE);
				drawable = getResources().getDrawable(R.drawable.wd_zp);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				
			} else {
				txtPl.setVisibility(View.GONE);
			}
			// Passing null in the else case clears any icon left on a recycled view.
			txtPl.setCompoundDrawables(drawable, null, null, null);
		}
		
		/**
		 * Uses integer codes; only 1 and 3 set an icon, and any other value is labelled good
		 * without changing the drawable.
		 */
		public void setPraise(TextView txt, int type) {
			if (type == 1) {// 好评
				txt.setText("好评");
				Drawable drawable = getResources().getDrawable(R.drawable.wd_zan);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				txt.setCompoundDrawables(drawable, null, null, null);
				
			} else if (type == 3) {// 差评
				txt.setText("差评");
				Drawable drawable = getResources().getDrawable(R.drawable.wd_cp);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				txt.setCompoundDrawables(drawable, null, null, null);
				
			} else {
				txt.setText("好评");
			}
			
		}
		
		/**
		 * Caches one row's views so getView avoids repeated findViewById calls.
		 */
		class Holder {
			RelativeLayout relStudent;
			RelativeLayout relTeacher;
			TextView txtStatus;
			TextView txtPl;
			
			TextView txtTime;
			TextView txtContent;
			
			TextView txtTPl;
			TextView txtTTime;
			TextView txtTContent;
			
			TextView txtTitle;
		}
		
		/**
		 * Treats the text as epoch milliseconds; null or non-numeric input raises
		 * NumberFormatException and returns an empty string.
		 */
		public String getTimeFormat(String time) {
			String s = "";
			try {
				s = sdf.format(Long.parseLong(time));
			} catch (NumberFormatException e) {
			}
			return s;
		}
	}
	
}
