/*
 * Feeds a pager from a fixed list of fragments: position indexes straight into the list, and the
 * page count is the list's size.
 */
package com.zalmetia.stadium.control.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class UserCardFragmentAdapter extends FragmentPagerAdapter{

	FragmentManager fragmentManager;
	
	private List<Fragment> fragments;

	public UserCardFragmentAdapter(FragmentManager fm,List<Fragment> fragments) {
		super(fm);
		this.fragmentManager = fm;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the same fragment instance for a position each time; a position outside the list
		// makes List.get throw.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
	
}
