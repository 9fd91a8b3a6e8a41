/*
 * Toggles a long feed text between its shortened and full form on click, unless clicks are
 * disabled. The shared OmitText holds the state. When it is expanded, the click shows displayText
 * with the read-more icon; otherwise it shows sourceText with the pack-up icon. Either text is
 * rebound through NewsfeedAdapter.bindTextWithIcons with this holder and event.
 */
package com.meltavex.concept.android.newsfeed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.meltavex.concept.android.R;

class NewsfeedAdapter$5 implements View.OnClickListener {
    private NewsfeedAdapter adapter;
    private NewsfeedEvent event;
    private OmitText omitText;
    private ImageView iconCollapse;
    private TextView title;
    private NewsfeedHolder holder;
    
    NewsfeedAdapter$5(final NewsfeedAdapter adapter, final NewsfeedEvent event, final OmitText omitText, final ImageView iconCollapse, final TextView title, final NewsfeedHolder holder) {
        super();
        this.adapter = adapter;
        this.event = event;
        this.omitText = omitText;
        this.iconCollapse = iconCollapse;
        this.title = title;
        this.holder = holder;
    }
    
    @Override
    public void onClick(final View view) {
        if (!this.event.clickDisabled) {
            // displayText is the cut text that NewsfeedAdapter$6 stores after measuring the title,
            // and this branch reuses it instead of cutting again.
            if (this.omitText.expanded) {
                this.omitText.expanded = false;
                this.iconCollapse.setImageResource(R.drawable.feed_icon_readmore);
                this.adapter.bindTextWithIcons(this.title, this.omitText.displayText, this.holder, this.event);
            }
            else {
                this.omitText.expanded = true;
                this.iconCollapse.setImageResource(R.drawable.feed_icon_packup);
                this.adapter.bindTextWithIcons(this.title, this.omitText.sourceText, this.holder, this.event);
            }
        }
    }
}
