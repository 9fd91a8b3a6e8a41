/*
 * Static helpers for @-mentions, all built on one format, @Name(uid), which mentionPattern
 * matches. Text helpers parse, count or strip mentions and the reply marker, and
 * buildSpannableText draws mentions, replies and emotion codes as spans. The frequent-friend list
 * lives in a DAO table: syncAtFriends starts a background task that may call fetchAtList, and the
 * network reply refills the table. saveAtFriendsFromText updates or inserts a row for each uid
 * mentioned in an EditText. loadAtFriends and createAtFriendsAdapter read the table back, capped
 * at maxRecentCount entries.
 */
package com.meltavex.concept.android.friends.at;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import com.meltavex.concept.android.dao.AtFreqFriendsDAO;
import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.FriendsDAO;
import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.friends.FriendFactory;
import com.meltavex.concept.android.friends.FriendItem;
import com.meltavex.concept.android.friends.FriendsDrawableSpan;
import com.meltavex.concept.android.friends.MyFriendsDataManager;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.emotion.EmotionTools;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.utils.PinyinUtils;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.meltavex.concept.android.R;

/**
 * 处理@最近好友的逻辑
 */
public class AtFreqFriendsTools {

	private static String mentionPattern = "@{1}([^@]+?)\\(\\d+?\\)";
	/**
	 * Matches one to seven word characters in parentheses, such as (smile), which
	 * buildSpannableText passes on as an emotion code.
	 */
	private static String emotionPattern = "\\([\\w\\d]{1,7}\\)";
	/**
	 * Matches the reply marker 回复, then a name containing no @, then a colon, e.g. 回复Bob: .
	 */
	private static String replyPattern = "回复([^@]+?)\\:";
	private static String emptyText = "";
	/**
	 * Used both as the request size in fetchAtList and as the item limit in fillRecentFriends.
	 */
	private static int maxRecentCount = 14;
	private static int unusedCount;

	/**
	 * Prefixed with Variables.userId, so each user on the device keeps a separate last-download
	 * time.
	 */
	private static final String LAST_DOWNLOAD_KEY = "lastDownlodeAtFreqFriends";
	static SharedPreferences prefs;

	/**
	 * Applies spans in three passes over the same SpannableString: reply markers, then mentions,
	 * then emotion codes. Null or empty content yields an empty string. Each reply or mention is
	 * drawn by rendering a throwaway TextView into a FriendsDrawableSpan that covers the matched
	 * characters.
	 */
	public static SpannableString buildSpannableText(Context context, String content) {

		SpannableString ss;
		if (TextUtils.isEmpty(content)) {
			ss = new SpannableString(emptyText);
		} else {
			ss = new SpannableString(content);
			// The substring test skips compiling replyPattern when the text holds no reply marker
			// at all.
			if (content.indexOf("回复") >= 0) {// 处理被回复者
				final Pattern replayPattern = Pattern.compile(replyPattern);
				final Matcher replayMather = replayPattern.matcher(content);
				while (replayMather.find()) {

					// 生成一个TextView的对象，然后准备替换 ImageSpan
					TextView tv = new TextView(context);
					tv.setBackgroundResource(R.drawable.transparent);
					tv.setPadding(6, 0, 6, 0);
					tv.setTextSize(14);
					tv.setTextColor(Color.BLACK);
					tv.setGravity(Gravity.CENTER);
					tv.setMaxLines(1);
					tv.setText(replayMather.group(0));

					ss.setSpan(new FriendsDrawableSpan(context, tv), replayMather.start(0), replayMather.end(0),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}

			// 处理普通@信息
			final Pattern AtPattern = Pattern.compile(mentionPattern);
			final Matcher AtMather = AtPattern.matcher(content);
			while (AtMather.find()) {

				// 生成一个TextView的对象，然后准备替换 ImageSpan
				TextView tv = new TextView(context);
				tv.setBackgroundResource(R.drawable.transparent);
				tv.setPadding(6, 0, 6, 0);
				tv.setTextSize(14);
				// Mentions take the active chat-button colour, while reply markers above are
				// black.
				tv.setTextColor(context.getResources().getColor(R.color.chat_send_button_active));
				tv.setGravity(Gravity.CENTER);
				tv.setMaxLines(1);
				// Shows the @ and the name but not the (uid); the span still covers the full
				// match, so the id is hidden. Example: @Alexandra(7) gives @Alexandra, ten
				// characters, cut to @Alexan.. .
				String buildText = content.substring(AtMather.start(0), AtMather.end(1));
				if (buildText.length() > 8) {
					buildText = buildText.substring(0, 7) + "..";
				}
				tv.setText(buildText);
				ss.setSpan(new FriendsDrawableSpan(context, tv), AtMather.start(0), AtMather.end(0),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			// 处理表情相关
			Pattern p = Pattern.compile(emotionPattern);
			Matcher m = p.matcher(content);
			while (m.find()) {
				// The whole code, parentheses included, is covered by the span returned for it.
				String stringValue = content.substring(m.start(), m.end());
				ImageSpan span = EmotionTools.getImageSpan(stringValue);
				ss.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

		}

		return ss;
	}

	/**
	 * Fills friendsList with up to maxRecentCount frequent friends, newest @ time first and pinyin
	 * order for ties, then appends one empty FriendItem and wraps the list in an adapter. If the
	 * DAO lookup fails, the list is not cleared but the empty item is still appended.
	 */
	public static AtFreqFriendsAdapter createAtFriendsAdapter(Context context, ArrayList friendsList) {
		AtFreqFriendsAdapter mAdapter = null;
		JsonArray sourceArray = null;
		try {
			sourceArray = ((AtFreqFriendsDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.AT_FREQ_FRIENDS))
					.getFriends(context, "latestAtTime DESC,namepinyin ASC", true);

			friendsList.clear();

			fillRecentFriends(sourceArray, friendsList);

		} catch (NotFoundDAOException e) {
			e.printStackTrace();
		}

		// The empty item is added after the friends, so it is always the last entry.
		FriendItem header = new FriendItem();
		friendsList.add(header);
		mAdapter = new AtFreqFriendsAdapter(context, friendsList);
		// 这个放好友表
		mAdapter.setFriends(friendsList);
		return mAdapter;
	}

	public static String removeAtMention(String text, long uid) {
		final Pattern pattern = Pattern.compile(mentionPattern);
		final Matcher matcher = pattern.matcher(text);
		String target = null;
		while (matcher.find()) {
			String subStr = text.substring(matcher.start(), matcher.end());
			String subIdStr = subStr.substring(subStr.lastIndexOf("(") + 1, subStr.lastIndexOf(")"));
			if (subIdStr.equals(Long.toString(uid))) {
				target = subStr;
				break;
			}
		}
		if (target == null) {
			return text;
		}
		return text.replace(target, "");
	}

	/**
	 * Returns the uid of every mention in order of appearance, duplicates included; a uid too
	 * large for a long makes Long.parseLong throw NumberFormatException.
	 */
	public static ArrayList parseAtUids(String text) {
		ArrayList uids = new ArrayList<Long>();
		Pattern pattern = Pattern.compile(mentionPattern);
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			String subStr = text.substring(matcher.start(), matcher.end());
			long uid = Long.parseLong(subStr.substring(subStr.lastIndexOf("(") + 1, subStr.lastIndexOf(")")));
			uids.add(uid);
		}
		return uids;
	}

	/**
	 * Parses each JSON friend with type 8 and fills its pinyin from its title and full pinyin. The
	 * source array is cleared afterwards, so it cannot be read again; null yields an empty list.
	 */
	private static List toFriendItems(JsonArray sourceArray) {
		List friendItems = new LinkedList();
		if (sourceArray != null) {
			int size = sourceArray.size();

			for (int i = 0; i < size; i++) {
				FriendItem item = FriendFactory.parseFriendByType((JsonObject) sourceArray.get(i), 8);
				PinyinUtils.fillPinyin(item, item.getTitle2(), item.getPinyinFull());
				friendItems.add(item);
			}
			sourceArray.clear();
		}
		return friendItems;
	}

	/**
	 * Reads the per-user first-login flag and the global upgrade flag, hands both to a background
	 * AtFreqFriendsTools$1, then resets them to false. Because the values are captured before the
	 * reset, the task still sees true on the call that clears them.
	 */
	public static void syncAtFriends(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
		final String FRIEND_FIRST_LOGIN = "freq_friend_fristlogin" + Variables.userId;
		boolean first_login = preferences.getBoolean(FRIEND_FIRST_LOGIN, true);
		boolean isUpgradeDatabase = preferences.getBoolean("is_upgrade_database", false);
		new Thread(new AtFreqFriendsTools$1(first_login, context, isUpgradeDatabase)).start();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(FRIEND_FIRST_LOGIN, false);
		editor.putBoolean("is_upgrade_database", false);
		// commit writes synchronously, so both flags are reset before this method returns.
		editor.commit();

	}

	/**
	 * For each mentioned uid, in order of appearance: refresh its @ time if the uid is already
	 * stored, otherwise copy its name and avatar URL from the friends table and insert it. A uid
	 * mentioned twice is inserted on its first pass and updated on its second.
	 */
	public static void saveAtFriendsFromText(Context context, EditText content) {
		// 处理添加的最近好友与数据库同步的问题
		String text = content.getText().toString();

		ArrayList<String> atNameList = new ArrayList<String>();
		ArrayList<Long> atUids = new ArrayList<Long>();
		parseAtMentions(text, atUids, atNameList);
		AtFreqFriendsDAO atFriendsDao = null;
		try {
			atFriendsDao = (AtFreqFriendsDAO) DAOFactory.getInstance().getDAO(
					DAOFactory.DAOTYPE.AT_FREQ_FRIENDS);
			DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.FRIENDS);
		} catch (NotFoundDAOException e1) {
			e1.printStackTrace();
		}
		for (int i = 0; i < atUids.size(); i++) {
			long uid = atUids.get(i);
			if (atFriendsDao.isUidExistsInDB(context, uid)) {
				atFriendsDao.updateAtFriendsTime(context, uid);
			} else {
				// 此处每反复重复添加的好友都会导致额外的数据库查询
				String[] nameAndHeadurl = FriendsDAO.getNameAndHeadUrlByUid(context, uid);
				// Uids not found among local friends are skipped and not stored.
				if (nameAndHeadurl == null) {
					continue;
				}// 有可能是不存在与本地好友中的好友
				String name = nameAndHeadurl[0];
				String headUrl = nameAndHeadurl[1];
				atFriendsDao.insertFriends(context, uid, headUrl, name);
			}
		}

	}

	/**
	 * Appends at most maxRecentCount items, without clearing the list first. Each item's latest
	 * time is set to the current local time as a 14-digit yyyyMMddHHmmss number. Null input adds
	 * nothing.
	 */
	public static void fillRecentFriends(JsonArray sourceArray, ArrayList friendsList) {

		if (sourceArray != null) {
			int size = sourceArray.size();
			JsonObject[] items = new JsonObject[size];
			sourceArray.copyInto(items);
			// Example: a 20-entry array yields 14 items; a 3-entry array yields 3.
			int loopCount = size > maxRecentCount ? maxRecentCount : size;
			for (int i = 0; i < loopCount; i++) {
				FriendItem item = new FriendItem();
				item = FriendFactory.parseFriendByType(items[i], 8);

				SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				String timeStampString = formatter.format(curDate);
				item.setLatestTime(Long.parseLong(timeStampString));
				friendsList.add(item);

			}

		}

	}

	private static void parseAtMentions(String text, ArrayList<Long> list, ArrayList<String> nameList) {
		Pattern pattern = Pattern.compile(mentionPattern);
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			String subStr = text.substring(matcher.start(), matcher.end());
			long uid = Long.parseLong(subStr.substring(subStr.lastIndexOf("(") + 1, subStr.lastIndexOf(")")));
			// 名字用现有的正则表达式获取
			String name = subStr.substring(subStr.indexOf("@") + 1, subStr.lastIndexOf("("));

			list.add(uid);
			nameList.add(name);
		}

	}

	/**
	 * Parses like parseAtMentions, but uids go into a caller-sized array: it needs at least as
	 * many slots as countAtMentions reports, or the write throws ArrayIndexOutOfBoundsException.
	 */
	public static void parseAtNamesAndIds(String text, long[] atFriendsIds, ArrayList atFriendsNames) {
		Pattern pattern = Pattern.compile(mentionPattern);
		Matcher matcher = pattern.matcher(text);
		int loop = 0;
		while (matcher.find()) {
			String subStr = text.substring(matcher.start(), matcher.end());
			long uid = Long.parseLong(subStr.substring(subStr.lastIndexOf("(") + 1, subStr.lastIndexOf(")")));
			// 名字用现有的正则表达式获取
			String name = subStr.substring(subStr.indexOf("@") + 1, subStr.lastIndexOf("("));
			atFriendsIds[loop++] = uid;
			atFriendsNames.add(name);
		}

	}

	/**
	 * True only when MyFriendsDataManager reports no local friends; an OutOfMemoryError during the
	 * check is logged and treated as false, so no refresh is requested.
	 */
	static boolean shouldRefreshFriends() {
		try {
			return false == MyFriendsDataManager.getInstance().hasLocalFriends();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Counts non-overlapping matches; the same mention written twice counts twice.
	 */
	public static int countAtMentions(String text) {
		int count = 0;
		Pattern pattern = Pattern.compile(mentionPattern);
		Matcher matcher = pattern.matcher(text);
		while (matcher.find())
			count++;
		return count;
	}

	/**
	 * Wraps text in a single FriendsDrawableSpan drawn from a blue TextView with wider padding
	 * than the spans in buildSpannableText.
	 */
	private static SpannableString buildTextSpan(Context context, String text) {

		SpannableString ss = new SpannableString(text);
		// 生成一个TextView的对象，然后准备替换 ImageSpan
		TextView tv = new TextView(context);
		tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent));
		tv.setPadding(12, 4, 12, 4);
		tv.setTextSize(14);
		tv.setTextColor(Color.BLUE);
		tv.setGravity(Gravity.CENTER);
		tv.setMaxLines(1);
		tv.setText(text);

		ss.setSpan(new FriendsDrawableSpan(context, tv), 0, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;

	}

	/**
	 * Called from the background task only when shouldRefreshFriends returns true.
	 */
	static void refreshFriendsData() {
		MyFriendsDataManager.getInstance().requestFriendList(null, false);
	}

	/**
	 * Shared static list: loadAllFriends and createFriendsAdapter clear it, and
	 * createFriendsAdapter hands it to the adapter's setFriends.
	 */
	private static ArrayList allFriends = new ArrayList();

	/**
	 * Same query and cap as createAtFriendsAdapter, without the trailing empty item or the
	 * adapter.
	 */
	public static void loadAtFriends(Context context, ArrayList friendsList) {

		JsonArray sourceArray;
		try {
			sourceArray = ((AtFreqFriendsDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.AT_FREQ_FRIENDS))
					.getFriends(context, "latestAtTime DESC,namepinyin ASC", true);

			friendsList.clear();

			fillRecentFriends(sourceArray, friendsList);

		} catch (NotFoundDAOException e) {
			e.printStackTrace();
		}

	}

	private static int invalidIndex() {
		return -1;

	}

	/**
	 * Appends every stored friend, sorted by name index then username, to friendsList without
	 * clearing it first.
	 */
	public static void loadAllFriends(Context context, ArrayList friendsList) {
		JsonArray friends = null;
		try {
			friends = ((FriendsDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.FRIENDS)).getFriends(context,
					"nameindex, username ASC", false);
			allFriends.clear();
			List friendItems = toFriendItems(friends);

			friendsList.addAll(friendItems);
		} catch (NotFoundDAOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * True when text contains no reply marker anywhere.
	 */
	public static boolean hasNoReplyTag(String text) {
		Pattern pattern = Pattern.compile(replyPattern);
		Matcher matcher = pattern.matcher(text);
		boolean find;
		find = matcher.find();
		return !find;
	}

	/**
	 * friendsList receives the parsed friends and backs the adapter, while setFriends gets
	 * allFriends, which this call leaves holding one empty FriendItem.
	 */
	private static AtFreqFriendsAdapter createFriendsAdapter(Context context, ArrayList friendsList) {

		JsonArray friends = null;
		try {
			friends = ((FriendsDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.FRIENDS)).getFriends(context,
					"nameindex, username ASC", false);
			allFriends.clear();
			List friendItems = toFriendItems(friends);

			friendsList.addAll(friendItems);
		} catch (NotFoundDAOException e) {
			e.printStackTrace();
		}

		FriendItem temp = new FriendItem();
		allFriends.add(temp);
		AtFreqFriendsAdapter mAdapter = new AtFreqFriendsAdapter(context, friendsList);
		mAdapter.setFriends(allFriends);
		return mAdapter;
	}

	/**
	 * Removes the first reply marker found and every other occurrence of that exact text; text
	 * without a marker is returned as is.
	 */
	public static String removeReplyTag(String text) {
		Pattern p = Pattern.compile(replyPattern);
		Matcher matcher = p.matcher(text);
		String target;
		boolean isFind = matcher.find();
		String ret = text;
		if (isFind) {
			target = matcher.group();
			ret = text.replace(target, emptyText);
		}
		return ret;
	}

	/**
	 * Null text counts as having no mention.
	 */
	private static boolean hasAtMention(String text) {
		if (null == text) {
			return false;
		}
		Pattern pattern = Pattern.compile(mentionPattern);
		Matcher matcher = pattern.matcher(text);
		return matcher.find();

	}

	/**
	 * Keeps a per-user timestamp in MY_PREF. The first call saves the start of today and returns
	 * false. Later calls return true and save the current time once more than 24 hours have passed
	 * since the saved time; otherwise the saved time is left alone.
	 */
	static boolean shouldDownloadToday(Context context) {
		prefs = context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
		String LAST_DOWNLOAD_KEY_ID = Variables.userId + LAST_DOWNLOAD_KEY;
		long lastDownlodeAtList = prefs.getLong(LAST_DOWNLOAD_KEY_ID, -1L);

		boolean shouldDownloadToday = false;
		GregorianCalendar time = new GregorianCalendar();
		// AM_PM 0 with HOUR 0 moves the calendar to the start of today, so a call at 15:30 stores
		// 00:00 of the same day.
		time.set(Calendar.AM_PM, 0);
		time.set(Calendar.HOUR, 0);
		time.set(Calendar.MINUTE, 0);
		time.set(Calendar.SECOND, 0);

		if (lastDownlodeAtList < 0) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong(LAST_DOWNLOAD_KEY_ID, time.getTimeInMillis());
			editor.commit();
		} else {
			GregorianCalendar later = new GregorianCalendar();
			long elapsedMillis = later.getTimeInMillis() - lastDownlodeAtList;
			// 24 * 60 * 60 * 1000 is 86,400,000 ms; from a start-of-day baseline, a call at
			// 00:00:01 the next day is the first to pass.
			if (elapsedMillis > 24 * 60 * 60 * 1000) {
				shouldDownloadToday = true;
			}
			if (shouldDownloadToday) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putLong(LAST_DOWNLOAD_KEY_ID, later.getTimeInMillis());
				editor.commit();
			}
		}
		return shouldDownloadToday;
	}

	/**
	 * Requests up to maxRecentCount frequent friends; the reply goes to AtFreqFriendsTools$2,
	 * which rewrites the stored list on a worker thread.
	 */
	static void fetchAtList(Context context) {

		ServiceProvider.loadFrequentFriends(new AtFreqFriendsTools$2(context), maxRecentCount);
	}
}
