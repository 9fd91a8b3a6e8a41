/*
 * Collects launch extras into an Intent aimed at the Usage's activity class, then hands that
 * intent to the Usage to start. Each setter returns the builder so calls can be chained. The extra
 * keys are the same strings the viewer activity defines, and the activity reads "selection" back
 * as its starting index, defaulting to 0.
 */
package com.meltavex.concept.android.photo;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class BaseImageViewerActivity$Builder {
    private final Intent intent;
    private final BaseImageViewerActivity$Usage usage;
    private final Context context;
    
    BaseImageViewerActivity$Builder(BaseImageViewerActivity$Usage usage, Context context) {
        intent = new Intent(context, usage.activityClass);
        this.usage = usage;
        this.context = context;
    }
    
    private BaseImageViewerActivity$Builder setSelection(int selectedIndex) {
        intent.putExtra("selection", selectedIndex);
        return this;
    }
    
    private BaseImageViewerActivity$Builder setUrls(ArrayList urls) {
        intent.putStringArrayListExtra("urls", urls);
        return this;
    }
    
    private void start() {
        usage.launch(context, intent);
    }
    
    /**
     * The request code is stored on the Usage enum constant, not in the intent. It therefore
     * applies to every later launch through that constant until it is set again.
     */
    private BaseImageViewerActivity$Builder setRequestCode(int requestCode) {
        usage.setRequestCode(requestCode);
        return this;
    }
    
    private BaseImageViewerActivity$Builder setImageIndexes(ArrayList imageIndexes) {
        intent.putStringArrayListExtra("image_indexes", imageIndexes);
        return this;
    }
    
    private BaseImageViewerActivity$Builder setImageFilters(ArrayList imageFilters) {
        this.intent.putStringArrayListExtra("image_filters", imageFilters);
        return this;
    }
}
