/*
 * Forwards MP3DataProvideTask events to SoundPlayer. When data has loaded, it reports status 1 to
 * the statistics listener if one is set. Data completion is ignored.
 */
package com.meltavex.concept.android.music.ugc.audio;

import com.meltavex.concept.android.music.ugc.audio.mp3.MP3DataProvideTask;

class SoundPlayer$DataProviderListener implements MP3DataProvideTask.MP3DataProviderListener {

		private SoundPlayer player;

		SoundPlayer$DataProviderListener(SoundPlayer player) {
			this.player = player;
		}

		@Override
		public final void onDataComplete() {
		}

		@Override
		public final void onDataLoaded() {
			if (player.statisticsListener != null) {
				player.statisticsListener.onStatusChanged(1);
			}
		}

	}
