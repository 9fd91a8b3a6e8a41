/*
 * Handles the choice made in the long-press menu. Row 0, the single copy entry, puts the
 * listener's text on the adapter's clipboard manager and shows a confirmation toast. Any other
 * index does nothing.
 */
package com.meltavex.concept.android.newsfeed;

import android.content.DialogInterface;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.R;

class NewsfeedAdapter$LongClickToCopyListener$1 implements DialogInterface.OnClickListener {
    private NewsfeedAdapter$LongClickToCopyListener listener;
    
    NewsfeedAdapter$LongClickToCopyListener$1(final NewsfeedAdapter$LongClickToCopyListener listener) {
        super();
        this.listener = listener;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        switch (n) {
            case 0: {
                this.listener.adapter.clipboardManager.setText((CharSequence)this.listener.text);
                Methods.showToast(this.listener.adapter.activity.getResources().getString(R.string.newsfeed_copy_to_clipboard), false);
                break;
            }
            // The menu built by NewsfeedAdapter$LongClickToCopyListener has no other rows, so this
            // branch only guards unexpected indexes.
            default: {
                break;
            }
        }
    }
}
