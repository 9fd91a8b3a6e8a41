/*
 * Routes a tap on row n of the action dialog to the View.OnClickListener stored in the parent
 * listener's actions map. The listener is looked up under the label at strs[n], and strs holds the
 * map keys in dialog row order.
 */
package com.meltavex.concept.android.newsfeed;

import android.view.View;
import android.widget.AdapterView;

class NewsfeedAdapter$4$1 implements AdapterView.OnItemClickListener {
    private NewsfeedAdapter$4 owner;
    private String[] strs;
    
    NewsfeedAdapter$4$1(final NewsfeedAdapter$4 owner, final String[] strs) {
        super();
        this.owner = owner;
        this.strs = strs;
    }
    
    @Override
    public void onItemClick(final AdapterView adapterView, final View view, final int n, final long n2) {
        // Rows at or beyond the label count are ignored.
        if (n < this.strs.length) {
            ((View.OnClickListener)this.owner.actions.get(this.strs[n])).onClick(view);
        }
    }
}
