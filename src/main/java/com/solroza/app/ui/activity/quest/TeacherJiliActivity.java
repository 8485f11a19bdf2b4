/*
 * Shows a read-only list of past-experience entries passed in by the launching screen as a
 * serializable list under the intent extra "data". initData reads that list into mData and
 * attaches the adapter only when the list exists. CreditAdapter then reads mData directly for its
 * count and rows. Each row's text begins with the entry's begin time drawn in red.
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

public class TeacherJiliActivity extends BaseActivity{

	protected ListView lvOrder;
	
	CreditAdapter mAdapter = new CreditAdapter();
	
	int type = 0;
	
	/**
	 * Replaced in initData by the intent extra, so it may become null; the adapter holds no copy
	 * and always reads this field.
	 */
	List<CourseDetail.Experience> mData = new ArrayList<CourseDetail.Experience>();
	
	@Override
	protected void preparedCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_jingli);
	}

	@Override
	protected void initView() {
		lvOrder = (ListView) findViewById(R.id.lv_order);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initData(Bundle savedInstance) {
		this.initTitle("过往经历");
		mData =  (List<CourseDetail.Experience>) getIntent().getSerializableExtra("data");
		// Without this guard a missing extra would leave mData null and getCount would throw;
		// instead the list simply stays empty.
		if (mData != null){
			lvOrder.setAdapter(mAdapter);
		}
		
	}
	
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
		public View getView(int position, View convertView, ViewGroup paresnt) {
			Holder holder = null;
			// A row is inflated and given a Holder only when no recycled view is offered; recycled
			// rows reuse the Holder kept in their tag.
			if (convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.view_list_jingli_txt,null);
				holder = new Holder();
				holder.txtName = (TextView) convertView.findViewById(R.id.txt_title);
				convertView.setTag(holder);
			}else {
				holder = (Holder) convertView.getTag();
			}

			CourseDetail.Experience pe = mData.get(position);

			holder.txtName.setText(getTextSpan(pe));
			return convertView;
		}

		public SpannableStringBuilder getTextSpan(CourseDetail.Experience pe){
			// For begin time "2015.09" and content "Teacher", the text is "2015.09 Teacher".
			SpannableStringBuilder style = new SpannableStringBuilder(pe.getBegintime() + " " +  pe.getContent());
			if (!ObjectUtil.isNullOrEmpty(pe.getBegintime())){
				// The span covers only the begin-time characters, so in "2015.09 Teacher" indices
				// 0 to 7 are red and the space and content keep the default colour.
				style.setSpan(new ForegroundColorSpan(Color.RED),0,pe.getBegintime().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			return style;
		}

		class Holder {
			TextView txtName;
		}
		
	}

}
