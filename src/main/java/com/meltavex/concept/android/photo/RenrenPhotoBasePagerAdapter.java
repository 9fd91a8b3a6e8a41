/*
 * Declares the PagerAdapter methods a photo pager must supply and adds getCurrentPhotoView, which
 * gives callers the zoomable view of the page currently shown.
 */
package com.meltavex.concept.android.photo;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter that also exposes the photo view of the current page.
 */
public abstract class RenrenPhotoBasePagerAdapter extends PagerAdapter {

    @Override
    public abstract Object instantiateItem(ViewGroup container, int position);

    @Override
    public abstract boolean isViewFromObject(View view, Object item);

    @Override
    public abstract void setPrimaryItem(ViewGroup container, int position, Object item);

    @Override
    public abstract int getCount();

    public abstract RenrenPhotoBaseView getCurrentPhotoView();
    
    
}
