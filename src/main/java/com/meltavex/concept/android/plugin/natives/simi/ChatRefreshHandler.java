/*
 * Applies chat list updates queued on adapterHandler: when obj is present it is added under the
 * type in arg1, then the list is refreshed and scrolled to its end.
 */
package com.meltavex.concept.android.plugin.natives.simi;

import android.os.Handler;
import android.os.Message;

class ChatRefreshHandler extends Handler {
	private FloatService service;
	
	ChatRefreshHandler(FloatService service) {
		this.service = service;
	}
	
	public void handleMessage(Message message) {
		switch(message.what) {
		case FloatService.REFRESH_ADAPTER:
			if (message.obj != null) {
				service.chatAdapter.addMessage(message.arg1, message.obj);
			}
			service.chatAdapter.notifyDataSetChanged();
			service.chatList.setSelection(service.chatAdapter.getCount());
		default:
			break;
		}
	}
}
