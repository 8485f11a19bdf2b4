/*
 * Wheel adapter that shows array elements by index as their string form; a null array counts as
 * empty.
 */
package com.solroza.app.ui.view.wheel;

/**
 * 数组滚轮适配器
 * 
 * @param <T>
 *            条目类型，显示其toString()
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			// String.valueOf turns a null element into the text "null" rather than failing.
			return String.valueOf(items[index]);
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		// Length of the longest rendered item, which WheelView uses to size its width; 0 for an
		// empty array.
		int max = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			String item = getItem(i);
			if (item != null && item.length() > max) {
				max = item.length();
			}
		}
		return max;
	}
}
