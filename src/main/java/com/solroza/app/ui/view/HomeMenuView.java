/*
 * Compound menu entry that inflates an icon and a label into itself and reports taps on its
 * container to a single OnMenuClickLisenter. The label and icon come from the MenuHome XML
 * attributes or later from setName and setImgIcon. The selected state is pushed down to both
 * children, so their state-dependent drawables and colors follow it.
 */
package com.solroza.app.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solroza.edu.student.R;

public class HomeMenuView extends LinearLayout implements View.OnClickListener {

    private ImageView imgValue;
    private TextView txtName;
    private LinearLayout linLayout;
    private boolean isSelected;

    public HomeMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * The one- and two-argument constructors chain into the three-argument one, which calls
     * initView; with null attributes the styled array holds no values, so getString returns null
     * and the label stays unset.
     */
    public HomeMenuView(Context context) {
        this(context, null);
    }

    public HomeMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_home_menu, this);
        linLayout = (LinearLayout) findViewById(R.id.lin_menu);
        txtName = (TextView) findViewById(R.id.txt_name);
        imgValue = (ImageView) findViewById(R.id.img_icon);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuHome);
        linLayout.setOnClickListener(this);
        // attribute 0: menu name, attribute 1: menu icon
        String defaultName = typedArray.getString(R.styleable.MenuHome_menu_name);
        if (defaultName != null) {
            txtName.setText(defaultName);
        }
        int imgResid = typedArray.getResourceId(R.styleable.MenuHome_menu_icon, -1);
        imgValue.setImageResource(imgResid);
        // Recycle only after both attributes are read; the array must not be used after this.
        typedArray.recycle();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_menu:
                // With no listener set, taps are ignored.
                if (l != null) {
                    l.onMenuClick(this);
                }
                break;
        }
    }

    public void setName(String name) {
        txtName.setText(name);
    }

    public void setImgIcon(int imgId) {
        imgValue.setImageResource(imgId);
    }

    /**
     * Holds one listener; a later setter call replaces the earlier one, and passing null stops
     * click reporting.
     */
    OnMenuClickLisenter l;

    public void setOnMenuClickLisenter(OnMenuClickLisenter l) {
        this.l = l;
    }

    public interface OnMenuClickLisenter {
        void onMenuClick(HomeMenuView view);
    }

    @Override
    public void setSelected(boolean selected) {
        // The flag is kept in this class and is what isSelected returns; the label and icon are
        // marked too, so selector resources switch with it.
        isSelected = selected;
        txtName.setSelected(isSelected);
        imgValue.setSelected(isSelected);
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }
}
