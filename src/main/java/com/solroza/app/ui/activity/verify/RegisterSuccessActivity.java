/*
 * Final registration screen: tapping the button fetches the profile for the phone number that
 * RegisterPwdActivity stored in preferences. On success the profile is cached as JSON in a file,
 * set on AppContext, its id and token stored in preferences, the chat connection started, and
 * HomeActivity opened in place of this screen.
 */
package com.solroza.app.ui.activity.verify;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.solroza.app.application.AppContext;
import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.user.UserInfo;
import com.solroza.app.http.ex.UserHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.app.ui.activity.home.HomeActivity;
import com.solroza.app.util.FileUtil;
import com.solroza.app.util.chat.ChatUtil;
import com.solroza.edu.student.R;

public class RegisterSuccessActivity extends BaseActivity{

	private Button btnFinish;

	@Override
	protected void preparedCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_register_success);
	}

	protected void initView() {
		btnFinish = (Button) findViewById(R.id.btn_finish);
		btnFinish.setOnClickListener(this);
	}

	protected void initData(Bundle savedInstance) {
	}

	public void onClick(View view) {
		switch (view.getId()) {
		// The profile request starts only on this tap; nothing is loaded when the screen opens.
		case R.id.btn_finish:
			initUserInfo();
			break;	
		default:break;
		}
	}
	
	// 个人信息
	private void initUserInfo() {
		// An empty string is passed when no "mobile" entry has been saved.
		new UserHttpApi(mContext).getUserInfo(preUtil.getString("mobile", ""), new HttpResponeListener<UserInfo>() {
			@Override
			public void responeFail(ResponeStatus status, String tip) {
				showLoadDataErr(status, tip);
			}

			@Override
			public void responeData(CommonResponse<UserInfo> t) {
				dismissLoadingDialog();
				UserInfo uinfo = t.getBody();
				// Gson serialises the whole UserInfo object under the cache name "userinfo_cache".
				FileUtil.saveCacheFile(mContext, "userinfo_cache", new Gson().toJson(uinfo));
				AppContext.getInstance().setUserInfo(uinfo);
				preUtil.put("userId", uinfo.getId());
				preUtil.put("token", uinfo.getToken());
				ChatUtil.connectRong(mContext);
				startActivity(new Intent(mContext,HomeActivity.class));
				finish();
			}
		});
	}
	
}
