/*
 * List view that groups rows by the header id from a StickyListAdapter, showing a header above the
 * first row of each group and pinning the current group's header to the top. setAdapter wraps such
 * an adapter in SectionAdapter, whose rows are SectionItem containers holding an optional header
 * above the inner row; any other adapter is passed through unwrapped. After the children draw,
 * dispatchDraw paints the pinned header over them and slides it up as the next group's row
 * approaches. Positions in these checks are inner adapter positions, with list header views
 * subtracted.
 */
package com.neusoft.app.ui.listview.stickylist;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组ListView：每组第一项上方显示分组头部，当前分组的头部固定在列表顶部。
 * 适配器需实现 {@link StickyListAdapter}。
 */
public class StickyListView extends ListView {

	/**
	 * Set only when the current adapter implements StickyListAdapter; null turns off pinning.
	 */
	private StickyListAdapter mStickyAdapter;
	private SectionAdapter mSectionAdapter;
	/** 固定在顶部的头部视图 */
	private View mPinnedHeader;

	public StickyListView(Context context) {
		super(context);
	}

	public StickyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregistering the old wrapper stops it from forwarding changes of an adapter that is no
		// longer shown.
		if (mSectionAdapter != null) {
			mSectionAdapter.release();
			mSectionAdapter = null;
		}
		// Cleared so that a header view from the previous adapter is never passed back as a
		// convertView.
		mPinnedHeader = null;
		if (adapter instanceof StickyListAdapter) {
			mStickyAdapter = (StickyListAdapter) adapter;
			mSectionAdapter = new SectionAdapter(adapter);
			super.setAdapter(mSectionAdapter);
		} else {
			mStickyAdapter = null;
			super.setAdapter(adapter);
		}
	}

	/**
	 * A row starts a group when it is the first row or its header id differs from the row before,
	 * so equal ids group only adjacent rows.
	 */
	private boolean isSectionStart(int position) {
		return position == 0
				|| mStickyAdapter.getHeaderId(position) != mStickyAdapter
						.getHeaderId(position - 1);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mStickyAdapter == null || mSectionAdapter == null
				|| getChildCount() == 0) {
			return;
		}
		int count = mSectionAdapter.getCount();
		// A negative result means a list header view is at the top, and nothing is pinned.
		int position = getFirstVisiblePosition() - getHeaderViewsCount();
		if (position < 0 || position >= count) {
			return;
		}
		View first = getChildAt(0);
		if (isSectionStart(position) && first.getTop() >= 0) {
			// 分组头部本身已完整显示
			return;
		}
		// Passing the previous pinned view as convertView lets the adapter rebind it instead of
		// creating a new view on every frame.
		mPinnedHeader = mStickyAdapter.getHeaderView(position, mPinnedHeader,
				this);
		if (mPinnedHeader == null) {
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Width is forced to the list's inner width; height is left to the header's own content.
		mPinnedHeader.measure(
				MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int headerHeight = mPinnedHeader.getMeasuredHeight();
		mPinnedHeader.layout(0, 0, width, headerHeight);
		// 下一分组到达顶部时把当前头部推上去
		int offset = 0;
		if (position + 1 < count && getChildCount() > 1
				&& isSectionStart(position + 1)) {
			int nextTop = getChildAt(1).getTop();
			// Child 1 holds the row at position + 1; when it is closer to the top than the header
			// is tall, the offset goes negative: with a 40 px header and that row at 25 px, the
			// header is drawn 15 px higher, so its bottom meets the row.
			if (nextTop < headerHeight) {
				offset = nextTop - headerHeight;
			}
		}
		// Save and restore keep the translation from affecting later drawing on this canvas.
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
		mPinnedHeader.draw(canvas);
		canvas.restore();
	}

	/** 包装后的条目：分组头部 + 原条目 */
	private static class SectionItem extends LinearLayout {
		View header;
		View item;

		SectionItem(Context context) {
			super(context);
			setOrientation(LinearLayout.VERTICAL);
		}

		/**
		 * The header goes in at index 0 so it always sits above the item; passing the view already
		 * held does nothing.
		 */
		void setHeader(View h) {
			if (h != header) {
				if (header != null) {
					removeView(header);
				}
				header = h;
				addView(header, 0);
			}
		}

		void setItem(View v) {
			if (v != item) {
				if (item != null) {
					removeView(item);
				}
				item = v;
				if (item != null) {
					addView(item);
				}
			}
		}
	}

	private class SectionAdapter extends BaseAdapter {
		private ListAdapter mInner;
		/**
		 * Forwards the inner adapter's change notifications so the list refreshes when the wrapped
		 * data changes.
		 */
		private DataSetObserver mObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		SectionAdapter(ListAdapter inner) {
			mInner = inner;
			mInner.registerDataSetObserver(mObserver);
		}

		void release() {
			mInner.unregisterDataSetObserver(mObserver);
		}

		@Override
		public int getCount() {
			return mInner.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mInner.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mInner.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mInner.hasStableIds();
		}

		@Override
		public int getViewTypeCount() {
			return mInner.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return mInner.getItemViewType(position);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mInner.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mInner.isEnabled(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SectionItem sv = convertView instanceof SectionItem ? (SectionItem) convertView
					: new SectionItem(getContext());
			// A recycled container may still carry a header from another group, so rows that do
			// not start a group hide it with GONE, which takes no space, and rows that do start
			// one set it VISIBLE again.
			if (isSectionStart(position)) {
				View h = mStickyAdapter.getHeaderView(position, sv.header, sv);
				if (h != null) {
					sv.setHeader(h);
					h.setVisibility(View.VISIBLE);
				}
			} else if (sv.header != null) {
				sv.header.setVisibility(View.GONE);
			}
			sv.setItem(mInner.getView(position, sv.item, sv));
			return sv;
		}
	}
}
