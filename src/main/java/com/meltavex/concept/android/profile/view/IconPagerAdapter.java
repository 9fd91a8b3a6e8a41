package com.meltavex.concept.android.profile.view;

/**
 * Supplies the page count, current position and page icon that an icon page indicator needs.
 */
public interface IconPagerAdapter {
  int getCount();
  int getCurrentPosition();
  int getIconResId();
}
