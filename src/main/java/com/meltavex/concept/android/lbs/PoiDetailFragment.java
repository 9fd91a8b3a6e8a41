/*
 * Shows a place (POI) detail screen: a list header whose layout depends on poiType, above two list
 * sections holding a local feed and a nearby feed. The static starters pack arguments that
 * onCreate reads, createContentView2 builds the list, and onAnimationStart calls loadAllData,
 * which sends the detail, feed, photo and visitor requests together. Each network callback stores
 * parsed data in fields and posts a state message to uiHandler. uiHandler binds the header once
 * the detail has arrived and notifies the adapter once the feeds count as loaded. Pull-down
 * refresh resets paging and reruns the same load, while the two load-more items fetch further feed
 * pages.
 */
package com.meltavex.concept.android.lbs;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.base.annotations.BackTop;
import com.meltavex.concept.android.base.annotations.ProguardKeep;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.lbs.parser.DetailOfPoiFullInfoData;
import com.meltavex.concept.android.lbs.parser.FriendVisitedData;
import com.meltavex.concept.android.lbs.parser.LbsFeedData;
import com.meltavex.concept.android.lbs.parser.LocalPhotoData;
import com.meltavex.concept.android.lbs.parser.LocalVisitedData;
import com.meltavex.concept.android.lbs.parser.PoiBaseInfo;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.ListViewScrollListener;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.MenuEvent;
import com.meltavex.concept.android.ui.base.RenrenBaseListView;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.view.LoadMoreViewItem;
import com.meltavex.concept.android.view.ScrollOverListView;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;
import com.meltavex.concept.android.R;

/**
 * poi详情展示界面，根据poi类型使用不同的头部布局，下方列出本地动态与附近动态
 */
@BackTop(value = "returnTop")
public class PoiDetailFragment extends LbsBaseFragment implements
		MenuEvent.RefreshCallback, MenuEvent.ReturnTopCallback,
		ScrollOverListView.OnPullDownListener {

	/**
	 * Packs the arguments under the keys readArguments reads, storing x as "lat" and y as "lon".
	 * Navigation happens only when context is a BaseActivity; for any other context the call does
	 * nothing. Neither starter puts "pType", so poiType reads as 0 when the screen is opened
	 * through them.
	 */
	public static void startPoiDetail(Context context, String pid,
			long lbsId, long x, long y, int needDeflect, String pName,
			int htf, String statistic) {
		Bundle args = new Bundle();
		args.putString("pid", pid);
		args.putLong("lbsId", lbsId);
		args.putLong("lat", x);
		args.putLong("lon", y);
		args.putInt("need2deflect", needDeflect);
		args.putString("pName", pName);
		args.putInt("htf", htf);
		args.putString("statistic", statistic);
		if (context instanceof BaseActivity) {
			((BaseActivity) context).navigateTo(PoiDetailFragment.class, args, null);
		}
	}

	/**
	 * Same navigation as startPoiDetail but with no "statistic" entry, and the coordinates are
	 * passed as latitude and longitude directly.
	 */
	public static void startPoiDetailWithName(Context context, String poiId,
			String pName, long lbsId, long latitude, long longitude,
			int need2deflect, int htf) {
		Bundle args = new Bundle();
		args.putString("pid", poiId);
		args.putString("pName", pName);
		args.putLong("lbsId", lbsId);
		args.putLong("lat", latitude);
		args.putLong("lon", longitude);
		args.putInt("need2deflect", need2deflect);
		args.putInt("htf", htf);
		if (context instanceof BaseActivity) {
			((BaseActivity) context).navigateTo(PoiDetailFragment.class, args,
					null);
		}

	}

	private static final int TYPE_DETAIL = 1;
	private static final int TYPE_LOCAL_FEED = 2;
	private static final int TYPE_NEARBY_FEED = 3;
	/**
	 * Values of msg.what for uiHandler. arg1 carries the outcome as sent by the callbacks: 1
	 * success, 2 failed response check, 3 response without a feed_list array.
	 */
	private static final int MSG_DETAIL = 1;
	private static final int MSG_LOCAL_FEED = 2;
	private static final int MSG_NEARBY_FEED = 3;
	private static final int MSG_REFRESH = 4;

	private PoiBaseInfo poiBaseInfo;
	/**
	 * poi的ID
	 */
	String poiId;
	/**
	 * poi的名称
	 */
	private String poiNameText;
	/**
	 * poi的类型，决定头部使用的布局
	 */
	int poiType;
	/**
	 * poi的经纬度坐标
	 */
	long latitude2;
	long longitude2;
	/**
	 * 是否需要坐标转换
	 */
	int needDeflect2;
	/**
	 * 请求时带上的htf参数
	 */
	private int htFlag;
	private boolean paused;

	/**
	 * 下拉刷新中为true
	 */
	boolean isRefreshing = false;
	private boolean loaded;

	/**
	 * Page size from the last local feed response; together with localPage and localTotalCount it
	 * decides whether the local footer stays visible.
	 */
	int localPageSize;

	/**
	 * Taken from the "count" and "page_size" fields of the latest nearby response and compared
	 * against nearbyPage to show or hide the nearby load-more item.
	 */
	int nearbyTotalCount;
	int nearbyPageSize;

	/**
	 * Items of the first nearby page. Load-more pages are appended to the section only when this
	 * is already non-null.
	 */
	LbsFeedData[] nearbyFeeds;

	/**
	 * 空白或出错时显示的提示界面
	 */
	EmptyErrorView emptyView;

	private int stateA;

	private int extraC;

	/**
	 * 存放poi对应的照片数据对象
	 */
	ArrayList<LocalPhotoData> localPhotos = new ArrayList<>();
	/**
	 * 存放poi对应的访问者用户数据对象
	 */
	ArrayList<LocalVisitedData> visitedUsers = new ArrayList<>();

	private boolean hasLocation;
	/**
	 * 本fragment的root view
	 */
	private FrameLayout rootView = null;

	/**
	 * Next page number to request for each feed. Starts at 1, is incremented after each successful
	 * page that carried a feed_list, and is set back to 1 by resetPaging.
	 */
	int localPage = 1;
	int nearbyPage = 1;

	/**
	 * Set once a detail response succeeds. Feed and photo messages rebind the header only when
	 * this is true.
	 */
	boolean detailReady = false;

	/**
	 * Set by any local feed message, success or failure. uiHandler combines it with nearbyLoaded
	 * to decide when to notify the adapter, and resetPaging clears it.
	 */
	boolean localLoaded = false;

	/**
	 * 目前展示的访问数与访问过的好友数
	 */
	int visitCount = 0;
	int friendCount = 0;

	/**
	 * 数据请求出错时的提示语
	 */
	String errorHint;

	/**
	 * Parsed by the requestFullInfo callback and read by all three header bind methods.
	 * bindDetailViews returns early while it is still null.
	 */
	DetailOfPoiFullInfoData poiDetail;
	private ListViewScrollListener scrollListener;
	private int nearbyFeedPage;

	/**
	 * 主ListView对象
	 */
	RenrenBaseListView listView2;
	private int loadedFeeds;
	private int extraM;
	/**
	 * 主ListView 的数据适配器，包含了多个 ListSection分组适配器
	 */
	SectionListAdapter adapter;

	LoadMoreViewItem localLoadMore;
	LoadMoreViewItem nearbyLoadMore;
	boolean nearbyLoaded = false;

	/**
	 * 本地Feed 的 ListSection 适配器，管理本地feed的数据与View
	 */
	SectionListAdapter$ListSection localFeedSection;

	/**
	 * 附近Feed 的 ListSection 适配器，管理附近feed的数据与View
	 */
	SectionListAdapter$ListSection nearbyFeedSection;

	/**
	 * listview的列表头
	 */
	LinearLayout contentView7;

	private LinearLayout footerLayout;

	/**
	 * 本地Feed 的数据，由本地feed 的 list section使用
	 */
	LbsFeedData[] localFeeds;

	int localTotalCount;

	private int extraI;

	private int extraL;

	@Override
	public final void onActivityCreated() {
		super.onActivityCreated();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Loaded before any request is sent, because the failure paths show it in a toast and in
		// the list's refresh error.
		errorHint = hostActivity.getResources().getString(R.string.network_exception);

		readArguments();
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		// loadAllData uses emptyView and both list sections, so createContentView2 must have built
		// them before this callback fires.
		loadAllData();
	}

	@Override
	protected final View createContentView2(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.createContentView2(inflater, container, savedInstanceState);
		rootView = (FrameLayout) inflater.inflate(R.layout.newsfeed_fragment_root, container, false);

		// Saved coordinates and deflect flag override the values readArguments took from the
		// arguments. The keys match onSaveInstanceState, and 255000000L is the fallback when a key
		// is absent.
		if (savedInstanceState != null) {
			latitude2 = savedInstanceState.getLong("lat", 255000000L);
			longitude2 = savedInstanceState.getLong("lon", 255000000L);
			needDeflect2 = savedInstanceState.getInt("need_deflect");

		}

		initViews(inflater);

		resetPaging();
		// The inflated layout's own children are dropped so the list built by initViews is the
		// only child of rootView.
		rootView.removeAllViews();
		rootView.addView(listView2);
		setView(rootView);
		return rootView;
	}

	/**
	 * Picks the header layout that matches the bind method bindDetailViews later uses: 0 for the
	 * full header, 1 for the address-only header, and 2 or 3 for the sell layout. For any other
	 * value contentView7 is left unassigned, which is null on first creation.
	 */
	private void initViews(LayoutInflater inflater) {
		//初始化listview的列表头的布局
		if (poiType == 0) {
			contentView7 = (LinearLayout) inflater.inflate(R.layout.v5_9_lbs_poi_detail, null);
		} else if (poiType == 1) {
			contentView7 = (LinearLayout) inflater.inflate(R.layout.v5_9_lbs_poi_detail_address, null);
		} else if (poiType == 3 || poiType == 2) {
			contentView7 = (LinearLayout) inflater.inflate(R.layout.v5_9_lbs_poi_detail_sell, null);
		}

		//初始化listview的两个分组
		listView2 = new RenrenBaseListView(hostActivity);
		listView2.setOnPullDownListener(this);
		listView2.setItemsCanFocus(true);
		listView2.setFocusable(false);
		listView2.setAddStatesFromChildren(true);
		listView2.setFocusableInTouchMode(false);
		listView2.setDivider(getResources2().getDrawable(R.drawable.v5_0_1_newsfeed_divider));
		listView2.setCacheColorHint(0);
		listView2.setVerticalFadingEdgeEnabled(false);
		listView2.setFooterDividersEnabled(false);
		listView2.setScrollingCacheEnabled(false);
		// Forwards a row tap to the row view's own performClick, so click listeners set inside
		// feed rows also fire when the list reports the tap.
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				view.performClick();
			}
		});

		// Shows error or empty messages in place of the list, using the header and the list it is
		// given.
		emptyView = new EmptyErrorView(hostActivity, contentView7, listView2);

		localLoadMore = LoadMoreViewItem.create(hostActivity);

		// The divider is removed from both load-more items so it is not drawn as part of the
		// section footer.
		View loadview = localLoadMore.findViewById(R.id.add_more_divider);
		localLoadMore.removeView(loadview);
		// Each tap fetches the next local page with loadMore true. noCache is false here, unlike
		// the first load.
		localLoadMore.setOnLoadListener(new LoadMoreViewItem.onLoadListener() {
			public final void onLoad() {
				requestLocalFeed(poiId, true, false);
			}
		});
		localLoadMore.setClickable(false);

		nearbyLoadMore = LoadMoreViewItem.create(hostActivity);

		View nearbyloadview = nearbyLoadMore.findViewById(R.id.add_more_divider);
		nearbyLoadMore.removeView(nearbyloadview);
		nearbyLoadMore.setOnLoadListener(new LoadMoreViewItem.onLoadListener() {
			public final void onLoad() {
				requestNearbyFeed(poiId, latitude2, longitude2, needDeflect2, true);
			}
		});
		// Kept invisible until a nearby response shows that more pages remain past the one just
		// loaded.
		nearbyLoadMore.setVisibility(View.INVISIBLE);
		nearbyLoadMore.setClickable(false);

		adapter = new SectionListAdapter(contentView7, null,
				(BaseActivity) hostActivity, listView2, this);
		adapter.setPublishFragment(this);

		// The local section is inserted at index 0 and the nearby section at index 1, so local
		// feeds always list above nearby ones. Both sections start with header and footer hidden,
		// and the first page of each feed makes them visible.
		localFeedSection = new SectionListAdapter$ListSection(
				RenrenApplication.getApplication().getResources().getString(
						R.string.PoiFragment_java_1), null, localLoadMore, adapter);

		localFeedSection.setFooterVisible(false);
		localFeedSection.setHeaderVisible(false);

		adapter.insertSection(0, localFeedSection);

		nearbyFeedSection = new SectionListAdapter$ListSection(
				RenrenApplication.getApplication().getResources().getString(
						R.string.PoiFragment_java_2), null, nearbyLoadMore,
				adapter);

		nearbyFeedSection.setFooterVisible(false);
		nearbyFeedSection.setHeaderVisible(false);

		adapter.insertSection(1, nearbyFeedSection);

		//设置上listview
		listView2.setAdapter(adapter);
		// The scroll listener wraps the same adapter the list uses.
		scrollListener = new ListViewScrollListener(adapter);
		listView2.setOnScrollListener(scrollListener);
	}

	/**
	 * Called before the first load and by onRefresh. Both feeds then request page 1, and the
	 * loaded flags stay false until the new responses arrive, which holds back the adapter
	 * notification in uiHandler.
	 */
	private void resetPaging() {
		localPage = 1;
		nearbyPage = 1;
		localLoaded = false;
		nearbyLoaded = false;
	}

	/**
	 * When a key is missing, need2deflect defaults to 1, htf to 0, the coordinates to 255000000L
	 * and pType to 0 through Bundle.getInt.
	 */
	private void readArguments() {

		Bundle args = this.arguments;
		if (args != null) {
			poiId = args.getString("pid");
			args.getString("pName");
			poiType = args.getInt("pType");
			latitude2 = args.getLong("lat", 255000000L);
			longitude2 = args.getLong("lon", 255000000L);
			needDeflect2 = args.getInt("need2deflect", 1);
			args.getBoolean("needLocate", true);
			htFlag = args.getInt("htf", 0);
			args.getBoolean("is_finish_activity_with_ainm", false);
		}

	}

	private static void resetLocation() {
	}

	/**
	 * Binds the full header used when poiType is 0 or unrecognised: map image, name, address,
	 * distance, visit count, up to six friend portraits and up to three local photos. It runs
	 * again on every successful state message after the detail arrives, so images are requested
	 * again each time.
	 */
	private void bindFullHeaderAndFeeds() {
		ImageView IvPoiLogoImage = (ImageView) contentView7
				.findViewById(R.id.poi_detail_map);

		TextView TvPoiLogoName = (TextView) contentView7
				.findViewById(R.id.poi_detial_address);

		TextView TvPoiLogoAddress = (TextView) contentView7
				.findViewById(R.id.poi_detial_phone);

		TextView TvPoiLogoDistance = (TextView) contentView7
				.findViewById(R.id.poi_detail_distance);

		TextView TvPoiLogoVisitedNum = (TextView) contentView7
				.findViewById(R.id.friend_visited_hint);

		RelativeLayout RlPoiLogoVisitedUser = (RelativeLayout) contentView7
				.findViewById(R.id.friend_visited_layout);

		ImageView[] usersHead_PoiLogo2 = new ImageView[6];
		usersHead_PoiLogo2[0] = (ImageView) contentView7
				.findViewById(R.id.friend_portrait_0);
		usersHead_PoiLogo2[1] = (ImageView) contentView7
				.findViewById(R.id.friend_portrait_1);
		usersHead_PoiLogo2[2] = (ImageView) contentView7
				.findViewById(R.id.friend_portrait_2);
		usersHead_PoiLogo2[3] = (ImageView) contentView7
				.findViewById(R.id.friend_portrait_3);
		usersHead_PoiLogo2[4] = (ImageView) contentView7
				.findViewById(R.id.friend_portrait_4);
		usersHead_PoiLogo2[5] = (ImageView) contentView7
				.findViewById(R.id.friend_portrait_5);

		LinearLayout LlPoiLogoFeeds = (LinearLayout) contentView7
				.findViewById(R.id.poi_comment_layout);

		RelativeLayout RlPoiLogoPhotosTitle = (RelativeLayout) contentView7
				.findViewById(R.id.poi_localphoto_title_layout);

		RelativeLayout RlPoiLogoPhotos = (RelativeLayout) contentView7
				.findViewById(R.id.poi_localphoto_layout);

		ImageView[] PoiLogo2PhotosImages = new ImageView[3];
		PoiLogo2PhotosImages[0] = (ImageView) contentView7
				.findViewById(R.id.local_photo_0);
		PoiLogo2PhotosImages[1] = (ImageView) contentView7
				.findViewById(R.id.local_photo_1);
		PoiLogo2PhotosImages[2] = (ImageView) contentView7
				.findViewById(R.id.local_photo_2);

		// 头部信息填充
		loadImageInto(IvPoiLogoImage, poiDetail.baseInfo.mapUrl,
				uiHandler);

		IvPoiLogoImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		// The POI name goes into the view with id poi_detial_address, and the detail address into
		// the view with id poi_detial_phone.
		setTextOrHide(TvPoiLogoName, poiDetail.baseInfo.poiName);
		setTextOrHide(TvPoiLogoAddress, poiDetail.baseInfo.detailAddress);
		setTextOrHide(
				TvPoiLogoDistance,
				LbsUtils.formatDistance(poiDetail.extInfo.distance));

		visitCount = poiDetail.extInfo.totalVisited;
		friendCount = poiDetail.extInfo.friendVisitedCount;

		setTextOrHide(TvPoiLogoVisitedNum,
				LbsUtils.formatVisitCount(visitCount, friendCount));

		// The portrait row depends on friendVisitedCount, but the portraits come from
		// friendVisitedList. For example, with a list of 4, portraits 0 to 3 are loaded and the
		// second loop hides slots 4 and 5 (6 - 4 = 2 passes, at size + i).
		if (friendCount == 0) {
			RlPoiLogoVisitedUser.setVisibility(View.GONE);
		} else {
			RlPoiLogoVisitedUser.setVisibility(View.VISIBLE);
			int size = poiDetail.extInfo.friendVisitedList.size();
			if (size >= 6) {
				for (int i = 0; i < 6; i++) {
					loadImageInto(
							usersHead_PoiLogo2[i],
							((FriendVisitedData) poiDetail.extInfo.friendVisitedList.get(i)).userHeadUrl,
							uiHandler);
				}
			} else if (size < 6) {
				for (int i = 0; i < size; i++) {
					loadImageInto(
							usersHead_PoiLogo2[i],
							((FriendVisitedData) poiDetail.extInfo.friendVisitedList.get(i)).userHeadUrl,
							uiHandler);
				}
				for (int i = 0; i < 6 - size; i++) {
					usersHead_PoiLogo2[size + i].setVisibility(View.GONE);
				}
			}

			RlPoiLogoVisitedUser.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});

		}

		LlPoiLogoFeeds.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});

		// 图片填充
		if (localPhotos.size() == 0) {
			RlPoiLogoPhotosTitle.setVisibility(View.GONE);
			RlPoiLogoPhotos.setVisibility(View.GONE);
		} else {
			RlPoiLogoPhotosTitle.setVisibility(View.VISIBLE);
			RlPoiLogoPhotos.setVisibility(View.VISIBLE);
			int size = localPhotos.size();
			// At most three photos are shown. With 1 photo, slots 1 and 2 are set GONE.
			// localPhotos is filled asynchronously by requestPhotos, whose MSG_REFRESH rebinds
			// the header once the detail has arrived.
			if (size >= 3) {
				for (int i = 0; i < 3; i++) {
					loadImageInto(PoiLogo2PhotosImages[i],
							localPhotos.get(i).headUrl, uiHandler);
				}
			} else if (size < 3) {
				for (int i = 0; i < size; i++) {
					loadImageInto(PoiLogo2PhotosImages[i],
							localPhotos.get(i).headUrl, uiHandler);
				}
				for (int i = 0; i < 3 - size; i++) {
					PoiLogo2PhotosImages[size + i].setVisibility(View.GONE);
				}
			}

			RlPoiLogoPhotos.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});
		}

	}

	/**
	 * Binds the address-only header for poiType 1: map image, name and distance. This layout has
	 * no visitor or photo views.
	 */
	private void bindHeaderOnly() {

		ImageView IvPoiLogoImage = (ImageView) contentView7
				.findViewById(R.id.poi_detail_map);

		TextView TvPoiLogoName = (TextView) contentView7
				.findViewById(R.id.poi_detial_address);

		TextView TvPoiLogoDistance = (TextView) contentView7
				.findViewById(R.id.poi_detail_distance);

		// 头部信息填充
		loadImageInto(IvPoiLogoImage, poiDetail.baseInfo.mapUrl,
				uiHandler);

		IvPoiLogoImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		setTextOrHide(TvPoiLogoName, poiDetail.baseInfo.poiName);

		setTextOrHide(TvPoiLogoDistance,
				LbsUtils.formatDistance(poiDetail.extInfo.distance));
	}

	/**
	 * Binds the sell layout for poiType 2 or 3: action buttons, visit count, friend portraits and
	 * local photos, using the sell_ variants of the row ids and the same portrait and photo ids as
	 * the full header.
	 */
	private void bindContentViews() {
		contentView7.findViewById(R.id.topic_gallery);

		Button btnHomeMap = (Button) contentView7
				.findViewById(R.id.poi_map_btn);

		Button btnHomeMenu = (Button) contentView7
				.findViewById(R.id.poi_call_btn);

		Button btnHomeCheckin3 = (Button) contentView7
				.findViewById(R.id.poi_follow_btn);
		Button btnHomeCheckin4 = (Button) contentView7
				.findViewById(R.id.poi_booking_btn);

		contentView7.findViewById(R.id.poi_location_info);
		contentView7.findViewById(R.id.poi_distance_info);
		contentView7.findViewById(R.id.sell_poi_visited_title_layout);

		LinearLayout LlPoiHomeVisitedUser = (LinearLayout) contentView7
				.findViewById(R.id.sell_poi_visited_layout);

		TextView TvPoiHomeVisitedNum = (TextView) contentView7
				.findViewById(R.id.friend_visited_hint);

		ImageView[] usersHead_PoiHome = new ImageView[6];
		usersHead_PoiHome[0] = (ImageView) contentView7
				.findViewById(R.id.friend_portrait_0);
		usersHead_PoiHome[1] = (ImageView) contentView7
				.findViewById(R.id.friend_portrait_1);
		usersHead_PoiHome[2] = (ImageView) contentView7
				.findViewById(R.id.friend_portrait_2);
		usersHead_PoiHome[3] = (ImageView) contentView7
				.findViewById(R.id.friend_portrait_3);
		usersHead_PoiHome[4] = (ImageView) contentView7
				.findViewById(R.id.friend_portrait_4);
		usersHead_PoiHome[5] = (ImageView) contentView7
				.findViewById(R.id.friend_portrait_5);

		LinearLayout LlPoiHomeFeeds = (LinearLayout) contentView7
				.findViewById(R.id.sell_poi_comment_layout);

		contentView7.findViewById(R.id.sell_poi_basicinfo_title_layout);
		contentView7.findViewById(R.id.sell_poi_basicinfo_layout);
		contentView7.findViewById(R.id.star_name);
		contentView7.findViewById(R.id.summary_detail);
		contentView7.findViewById(R.id.poi_preferential_layout);
		contentView7.findViewById(R.id.preferential_info);

		RelativeLayout RlPoiHomePhotosTitle = (RelativeLayout) contentView7
				.findViewById(R.id.sell_poi_localphoto_title_layout);

		RelativeLayout RlPoiHomePhotos = (RelativeLayout) contentView7
				.findViewById(R.id.sell_poi_localphoto_layout);

		ImageView[] PoiHomePhotosImages = new ImageView[3];
		PoiHomePhotosImages[0] = (ImageView) contentView7
				.findViewById(R.id.local_photo_0);
		PoiHomePhotosImages[1] = (ImageView) contentView7
				.findViewById(R.id.local_photo_1);
		PoiHomePhotosImages[2] = (ImageView) contentView7
				.findViewById(R.id.local_photo_2);

		// 头部信息填充
		btnHomeMap.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});

		btnHomeMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});

		// poiDisplayType 2 shows only the follow button and 3 shows only the booking button. Any
		// other value leaves both buttons as the layout inflated them.
		if (poiDetail.poiDisplayType == 2) {
			btnHomeCheckin3.setVisibility(View.VISIBLE);
			btnHomeCheckin4.setVisibility(View.GONE);
			btnHomeCheckin3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});
		} else if (poiDetail.poiDisplayType == 3) {
			btnHomeCheckin3.setVisibility(View.GONE);
			btnHomeCheckin4.setVisibility(View.VISIBLE);
			btnHomeCheckin4.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});
		}

		visitCount = poiDetail.extInfo.totalVisited;
		friendCount = poiDetail.extInfo.friendVisitedCount;

		setTextOrHide(TvPoiHomeVisitedNum,
				LbsUtils.formatVisitCount(visitCount, friendCount));

		// The portrait trimming works as in bindFullHeaderAndFeeds: a list shorter than six fills
		// the first slots and hides the rest.
		if (friendCount == 0) {
			LlPoiHomeVisitedUser.setVisibility(View.GONE);
		} else {
			LlPoiHomeVisitedUser.setVisibility(View.VISIBLE);
			int size = poiDetail.extInfo.friendVisitedList.size();
			if (size >= 6) {
				for (int i = 0; i < 6; i++) {
					loadImageInto(
							usersHead_PoiHome[i],
							((FriendVisitedData) poiDetail.extInfo.friendVisitedList.get(i)).userHeadUrl,
							uiHandler);
				}
			} else if (size < 6) {
				for (int i = 0; i < size; i++) {
					loadImageInto(
							usersHead_PoiHome[i],
							((FriendVisitedData) poiDetail.extInfo.friendVisitedList.get(i)).userHeadUrl,
							uiHandler);
				}
				for (int i = 0; i < 6 - size; i++) {
					usersHead_PoiHome[size + i].setVisibility(View.GONE);
				}
			}

			LlPoiHomeVisitedUser.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});

		}

		LlPoiHomeFeeds.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});

		// 图片填充
		if (localPhotos.size() == 0) {
			RlPoiHomePhotosTitle.setVisibility(View.GONE);
			RlPoiHomePhotos.setVisibility(View.GONE);
		} else {
			RlPoiHomePhotosTitle.setVisibility(View.VISIBLE);
			RlPoiHomePhotos.setVisibility(View.VISIBLE);
			int size = localPhotos.size();
			if (size >= 3) {
				for (int i = 0; i < 3; i++) {
					loadImageInto(PoiHomePhotosImages[i],
							localPhotos.get(i).headUrl, uiHandler);
				}
			} else if (size < 3) {
				for (int i = 0; i < size; i++) {
					loadImageInto(PoiHomePhotosImages[i],
							localPhotos.get(i).headUrl, uiHandler);
				}
				for (int i = 0; i < 3 - size; i++) {
					PoiHomePhotosImages[size + i].setVisibility(View.GONE);
				}
			}

			RlPoiHomePhotos.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});
		}
	}

	/**
	 * Receives every state message from the callbacks and runs the view binding that depends on
	 * which responses have arrived. loadImageInto also posts bitmap Runnables to this handler, and
	 * those run without passing through handleMessage.
	 */
	final Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_DETAIL:
				// Only a successful detail response sets detailReady. A failed one (arg1 2) leaves
				// the header unbound until a later detail succeeds.
				if (msg.arg1 == 1) {
					detailReady = true;
					bindDetailViews(poiType);
				}
				break;
			case MSG_LOCAL_FEED:
				// The feed counts as loaded whatever the outcome, so a failure still lets the
				// adapter notification below go ahead. The header is rebound only on success and
				// after the detail has arrived.
				localLoaded = true;
				if (msg.arg1 == 1 && detailReady) {
					bindDetailViews(poiType);
				}
				break;
			case MSG_NEARBY_FEED:
				nearbyLoaded = true;
				if (msg.arg1 == 1 && detailReady) {
					bindDetailViews(poiType);
				}
				break;
			case MSG_REFRESH:
				// MSG_REFRESH comes from the photo callback and rebinds the header so the new
				// localPhotos are shown.
				if (msg.arg1 == 1 && detailReady) {
					bindDetailViews(poiType);
				}
				break;
			default:
				break;
			}
			// && binds tighter than ||, so the adapter is notified only once the nearby feed has
			// loaded and either poiType is 1 or the local feed has loaded too. Success and
			// failure both count as loaded here.
			if (poiType == 1 && nearbyLoaded || nearbyLoaded && localLoaded) {
				adapter.notifyDataSetChanged();

			}
			// After any detail or feed message, including failures, the loading flipper is hidden
			// 100 ms later. A photo response is excluded, so on its own it never dismisses the
			// flipper.
			if (msg.what != MSG_REFRESH) {
				uiHandler.postDelayed(new Runnable() {
					public void run() {
						if (isFlipperShowing()) {
							hideFlipperView();
						}
					}
				}, 100L);
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Sends the nearby feed request for the current nearbyPage. The last argument passed to
	 * ServiceProvider is !loadMore, so it differs between the first page and later pages. The
	 * callback parses the page, updates the section and paging, and reports through
	 * MSG_NEARBY_FEED. View changes inside the callback go through runOnUiThread.
	 */
	private INetRequest requestNearbyFeed(final String poiId, final long latitude,
			final long longitude, final int deflect, final boolean loadMore) {
		INetResponse response = new INetResponse() {
			@Override
			public final void onResponse(INetRequest request, JsonValue response) {
				// A null activity means the fragment is detached, so the response is dropped
				// without touching any views or state.
				if (getActivity() == null) {
					return;
				}
				if (response != null && response instanceof JsonObject) {
					final JsonObject res = (JsonObject) response;
					if (Methods.checkResponse(request, res)) {
						nearbyPageSize = (int) res.getNum("page_size");
						nearbyTotalCount = (int) res.getNum("count");
						JsonArray feedDataArray = res.getJsonArray("feed_list");

						if (feedDataArray != null) {
							JsonObject[] feedDataAll = new JsonObject[feedDataArray
									.size()];
							feedDataArray.copyInto(feedDataAll);
							// A first-page load replaces the section's items and reveals its
							// header and footer. A load-more page is appended to them.
							if (!loadMore) {
								nearbyFeeds = LbsFeedData.fromJsonArray(feedDataAll);
								nearbyFeedSection.clearItems();
								nearbyFeedSection.addItems(nearbyFeeds);
								nearbyFeedSection.setHeaderVisible(true);
								nearbyFeedSection.setFooterVisible(true);
							} else {
								// If no first page has been stored yet, the load-more page is
								// discarded, but nearbyPage is still incremented below.
								if (nearbyFeedSection != null && nearbyFeeds != null) {
									LbsFeedData[] feedTmp = LbsFeedData.fromJsonArray(feedDataAll);
									nearbyFeedSection.addItems(feedTmp);
								}
								Methods.trace((Object) null, "get more nearby feed");
							}
							nearbyPage++;
							sendStateMessage(MSG_NEARBY_FEED, 1);
							hostActivity.runOnUiThread(new Runnable() {
								public void run() {

									// The empty message appears only when both sections have no
									// items. The local feed may not have answered yet, so that
									// count can be zero at this point.
									if (isFeedEmpty()) {
										emptyView.showError(R.drawable.v5_0_1_places_empty_img,
												"最近没有好友在附近活动");
									}

									// This runs after nearbyPage++, so it compares the page size
									// times the page number just loaded with the total count.
									if (nearbyPageSize * (nearbyPage - 1) < nearbyTotalCount) {

										// For example, with page_size 10 and count 25: after page
										// 1, 10 * 1 < 25 keeps load-more visible; after page 3, 10
										// * 3 = 30 is not below 25, so it is hidden.
										if (nearbyLoadMore != null)
											nearbyLoadMore.setVisibility(View.VISIBLE);
										if (nearbyFeedSection != null)
											nearbyFeedSection.setFooterVisible(true);
									} else {
										if (nearbyLoadMore != null)
											nearbyLoadMore.setVisibility(View.INVISIBLE);
										if (nearbyFeedSection != null)
											nearbyFeedSection.setFooterVisible(false);
									}

								}

							});

						} else {// feedDataArray is null
							// The check passed but there was no feed_list array, so paging does
							// not advance. The feed is still marked loaded in uiHandler.
							sendStateMessage(MSG_NEARBY_FEED, 3);
						}

						// Runs whether or not feed_list was present. It ends the load-more spinner
						// and, during a pull-down, completes the list refresh.
						hostActivity.runOnUiThread(new Runnable() {
							public void run() {
								if (loadMore)
									nearbyLoadMore.loadFinished();
								if (isRefreshing) {
									if (listView2 != null) {
										listView2.refreshComplete();
									}
								}

							}

						});

					} else {// check json response is ok
						// Only error codes -99 and -97 change views: the empty view when both
						// sections are empty, the list's refresh error and, for load-more, the
						// hidden nearby footer plus a toast. Any other error code only sends state
						// 2.
						hostActivity.runOnUiThread(new Runnable() {
							public void run() {
								long code = res.getNum("error_code");
								if (code == -99L || code == -97L) {
									if (isFeedEmpty()) {
										emptyView.showDefaultError();
									}
									listView2.refreshError(errorHint);
									if (loadMore) {
										if (nearbyLoadMore != null) {
											nearbyLoadMore.setVisibility(View.INVISIBLE);
											nearbyLoadMore.loadFinished();
										}
										if (nearbyFeedSection != null) {
											nearbyFeedSection.setFooterVisible(false);
										}
										Methods.showToast(errorHint, false);
									}
								}
							}

						});
						sendStateMessage(MSG_NEARBY_FEED, 2);
					}
				}

			}
		};

		// The request goes out with nearbyPage as it is before the callback increments it.
		INetRequest req = ServiceProvider.getNearByFeeds(
				poiId,
				latitude,
				longitude,
				deflect,
				null,
				nearbyPage,
				response, this.hostActivity,
				false,
				!loadMore);
		return req;
	}

	/**
	 * Fetches the full POI detail. A passing response is parsed into poiDetail and reported as
	 * MSG_DETAIL 1, and a failed check as MSG_DETAIL 2. A null or non-object response sends no
	 * message, so detailReady stays false.
	 */
	private INetRequest requestFullInfo(final String poiId, final JsonObject location) {
		INetResponse response = new INetResponse() {
			@Override
			public final void onResponse(INetRequest request, JsonValue response) {
				if (getActivity() == null) {
					return;
				}
				if (response != null && response instanceof JsonObject) {
					JsonObject res = (JsonObject) response;
					if (Methods.checkResponse(request, res)) {
						poiDetail = DetailOfPoiFullInfoData.parse(res);
						sendStateMessage(MSG_DETAIL, 1);
					} else {
						sendStateMessage(MSG_DETAIL, 2);
					}
				}
			}
		};

		INetRequest req = ServiceProvider
				.getPoiFullInfo(
						response,
						poiId,
						location,
						longitude2,
						latitude2,
						needDeflect2,
						htFlag, false);

		return req;
	}

	/**
	 * Sends the local feed request for the current localPage. loadAllData passes noCache true for
	 * the first page, and the load-more listener passes false. The callback mirrors
	 * requestNearbyFeed but checks paging before incrementing localPage.
	 */
	private INetRequest requestLocalFeed(final String poiId, final boolean loadMore, final boolean noCache) {
		INetResponse response = new INetResponse() {
			@Override
			public final void onResponse(INetRequest request, JsonValue response) {
				if (getActivity() == null) {
					return;
				}
				// instanceof is false for null, so a null response is ignored without a separate
				// check.
				if (response instanceof JsonObject) {
					final JsonObject res = (JsonObject) response;
					if (Methods.checkResponse(request, res)) {
						localPageSize = (int) res.getNum("page_size");
						localTotalCount = (int) res.getNum("count");
						JsonArray feedDataArray = res.getJsonArray("feed_list");

						if (feedDataArray != null) {
							JsonObject[] feedDataAll = new JsonObject[feedDataArray
									.size()];
							feedDataArray.copyInto(feedDataAll);

							if (!loadMore) {
								localFeeds = LbsFeedData.fromJsonArray(feedDataAll);
								localFeedSection.clearItems();
								localFeedSection.addItems(localFeeds);
								localFeedSection.setHeaderVisible(true);
								localFeedSection.setFooterVisible(true);
							} else if (localFeedSection != null && localFeeds != null) {
								LbsFeedData[] feedTmp = LbsFeedData.fromJsonArray(feedDataAll);
								localFeedSection.addItems(feedTmp);
							}

							// For example, with page_size 10 and count 25: page 1 gives 10 < 25
							// and the footer stays; page 3 gives 30 >= 25 and the footer is
							// hidden. This branch only hides the footer and never shows it.
							if (localPageSize * localPage >= localTotalCount) {
								Methods.trace((Object) null, "---------no more local news feed---------");

								if (localFeedSection != null)
									localFeedSection.setFooterVisible(false);
							}
							localPage++;
							sendStateMessage(MSG_LOCAL_FEED, 1);
						} else {// feedDataArray is null
							sendStateMessage(MSG_LOCAL_FEED, 3);
						}

						hostActivity.runOnUiThread(new Runnable() {
							public void run() {
								if (loadMore)
									localLoadMore.loadFinished();
								if (isRefreshing) {
									if (listView2 != null) {
										listView2.refreshComplete();
									}
								}

							}

						});
					} else {// check json response is ok

						// A failed check changes views only on a load-more request with error code
						// -99 or -97: it hides the footer, stops the spinner and shows the toast.
						// A failed first page changes no views here.
						hostActivity.runOnUiThread(new Runnable() {
							public void run() {
								long code = res.getNum("error_code");
								if ((code == -99L || code == -97L) && loadMore) {
									localFeedSection.setFooterVisible(false);
									localLoadMore.loadFinished();
									Methods.showToast(errorHint, false);
								}
							}
						});

						sendStateMessage(MSG_LOCAL_FEED, 2);
					}
				}

			}
		};

		Methods.trace((Object) null,
				"=====local feed page==" + poiId + " page = " + localPage);
		return ServiceProvider.getFeedsByPid(poiId, localPage, response, noCache);

	}

	/**
	 * Shared by the first load and pull-down refresh. The flipper is skipped while refreshing
	 * because the list shows its own indicator. For poiType 1 the local feed is never requested,
	 * and uiHandler's notify condition accepts nearbyLoaded alone for that type. Photos and
	 * visitors are requested for every type.
	 */
	private void loadAllData() {

		emptyView.hide();
		if (hasFlipperView() && !isRefreshing) {
			showFlipperView();
		}

		requestFullInfo(poiId, locationData);
		if (poiType != 1) {
			requestLocalFeed(poiId, false, true);
			requestNearbyFeed(poiId, latitude2, longitude2, needDeflect2, false);
		} else {
			requestNearbyFeed(poiId, latitude2, longitude2, needDeflect2, false);
		}
		requestPhotos(poiId, locationData);
		requestVisitedUsers(poiId, locationData);
	}

	/**
	 * Builds the message and enqueues it on uiHandler, so handling happens later, one message at a
	 * time, on that handler's thread rather than inside the network callback.
	 */
	private void sendStateMessage(int type, int stateCode) {
		Message msg = new Message();
		msg.what = type;
		msg.arg1 = stateCode;
		uiHandler.sendMessage(msg);
	}

	/**
	 * 本地与附近两个分组都没有Feed时返回true
	 * 
	 * @return
	 */
	private boolean isFeedEmpty() {
		return (localFeedSection.getItems().size() + nearbyFeedSection.getItems()
				.size()) == 0;
	}

	/**
	 * need_deflect is the key createContentView2 reads back, which differs from the argument key
	 * need2deflect.
	 */
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		outState.putLong("lat", latitude2);
		outState.putLong("lon", longitude2);
		outState.putInt("need_deflect", needDeflect2);
		super.onSaveInstanceState(outState);
	}

	@Override
	public final void refresh() {
		// Menu refresh goes through the list view instead of calling loadAllData directly.
		listView2.refresh();

	}

	@Override
	public final void onRefresh() {
		// A pull-down forces a fresh location without a dialog. isRefreshing suppresses the
		// flipper in loadAllData and makes the feed callbacks call refreshComplete. Paging is
		// reset so both feeds fetch page 1 again.
		// The helper shows no locating dialog and looks up no address, so only the cache and the
		// forced relocation are set.
		locationHelper.setCacheCheck(false);
		locationHelper.setForceRefresh(true);
		isRefreshing = true;
		resetPaging();
		loadAllData();
	}

	/**
	 * Paging is driven by the two LoadMoreViewItem listeners set in initViews, not by this
	 * callback.
	 */
	@Override
	public final void onLoadMore() {

	}

	/**
	 * Maps poiType to a bind method that matches the header layout initViews inflated: 1 for the
	 * address header, 2 or 3 for the sell header, and anything else for the full header. It does
	 * nothing until poiDetail has been parsed.
	 */
	private void bindDetailViews(int type) {

		if (poiDetail == null) {
			return;
		}

		switch (type) {
		case 1:
			bindHeaderOnly();
			break;
		case 2:
		case 3:
			bindContentViews();
			break;
		default:
			bindFullHeaderAndFeeds();
			break;
		}
	}

	/**
	 * A null text hides the view. This method never sets the view VISIBLE, so a view hidden on one
	 * bind stays hidden on later binds.
	 */
	private static void setTextOrHide(TextView host, String text) {
		if (text != null)
			host.setText(text);
		else
			host.setVisibility(View.GONE);
	}

	/**
	 * Loads the place's photos into localPhotos and sends MSG_REFRESH 1 so the header rebinds. A
	 * failed check or a missing lbsFeedInfoList sends no message and leaves localPhotos unchanged.
	 */
	private INetRequest requestPhotos(final String poiId, final JsonObject location) {
		INetResponse response = new INetResponse() {
			@Override
			public final void onResponse(INetRequest request, JsonValue response) {
				if (getActivity() == null) {
					return;
				}
				if (response != null && response instanceof JsonObject) {
					JsonObject res = (JsonObject) response;
					if (Methods.checkResponse(request, res)) {
						int total = (int) res.getNum("total");
						JsonArray feedDataArray = res.getJsonArray("lbsFeedInfoList");

						if (feedDataArray != null) {
							JsonObject[] feedDataAll = new JsonObject[feedDataArray
									.size()];
							feedDataArray.copyInto(feedDataAll);

							// Cleared before refilling, so a pull-down refresh replaces the
							// earlier photos instead of adding to them.
							localPhotos.clear();
							for (JsonObject item : feedDataAll) {
								localPhotos.add(LocalPhotoData.parse(item));
							}
							sendStateMessage(MSG_REFRESH, 1);
						}
					}
				}
			}
		};

		INetRequest req = ServiceProvider.loadCurrentFeeds(
				response,
				poiId,
				2,
				htFlag,
				false);
		return req;
	}

	/**
	 * Fills visitedUsers from userPlaceInfoList. No state message is sent, and the header
	 * portraits are drawn from poiDetail.extInfo rather than from this list.
	 */
	private INetRequest requestVisitedUsers(final String poiId, final JsonObject location) {
		INetResponse response = new INetResponse() {
			@Override
			public final void onResponse(INetRequest request, JsonValue response) {
				if (getActivity() == null) {
					return;
				}
				if (response != null && response instanceof JsonObject) {
					JsonObject res = (JsonObject) response;
					if (Methods.checkResponse(request, res)) {
						int listSize = (int) res.getNum("listSize");
						JsonArray feedDataArray = res.getJsonArray("userPlaceInfoList");

						if (feedDataArray != null) {
							JsonObject[] feedDataAll = new JsonObject[feedDataArray
									.size()];
							feedDataArray.copyInto(feedDataAll);

							visitedUsers.clear();
							for (JsonObject user : feedDataAll) {
								visitedUsers.add(LocalVisitedData.parse(user));
							}

						}
					}
				}

			}
		};
		INetRequest req = ServiceProvider.getPoiVisitedUsers(
				response,
				poiId, htFlag,
				false);
		return req;
	}

	/**
	 * Requests one image and, once its bytes decode, sets the bitmap through a Runnable posted to
	 * handler. A null url sends no request, and a failed check, missing bytes or a failed decode
	 * leave the view's current image unchanged.
	 */
	private static void loadImageInto(final ImageView imageView, String url,
			final Handler handler) {

		INetResponse response = new INetResponse() {
			@Override
			public final void onResponse(INetRequest request, JsonValue response) {

				if (response instanceof JsonObject) {
					RenrenApplication.getApplication();
					Methods.doNothing();
					JsonObject res = (JsonObject) response;
					if (Methods.checkResponse(request, res)) {

						byte[] img = res.getBytes("img");
						if (img != null) {
							final Bitmap bitmap = Methods.decodeBitmap(this,
									img);
							if (bitmap != null) {
								handler.post(new Runnable() {
									public void run() {
										imageView.setImageBitmap(bitmap);
									}
								});
							}
						}
					}
				}
			}
		};

		if (url != null) {
			ServiceProvider.loadImageUrl(url, response, 0);
		}
	}

	/**
	 * The class-level BackTop annotation names this method. It scrolls to the first row only when
	 * the list has rows, then defers to the base implementation.
	 */
	@ProguardKeep
	@Override
	public void returnTop() {
		if (listView2 != null && listView2.getCount() > 0) {
			listView2.setSelection(0);
		}
		super.returnTop();
	}
}
