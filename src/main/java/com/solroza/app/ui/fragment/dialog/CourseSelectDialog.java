/*
 * Shows a bottom-anchored, full-width dialog where the user picks a subject from a grid and then a
 * grade, and both go to an OnChooseCourseListener. SubjectAdapter renders the list given to the
 * constructor. Tapping a subject's image stores it in reslut and calls onPick, which swaps the
 * grid for the grade panel. On that panel, two tabs relabel six shared buttons and set type. A
 * button press calls pickGrage, which sends reslut and the grade string to the listener and
 * dismisses. The back image returns to the grid.
 */
package com.solroza.app.ui.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solroza.app.entity.json.course.SubjectEntity;
import com.solroza.app.util.ImageLoaderUtil;
import com.solroza.edu.student.R;
import com.neusoft.app.ui.widget.NeuImageView;

import java.util.ArrayList;
import java.util.List;

public class CourseSelectDialog extends DialogFragment implements View.OnClickListener {
    final String NAME = "CourseSelectDialog";
    protected GridView gv;
    SubjectAdapter mAdapter;
    /**
     * The subject list that SubjectAdapter reads live; the no-argument constructor leaves it
     * empty, so the grid then shows no items.
     */
    List<SubjectEntity> data = new ArrayList<SubjectEntity>();

    public CourseSelectDialog() {
    }

    public CourseSelectDialog(List<SubjectEntity> data) {
        this.data = data;
    }

    /**
     * Receives the subject and the grade; it may stay null, and then a grade pick only dismisses
     * the dialog.
     */
    protected OnChooseCourseListener l;

    public void setOnChooseCourseListener(OnChooseCourseListener l) {
        this.l = l;
    }


    /**
     * setStyle runs before show so the frameless R.style.dialog theme is in place when the dialog
     * is built; cancelable true lets the back press close it.
     */
    public void showDialog(FragmentManager fm) {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog);
        show(fm, NAME);
        setCancelable(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so its attributes are set here: width becomes the
        // full display width in pixels and gravity pins it to the bottom edge, while height stays
        // as the style gives it.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = dm.widthPixels;
        layoutParams.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    /**
     * Inflates the layout and sends clicks from the back image, the cancel button and the grade
     * controls to onClick; it starts on the subject grid with the grade panel hidden.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_course_select_ex, container, false);
        gv = (GridView) view.findViewById(R.id.gv_course);
        txtTitle = (TextView) view.findViewById(R.id.txt_title);
        imgBack = (NeuImageView) view.findViewById(R.id.img_back);
        linGrad = (LinearLayout) view.findViewById(R.id.lin_grade);
        linGrad.setVisibility(View.GONE);
        imgBack.setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        mAdapter = new SubjectAdapter();
        gv.setAdapter(mAdapter);
        initTGrade(view);
        return view;
    }

    public void dismissDialog() {
        this.dismiss();
    }

    Button button1;
    Button button2;
    Button button3;
    Button button4;
    Button button5;
    Button button6;
    TextView txtXx;
    TextView txtZx;

    /**
     * Looks up the six shared grade buttons and the two tab labels and routes all their clicks to
     * onClick. The first tab starts selected, matching type 0, but the buttons keep the layout's
     * own text until a tab is tapped.
     */
    public void initTGrade(View view) {
        button1 = (Button) view.findViewById(R.id.btn_t_1);
        button2 = (Button) view.findViewById(R.id.btn_t_2);
        button3 = (Button) view.findViewById(R.id.btn_t_3);
        button4 = (Button) view.findViewById(R.id.btn_t_4);
        button5 = (Button) view.findViewById(R.id.btn_t_5);
        button6 = (Button) view.findViewById(R.id.btn_t_6);
        txtXx = (Button) view.findViewById(R.id.txt_xx);
        txtZx = (Button) view.findViewById(R.id.txt_zx);
        txtXx.setSelected(true);
        txtXx.setOnClickListener(this);
        txtZx.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
    }
    /**
     * 0 for the first tab and 1 for the second; onClick uses it to choose the grade string each
     * button sends.
     */
    private int type=0;
    public void selectZx() {
        type = 1;
        txtXx.setSelected(false);
        txtZx.setSelected(true);
        button1.setText("初一");
        button2.setText("初二");
        button3.setText("初三");
        button4.setText("高一");
        button5.setText("高二");
        button5.setVisibility(View.VISIBLE);
        button6.setText("高三");
        button6.setVisibility(View.VISIBLE);
    }
    public void selectXx() {
        type = 0;
        txtXx.setSelected(true);
        txtXx.setVisibility(View.VISIBLE);
        txtZx.setSelected(false);
        button1.setText("初级");
        button2.setText("中级");
        button3.setText("高级");
        button4.setText("演出级");
        button5.setText("五年级");
        // INVISIBLE rather than GONE keeps these buttons' space in the layout.
        button5.setVisibility(View.INVISIBLE);
        button6.setText("六年级");
        button6.setVisibility(View.INVISIBLE);
    }

    /**
     * Sends reslut, the subject stored when its image was tapped, together with the grade string;
     * it dismisses even when no listener is set.
     */
    public void pickGrage(String grage) {
        if (l != null)
            l.onChoose(reslut, grage);
        dismiss();
    }

    private NeuImageView imgBack;
    private LinearLayout linGrad;
    private TextView txtTitle;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // Back returns from the grade panel to the subject grid; reslut keeps the last
                // tapped subject until another one is tapped.
                isShowGrade = false;
                imgBack.setVisibility(View.GONE);
                txtTitle.setText("选择科目");
                linGrad.setVisibility(View.GONE);
                gv.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_cancel:
                this.dismiss();
                break;
            case R.id.txt_xx:
                selectXx();

                break;
            case R.id.txt_zx:
                selectZx();

                break;
            // Under type 0 the string sent matches the button label; under type 1 it is the label
            // prefixed with 中学, so button 1 on the second tab sends 中学初一.
            case R.id.btn_t_1:
                if (type==0)
                    pickGrage("初级");
                else {
                    pickGrage("中学初一");
                }
                break;
            case R.id.btn_t_2:
                if (type==0)
                    pickGrage("中级");
                else {
                    pickGrage("中学初二");
                }
                break;
            case R.id.btn_t_3:
                if (type==0)
                    pickGrage("高级");
                else {
                    pickGrage("中学初三");
                }
                break;
            case R.id.btn_t_4:
                if (type==0)
                    pickGrage("演出级");
                else {
                    pickGrage("中学高一");
                }
                break;
            case R.id.btn_t_5:
                if (type==0)
                    pickGrage("小学五年级");
                else {
                    pickGrage("中学高二");
                }
                break;
            case R.id.btn_t_6:
                if (type==0)
                    pickGrage("小学六年级");
                else {
                    pickGrage("中学高三");
                }
                break;
            default:
                break;

        }
    }

    private boolean isShowGrade = false;
    private SubjectEntity reslut;

    /**
     * Switches from the subject grid to the grade panel. The subject argument is not read here
     * because the adapter has already stored it in reslut; subclasses override this to skip the
     * grade step.
     */
    public void onPick(SubjectEntity subject) {
        isShowGrade = true;
        imgBack.setVisibility(View.VISIBLE);
        txtTitle.setText("选择年级");
        linGrad.setVisibility(View.VISIBLE);
        gv.setVisibility(View.GONE);
    }

    /**
     * View-holder adapter over data; each item id is its list position.
     */
    class SubjectAdapter extends BaseAdapter {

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
            Holder holder = null;
            if (view == null) {
                holder = new Holder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.view_list_course_select, null);
                holder.txtName = (TextView) view.findViewById(R.id.txt_name);
                holder.imgSubject = (NeuImageView) view.findViewById(R.id.img_course_1);
                view.setTag(holder);
            } else
                holder = (Holder) view.getTag();
            final SubjectEntity se = data.get(position);
            holder.txtName.setText(se.getName());
            ImageLoaderUtil.displayImage(se.getPicture(), holder.imgSubject, R.drawable.wd_km_yw);
            // The listener is set on every bind, not only when a row is inflated, so a recycled
            // row's image reports the subject at its current position and not the one it was first
            // built for.
            holder.imgSubject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reslut = se;
                    onPick(reslut);

                }
            });
            return view;
        }

        class Holder {
            TextView txtName;
            NeuImageView imgSubject;

        }
    }


    /**
     * grage is the grade string chosen in onClick, or an empty string from
     * CourseSelectNoGradeDialog.
     */
    public interface OnChooseCourseListener {
        public void onChoose(SubjectEntity r, String grage);
    }
}
