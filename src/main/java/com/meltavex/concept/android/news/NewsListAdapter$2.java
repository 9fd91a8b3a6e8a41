/*
 * Long-press listener given to every news row by getView. It shows a dialog on activity6 whose one
 * entry is MessageFragment.labelZ, and NewsListAdapter$2$1 handles the pick.
 */
package com.meltavex.concept.android.news;

import com.meltavex.concept.android.ui.RenrenConceptDialog;

import android.view.View;

import com.meltavex.concept.android.ui.RenrenConceptDialog.Builder;

class NewsListAdapter$2 implements View.OnLongClickListener {

		final NewsListAdapter adapter;
		final NewsItem item;
		NewsListAdapter$2(NewsListAdapter adapter, NewsItem item) {
			this.adapter = adapter;
			this.item=item;
		}
		
		@Override
		public boolean onLongClick(View view) {
			// After a tap listener has cleared NewsItem.sEnabled, a long press is consumed here
			// and no menu appears.
			if(!NewsItem.sEnabled)
				return true;
			String stringsfilter[] = new String[1];  
			stringsfilter[0] = MessageFragment.labelZ;
			new RenrenConceptDialog.Builder(adapter.activity6).setTitle("title")
					.setItems(stringsfilter, new NewsListAdapter$2$1(this))
					.setCancelable(true).create().show();
			// Returning false leaves the long press unconsumed by this listener even though the
			// menu has been shown.
			return false;
		}
	}
