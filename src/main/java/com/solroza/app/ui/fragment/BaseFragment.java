/*
 * Base fragment that gives subclasses a fixed setup order. onCreate calls prepareCreate, where a
 * subclass sets its layout with setFragmentContentView; it then loads the preference helper and
 * the screen metrics. onCreateView inflates that layout into mView and then calls initView
 * followed by initData. The remaining methods are shared helpers: starting activities, swapping
 * child fragments, showing load-error toasts, and forwarding loading-dialog calls to the hosting
 * BaseActivity.
 */
package com.solroza.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solroza.app.application.AppContext;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.app.util.PreferenceUtil;

public abstract class BaseFragment extends Fragment implements
		View.OnClickListener {
	protected View mView;
	protected PreferenceUtil preUtil;

	/** 布局id */
	private int layoutId;

	/**
	 * Filled in onCreate with the metrics of the host activity's default display.
	 */
	protected DisplayMetrics mDisplayMetrics = new DisplayMetrics();

	public BaseFragment() {
		super();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// prepareCreate runs before onCreateView, so a layout id set here is ready for inflation.
		// preUtil is still null while it runs, because it is assigned on the next line.
		prepareCreate(savedInstanceState);
		preUtil = AppContext.getInstance().getPreUtils();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(mDisplayMetrics);
	}

	protected abstract void prepareCreate(Bundle savedInstanceState);

	public void setFragmentContentView(int layout) {
		layoutId = layout;
	}
	public TextView getTextView(int resId) {
		return (TextView) mView.findViewById(resId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// layoutId stays 0 unless setFragmentContentView was called first. With a null parent, the
		// container's layout params are not applied to the inflated root.
		mView = inflater.inflate(layoutId, null);
		// initView runs before initData so the views it looks up are available when data is bound.
		initView();
		initData(savedInstanceState);
		return mView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	protected abstract void initData(Bundle savedInstanceState);

	protected abstract void initView();

	/**
	 * Works only after onCreateView has set mView; an earlier call throws NullPointerException.
	 */
	public View findViewById(int id) {
		return mView.findViewById(id);
	}

	@Override
	public void onClick(View v) {
		
	}

	/**
	 * The activity is started through the given context, not through this fragment.
	 */
	public void startActivity(Context formClass, Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(formClass, cls);
		formClass.startActivity(intent);
	}

	/**
	 *
	 * @Description:实现页面的跳转传递信息功能
	 * 
	 */
	public void startActivity(Context formClass, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(formClass, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		formClass.startActivity(intent);
	}

	/**
	 *
	 * @Description:实现页面的跳转传递信息功能
	 * 
	 */
	public void startActivityForResult(Context formClass, Class<?> cls,
			int requsetCode, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(formClass, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// This calls the fragment's own startActivityForResult, so the result comes back to this
		// fragment. formClass is used only to build the intent.
		startActivityForResult(intent, requsetCode);
	}

	/**
	 *
	 * @Description:实现页面的跳转传递信息功能
	 * 
	 */
	public void startActivityForResult(Context formClass, Class<?> cls,
			int requsetCode) {
		startActivityForResult(formClass, cls, requsetCode, null);
	}
	
	/**
	 * Replaces whatever occupies containerId in the child fragment manager. Any exception is
	 * caught and printed, so a failed commit leaves the container unchanged.
	 */
	protected void instantiateFrament(int containerId, Fragment fgm) {
		try {
			FragmentTransaction ft = getChildFragmentManager()
					.beginTransaction();
			ft.replace(containerId, fgm);
			ft.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @Description: 移除fragment
	 * 
	 * 
	 */
	public void removeFragment(Fragment fgm) {
		getChildFragmentManager().beginTransaction().remove(fgm).commit();

	}

	public void showToast(String toast) {
		AppContext.showToast(toast);
	}
	/**
	 * Three failure statuses map to toasts; any other status shows nothing. In every case the
	 * loading dialog is dismissed afterwards. The status must not be null, because a switch on a
	 * null enum throws.
	 */
	public void showLoadDataErr(ResponeStatus status,String nodata) {
		switch (status) {
		case NO_NETWORK_STAUS:
			AppContext.showToast("网络连接异常...");
			break;
		case NO_DATA_DECORD_ERROR:
			AppContext.showToast("解析数据数据失败...");
			break;
		case NO_SERVER_RESPONE:
			AppContext.showToast("服务器未响应...");
			break;
		default:
			break;
		}
		dismissLoadingDialog();
	}
	public void showLoadDataErr(ResponeStatus status) {
		switch (status) {
		case NO_NETWORK_STAUS:
			AppContext.showToast("网络连接异常...");
			break;
		case NO_DATA_DECORD_ERROR:
			AppContext.showToast("解析数据数据失败...");
			break;
		case NO_SERVER_RESPONE:
			AppContext.showToast("服务器未响应...");
			break;
		default:
			break;
		}
		dismissLoadingDialog();
	}
	/**
	 * The cast fails if the host is not a BaseActivity, and getActivity() is null once the
	 * fragment is detached. Either exception is caught and printed, so the call then does nothing.
	 */
	public void showLoadingDialog() {
		try {
			BaseActivity ba = (BaseActivity) getActivity();
			ba.showLoadingDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showLoadingDialog(boolean isCancel) {
		try {
			BaseActivity ba = (BaseActivity) getActivity();
			ba.showLoadingDialog(isCancel);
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
