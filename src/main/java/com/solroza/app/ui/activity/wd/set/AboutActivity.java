/*
 * Shows the about-us text from a string resource, turning each "||" marker into a line break
 * first.
 */
package com.solroza.app.ui.activity.wd.set;

import android.os.Bundle;
import android.widget.TextView;

import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.edu.student.R;

public class AboutActivity extends BaseActivity {

	private TextView txtInfo;

	@Override
	protected void preparedCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_about);
	}

	@Override
	protected void initView() {
		txtInfo = (TextView) findViewById(R.id.txt_info);
	}

	@Override
	protected void initData(Bundle savedInstance) {
		initTitle("关于我们");

		// Text without the marker is shown unchanged.
		String tip = getString(R.string.about_str1)
				.replace("||", "\n");
		txtInfo.setText(tip);

	}
}
