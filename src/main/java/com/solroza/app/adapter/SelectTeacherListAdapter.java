/*
 * Backs a list of teachers to pick from, turning each TeacherBean into a row with head picture,
 * name, major and an invite label. The caller passes the list in and may later call
 * setSelectTeacherId; getView compares each row's teacher id with that stored id to choose which
 * of two fixed labels to show.
 */
package com.solroza.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solroza.app.bean.TeacherBean;
import com.solroza.app.util.ImageLoaderUtil;
import com.solroza.edu.student.R;

import java.util.ArrayList;

public class SelectTeacherListAdapter extends ArrayAdapter<TeacherBean> {
	private static final String TAG =SelectTeacherListAdapter.class.getSimpleName();	
	private final LayoutInflater mInflater;	
	private ArrayList<TeacherBean> mDataArray;
	private Context mContext;
	/**
	 * Starts at 0, so until a positive id is set, only a teacher whose id is 0 would match.
	 */
	private int mSelectTeacherId = 0;

	public SelectTeacherListAdapter(Context context, ArrayList<TeacherBean> array) {
		super(context, 0, array);
		mDataArray = array;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
	}
	
	/**
	 * Ids of zero or below are ignored, so the marked teacher can be changed but never cleared; a
	 * valid id redraws the list, e.g. setSelectTeacherId(5) gives the row with teacher id 5 the
	 * first label and every other row the second.
	 */
	public void setSelectTeacherId(int id){
		if(id>0){
			mSelectTeacherId = id;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mDataArray.size();
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they shift when the list changes.
		return position;
	}

	@Override
	public TeacherBean getItem(int position) {
		return mDataArray.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try{
			TeacherBean itemInfo = getItem(position);
			ViewHolder holder;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.select_teacher_item, null);
				holder = new ViewHolder();
				holder.headIV = (ImageView) convertView.findViewById(R.id.img_head);
				holder.peopleNameTV = (TextView) convertView.findViewById(R.id.text_view_name);
				holder.schoolTV = (TextView) convertView.findViewById(R.id.text_view_school);
				holder.selectTV = (TextView) convertView.findViewById(R.id.text_view_select);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}		

			// Populate the text
			if(itemInfo!=null){
				ImageLoaderUtil.displayHead(itemInfo.getPicture(), holder.headIV, R.drawable.icon_head_default);				
				holder.peopleNameTV.setText(itemInfo.getName());
				holder.schoolTV.setText(itemInfo.getMajor());
				// Both branches set the label because a reused row keeps the text of the item it
				// last showed.
				if(mSelectTeacherId==itemInfo.getTeacherid()){
					holder.selectTV.setText("已邀请");
				}else{
					holder.selectTV.setText("邀  请");
				}				
			}
		}catch (Exception e) {
			Log.e(TAG, e.toString());
		}

		return convertView;
	}

	private static class ViewHolder {
		ImageView headIV;
		TextView peopleNameTV;
		TextView schoolTV; 
		TextView selectTV; 
	}
}
