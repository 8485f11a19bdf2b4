/*
 * Shows a two-level list dialog. It first lists five category names; tapping any of them replaces
 * the list with the same fixed six-subject list, whichever category was tapped. Tapping a subject
 * passes its CourseTypeEntity to the listener and dismisses. isKMShow records which level is on
 * screen, and the back image restores the category list. Both switches reuse the one
 * CourseTypeAdapter, which reads data live and is refreshed with notifyDataSetChanged.
 */
package com.solroza.app.ui.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solroza.app.entity.CourseTypeEntity;
import com.solroza.edu.student.R;
import com.neusoft.app.ui.widget.NeuButton;
import com.neusoft.app.ui.widget.NeuImageView;

import java.util.ArrayList;
import java.util.List;

public class CourseSelectExDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    protected final String NAME = "CourseSelectDialog";
    CourseTypeAdapter mAdapter;
    /**
     * Shared by both levels; it is cleared and refilled in place, so the adapter never needs
     * replacing.
     */
    List<CourseTypeEntity> data = new ArrayList<CourseTypeEntity>();

    public CourseSelectExDialog() {
    }

    private OnChooseCourseListener l;

    public void setOnChooseCourseListener(OnChooseCourseListener l) {
        this.l = l;
    }

    private TextView txtTitle;
    private LinearLayout linBtn;
    private NeuButton btnCancel;
    private ListView lvCourse;
    private NeuImageView imgBack;

    /**
     * Not cancelable, so the back press and outside taps do not close it; it closes through the
     * cancel button, a subject pick or dismissDialog.
     */
    public void showDialog(FragmentManager fm) {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog);
        show(fm, NAME);
        setCancelable(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_course_select, container, false);
        txtTitle = (TextView) view.findViewById(R.id.txt_title);
        linBtn = (LinearLayout) view.findViewById(R.id.lin_btn);
        btnCancel = (NeuButton) view.findViewById(R.id.btn_cancel);
        lvCourse = (ListView) view.findViewById(R.id.lv_course_type);
        imgBack = (NeuImageView) view.findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        lvCourse.setOnItemClickListener(this);
        initData();
        return view;
    }

    /**
     * Fills the category level and attaches the adapter, once onCreateView has found the list
     * view.
     */
    private void initData() {
        data.add(new CourseTypeEntity(0, "小学"));
        data.add(new CourseTypeEntity(0, "初中"));
        data.add(new CourseTypeEntity(0, "高中"));
        data.add(new CourseTypeEntity(0, "艺术"));
        data.add(new CourseTypeEntity(0, "语言"));
        mAdapter = new CourseTypeAdapter();
        lvCourse.setAdapter(mAdapter);
    }

    /**
     * Restores the same five categories that initData adds; used by the back button.
     */
    private void resetData1() {
        data.clear();
        data.add(new CourseTypeEntity(0, "小学"));
        data.add(new CourseTypeEntity(0, "初中"));
        data.add(new CourseTypeEntity(0, "高中"));
        data.add(new CourseTypeEntity(0, "艺术"));
        data.add(new CourseTypeEntity(0, "语言"));
    }

    /**
     * The subject level; every category leads to this same list.
     */
    private void resetData() {
        data.clear();
        data.add(new CourseTypeEntity(0, "初中语文"));
        data.add(new CourseTypeEntity(0, "初中英语"));
        data.add(new CourseTypeEntity(0, "初中数学"));
        data.add(new CourseTypeEntity(0, "初中物理"));
        data.add(new CourseTypeEntity(0, "初中化学"));
        data.add(new CourseTypeEntity(0, "初中政治"));
    }

    public void dismissDialog() {
        this.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back: returns to the category level, hides the back image (v) and shows the button
            // row again.
            case R.id.img_back:
                isKMShow = false;
                resetData1();
                v.setVisibility(View.GONE);
                linBtn.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_cancel:
                this.dismiss();
                break;
            default:
                break;
        }
    }

    private boolean isKMShow = false;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // At category level the tap only switches levels. At subject level, position indexes the
        // subject list, so tapping category 1 and then row 2 hands the third subject entry to the
        // listener.
        if (isKMShow) {
            if (l != null)
                l.onChoose(data.get(position));
            this.dismiss();
        } else {
            isKMShow = true;
            resetData();
            imgBack.setVisibility(View.VISIBLE);
            linBtn.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Single-text-row adapter over data; each item id is its list position.
     */
    class CourseTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            CourseTypeAdapter.Holder holder = null;
            if (view == null) {
                holder = new CourseTypeAdapter.Holder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.view_list_coursetype, null);
                holder.txtName = (TextView) view.findViewById(R.id.txt_name);
                view.setTag(holder);
            } else {
                holder = (CourseTypeAdapter.Holder) view.getTag();
            }
            holder.txtName.setText(data.get(position).getName());
            return view;
        }

        class Holder {
            TextView txtName;
        }
    }

    /**
     * Receives the entity picked at subject level.
     */
    public interface OnChooseCourseListener {
        public void onChoose(CourseTypeEntity r);
    }
}
