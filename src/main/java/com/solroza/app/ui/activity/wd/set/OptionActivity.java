/*
 * Collects free-text feedback and sends it to the server. The confirm button calls uploadOption,
 * which rejects null or empty input with a toast. Otherwise it shows a loading dialog, submits the
 * text and closes the screen after a successful reply.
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
import com.solroza.app.util.ObjectUtil;
import com.solroza.edu.student.R;
import com.neusoft.app.ui.widget.NeuButton;

public class OptionActivity extends BaseActivity {

	private NeuButton btnOk;
	private EditText editOption;

	@Override
	protected void preparedCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_option);
	}

	@Override
	protected void initView() {
		editOption = (EditText) findViewById(R.id.edit_option);
		btnOk = (NeuButton) findViewById(R.id.btn_finish);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				uploadOption();
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstance) {
		initTitle("意见反馈");
	}

	public void uploadOption() {
		String option = editOption.getText().toString();
		// This check runs before any request, so nothing is sent for a blank field and the user
		// stays on the screen.
		if (ObjectUtil.isNullOrEmpty(option)) {
			showToast("意见不能为空...");
		} else {
			showLoadingDialog();
			new UserHttpApi(mContext).saveAdvice(option,
					new HttpResponeListener<String>() {

						@Override
						public void responeFail(ResponeStatus status, String tip) {
							showLoadDataErr(status, tip);
						}

						@Override
						public void responeData(CommonResponse<String> t) {
							dismissLoadingDialog();
							showToast("意见反馈成功...");
							// The screen finishes only on success, so the typed text stays
							// available if the request fails.
							finish();
						}
					});
		}
	}
}
