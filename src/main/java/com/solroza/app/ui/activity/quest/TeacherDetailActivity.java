/*
 * Shows one teacher's course from the TeacherCourse "data" extra. Header fields are filled
 * directly from it, and a two-page pager with course and experience fragments is filled from the
 * CourseDetail fetched by its id. The tab views and the pager keep each other's selection in step.
 * Buying checks the selected class time and the capacity, then opens BuyCourseActivity with an
 * OrderRequest. The title's right action toggles the favourite state kept in courseDetail.
 * requestData, gotoBuy, canBeBuy, the chat actions and the collection calls all read tCourse.
 */
package com.solroza.app.ui.activity.quest;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solroza.app.entity.home.CourseDetail;
import com.solroza.app.entity.home.TeacherCourse;
import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.request.OrderRequest;
import com.solroza.app.http.ex.HomeHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.app.ui.fragment.teacher.FragmentTCourse;
import com.solroza.app.ui.fragment.teacher.FragmentTJingli;
import com.solroza.app.util.ImageLoaderUtil;
import com.solroza.edu.student.R;
import com.neusoft.app.ui.widget.viewpager.FragmentViewPageAdapter;

import io.rong.imkit.RongIM;

/**
 * 老师详情
 */
public class TeacherDetailActivity extends BaseActivity {

	private TextView txtName, txtCourse, txtJl, txtSex, txtAge, txtKm;

	@Override
	protected void preparedCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_teacher_detail);
	}

	private ImageView imgStatus, imgHead;

	@Override
	protected void initView() {
		txtName = (TextView) findViewById(R.id.txt_name);
		txtSex = (TextView) findViewById(R.id.txt_sex);
		txtAge = (TextView) findViewById(R.id.txt_age);
		txtKm = (TextView) findViewById(R.id.txt_grade);

		txtCourse = (TextView) findViewById(R.id.txt_kc);
		txtJl = (TextView) findViewById(R.id.txt_jl);
		imgStatus = (ImageView) findViewById(R.id.img_t_status);
		imgHead = (ImageView) findViewById(R.id.img_head);

		vP = (ViewPager) findViewById(R.id.vp_teach);
		findViewById(R.id.txt_zx_ls).setOnClickListener(this);
		findViewById(R.id.txt_buy).setOnClickListener(this);
		txtCourse.setOnClickListener(this);
		txtJl.setOnClickListener(this);
	}

	FragmentTCourse fragCourse;
	FragmentTJingli fragTj;
	private TeacherCourse tCourse;

	@Override
	protected void initData(Bundle savedInstance) {
		initTitle("详情", R.drawable.zls_sc);
		// Starts on the first tab to match pager page 0.
		txtCourse.setSelected(true);
		tCourse = (TeacherCourse) getIntent().getSerializableExtra("data");
		// Both fragments are built before any detail arrives; requestData fills them later through
		// resetData.
		fragCourse = new FragmentTCourse(tCourse);
		fragTj = new FragmentTJingli(tCourse);
		mViewPageAdapter = new FragmentViewPageAdapter(getSupportFragmentManager());
		mViewPageAdapter.addFragment(fragCourse, fragTj);
		vP.setAdapter(mViewPageAdapter);
		// A limit of 2 keeps both pages alive while switching between them.
		vP.setOffscreenPageLimit(2);
		vP.setOnPageChangeListener(pageChangeListener);
		requestData();
		if (tCourse != null) {
			txtName.setText(tCourse.getTeachername());
			// Sex "1" shows 男; any other value, including null, shows 女.
			if ("1".equals(tCourse.getSex())) {
				txtSex.setText("男");
			} else {
				txtSex.setText("女");
			}
			// Seniority gets a 年 suffix, e.g. 5 shows "5年".
			txtAge.setText(tCourse.getSenior() + "年");
			txtKm.setText(tCourse.getSubjectname());
			// Type "1" and type "2" each show their own badge; any other type hides the badge.
			if ("1".equals(tCourse.getTeachertype())) {
				imgStatus.setImageResource(R.drawable.zls_bao);
			} else if ("2".equals(tCourse.getTeachertype())) {
				imgStatus.setImageResource(R.drawable.zls_zheng);
			} else {
				imgStatus.setVisibility(View.GONE);
			}
			ImageLoaderUtil.displayHead(tCourse.getPicture(), imgHead, R.drawable.icon_head_default);

		}
	}

	public void requestData() {
		showLoadingDialog();

		new HomeHttpApi(mContext).getCourse(String.valueOf(tCourse.getId()),
				new HttpResponeListener<CourseDetail>() {

					@Override
					public void responeFail(ResponeStatus status, String tip) {
						showLoadDataErr(status, tip);
					}

					@Override
					public void responeData(CommonResponse<CourseDetail> t) {
						dismissLoadingDialog();
						// This replaces the initial empty detail, so later favourite toggles use
						// the server's collection flag.
						courseDetail = t.getBody();
						fragCourse.resetData(courseDetail, tCourse);
						fragTj.resetData(courseDetail);
						// "1" marks the course as collected; any other value keeps the plain icon
						// set by initTitle.
						if ("1".equals(courseDetail.getIsCollection())) {
							imgAction.setImageResource(R.drawable.zls_sc_active);
						}
					}
				});
	}

	private FragmentViewPageAdapter mViewPageAdapter;
	ViewPager vP;
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Exactly one tab ends up selected for positions 0 and 1.
			txtCourse.setSelected(position == 0);
			txtJl.setSelected(position == 1);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.txt_kc:
			// Taps on the selected tab are ignored; the page change then updates the tabs through
			// pageChangeListener.
			if (!txtCourse.isSelected()) {
				vP.setCurrentItem(0);
			}
			break;
		case R.id.txt_jl:
			if (!txtJl.isSelected()) {
				vP.setCurrentItem(1);
			}
			break;

		case R.id.txt_zx_ls:
			// Opens a private chat using the teacher's mobile as the target id and the teacher's
			// name as the title.
			RongIM.getInstance().startPrivateChat(mContext, tCourse.getMobile(), tCourse.getTeachername());
			break;
		case R.id.txt_zx_kf:
			RongIM.getInstance().startPrivateChat(mContext, tCourse.getMobile(), tCourse.getTeachername());
			break;
		case R.id.txt_buy:
			gotoBuy();
			break;
		default:
			break;
		}
	}

	public void gotoBuy() {
		OrderRequest request = new OrderRequest();
		// A null value means no class time has been chosen in the course fragment.
		CourseDetail.ClassTime ct = fragCourse.getSelect();
		if (ct == null) {
			showToast("你还没有选择授课类型呢...");
		} else {
			if (!canBeBuy()) {
				showToast("此课程购买人数已满");
			} else {
				try {
					// Non-numeric lesson hours fall back to 0 instead of stopping the purchase.
					request.setHours(Integer.parseInt(tCourse.getLessonhours()));
				} catch (NumberFormatException e1) {
					e1.printStackTrace();
					request.setHours(0);
				}
				// The address comes from the fetched detail, so before the response arrives it is
				// whatever the initial CourseDetail holds.
				request.setAddrs(courseDetail.getAddr());
				request.setPicture(tCourse.getPicture());
				request.setTeacherId(tCourse.getTeacherid());
				request.setClassType(ct.getType());
				request.setType(ct.getTeachtype());

				request.setGradename(tCourse.getGradename());
				request.setId(String.valueOf(tCourse.getId()));
				request.setMobile(tCourse.getMobile());
				request.setTeacherName(tCourse.getTeachername());
				try {
					// An unparseable price shows a toast and returns without opening the purchase
					// screen.
					request.setPrice(Double.parseDouble(ct.getPrice()));
				} catch (Exception e) {
					e.printStackTrace();
					showToast("价格出现异常,请重试...");
					return;
				}
				request.setSubjectId(tCourse.getSubjectid());
				request.setSubjectName(tCourse.getSubjectname());
				Intent intent = new Intent(mContext, BuyCourseActivity.class);
				intent.putExtra("data", request);
				startActivity(intent);
			}
		}

	}

	/**
	 * isCanb starts true, and each check can only clear it: first buycount against num, then a
	 * per-classtype cap of 1, 2, 3 or num for types 1 to 4. For example, type "2" with 2 bought
	 * returns false even when num is 10.
	 */
	public boolean canBeBuy() {
		boolean isCanb = true;
		try {
			int numPerson = tCourse.getNum();
			if (tCourse.getBuycount() >= numPerson) {
				isCanb = false;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// The cap for type 4 defaults to 10 if getNum throws NumberFormatException.
		int num = 10;
		try {
			num = tCourse.getNum();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if ("1".equals(tCourse.getClasstype()) && tCourse.getBuycount() >= 1) {
			isCanb = false;
		} else if ("2".equals(tCourse.getClasstype()) && tCourse.getBuycount() >= 2) {
			isCanb = false;
		} else if ("3".equals(tCourse.getClasstype()) && tCourse.getBuycount() >= 3) {
			isCanb = false;
		} else if ("4".equals(tCourse.getClasstype()) && tCourse.getBuycount() >= num) {
			isCanb = false;
		}
		return isCanb;
	}

	/**
	 * This starts as an empty detail so that onRightAction and gotoBuy have an object to read
	 * before the fetch completes.
	 */
	CourseDetail courseDetail = new CourseDetail();

	@Override
	protected void onRightAction() {
		// Collected ("1") removes the favourite; any other state adds it.
		if ("1".equals(courseDetail.getIsCollection())) {
			delCollection();
		} else {
			collectionCourse();
		}
	}

	public void collectionCourse() {
		showLoadingDialog();
		new HomeHttpApi(mContext).saveCollection(String.valueOf(tCourse.getId()), new HttpResponeListener<String>() {

			@Override
			public void responeFail(ResponeStatus status, String tip) {
				// A fixed failure message is shown in place of the server's tip.
				showLoadDataErr(status, "收藏失败");
			}

			@Override
			public void responeData(CommonResponse<String> t) {
				dismissLoadingDialog();
				showToast("收藏成功");
				// Setting the local flag to "1" makes the next tap remove the favourite without
				// another fetch.
				courseDetail.setIsCollection("1");
				imgAction.setImageResource(R.drawable.zls_sc_active);
			}
		});
	}

	public void delCollection() {
		showLoadingDialog();
		new HomeHttpApi(mContext).delCollection(String.valueOf(tCourse.getId()), new HttpResponeListener<String>() {

			@Override
			public void responeFail(ResponeStatus status, String tip) {
				showLoadDataErr(status, "取消收藏失败");
			}

			@Override
			public void responeData(CommonResponse<String> t) {
				dismissLoadingDialog();
				showToast("取消收藏成功");
				// Setting the local flag to "2" makes the next tap add the favourite again.
				courseDetail.setIsCollection("2");
				imgAction.setImageResource(R.drawable.zls_sc);
			}
		});
	}
}
