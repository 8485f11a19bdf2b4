/*
 * Lists completed orders by reusing OrderListActivity's request and adapter with a layout that
 * holds only the list. initView skips the tabs, and initData fixes type to 4 before the first
 * request.
 */
package com.solroza.app.ui.activity.wd.order;

import android.os.Bundle;
import android.widget.ListView;

import com.solroza.edu.student.R;

/**
 * 已完成订单列表
 */
public class OrderFinishActivity extends OrderListActivity {
	private ListView lvOrder;
	@Override
	protected void preparedCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_order_list_finish);
	}

	@Override
	protected void initView() {
		lvOrder = (ListView) findViewById(R.id.lv_order);
	}

	@Override
	protected void initData(Bundle savedInstance) {
		initTitle("已完成订单");
		type = 4;
		mAdapter = new OrderAdapter();
		lvOrder.setAdapter(mAdapter);
		requestData();
	}
}
