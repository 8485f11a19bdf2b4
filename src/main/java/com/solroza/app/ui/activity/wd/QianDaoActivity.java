/*
 * On opening, fetches the current user's profile by the phone number stored in preferences and
 * shows its credit total with a points suffix; the OK button just closes the screen.
 */
package com.solroza.app.ui.activity.wd;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.user.UserInfo;
import com.solroza.app.http.ex.UserHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.app.util.ObjectUtil;
import com.solroza.edu.student.R;

public class QianDaoActivity extends BaseActivity{

	TextView txtCurr,txtAll;
	
	@Override
	protected void preparedCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_qiandao);
	}
	
	@Override
	protected void initView() {
		txtCurr = (TextView) findViewById(R.id.txt_xf_add);
		txtAll = (TextView) findViewById(R.id.txt_xf_all);
		// Closing is the only action here; this listener is set directly rather than routed
		// through the activity's onClick.
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstance) {
		initUserInfo();
	}
	// 个人信息
		private void initUserInfo() {
			showLoadingDialog();
			// An empty string is sent when no "mobile" entry exists in preferences.
			new UserHttpApi(mContext).getUserInfo(preUtil.getString("mobile", ""), new HttpResponeListener<UserInfo>() {
				@Override
				public void responeFail(ResponeStatus status, String tip) {
					// Shows the same "--分" placeholder used for an empty credit value.
					txtAll.setText("--分");
					showLoadDataErr(status, tip);
				}
				@Override
				public void responeData(CommonResponse<UserInfo> t) {
					UserInfo uinfo = t.getBody();
					String credit=uinfo.getCredit();
					// Null or empty credit gives "--分"; a value such as "120" gives "120分".
					if(ObjectUtil.isNullOrEmpty(credit)){
						txtAll.setText("--分");
					}else{
						txtAll.setText(new StringBuilder(credit).append("分").toString());
					}
					
					dismissLoadingDialog();
				}
			});
		}
	
}
