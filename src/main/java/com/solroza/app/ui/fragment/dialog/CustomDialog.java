/*
 * Shows one reusable confirm-style dialog built from a Bundle holding a title, content, two button
 * labels and a style type. The static show replaces any dialog already under the tag, keeps the
 * new one in mDialog for dismissDialog, and makes it non-cancelable. Callers set the button
 * handlers in static fields before show. onCreateView applies them once and clears them, so a
 * dialog gets only the handlers set for it and otherwise falls back to dismiss.
 */
package com.solroza.app.ui.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.solroza.edu.student.R;
import com.neusoft.app.ui.widget.NeuButton;
import com.neusoft.app.util.ScreenUtil;

public class CustomDialog extends DialogFragment {
    private static final String NAME = "custom_dialog";
    /**
     * Bundle keys read in onCreateView; DIALOG_TYPE is 0, 1 or 2 and defaults to 0.
     */
    public static final String DIALOG_TITLE = "custom_dialog_title";
    public static final String DIALOG_CONTENT = "custom_dialog_content";
    public static final String DIALOG_LEFTBTN = "custom_dialog_leftbtn";
    public static final String DIALOG_RIGHTBTN = "custom_dialog_rightbtn";
    public static final String DIALOG_TYPE = "dialog_type";

    private static CustomDialog mDialog;

    private TextView title;
    private View lineTitle;
    private TextView content;
    private NeuButton leftBtn;
    private NeuButton rightBtn;

    private static View.OnClickListener leftBtnListener;
    private static View.OnClickListener rightBtnListener;

    public static void setLeftBtnListener(View.OnClickListener listener) {
        leftBtnListener = listener;
    }

    public static void setRightBtnListener(View.OnClickListener listener) {
        rightBtnListener = listener;
    }

    public static CustomDialog show(FragmentManager manager, Bundle bundle) {
        // Runs queued transactions first, so a dialog from an earlier show that is still pending
        // can be found by tag and removed before the new one is added.
        manager.executePendingTransactions();
        CustomDialog dialog = (CustomDialog) manager.findFragmentByTag(NAME);
        FragmentTransaction ft = null;
        if (dialog != null) {
            ft = manager.beginTransaction();
        }
        if (ft != null) {
            ft.remove(dialog).commit();
        }
        // mDialog always points at the newest instance, so dismissDialog closes only that one.
        mDialog = newInstance();
        mDialog.setArguments(bundle);
        mDialog.show(manager, NAME);
        mDialog.setCancelable(false);
        return mDialog;
    }

    private static CustomDialog newInstance() {

        CustomDialog frg = new CustomDialog();
        // The style is set here, before show, while the dialog has not yet been created.
        frg.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog);
        return frg;

    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null) {
            WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
            // 90 percent of the screen width, so 1080 px gives 972 px; this is skipped when
            // getDialog returns null.
            p.width = (int) (ScreenUtil.getScreenWidth(getActivity()) * 0.9);
            getDialog().getWindow().setAttributes(p);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_custom, container, false);
        title = (TextView) view.findViewById(R.id.dialog_title);
        lineTitle = view.findViewById(R.id.line_title);
        content = (TextView) view.findViewById(R.id.dialog_content);
        leftBtn = (NeuButton) view.findViewById(R.id.dialog_leftbtn);
        rightBtn = (NeuButton) view.findViewById(R.id.dialog_rightbtn);

        Bundle bundle = getArguments();
        String titleTxt = bundle.getString(DIALOG_TITLE);
        String contentTxt = bundle.getString(DIALOG_CONTENT);
        String leftBtnTxt = bundle.getString(DIALOG_LEFTBTN);
        String rightBtnTxt = bundle.getString(DIALOG_RIGHTBTN);
        int type = bundle.getInt(DIALOG_TYPE, 0);

        // 类型1：内容居中，两个按钮浅蓝色；类型2：内容居中，左键浅蓝色
        if (type == 1) {
            content.setGravity(Gravity.CENTER_HORIZONTAL);
            leftBtn.setTextColor(getResources().getColor(R.color.light_blue));
            rightBtn.setTextColor(getResources().getColor(R.color.light_blue));
        } else if (type == 2) {
            content.setGravity(Gravity.CENTER_HORIZONTAL);
            leftBtn.setTextColor(getResources().getColor(R.color.light_blue));
        }
        // With no title, both the title text and its divider line are hidden.
        if (!TextUtils.isEmpty(titleTxt)) {
            title.setText(titleTxt);
        } else {
            title.setVisibility(View.GONE);
            lineTitle.setVisibility(View.GONE);
        }
        // Empty or absent texts leave the layout's own text in place.
        if (!TextUtils.isEmpty(contentTxt)) {
            content.setText(contentTxt);
        }
        if (!TextUtils.isEmpty(leftBtnTxt)) {
            leftBtn.setText(leftBtnTxt);
        }
        if (!TextUtils.isEmpty(rightBtnTxt)) {
            rightBtn.setText(rightBtnTxt);
        }

        // A caller's handler replaces the default entirely, so the dialog is dismissed only if
        // that handler does it; the default handler only dismisses.
        if (leftBtnListener != null) {
            leftBtn.setOnClickListener(leftBtnListener);
        } else {
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    CustomDialog.this.dismiss();
                }
            });
        }
        // Cleared after use, so a later dialog does not inherit this handler.
        leftBtnListener = null;

        if (rightBtnListener != null) {
            rightBtn.setOnClickListener(rightBtnListener);
        } else {
            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    CustomDialog.this.dismiss();
                }
            });
        }
        rightBtnListener = null;

        return view;
    }

    public static void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
