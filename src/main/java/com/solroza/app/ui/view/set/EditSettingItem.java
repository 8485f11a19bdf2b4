/*
 * Settings row with a name and an editable text field, whose name and hint come from the
 * ItemSetting attributes when the base constructor calls initView.
 */
package com.solroza.app.ui.view.set;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solroza.edu.student.R;

public class EditSettingItem extends SettingsItem {

	public EditSettingItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EditSettingItem(Context context) {
		this(context, null);
	}

	public EditSettingItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	public void initView(TypedArray typedArray) {
		txtName = (TextView) findViewById(R.id.txt_settings_name);
		editValue = (EditText) findViewById(R.id.edit_right);
		String defaultName = typedArray.getString(R.styleable.ItemSetting_set_name);
		if (defaultName != null) {
			txtName.setText(defaultName);
		}
		editValue.setVisibility(View.VISIBLE);
		txtName.setVisibility(View.VISIBLE);

		// Without a set_hint attribute the field keeps the layout's own hint; setHint can replace
		// it later.
		String hint = typedArray.getString(R.styleable.ItemSetting_set_hint);
		if (hint != null) {
			editValue.setHint(hint);
		}
	}

	public void setName(String name) {
		txtName.setText(name);
	}

	public void setVaule(String vaule) {
		editValue.setText(vaule);
	}

	public void setHint(String hint) {
		editValue.setHint(hint);
	}

	public String getValue() {
		// Leading and trailing whitespace is dropped, so "  42 " yields "42" and a field of only
		// spaces yields an empty string.
		return editValue.getText().toString().trim();
	}

}
