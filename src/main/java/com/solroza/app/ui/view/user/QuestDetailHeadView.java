/*
 * Header for a question's detail screen. setData fills the nickname, course, time and content from
 * a question entity. updateHead later loads the student's picture from the detail and re-evaluates
 * the status image. Both decide that image from the status string, while updateStatus only ever
 * shows it and never hides it.
 */
package com.solroza.app.ui.view.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solroza.app.application.AppContext;
import com.solroza.app.entity.json.user.QuestionDetail;
import com.solroza.app.entity.json.user.QuestionEntity;
import com.solroza.app.util.ImageLoaderUtil;
import com.solroza.edu.student.R;

public class QuestDetailHeadView extends RelativeLayout {
	
	private ImageView imgStatus;
	private TextView txtName;
	private TextView txtContent;
	private TextView txtCourse;
	private TextView txtTime;
	private ImageView imgHead;
	
	@SuppressLint("NewApi")
	public QuestDetailHeadView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public QuestDetailHeadView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		
	}

	public QuestDetailHeadView(Context context) {
		this(context, null,0);
		
	}
	
	public void initView(Context context){
		LayoutInflater.from(context).inflate(R.layout.view_answer_head, this);
		imgStatus = (ImageView)findViewById(R.id.img_status);
		imgHead = (ImageView)findViewById(R.id.img_head);
		txtName = (TextView)findViewById(R.id.txt_name);
		txtCourse = (TextView)findViewById(R.id.txt_tw_course);
		txtTime = (TextView)findViewById(R.id.txt_tw_time);
		txtContent = (TextView)findViewById(R.id.txt_content);
		
	}
	
	public void updateStatus(){
		imgStatus.setVisibility(VISIBLE);
	}
	
	public void setData(QuestionEntity qe){
		// The name comes from the stored preference my_nickname rather than from the entity,
		// falling back to an empty string.
		txtName.setText(AppContext.getInstance().getPreUtils().getString("my_nickname", ""));
		// Grade and subject names are joined with no separator.
		txtCourse.setText(qe.getGradename()+qe.getSubjectname());
		txtTime.setText(qe.getCreatetime());
		txtContent.setText(qe.getContent());
		// This is a substring test on the status: "0", "2", "02" and the empty string all show the
		// image, "1" hides it, and a null status throws NullPointerException from String.contains.
		if("02".contains(qe.getStatus()))
			imgStatus.setVisibility(VISIBLE);
		else
			imgStatus.setVisibility(GONE);
	}
	
	public void updateHead(QuestionDetail qd){
		ImageLoaderUtil.displayHeadDefault(qd.getStudentpicture(), imgHead);
		if("02".contains(qd.getStatus()))
			imgStatus.setVisibility(VISIBLE);
		else
			imgStatus.setVisibility(GONE);
	}
}
