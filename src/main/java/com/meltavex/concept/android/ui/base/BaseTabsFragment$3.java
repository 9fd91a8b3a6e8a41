/*
 * View-pager page-change listener. When a page is selected, it updates the tabs bar to match,
 * records currentPosition, calls the static loadData hook and notifies that page fragment's
 * OnShowListener. The scroll callbacks do nothing.
 */
package com.meltavex.concept.android.ui.base;

import android.support.v4.view.ViewPager;

import com.meltavex.concept.android.ui.base.fragment.BaseFragment$OnShowListener;

class BaseTabsFragment$3
  implements ViewPager.OnPageChangeListener
{
  private BaseTabsFragment owner;

  BaseTabsFragment$3(BaseTabsFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final void onPageScrollStateChanged(int state)
  {
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  @Override
  public final void onPageSelected(int position)
  {
	  // Skips the tabs bar when it already shows this position. A selection that came from the bar
	  // through BaseTabsFragment$1 is therefore not sent back to it.
	  if ((position >= 0) && (position < this.owner.pagerAdapter.getCount()) && (position != this.owner.tabsBar.getSelectedTab()))
		this.owner.tabsBar.selectTab(position, false);
	  this.owner.currentPosition = position;
	  BaseTabsFragment tabsFragment = this.owner;
	  int selectedPosition = this.owner.currentPosition;
	  BaseTabsFragment.loadData();
	  // Reads fragments directly, so the array must still be present. removeAdapterTask sets it to
	  // null.
	  BaseFragment$OnShowListener listener = this.owner.fragments[position].getOnShowListener();
	  if (listener != null)
		listener.onShow();
  }
}
