/*
 * Base for every screen. onCreate records the context and preferences, registers the activity with
 * ActivityManager, then runs the three subclass hooks; onDestroy undoes the registration and
 * closes the loading dialog. The title bar helpers look up optional views and route their clicks
 * to onTitleBackPressed and onRightAction, which subclasses override. A single lazily built
 * progress dialog is shared by the show and dismiss calls and by showLoadDataErr.
 */
package com.solroza.app.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solroza.app.application.AppContext;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.util.PreferenceUtil;
import com.solroza.edu.student.R;

/**
 * 所有页面的基类：依次调用 preparedCreate、initView、initData；
 * 提供标题栏、提示、加载框、页面跳转等公共方法
 */
public abstract class BaseActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * Set to this in onCreate, so it is null if used before that.
	 */
	protected Context mContext;
	protected PreferenceUtil preUtil;

	/** 标题栏右侧图标 */
	protected ImageView imgAction;
	/** 标题栏右侧文字 */
	private TextView txtRight;

	/**
	 * Created on the first show and reused afterwards; dismissed again in onDestroy.
	 */
	private ProgressDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		preUtil = AppContext.getInstance().getPreUtils();
		// Registered before the hooks run, so a popAllActivity call made during setup already
		// reaches this screen.
		ActivityManager.getActivityManager().pushActivity(this);
		// Order matters: preparedCreate sets the layout that initView searches, and initData then
		// uses the views it found.
		preparedCreate(savedInstanceState);
		initView();
		initData(savedInstanceState);
	}

	/** 设置布局等 */
	protected abstract void preparedCreate(Bundle savedInstance);

	protected abstract void initView();

	protected abstract void initData(Bundle savedInstance);

	@Override
	protected void onDestroy() {
		// Closing the dialog first keeps its window from leaking once the activity is gone.
		dismissLoadingDialog();
		ActivityManager.getActivityManager().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

	}

	// ------------------------- 标题栏 -------------------------

	/** 设置标题，返回键调用 {@link #onTitleBackPressed()} */
	protected void initTitle(String title) {
		// Each title-bar view is optional; a layout that lacks one simply gets no listener for it.
		View back = findViewById(R.id.img_back);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onTitleBackPressed();
				}
			});
		}
		View vTitle = findViewById(R.id.txt_title);
		if (vTitle instanceof TextView) {
			((TextView) vTitle).setText(title);
		}
		// One listener serves both the icon and the text, so either of them calls onRightAction.
		View.OnClickListener rightListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRightAction();
			}
		};
		View vAction = findViewById(R.id.img_action);
		if (vAction instanceof ImageView) {
			imgAction = (ImageView) vAction;
			imgAction.setOnClickListener(rightListener);
		}
		View vRight = findViewById(R.id.txt_right);
		if (vRight instanceof TextView) {
			txtRight = (TextView) vRight;
			txtRight.setOnClickListener(rightListener);
		}
	}

	/** 设置标题和右侧图标 */
	protected void initTitle(String title, int rightDrawable) {
		initTitle(title);
		// Shows nothing if the layout has no img_action view.
		if (imgAction != null) {
			imgAction.setImageResource(rightDrawable);
			imgAction.setVisibility(View.VISIBLE);
		}
	}

	/** 设置标题和右侧文字 */
	protected void initTitle(String title, String rightText) {
		initTitle(title);
		if (txtRight != null) {
			txtRight.setText(rightText);
			txtRight.setVisibility(View.VISIBLE);
		}
	}

	/** 标题栏右侧按钮 */
	protected void onRightAction() {

	}

	/** 标题栏返回键 */
	protected void onTitleBackPressed() {
		finish();
	}

	/**
	 * Returns null for an unknown id; a view that is not a TextView throws ClassCastException.
	 */
	public TextView getTextView(int id) {
		return (TextView) findViewById(id);
	}

	// ------------------------- 提示 -------------------------

	public void showToast(String toast) {
		Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
	}

	public void showLongToast(String toast) {
		Toast.makeText(mContext, toast, Toast.LENGTH_LONG).show();
	}

	public void showLoadingDialog() {
		showLoadingDialog(true);
	}

	public void showLoadingDialog(boolean isCancel) {
		// Skipped while finishing, so no dialog is shown on a screen that is about to close.
		if (isFinishing()) {
			return;
		}
		if (mLoadingDialog == null) {
			mLoadingDialog = new ProgressDialog(this);
			mLoadingDialog.setMessage("加载中...");
		}
		// Cancelable is reapplied on each call, so the latest caller decides; tapping outside the
		// dialog never cancels it.
		mLoadingDialog.setCancelable(isCancel);
		mLoadingDialog.setCanceledOnTouchOutside(false);
		// The isShowing check means repeated calls show the dialog only once.
		if (!mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
	}

	public void dismissLoadingDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	/**
	 * 请求失败的提示
	 * 
	 * @param nodata
	 *            服务器没有返回数据时(NO_DATA_BACK)显示的文字
	 */
	public void showLoadDataErr(ResponeStatus status, String nodata) {
		// NO_DATA_BACK with an empty nodata text shows no toast, and any status not listed falls
		// to default without a message.
		switch (status) {
		case NO_NETWORK_STAUS:
			showToast("网络连接异常...");
			break;
		case NO_DATA_BACK:
			if (!TextUtils.isEmpty(nodata)) {
				showToast(nodata);
			}
			break;
		case NO_DATA_DECORD_ERROR:
			showToast("解析数据数据失败...");
			break;
		case NO_SERVER_RESPONE:
			showToast("服务器未响应...");
			break;
		default:
			break;
		}
		// The dialog is closed for every status, so callers need not dismiss it themselves.
		dismissLoadingDialog();
	}

	// ------------------------- 页面跳转 -------------------------

	public void startActivity(Context formClass, Class<?> cls) {
		startActivity(formClass, cls, null);
	}

	/** 跳转并传递Bundle */
	public void startActivity(Context formClass, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(formClass, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Launched from formClass rather than from this activity, so any context can be passed.
		formClass.startActivity(intent);
	}

	public void startActivityForResult(Context formClass, Class<?> cls,
			int requsetCode) {
		startActivityForResult(formClass, cls, requsetCode, null);
	}

	public void startActivityForResult(Context formClass, Class<?> cls,
			int requsetCode, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(formClass, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Always started from this activity, so the result comes back here; formClass only sets
		// the target's package.
		startActivityForResult(intent, requsetCode);
	}

	/** 关闭全部页面 */
	public void clearAllActivity() {
		ActivityManager.getActivityManager().popAllActivity();
	}

	/** 在containerId中显示fragment */
	protected void instantiateFrament(int containerId, Fragment fgm) {
		try {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			// replace removes whatever fragment the container held; a failure, such as committing
			// after state is saved, is only printed.
			ft.replace(containerId, fgm);
			ft.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
