/*
 * Base screen for swiping through a list of images in a full-screen gallery. Subclasses supply the
 * URL list, a load request per position, the title text and state saving. onCreate builds the
 * mapped layout, binds clicks, obtains an image loader, wires the adapter and selection listener,
 * and shows the starting page. Selection changes pass from the gallery through the listener into
 * selectedIndex, the title and onPageSelected. The adapter calls onImageBound as each bitmap
 * arrives.
 */
package com.meltavex.concept.android.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoader.Request;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.utils.ClickMapping;
import com.meltavex.concept.utils.OnClick;
import com.meltavex.concept.utils.ViewMapUtil;
import com.meltavex.concept.utils.ViewMapping;

import java.util.ArrayList;

@ViewMapping(id = R.layout.image_view)
public abstract class BaseImageViewerActivity extends BaseActivity implements IModeSwitchable {
    
    /**
     * These key strings match the extras the Builder writes into the launch intent.
     */
    private static String URLS_KEY = "urls";
    
    private static String IMAGE_INDEXES_KEY = "image_indexes";
    
    private static String IMAGE_FILTERS_KEY = "image_filters";
    
    private static String SELECTION_KEY = "selection";
    
    /**
     * Bundle key under which switchOn is saved when the activity state is saved.
     */
    private static String SWITCH_KEY = "switch";
    
    @ViewMapping(id = R.id.mode_full_image_gallery_short)
    ImageNavigatorView mFullImageGallery;
    
    @ViewMapping(id = R.id.mode_bottom_layout)
    FrameLayout mBottomLayout;
    
    @ViewMapping(id = R.id.mode_multiupload_bottom)
    View mMultiUploadBottom;
    
    @ViewMapping(id = R.id.mode_multiupload_left)
    View mMultiUploadLeft;
    
    @ViewMapping(id = R.id.mode_title_bar)
    ViewGroup mTitleBar;
    
    @ViewMapping(id = R.id.mode_title_left_layout)
    LinearLayout mTitleLeftLayout;
    
    @ViewMapping(id = R.id.mode_title_text)
    TextView mTitleText;
    
    private static void initAppState() {
    }
    
    ImageLoader imageLoader;
    
    Handler handler;
    
    /**
     * Filled by loadImageUrls in onCreate. Its size is the adapter's page count and the total
     * passed to buildTitle.
     */
    ArrayList<String> imageUrls;
    
    BaseImageViewerActivity$ImageAdapter imageAdapter;
    
    /**
     * Zero-based index of the current page. It starts from the selection extra and is updated by
     * the selection listener.
     */
    int selectedIndex;
    
    private boolean switchOn;
    
    /**
     * Receives a one-based position and the total, for example (1, 4) for the first of four
     * images.
     */
    public abstract String buildTitle(final int position, final int size);
    /**
     * Called by the adapter each time a page view is built, once per getView call.
     */
    protected abstract ImageLoader.Request createRequest(int position);
    
    private static LinearLayout.LayoutParams TITLE_LAYOUT_PARAMS = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    private static BaseImageViewerActivity$Builder newBuilder(Context context, BaseImageViewerActivity$Usage usage) {
        return new BaseImageViewerActivity$Builder(usage, context);
    }

    private void addTitleLeftView(final View view) {
        view.setLayoutParams(TITLE_LAYOUT_PARAMS);
        mTitleLeftLayout.addView(view);
    }
    
    private static void onNetworkError() {
    }

    private static void onLoadFailed() {
    }
    
    /**
     * Hook called after a page's bitmap has been set on its view. It is empty by default.
     */
    public void onImageBound(MultiTouchView view, int position) {
    }

    public void onPageSelected(int position) {
    }
    
    public abstract void saveState(Bundle out);
    
    public abstract ArrayList loadImageUrls();
    
    @Override
    @OnClick(id = R.id.mode_title_bar_back_button)
    public void finish() {
        super.finish();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        // Android requires requestWindowFeature to run before the content view is set, so this
        // line must stay above setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ViewMapUtil.createContentView(this));
        ClickMapping.bindClicks(this);
        imageLoader = ImageLoaderManager.getInstanceForContext(2, this);
        handler = new Handler();
        final Intent intent = getIntent();
        // Must run before the adapter and title are set up, because both read imageUrls. A null
        // list fails at the title line.
        imageUrls = loadImageUrls();
        if (savedInstanceState != null) {
            switchOn = savedInstanceState.getBoolean(SWITCH_KEY);
            switchOn = !switchOn;
        }
        // With no selection extra, the gallery opens at the first image.
        selectedIndex = intent.getIntExtra(SELECTION_KEY, 0);
        mFullImageGallery.setHostSwitchable(this);
        imageAdapter = new BaseImageViewerActivity$ImageAdapter(this);
        mFullImageGallery.setAdapter(imageAdapter);
        mFullImageGallery.setSelection(selectedIndex);
        mFullImageGallery.setOnItemSelectedListener(new BaseImageViewerActivity$1(this));
        // For example, a selection of 2 with 5 URLs gives buildTitle(3, 5).
        mTitleText.setText(buildTitle(selectedIndex + 1, imageUrls.size()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the adapter's URL-to-view cache when the activity is destroyed.
        imageAdapter.clearCache();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Subclass state is written first, then switchOn is written under SWITCH_KEY.
        saveState(outState);
        outState.putBoolean(SWITCH_KEY, switchOn);
    }

    /**
     * IModeSwitchable callback. It flips switchOn on each call, and the flag is saved in
     * onSaveInstanceState.
     */
    @Override
    public final void onHideInfo() {
        boolean tmp = switchOn;
        switchOn = !switchOn;
    }
}
