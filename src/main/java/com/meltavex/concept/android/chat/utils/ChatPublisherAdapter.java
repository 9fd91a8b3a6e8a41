/*
 * ViewPager adapter over a list of page views. Each page object is the view itself, so
 * isViewFromObject compares identity, and instantiateItem and destroyItem add and remove the list
 * entry at that index. The list is kept by reference, so its current size is the page count.
 */
package com.meltavex.concept.android.chat.utils;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public  class ChatPublisherAdapter extends PagerAdapter
{
    private List pages;

    public ChatPublisherAdapter(List list)
    {
        this.pages = list;
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int index)
    {
        View tmp = (View)pages.get(index);
        // A view that still has a parent is detached first, because adding a view that has a
        // parent to another ViewGroup throws.
        if (null != tmp.getParent() && tmp.getParent() instanceof ViewGroup)
        {
            ((ViewGroup)tmp.getParent()).removeView(
                    (View)pages.get(index));
        }
        viewGroup.addView((View)pages.get(index));
        // The view itself is the key object that the pager later passes to isViewFromObject and
        // destroyItem.
        return pages.get(index);
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int index, Object obj)
    {
        viewGroup.removeView((View)pages.get(index));
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj)
    {
        return view == obj;
    }

    @Override
    public final int getCount()
    {
        return pages.size();
    }
}
