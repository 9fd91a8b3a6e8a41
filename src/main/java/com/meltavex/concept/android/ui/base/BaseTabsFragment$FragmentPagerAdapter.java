/*
 * PagerAdapter over BaseTabsFragment.fragments, where each page object is the fragment itself.
 * When a page is instantiated, the fragment is pushed into the pager container through the
 * activity, and views are matched to pages by comparing with the fragment's view. The page count
 * is the owner's tabCount, which tab building sets to the number of tabs and buildState sets to 0.
 */
package com.meltavex.concept.android.ui.base;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.concept.android.ui.base.fragment.BaseFragment;

public class BaseTabsFragment$FragmentPagerAdapter extends PagerAdapter
{
  private BaseTabsFragment owner;

  public BaseTabsFragment$FragmentPagerAdapter(BaseTabsFragment fragment)
  {
	this.owner = fragment;
  }

  @Override
  public final Object instantiateItem(ViewGroup container, int position)
  {
    BaseFragment fragment = this.owner.fragments[position];
    // The position is passed as a string ("0", "1", …), and the pager's own id is given as the
    // target container.
    this.owner.getActivity().pushFragmentForResult(Integer.toString(position), fragment, null, container.getId());
    return fragment;
  }

  @Override
  public final void destroyItem(ViewGroup container, int position, Object object)
  {
    // Takes the page's view out of the pager; the fragment itself stays in fragments.
    container.removeView(((BaseFragment)object).getView());
  }

  @Override
  public final boolean isViewFromObject(View view, Object object)
  {
    // A view belongs to a page only if it is that exact fragment's view (reference equality).
    return ((BaseFragment)object).getView() == view;
  }

  @Override
  public final int getCount()
  {
    return this.owner.tabCount;
  }

}
