/*
 * Opens the notification list when the notice row is tapped, and does nothing while the adapter's
 * activity6 is null.
 */
package com.meltavex.concept.android.news;

import android.view.View;

/*打开通知列表*/
class NewsListAdapter$1 implements View.OnClickListener {

	private NewsListAdapter adapter;
	NewsListAdapter$1(NewsListAdapter adapter) {
		this.adapter = adapter;

	}
	@Override
	public void onClick(View v) {
		if (adapter.activity6 != null){
			NotifyMessageFragment.launch(adapter.activity6);
		}
	}
}
