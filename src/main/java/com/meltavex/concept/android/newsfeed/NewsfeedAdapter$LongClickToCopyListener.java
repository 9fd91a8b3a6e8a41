/*
 * Offers to copy a feed text on long press by showing a titled menu with one copy entry. The
 * choice is handled by NewsfeedAdapter$LongClickToCopyListener$1, which reads the adapter and text
 * fields kept here.
 */
package com.meltavex.concept.android.newsfeed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.view.View;
import com.meltavex.concept.android.R;

@SuppressLint({ "NewApi" })
class NewsfeedAdapter$LongClickToCopyListener implements View.OnLongClickListener {
    final NewsfeedAdapter adapter;
    String text;
    
    NewsfeedAdapter$LongClickToCopyListener(final NewsfeedAdapter adapter, final String text) {
        super();
        this.adapter = adapter;
        this.text = text;
    }
    
    @Override
    public boolean onLongClick(final View view) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.activity);
        builder.setTitle((CharSequence)this.adapter.activity.getResources().getString(R.string.newsfeed_menu));
        final AlertDialog create = builder.setItems(new String[] { this.adapter.activity.getResources().getString(R.string.newsfeed_text_copy) }, new NewsfeedAdapter$LongClickToCopyListener$1(this)).create();
        // Touching outside the menu closes it without a choice, so nothing is copied.
        create.setCanceledOnTouchOutside(true);
        create.show();
        // Returning true consumes the long press, so no click is delivered after it.
        return true;
    }
}
