/*
 * A horizontal strip of fixed-size image pages that the user drags or flings sideways, settling on
 * page boundaries. setImageCountAndMode sizes the URL array and trims surplus views. setImage or
 * setImageFromSetting then creates or reuses one IconImageView child per index and sets the shared
 * page size, and measure and layout place the children left to right, pageSpacing apart, starting
 * at leftMargin. onInterceptTouchEvent takes over horizontal drags and GestureListener scrolls
 * pixel by pixel; on release or fling a target page is chosen and Flinger animates scrollX to page
 * * (imageWidth + pageSpacing). After each settle, refreshImages rebuilds the window of pages
 * around currentPage, clears drawables outside it and loads images into it.
 */
package com.meltavex.concept.android.view;

import com.meltavex.concept.android.img.ImageLoaderUtils$CropType;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoaderUtils;
import com.meltavex.concept.android.img.recycling.BaseImageLoadingListener;
import com.meltavex.concept.android.img.recycling.FailReason;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.img.recycling.RecyclingBitmapDrawable;
import com.meltavex.concept.android.img.recycling.RecyclingImageView;
import com.meltavex.concept.android.img.recycling.RecyclingUtils;
import com.meltavex.concept.android.img.recycling.RecyclingUtils$Scheme;
import com.meltavex.concept.android.newsfeed.ImageViewSetting;
import com.meltavex.concept.android.newsfeed.NewsFeedImageController;
import com.meltavex.concept.android.ui.base.WrapFragmentLayout;
import com.meltavex.concept.android.utils.Variables;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.meltavex.concept.android.R;

@SuppressLint(value={"NewApi"})
public class FlipImageLayout
extends ViewGroup {
    // getFlingDirection picks DIRECTION_LEFT when the finger moved right (towards earlier pages).
    private static final int DIRECTION_LEFT = 1;
    // DIRECTION_RIGHT is used when the finger moved left (towards later pages); the snap rules
    // treat it as advancing.
    private static final int DIRECTION_RIGHT = 2;
    // Shared by all instances and created on the first construction with the main looper.
    private static Handler handler;
    // Gap in pixels between neighbouring pages, read once for the class in the static initializer.
    static final int pageSpacing;
    // Highest page index that can be scrolled to, leaving the last full view of pages on screen;
    // set in onMeasure.
    int maxPage;
    // Identifies the content last bound; a different tag resets currentPage to 0.
    private Object pageTag;
    // Set when the URLs change, so that the next onLayout reloads images once, after children have
    // their new sizes.
    private boolean pendingLayout;
    // Set when a release snap lands on a different page and cleared at the start of each drag;
    // while it is set, a fling in the same gesture does not move a further page.
    boolean pageChanged;
    // Horizontal distance collected while deciding whether to intercept; the first onScroll adds
    // it to its distance and clears it.
    float dragOffset;
    // Pages per millisecond for settle animations: duration = pages to travel / durationFactor, so
    // one page takes about 333 ms at 0.003 and about 769 ms at 0.0013.
    float durationFactor;
    // Image mode read from NewsFeedImageController; values 3 and 2 choose durationFactor.
    private int networkType;
    private OnFlipListener flipListener;
    // X of the first child; setImageCountAndMode forces it to 0 for a single page.
    private int leftMargin;
    int viewWidth;
    private int viewHeight;
    // Page size shared by every child; each setImageAt call overwrites it.
    int imageWidth;
    int imageHeight;
    // Width of all children and the gaps between them; when it is not wider than the view,
    // scrolling and flinging are ignored.
    int contentWidth;
    int flipDirection;
    // scrollX recorded when a drag begins.
    int startScrollX;
    private int pageCount;
    // One URL per page index; its length is the page count used by measuring, windowing and
    // loading.
    private String[] imageUrls;
    // -1 in either lastRaw field means there is no previous point and the next computeDelta only
    // records one.
    private float lastRawX;
    private float lastRawY;
    private GestureDetector gestureDetector;
    private int touchSlop;
    private Context context;
    // Once true, further moves are intercepted without checking direction again, until release or
    // cancel.
    private boolean dragging;
    // Child views indexed by page, in the same order as they were added to the layout.
    private List imageViews = new ArrayList();
    private Flinger flinger;
    // True from the first onScroll of a drag until the next animated move; release only snaps when
    // it is set.
    boolean userScrolling = false;
    // Mode 1 shows the default head image while loading and on failure; any other mode uses the
    // photo placeholders.
    private int mode = 2;
    // Integer page indices whose images stay loaded; the rest are cleared.
    private List visiblePages = new ArrayList();
    int currentPage = 0;
    NewsFeedImageController imageController = NewsFeedImageController.getInstance();
    // Passed to LoadOptions.setOfflineMode for each load.
    private boolean useWebp = false;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until the page size is known, the size measured by the superclass stands and nothing
        // else is derived.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewWidth = this.getMeasuredWidth();
        if (this.imageHeight <= 0 || this.imageWidth <= 0) {
            return;
        }
        // Height is forced to the page height, and the width keeps what the parent allowed.
        this.setMeasuredDimension(this.viewWidth, this.imageHeight);
        this.viewHeight = this.getMeasuredHeight();
        this.viewWidth = this.getMeasuredWidth();
        // Pages that fully fit are subtracted from the count. Example: 9 URLs, width 1080, margin
        // 0, pages 340 with spacing 10 gives (1080+10)/350 = 3, so maxPage = 6.
        this.maxPage = this.imageUrls.length - (this.viewWidth - this.leftMargin + pageSpacing) / (this.imageWidth + pageSpacing);
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            // Each child is measured with the shared page size.
            this.getChildAt(i).measure(this.imageWidth, this.imageHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childLeft = this.leftMargin;
        int childCount = this.getChildCount();
        // The trailing gap is not counted: 3 pages of 340 with spacing 10 give 3*350-10 = 1040.
        this.contentWidth = childCount * (this.imageWidth + pageSpacing) - pageSpacing;
        for (int i = 0; i < childCount; ++i) {
            View view = this.getChildAt(i);
            // Child i starts at leftMargin + i*(imageWidth + pageSpacing) and spans the full view
            // height.
            view.layout(childLeft, 0, childLeft + this.imageWidth, this.viewHeight);
            childLeft = childLeft + this.imageWidth + pageSpacing;
        }
        // Images are reloaded here rather than when URLs are set, so the visible window uses the
        // sizes just laid out.
        if (this.pendingLayout) {
            this.pendingLayout = false;
            this.refreshImages();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Release or cancel ends a drag: if the user was scrolling, the strip snaps to a page
        // before the detector sees the event.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            int previousPage;
            if (this.userScrolling) {
                previousPage = this.currentPage;
                int scrollOffset = this.getScrollX() - this.leftMargin;
                // Whole pages scrolled past, and how many pixels into the next page the view sits.
                this.currentPage = scrollOffset / (pageSpacing + this.imageWidth);
                int pageOffset = scrollOffset % (pageSpacing + this.imageWidth);
                // Snap forward once the partially shown page passes 30% (right) or 70% (left) of its width
                this.currentPage = this.flipDirection == DIRECTION_RIGHT ? (pageOffset > (int)(0.3f * (float)this.imageWidth) ? this.currentPage + 1 : this.currentPage) : (pageOffset > (int)(0.7f * (float)this.imageWidth) ? this.currentPage + 1 : this.currentPage);
                if (this.currentPage > this.maxPage) {
                    this.currentPage = this.maxPage;
                }
                if (this.currentPage < 0) {
                    this.currentPage = 0;
                }
                // Duration comes from the fractional distance: from position 2.4 to page 3 at
                // factor 0.003, 0.6/0.003 = 200 ms.
                this.moveToPage(this.currentPage, (int)(Math.abs(this.getCurrentPosition() - (float)this.currentPage) / this.durationFactor), true);
                if (previousPage != this.currentPage) {
                    this.pageChanged = true;
                }
            }
            // Reset so the next gesture starts without a previous point or a captured drag.
            this.dragging = false;
            this.lastRawY = -1.0f;
            this.lastRawX = -1.0f;
        }
        // Every event also reaches the gesture detector, which drives GestureListener's onScroll
        // and onFling.
        return this.gestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        int action = MotionEventCompat.getActionMasked(motionEvent);
        boolean intercepted = false;
        switch (action) {
            // Down is never intercepted, but it is forwarded to onTouchEvent so the gesture
            // detector sees the start of a gesture that children may go on to receive.
            case MotionEvent.ACTION_DOWN: {
                this.lastRawX = (int)motionEvent.getRawX();
                this.lastRawY = (int)motionEvent.getRawY();
                this.onTouchEvent(motionEvent);
                break;
            }
            default: {
                // On release, ancestors may intercept again; they were only blocked when there is
                // more than one page.
                if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                    this.dragOffset = 0.0f;
                    if (this.pageCount > 1) {
                        this.getParent().requestDisallowInterceptTouchEvent(false);
                        WrapFragmentLayout.setDisallowInterceptForParent(this.getParent(), false);
                    }
                    this.dragging = false;
                    this.lastRawX = -1.0f;
                    this.lastRawY = -1.0f;
                    break;
                }
                if (action == MotionEvent.ACTION_MOVE) {
                    // A drag already taken over keeps being intercepted.
                    if (this.dragging) {
                        intercepted = true;
                        break;
                    }
                    // Each call updates only its own axis; right after a reset the first call
                    // records both coordinates and both deltas come out 0.
                    float deltaY = this.computeDelta(motionEvent, 2);
                    float deltaX = this.computeDelta(motionEvent, 1);
                    // dragOffset grows only while below touchSlop, and leftward moves make it
                    // negative.
                    if (this.dragOffset < (float)this.touchSlop) {
                        this.dragOffset += deltaX;
                    }
                    // Take over the gesture once it is mainly horizontal and beyond the touch slop
                    if (Math.abs(deltaY) < Math.abs(deltaX) && Math.abs(this.dragOffset) >= (float)this.touchSlop) {
                        this.dragging = true;
                        // With more than one page, ancestors and the wrapping fragment layout are
                        // told not to steal the drag.
                        if (this.pageCount > 1) {
                            this.getParent().requestDisallowInterceptTouchEvent(true);
                            WrapFragmentLayout.setDisallowInterceptForParent(this.getParent(), true);
                        }
                        intercepted = true;
                    }
                }
            }
        }
        return intercepted;
    }

    // Axis 1 is X, any other value Y; returns the movement since the previous raw point of that
    // axis.
    private float computeDelta(MotionEvent motionEvent, int axis) {
        float delta = 0.0f;
        if (this.lastRawX == -1.0f || this.lastRawY == -1.0f) {
            this.lastRawX = motionEvent.getRawX();
            this.lastRawY = motionEvent.getRawY();
        } else if (axis == 1) {
            delta = motionEvent.getRawX() - this.lastRawX;
            this.lastRawX = motionEvent.getRawX();
        } else {
            delta = motionEvent.getRawY() - this.lastRawY;
            this.lastRawY = motionEvent.getRawY();
        }
        return delta;
    }

    // A step that would leave [0, maxPage*(pageSpacing+imageWidth)] is dropped whole instead of
    // clamped: with a limit of 2100, scrollX 2095 and dx 10, nothing moves.
    private void scrollByPixels(int dx) {
        int newScrollX = this.getScrollX() + dx;
        if (newScrollX < 0 || newScrollX > this.maxPage * (pageSpacing + this.imageWidth)) {
            return;
        }
        this.scrollBy(dx, 0);
        this.notifyScroll();
    }

    // A negative target is animated to 0 instead.
    private void smoothScrollTo(int x, int duration) {
        if (x < 0) {
            this.flinger.startFling(0, duration);
        } else {
            this.flinger.startFling(x, duration);
        }
    }

    // Clamps page to [0, maxPage] and records it; when scrollX already equals the target, no
    // animation starts, userScrolling stays as it was and nothing is reloaded.
    private void moveToPage(int page, int duration, boolean refresh) {
        if (page > this.maxPage) {
            page = this.maxPage;
        }
        if (page < 0) {
            page = 0;
        }
        this.currentPage = page;
        int targetX = page * (pageSpacing + this.imageWidth);
        if (targetX != this.getScrollX()) {
            this.smoothScrollTo(targetX, duration);
            this.userScrolling = false;
            if (refresh) {
                this.refreshImages();
            }
        }
    }

    private void setImageAt(String url, int index, IconImageView.IconType iconType, int width, int height, ImageView.ScaleType scaleType) {
        // Indices beyond the URL array set by setImageCountAndMode are ignored.
        if (index >= this.imageUrls.length) {
            return;
        }
        this.imageUrls[index] = url;
        IconImageView iconImageView = null;
        // An existing view is reused; otherwise a new one is appended, so a new index must equal
        // the current view count for views to stay aligned with page indices.
        if (index < this.imageViews.size()) {
            iconImageView = (IconImageView)this.imageViews.get(index);
            iconImageView.setIconType(iconType);
        } else {
            iconImageView = new IconImageView(this.context, iconType);
            iconImageView.setBackgroundColor(this.context.getResources().getColor(R.color.image_placeholder_background));
            iconImageView.setClickable(true);
            this.imageViews.add(iconImageView);
            this.addView((View)iconImageView);
        }
        iconImageView.setScaleType(scaleType);
        // The page size applies to every page, so the last call decides it.
        this.imageWidth = width;
        this.imageHeight = height;
    }

    // Moves currentPage by step, clamped to [0, maxPage], animates there and reloads the window.
    private void flipPages(int step) {
        this.currentPage += step;
        if (this.currentPage < 0) {
            this.currentPage = 0;
        }
        if (this.currentPage > this.maxPage) {
            this.currentPage = this.maxPage;
        }
        this.smoothScrollTo(this.currentPage * (pageSpacing + this.imageWidth), (int)(Math.abs(this.getCurrentPosition() - (float)this.currentPage) / this.durationFactor));
        this.userScrolling = false;
        this.refreshImages();
    }

    private int getDirectionSign(int n) {
        return this.flipDirection == DIRECTION_RIGHT ? 1 : -1;
    }

    // Reports scrollX and page width after each step, from both dragging and Flinger frames.
    final void notifyScroll() {
        if (this.flipListener != null) {
            this.flipListener.onScrolled(this.getScrollX(), this.imageWidth);
        }
    }

    // The same snap as on release: with pages of 340 and spacing 10, an offset of 810 gives page 2
    // plus 110 px; advancing, 110 > 102 picks page 3, while the other direction needs more than
    // 238 px.
    private void snapToNearestPage() {
        int previousPage = this.currentPage;
        int scrollOffset = this.getScrollX() - this.leftMargin;
        this.currentPage = scrollOffset / (pageSpacing + this.imageWidth);
        int pageOffset = scrollOffset % (pageSpacing + this.imageWidth);
        this.currentPage = this.flipDirection == DIRECTION_RIGHT ? (pageOffset > (int)(0.3f * (float)this.imageWidth) ? ++this.currentPage : this.currentPage) : (pageOffset > (int)(0.7f * (float)this.imageWidth) ? ++this.currentPage : this.currentPage);
        if (this.currentPage > this.maxPage) {
            this.currentPage = this.maxPage;
        }
        if (this.currentPage < 0) {
            this.currentPage = 0;
        }
        this.moveToPage(this.currentPage, (int)(Math.abs(this.getCurrentPosition() - (float)this.currentPage) / this.durationFactor), true);
        if (previousPage != this.currentPage) {
            this.pageChanged = true;
        }
    }

    // Fractional page under the left edge, clamped to [0, URL count]: scrollX 840, margin 0, 350
    // per page gives 2.4.
    final float getCurrentPosition() {
        float position = (float)(this.getScrollX() - this.leftMargin) / (float)(pageSpacing + this.imageWidth);
        position = position < 0.0f ? 0.0f : position;
        return position > (float)this.imageUrls.length ? (float)this.imageUrls.length : position;
    }

    // A fling moves exactly one page in its direction. On release, onTouchEvent snaps before the
    // gesture detector fires onFling, so a snap that already changed page makes this a no-op.
    private void flipToAdjacent() {
        if (!this.pageChanged) {
            this.currentPage += this.flipDirection == DIRECTION_RIGHT ? 1 : -1;
            if (this.currentPage < 0) {
                this.currentPage = 0;
            }
            if (this.currentPage > this.maxPage) {
                this.currentPage = this.maxPage;
            }
            this.smoothScrollTo(this.currentPage * (pageSpacing + this.imageWidth), (int)(Math.abs(this.getCurrentPosition() - (float)this.currentPage) / this.durationFactor));
            this.userScrolling = false;
            this.refreshImages();
        }
    }

    // When advancing, this finds the last page shown at least 30% at the right edge and subtracts
    // the pages that fit in the view, rounding up. Example: offset 700, width 1080, 350 per page:
    // edge 1780 gives page 5, 30 px < 102 gives 4, and 5 - 3.11 rounds up to 2.
    private int computeTargetPage() {
        int page = 0;
        int scrollOffset = this.getScrollX() - this.leftMargin;
        if (this.flipDirection == DIRECTION_RIGHT) {
            int rightEdge = scrollOffset + this.viewWidth;
            int edgeOffset = rightEdge % (pageSpacing + this.imageWidth);
            page = rightEdge / (pageSpacing + this.imageWidth);
            if ((float)edgeOffset < 0.3f * (float)this.imageWidth) {
                --page;
            }
            float firstPage = (float)(page + 1) - (float)(this.viewWidth + pageSpacing - this.leftMargin) / (float)(this.imageWidth + pageSpacing);
            page = firstPage > (float)((int)firstPage) ? (int)firstPage + 1 : (int)firstPage;
            if (page < 0) {
                page = 0;
            }
        } else {
            // The other direction uses the release snap rule, capped at maxPage.
            page = scrollOffset / (pageSpacing + this.imageWidth);
            if (scrollOffset % (pageSpacing + this.imageWidth) > (int)(0.7f * (float)this.imageWidth)) {
                ++page;
            }
            if (page > this.maxPage) {
                page = this.maxPage;
            }
        }
        return page;
    }

    // The release snap rule, returned without moving the strip or changing currentPage.
    private int computeNearestPage() {
        int n = 0;
        n = this.getScrollX() - this.leftMargin;
        n = this.flipDirection == DIRECTION_RIGHT ? (n % (pageSpacing + this.imageWidth) > (int)(0.3f * (float)this.imageWidth) ? n / (pageSpacing + this.imageWidth) + 1 : n / (pageSpacing + this.imageWidth)) : (n % (pageSpacing + this.imageWidth) > (int)(0.7f * (float)this.imageWidth) ? n / (pageSpacing + this.imageWidth) + 1 : n / (pageSpacing + this.imageWidth));
        if (n > this.maxPage) {
            n = this.maxPage;
        }
        if (n < 0) {
            n = 0;
        }
        return n;
    }

    // Relies on imageViews holding at least as many views as there are URLs; i is boxed to Integer
    // for the lookup.
    private synchronized void recycleInvisibleIcons() {
        for (int i = 0; i < this.imageUrls.length; ++i) {
            if (this.visiblePages.contains(i)) continue;
            IconImageView iconImageView = (IconImageView)this.imageViews.get(i);
            iconImageView.setImageDrawable(null);
        }
    }

    private synchronized void loadVisibleIcons() {
        Iterator iterator = this.visiblePages.iterator();
        while (iterator.hasNext()) {
            int page = ((Integer)iterator.next()).intValue();
            // Pages without a URL keep whatever they show.
            if (TextUtils.isEmpty((CharSequence)this.imageUrls[page])) continue;
            IconImageView iconImageView = (IconImageView)this.imageViews.get(page);
            String url = this.imageUrls[page];
            final ImageView.ScaleType scaleType = iconImageView.getScaleType();
            // MATRIX pages are loaded with a head crop and receive a crop matrix once loaded.
            ImageLoaderUtils$CropType cropType = iconImageView.getScaleType().equals((Object)ImageView.ScaleType.MATRIX) ? ImageLoaderUtils$CropType.CROP_HEAD : null;
            String[] urls;
            // Anything not starting with http is treated as a local path and wrapped in the file
            // scheme.
            if (!url.startsWith("http")) {
                urls = new String[]{RecyclingUtils$Scheme.FILE.wrap(url)};
            } else {
                // Candidate URLs in order: the original, its secondary form, then the fallbacks
                List list = this.imageController.buildAllSizeUrls(url);
                // With no size list, only the URL and its stripped form are tried.
                int sizeCount = list == null ? 0 : list.size();
                urls = new String[sizeCount + 2];
                urls[0] = url;
                urls[1] = this.imageController.stripSizeSuffix(url);
                // The second bound also stops the copy if the list is shorter than sizeCount.
                for (int i = 2; i < sizeCount + 2 && list.size() > i - 2; ++i) {
                    urls[i] = (String)list.get(i - 2);
                }
            }
            final LoadOptions loadOptions = new LoadOptions();
            loadOptions.setOfflineMode(this.useWebp);
            if (this.mode == 1) {
                loadOptions.loadingResId = R.drawable.common_default_head;
                loadOptions.failResId = R.drawable.common_default_head;
            } else {
                loadOptions.failResId = R.drawable.feed_icon_photo_wrong;
                loadOptions.loadingResId = R.drawable.vc_0_0_1_newsfeed_image_default;
            }
            // Head-cropped pages are decoded to the screen height instead of the page height.
            if (ImageLoaderUtils$CropType.CROP_HEAD.equals((Object)cropType)) {
                loadOptions.setTargetSize(this.imageWidth, Variables.screenHeight);
            } else {
                loadOptions.setTargetSize(this.imageWidth, this.imageHeight);
            }
            if (cropType != null) {
                loadOptions.cropType = cropType;
            }
            final IconImageView iconImageView2 = iconImageView;
            iconImageView2.loadImages(urls, loadOptions, new BaseImageLoadingListener(){

                @Override
                public final void onLoadFailed(String string, RecyclingImageView recyclingImageView, LoadOptions loadOptions2, FailReason failReason) {
                    // A failed load switches the view to CENTER_INSIDE so the failure image is
                    // shown whole.
                    recyclingImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    super.onLoadFailed(string, recyclingImageView, loadOptions2, failReason);
                }

                @Override
                public final void onLoadComplete(String string, RecyclingImageView recyclingImageView, LoadOptions loadOptions2, RecyclingBitmapDrawable recyclingBitmapDrawable) {
                    Matrix matrix = null;
                    // scaleType is the value captured when the load started; the matrix comes from
                    // the bitmap's intrinsic size and the current page size.
                    if (scaleType.equals((Object)ImageView.ScaleType.MATRIX)) {
                        NewsFeedImageController newsFeedImageController = FlipImageLayout.this.imageController;
                        matrix = NewsFeedImageController.buildCropMatrix(recyclingBitmapDrawable.getIntrinsicWidth(), recyclingBitmapDrawable.getIntrinsicHeight(), FlipImageLayout.this.imageWidth, FlipImageLayout.this.imageHeight);
                    }
                    if (matrix != null) {
                        recyclingImageView.setImageMatrix(matrix);
                    }
                    recyclingImageView.setImageDrawable(recyclingBitmapDrawable);
                }
            });
        }
    }

    // The window must be rebuilt first, because recycling and loading both read it.
    final synchronized void refreshImages() {
        this.updateVisiblePages();
        this.recycleInvisibleIcons();
        this.loadVisibleIcons();
    }

    // Keeps the pages from one view width before to two view widths after the current page
    private synchronized void updateVisiblePages() {
        // Example: page 4, pages of 340, spacing 10, width 1080: pageLeft 1400 gives last
        // (1400+2160)/350 = 10 and first 320/350 = 0, then last is capped at the final URL index.
        int pageLeft = this.currentPage * (this.imageWidth + pageSpacing);
        int lastPage = (pageLeft + this.viewWidth * 2) / (pageSpacing + this.imageWidth);
        // Integer division rounds toward zero, so a negative value clamps to 0 below.
        int firstPage = (pageLeft - this.viewWidth) / (pageSpacing + this.imageWidth);
        lastPage = lastPage > this.imageUrls.length - 1 ? this.imageUrls.length - 1 : lastPage;
        firstPage = firstPage < 0 ? 0 : firstPage;
        this.visiblePages.clear();
        int page = firstPage;
        while (page <= lastPage) {
            this.visiblePages.add(page);
            ++page;
        }
        return;
    }

    private boolean shouldUseWebp() {
        return this.useWebp;
    }

    static {
        // Spacing comes from the application's resources, so it is the same for every instance.
        Context context = RenrenApplication.getApplication();
        pageSpacing = context.getResources().getDimensionPixelSize(R.dimen.vc_0_0_1_newsfeed_multipicture_item_margin);
    }

    public FlipImageLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (handler == null) {
            handler = new Handler(context.getMainLooper());
        }
        this.gestureDetector = new GestureDetector(context, new GestureListener(this, this));
        // With long press off, a finger held still does not stop later scroll events from being
        // reported.
        this.gestureDetector.setIsLongpressEnabled(false);
        this.flinger = new Flinger(this, context, (View)this);
        this.context = context;
        // Used as the minimum horizontal travel before a drag is taken over.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public final int getCurrentPage() {
        return this.currentPage;
    }

    // The URL is stored only when a view exists for the index, but a refresh is requested in any
    // case; images reload in the next onLayout.
    public final void setImageUrl(int index, String url) {
        if (index < this.imageViews.size()) {
            this.imageUrls[index] = url;
            this.pendingLayout = true;
        }
        this.refresh();
    }

    public final void setImage(String url, int index, IconImageView.IconType iconType, int width, int height) {
        this.setImageAt(url, index, iconType, width, height, ImageView.ScaleType.CENTER_CROP);
    }

    public final void setImageFromSetting(String url, int index, IconImageView.IconType iconType, ImageViewSetting imageViewSetting) {
        this.setImageAt(url, index, iconType, imageViewSetting.targetWidth, imageViewSetting.targetHeight, imageViewSetting.scaleType);
    }

    // Jumps to currentPage with no animation and no reload; the reload comes from onLayout when
    // pendingLayout is set.
    public final void refresh() {
        this.requestLayout();
        this.moveToPage(this.currentPage, 0, false);
    }

    public void setIconForImageByIndex(IconImageView.IconType iconType, int index) {
        if (index < this.imageViews.size()) {
            IconImageView iconImageView = (IconImageView)this.imageViews.get(index);
            iconImageView.setIconType(iconType);
        }
    }

    // Call before the setImage methods: it replaces the URL array with one full of nulls and
    // removes surplus views from the end, but never adds views.
    public void setImageCountAndMode(int count, int displayMode, Object tag, boolean fastAnimation) {
        this.mode = displayMode;
        this.imageUrls = new String[count];
        this.pendingLayout = true;
        this.pageCount = count;
        if (this.pageCount == 1) {
            this.leftMargin = 0;
        }
        // Any listener is dropped, so setOnFlipListener must follow this call.
        this.flipListener = null;
        int viewCount = this.imageViews.size();
        if (viewCount > count) {
            do {
                this.removeView((View)this.imageViews.remove(--viewCount));
            } while ((viewCount = this.imageViews.size()) > count);
        }
        this.networkType = NewsFeedImageController.getInstance().getCurrentImageMode();
        // When neither condition holds, durationFactor keeps its previous value.
        if (this.networkType == 3 && !fastAnimation) {
            this.durationFactor = 0.0013f;
        } else if (this.networkType == 2 || fastAnimation) {
            this.durationFactor = 0.003f;
        }
        // Rebinding the same tag keeps the current page; a new or first tag starts at page 0.
        if (this.pageTag == null || !this.pageTag.equals(tag)) {
            this.currentPage = 0;
            this.pageTag = tag;
        }
    }

    public void setImageViewOnClickListener(int index, View.OnClickListener onClickListener) {
        if (index < this.imageViews.size()) {
            ((IconImageView)this.imageViews.get(index)).setOnClickListener(onClickListener);
        }
    }

    // Used at the next measure and layout; for a single page, setImageCountAndMode resets it to 0,
    // so setting it after that call overrides the reset.
    public void setLeftMargin(int margin) {
        this.leftMargin = margin;
    }

    public void setNeedWebp(boolean needWebp) {
        this.useWebp = needWebp;
    }

    public void setOnFlipListener(OnFlipListener onFlipListener) {
        this.flipListener = onFlipListener;
    }

    // Runs a Scroller by posting itself to the view each frame. Each frame scrolls by the change
    // since the previous frame, so the animation moves the strip relative to where it is.
    class Flinger
    implements Runnable {
        /**
         * In the constructor call shown, both layout and target are the owning FlipImageLayout.
         */
        private FlipImageLayout layout;
        private Scroller scroller;
        private int lastScrollX;
        private View target;

        Flinger(FlipImageLayout flipImageLayout, Context context, View view) {
            this.layout = flipImageLayout;
            this.scroller = new Scroller(context);
            this.target = view;
        }

        /**
         * Scrolls from the current position to targetX over duration ms; a duration of 0 jumps in
         * a single frame.
         */
        final void startFling(int targetX, int duration) {
            this.lastScrollX = this.target.getScrollX();
            this.scroller.startScroll(this.target.getScrollX(), 0, targetX - this.target.getScrollX(), 0, duration);
            this.target.post((Runnable)this);
        }

        @Override
        public void run() {
            // Stops once the scroller is finished, and reposts only while computeScrollOffset
            // reports more movement.
            if (!this.scroller.isFinished()) {
                boolean moving = this.scroller.computeScrollOffset();
                int currX = this.scroller.getCurrX();
                int deltaX = currX - this.lastScrollX;
                // Frames with no pixel change skip scrolling and the listener call.
                if (deltaX != 0) {
                    this.target.scrollBy(deltaX, 0);
                    this.lastScrollX = currX;
                    this.layout.notifyScroll();
                }
                if (moving) {
                    this.target.post((Runnable)this);
                }
            }
        }
    }

    // Turns detector callbacks into pixel scrolling and one-page flings on the layout.
    class GestureListener
    implements GestureDetector.OnGestureListener {
        private FlipImageLayout view;
        private FlipImageLayout layout;

        public GestureListener(FlipImageLayout flipImageLayout, FlipImageLayout flipImageLayout2) {
            this.layout = flipImageLayout;
            this.view = flipImageLayout2;
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
            // When all pages fit in the view, scrolling is consumed without moving.
            if (this.layout.contentWidth <= this.layout.viewWidth) {
                return true;
            }
            // The first scroll of a drag records the start position and clears pageChanged.
            if (!this.layout.userScrolling) {
                this.layout.startScrollX = this.layout.getScrollX();
                this.layout.pageChanged = false;
            }
            // Direction is measured from the down event to the current one, so it reflects the net
            // movement of the whole drag.
            this.layout.flipDirection = this.getFlingDirection(motionEvent, motionEvent2);
            if (!this.layout.userScrolling) {
                distanceX += this.layout.dragOffset;
                this.layout.dragOffset = 0.0f;
            }
            this.layout.userScrolling = true;
            // The fractional part of each distance is dropped by the int cast.
            this.view.scrollByPixels((int)distanceX);
            return true;
        }

        private int getFlingDirection(MotionEvent motionEvent, MotionEvent motionEvent2) {
            return motionEvent2.getRawX() - motionEvent.getRawX() > 0.0f ? DIRECTION_LEFT : DIRECTION_RIGHT;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
            // Flings are not handled when all pages fit in the view.
            if (this.layout.contentWidth <= this.layout.viewWidth) {
                return false;
            }
            this.layout.flipDirection = this.getFlingDirection(motionEvent, motionEvent2);
            this.layout.flipToAdjacent();
            return true;
        }
    }

    // Receives the new scrollX and the page width after each scroll step.
    public static interface OnFlipListener {
        public void onScrolled(int var1, int var2);
    }

}
