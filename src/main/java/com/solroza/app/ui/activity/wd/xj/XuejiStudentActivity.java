/*
 * Edits the student's grade, school and description. initData fills the form from the UserInfo
 * passed under "data", and the grade picker dialog updates both the grade field and the shown
 * value. saveInfo closes at once when nothing changed; otherwise it sends the three values through
 * UserHttpApi. On success it copies them into the same UserInfo and returns that object to the
 * caller with result code 1002 under "data".
 */
package com.solroza.app.ui.activity.wd.xj;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.user.UserInfo;
import com.solroza.app.http.ex.UserHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.app.ui.fragment.dialog.PickGradeDialog;
import com.solroza.app.ui.view.set.EditSettingItem;
import com.solroza.app.ui.view.set.SettingsItem;
import com.solroza.app.ui.view.set.TextSettingItem;
import com.solroza.edu.student.R;
import com.neusoft.app.ui.widget.NeuButton;

public class XuejiStudentActivity extends BaseActivity {
	private TextSettingItem vGrade;
	private EditSettingItem vSchool;
	private EditText editInfo;
	private NeuButton btnSave;
	/**
	 * Holds the picked grade. It starts empty and is set either from the passed UserInfo or from
	 * the picker.
	 */
	private String grade = "";
	/**
	 * Null when the screen is opened without the "data" extra, as it is from the score list. In
	 * that case saving always sends a request and returns no user object.
	 */
	private UserInfo userInfo;

	@Override
	protected void preparedCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_wd_xj_student);
	}

	@Override
	protected void initView() {
		btnSave = (NeuButton) findViewById(R.id.btn_save);
		vGrade = (TextSettingItem) findViewById(R.id.v_set_grade);
		vSchool = (EditSettingItem) findViewById(R.id.v_set_school);
		editInfo = (EditText) findViewById(R.id.edit_desc);
		btnSave.setOnClickListener(this);
		vGrade.setOnSettingClickListener(new SettingsItem.OnSettingClickListener() {

			@Override
			public void onSetClick(View v) {
				PickGradeDialog pd = new PickGradeDialog();
				pd.showDialog(getSupportFragmentManager());
				pd.setOnPickListener(new PickGradeDialog.OnPickListener() {

					@Override
					public void onPick(String gradeName) {
						grade = gradeName;
						vGrade.setValue(gradeName);
					}
				});

			}
		});
	}

	@Override
	protected void initData(Bundle savedInstance) {
		initTitle("学生情况");
		userInfo = (UserInfo) getIntent().getSerializableExtra("data");
		if (userInfo != null) {
			grade = userInfo.getGradename();
			vGrade.setValue(grade);
			vSchool.setVaule(userInfo.getSchoolname());
			editInfo.setText(userInfo.getStudeninfo());
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_save:// 保存
			saveInfo();
			break;
		}
	}

	public void saveInfo() {
		final String school = vSchool.getValue();
		// The early close needs an incoming user, and the grade, school and trimmed description
		// must all match its stored values.
		if (userInfo != null && grade.equals(userInfo.getGradename()) && school.equals(userInfo.getSchoolname()) && editInfo.getText().toString().trim().equals(userInfo.getStudeninfo())) {
			finish();
			return;
		}
		showLoadingDialog();
		new UserHttpApi(mContext).saveUserInfo(school, grade, editInfo.getText().toString().trim(), new HttpResponeListener<String>() {

			@Override
			public void responeFail(ResponeStatus status, String tip) {
				showLoadDataErr(status, "个人信息修改失败...");
			}

			@Override
			public void responeData(CommonResponse<String> response) {
				dismissLoadingDialog();
				// -结果传递到父界面
				Intent inent = new Intent();
				// Without an incoming UserInfo the result intent carries no "data" extra.
				if (userInfo != null) {
					userInfo.setGradename(grade);
					userInfo.setSchoolname(school);
					userInfo.setStudeninfo(editInfo.getText().toString().trim());
					inent.putExtra("data", userInfo);
				}

				// XuejiActivity checks only the request code and whether data is present, not this
				// result code.
				setResult(1002, inent);
				showToast("个人信息修改成功...");
				finish();
			}
		});
	}
}
