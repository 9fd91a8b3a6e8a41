/*
 * Listener stored in PackageChangedReceiver.emotionListListener: on download completion it
 * rebuilds the adapter's emotion list and sends message 0 to the adapter's handler, which does the
 * refresh.
 */
package com.meltavex.concept.android.setting;

import android.os.Message;

class EmotionListAdapter$1 implements EmotionListAdapter$EmotionDownloadApkListener {
	private EmotionListAdapter adapter;

	EmotionListAdapter$1(EmotionListAdapter emotionListAdapter) {
		this.adapter = emotionListAdapter;
	}

	@Override
	public final void onDownloadComplete() {
		this.adapter.emotionList = this.adapter.buildEmotionList();
		Message msg = this.adapter.handler.obtainMessage();
		msg.what = 0;
		this.adapter.handler.sendMessage(msg);
	}
}
