/*
 * Adapter over RBaseAdapter that, when a list view is passed, keeps it, sets a
 * ListViewScrollListener built on this adapter as its scroll listener and turns off its scrolling
 * cache; with a null list view none of this happens and the listView field stays null.
 */
package com.meltavex.concept.android.news;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.meltavex.concept.android.ui.ListViewScrollListener;
import com.meltavex.concept.android.ui.base.RBaseAdapter;

import java.util.ArrayList;

public class NotifyMessageListAdapter extends RBaseAdapter {
	private Handler handler;
	private ListView listView;
	private ListViewScrollListener scrollListener;
	private NotifyMessageListAdapter(ArrayList list, View headerView,
	        View footerView, Activity activity, ListView listView) {
		super(list, headerView, footerView, activity, listView);
		if (listView != null) {
			this.listView = listView;
			scrollListener = new ListViewScrollListener(this);
			this.listView.setOnScrollListener(scrollListener);
			this.listView.setScrollingCacheEnabled(false);
		}

	}

}
