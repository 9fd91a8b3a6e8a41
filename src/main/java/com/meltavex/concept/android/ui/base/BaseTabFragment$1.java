/*
 * Runnable that BaseTabFragment.selectTab posts to the activity handler to perform one tab switch.
 * It records the previous and new tab indices on the owner, starts that tab's fragment class in
 * the stack layout container, makes the owner the parent of the manager's top fragment, and then
 * calls onTabChanged.
 */
package com.meltavex.concept.android.ui.base;

import android.os.Bundle;

class BaseTabFragment$1
  implements Runnable
{
  private BaseTabFragment owner;

  private boolean animate;
  
  private int tabIndex;

  BaseTabFragment$1(BaseTabFragment fragment, int index, boolean animate)
  {
    this.owner = fragment;
    this.tabIndex = index;
    this.animate = animate;
  }

  @Override
  public void run()
  {
    // previousTab must be written before currentTab changes. mapAnimationType compares the two
    // indices while the fragment is being started just below.
    this.owner.previousTab = this.owner.currentTab;
    this.owner.currentTab = this.tabIndex;
    BaseTabFragment$TabFragmentInfo info = (BaseTabFragment$TabFragmentInfo)this.owner.tabInfos.get(this.tabIndex);
    Bundle args = info.args;
    if (args == null)
      args = new Bundle();
    // Makes the tab's fragment hide its own title bar. When the tab was added with args, that
    // stored Bundle in tabInfos is changed in place rather than copied.
    args.putBoolean("args_bool_show_titlebar", false);
    this.owner.fragmentHelper.startFragmentInContainer(info.fragmentClass, args, info.analyticsMap, BaseTabFragment.containerId2);
    this.owner.fragmentManager2.getTopFragment().setParentFragment(this.owner);
    this.owner.onTabChanged(this.owner.currentTab, this.animate);
  }
}
