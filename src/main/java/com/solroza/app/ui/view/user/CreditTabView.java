/*
 * Tab view that inflates a label, a count and a status image into itself, passes its selected
 * state on to the label and count, and shows the status image only while selected.
 */
package com.solroza.app.ui.view.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solroza.edu.student.R;

public class CreditTabView extends RelativeLayout {
	
	private TextView 	txtTabName;
	private TextView 	txtNum;
	private ImageView   imgTabStatus;

	public CreditTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	public CreditTabView(Context context) {
		this(context, null, 0);
	}

	public CreditTabView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * Must run before setName or setSelected, since both use the child views found here. The count
	 * starts hidden, and setName fills its text without changing that visibility. The closing
	 * setSelected(false) runs after the fields are set, so the tab starts unselected.
	 */
	public void initView(Context context, AttributeSet attrs){
		LayoutInflater.from(context).inflate(R.layout.view_credit_tab, this);
		txtTabName = (TextView)findViewById(R.id.txt_tab_name);
		imgTabStatus = (ImageView)findViewById(R.id.img_status);
		txtNum = (TextView)findViewById(R.id.txt_tab_num);
		txtNum.setVisibility(GONE);
		setSelected(false);
	}
	
	public void setName(String name, int num){
		txtTabName.setText(name);
		txtNum.setText(String.valueOf(num));
	}

	public void setSelected(boolean isSelect){
		super.setSelected(isSelect);
		txtTabName.setSelected(isSelect);
		txtNum.setSelected(isSelect);
		if(isSelect) imgTabStatus.setVisibility(VISIBLE);
		else imgTabStatus.setVisibility(GONE);
	}
}
