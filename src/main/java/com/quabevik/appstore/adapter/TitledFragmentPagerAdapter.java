/*
 * Feeds a ViewPager from a fixed list of fragments through FragmentStatePagerAdapter, with page
 * titles read from a parallel list by the same index. The page count follows the fragment list, so
 * the title list needs at least as many entries as there are fragments.
 */
package com.quabevik.appstore.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class TitledFragmentPagerAdapter extends FragmentStatePagerAdapter {

	private List<Fragment> fragments;
	private List<String> titles;

	public TitledFragmentPagerAdapter(FragmentManager fm,
			List<Fragment> fragments, List<String> titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}
	/**
	 * Replaces the title list but does not notify the pager, so shown titles change only when the
	 * pager asks for them again.
	 */
	public void setTitles(List<String> titles) {
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

}
