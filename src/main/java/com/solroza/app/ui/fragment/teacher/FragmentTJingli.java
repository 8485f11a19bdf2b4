/*
 * Fills a teacher profile tab with the student count, the accumulated lesson hours, and at most
 * three experience entries and three achievement entries, each list with a button that opens the
 * full list. The views are found in initView. All content arrives later through resetData with a
 * CourseDetail, while the lesson hours come from the TeacherCourse given to the constructor.
 */
package com.solroza.app.ui.fragment.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solroza.app.entity.home.CourseDetail;
import com.solroza.app.entity.home.TeacherCourse;
import com.solroza.app.ui.activity.quest.TeacherCgActivity;
import com.solroza.app.ui.activity.quest.TeacherJiliActivity;
import com.solroza.app.ui.fragment.BaseFragment;
import com.solroza.app.util.ObjectUtil;
import com.solroza.edu.student.R;
import com.neusoft.app.ui.widget.NeuButton;

import java.io.Serializable;

public class FragmentTJingli extends BaseFragment {

	private TextView txtStudentNum; //学生总数
	private TextView txtKsNum; //累计课时
	
	private NeuButton btnAll; //        查看全部        
	private NeuButton btnAllCg;//        查看全部    
    private LinearLayout lvJl; //个人简历
    private LinearLayout lvCg;//个人成果
    
    private TeacherCourse tCourse;
    
    /**
     * The TeacherCourse is held only in a field; resetData reads it and skips the lesson-hour text
     * when it is null.
     */
    public FragmentTJingli(TeacherCourse tCourse){
        this.tCourse=tCourse;
    }

	@Override
	protected void prepareCreate(Bundle savedInstanceState) {
		setFragmentContentView(R.layout.frag_teacher_jl);
	}

	@Override
	protected void initView() {
		txtStudentNum = (TextView) findViewById(R.id.txt_student_num);
		txtKsNum = (TextView) findViewById(R.id.txt_ks_num);
		btnAll=(NeuButton) findViewById(R.id.btn_see_all);
		btnAllCg=(NeuButton) findViewById(R.id.btn_see_all_cg);
		lvJl = (LinearLayout) findViewById(R.id.lin_jl);
		lvCg = (LinearLayout) findViewById(R.id.lin_cguo);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}
	
	/**
	 * Must run after initView, since it writes into the views found there; cd is final so the
	 * click listeners below can read its lists.
	 */
	public void resetData(final CourseDetail cd) {
		txtStudentNum.setText("学生总数\n" + cd.getStudentcount());
		if(tCourse!=null){
		    txtKsNum.setText("累计课时\n" + tCourse.getLessonhours());
		}
		if (!ObjectUtil.isNullOrEmpty(cd.getExperience())) {  
		    // Stops at three rows: a list of five entries adds rows for indexes 0, 1 and 2, and a
		    // list of two adds both. Begin time and content are joined with no separator.
		    for(int i=0;i<cd.getExperience().size()&&i<3;i++){
		        View view = LayoutInflater.from(getActivity()).inflate(
		                R.layout.view_teacher_jl, null);
		        final CourseDetail.Experience ex = cd.getExperience().get(i);
		        TextView txt = (TextView) view.findViewById(R.id.txt_value);
		        txt.setText(ex.getBegintime()+ ex.getContent());
		        lvJl.addView(view);
		    }
		    // Hands the whole experience list, not only the three rows shown, to
		    // TeacherJiliActivity. The cast selects the Serializable putExtra overload, and the
		    // listener is set only when the list is non-empty.
		    btnAll.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getActivity(),TeacherJiliActivity.class);
                    intent.putExtra("data", (Serializable)cd.getExperience());
                    startActivity(intent);
                }
            });
		}
		if (!ObjectUtil.isNullOrEmpty(cd.getAchievements())) {  
		    for(int i=0;i<cd.getAchievements().size()&&i<3;i++){
		        final CourseDetail.Achievements achievements=cd.getAchievements().get(i);
		        View view = LayoutInflater.from(getActivity()).inflate(
		                R.layout.view_teacher_jl, null);
		        TextView txt = (TextView) view.findViewById(R.id.txt_value);
		        // Achievement rows put a space between the time and the content, unlike experience
		        // rows.
		        txt.setText(achievements.getAchievetime()+ " "+achievements.getContent());
		        lvCg.addView(view);
		    }
		    btnAllCg.setOnClickListener(new View.OnClickListener() {
		        
		        @Override
		        public void onClick(View v) {
		        	Intent intent=new Intent(getActivity(),TeacherCgActivity.class);
		        	intent.putExtra("data", (Serializable)cd.getAchievements());
		        	startActivity(intent);
		        }
		    });
		}
	}
}
