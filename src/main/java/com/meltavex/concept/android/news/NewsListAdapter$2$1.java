/*
 * Handles a pick from the long-press menu. The position is ignored because the menu has one entry,
 * and the message goes out only when the owning long-press listener holds an item.
 */
package com.meltavex.concept.android.news;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.meltavex.concept.android.R;

class NewsListAdapter$2$1 implements AdapterView.OnItemClickListener {
	private NewsListAdapter$2 owner;
	NewsListAdapter$2$1(NewsListAdapter$2 owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(owner.item != null ){
			Message msg = new Message();
			msg.obj = new NotificationInfo(owner.item);
			// Tap listeners use what = 2, but this message uses the menu id R.id.menu_news_remove
			// as its code.
			msg.what = R.id.menu_news_remove;//删除
			owner.adapter.handler.sendMessage(msg);
		}
	}
}
