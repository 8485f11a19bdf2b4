/*
 * Form for adding one term exam result. The grade comes from the "grade" extra, the exam date from
 * PickYearDateDialog, the subject from CourseSelectNoGradeDialog over the inherited list mData,
 * and the rank from a text field. The flags isPickCourse and isPickDate record that each picker
 * has produced a value, and save checks them before sending the score through UserHttpApi. On
 * success it opens KaoshiCjActivity and closes itself.
 */
package com.solroza.app.ui.activity.wd.xj;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.course.SubjectEntity;
import com.solroza.app.entity.pickt.TeacherPickResult;
import com.solroza.app.http.ex.UserHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.activity.common.PickSubjectActivity;
import com.solroza.app.ui.fragment.dialog.CourseSelectDialog;
import com.solroza.app.ui.fragment.dialog.CourseSelectNoGradeDialog;
import com.solroza.app.ui.fragment.dialog.PickYearDateDialog;
import com.solroza.app.util.ObjectUtil;
import com.solroza.edu.student.R;
import com.neusoft.app.ui.widget.NeuButton;
import com.neusoft.app.ui.widget.NeuTextView;

public class XuejiAddActivity extends PickSubjectActivity {

	private TextView txtGrade;
	private NeuTextView txtDate, txtCourse;
	private EditText editPm;
	private NeuButton btnSave;
	/**
	 * Empty until a date is picked; save refuses to send while isPickDate is false, so this empty
	 * value is never sent.
	 */
	private String date = "";
	/**
	 * Replaced by choose when a subject is picked; save reads its id only after isPickCourse is
	 * set.
	 */
	private SubjectEntity subject = new SubjectEntity();
	private boolean isPickCourse, isPickDate;

	@Override
	protected void preparedCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_wd_xj_add);
	}

	@Override
	protected void initView() {
		txtGrade = (TextView) findViewById(R.id.txt_grade);
		txtDate = (NeuTextView) findViewById(R.id.txt_date);
		txtCourse = (NeuTextView) findViewById(R.id.txt_course);
		editPm = (EditText) findViewById(R.id.edit_pm);
		btnSave = (NeuButton) findViewById(R.id.btn_save);
		btnSave.setOnClickListener(this);
		txtDate.setOnClickListener(this);
		txtCourse.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstance) {
		initTitle("添加期考成绩");
		String grade = getIntent().getStringExtra("grade");
		txtGrade.setText(grade);
		getSubject();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		TeacherPickResult result = new TeacherPickResult();
		switch (view.getId()) {
		case R.id.btn_save:
			save();
			break;
		case R.id.txt_date:
			PickYearDateDialog pTime = new PickYearDateDialog();
			pTime.showDialog(getSupportFragmentManager());
			pTime.setOnPickTimeListener(new PickYearDateDialog.OnPickTimeListener() {

				@Override
				public void onPick(int year, int month, int day) {
					// Month and day are not zero-padded, so a single-digit value stays one
					// character in the string sent to the server.
					date = String.valueOf(year) + "-" + month + "-" + day;
					txtDate.setText(date);
					isPickDate = true;
				}
			});
			break;
		case R.id.txt_course:
			// showPickClick is inherited; this class supplies showPickSubject and choose for it.
			showPickClick();
			break;
		}
	}

	// ------------------科目选择--------------------------------
	@Override
	public void showPickSubject() {
		CourseSelectNoGradeDialog csd = new CourseSelectNoGradeDialog(mData);
		csd.showDialog(getSupportFragmentManager());
		csd.setOnChooseCourseListener(new CourseSelectDialog.OnChooseCourseListener() {

			@Override
			public void onChoose(SubjectEntity sbject, String grade) {
				choose(sbject, grade);
			}
		});
	}

	@Override
	protected void choose(SubjectEntity sbject, String grade) {
		// A null subject from the dialog leaves the earlier choice and its flag unchanged.
		if (sbject != null) {
			isPickCourse = true;
			subject = sbject;
			txtCourse.setText(sbject.getName());
		}
	}

	public void save() {
		// Checks run in the order subject, date, rank, and stop at the first one missing with a
		// toast.
		if (!isPickCourse) {
			showToast("您未选择考试科目...");
		} else if (!isPickDate) {
			showToast("您未选择考试日期...");
		} else if (ObjectUtil.isNullOrEmpty(editPm.getText().toString())) {
			showToast("您未填写考试排名...");
		} else {
			showLoadingDialog();
			// The rank text is sent as typed, without trimming.
			new UserHttpApi(mContext).saveScore(subject.getId(), date, "100", editPm.getText().toString(), new HttpResponeListener<String>() {

				@Override
				public void responeFail(ResponeStatus status, String tip) {
					showLoadDataErr(status, "成绩保存失败...");
				}

				@Override
				public void responeData(CommonResponse<String> response) {
					dismissLoadingDialog();
					showToast("成绩保存成功...");
					// Opens the score list, which requests scores again when it starts, so the
					// list reflects whatever the server now returns.
					startActivity(mContext, KaoshiCjActivity.class);
					finish();
				}
			});
		}

	}
}
