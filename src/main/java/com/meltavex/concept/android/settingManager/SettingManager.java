/*
 * Persists app-wide and per-user settings in one private SharedPreferences file named "setting"
 * through a lazily created singleton. getInstance builds the object once, and init binds it to the
 * application context, opening the preferences and one Editor that every setter reuses. Per-user
 * keys put the current Variables.userId in front of the key, and userId is read fresh on each
 * call, so the same getter returns another account's value once userId changes. Each setter
 * commits right away, and each getter falls back to a fixed default when its key was never
 * written.
 */
package com.meltavex.concept.android.settingManager;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.newsfeed.NewsFeedImageController;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.R;

/**
 * Settings stored in the "setting" preferences. Keys come from string resources;
 * keys prefixed with {@link Variables#userId} are kept per user.
 */
public class SettingManager {
	
	/**
	 * Created on the first getInstance call and kept for the life of the process; the synchronized
	 * getter stops two threads from each building a copy.
	 */
	private static SettingManager instance;
	/**
	 * Holds the application context rather than whatever was passed in, so the singleton keeps no
	 * Activity alive; every resource key is resolved through it.
	 */
	private Context context;
	private SharedPreferences mPreferences;
	/**
	 * One Editor shared by all setters. Each put is followed by its own commit, except in
	 * saveIntArray, which batches its puts before a single commit.
	 */
	private SharedPreferences.Editor mEditor;
	
	/**
	 * Private so that getInstance is the only way to get an object; a bare instance would have
	 * null preferences and a null editor.
	 */
	private SettingManager(){		
	}
	
	/**
	 * Writes the key that isLightEnabled reads, so a value stored here replaces that getter's
	 * default of true.
	 */
	private void setSwitch281(boolean b) {
		mEditor.putBoolean(context.getString(R.string.bt_notify_led), b).commit();
	}
	
	private static void emptyHook() {
	}
	
	/**
	 * Empty string when no sound URI was stored; setText283 writes the same key.
	 */
	private String getText283() {
		return mPreferences.getString(context.getString(R.string.bt_notify_sound_uri),"");
	}
	
	/**
	 * Lazily creates the singleton and initialises it before returning it, so every caller gets an
	 * object whose preferences are already open.
	 */
	public static synchronized SettingManager getInstance(){
		if(instance == null){
			instance=new SettingManager();
			instance.init(RenrenApplication.getApplication());
		}
		return instance;
	}	
	
	/**
	 * Must run before any accessor, because this is where mPreferences and mEditor are assigned.
	 * MODE_PRIVATE limits the file to this app's own uid.
	 */
	private void init(Context context){	
		if(context != null){
			this.context = context.getApplicationContext();
		}
		mPreferences = this.context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		mEditor = mPreferences.edit();
	}
	
	/**
	 * Global, not per user: reads is_show_user_guide, which setGuideShown sets to true.
	 */
	private boolean isFlag297Marked() {
		return mPreferences.getBoolean(context.getString(R.string.is_show_user_guide), false);
	}
	
	/**
	 * Returns 0 until setValue302 stores a value.
	 */
	private int getValue302() {
		return mPreferences.getInt(context.getString(R.string.profile_album_display), 0);
	}
	
	private void setText283(String s) {
		mEditor.putString(context.getString(R.string.bt_notify_sound_uri), s).commit();	
	}
	
	private void setValue302(int i) {	
		mEditor.putInt(context.getString(R.string.profile_album_display), i).commit();		
	}
	
	/**
	 * Per-user count under userId plus the notify_news_count resource. setUserValue310 writes it,
	 * and 0 comes back when it was never written.
	 */
	public final int getUserValue310() {
		return mPreferences.getInt(Variables.userId + context.getString(R.string.notify_news_count), 0);
	}
	
	// Always stores true; the argument is ignored.
	public final void setEmotionManagerGuideShown(boolean b) {
		mEditor.putBoolean(Variables.userId + context.getString(R.string.guideshow_emotion_manager), true).commit();
	}
	
	public final int getUserValue311() {
		return mPreferences.getInt(Variables.userId + context.getString(R.string.friends_news_count), 0);
	}
	
	/**
	 * Writes true under the per-user key that isFlag330Marked reads, so after this call that
	 * getter returns true for the current user.
	 */
	public final void markFlag330(boolean b) {
		mEditor.putBoolean(Variables.userId + context.getString(R.string.guideshow_skin_manager_flag), true).commit();
	}
	
	public final int getUserValue313() {
		return mPreferences.getInt(Variables.userId + context.getString(R.string.new_feed_count), 0);
	}
	
	public final void setLoadNewsAlarmExist(boolean b) {
		mEditor.putBoolean(Variables.userId + context.getString(R.string.is_load_news_alarm_exist), b).commit();
	}
	
	public final int getUserValue314() {
		return mPreferences.getInt(Variables.userId + context.getString(R.string.new_page_feed_count), 0);
	}
	
	/**
	 * Returns true for a user until disableUserSwitch316 runs, which writes false under the same
	 * key.
	 */
	public final boolean isUserSwitch316On() {
		return mPreferences.getBoolean(Variables.userId + context.getString(R.string.is_first_launch), true);
	}
	
	/**
	 * Per user with a default of true; setUserSwitch317 writes this key.
	 */
	public final boolean isShowNotification() {
		return mPreferences.getBoolean(Variables.userId + context.getString(R.string.is_show_notification), true);
	}
	
	/**
	 * Shares its key and its default with getUserFlagG. setUserSwitch318 writes the key, so both
	 * getters always report the same value.
	 */
	public final boolean isNotificationAlertEnabled() {
		return mPreferences.getBoolean(Variables.userId + context.getString(R.string.is_show_notify_bubble), true);
	}
	
	/**
	 * Defaults to false, so a user id with nothing stored reads as logged out; setLoggedIn writes
	 * the key.
	 */
	public final boolean isLoggedIn() {
		return mPreferences.getBoolean(Variables.userId + context.getString(R.string.login_state), false);
	}
	
	public final boolean isFlag321Marked() {
		return mPreferences.getBoolean(Variables.userId + context.getString(R.string.guideshow_lbsgroup_search), false);
	}
	
	public final boolean isEmotionGuideShown() {
		return mPreferences.getBoolean(Variables.userId + context.getString(R.string.guideshow_emotion_store), false);
	}
	
	public final boolean isSkinSettingGuideShown() {
		return mPreferences.getBoolean(Variables.userId + context.getString(R.string.guideshow_skin_setting), false);
	}
	
	public final boolean isFlag324Marked() {
		return mPreferences.getBoolean(Variables.userId + context.getString(R.string.guideshow_lbsgroup_plugin), false);
	}
	
	public final boolean isFlag325Marked() {
		return mPreferences.getBoolean(Variables.userId + context.getString(R.string.guideshow_lbsgroup_create), false);
	}
	
	/**
	 * The guideshow getters all default to false, so a guide counts as unseen for a user until its
	 * matching setter writes true.
	 */
	public final boolean isBackTopGuideShown() {
		return mPreferences.getBoolean(Variables.userId + context.getString(R.string.guideshow_newsfeed_returntop), false);
	}
	
	public final boolean isDesktopGuideShown() {
		return mPreferences.getBoolean(Variables.userId + context.getString(R.string.guideshow_profile_returntop), false);
	}
	
	public final boolean isPhotoTooltipShown() {
		return mPreferences.getBoolean(Variables.userId + context.getString(R.string.guideshow_publisher_picture_edit), false);
	}
	
	/**
	 * Also turns true after onMenuButtonClick, which writes the same key as setScrollTipShown.
	 */
	public final boolean isScrollTipShown() {
		return mPreferences.getBoolean(Variables.userId + context.getString(R.string.guideshow_newsfeed_filter), false);
	}
	
	public final boolean isTitleBarTipShown() {
		return mPreferences.getBoolean(Variables.userId + context.getString(R.string.guideshow_pagebar_click), false);
	}
	
	public final boolean isEmotionManagerGuideShown() {
		return mPreferences.getBoolean(Variables.userId + context.getString(R.string.guideshow_emotion_manager), false);
	}
	
	public final boolean isFlag330Marked() {
		return mPreferences.getBoolean(Variables.userId + context.getString(R.string.guideshow_skin_manager_flag), false);
	}
	
	/**
	 * Reads false until setLoadNewsAlarmExist stores a value for the current user.
	 */
	public final boolean isLoadNewsAlarmExist() {
		return mPreferences.getBoolean(Variables.userId + context.getString(R.string.is_load_news_alarm_exist), false);
	}
	
	/**
	 * Also reads 0 for user id 0, because setLastLoginTime skips the write when userId is not
	 * positive.
	 */
	public final long getLastLoginTime() {
		return mPreferences.getLong(Variables.userId + context.getString(R.string.logininfo_gettime), 0L);
	}
	
	/**
	 * Global key, so one timestamp is shared by all accounts; 0 until set.
	 */
	public final long getLastRecentPhotoTime() {
		return mPreferences.getLong(context.getString(R.string.last_show_recent_photo_time_in_seconds), 0L);
	}
	
	/**
	 * Returns an empty string, not null, when no barcode URL is stored for this user.
	 */
	public final String getBarCodeUrl() {
		return mPreferences.getString(Variables.userId + context.getString(R.string.my_barcode_image_url), "");
	}
	
	public final void setStartHour(int i) {
		mEditor.putInt(context.getString(R.string.bt_notify_dont_disturb_hour_of_start_time), i).commit();
	}
	
	/**
	 * setUserLongA, B and C pair with getUserLongW, X and Y. Each pair keeps its own per-user
	 * start id, which reads back as 0 when absent.
	 */
	public final void setUserLongA(long l) {
		mEditor.putLong(Variables.userId + context.getString(R.string.common_news_start_nid), l).commit();
	}
	
	public final void setLastVersion(String s) {
		mEditor.putString(context.getString(R.string.current_version), s).commit();
	}
	
	public final void setNewsEnabled(boolean b) {
		mEditor.putBoolean(context.getString(R.string.bt_notify), b).commit();
	}
	
	/**
	 * Stores pins[i] under the key formatted from tabhost_item_N_type with i as its argument, one
	 * key per index. commit runs once after the loop, so all entries land in one write. An empty
	 * array still commits, with no changes. Indices at or beyond pins.length keep whatever was
	 * stored earlier.
	 */
	public final void saveIntArray(int[]pins) {
		for(int i=0;i<pins.length;i++) {
			mEditor.putInt(context.getString(R.string.tabhost_item_N_type, i), pins[i]);
		}
		mEditor.commit();
	}
	
	public final void setStartMinute(int i) {
		mEditor.putInt(context.getString(R.string.bt_notify_dont_disturb_min_of_start_time), i).commit();
	}
	
	public final void setUserLongB(long l) {
		mEditor.putLong(Variables.userId + context.getString(R.string.friends_news_start_nid), l).commit();
	}
	
	public final void setBarCodeUrl(String s) {
		mEditor.putString(Variables.userId + context.getString(R.string.my_barcode_image_url), s).commit();
	}
	
	public final void setPushEnabled(boolean b) {
		mEditor.putBoolean(context.getString(R.string.bt_notify_receive), b).commit();
	}
	
	/**
	 * The bt_notify switches are global and shared by every account on the device, unlike the keys
	 * that carry a userId prefix.
	 */
	public final boolean isNewsEnabled() {
		return mPreferences.getBoolean(context.getString(R.string.bt_notify), true);
	}
	
	public final void setEndHour(int i) {
		mEditor.putInt(context.getString(R.string.bt_notify_dont_disturb_hour_of_end_time), i).commit();
	}
	
	public final void setUserLongC(long l) {
		mEditor.putLong(Variables.userId + context.getString(R.string.lbs_group_news_start_nid), l).commit();
	}
	
	public final void setQuietEnabled(boolean b) {
		mEditor.putBoolean(context.getString(R.string.bt_notify_sleep_mode), b).commit();
	}
	
	public final boolean isPushEnabled() {
		return mPreferences.getBoolean(context.getString(R.string.bt_notify_receive), true);
	}
	
	public final void setEndMinute(int i) {
		mEditor.putInt(context.getString(R.string.bt_notify_dont_disturb_min_of_end_time), i).commit();
	}
	
	// Only stored when a user id is set.
	public final void setLastLoginTime(long l) {
		// For example, with userId 0 the write is skipped entirely, and getLastLoginTime later
		// reads the default 0 for that id.
		if (Variables.userId > 0L) {
			mEditor.putLong(Variables.userId + context.getString(R.string.logininfo_gettime), l).commit();
		}
	}
	
	public final void setVibrateEnabled(boolean b) {
		mEditor.putBoolean(context.getString(R.string.bt_notify_vibrate), b).commit();
	}
	
	/**
	 * False by default, so quiet hours stay off until setQuietEnabled(true) is called.
	 */
	public final boolean isQuietEnabled() {
		return mPreferences.getBoolean(context.getString(R.string.bt_notify_sleep_mode), false);
	}
	
	/**
	 * Together with getStartMinute, getEndHour and getEndMinute, unset values give a window from
	 * 0:00 to 8:00 (start 0 and 0, end 8 and 0).
	 */
	public final int getStartHour() {
		return mPreferences.getInt(context.getString(R.string.bt_notify_dont_disturb_hour_of_start_time), 0);
	}
	
	public final void setSavedImageMode(int i) {
		mEditor.putInt(context.getString(R.string.newsfeed_last_image_mode), i).commit();
	}
	
	public final void setLastRecentPhotoTime(long l) {
		mEditor.putLong(context.getString(R.string.last_show_recent_photo_time_in_seconds), l).commit();
	}
	
	public final void setSoundEnabled(boolean b) {
		mEditor.putBoolean(context.getString(R.string.bt_notify_sound), b).commit();
	}
	
	public final int getStartMinute() {
		return mPreferences.getInt(context.getString(R.string.bt_notify_dont_disturb_min_of_start_time), 0);
	}
	
	public final void setUploadPhotoQuality(int i) {
		mEditor.putInt(context.getString(R.string.upload_photo_quality), i).commit();
	}
	
	public final void setSwitch292(boolean b) {
		mEditor.putBoolean(context.getString(R.string.bt_notify_special_attention), b).commit();
	}
	
	/**
	 * The only one of the four time fields whose default is not 0.
	 */
	public final int getEndHour() {
		return mPreferences.getInt(context.getString(R.string.bt_notify_dont_disturb_hour_of_end_time), 8);
	}
	
	/**
	 * Saves first, then pushes the mode to the NewsFeedImageController singleton so the running
	 * controller matches the stored value. getNewsfeedImageMode reads it back, or 4 if it was
	 * never set.
	 */
	public final void setNewsfeedImageMode(int i) {
		mEditor.putInt(context.getString(R.string.feed_image_mode), i).commit();
		NewsFeedImageController.getInstance().setImageMode(i);
	}
	
	public final void setContactUploadAllowed(boolean b) {
		mEditor.putBoolean(Variables.userId + context.getString(R.string.is_contact_upload), b).commit();
	}
	
	public final int getEndMinute() {
		return mPreferences.getInt(context.getString(R.string.bt_notify_dont_disturb_min_of_end_time), 0);
	}
	
	public final void setUserValue309(int i) {
		mEditor.putInt(Variables.userId + context.getString(R.string.common_news_count), i).commit();
	}
	
	public final void setContactSynced(boolean b) {
		mEditor.putBoolean(Variables.userId + context.getString(R.string.is_has_upload_contact), b).commit();
	}
	
	public final void setUserValue310(int i) {
		mEditor.putInt(Variables.userId + context.getString(R.string.notify_news_count), i).commit();
	}
	
	public final void setContactMatchOpened(boolean b) {
		mEditor.putBoolean(Variables.userId + context.getString(R.string.is_contact_match_turn_on), b).commit();
	}
	
	public final boolean isVibrateEnabled() {
		return mPreferences.getBoolean(context.getString(R.string.bt_notify_vibrate), true);
	}
	
	public final void setUserValue311(int i) {
		mEditor.putInt(Variables.userId + context.getString(R.string.friends_news_count), i).commit();
	}
	
	/**
	 * Writes true whatever b is, so isFlag297Marked reads true afterwards; the key is global, not
	 * per user.
	 */
	public final void setGuideShown(boolean b) {
		mEditor.putBoolean(context.getString(R.string.is_show_user_guide), true).commit();
	}
	
	public final boolean isLightEnabled() {
		return mPreferences.getBoolean(context.getString(R.string.bt_notify_led), true);
	}
	
	public final void setUserValue313(int i) {
		mEditor.putInt(Variables.userId + context.getString(R.string.new_feed_count), i).commit();
	}
	
	// Always stores false; the argument is ignored.
	public final void setHasManager(boolean b) {
		mEditor.putBoolean(Variables.userId + context.getString(R.string.vc_0_0_1_has_ban_tips), false).commit();		
	}
	
	public final boolean isSoundEnabled() {
		return mPreferences.getBoolean(context.getString(R.string.bt_notify_sound), true);
	}
	
	public final void setUserValue314(int i) {
		mEditor.putInt(Variables.userId + context.getString(R.string.new_page_feed_count), i).commit();
	}
	
	public final void setPlugPageEnabled(boolean b) {
		mEditor.putBoolean(Variables.userId + context.getString(R.string.plug_page_status), b).commit();
	}
	
	/**
	 * Reads the key that setSwitch292 writes, with a default of true.
	 */
	public final boolean getFlagBValue() {
		return mPreferences.getBoolean(context.getString(R.string.bt_notify_special_attention), true);
	}
	
	// Defaults to the index itself.
	public final int getIntArrayItem(int i) {
		// The key is the resource string formatted with i, matching saveIntArray. With nothing
		// saved, index 2 returns 2, so an unsaved layout reads back as 0, 1, 2 and so on.
		return mPreferences.getInt(context.getString(R.string.tabhost_item_N_type, i), i);
	}
	
	// Always stores false; the argument is ignored.
	public final void disableUserSwitch316(boolean b) {
		mEditor.putBoolean(Variables.userId + context.getString(R.string.is_first_launch), false).commit();
	}
	
	// Returns true only on the first call, then clears the flag.
	public final boolean checkFirstLaunch() {
		// Global key, not per user. The first call on the device reads the default true and stores
		// false, so a second call returns false, even for another account.
		boolean first = mPreferences.getBoolean(context.getString(R.string.newsfeed_notify_auto_switch_tip), true);
		if (first) {
			mEditor.putBoolean(context.getString(R.string.newsfeed_notify_auto_switch_tip), false).commit();
		}
		return first;
	}
	
	public final int getSavedImageMode() {
		// The default of -1 means no mode was saved, which keeps it apart from any stored mode.
		// setSavedImageMode writes this key, which is separate from feed_image_mode.
		return mPreferences.getInt(context.getString(R.string.newsfeed_last_image_mode), -1);
	}
	
	public final void setUserSwitch317(boolean b) {
		mEditor.putBoolean(Variables.userId + context.getString(R.string.is_show_notification), b).commit();
	}
	
	public final void setUserSwitch318(boolean b) {
		mEditor.putBoolean(Variables.userId + context.getString(R.string.is_show_notify_bubble), b).commit();
	}
	
	public final boolean isContactUploadAllowed() {
		return mPreferences.getBoolean(Variables.userId + context.getString(R.string.is_contact_upload), false);
	}
	
	public final void setLoggedIn(boolean b) {
		mEditor.putBoolean(Variables.userId + context.getString(R.string.login_state), b).commit();
	}
	
	public final boolean isContactSynced() {
		return mPreferences.getBoolean(Variables.userId + context.getString(R.string.is_has_upload_contact), false);
	}
	
	/**
	 * Like the other markFlag and guide setters, it writes true under its per-user key whatever b
	 * is.
	 */
	public final void markFlag321(boolean b) {
		mEditor.putBoolean(Variables.userId + context.getString(R.string.guideshow_lbsgroup_search), true).commit();
	}
	
	public final boolean isContactMatchOpened() {
		return mPreferences.getBoolean(Variables.userId + context.getString(R.string.is_contact_match_turn_on), false);
	}
	
	public final String getLastVersion() {
		// Returns "default" until setLastVersion stores a string. A stored null is handed back
		// as null.
		return mPreferences.getString(context.getString(R.string.current_version), "default");
	}
	
	public final void setEmotionGuideShown(boolean b) {
		mEditor.putBoolean(Variables.userId + context.getString(R.string.guideshow_emotion_store), true).commit();
	}
	
	/**
	 * Global key. The default is a view id from R.id, so when nothing is stored, callers comparing
	 * against R.id.id_upload_photo_common get a match.
	 */
	public final int getUploadPhotoQuality() {
		// Returns this fixed default until setUploadPhotoQuality stores a value.
		return mPreferences.getInt(context.getString(R.string.upload_photo_quality), R.id.id_upload_photo_common);
	}
	
	public final void setSkinSettingGuideShown(boolean b) {
		mEditor.putBoolean(Variables.userId + context.getString(R.string.guideshow_skin_setting), true).commit();
	}
	
	public final int getNewsfeedImageMode() {
		// Returns mode 4 until setNewsfeedImageMode stores one.
		return mPreferences.getInt(context.getString(R.string.feed_image_mode), 4);
	}
	
	public final void markFlag324(boolean b) {
		mEditor.putBoolean(Variables.userId + context.getString(R.string.guideshow_lbsgroup_plugin), true).commit();
	}
	
	public final void markFlag325(boolean b) {
		mEditor.putBoolean(Variables.userId + context.getString(R.string.guideshow_lbsgroup_create), true).commit();
	}
	
	/**
	 * Defaults to true, so it reads true for a user until setHasManager runs, and false for that
	 * user after it.
	 */
	public final boolean gethasManager() {
		return mPreferences.getBoolean(Variables.userId + context.getString(R.string.vc_0_0_1_has_ban_tips), true);
	}
	
	public final void setBackTopGuideShown(boolean b) {
		mEditor.putBoolean(Variables.userId + context.getString(R.string.guideshow_newsfeed_returntop), true).commit();
	}
	
	/**
	 * Reads plug_page_status per user, with a default of true; setPlugPageEnabled writes it.
	 */
	public final boolean isPluginEnabled() {
		return mPreferences.getBoolean(Variables.userId + context.getString(R.string.plug_page_status), true);
	}
	
	public final long getUserLongW() {
		return mPreferences.getLong(Variables.userId + context.getString(R.string.common_news_start_nid), 0L);
	}
	
	public final void setDesktopGuideShown(boolean b) {
		mEditor.putBoolean(Variables.userId + context.getString(R.string.guideshow_profile_returntop), true).commit();
	}
	
	public final long getUserLongX() {
		return mPreferences.getLong(Variables.userId + context.getString(R.string.friends_news_start_nid), 0L);
	}
	
	public final void setPhotoTooltipShown(boolean b) {
		mEditor.putBoolean(Variables.userId + context.getString(R.string.guideshow_publisher_picture_edit), true).commit();
	}
	
	public final long getUserLongY() {
		return mPreferences.getLong(Variables.userId + context.getString(R.string.lbs_group_news_start_nid), 0L);
	}
	
	public final void setScrollTipShown(boolean b) {
		mEditor.putBoolean(Variables.userId + context.getString(R.string.guideshow_newsfeed_filter), true).commit();
	}
	
	public final int getUserValue309() {
		return mPreferences.getInt(Variables.userId + context.getString(R.string.common_news_count), 0);
	}
	
	public final void setTitleBarTipShown(boolean b) {
		mEditor.putBoolean(Variables.userId + context.getString(R.string.guideshow_pagebar_click), true).commit();
	}

	/**
	 * The user's text size choice; 0 (normal) until one is stored.
	 */
	public final int getTextSize() {
		// The literal key is joined to the user id with no separator, so userId 42 reads
		// "42text_size".
		return mPreferences.getInt(Variables.userId + "text_size", 0);
	}

	/**
	 * The highest user id seen in the friends news list, kept per user; 0 until one is stored.
	 */
	public final long getMaxNewsFriendUserId() {
		return mPreferences.getLong(Variables.userId + "max_news_friend_user_id", 0L);
	}

	public final void setMaxNewsFriendUserId(long l) {
		mEditor.putLong(Variables.userId + "max_news_friend_user_id", l).commit();
	}

	/**
	 * Returns the shared Variables.userId as it is at call time, which is the same prefix the
	 * per-user keys use.
	 */
	public final long getUserId() {
		return Variables.userId;
	}

	// Settings that have no resource key: stored under their own names, per user where the
	// name says so.

	private boolean userBool(String key, boolean def) {
		// Puts the current userId in front of key, so userBool("friends_only", false) with userId
		// 42 reads "42friends_only"; putUserBool builds its key the same way.
		return mPreferences.getBoolean(Variables.userId + key, def);
	}

	private void putUserBool(String key, boolean b) {
		mEditor.putBoolean(Variables.userId + key, b).commit();
	}

	private boolean bool(String key, boolean def) {
		// No prefix, so the value is shared across accounts, as with news_preview_enabled and
		// news_reply_enabled.
		return mPreferences.getBoolean(key, def);
	}

	private void putBool(String key, boolean b) {
		mEditor.putBoolean(key, b).commit();
	}

	public final boolean shouldShowImageModeDialog() {
		// Negates the stored flag: true while image_mode_dialog_shown is unset or false for this
		// user, and false once it is stored as true.
		return !userBool("image_mode_dialog_shown", false);
	}

	public final boolean isMoreHintShown() {
		// Global flag, false until stored as true.
		return bool("more_hint_shown", false);
	}

	public final boolean isFreshManGuideShown() {
		return userBool("fresh_man_guide_shown", false);
	}

	public final void setFreshManGuideShown(boolean b) {
		putUserBool("fresh_man_guide_shown", b);
	}

	public final boolean isTitleIconChecked() {
		return userBool("title_icon_checked", false);
	}

	public final void setTitleIconChecked(boolean b) {
		putUserBool("title_icon_checked", b);
	}

	public final boolean isPreviewEnabled() {
		return bool("news_preview_enabled", true);
	}

	public final void setPreviewEnabled(boolean b) {
		putBool("news_preview_enabled", b);
	}

	public final boolean isReplyEnabled() {
		return bool("news_reply_enabled", true);
	}

	public final void setReplyEnabled(boolean b) {
		putBool("news_reply_enabled", b);
	}

	public final boolean isPublicPagePluginEnabled() {
		return userBool("public_page_plugin_enabled", true);
	}

	public final void setPublicPagePluginEnabled(boolean b) {
		putUserBool("public_page_plugin_enabled", b);
	}

	public final boolean isContactObserveEnabled() {
		return userBool("contact_observe_enabled", false);
	}

	public final void setContactObserveEnabled(boolean b) {
		putUserBool("contact_observe_enabled", b);
	}

	public final boolean isFriendsOnly() {
		return userBool("friends_only", false);
	}

	public final boolean isRecommendEnabled() {
		// Defaults differ: friends_only reads false, while recommend_enabled and
		// page_content_enabled read true for a user with nothing stored.
		return userBool("recommend_enabled", true);
	}

	public final boolean isPageContentEnabled() {
		return userBool("page_content_enabled", true);
	}

	public final int getImageOption() {
		// The image option and image level are global ints, 0 until set.
		return mPreferences.getInt("image_option", 0);
	}

	public final void setImageOption(int i) {
		mEditor.putInt("image_option", i).commit();
	}

	public final int getImageLevel() {
		return mPreferences.getInt("image_level", 0);
	}

	public final void setImageLevel(int i) {
		mEditor.putInt("image_level", i).commit();
	}

	public final int getUnreadCount() {
		// Per-user count, 0 when absent.
		return mPreferences.getInt(Variables.userId + "unread_count", 0);
	}

	public final void setLastNewsId(long id) {
		// Stored under the user id followed by "last_news_id", for example "42last_news_id".
		mEditor.putLong(Variables.userId + "last_news_id", id).commit();
	}

	public final boolean isUserFlagSet() {
		return userBool("user_flag", false);
	}

	public final void setUserFlag(boolean b) {
		putUserBool("user_flag", b);
	}

	/**
	 * Whether the notify bubble (the dot for pending requests) shows; key is_show_notify_bubble,
	 * written by setUserSwitch318.
	 */
	public final boolean getUserFlagG() {
		// Reads the same key as isNotificationAlertEnabled with the same default, so the two
		// always agree.
		return mPreferences.getBoolean(Variables.userId + context.getString(R.string.is_show_notify_bubble), true);
	}

	/**
	 * Marks the filter guide (guideshow_newsfeed_filter) as seen once the filter menu is opened.
	 */
	public final void onMenuButtonClick() {
		// Writes true under the key that setScrollTipShown uses, so isScrollTipShown returns true
		// afterwards.
		mEditor.putBoolean(Variables.userId + context.getString(R.string.guideshow_newsfeed_filter), true).commit();
	}

	/**
	 * Whether blocking a user's feeds asks first; setUserFlagK(false) is "don't ask again".
	 */
	public final boolean getUserFlagU() {
		// Defaults to true, so a user who never answered is asked.
		return userBool("block_feed_confirm", true);
	}

	public final void setUserFlagK(boolean b) {
		putUserBool("block_feed_confirm", b);
	}

	/**
	 * Whether the guide of the friends screen (collide phones) was shown; set by setUserFlagQ.
	 */
	public final boolean getFlagI() {
		// False until setUserFlagQ(true) stores it for this user.
		return userBool("friends_collide_guide_shown", false);
	}

	public final void setUserFlagQ(boolean b) {
		putUserBool("friends_collide_guide_shown", b);
	}

	/**
	 * Whether the gray point of the "get allowance" menu item was shown; set by
	 * setShowGetAllowanceMenuGrayPoint.
	 */
	public final boolean getGiveflag() {
		// False for a user until setShowGetAllowanceMenuGrayPoint(true) is called.
		return userBool("get_allowance_menu_gray_point", false);
	}

	public final void setShowGetAllowanceMenuGrayPoint(boolean b) {
		putUserBool("get_allowance_menu_gray_point", b);
	}

	/**
	 * Set when the news list was loaded once before in this process.
	 */
	public final void setUserFlagN(boolean b) {
		// Per-user key news_list_loaded, committed to the preferences file like every other
		// setter.
		putUserBool("news_list_loaded", b);
	}
}
