/*
 * Shows a fixed list of ImageViews as a looping banner. The pager sees Integer.MAX_VALUE pages,
 * and each position maps to a list entry by modulo. Because the same ImageView object serves many
 * positions, its tag records which position currently holds it.
 */
package com.solroza.app.ui.adapter.home;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 首页广告图片的适配器，可无限向后滑动：第position页显示 position % size 张图片
 */
public class ImageAdAdapter extends PagerAdapter {

	private List<ImageView> mList;

	public ImageAdAdapter(List<ImageView> list) {
		this.mList = list;
	}

	@Override
	public int getCount() {
		// An empty or null list gives zero pages, so instantiateItem never takes a modulo by zero.
		return mList == null || mList.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With 3 images, position 7 maps to index 7 % 3 = 1.
		ImageView view = mList.get(position % mList.size());
		// A view can only have one parent, so it is detached from the page that held it before
		// being added again.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		// Marks the owning position, which destroyItem compares against.
		view.setTag(position);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 图片较少时，这张图片可能已被新的页面重新使用，此时不能移除
		if (Integer.valueOf(position).equals(((View) object).getTag())) {
			container.removeView((View) object);
		}
	}
}
