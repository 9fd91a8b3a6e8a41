package com.meltavex.concept.android.friends;

import com.meltavex.concept.android.contact.AddFriendState;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.ui.base.BaseSearchItem;
import com.meltavex.concept.utils.PinyinUtils;

import java.io.Serializable;

/**
 * One entry type for the friends, pages and group rooms built by FriendFactory. Because it is
 * Serializable, room and groupRoom are serialized too when non-null, so Room must be Serializable
 * as well.
 */
public class FriendItem extends BaseSearchItem implements AddFriendState,
		Serializable {

	public int ordinal = 0;

	private long legacyId;

	private int viewType;

	private boolean indexed = false;

	private boolean pinyinSet = false;

	private String displayName;

	private long userId;

	private long sharedCount;

	private String sortKey;

	private String letterIndex;

	private String description;

	private String category;

	private String placeInfo;

	private long latestTime;

	private int sectionType;

	private int state;

	private char firstLetter;

	private int groupFlag = 0;

	private int checked;

	private int onlineStatus;

	private String vipIconUrl;

	private boolean joined;

	private boolean online;

	private boolean vip;

	private String pinyinFull;

	private String webContactPhone;

	private boolean friend;

	private boolean contactFlag;

	public Room room;

	public Room groupRoom;

	private boolean selected;

	private int contactState;

	private boolean inviteFlag = false;

	private long latestAtTime;

	private String classification;

	/**
	 * @return the webContactPhone
	 */
	public String getWebContactPhone() {
		return webContactPhone;
	}

	/**
	 * @param webContactPhone
	 *            the webContactPhone to set
	 */
	public void setWebContactPhone(String webContactPhone) {
		this.webContactPhone = webContactPhone;
	}

	/**
	 * @return the contactState
	 */
	private int getContactState() {
		return contactState;
	}

	/**
	 * @param contactState
	 *            the contactState to set
	 */
	public void setContactState(int contactState) {
		this.contactState = contactState;
	}

	/**
	 * @return the latestAtTime
	 */
	private long getLatestAtTime() {
		return latestAtTime;
	}

	/**
	 * @param latestAtTime
	 *            the latestAtTime to set
	 */
	public void setLatestAtTime(long latestAtTime) {
		this.latestAtTime = latestAtTime;
	}

	/**
	 * @return the vip
	 */
	private boolean isVip() {
		return vip;
	}

	/**
	 * @param vip
	 *            the vip to set
	 */
	private void setVip(boolean vip) {
		this.vip = vip;
	}

	/**
	 * @return the joined
	 */
	private boolean isJoined() {
		return joined;
	}

	/**
	 * @param joined
	 *            the joined to set
	 */
	public void setJoined(boolean joined) {
		this.joined = joined;
	}

	/**
	 * @return the sectionType
	 */
	public int getSectionType() {
		return sectionType;
	}

	/**
	 * @param sectionType
	 *            the sectionType to set
	 */
	public void setSectionType(int sectionType) {
		this.sectionType = sectionType;
	}

	/**
	 * @return the friend
	 */
	public boolean isFriend() {
		return friend;
	}

	/**
	 * @param friend
	 *            the friend to set
	 */
	public void setFriend(boolean friend) {
		this.friend = friend;
	}

	/**
	 * @return the online
	 */
	private boolean isOnline() {
		return online;
	}

	/**
	 * @param online
	 *            the online to set
	 */
	private void setOnline(boolean online) {
		this.online = online;
	}

	/**
	 * @return the contactFlag
	 */
	private boolean isContactFlag() {
		return contactFlag;
	}

	/**
	 * @param contactFlag
	 *            the contactFlag to set
	 */
	private void setContactFlag(boolean contactFlag) {
		this.contactFlag = contactFlag;
	}

	/**
	 * @return the checked
	 */
	public int getFlags() {
		return checked;
	}

	/**
	 * @param checked
	 *            the checked to set
	 */
	public void setChecked(int checked) {
		this.checked = checked;
	}

	/**
	 * @return the onlineStatus
	 */
	public int getOnlineStatus() {
		return onlineStatus;
	}

	/**
	 * @param onlineStatus
	 *            the onlineStatus to set
	 */
	public void setOnlineStatus(int onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	private static String friendTag = "friend";
	private static int TYPE_GROUP = 16;
	private static int TYPE_PUBLIC_ACCOUNT = 20;
	private static int TYPE_TOPIC = 21;
	private static int TYPE_RECOMMEND = 22;

	/**
	 * Section types 12, 14 and 18 are the ones FriendFactory marks as joined.
	 */
	private static int TYPE_SPECIAL_A = 12;

	private static int TYPE_SPECIAL_B = 14;

	private static int TYPE_SPECIAL_C = 18;

	private static int TYPE_CONTACT = 10;

	/**
	 * Never assigned, so it is 0, the view type parseRegularFriend uses.
	 */
	private static int TYPE_REGULAR;
	private static int TYPE_PAGE = 1;
	private static int TYPE_NEW_FRIEND = 2;
	private static int TYPE_SPECIAL_E = 11;

	private static int TYPE_3 = 3;

	private static int TYPE_4 = 4;

	private static int TYPE_5 = 5;

	private static int TYPE_6 = 6;

	private static int TYPE_7 = 7;

	private static int TYPE_8 = 8;

	private static int TYPE_15 = 15;

	private static int TYPE_9 = 9;

	/**
	 * Same value as TYPE_CONTACT; changing one does not change the other.
	 */
	private static int TYPE_CONTACT_LIST = 10;

	private static int TYPE_11 = 11;

	/**
	 * Same value as TYPE_SPECIAL_A; the two are separate fields.
	 */
	private static int TYPE_SPECIAL_D = 12;
	private static int TYPE_13 = 13;

	/**
	 * Never assigned, so it is 0, like TYPE_REGULAR.
	 */
	private static int TYPE_REGULAR_ALT;
	private static int TYPE_PAGE_ALT = 1;
	private static int TYPE_NEW_FRIEND_ALT = 2;

	/**
	 * @param sortKey
	 *            the sortKey to set
	 */
	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	/**
	 * @param letterIndex
	 *            the letterIndex to set
	 */
	public void setLetterIndex(String letterIndex) {
		this.letterIndex = letterIndex;
	}

	/**
	 * @param place_info
	 *            the place_info to set
	 */
	public void setPlaceInfo(String place_info) {
		this.placeInfo = place_info;
	}

	/**
	 * @return the category
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * @param category
	 *            the category to set
	 */
	public void setCategory(String category) {
		this.category = category;
	}

	public void markInviteFlag(boolean inviteFlag) {
		this.inviteFlag = true;
	}

	public boolean isInviteFlag() {
		return inviteFlag;
	}

	/**
	 * @return the classification
	 */
	public String getClassification() {
		return classification;
	}

	/**
	 * @param classification
	 *            the classification to set
	 */
	public void setClassification(String classification) {
		this.classification = classification;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns displayName. FriendFactory fills it from head_url, group_img_url or main_url, not
	 * from the value passed to setTitle.
	 */
	@Override
	public String getTitle() {
		return this.displayName;
	}

	public char getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(char firstLetter) {
		this.firstLetter = firstLetter;
	}

	public String getSortKey() {
		return sortKey;
	}

	public String getLetterIndex() {
		return letterIndex;
	}


	/**
	 * @return the groupFlag
	 */
	public int getGroupFlag() {
		return groupFlag;
	}

	public void markGroupFlag(int groupFlag) {
		this.groupFlag = 1;
	}

	// return type of this object
	public int getViewType() {
		return viewType;
	}

	// return the user's ID
	public long getUserId() {
		return userId;
	}

	// setter
	private void setLegacyId(long id) {
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setSharedCount(long sharedCount) {
		this.sharedCount = sharedCount;
	}

	// getter
	public long getSharedCount() {
		return sharedCount;
	}

	/**
	 * @return the vipIconUrl
	 */
	public String getVipIconUrl() {
		return vipIconUrl;
	}

	/**
	 * @param vipIconUrl
	 *            the vipIconUrl to set
	 */
	public void setVipIconUrl(String vipIconUrl) {
		this.vipIconUrl = vipIconUrl;
	}

	public void markIndexed(boolean indexed) {
		this.indexed = true;
	}

	public boolean isIndexed() {
		return indexed;
	}

	public void markPinyinSet(boolean pinyinSet) {
		this.pinyinSet = true;
	}

	public boolean isPinyinSet() {
		return pinyinSet;
	}

	public String getPlaceInfo() {
		return placeInfo;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	private void setState(int state) {
		this.state = state;
	}

	/**
	 * Reports state, not sharedCount.
	 */
	@Override
	public int getCount() {
		return state;
	}

	public void setLatestTime(long t) {
		latestTime = t;
	}

	public long getLatestTime() {
		return latestTime;
	}

	/**
	 * Derived from hashCode(), not from latestTime or latestAtTime.
	 */
	@Override
	public long getTime() {
		return hashCode();
	}

	/**
	 * Returns pinyinFull.
	 */
	public String getPinyinFull() {
		return pinyinFull;
	}

	public void setPinyinFull(String pinyinFull) {
		this.pinyinFull = pinyinFull;
	}

	/**
	 * @return the selected
	 */
	private boolean isSelected() {
		return selected;
	}

	/**
	 * @param selected
	 *            the selected to set
	 */
	private void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Allocates one false flag per character of the title's search text and clears changed. For
	 * example, a 5-character search text gives 5 flags. Call this only after the title is final.
	 */
	@Override
	public void update() {
		flags = new boolean[PinyinUtils.getSearchText(title).length()];
		changed = false;
	}

}
