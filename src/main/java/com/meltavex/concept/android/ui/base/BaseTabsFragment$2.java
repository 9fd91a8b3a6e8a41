/*
 * TimerTask that selectDefaultTab schedules 500 ms ahead. It calls the OnShowListener of the
 * fragment at selectedTab, if there is one, on the Timer's own thread rather than the UI thread.
 */
package com.meltavex.concept.android.ui.base;

import com.meltavex.concept.android.ui.base.fragment.BaseFragment$OnShowListener;

import java.util.TimerTask;

class BaseTabsFragment$2 extends TimerTask
{
  private BaseTabsFragment owner;

  BaseTabsFragment$2(BaseTabsFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public void run()
  {
    BaseFragment$OnShowListener listener = this.owner.fragments[this.owner.selectedTab].getOnShowListener();
    if (listener != null)
      listener.onShow();
  }
}
