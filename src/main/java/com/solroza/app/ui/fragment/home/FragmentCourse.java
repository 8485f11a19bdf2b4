/*
 * A two-tab host in which two buttons switch which child fragment fills the frag_course container.
 * Each button's selected state marks the active tab and stops a tap from reloading the tab that is
 * already shown. FragmentCourseKc is created and shown in initData. FragmentCourseKb is created on
 * its first tap and reused after that.
 */
package com.solroza.app.ui.fragment.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.solroza.app.ui.fragment.BaseFragment;
import com.solroza.app.ui.fragment.home.course.FragmentCourseKb;
import com.solroza.app.ui.fragment.home.course.FragmentCourseKc;
import com.solroza.edu.student.R;

public class FragmentCourse extends BaseFragment {

	Button btnCourse;
	Button btnKc;
	private FragmentCourseKc fragKc;
	private FragmentCourseKb fragKb;
	@Override
	protected void prepareCreate(Bundle savedInstanceState) {
		setFragmentContentView(R.layout.frag_course);
	}

	@Override
	protected void initView() {
		btnCourse = (Button) findViewById(R.id.btn_course);
		btnKc = (Button) findViewById(R.id.btn_kb);
		btnCourse.setOnClickListener(this);
		btnKc.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Relies on initView having already bound btnCourse.
		btnCourse.setSelected(true);
		fragKc = new FragmentCourseKc();
		instantiateFrament(R.id.frag_course, fragKc);
	}

	@Override
	public void onClick(View v) {
	   switch (v.getId()) {
	   case R.id.btn_course:
	       // Showing the same fragment again is skipped while this tab is already selected.
	       if (!btnCourse.isSelected()) {
               btnCourse.setSelected(true);
               btnKc.setSelected(false);
               if (fragKc == null) {
                   fragKc = new FragmentCourseKc();
               }
               instantiateFrament(R.id.frag_course, fragKc);
           }
           break;
	   case R.id.btn_kb:
           if (!btnKc.isSelected()) {
               btnCourse.setSelected(false);
               btnKc.setSelected(true);
               // Created lazily and cached, so returning to this tab reuses the same instance.
               if (fragKb == null) {
                   fragKb = new FragmentCourseKb();
               }
               instantiateFrament(R.id.frag_course, fragKb);
           }
           break;
	   }
		
	}
}
