package com.privaria.zuimei.activity.addressBook;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** Pages through the address book's fragments. */
public class AddressBFragmentPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	/** Told by a page when its data changed, with the number of the page to refresh. */
	public interface FragmentListener {
		void onFragmentClickListener(int position);
	}

	public AddressBFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
