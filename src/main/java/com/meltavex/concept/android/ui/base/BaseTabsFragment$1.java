/*
 * Handler that BaseTabsFragment gives to its tabs bar. A message's what field is a tab position,
 * which is stored as currentPosition and, when inside the adapter's count, shown in the view
 * pager. Messages are ignored while tabsEnabled is false.
 */
package com.meltavex.concept.android.ui.base;

import android.os.Handler;
import android.os.Message;

class BaseTabsFragment$1 extends Handler
{
  private BaseTabsFragment owner;

  BaseTabsFragment$1(BaseTabsFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public void handleMessage(Message msg)
  {
    if (this.owner.tabsEnabled){
    	int position = msg.what;
        // The position is recorded before the range check, so an out-of-range value still becomes
        // currentPosition.
        this.owner.currentPosition = position;
        if ((position < this.owner.pagerAdapter.getCount()) && (position >= 0))
        {
          this.owner.viewPager.setCurrentItem(position);
        }
    }
  }
}
