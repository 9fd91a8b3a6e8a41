/*
 * Drives a connection status header made of a text view and a progress view. applyState stores the
 * state in the static connectionState, then sets the text, progress visibility and click handler
 * for that state. Success also schedules a message on the given handler, and failure makes the
 * text tappable to trigger a reconnect.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.R;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

public class SendChatStatusReceiver$FlipperHeadModeStrategy {
	private TextView statusText;
	private View pg;
	private static int MODE_IN_PROGRESS = 1;
	private static int MODE_SUCCESS = 2;
	private static int MODE_UNKNOWN = 3;
	public static final int CUSTOM_MODE = 4;
	private static int DISPLAY_STATUS_DELAY_TIME = 1000;
	/**
	 * Static, so it holds the last state applied by any instance.
	 */
	public static int connectionState = 0;

	public SendChatStatusReceiver$FlipperHeadModeStrategy(TextView statusText,
			View pg) {
		this.statusText = statusText;
		this.pg = pg;
	}

	public final void applyState(final Activity activity,
			final int connectionState, String statusMessage, Handler handler) {
		// 0=初始, 1=连接中, 2=连接成功, 3=连接失败, 其他=显示传入的文字
		SendChatStatusReceiver$FlipperHeadModeStrategy.connectionState = connectionState;
		String.valueOf(new StringBuilder().append("mConnectionState=")
				.append(connectionState));
		Resources resources = activity.getResources();

		switch (connectionState) {
		// Covers 0, CUSTOM_MODE and any other value: statusMessage is shown as given, with no
		// progress and no tap action.
		default:
			this.statusText.setText(statusMessage);
			this.pg.setVisibility(View.GONE);
			// Clearing the listener stops a tap from reconnecting once the header has left the
			// failure state.
			this.statusText.setOnClickListener(null);
			return;
		case 1:
			this.statusText.setText(resources
					.getString(R.string.status_in_progress));
			this.statusText.setOnClickListener(null);
			this.pg.setVisibility(View.VISIBLE);
			return;
		case 2:
			this.statusText.setText(resources
					.getString(R.string.status_success));
			this.statusText.setOnClickListener(null);
			this.pg.setVisibility(View.GONE);

			// With a null handler the success text simply stays; otherwise the handler receives
			// what 1 after DISPLAY_STATUS_DELAY_TIME, which is 1000 ms.
			if (handler != null) {
				Message m = new Message();
				m.what = 1;
				handler.sendMessageDelayed(m, DISPLAY_STATUS_DELAY_TIME);
			}
			return;
		case 3:
			this.statusText.setText(resources
					.getString(R.string.status_failure));
			this.pg.setVisibility(View.GONE);
			View.OnClickListener clickListener = new SendChatStatusReceiver$FlipperHeadModeStrategy$1(this, activity);
			this.statusText.setOnClickListener(clickListener);
		}
	}

}
