/*
 * View holder for one list row. It caches the avatar, label and button so bindView skips lookups,
 * and clearImage blanks the avatar before each rebind.
 */
package com.meltavex.concept.android.contact;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ContactRecommendAdapter$Holder {
    ImageView image;
    TextView text;
    Button button;
    
    final void clearImage() {
        if (image != null) {
            image.setImageBitmap(null);
        }
    }

    private ContactRecommendAdapter adapter;
    
    ContactRecommendAdapter$Holder(ContactRecommendAdapter adapter) {
    }
}
