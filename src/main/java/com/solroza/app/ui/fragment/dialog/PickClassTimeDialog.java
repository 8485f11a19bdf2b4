/*
 * Bottom-anchored dialog that picks a class slot: one of the 30 days starting today, plus
 * whole-hour start and end times on that day. onCreateView builds the day labels together with a
 * table of each day's local midnight. It also links the start and end wheels so the end index
 * never falls below the start index. Confirm turns the three wheel positions into epoch
 * milliseconds for the listener.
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

import com.solroza.app.ui.adapter.date.DatePickAdapter;
import com.solroza.app.ui.adapter.date.TimePickAdapter;
import com.solroza.app.ui.view.wheel.OnWheelChangedListener;
import com.solroza.app.ui.view.wheel.WheelView;
import com.solroza.edu.student.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 选择上课时间：日期 + 同一天的开始、结束整点
 */
public class PickClassTimeDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Fragment tag used when showing the dialog.
     */
    private final String NAME = "PickClassTimeDialog";
    /** 可选的天数（从今天起） */
    private static final int DAYS = 30;
    /** 上课时间 8:00 - 22:00 */
    private static final int MIN_HOUR = 8;
    private static final int MAX_HOUR = 22;
    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, so the first entry must be Sunday.
     */
    private static final String[] WEEK = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

    /**
     * Receives start and end as epoch milliseconds on the chosen day; the linked wheels keep the
     * end at least one hour after the start.
     */
    public interface OnPickTimeListener {
        void onPick(long startMillis, long endMillis);
    }

    private OnPickTimeListener l;
    private WheelView vDate;
    private WheelView vStart;
    private WheelView vEnd;
    /** 每一天0点的时间 */
    private long[] dayMillis = new long[DAYS];

    public PickClassTimeDialog() {
    }

    public void setOnPickTimeListener(OnPickTimeListener l) {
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
        super.onStart();
        // Runs once the dialog window exists: the window is stretched to the full screen width and
        // anchored to the bottom.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = dm.widthPixels;
        layoutParams.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pick_class_time, container, false);
        vDate = (WheelView) view.findViewById(R.id.wheel_date);
        vStart = (WheelView) view.findViewById(R.id.wheel_start);
        vEnd = (WheelView) view.findViewById(R.id.wheel_end);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_sure).setOnClickListener(this);

        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        String[] dates = new String[DAYS];
        Calendar c = Calendar.getInstance();
        // Zeroing every time field makes each stored value that day's local midnight.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < DAYS; i++) {
            dayMillis[i] = c.getTimeInMillis();
            // For example, a Monday gives DAY_OF_WEEK 2, which selects entry 1 of WEEK.
            dates[i] = sdf.format(c.getTime()) + " " + WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
            // Adding to DAY_OF_MONTH rolls over into the next month or year as needed.
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        vDate.setAdapter(new DatePickAdapter(getActivity(), dates));
        // 开始 8:00-21:00，结束 9:00-22:00，同一下标的结束时间比开始时间晚一小时
        vStart.setAdapter(new TimePickAdapter(MIN_HOUR, MAX_HOUR - 1));
        vEnd.setAdapter(new TimePickAdapter(MIN_HOUR + 1, MAX_HOUR));
        vStart.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // If the start moves past the end, the end index is pulled up to match. For
                // example, start index 5 (13:00) with end index 3 (12:00) moves the end to index 5
                // (14:00). The other wheel's listener then finds its own condition already met, so
                // the two listeners do not loop.
                if (vEnd.getCurrentItem() < newValue) {
                    vEnd.setCurrentItem(newValue);
                }
            }
        });
        vEnd.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Mirror of the start listener: moving the end below the start pulls the start
                // index down to the same index.
                if (vStart.getCurrentItem() > newValue) {
                    vStart.setCurrentItem(newValue);
                }
            }
        });
        return view;
    }

    public long getStartMillis() {
        // Adds the chosen hour to the chosen day's midnight. For example, date index 2 with start
        // index 3 gives the midnight two days from today plus 11 hours. The L suffix keeps the
        // multiplication in long.
        return dayMillis[vDate.getCurrentItem()] + (MIN_HOUR + vStart.getCurrentItem()) * 3600000L;
    }

    public long getEndMillis() {
        // The end wheel begins at 9:00, hence the extra hour; end index 3 gives 12:00.
        return dayMillis[vDate.getCurrentItem()] + (MIN_HOUR + 1 + vEnd.getCurrentItem()) * 3600000L;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                // With no listener set, confirm only closes the dialog.
                if (l != null) {
                    l.onPick(getStartMillis(), getEndMillis());
                }
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }
}
