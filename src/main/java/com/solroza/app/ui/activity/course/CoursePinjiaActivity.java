/*
 * Lets the student rate one class hour, passed under "data" as a ScheduleHours, and shows that
 * hour's teacher, subject, time and teaching mode. Three mutually exclusive rating rows set type
 * to 1, 2 or 3, and the first is preselected. The finish button submits the type and the text, and
 * requires text only for type 3. On success it broadcasts COURSE_SURE_ACTION with the hour id and
 * REQUEST_PINGJIA, so CourseDetailActivity marks that hour as reviewed, then closes.
 */
package com.solroza.app.ui.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public class CoursePinjiaActivity extends BaseActivity {

	ScheduleHours schedule;
	private ImageView imgHead;
	private LinearLayout linHp, linZp, linCp;
	private EditText editContent;
	private Button btnOk;
	/**
	 * Rating code sent to the server; starts at 1 to match linHp being selected in initData.
	 */
	int type = 1;

	@Override
	protected void preparedCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_course_pinjia);
	}

	@Override
	protected void initView() {
		imgHead = (ImageView) findViewById(R.id.img_head);
		btnOk = (Button) findViewById(R.id.btn_finish);
		editContent = (EditText) findViewById(R.id.edit_content);
		linHp = (LinearLayout) findViewById(R.id.lin_hp);
		linZp = (LinearLayout) findViewById(R.id.lin_zp);
		linCp = (LinearLayout) findViewById(R.id.lin_cp);
		findViewById(R.id.lin_btn).setVisibility(View.VISIBLE);
		linHp.setOnClickListener(this);
		linZp.setOnClickListener(this);
		linCp.setOnClickListener(this);
		btnOk.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstance) {
		initTitle("评价课程");
		editContent.setHint("请输入评论内容，最多300字");
		schedule = (ScheduleHours) getIntent().getSerializableExtra("data");
		updateUI();
		// Matches the default type of 1, so the highlighted row and the code to be sent agree from
		// the start.
		linHp.setSelected(true);
	}
	
	public void updateUI(){
		getTextView(R.id.txt_name).setText(schedule.getTeachername());
		// CourseUtil turns the class size code and the teach type code into display text; the
		// address is passed along with the teach type.
		getTextView(R.id.txt_t_type).setText(schedule.getSubjectname()+" "+CourseUtil.getCourseTypeById(schedule.getType()));
		getTextView(R.id.txt_msg_time).setText(schedule.getTime());
		getTextView(R.id.txt_addr).setText("上课方式:"+CourseUtil.getClassTypeById(schedule.getClasstype(),schedule.getAddr()));
		ImageLoaderUtil.displayHeadDefault(schedule.getPicture(), imgHead);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.lin_hp:
			// Clearing all three rows before selecting one keeps exactly one row highlighted,
			// matching the type just set.
			resetPl();
			linHp.setSelected(true);
			type = 1;
			break;
		case R.id.lin_zp:
			resetPl();
			linZp.setSelected(true);
			type = 2;
			break;
		case R.id.lin_cp:
			resetPl();
			linCp.setSelected(true);
			type = 3;
			break;
		case R.id.btn_finish:
			savePraise();
			break;
		default:
			break;
		}
	}

	public void resetPl() {
		linCp.setSelected(false);
		linZp.setSelected(false);
		linHp.setSelected(false);
	}

	public void savePraise() {
		// Only the type 3 rating needs text; types 1 and 2 may be sent with an empty comment.
		if (type == 3 && ObjectUtil.isNullOrEmpty(editContent.getText().toString())) {
			showToast("请输入差评内容");
			return;
		}
		showLoadingDialog();
		new CourseHttpApi(mContext).savePraise(
				schedule.getOrderId(), schedule.getId(), type,
				editContent.getText().toString(),
				new HttpResponeListener<String>() {

					@Override
					public void responeFail(ResponeStatus status, String tip) {
						showLoadDataErr(status, tip);
					}

					@Override
					public void responeData(CommonResponse<String> t) {
						dismissLoadingDialog();
						// The action must equal CourseDetailActivity.COURSE_SURE_ACTION for that
						// screen's receiver to update the row; the id is the hour id it compares
						// against.
						Intent data = new Intent("COURSE_SURE_ACTION");
						data.putExtra("id", schedule.getId());
						data.putExtra("type", CourseDetailActivity.REQUEST_PINGJIA);
						sendBroadcast(data);
						finish();
						// Also raises the qjSuccess flag on the shared AppContext; finish only
						// schedules the close, so this line still runs.
						AppContext.getInstance().setQjSuccess(true);
					}
				});
	}
	
	public void updateStatus(){
		new CourseHttpApi(mContext).qingjia(schedule.getId(), 4, "", new HttpResponeListener<String>() {
			
			@Override
			public void responeFail(ResponeStatus status, String tip) {
				dismissLoadingDialog();
				finish();
			}
			
			@Override
			public void responeData(CommonResponse<String> t) {
				dismissLoadingDialog();
			}
		});
	}

}
