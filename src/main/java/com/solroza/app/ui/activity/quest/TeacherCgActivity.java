/*
 * Lists the achievements passed in the "data" intent extra, one row each, showing the time, a
 * space, then the content, with the time shown in red.
 */
package com.solroza.app.ui.activity.quest;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solroza.app.entity.home.CourseDetail;
import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.app.util.ObjectUtil;
import com.solroza.edu.student.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师成果
 */
public class TeacherCgActivity extends BaseActivity {

	@Override
	protected void preparedCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_jingli);
	}

	protected ListView lvOrder;

	@Override
	protected void initView() {
		lvOrder = (ListView) findViewById(R.id.lv_order);

	}

	@Override
	protected void initData(Bundle savedInstance) {
		initTitle("过往成果");
		// If the extra is missing, mData becomes null and no adapter is attached, so the list
		// stays empty.
		mData = (List<CourseDetail.Achievements>) getIntent().getSerializableExtra("data");
		if (mData != null) {
			lvOrder.setAdapter(mAdapter);
		}

	}

	/**
	 * The adapter reads the mData field on every call, so it sees the list assigned in initData.
	 */
	CreditAdapter mAdapter = new CreditAdapter();
	int type = 0;

	class CreditAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Inflates a row only when none is recycled, caching its TextView in a Holder tag for
			// reuse.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.view_list_jingli_txt, null);
				holder = new Holder();
				holder.txtName = (TextView) convertView.findViewById(R.id.txt_title);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			CourseDetail.Achievements pe = mData.get(position);
			holder.txtName.setText(getTextSpan(pe));
			return convertView;
		}

		public SpannableStringBuilder getTextSpan(CourseDetail.Achievements pe) {
			// The red span covers only the time's characters, e.g. a 7-character time colours
			// indices 0 to 6; an empty time leaves a leading space and no span.
			SpannableStringBuilder style = new SpannableStringBuilder(pe.getAchievetime() + " " + pe.getContent());
			if (!ObjectUtil.isNullOrEmpty(pe.getAchievetime())) {
				style.setSpan(new ForegroundColorSpan(Color.RED), 0, pe.getAchievetime().length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			return style;
		}

		class Holder {
			TextView txtName;

		}
	}

	/**
	 * It starts empty but is replaced in initData by the extra.
	 */
	List<CourseDetail.Achievements> mData = new ArrayList<CourseDetail.Achievements>();
}
