package com.neusoft.app.ui.listview.stickylist;

import android.view.View;
import android.view.ViewGroup;

/**
 * StickyListView的分组适配器：相同headerId的项属于同一分组
 */
public interface StickyListAdapter {

	/** 分组头部视图 */
	View getHeaderView(int position, View convertView, ViewGroup parent);

	/** position所属分组的id */
	long getHeaderId(int position);
}
