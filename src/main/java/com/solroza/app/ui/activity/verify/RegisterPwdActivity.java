/*
 * Second registration step: receives the code, session id and phone number from RegisterActivity,
 * checks the two password fields, then sends all four to the server. On success the number and
 * password are written to preferences and RegisterSuccessActivity replaces this screen.
 */
package com.solroza.app.ui.activity.verify;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.http.ex.VerifyHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.edu.student.R;
import com.neusoft.app.ui.widget.NeuImageView;

public class RegisterPwdActivity extends BaseActivity{

	private Button btnFinish;
	private EditText editPwd1,editPwd2;
	private NeuImageView imgBack;
	private String code,sessionId,mobile;

	@Override
	protected void preparedCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_register_pwd);
	}

	protected void initView() {
		btnFinish = (Button) findViewById(R.id.btn_finish);
		editPwd1 = (EditText) findViewById(R.id.edit_pwd);
		editPwd2 = (EditText) findViewById(R.id.edit_pwd_sure);
		imgBack = (NeuImageView) findViewById(R.id.img_back);
		imgBack.setOnClickListener(this);
		btnFinish.setOnClickListener(this);
	}

	protected void initData(Bundle savedInstance) {
		initTitle("输入密码");
		code=getIntent().getStringExtra("code");
		sessionId=getIntent().getStringExtra("sessionId");
		mobile=getIntent().getStringExtra("mobile");
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_finish:// 完成
			register();
			break;
		case R.id.img_back:
			finish();
			break;
		default:
			break;
		}
	}

	//输入密码
	public void register(){
		// Checks run in order and stop at the first failing one, so one toast appears per tap;
		// trim() makes a field of only spaces count as empty here.
		if(editPwd1.getText().toString().trim().length()==0){
			showToast("手机号码不能为空");
			return;
		}
		
		if(editPwd2.getText().toString().trim().length()==0){
			showToast("密码不能为空");
			return;
		}
		
		// Whole-string match: 6 to 16 characters, each a letter, digit or underscore; "abc12"
		// fails with 5, "abc_1234" passes.
		String regex="^[0-9A-Za-z_]{6,16}$";
		// Only the second field is pattern-checked; the equality check below makes the first one
		// meet it too.
		if(!editPwd2.getText().toString().matches(regex)){
			showToast("密码必须为6-16字母，数字，下划线");
			return;
		}
		if(!editPwd2.getText().toString().equals(editPwd1.getText().toString())){
			showToast("两次输入密码不一致");
			return;
		}
					
		showLoadingDialog();
		new VerifyHttpApi(mContext).register(sessionId,code,mobile,editPwd2.getText().toString(), new HttpResponeListener<String>() {
			@Override
			public void responeFail(ResponeStatus status, String tip) {
				showLoadDataErr(status, tip);
			}
			@Override
			public void responeData(CommonResponse<String> t) {
				dismissLoadingDialog();
				// RegisterSuccessActivity reads this "mobile" entry back to fetch the new user's
				// profile.
				preUtil.put("mobile", mobile);
				preUtil.put("passwd", editPwd2.getText().toString());
				startActivity(new Intent(mContext,RegisterSuccessActivity.class));
				finish();
			}
		});
		
	}
	
}
