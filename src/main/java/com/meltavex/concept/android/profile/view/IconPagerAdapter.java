package com.meltavex.concept.android.profile.view;

/**
 * Supplies the page count and current position that an icon page indicator needs.
 */
public interface IconPagerAdapter {
  int getCount();
  int getCurrentPosition();
}
