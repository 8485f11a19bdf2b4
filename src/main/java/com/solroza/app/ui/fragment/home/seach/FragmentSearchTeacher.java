/*
 * Collects teacher-search filters from a form of picker rows and hands them to the host activity
 * as one SearchRequest. Each row opens a dialog whose callback writes a readable label onto the
 * row and a numeric code into the shared request. The course row needs the subject list in mData;
 * when it is missing, regetSubject fetches it behind a loading dialog and then opens the picker.
 * The time dialog only stores start and end millis in fields, and the next button formats them
 * into the request together with the trial-lesson checkbox before passing the request to the
 * listener captured in onAttach.
 */
package com.solroza.app.ui.fragment.home.seach;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.solroza.app.entity.home.SearchRequest;
import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.course.SubjectEntity;
import com.solroza.app.entity.pickt.TeacherPickResult;
import com.solroza.app.http.ex.HomeHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.fragment.BaseFragment;
import com.solroza.app.ui.fragment.dialog.CourseSelectDialog;
import com.solroza.app.ui.fragment.dialog.PickClassTimeDialog;
import com.solroza.app.ui.fragment.dialog.SeachTeacherDialog;
import com.solroza.app.ui.listener.ChooseTeacherActionListener;
import com.solroza.app.ui.view.set.CheckSetItem;
import com.solroza.app.ui.view.set.PickTeacherItem;
import com.solroza.app.ui.view.set.SettingsItem;
import com.solroza.app.util.LogUtil;
import com.solroza.edu.student.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class FragmentSearchTeacher extends BaseFragment implements
		SettingsItem.OnSettingClickListener {
	private PickTeacherItem vTSex;
	private PickTeacherItem vCourse;
	private PickTeacherItem vTtype; // 老师类型
	private PickTeacherItem vKtype; // 课程类型
	private PickTeacherItem vKaddr; // 上课地点
	private PickTeacherItem vKtime; // 上课时间
	private CheckSetItem vShiTing; // 试听课
	/**
	 * Stays null until a subject fetch succeeds; onSetClick uses null to decide whether to fetch
	 * before showing the course picker.
	 */
	public List<SubjectEntity> mData;
	/**
	 * Epoch millis from the time dialog; 0 means nothing was picked, and onClick then leaves the
	 * request's time fields untouched.
	 */
	public long startTime, endTime;
	ChooseTeacherActionListener listener;
	/**
	 * One request object collects every pick and is sent again on each next press, so earlier
	 * selections persist until overwritten.
	 */
	SearchRequest request = new SearchRequest();

	@Override
	protected void prepareCreate(Bundle arg0) {
		setFragmentContentView(R.layout.frag_search_pick);
	}

	@Override
	protected void initView() {
		vShiTing = (CheckSetItem) findViewById(R.id.v_t_st);
		vTSex = (PickTeacherItem) findViewById(R.id.v_sex);
		vCourse = (PickTeacherItem) findViewById(R.id.v_course);
		vTtype = (PickTeacherItem) findViewById(R.id.v_t_lx);
		vKtype = (PickTeacherItem) findViewById(R.id.v_t_sklx);
		vKaddr = (PickTeacherItem) findViewById(R.id.v_t_skdd);
		vKtime = (PickTeacherItem) findViewById(R.id.v_t_sksj);
		// The next button routes to onClick below, while the picker rows go through onSetClick.
		findViewById(R.id.btn_next).setOnClickListener(this);
		vCourse.setOnSettingClickListener(this);
		vTSex.setOnSettingClickListener(this);
		vTtype.setOnSettingClickListener(this);
		vKtype.setOnSettingClickListener(this);
		vKaddr.setOnSettingClickListener(this);
		vKtime.setOnSettingClickListener(this);
		vShiTing.setOnSettingClickListener(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the host does not implement ChooseTeacherActionListener the cast throws, the
		// exception is only printed, listener stays null and the next button then does nothing.
		try {
			listener = (ChooseTeacherActionListener) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initData(Bundle arg0) {

	}

	@Override
	public void onSetClick(View v) {
		// The result only carries the pick type, which selects the option list the dialog shows.
		TeacherPickResult result = new TeacherPickResult();
		switch (v.getId()) {
		case R.id.v_sex:
			result.setType(TeacherPickResult.TeacherPickType.T_SEX);
			SeachTeacherDialog dialog = new SeachTeacherDialog();
			dialog.showDialog(result, getChildFragmentManager());
			dialog.setOnPickListener(new SeachTeacherDialog.OnPickListener() {
				@Override
				public void onPick(int postion) {
					// Positions are 1-based and position 1 is the unrestricted choice; a position
					// outside 1–3 leaves the label unchanged.
					switch (postion) {
					case 1:
						vTSex.setVaule("不限");
						break;
					case 2:
						vTSex.setVaule("男");
						break;
					case 3:
						vTSex.setVaule("女");
						break;
					}
					// The code sent is position minus one: 1 (no limit) gives 0, 2 gives 1, 3
					// gives 2.
					request.setSex(postion - 1);

				}
			});
			break;
		case R.id.v_t_lx:
			result.setType(TeacherPickResult.TeacherPickType.T_TYPE);
			SeachTeacherDialog dialog2 = new SeachTeacherDialog();
			dialog2.showDialog(result, getChildFragmentManager());
			dialog2.setOnPickListener(new SeachTeacherDialog.OnPickListener() {
				@Override
				public void onPick(int postion) {
					switch (postion) {
					case 1:
						vTtype.setVaule("不限");
						break;
					case 2:
						vTtype.setVaule("保荐老师");
						break;
					case 3:
						vTtype.setVaule("认证老师");
						break;
					}
					// Same shift as the sex filter: the unrestricted position 1 is sent as 0.
					request.setTeachType(postion - 1);
				}
			});
			break;
		case R.id.v_t_sklx: // 课程类型
			result.setType(TeacherPickResult.TeacherPickType.K_TYPE);
			SeachTeacherDialog dialog3 = new SeachTeacherDialog();
			dialog3.showDialog(result, getChildFragmentManager());
			dialog3.setOnPickListener(new SeachTeacherDialog.OnPickListener() {
				@Override
				public void onPick(int postion) {
					switch (postion) {
					case 1:
						vKtype.setVaule("一对一");
						break;
					case 2:
						vKtype.setVaule("一对二");
						break;
					case 3:
						vKtype.setVaule("一对三");
						break;
					case 4:
						vKtype.setVaule("班课");
						break;
					}
					// Sent without shifting because this list has no unrestricted option: position
					// 1 (one-to-one) sends 1 and position 4 (class course) sends 4.
					request.setClassType(postion);
				}
			});
			break;
		case R.id.v_t_skdd: // 上课地点
			result.setType(TeacherPickResult.TeacherPickType.K_ADDR);
			SeachTeacherDialog dialog4 = new SeachTeacherDialog();
			dialog4.showDialog(result, getChildFragmentManager());
			dialog4.setOnPickListener(new SeachTeacherDialog.OnPickListener() {
				@Override
				public void onPick(int postion) {
					switch (postion) {
					case 1:
						vKaddr.setVaule("不限");
						break;
					case 2:
						vKaddr.setVaule("老师上门");
						break;
					case 3:
						vKaddr.setVaule("学生上门");
						break;
					case 4:
						vKaddr.setVaule("第三方地点");
						break;
					}
					// Shifted by one again: position 1 (no limit) sends 0 and position 4
					// (third-party place) sends 3.
					request.setAddType(postion - 1);
				}
			});
			break;
		case R.id.v_t_sksj: // 上课时间
			pickTime();
			break;

		case R.id.v_course:
			// The fetched list is cached, so only the first click, or clicks after failed fetches,
			// hit the network.
			if (mData != null) {
				showPickSubject();
			} else
				regetSubject();

			break;
		}

	}

	public void pickTime() {

		PickClassTimeDialog ptd = new PickClassTimeDialog();
		ptd.setOnPickTimeListener(new PickClassTimeDialog.OnPickTimeListener() {
			@Override
			public void onPick(long start, long end) {
				// The label shows the start as year/month/day hour:minute and the end as
				// hour:minute only, joined by a dash, since both fall on the same day in this
				// display.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				SimpleDateFormat esdf = new SimpleDateFormat("HH:mm");

				vKtime.setVaule(sdf.format(start) + "-" + esdf.format(end));
				LogUtil.e("---->" + start + "---->" + end);
				// Kept raw here; they are formatted into the request only when the next button is
				// pressed.
				startTime = start;
				endTime = end;
			}
		});
		ptd.showDialog(getChildFragmentManager());
	}

	public void showPickSubject() {
		CourseSelectDialog csd = new CourseSelectDialog(mData);
		csd.showDialog(getChildFragmentManager());
		csd.setOnChooseCourseListener(new CourseSelectDialog.OnChooseCourseListener() {
			@Override
			public void onChoose(SubjectEntity sbject, String grade) {
				// A null subject means only a grade was chosen; the subject id is then reset to 0
				// so a subject from an earlier pick is not sent, and the label shows the grade
				// alone instead of grade followed by subject name.
				if (sbject != null) {
					vCourse.setVaule(grade + sbject.getName());
					request.setGrade(grade);
				} else {
					vCourse.setVaule(grade);
					request.setGrade(grade);
					request.setSubjectId(0);
				}
				if (sbject != null) {
					request.setSubjectId(sbject.getId());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			if (listener != null) {
				// The trial-lesson checkbox is sent as 1 when checked and 0 otherwise.
				request.setIsFree(vShiTing.isChecked() ? 1 : 0);
				// The request uses a full date-time-with-seconds format, unlike the shorter
				// display format on the row.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				if (startTime != 0) {
					request.setStartTime(sdf.format(startTime));
				}
				if (endTime != 0) {
					request.setEndTime(sdf.format(endTime));
				}
				listener.onSeacherAction(request);
			}

			break;
		}
	}

	/**
	 * Fills mData without any loading UI and ignores failures; it does not open the picker.
	 */
	public void getSubject() {
		HomeHttpApi api = new HomeHttpApi(getActivity());
		api.getSubject(new HttpResponeListener<SubjectEntity>() {
			@Override
			public void responeFail(ResponeStatus status, String errTip) {
			}

			@Override
			public void responeData(CommonResponse<SubjectEntity> entity) {
				mData = entity.getResList();
			}
		});

	}

	/**
	 * Shows the loading dialog, and on success dismisses it, caches the list and opens the course
	 * picker at once; failures go to showLoadDataErr and mData stays null, so the next click
	 * retries.
	 */
	public void regetSubject() {
		showLoadingDialog();
		HomeHttpApi api = new HomeHttpApi(getActivity());
		api.getSubject(new HttpResponeListener<SubjectEntity>() {
			@Override
			public void responeFail(ResponeStatus status, String errTip) {
				showLoadDataErr(status);
			}

			@Override
			public void responeData(CommonResponse<SubjectEntity> entity) {
				dismissLoadingDialog();
				mData = entity.getResList();
				showPickSubject();
			}
		});

	}

}
