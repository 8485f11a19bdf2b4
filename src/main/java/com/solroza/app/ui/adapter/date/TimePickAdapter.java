/*
 * Numeric wheel adapter whose items are shown as whole hours rather than plain numbers.
 */
package com.solroza.app.ui.adapter.date;

import com.solroza.app.ui.view.wheel.NumericWheelAdapter;

/**
 * 
 * @Description: 展示时间的适配器
 *               改写方法，传入的参数是数字，展示的却是时间值
 * 
 * @see NumericWheelAdapter
 * 
 */
public class TimePickAdapter extends NumericWheelAdapter {

	public TimePickAdapter() {
		super();
	}

	public TimePickAdapter(int minValue, int maxValue, String format) {
		super(minValue, maxValue, format);
	}

	public TimePickAdapter(int minValue, int maxValue) {
		super(minValue, maxValue);
	}

	@Override
	public String getItem(int index) {
		// Indexes outside 0..getItemsCount()-1 return null. Otherwise the value is minValue +
		// index, e.g. minValue 8 and index 3 give "11:00".
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			return value + ":00";
		}
		return null;
	}
	
	
}
