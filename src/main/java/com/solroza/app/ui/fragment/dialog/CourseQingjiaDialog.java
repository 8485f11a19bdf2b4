/*
 * Dialog for one schedule entry that shows the teacher, head image, subject, time and class mode,
 * with three actions: open the leave screen, close, or confirm attendance. A confirmation is
 * checked against the current weekday and hour, then sent through CourseHttpApi. On success it
 * sets the entry's leave flag to 1, tells the host CourseDetailActivity by id, dismisses itself
 * and opens the rating screen. The schedule travels in the arguments bundle under "data", and the
 * host is taken from getActivity() when the view is created.
 */
package com.solroza.app.ui.fragment.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solroza.app.application.AppContext;
import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.course.ScheduleHours;
import com.solroza.app.http.ex.CourseHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.app.ui.activity.course.CourseDetailActivity;
import com.solroza.app.ui.activity.course.CoursePinjiaActivity;
import com.solroza.app.ui.activity.course.QinjiaActivity;
import com.solroza.app.util.ImageLoaderUtil;
import com.solroza.app.util.course.CourseUtil;
import com.solroza.edu.student.R;
import com.neusoft.app.util.ScreenUtil;

public class CourseQingjiaDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Fragment tag used when the dialog is shown.
     */
    private final String NAME = "CourseQingjiaDialog";

    private ScheduleHours schedule;

    private TextView txtName;
    private TextView txtTitle;
    private ImageView imgHead;
    private TextView txtTime;
    private TextView txtAddr;
    private LinearLayout linQj;
    private Button btnClose;
    private Button btnSure;
    CourseDetailActivity activity;

    public CourseQingjiaDialog() {
    }

    /**
     * The schedule goes into the arguments so it is still there after recreation. The activity set
     * here is replaced in onCreateView anyway.
     */
    public CourseQingjiaDialog(ScheduleHours schedule, CourseDetailActivity activity) {
        Bundle args = new Bundle();
        args.putSerializable("data", schedule);
        setArguments(args);
        this.activity = activity;
    }

    /**
     * 显示当前对话框
     */
    public void showDialog(FragmentManager fm) {
        // The style is set before show() so the dialog is built with it. setCancelable(false)
        // stops back presses and outside touches from closing it, so only the buttons dismiss it.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog);
        show(fm, NAME);
        setCancelable(false);
    }


    @Override
    public void onStart() {
        super.onStart();

        // The width is set here because the dialog window exists by onStart: 80% of the screen,
        // e.g. 1080 px gives 864.
        if (getDialog() != null) {
            WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
            p.width = (int) (ScreenUtil.getScreenWidth(getActivity()) * 0.8);
            getDialog().getWindow().setAttributes(p);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The host must be a CourseDetailActivity, or this cast throws ClassCastException.
        schedule = (ScheduleHours) getArguments().getSerializable("data");
        activity = (CourseDetailActivity) getActivity();
        View view = inflater.inflate(R.layout.dialog_course_qingjia, container, false);
        linQj = (LinearLayout) view.findViewById(R.id.lin_qj);
        btnClose = (Button) view.findViewById(R.id.btn_close);
        btnSure = (Button) view.findViewById(R.id.btn_sure_sk);
        txtName = (TextView) view.findViewById(R.id.txt_name);
        txtTitle = (TextView) view.findViewById(R.id.txt_title);
        txtTime = (TextView) view.findViewById(R.id.txt_msg_time);
        txtAddr = (TextView) view.findViewById(R.id.txt_addr);
        imgHead = (ImageView) view.findViewById(R.id.img_head);
        linQj.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        initData();
        return view;
    }

    private void initData() {
        txtName.setText(schedule.getTeachername());
        ImageLoaderUtil.displayHeadDefault(schedule.getPicture(), imgHead);
        // The title is the subject name, a space, then the course type label.
        txtTitle.setText(schedule.getSubjectname() + " " + CourseUtil.getCourseTypeById(schedule.getType()));
        txtTime.setText(schedule.getTime());
        txtAddr.setText("上课方式:" + CourseUtil.getClassTypeById(schedule.getClasstype(), schedule.getAddr()));
    }


    public void dismissDialog() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_qj:
                // The leave screen receives the schedule under "data", and this dialog closes once
                // it is launched.
                Intent intent = new Intent(getActivity(), QinjiaActivity.class);
                intent.putExtra("data", schedule);
                startActivity(intent);
                dismiss();
                break;
            case R.id.btn_close:
                this.dismiss();
                break;
            case R.id.btn_sure_sk:
                queren();
                break;
        }

    }

    public void queren() {
        // Only the weekday and the hour within the week are compared. E.g. for weekday 3 and start
        // hour 14: now on weekday 2, or on weekday 3 at hour 10, is refused; weekday 3 at hour 14
        // or later, or any later weekday, sends the request.
        if (CourseUtil.getCurrWeekDay() < schedule.getWeekday()) {
            AppContext.showToast("不可以确未开始课时");
        } else if (CourseUtil.getCurrWeekDay() == schedule.getWeekday()
                && CourseUtil.getCurrHour() < schedule.getStartTime()) {
            AppContext.showToast("不可以确未开始课时");
        } else {
            // The loading dialog shown here is hidden in both callbacks, on failure and on
            // success.
            showLoadingDialog();
            new CourseHttpApi(getActivity())
                    .qingjia(schedule.getId(), 1, "", new HttpResponeListener<String>() {

                        @Override
                        public void responeFail(ResponeStatus status, String tip) {
                            AppContext.showToast("确认失败...");
                            dismissLoadingDialog();
                        }

                        @Override
                        public void responeData(CommonResponse<String> t) {
                            dismissLoadingDialog();
                            AppContext.showToast("确认上课成功...");
                            // The local copy is marked before it is passed to the rating screen;
                            // the host is told only the id.
                            schedule.setIsleave(1);
                            activity.updateSccess(schedule.getId());
                            CourseQingjiaDialog.this.dismiss();
                            Intent intent = new Intent(getActivity(), CoursePinjiaActivity.class);
                            intent.putExtra("data", schedule);
                            startActivity(intent);
                        }
                    });
        }
    }

    /**
     * Same forwarding as in BaseFragment: the cast or a null host throws, and the exception is
     * caught and printed, so the call does nothing.
     */
    public void showLoadingDialog() {
        try {
            BaseActivity ba = (BaseActivity) getActivity();
            ba.showLoadingDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissLoadingDialog() {
        try {
            BaseActivity ba = (BaseActivity) getActivity();
            ba.dismissLoadingDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
