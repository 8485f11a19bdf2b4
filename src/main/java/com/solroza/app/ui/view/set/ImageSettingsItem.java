/*
 * Settings row with a name, an image and a trailing arrow, filled in by initView during the base
 * constructor. The image comes from the set_icon attribute or later from setImgIcon, and taps
 * reach the listener just as in SettingsItem.
 */
package com.solroza.app.ui.view.set;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solroza.edu.student.R;
import com.neusoft.app.ui.widget.NeuRelativeLayout;

public class ImageSettingsItem extends SettingsItem {


	public ImageSettingsItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImageSettingsItem(Context context) {
		this(context, null);
	}

	public ImageSettingsItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	public void initView(TypedArray typedArray) {
		// Repeats the base class lookup of the same row id, so relLayout still points at the view
		// the click listener is attached to.
		relLayout = (NeuRelativeLayout) findViewById(R.id.rel_settings_item);
		txtName = (TextView) findViewById(R.id.txt_settings_name);
		imgValue = (ImageView) findViewById(R.id.img_settings_icon);
		txtName.setVisibility(View.VISIBLE);
		imgValue.setVisibility(View.VISIBLE);
		String defaultName = typedArray.getString(R.styleable.ItemSetting_set_name);
		if (defaultName != null) {
			txtName.setText(defaultName);
		}

		// If set_icon is absent, getDrawable returns null and the image view shows nothing until
		// setImgIcon is called.
		Drawable imgSettingSrc = typedArray.getDrawable(R.styleable.ItemSetting_set_icon);
		imgValue.setImageDrawable(imgSettingSrc);
		findViewById(R.id.img_settings_arrow_tip).setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {

		// Delegates unchanged, so a tap on the row still hands this item to the
		// OnSettingClickListener.
		super.onClick(v);
	}

	public void setName(String name) {
		txtName.setText(name);
	}

	public void setImgIcon(int imgId) {
		imgValue.setImageResource(imgId);
	}
}
