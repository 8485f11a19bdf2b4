/*
 * Shows a teacher's weekly timetable as a grid of hours 8 to 21 against the seven weekdays, and
 * lets the buyer go on to the next purchase step. The OrderRequest passed in is read back from the
 * fragment arguments. Its teacher id, class type and id are sent to getTeachCourse, and the same
 * request is filled with the per-day strings that come back. processData parses those strings into
 * timeMap, which TimeAdapter reads when drawing each row. The next button hands that same request,
 * now carrying the schedule, to the host activity.
 */
package com.solroza.app.ui.fragment.teacher;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.course.CourserSetEntity;
import com.solroza.app.entity.request.OrderRequest;
import com.solroza.app.http.ex.HomeHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.activity.quest.BuyCourseActivity;
import com.solroza.app.ui.fragment.BaseFragment;
import com.solroza.app.util.DateUtil;
import com.solroza.app.util.ObjectUtil;
import com.solroza.edu.student.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FragmentTCourseKb extends BaseFragment {

	BuyCourseActivity bActivity;
	private ListView lvCTime;

	TimeAdapter mAdapter = new TimeAdapter();

	int weekday;
	Map<Integer, Set<Integer>> timeMap = new HashMap<Integer, Set<Integer>>();

	OrderRequest request;

	public FragmentTCourseKb() {
	}

	/**
	 * Stores the request in the arguments bundle under "data" so prepareCreate can read it back;
	 * prepareCreate expects these arguments to be present.
	 */
	public FragmentTCourseKb(OrderRequest r) {
		Bundle args = new Bundle();
		args.putSerializable("data", r);
		setArguments(args);
	}

	@Override
	protected void prepareCreate(Bundle savedInstanceState) {
		request = (OrderRequest) getArguments().getSerializable("data");
		setFragmentContentView(R.layout.activity_course_pick_time);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the host is not a BuyCourseActivity, the cast fails, the exception is only printed,
		// and bActivity stays null.
		try {
			bActivity = (BuyCourseActivity) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initView() {
		lvCTime = (ListView) findViewById(R.id.lv_time);
		findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the same request instance that requestData filled, so the weekday fields
				// and isFree travel to the next step.
				bActivity.next(request);
			}
		});

	}

	@Override
	protected void initData(Bundle savedInstance) {
		weekday = DateUtil.getWeekDay();
		// The adapter is attached before any data arrives; until processData runs, timeMap is
		// empty and every cell gets the unselected background.
		lvCTime.setAdapter(mAdapter);

		requestData();
	}

	public void requestData() {
		showLoadingDialog();
		HomeHttpApi htpApi = new HomeHttpApi(getActivity());
		htpApi.getTeachCourse(request.getTeacherId(), request.getClassType(),
				request.getId(),
				new HttpResponeListener<CourserSetEntity>() {

					@Override
					public void responeFail(ResponeStatus status, String tip) {
						showLoadDataErr(status, "无法获取老师的课程表");
					}

					@Override
					public void responeData(CommonResponse<CourserSetEntity> t) {
						dismissLoadingDialog();

						CourserSetEntity cse = t.getBody();
						// Copies each weekday string into the request, so it is both drawn here
						// and sent on by the next button.
						request.setMonday(cse.getMonday());
						request.setTuesday(cse.getTuesday());
						request.setWednesday(cse.getWednesday());
						request.setThursday(cse.getThursday());
						request.setFriday(cse.getFriday());
						request.setSaturday(cse.getSaturday());
						request.setSunday(cse.getSunday());
						request.setIsFree(cse.getIsfree());

						processData();
					}
				});
	}

	/**
	 * Turns each non-empty weekday string of comma-separated hours into a set stored under keys 0
	 * (Monday) to 6 (Sunday), then redraws the list. For example, a Monday value "8,9,14" becomes
	 * key 0 mapped to {8, 9, 14}. Tokens that Integer.parseInt rejects, such as " 9" with a
	 * leading space, are skipped, and a null or empty day adds no key.
	 */
	public void processData() {
		int allTime = 0;
		Set<Integer> set;
		String[] arr;
		// 星期一
		if (!ObjectUtil.isNullOrEmpty(request.getMonday())) {
			set = new HashSet<Integer>();
			arr = request.getMonday().split(",");
			allTime += arr.length;
			for (int i = 0; i < arr.length; i++) {
				try {
					set.add(Integer.parseInt(arr[i]));
				} catch (NumberFormatException e) {

					e.printStackTrace();
				}
			}
			// Key 0 is Monday here; the keys must match the column order of txtArr in ViewHolder.
			timeMap.put(0, set);
		}
		// 星期二
		if (!ObjectUtil.isNullOrEmpty(request.getTuesday())) {
			set = new HashSet<Integer>();
			arr = request.getTuesday().split(",");
			allTime += arr.length;
			for (int i = 0; i < arr.length; i++) {
				try {
					set.add(Integer.parseInt(arr[i]));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			timeMap.put(1, set);
		}

		// 星期三
		if (!ObjectUtil.isNullOrEmpty(request.getWednesday())) {
			set = new HashSet<Integer>();
			arr = request.getWednesday().split(",");
			allTime += arr.length;
			for (int i = 0; i < arr.length; i++) {
				try {
					set.add(Integer.parseInt(arr[i]));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			timeMap.put(2, set);
		}

		// 星期四
		if (!ObjectUtil.isNullOrEmpty(request.getThursday())) {
			set = new HashSet<Integer>();
			arr = request.getThursday().split(",");
			allTime += arr.length;
			for (int i = 0; i < arr.length; i++) {
				try {
					set.add(Integer.parseInt(arr[i]));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			timeMap.put(3, set);

		}

		// 星期五
		if (!ObjectUtil.isNullOrEmpty(request.getFriday())) {
			set = new HashSet<Integer>();
			arr = request.getFriday().split(",");
			allTime += arr.length;
			for (int i = 0; i < arr.length; i++) {
				try {
					set.add(Integer.parseInt(arr[i]));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			timeMap.put(4, set);

		}
		// 星期六
		if (!ObjectUtil.isNullOrEmpty(request.getSaturday())) {
			set = new HashSet<Integer>();
			arr = request.getSaturday().split(",");
			allTime += arr.length;
			for (int i = 0; i < arr.length; i++) {
				try {
					set.add(Integer.parseInt(arr[i]));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			timeMap.put(5, set);

		}
		// 星期日
		if (!ObjectUtil.isNullOrEmpty(request.getSunday())) {
			set = new HashSet<Integer>();
			arr = request.getSunday().split(",");
			allTime += arr.length;
			for (int i = 0; i < arr.length; i++) {
				try {
					set.add(Integer.parseInt(arr[i]));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			timeMap.put(6, set);

		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Fixed 14 rows, one per hour: row position p stands for hour p + 8, so the grid spans 8:00 to
	 * 21:00.
	 */
	class TimeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 14;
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
			ViewHolder holder;
			// A newly inflated row builds its ViewHolder, which tags itself on the view, so
			// recycled rows read it back with getTag.
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.view_list_course_pick_time, null);
				holder = new ViewHolder(convertView);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Column i reads timeMap key i, so Monday's set colors the first cell. With key 0
			// holding {8, 9, 14}, rows 0, 1 and 6 get the selected background in that column, and
			// a day with no key leaves its whole column unselected. Every cell's background is set
			// on each call, so recycled rows drop old highlights.
			for (int i = 0; i < holder.txtArr.length; i++) {
				TextView t = holder.txtArr[i];
				Set<Integer> set = timeMap.get(i);
				// 时间吻合
				if (set != null && set.contains(position + 8)) {
					t.setBackgroundResource(R.drawable.shouke_time_selected_bg);
				} else {
					// 时间不匹配
					t.setBackgroundResource(R.drawable.icon_kb_bg_2);
				}
			}

			int time = position + 8;
			// Pads single-digit hours: position 1 gives 9 and "09:00", while position 5 gives 13
			// and "13:00".
			holder.txtTime.setText(time < 10 ? ("0" + time + ":00") : (time
					+ ":00"));
			return convertView;
		}

		class ViewHolder {
			// 圈圈
			TextView[] txtArr = new TextView[7];
			// 上课时间
			TextView txtTime;

			/**
			 * txt_0 holds the hour label, and txt_1 to txt_7 fill txtArr in weekday order, Monday
			 * first.
			 */
			public ViewHolder(View view) {
				this.txtTime = (TextView) view.findViewById(R.id.txt_0);
				this.txtArr[0] = (TextView) view.findViewById(R.id.txt_1);
				this.txtArr[1] = (TextView) view.findViewById(R.id.txt_2);
				this.txtArr[2] = (TextView) view.findViewById(R.id.txt_3);
				this.txtArr[3] = (TextView) view.findViewById(R.id.txt_4);
				this.txtArr[4] = (TextView) view.findViewById(R.id.txt_5);
				this.txtArr[5] = (TextView) view.findViewById(R.id.txt_6);
				this.txtArr[6] = (TextView) view.findViewById(R.id.txt_7);

				view.setTag(this);
			}
		}

	}
}
