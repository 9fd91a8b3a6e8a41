/*
 * Keeps one shared set of news-feed colors and drawables, loaded from the application resources
 * and the theme resources, and holds weak references to registered views so that a skin refresh
 * can restyle the ones still alive. Each add method first drains its own reference queue, dropping
 * entries whose view was collected, then appends a new weak reference tied to that queue.
 * refreshSkin reloads the resources, copies the split colors into SplitViewAttrs, and then walks
 * the image, outer and scroll view lists to apply the new drawable, split color or skin. Drawables
 * are looked up by string key through a key-to-resource-id map and cached weakly.
 */
package com.meltavex.concept.android.newsfeed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.ui.base.resources.RRResources;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;
import com.meltavex.concept.android.view.ScrollOverExpandableListView;
import com.meltavex.concept.android.view.ScrollOverListView;
import com.meltavex.concept.android.view.Split;
import com.meltavex.concept.android.view.SplitViewAttrs;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 管理需要随皮肤切换而改变的颜色和Drawable，并弱引用保存需要刷新的View。
 */
public class NewsFeedSkinManager {

    /**
     * Created lazily by getInstance, and the constructor loads all resources at once.
     */
    private static NewsFeedSkinManager instance;

    /**
     * Each list holds WeakReferences registered with the queue declared after it; the queue
     * receives a reference once its view is collected, which lets removeClearedReferences find and
     * drop that entry.
     */
    private List imageViews = new ArrayList();
    private ReferenceQueue imageViewQueue = new ReferenceQueue();
    private List outerViews = new ArrayList();
    private ReferenceQueue outerViewQueue = new ReferenceQueue();
    private List tintViews = new ArrayList();
    private ReferenceQueue tintViewQueue = new ReferenceQueue();
    private List drawableViews = new ArrayList();
    private ReferenceQueue drawableViewQueue = new ReferenceQueue();
    private List textViews = new ArrayList();
    private ReferenceQueue textViewQueue = new ReferenceQueue();
    private List backgroundViews = new ArrayList();
    private ReferenceQueue backgroundViewQueue = new ReferenceQueue();
    private List scrollViews = new ArrayList();
    private ReferenceQueue scrollViewQueue = new ReferenceQueue();

    /**
     * Reloaded through getDrawable on every loadResources and set into every live registered
     * ImageView on refresh; it is null if loading failed with OutOfMemoryError.
     */
    private Drawable moreMenuDrawable;

    /**
     * Maps each key to a WeakReference of a Drawable, and is emptied on each load so that a skin
     * change reloads drawables from the current theme.
     */
    private HashMap drawableCache = new HashMap();
    /**
     * Maps each key to an Integer drawable id; each load overwrites the same keys, so the map does
     * not grow.
     */
    private HashMap drawableResIds = new HashMap();

    // Resources
    public int colorBackground;
    public int colorText;
    public int colorHighlight;

    /**
     * These split colors come from the ThemeManager resources through getColor2, unlike the colors
     * above, which come from the application Resources.
     */
    public int splitAccent;
    public int splitTopAttr;
    public int splitBottomAttr;
    public int splitMiddleAttr;
    public int colorDivider;

    /**
     * Keys for drawableResIds and drawableCache; getDrawable returns null for any key not put into
     * the id map.
     */
    private static String pullDownAnimKey = "key_drawable_pull_down_anim";
    private static String onceAnimKey = "key_drawable_once_anim";
    private static String repeatAnimKey = "key_drawable_repeat_animation";
    private static String fadeOutAnimKey = "key_drawable_fade_out_animation";

    private static String buttonLikeActiveKey = "key_drawable_button_like_active";
    private static String buttonLikeKey = "key_drawable_button_like";

    private static String moreMenuKey = "key_drawable_more_menu";

    private NewsFeedSkinManager() {
        loadResources();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; later calls return
     * that same object.
     */
    public static synchronized NewsFeedSkinManager getInstance() {
        if (instance == null)
            instance = new NewsFeedSkinManager();
        return instance;
    }

    // 移除已被回收的View对应的引用
    private static void removeClearedReferences(List views, ReferenceQueue queue) {
        // poll returns null once the queue is empty, which ends the loop. remove matches by
        // identity because Reference does not override equals, so only the queued reference itself
        // leaves the list.
        for (Reference rf = queue.poll(); rf != null; rf = queue.poll()) {
            views.remove(rf);
        }
    }

    private void loadResources() {

        // Clearing first makes the getDrawable call below load from the current theme instead of
        // returning a drawable cached under the previous skin.
        drawableCache.clear();

        Resources res = RenrenApplication.getApplication().getResources();

        colorBackground = res.getColor(R.color.day_color_news_feed_background);
        colorText = res.getColor(R.color.day_color_news_feed_xiang_title);
        colorDivider = res.getColor(R.color.news_feed_normal_line);
        colorHighlight = res.getColor(R.color.day_color_news_feed_hightlight);

        RRResources nightRes = ThemeManager.getInstance().getResources();
        splitTopAttr = nightRes.getColor2(R.color.night_split_top);
        splitMiddleAttr = nightRes.getColor2(R.color.night_split_middle);
        splitBottomAttr = nightRes.getColor2(R.color.night_split_bottom);
        splitAccent = nightRes.getColor2(R.color.night_icon_accent);

        drawableResIds.put(pullDownAnimKey, R.drawable.mx2_v7_feed_prompt_loading);
        drawableResIds.put(onceAnimKey, R.drawable.mx2_v7_feed_prompt_pull);

        drawableResIds.put(repeatAnimKey, R.drawable.mx2_v7_feed_prompt_repeat);
        drawableResIds.put(fadeOutAnimKey, R.drawable.mx2_v7_feed_prompt_loadanddone);

        drawableResIds.put(buttonLikeKey, R.drawable.mx2_v7_button_like);
        drawableResIds.put(buttonLikeActiveKey, R.drawable.mx2_v7_button_like_active);

        drawableResIds.put(moreMenuKey, R.drawable.mx2_v7_more_menu);

        // This must follow the map fills above; otherwise getDrawable finds no id for the key and
        // returns null.
        moreMenuDrawable = getDrawable(moreMenuKey);
    }

    private void addTintView(View view) {
        removeClearedReferences(tintViews, tintViewQueue);
        tintViews.add(new WeakReference(view, tintViewQueue));
    }

    /**
     * Draining before adding keeps the list from piling up entries for collected views.
     * Registering the same view twice adds a second reference.
     */
    public final void addImageView(View imageView) {
        removeClearedReferences(imageViews, imageViewQueue);
        imageViews.add(new WeakReference(imageView, imageViewQueue));
    }

    public final Drawable getDrawable(String key) {
        // The cache holds weak references, so a hit needs both a stored reference and a referent
        // that has not been collected.
        WeakReference drawableRef = (WeakReference) drawableCache.get(key);

        Drawable drawable = null;

        if (drawableRef != null && drawableRef.get() != null) {
            drawable = (Drawable) drawableRef.get();
        } else {
            if (drawableResIds.containsKey(key)) {
        		// An OutOfMemoryError while loading is caught and printed, which leaves drawable
        		// null for the caller.
        		try{
        			drawable = ThemeManager.getInstance().getResources().getDrawable2(
        					((Integer) drawableResIds.get(key)).intValue());
        		}
        		catch (OutOfMemoryError e) {
        			e.printStackTrace();
        		}
                // The reference is stored even when drawable is null; the referent check above
                // treats a null referent as a miss, so the next call tries the load again.
                drawableCache.put(key, new WeakReference(drawable));
            }
        }
        return drawable;
    }

    public final void addOuterView(View view) {
        removeClearedReferences(outerViews, outerViewQueue);
        outerViews.add(new WeakReference(view, outerViewQueue));
    }

    /**
     * Reloading first makes moreMenuDrawable and the split colors match the current theme before
     * they are applied.
     */
    public final void refreshSkin() {

        loadResources();

        // These are static fields, so the values are shared through the class rather than set on
        // one view.
        SplitViewAttrs.topColor = splitTopAttr;
        SplitViewAttrs.middleColor = splitMiddleAttr;
        SplitViewAttrs.bottomColor = splitBottomAttr;

        String message = "mImageViews List Number is:" + outerViews.size();
        Iterator it = imageViews.iterator();
        while (it.hasNext()) { // 修改ImageView的配置

            WeakReference ref = (WeakReference) it.next();
            View view = (View) ref.get();
            // Cleared references are skipped here but stay in the list until the next add call for
            // that list drains its queue.
            if (view != null && view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(moreMenuDrawable);
            }
        }

        message = "mOutterViews List Number is:" + this.outerViews.size();
        Iterator iter = this.outerViews.iterator();
        while (iter.hasNext()) {
            WeakReference ref = (WeakReference) iter.next();
            View view = (View) ref.get();
            // Only Split views among the outer views get the middle split color; any other view
            // registered there is left unchanged.
            if (view != null && view instanceof Split) {
                ((Split) view).getViewAttrs().splitColor = this.splitMiddleAttr;
            }
        }

        // 列表视图
        message = "mOutterViews List Number is:" + this.scrollViews.size();
        iter = this.scrollViews.iterator();
        while (iter.hasNext()) {
            WeakReference ref = (WeakReference) iter.next();
            View view = (View) ref.get();
            if (view != null) {
                // The two type checks are separate ifs, not else-if, and each matching type calls
                // its own applySkin.
                if (view instanceof ScrollOverExpandableListView) {
                    ((ScrollOverExpandableListView) view).applySkin();
                }
                if(view instanceof ScrollOverListView){
                	((ScrollOverListView) view).applySkin();
                }
            }
        }


    }

    public final void addDrawableView(View view) {
        removeClearedReferences(drawableViews, drawableViewQueue);
        drawableViews.add(new WeakReference(view, drawableViewQueue));
    }

    public final void addTextView(View view) {
        removeClearedReferences(textViews, textViewQueue);
        textViews.add(new WeakReference(view, textViewQueue));
    }

    public final void addBackgroundView(View view) {
        removeClearedReferences(backgroundViews, backgroundViewQueue);
        backgroundViews.add(new WeakReference(view, backgroundViewQueue));
    }

    /**
     * On refresh, only views registered here that are ScrollOverListView or
     * ScrollOverExpandableListView get applySkin.
     */
    public final void addScrollView(View view) {
        removeClearedReferences(scrollViews, scrollViewQueue);
        scrollViews.add(new WeakReference(view, scrollViewQueue));
    }
}
