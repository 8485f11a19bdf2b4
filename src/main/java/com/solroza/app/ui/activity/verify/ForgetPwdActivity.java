/*
 * Starts password recovery by requesting an SMS code for a phone number. getCode starts a
 * 60-second resend countdown and, on success, keeps the SmsCode and shows the code field and next
 * button. checkCode verifies nothing locally. It passes the typed code, the session id and the
 * number the code was sent to on to NewPwdActivity, where the server checks them during the reset.
 * onDestroy cancels the countdown so it cannot update the button afterwards.
 */
package com.solroza.app.ui.activity.verify;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.verify.SmsCode;
import com.solroza.app.http.ex.VerifyHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.app.util.ObjectUtil;
import com.solroza.edu.student.R;
import com.neusoft.app.ui.widget.NeuImageView;
import com.neusoft.app.util.LogUtil;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity {

    private NeuImageView imgBack;
    // 获取验证码
    Button btnSendCode;
    EditText editCode;
    Button btnCheckCode;
    EditText editPhone;

    /**
     * Fixed when the code is requested, so editing the phone field later does not change the
     * number passed on.
     */
    private String mobile;
    /**
     * Null until a code response arrives; checkCode will not move on without it.
     */
    private SmsCode result;
    private TimeCount time;
    
    
    @Override
    protected void onDestroy() {
        // Without this, the timer could keep calling onTick and onFinish on a finished screen.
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
            // The button is re-enabled only here, so a failed request still waits out the whole
            // countdown.
            btnSendCode.setText("发送验证码");
            btnSendCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The 60011 ms start gives a first label of 60 (60011 / 1000), then 59, 58 and so on.
            btnSendCode.setText("重新发送验证码" + "(" + String.valueOf(millisUntilFinished / 1000) + ")");

        }

    }

    @Override
    protected void preparedCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_forget_pwd);
    }

    @Override
    protected void initView() {
        btnSendCode = (Button) findViewById(R.id.btn_send);
        btnCheckCode = (Button) findViewById(R.id.btn_finish);
        editPhone = (EditText) findViewById(R.id.edit_phone);
        editCode = (EditText) findViewById(R.id.edit_pwd_code);
        imgBack = (NeuImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        btnSendCode.setOnClickListener(this);
        btnCheckCode.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstance) {

        initTitle("忘记密码");
    }

    @Override
    public void onClick(View view) {
        int ids = view.getId();
        // The next button shares the id btn_finish with the phone-change screen's finish button.
        if (ids == R.id.btn_send) {// 获取验证码
            getCode();
        } else if (ids == R.id.btn_finish) {// 下一步
            checkCode();
        } else if (ids == R.id.img_back) {
            finish();
        }
    }

    /**
     * Passes the code on unchecked; a wrong code is rejected only when NewPwdActivity submits the
     * new password.
     */
    public void checkCode() {

        if (ObjectUtil.isNullOrEmpty(editCode.getText().toString())) {
            showToast("验证码不能为空");
        } else {
            // A code typed before any successful request is refused here, because no session id
            // exists yet.
            if (result != null) {// 验证码由服务器在重置密码时核对
                Bundle b = new Bundle();
                b.putString("code", editCode.getText().toString());
                b.putString("sessionId", result.getSessionId());
                // Uses the captured number rather than the field, so it always matches the number
                // the code was sent to.
                b.putString("mobile", mobile);
                startActivity(ForgetPwdActivity.this, NewPwdActivity.class, b);

            } else {
                showToast("请重新获取验证码...");
            }

        }
    }

    public void getCode() {
        if (ObjectUtil.isNullOrEmpty(editPhone.getText().toString())) {
            showToast("手机号码不能为空");
        } else {
            mobile = editPhone.getText().toString();
            // Disabled until TimeCount.onFinish, which stops repeated requests while a countdown
            // runs.
            btnSendCode.setEnabled(false);
            showLoadingDialog();

            // 60011 ms with 1000 ms ticks gives a 60-second resend wait whose first label reads
            // 60.
            time = new TimeCount(60011, 1000);// 构造CountDownTimer对象
            time.start();

            // Purpose value 2 marks a password-recovery code; the phone-change screen uses 1.
            new VerifyHttpApi(mContext).getCode(mobile, 2, new HttpResponeListener<SmsCode>() {

                @Override
                public void responeFail(ResponeStatus status, String tip) {
                    showLoadDataErr(status, tip);
                }

                @Override
                public void responeData(CommonResponse<SmsCode> t) {
                    btnCheckCode.setVisibility(View.VISIBLE);
                    editCode.setVisibility(View.VISIBLE);
                    // The session id in this body must travel with the code to the reset request.
                    result = t.getBody();
                    dismissLoadingDialog();
                }
            });
        }
    }
}
