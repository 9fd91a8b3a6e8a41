/*
 * Lets the user pick a start and end time for a daily quiet period. The four static fields hold
 * the range being edited: createContentView fills them from SettingManager, the TimePickerDialog
 * listeners NewsTimePickerFragment$1 and $2 overwrite the start or end pair and call loadData to
 * redraw, and saveTimeRange writes them back on onStop and onKeyDown. isWithinRange reads the
 * stored range from SettingManager, not the static fields, to test whether an instant falls inside
 * it.
 */
package com.meltavex.concept.android.setting;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.newui.ITitleBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 禁止打扰模式时间段选择
 */
public class NewsTimePickerFragment extends BaseFragment implements View.OnClickListener,
		View.OnTouchListener, ITitleBar {

	private Activity activity;
	private TextView startText;
	private TextView endText;
	private RelativeLayout startRow;
	private RelativeLayout endRow;
	private TextView summaryText;
	/**
	 * The range being edited, static so the dialog listener classes can write it; loadData draws
	 * and saveTimeRange stores these values, not SettingManager's.
	 */
	static int startHour;
	static int startMinute;
	static int endHour;
	static int endMinute;
	/**
	 * Holds the most recently shown dialog; each new picker replaces the reference.
	 */
	private Dialog timeDialog = null;// 时间对话框

	/**
	 * Same two-digit padding as the settings screen: 5 gives "05", 30 stays "30".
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
	 * 验证当前时间是否在设定的时间段内：time为当前需要验证的时间，格式为long值
	 */
	public static boolean isWithinRange(long time) {
		// Reduces the instant, taken as epoch milliseconds, to hour and minute in the default time
		// zone, so only the time of day is compared.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		String timeStr = format.format(time);
		String[] str = timeStr.split(":");
		int hour = Integer.valueOf(str[0]);
		int min = Integer.valueOf(str[1]);
		// Start and end become minutes since midnight, e.g. 22:30 gives 1350.
		int startMin = SettingManager.getInstance().getStartHour() * 60
				+ SettingManager.getInstance().getStartMinute();
		int endMin = SettingManager.getInstance().getEndHour() * 60
				+ SettingManager.getInstance().getEndMinute();
		// A start not after the end is a same-day window; otherwise the range wraps past midnight.
		// E.g. 22:00-07:00 is 1320-420: 23:30 (1410) and 06:00 (360) match, 12:00 (720) does not.
		// Equal start and end match every time of day.
		return startMin <= endMin && min + 60 * hour >= startMin && min + 60 * hour <= endMin
				|| startMin >= endMin
				&& (min + 60 * hour >= startMin || min + 60 * hour <= endMin);
	}

	private void bindViews(ViewGroup group) {
		startHour = SettingManager.getInstance().getStartHour();
		startMinute = SettingManager.getInstance().getStartMinute();
		endHour = SettingManager.getInstance().getEndHour();
		endMinute = SettingManager.getInstance().getEndMinute();
		startText = (TextView) group.findViewById(R.id.start_time);
		endText = (TextView) group.findViewById(R.id.end_time);
		startRow = (RelativeLayout) group.findViewById(R.id.start_row);
		endRow = (RelativeLayout) group.findViewById(R.id.end_row);
		summaryText = (TextView) group.findViewById(R.id.summary_text);
		loadData();
		startText.setOnTouchListener(this);
		endText.setOnTouchListener(this);
		startRow.setOnClickListener(this);
		endRow.setOnClickListener(this);
	}

	/**
	 * 加载数据
	 */
	final void loadData() {
		// Redraws both time labels and the summary from the static fields; called at view creation
		// and after each dialog choice.
		startText.setText(padTime(startHour) + ":" + padTime(startMinute));
		endText.setText(padTime(endHour) + ":" + padTime(endMinute));
		StringBuilder builder = new StringBuilder();
		builder.append(padTime(startHour)).append(":").append(padTime(startMinute))
				.append(" - ").append(padTime(endHour)).append(":").append(padTime(endMinute));
		summaryText.setText(builder.toString()
				+ getActivity().getResources().getString(R.string.setting_time_exec));
	}

	/**
	 * 设置数据
	 */
	private static void saveTimeRange() {
		// Persists the edited range; runs on onStop and on every key press, so choices are kept
		// when the screen is left.
		SettingManager.getInstance().setStartHour(startHour);
		SettingManager.getInstance().setStartMinute(startMinute);
		SettingManager.getInstance().setEndHour(endHour);
		SettingManager.getInstance().setEndMinute(endMinute);
	}

	/**
	 * 弹出时间选择（开始）
	 */
	private void showStartPicker() {
		// The dialog opens at the current clock time, not the stored start time, in 12-hour mode.
		Calendar c = Calendar.getInstance();
		NewsTimePickerFragment$1 listener = new NewsTimePickerFragment$1(this);
		timeDialog = new TimePickerDialog(activity, listener, c.get(Calendar.HOUR_OF_DAY),
				c.get(Calendar.MINUTE), false);
		timeDialog.show();
	}

	/**
	 * 弹出时间选择（结束）
	 */
	private void showEndPicker() {
		Calendar calendar = Calendar.getInstance();
		NewsTimePickerFragment$2 listener = new NewsTimePickerFragment$2(this);
		timeDialog = new TimePickerDialog(activity, listener,
				calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
		timeDialog.show();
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
		ViewGroup v = (ViewGroup) inflater.inflate(R.layout.set_time_layout, container, false);
		// The statics are filled from SettingManager before loadData so the first drawing shows
		// the stored range.
		startHour = SettingManager.getInstance().getStartHour();
		startMinute = SettingManager.getInstance().getStartMinute();
		endHour = SettingManager.getInstance().getEndHour();
		endMinute = SettingManager.getInstance().getEndMinute();
		startText = (TextView) v.findViewById(R.id.start_time);
		endText = (TextView) v.findViewById(R.id.end_time);
		startRow = (RelativeLayout) v.findViewById(R.id.start_row);
		endRow = (RelativeLayout) v.findViewById(R.id.end_row);
		summaryText = (TextView) v.findViewById(R.id.summary_text);
		loadData();
		startText.setOnTouchListener(this);
		endText.setOnTouchListener(this);
		startRow.setOnClickListener(this);
		endRow.setOnClickListener(this);
		return v;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = getActivity();
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key, not only back, saves the range before normal key handling.
		saveTimeRange();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void onStop() {
		super.onStop();
		saveTimeRange();
	}

	/*
	 * ------------------------------------------------------------------
	 * ---------- Event Handlers
	 * ---------------------------------------------------
	 * ---------------------------------
	 */

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.start_row : // 开始时间
				showStartPicker();
				break;
			case R.id.end_row : // 结束时间
				showEndPicker();
				break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN opens a picker, so later move and up events of the same touch do not
		// open extra dialogs.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v.getId() == R.id.start_time) {
				showStartPicker();
			} else if (v.getId() == R.id.end_time) {
				showEndPicker();
			}
		}
		// Returning true consumes every touch on the two time labels.
		return true;
	}

	/*
	 * ------------------------------------------------------------------
	 * ---------- Other
	 * ------------------------------------------------------------
	 * ---------------------------
	 */

	@Override
	public final String getTitleText() {
		return getActivity().getResources().getString(R.string.setting_time);
	}
}
