/*
 * A bottom-anchored, full-screen-width picker dialog. It shows three or four option buttons picked
 * by the type inside a TeacherPickResult, reports the tapped option to a listener as a 1-based
 * number, and then closes. showDialog must supply the result before the view is built, because
 * onCreateView reads tResult and returns no view when it is null. getLayoutByType inflates the
 * layout and wires the cancel button. One of four init methods then sets the title and button
 * labels through the shared holder, and onClick turns the tapped view's id into a number.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solroza.app.entity.pickt.TeacherPickResult;
import com.solroza.app.ui.view.wheel.WheelView;
import com.solroza.edu.student.R;

public class SeachTeacherDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Holds the views of the current layout and is shared by every method. Each init method
     * overwrites the button fields, so they always point into the most recently inflated view.
     */
    HolderView holder = new HolderView();
    /**
     * Assigned only by showDialog. A dialog built through the no-argument constructor without
     * showDialog keeps this null, so onCreateView returns null.
     */
    TeacherPickResult tResult;
    OnPickListener l;
    public interface OnPickListener{
        void onPick(int position);
    }

    public SeachTeacherDialog() {
    }

    public void showDialog(TeacherPickResult t, FragmentManager fm){
        tResult = t;
        // The style has to be set before show, because it is applied when the dialog is built,
        // which happens after the transaction that show commits.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog);
        show(fm, "SeachTeacherDialog");
        setCancelable(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog's window exists by then. The window is widened to the
        // full display width and pinned to the bottom edge.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = dm.widthPixels; // 设置宽度
        layoutParams.gravity = Gravity.BOTTOM; // 设置重力
        getDialog().getWindow().setAttributes(layoutParams);
    }

    public void setOnPickListener(OnPickListener l){
        this.l = l;
    }

    /**
     * Works only after getLayoutByType has assigned txtTitle. Before that the field is null and
     * the call throws a NullPointerException.
     */
    public void setTitle(String title){
        holder.txtTitle.setText(title);
    }

    public View getLayoutByType(TeacherPickResult.TeacherPickType type,LayoutInflater inflater,ViewGroup container){
        View view = inflater.inflate(R.layout.dialog_teacher_search, container, false);
        // This id is read from another package's R class rather than this app's R. The inflated
        // layout must contain it, otherwise btnCancle is null and the next line fails.
        holder.btnCancle = (Button) view.findViewById(io.rong.imkit.R.id.btn_cancel);
        holder.txtTitle = (TextView) view.findViewById(R.id.txt_title);
        // The cancel id matches no case in onClick, so tapping it only dismisses and never calls
        // onPick.
        holder.btnCancle.setOnClickListener(this);
        // There is no default branch. A type without a case leaves the option buttons unlabeled
        // and without click handling, and only cancel works.
        switch (type) {
            case T_TYPE:
                initTtype(view);
                break;
            case T_SEX:
                initTGender(view);
                break;
            case K_TYPE:
                initKtype(view);
                break;
            case K_ADDR:
                initKaddr(view);
                break;
        }
        return view;
    }

    /**
     * Shows three buttons whose labels mean no preference, male and female. They report 1, 2 and 3
     * through onClick.
     */
    public void initTGender(View view){
        setTitle("选择老师性别");
        holder.button1 = (Button) view.findViewById(R.id.btn_t_1);
        holder.button2 = (Button) view.findViewById(R.id.btn_t_2);
        holder.button3 = (Button) view.findViewById(R.id.btn_t_3);
        holder.button1.setVisibility(View.VISIBLE);
        holder.button2.setVisibility(View.VISIBLE);
        holder.button3.setVisibility(View.VISIBLE);
        // lin_btn is the row that contains the option buttons. It is made visible here, so the
        // layout presumably starts with it hidden.
        view.findViewById(R.id.lin_btn).setVisibility(View.VISIBLE);
        holder.button1.setText("不限");
        holder.button2.setText("男");
        holder.button3.setText("女");
        holder.button1.setOnClickListener(this);
        holder.button2.setOnClickListener(this);
        holder.button3.setOnClickListener(this);
    }

    public void initTtype(View view){
        setTitle("选择老师类型");
        holder.button1 = (Button) view.findViewById(R.id.btn_t_1);
        holder.button2 = (Button) view.findViewById(R.id.btn_t_2);
        holder.button3 = (Button) view.findViewById(R.id.btn_t_3);
        holder.button1.setVisibility(View.VISIBLE);
        holder.button2.setVisibility(View.VISIBLE);
        holder.button3.setVisibility(View.VISIBLE);
        view.findViewById(R.id.lin_btn).setVisibility(View.VISIBLE);
        holder.button1.setText("不限");
        holder.button2.setText("保荐老师");
        holder.button3.setText("认证老师");
        holder.button1.setOnClickListener(this);
        holder.button2.setOnClickListener(this);
        holder.button3.setOnClickListener(this);
    }

    /**
     * Uses four buttons. Unlike the three-label modes, button 1 here is one-to-one rather than no
     * preference, so the listener must read the number against the type it asked for: 4 means
     * class lessons here.
     */
    public void initKtype(View view){
        setTitle("选择上课类型");
        holder.button1 = (Button) view.findViewById(R.id.btn_t_1);
        holder.button2 = (Button) view.findViewById(R.id.btn_t_2);
        holder.button3 = (Button) view.findViewById(R.id.btn_t_3);
        holder.button4 = (Button) view.findViewById(R.id.btn_t_4);
        holder.button1.setVisibility(View.VISIBLE);
        holder.button2.setVisibility(View.VISIBLE);
        holder.button3.setVisibility(View.VISIBLE);
        holder.button4.setVisibility(View.VISIBLE);
        view.findViewById(R.id.lin_btn).setVisibility(View.VISIBLE);
        holder.button1.setText("一对一");
        holder.button2.setText("一对二");
        holder.button3.setText("一对三");
        holder.button4.setText("班课");
        holder.button1.setOnClickListener(this);
        holder.button2.setOnClickListener(this);
        holder.button3.setOnClickListener(this);
        holder.button4.setOnClickListener(this);
    }

    /**
     * Four buttons: no preference, teacher visits, student visits and a third-party place. A tap
     * on the fourth button reports 4.
     */
    public void initKaddr(View view){
        setTitle("选择上课地点");
        holder.button1 = (Button) view.findViewById(R.id.btn_t_1);
        holder.button2 = (Button) view.findViewById(R.id.btn_t_2);
        holder.button3 = (Button) view.findViewById(R.id.btn_t_3);
        holder.button4 = (Button) view.findViewById(R.id.btn_t_4);
        holder.button1.setVisibility(View.VISIBLE);
        holder.button2.setVisibility(View.VISIBLE);
        holder.button3.setVisibility(View.VISIBLE);
        holder.button4.setVisibility(View.VISIBLE);
        view.findViewById(R.id.lin_btn).setVisibility(View.VISIBLE);
        holder.button1.setText("不限");
        holder.button2.setText("老师上门");
        holder.button3.setText("学生上门");
        holder.button4.setText("第三方地点");
        holder.button1.setOnClickListener(this);
        holder.button2.setOnClickListener(this);
        holder.button3.setOnClickListener(this);
        holder.button4.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each option id maps to its position, and the image ids map to their own digits. For
        // example, in the gender mode a tap on btn_t_3 calls onPick(3), which is the third label.
        switch (v.getId()){
            case R.id.img_course_1:
            case R.id.btn_t_1:
                if(l!=null){
                    l.onPick(1);
                }
                break;
            case R.id.img_course_2:
            case R.id.btn_t_2:
                if(l!=null){
                    l.onPick(2);
                }
                break;
            case R.id.btn_t_3:
                if(l!=null){
                    l.onPick(3);
                }
                break;
            case R.id.btn_t_4:
                if(l!=null){
                    l.onPick(4);
                }
                break;
            case R.id.img_course_5:
                if(l!=null){
                    l.onPick(5);
                }
                break;
            case R.id.img_course_6:
                if(l!=null){
                    l.onPick(6);
                }
                break;
            case R.id.img_course_3:
                if(l!=null){
                    l.onPick(3);
                }
                break;
            case R.id.img_course_4:
                if(l!=null){
                    l.onPick(4);
                }
                break;
        }
        // Runs after every click, including cancel or a null listener, so the dialog closes
        // whether or not a pick was reported.
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        return tResult == null ? null :getLayoutByType(tResult.getType(), inflater, container);
    }

    /**
     * Only the title, cancel button and the four option buttons are assigned by the code above.
     * The remaining fields stay null.
     */
    class HolderView{
        TextView txtTitle;
        Button btnSure;
        Button btnCancle;
        WheelView vDate;
        WheelView vStart;
        WheelView vEnd;
        WheelView vDay;

        Button button1;
        Button button2;
        Button button3;
        Button button4;
        ImageView imgCourse1;
        ImageView imgCourse2;
        ImageView imgCourse3;
        ImageView imgCourse4;
        ImageView imgCourse5;
        ImageView imgCourse6;
    }
}
