/*
 * Shows the final order step from an OrderRequest passed in the fragment arguments: the hour
 * count, the total price (unit price times hours, written back into the request), the class type
 * and a place line. A trial-lesson checkbox appears only when the request allows a free lesson.
 * The buy button passes the request and the checkbox state to the payment screen and closes the
 * host activity.
 */
package com.solroza.app.ui.fragment.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solroza.app.entity.request.OrderRequest;
import com.solroza.app.ui.activity.quest.BuyCourseActivity;
import com.solroza.app.ui.activity.quest.OrderPayActivity;
import com.solroza.app.ui.fragment.BaseFragment;
import com.solroza.app.ui.view.set.CheckSetItem;
import com.solroza.app.ui.view.set.SettingsItem;
import com.solroza.app.util.course.CourseUtil;
import com.solroza.edu.student.R;

import java.text.DecimalFormat;

public class FragmentPickPlace extends BaseFragment {
	private TextView txtNum, txtTip, txtPrice, txtType2;
	private OrderRequest request;
	private CheckSetItem cItem;
	BuyCourseActivity bActivity;
	double price;
	DecimalFormat df = new DecimalFormat("0.00");

	public FragmentPickPlace() {
	}

	/**
	 * The request is stored as a Serializable under "data" in the arguments so it is restored when
	 * Android recreates the fragment through the no-argument constructor; prepareCreate reads it
	 * back.
	 */
	public FragmentPickPlace(OrderRequest request) {
		Bundle args = new Bundle();
		args.putSerializable("data", request);
		setArguments(args);
	}

	@Override
	protected void prepareCreate(Bundle arg0) {
		// getArguments is null when the no-argument constructor was used without setting
		// arguments, which makes this line throw.
		request = (OrderRequest) getArguments().getSerializable("data");

		setFragmentContentView(R.layout.frag_buy_course_type);
	}

	@Override
	protected void initView() {
		txtNum = (TextView) findViewById(R.id.txt_t_td);
		txtType2 = (TextView) findViewById(R.id.txt_type_2);
		txtTip = (TextView) findViewById(R.id.txt_type_tip);
		txtPrice = (TextView) findViewById(R.id.txt_zx_ls);
		cItem = (CheckSetItem) findViewById(R.id.v_t_st);
		cItem.setOnSettingClickListener(new SettingsItem.OnSettingClickListener() {

			@Override
			public void onSetClick(View v) {
				cItem.setChecked();

			}
		});
		findViewById(R.id.txt_buy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buyCourse();
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			bActivity = (BuyCourseActivity) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initData(Bundle arg0) {
		txtNum.setText(String.valueOf(request.getHours()));
		try {
			// For example a unit price of 120 and 2 hours gives 240, shown as "￥240.00" through
			// the "0.00" format and stored in the request as the total; if this throws, price
			// keeps its previous value, 0 on first use.
			price = request.getPrice() * request.getHours();
			txtPrice.setText("￥" + df.format(price));
			request.settPrice(price);
		} catch (Exception e) {
			e.printStackTrace();
		}

		txtType2.setText(CourseUtil.getCourseTypeById(request.getClassType()));
		// Class type "4" shows the stored address directly; every other type lets CourseUtil build
		// the text from the place type and address.
		if ("4".equals(request.getClassType())) {
			txtTip.setVisibility(View.VISIBLE);
			txtTip.setText("上课地址:" + request.getAddrs());
		} else {
			txtTip.setVisibility(View.VISIBLE);
			txtTip.setText(CourseUtil.getAddrTypeById(request.getType(),
					request.getAddrs()));
		}
		// The trial option is offered only when isFree is exactly "1"; any other value, null
		// included, hides it.
		if (!"1".equals(request.getIsFree()))
			cItem.setVisibility(View.GONE);
		else
			cItem.setVisibility(View.VISIBLE);

	}

	public void buyCourse() {

		Intent intent = new Intent(getActivity(), OrderPayActivity.class);
		// The trial choice travels as a separate int extra, and the request object itself is not
		// changed.
		intent.putExtra("isFree", cItem.isChecked() ? 1 : 0);
		intent.putExtra("data", request);
		startActivity(intent);
		// Finishing the host closes the purchase flow behind the payment screen.
		getActivity().finish();
	}

}
