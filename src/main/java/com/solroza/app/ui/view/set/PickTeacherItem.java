/*
 * Settings row with a name, a value text and a right arrow, whose value is supplied through
 * setVaule after construction.
 */
package com.solroza.app.ui.view.set;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solroza.edu.student.R;
import com.neusoft.app.ui.widget.NeuRelativeLayout;

public class PickTeacherItem extends SettingsItem {

    public PickTeacherItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PickTeacherItem(Context context) {
        this(context, null);
    }

    public PickTeacherItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void initView(TypedArray typedArray) {
        relLayout = (NeuRelativeLayout) findViewById(R.id.rel_settings_item);
        txtName = (TextView) findViewById(R.id.txt_settings_name);
        // The arrow is held only in a local variable; its image is replaced with icon_item_you_1
        // instead of the one the layout defines.
        ImageView imgTip = (ImageView) findViewById(R.id.img_settings_arrow_tip);

        String defaultName = typedArray.getString(R.styleable.ItemSetting_set_name);
        if (defaultName != null) {
            txtName.setText(defaultName);
        }
        imgTip.setVisibility(View.VISIBLE);
        txtName.setVisibility(View.VISIBLE);
        imgTip.setImageResource(R.drawable.icon_item_you_1);
        // The value text is visible from the start and stays empty until setVaule is called,
        // unlike TextSettingItem, which reveals it only in setValue.
        txtValue = (TextView) findViewById(R.id.txt_settings_value);
        txtValue.setVisibility(View.VISIBLE);
    }

    public void setName(String name) {
        txtName.setText(name);

    }

    public void setVaule(String vaule) {
        txtValue.setText(vaule);
    }

}
