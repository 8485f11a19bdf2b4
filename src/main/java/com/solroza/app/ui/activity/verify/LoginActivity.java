/*
 * Signs the user in with a phone number and password, both prefilled from preferences. A
 * "login_agian" flag set to 1 shows a one-time notice that the account was used on another device.
 * login checks the fields locally, then calls the server. On success it saves the credentials and
 * starts initUserInfo, which fetches the user record by the saved number. It then opens
 * HomeActivity and closes this screen. initUserInfo caches the user record as JSON and stores its
 * id and token before connecting to the chat service.
 */
package com.solroza.app.ui.activity.verify;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.user.UserInfo;
import com.solroza.app.http.ex.UserHttpApi;
import com.solroza.app.http.ex.VerifyHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.app.ui.activity.home.HomeActivity;
import com.solroza.app.util.FileUtil;
import com.solroza.app.util.chat.ChatUtil;
import com.solroza.edu.student.R;

public class LoginActivity extends BaseActivity{
	EditText editName;
	EditText editPwd;
	TextView txtForget;
	
	@Override
	protected void preparedCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_login);
	}

	@Override
	protected void initView() {
		editPwd = (EditText) findViewById(R.id.edit_pwd);
		editName = (EditText) findViewById(R.id.edit_name);
		txtForget = (TextView) findViewById(R.id.txt_pwd_f);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_register).setOnClickListener(this);
		txtForget.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstance) {
		// Underlines the forgotten-password text so it reads as a link; anti-aliasing keeps the
		// underlined text smooth.
		txtForget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txtForget.getPaint().setAntiAlias(true);
		
		// Both fields are refilled from the values saved by the last successful login, or left
		// empty when none were saved.
		editName.setText(preUtil.getString("mobile",""));
		editPwd.setText(preUtil.getString("passwd",""));
		loginAgain();
	}

	
	/**
	 * Shows the notice at most once per flag value: 1 triggers it, 2 records that it was shown,
	 * and login resets it to 0.
	 */
	public void loginAgain(){
		if(preUtil.getInt("login_agian",0)==1){
			// Set before the dialog is built, so recreating this screen does not show the notice
			// again.
			preUtil.put("login_agian",2);
			AlertDialog.Builder ab = new AlertDialog.Builder(this);
		    ab.setTitle("温馨提示");
		    ab.setMessage("您的美因艺苑账号已在在其他设备登录");
		    ab.setCancelable(false);
		    ab.setPositiveButton("OK",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dia, int which) {
					dia.dismiss();
				}
			 });
		    ab.show();
		}
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_login) {// 登陆
			login();
		} else if (id == R.id.btn_register) {// 注册
			startActivity(new Intent(this, RegisterActivity.class));
		} else if (id == R.id.txt_pwd_f) {// 忘记密码
			startActivity(new Intent(this, ForgetPwdActivity.class));
		}
	}
	
	public void login() {
		// Whitespace-only input counts as empty; the trimmed number is also what is sent and
		// stored.
		if (editName.getText().toString().trim().length() == 0) {
            showToast("手机号码不能为空");
        } else if (editPwd.getText() == null || editPwd.getText().toString().trim().length() == 0) {
            showToast("密码不能为空");
        } else {
            // Allows only 6 to 16 ASCII letters, digits or underscores, so "abc_12" passes while
            // "abc-12" and "ab12" fail.
            String regex = "^[0-9A-Za-z_]{6,16}$";
            if (!(editPwd.getText().toString().matches(regex))) {
            	showToast("密码必须为6-16字母，数字，下划线");
            } else {
            	// Clears the other-device notice state before a new sign-in.
            	preUtil.put("login_agian",0);
                showLoadingDialog();

                new VerifyHttpApi(mContext).login(editName.getText().toString().trim(), editPwd.getText().toString(),
                        new HttpResponeListener<String>() {

                    @Override
                    public void responeData(CommonResponse<String> t) {
                        dismissLoadingDialog();
                        // Must be stored before initUserInfo, which looks the user up by this
                        // saved number.
                        preUtil.put("mobile",editName.getText().toString().trim());
        				preUtil.put("passwd",editPwd.getText().toString().trim());
                        
        				// Starts the user-info request before this screen finishes; its listener,
        				// not this method, stores userId and token.
        				initUserInfo();
                        startActivity(new Intent(mContext, HomeActivity.class));
                        finish();
                    }

                    @Override
                    public void responeFail(ResponeStatus status, String tip) {
                    	showLoadDataErr(status, tip);
                    }

                });
            }
        }
	}
	
	
	/**
     * 获取用户信息并缓存
     */
    private void initUserInfo() {
        // A second loading dialog covers the user-info request that follows a successful login.
        showLoadingDialog();
        // The lookup key is the number just saved in preferences, not the edit field.
        new UserHttpApi(mContext).getUserInfo(preUtil.getString("mobile",""), 
        		new HttpResponeListener<UserInfo>(){

					@Override
					public void responeFail(ResponeStatus status, String tip) {
						showLoadDataErr(status, tip);
					}

					@Override
					public void responeData(CommonResponse<UserInfo> t) {
						UserInfo uinfo = t.getBody();
						// Caches the whole user record as JSON under "userinfo_cache".
						FileUtil.saveCacheFile(mContext, "userinfo_cache",new Gson().toJson(uinfo));
						// The chat connection follows these writes and may read the stored id and
						// token.
						preUtil.put("userId",uinfo.getId());
						preUtil.put("token",uinfo.getToken());
						// 登录IM
						ChatUtil.connectRong(mContext);
						dismissLoadingDialog();
					}
        	
        });
    }
}
