/*
 * Runs a two-step course purchase inside one fragment container. initData reads the OrderRequest
 * from the intent extra "data" and shows FragmentTCourseKb with it, and next later replaces that
 * fragment with FragmentPickPlace built from the request passed to it.
 */
package com.solroza.app.ui.activity.quest;

import android.os.Bundle;

import com.solroza.app.entity.request.OrderRequest;
import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.app.ui.fragment.teacher.FragmentPickPlace;
import com.solroza.app.ui.fragment.teacher.FragmentTCourseKb;
import com.solroza.edu.student.R;
import com.neusoft.app.ui.widget.NeuImageView;

/** 
 * @Description: 订课页面
 */
public class BuyCourseActivity extends BaseActivity{
	private NeuImageView imgBack;
	OrderRequest request;

	@Override
	protected void preparedCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_buy_course);
		
	}

	@Override
	protected void initView() {
		imgBack = (NeuImageView) findViewById(R.id.img_back);
		imgBack.setImageResource(R.drawable.zls_close);
	}

	@Override
	protected void initData(Bundle savedInstance) {
		initTitle("购买课程");
		request = (OrderRequest) getIntent().getSerializableExtra("data");
		instantiateFrament(R.id.frag_layout, new FragmentTCourseKb(request));
	}
	
	public void next(OrderRequest request){
		// Overwrites the stored request with the one passed in, then reuses R.id.frag_layout so
		// FragmentPickPlace takes the course-table fragment's place.
		this.request = request;
		instantiateFrament(R.id.frag_layout, new FragmentPickPlace(request));
	}
	
}
