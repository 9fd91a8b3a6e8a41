/*
 * A PagerAdapter over a fixed list of prebuilt page views: each position maps to the view at the
 * same index, which is added to the container when paged in and removed when paged out, and that
 * view itself serves as the page key.
 */
package com.meltavex.concept.android.ui.emotion.common;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class EmotionPageAdapter extends PagerAdapter {
  private List views;

  public EmotionPageAdapter(List views) {
    this.views = views;
  }

  @Override
  public final int getItemPosition(Object o) {
    return super.getItemPosition(o);
  }

  @Override
  public final Object instantiateItem(ViewGroup container, int position) {
    // List elements must be View instances; the same object is returned as the key that
    // isViewFromObject matches by identity.
    container.addView((View) views.get(position));
    return views.get(position);
  }


  @Override
  public final void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) views.get(position));
  }

  @Override
  public final boolean isViewFromObject(View v, Object obj) {
    return v == obj;
  }

  @Override
  public final int getCount() {
    // The list is held by reference, so later changes to it need notifyDataSetChanged.
    return views.size();
  }

}
