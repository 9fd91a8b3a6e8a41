/*
 * Feeds a ViewPager with full-screen photo pages built from two index-aligned URL lists,
 * thumbnails and full links, which setPhotos fills. Each page is inflated in getView and bound by
 * bindHolder, which starts the page's own load in loadItem and then preloads the neighbouring
 * pages unless the network is 2G. loadItem registers its listener in listenerMap under the
 * resolved URL, and a preload of that same URL forwards its progress and completion to it, so a
 * download already running in the background updates the visible page. destroyItem and the
 * listener's completion or failure remove that entry, and loadedPositions records which pages
 * finished.
 */
package com.meltavex.concept.android.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.recycling.BaseImageLoadingListener;
import com.meltavex.concept.android.img.recycling.FailReason;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.img.recycling.RecyclingBitmapDrawable;
import com.meltavex.concept.android.img.recycling.RecyclingImageLoader;
import com.meltavex.concept.android.img.recycling.RecyclingImageView;
import com.meltavex.concept.android.img.recycling.RecyclingUtils;
import com.meltavex.concept.android.network.talk.db.orm.util.Log;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.AnimationManager;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.view.RoteProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RenrenPhotoAdapter extends RenrenPhotoBasePagerAdapter {
  private static String TAG = "PhotoNewAdapter";

    /**
     * Screen-area limits for getImageQuality: a screenArea of 307200 is not below 153600 but is
     * below 384000, so it gets quality 6.
     */
    private static int smallPixelThreshold = 240 * 640;
    private static int mediumPixelThreshold = 600 * 640;

    private static int placeholderResId = R.drawable.photoviewer_loading_bg;

    /**
     * These match getMediaType's results: 1 for a ".gif" suffix, -1 for no dot, and 0 for any
     * other suffix.
     */
    private static int GIF_TYPE = 1;
    private static int NOT_IMAGE_TYPE = -1;
    private LayoutInflater inflater = null;
    private View primaryView;
    private HashMap itemCache;
    Context context;
    private static int lastIndex = 0;
    List photoUrls;
    private List thumbUrls;
    /**
     * Maps a resolved URL to the listener of the page showing it, so preloadPhoto can forward
     * events for that URL; a second page with the same URL replaces the entry.
     */
    HashMap listenerMap = new HashMap();
    /**
     * Positions whose image finished loading; getView and destroyItem remove a position so a
     * rebuilt page starts out as not loaded.
     */
    Set loadedPositions = new HashSet();
    /**
     * The page at pendingPosition may show primaryBitmap the first time its load is cancelled;
     * primaryPending then turns false, so later cancels no longer use the bitmap.
     */
    int pendingPosition;
    Bitmap primaryBitmap = null;
    boolean primaryPending = true;

    // 空实现的图片加载回调
    private ImageLoader.Response response = new ImageLoader.UiResponse() {
        @Override
        public void onFailure() {
        }

        @Override
        public void showBitmap(Bitmap bitmap) {
        }
    };

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.d("view_pager", "instantiateItem,position =" + position);
        return getView(container, position);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        Log.d("view_pager", "startUpdate");
        super.startUpdate(container);
    }

    /**
     * Besides removing the view, this forgets the page's loaded state and drops its listener, so
     * preloads of that URL stop driving a page that has left the pager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Log.d("view_pager", "destroyItem,position =" + position);
        ((ViewPager) container).removeView((View) object);
        loadedPositions.remove(position);
        String url = resolveUrl(position);
        this.listenerMap.remove(url);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        Log.d("view_pager", "finishUpdate");
        super.finishUpdate(container);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Log.d("view_pager", "setPrimaryItem position = " + position);
        // currentPosition and primaryView feed getCurrentPhotoView, getPhotoFile, isPositionLoaded
        // and getCurrentType.
        primaryView = (View) object;
        currentPosition = position;
    }

    /**
     * The URL lists are not created here; a setPhotos call with type -1 must come before getCount
     * or any page binding.
     */
    public RenrenPhotoAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itemCache = new HashMap();
        this.handler = new Handler();
    }

    @Override
    public boolean isViewFromObject(View view, Object arg1) {
        Log.d("view_pager", "isViewFromObject");
        return view == (View) arg1;
    }

    @Override
    public int getCount() {
        return this.photoUrls.size();
    }

    /**
     * Type 1 appends, 0 prepends and -1 replaces both lists; since the lists start null, calling
     * with 1 or 0 first makes addAll throw NullPointerException.
     */
    public void setPhotos(List thumbUrls, List links, int type) {
        switch (type) {
            case 1:
                this.thumbUrls.addAll(thumbUrls);
                this.photoUrls.addAll(links);
                break;
            case 0:
                this.thumbUrls.addAll(0, thumbUrls);
                this.photoUrls.addAll(0, links);
                break;
            case -1:
                // Copies the caller's lists into synchronized wrappers, so later appends and
                // prepends leave the caller's lists untouched.
                this.thumbUrls = Collections.synchronizedList(new ArrayList(thumbUrls));
                this.photoUrls = Collections.synchronizedList(new ArrayList(links));
                break;
        }

        // The pager then asks getCount again and rebuilds pages for the new list size.
        notifyDataSetChanged();
    }

    private void setPhotosWithBitmap(List thumbUrls, List links, int type, String url, Bitmap bitmap) {
        primaryBitmap = bitmap;
        setPhotos(thumbUrls, links, type);
    }

    /**
     * Always replaces both lists, as setPhotos with -1 does, and stores the bitmap that loadItem's
     * cancel callback may show for pendingPosition.
     */
    public void setPhotosWithPrimary(List thumbUrls, List links, int type, String url, Bitmap bitmap, int pendingPosition) {
        this.pendingPosition = pendingPosition;
        this.primaryBitmap = bitmap;
        setPhotos(thumbUrls, links, -1);
    }

    /**
     * Smaller screens get a lower quality number, which resolveUrl passes to
     * ServiceProvider.getSizedImageUrl.
     */
    private static int getImageQuality() {
        if (Variables.screenArea < smallPixelThreshold) {
            return 5;
        } else if (Variables.screenArea < mediumPixelThreshold) {
            return 6;
        }
        return 7;
    }

    private View getView(ViewGroup container, int position) {
        lastType = NOT_IMAGE_TYPE;
        // A freshly built page has no image yet, so any earlier loaded mark for this position is
        // dropped.
        this.loadedPositions.remove(position);
        final ViewHolder holder = new ViewHolder();
        FrameLayout layout;

        layout = (FrameLayout) View.inflate(context, R.layout.photoviewer_slide_item_layout, null);

        holder.photoView = (RenrenPhotoView) layout.findViewById(R.id.wb_photoview);
        holder.imageView = (ImageView) layout.findViewById(R.id.gif_icon);
        holder.loadingView = layout.findViewById(R.id.progressLayout);
        holder.progressBar = (RoteProgressBar) layout.findViewById(R.id.progress_bar);

        // The minimum size is the full screen in the current orientation, long side as height in
        // portrait and as width in landscape.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            holder.photoView.setMinimumWidth(Variables.screenShortSide);
            holder.photoView.setMinimumHeight(Variables.screenLongSide);

        } else {
            holder.photoView.setMinimumWidth(Variables.screenLongSide);
            holder.photoView.setMinimumHeight(Variables.screenShortSide);
        }
        // The spinner starts hidden; loadItem's cancel callback shows it and the complete and
        // failed callbacks hide it.
        holder.loadingView.setVisibility(View.GONE);

        ((ViewPager) container).addView(layout);
        bindHolder(position, holder);
        // The hosting activity receives the page's long-click, tap, show-or-hide-info and
        // double-tap events.
        if (this.context instanceof RenrenPhotoActivity) {
            ((RenrenPhotoActivity) this.context).onLoadFailed();
            holder.photoView.setOnLongClickListener((RenrenPhotoActivity) this.context);
            holder.photoView.setOnViewTapListener((RenrenPhotoActivity) this.context);
            holder.photoView.setIShowOrHideInfoListener((RenrenPhotoActivity) this.context);
            holder.photoView.setOnDoubleTapListener((RenrenPhotoActivity) this.context);
        }
        return layout;

    }

    private void bindHolder(final int position, final ViewHolder holder) {
        // Either list missing or empty shows an error toast, finishes the hosting activity and
        // leaves the page blank.
        if (thumbUrls == null || photoUrls == null || photoUrls.size() == 0 || thumbUrls.size() == 0) {
            Methods.showToast(context.getResources().getString(R.string.photoviewer_apk_error), false);
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
            return;
        }
        String thumbUrl = (String) thumbUrls.get(position);
        String url = (String) photoUrls.get(position);
        // isImageUrl needs both strings non-empty and a dot after the first character, so "a.jpg"
        // passes while "photo" and ".jpg" fail; a failing page only hides the GIF icon and
        // transition image.
        if (!RenrenPhotoAdapter.isImageUrl(thumbUrl, url)) {
            Methods.showToast(context.getResources().getString(R.string.photoviewer_image_error), false);
            holder.imageView.setVisibility(View.GONE);
            if (this.context instanceof RenrenPhotoActivity) {
                ((RenrenPhotoActivity) this.context).hideTransitionImage(-1);
            }
            preloadNeighbors(position);
            return;
        }
        // The GIF icon shows only when the full link ends in ".gif", in any letter case.
        lastType = getMediaType((String) photoUrls.get(position));
            /* 表明是gif类型 */
        if (lastType == GIF_TYPE) {
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }

        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The type is read again from the list at click time, and only a GIF link opens
                // GifViewerActivity with the full link as "gifUrl".
                if (GIF_TYPE == getMediaType((String) photoUrls.get(position))) {
                    Intent intent = new Intent(context, GifViewerActivity.class);
                    intent.putExtra("gifUrl", (String) photoUrls.get(position));
                    context.startActivity(intent);
                    if (context instanceof Activity) {

                        AnimationManager.playActivityAnimation((Activity) context, true, AnimationManager.ActivityAnimationType.PICTURE_SHOW);

                    }
                }
            }
        });


        // isImageUrl already required a dot, so getMediaType gives 0 or 1 here and every page
        // reaching this line starts its load.
        if (lastType != NOT_IMAGE_TYPE) {
            loadItem(position, holder);
        }
        preloadNeighbors(position);
    }

    private void showLoadFailure(RenrenPhotoView v, FailReason failReason) {
        Methods.showToast(FailReason.getErrorMessage(context, failReason), false);
        if (this.context instanceof RenrenPhotoActivity) {
            ((RenrenPhotoActivity) this.context).hideTransitionImage(-1);
        }
        // The photo view stays visible so the fail drawable set in loadItem's options can show.
        v.setVisibility(View.VISIBLE);

    }

    /**
     * Records the bitmap's height and width before setting it, and does nothing for a null view, a
     * null bitmap or a recycled bitmap.
     */
    private static void setImageBitmapSafely(RenrenPhotoImageView imageView, Bitmap bitmap) {
        if (imageView != null && bitmap != null && !bitmap.isRecycled()) {
            imageView.setImageHeight(bitmap.getHeight());
            imageView.setImageWidth(bitmap.getWidth());
            imageView.setImageBitmap(bitmap);
        }
    }

    private void notifyProgress(String imageUri, int current, int total) {

        // Progress from a preload reaches a page only when that page registered a listener for
        // exactly the same resolved URL.
        if (this.listenerMap.containsKey(imageUri)) {
            ((BaseImageLoadingListener) listenerMap.get(imageUri)).onProgress(current, total);
        }
    }

    private void putListener(String url, BaseImageLoadingListener listener) {
        this.listenerMap.put(url, listener);
    }

    private void preloadNeighbors(int position) {
        // On 2G no neighbours are fetched; out-of-range positions such as -1 at the first page are
        // dropped in preloadPhoto.
        if (!Methods.is2GNetwork(context)) {
            preloadPhoto(position - 1);
            preloadPhoto(position + 1);
        }
    }

    private void loadItem(final int position, final ViewHolder holder) {
        LoadOptions options;

        options = new LoadOptions();
        // The failure drawable is shown in the photo view when the load fails.
        options.failResId = R.drawable.photoviewer_failed_bg;
        options.resetCrop();

        // The sized URL is the listener key, the same key preloadPhoto builds for this position,
        // which is what lets a running preload find this page.
        String url = resolveUrl(position);

        BaseImageLoadingListener l = new BaseImageLoadingListener() {
            @Override
            public void onProgress(int num, int bytes) {
                super.onProgress(num, bytes);
                // The progress bar takes the first value, whether the callback came from this load
                // or was forwarded by notifyProgress.
                holder.progressBar.setProgress(num);

            }

            @Override
            public boolean isLoadCancelled() {
                return true;
            }

            @Override
            public void onLoadCancelled(String imageUri, RecyclingImageView imageView,
                                        LoadOptions options) {
                super.onLoadCancelled(imageUri, imageView, options);
                // The spinner shows on a cancel; for the pending page a stored primaryBitmap
                // replaces it at once, and primaryPending is cleared even when no bitmap was
                // stored.
                holder.loadingView.setVisibility(View.VISIBLE);
                if (primaryPending && pendingPosition == position) {
                    if (primaryBitmap != null) {
                        holder.loadingView.setVisibility(View.GONE);
                        holder.photoView.setImageDrawable(new BitmapDrawable(context.getResources(),
                                primaryBitmap));
                        if (context instanceof RenrenPhotoActivity) {
                            ((RenrenPhotoActivity) context).hideTransitionImage(position);
                        }
                    }
                    primaryPending = false;
                }

            }

            @Override
            public void onLoadFailed(String imageUri, RecyclingImageView imageView,
                                     LoadOptions options, FailReason failReason) {
                super.onLoadFailed(imageUri, imageView, options, failReason);
                RenrenPhotoAdapter.this.showLoadFailure(holder.photoView, failReason);
                holder.loadingView.setVisibility(View.GONE);
                // Failure shows the reason as a toast and drops this page's listener so no later
                // preload events reach it.
                removeListener(url);
            }

            @Override
            public void onLoadComplete(String imageUri, RecyclingImageView view, LoadOptions options, RecyclingBitmapDrawable drawable) {
                super.onLoadComplete(imageUri, view, options, drawable);
                Log.d("img", "set img  success" + imageUri);
                // Completion, whether direct or forwarded from a preload, marks the page loaded
                // for isPositionLoaded and drops its listener.
                loadedPositions.add(position);
                if (context instanceof RenrenPhotoActivity) {
                    ((RenrenPhotoActivity) context).hideTransitionImage(position);
                }

                holder.loadingView.setVisibility(View.GONE);
                removeListener(url);

            }
        };

        // Registering before loadImage starts lets a preload that is already downloading this URL
        // forward its progress to the page.
        putListener(url, l);

        holder.photoView.loadImage(url, options, l);

    }

    public void clearCache() {
        this.itemCache.clear();
    }

    /**
     * Saves the shown page's image from the cache under fileName, using the same sized URL the
     * page loaded.
     */
    public final File getPhotoFile(String fileName) {
        return RecyclingUtils.saveImageToCache(this.resolveUrl(currentPosition), fileName, true);
    }

    public void clearListeners() {
        this.listenerMap.clear();
    }

    private String currentUrl() {
        return resolveUrl(currentPosition);
    }

    private View getPrimaryView() {
        return this.primaryView;
    }

    public boolean isPositionLoaded() {
        return this.loadedPositions.contains(currentPosition);
    }

    public int getCurrentType() {
        return getMediaType((String) photoUrls.get(currentPosition));
    }


    private int currentPosition;
    private int lastType;
    private Handler handler;

    private final static String GIF_SUFFIX = ".gif";

    public static int getMediaType(String url) {
        int index = url.lastIndexOf(".");
        if (index >= 0 && index < url.length()) {
            String type = new String(url.substring(index, url.length()).toLowerCase());
        /* 说明是gif类型 */
            if (type.equals(GIF_SUFFIX)) {
                return GIF_TYPE;
            }
            return 0;
        }
        return -1;
    }

    private static boolean isImageUrl(String thumbUrl, String url) {

        return !thumbUrl.equals("") && !url.equals("") && url.lastIndexOf(".") > 0;
    }

    /**
     * Fetches an image with no target view and off the main thread, so it only fills the loader's
     * cache and forwards events to a listening page.
     */
    private synchronized void preloadPhoto(int position) {
        Log.d("wyyphoto", "preloading downloadPhoto");

        // Rejects positions outside the list, such as -1 before the first page or the list size
        // after the last.
        if (position >= photoUrls.size() || position < 0)
            return;

        LoadOptions options = new LoadOptions();

        options.resetCrop();
        options.requireMainThread = false;
        String uri = resolveUrl(position);

        RecyclingImageLoader.displayImage(null, resolveUrl(position), options, new BaseImageLoadingListener() {
            @Override
            public void onProgress(int current, int total) {
                super.onProgress(current, total);

                notifyProgress(uri, current, total);

            }

            @Override
            public boolean isLoadCancelled() {
                return true;
            }

            @Override
            public void onLoadCancelled(String imageUri, RecyclingImageView imageView,
                                        LoadOptions options) {
                super.onLoadCancelled(imageUri, imageView, options);
            }

            @Override
            public void onLoadComplete(String imageUri, RecyclingImageView view,
                                       LoadOptions options, RecyclingBitmapDrawable drawable) {
                super.onLoadComplete(imageUri, view, options, drawable);

                // A page that registered this URL is told the download finished, so it can mark
                // itself loaded and hide its spinner.
                if (listenerMap.containsKey(uri))
                    ((BaseImageLoadingListener) listenerMap.get(uri)).onLoadComplete(imageUri, view, options, drawable);

            }

        });

    }

    private void removeListener(String url) {
        if (url != null) {
            this.listenerMap.remove(url);
        }
    }

    /**
     * A URL with no dot gives an empty string, a non-GIF link is sized by screen quality, and a
     * GIF uses its sized thumbnail, so the pager shows a still picture while the full GIF link
     * goes only to GifViewerActivity.
     */
    private String resolveUrl(int position) {
        String currentUrl = null;
        switch (getMediaType((String) photoUrls.get(position))) {

            case -1:
                currentUrl = "";
                break;
            case 0:
                currentUrl = ServiceProvider.getSizedImageUrl((String) photoUrls.get(position), getImageQuality());
                break;
            case 1:
            default:
                currentUrl = ServiceProvider.getSizedImageUrl((String) thumbUrls.get(position), getImageQuality());
                break;
        }
        return currentUrl;
    }

    /**
     * Holds the views of one page: GIF icon, zoomable photo, loading overlay and its progress bar.
     */
    private static class ViewHolder {
        public ImageView imageView;
        public RenrenPhotoView photoView;
        public View loadingView;
        public RoteProgressBar progressBar;
    }

    @Override
    public RenrenPhotoBaseView getCurrentPhotoView() {

        View primary = getPrimaryView();
        return (RenrenPhotoView) primary.findViewById(R.id.wb_photoview);
    }

}
