/*
 * A ViewGroup that shows a photo collage: it inflates one layout chosen by photo count and
 * template index, fills its slots with decoded bitmaps, and lets the user drag one photo onto
 * another to swap them. The constructor calls inflateTemplate, which posts a runnable; that
 * runnable gathers the slot views and their sizes and then calls reloadBitmaps. imagePaths,
 * bitmaps, imageViews and rects are parallel lists indexed by slot. On release, touch dispatch
 * swaps the two paths, re-decodes both slots at their own sizes and rebinds them. setTemplateIndex
 * repeats the inflate chain, while setBackgroundIndex only changes the frame.
 */
package com.meltavex.concept.android.plugin.imagemerge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meltavex.concept.android.plugin.imagemerge.utils.CommonUtil;
import com.meltavex.concept.android.plugin.imagemerge.view.ImageLoader;
import com.meltavex.concept.android.plugin.imagemerge.view.MultiTouchView;

import java.util.ArrayList;
import java.util.Collections;

public class ImageMergeViewTemplate extends ViewGroup {
    private static final String logTag = ImageMergeViewTemplate.class.getName();
    /**
     * Root of the inflated template and the only child of this view, which onMeasure and onLayout
     * size; the posted runnable looks up the slot views inside it.
     */
    ViewGroup templateView;


    /**
     * 拼图模板id
     */
    private static int[][] layoutTemplates = new int[][] {
            { R.layout.image_merge_template_1_01 },
            { R.layout.image_merge_template_2_01, R.layout.image_merge_template_2_02 },
            { R.layout.image_merge_template_3_01, R.layout.image_merge_template_3_02,
                    R.layout.image_merge_template_3_03 },
            { R.layout.image_merge_template_4_01, R.layout.image_merge_template_4_02,
                    R.layout.image_merge_template_4_03,
                    R.layout.image_merge_template_4_04, R.layout.image_merge_template_4_05,
                    R.layout.image_merge_template_4_06 },
            { R.layout.image_merge_template_5_01, R.layout.image_merge_template_5_02,
                    R.layout.image_merge_template_5_03,
                    R.layout.image_merge_template_5_04, R.layout.image_merge_template_5_05 },
            { R.layout.image_merge_template_6_01, R.layout.image_merge_template_6_02,
                    R.layout.image_merge_template_6_03,
                    R.layout.image_merge_template_6_04, R.layout.image_merge_template_6_05,
                    R.layout.image_merge_template_6_06 },
            { R.layout.image_merge_template_7_01, R.layout.image_merge_template_7_02,
                    R.layout.image_merge_template_7_03,
                    R.layout.image_merge_template_7_04, R.layout.image_merge_template_7_05,
                    R.layout.image_merge_template_7_06, R.layout.image_merge_template_7_07 },
            { R.layout.image_merge_template_8_01, R.layout.image_merge_template_8_02,
                    R.layout.image_merge_template_8_03,
                    R.layout.image_merge_template_8_04, R.layout.image_merge_template_8_05,
                    R.layout.image_merge_template_8_06, R.layout.image_merge_template_8_07,
                    R.layout.image_merge_template_8_08 },
            { R.layout.image_merge_template_9_01, R.layout.image_merge_template_9_02,
                    R.layout.image_merge_template_9_03,
                    R.layout.image_merge_template_9_04, R.layout.image_merge_template_9_05,
                    R.layout.image_merge_template_9_06, R.layout.image_merge_template_9_07,
                    R.layout.image_merge_template_9_08 } };

    /**
     * Finished by reloadBitmaps when a photo fails to decode.
     */
    private Activity activity;

    /**
     * Source of the layout inflater and of the display density used for fallback decode sizes.
     */
    private Context context;

    /**
     * 照片数量
     */
    int imageCount;

    /**
     * 拼图模板
     */
    private int templateIndex;

    /**
     * 背景边框id
     */
    private int backgroundRes;

    /**
     * 背景边框
     */
    private static int[] photoFrames = {
            R.drawable.photo_frame_01,
            R.drawable.photo_frame_02,
            R.drawable.photo_frame_03,
            R.drawable.photo_frame_04,
            R.drawable.photo_frame_05,
            R.drawable.photo_frame_06,
            R.drawable.photo_frame_07,
            R.drawable.photo_frame_08 };

    /**
     * 图片的路径
     */
    private ArrayList imagePaths;

    /**
     * imageView控件的id列表
     */

    static int[] imageViewIds = {
            R.id.template_image_1,
            R.id.template_image_2,
            R.id.template_image_3,
            R.id.template_image_4,
            R.id.template_image_5,
            R.id.template_image_6,
            R.id.template_image_7,
            R.id.template_image_8,
            R.id.template_image_9 };

    /**
     * 本地图片资源id
     */
    private static int[] spareFrames = {
            R.drawable.image_01,
            R.drawable.image_02,
            R.drawable.image_03,
            R.drawable.image_04,
            R.drawable.image_05,
            R.drawable.image_06,
            R.drawable.image_07,
            R.drawable.image_08,
            R.drawable.image_09,
            R.drawable.image_10 };

    private ArrayList spareList = new ArrayList();

    /**
     * Slot sizes appended by the posted runnable; entry i belongs to imageViews entry i and is
     * cleared on every inflateTemplate.
     */
    ArrayList rects = new ArrayList();;
    /**
     * Slot views in imageViewIds order; indexAt returns positions in this list, and the touch code
     * uses those positions for all parallel lists.
     */
    ArrayList imageViews = new ArrayList();;
    /**
     * One decoded bitmap per slot, and an entry may be null; old entries are recycled before being
     * replaced or removed.
     */
    private ArrayList bitmaps = new ArrayList();

    private int spareLeft;

    private int spareRight;

    private int spareTop;

    private int spareBottom;

    /**
     * 图片预览悬浮的索引
     */
    private int hoverIndex = -1;

    /**
     * 图片拖动之前的索引
     */
    private int dragFromIndex;

    /**
     * 图片拖动之后的索引
     */
    private int dragToIndex;

    /**
     * 前一个悬浮图片的索引
     */
    private int lastHoverIndex = -1;

    /**
     * Set by action code 5 and cleared by the next ACTION_UP, so a gesture that used two fingers
     * never swaps and ignores hover.
     */
    private boolean multiTouch = false;


    /**
     * Sizes captured in onMeasure and reused in onLayout to place the single child.
     */
    private int measuredWidth;
    private int measuredHeight;

    private float density;

    /**
     * Created with no looper argument, so posted runnables run on the thread that constructed this
     * view.
     */
    private Handler handler = new Handler();

    /**
     * imageCount must be between 1 and 9, because it selects row imageCount - 1 of layoutTemplates
     * and bounds the imageViewIds lookup. imagePaths must hold at least imageCount path strings
     * and must not be null, since toString is called on it here.
     */
    public ImageMergeViewTemplate(Activity activity,Context context, int imageCount, int templateIndex,
            ArrayList imagePaths) {
        super(context);
        this.activity = activity;

        this.context = context;

        // Must be set before inflateTemplate, which uses it.
        inflater = LayoutInflater.from(this.context);

        this.imageCount = imageCount;
        this.templateIndex = templateIndex;
        this.imagePaths = imagePaths;

        CommonUtil.logPair("mImageUriList", this.imagePaths.toString());
        // Set before inflating because inflateTemplate applies backgroundRes to the new root.
        backgroundRes = photoFrames[0];
        // The 100 ms delay lets the template be attached and usually measured before the slot
        // sizes are read.
        inflateTemplate(100);
    }

    /**
     * Hit-tests a touch point against every slot's global visible rectangle, truncating the
     * coordinates to int (x = 120.7 is tested as 120). It returns the first matching index, so the
     * lower index wins where slots overlap, and it returns -1 when the point lies in no slot.
     */
    private int indexAt( float x, float y )
    {
        Rect rect = new Rect();
        for (int i = 0; i < imageViews.size(); i++) {
            MultiTouchView view = (MultiTouchView) imageViews.get(i);
            view.getGlobalVisibleRect(rect);
            if (rect.contains((int) x, (int) y)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Runs the same down, move, up and multi-touch state machine as dispatchTouchEvent, but does
     * not forward the event.
     */
    private void handleTouch( MotionEvent event )
    {
        switch (event.getAction() & MotionEvent.ACTION_MASK) { // 处理单点触控
            case MotionEvent.ACTION_DOWN: // 此方法用来抓取获拖动的view
                CommonUtil.logTriple(logTag, "onTouchEvent", "ACTION_DOWN");
                dragFromIndex = indexAt(event.getRawX(), event.getRawY());
                break;
            case MotionEvent.ACTION_UP: // 此方法用来释放所抓取的view
                CommonUtil.logTriple(logTag, "onTouchEvent", "ACTION_UP");
                if (multiTouch) {
                    multiTouch = false;
                    break;
                } else {
                    dragToIndex = indexAt(event.getRawX(), event.getRawY());
                    if (lastHoverIndex != -1) {
                        ((MultiTouchView) imageViews.get(lastHoverIndex)).setScrollable(false);
                    }
                    // A swap needs two distinct slots; releasing outside every slot or on the
                    // source slot changes nothing.
                    if (dragFromIndex != -1 && dragToIndex != -1 && dragFromIndex != dragToIndex) {
                        Collections.swap(imagePaths, dragFromIndex, dragToIndex);

                        // The old bitmap is recycled before its list entry is replaced by one
                        // decoded from the swapped path at this slot's own size.
                        if (bitmaps.get(dragFromIndex) != null) {
                            ((Bitmap) bitmaps.get(dragFromIndex)).recycle();
                        }
                        ImageMergeViewTemplate$MultiTouchRect rectFrom = (ImageMergeViewTemplate$MultiTouchRect) rects.get(dragFromIndex);
                        bitmaps.set(dragFromIndex, ImageLoader.decodeSampled((String) imagePaths
                                .get(dragFromIndex), rectFrom.getWidth(),
                                rectFrom.getHeight()));

                        if (bitmaps.get(dragToIndex) != null) {
                            ((Bitmap) bitmaps.get(dragToIndex)).recycle();
                        }
                        ImageMergeViewTemplate$MultiTouchRect rectTo = (ImageMergeViewTemplate$MultiTouchRect) rects.get(dragToIndex);
                        bitmaps.set(dragToIndex, ImageLoader.decodeSampled((String) imagePaths
                                .get(dragToIndex), rectTo.getWidth(),
                                rectTo.getHeight()));

                        // Requests collection after two large bitmaps were released, before the
                        // new ones are bound.
                        System.gc();
                        bindBitmap((MultiTouchView) imageViews.get(dragFromIndex), (Bitmap) bitmaps
                                .get(dragFromIndex));
                        bindBitmap((MultiTouchView) imageViews.get(dragToIndex), (Bitmap) bitmaps
                                .get(dragToIndex));

                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:// 此方法用来在移动view的时候不停的刷新坐标
                if (!multiTouch) {
                    lastHoverIndex = hoverIndex;
                    hoverIndex = indexAt(event.getRawX(), event.getRawY());
                    if (hoverIndex != -1 && hoverIndex != dragFromIndex) {
                        ((MultiTouchView) imageViews.get(hoverIndex)).setScrollable(true);
                    }

                    if (lastHoverIndex != -1 && lastHoverIndex != hoverIndex) {
                        ((MultiTouchView) imageViews.get(lastHoverIndex)).setScrollable(false);
                    }
                }

                break;
            case 5:// 多点触控的事件
                multiTouch = true;
                break;
        }

    }
    
    

    /**
     * {
     * 方法描述：为图片控件设置布局参数并显示图片
     * "params":[{"name":"view","type":"MultiTouchView","comment":"套了一层的imageview"},{"name":"bitmap"
     * 
     * ,"type":"Bitmap","comment":"图片"}],
     * "return":"void","exception":[]}
     */
    private static void bindBitmap( MultiTouchView view, Bitmap bitmap )
    {
        /**
         * 调整image大小以适应imageView
         */

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        // The view's layout parameters are reset to wrap content in both directions before the new
        // bitmap is assigned.
        view.displayView.setLayoutParams(layoutParams);

        view.displayView.setBitmap(bitmap, 0);

        // Requests a redraw so the new bitmap appears; bitmap may be null when a decode failed.
        view.displayView.invalidate();
    }

    private LayoutInflater inflater;

    /**
     * {
     * 方法描述：初始化imageViews，更换模板时调用此方法
     * "params":[{"name":"delayMillis","type":"int","comment":"延迟时间"}],
     * "return":"void","exception":[]}
     */
    private void inflateTemplate( final int delayMillis )
    {
        // Clearing all children keeps the new root as child 0, which onMeasure and onLayout access
        // by that index.
        removeAllViews();
        // Removing a list from itself empties it; both lists must start empty because the posted
        // runnable appends to them. bitmaps is left for reloadBitmaps to recycle.
        imageViews.removeAll(imageViews);
        rects.removeAll(rects);

        // The row follows the photo count and the column follows the template, so imageCount 4
        // offers six layouts and templateIndex must be 0 to 5. Inflating with a null parent
        // ignores the root's XML layout parameters, but onMeasure sizes it exactly anyway.
        templateView = (ViewGroup) inflater.inflate(
                layoutTemplates[imageCount - 1][templateIndex],
                null);

        templateView.setBackgroundResource(backgroundRes);
        // Posted before addView, but the handler runs it no sooner than delayMillis later, by
        // which time the root is attached.
        handler.postDelayed(new ImageMergeViewTemplate$1(this), delayMillis);

        addView(templateView);
    }

    /**
     * Performs the same path swap, re-decode and rebind as a drag release, using the stored drag
     * indexes. It requires bitmaps, rects and imageViews to hold entries for both indexes.
     */
    private void swapImages()
    {
        if (dragFromIndex != -1 && dragToIndex != -1 && dragFromIndex != dragToIndex) {
            Collections.swap(imagePaths, dragFromIndex, dragToIndex);

            if (bitmaps.get(dragFromIndex) != null) {
                ((Bitmap) bitmaps.get(dragFromIndex)).recycle();
            }
            ImageMergeViewTemplate$MultiTouchRect rectFrom = (ImageMergeViewTemplate$MultiTouchRect) rects.get(dragFromIndex);
            bitmaps.set(dragFromIndex, ImageLoader.decodeSampled((String) imagePaths
                    .get(dragFromIndex), rectFrom.getWidth(),
                    rectFrom.getHeight()));

            if (bitmaps.get(dragToIndex) != null) {
                ((Bitmap) bitmaps.get(dragToIndex)).recycle();
            }
            ImageMergeViewTemplate$MultiTouchRect rectTo = (ImageMergeViewTemplate$MultiTouchRect) rects.get(dragToIndex);
            bitmaps.set(dragToIndex, ImageLoader.decodeSampled((String) imagePaths
                    .get(dragToIndex), rectTo.getWidth(), rectTo.getHeight()));
            System.gc();

            bindBitmap((MultiTouchView) imageViews.get(dragFromIndex), (Bitmap) bitmaps
                    .get(dragFromIndex));
            bindBitmap((MultiTouchView) imageViews.get(dragToIndex), (Bitmap) bitmaps
                    .get(dragToIndex));
        }
    }

    /**
     * Decodes every slot anew from imagePaths and binds the results. The runnable's loop must have
     * filled rects and imageViews before this is called.
     */
    public final void reloadBitmaps()
    {
        // Any earlier bitmaps are recycled and the list emptied, so the loop below can append slot
        // i at index i.
        if (bitmaps != null && bitmaps.size() > 0) {
            for (int i = 0; i < bitmaps.size(); i++) {
                if (bitmaps.get(i) != null) {
                    ((Bitmap) bitmaps.get(i)).recycle();
                }
            }
            bitmaps.removeAll(bitmaps);
        }

        density = context.getResources().getDisplayMetrics().density;

        // Fallback square decode size by screen density: 1.0 gives 80, 1.5 gives 100, 2.0 gives
        // 150, 2.625 or 3.0 gives 200, and anything above 3.0 gives 300.
        int size = 200;
        if (density <= 1.0F) {
            size = 80;
        } else if (density <= 1.5F) {
            size = 100;
        } else if (density <= 2.0F) {
            size = 150;
        } else if (density <= 3.0F) {
            size = 200;
        } else if (density > 3.0F) {
            size = 300;
        }

        // Relies on rects and imageViews having at least imageCount entries and on imagePaths
        // holding strings.
        for (int i = 0; i < imageCount; i++) {
            ImageMergeViewTemplate$MultiTouchRect rect = (ImageMergeViewTemplate$MultiTouchRect) rects.get(i);

            // A zero dimension means the slot had not been measured when the runnable ran, so a
            // density-based square replaces the rect size.
            if (rect.getWidth() == 0 || rect.getHeight() == 0) {
                CommonUtil.logValue("size", size);
                bitmaps.add(ImageLoader.decodeSampled((String) imagePaths.get(i), size, size));
            } else {
                bitmaps.add(ImageLoader.decodeSampled((String) imagePaths.get(i), rect.getWidth(),
                        rect.getHeight()));
            }
            // finish() does not leave this loop, so the remaining slots are still decoded and the
            // null entry is still bound.
            if (bitmaps.get(i) == null) {
                activity.finish();
            }
            bindBitmap((MultiTouchView) imageViews.get(i), (Bitmap) bitmaps.get(i));
        }
        System.gc();
    }

    /**
     * index must lie within the layoutTemplates row for the current imageCount. The template is
     * rebuilt with a 1 ms delay, and its runnable reloads and rebinds all bitmaps.
     */
    public final void setTemplateIndex( int index )
    {
        this.templateIndex = index;
        inflateTemplate(1);
    }

    /**
     * Recycles every decoded bitmap and empties the list; nothing is decoded again until
     * reloadBitmaps runs.
     */
    public final void recycleBitmaps()
    {
        if (bitmaps != null && bitmaps.size() > 0) {
            for (int i = 0; i < bitmaps.size(); i++) {
                if (bitmaps.get(i) != null) {
                    ((Bitmap) bitmaps.get(i)).recycle();
                }
            }
            bitmaps.removeAll(bitmaps);
        }
    }

    /**
     * {
     * 方法描述：单点触控拖动效果实现
     * "params":[{"name":"event","type":"MotionEvent","comment":"触摸事件"}],
     * "return":"boolean","exception":[]}
     */
    @Override
    public boolean dispatchTouchEvent( MotionEvent event )
    {
        // Masking removes the pointer index bits, so a second finger going down arrives as action
        // code 5 whichever pointer it is.
        switch (event.getAction() & MotionEvent.ACTION_MASK) { // 处理单点触控
            case MotionEvent.ACTION_DOWN: // 此方法用来抓取获拖动的view
                CommonUtil.logTriple(logTag, "onTouchEvent", "ACTION_DOWN");

                // The drag source is the slot under the first finger, or -1 outside all slots.
                dragFromIndex = indexAt(event.getRawX(), event.getRawY());
                break;
            case MotionEvent.ACTION_UP: // 此方法用来释放所抓取的view
                CommonUtil.logTriple(logTag, "onTouchEvent", "ACTION_UP");
                // A gesture that used two fingers ends here with no swap, and the scrollable flags
                // are left as they were.
                if (multiTouch) {
                    multiTouch = false;
                    break;
                } else {
                    dragToIndex = indexAt(event.getRawX(), event.getRawY());
                    // Turns off the scrollable state of the slot hovered on the previous move.
                    if (lastHoverIndex != -1) {
                        ((MultiTouchView) imageViews.get(lastHoverIndex)).setScrollable(false);
                    }
                    // Example: with imagePaths [a, b, c], dragging from slot 0 to slot 2 gives [c,
                    // b, a]. Only slots 0 and 2 are recycled, re-decoded at their own rect sizes
                    // and rebound.
                    if (dragFromIndex != -1 && dragToIndex != -1 && dragFromIndex != dragToIndex) {

                        Collections.swap(imagePaths, dragFromIndex, dragToIndex);

                        if (bitmaps.get(dragFromIndex) != null) {
                            ((Bitmap) bitmaps.get(dragFromIndex)).recycle();
                        }
                        ImageMergeViewTemplate$MultiTouchRect rectFrom = (ImageMergeViewTemplate$MultiTouchRect) rects.get(dragFromIndex);
                        bitmaps.set(dragFromIndex, ImageLoader.decodeSampled((String) imagePaths
                                .get(dragFromIndex), rectFrom.getWidth(),
                                rectFrom.getHeight()));

                        if (bitmaps.get(dragToIndex) != null) {
                            ((Bitmap) bitmaps.get(dragToIndex)).recycle();
                        }
                        ImageMergeViewTemplate$MultiTouchRect rectTo = (ImageMergeViewTemplate$MultiTouchRect) rects.get(dragToIndex);
                        bitmaps.set(dragToIndex, ImageLoader.decodeSampled((String) imagePaths
                                .get(dragToIndex), rectTo.getWidth(),
                                rectTo.getHeight()));

                        // Requests collection once both old bitmaps are released, before the new
                        // ones are bound.
                        System.gc();
                        bindBitmap((MultiTouchView) imageViews.get(dragFromIndex), (Bitmap) bitmaps
                                .get(dragFromIndex));
                        bindBitmap((MultiTouchView) imageViews.get(dragToIndex), (Bitmap) bitmaps
                                .get(dragToIndex));

                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:// 此方法用来在移动view的时候不停的刷新坐标
                if (!multiTouch) {
                    // The previous hover is kept so the slot the finger just left can be switched
                    // off below.
                    lastHoverIndex = hoverIndex;
                    hoverIndex = indexAt(event.getRawX(), event.getRawY());
                    // The slot under the finger becomes scrollable, unless it is the drag source.
                    if (hoverIndex != -1 && hoverIndex != dragFromIndex) {
                        ((MultiTouchView) imageViews.get(hoverIndex)).setScrollable(true);
                    }

                    if (lastHoverIndex != -1 && lastHoverIndex != hoverIndex) {
                        ((MultiTouchView) imageViews.get(lastHoverIndex)).setScrollable(false);
                    }
                }

                break;
            // Action code 5 only sets the flag; it is cleared on the next ACTION_UP.
            case 5:// 多点触控的事件
                multiTouch = true;
                break;
        }

        // Every event is still passed on, so the slot views receive the same touches this method
        // tracked.
        return super.dispatchTouchEvent(event);
    }

    /**
     * index selects one of the eight photoFrames entries (0 to 7). Storing it in backgroundRes
     * means a later template change reapplies it; templateView must already exist, which the
     * constructor ensures.
     */
    public final void setBackgroundIndex( int index )
    {
        this.backgroundRes = photoFrames[index];
        templateView.setBackgroundResource(backgroundRes);
    }

    /**
     * Places the single template root at the top-left corner at the full size recorded by the last
     * onMeasure, whatever bounds this view is given.
     */
    @Override
    protected void onLayout( boolean changed, int l, int t, int r, int b )
    {
        // 布局
        getChildAt(0).layout(0, 0, measuredWidth, measuredHeight);

    }

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
    {
        // Only the spec sizes are kept, whatever the mode: an AT_MOST spec of 1080 still yields
        // 1080.
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        // OR-ing a size that fits the size bits with EXACTLY builds an exact spec, so the root is
        // forced to this view's full size.
        getChildAt(0).measure(measuredWidth | MeasureSpec.EXACTLY, measuredHeight | MeasureSpec.EXACTLY);

        // Lets the base class record this view's own measured dimensions from the original specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
