/*
 * List view that asks a listener for more data when the user brings its last row into view, with a
 * footer that shows the loading state. Two flags drive it, hasMore and isLoading. loadMore sets
 * isLoading and calls the listener only when more data exists, no load is running and a listener
 * is set. The caller must end each load with loadMoreComplete or setNoMore, which clear the flag
 * and refresh the footer text.
 */
package com.neusoft.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 上拉加载更多的ListView：滑动到最后一项时回调 {@link OnLoadMoreListener#onLoadMore()}
 */
public class PullToLoadMoreListView extends ListView implements
		AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener mListener;
	private LinearLayout mFooter;
	private ProgressBar mProgress;
	private TextView mTxtFooter;
	private boolean hasMore = true;
	private boolean isLoading = false;
	private int mScrollState = SCROLL_STATE_IDLE;

	public PullToLoadMoreListView(Context context) {
		super(context);
		init(context);
	}

	public PullToLoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToLoadMoreListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Every constructor runs this, so the footer is added, as a non-selectable row, before any
	 * adapter is set.
	 */
	private void init(Context context) {
		int padding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
						.getDisplayMetrics());
		mFooter = new LinearLayout(context);
		mFooter.setOrientation(LinearLayout.HORIZONTAL);
		mFooter.setGravity(Gravity.CENTER);
		mFooter.setPadding(padding, padding, padding, padding);
		mProgress = new ProgressBar(context, null,
				android.R.attr.progressBarStyleSmall);
		mTxtFooter = new TextView(context);
		mTxtFooter.setPadding(padding, 0, 0, 0);
		mFooter.addView(mProgress);
		mFooter.addView(mTxtFooter);
		addFooterView(mFooter, null, false);
		// Registers this view as its own scroll listener; both load triggers depend on these
		// callbacks.
		super.setOnScrollListener(this);
		updateFooter();
	}

	public void setOnLoadMoreListener(OnLoadMoreListener l) {
		this.mListener = l;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
		updateFooter();
	}

	/** 本次加载结束 */
	public void loadMoreComplete() {
		isLoading = false;
		updateFooter();
	}

	/** 没有更多数据 */
	public void setNoMore() {
		hasMore = false;
		isLoading = false;
		updateFooter();
	}

	private void updateFooter() {
		if (hasMore) {
			mProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
			mTxtFooter.setText(isLoading ? "正在加载..." : "上拉加载更多");
		} else {
			mProgress.setVisibility(View.GONE);
			mTxtFooter.setText("没有更多了");
		}
	}

	private void loadMore() {
		if (!hasMore || isLoading || mListener == null) {
			return;
		}
		isLoading = true;
		updateFooter();
		mListener.onLoadMore();
	}

	private boolean isLastVisible() {
		int count = getCount();
		// Requires at least one adapter row besides headers and footers, and the last position,
		// which is the footer, must be on screen: with no header views, 10 rows plus the footer
		// give a count of 11, so position 10 must be visible.
		return count > getHeaderViewsCount() + getFooterViewsCount()
				&& getLastVisiblePosition() >= count - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
		// Catches the list coming to rest with the footer already in view.
		if (scrollState == SCROLL_STATE_IDLE && isLastVisible()) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 只在用户滑动时触发，避免数据刷新时连续加载
		if (mScrollState != SCROLL_STATE_IDLE
				&& firstVisibleItem + visibleItemCount >= totalItemCount
				&& isLastVisible()) {
			loadMore();
		}
	}
}
