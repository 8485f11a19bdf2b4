/*
 * Bottom-anchored dialog with camera, gallery and cancel buttons. Camera reports 0 and gallery
 * reports 1 to the listener. Cancel reports nothing. Every click then dismisses the dialog.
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

import com.solroza.edu.student.R;

/**
 * 选择图片来源：拍照(0)或相册(1)
 */
public class PickPhotoDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Fragment tag used when showing the dialog.
     */
    private final String NAME = "PickPhotoDialog";

    /**
     * This dialog only ever sends 0 or 1; any listener should treat every value other than 0 as
     * gallery.
     */
    public interface OnPickPhotoListener {
        /** type 0 拍照，其他 相册 */
        void onPick(int type);
    }

    private OnPickPhotoListener l;

    public PickPhotoDialog() {
    }

    public void setOnPickPhotoListener(OnPickPhotoListener l) {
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
        View view = inflater.inflate(R.layout.dialog_pick_photo, container, false);
        view.findViewById(R.id.btn_camera).setOnClickListener(this);
        view.findViewById(R.id.btn_gallery).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Cancel has no case of its own: it skips the listener and falls through to the shared
        // dismiss.
        switch (v.getId()) {
            case R.id.btn_camera:
                if (l != null) {
                    l.onPick(0);
                }
                break;
            case R.id.btn_gallery:
                if (l != null) {
                    l.onPick(1);
                }
                break;
        }
        // Dismiss runs after the listener, so the listener is called while the dialog is still
        // showing.
        dismiss();
    }
}
