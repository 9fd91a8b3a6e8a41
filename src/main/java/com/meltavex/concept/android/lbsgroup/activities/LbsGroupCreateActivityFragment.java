/*
 * A screen for creating a group activity from a chat room: the user enters a subject, location and
 * summary, picks a date, a time and a reminder lead time, then taps the title-bar button to
 * submit. The Room comes in through the fragment arguments and is read back when the content view
 * is built. One shared Calendar holds the chosen moment; the date and time pickers change it in
 * place and the two EditTexts are refreshed from it. On a successful server reply, submitActivity
 * schedules a local alarm, opens the group chat with an activity message, and finishes the hosting
 * activity.
 */
package com.meltavex.concept.android.lbsgroup.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.chat.ChatAction;
import com.meltavex.concept.android.chat.ChatContentActivity;
import com.meltavex.concept.android.chat.ChatUtil;
import com.meltavex.concept.android.friends.nearby.BaseNearbyUserFragment;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.xmpp.node.Address;
import com.meltavex.concept.android.network.talk.xmpp.node.Id;
import com.meltavex.concept.android.network.talk.xmpp.node.LbsActivity;
import com.meltavex.concept.android.network.talk.xmpp.node.Location;
import com.meltavex.concept.android.network.talk.xmpp.node.Subject;
import com.meltavex.concept.android.network.talk.xmpp.node.Time;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.ViewMapping;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

@ViewMapping(value = R.layout.frag_lbs_group_activity_create)
public class LbsGroupCreateActivityFragment extends BaseNearbyUserFragment
{

	/**
	 * start() stores the Room in the arguments under this key, and the fragment reads it back
	 * under the same key.
	 */
	private static final String ROOM_KEY_ARG = "room_key";
	
	private static final int remindOptionsArrayId = R.array.remind_options;
	/**
	 * Reminder lead times in minutes. They are read with the same index as the items of the remind
	 * options array, so the two must stay in the same order. For example, index 4 gives 60
	 * minutes.
	 */
	private static final int[] REMIND_MINUTES = new int[] { 0, 5, 15, 30, 60, 120, 1440, 2880 };

	@ViewMapping(value = R.id.act_subject)
	EditText mSubjectEditText;

	@ViewMapping(value = R.id.act_location)
	EditText mLocationEditText;

	@ViewMapping(value = R.id.act_summary)
	EditText mSummaryEditText;

	@ViewMapping(value = R.id.act_date)
	private EditText mDateEditText;

	@ViewMapping(value = R.id.act_time)
	private EditText mTimeEditText;

	@ViewMapping(value = R.id.remind_option)
	private EditText mRemindTimeEditText;

	/**
	 * The chosen start moment. The pickers mutate it, and submitActivity reads it for both the
	 * request time and the alarm time.
	 */
	Calendar calendar;
	Room room;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年M月d日");
	/**
	 * Stays 0 until applyRemindOption runs. It is sent to the server and subtracted from the start
	 * time to get the alarm time.
	 */
	int remindMinutes = 0;

	/**
	 * Opens with the calendar's current day preselected. Setting a date changes only year, month
	 * and day, so the chosen hour and minute are kept.
	 */
	private Runnable datePickerAction = new Runnable()
	{
		@Override
		public void run()
		{
			new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth)
				{
					calendar.set(year, monthOfYear, dayOfMonth);
					updateDateText();
				}
			}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH)).show();
		}
	};

	/**
	 * The final true makes the picker use 24-hour mode. Only the hour and minute fields change.
	 */
	private Runnable timePickerAction = new Runnable()
	{
		@Override
		public void run()
		{
			new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay,
						int minute)
				{
					calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
					calendar.set(Calendar.MINUTE, minute);
					updateTimeText();
				}
			}, calendar.get(Calendar.HOUR_OF_DAY),
					calendar.get(Calendar.MINUTE), true).show();
		}
	};
	/**
	 * The tapped item's position is passed to applyRemindOption, which maps it to both the label
	 * and the minute value.
	 */
	private Runnable remindPickerAction = new Runnable()
	{
		@Override
		public void run()
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("提醒设置");
			builder.setItems(remindOptionsArrayId,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							applyRemindOption(which);
						}
					});
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	};

	/**
	 * Does nothing while the fragment is detached. The label and the minutes are bounds-checked
	 * separately, so an index valid for only one array updates only that one.
	 */
	private void applyRemindOption(int which)
	{
		if (getActivity() != null)
		{
			CharSequence[] ops = getActivity().getResources().getTextArray(
					remindOptionsArrayId);
			if (which >= 0 && which < ops.length)
			{
				mRemindTimeEditText.setText(ops[which]);
			}
			if (which >= 0 && which < REMIND_MINUTES.length)
			{
			   remindMinutes = REMIND_MINUTES[which];
			}
		}
	}

	/**
	 * root must be a BaseActivity, or the cast throws ClassCastException.
	 */
	public static void start(Activity root,  Room room)
	{
		Bundle bundle = new Bundle();
		bundle.putSerializable(ROOM_KEY_ARG, room);
		((BaseActivity) root).navigateTo(LbsGroupCreateActivityFragment.class,
				bundle, null);
	}

	/**
	 * The picker runs on a click and also whenever the field gains focus.
	 */
	private void bindPickerTrigger(final EditText editText,
			final Runnable pickerAction)
	{
		editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				pickerAction.run();
			}
		});

		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					pickerAction.run();
				}
			}
		});
	}

	/**
	 * Leaves room unchanged when there are no arguments.
	 */
	private void readRoomArgument()
	{
		Bundle bundle = this.arguments;
		if (bundle != null)
		{
			room = (Room)bundle.getSerializable(ROOM_KEY_ARG);
		}
		
	}

	@Override
	public final View createLeftView(Context context, ViewGroup container)
	{
		View back = super.createLeftView(context, container);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				getActivity().goBack();
				hideKeyboard();
			}
		});
		return back;
	}

	@Override
	public final View createTitleView(Context context, ViewGroup container)
	{
		TextView title = TitleBarUtils.createTitleTextView(context);
		title.setText("创建活动");
		return title;
	}

	final void updateDateText()
	{
		mDateEditText.setText(dateFormat.format(calendar.getTime()));
	}

	final void updateTimeText()
	{
		// %tR renders the calendar as 24-hour hours and minutes, e.g. 09:05.
		mTimeEditText.setText(String.format("%tR", calendar));
	}

	/**
	 * Hides the soft keyboard using the window token of the subject field.
	 */
	final void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mSubjectEditText.getWindowToken(), 0);
	}

	/**
	 * Reads the Room first. The fields are filled only after super has built the view, because the
	 * update methods write into the mapped EditTexts. The start time defaults to the next full
	 * hour: 14:37 becomes 15:00, and 23:20 becomes 00:00 the next day because add() carries into
	 * the date. Index 4 sets a 60-minute reminder.
	 */
	@Override
	public final View createContentView2(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		Bundle bundle = this.arguments;
		if (bundle != null)
		{
			room = (Room)bundle.getSerializable(ROOM_KEY_ARG);
		}
		View view = super.createContentView2(inflater, container, savedInstanceState);
		calendar = new GregorianCalendar();

		calendar.set(Calendar.MINUTE, 0);
		calendar.add(Calendar.HOUR_OF_DAY, 1);
		updateDateText();
		updateTimeText();
		applyRemindOption(4);

		bindPickerTrigger(mDateEditText, datePickerAction);
		bindPickerTrigger(mTimeEditText, timePickerAction);
		bindPickerTrigger(mRemindTimeEditText, remindPickerAction);
		return view;
	}

	/**
	 * Returns null, so there is no right-hand button, when the fragment is not attached to an
	 * activity.
	 */
	@Override
	public final View createRightView(Context context, ViewGroup container)
	{
		View right = null;
		if (getActivity() != null) {
			right = TitleBarUtils.createTextButton(context, "创建");
			right.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v)
				{
					submitActivity();
					
				}});
		}
		return right;
	}

	/**
	 * 调用服务接口创建群活动
	 */
	private void submitActivity()
	{
		hideKeyboard();
		// Returns without any message when there is no room or group id.
		if (room == null || TextUtils.isEmpty(room.groupId)) return;
		final LbsActivity activity = new LbsActivity();
		activity.id = new Id();
		activity.time = new Time();
		activity.subject = new Subject();
		activity.location = new Location();
		activity.location.address = new Address();
		final Date actDate = calendar.getTime();
		// The value sent in the group message uses this zero-padded form, e.g. 2024-03-05 15:00,
		// unlike the date text shown on screen.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		activity.time
				.setValue(formatter.format(actDate));
		activity.subject.setValue(mSubjectEditText.getText().toString());
		activity.location.address.setValue(mLocationEditText.getText()
				.toString());


		// The LbsActivity is built first and then validated. An empty subject shows a dialog, and
		// no request is sent.
		if (TextUtils.isEmpty(activity.subject.getValue()))
		{
			new AlertDialog.Builder(getActivity()).setTitle("请填写活动主题呀亲:)").setPositiveButton("确定", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}}).show();
		}
		else
		{
			// 创建活动
			StatisticsManager.logGActivity(String.valueOf(5));
			// Runs when the create request answers. The loading state shown before the request is
			// hidden here first.
			INetResponse response = new INetResponse() {
				@Override
				public final void onResponse(INetRequest req, JsonValue jsonValue) 
				{
					com.meltavex.concept.android.network.talk.db.orm.util.Log.d(
							"BaseSecondFragment", "request  " + req.toString());
					com.meltavex.concept.android.network.talk.db.orm.util.Log
							.d("BaseSecondFragment", "createGroupActivity "
									+ jsonValue.toString());
					hideLoadingState();
					// Success needs both a JSON object body and a passing Methods.checkResponse.
					// Any other reply leaves the screen as it is.
					final boolean isCreated = jsonValue instanceof JsonObject
							&& Methods.checkResponse(req, (JsonObject) jsonValue);
					if (isCreated) 
					{
						final long activityID = ((JsonObject) jsonValue)
								.getLong("activity_id");
						activity.id.setValue(Long.toString(activityID));
						// 创建活动的同时，完成将活动设为一个闹钟提醒
						CalendarData data = new CalendarData();
						data.activityId = activityID;
						data.groupId = Long.valueOf(room.groupId);
						com.meltavex.concept.android.network.talk.db.orm.util.Log.d("zxc", "before insert " + room.groupId + "  getid " + room.getId());
					    // The alarm fires remindMinutes before the start. For a 15:00 start with
					    // 60 minutes, 3,600,000 ms are subtracted, giving 14:00. The largest
					    // entry, 2880, gives 172,800,000, which still fits in an int.
					    data.remindTime = calendar.getTimeInMillis() - remindMinutes * 60 * 1000;
						data.title = mSubjectEditText.getText().toString();
						data.content = mLocationEditText.getText().toString();
						data.groupName = room.roomName;
						
						RenCalendar.getInstance().scheduleAlarm(data);
						// 发送给群的是活动的id，主题，时间以及地址
						if (activity.location != null && getActivity() != null) {
							// The message carries the server-assigned id, the subject, the
							// formatted time and the address in its data fields.
							MessageHistory history = ChatUtil.createGroupMessage(
											room, "", "", MessageType.LBS_GROUP_CREATE_ACTIVITY,
											0);
							history.data0 = activity.id.getValue();//活动id
							history.data1 = activity.subject.getValue();//主题
							history.data2 = activity.time.getValue();//时间
							history.data5 = activity.location.address.getValue();//地址
							// Long.parseLong throws NumberFormatException if roomId is not
							// numeric.
							ChatContentActivity.startChatWithHistory(getActivity(),
									Long.parseLong(room.roomId), room.roomName,
									MessageSource.GROUP,
									ChatAction.LBS_ACTIVITY_MESSAGE, history);
							getActivity().finish();
						}
					}
				};
			};
			// Shown before sending, and hidden at the start of the response callback.
			showLoadingState();
			// Sends the Date itself, not the formatted string, along with the summary text and the
			// reminder minutes. A non-numeric groupId makes Long.parseLong throw before the
			// request is made.
			ServiceProvider.createGroupActivity(Long.parseLong(room.groupId),
					actDate, activity.subject.getValue(), mSummaryEditText.getText().toString(), 
					activity.location.address.getValue(), "",
					remindMinutes, response, false);
		}
	}
	
	/**
	 * Applies the same next-full-hour rule as the content view, but does not refresh the text
	 * fields.
	 */
	private void resetCalendar()
	{
		calendar = new GregorianCalendar();

		calendar.set(Calendar.MINUTE, 0);
		calendar.add(Calendar.HOUR_OF_DAY, 1);
	}

	/**
	 * Repeats the content-view setup: default time, text fields, 60-minute reminder and picker
	 * bindings. It does not read the Room argument.
	 */
	private void initContent()
	{
		calendar = new GregorianCalendar();

		calendar.set(Calendar.MINUTE, 0);
		calendar.add(Calendar.HOUR_OF_DAY, 1);
		updateDateText();
		updateTimeText();
		applyRemindOption(4);

		bindPickerTrigger(mDateEditText, datePickerAction);
		bindPickerTrigger(mTimeEditText, timePickerAction);
		bindPickerTrigger(mRemindTimeEditText, remindPickerAction);
	}
	
}
