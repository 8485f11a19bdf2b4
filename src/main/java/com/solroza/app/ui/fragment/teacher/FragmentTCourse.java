/*
 * Shows a teacher's course tab: the praise rate from the TeacherCourse given at construction and,
 * once resetData runs, the class-time options whose type matches the teacher course's class type.
 * Selection is kept twice, as the index in select and as a flag on each ClassTime that the adapter
 * turns into a visible check image; the item click handler updates both together. getSelect
 * returns the chosen ClassTime or null. Tapping the praise text opens the praise list for this
 * course id.
 */
package com.solroza.app.ui.fragment.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solroza.app.entity.home.CourseDetail;
import com.solroza.app.entity.home.TeacherCourse;
import com.solroza.app.ui.activity.quest.PriaseListActivity;
import com.solroza.app.ui.fragment.BaseFragment;
import com.solroza.edu.student.R;
import com.neusoft.app.ui.widget.NeuInsideListView;

import java.util.ArrayList;
import java.util.List;

public class FragmentTCourse extends BaseFragment {
	private TextView txtJJ;
	private TextView txtTD;
	private TextView txtHp;
	private NeuInsideListView lvCourse;
	private TeacherCourse tCourse;
	/**
	 * Index into mData of the chosen class time; -1 means nothing is chosen.
	 */
	private int select = -1;
	List<CourseDetail.ClassTime> mData = new ArrayList<CourseDetail.ClassTime>();
	CourseTypeAdapter mAdapter = new CourseTypeAdapter();

	public FragmentTCourse(TeacherCourse tCourse) {
		this.tCourse = tCourse;
	}

	@Override
	protected void prepareCreate(Bundle arg0) {

		setFragmentContentView(R.layout.frag_teacher_kc);
	}

	@Override
	protected void initView() {
		txtJJ = (TextView) findViewById(R.id.txt_t_jj);
		txtTD = (TextView) findViewById(R.id.txt_t_td);
		txtHp = (TextView) findViewById(R.id.txt_hp);
		lvCourse = (NeuInsideListView) findViewById(R.id.lv_kb);
		findViewById(R.id.txt_hp).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						PriaseListActivity.class);
				intent.putExtra("courseId",
						String.valueOf(tCourse.getId()));
				startActivity(intent);
			}
		});
		lvCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// All flags are cleared before the tapped row is set, so exactly one row shows the
				// check image.
				select = position;
				for (CourseDetail.ClassTime ct : mData) {
					ct.setSelect(false);
				}
				mData.get(position).setSelect(true);
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Returns null until resetData has preselected a row or the user has tapped one.
	 */
	public CourseDetail.ClassTime getSelect() {
		if (select < 0)
			return null;
		else
			return mData.get(select);
	}

	@Override
	protected void initData(Bundle arg0) {
		if (tCourse != null) {
			// The praise rate is parsed as a fraction and scaled: "0.956" gives 95.6, rounded to
			// 96, shown as "好评率96%"; a non-numeric or null string makes parseDouble throw.
			txtHp.setText("好评率" + Math.round(Double.parseDouble(tCourse.getPraiserate()) * 100) + "%");
		}
	}

	/**
	 * Filters by the class type of tc, not of the stored tCourse, and appends matches to mData
	 * without clearing it, so a second call adds to the rows of the first.
	 */
	public void resetData(CourseDetail courseDetail, TeacherCourse tc) {
		txtJJ.setText("");
		txtTD.setText(courseDetail.getTeachercharacter());
		List<CourseDetail.ClassTime> ctList = courseDetail.getClasslist();
		for (CourseDetail.ClassTime classTime : ctList) {
			// Types are compared as strings; a class time with a null type makes equals throw.
			if (classTime.getType().equals(tc.getClasstype())) {
				mData.add(classTime);
			}
		}
		if (mData != null) {
			// The first match is preselected so getSelect works without a tap; with no match
			// select keeps its earlier value, -1 at first.
			if (mData.size() > 0) {
				select = 0;
				mData.get(0).setSelect(true);
			}
			lvCourse.setAdapter(mAdapter);
		}
	}

	class CourseTypeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns the position, not the ClassTime; callers read mData directly.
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
				holder.txtName = (TextView) convertView
						.findViewById(R.id.txt_name);
				holder.txtPrice = (TextView) convertView
						.findViewById(R.id.txt_price);
				holder.imgStatus = (ImageView) convertView
						.findViewById(R.id.img_type_1);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			CourseDetail.ClassTime ct = mData.get(position);
			// Type codes "1" to "3" map to one-to-one, one-to-two and one-to-three; any other
			// value, null included, shows the class-course label.
			if ("1".equals(ct.getType())) {
				holder.txtName.setText("一对一");
			}
			else if ("2".equals(ct.getType())) {
				holder.txtName.setText("一对二");
			}else if ("3".equals(ct.getType())) {
				holder.txtName.setText("一对三");
			}else{
				holder.txtName.setText("班课");
			}
			holder.txtPrice.setText(ct.getPrice());
			// INVISIBLE rather than GONE keeps the image's space, so rows keep the same layout
			// whether selected or not.
			if (ct.isSelect())
				holder.imgStatus.setVisibility(View.VISIBLE);
			else {
				holder.imgStatus.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		class Holder {
			TextView txtName, txtPrice;
			ImageView imgStatus;
		}
	}

}
