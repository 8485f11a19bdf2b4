/*
 * Shows the user's course orders in a list filtered by two server-side values, a class type and a
 * status, each picked from a dropdown panel under a header label. Tapping a label closes both
 * panels and opens its own. Picking an option stores its code in `type` or `status`, moves the
 * check mark, updates the label text and calls `requestData`. `requestData` sends both codes to
 * `CourseHttpApi.getOrderList` and swaps the response into the shared `data` list, which the inner
 * `CourseAdapter` renders and `onItemClick` passes on to `CourseDetailActivity`.
 */
package com.solroza.app.ui.fragment.home.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.user.OrderEntity;
import com.solroza.app.http.ex.CourseHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.activity.course.CourseDetailActivity;
import com.solroza.app.ui.fragment.BaseFragment;
import com.solroza.app.util.ImageLoaderUtil;
import com.solroza.edu.student.R;
import com.neusoft.app.ui.widget.NeuLinearLayout;
import com.neusoft.app.ui.widget.NeuRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class FragmentCourseKc extends BaseFragment implements AdapterView.OnItemClickListener {
	private TextView txtType, txtStatus;

	private NeuLinearLayout linType, linStatus;

	private NeuRelativeLayout relType0, relType1, relType2, relType3, relType4;
	private ImageView img0, img1, img2, img3, img4;

	private NeuRelativeLayout relStatus1, relStatus2, relStatus3, relStatus4;
	private ImageView imgType, imgStatus;

	private ImageView img5, img6, img7, img8;

	private LinearLayout linTypeS, linStatusS;

	/**
	 * Starting codes sent on the first request; 0 matches the first type row and 2 matches the
	 * first status row.
	 */
	private int type = 0;
	private int status = 2;

	ListView listCourse;
	CourseAdapter mAdapter;

	@Override
	protected void prepareCreate(Bundle savedInstanceState) {
		setFragmentContentView(R.layout.frag_course_kc);
	}

	@Override
	protected void initView() {

		linType = (NeuLinearLayout) findViewById(R.id.lin_course_type);

		linStatus = (NeuLinearLayout) findViewById(R.id.lin_course_status);

		txtType = getTextView(R.id.txt_course_type);
		txtStatus = getTextView(R.id.txt_course_status);

		imgType = (ImageView) findViewById(R.id.img_type_tip);
		imgStatus = (ImageView) findViewById(R.id.img_statu_tip);

		relType0 = (NeuRelativeLayout) findViewById(R.id.rel_km_0);
		relType1 = (NeuRelativeLayout) findViewById(R.id.rel_km_1);
		relType2 = (NeuRelativeLayout) findViewById(R.id.rel_km_2);
		relType3 = (NeuRelativeLayout) findViewById(R.id.rel_km_3);
		relType4 = (NeuRelativeLayout) findViewById(R.id.rel_km_4);

		relStatus1 = (NeuRelativeLayout) findViewById(R.id.rel_staus_1);
		relStatus2 = (NeuRelativeLayout) findViewById(R.id.rel_status_2);
		relStatus3 = (NeuRelativeLayout) findViewById(R.id.rel_status_3);
		relStatus4 = (NeuRelativeLayout) findViewById(R.id.rel_status_4);

		linTypeS = (LinearLayout) findViewById(R.id.lin_km);
		linStatusS = (LinearLayout) findViewById(R.id.lin_status);

		listCourse = (ListView) findViewById(R.id.lv_course);
		listCourse.setOnItemClickListener(this);

		linType.setOnClickListener(this);
		linStatus.setOnClickListener(this);
		relType0.setOnClickListener(this);
		relType1.setOnClickListener(this);
		relType2.setOnClickListener(this);
		relType3.setOnClickListener(this);
		relType4.setOnClickListener(this);
		relStatus1.setOnClickListener(this);
		relStatus2.setOnClickListener(this);
		relStatus3.setOnClickListener(this);
		relStatus4.setOnClickListener(this);

		img0 = (ImageView) findViewById(R.id.img_type_0);
		img1 = (ImageView) findViewById(R.id.img_type_1);
		img2 = (ImageView) findViewById(R.id.img_type_2);
		img3 = (ImageView) findViewById(R.id.img_type_3);
		img4 = (ImageView) findViewById(R.id.img_type_4);

		img5 = (ImageView) findViewById(R.id.img_staus_1);
		img6 = (ImageView) findViewById(R.id.img_status_2);
		img7 = (ImageView) findViewById(R.id.img_status_3);
		img8 = (ImageView) findViewById(R.id.img_status_4);

		// Touching the list closes any open filter dropdown
		listCourse.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				linTypeS.setVisibility(View.GONE);
				linStatusS.setVisibility(View.GONE);

				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.lin_course_type:
			resetLabelStatus();
			txtType.setSelected(true);
			imgType.setSelected(true);
			linTypeS.setVisibility(View.VISIBLE);

			break;

		case R.id.lin_course_status:
			resetLabelStatus();
			txtStatus.setSelected(true);
			imgStatus.setSelected(true);
			linStatusS.setVisibility(View.VISIBLE);

			break;
		case R.id.rel_km_0:
			selectType(0);
			txtType.setText("全部");
			img0.setVisibility(View.VISIBLE);
			requestData();
			break;
		case R.id.rel_km_1:
			selectType(1);
			txtType.setText("一对一");
			img1.setVisibility(View.VISIBLE);
			requestData();
			break;
		case R.id.rel_km_2:
			selectType(2);
			txtType.setText("一对二");
			img2.setVisibility(View.VISIBLE);
			requestData();
			break;
		case R.id.rel_km_3:
			selectType(3);
			txtType.setText("一对三");
			img3.setVisibility(View.VISIBLE);
			requestData();
			break;
		case R.id.rel_km_4:
			selectType(4);
			txtType.setText("班课");
			img4.setVisibility(View.VISIBLE);
			requestData();
			break;
		// Status row 4 sends code 6, the same code the adapter shows as not yet started.
		case R.id.rel_status_4:
			selectStatus(6);
			txtStatus.setText("未上课");
			img8.setVisibility(View.VISIBLE);
			requestData();
			break;
		case R.id.rel_staus_1:
			selectStatus(2);
			txtStatus.setText("学习中");
			img5.setVisibility(View.VISIBLE);
			requestData();
			break;
		case R.id.rel_status_2:
			selectStatus(3);
			txtStatus.setText("待评价");
			img6.setVisibility(View.VISIBLE);
			requestData();
			break;
		case R.id.rel_status_3:
			selectStatus(4);
			txtStatus.setText("已结束");
			img7.setVisibility(View.VISIBLE);
			requestData();
			break;

		default:
			break;
		}
	}

	/**
	 * Hides every type check mark and the type panel, then stores the new code. It does not clear
	 * the header label's selected state, which only `resetLabelStatus` does.
	 */
	public void selectType(int selType) {
		resetImgTypeStatus();
		this.type = selType;
	}

	public void selectStatus(int selStatus) {
		resetImgStatus();
		this.status = selStatus;
	}

	/**
	 * Closes both dropdown panels and unselects both header labels so that at most one label looks
	 * active.
	 */
	public void resetLabelStatus() {
		linTypeS.setVisibility(View.GONE);
		linStatusS.setVisibility(View.GONE);
		txtType.setSelected(false);
		imgType.setSelected(false);
		txtStatus.setSelected(false);
		imgStatus.setSelected(false);
	}

	public void resetImgTypeStatus() {
		img0.setVisibility(View.GONE);
		img1.setVisibility(View.GONE);
		img2.setVisibility(View.GONE);
		img3.setVisibility(View.GONE);
		img4.setVisibility(View.GONE);
		linTypeS.setVisibility(View.GONE);
	}

	public void resetImgStatus() {
		img5.setVisibility(View.GONE);
		img6.setVisibility(View.GONE);
		img7.setVisibility(View.GONE);
		img8.setVisibility(View.GONE);
		linStatusS.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle b = new Bundle();
		b.putSerializable("data", data.get(position));
		startActivity(getActivity(), CourseDetailActivity.class, b);
	}

	/**
	 * The adapter must be set before `requestData` runs, since `requestData` calls
	 * `mAdapter.notifyDataSetChanged` and `mAdapter` would still be null otherwise.
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {

		txtType.setSelected(true);
		imgType.setSelected(true);

		mAdapter = new CourseAdapter();
		listCourse.setAdapter(mAdapter);
		requestData();
	}

	/**
	 * Shared by the adapter and the click handler; `requestData` replaces this reference on
	 * success, and both read the field each time rather than holding their own copy.
	 */
	List<OrderEntity> data = new ArrayList<OrderEntity>();

	public void requestData() {

		showLoadingDialog();

		// Emptying the list and redrawing before the call clears results from the previous filter
		// while the new ones load. On failure the list stays empty.
		data.clear();
		mAdapter.notifyDataSetChanged();

		CourseHttpApi http = new CourseHttpApi(getActivity());
		// `type` and `status` are read when the request is made, so a new selection followed by
		// `requestData` sends the new pair.
		http.getOrderList(type, status, new HttpResponeListener<OrderEntity>() {

			@Override
			public void responeFail(ResponeStatus status, String msg) {
				showLoadDataErr(status);
			}

			@Override
			public void responeData(CommonResponse<OrderEntity> t) {
				dismissLoadingDialog();
				// The response list becomes the new backing list, then the adapter redraws from
				// it.
				data = t.getResList();
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Reads the outer `data` field on every call, so it sees the list that `requestData` swaps in
	 * without being recreated.
	 */
	class CourseAdapter extends BaseAdapter {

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
			// Item ids are just row positions.
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			// New rows are inflated once and their child views cached in a `ViewHolder` stored as
			// the view's tag. Recycled rows reuse that holder instead of looking the views up
			// again.
			ViewHolder vh = null;
			if (v == null) {
				vh = new ViewHolder();
				v = LayoutInflater.from(getActivity()).inflate(R.layout.view_list_course, null);
				vh.imgHead = (ImageView) v.findViewById(R.id.img_head);
				vh.txtName = (TextView) v.findViewById(R.id.txt_name);
				vh.txtStatus = (TextView) v.findViewById(R.id.txt_status);
				vh.txtTime = (TextView) v.findViewById(R.id.txt_msg_time);
				vh.txtTitle = (TextView) v.findViewById(R.id.txt_title);
				vh.txtAddr = (TextView) v.findViewById(R.id.txt_addr);
				v.setTag(vh);
			} else {
				vh = (ViewHolder) v.getTag();
			}

			OrderEntity oe = data.get(position);

			vh.txtName.setText(oe.getTname());
			String st = "";
			// Subject type "1", "2" or "3" maps to a one-to-N label. Any other value, including
			// null, falls through to the class label; calling `equals` on the literal keeps null
			// from throwing.
			if ("1".equals(oe.getSubjecttype())) {
				st = "一对一";
			} else if ("2".equals(oe.getSubjecttype())) {
				st = "一对二";
			} else if ("3".equals(oe.getSubjecttype())) {
				st = "一对三";
			} else {
				st = "班课";
			}
			vh.txtTitle.setText(oe.getSubjectname() + " " + st);
			vh.txtTime.setText(oe.getTime());

			// Teach types "1" and "2" show fixed text. Anything else shows the third-party address
			// prefix followed by `getTaddress()`.
			if ("1".equals(oe.getTeachtype())) {
				vh.txtAddr.setText("老师上门");
			} else if ("2".equals(oe.getTeachtype())) {
				vh.txtAddr.setText("学生上门");
			} else {
				vh.txtAddr.setText("第三方地址：" + oe.getTaddress());
			}

			// Order types "1", "2", "3" and "6" are drawn in red (0xffee0000). Every other value
			// is treated as ended and drawn in gray (0xff5b5b5b); for example, type "4" takes the
			// last branch.
			if ("1".equals(oe.getType())) {
				vh.txtStatus.setText("待付款");
				vh.txtStatus.setTextColor(0xffee0000);
			} else if ("2".equals(oe.getType())) {
				vh.txtStatus.setText("学习中");
				vh.txtStatus.setTextColor(0xffee0000);
			} else if ("3".equals(oe.getType())) {
				vh.txtStatus.setText("待评价");
				vh.txtStatus.setTextColor(0xffee0000);
			} else if ("6".equals(oe.getType())) {
				vh.txtStatus.setText("未上课");
				vh.txtStatus.setTextColor(0xffee0000);
			} else {
				vh.txtStatus.setText("已结束");
				vh.txtStatus.setTextColor(0xff5b5b5b);
			}

			// Loads the teacher's picture into the row, with `icon_head_default` passed as the
			// default drawable.
			ImageLoaderUtil.displayHead(oe.getTpicture(), vh.imgHead, R.drawable.icon_head_default);
			return v;
		}

		/**
		 * Holds one row's child views so `getView` can rebind them without new lookups.
		 */
		class ViewHolder {
			ImageView imgHead;
			TextView txtStatus;
			TextView txtName;
			TextView txtAddr;
			TextView txtTitle;
			TextView txtTime;
		}
	}
}
