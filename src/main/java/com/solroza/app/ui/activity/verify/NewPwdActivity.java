/*
 * Sets a new password at the end of password recovery. initData reads the code, session id and
 * phone number that ForgetPwdActivity passed as extras. reSetPwd checks that both password fields
 * are filled, match the allowed pattern and are equal. Only then does it send the password with
 * those three values to the server, which checks the code. On success it opens the login screen
 * and clears the other activities.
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

/**
 * 设置新密码
 */
public class NewPwdActivity extends BaseActivity {
    private NeuImageView imgBack;

    private Button btnFinish;
    private EditText editPwd1;
    private EditText editPwd2;
    
    /**
     * These three values come unchanged from ForgetPwdActivity and are sent together so the server
     * can check the code against its request.
     */
    private String code;
    private String sessionId;
    private String mobile;
    @Override
    protected void preparedCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_new_pwd);
    }

    @Override
    protected void initView() {
        btnFinish = (Button) findViewById(R.id.btn_finish);
        editPwd1 = (EditText) findViewById(R.id.edit_pwd);
        editPwd2 = (EditText) findViewById(R.id.edit_pwd_sure);
        imgBack = (NeuImageView) findViewById(R.id.img_back);
        btnFinish.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstance) {
        initTitle("设置新密码");
        // Extras are read once here; if they are missing, the fields stay null and are sent as
        // such.
        code = getIntent().getStringExtra("code");
        sessionId = getIntent().getStringExtra("sessionId");
        mobile = getIntent().getStringExtra("mobile");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if ( id == R.id.btn_finish) {// 完成
            reSetPwd();
        }
    }

    /**
     * 用验证码重置密码
     */
    public void reSetPwd(){
    	// Both fields must hold more than whitespace before the pattern is checked.
    	if(editPwd1.getText().toString().trim().length() == 0){	
    		showToast("手机号码不能为空");
    	}else if(editPwd2.getText().toString().trim().length() == 0){	
    		showToast("密码不能为空");
    	}else {
            String regex = "^[0-9A-Za-z_]{6,16}$";
            // Only the second field is matched against the pattern; the equality check below makes
            // the first field obey it too.
            if (!(editPwd2.getText().toString().matches(regex))) {
            	showToast("密码必须为6-16字母，数字，下划线");
            } else if (!editPwd2.getText().toString().equals(editPwd1.getText().toString())) {
            	showToast("两次输入密码不一致");
            } else {
            	showLoadingDialog();
            	
            	// The code, session id and number from the previous screen go with the new
            	// password, which is sent exactly as typed.
            	new VerifyHttpApi(mContext).losePass(sessionId,code,mobile,editPwd2.getText().toString(),
            			new HttpResponeListener<String>() {

					@Override
					public void responeFail(ResponeStatus status, String tip) {
						showLoadDataErr(status, tip);
					}

					@Override
                    public void responeData(CommonResponse<String> t) {
                        // Opens a fresh login screen, then clears the other screens in this flow
                        // so back does not return to them.
                        startActivity(new Intent(mContext, LoginActivity.class));
                        clearAllActivity();
                        finish();
                        dismissLoadingDialog();	
                    }

                });
            }
    	}
    }
}
