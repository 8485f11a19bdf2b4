/*
 * Bottom-anchored dialog that picks a year, month and day, starting on today's date. The year
 * range runs from ten years back to the current year. Year and month share one listener that
 * rebuilds the day wheel to the length of the chosen month. Confirm reports the year, a 1-based
 * month and the day to the listener.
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

import com.solroza.app.ui.view.wheel.NumericWheelAdapter;
import com.solroza.app.ui.view.wheel.OnWheelChangedListener;
import com.solroza.app.ui.view.wheel.WheelView;
import com.solroza.edu.student.R;

import java.util.Calendar;

/**
 * 选择年月日，默认今天
 */
public class PickYearDateDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Fragment tag used when showing the dialog.
     */
    private final String NAME = "PickYearDateDialog";
    /** 可选今年之前的年数 */
    private static final int YEARS = 10;

    public interface OnPickTimeListener {
        /** month 从1开始 */
        void onPick(int year, int month, int day);
    }

    private OnPickTimeListener l;
    private WheelView vYear;
    private WheelView vMonth;
    private WheelView vDay;
    /**
     * First year on the year wheel; wheel index i stands for minYear + i.
     */
    private int minYear;

    public PickYearDateDialog() {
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
        View view = inflater.inflate(R.layout.dialog_pick_year_date, container, false);
        vYear = (WheelView) view.findViewById(R.id.wheel_year);
        vMonth = (WheelView) view.findViewById(R.id.wheel_month);
        vDay = (WheelView) view.findViewById(R.id.wheel_day);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_sure).setOnClickListener(this);

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        minYear = year - YEARS;
        // Covers YEARS + 1 entries; for a current year Y that is Y-10 through Y, eleven entries.
        vYear.setAdapter(new NumericWheelAdapter(minYear, year));
        vYear.setLabel("年");
        // Equals YEARS, which is the last entry, so the wheel opens on the current year.
        vYear.setCurrentItem(year - minYear);
        vMonth.setAdapter(new NumericWheelAdapter(1, 12));
        vMonth.setLabel("月");
        // Calendar.MONTH is 0-based, so it maps directly to a wheel index over 1..12.
        vMonth.setCurrentItem(c.get(Calendar.MONTH));
        vDay.setLabel("日");
        // The day adapter has to exist first, because setCurrentItem ignores any index outside the
        // adapter's range.
        updateDays();
        vDay.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);

        OnWheelChangedListener dateListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Fires on every year or month change. The new day adapter clamps an out-of-range
                // day to the month's last day, without notifying listeners. For example, the 31st
                // followed by a switch to a 30-day month leaves the 30th selected.
                updateDays();
            }
        };
        vYear.addChangingListener(dateListener);
        vMonth.addChangingListener(dateListener);
        return view;
    }

    /** 按所选年月设置天数 */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        // Clearing the calendar removes today's leftover time fields. Setting day 1 keeps a
        // lenient calendar from rolling into the next month before the maximum is read.
        c.clear();
        c.set(getYear(), getMonth() - 1, 1);
        // Builds the day wheel from 1 to the month's length; for February in a leap year this is
        // 1..29, otherwise 1..28.
        vDay.setAdapter(new NumericWheelAdapter(1, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    public int getYear() {
        return minYear + vYear.getCurrentItem();
    }

    public int getMonth() {
        // The wheel index is 0-based, so 1 is added to give the calendar month.
        return vMonth.getCurrentItem() + 1;
    }

    public int getDay() {
        // The wheel index is 0-based, so 1 is added to give the day of the month.
        return vDay.getCurrentItem() + 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                if (l != null) {
                    l.onPick(getYear(), getMonth(), getDay());
                }
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }
}
