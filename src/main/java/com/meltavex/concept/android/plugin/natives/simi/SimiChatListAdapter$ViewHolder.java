/*
 * Caches the three child views of one inflated chat row; getView stores it as the row's tag so a
 * recycled row skips the lookups.
 */
package com.meltavex.concept.android.plugin.natives.simi;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class SimiChatListAdapter$ViewHolder {

	    public TextView leftText;
	    public TextView rightText;
	    public LinearLayout container;
	    private SimiChatListAdapter adapter;

	    public SimiChatListAdapter$ViewHolder(SimiChatListAdapter adapter) {
	    }

}
