/*
 * Pager adapter over a list of fragments kept in insertion order: addFragment appends any number
 * and notifies the pager, and each page index returns the fragment at that list index.
 */
package com.neusoft.app.ui.widget.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager中显示Fragment的适配器
 */
public class FragmentViewPageAdapter extends FragmentPagerAdapter {

	private List<Fragment> mFragments = new ArrayList<Fragment>();

	public FragmentViewPageAdapter(FragmentManager fm) {
		super(fm);
	}

	public void addFragment(Fragment... fragments) {
		for (Fragment f : fragments) {
			mFragments.add(f);
		}
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
