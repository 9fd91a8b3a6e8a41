/*
 * Decides, once the title has been laid out, whether the feed text needs collapsing. It runs as a
 * one-shot pre-draw listener. If the title spans more than omitText.maxLines lines, it shows the
 * read-more icon, cuts sourceText after line minLines - 1 and appends an ellipsis. That text is
 * bound through bindTextWithIcons and stored as omitText.displayText for NewsfeedAdapter$5.
 * Otherwise the text is marked as not collapsed and the icon is hidden.
 */
package com.meltavex.concept.android.newsfeed;

import android.text.SpannableStringBuilder;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.R;
import android.view.View;

class NewsfeedAdapter$6 implements ViewTreeObserver.OnPreDrawListener {
    private NewsfeedAdapter adapter;
    private TextView title;
    private OmitText omitText;
    private ImageView iconCollapse;
    private boolean isHide;
    private NewsfeedHolder item;
    private NewsfeedEvent event;
    
    NewsfeedAdapter$6(final NewsfeedAdapter adapter, final TextView title, final OmitText omitText, final ImageView iconCollapse, final boolean isHide, final NewsfeedHolder item, final NewsfeedEvent event) {
        super();
        this.adapter = adapter;
        this.title = title;
        this.omitText = omitText;
        this.iconCollapse = iconCollapse;
        this.isHide = isHide;
        this.item = item;
        this.event = event;
    }
    
    @Override
    public boolean onPreDraw() {
        // The listener is removed first so the check runs only on the first draw after binding,
        // and binding the cut text below does not start it again.
        this.title.getViewTreeObserver().removeOnPreDrawListener((ViewTreeObserver.OnPreDrawListener)this);
        if (this.title.getLineCount() > this.omitText.maxLines) {
            this.iconCollapse.setVisibility(View.VISIBLE);
            this.iconCollapse.setImageResource(R.drawable.feed_icon_readmore);
            // lineEnd is the character offset just past the last kept line, and lastLineEnd is the
            // offset just past the final line of the whole layout.
            final int lineCount = this.title.getLayout().getLineCount();
            final int lineEnd = this.title.getLayout().getLineEnd(this.omitText.minLines - 1);
            final int lastLineEnd = this.title.getLayout().getLineEnd(lineCount - 1);
            try {
                // Cut the text after the collapsed lines and append an ellipsis
                final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder((CharSequence)this.omitText.sourceText);
                // The cut starts three characters before the kept end, which leaves room for the
                // ellipsis. Example: with kept lines ending at 80 and the text at 200, delete(77,
                // 199) keeps the first 77 characters plus the final one, while delete(77, 200)
                // keeps only the 77.
                if (this.isHide) {
                    spannableStringBuilder.delete(lineEnd - 3, lastLineEnd - 1);
                }
                else {
                    spannableStringBuilder.delete(lineEnd - 3, lastLineEnd);
                }
                spannableStringBuilder.append((CharSequence)"......");
                this.adapter.bindTextWithIcons(this.title, spannableStringBuilder, this.item, this.event);
                this.omitText.displayText = spannableStringBuilder;
            }
            catch (Exception ex) {
                Methods.traceDetailed(null, "newsfeedtextview", "exception caught settitle");
                ex.printStackTrace();
            }
        }
        else {
            this.omitText.collapsed = false;
            this.iconCollapse.setVisibility(View.GONE);
        }
        // Returning false cancels this drawing pass, so the view draws again with the text just
        // set.
        return false;
    }
}
