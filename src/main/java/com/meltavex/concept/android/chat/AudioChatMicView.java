/*
 * Shows a popup centered over the parent view with a mic icon, a volume bar, a hint line and a
 * record-time counter. Code anywhere can write a volume value through the static setProgress. A
 * Timer posts message 3 every 100 ms, and the handler copies that value into the bar on the thread
 * that built the handler. The constructor starts this polling at once. showPopup(false) cancels
 * it, and showPopup(true) restarts it when it is null. The show* methods switch between dim and
 * alert looks by changing the icon, the background and whether the bar is visible.
 */
package com.meltavex.concept.android.chat;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.network.talk.utils.L;

import java.util.Timer;
import java.util.TimerTask;

public class AudioChatMicView extends PopupWindow {
	public View rootView;

	public ViewGroup parentView;

	ImageView micIcon;

	ProgressBar progressBar;

	private TextView hintText;

	AudioChatRecordTimeTextView timeText;

	/**
	 * ARGB colors: dimColor is the background for the normal and idle looks, alertColor for the
	 * alert, cancel and send looks.
	 */
	int dimColor = Color.parseColor("#9A000000");
	int alertColor = Color.parseColor("#9ADF281F");

	private int state;

	Handler handler;

	private boolean finished = false;

	/**
	 * Static, so one value is shared by every instance; it is written from outside and read on
	 * each 100 ms tick.
	 */
	static int progress;

	/**
	 * Null means polling is stopped; showPopup checks this to decide whether to restart it.
	 */
	Timer progressTimer;

	public AudioChatMicView(View contentView, int width, int height,
			ViewGroup parentView) {
		super(contentView, width, height);
		this.rootView = contentView;
		this.parentView = parentView;
		micIcon = (ImageView) this.getContentView().findViewById(
				R.id.audio_chat_mic_view_mic_icon);
		progressBar = (ProgressBar) this.getContentView().findViewById(
				R.id.audio_chat_mic_view_audio_chat_volume);
		hintText = (TextView) this.getContentView().findViewById(
				R.id.audio_chat_mic_view_audio_chat_hint_text);
		timeText = (AudioChatRecordTimeTextView) this.getContentView()
				.findViewById(R.id.audio_chat_mic_view_record_time_text);
		// A new popup starts in the dim look.
		this.rootView.setBackgroundColor(this.dimColor);

		if (handler == null) {
			// A Handler built without a Looper binds to the constructing thread, so progressBar is
			// updated there and not on the Timer thread.
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 3:
						progressBar.setProgress(progress);
						break;
					}
				}
			};
		}
		// Clears the shared static value, so a new popup's bar starts at 0 until setProgress is
		// called again.
		progress = 0;
		L.log("Timer==========>AudioChatMicView.volueProgresson");
		progressTimer = new Timer();
		// No first delay and a 100 ms period, so the bar picks up the latest value about ten times
		// a second while the timer lives.
		progressTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message message = Message.obtain();
				message.what = 3;
				handler.sendMessage(message);
			}

		}, 0, 100);
	}

	/**
	 * Creates the same message-3 handler as the constructor, but only when none exists yet.
	 */
	private void ensureHandler() {

		if (handler == null) {
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 3:
						progressBar.setProgress(progress);
						break;
					}
				}
			};
		}

	}

	private void setMicIcon(ImageView micIcon) {
		this.micIcon = micIcon;
	}

	private void setHintText(TextView hintText) {
		this.hintText = hintText;
	}

	private void setTimeText(AudioChatRecordTimeTextView timeText) {
		this.timeText = timeText;
	}

	/**
	 * Only stores the value; the bar shows it on the next tick, for example setProgress(40)
	 * appears within about 100 ms.
	 */
	public static void setProgress(int p) {
		progress = p;
	}

	private void updateProgress() {
		progressBar.setProgress(progress);
	}

	/**
	 * Assigns a fresh Timer to progressTimer; showPopup calls this only when progressTimer is
	 * null.
	 */
	private void startProgressTimer() {
		L.log("Timer==========>AudioChatMicView.volueProgresson");
		progressTimer = new Timer();
		progressTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message message = Message.obtain();
				message.what = 3;
				handler.sendMessage(message);
			}
		}, 0, 100);
	}

	private ImageView getMicIcon() {
		return micIcon;
	}

	private TextView getHintText() {
		return hintText;
	}

	/* Listener */

	public final void setRecordTimeListener(AudioChatRecordTimeListener listener) {
		this.timeText.setOnAudioChatRecordTimeListener(listener);
	}

	/* Public Methods */

	public final void showHint(String text) {
		this.hintText.setText(text);
	}

	/**
	 * On show, restarts polling if an earlier hide cancelled it. On hide, dismisses first, then
	 * cancels the timer and nulls it so the next show starts a new one.
	 */
	public final void showPopup(boolean isShowing) {
		if (isShowing) {
			if (progressTimer == null) {
				startProgressTimer();
			}
			this.showAtLocation(parentView, Gravity.CENTER, 0, 0);
		} else {
			this.dismiss();
			if (progressTimer != null) {
				progressTimer.cancel();
				progressTimer = null;
			}
		}
	}

	/**
	 * Returns {left, right, top, bottom} of the popup if it were centered on the display. For
	 * example, a 1080x1920 screen and a 400x300 popup give [340, 740, 810, 1110]. Integer halving
	 * means an odd size such as 401 still spans only 400 pixels.
	 */
	public final int[] getCenteredBounds(Activity activity) {
		int[] bounds = new int[4];
		int popupWidth = this.getWidth();
		int popupHeight = this.getHeight();
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// Calculate screen center.
		int centerX = screenWidth / 2;
		int centerY = screenHeight / 2;
		bounds[0] = centerX - popupWidth / 2;
		bounds[1] = centerX + popupWidth / 2;
		bounds[2] = centerY - popupHeight / 2;
		bounds[3] = centerY + popupHeight / 2;
		return bounds;
	}

	/**
	 * Leaves the volume bar's visibility as it is, unlike the cancel and send hints.
	 */
	public final void showAlert() {
		this.micIcon.setBackgroundResource(R.drawable.audio_chat_mic_alert);
		this.rootView.setBackgroundColor(alertColor);
	}

	/**
	 * Only passes the limit in seconds to the time view; counting begins with startRecordTime.
	 */
	public final void startRecordTimer(int time) {
		this.timeText.setSunTime(time);

	}

	/**
	 * The flag is only stored here and read back by isFinished.
	 */
	public final void markFinished(boolean finished) {
		this.finished = finished;
	}

	/**
	 * Hides the volume bar and loads the hint text from the application's resources.
	 */
	public final void showCancelHint() {
		this.micIcon.setBackgroundResource(R.drawable.audio_chat_trash_white);
		this.rootView.setBackgroundColor(alertColor);
		this.rootView.findViewById(R.id.audio_chat_mic_view_audio_chat_volume)
				.setVisibility(View.GONE);
		String hint = RenrenApplication.getApplication().getResources()
				.getString(R.string.audio_chat_send_audio_cancel_hint);
		this.showHint(hint);
	}

	public final void setTimeVisible(boolean isVisible) {
		if (isVisible) {
			this.timeText.setVisibility(View.VISIBLE);
		} else {
			this.timeText.setVisibility(View.GONE);
		}
	}

	/**
	 * Same icon, background and hidden bar as showCancelHint; only the hint string differs.
	 */
	public final void showSendHint() {
		this.micIcon.setBackgroundResource(R.drawable.audio_chat_trash_white);
		this.rootView.setBackgroundColor(alertColor);
		this.rootView.findViewById(R.id.audio_chat_mic_view_audio_chat_volume)
				.setVisibility(View.GONE);
		String hint = RenrenApplication.getApplication().getResources()
				.getString(R.string.audio_chat_send_audio_hint);
		this.showHint(hint);
	}

	public final void setHintVisible(boolean isVisible) {
		this.hintText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Makes the volume bar visible again but leaves the hint text as it is.
	 */
	public final void showNormal() {
		this.micIcon.setBackgroundResource(R.drawable.common_mic_normal);
		this.rootView.setBackgroundColor(this.dimColor);
		this.rootView.findViewById(R.id.audio_chat_mic_view_audio_chat_volume)
				.setVisibility(View.VISIBLE);

	}

	public final boolean isFinished() {
		return this.finished;
	}

	/**
	 * Makes the mic layout visible but leaves the volume bar as it is.
	 */
	public final void showIdle() {
		this.rootView.findViewById(R.id.audio_chat_mic_view_mic_layout)
				.setVisibility(View.VISIBLE);
		this.micIcon.setBackgroundResource(R.drawable.common_mic_normal);
		this.rootView.setBackgroundColor(this.dimColor);
	}

	/**
	 * Only hides the bar; the polling timer keeps posting while it runs.
	 */
	public final void hideProgress() {

		this.rootView.findViewById(R.id.audio_chat_mic_view_audio_chat_volume)
				.setVisibility(View.GONE);
	}

	public final void startRecordTime() {
		this.timeText.startCounting();

	}

	public final AudioChatRecordTimeTextView getTimeText() {
		return this.timeText;

	}

	public final void stopRecordTime() {
		this.timeText.stopCounting();
	}

}
