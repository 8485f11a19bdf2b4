/*
 * Wheel adapter that shows a fixed array of date strings; the items go to the parent adapter and
 * the passed Context is kept in a field.
 */
package com.solroza.app.ui.adapter.date;

import android.content.Context;

import com.solroza.app.ui.view.wheel.ArrayWheelAdapter;

/**
 * 
 * @Description:选择日期的时候用到的适配器
 */
public class DatePickAdapter extends ArrayWheelAdapter<String> {

	Context context;

	public DatePickAdapter(Context context, String[] items) {
		super(items);
		this.context = context;
	}
}
