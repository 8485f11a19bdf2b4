/*
 * Bottom-anchored dialog with a single wheel listing the twelve grade names in GRADES. Confirm
 * passes the selected name to the listener and closes; cancel only closes. The same array backs
 * both the adapter and the lookup in onClick, so a wheel index is directly an array index.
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

import com.solroza.app.ui.view.wheel.ArrayWheelAdapter;
import com.solroza.app.ui.view.wheel.WheelView;
import com.solroza.edu.student.R;

/**
 * 选择年级
 */
public class PickGradeDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Fragment tag used when showing the dialog.
     */
    private final String NAME = "PickGradeDialog";
    /**
     * The array order is the wheel order; onClick reads GRADES at the wheel's current index, so
     * reordering changes what each position returns.
     */
    public static final String[] GRADES = { "一年级", "二年级", "三年级", "四年级", "五年级", "六年级",
            "初一", "初二", "初三", "高一", "高二", "高三" };

    /**
     * Receives the display name of the grade, not its index.
     */
    public interface OnPickListener {
        void onPick(String gradeName);
    }

    private OnPickListener l;
    private WheelView vGrade;

    public PickGradeDialog() {
    }

    public void setOnPickListener(OnPickListener l) {
        this.l = l;
    }

    public void showDialog(FragmentManager fm) {
        // The style must be set before show, because it is applied when the dialog is created.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog);
        show(fm, NAME);
        setCancelable(true);
    }

    @Override
    public void onStart() {
        // Runs once the dialog window exists; it is stretched to the full screen width and
        // anchored to the bottom.
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = dm.widthPixels;
        layoutParams.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pick_grade, container, false);
        vGrade = (WheelView) view.findViewById(R.id.wheel_grade);
        // Each grade string is shown as-is, and the wheel starts on the first entry.
        vGrade.setAdapter(new ArrayWheelAdapter<String>(GRADES));
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_sure).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                if (l != null) {
                    // The wheel keeps its current item within the adapter's range, so this index
                    // stays inside GRADES.
                    l.onPick(GRADES[vGrade.getCurrentItem()]);
                }
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }
}
