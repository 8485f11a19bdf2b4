/*
 * Abstract base for the settings rows. Each instance inflates the shared view_setitem layout into
 * itself and hands the ItemSetting attribute array to the subclass's initView, which picks and
 * shows its widgets. It then wires a tap on the row container to an OnSettingClickListener unless
 * set_clickable is false. Subclasses read and write the protected widget fields, and fields a row
 * type does not use stay null.
 */
package com.solroza.app.ui.view.set;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solroza.edu.student.R;
import com.neusoft.app.ui.widget.NeuRelativeLayout;

public abstract class SettingsItem extends LinearLayout implements View.OnClickListener {

	protected TextView txtName;
	protected TextView txtValue;
	protected ImageView imgValue;
	protected EditText editValue;
	protected NeuRelativeLayout relLayout;
	protected CheckBox imgCheck;

	OnSettingClickListener l;

	public void setOnSettingClickListener(OnSettingClickListener l) {
		this.l = l;
	}

	public SettingsItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public SettingsItem(Context context) {
		this(context, null);
	}

	public SettingsItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Order matters: the row must be inflated before initView looks up its widgets, and the array
	 * is recycled only after initView and the clickable read.
	 */
	public void init(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.view_setitem, this);
		relLayout = (NeuRelativeLayout) findViewById(R.id.rel_settings_item);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemSetting);
		initView(typedArray);
		// attribute 4: whether the item reacts to clicks
		boolean clickable = typedArray.getBoolean(R.styleable.ItemSetting_set_clickable, true);
		// The attribute defaults to true, so rows are clickable unless XML says otherwise; when
		// false no listener is attached and onSetClick never fires.
		if (clickable) {
			relLayout.setOnClickListener(this);
		}

		typedArray.recycle();
	}

	/**
	 * Runs inside the superclass constructor, before any subclass field initializers, so a
	 * subclass must store views in these inherited fields or in locals, not in its own initialized
	 * fields, and must not keep the TypedArray.
	 */
	public abstract void initView(TypedArray typedArray);

	@Override
	public void onClick(View v) {
		// Only the row container is registered as a click source, so other ids fall through.
		switch (v.getId()) {
		case R.id.rel_settings_item:
			if (l != null) {
				l.onSetClick(this);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * The value goes straight to TextView.setTextColor, which expects a color value such as
	 * 0xFF000000 rather than a resource id; the call is skipped when txtName is null.
	 */
	public void setTxtNameColor(int resColor) {
		if (txtName != null) {
			txtName.setTextColor(resColor);
		}
	}

	public interface OnSettingClickListener {
		void onSetClick(View view);
	}
}
