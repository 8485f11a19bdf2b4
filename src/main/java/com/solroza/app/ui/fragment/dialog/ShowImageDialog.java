/*
 * A full-width dialog that previews a local image file, with a delete button. Callers build it
 * with the path constructor, optionally set a delete listener, then call showDialog. onCreateView
 * loads the path as a file URI into the image view. A tap on the image closes the dialog, and a
 * tap on delete notifies the listener and then closes. Because the dialog is not cancelable, these
 * taps or dismissDialog are the ways to close it.
 */
package com.solroza.app.ui.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solroza.app.util.ImageLoaderUtil;
import com.solroza.edu.student.R;
import com.neusoft.app.util.ScreenUtil;

public class ShowImageDialog extends DialogFragment implements View.OnClickListener {

    private ImageView imgDel;
    private ImageView img;
    private final String NAME = "ShowImageDialog";
    String url;
    OnImageDelListener l;

    public interface OnImageDelListener {
        void onDelImage();
    }

    public ShowImageDialog() {
    }

    /**
     * The url is expected to be a filesystem path, because onCreateView prefixes it with the file
     * scheme.
     */
    public ShowImageDialog(String url) {
        this.url = url;
    }

    public void showDialog(FragmentManager fm) {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog);
        show(fm, NAME);
        // Back presses and outside touches will not close the dialog.
        setCancelable(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, so the width is adjusted
        // only when a window exists.
        if (getDialog() != null) {
            WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
            p.width = ScreenUtil.getScreenWidth(getActivity());
            getDialog().getWindow().setAttributes(p);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_show_photo, container, false);
        imgDel = (ImageView) view.findViewById(R.id.btn_del);
        img = (ImageView) view.findViewById(R.id.img_head);
        imgDel.setOnClickListener(this);
        img.setOnClickListener(this);
        // The default drawable is shown while the file loads or if it cannot be read.
        ImageLoaderUtil.displayImage("file://" + url, img, R.drawable.icon_image_default);
        return view;
    }

    public void dismissDialog() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_head:
                dismiss();
                break;
            case R.id.btn_del:
                // The listener is optional, and the dialog closes either way.
                if (l != null)
                    l.onDelImage();
                dismiss();
                break;
        }
    }

    public void setOnImageDelListener(OnImageDelListener l) {
        this.l = l;
    }
}
