/*
 * Inflates the hour-picking layout and caches, by child position, the first 7, 6 and 5 text views
 * of the morning, afternoon and night rows into arrays.
 */
package com.solroza.app.ui.fragment.teacher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solroza.app.ui.fragment.BaseFragment;
import com.solroza.app.ui.view.set.TextSettingItem;
import com.solroza.edu.student.R;

public class FragmentPickHour extends BaseFragment {
	private TextSettingItem vDate;
	private LinearLayout lin1, lin2, lin3;
	/**
	 * The array lengths decide how many children are read from each row; a row with fewer children
	 * yields null entries, and a non-TextView child makes the cast throw ClassCastException.
	 */
	private TextView[] morning = new TextView[7];
	private TextView[] afterN = new TextView[6];
	private TextView[] night = new TextView[5];

	@Override
	protected void prepareCreate(Bundle arg0) {
		setFragmentContentView(R.layout.frag_buy_course_hour);
	}

	@Override
	protected void initView() {
		vDate = (TextSettingItem) findViewById(R.id.v_t_st);
		lin1 = (LinearLayout) findViewById(R.id.lin_morning);
		lin2 = (LinearLayout) findViewById(R.id.lin_afternoon);
		lin3 = (LinearLayout) findViewById(R.id.lin_night);
		findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// Children are read in layout order, so index 0 is the first slot shown in each row.
		for (int i = 0; i < morning.length; i++) {
			morning[i] = (TextView) lin1.getChildAt(i);
		}
		for (int i = 0; i < afterN.length; i++) {
			afterN[i] = (TextView) lin2.getChildAt(i);
		}
		for (int i = 0; i < night.length; i++) {
			night[i] = (TextView) lin3.getChildAt(i);
		}
	}

	@Override
	protected void initData(Bundle arg0) {

	}

	/**
	 * Reports a fixed four rows, each inflated from the course-item layout; getItem and getItemId
	 * both just return the position, and recycled rows reuse the holder kept in the view tag.
	 */
	class CourseTypeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 4;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.view_list_teacher_detail_kc, null);
				holder = new Holder();
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			return convertView;
		}

		class Holder {
		}
	}

}
