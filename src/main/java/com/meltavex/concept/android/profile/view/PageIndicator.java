package com.meltavex.concept.android.profile.view;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * A page indicator that is bound to a ViewPager and receives its page change events.
 */
public interface PageIndicator extends OnPageChangeListener {
  /**
   * Bind the indicator to a ViewPager.
   */
  void setViewPager(ViewPager view);

  /**
   * Bind the indicator to a ViewPager, starting at the given position.
   */
  void setViewPager(ViewPager view, int initialPosition);

  /**
   * Set the current page.
   */
  void setCurrentItem(int item);

  /**
   * Set a page change listener.
   */
  void setOnPageChangeListener(OnPageChangeListener listener);

  /**
   * No contract is given here; each implementing indicator defines what clear resets.
   */
  void clear();
}
