/*
 * Callback run when an emotion package download completes.
 */
package com.meltavex.concept.android.setting;

public interface EmotionListAdapter$EmotionDownloadApkListener {

	void onDownloadComplete();
}
