/*
 * Drives a press-and-hold voice recorder on a bottom panel. onFinishInflate binds the child views,
 * installs the panel touch handler, the close button and the mic-stop callback, and creates
 * soundData. Pressing the panel starts micView recording, and dragging above the panel lifts it
 * and shows contentLayout with an overlay. On release micView is stopped, and its callback runs
 * onRecordComplete on the UI thread, which checks the take and hides the view. A release inside
 * contentLayout sets stopped, so finishRecording discards the take instead. Hiding slides the view
 * down and hands soundData to closeListener.
 */
package com.meltavex.concept.android.publisher;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.FileTools;
import com.meltavex.concept.android.soundUGCPublisher.Sound_Pic_Data;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;

public class PublisherRecorderView extends RelativeLayout {
	LinearLayout contentLayout;
	LinearLayout panel;
	TextView statusText;

	Activity activity;

	/**
	 * Shown together with overlayFrame only while a drag keeps the finger inside contentLayout's
	 * bounds, and hidden again on cancel or reset.
	 */
	View overlayView;
	View overlayFrame;

	/**
	 * Global bounds of contentLayout. They are measured lazily in updateOverlay and cleared on
	 * every ACTION_DOWN, so they are taken once per gesture.
	 */
	Rect visibleRect;

	ProgressBar progressBar;
	ImageView resetIcon;
	ImageView doneIcon;
	ProgressBar spinner;
	TextView hintText;

	public Sound_Pic_Data soundData;

	private Rect lastRect;

	/**
	 * Set by handleCancelTouch and cleared on ACTION_DOWN. It makes stopRecording discard the take
	 * through finishRecording rather than keep it.
	 */
	boolean stopped = false;

	/**
	 * activeColor is used while the finger is down, dragColor (same hue at alpha 0x7F, about half
	 * opacity) while the finger is above the panel, and idleColor as the resting background.
	 */
	int activeColor = Color.parseColor("#0D8ABF");
	int dragColor = Color.parseColor("#7F0D8ABF");
	int idleColor = Color.parseColor("#E6E6E6");

	private int inactiveTextColor = Color.parseColor("#787878");

	private ImageView closeButton;
	RecorderMicView micView;
	private int boundaryValue;
	private int otherValue;
	/**
	 * Global bounds of the panel, captured on the first move of a gesture. A finger below its top
	 * counts as not sliding.
	 */
	Rect slideRect;
	private String label;
	private String extraLabel;
	/**
	 * Called from the end of the hide animation without a null check, so it must be set before
	 * animateHide can run.
	 */
	RecorderCloseListener closeListener;

	public PublisherRecorderView(Context context) {
		super(context);
	}

	public PublisherRecorderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public PublisherRecorderView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Toggles both overlay views together, showing them only while the raw touch point lies inside
	 * contentLayout's measured bounds.
	 */
	private void updateOverlay(MotionEvent event) {
		if (visibleRect == null) {
			visibleRect = new Rect();
			contentLayout.getGlobalVisibleRect(visibleRect);
		}

		int rawx = (int) event.getRawX();
		int rawy = (int) event.getRawY();
		if (visibleRect.contains(rawx, rawy)) {
			overlayView.setVisibility(VISIBLE);
			overlayFrame.setVisibility(VISIBLE);
		} else {
			overlayView.setVisibility(GONE);
			overlayFrame.setVisibility(GONE);
		}
	}

	private void showToast(String message) {
		Toast toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
		toast.show();
	}

	private void setContentVisible(boolean show) {
		contentLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * A release inside the shown contentLayout counts as a cancel. It sets stopped, so the
	 * stopRecording() call that follows in ACTION_UP discards the recording instead.
	 */
	private void handleCancelTouch(MotionEvent event) {
		// Only checked while contentLayout is on screen, which means the finger had slid up during
		// this gesture.
		if (contentLayout.isShown()) {
			Rect mRect = new Rect();
			int rawy = (int) event.getRawY();
			int rawx = (int) event.getRawX();
			contentLayout.getGlobalVisibleRect(mRect);
			String s = "rawx:" + rawx + ",rawy:" + rawy + ",b:" + mRect.bottom + ",l:"
					+ mRect.left + ",t:" + mRect.top + ",r:" + mRect.right;
			// Example: bounds left 0, top 400, right 720, bottom 900 with a release at (300, 600)
			// counts as a cancel. The same release at y=1000 keeps the take.
			if (mRect.contains(rawx, rawy)) {
				setContentVisible(false);
				overlayView.setVisibility(GONE);
				overlayFrame.setVisibility(GONE);

				stopped = true;
				doneIcon.setVisibility(VISIBLE);
				statusText.setTextColor(idleColor);
				statusText.setText(R.string.ic_submit_voice_cancel);
				panel.setBackgroundColor(activeColor);
				Methods.recordAction("10917");
			}
		}
	}

	public void setOnColseListener(RecorderCloseListener l) {
		closeListener = l;
	}

	/**
	 * Same lookups as onFinishInflate. The cast requires the context to be an Activity, otherwise
	 * it throws ClassCastException.
	 */
	private void bindViews() {
		contentLayout = (LinearLayout) findViewById(R.id.audio_bottom_view_content_layout);
		panel = (LinearLayout) findViewById(R.id.audio_bottom_panel);
		doneIcon = (ImageView) findViewById(R.id.audio_bottom_panel_done_icon);
		statusText = (TextView) findViewById(R.id.audio_bottom_status_text);

		overlayView = findViewById(R.id.audio_bottom_mask_layout);
		overlayFrame = findViewById(R.id.audio_bottom_mask_frame);

		micView = (RecorderMicView) findViewById(R.id.audio_bottom_mike_view);
		spinner = (ProgressBar) findViewById(R.id.audio_bottom_mike_progress);
		hintText = (TextView) findViewById(R.id.audio_bottom_hint_text);

		closeButton = (ImageView) findViewById(R.id.audio_bottom_close);

		progressBar = (ProgressBar) findViewById(R.id.audio_bottom_panel_pb);
		resetIcon = (ImageView) findViewById(R.id.audio_bottom_panel_reset);

		activity = (Activity) getContext();
	}

	private void setupRecordListeners() {
		// An empty click listener still makes the root clickable, so taps on it are consumed
		// instead of passing to views behind it.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		micView.setStopRecordSoundListener(new RecorderMicView.StopRecordSoundListener() {
			public final void onRecordStopped(Sound_Pic_Data data) {
				// micView may report the stop from another thread. onRecordComplete touches views,
				// so it is posted to the UI thread in that case and called directly on the main
				// thread.
				if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							onRecordComplete();
						}
					});
				} else {
					onRecordComplete();
				}
			}
		});
	}

	private void setupTouchListeners() {
		// Same gesture handling as the panel listener in onFinishInflate, except that
		// ACTION_CANCEL falls to default here.
		panel.setOnTouchListener(new OnTouchListener() {
			private int dragOffset = 0;
			private int downX;
			private int initialDelta;
			private int downY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// Each press starts clean: cached rects and stopped are cleared and the
						// panel is reset before startRecording.
						dragOffset = 0;
						downX = (int) event.getRawX();
						downY = (int) event.getRawY();
						Methods.recordAction("10916");
						slideRect = null;
						visibleRect = null;
						stopped = false;
						resetBottomLayout();
						startRecording();
						panel.setBackgroundColor(activeColor);
						break;
					case MotionEvent.ACTION_MOVE:
						// Drag is followed only for a single pointer and while doneIcon is hidden,
						// i.e. no cancel is pending.
						if (micView != null && event.getPointerCount() <= 1
								&& !doneIcon.isShown()) {
							if (slideRect == null) {
								slideRect = new Rect();
								panel.getGlobalVisibleRect(slideRect);
							}
							int rawx = (int) event.getRawX();
							int rawy = (int) event.getRawY();

							// A finger below the panel's top edge snaps the panel back to the
							// bottom and skips the overlay update.
							if (rawy > slideRect.top) {
								resetBottomLayout();
								panel.setBackgroundColor(activeColor);
								break;
							}
							// The first move above the panel only reveals contentLayout. Overlay
							// hit-testing starts on the following moves, once it is shown.
							if (!contentLayout.isShown()) {
								contentLayout.setVisibility(VISIBLE);
							} else {
								updateOverlay(event);
							}

							panel.setBackgroundColor(dragColor);

							// Only dy is used. Example: down at y=1500 and moved to y=1300 gives
							// dy=-200, so bottomMargin=200 and the panel rises 200 px with the
							// finger.
							int dx = downX, dy = downY;
							dx = rawx - dx;
							dy = rawy - dy;

							dragOffset = -dy;

							RelativeLayout.LayoutParams WCparam = (RelativeLayout.LayoutParams) panel
									.getLayoutParams();
							WCparam.bottomMargin = dragOffset;
							panel.setLayoutParams(WCparam);
						}
						break;
					case MotionEvent.ACTION_UP:
						// handleCancelTouch must run before stopRecording so that a release inside
						// contentLayout sets stopped in time to pick the discard path.
						resetBottomLayout();
						handleCancelTouch(event);
						stopRecording();
						break;
					default:
						break;
				}
				// Returning true for every action keeps this listener receiving the MOVE and UP
				// events of the gesture.
				return true;
			}
		});

		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops the mic before the slide-out, so the take ends before closeListener
				// receives soundData.
				stopRecordSound();
				animateHide();
			}
		});
	}

	/**
	 * Does nothing once doneIcon is shown. If FileTools.isStorageAvailable() is false, only the storage-error toast
	 * appears and no recording starts.
	 */
	void startRecording() {
		if (!doneIcon.isShown()) {
			progressBar.setVisibility(View.VISIBLE);
			resetIcon.setVisibility(View.GONE);
			contentLayout.setVisibility(VISIBLE);
			statusText.setTextColor(idleColor);
			statusText.setText(R.string.ic_submit_voice_slide_up);
			if (!FileTools.isStorageAvailable()) {
				Toast.makeText(getContext(),
						getContext().getString(R.string.audio_sdcard_error),
						Toast.LENGTH_SHORT).show();
			} else {
				// The first take creates soundData, and later takes call clearRecording on the
				// existing object before micView records into it.
				if (soundData == null) {
					initSoundData();
				} else {
					soundData.clearRecording();
				}
				spinner.setVisibility(VISIBLE);
				hintText.setVisibility(VISIBLE);
				micView.startRecording(soundData);
			}
		}
	}

	private void stopRecording() {
		// A cancel (see handleCancelTouch) discards the recording instead.
		if (!stopped) {
			micView.stopRecording();
		} else {
			finishRecording();
		}
	}

	/**
	 * Translates the view by 100% of its own height downward over 350 ms. The view is set
	 * INVISIBLE immediately so it stays hidden once the motion ends. closeListener then receives
	 * soundData.
	 */
	final void animateHide() {
		TranslateAnimation translateAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 1);
		translateAnimation.setDuration(350L);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				closeListener.onRecordClosed(soundData);
			}
		});
		startAnimation(translateAnimation);
		setVisibility(INVISIBLE);
	}

	/**
	 * Marks the take fixedLength, which onRecordComplete checks to skip its length and file checks
	 * and the hide. It then stops the mic, calls deleteFiles and reset through initSoundData, and
	 * returns the UI to idle.
	 */
	private void finishRecording() {
		if (soundData != null) {
			soundData.fixedLength = true;
		}
		micView.stopRecording();

		initSoundData();

		resetView();
	}

	public interface RecorderCloseListener {
		public void onRecordClosed(Sound_Pic_Data soundPicData);
	}

	/**
	 * Releases the mic and resets the UI, then judges an unmarked take. endTime <= 0 gives the
	 * too-short toast, and an invalid raw file gives the save-failure toast. Otherwise the view
	 * hides, and an endTime of 90 or more also shows the over-90 toast first. soundData must be
	 * non-null here, which onFinishInflate ensures.
	 */
	private void onRecordComplete() {
		micView.release();

		resetView();
		if (!soundData.fixedLength) {
			if (soundData.endTime <= 0) {
				showToast(getContext().getString(R.string.audio_time_too_short));
			} else if (!soundData.isRawFileValid()) {
				showToast(getContext().getString(R.string.audio_fail_to_save_file));
			} else {
				if (soundData.endTime > 89) {
					showToast(getContext().getString(R.string.audio_time_more_than_90));
				}
				animateHide();
			}
		}
	}

	/**
	 * Same storage check and mic start as startRecording, but without the doneIcon gate or the
	 * status text changes.
	 */
	private void prepareRecording() {
		if (!FileTools.isStorageAvailable()) {
			Toast.makeText(getContext(),
					getContext().getString(R.string.audio_sdcard_error),
					Toast.LENGTH_SHORT).show();
		} else {
			if (soundData == null) {
				initSoundData();
			} else {
				soundData.clearRecording();
			}
			spinner.setVisibility(VISIBLE);
			hintText.setVisibility(VISIBLE);
			micView.startRecording(soundData);
		}
	}

	/**
	 * Leaves soundData non-null and empty: it is created when missing, otherwise clearRecording is
	 * called on it.
	 */
	private void ensureSoundData() {
		if (soundData == null) {
			initSoundData();
		} else {
			soundData.clearRecording();
		}
	}

	/**
	 * Undoes any drag lift by zeroing all margins, and sets the width to
	 * Variables.screenShortSide.
	 */
	final void resetBottomLayout() {
		RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) panel
				.getLayoutParams();
		layoutParams.width = Variables.screenShortSide;
		layoutParams.bottomMargin = 0;
		layoutParams.leftMargin = 0;
		layoutParams.rightMargin = 0;
		panel.setLayoutParams(layoutParams);
	}

	public final void stopRecordSound() {
		micView.stopRecording();
	}

	/**
	 * Creates the data object once. Later calls run deleteFiles and reset on the same instance, so
	 * holders of the reference see the reset.
	 */
	public final void initSoundData() {
		if (soundData == null) {
			soundData = new Sound_Pic_Data();
		} else {
			soundData.deleteFiles();
			soundData.reset();
		}
	}

	/**
	 * Puts every part back to the resting state: idle colours, slide-down hint, hidden content,
	 * overlay, spinner and done icon, and a lowered panel.
	 */
	public final void resetView() {
		doneIcon.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		resetIcon.setVisibility(View.VISIBLE);
		statusText.setTextColor(inactiveTextColor);
		statusText.setText(R.string.ic_submit_voice_slide_down);
		panel.setBackgroundColor(idleColor);
		spinner.setVisibility(INVISIBLE);
		hintText.setVisibility(INVISIBLE);
		contentLayout.setVisibility(GONE);
		overlayView.setVisibility(GONE);
		overlayFrame.setVisibility(GONE);
		resetBottomLayout();
	}

	@Override
	protected void onFinishInflate() {
		contentLayout = (LinearLayout) findViewById(R.id.audio_bottom_view_content_layout);
		panel = (LinearLayout) findViewById(R.id.audio_bottom_panel);
		doneIcon = (ImageView) findViewById(R.id.audio_bottom_panel_done_icon);
		statusText = (TextView) findViewById(R.id.audio_bottom_status_text);

		overlayView = findViewById(R.id.audio_bottom_mask_layout);
		overlayFrame = findViewById(R.id.audio_bottom_mask_frame);

		micView = (RecorderMicView) findViewById(R.id.audio_bottom_mike_view);
		spinner = (ProgressBar) findViewById(R.id.audio_bottom_mike_progress);
		hintText = (TextView) findViewById(R.id.audio_bottom_hint_text);

		closeButton = (ImageView) findViewById(R.id.audio_bottom_close);

		progressBar = (ProgressBar) findViewById(R.id.audio_bottom_panel_pb);
		resetIcon = (ImageView) findViewById(R.id.audio_bottom_panel_reset);

		activity = (Activity) getContext();
		panel.setOnTouchListener(new OnTouchListener() {
			private int dragOffset = 0;
			private int downX;
			private int initialDelta;
			private int downY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						dragOffset = 0;
						downX = (int) event.getRawX();
						downY = (int) event.getRawY();
						Methods.recordAction("10916");
						slideRect = null;
						visibleRect = null;
						stopped = false;
						resetBottomLayout();
						startRecording();
						panel.setBackgroundColor(activeColor);
						break;
					case MotionEvent.ACTION_MOVE:
						if (micView != null && event.getPointerCount() <= 1
								&& !doneIcon.isShown()) {
							if (slideRect == null) {
								slideRect = new Rect();
								panel.getGlobalVisibleRect(slideRect);
							}
							int rawx = (int) event.getRawX();
							int rawy = (int) event.getRawY();

							if (rawy > slideRect.top) {
								resetBottomLayout();
								panel.setBackgroundColor(activeColor);
								break;
							}
							if (!contentLayout.isShown()) {
								contentLayout.setVisibility(VISIBLE);
							} else {
								updateOverlay(event);
							}

							panel.setBackgroundColor(dragColor);

							int dx = downX, dy = downY;
							dx = rawx - dx;
							dy = rawy - dy;

							dragOffset = -dy;

							RelativeLayout.LayoutParams WCparam = (RelativeLayout.LayoutParams) panel
									.getLayoutParams();
							WCparam.bottomMargin = dragOffset;
							panel.setLayoutParams(WCparam);
						}
						break;
					// A gesture taken away mid-way still ends the take. There is no cancel-area
					// check here, so the take is kept unless stopped was already set.
					case MotionEvent.ACTION_CANCEL:
						resetBottomLayout();
						stopRecording();
						break;
					case MotionEvent.ACTION_UP:
						resetBottomLayout();
						handleCancelTouch(event);
						stopRecording();
						break;
					default:
						break;
				}
				return true;
			}
		});

		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				stopRecordSound();
				animateHide();
			}
		});

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		micView.setStopRecordSoundListener(new RecorderMicView.StopRecordSoundListener() {
			public final void onRecordStopped(Sound_Pic_Data data) {
				if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							onRecordComplete();
						}
					});
				} else {
					onRecordComplete();
				}
			}
		});

		// Ensures soundData exists before the first touch, close or mic callback reads it.
		initSoundData();
	}


}
