/*
 * Settles a course order in stages. initData reads the OrderRequest and an isFree flag from the
 * intent and fills in the summary. Tapping upload sends the order to the server, and the reply
 * stores the order id and calls pay(), which shows either the payment choices with a total or, for
 * a free order, the contact layout. Choosing a channel fetches a charge string for priceT and
 * hands it to another activity through startActivityForResult. onActivityResult turns a success
 * result into paySuccess, which switches to the success layout and reports orderId back to the
 * server, so orderId and priceT are state set by earlier steps and read by later ones.
 */
package com.solroza.app.ui.activity.quest;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solroza.app.application.AppContext;
import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.course.OrderResponse;
import com.solroza.app.entity.request.OrderRequest;
import com.solroza.app.http.ex.HomeHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.app.util.DateUtil;
import com.solroza.app.util.ImageLoaderUtil;
import com.solroza.app.util.LogUtil;
import com.solroza.app.util.course.CourseUtil;
import com.solroza.edu.student.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.neusoft.app.ui.widget.NeuButton;
import com.neusoft.app.ui.widget.NeuImageView;

import io.rong.imkit.RongIM;

import java.text.DecimalFormat;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayActivity extends BaseActivity {
	private NeuImageView imgWx;
	private NeuImageView imgZfb;
	private LinearLayout linZf;//支付布局
	private LinearLayout linTop,linM;//支付成功布局
	private NeuButton btnContact;
	private NeuButton btnUpload;
	private ImageView imgHead;
	private TextView txtTotal;
	/**
	 * From the intent extra "isFree": 0, which is also the default when the extra is absent, means
	 * the order must be paid, and any other value skips payment in pay().
	 */
	private int isFree;
	private TextView txtSucces1;
	private TextView txtSuccess2;
	OrderRequest orderRequest;
	/**
	 * Always two decimals, e.g. 45.5 is shown as 45.50 and 120 as 120.00.
	 */
	DecimalFormat df = new DecimalFormat("0.00");
	@Override
	protected void preparedCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_order_pay);
	}

	@Override
	protected void initView() {
		txtSucces1 = getTextView(R.id.txt_success_1);
		txtSuccess2 = getTextView(R.id.txt_success_2);
		linZf = (LinearLayout) findViewById(R.id.lin_zf);
		linTop = (LinearLayout) findViewById(R.id.lin_tip);
		linM = (LinearLayout) findViewById(R.id.lin_money);
		btnContact = (NeuButton) findViewById(R.id.btn_save);
		txtTotal = (TextView) findViewById(R.id.txt_nofree);
		imgWx = (NeuImageView) findViewById(R.id.img_wx);
		imgZfb = (NeuImageView) findViewById(R.id.img_zfb);
		imgHead = (ImageView) findViewById(R.id.img_head);
		btnUpload = (NeuButton) findViewById(R.id.btn_upload);
		
		btnContact.setOnClickListener(this);
		btnUpload.setOnClickListener(this);
		imgWx.setOnClickListener(this);
		imgZfb.setOnClickListener(this);
		
	}
	/**
	 * Set from the saveOrder reply in uploadOrder, then sent to updateOrder by paySuccess.
	 */
	private String orderId="";
	/**
	 * Set in pay() only for non-free orders; until then it stays 0, and that is the amount payZfb
	 * would send.
	 */
	double priceT=0;
	@Override
	protected void initData(Bundle savedInstance) {
		initTitle("订单结算");
		
		isFree = getIntent().getIntExtra("isFree", 0);
		orderRequest  = (OrderRequest) getIntent().getSerializableExtra("data");
		updateUI();
	}
	
	public void updateUI(){
		ImageLoaderUtil.displayHead(orderRequest.getPicture(), imgHead, R.drawable.icon_head_default);
		getTextView(R.id.txt_name).setText(orderRequest.getTeacherName());
		// Grade name and course-type label are joined by two spaces; the same label also fills
		// txt_type below.
		getTextView(R.id.txt_course_type).setText(orderRequest.getGradename() +"  "+CourseUtil.getCourseTypeById(orderRequest.getClassType()) );
		getTextView(R.id.txt_type).setText(CourseUtil.getCourseTypeById(orderRequest.getClassType()));
		getTextView(R.id.txt_num).setText(" ×"+orderRequest.getHours());
		getTextView(R.id.txt_addr).setText(CourseUtil.getAddrTypeById(orderRequest.getType(), orderRequest.getAddrs()));
		getTextView(R.id.txt_money).setText(df.format(orderRequest.gettPrice()));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both payment icons go through payZfb; only the channel string sent to the server
		// differs.
		case R.id.img_wx:
			payZfb("wx");
			break;
		case R.id.img_zfb:
			payZfb("alipay");
			break;
		case R.id.btn_save:
			//联系老师
			RongIM.getInstance().startPrivateChat(mContext, orderRequest.getMobile(), orderRequest.getTeacherName());
			break;
		case R.id.btn_upload:
			uploadOrder();
			break;
		default:
			break;
		}
	}
	
	//上传订单
	public void uploadOrder(){
		showLoadingDialog();
		// Index 0 and index 6 of the returned array are used as the order's start and end, so the
		// array must hold at least seven entries.
		String[] date = DateUtil.getWeekYMD();
		orderRequest.setBegintime(date[0]);
		orderRequest.setEndTime(date[6]);
		new HomeHttpApi(mContext).saveOrder(orderRequest, new HttpResponeListener<OrderResponse>() {
			@Override
			public void responeFail(ResponeStatus status,String tip) {
				showLoadDataErr(status, tip);
			}
			@Override
			public void responeData(CommonResponse<OrderResponse> t) {
				dismissLoadingDialog();
				// pay() runs only after the id is stored, because paySuccess needs it later.
				orderId = t.getBody().getOrderid();
				pay();
			}
		});
	}
	
	public void pay(){
		btnUpload.setVisibility(View.GONE);
		if(isFree==0){
			linZf.setVisibility(View.VISIBLE);
			txtTotal.setVisibility(View.VISIBLE);
			// Example: price 80 and 3 hours give priceT 240.0, shown as ￥240.00; the label
			// recomputes the same product.
			priceT = orderRequest.getPrice() * orderRequest.getHours();
			txtTotal.setText("￥"+df.format(orderRequest.getPrice() * orderRequest.getHours()));
		}else{
			linTop.setVisibility(View.VISIBLE);
			btnContact.setVisibility(View.VISIBLE);
		}
	}
	
	public void payZfb(String channel){
		// Clearing both listeners blocks a second charge request while one is pending. Both
		// failure paths below and onActivityResult set them back.
		imgZfb.setOnClickListener(null);
		imgWx.setOnClickListener(null);
		// The amount is priceT in double text form, e.g. 240.0, followed by the channel string.
		String url = "https://app.example:8080/powerplant/student/selectCharge?&amount="+priceT+"&channel="+channel;
		showLoadingDialog();
		AppContext.getInstance().getHttpClient().get(url, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String data = new String(responseBody);
				try {
					JSONObject jbo = new JSONObject(data);
					JSONArray arr = jbo.getJSONArray("resList");
					// Only the first element of resList is read, and its charge string is passed
					// on unchanged.
					String charge = arr.getJSONObject(0).getString("charge");
					chargeP(charge);
					LogUtil.e("--->"  + charge);
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("支付失败...");
					imgZfb.setOnClickListener(OrderPayActivity.this);
					imgWx.setOnClickListener(OrderPayActivity.this);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				showToast("支付失败...");
				imgZfb.setOnClickListener(OrderPayActivity.this);
				imgWx.setOnClickListener(OrderPayActivity.this);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after either callback, so the loading dialog closes on success and
				// failure alike.
				dismissLoadingDialog();
			}
		});
	}
	
	public void chargeP(String charge){
		Intent intent = new Intent();
		String packageName = getPackageName();
		// The target activity is named from this app's own package plus a fixed suffix, and the
		// charge goes under a fixed extra key.
		ComponentName componentName = new ComponentName(packageName,packageName + ".wxapi.WXPayEntryActivity");
		intent.setComponent(componentName);
		intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
		// The result comes back through onActivityResult under this same request code.
		startActivityForResult(intent, REQUEST_CODE_PAYMENT);
	}

	/**
	 * onActivityResult 获得支付结果
	 */
	private final int REQUEST_CODE_PAYMENT = 1000;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_PAYMENT) {
			// The listeners return for any result code, so a cancelled or failed payment can be
			// retried.
			imgZfb.setOnClickListener(this);
			imgWx.setOnClickListener(this);
			if (resultCode == Activity.RESULT_OK) {
				// data is read only when resultCode is RESULT_OK. Only "pay_result" equal to
				// "success" leads to paySuccess, and any other value shows the failure toast.
				String result = data.getExtras().getString("pay_result");
				/* 处理返回值 */
				if("success".equals(result)){
					showToast("支付成功...");
					paySuccess();
				}else{
					String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
					String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
					showToast("支付失败...");
				}
			}
		}
	}
	public void paySuccess(){
		// Hides the payment and amount sections and shows the success text and the contact-teacher
		// button.
		linZf.setVisibility(View.GONE);
		linTop.setVisibility(View.VISIBLE);
		txtSucces1.setVisibility(View.VISIBLE);
		txtSucces1.setText("恭喜! 订单支付成功!");
		btnContact.setVisibility(View.VISIBLE);
		linM.setVisibility(View.GONE);
		
		// Reports the stored orderId to the server. A failure reply is ignored because the success
		// layout is already showing.
		new HomeHttpApi(mContext).updateOrder(orderId, new HttpResponeListener<String>() {
			@Override
			public void responeFail(ResponeStatus status,String tip) {
			}
			@Override
			public void responeData(CommonResponse<String> t) {
				dismissLoadingDialog();
			}
		});
		
	}
}
