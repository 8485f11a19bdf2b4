/*
 * Changes the account's phone number in two steps. getCode requests an SMS code for a new number
 * and starts a 60-second resend countdown. It keeps the returned SmsCode, whose session id ties
 * the code to this request. regist then sends that session id, the typed code and the phone field
 * to the server. On success it saves the new number as "mobile" in preferences and returns result
 * code 1001. The finish button and code field become visible only after a code has been sent.
 */
package com.solroza.app.ui.activity.verify;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.verify.SmsCode;
import com.solroza.app.http.ex.UserHttpApi;
import com.solroza.app.http.ex.VerifyHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.app.util.ObjectUtil;
import com.solroza.edu.student.R;
import com.neusoft.app.ui.widget.NeuImageView;
import com.neusoft.app.util.LogUtil;

/**
 * 更换手机
 */
public class ChangePhoneActivity extends BaseActivity {

	private NeuImageView imgBack;
	// 获取验证码
	private Button btnSend;
	private EditText editCode;
	private Button btnFinish;
	private EditText editPhone;
	
	/**
	 * Number captured when the code was requested; regist sends the phone field's text at
	 * submission time instead.
	 */
	private String mobile;
	/**
	 * Stays null until a code request succeeds; regist refuses to submit while it is null.
	 */
	private SmsCode result;
	private TimeCount time;

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from writing to btnSend after the screen is gone.
		if (time != null) time.cancel();
		super.onDestroy();
	}

	/**
	 * 验证码重发倒计时
	 *
	 */
	class TimeCount extends CountDownTimer {

		/**
		 * constructor
		 * 
		 * @param millisInFuture
		 *            总计时时间 时间 毫秒
		 * @param countDownInterval
		 *            countDownInterval
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

			LogUtil.e("--TimeCount-----" + millisInFuture);
		}

		@Override
		public void onFinish() {
			// Only the timer's end re-enables the send button, so it stays disabled for the full
			// countdown even if the request fails.
			btnSend.setText("发送验证码");
			btnSend.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// With the 60011 ms total, the first tick shows 60011 / 1000 = 60 and later ticks
			// count down by one second.
			btnSend.setText("重新发送验证码" + "("
					+ String.valueOf(millisUntilFinished / 1000) + ")");

		}

	}

	@Override
	protected void preparedCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_register);
	}

	@Override
	protected void initView() {
		btnSend = (Button) findViewById(R.id.btn_send);
		btnFinish = (Button) findViewById(R.id.btn_finish);
		editPhone = (EditText) findViewById(R.id.edit_phone);
		editCode = (EditText) findViewById(R.id.edit_phone_code);
		imgBack = (NeuImageView) findViewById(R.id.img_back);
		btnFinish.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		btnSend.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstance) {
		initTitle("更换手机号码");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.btn_send://获取验证码
				getCode();
				break;
			case R.id.btn_finish://完成
				regist();
				break;
			case R.id.img_back:finish();
				break;
			default:
				break;
		}
	}

	/**
	 * The code is checked by the server during the number change, not locally; this only checks
	 * for an empty field and an earlier code response.
	 */
	public void regist() {
		if (ObjectUtil.isNullOrEmpty(editCode.getText().toString())){
		    showToast("验证码不能为空");
		}else {
			if (result != null){// 验证码由服务器在换号时核对
				showLoadingDialog();
				new UserHttpApi(mContext).updateMobile(
						result.getSessionId(),
						editCode.getText().toString(),
						editPhone.getText().toString(), new HttpResponeListener<String>() {

							@Override
							public void responeFail(ResponeStatus status, String tip) {
								showLoadDataErr(status, tip);
							}

							@Override
							public void responeData(CommonResponse<String> t) {
								dismissLoadingDialog();
								showToast("手机号码跟换成功");
								// The stored number changes only after the server accepts it;
								// getCode compares later input against this value.
								preUtil.put("mobile",editPhone.getText().toString());
								// Result code 1001 tells the calling screen that the number was
								// changed.
								setResult(1001);
								finish();
							}
						});

			}else {
				showToast("请重新获取验证码...");
			}

		}
	}

	public void getCode() {
		if (ObjectUtil.isNullOrEmpty(editPhone.getText().toString())){
			showToast("手机号码不能为空");
		}else {

			// Requesting a code for the number already stored as "mobile" is refused, because the
			// new number must differ from it.
			if (editPhone.getText().toString().equals(preUtil.getString("mobile",""))){
				showToast("输入新的手机号码");
				return;
			}

			mobile = editPhone.getText().toString();
			// Disabled before the request so repeated taps cannot start several requests and
			// timers.
			btnSend.setEnabled(false);
			showLoadingDialog();

			// The extra 11 ms over 60000 makes the first label read 60 rather than 59.
			time = new TimeCount(60011, 1000);// 构造CountDownTimer对象
			time.start();

			// Purpose value 1 is used for the phone change; the forgotten-password screen passes
			// 2.
			new VerifyHttpApi(mContext).getCode(mobile,1, new HttpResponeListener<SmsCode>() {

						@Override
						public void responeFail(ResponeStatus status, String tip) {
							showLoadDataErr(status, tip);
						}

						@Override
						public void responeData(CommonResponse<SmsCode> t) {
							btnFinish.setVisibility(View.VISIBLE);
							editCode.setVisibility(View.VISIBLE);
							// Holds the session id that regist must send with the typed code.
							result = t.getBody();
							dismissLoadingDialog();
						}
					});
		}
	}

}
