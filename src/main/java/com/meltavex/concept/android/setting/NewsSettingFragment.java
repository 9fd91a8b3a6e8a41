/*
 * Shows and edits notification settings: flags are read from SettingManager in onStart, drawn by
 * updateSettingViews, and written back on each click or switch change. The push setting is also
 * synced with the server through ServiceProvider: getPush answers arrive in NewsSettingFragment$1
 * and setPush answers in NewsSettingFragment$2, which write replyEnabledPending, requestFailed and
 * errorCode on this fragment and post a redraw to the UI thread. The time row opens
 * NewsTimePickerFragment, and the detail block is visible only while newsEnabled is true.
 */
package com.meltavex.concept.android.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.view.SlipButton;
import com.meltavex.concept.android.view.SlipButton$OnChangedListener;

/**
 * 新消息提醒（通知设置）
 */
public class NewsSettingFragment extends BaseFragment implements View.OnClickListener, SlipButton$OnChangedListener {

	/**
	 * Host activity captured in onCreate; onClick uses it to navigate to the time picker.
	 */
	BaseActivity activity;

	private ImageView enabledIcon;
	private ImageView vibrateIcon;
	private SlipButton quietSwitch;
	private SlipButton vibrateSwitch;
	private SlipButton previewSwitch;
	private SlipButton replySwitch;
	private LinearLayout timeRow;
	private TextView timeText;
	private TextView rangeText;
	private LinearLayout detailLayout;
	/**
	 * These flags mirror SettingManager. onStart reloads them, and updateSettingViews draws
	 * the icons and switches from them.
	 */
	private boolean newsEnabled = true;
	private boolean vibrateEnabled = true;
	private boolean quietEnabled = true;
	private boolean previewEnabled = true;
	private boolean replyEnabled = true;
	/**
	 * Push setting shown by replySwitch; package-private so the NewsSettingFragment$1 and $2
	 * response handlers can set it from their network callbacks.
	 */
	boolean replyEnabledPending = true;
	/**
	 * Written by NewsSettingFragment$2 and read by NewsSettingFragment$2$1 to decide whether to
	 * reset the push switch.
	 */
	boolean requestFailed;
	/**
	 * Server error code copied by NewsSettingFragment$2 from a rejected setPush response; -99 and
	 * -97 select the network error message.
	 */
	int errorCode;

	/**
	 * Pads an hour or minute to two digits for the range text: 0 gives "00", 7 gives "07", 23
	 * stays "23".
	 */
	private static String padTime(final int time) {
		if (time == 0) {
			return "00";
		} else if (time <= 9) {
			return "0" + time;
		}
		return time + "";
	}

	/**
	 * Sends the requested push state to the server as flag 1 for on or 0 for off;
	 * NewsSettingFragment$2 keeps the requested value so the answer can apply or undo it.
	 */
	private void setLoadingState(final boolean on) {
		NewsSettingFragment$2 listener = new NewsSettingFragment$2(this, on);
		int flag = on ? 1 : 0;
		ServiceProvider.setPush(listener, flag);
	}

	private void bindViews(ViewGroup group) {
		enabledIcon = (ImageView) group.findViewById(R.id.enabled_icon);
		vibrateIcon = (ImageView) group.findViewById(R.id.vibrate_icon);
		quietSwitch = (SlipButton) group.findViewById(R.id.quiet_switch);
		vibrateSwitch = (SlipButton) group.findViewById(R.id.vibrate_switch);
		previewSwitch = (SlipButton) group.findViewById(R.id.preview_switch);
		replySwitch = (SlipButton) group.findViewById(R.id.reply_switch);
		timeRow = (LinearLayout) group.findViewById(R.id.time_row);
		timeText = (TextView) group.findViewById(R.id.time_text);
		rangeText = (TextView) group.findViewById(R.id.range_text);
		detailLayout = (LinearLayout) group.findViewById(R.id.detail_square);
		group.findViewById(R.id.status_section).setOnClickListener(this);
		group.findViewById(R.id.quiet).setOnClickListener(this);
		group.findViewById(R.id.preview).setOnClickListener(this);
		group.findViewById(R.id.reply).setOnClickListener(this);
		group.findViewById(R.id.reply_pending).setOnClickListener(this);
		group.findViewById(R.id.shake).setOnClickListener(this);
		enabledIcon.setOnClickListener(this);
		vibrateIcon.setOnClickListener(this);
		quietSwitch.setOnChangedListener(this);
		vibrateSwitch.setOnChangedListener(this);
		previewSwitch.setOnChangedListener(this);
		replySwitch.setOnChangedListener(this);
		timeRow.setOnClickListener(this);
	}

	private void loadData() {
		newsEnabled = SettingManager.getInstance().isNewsEnabled();
		vibrateEnabled = SettingManager.getInstance().isVibrateEnabled();
		quietEnabled = SettingManager.getInstance().isQuietEnabled();
		previewEnabled = SettingManager.getInstance().isPreviewEnabled();
		replyEnabled = SettingManager.getInstance().isReplyEnabled();
		replyEnabledPending = SettingManager.getInstance().isPushEnabled();
		StringBuilder builder = new StringBuilder();
		builder.append(padTime(SettingManager.getInstance().getStartHour())).append(":")
				.append(padTime(SettingManager.getInstance().getStartMinute())).append(" - ")
				.append(padTime(SettingManager.getInstance().getEndHour())).append(":")
				.append(padTime(SettingManager.getInstance().getEndMinute()));
		timeText.setText(builder.toString());
		rangeText
				.setText(builder.toString()
						+ getActivity().getResources().getString(R.string.setting_time_exec));
		updateSettingViews();
		NewsSettingFragment$1 staetResponseListner = new NewsSettingFragment$1(this);
		ServiceProvider.getPush(staetResponseListner);
		if (newsEnabled) {
			showDetails();
		} else {
			hideDetails();
		}
	}

	/**
	 * 更新setting状态
	 */
	final void updateSettingViews() {
		if (newsEnabled) {
			enabledIcon.setVisibility(View.VISIBLE);
		} else {
			enabledIcon.setVisibility(View.INVISIBLE);
		}
		if (vibrateEnabled) {
			vibrateIcon.setVisibility(View.VISIBLE);
		} else {
			vibrateIcon.setVisibility(View.INVISIBLE);
		}
		// Switch-to-flag pairing: vibrateSwitch shows previewEnabled and previewSwitch shows
		// replyEnabled, the same pairing onCheckedChanged uses when writing, so the two methods
		// must be changed together.
		quietSwitch.setStatus(quietEnabled);
		vibrateSwitch.setStatus(previewEnabled);
		previewSwitch.setStatus(replyEnabled);
		replySwitch.setStatus(replyEnabledPending);
	}

	private void requestPushState() {
		ServiceProvider.getPush(new NewsSettingFragment$1(this));
	}

	private void hideDetails() {
		detailLayout.setVisibility(View.GONE);
	}

	private void showDetails() {
		detailLayout.setVisibility(View.VISIBLE);
	}

	/*
	 * ------------------------------------------------------------------
	 * ---------- Overrides
	 * ----------------------------------------------------
	 * ------------------------------
	 */

	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates the layout, caches the icons, switches and text views that onStart and
		// updateSettingViews dereference, and routes every row click to onClick and every switch
		// change to onCheckedChanged.
		ViewGroup v = (ViewGroup) inflater.inflate(R.layout.notification_settings_layout,
				container, false);
		enabledIcon = (ImageView) v.findViewById(R.id.enabled_icon);
		vibrateIcon = (ImageView) v.findViewById(R.id.vibrate_icon);
		quietSwitch = (SlipButton) v.findViewById(R.id.quiet_switch);
		vibrateSwitch = (SlipButton) v.findViewById(R.id.vibrate_switch);
		previewSwitch = (SlipButton) v.findViewById(R.id.preview_switch);
		replySwitch = (SlipButton) v.findViewById(R.id.reply_switch);
		timeRow = (LinearLayout) v.findViewById(R.id.time_row);
		timeText = (TextView) v.findViewById(R.id.time_text);
		rangeText = (TextView) v.findViewById(R.id.range_text);
		detailLayout = (LinearLayout) v.findViewById(R.id.detail_square);
		v.findViewById(R.id.status_section).setOnClickListener(this);
		v.findViewById(R.id.quiet).setOnClickListener(this);
		v.findViewById(R.id.preview).setOnClickListener(this);
		v.findViewById(R.id.reply).setOnClickListener(this);
		v.findViewById(R.id.reply_pending).setOnClickListener(this);
		v.findViewById(R.id.shake).setOnClickListener(this);
		enabledIcon.setOnClickListener(this);
		vibrateIcon.setOnClickListener(this);
		quietSwitch.setOnChangedListener(this);
		vibrateSwitch.setOnChangedListener(this);
		previewSwitch.setOnChangedListener(this);
		replySwitch.setOnChangedListener(this);
		timeRow.setOnClickListener(this);
		return v;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	/*
	 * ------------------------------------------------------------------
	 * ---------- Event Handlers
	 * ---------------------------------------------------
	 * ---------------------------------
	 */

	@Override
	public final void onCheckedChanged(View view, boolean checked) {
		// Handles a change on one of the four switches: the flag behind it takes the new value
		// and, except for the push switch, is saved at once through SettingManager.
		switch (view.getId()) {
			case R.id.quiet_switch :
				quietEnabled = checked;
				SettingManager.getInstance().setQuietEnabled(quietEnabled);
				break;
			case R.id.vibrate_switch :
				previewEnabled = checked;
				SettingManager.getInstance().setPreviewEnabled(previewEnabled);
				break;
			case R.id.preview_switch :
				replyEnabled = checked;
				SettingManager.getInstance().setReplyEnabled(replyEnabled);
				break;
			case R.id.reply_switch :
				// The push switch is only stored locally here; setLoadingState sends it to the
				// server, and the response handlers decide whether it is kept.
				replyEnabledPending = checked;
				updateSettingViews();// 设置状态
				setLoadingState(replyEnabledPending);
				break;
		}
		// Redraws for every id, including ids not listed above.
		updateSettingViews();
	}

	/*
	 * ------------------------------------------------------------------
	 * ---------- Other
	 * ------------------------------------------------------------
	 * ---------------------------
	 */

	@Override
	public final void buildState() {
	}

	@Override
	public final String getTitleText() {
		return getActivity().getResources().getString(R.string.setting_news);
	}

	@Override
	public final void onStart() {
		// Rebuilds the whole screen from SettingManager each time the fragment starts, so values
		// changed elsewhere, such as the quiet range, are shown.
		super.onStart();
		newsEnabled = SettingManager.getInstance().isNewsEnabled();
		vibrateEnabled = SettingManager.getInstance().isVibrateEnabled();
		quietEnabled = SettingManager.getInstance().isQuietEnabled();
		previewEnabled = SettingManager.getInstance().isPreviewEnabled();
		replyEnabled = SettingManager.getInstance().isReplyEnabled();
		replyEnabledPending = SettingManager.getInstance().isPushEnabled();
		// Builds the range text from the stored hours and minutes; e.g. start 22:00 and end 7:30
		// give "22:00 - 07:30", and rangeText appends the setting_time_exec string after it.
		StringBuilder builder = new StringBuilder();
		builder.append(padTime(SettingManager.getInstance().getStartHour())).append(":")
				.append(padTime(SettingManager.getInstance().getStartMinute())).append(" - ")
				.append(padTime(SettingManager.getInstance().getEndHour())).append(":")
				.append(padTime(SettingManager.getInstance().getEndMinute()));
		timeText.setText(builder.toString());
		rangeText
				.setText(builder.toString()
						+ getActivity().getResources().getString(R.string.setting_time_exec));
		// Draws the stored values first; the getPush request below may later replace
		// replyEnabledPending with the server's value when its answer arrives.
		updateSettingViews();
		NewsSettingFragment$1 staetResponseListner = new NewsSettingFragment$1(this);
		ServiceProvider.getPush(staetResponseListner);
		// The detail block is visible only while news alerts are on.
		if (newsEnabled) {
			showDetails();
		} else {
			hideDetails();
		}
	}

	@Override
	public void onClick(View v) {
		// Each case flips one flag and saves it; the single updateSettingViews at the end redraws
		// icons and switches after any click.
		switch (v.getId()) {
			case R.id.enabled_icon :
			case R.id.status_section : // 开启新消息提醒
			    // The section row and its icon both toggle news alerts.
			    newsEnabled = !newsEnabled;
			    SettingManager.getInstance().setNewsEnabled(newsEnabled);
			    // Turning news alerts off also turns vibration off and saves that, so turning news
			    // back on leaves vibration off until it is toggled again.
			    if(!newsEnabled){
			    	vibrateEnabled = false;
					SettingManager.getInstance().setVibrateEnabled(vibrateEnabled);
			    }
			    // A settings statistic with the value "2" is logged only when news alerts are
			    // switched off.
			    if(!newsEnabled){//子设置项都关闭状态下发统计上报
					StatisticsManager.logSettings(String.valueOf(2));
				}
				if (newsEnabled) {
					showDetails();
				} else {
					hideDetails();
				}
				break;
			case R.id.vibrate_icon : // vibrate 震动
			case R.id.shake :
				vibrateEnabled = !vibrateEnabled;
				SettingManager.getInstance().setVibrateEnabled(vibrateEnabled);
				break;
			case R.id.quiet :
				quietEnabled = !quietEnabled;
				SettingManager.getInstance().setQuietEnabled(quietEnabled);
				break;
			case R.id.preview :
				previewEnabled = !previewEnabled;
				SettingManager.getInstance().setPreviewEnabled(previewEnabled);
				break;
			case R.id.reply :
				replyEnabled = !replyEnabled;
				SettingManager.getInstance().setReplyEnabled(replyEnabled);
				break;
			// Flips the push setting locally and asks the server to apply it, the same path the
			// push switch takes.
			case R.id.reply_pending :
				replyEnabledPending = !replyEnabledPending;
				setLoadingState(replyEnabledPending);
				break;
			// Opens the quiet-time picker; the stored range is read back in onStart.
			case R.id.time_row : // 免打扰模式时间设置
				activity.navigateTo(NewsTimePickerFragment.class, null, null);
				break;
		}
		updateSettingViews();
	}
}
