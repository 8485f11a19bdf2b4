/*
 * Lets the user change their password. It checks the typed old password against the one kept in
 * preferences under "passwd", then checks that the two new entries match and fit the allowed
 * pattern. Only then does it send the new password through UserHttpApi; on success it stores the
 * new value back in preferences and closes.
 */
package com.solroza.app.ui.activity.wd.set;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.http.ex.UserHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.edu.student.R;
import com.neusoft.app.ui.widget.NeuButton;

public class UpdatePwdActivity extends BaseActivity {

	private NeuButton btnOk;
	private EditText editPwdOld, editPwdNew, editPwdNew1;

	@Override
	protected void preparedCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_reset_pwd);
	}

	@Override
	protected void initView() {
		editPwdOld = (EditText) findViewById(R.id.edit_pwd_old);
		editPwdNew = (EditText) findViewById(R.id.edit_pwd);
		editPwdNew1 = (EditText) findViewById(R.id.edit_pwd_sure);
		btnOk = (NeuButton) findViewById(R.id.btn_finish);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				xiugai();
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstance) {
		initTitle("修改密码");
	}

	/**
	 * Checks run in order and stop at the first failure, each with its own toast, and the request
	 * is sent only when all pass. The pattern allows 6 to 16 letters, digits or underscores, so
	 * "abc_12" passes, while "abc12" (five characters) and "abc-123" (hyphen) fail.
	 */
	private void xiugai() {
		if (!editPwdOld.getText().toString().trim().equals(preUtil.getString("passwd", ""))) {
			showToast("输入原密码不正确");
		} else if (!editPwdNew.getText().toString().trim().equals(editPwdNew1.getText().toString().trim())) {
			showToast("输入新密码不一致");
		} else if (!editPwdNew.getText().toString().matches("^[0-9A-Za-z_]{6,16}$")) {
			showToast("密码必须为6-16字母，数字，下划线");
		} else {
			showLoadingDialog();
			new UserHttpApi(mContext).saveUserInfo(editPwdNew1.getText().toString().trim(), new HttpResponeListener<String>() {

				@Override
				public void responeFail(ResponeStatus status,String tip) {
					showLoadDataErr(status,"修改密码失败" );

				}

				@Override
				public void responeData(CommonResponse<String> response) {
					dismissLoadingDialog();
					// Keeps the stored password in step with the server, so the next old-password
					// check compares against the new value.
					preUtil.put("passwd", editPwdNew1.getText().toString().trim());
					showToast("密码修改成功");
					finish();
				}
			});

		}
	}

}
