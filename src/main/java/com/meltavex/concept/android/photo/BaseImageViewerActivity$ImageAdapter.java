/*
 * Supplies the gallery with one zoomable page per image URL. It asks the activity for a load
 * request per position and binds the result through a ReloadBitmap. getView builds a fresh view
 * and starts a load on every call, ignoring the recycled view. The deprecated getOrCreateView
 * instead caches views by URL in viewCache, which the activity empties in onDestroy, and uses a
 * bitmap the loader already holds without starting a new load.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.android.img.ImageLoader;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meltavex.concept.android.img.ImageLoader.Request;

import java.util.HashMap;

class BaseImageViewerActivity$ImageAdapter extends BaseAdapter {
    final HashMap viewCache = new HashMap();
    final BaseImageViewerActivity activity;

    BaseImageViewerActivity$ImageAdapter(final BaseImageViewerActivity activity) {
        this.activity = activity;
    }

    @Deprecated
    private View getOrCreateView(final int position) {
        View view = null;
        final Object url = activity.imageUrls.get(position);
        // Positions with the same URL share one cached view, bound to whichever of those positions
        // was created first.
        if (viewCache.containsKey(url)) {
            view = (View) viewCache.get(url);
        } else {
            view = new MultiTouchView(activity);
            final BaseImageViewerActivity$ImageAdapter$2ReloadBitmap reloadBitmap = new BaseImageViewerActivity$ImageAdapter$2ReloadBitmap(this, (MultiTouchView) view, position);
            ((MultiTouchView) view).prepare();
            final ImageLoader.Request imageLoader$Request = activity.createRequest(position);
            final Bitmap cached = activity.imageLoader.fetchBitmap(imageLoader$Request);
            if (cached != null) {
            	reloadBitmap.applyBitmap(cached);
            } else {
                activity.imageLoader.load(imageLoader$Request, new BaseImageViewerActivity$ImageAdapter$2(this, reloadBitmap));
            }
            viewCache.put(url, view);
        }
        return view;
    }

    public final void clearCache() {
        viewCache.clear();
    }

    @Override
    public int getCount() {
        return this.activity.imageUrls.size();
    }

    @Override
    public Object getItem(final int n) {
        // Returns null for every position, so pages are identified only by their position through
        // getItemId.
        return null;
    }

    @Override
    public long getItemId(final int n) {
        return n;
    }

    @Override
    public View getView(final int position, final View view, final ViewGroup viewGroup) {
        final MultiTouchView multiTouchView = new MultiTouchView(activity);
        final BaseImageViewerActivity$ImageAdapter$1ReloadBitmap reloadBitmap = new BaseImageViewerActivity$ImageAdapter$1ReloadBitmap(this, multiTouchView,
                position);
        multiTouchView.prepare();
        final ImageLoader.Request request = activity.createRequest(position);
        // Type 4 is what FileRequest reports. Requests of type 3 or 4 are passed to cancelRequest
        // just before the same request is loaded.
        if (request.getType() == 3 || request.getType() == 4) {
            this.activity.imageLoader.cancelRequest(request);
        }
        this.activity.imageLoader.load(request, new BaseImageViewerActivity$ImageAdapter$1(this, reloadBitmap));
        return (View) multiTouchView;
    }
}
