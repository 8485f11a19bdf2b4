/*
 * Settings row showing a name and a check box, filled in when the SettingsItem constructor calls
 * initView.
 */
package com.solroza.app.ui.view.set;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solroza.edu.student.R;

public class CheckSetItem extends SettingsItem {

	public CheckSetItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CheckSetItem(Context context) {
		this(context, null);
	}

	public CheckSetItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	public void initView(TypedArray typedArray) {
		txtName = (TextView) findViewById(R.id.txt_settings_name);
		// The shared view_setitem layout supplies the widgets of every row type; this row makes
		// only the name and check box visible.
		imgCheck = (CheckBox) findViewById(R.id.cb_right);
		String defaultName = typedArray.getString(R.styleable.ItemSetting_set_name);
		if (defaultName != null) {
			txtName.setText(defaultName);
		}
		imgCheck.setVisibility(View.VISIBLE);
		txtName.setVisibility(View.VISIBLE);
	}

	public void setName(String name) {
		txtName.setText(name);
	}

	public boolean isChecked() {
		return imgCheck.isChecked();
	}

	/**
	 * Takes no argument and inverts the box on each call: an unchecked box becomes checked, and a
	 * second call unchecks it again.
	 */
	public void setChecked() {
		imgCheck.setChecked(!imgCheck.isChecked());
	}
}
