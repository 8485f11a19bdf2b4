/*
 * Lets the user request leave for one scheduled lesson, which is passed in the starting intent
 * under "data". The screen shows the lesson's teacher, subject, time and address, and the finish
 * button sends the typed reason. An empty reason is rejected before any request is made. On
 * success it broadcasts COURSE_SURE_ACTION with the lesson id and
 * CourseDetailActivity.REQUEST_QINGJIA, then closes; on failure it stays open.
 */
package com.solroza.app.ui.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.solroza.app.application.AppContext;
import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.course.ScheduleHours;
import com.solroza.app.http.ex.CourseHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.app.util.ImageLoaderUtil;
import com.solroza.app.util.ObjectUtil;
import com.solroza.app.util.course.CourseUtil;
import com.solroza.edu.student.R;

/**
 * 请假
 */
public class QinjiaActivity extends BaseActivity {
	
	private Button btnOk;
	
	private EditText editContent;
	private ImageView imgHead;
	
	@Override
	protected void preparedCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_course_pinjia);
	}
	
	@Override
	protected void initView() {
		
		btnOk = (Button) findViewById(R.id.btn_finish);
		editContent = (EditText) findViewById(R.id.edit_content);
		imgHead = (ImageView) findViewById(R.id.img_head);
		
		btnOk.setOnClickListener(this);
		
	}
	/**
	 * updateUI reads it without a null check, so the starting intent must carry it.
	 */
	ScheduleHours schedule;
	
	@Override
	protected void initData(Bundle savedInstance) {
		initTitle("请假");
		editContent.setHint("请输入请假内容，最多300字");
		schedule =  (ScheduleHours) getIntent().getSerializableExtra("data");
		updateUI();
	}
	
	public void updateUI() {
		getTextView(R.id.txt_name).setText(schedule.getTeachername());
		getTextView(R.id.txt_t_type).setText(schedule.getSubjectname() + " " + CourseUtil.getCourseTypeById(schedule.getType()));
		getTextView(R.id.txt_msg_time).setText(schedule.getTime());
		getTextView(R.id.txt_addr).setText("上课方式:" + CourseUtil.getClassTypeById(schedule.getClasstype(), schedule.getAddr()));
		
		ImageLoaderUtil.displayHeadDefault(schedule.getPicture(), imgHead);
	}
	
	@Override
	public void onClick(View v) {
		// Calls the base handler first so that shared views still get their handling.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_finish:
			qingjia();
			break;
		
		default:
			break;
		}
	}
	
	public void qingjia() {
		
		// Rejects an empty reason before showing the dialog or sending anything.
		if(ObjectUtil.isNullOrEmpty(editContent.getText().toString())){
			showToast("请输入请假内容");
			return ;
		}
		
		showLoadingDialog();
		// Sends the lesson id, the fixed value 2 and the typed reason.
		new CourseHttpApi(mContext).qingjia(schedule.getId(),2, editContent.getText().toString(), new HttpResponeListener<String>() {
			
			@Override
			public void responeFail(ResponeStatus status, String tip) {
				// Dismisses the dialog and keeps the screen open so the user can retry.
				AppContext.showToast("请假失败...");
				dismissLoadingDialog();
			}
			
			@Override
			public void responeData(CommonResponse<String> t) {
				dismissLoadingDialog();
				AppContext.showToast("请假成功...");
				// Listeners for COURSE_SURE_ACTION use the id and type to find which lesson
				// changed and how.
				Intent data = new Intent("COURSE_SURE_ACTION");
				data.putExtra("id", schedule.getId());
				data.putExtra("type", CourseDetailActivity.REQUEST_QINGJIA);
				sendBroadcast(data);
				finish();
			}
		});
		
	}
	
}
