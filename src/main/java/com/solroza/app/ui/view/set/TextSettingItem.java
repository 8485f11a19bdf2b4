/*
 * Settings row with a name, a value text and a right arrow; the value area shows only once
 * setValue supplies it.
 */
package com.solroza.app.ui.view.set;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.solroza.edu.student.R;

public class TextSettingItem extends SettingsItem {

	public TextSettingItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public TextSettingItem(Context context) {
		this(context, null);
	}

	public TextSettingItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	public void initView(TypedArray typedArray) {
		txtName = (TextView) findViewById(R.id.txt_settings_name);
		txtValue = (TextView) findViewById(R.id.txt_settings_value);
		findViewById(R.id.img_settings_arrow_tip).setVisibility(View.VISIBLE);
		String defaultName = typedArray.getString(R.styleable.ItemSetting_set_name);
		if (defaultName != null) {
			txtName.setText(defaultName);
		}
		txtName.setVisibility(View.VISIBLE);
	}

	public void setName(String name) {
		txtName.setText(name);
	}

	public void setValue(String value) {
		// A row whose value is never set keeps its value area hidden; passing an empty string
		// still makes it visible.
		txtValue.setVisibility(View.VISIBLE);
		txtValue.setText(value);
	}
}
