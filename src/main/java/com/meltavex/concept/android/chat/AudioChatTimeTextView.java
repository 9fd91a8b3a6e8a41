/*
 * Counts seconds toward a total from setSumTime and shows two leading spaces before the number. A
 * Timer ticks at once and then every second, increments elapsed, and posts message 0 while below
 * the total or 1 once it is reached. Only the attribute-set constructor builds the handler that
 * applies these messages to the text.
 */
package com.meltavex.concept.android.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Timer;

public class AudioChatTimeTextView extends TextView {

	private Timer timer;

	Handler handler;

	int totalSeconds;

	/**
	 * Not cleared by reset, so a later count carries on from the old value.
	 */
	int elapsed = 0;
	boolean finished = false;

	public AudioChatTimeTextView(Context context) {
		super(context);
	}

	public AudioChatTimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					AudioChatTimeTextView.this.setText("  "
							+ String.valueOf(elapsed));
					AudioChatTimeTextView.this.invalidate();
					if (elapsed == totalSeconds) {
						finished = false;
						reset();
					}
					break;
				// Shows the total itself rather than elapsed.
				case 1:
					AudioChatTimeTextView.this.setText("  "
							+ String.valueOf(totalSeconds));
					break;
				}
			}
		};
	}

	public AudioChatTimeTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	private void initHandler() {
		this.handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					AudioChatTimeTextView.this.setText("  "
							+ String.valueOf(elapsed));
					AudioChatTimeTextView.this.invalidate();
					if (elapsed == totalSeconds) {
						finished = false;
						reset();
					}
					break;
				case 1:
					AudioChatTimeTextView.this.setText("  "
							+ String.valueOf(totalSeconds));
					break;
				}

			}
		};
	}

	private int getTotalSeconds() {
		return totalSeconds;
	}

	private void startTimer() {
		this.timer = new Timer();
		this.timer.schedule(new java.util.TimerTask() {
			@Override
			public void run() {
				// No first delay, so elapsed becomes 1 at once. With a total of 3, the ticks show
				// "  1" and "  2", then message 1 shows "  3".
				elapsed += 1;
				Message msg = new Message();
				if (elapsed < totalSeconds) {
					msg.what = 0;
				} else {
					msg.what = 1;
				}
				handler.sendMessage(msg);
			}

		}, 0, 1000);

	}

	private boolean isFinished() {
		return finished;
	}

	/**
	 * Cancels and nulls the timer, zeroes the total and clears finished.
	 */
	public final void reset() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		this.totalSeconds = 0;
		this.finished = false;
	}

	public void setSumTime(int time) {
		this.totalSeconds = time;
	}

}
