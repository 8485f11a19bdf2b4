/*
 * Weekly timetable: limit is the week offset from the current week, with 0 meaning this week. The
 * list's previous and next page callbacks move it by one, and tapping the footer resets it. Each
 * request fetches that week's classes, and response turns them into seven rows, Monday to Sunday,
 * each a list of hourly slots from 8:00 to 21:00, then refreshes the adapter. getTime labels a
 * slot with its calendar date, computed once per response and cached in weekDate, and
 * CourseKBAdapter draws each row's fourteen hour cells from those slots.
 */
package com.solroza.app.ui.fragment.home.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.course.ClassResponse;
import com.solroza.app.entity.json.course.Schedule;
import com.solroza.app.entity.json.course.ScheduleHours;
import com.solroza.app.http.ex.CourseHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.fragment.BaseFragment;
import com.solroza.app.ui.view.IListView;
import com.solroza.app.util.DateUtil;
import com.solroza.app.util.ObjectUtil;
import com.solroza.edu.student.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FragmentCourseKb extends BaseFragment {

	IListView listCourse;
	/**
	 * Week offset of the data on screen; it changes only after a request succeeds, so a failed
	 * page turn leaves it as it was.
	 */
	private int limit=0;
	/**
	 * Seven rows, index 0 for Monday, each holding at least the fourteen base hour slots.
	 */
	List<List<ScheduleHours>> data =new ArrayList<List<ScheduleHours>>();
	CourseKBAdapter mAdapter;
	/**
	 * Captured once in initData, so the same row is highlighted whichever week is shown.
	 */
	int weekday;
	
	@Override
	protected void prepareCreate(Bundle arg0) {
		setFragmentContentView(R.layout.frag_course_kb);
	}

	@Override
	protected void initView() {
		listCourse=(IListView)findViewById(R.id.lv_kb);
		listCourse.setPervPageListener(new IListView.OnPrevPageListener() {
			
			@Override
			public void onPrevPage() {
				requestData(limit-1);
			}
		});
		listCourse.setNextPageListener(new IListView.OnNextPageListener() {
			
			@Override
			public void onNextPage() {
				requestData(limit+1);
			}
		});
	}

	@Override
	protected void initData(Bundle args) {
		weekday=DateUtil.getWeekDay();
		mAdapter=new CourseKBAdapter();
		View footV=LayoutInflater.from(getActivity()).inflate(R.layout.view_foot_week, null);
		footV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The current week is already shown, so no request is sent.
				if(limit == 0) return;
				limit=0;
				requestData(limit);
			}
		});
		listCourse.addFooterView(footV);
		listCourse.setAdapter(mAdapter);
		requestData(limit);
	}
	/**
	 * Header dates for the seven rows, filled from DateUtil.getWeekdays(limit) in response;
	 * getView reads indexes 0 to 6.
	 */
	String date[];
	public void requestData(final int currWeek){
		showLoadingDialog();
		new CourseHttpApi(getActivity()).getCurrClass(currWeek, 
				new HttpResponeListener<ClassResponse>() {

					@Override
					public void responeFail(ResponeStatus status, String msg) {
						showLoadDataErr(status);
						// An empty ClassResponse still rebuilds the grid with blank slots in every
						// row, while limit keeps its old value.
						response(new ClassResponse());
					}

					@Override
					public void responeData(CommonResponse<ClassResponse> entity) {
						dismissLoadingDialog();
						// limit is set before response so that the dates and getTime use the week
						// just loaded.
						limit=currWeek;
						response(entity.getBody());
					}
				});
	}
	
	public void response(ClassResponse cr){
		date=DateUtil.getWeekdays(limit);
		// Clears the cached dates so getTime recomputes them for the new week.
		weekDate=null;
		data.clear();
		// The numbers 1 to 7 become each slot's weekday and select its date in getTime.
		data.add(getWeekdayData(cr.getMonday(),1));
		data.add(getWeekdayData(cr.getTuesday(),2));
		data.add(getWeekdayData(cr.getWednesday(),3));
		data.add(getWeekdayData(cr.getThursday(),4));
		data.add(getWeekdayData(cr.getFriday(),5));
		data.add(getWeekdayData(cr.getSaturday(),6));
		data.add(getWeekdayData(cr.getSunday(),7));
		mAdapter.notifyDataSetChanged();
	}
	/**
	 * Cached yyyy-MM-dd dates of the shown week, Monday first; null means getTime must rebuild
	 * them.
	 */
	String[] weekDate;
	public List<ScheduleHours> getWeekdayData(List<Schedule> l,int wd){
		List<ScheduleHours> temp =new ArrayList<ScheduleHours>();
		// one slot per hour, from 8:00 to 21:00
		for(int i=0;i<14;i++){
			ScheduleHours sh =new ScheduleHours();
			sh.setStartTime(i+8);
			temp.add(sh);
		}
		// Each class time fills the base slot at index begin hour minus 8, so a class at 10 lands
		// in slot 2, the 10:00 to 11:00 cell; the begin hour must lie from 8 to 21 to reach a
		// slot.
		if(!ObjectUtil.isNullOrEmpty(l)){
			for(int i=0;i<l.size();i++){
				Schedule schedule=l.get(i);
				List<Schedule.ClassTime> ct=schedule.getClasstime();
				if(!ObjectUtil.isNullOrEmpty(ct)){
					for(Schedule.ClassTime t :ct){
						try{
							int cTime=t.getTeacherbegintime();
							ScheduleHours sh=temp.get(cTime-8);
							sh.setClasstype(schedule.getClasstype());
							sh.setWeekday(wd);
							sh.setId(t.getId());
							sh.setcId(t.getCid());
							sh.setIsleave(t.getIsleave());
							sh.setAddr(schedule.getTeacharea());
							sh.setStartTime(cTime);
							sh.setSubjectname(schedule.getSubjectname());
							sh.setTeacherid(schedule.getTeacherid());
							sh.setTeachername(schedule.getTeachername());
							sh.setTeachertype(schedule.getTeachertype());
							sh.setType(schedule.getType());
							// The cid value is stored as both cId and orderId.
							sh.setOrderId(t.getCid());
							sh.setTime(getTime(wd, cTime));
							sh.setPicture(schedule.getTeacherpicture());
							// The filled slot is also appended to the list; getView maps it back
							// to the same cell by its start time.
							temp.add(sh);
						}catch(NumberFormatException e){
							e.printStackTrace();
						}
					}
				}
			}
		}
		return temp;
	}
	
	/**
	 * Example: with limit 1 on a Wednesday, the calendar moves 7 days ahead to next Wednesday and
	 * then back 2 days to that Monday; for wd 3 and startTime 10, the result is that Wednesday's
	 * date followed by " 10:00-11:00".
	 */
	public String getTime(int wd,int startTime){
		if(weekDate==null){
			weekDate=new String[7];
			Calendar calendar=Calendar.getInstance();
			// Shifting by whole weeks first and then walking back to Monday gives the Monday of
			// the week that is limit weeks away.
			calendar.add(Calendar.DATE, 7*limit);
			// step back to the Monday of the shown week
			while (true) {
				if(calendar.get(Calendar.DAY_OF_WEEK)!=Calendar.MONDAY){
					calendar.add(Calendar.DATE, -1);
				}else{
					break;
				}
			}
			SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
			for(int i=0;i<7;i++){
				weekDate[i]=dateFormat.format(calendar.getTime());
				calendar.add(Calendar.DATE, 1);
			}
		}
		return weekDate[wd-1]+" "+startTime+":00-"+(startTime+1)+":00";
	}
	
	public class CourseKBAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup p) {
			ViewHolder vh=null;
			// The fourteen cells are looked up once per inflated row, taken in order from the
			// children of lin_hour.
			if(v==null){
				vh=new ViewHolder();
				v=LayoutInflater.from(getActivity()).inflate(R.layout.view_list_kb, null);
				vh.linHour=(LinearLayout)v.findViewById(R.id.lin_hour);
				vh.txtTitle=(TextView)v.findViewById(R.id.txt_week_day);
				for(int i=0;i<vh.txtDay.length;i++){
					vh.txtDay[i]=(TextView)vh.linHour.getChildAt(i);
				}
				v.setTag(vh);
			}else{
				vh=(ViewHolder)v.getTag();
			}
			String title="周一";
			switch(position+1){
			case 1:
				title="周一\n"+date[0];
				break;
			case 2:
				title="周二\n"+date[1];
				break;
			case 3:
				title="周三\n"+date[2];
				break;
			case 4:
				title="周四\n"+date[3];
				break;
			case 5:
				title="周五\n"+date[4];
				break;
			case 6:
				title="周六\n"+date[5];
				break;
			case 7:
				title="周日\n"+date[6];
				break;
			}
			vh.txtTitle.setText(title);
			if(weekday == position+1){
				vh.linHour.setBackgroundColor(getResources().getColor(R.color.white));
				vh.txtTitle.setBackgroundColor(getResources().getColor(R.color.color_5dd096));
				vh.txtTitle.setTextColor(getResources().getColor(R.color.white));
			}else{
				vh.linHour.setBackgroundColor(getResources().getColor(R.color.background));
				vh.txtTitle.setBackgroundColor(getResources().getColor(R.color.white));
				vh.txtTitle.setTextColor(getResources().getColor(R.color.color_txt_tip));
			}
			// Every row holds the fourteen base slots, so each cell of a recycled view is
			// rewritten and no text or background from an earlier row is left behind.
			List<ScheduleHours> temp =data.get(position);
			if(temp!=null){
				for(ScheduleHours schedule :temp){
					int index =schedule.getStartTime()-8;
					// Start hours below 8 are drawn in the first cell.
					if(index<0) index=0;
					// A positive isleave value shows the subject name on the course background;
					// otherwise the cell is reset to the empty line background.
					if(schedule.getIsleave()>0){
						vh.txtDay[index].setText(schedule.getSubjectname());
						vh.txtDay[index].setBackgroundResource(R.drawable.icon_ks_default);
					}else{
						vh.txtDay[index].setBackgroundResource(R.drawable.icon_kb_line);
						vh.txtDay[index].setText("");
					}
				}
			}
			return v;
		}
		
		class ViewHolder{
			LinearLayout linHour;
			TextView txtTitle;
			/**
			 * One cell per hour slot, matching the fourteen base slots built in getWeekdayData.
			 */
			TextView txtDay[] =new TextView[14];
		}
	}
}
