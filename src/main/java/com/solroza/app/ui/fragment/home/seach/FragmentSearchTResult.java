/*
 * Shows a paged list of teacher courses matching a SearchRequest, with three filter tabs: course
 * ordering, distance and a price range. Every filter action changes the shared request, then
 * resetRequesData clears the list, resets the page counter and fetches page 0 again. Load-more
 * raises the page counter and adds the next page to mData, and a failed page lowers the counter
 * again. The price panel's button either applies the range or just closes the panel, depending on
 * isPrice, which the text watcher on both price fields keeps up to date.
 */
package com.solroza.app.ui.fragment.home.seach;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solroza.app.entity.home.SearchRequest;
import com.solroza.app.entity.home.TeacherCourse;
import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.http.ex.HomeHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.activity.quest.TeacherDetailActivity;
import com.solroza.app.ui.fragment.BaseFragment;
import com.solroza.app.util.ImageLoaderUtil;
import com.solroza.app.util.ObjectUtil;
import com.solroza.edu.student.R;
import com.neusoft.app.ui.widget.NeuLinearLayout;
import com.neusoft.app.ui.widget.NeuRelativeLayout;
import com.neusoft.app.ui.widget.NeuTextView;
import com.neusoft.app.ui.widget.PullToLoadMoreListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FragmentSearchTResult extends BaseFragment {

	private PullToLoadMoreListView lvResult;

	private NeuLinearLayout linKm;

	private NeuTextView txtDistance;

	private NeuLinearLayout linPick;

	private LinearLayout linCoursPick;

	private LinearLayout linPrice;

	private NeuRelativeLayout relPx1;

	private NeuRelativeLayout relPx2;

	private NeuRelativeLayout relPx3;

	private NeuRelativeLayout relPx4;
 
	private ImageView imgPx1;

	private ImageView imgPx2;

	private ImageView imgPx3;

	private ImageView imgPx4;
	
	private TextView txtLabel1;
	private TextView txtLabel3;
	
	private ImageView imgLabel1;
	private ImageView imgLabel3;
	
	 
	/**
	 * True when at least one price field has text. The txt_cancel click uses it to choose between
	 * sortPrice and simply hiding the price panel.
	 */
	private boolean isPrice;
	
	private EditText editSp;
	private EditText editEp;
	
	 

	public FragmentSearchTResult() {
	}

	/**
	 * Stores the request in the arguments under "data", which is the key prepareCreate reads it
	 * back from.
	 */
	public FragmentSearchTResult(SearchRequest request) {
		Bundle args = new Bundle();
		args.putSerializable("data", request);
		setArguments(args);
	}

	private NeuTextView txtCancel;

	SearchRequest request;

	SeachResultAdapter mAdapter;

	/**
	 * Zero-based page index passed to seachTeacher. onLoadMore raises it, resetRequesData sets it
	 * back to 0, and a failed request lowers it.
	 */
	int limit = 0;

	@Override
	protected void prepareCreate(Bundle savedInstanceState) {
		request = (SearchRequest) getArguments().getSerializable("data");
		setFragmentContentView(R.layout.frag_search_teacher);
	}
	
	 

	@Override
	protected void initView() {
		lvResult = (PullToLoadMoreListView) findViewById(R.id.lv_result);
		
		// 筛选
		linKm = (NeuLinearLayout) findViewById(R.id.lin_course_type);
		txtDistance = (NeuTextView) findViewById(R.id.txt_distance);
		linPick = (NeuLinearLayout) findViewById(R.id.lin_pick_price);
		// 筛选面板
		linCoursPick = (LinearLayout) findViewById(R.id.lin_km);
		linPrice = (LinearLayout) findViewById(R.id.lin_price);
		// 筛选项
		relPx1 = (NeuRelativeLayout) findViewById(R.id.rel_km_1);
		relPx2 = (NeuRelativeLayout) findViewById(R.id.rel_km_2);
		relPx3 = (NeuRelativeLayout) findViewById(R.id.rel_km_3);
		relPx4 = (NeuRelativeLayout) findViewById(R.id.rel_km_4);
		// 确定
		txtCancel = (NeuTextView) findViewById(R.id.txt_cancel);
		// 打钩
		imgPx1 = (ImageView) findViewById(R.id.img_type_1);
		imgPx2 = (ImageView) findViewById(R.id.img_type_2);
		imgPx3 = (ImageView) findViewById(R.id.img_type_3);
		imgPx4 = (ImageView) findViewById(R.id.img_type_4);
		txtLabel1 = (TextView) findViewById(R.id.txt_course_type);
		txtLabel3 = (TextView) findViewById(R.id.txt_price);
		imgLabel1 = (ImageView) findViewById(R.id.img_course_tip);
		imgLabel3 = (ImageView) findViewById(R.id.img_status_tip);
		editSp = (EditText) findViewById(R.id.edit_p_s);
		editEp = (EditText) findViewById(R.id.edit_p_e);
		// Both fields share one watcher, and the watcher reads both fields each time, so it does
		// not matter which field changed.
		editSp.addTextChangedListener(txtWatcher);
		editEp.addTextChangedListener(txtWatcher);
		
		// Any touch on the result list closes both filter panels. Returning false lets the list
		// still scroll and deliver item clicks.
		lvResult.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				linCoursPick.setVisibility(View.GONE);
				linPrice.setVisibility(View.GONE);
				return false;
			}
		});
		lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle b = new Bundle();
				 b.putSerializable("data", mData.get(position));
				 startActivity(getActivity(), TeacherDetailActivity.class, b);
			}
		});
		
	    
		relPx1.setOnClickListener(this);
		relPx2.setOnClickListener(this);
		relPx3.setOnClickListener(this);
		relPx4.setOnClickListener(this);
		txtCancel.setOnClickListener(this);
		linKm.setOnClickListener(this);
		txtDistance.setOnClickListener(this);
		linPick.setOnClickListener(this);
		// Turns load-more on before the first page. responeFail turns it off with setNoMore when
		// the server reports no data.
		lvResult.setHasMore(true);
		lvResult.setOnLoadMoreListener(new PullToLoadMoreListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				// Moves to the next page before requesting it. If the request fails, responeFail
				// undoes this increment so the same page is asked for again.
				limit++;
				requestData();
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// The course-type tab starts highlighted as the default tab.
		txtLabel1.setSelected(true);
		imgLabel1.setSelected(true);
		
		 
		
		mAdapter = new SeachResultAdapter();
		lvResult.setAdapter(mAdapter);
		requestData();
	}

 
	
	@Override
	public void onClick(View view) {
		// The three header tabs clear every tab highlight and then choose which filter panel to
		// show. The rel_km options pick an order type. txt_cancel confirms or closes the price
		// panel.
		switch (view.getId()) {
		case R.id.lin_course_type:
			resetLabelStatus();
			txtLabel1.setSelected(true);
			imgLabel1.setSelected(true);
			linCoursPick.setVisibility(View.VISIBLE);
			linPrice.setVisibility(View.GONE);
			break;
		case R.id.txt_distance:
			resetLabelStatus();
			txtDistance.setSelected(true);
			linCoursPick.setVisibility(View.GONE);
			linPrice.setVisibility(View.GONE);
			// Unlike the other two tabs, the distance tab has no panel and refetches at once.
			refreshDistance();
			break;
		case R.id.lin_pick_price:
			resetLabelStatus();
			linCoursPick.setVisibility(View.GONE);
			linPrice.setVisibility(View.VISIBLE);
			txtLabel3.setSelected(true);
			imgLabel3.setSelected(true);
			break;
		case R.id.rel_km_1:
			txtLabel1.setSelected(true);
			imgLabel1.setSelected(true);
			
			// Each option hides all four checkmarks and the course panel, refetches with its order
			// type (1 to 4), and then shows only its own checkmark.
			resetImgStatus();
			refreshKM(1);
			imgPx1.setVisibility(View.VISIBLE);
			break;
		case R.id.rel_km_2:
			resetImgStatus();
			refreshKM(2);
			imgPx2.setVisibility(View.VISIBLE);
			break;
		case R.id.rel_km_3:
			resetImgStatus();
			refreshKM(3);
			imgPx3.setVisibility(View.VISIBLE);
			break;
		case R.id.rel_km_4:
			resetImgStatus();
			refreshKM(4);
			imgPx4.setVisibility(View.VISIBLE);
			break;
		case R.id.txt_cancel:
			// With text in a price field, sortPrice checks the range and closes the panel only
			// when the range is valid. With both fields empty, the button only closes the panel.
			if (isPrice) {
				sortPrice();
			} else {
				linPrice.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 按排序类型刷新
	 */
	public void refreshKM(int type) {
		// Turns off distance ordering and sets the price range to 0..0, so the chosen order type
		// is the only criterion sent.
		request.setZJ(false);
		request.setOrderType(type);
		request.setBeginprice(0);
		request.setEndprice(0);
		resetRequesData();
	}

	public void refreshDistance() {
		
		// Order type 0 together with the distance flag makes distance the active ordering, and the
		// price range is cleared the same way as in refreshKM.
		request.setOrderType(0);
		request.setZJ(true);
		request.setBeginprice(0);
		request.setEndprice(0);
		resetRequesData();
	}

	public void resetRequesData() {
		// The order of these steps matters. The page goes back to 0 and the old rows are removed
		// before the request, because responeData appends to mData. Load-more is switched back on
		// because an earlier filter may have left the list marked as having no more pages.
		limit = 0;
		mData.clear();
		lvResult.setHasMore(true);
		requestData();
	}
	
	public void resetLabelStatus(){
		 txtLabel1.setSelected(false);
		 txtLabel3.setSelected(false);
		 
		 imgLabel1.setSelected(false);
		 imgLabel3.setSelected(false);
		 txtDistance.setSelected(false);
	}
	
	public void resetImgStatus(){
		 imgPx1.setVisibility(View.GONE);
		 imgPx2.setVisibility(View.GONE);
		 imgPx3.setVisibility(View.GONE);
		 imgPx4.setVisibility(View.GONE);
		 linCoursPick.setVisibility(View.GONE);
	}

	public void requestData() {
		showLoadingDialog();
		HomeHttpApi httpApi = new HomeHttpApi(getActivity());
		// Sends the current page index with the shared request object, so any change to request
		// takes effect from the next call onward.
		httpApi.seachTeacher(limit, request, new HttpResponeListener<TeacherCourse>() {

			@Override
			public void responeFail(ResponeStatus status, String tip) {
				// The load-more footer is told to stop on both failure paths.
				lvResult.loadMoreComplete();
				// An empty page ends paging, and the counter keeps its value. Any other failure
				// lowers the counter: if page 2 fails, limit goes back to 1, and the next
				// onLoadMore asks for page 2 again.
				if (status == ResponeStatus.NO_DATA_BACK) {
					dismissLoadingDialog();
					lvResult.setNoMore();
				} else {
					limit--;
					showLoadDataErr(status);
				}
			}

			@Override
			public void responeData(CommonResponse<TeacherCourse> t) {
				// Appends the page, so rows from earlier pages stay in the list.
				mData.addAll(t.getResList());
				mAdapter.notifyDataSetChanged();
				dismissLoadingDialog();
				lvResult.loadMoreComplete();
			}
		});
	}

	public void updateUI() {

	}

	/**
	 * 按价格区间筛选
	 */
	public void sortPrice() {
		try {
			// Both fields are required, and equal values are accepted. For example, 100 and 50
			// only show a toast, while 50 and 50 apply. Text that does not parse as an int, such
			// as a number beyond int range, is caught below and nothing changes.
			if (ObjectUtil.isNullOrEmpty(editSp.getText().toString())) {
				showToast("请输入最低价格");
			} else if (ObjectUtil.isNullOrEmpty(editEp.getText().toString())) {
				showToast("请输入最高价格");
			} else {
				int pS = Integer.parseInt(editSp.getText().toString());
				int pE = Integer.parseInt(editEp.getText().toString());
				 if (pS > pE) {
					showToast("最高价格不能比最低价格低...");
				} else {
					// Order type 0 and no distance flag make the price range the only criterion.
					// The panel closes only after the refetch has started.
					request.setEndprice(pE);
					request.setBeginprice(pS);
					request.setOrderType(0);
					request.setZJ(false);
					resetRequesData();
					linPrice.setVisibility(View.GONE);
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		 
	}

	TextWatcher txtWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Both fields empty turns isPrice off and labels the button "取消" (cancel). Any text in
			// either field turns isPrice on and labels it "确定" (confirm).
			String sp = editSp.getText().toString();
			String ep = editEp.getText().toString();
			if (ObjectUtil.isNullOrEmpty(sp) && ObjectUtil.isNullOrEmpty(ep)) {
				isPrice = false;
				txtCancel.setText("取消");
			} else {
				isPrice = true;
				txtCancel.setText("确定");
			}
		}
	};
	
	
	/**
	 * The list shared by the adapter, the item click handler and the request callback.
	 * resetRequesData clears it, and each loaded page is appended to it.
	 */
	List<TeacherCourse> mData = new ArrayList<TeacherCourse>();

	class SeachResultAdapter extends BaseAdapter {

		/**
		 * Formats the praise rate with exactly one decimal place.
		 */
		private DecimalFormat sf = new DecimalFormat("0.0");

		public SeachResultAdapter() {

		}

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
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.view_list_serch_teacher, null);
				holder = new Holder();
				holder.imgHead = (ImageView) convertView.findViewById(R.id.img_head);
				holder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
				holder.txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
				holder.txtTime = (TextView) convertView.findViewById(R.id.txt_msg_time);
				holder.txtAddr = (TextView) convertView.findViewById(R.id.txt_addr);
				holder.txtPrice = (TextView) convertView.findViewById(R.id.txt_price);
				holder.txtpl = (TextView) convertView.findViewById(R.id.txt_hpl);
				holder.txtStatus = (TextView) convertView.findViewById(R.id.txt_status);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			final TeacherCourse tc = mData.get(position);
			 
			ImageLoaderUtil.displayHead(tc.getPicture(), holder.imgHead, R.drawable.icon_head_default);
			holder.txtName.setText(tc.getTeachername());
			holder.txtTitle.setText(tc.getSenior() + "年教龄   " + tc.getGradename() + tc.getSubjectname());
			holder.txtTime.setText(tc.getTeachertimeinfo());
			// Each digit from 1 to 4 found anywhere in the class type adds its own mode. For
			// example, "1,3" gives "1v1 1v3 ".
			String classT = "";
			if (tc.getClasstype().contains("1"))
				classT += "1v1 ";
			if (tc.getClasstype().contains("2"))
				classT += "1v2 ";
			if (tc.getClasstype().contains("3"))
				classT += "1v3 ";
			if (tc.getClasstype().contains("4"))
				classT += "1vN ";
			holder.txtAddr.setText("上课模式：" + classT + " 已报 (" + tc.getBuycount() + "/" + tc.getNum() + ")");
			String tip = "";
			try {
				if (!ObjectUtil.isNullOrEmpty(tc.getPraiserate())) {
					// The rate is taken as a fraction and scaled to a percentage: "0.956" becomes
					// 95.6, shown as "95.6%". If parsing fails, the rate is left out and only the
					// comment count is shown.
					double bl = Double.parseDouble(tc.getPraiserate()) * 100;
					tip += "好评率:" + sf.format(bl) + "%";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			tip += ",评论数:" + tc.getPraisecount();
			holder.txtpl.setText(tip);
			holder.txtPrice.setText(tc.getPrice() + "元");
			
			// Shows "sold out" when the enrolled count has reached capacity. The else branch must
			// hide the label again, because a recycled row may still show it from an earlier
			// course.
			if(tc.getBuycount()>=tc.getNum()){
				holder.txtStatus.setText("已售完");
				holder.txtStatus.setVisibility(View.VISIBLE);
				holder.txtStatus.setTextColor(Color.RED);
			}
			else{
				holder.txtStatus.setVisibility(View.GONE);
			}
			
			return convertView;
		}

		class Holder {
			ImageView imgHead;
			TextView txtName;
			TextView txtTitle;
			TextView txtTime;
			TextView txtAddr;
			TextView txtPrice;
			TextView txtpl;
			TextView txtStatus;
			public Object convertView;
		}

	}

}
