/*
 * Adapter that turns AudioTrackTask playback events into SoundPlayer state changes and listener
 * calls. It writes player.state directly. It reads currentId and the three listener fields at
 * event time, so each event sees whatever the singleton holds at that moment.
 */
package com.meltavex.concept.android.music.ugc.audio;

import com.meltavex.concept.android.music.ugc.audio.mp3.AudioTrackTask;
import com.meltavex.concept.android.music.ugc.model.ErrorEvent;

public class SoundPlayer$AudioPlayListener implements AudioTrackTask.AudioTrackPlayListener {
		private static final int ERROR_TYPE_1 = 1;
		private static final int ERROR_TYPE_2 = 2;

		private SoundPlayer player;

		public SoundPlayer$AudioPlayListener(SoundPlayer player) {
			this.player = player;
		}

		@Override
		public final void onPlayStart() {
			player.state = SoundPlayer$State.PLAYING;
			if (player.playListener != null) {
				player.playListener.onStart(player.currentId);
			}
		}

		@Override
		public final void onLoading() {
			player.state = SoundPlayer$State.LOADING;
			if (player.playListener != null) {
				player.playListener.onLoading(player.currentId);
			}
		}
        
		@Override
		public final void onError(int errorType) {
			// Stops the switcher listening that playTrack started, on every error, even when no
			// error listener is set.
			player.earcapSwitcher.stopListening();
			if (player.errorListener != null) {
				int errorCode = 0;
				// Maps task error type 1 to code 1000 and type 2 to code 3000; any other type is
				// reported with code 0.
				switch (errorType) {
                case ERROR_TYPE_1:
                    errorCode = 1000;
                    break;
                case ERROR_TYPE_2:
                    errorCode = 3000;
                    break;
                default:
                    break;
                }
				
				player.errorListener.onError(player.currentId, new ErrorEvent(errorCode, ""));
			}

		}

		@Override
		public final void onPause() {
		}

		@Override
		public final void onComplete() {
			// Marks FINISHED before stop(). stop() then sends onStop with the current id and
			// clears currentId, and it leaves state untouched.
			player.state = SoundPlayer$State.FINISHED;
			player.earcapSwitcher.stopListening();
			player.stop();
		}

		@Override
		public final void onProgress(float progress) {
			// Every progress report also forces the state back to PLAYING.
			player.state = SoundPlayer$State.PLAYING;
			if (player.playListener != null) {
				player.playListener.onProgress(player.currentId, progress);
			}
		}

		@Override
		public final void onTick() {
			if (player.statisticsListener != null) {
				player.statisticsListener.onTick();
			}
		}

	}
