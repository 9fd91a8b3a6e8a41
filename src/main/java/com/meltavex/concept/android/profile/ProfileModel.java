/*
 * Holds one user's profile data as mutable public fields that other code fills: identity, avatar
 * URLs, counters, flags, and several fields that keep raw JSON text for later parsing. Counters
 * default to 0 and ids and times to -1, so -1 marks a value that has not been set. The private
 * resetFields returns a subset of the fields to those defaults, and toString prints a short
 * tab-separated summary of four of them.
 */
package com.meltavex.concept.android.profile;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ProfileModel implements Serializable {

	/**
	 * Static fields such as this one are shared by every instance and, by Java rules, are not
	 * written when the object is serialized.
	 */
	private static int typeOne = 1;
	private static int typeTwo = 2;
	private static String emptyText = "";
	private static int unusedCounter;
	private static long lastUpdateTime = -1, lastSyncTime = -1,
			cacheTime = -1;
	private static String emptyStatus = "";
	public NewPhotoInfo photoInfo;
	/**
	 * 1 = own profile, 2 = friend, 3 = anyone else
	 */
	public int relation = 0;
	public int friendCount = 0;
	/**
	 * -1 means no user id has been set, and resetFields restores that value.
	 */
	public long uid = -1;
	private String defaultName = "";
	/**
	 * Depends on defaultName being declared above it, because instance field initialisers run in
	 * textual order.
	 */
	public String userName = defaultName;
	public String headUrl = null;
	public String headTinyUrl = null;
	public String headLargeUrl = null;
	public String mainUrl = null;
	/**
	 * 对某人备注姓名
	 */
	public String remark = null;
	private String defaultStatus = "";
	/**
	 * Private field that resetFields sets back to defaultStatus and toString prints.
	 */
	private String status = defaultStatus;
	public String school = "";
	public int gender = 0;
	public int age = 0;
	private boolean isDirty;

	public String extraInfo;
	/**
	 * pageStart and pageEnd use -1 as unset, which matches what resetFields restores.
	 */
	public int pageStart = -1;
	public int pageEnd = -1;
	public int photoCount = 0;
	public int albumCount = 0;
	public int blogCount = 0;
	public String hometown = "";
	public String location = "";
	public long lastLoginTime = -1;
	public long createTime = -1;
	public String signature = "";
	public String nickname = "";
	public int visitorCount = 0;
	public boolean isFriend;
	// 是否是VIP用户
	public boolean isVip;
	public boolean isStar;
	// 是否认证
	public boolean verified;
	// 是否屏蔽
	public boolean isBlocked;
	// 是否在线
	public boolean online;

	// 头像状态
	public int photoState;

	// 生日
	public String birthday = "";
	// 爱好
	public String hobby = "";

	// 工作单位
	public String workplace = "";
	// 大学
	public String college = "";

	public String company = "";

	public String address = "";

	public String interests = "";

	public int fansCount = 0;

	public int commentCount = 0;

	public int likeCount = 0;

	public int feedCount = 0;

	public int sharedCount = 0;
	// 是否已经缓存过头像
	private boolean hasCachedHead;
	public String statusText;

	public int friendRequestCount = 0;

	// 公共主页: 简介, 是否已关注, 基本/详细信息(JSON 文本), 分类, 认证级别
	public String description;
	public boolean isFan;
	public String baseInfo;
	public String detailInfo;
	public String classification;
	public boolean isChecked;
	public boolean isCheckedLevelTwo;

	// 封面 JSON 文本 (cover_info)
	public String coverInfo;
	public String vipIconUrl;
	// 1 = 默认头像
	public int isDefaultHead;
	// 1 = 在黑名单中
	public int inBlockList;
	// 特别关注
	public boolean isFocusFriend;
	// 共同好友数
	public long shareFriendCount;

	public int collectionCount = 0;
	public int shareCount = 0;
	public int statusCount = 0;
	public int gossipCount = 0;

	public int birthYear;
	public int birthMonth;
	public int birthDay;
	public String homeProvince = "";
	public String homeCity = "";

	// JSON 文本: region_info, user_sign, school_list, personal_info, workplace_info
	public String regionInfo = "";
	public String userSign = "";
	public String schoolList = "";
	public String personalInfo = "";
	public String workplaceInfo = "";
	// 网络, 以空格分隔
	public String network;

	private static int stateZero;
	private static int stateOne = 1;
	private static int stateTwo = 2;
	private static int stateThree = 3;
	private static int stateFour = 4;
	private static int stateFive = 5;
    private static int stateSix = 6;
    private static int stateSeven = 7;
    private static int stateEight = 8;
    private static int stateNine = 9;
	private static int modeOne = 1;
	private static int modeTwo = 2;
	private static int levelNone = -1;
	private static int levelOne = 1;
	private static int levelTwo = 2;
	private static int levelThree = 3;
	private static String emptyTag = "";

	// 新通知栏数目
	public int notifyCount = 0;
	/**
	 * 是否更新
	 */
	private boolean isUpdated;

	private boolean isLoading;

	/**
	 * 头像bitmap
	 */
	private Bitmap headBitmap;

	/**
	 * 用户活跃等级
	 */
	public int level;

	private static int modeNone = -1;

	/**
	 * Restores identity, counters, flags and text fields to their starting values, but not every
	 * field: relation, friendCount, headLargeUrl, mainUrl, the JSON text fields and the counts
	 * declared later keep their values. signature and nickname become null rather than the empty
	 * strings they start with, so readers must handle null after a reset.
	 */
	private void resetFields() {
		uid = -1;
		userName = defaultName;
		headUrl = null;
		headTinyUrl = null;
		status = defaultStatus;
		school = "";
		gender = 0;
		online = false;
		level = 0;
		pageStart = -1;
		pageEnd = -1;
		photoCount = 0;
		albumCount = 0;
		blogCount = 0;
		hometown = "";
		location = "";
		verified = false;
		lastLoginTime = -1;
		createTime = -1;
		signature = null;
		nickname = null;
		visitorCount = 0;
		isFriend = false;
		isVip = false;
		isStar = false;
		isBlocked = false;
		photoState = 0;
		workplace = "";
		college = "";
		company = "";
		address = "";
		birthday = "";
		statusText = "";
		remark = null;
	}

	@Override
	public String toString() {
		// Each pair is followed by a tab, and every label after the first has a leading space. For
		// example, uid 42, userName "x", headUrl null and status "" give "uid=42\t user_name=x\t
		// head_url=null\t status=\t".
		StringBuilder sb = new StringBuilder();
		sb.append("uid=").append(uid).append('\t').append(" user_name=")
				.append(userName).append('\t').append(" head_url=")
				.append(headUrl).append('\t').append(" status=").append(status)
				.append('\t');
		return sb.toString();
	}
}
