package com.meltavex.concept.android.miniPublisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.music.ugc.audio.SoundRecorder;
import com.meltavex.concept.android.music.ugc.audio.SoundRecorder$SoundRecordListerner;
import com.meltavex.concept.android.soundUGCPublisher.Sound_Pic_Data;

/**
 * The hold-to-talk popup of the comment bar: records while the finger is down (at most 90
 * seconds), shows seconds and level, and offers a cancel area (cancelView) to release over. The
 * recording ends up in the mode's sound data.
 */
public class miniPublisherSoundMicView extends RelativeLayout {

	private static final int MAX_SECONDS = 90;
	private static final long MIN_LENGTH_MS = 1000L;

	/** Releasing the finger over this view cancels the recording. */
	public View cancelView;
	private TextView tipText;
	private TextView timeText;
	private ProgressBar volumeBar;

	private MiniPublisherMode mode;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private SoundRecorder$SoundRecordListerner recordListener;
	private Sound_Pic_Data soundData;
	private long startTime;
	private int seconds;
	private boolean recording;
	private boolean released;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!recording) {
				return;
			}
			seconds++;
			if (soundData != null) {
				soundData.duration = seconds;
				soundData.recordLength = seconds;
			}
			updateTime();
			if (seconds >= MAX_SECONDS) {
				showTimeLimitTip();
				stopRecording();
			} else {
				handler.postDelayed(this, 1000L);
			}
		}
	};

	public miniPublisherSoundMicView(Context context) {
		super(context);
	}

	public miniPublisherSoundMicView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		cancelView = findViewById(R.id.mini_publisher_voice_popup_cancel);
		tipText = (TextView) findViewById(R.id.mini_publisher_voice_popup_tip);
		timeText = (TextView) findViewById(R.id.mini_publisher_voice_popup_time);
		volumeBar = (ProgressBar) findViewById(R.id.mini_publisher_voice_popup_volume);
	}

	/** The recording is put into this mode's sound data. */
	public void setMode(MiniPublisherMode mode) {
		this.mode = mode;
	}

	public void startRecording() {
		if (recording) {
			return;
		}
		soundData = new Sound_Pic_Data();
		if (mode != null) {
			mode.setSoundData(null);
		}
		seconds = 0;
		startTime = System.currentTimeMillis();
		recording = true;
		updateTime();
		showRecordingState();
		if (recordListener == null) {
			recordListener = new SoundRecorder$SoundRecordListerner() {
				@Override
				public void onRecordFinished(final String path) {
					// Stopped from the hold panel's release (main thread): adopt the file at once, as
					// that release sends the recording right after.
					if (Looper.myLooper() == Looper.getMainLooper()) {
						onFileFinished(path);
						return;
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							onFileFinished(path);
						}
					});
				}

				@Override
				public void onLevelChanged(final int level, int time) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (volumeBar != null) {
								volumeBar.setProgress(Math.min(100, level));
							}
						}
					});
				}
			};
		}
		SoundRecorder.getInstance().addRecordListener(recordListener);
		SoundRecorder.getInstance().startRecording();
		handler.postDelayed(tick, 1000L);
	}

	/** Ends the recording; the mode then holds it (duration 0 when it was too short). */
	public void stopRecording() {
		if (!recording) {
			return;
		}
		recording = false;
		handler.removeCallbacks(tick);
		Sound_Pic_Data data = soundData;
		data.endTime = seconds;
		data.duration = seconds;
		data.fixedLength = true;
		if (mode != null) {
			mode.setSoundData(data);
		}
		SoundRecorder.getInstance().stopRecording();
	}

	/** The recorder closed its file: adopt it (or drop it when it is unusable). */
	private void onFileFinished(String path) {
		SoundRecorder.getInstance().removeRecordListener(recordListener);
		Sound_Pic_Data data = soundData;
		if (data == null || path == null) {
			return;
		}
		data.rawPath = path;
		data.recorded = true;
		if (released && (mode == null || mode.getSoundData() != data)) {
			SoundRecorder.getInstance().deleteFile(path);
			return;
		}
		if (data.endTime <= 0 || !data.setSource(path)) {
			data.discarded = true;
			SoundRecorder.getInstance().deleteFile(path);
		} else {
			data.duration = data.endTime;
		}
	}

	/** Released before a second was recorded. */
	public boolean isTooShort() {
		return System.currentTimeMillis() - startTime < MIN_LENGTH_MS;
	}

	public void showRecordingState() {
		if (tipText != null) {
			tipText.setText(R.string.ic_submit_voice_slide_up);
		}
		if (cancelView != null) {
			cancelView.setSelected(false);
		}
	}

	public void showCancelState() {
		if (tipText != null) {
			tipText.setText(R.string.ic_submit_voice_cancel);
		}
		if (cancelView != null) {
			cancelView.setSelected(true);
		}
	}

	public void showTooShortTip() {
		if (tipText != null) {
			tipText.setText(R.string.mini_publisher_voice_too_short);
		}
	}

	public void showTimeLimitTip() {
		if (tipText != null) {
			tipText.setText(R.string.mini_publisher_voice_time_limit);
		}
	}

	private void updateTime() {
		if (timeText != null) {
			timeText.setText(getResources().getString(R.string.publisher_sound_record_count,
					String.valueOf(seconds)));
		}
	}

	/**
	 * Stops a recording still running (a too-short or cancelled one is thrown away) and removes the
	 * popup from its parent.
	 */
	public void release() {
		released = true;
		if (recording) {
			recording = false;
			handler.removeCallbacks(tick);
			if (soundData != null) {
				soundData.discarded = true;
			}
			SoundRecorder.getInstance().stopRecording();
		}
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
	}
}
