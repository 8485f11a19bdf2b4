/*
 * Shows the same subject grid as CourseSelectDialog, but reports a tapped subject straight to the
 * listener with an empty grade and closes, with no grade panel. It inherits showDialog and the
 * bottom, full-width window setup in onStart.
 */
package com.solroza.app.ui.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.solroza.app.entity.json.course.SubjectEntity;
import com.solroza.edu.student.R;

import java.util.ArrayList;
import java.util.List;

public class CourseSelectNoGradeDialog extends CourseSelectDialog implements View.OnClickListener {
    final String NAME = "CourseSelectNoGradeDialog";
    CourseSelectDialog.SubjectAdapter mAdapter;
    List<SubjectEntity> data = new ArrayList<SubjectEntity>();


    public CourseSelectNoGradeDialog() {
    }

    public CourseSelectNoGradeDialog(List<SubjectEntity> data) {
        super(data);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_course_select_ex, container, false);
        gv = (GridView) view.findViewById(R.id.gv_course);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        // The inner adapter's enclosing instance is this dialog, so it reads CourseSelectDialog's
        // data field, the list passed through super(data), and not the data field declared here.
        mAdapter = new CourseSelectDialog.SubjectAdapter();
        gv.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void dismissDialog() {
        this.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                this.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPick(SubjectEntity subject) {
        // Called from the adapter's image click; when no listener is set, nothing happens and the
        // dialog stays open.
        if (l != null) {
            l.onChoose(subject, "");
            this.dismiss();
        }
    }

}
