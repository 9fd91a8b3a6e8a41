/*
 * Adapts a list of newsfeed events to a ListView, using two row kinds: a horizontal recommendation
 * carousel for feed types 1209 and 1213, and a general row whose views live in a NewsfeedHolder.
 * getView picks the kind, reuses convertView when its root class matches, then bindHolder runs a
 * fixed series of bind steps that set visibility, text, listeners, images and audio, with hooks on
 * the event itself between them. bindFooter then asks the holder's assembler to lay the row out.
 * Calls share the events list, the saved carousel indices, weak references to every inflated
 * gallery, the first row's view and bottom, and up to ten measured row heights. Static sets built
 * at class load decide which feed types get comment and share buttons. release nulls the activity,
 * list view and events, so no bind or count call may follow it.
 */
package com.meltavex.concept.android.newsfeed;

import com.meltavex.concept.android.view.IconImageView;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.text.ClipboardManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.img.recycling.RecyclingImageLoader;
import com.meltavex.concept.android.img.recycling.RecyclingImageView;
import com.meltavex.concept.android.lbsgroup.groupfeed.GroupFeedPhoto;
import com.meltavex.concept.android.like.LikeData;
import com.meltavex.concept.android.like.LikeManager;
import com.meltavex.concept.android.music.ugc.model.AudioModel;
import com.meltavex.concept.android.music.ugc.model.CommentVoiceStatistic;
import com.meltavex.concept.android.newsfeed.item.NewsfeedUserPhotoPublicOne;
import com.meltavex.concept.android.newsfeed.item.NewsfeedUserSharePhoto;
import com.meltavex.concept.android.newsfeed.item.NewsfeedUserVoiceStatus;
import com.meltavex.concept.android.profile.BaseProfileFragment;
import com.meltavex.concept.android.profile.ProfileSubFragment;
import com.meltavex.concept.android.profile.item.ProfileSharePhoto;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.ui.base.AudioComponentView;
import com.meltavex.concept.android.ui.base.AudioItemFacade;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.utils.ClearMovementMethod;
import com.meltavex.concept.android.utils.CustomLinkMovementMethod;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.TextViewClickableSpan;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.view.IconImageView.IconType;
import com.meltavex.concept.android.view.RecGallery;
import com.meltavex.concept.android.view.SplitViewAttrs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import com.meltavex.concept.android.R;
import android.view.Gravity;
import android.text.Spanned;

/**
 * Turns off the NewApi lint check for every member of the adapter.
 */
@SuppressLint({"NewApi"})
public class NewsfeedAdapter extends BaseAdapter implements NewsfeedType {
    private static final String LOG_TAG = "NewsfeedAdapter";
    // Caps how many images one event gets, both in bindImages and in prefetchImages: an event with
    // 12 thumbnail ids binds and prefetches only the first 9.
    private static final int MAX_PHOTO_COUNT = 9;
    // Width in dp, converted by Methods.dpToPx, allowed for a comment preview's text when an audio
    // view sits beside it on the same line.
    private static final int TEXT_WIDTH_LIMIT = 150;
    // Number of events prefetchImages walks from its start offset. It is set to 5 in the static
    // initializer and, being public and non-final, other code can change it.
    public static int PREFETCH_COUNT;
    private static int FLIP_THRESHOLD_SMALL;
    private static int FLIP_THRESHOLD_MEDIUM;
    private static int FLIP_THRESHOLD_LARGE;
    private static int MIN_GALLERY_WIDTH;
    private static int MAX_GALLERY_WIDTH;
    // The three id arrays are copied into the matching HashSets in the static initializer. The
    // sets hold boxed Integers, and contains(int) autoboxes its argument, so the feed type lookups
    // in bindLikeAndComment match.
    private static int[] COMMENT_TYPE_IDS;
    // Feed types that get the comment button in bindLikeAndComment; type 9008 is then narrowed
    // further by user id.
    private static HashSet COMMENT_TYPES;
    private static int[] SHARE_TYPE_IDS;
    // Feed types that get the share button in bindLikeAndComment. A group id other than -1 hides
    // that button again.
    private static HashSet SHARE_TYPES;
    private static int[] RECOMMEND_TYPE_IDS;
    private static HashSet RECOMMEND_TYPES;
    // The activity's Resources, taken once in the constructor.
    Resources resources;
    // Pixel width passed to centerGallery for friend carousels (feed type 1209).
    // refreshGalleryWidths also uses it for galleries whose node is not pinned.
    int friendGalleryWidth;
    // Pixel width passed to centerGallery for the other carousel type, and by refreshGalleryWidths
    // for pinned nodes, which come from feed type 1213.
    int hotGalleryWidth;
    // Carousel page restored when a friend carousel is bound again. Both setters of the events
    // list reset it to 0 when the new list has at most 22 events.
    int selectedFriendIndex;
    // Same as selectedFriendIndex, for the hot carousel, with the same reset rule.
    int selectedHotIndex;
    // Legacy android.text.ClipboardManager, fetched from the "clipboard" system service in the
    // constructor.
    ClipboardManager clipboardManager;
    // The hosting fragment. bindLikeAndComment checks its class to choose the like source label
    // and skips the source and size setup when it is null.
    BaseFragment fragment;
    // Used for inflation, resources, image spans and window metrics. release sets it to null,
    // after which every method that reads it would throw.
    BaseActivity activity = null;
    // One WeakNode per carousel inflated by getView. The weak reference lets a gallery be
    // collected while its node stays in the list, and refreshGalleryWidths skips nodes whose
    // gallery is gone.
    private ArrayList galleryNodes = new ArrayList();
    // The caller's list is stored as it is, not copied. clearEvents empties that same list object,
    // and changes the caller makes show up here.
    private List events = new ArrayList();
    // Heights of the first ten positions as measured in getView. getItemHeights hands out this
    // array itself, so readers see later updates.
    private int[] itemHeights = new int[10];
    private LayoutInflater inflater;
    private ListView listView;
    // Root view of the row last bound at position 0, together with its bottom edge. getView
    // records both when that position is bound.
    private View firstItemView;
    private int firstItemBottom;
    // ImageSpans for the pinned and featured icons. bindTextWithIcons creates each one lazily and
    // then reuses it for every row.
    private ImageSpan pinnedSpan;
    private ImageSpan featuredSpan;
    private NewsFeedImageController imageController = NewsFeedImageController.getInstance();
    private NewsFeedSkinManager skinManager = NewsFeedSkinManager.getInstance();
    // One listener instance shared by the header layout of every cached item that bindMoreButton
    // shows.
    private View.OnClickListener moreClickListener = new NewsfeedAdapter$1(this);

    // Keeps the activity, list view and fragment, and works out the pixel sizes once. The gallery
    // widths use Variables.density as it is at construction, so a later density change is not
    // picked up.
    public NewsfeedAdapter (BaseActivity activity, ListView listView, BaseFragment baseFragment) {
        this.activity = activity;
        
        this.resources = activity.getResources();
        activity.getSystemService("layout_inflater");
        this.listView = listView;
        
        // Gallery widths in pixels
        this.friendGalleryWidth = (int) (260.0F * Variables.density + 0.5F);
        // Both widths are 260 dp rounded to the nearest pixel. A density of 1.5 gives 390 + 0.5,
        // which truncates to 390, and a density of 2.0 gives 520.5, which truncates to 520.
        this.hotGalleryWidth = (int) (260.0F * Variables.density + 0.5F);
        
        // Gallery selection indices
        this.selectedFriendIndex = 0;
        // Both carousels start on their first page until a selection is stored.
        this.selectedHotIndex = 0;
        
        // Get clipboard manager from system services
        this.clipboardManager = (ClipboardManager) activity.getSystemService("clipboard");
        
        // Store the Fragment reference for later callbacks
        this.fragment = baseFragment;
    }
    
    // Wraps the event in NewsfeedAdapter$9, the same listener class bindAvatar and bindHolder
    // attach to the avatar.
    private View.OnClickListener createClickListener(NewsfeedEvent newsfeedEvent) {
        return new NewsfeedAdapter$9(this, newsfeedEvent);
    }
    
    private void scanChildTags() {
        // Walks the visible ListView children until one has no tag
        if (this.listView != null) {
            // The loop checks the child count and the tag together. It stops at the end of the
            // visible children or at the first child without a tag, whichever comes first.
            for (int i = 0; i < this.listView.getChildCount() && this.listView.getChildAt(i).getTag() != null; ++i) {
                this.listView.getChildAt(i).getTag();
            }
        }
    }
    
    // The offset is added to the available width before comparing. Every caller in this class
    // passes 0, so the width alone decides the branch.
    private static void centerGallery(int availableWidth, Gallery gallery, int galleryWidth, int offset) {
        // Shift the gallery horizontally through a negative left margin
        // computed from the available width and the gallery's item width
        int totalWidth = availableWidth + offset;
        // When the width fits inside the gallery the item is centred, otherwise it is pushed right
        // with a 16 px inset. Width 1080, gallery 520: 1080 − 520 − 16 = 544, so the left margin
        // becomes −544. Width 400, gallery 520: 200 − 260 − 8 = −68, so the margin becomes +68.
        int centeredOffset = (totalWidth <= galleryWidth)
        ? (totalWidth / 2 - galleryWidth / 2 - 8)
        : (totalWidth - galleryWidth - 16);
        
        // The cast requires the gallery's layout params to be MarginLayoutParams. Only that params
        // object changes and no requestLayout is made here, so the new margin applies at the
        // gallery's next layout pass.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) gallery.getLayoutParams();
        layoutParams.setMargins(-centeredOffset, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
    }
    
    // The view's tag must be the SpecialFeedHolder that getView created at inflation. It positions
    // the gallery from the list's current width, sets the title, rebuilds one dot per page, then
    // installs a selection listener and an adapter for the event's recommendation models.
    private void bindSpecialFeed(View specialFeedView, NewsfeedEvent newsfeedEvent) {
        // Bind special feed content (horizontal recommendation carousel) to the view
        // Type 1209 = recommended friends, other = recommended hot items
        NewsfeedAdapter$SpecialFeedHolder specialFeedHolder = (NewsfeedAdapter$SpecialFeedHolder) specialFeedView.getTag();
        
        // Any type other than 1209 is handled as the hot variant. getView only sends types 1209
        // and 1213 here.
        boolean isFriendRecommendation = (newsfeedEvent.getFeedType() == 1209);
        
        // Position the gallery with the width for friend or hot recommendations
        centerGallery(listView.getWidth(), specialFeedHolder.gallery, isFriendRecommendation ? friendGalleryWidth : hotGalleryWidth, 0);
        
        // Set the header text if present
        if (!TextUtils.isEmpty(newsfeedEvent.getPageName())) {
            // When the page name is empty the title view is not changed, so it keeps whatever text
            // it held before.
            specialFeedHolder.titleView.setText(newsfeedEvent.getPageName());
        }
        
        // Get recommendation data and check if there's anything to display
        FeedRecModel[] feedRecommendations = newsfeedEvent.getRecommendModels();
        // The page count is the item's show count plus one. With a show count of 4 there are 5
        // pages, and 5 dots.
        int recommendationCount = newsfeedEvent.getItem().getRecommendShowCount() + 1;
        
        // Returns before touching the dots or the adapter when there are no models or when the
        // show count exceeds the model count. A show count of 4 with 4 models passes, because 4 >
        // 4 is false. A show count of 5 with 4 models returns.
        if (feedRecommendations == null || feedRecommendations.length == 0 || (recommendationCount - 1) > feedRecommendations.length) {
            return;
        }
        
        // Create dot indicators for pagination
        specialFeedHolder.container.removeAllViews();
        // The dot sizes are raw pixels, not dp: 16 by 6 with a 12 px right gap. A single params
        // object is shared by all dots of this carousel.
        ImageView[] dotIndicators = new ImageView[recommendationCount];
        LinearLayout.LayoutParams dotLayoutParams = new LinearLayout.LayoutParams(16, 6);
        dotLayoutParams.setMargins(0, 0, 12, 0);
        
        for (int i = 0; i < recommendationCount; ++i) {
            dotIndicators[i] = new ImageView(this.activity);
            dotIndicators[i].setLayoutParams(dotLayoutParams);
            dotIndicators[i].setBackgroundResource(R.drawable.v5_7_rec_gray_point);
            // Each dot starts with the gray drawable. The container was emptied just before, so
            // rebinding a recycled carousel does not add to the old dots.
            specialFeedHolder.container.addView(dotIndicators[i]);
        }
        
        // State callback for gallery item selection
        specialFeedHolder.gallery.setOnItemSelectedListener(
                new NewsfeedAdapter$8(this, recommendationCount, dotIndicators, isFriendRecommendation)
        );
        
        // Set the gallery adapter with the recommendation items
        // One for friend recommendations and another for hot recommendations
        SpinnerAdapter gallerySpinnerAdapter = isFriendRecommendation
                ? new NewsfeedAdapter$RecFriendAdapter(this, newsfeedEvent.getItem().getSourceId(), recommendationCount, feedRecommendations)
                : new NewsfeedAdapter$RecHotAdapter(this, newsfeedEvent.getItem().getSourceId(), recommendationCount, feedRecommendations);
        
        // A new adapter is created on every bind. It carries the item's source id, the page count
        // and the models.
        specialFeedHolder.gallery.setAdapter(gallerySpinnerAdapter);
        
        // Restore previous selection if it's within valid range
        if (isFriendRecommendation && selectedFriendIndex < recommendationCount) {
            // The saved page is restored only when it still exists. A saved index of 6 with 5
            // pages is skipped, and the gallery stays at the position the new adapter starts on.
            specialFeedHolder.gallery.setSelection(selectedFriendIndex);
        }
        if (!isFriendRecommendation && selectedHotIndex < recommendationCount) {
            specialFeedHolder.gallery.setSelection(selectedHotIndex);
        }
    }
    
    // Loads imageUrl into the view with the default head drawable shown while loading. No failure
    // drawable is set. When the URL is null or empty nothing is requested and the view keeps its
    // current content.
    public static void loadImage(RecyclingImageView imageView, String imageUrl, boolean setNull) {
        // Load the image with a loading placeholder when the URL is not empty
        if (!TextUtils.isEmpty(imageUrl)) {
            LoadOptions loadOptions = new LoadOptions();
            loadOptions.loadingResId = R.drawable.common_default_head;
            RecyclingImageLoader.displayImage(imageView, imageUrl, loadOptions, null);
        }
    }

    // Static entry point that forwards the holder and alpha to the private applyAlphaAnimation.
    static void applyAlphaAnimationOf(NewsfeedAdapter adapter, NewsfeedHolder holder, float alpha, int mode, int leftMargin) {
        applyAlphaAnimation(holder, alpha);
    }
    
    private static void applyAlphaAnimation(NewsfeedHolder holder, float alpha) {
        // Immediately sets the transparency of the holder's content row
        // through a zero-length animation that is kept after it ends.
        AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
        // A zero duration with fill-after applies the alpha at once and keeps it once the
        // animation ends. The view itself stays VISIBLE, so an alpha of 0 hides it from sight but
        // keeps its space.
        animation.setDuration(0L);
        animation.setFillAfter(true);
        // setAnimation replaces whatever animation the content row had, so the latest call decides
        // the alpha.
        holder.contentRow.setAnimation(animation);
        animation.startNow();
    }
    
    // Shows or hides the count badge over the image area. The rules match the end of bindImages.
    // Mode 3 with a non-single item shows it from 2 photos. Mode 2, or any single item, shows it
    // from 3 photos. Mode 1 with a non-single item takes neither branch and shows it for any
    // count.
    private void bindFlipIndicator(NewsfeedHolder newsfeedHolder, int photoCount, int leftMargin, NewsfeedEvent newsfeedEvent) {
        // Bind & update the indicator showing the number of photos.
        // Hidden when:
        // - in image mode 3 (not single item) with fewer than 2 photos
        // - in image mode 2 or for a single item with fewer than 3 photos
        int imageMode = this.imageController.getCurrentImageMode();
        // A single item in mode 3 fails this test and falls through to the 3-photo rule below. So
        // does a single item in mode 1.
        if (3 == imageMode && !newsfeedEvent.isSingleItem()) {
            if (photoCount < 2) {
                newsfeedHolder.contentRow.setVisibility(View.GONE);
                applyAlphaAnimation(newsfeedHolder, 0.0f);
                return;
            }
        } else if ((2 == imageMode || newsfeedEvent.isSingleItem()) && photoCount < 3) {
            newsfeedHolder.contentRow.setVisibility(View.GONE);
            applyAlphaAnimation(newsfeedHolder, 0.0f);
            return;
        }
        // Show the indicator for valid cases
        newsfeedHolder.contentRow.setVisibility(View.VISIBLE);
        // fallbackText carries the total photo count, for example "4" for four photos.
        newsfeedHolder.fallbackText.setText(String.valueOf(photoCount));
        // The badge is fully opaque only on the first page. On any other page it is made
        // transparent, and the flip listener installed below takes over from there.
        if (newsfeedHolder.flipImage.getCurrentPage() == 0) {
            applyAlphaAnimation(newsfeedHolder, 1.0f);
        } else {
            applyAlphaAnimation(newsfeedHolder, 0.0f);
        }
        // Position the indicator in the bottom-left corner with mode-specific margins
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.BOTTOM);
        // Modes other than 2 and 3 leave both margins at 0, so the badge sits flush in the
        // bottom-left corner. In modes 2 and 3 the image margin is added first, then 5 or 10 dp.
        if (3 == imageMode) {
            layoutParams.leftMargin = leftMargin + Methods.dpToPx(10);
            layoutParams.bottomMargin = Methods.dpToPx(10);
        } else if (2 == imageMode) {
            layoutParams.leftMargin = leftMargin + Methods.dpToPx(5);
            layoutParams.bottomMargin = Methods.dpToPx(5);
        }
        // Apply layout parameters to the content row
        newsfeedHolder.contentRow.setLayoutParams(layoutParams);
        // Set up the flip listener to handle page changes
        newsfeedHolder.flipImage.setOnFlipListener(new NewsfeedAdapter$11(this, newsfeedHolder, imageMode, leftMargin));
    }
    
    // bindImages hides both candidate views before it calls this method, so nothing is hidden here
    // when the test fails. The test is: a non-zero source feed id or clickDisabled, together with
    // a non-empty source title.
    private void bindAudio(NewsfeedHolder newsfeedHolder, NewsfeedEvent newsfeedEvent, int targetWidth) {
        // Picks the audio view depending on the image mode:
        //    - rowDivider: image mode 2 or single item
        //    - bottomDivider: otherwise
        // It is shown only when the event has an audio id (or clicks are disabled)
        // and a non-empty audio source, then positioned and bound to the event's audio.
        
        long audioAttachment = newsfeedEvent.getSourceFeedId();
        
        View dividerView;
        // The bottom view, drawn over the image in a FrameLayout, is used in modes 1 and 3 for
        // non-single items. Mode 2 and single items use the row view inside a LinearLayout.
        if (this.imageController.getCurrentImageMode() != 2 && !newsfeedEvent.isSingleItem()) {
            dividerView = newsfeedHolder.bottomDivider;
        } else {
            dividerView = newsfeedHolder.rowDivider;
        }
        
        String audioTitle = newsfeedEvent.getSourceTitle();
        if ((audioAttachment != 0L || newsfeedEvent.clickDisabled) && !TextUtils.isEmpty(audioTitle)) {
            dividerView.setVisibility(View.VISIBLE);
            // The cast requires both candidate views to be AudioComponentView instances.
            AudioComponentView audioComponentView = (AudioComponentView) dividerView;
            if (dividerView == newsfeedHolder.bottomDivider) {
                // The params class must match the parent ViewGroup, so the bottom view gets
                // FrameLayout params with left and bottom gravity.
                FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(Variables.audioViewWidth, Variables.audioViewHeight, Gravity.LEFT | Gravity.BOTTOM);
                // Centers the audio view within a width of targetWidth pixels, rounding half up. Example: targetWidth
                // = 600 with an audio width of 400 gives 100.5, stored as 100.
                frameLayoutParams.leftMargin = (int) (((float) (targetWidth - frameLayoutParams.width)) / 2.0f + 0.5);
                // The 15 dp bottom margin lifts the audio view off the lower edge of the image.
                frameLayoutParams.bottomMargin = Methods.dpToPx(15);
                dividerView.setLayoutParams(frameLayoutParams);
            } else {
                // The row variant sits in a LinearLayout and gets a 10 dp gap above it instead of
                // gravity.
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(Variables.audioViewWidth, Variables.audioViewHeight);
                linearLayoutParams.topMargin = Methods.dpToPx(10);
                dividerView.setLayoutParams(linearLayoutParams);
            }
            // Hands the event's audio to the view. bindAudioEvent needs that audio to be non-null.
            bindAudioEvent(audioComponentView, newsfeedEvent);
        }
    }
    
    // Installs the expand and collapse click listener on the icon. It captures the event, the fold
    // state, both views and the holder, and is replaced on every bind.
    private void bindOmitToggle(NewsfeedHolder newsfeedHolder, NewsfeedEvent newsfeedEvent, TextView textView, ImageView imageView, OmitText omitText) {
        imageView.setOnClickListener(new NewsfeedAdapter$5(this, newsfeedEvent, omitText, imageView, textView, newsfeedHolder));
    }
    
    // Has three paths. A folding text whose short form is not yet known is first drawn in full
    // with a pre-draw hook. A folding text with a known short form is shown expanded or shortened,
    // with the matching icon. Text that does not fold hides the icon and shows the full source.
    private void bindOmitText(NewsfeedHolder newsfeedHolder, NewsfeedEvent newsfeedEvent, TextView textView, OmitText omitText, ImageView imageView) {
        // A null displayText means the short form has not been worked out yet. The hook receives
        // the result of bindTextWithIcons, which is true when icon spans were appended. Every bind
        // that lands here adds another pre-draw listener.
        if (omitText.collapsed && omitText.displayText == null) {
            // Bind full text and ensure we get callback after it's resolved
            boolean resolvedIcons = bindTextWithIcons(textView, omitText.sourceText, newsfeedHolder, newsfeedEvent);
            textView.getViewTreeObserver().addOnPreDrawListener(new NewsfeedAdapter$6(this, textView, omitText, imageView, resolvedIcons, newsfeedHolder, newsfeedEvent));
        } else if (omitText.collapsed) {
            // If we already have the short form, show the text matching the current state
            if (omitText.expanded) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.feed_icon_packup);
                bindTextWithIcons(textView, omitText.sourceText, newsfeedHolder, newsfeedEvent);
            } else {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.feed_icon_readmore);
                bindTextWithIcons(textView, omitText.displayText, newsfeedHolder, newsfeedEvent);
            }
        } else {
            // Text that does not fold hides the icon, so a recycled row does not keep a stale
            // toggle.
            imageView.setVisibility(View.GONE);
            bindTextWithIcons(textView, omitText.sourceText, newsfeedHolder, newsfeedEvent);
        }
    }
    
    // A null audio model leaves the view untouched. Otherwise the view is unbound from the model,
    // tagged with the model's hashCode, bound again, the play state is refreshed, and the facade
    // binds the item. Then a statistic is stored, built from the actor id, the source id, the
    // duration and a source type code.
    private void bindAudioStatistic(AudioComponentView audioComponentView, AudioModel audioModel, NewsfeedItem newsfeedItem) {
        if (audioModel != null) {
            audioModel.unbindView(audioComponentView);
            audioComponentView.setTagId(audioModel.hashCode());
            audioModel.bindView(audioComponentView);
            AudioModel.refreshPlayState();
            AudioItemFacade.bindAudioItem(audioComponentView, audioModel);
            long cursor = newsfeedItem.getActorId();
            long startOffset = newsfeedItem.getSourceId();
            long duration = audioModel.getDuration();
            int iSourceType;
            // Same mapping as getAudioSourceType: 502 and 9002 give 1, 103 and 9005 give 2, 504
            // gives 3, 701 gives 4, and any other type gives 0.
            switch (newsfeedItem.getType()) {
                case 502:
                case 9002:
                    iSourceType = 1;
                    break;
                case 103:
                case 9005:
                    iSourceType = 2;
                    break;
                case 504:
                    iSourceType = 3;
                    break;
                case 701:
                    iSourceType = 4;
                    break;
                default:
                    iSourceType = 0;
                    break;
            }
            audioModel.setStatistic(new CommentVoiceStatistic(cursor, startOffset, duration, iSourceType));
        }
    }
    
    // No null check is made on getAudio, so callers must only reach this with an event that
    // carries audio. The bind sequence matches bindAudioStatistic.
    private static void bindAudioEvent(AudioComponentView audioComponentView, NewsfeedEvent newsfeedEvent) {
        AudioModel audioModel = newsfeedEvent.getAudio();
        audioModel.unbindView(audioComponentView);
        audioComponentView.setTagId(audioModel.hashCode());
        audioModel.bindView(audioComponentView);
        AudioModel.refreshPlayState();
        AudioItemFacade.bindAudioItem(audioComponentView, audioModel);
        // Each case casts the event to a specific class. An event with one of these feed types
        // must be an instance of that class, or the cast throws. Types 502 and 9002 get no feed
        // attached here.
        switch (newsfeedEvent.getFeedType()) {
            case 504:
                audioModel.setVoiceStatusFeed((NewsfeedUserVoiceStatus) newsfeedEvent);
                break;
            case 701:
                audioModel.setPhotoPublicFeed((NewsfeedUserPhotoPublicOne) newsfeedEvent);
                break;
            case 103:
                audioModel.setSharePhotoFeed((NewsfeedUserSharePhoto) newsfeedEvent);
                break;
            case 9005:
                audioModel.setProfileSharePhoto((ProfileSharePhoto) newsfeedEvent);
                break;
            default:
                break;
        }
    }
    
    // Maps a feed type to the audio source code, for example 9005 to 2 and 701 to 4. Unlisted
    // types give 0.
    private static int getAudioSourceType(NewsfeedItem newsfeedItem) {
        int sourceType;
        switch (newsfeedItem.getType()) {
            case 103:
            case 9005:
                sourceType = 2;
                break;
            case 502:
            case 9002:
                sourceType = 1;
                break;
            case 504:
                sourceType = 3;
                break;
            case 701:
                sourceType = 4;
                break;
            default:
                sourceType = 0;
                break;
        }
        return sourceType;
    }
    
    // The toolbar shows for types with a photo attachment, as decided by hasPhotoAttachment, and
    // for type 1217. Every other type hides it, which also resets a recycled row.
    private void bindEventBadge(NewsfeedHolder newsfeedHolder, NewsfeedEvent newsfeedEvent) {
        if (hasPhotoAttachment(newsfeedEvent)) {
            newsfeedHolder.toolbarLayout.setVisibility(View.VISIBLE);
        } else if (newsfeedEvent.getFeedType() == 1217) {
            newsfeedHolder.toolbarLayout.setVisibility(View.VISIBLE);
        } else {
            newsfeedHolder.toolbarLayout.setVisibility(View.GONE);
        }
    }
    
    // Runs the first branch of bindOmitText without checking the fold state: it binds the full
    // source text and registers the pre-draw hook with the icon flag.
    private void bindOmitTextDeferred(NewsfeedHolder newsfeedHolder, NewsfeedEvent newsfeedEvent, TextView textView, OmitText omitText, ImageView imageView) {
        boolean bindTextWithIcons = bindTextWithIcons(textView, omitText.sourceText, newsfeedHolder, newsfeedEvent);
        textView.getViewTreeObserver().addOnPreDrawListener(new NewsfeedAdapter$6(this, textView, omitText, imageView, bindTextWithIcons, newsfeedHolder, newsfeedEvent));
    }
    
    // Fifteen feed types count as photo events. In bindImages and prefetchImages these skip the
    // multi-image path even when they carry thumbnail ids, and fall to the single-image paths.
    private static boolean isPhotoEvent(NewsfeedEvent newsfeedEvent) {
        int feedType = newsfeedEvent.getFeedType();
        return (feedType == 8
                || feedType == 136
                || feedType == 9003
                || feedType == 1
                || feedType == 20
                || feedType == 9004
                || feedType == 2
                || feedType == 22
                || feedType == 9005
                || feedType == 6
                || feedType == 21
                || feedType == 9007
                || feedType == 10
                || feedType == 23
                || feedType == 9006);
    }
    
    // Only cached items show the header, and they share moreClickListener. The small header icon
    // stays visible until SettingManager reports that the hint has been shown.
    private void bindMoreButton(NewsfeedHolder newsfeedHolder, NewsfeedEvent newsfeedEvent) {
        if (newsfeedEvent.getItem().isCached()) {
            newsfeedHolder.headerLayout.setVisibility(View.VISIBLE);
            newsfeedHolder.headerLayout.setOnClickListener(this.moreClickListener);
            if (!SettingManager.getInstance().isMoreHintShown()) {
                newsfeedHolder.headerIcon.setVisibility(View.VISIBLE);
            } else {
                newsfeedHolder.headerIcon.setVisibility(View.GONE);
            }
        } else {
            newsfeedHolder.headerLayout.setVisibility(View.GONE);
        }
    }
    
    // Requires an item with more than one thumbnail id and one of six feed types. Three thumbnails
    // on type 709 give true, three thumbnails on type 701 give false. bindFooter repeats this test
    // to pick the multi-picture layout.
    private static boolean hasMultiPhotos(NewsfeedEvent newsfeedEvent) {
        int feedType = newsfeedEvent.getFeedType();
        return newsfeedEvent.getItem() != null && newsfeedEvent.getItem().getThumbnailIds() != null && newsfeedEvent.getItem().getThumbnailIds().length > 1 && (feedType == 2013 || feedType == 709 || feedType == 2035 || feedType == 104 || feedType == 2009 || feedType == 1622);
    }
    
    // Both views are hidden first, so any type other than 504 clears what a recycled row showed.
    // For 504 the divider must be an AudioComponentView, sized to the shared audio width and
    // height.
    private void bindAudioRow(NewsfeedHolder newsfeedHolder, NewsfeedEvent newsfeedEvent) {
        newsfeedHolder.photoGrid.setVisibility(View.GONE);
        newsfeedHolder.photoDivider.setVisibility(View.GONE);
        if (newsfeedEvent.getFeedType() == 504) {
            newsfeedHolder.photoGrid.setVisibility(View.VISIBLE);
            newsfeedHolder.photoDivider.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(Variables.audioViewWidth, Variables.audioViewHeight);
            newsfeedHolder.photoDivider.setLayoutParams(linearLayoutParams);
            bindAudioEvent((AudioComponentView) newsfeedHolder.photoDivider, newsfeedEvent);
        }
    }
    
    // True for exactly one thumbnail id, or for types 2002, 9003 and 9005 whatever their
    // thumbnails. bindFooter uses the same test after the multi-picture check.
    private static boolean isSinglePhotoEvent(NewsfeedEvent newsfeedEvent) {
        return (newsfeedEvent.getItem() != null && newsfeedEvent.getItem().getThumbnailIds() != null && newsfeedEvent.getItem().getThumbnailIds().length == 1) || newsfeedEvent.getFeedType() == 2002 || newsfeedEvent.getFeedType() == 9003 || newsfeedEvent.getFeedType() == 9005;
    }
    
    private static void doNothing() {
    }
    
    // Delegates to the event's bindContent. bindHolder makes the same call directly.
    private static void bindExtra(NewsfeedHolder newsfeedHolder, NewsfeedEvent newsfeedEvent) {
        newsfeedEvent.bindContent(newsfeedHolder);
    }
    
    // Nineteen feed types count as carrying an attachment. The flag feeds the toolbar, image
    // sizing, prefetch sizing and the assembler layout.
    private static boolean hasPhotoAttachment(NewsfeedEvent newsfeedEvent) {
        int feedType = newsfeedEvent.getFeedType();
        boolean result =
            feedType == 102
            || feedType == 2003
            || feedType == 107
            || feedType == 189
            || feedType == 104
            || feedType == 2009
            || feedType == 103
            || feedType == 2004
            || feedType == 110
            || feedType == 2005
            || feedType == 2006
            || feedType == 2035
            || feedType == 2032
            || feedType == 2036
            || feedType == 9003
            || feedType == 9004
            || feedType == 9007
            || feedType == 9005
            || feedType == 9006;

        // For these three types, which are not in the list above, the answer depends on whether
        // the item's modify name is non-null. Their item must be non-null.
        if (feedType == 502 || feedType == 2008 || feedType == 9002) {
            result = newsfeedEvent.getItem().getModifyName() != null;
        }
        return result;
    }
    
    private View getFirstItemView() {
        return this.firstItemView;
    }
    
    // With clicks disabled only the action layout and the hint remain visible; the hint is hidden
    // first and shown again at the end. Otherwise the comment, like and share buttons are chosen
    // per feed type, styled once per view, and given their counts and listeners.
    private void bindLikeAndComment(NewsfeedHolder newsfeedHolder, NewsfeedEvent newsfeedEvent) {
        if (newsfeedEvent.clickDisabled) {
            newsfeedHolder.actionLayout.setVisibility(View.VISIBLE);
            newsfeedHolder.hintLayout.setVisibility(View.GONE);
            newsfeedHolder.repostLayout.setVisibility(View.GONE);
            newsfeedHolder.quoteLayout.setVisibility(View.GONE);
            newsfeedHolder.quoteContainer.setVisibility(View.GONE);
            newsfeedHolder.footerDivider.setVisibility(View.GONE);
            newsfeedHolder.footerBar.setVisibility(View.GONE);
            newsfeedHolder.hintLayout.setVisibility(View.VISIBLE);
        } else {
            newsfeedHolder.hintLayout.setVisibility(View.GONE);
            int feedType = newsfeedEvent.getFeedType();
            // contains autoboxes the int feed type, which matches the Integer entries the static
            // initializer put in the sets.
            boolean follow = COMMENT_TYPES.contains(feedType);
            boolean share = SHARE_TYPES.contains(feedType);
            boolean showLike = !TextUtils.isEmpty(newsfeedEvent.getItem().getLikeGid());
            boolean isTopic = newsfeedEvent.getItem().getType() == 1217;
            // For 9008 the comment button depends only on the poster: it shows when the event's
            // user id differs from the signed-in user id.
            if (feedType == 9008) {
                follow = newsfeedEvent.getUserId() != Variables.userId;
            }
            // The action row shows when any of the three buttons would. A topic item with none of
            // them keeps the action row hidden even though its hint is shown below.
            boolean isShowActionLayout = follow || share || showLike;
            newsfeedHolder.actionLayout.setVisibility(isShowActionLayout ? View.VISIBLE : View.GONE);
            // isTopic reads the item's type, not the event's feed type, so the two can differ.
            newsfeedHolder.footerDivider.setVisibility((showLike || isTopic) ? View.VISIBLE : View.GONE);
            newsfeedHolder.footerBar.setVisibility(share ? View.VISIBLE : View.GONE);
            newsfeedHolder.repostLayout.setVisibility(share ? View.VISIBLE : View.GONE);
            // A group id other than -1 hides the share button and its divider, whatever
            // SHARE_TYPES said.
            if (newsfeedEvent.item.getGroupId() != -1) {
                newsfeedHolder.footerBar.setVisibility(View.GONE);
                newsfeedHolder.repostLayout.setVisibility(View.GONE);
            }
            newsfeedHolder.quoteContainer.setVisibility(follow ? View.VISIBLE : View.GONE);
            newsfeedHolder.quoteLayout.setVisibility(showLike ? View.VISIBLE : View.GONE);
            newsfeedHolder.hintLayout.setVisibility(isTopic ? View.VISIBLE : View.GONE);
            if (isTopic) {
                newsfeedHolder.extraText.setTextColor(this.skinManager.colorHighlight);
            }
            if (showLike) {
                // The "set" tag marks a view whose background and colour are already applied. A
                // recycled row skips the restyle, and a fresh view is styled once.
                Object tag = newsfeedHolder.quoteLayout.getTag();
                if (tag == null || !tag.equals("set")) {
                    newsfeedHolder.replyCount.setTextColor(this.skinManager.colorHighlight);
                    newsfeedHolder.quoteLayout.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.vc_0_0_1_newsfeed_button_background));
                    newsfeedHolder.quoteLayout.setTag("set");
                }
                // Builds a fresh like chain on every bind: item data, then the button updater,
                // then the count updater. The outer object is registered with LikeManager and
                // given to the click listener.
                NewsfeedAdapter$FeedLikeDataImpl feedLikeDataImpl = new NewsfeedAdapter$FeedLikeDataImpl(newsfeedEvent.getItem());
                NewsfeedAdapter$LikeButtonUpdater likeButtonUpdater = new NewsfeedAdapter$LikeButtonUpdater(feedLikeDataImpl, newsfeedHolder.quoteLayout, this.activity);
                LikeData likeData = new NewsfeedAdapter$LikeCountUpdater(likeButtonUpdater, newsfeedHolder.replyCount, this.activity);
                LikeManager.getInstance().register(likeData);
                NewsfeedAdapter$FeedLikeClickListener feedLikeClickListener = new NewsfeedAdapter$FeedLikeClickListener(this.activity, likeData, this, newsfeedEvent, newsfeedHolder);
                // Group items send the group id as the owner of the like.
                if (newsfeedEvent.getItem().getGroupId() != -1) {
                    feedLikeClickListener.setOwnerId(newsfeedEvent.getItem().getGroupId());
                }
                // The source label is "list" for the feed fragment and "personal" for profile
                // fragments. Other fragment types set none, and a null fragment skips both the
                // source and the size setup.
                if (this.fragment != null) {
                    if (this.fragment instanceof NewsfeedContentFragment) {
                        feedLikeClickListener.setSource("list");
                    } else if (this.fragment instanceof ProfileSubFragment || this.fragment instanceof BaseProfileFragment) {
                        feedLikeClickListener.setSource("personal");
                    }
                    // The current image mode is passed as the size only for pinned or featured
                    // events and for types 9007, 107, 189 and 2005.
                    if (newsfeedEvent.isPinned() || newsfeedEvent.isFeatured() || newsfeedEvent.getFeedType() == 9007 || newsfeedEvent.getFeedType() == 107 || newsfeedEvent.getFeedType() == 189 || newsfeedEvent.getFeedType() == 2005) {
                        feedLikeClickListener.setSize(this.imageController.getCurrentImageMode());
                    }
                }
                newsfeedHolder.quoteLayout.setOnClickListener(feedLikeClickListener);
                likeData.setLiked(likeData.isLiked());
            }
            if (follow) {
                Object tag2 = newsfeedHolder.quoteContainer.getTag();
                if (tag2 == null || !tag2.equals("set")) {
                    newsfeedHolder.quoteContainer.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.vc_0_0_1_newsfeed_button_background));
                    newsfeedHolder.quoteText.setTextColor(this.skinManager.colorHighlight);
                    newsfeedHolder.quoteContainer.setTag("set");
                }
                // Display comment count if there are any comments
                if (newsfeedEvent.getCommentCount() > 0) {
                    newsfeedHolder.quoteText.setText(String.valueOf(Methods.formatCount(newsfeedEvent.getCommentCount())));
                } else {
                    newsfeedHolder.quoteText.setText("");
                }
            }
            if (share) {
                Object tag3 = newsfeedHolder.repostLayout.getTag();
                if (tag3 == null || !tag3.equals("set")) {
                    newsfeedHolder.repostLayout.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.vc_0_0_1_newsfeed_button_background));
                    newsfeedHolder.repostText.setTextColor(this.skinManager.colorHighlight);
                    newsfeedHolder.repostLayout.setTag("set");
                }
                // Display share count if there are any
                if (newsfeedEvent.getItem().getDisplayCount() > 0) {
                    newsfeedHolder.repostText.setText(String.valueOf(Methods.formatCount(newsfeedEvent.getItem().getDisplayCount())));
                } else {
                    newsfeedHolder.repostText.setText("");
                }
            }
            // The divider colours come from the skin manager on every bind, so a skin change shows
            // up on the next bind.
            newsfeedHolder.footerDivider.setBackgroundColor(this.skinManager.colorDivider);
            newsfeedHolder.footerBar.setBackgroundColor(this.skinManager.colorDivider);
        }
    }
    
    private int getFirstItemBottom() {
        return this.firstItemBottom;
    }

    // The long omit state and deleteIcon act as the fold toggle here. Type 1217 also gets an
    // attached block with an image, a title, a subtitle or an icon, and a count line.
    private void bindTextContent(NewsfeedHolder newsfeedHolder, NewsfeedEvent newsfeedEvent) {
        // Hide the text and its fold icon by default
        newsfeedHolder.contentText.setVisibility(View.GONE);
        newsfeedHolder.deleteIcon.setVisibility(View.GONE);
        // The summary span held by the item is used first. buildExtraSpan is called only when
        // that span is null or empty.
        SpannableStringBuilder contentBuilder = newsfeedEvent.getItem().getSummarySpan();
        if (TextUtils.isEmpty(contentBuilder)) {
            contentBuilder = newsfeedEvent.buildExtraSpan(this.activity);
        }
        // Nothing after this check runs for empty text, so the text view and its icon stay hidden
        // as set above.
        boolean b2 = !TextUtils.isEmpty(contentBuilder);
        if (b2) {
            newsfeedHolder.contentText.setVisibility(View.VISIBLE);
            if (newsfeedEvent.clickDisabled) {
                newsfeedHolder.contentText.setMovementMethod(ClearMovementMethod.getInstance());
            } else {
                newsfeedHolder.contentText.setMovementMethod(CustomLinkMovementMethod.getInstance());
            }
            // The copy listener receives the plain string from toString, without any spans.
            newsfeedHolder.contentText.setOnLongClickListener(new NewsfeedAdapter$LongClickToCopyListener(this, contentBuilder.toString()));
            // The toggle listener is attached before bindOmitText sets the icon's image and
            // visibility. Both calls read the same getOmitLong state.
            bindOmitToggle(newsfeedHolder, newsfeedEvent, newsfeedHolder.contentText, newsfeedHolder.deleteIcon, newsfeedEvent.item.getOmitLong());
            bindOmitText(newsfeedHolder, newsfeedEvent, newsfeedHolder.contentText, newsfeedEvent.item.getOmitLong(), newsfeedHolder.deleteIcon);
        }
        // Feed type 1217 shows an attached block
        if (newsfeedEvent.getFeedType() == 1217) {
            newsfeedHolder.attachLayout.setVisibility(View.VISIBLE); // Attached layout
            // The share text is used as the attached image's URL. It is also stored as the view's
            // tag.
            String imgUrl = newsfeedEvent.getItem().getShareText();
            if (!TextUtils.isEmpty(imgUrl)) {
                newsfeedHolder.attachPhoto.setTag(imgUrl);
                LoadOptions loadOptions = new LoadOptions();
                loadOptions.loadingResId = R.drawable.common_default_head;
                loadOptions.failResId = R.drawable.common_default_head;
                // Load attached pic
                newsfeedHolder.attachPhoto.loadImage(imgUrl, loadOptions, null);
            }
            // Set title of attached part
            newsfeedHolder.attachTitle.setText(newsfeedEvent.getItem().getShareTitle());
            // Show the subtitle only when the value is above 5
            if (newsfeedEvent.getItem().getShareTime() <= 5L) {
                newsfeedHolder.attachFooter.setVisibility(View.GONE);
                newsfeedHolder.attachIcon.setVisibility(View.VISIBLE);
            } else {
                newsfeedHolder.attachFooter.setVisibility(View.VISIBLE);
                newsfeedHolder.attachIcon.setVisibility(View.GONE);
                // The subtitle joins the share time and the share id with a slash: 12 and 30 give
                // "12/30".
                newsfeedHolder.attachSubtitle.setText(new StringBuilder().append(newsfeedEvent.getItem().getShareTime()).append("/").append(newsfeedEvent.getItem().getShareId()).toString());
            }
            // attachCount receives the action URL as its text.
            newsfeedHolder.attachCount.setText(newsfeedEvent.getItem().getActionUrl());
        } else {
            newsfeedHolder.attachLayout.setVisibility(View.GONE);
        }
    }

    // Shows the actor name with a click listener and a copy-on-long-press listener, and hides the
    // view when the name is empty. bindHolder performs the same steps inline.
    private void bindTitle(NewsfeedHolder newsfeedHolder, NewsfeedEvent newsfeedEvent) {
        newsfeedHolder.nameView.setVisibility(View.GONE);
        String pendingUrl = newsfeedEvent.getItem().getActorName();
        if (!TextUtils.isEmpty(pendingUrl)) {
            newsfeedHolder.nameView.setVisibility(View.VISIBLE);
            newsfeedHolder.nameView.setText(pendingUrl);
            newsfeedHolder.nameView.setOnClickListener(new NewsfeedAdapter$2(this, newsfeedEvent));
            newsfeedHolder.nameView.setOnLongClickListener(new NewsfeedAdapter$LongClickToCopyListener(this, pendingUrl));
        }
    }

    // Shows the modify name in timeView unless it is empty or the type is 1217. bindHolder
    // performs the same steps inline.
    private void bindSubtitle(NewsfeedHolder newsfeedHolder, NewsfeedEvent newsfeedEvent) {
        newsfeedHolder.timeView.setVisibility(View.GONE);
        String modifyName = newsfeedEvent.getItem().getModifyName();
        if (!TextUtils.isEmpty(modifyName) && newsfeedEvent.getFeedType() != 1217) {
            newsfeedHolder.timeView.setVisibility(View.VISIBLE);
            newsfeedHolder.timeView.setText(modifyName);
            newsfeedHolder.timeView.setOnClickListener(new NewsfeedAdapter$3(this, newsfeedEvent));
            newsfeedHolder.timeView.setOnLongClickListener(new NewsfeedAdapter$LongClickToCopyListener(this, modifyName));
        }
    }
    
    // The menu icon appears only for a non-empty extra map, and its listener captures that map.
    private void bindTagLinks(NewsfeedHolder newsfeedHolder, NewsfeedEvent newsfeedEvent) {
        LinkedHashMap tagLinks = newsfeedEvent.getExtraMap();
        if (tagLinks != null && tagLinks.size() != 0) {
            newsfeedHolder.moreMenuIcon.setVisibility(View.VISIBLE);
            newsfeedHolder.moreMenuIcon.setOnClickListener(new NewsfeedAdapter$4(this, newsfeedEvent, tagLinks));
        } else {
            newsfeedHolder.moreMenuIcon.setVisibility(View.GONE);
            newsfeedHolder.moreMenuIcon.setOnClickListener(null);
            // setOnClickListener makes a view clickable even when given null, so
            // setClickable(false) must come after it for the icon to stop taking taps.
            newsfeedHolder.moreMenuIcon.setClickable(false);
        }
    }

    /**
     * Binds the main content area of a newsfeed item, including text, text badges/icons,
     * and the emotion layout, depending on user clickability and the image display mode.
     */
    private void bindContentText(NewsfeedHolder newsfeedHolder, NewsfeedEvent newsfeedEvent) {
        // Initially hides all content-related UI elements within this holder
        newsfeedHolder.commentText.setVisibility(View.GONE);
        // Each bind starts from a hidden, multi-line, unbounded state, so settings left by a
        // recycled row do not leak in.
        newsfeedHolder.summaryBadge.setVisibility(View.GONE);
        newsfeedHolder.emotionLayout.setVisibility(View.GONE);
        // Resets text view properties to default states before rebinding
        newsfeedHolder.commentText.setSingleLine(false);
        // A max width of 10000 px lifts the 250 dp cap that the single-line case below may have
        // left.
        newsfeedHolder.commentText.setMaxWidth(10000);
        newsfeedHolder.commentText.setEllipsize(null);
        if (newsfeedEvent.shouldShowContent()) {
            int feedType = newsfeedEvent.getFeedType();
            SpannableStringBuilder commentBuilder = newsfeedEvent.getContentSpan();
            // Handle special cases with simplified single-line text
            if (newsfeedEvent.getStatusType() == 4 || newsfeedEvent.isLiked()) {
                newsfeedHolder.commentText.setVisibility(View.VISIBLE);
                newsfeedHolder.commentText.setSingleLine(true);
                newsfeedHolder.commentText.setMaxWidth(Methods.dpToPx(250));
                newsfeedHolder.commentText.setEllipsize(TextUtils.TruncateAt.END);
                newsfeedHolder.commentText.setText(commentBuilder, TextView.BufferType.SPANNABLE);
            } else {
                // Empty or anonymous text shows a generated line only for pinned or featured
                // events in image mode 1. Every other case leaves the text hidden.
                if (TextUtils.isEmpty(commentBuilder) || newsfeedEvent.isAnonymous()) {
                    // Display special indicators if no text is available
                    if (newsfeedEvent.isPinned() || newsfeedEvent.isFeatured()) {
                        int mode = this.imageController.getCurrentImageMode();
                        if (mode == 1) {
                            newsfeedHolder.commentText.setVisibility(View.VISIBLE);
                            if (newsfeedEvent.clickDisabled) {
                                newsfeedHolder.commentText.setMovementMethod(ClearMovementMethod.getInstance());
                            } else {
                                newsfeedHolder.commentText.setMovementMethod(CustomLinkMovementMethod.getInstance());
                            }
                            // Types 709 and 2013 fill the format with the item's photo count, and
                            // 2038 and 701 with 1. Other types keep the empty builder, and
                            // bindTextWithIcons then adds at least one icon because the event is
                            // pinned or featured.
                            SpannableStringBuilder layoutBuilder = new SpannableStringBuilder("");
                            if (feedType == 709 || feedType == 2013) {
                                layoutBuilder.append(String.format(activity.getString(R.string.vc_0_0_1_newsfeed_upload_photo_more), new Object[]{Integer.valueOf(newsfeedEvent.getItem().getPhotoCount())}));
                            } else if (feedType == 2038 || feedType == 701) {
                                layoutBuilder.append(String.format(activity.getString(R.string.vc_0_0_1_newsfeed_upload_photo_more), new Object[]{Integer.valueOf(1)}));
                            }
                            bindTextWithIcons(newsfeedHolder.commentText, layoutBuilder, newsfeedHolder, newsfeedEvent);
                        }
                    }
                } else {
                    // Shows regular text content when available
                    newsfeedHolder.commentText.setVisibility(View.VISIBLE);
                    if (newsfeedEvent.clickDisabled) {
                        newsfeedHolder.commentText.setMovementMethod(ClearMovementMethod.getInstance());
                    } else {
                        newsfeedHolder.commentText.setMovementMethod(CustomLinkMovementMethod.getInstance());
                    }
                    // The copy listener gets the plain text without spans.
                    newsfeedHolder.commentText.setOnLongClickListener(new NewsfeedAdapter$LongClickToCopyListener(this, commentBuilder.toString()));
                    // These feed types show the text without folding
                    if (feedType == 107 || feedType == 189 || feedType == 110 || feedType == 2005 || feedType == 2006 || feedType == 601 || feedType == 2012 || feedType == 9001 || feedType == 9007 || feedType == 9006) {
                        bindTextWithIcons(newsfeedHolder.commentText, commentBuilder, newsfeedHolder, newsfeedEvent);
                    } else {
                        // Handles text folding (omit toggle/text) for regular posts
                        bindOmitToggle(newsfeedHolder, newsfeedEvent, newsfeedHolder.commentText, newsfeedHolder.summaryBadge, newsfeedEvent.item.getOmitShort());
                        bindOmitText(newsfeedHolder, newsfeedEvent, newsfeedHolder.commentText, newsfeedEvent.item.getOmitShort(), newsfeedHolder.summaryBadge);
                    }
                }
                // Binds emotion layout if applicable
                if (!newsfeedEvent.isAnonymous() && !TextUtils.isEmpty(newsfeedEvent.getEmotion())) {
                    newsfeedHolder.emotionLayout.setVisibility(View.VISIBLE);
                    newsfeedHolder.emotionLayout.setEmotion(newsfeedEvent.getEmotion());
                }
            }
        }
    }

    /**
     * Binds link information to the view holder.
     * Handles:
     * - Displaying the badge icon (if applicable)
     * - Displaying the link text
     * - Setting click handlers
     */
    private void bindLink(NewsfeedHolder newsfeedHolder, NewsfeedEvent newsfeedEvent) {
        // Hide UI components by default
        newsfeedHolder.countText.setVisibility(View.GONE);
        // Both views start hidden and the text loses its listener, so a recycled row does not keep
        // an old link.
        newsfeedHolder.badgeIcon.setVisibility(View.GONE);
        newsfeedHolder.countText.setOnClickListener(null);
        // Get required data for binding
        String actionUrl = newsfeedEvent.getItem().getOriginTitle();
        String linkText = newsfeedEvent.getExtraText();
        // Determine badge icon based on page stamp type
        if (newsfeedEvent.getItem().getOriginPageId() == NewsfeedEvent.feedRequestCode) {
            newsfeedHolder.badgeIcon.setVisibility(View.VISIBLE);
            newsfeedHolder.badgeIcon.setImageResource(R.drawable.feed_icon_android);
        } else if (newsfeedEvent.getItem().getOriginPageId() == NewsfeedEvent.commentRequestCode) {
            newsfeedHolder.badgeIcon.setImageResource(R.drawable.feed_icon_iphone);
            newsfeedHolder.badgeIcon.setVisibility(View.VISIBLE);
        }
        // Only show the link text if it is not empty
        if (!TextUtils.isEmpty(linkText)) {
            newsfeedHolder.countText.setVisibility(View.VISIBLE);
            newsfeedHolder.countText.setText(linkText);
            // Configure click behavior
            NewsfeedAdapter$7 onClickListener = new NewsfeedAdapter$7(this, newsfeedEvent);
            // Without an origin title the link text is shown but has no click handler, because its
            // listener was cleared at the top.
            if (!TextUtils.isEmpty(actionUrl)) {
                // Apply click listeners to both badge and text
                newsfeedHolder.badgeIcon.setOnClickListener(onClickListener);
                newsfeedHolder.badgeIcon.setOnClickListener(onClickListener);
                newsfeedHolder.countText.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * Binds comment section information to the view holder.
     * Handles:
     * - Displaying comment count and label
     * - Showing comment preview slots (1-4)
     * - Conditional visibility based on comment content
     */
    private void bindCommentSection(NewsfeedHolder newsfeedHolder, NewsfeedEvent newsfeedEvent) {
        // Check if there are any comments to display
        boolean hasComments = newsfeedEvent.getCommentCount() != 0;
        // A count of 0 hides the whole tail and skips all slot work. The views inside keep
        // whatever state they had.
        if (!hasComments) {
            // Hide entire comment section if no comments
            newsfeedHolder.tailLayout.setVisibility(View.GONE);
        } else {
            // Show comment section with layout
            newsfeedHolder.tailLayout.setVisibility(View.VISIBLE);
            newsfeedHolder.replyLayout.setVisibility(View.VISIBLE);
            newsfeedHolder.replyName.setVisibility(View.VISIBLE);
            // Prepare comment count text with appropriate prefix
            int commentCount = newsfeedEvent.getCommentCount();
            // The prefix string is added only for more than two comments. With 5 comments the text
            // is the prefix, then formatCount(5), then the label. With 2 comments it is
            // formatCount(2) and the label.
            String countPrefix = (commentCount > 2)
            ? RenrenApplication.getApplication().getResources().getString(R.string.NewsfeedAdapter_java_5)
            : "";
            
            String countLabel = RenrenApplication.getApplication().getResources().getString(R.string.NewsfeedAdapter_java_3);
            newsfeedHolder.replyName.setText(
            (new StringBuilder()).append(countPrefix).append(Methods.formatCount(newsfeedEvent.getCommentCount())).append(countLabel).toString()
            );
            NewsfeedItem item = newsfeedEvent.getItem();
            
            // Check for audio content in both comment previews
            boolean reply1hasAudio = newsfeedEvent.hasAudioAt(0);
            boolean reply2hasAudio = newsfeedEvent.hasAudioAt(1);
            
            // Check which layout variant each comment preview uses
            boolean reply1isColor = newsfeedEvent.hasColonAt(0);
            boolean reply2isColor = newsfeedEvent.hasColonAt(1);
            
            // Get the actual text content for both comment previews
            SpannableStringBuilder text = newsfeedEvent.getItem().getFooterSpan();
            SpannableStringBuilder summary = newsfeedEvent.getItem().getContentSpan();
            
            // Determine which comment previews should be visible
            boolean showReply1;
            boolean showReply2;
            if (newsfeedEvent.isCommentHidden()) {
                showReply1 = false;
                showReply2 = false;
            } else {
                // Show previews if comments exist and have content
                showReply1 = (commentCount > 0) && !TextUtils.isEmpty(text);
                showReply2 = (commentCount > 1) && !TextUtils.isEmpty(summary);
            }
            // Set visibility of comment preview layouts
            newsfeedHolder.tailContainer.setVisibility((showReply1 || showReply2) ? View.VISIBLE : View.GONE);
            // Each preview has two layouts. Exactly one of a pair is visible when the preview
            // shows, and both are hidden when it does not.
            newsfeedHolder.slotOneLayout.setVisibility(showReply1 && !reply1isColor ? View.VISIBLE : View.GONE);
            newsfeedHolder.slotTwoLayout.setVisibility(showReply1 && reply1isColor ? View.VISIBLE : View.GONE);
            newsfeedHolder.slotThreeLayout.setVisibility(showReply2 && !reply2isColor ? View.VISIBLE : View.GONE);
            newsfeedHolder.slotFourLayout.setVisibility(showReply2 && reply2isColor ? View.VISIBLE : View.GONE);
            // If either reply should be shown, configure their content
            if (showReply1 || showReply2) {
                // Process first comment content
                String emotion1 = item.getPlainText();
                if (TextUtils.isEmpty(emotion1)) {
                    newsfeedHolder.slotOneEmotion.setVisibility(View.GONE);
                    newsfeedHolder.slotTwoEmotion.setVisibility(View.GONE);
                } else if (reply1isColor) {
                    newsfeedHolder.slotOneEmotion.setVisibility(View.GONE);
                    newsfeedHolder.slotTwoEmotion.setVisibility(View.VISIBLE);
                    newsfeedHolder.slotTwoEmotion.setEmotion(emotion1);
                } else {
                    newsfeedHolder.slotOneEmotion.setVisibility(View.VISIBLE);
                    newsfeedHolder.slotOneEmotion.setEmotion(emotion1);
                    newsfeedHolder.slotTwoEmotion.setVisibility(View.GONE);
                }
                // Process second comment content
                String emotion2 = item.getPlainSummary();
                if (TextUtils.isEmpty(emotion2)) {
                    newsfeedHolder.slotThreeEmotion.setVisibility(View.GONE);
                    newsfeedHolder.slotFourEmotion.setVisibility(View.GONE);
                } else if (reply2isColor) {
                    newsfeedHolder.slotThreeEmotion.setVisibility(View.GONE);
                    newsfeedHolder.slotFourEmotion.setVisibility(View.VISIBLE);
                    newsfeedHolder.slotFourEmotion.setEmotion(emotion2);
                } else {
                    newsfeedHolder.slotThreeEmotion.setVisibility(View.VISIBLE);
                    newsfeedHolder.slotThreeEmotion.setEmotion(emotion2);
                    newsfeedHolder.slotFourEmotion.setVisibility(View.GONE);
                }
                // If first comment should be shown
                if (showReply1) {
                    if (reply1isColor) {
                        newsfeedHolder.slotTwoText.setVisibility(View.VISIBLE);
                        newsfeedHolder.slotTwoText.setText(text, TextView.BufferType.SPANNABLE);
                        // If first comment has audio, set up audio component
                        if (reply1hasAudio) {
                            newsfeedHolder.slotTwoDivider.setVisibility(View.VISIBLE);
                            // getAudios must hold an entry at index 0 whenever hasAudioAt(0) is
                            // true, since it is read without a length check.
                            bindAudioStatistic((AudioComponentView) newsfeedHolder.slotTwoDivider, newsfeedEvent.getAudios()[0], item);
                        } else {
                            newsfeedHolder.slotTwoDivider.setVisibility(View.GONE);
                        }
                    } else {
                        newsfeedHolder.slotOneText.setVisibility(View.VISIBLE);
                        // If first comment has audio, configure text with ellipsis
                        if (reply1hasAudio) {
                            // Beside an audio view the text is one line of at most 150 dp with an
                            // ellipsis at the end.
                            newsfeedHolder.slotOneText.setMaxWidth(Methods.dpToPx(150));
                            newsfeedHolder.slotOneText.setSingleLine(true);
                            newsfeedHolder.slotOneText.setEllipsize(TextUtils.TruncateAt.END);
                            newsfeedHolder.slotOneDivider.setVisibility(View.VISIBLE);
                            bindAudioStatistic((AudioComponentView) newsfeedHolder.slotOneDivider, newsfeedEvent.getAudios()[0], item);
                        } else {
                            // Reset layout parameters for non-audio comments
                            newsfeedHolder.slotOneDivider.setVisibility(View.GONE);
                            // Without audio the text is reset to wrap content (-2), an unlimited
                            // width and up to 3 lines. This undoes the single-line audio settings
                            // a recycled row may carry.
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) newsfeedHolder.slotOneText.getLayoutParams();
                            params.width = -2;
                            params.height = -2;
                            newsfeedHolder.slotOneText.setMaxWidth(Integer.MAX_VALUE);
                            newsfeedHolder.slotOneText.setSingleLine(false);
                            newsfeedHolder.slotOneText.setMaxLines(3);
                            newsfeedHolder.slotOneText.setEllipsize(TextUtils.TruncateAt.END);
                        }
                        newsfeedHolder.slotOneText.setText(text, TextView.BufferType.SPANNABLE);
                    }
                }
                // If second comment should be shown
                if (showReply2) {
                    if (reply2isColor) {
                        newsfeedHolder.slotFourText.setVisibility(View.VISIBLE);
                        newsfeedHolder.slotFourText.setText(summary, TextView.BufferType.SPANNABLE);
                        // If second comment has audio, set up audio component
                        if (reply2hasAudio) {
                            newsfeedHolder.slotFourDivider.setVisibility(View.VISIBLE);
                            bindAudioStatistic((AudioComponentView) newsfeedHolder.slotFourDivider, newsfeedEvent.getAudios()[1], item);
                        } else {
                            newsfeedHolder.slotFourDivider.setVisibility(View.GONE);
                        }
                    } else {
                        newsfeedHolder.slotThreeText.setVisibility(View.VISIBLE);
                        // If second comment has audio, configure text with ellipsis
                        if (reply2hasAudio) {
                            newsfeedHolder.slotThreeText.setMaxWidth(Methods.dpToPx(150));
                            newsfeedHolder.slotThreeText.setSingleLine(true);
                            newsfeedHolder.slotThreeText.setEllipsize(TextUtils.TruncateAt.END);
                            newsfeedHolder.slotThreeDivider.setVisibility(View.VISIBLE);
                            // The second preview reads the audio at index 1, so getAudios must
                            // have two entries when hasAudioAt(1) is true.
                            bindAudioStatistic((AudioComponentView) newsfeedHolder.slotThreeDivider, newsfeedEvent.getAudios()[1], item);
                        } else {
                            // Reset layout parameters for non-audio comments
                            newsfeedHolder.slotThreeDivider.setVisibility(View.GONE);
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) newsfeedHolder.slotThreeText.getLayoutParams();
                            params.width = -2;
                            params.height = -2;
                            newsfeedHolder.slotThreeText.setMaxWidth(Integer.MAX_VALUE);
                            newsfeedHolder.slotThreeText.setSingleLine(false);
                            newsfeedHolder.slotThreeText.setMaxLines(3);
                            newsfeedHolder.slotThreeText.setEllipsize(TextUtils.TruncateAt.END);
                        }
                        newsfeedHolder.slotThreeText.setText(summary, TextView.BufferType.SPANNABLE);
                    }
                }
            }
        }
    }

    // Same slot logic as bindCommentSection, without the header line or the tail visibility. It
    // returns right after hiding the slots when neither preview qualifies.
    private void bindCommentPreviews(NewsfeedHolder newsfeedHolder, NewsfeedEvent newsfeedEvent) {
        NewsfeedItem item = newsfeedEvent.getItem();
        
        // Determine which comment previews should be shown
        int commentCount = newsfeedEvent.getCommentCount();
        boolean reply1hasAudio = newsfeedEvent.hasAudioAt(0);
        boolean reply1isColor = newsfeedEvent.hasColonAt(0);
        boolean reply2hasAudio = newsfeedEvent.hasAudioAt(1);
        boolean reply2isColor = newsfeedEvent.hasColonAt(1);
        
        // Get the actual comment text content
        SpannableStringBuilder text = newsfeedEvent.getItem().getFooterSpan();
        SpannableStringBuilder summary = newsfeedEvent.getItem().getContentSpan();
        
        // The first comment slot is visible when comments are not hidden,
        // there is at least one comment and its text is not empty
        boolean isShowReply1 = !newsfeedEvent.isCommentHidden() && (commentCount > 0) && !TextUtils.isEmpty(text);
        
        // Same for the second comment slot with at least two comments
        boolean isShowReply2 = !newsfeedEvent.isCommentHidden() && (commentCount > 1) && !TextUtils.isEmpty(summary);
        
        // Show or hide the entire tail container based on whether any comment is shown
        newsfeedHolder.tailContainer.setVisibility((isShowReply1 || isShowReply2) ? View.VISIBLE : View.GONE);
        
        // Slots 1 and 2 are the two layout variants of the first comment
        newsfeedHolder.slotOneLayout.setVisibility((isShowReply1 && !reply1isColor) ? View.VISIBLE : View.GONE);
        newsfeedHolder.slotTwoLayout.setVisibility((isShowReply1 && reply1isColor) ? View.VISIBLE : View.GONE);
        // Slots 3 and 4 are the two layout variants of the second comment
        newsfeedHolder.slotThreeLayout.setVisibility((isShowReply2 && !reply2isColor) ? View.VISIBLE : View.GONE);
        newsfeedHolder.slotFourLayout.setVisibility((isShowReply2 && reply2isColor) ? View.VISIBLE : View.GONE);
        
        // If neither comment slot is visible, we're done
        if (!isShowReply1 && !isShowReply2) {
            // Leaves the emotion and text views of all four slots as they were. Their layouts are
            // already hidden, so the stale content is not seen.
            return;
        }
        
        // Handle emotion display for the first comment
        String emotion1 = item.getPlainText();
        if (TextUtils.isEmpty(emotion1)) {
            newsfeedHolder.slotOneEmotion.setVisibility(View.GONE);
            newsfeedHolder.slotTwoEmotion.setVisibility(View.GONE);
        } else if (reply1isColor) {
            newsfeedHolder.slotOneEmotion.setVisibility(View.GONE);
            newsfeedHolder.slotTwoEmotion.setVisibility(View.VISIBLE);
            newsfeedHolder.slotTwoEmotion.setEmotion(emotion1);
        } else {
            newsfeedHolder.slotOneEmotion.setVisibility(View.VISIBLE);
            newsfeedHolder.slotOneEmotion.setEmotion(emotion1);
            newsfeedHolder.slotTwoEmotion.setVisibility(View.GONE);
        }
        
        // Handle emotion display for the second comment
        String emotion2 = item.getPlainSummary();
        if (TextUtils.isEmpty(emotion2)) {
            newsfeedHolder.slotThreeEmotion.setVisibility(View.GONE);
            newsfeedHolder.slotFourEmotion.setVisibility(View.GONE);
        } else if (reply2isColor) {
            newsfeedHolder.slotThreeEmotion.setVisibility(View.GONE);
            newsfeedHolder.slotFourEmotion.setVisibility(View.VISIBLE);
            newsfeedHolder.slotFourEmotion.setEmotion(emotion2);
        } else {
            newsfeedHolder.slotThreeEmotion.setVisibility(View.VISIBLE);
            newsfeedHolder.slotThreeEmotion.setEmotion(emotion2);
            newsfeedHolder.slotFourEmotion.setVisibility(View.GONE);
        }
        
        // Handle the first comment content display
        if (isShowReply1) {
            if (reply1isColor) {
                newsfeedHolder.slotTwoText.setVisibility(View.VISIBLE);
                newsfeedHolder.slotTwoText.setText(text, TextView.BufferType.SPANNABLE);
                // If comment has audio, show audio component
                if (reply1hasAudio) {
                    newsfeedHolder.slotTwoDivider.setVisibility(View.VISIBLE);
                    bindAudioStatistic((AudioComponentView)newsfeedHolder.slotTwoDivider, newsfeedEvent.getAudios()[0], item);
                } else {
                    newsfeedHolder.slotTwoDivider.setVisibility(View.GONE);
                }
            } else {
                newsfeedHolder.slotOneText.setVisibility(View.VISIBLE);
                // If comment has audio, configure for audio display
                if (reply1hasAudio) {
                    // Set maximum width and single line display for audio comments
                    newsfeedHolder.slotOneText.setMaxWidth(Methods.dpToPx(TEXT_WIDTH_LIMIT));
                    newsfeedHolder.slotOneText.setSingleLine(true);
                    newsfeedHolder.slotOneText.setEllipsize(TextUtils.TruncateAt.END);
                    // Show audio component
                    newsfeedHolder.slotOneDivider.setVisibility(View.VISIBLE);
                    bindAudioStatistic((AudioComponentView) newsfeedHolder.slotOneDivider, newsfeedEvent.getAudios()[0], item);
                } else {
                    // Configure for regular text display
                    newsfeedHolder.slotOneDivider.setVisibility(View.GONE);
                    // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both dimensions. The cast
                    // requires the text's parent to be a LinearLayout.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) newsfeedHolder.slotOneText.getLayoutParams();
                    layoutParams.width = -2;
                    layoutParams.height = -2;
                    newsfeedHolder.slotOneText.setMaxWidth(Integer.MAX_VALUE);
                    newsfeedHolder.slotOneText.setSingleLine(false);
                    newsfeedHolder.slotOneText.setMaxLines(3);
                    newsfeedHolder.slotOneText.setEllipsize(TextUtils.TruncateAt.END);
                }
                newsfeedHolder.slotOneText.setText(text, TextView.BufferType.SPANNABLE);
            }
        }
        
        // Handle the second comment content display
        if (isShowReply2) {
            if (reply2isColor) {
                newsfeedHolder.slotFourText.setVisibility(View.VISIBLE);
                newsfeedHolder.slotFourText.setText(summary, TextView.BufferType.SPANNABLE);
                // If comment has audio, show audio component
                if (reply2hasAudio) {
                    newsfeedHolder.slotFourDivider.setVisibility(View.VISIBLE);
                    bindAudioStatistic((AudioComponentView) newsfeedHolder.slotFourDivider, newsfeedEvent.getAudios()[1], item);
                } else {
                    newsfeedHolder.slotFourDivider.setVisibility(View.GONE);
                }
            } else {
                newsfeedHolder.slotThreeText.setVisibility(View.VISIBLE);
                // If comment has audio, configure for audio display
                if (reply2hasAudio) {
                    // Set maximum width and single line display for audio comments
                    newsfeedHolder.slotThreeText.setMaxWidth(Methods.dpToPx(TEXT_WIDTH_LIMIT));
                    newsfeedHolder.slotThreeText.setSingleLine(true);
                    newsfeedHolder.slotThreeText.setEllipsize(TextUtils.TruncateAt.END);
                    // Show audio component
                    newsfeedHolder.slotThreeDivider.setVisibility(View.VISIBLE);
                    bindAudioStatistic((AudioComponentView) newsfeedHolder.slotThreeDivider, newsfeedEvent.getAudios()[1], item);
                } else {
                    // Configure for regular text display
                    newsfeedHolder.slotThreeDivider.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) newsfeedHolder.slotThreeText.getLayoutParams();
                    layoutParams.width = -2;
                    layoutParams.height = -2;
                    newsfeedHolder.slotThreeText.setMaxWidth(Integer.MAX_VALUE);
                    newsfeedHolder.slotThreeText.setSingleLine(false);
                    newsfeedHolder.slotThreeText.setMaxLines(3);
                    newsfeedHolder.slotThreeText.setEllipsize(TextUtils.TruncateAt.END);
                }
                newsfeedHolder.slotThreeText.setText(summary, TextView.BufferType.SPANNABLE);
            }
        }
    }

    // Anonymous events keep the avatar hidden. Otherwise the avatar is visible and clickable even
    // when the title is empty, in which case no image request is made.
    private void bindAvatar(NewsfeedHolder newsfeedHolder, NewsfeedEvent newsfeedEvent) {
        // Initialize the photo view as hidden by default
        newsfeedHolder.photoView.setVisibility(View.GONE);
        if (!newsfeedEvent.isAnonymous()) {
            newsfeedHolder.photoView.setVisibility(View.VISIBLE);
            // The event title is used as the avatar URL and also stored as the view's tag.
            String photoUrl = newsfeedEvent.getTitle();
            newsfeedHolder.photoView.setOnClickListener(new NewsfeedAdapter$9(this, newsfeedEvent));
            if (!TextUtils.isEmpty(photoUrl)) {
                // Store the photo URL as a tag for reference
                newsfeedHolder.photoView.setTag(photoUrl);
                // Configure image loading options with placeholder and error images
                LoadOptions loadOptions = new LoadOptions();
                // The default head drawable covers both the loading state and a failed load.
                loadOptions.loadingResId = R.drawable.common_default_head;
                loadOptions.failResId = R.drawable.common_default_head;
                newsfeedHolder.photoView.loadImage(photoUrl, loadOptions, null);
            }
        }
    }

    /**
     * Binds the tag text of the item to the view holder,
     * hiding the tag layout when there is no text.
     */
    private static void bindSubtitleExtra(NewsfeedHolder newsfeedHolder, NewsfeedEvent newsfeedEvent) {
        // The POI name drives the tag row. Empty or null hides the whole tagLayout.
        String strippedText = newsfeedEvent.getItem().getPoiName();
        newsfeedEvent.getItem();
        // Only show tag layout if we have valid text
        if (!TextUtils.isEmpty(strippedText)) {
            newsfeedHolder.tagLayout.setVisibility(View.VISIBLE);
            newsfeedHolder.dateText.setText(strippedText);
        } else {
            newsfeedHolder.tagLayout.setVisibility(View.GONE);
        }
    }

    // The body text goes to the right-hand view when the event has exactly one photo URL and is
    // not a sound item. Otherwise it goes to the left-hand view.
    private void bindQuote(NewsfeedHolder holder, NewsfeedEvent event) {
        // Initially hide both text views (left and right)
        holder.rightText.setVisibility(View.GONE);
        holder.leftText.setVisibility(View.GONE);
        // Get the body span (text content) from the event item
        SpannableStringBuilder spanBuilder = event.getItem().getBodySpan();
        // Exactly one main URL and not a sound item: use the right text view
        if (event.getPhotoUrls() != null
        && event.getPhotoUrls().length == 1
        && !NewsfeedEvent.isSoundType(event.getItem())) {
            // In the one-photo case, empty text or a disabled quote leaves both views hidden.
            // There is no fall back to the left view.
            if (event.shouldShowQuote() && !TextUtils.isEmpty(spanBuilder)) {
                // Show the right text view and set its content
                holder.rightText.setVisibility(View.VISIBLE);
                holder.rightText.setText(spanBuilder, TextView.BufferType.SPANNABLE);
                // Set up movement method based on whether clicking is disabled
                if (event.clickDisabled) {
                    holder.rightText.setMovementMethod(ClearMovementMethod.getInstance());
                } else {
                    holder.rightText.setMovementMethod(CustomLinkMovementMethod.getInstance());
                }
                // Set long click listener for copying text
                holder.rightText.setOnLongClickListener(new NewsfeedAdapter$LongClickToCopyListener(this, spanBuilder.toString()));
            }
        } else if (event.shouldShowQuote()
        && !TextUtils.isEmpty(spanBuilder)) {
            // Otherwise show the text in the left text view
            holder.leftText.setVisibility(View.VISIBLE);
            holder.leftText.setText(spanBuilder, TextView.BufferType.SPANNABLE);
            // Set up movement method based on whether clicking is disabled
            if (event.clickDisabled) {
                holder.leftText.setMovementMethod(ClearMovementMethod.getInstance());
            } else {
                holder.leftText.setMovementMethod(CustomLinkMovementMethod.getInstance());
            }
            // Set long click listener for copying text
            holder.leftText.setOnLongClickListener(new NewsfeedAdapter$LongClickToCopyListener(this, spanBuilder.toString()));
        }
    }

    // Resets the image area, then tries four cases in order: multi-thumbnail non-photo events, a
    // first attachment typed "photo", any id list, and type 2002's page image. It then sets the
    // photo count badge from the number of images bound.
    private void bindImages(NewsfeedHolder holder, NewsfeedEvent event) {
        // The attachment flag changes both the image sizing and the left margin of multi-image
        // rows.
        boolean objectAttached = hasPhotoAttachment(event);
        // Initialize visibility of layout elements
        holder.shareLayout.setVisibility(View.GONE);
        holder.flipImage.setVisibility(View.GONE);
        int imageCount = 0;
        // Left margin used for multiple images
        int leftMargin = 0;
        holder.rowDivider.setVisibility(View.GONE);
        holder.bottomDivider.setVisibility(View.GONE);
        // Check if images should be displayed based on current mode and event state
        if (this.imageController.getCurrentImageMode() != 1 && event.shouldShowImages()) {
            long[] thumbnailIds = event.getIdList();
            // Case 1: photo ids present (not a photo event)
            if (thumbnailIds != null && thumbnailIds.length > 0 && thumbnailIds[0] != 0 && !NewsfeedAdapter.isPhotoEvent(event)) {
                holder.shareLayout.setVisibility(View.VISIBLE);
                holder.flipImage.setVisibility(View.VISIBLE);
                // Takes the smaller of the id count and 9: 4 ids give 4, 12 ids give 9.
                imageCount = thumbnailIds.length < NewsfeedAdapter.MAX_PHOTO_COUNT ? thumbnailIds.length : NewsfeedAdapter.MAX_PHOTO_COUNT;
                holder.flipImage.setImageCountAndMode(imageCount, 2, event, event.isSingleItem());
                if (imageCount > 1) {
                    // Margin depends on the attachment and display mode
                    if (!objectAttached) {
                        // Mode 3 with a non-single item uses the large margin, other unattached
                        // cases the small one. Attached rows use their own value whatever the
                        // mode.
                        leftMargin = (this.imageController.getCurrentImageMode() == 3
                        && !event.isSingleItem())
                        ? SplitViewAttrs.multiImageMarginLarge
                        : SplitViewAttrs.multiImageMarginSmall;
                    } else {
                        leftMargin = SplitViewAttrs.multiImageMarginAttached;
                    }
                    // Set the calculated left margin
                    holder.flipImage.setLeftMargin(leftMargin);
                    // Multi-image rows clear the container's click, leaving taps to the per-image
                    // listeners set in the loop.
                    holder.shareLayout.setOnClickListener(null);
                }
                // Bind each image
                for (int i = 0; i < imageCount; i++) {
                    // Get the source URL for the image (fallback chain if needed)
                    String finalUrl = (event.getLargeUrls() != null && i < event.getLargeUrls().length && !TextUtils.isEmpty(event.getLargeUrls()[i])) ? event.getLargeUrls()[i]
                    : (event.getSmallUrls() != null && i < event.getSmallUrls().length && !TextUtils.isEmpty(event.getSmallUrls()[i])) ? event.getSmallUrls()[i]
                    : !TextUtils.isEmpty(event.getSingleUrl()) ? event.getSingleUrl()
                    : "";
                    // Get image dimensions if available
                    int sourceWidth = 0;
                    int sourceHeight = 0;
                    // Missing or short size arrays leave width and height at 0 for this image.
                    if (event.getPhotoWidths() != null
                            && event.getPhotoHeights() != null
                            && event.getPhotoWidths().length > i
                            && event.getPhotoHeights().length > i) {
                        sourceWidth = event.getPhotoWidths()[i];
                        sourceHeight = event.getPhotoHeights()[i];
                    }
                    // The view setting depends on the source size, the attachment flag, whether
                    // there are several images, the newsfeed source and single-item mode. Its
                    // targetWidth then sizes the requested URL.
                    ImageViewSetting settings = this.imageController.getViewSettingForSize(
                                                    sourceWidth,
                                                    sourceHeight,
                                                    objectAttached,
                                                    imageCount > 1,
                                                    NewsFeedAssembler.EventSource.FROM_NEWSFEED,
                                                    event.isSingleItem()
                                                );
                    // getImageUrl rewrites the URL from the feed type, source width and target
                    // width. prefetchImages performs the same rewrite, so both request the same
                    // address.
                    finalUrl = NewsFeedImageController.getImageUrl(
                                   event.getFeedType(),
                                   finalUrl,
                                   sourceWidth,
                                   settings.targetWidth
                               );
                    holder.flipImage.setImageFromSetting(
                        finalUrl,
                        i,
                        IconImageView.IconType.NO_ICON,
                        settings
                    );
                    holder.flipImage.setNeedWebp(true);
                    // Set click listener for each image
                    NewsfeedAdapter$10 onClickListenerOverride = new NewsfeedAdapter$10(this, event, i);
                    holder.flipImage.setImageViewOnClickListener(i, onClickListenerOverride);
                    if (event.getFeedType() == 1621 || event.getFeedType() == 1622) {
                        GroupFeedPhoto group = (GroupFeedPhoto) event;
                        holder.flipImage.setImageViewOnClickListener(i, group.createPhotoClickListener(i));
                    }
                    // Mark GIF images
                    if (event.getItem() != null
                            && event.getItem().getPictureSizes() != null
                            && event.getItem().getPictureSizes().length > i
                            && event.getItem().getPictureSizes()[i] == 1) {
                        holder.flipImage.setIconForImageByIndex(IconImageView.IconType.GIF_ICON, i);
                    }
                    // bindAudio runs once per image with that image's target width, so for several
                    // images the last one decides the audio view's margin.
                    bindAudio(holder, event, settings.targetWidth);
                }
            }
            // Case 2: first attachment is a photo
            else if (event.getPhotoUrls() != null
                     && event.getPhotoUrls().length > 0
                     && event.getPhotoTypes() != null
                     && event.getPhotoTypes().length > 0
                     && event.getPhotoTypes()[0].equals("photo")
                     && !TextUtils.isEmpty(event.getPhotoUrls()[0])) {
                holder.shareLayout.setVisibility(View.VISIBLE);
                holder.flipImage.setVisibility(View.VISIBLE);
                int eventId = event.getFeedType();
                holder.flipImage.setImageCountAndMode(1, 2, event, event.isSingleItem());
                // Get image URL with fallback chain
                String imageUrl = (event.getLargeUrls() != null && !TextUtils.isEmpty(event.getLargeUrls()[0])) ? event.getLargeUrls()[0]
                                  : (event.getPhotoUrls() != null && !TextUtils.isEmpty(event.getPhotoUrls()[0])) ? event.getPhotoUrls()[0]
                                  : (event.getSmallUrls() != null && !TextUtils.isEmpty(event.getSmallUrls()[0])) ? event.getSmallUrls()[0]
                                  : !TextUtils.isEmpty(event.getSingleUrl()) ? event.getSingleUrl() : "";
                                  
                // Single images are sized from the item's single image width and height, not from
                // the per-photo arrays.
                ImageViewSetting setting = this.imageController.getViewSetting(
                                               event.getItem().getSingleImageWidth(),
                                               event.getItem().getSingleImageHeight(),
                                               objectAttached,
                                               event.isSingleItem()
                                           );
                // Load the image
                imageUrl = NewsFeedImageController.getImageUrl(
                               event.getFeedType(),
                               imageUrl,
                               event.getItem().getSingleImageWidth(),
                               setting.targetWidth
                           );
                holder.flipImage.setImageFromSetting(imageUrl, 0, IconImageView.IconType.NO_ICON, setting);
                // Set video icon for these feed types
                if (eventId == 8003
                        || eventId == 2006
                        || eventId == 110
                        || eventId == 9006) {
                    holder.flipImage.setIconForImageByIndex(IconImageView.IconType.VIDEO_ICON, 0);
                } else {
                    holder.flipImage.setIconForImageByIndex(IconImageView.IconType.NO_ICON, 0);
                }
                bindAudio(holder, event, setting.targetWidth);
                imageCount = 1;
            }
            // Case 3: photo ids present otherwise
            else if (event.getIdList() != null
                     && event.getIdList().length > 0) {
                holder.shareLayout.setVisibility(View.VISIBLE);
                holder.flipImage.setVisibility(View.VISIBLE);
                holder.flipImage.setImageCountAndMode(1, 2, event, event.isSingleItem());
                // Get image URL with fallback chain
                String imageUrl = (event.getLargeUrls() != null && !TextUtils.isEmpty(event.getLargeUrls()[0])) ? event.getLargeUrls()[0]
                                  : (event.getPhotoUrls() != null && !TextUtils.isEmpty(event.getPhotoUrls()[0])) ? event.getPhotoUrls()[0]
                                  : (event.getSmallUrls() != null && !TextUtils.isEmpty(event.getSmallUrls()[0])) ? event.getSmallUrls()[0]
                                  : !TextUtils.isEmpty(event.getSingleUrl()) ? event.getSingleUrl() : "";
                ImageViewSetting setting = this.imageController.getViewSetting(
                                               event.getItem().getSingleImageWidth(),
                                               event.getItem().getSingleImageHeight(),
                                               objectAttached,
                                               event.isSingleItem());
                // Load the image
                imageUrl = NewsFeedImageController.getImageUrl(
                               event.getFeedType(),
                               imageUrl,
                               event.getItem().getSingleImageWidth(),
                               setting.targetWidth
                           );
                holder.flipImage.setImageFromSetting(imageUrl, 0, IconImageView.IconType.NO_ICON, setting);
                imageCount = 1;
            }
            // Case 4: feed type 2002 uses the item's headline image
            else if (event.getFeedType() == 2002) {
                NewsfeedItem item = event.getItem();
                holder.flipImage.setImageCountAndMode(1, 2, event, event.isSingleItem());
                if (item != null && !TextUtils.isEmpty(item.getPageImageUrl())) {
                    holder.shareLayout.setVisibility(View.VISIBLE);
                    holder.flipImage.setVisibility(View.VISIBLE);
                    imageCount = 1;
                    ImageViewSetting setting = this.imageController.getViewSetting(
                                                   event.getItem().getSingleImageWidth(),
                                                   event.getItem().getSingleImageHeight(),
                                                   objectAttached,
                                                   event.isSingleItem()
                                               );
                    holder.flipImage.setImageFromSetting(
                        NewsFeedImageController.getImageUrl(event.getFeedType(),
                                item.getPageImageUrl(),
                                event.getItem().getSingleImageWidth(),
                                setting.targetWidth),
                        0, IconImageView.IconType.NO_ICON, setting);
                }
            }
            // Refresh runs only when one of the cases made the image view visible.
            if (holder.flipImage.getVisibility() == View.VISIBLE) {
                holder.flipImage.refresh();
            }
            // Photo count indicator
            int mode = this.imageController.getCurrentImageMode();
            if (3 == mode
                    && !event.isSingleItem()) {
                if (imageCount < 2) {
                    holder.contentRow.setVisibility(View.GONE);
                    applyAlphaAnimation(holder, 0.0f);
                    // The early returns end bindImages, so the flip listener set at the end is not
                    // replaced for rows without a badge.
                    return;
                }
            } else if (2 == mode
                       || event.isSingleItem()) {
                if (imageCount < 3) {
                    holder.contentRow.setVisibility(View.GONE);
                    applyAlphaAnimation(holder, 0.0f);
                    return;
                }
            }
            holder.contentRow.setVisibility(View.VISIBLE);
            holder.fallbackText.setText(String.valueOf(imageCount));
            if (holder.flipImage.getCurrentPage() == 0) {
                applyAlphaAnimation(holder, 1.0f);
            } else {
                applyAlphaAnimation(holder, 0.0f);
            }
            // Set layout parameters based on display mode
            FrameLayout.LayoutParams newLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.BOTTOM);
            if (3 == mode) {
                newLayoutParams.leftMargin = leftMargin + Methods.dpToPx(10);
                newLayoutParams.bottomMargin = Methods.dpToPx(10);
            } else if (2 == mode) {
                newLayoutParams.leftMargin = leftMargin + Methods.dpToPx(5);
                newLayoutParams.bottomMargin = Methods.dpToPx(5);
            }
            holder.contentRow.setLayoutParams(newLayoutParams);
            // The listener receives the margin worked out for this row, so it can place the badge
            // in the same spot on later pages.
            holder.flipImage.setOnFlipListener(new NewsfeedAdapter$11(this, holder, mode, leftMargin));
        }
    }

    // Anonymous events show a fixed resource string. For other events the view stays hidden.
    private static void bindNoticeText(NewsfeedHolder holder, NewsfeedEvent event) {
        holder.summaryText.setVisibility(View.GONE);
        if (event.isAnonymous()) {
            holder.summaryText.setText(RenrenApplication.getApplication().getResources().getString(R.string.NewsfeedAdapter_java_4));
            holder.summaryText.setVisibility(View.VISIBLE);
        }
    }

    // Status type 4 shows the icon alone. Otherwise a liked event shows the icon and the label.
    // All other events leave both hidden.
    private static void bindBadgeIcon(NewsfeedHolder holder, NewsfeedEvent event) {
        // Hide all badge elements initially
        holder.summaryIcon.setVisibility(View.GONE);
        holder.summaryLabel.setVisibility(View.GONE);
        long iconId = event.getStatusType();
        boolean isLiked = event.isLiked();
        if (iconId == 4) {
            holder.summaryIcon.setImageResource(R.drawable.v5_0_1_lock_red);
            holder.summaryIcon.setVisibility(View.VISIBLE);
        } else {
            if (isLiked) {
                holder.summaryIcon.setImageResource(R.drawable.v5_0_1_lock_red);
                holder.summaryIcon.setVisibility(View.VISIBLE);
                holder.summaryLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    // Requests images for up to PREFETCH_COUNT events from the offset, using the same case split
    // and URL rewrite as bindImages. Nothing is done in image mode 1.
    public final void prefetchImages(int prefetchOffset) {
        if (this.imageController.getCurrentImageMode() == 1) {
            return;
        }
        // The loop stops before the last event of the list. With offset 3, count 5 and 20 events
        // it visits 3 to 7. With 6 events it visits only 3 and 4.
        for (int i = prefetchOffset; i < prefetchOffset + NewsfeedAdapter.PREFETCH_COUNT && i < this.events.size() - 1; i++) {
            // One LoadOptions per event, marked as not needing the main thread. It is shared by
            // all of that event's thumbnail requests.
            LoadOptions options = new LoadOptions();
            options.requireMainThread = false;
            NewsfeedEvent event = (NewsfeedEvent) this.events.get(i);
            boolean objectAttached = hasPhotoAttachment(event);
            String finalUrl = "";
            long[] thumbnailIds = event.getIdList();
            if (thumbnailIds != null
                    && thumbnailIds.length > 0
                    && thumbnailIds[0] != 0
                    && ! NewsfeedAdapter.isPhotoEvent(event)) {

                int count = thumbnailIds.length < NewsfeedAdapter.MAX_PHOTO_COUNT ? thumbnailIds.length : NewsfeedAdapter.MAX_PHOTO_COUNT;
                for (int thumbnailIndex = 0; thumbnailIndex < count; ++thumbnailIndex) {
                    // Falls back to the previous URL when nothing else is available
                    String imageUrl = (event.getLargeUrls() != null && thumbnailIndex < event.getLargeUrls().length && !TextUtils.isEmpty(event.getLargeUrls()[thumbnailIndex])) ? event.getLargeUrls()[thumbnailIndex]
                                : (event.getSmallUrls() != null && thumbnailIndex < event.getSmallUrls().length && !TextUtils.isEmpty(event.getSmallUrls()[thumbnailIndex])) ? event.getSmallUrls()[thumbnailIndex] 
                                : !TextUtils.isEmpty(event.getSingleUrl()) ? event.getSingleUrl() : finalUrl;
                    int sourceWidth = 0;
                    int sourceHeight = 0;
                    if (event.getPhotoWidths() != null
                            && event.getPhotoHeights() != null
                            && event.getPhotoWidths().length > thumbnailIndex
                            && event.getPhotoHeights().length > thumbnailIndex) {

                        sourceWidth = event.getPhotoWidths()[thumbnailIndex];
                        sourceHeight = event.getPhotoHeights()[thumbnailIndex];
                    }
                    // Sizing uses count > 1, matching bindImages' imageCount > 1, so the same
                    // setting and target width come out.
                    ImageViewSetting settings = this.imageController.getViewSettingForSize(
                                                        sourceWidth,
                                                        sourceHeight,
                                                        objectAttached,
                                                        count > 1,
                                                        NewsFeedAssembler.EventSource.FROM_NEWSFEED,
                                                        event.isSingleItem()
                                                    );
                    imageUrl = NewsFeedImageController.getImageUrl(
                                   event.getFeedType(),
                                   imageUrl,
                                   sourceWidth,
                                   settings.targetWidth
                               );
                    finalUrl = imageUrl;
                    // Only this multi-image branch switches the options to offline mode. The other
                    // branches send the options with their default mode.
                    options.setOfflineMode(true);
                    // The mode and URL are joined with a colon, for example "true:" followed by
                    // the URL, and passed to Methods.ignoreMessage.
                    String name = options.isOfflineMode() + ":" + finalUrl;
                    Methods.ignoreMessage(name);
                    // The request passes a null view and no listener. The URL matches the one
                    // bindImages would request for this image.
                    RecyclingImageLoader.displayImage(null, finalUrl, options, null);
                }
            } else if (event.getPhotoUrls() != null
                            && event.getPhotoUrls().length > 0
                            && event.getPhotoTypes() != null
                            && event.getPhotoTypes().length > 0
                            && event.getPhotoTypes()[0].equals("photo")
                            && ! TextUtils.isEmpty(event.getPhotoUrls()[0])) {

                // Mirrors case 2 of bindImages, including the unchecked index 0 read on the large
                // URL array.
                String imageUrl = (event.getLargeUrls() != null && !TextUtils.isEmpty(event.getLargeUrls()[0])) ? event.getLargeUrls()[0]
                    : ((event.getPhotoUrls() != null && !TextUtils.isEmpty(event.getPhotoUrls()[0])) ? event.getPhotoUrls()[0]
                    : ((event.getSmallUrls() != null && !TextUtils.isEmpty(event.getSmallUrls()[0])) ? event.getSmallUrls()[0]
                    :  !TextUtils.isEmpty(event.getSingleUrl()) ? event.getSingleUrl() : ""));
                ImageViewSetting settings = this.imageController.getViewSetting(
                                                event.getItem().getSingleImageWidth(),
                                                event.getItem().getSingleImageHeight(),
                                                objectAttached,
                                                event.isSingleItem());
                imageUrl = NewsFeedImageController.getImageUrl(
                               event.getFeedType(),
                               imageUrl,
                               event.getItem().getSingleImageWidth(),
                               settings.targetWidth
                           );
                finalUrl = imageUrl;
                String name = options.isOfflineMode() + ":" + finalUrl;
                Methods.ignoreMessage(name);
                RecyclingImageLoader.displayImage(null, finalUrl, options, null);
            } else if (event.getIdList() != null
                            && event.getIdList().length > 0) {

                String imageUrl = (event.getLargeUrls() != null && !TextUtils.isEmpty(event.getLargeUrls()[0])) ? event.getLargeUrls()[0]
                    : ((event.getPhotoUrls() != null && !TextUtils.isEmpty(event.getPhotoUrls()[0])) ? event.getPhotoUrls()[0]
                    : ((event.getSmallUrls() != null && !TextUtils.isEmpty(event.getSmallUrls()[0])) ? event.getSmallUrls()[0]
                    : !TextUtils.isEmpty(event.getSingleUrl()) ? event.getSingleUrl() : finalUrl));
                ImageViewSetting settings = this.imageController.getViewSetting(
                                                event.getItem().getSingleImageWidth(),
                                                event.getItem().getSingleImageHeight(),
                                                objectAttached,
                                                event.isSingleItem());
                imageUrl = NewsFeedImageController.getImageUrl(event.getFeedType(), imageUrl, event.getItem().getSingleImageWidth(), settings.targetWidth);
                finalUrl = imageUrl;
                String name = options.isOfflineMode() + ":" + finalUrl;
                Methods.ignoreMessage(name);
                RecyclingImageLoader.displayImage(null, finalUrl, options, null);
            } else if (event.getFeedType() == 2002) {
                NewsfeedItem item = event.getItem();
                if (item != null && !TextUtils.isEmpty(item.getPageImageUrl())) {
                    NewsFeedImageController controller = this.imageController;
                    // photoCount and photoTotal carry the item's single image width and height as
                    // floats for getViewSetting.
                    float photoCount = event.getItem().getSingleImageWidth();
                    float photoTotal = event.getItem().getSingleImageHeight();
                    NewsFeedAssembler.EventSource source = NewsFeedAssembler.EventSource.FROM_NEWSFEED;
                    ImageViewSetting settings = controller.getViewSetting(photoCount, photoTotal, objectAttached, event.isSingleItem());
                    finalUrl = NewsFeedImageController.getImageUrl(
                                   event.getFeedType(),
                                   item.getPageImageUrl(),
                                   event.getItem().getSingleImageWidth(),
                                   settings.targetWidth
                               );
                }
                String name = options.isOfflineMode() + ":" + finalUrl;
                Methods.ignoreMessage(name);
                RecyclingImageLoader.displayImage(null, finalUrl, options, null);
            }
        }
    }

    // Picks the multi, single or no-picture layout with the tests of hasMultiPhotos and
    // isSinglePhotoEvent, multi first. Two thumbnails on type 2013 give multi. Two thumbnails on
    // type 100 give none, unless the type is 2002, 9003 or 9005.
    protected final void bindFooter(NewsfeedEvent newsfeedEvent, NewsfeedHolder newsfeedHolder, boolean isFirst, boolean isLast) {
        int feedType = newsfeedEvent.getFeedType();
        NewsFeedAssembler.PictureType pictureType;
        if ((newsfeedEvent.getItem() != null && newsfeedEvent.getItem().getThumbnailIds() != null && newsfeedEvent.getItem().getThumbnailIds().length > 1 && (feedType == 2013 || feedType == 709 || feedType == 2035 || feedType == 104 || feedType == 2009 || feedType == 1622))) {
            pictureType = NewsFeedAssembler.PictureType.MULTI_PICTURE_EVENT;
        } else if ((newsfeedEvent.getItem() != null && newsfeedEvent.getItem().getThumbnailIds() != null && newsfeedEvent.getItem().getThumbnailIds().length == 1) || newsfeedEvent.getFeedType() == 2002 || newsfeedEvent.getFeedType() == 9003 || newsfeedEvent.getFeedType() == 9005) {
            pictureType = NewsFeedAssembler.PictureType.SINGLE_PICTURE_EVENT;
        } else {
            pictureType = NewsFeedAssembler.PictureType.NONE_PICTURE_EVENT;
        }
        // The assembler receives the attachment flag, the picture type, the newsfeed source,
        // whether the row is first or last, and single-item mode.
        newsfeedHolder.getAssembler().layoutItemsDetailed(hasPhotoAttachment(newsfeedEvent), pictureType, NewsFeedAssembler.EventSource.FROM_NEWSFEED, isFirst, isLast, newsfeedEvent.isSingleItem());
    }

    // The event's bindViews runs first. Then inline blocks set the avatar, name, time, POI tag,
    // quote and comment previews, and the remaining steps run in the fixed order at the end. Event
    // hooks sit between adapter steps, so each hook sees the adapter's earlier settings, and later
    // adapter steps can override it.
    public final void bindHolder(NewsfeedHolder newsfeedHolder, NewsfeedEvent newsfeedEvent) {
        newsfeedEvent.bindViews(newsfeedHolder, this.activity);
        {
            // Same steps as bindAvatar.
            newsfeedHolder.photoView.setVisibility(View.GONE);
            if (!newsfeedEvent.isAnonymous()) {
                newsfeedHolder.photoView.setVisibility(View.VISIBLE);
                String photoUrl = newsfeedEvent.getTitle();
                newsfeedHolder.photoView.setOnClickListener(new NewsfeedAdapter$9(this, newsfeedEvent));
                if (!TextUtils.isEmpty(photoUrl)) {
                    newsfeedHolder.photoView.setTag(photoUrl);
                    LoadOptions loadOptions = new LoadOptions();
                    loadOptions.loadingResId = R.drawable.common_default_head;
                    loadOptions.failResId = R.drawable.common_default_head;
                    newsfeedHolder.photoView.loadImage(photoUrl, loadOptions, null);
                }
            }
        }
        {
            // Same steps as bindTitle.
            newsfeedHolder.nameView.setVisibility(View.GONE);
            String pendingUrl = newsfeedEvent.getItem().getActorName();
            if (!TextUtils.isEmpty(pendingUrl)) {
                newsfeedHolder.nameView.setVisibility(View.VISIBLE);
                newsfeedHolder.nameView.setText(pendingUrl);
                newsfeedHolder.nameView.setOnClickListener(new NewsfeedAdapter$2(this, newsfeedEvent));
                newsfeedHolder.nameView.setOnLongClickListener(new NewsfeedAdapter$LongClickToCopyListener(this, pendingUrl));
            }
        }
        {
            // Same steps as bindSubtitle, including skipping type 1217.
            newsfeedHolder.timeView.setVisibility(View.GONE);
            String modifyName = newsfeedEvent.getItem().getModifyName();
            if (!TextUtils.isEmpty(modifyName) && newsfeedEvent.getFeedType() != 1217) {
                newsfeedHolder.timeView.setVisibility(View.VISIBLE);
                newsfeedHolder.timeView.setText(modifyName);
                newsfeedHolder.timeView.setOnClickListener(new NewsfeedAdapter$3(this, newsfeedEvent));
                newsfeedHolder.timeView.setOnLongClickListener(new NewsfeedAdapter$LongClickToCopyListener(this, modifyName));
            }
        }
        {
            // SubtitleExtra
            String strippedText = newsfeedEvent.getItem().getPoiName();
            newsfeedEvent.getItem();
            if (!TextUtils.isEmpty(strippedText)) {
                newsfeedHolder.tagLayout.setVisibility(View.VISIBLE);
                newsfeedHolder.dateText.setText(strippedText);
            } else {
                newsfeedHolder.tagLayout.setVisibility(View.GONE);
            }
        }
        {
            // Same steps as bindQuote: right view for one non-sound photo URL, left view
            // otherwise.
            newsfeedHolder.rightText.setVisibility(View.GONE);
            newsfeedHolder.leftText.setVisibility(View.GONE);
            SpannableStringBuilder spannableStringBuilder = newsfeedEvent.getItem().getBodySpan();
            if (newsfeedEvent.getPhotoUrls() != null
            && newsfeedEvent.getPhotoUrls().length == 1
            && !NewsfeedEvent.isSoundType(newsfeedEvent.getItem())) {
                if (newsfeedEvent.shouldShowQuote() && !TextUtils.isEmpty(spannableStringBuilder)) {
                    newsfeedHolder.rightText.setVisibility(View.VISIBLE);
                    newsfeedHolder.rightText.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
                    if (newsfeedEvent.clickDisabled) {
                        newsfeedHolder.rightText.setMovementMethod(ClearMovementMethod.getInstance());
                    } else {
                        newsfeedHolder.rightText.setMovementMethod(CustomLinkMovementMethod.getInstance());
                    }
                    newsfeedHolder.rightText.setOnLongClickListener(new NewsfeedAdapter$LongClickToCopyListener(this, spannableStringBuilder.toString()));
                }
            } else if (newsfeedEvent.shouldShowQuote() && !TextUtils.isEmpty(spannableStringBuilder)) {
                newsfeedHolder.leftText.setVisibility(View.VISIBLE);
                newsfeedHolder.leftText.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
                if (newsfeedEvent.clickDisabled) {
                    newsfeedHolder.leftText.setMovementMethod(ClearMovementMethod.getInstance());
                } else {
                    newsfeedHolder.leftText.setMovementMethod(CustomLinkMovementMethod.getInstance());
                }
                newsfeedHolder.leftText.setOnLongClickListener(new NewsfeedAdapter$LongClickToCopyListener(this, spannableStringBuilder.toString()));
            }
        }
        {
            // Same steps as bindCommentSection, with the audio and colon flags held as 1 or 0
            // instead of booleans.
            boolean v = newsfeedEvent.getCommentCount() != 0;
            if (!v) {
                newsfeedHolder.tailLayout.setVisibility(View.GONE);
            } else {
                newsfeedHolder.tailLayout.setVisibility(View.VISIBLE);
                newsfeedHolder.replyLayout.setVisibility(View.VISIBLE);
                newsfeedHolder.replyName.setVisibility(View.VISIBLE);
                String prefix = "";
                if (newsfeedEvent.getCommentCount() > 2) {
                    prefix = RenrenApplication.getApplication().getResources().getString(R.string.NewsfeedAdapter_java_5);
                }
                String reply = RenrenApplication.getApplication().getResources().getString(R.string.NewsfeedAdapter_java_3);
                newsfeedHolder.replyName.setText(new StringBuilder().append(prefix).append(Methods.formatCount(newsfeedEvent.getCommentCount())).append(reply).toString());
                NewsfeedItem item = newsfeedEvent.getItem();
                int commentCount = newsfeedEvent.getCommentCount();
                int reply1Audio = newsfeedEvent.hasAudioAt(0) ? 1 : 0;
                int reply1Color = newsfeedEvent.hasColonAt(0) ? 1 : 0;
                int reply2Audio = newsfeedEvent.hasAudioAt(1) ? 1 : 0;
                int reply2Color = newsfeedEvent.hasColonAt(1) ? 1 : 0;
                SpannableStringBuilder footerSpan = newsfeedEvent.getItem().getFooterSpan();
                SpannableStringBuilder contentSpan = newsfeedEvent.getItem().getContentSpan();
                // Determine which comment slots should be visible
                boolean isShowReply1 = false;
                boolean isShowReply2 = false;
                if (!newsfeedEvent.isCommentHidden()) {
                    isShowReply1 = (commentCount > 0) && !TextUtils.isEmpty(footerSpan);
                    isShowReply2 = (commentCount > 1) && !TextUtils.isEmpty(contentSpan);
                }
                // Show the tail container if any comment slot is visible
                newsfeedHolder.tailContainer.setVisibility((isShowReply1 || isShowReply2) ? View.VISIBLE : View.GONE);
                // Control visibility of individual comment slots
                newsfeedHolder.slotOneLayout.setVisibility((isShowReply1 && reply1Color == 0) ? View.VISIBLE : View.GONE);
                newsfeedHolder.slotTwoLayout.setVisibility((isShowReply1 && reply1Color != 0) ? View.VISIBLE : View.GONE);
                newsfeedHolder.slotThreeLayout.setVisibility((isShowReply2 && reply2Color == 0) ? View.VISIBLE : View.GONE);
                newsfeedHolder.slotFourLayout.setVisibility((isShowReply2 && reply2Color != 0) ? View.VISIBLE : View.GONE);
                if (isShowReply1 || isShowReply2) {
                    // Process first comment emotion text
                    String plainText = item.getPlainText();
                    if (TextUtils.isEmpty(plainText)) {
                        newsfeedHolder.slotOneEmotion.setVisibility(View.GONE);
                        newsfeedHolder.slotTwoEmotion.setVisibility(View.GONE);
                    } else if (reply1Color != 0) {
                        newsfeedHolder.slotOneEmotion.setVisibility(View.GONE);
                        newsfeedHolder.slotTwoEmotion.setVisibility(View.VISIBLE);
                        newsfeedHolder.slotTwoEmotion.setEmotion(plainText);
                    } else {
                        newsfeedHolder.slotOneEmotion.setVisibility(View.VISIBLE);
                        newsfeedHolder.slotOneEmotion.setEmotion(plainText);
                        newsfeedHolder.slotTwoEmotion.setVisibility(View.GONE);
                    }
                    // Process second comment emotion text
                    String plainSummary = item.getPlainSummary();
                    if (TextUtils.isEmpty(plainSummary)) {
                        newsfeedHolder.slotThreeEmotion.setVisibility(View.GONE);
                        newsfeedHolder.slotFourEmotion.setVisibility(View.GONE);
                    } else if (reply2Color != 0) {
                        newsfeedHolder.slotThreeEmotion.setVisibility(View.GONE);
                        newsfeedHolder.slotFourEmotion.setVisibility(View.VISIBLE);
                        newsfeedHolder.slotFourEmotion.setEmotion(plainSummary);
                    } else {
                        newsfeedHolder.slotThreeEmotion.setVisibility(View.VISIBLE);
                        newsfeedHolder.slotThreeEmotion.setEmotion(plainSummary);
                        newsfeedHolder.slotFourEmotion.setVisibility(View.GONE);
                    }
                    // Process first comment content
                    if (isShowReply1) {
                        if (reply1Color != 0) {
                            newsfeedHolder.slotTwoText.setVisibility(View.VISIBLE);
                            newsfeedHolder.slotTwoText.setText(footerSpan, TextView.BufferType.SPANNABLE);
                            if (reply1Audio != 0) {
                                newsfeedHolder.slotTwoDivider.setVisibility(View.VISIBLE);
                                bindAudioStatistic((AudioComponentView) newsfeedHolder.slotTwoDivider, newsfeedEvent.getAudios()[0], item);
                            } else {
                                newsfeedHolder.slotTwoDivider.setVisibility(View.GONE);
                            }
                        } else {
                            newsfeedHolder.slotOneText.setVisibility(View.VISIBLE);
                            if (reply1Audio != 0) {
                                // With audio
                                newsfeedHolder.slotOneText.setMaxWidth(Methods.dpToPx(TEXT_WIDTH_LIMIT));
                                newsfeedHolder.slotOneText.setSingleLine(true);
                                newsfeedHolder.slotOneText.setEllipsize(TextUtils.TruncateAt.END);
                                newsfeedHolder.slotOneDivider.setVisibility(View.VISIBLE);
                                bindAudioStatistic((AudioComponentView) newsfeedHolder.slotOneDivider, newsfeedEvent.getAudios()[0], item);
                            } else {
                                // Without audio
                                newsfeedHolder.slotOneDivider.setVisibility(View.GONE);
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) newsfeedHolder.slotOneText.getLayoutParams();
                                params.width = -2;
                                params.height = -2;
                                newsfeedHolder.slotOneText.setMaxWidth(Integer.MAX_VALUE);
                                newsfeedHolder.slotOneText.setSingleLine(false);
                                newsfeedHolder.slotOneText.setMaxLines(3);
                                newsfeedHolder.slotOneText.setEllipsize(TextUtils.TruncateAt.END);
                            }
                            newsfeedHolder.slotOneText.setText(footerSpan, TextView.BufferType.SPANNABLE);
                        }
                    }
                    // Process second comment content
                    if (isShowReply2) {
                        if (reply2Color != 0) {
                            newsfeedHolder.slotFourText.setVisibility(View.VISIBLE);
                            newsfeedHolder.slotFourText.setText(contentSpan, TextView.BufferType.SPANNABLE);
                            if (reply2Audio != 0) {
                                newsfeedHolder.slotFourDivider.setVisibility(View.VISIBLE);
                                bindAudioStatistic((AudioComponentView) newsfeedHolder.slotFourDivider, newsfeedEvent.getAudios()[1], item);
                            } else {
                                newsfeedHolder.slotFourDivider.setVisibility(View.GONE);
                            }
                        } else {
                            newsfeedHolder.slotThreeText.setVisibility(View.VISIBLE);
                            if (reply2Audio != 0) {
                                newsfeedHolder.slotThreeText.setMaxWidth(Methods.dpToPx(TEXT_WIDTH_LIMIT));
                                newsfeedHolder.slotThreeText.setSingleLine(true);
                                newsfeedHolder.slotThreeText.setEllipsize(TextUtils.TruncateAt.END);
                                newsfeedHolder.slotThreeDivider.setVisibility(View.VISIBLE);
                                bindAudioStatistic((AudioComponentView) newsfeedHolder.slotThreeDivider, newsfeedEvent.getAudios()[1], item);
                            } else {
                                newsfeedHolder.slotThreeDivider.setVisibility(View.GONE);
                                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) newsfeedHolder.slotThreeText.getLayoutParams();
                                params2.width = -2;
                                params2.height = -2;
                                newsfeedHolder.slotThreeText.setMaxWidth(Integer.MAX_VALUE);
                                newsfeedHolder.slotThreeText.setSingleLine(false);
                                newsfeedHolder.slotThreeText.setMaxLines(3);
                                newsfeedHolder.slotThreeText.setEllipsize(TextUtils.TruncateAt.END);
                            }
                            newsfeedHolder.slotThreeText.setText(contentSpan, TextView.BufferType.SPANNABLE);
                        }
                    }
                }
            }
        }
        // bindImages runs before bindAudioRow and bindContentText. It hides both audio views and
        // sets the image area, and bindAudioRow then resets the photo grid for every type.
        bindTextContent(newsfeedHolder, newsfeedEvent);
        bindImages(newsfeedHolder, newsfeedEvent);
        bindAudioRow(newsfeedHolder, newsfeedEvent);
        bindLink(newsfeedHolder, newsfeedEvent);
        bindContentText(newsfeedHolder, newsfeedEvent);
        newsfeedEvent.bindContent(newsfeedHolder);
        bindNoticeText(newsfeedHolder, newsfeedEvent);
        bindBadgeIcon(newsfeedHolder, newsfeedEvent);
        newsfeedEvent.onBindStatus(newsfeedHolder);
        // Like and comment buttons are set after the event's onBindStatus hook, and the more
        // button last, after onHolderBound.
        bindLikeAndComment(newsfeedHolder, newsfeedEvent);
        bindEventBadge(newsfeedHolder, newsfeedEvent);
        bindTagLinks(newsfeedHolder, newsfeedEvent);
        newsfeedEvent.onBindActions(newsfeedHolder, this.activity);
        newsfeedEvent.onHolderBound(newsfeedHolder);
        bindMoreButton(newsfeedHolder, newsfeedEvent);
    }

    // Adds one to the item's comment count. No notifyDataSetChanged is made, so a visible row
    // shows the new value on its next bind.
    public void incrementVisitCount(NewsfeedItem item) {
        item.setCommentCount(item.getCommentCount() + 1);
    }

    // The 22-event limit decides whether saved carousel pages are kept: 22 events reset both
    // indices to 0, 23 keep them. A null list skips the reset, but getCount would then throw.
    public final void setEventsAndNotify(List events) {
        this.events = events;
        if (this.events != null && this.events.size() <= 22) {
            this.selectedFriendIndex = 0;
            this.selectedHotIndex = 0;
        }
        notifyDataSetChanged();
    }

    // Drops the references to the activity, events and list view. getCount, getView and
    // refreshGalleryWidths read them, so none may run afterwards.
    public final void release(boolean z) {
        this.activity = null;
        this.events = null;
        this.listView = null;
    }

    // Returns true when icons and the title click span were applied, false when the text was set
    // unchanged. Only the holder's comment text in image mode 1 takes the icon path.
    public final boolean bindTextWithIcons(TextView view, SpannableStringBuilder builder, NewsfeedHolder holder, NewsfeedEvent event) {
        boolean boundWithIcons = true;
        int mode = this.imageController.getCurrentImageMode();

        // Icons are appended only to the comment text in image mode 1
        if (holder.commentText.equals(view) && mode == 1) {
            // The builder is copied with its spans, so the icons and click span are not added to
            // the item's stored text.
            builder = new SpannableStringBuilder(builder);
            if (event.isPinned()) {
                if (pinnedSpan == null) {
                    pinnedSpan = new ImageSpan(activity, R.drawable.feed_icon_photolink, ImageSpan.ALIGN_BOTTOM);
                }
                // Each icon takes the place of one appended character. Pinned and featured add one
                // character each, and both spans are shared across rows.
                builder.append("a");
                builder.setSpan(pinnedSpan, builder.length() - 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (event.isFeatured()) {
                if (featuredSpan == null) {
                    featuredSpan = new ImageSpan(activity, R.drawable.feed_icon_videolink, ImageSpan.ALIGN_BOTTOM);
                }
                builder.append("a");
                builder.setSpan(featuredSpan, builder.length() - 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The click span covers only the last character: the last icon when one was added,
            // otherwise the last text character. Empty text with neither flag would place it at −1
            // to 0, which SpannableStringBuilder rejects.
            builder.setSpan(
                new TextViewClickableSpan(event.getTitleClickListener()),
                builder.length() - 1,
                builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            view.setText(builder, TextView.BufferType.SPANNABLE);
        } else {
            view.setText(builder, TextView.BufferType.SPANNABLE);
            boundWithIcons = false;
        }
        return boundWithIcons;
    }

    // Repositions each carousel still in memory, using the full display width from the window
    // rather than the list's width. Pinned nodes, created for type 1213, get the hot width, and
    // the others the friend width.
    public final void refreshGalleryWidths() {
        // Repositions all recommendation galleries for the current screen width
        DisplayMetrics dm = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Get current screen width in pixels
        int screenWidth = dm.widthPixels;
        // Iterate through all stored gallery nodes and refresh their layouts
        for (int i = 0; i < this.galleryNodes.size(); i++) {
            NewsfeedAdapter$WeakNode node = (NewsfeedAdapter$WeakNode) this.galleryNodes.get(i);
            // Check if the gallery is still available (not garbage collected)
            if (node.ref.get() != null) {
                centerGallery(screenWidth, (Gallery) node.ref.get(),
                              node.pinned ? this.hotGalleryWidth : this.friendGalleryWidth, 0);
            }
        }
    }

    // Sets the list with the same 22-event reset as setEventsAndNotify, but sends no change
    // notice. ListView expects one before it next lays out with a changed count.
    public final void setEventsSilently(List events) {
        // Updates the events list without calling notifyDataSetChanged()
        this.events = events;
        if (this.events != null && this.events.size() <= 22) {
            this.selectedFriendIndex = 0;
            this.selectedHotIndex = 0;
        }
    }

    // Empties the stored list object in place, which is the caller's own list, and sends no change
    // notice.
    public final void clearEvents() {
        if (this.events != null) {
            this.events.clear();
        }
    }

    // Returns the internal array. Positions not yet measured read 0.
    public final int[] getItemHeights() {
        return this.itemHeights;
    }

    @Override
    public int getCount() {
        // Needs a non-null events list.
        return this.events.size();
    }

    @Override
    public Object getItem(int index) {
        return this.events.get(index);
    }

    @Override
    public long getItemId(int id) {
        // The id is the position itself, so ids are not stable when the list changes.
        return (long) id;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end report the general type 0 instead of throwing.
        if (position >= this.events.size()) {
            return 0;
        }
        int feedType = ((NewsfeedEvent) this.events.get(position)).getFeedType();
        // Type 1 is the carousel for 1209 and 1213, and type 0 is every other feed type.
        // getViewTypeCount reports these two.
        return (feedType == 1209 || feedType == 1213) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        // A RelativeLayout root is read as a carousel and a LinearLayout root as a general row. A
        // convertView of the other kind is dropped and a new view is built.
        NewsfeedEvent event = (NewsfeedEvent) this.events.get(position);
        if (event.getFeedType() == 1209 || event.getFeedType() == 1213) {
            View specialFeedView;
            if ((convertView == null || !(convertView instanceof RelativeLayout))) {
                // Inflates with a null parent, then stores the holder with its title, gallery and
                // dot container views in the root's tag.
                specialFeedView = View.inflate(this.activity, R.layout.v5_7_rec_feed_layout, null);
                NewsfeedAdapter$SpecialFeedHolder specialFeedHolder = new NewsfeedAdapter$SpecialFeedHolder(this);
                specialFeedHolder.titleView = (TextView) specialFeedView.findViewById(R.id.rec_page_title);
                specialFeedHolder.gallery = (RecGallery) specialFeedView.findViewById(R.id.rec_pager);
                specialFeedHolder.container = (LinearLayout) specialFeedView.findViewById(R.id.rec_point_layout);
                specialFeedView.setTag(specialFeedHolder);
                // A node is made only for a fresh inflation. A recycled carousel keeps the pinned
                // flag of the feed type it was first created for, even when it later shows the
                // other type.
                WeakReference galleryRef = new WeakReference(specialFeedHolder.gallery);
                NewsfeedAdapter$WeakNode galleryNode = new NewsfeedAdapter$WeakNode(this, (byte) 0);
                galleryNode.ref = galleryRef;
                galleryNode.pinned = event.getFeedType() == 1213;
                // contains relies on WeakNode's equals. Every new node wraps a new gallery.
                if (!this.galleryNodes.contains(galleryNode)) {
                    this.galleryNodes.add(galleryNode);
                }
            } else {
                specialFeedView = convertView;
            }
            this.bindSpecialFeed(specialFeedView, event);
            return specialFeedView;
        }
        NewsfeedHolder newsfeedHolder;
        // A new holder supplies its own root view. A recycled row must carry its holder in the
        // tag.
        if ((convertView == null || !(convertView instanceof LinearLayout))) {
            newsfeedHolder = NewsfeedHolder.create(this.activity);
            convertView = newsfeedHolder.itemView;
        } else {
            newsfeedHolder = (NewsfeedHolder) convertView.getTag();
        }
        convertView.setTag(newsfeedHolder);
        // The event gets a reference to this adapter before binding, so its hooks can reach it.
        event.setAdapter(this);
        this.bindHolder(newsfeedHolder, event);
        // isFirst and isLast come from the position. The last row is position size − 1.
        this.bindFooter(event, newsfeedHolder, position == 0, position == this.events.size() - 1);
        if (position == 0) {
            this.firstItemView = newsfeedHolder.itemView;
            // getBottom returns the value from the view's last layout, so a fresh view reports 0
            // here.
            this.firstItemBottom = newsfeedHolder.itemView.getBottom();
        }
        // Only the first ten positions are recorded, and only when the view has a height. A fresh
        // view has none yet. A recycled view reports the height of its last layout, which may come
        // from another position: position 3 reusing a 180 px view stores 180.
        if (position < 10 && convertView.getHeight() != 0) {
            this.itemHeights[position] = convertView.getHeight();
        }
        return newsfeedHolder.itemView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    static {
        FLIP_THRESHOLD_SMALL = 2;
        FLIP_THRESHOLD_MEDIUM = 3;
        FLIP_THRESHOLD_LARGE = 5;
        MIN_GALLERY_WIDTH = 200;
        MAX_GALLERY_WIDTH = 600;
        // Prefetch covers five events per call unless other code changes the public field.
        NewsfeedAdapter.PREFETCH_COUNT = 5;
        // The comment and share lists overlap but differ: 504, 1101, 9008 and 1620 to 1622 are
        // only in the comment list, and 8001 to 8004 and 8906 only in the share list.
        NewsfeedAdapter.COMMENT_TYPE_IDS = new int[]{102, 103, 104, 107,
                       110, 502, 504, 601,
                       701, 709, 1101, 2003,
                       2004, 2005, 2006, 2008,
                       2009, 2012, 2013, 2032,
                       2035, 2036, 2038, 9000,
                       9001, 9002, 9003, 9004,
                       9005, 9006, 9007, 9008, 1217, 1620, 1621, 1622
                      };
        NewsfeedAdapter.SHARE_TYPE_IDS = new int[]{102, 103, 104, 107,
                       110, 502, 601, 701,
                       709, 2003, 2004, 2005,
                       2006, 2008, 2009, 2012,
                       2013, 2032, 2035, 2036,
                       2038, 8001, 8002, 8003,
                       8004, 8906, 9000, 9001,
                       9002, 9003, 9004, 9005,
                       9006, 9007, 1217
                      };
        NewsfeedAdapter.RECOMMEND_TYPE_IDS = new int[]{8001, 8002, 8003, 8004,
                           9000, 9001, 9002, 9003, 9004,
                           9005, 9006, 9007, 9008, 9009, 9011};
        // Each loop boxes the ids into its set, so a repeated id would collapse into one entry.
        // The arrays stay assigned after the copy.
        NewsfeedAdapter.COMMENT_TYPES = new HashSet();
        NewsfeedAdapter.SHARE_TYPES = new HashSet();
        NewsfeedAdapter.RECOMMEND_TYPES = new HashSet();
        int[] ids1 = NewsfeedAdapter.COMMENT_TYPE_IDS;
        int i = 0;
        int l1 = ids1.length;
        while (i < l1) {
            int id = ids1[i];
            NewsfeedAdapter.COMMENT_TYPES.add(id);
            i++;
        }
        int[] ids2 = NewsfeedAdapter.SHARE_TYPE_IDS;
        i = 0;
        l1 = ids2.length;
        while (i < l1) {
            int id2 = ids2[i];
            NewsfeedAdapter.SHARE_TYPES.add(id2);
            i++;
        }
        int[] ids3 = NewsfeedAdapter.RECOMMEND_TYPE_IDS;
        i = 0;
        l1 = ids3.length;
        while (i < l1) {
            int id3 = ids3[i];
            NewsfeedAdapter.RECOMMEND_TYPES.add(id3);
            i++;
        }
    }

}
