/*
 * Shows one user's photo album as a grid, loading photos from ServiceProvider 33 per page;
 * loadPage can extend the loaded range backward or forward. A single PicsDataHolder carries the
 * state and comes from one of three places: intent extras, saved instance state, or the holder a
 * child PhotosNew returns. Network callbacks parse pages in handlePhotoListResponse and merge them
 * into that holder, and updateAdapter pushes the holder's parallel lists into the grid adapter.
 * Album comments, sharing and likes go through a mini publisher and separate comment screens,
 * gated by albumAccessible and the holder's visible value. onCreate needs initViews before any
 * data is read; onDestroy unregisters the album broadcast receiver and cancels the pending delayed
 * refresh.
 */
package com.meltavex.concept.android.photo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.comment.AlbumCommentModel;
import com.meltavex.concept.android.comment.ShareAlbumCommentModel;
import com.meltavex.concept.android.dao.MiniPublisherDraftDAO;
import com.meltavex.concept.android.friends.at.AtFriendsInfo;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.like.BroadcastLikeClickListener;
import com.meltavex.concept.android.like.LikeData;
import com.meltavex.concept.android.like.LikeDataImpl;
import com.meltavex.concept.android.like.LikeHelper;
import com.meltavex.concept.android.like.LikeManager;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.miniPublisher.MiniPublisherView;
import com.meltavex.concept.android.newsfeed.NewsFeedImageController;
import com.meltavex.concept.android.newsfeed.xiang.XiangModel;
import com.meltavex.concept.android.newsfeed.xiang.XiangPhotoInfo;
import com.meltavex.concept.android.newsfeed.xiang.XiangShareAlbumModel;
import com.meltavex.concept.android.photo.model.PicsDataHolder;
import com.meltavex.concept.android.profile.UserFragment;
import com.meltavex.concept.android.publisher.InputPublisherActivity;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.shareContent.ShareAlbumCommentFragment;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.HashMap;
import java.util.List;

public class PhotosNew extends BaseActivity {
	
	private static final String shareAlbumCommentKey = "mShareAlbumCommentModel";
	private static final String voiceKey = "voice";
	private static final String voiceIdKey = "voice_id";
	private static final String voiceUrlKey = "voice_url";
	private static final String voiceLengthKey = "voice_length";
	private static final String voiceCountKey = "voice_count";
	private static final String voiceSizeKey = "voice_size";
	private static final String voiceRateKey = "voice_rate";

	private static final String passwordProtectedKey = "passwordProtected";
	private static final String currentPidKey = "CurrentPid";

	private static int activeFromValue = 1;
	private static int prevPageType;

	/**
	 * Central state for the screen, replaced wholesale by readIntentExtras, restoreDataHolder and
	 * onActivityResult; most methods dereference it without a null check, so it must be set before
	 * any of them run.
	 */
	PicsDataHolder dataHolder;
	private INetResponse firstPageResponse;
	INetResponse prevPageResponse;
	INetResponse nextPageResponse;
	private INetResponse albumInfoResponse;
	/**
	 * Stays -1 until readIntentExtras or restoreDataHolder reads the passwordProtected extra;
	 * onSaveInstanceState writes it back so a recreated activity keeps the same flag.
	 */
	private int passwordFlag = -1;
	// 判断是否正在加载前一页或者后一页数据
	boolean prevPageLoading = false;
	/**
	 * loadPage sets the matching flag before it sends a request, and while a flag is set, further
	 * calls for that direction send nothing.
	 */
	boolean nextPageLoading = false;
	/**
	 * Registered in onCreate for the album feed action and unregistered in onDestroy; it stays
	 * null if onCreate never reached registration.
	 */
	private BroadcastReceiver albumReceiver = null;

	PhotosNew$ImageAdapter imageAdapter;
	LayoutInflater inflater;

	Handler uiHandler;
	private MiniPublisherDraftDAO draftDao;
	/**
	 * Gates openAlbumComment, openPublisher and openPublisherViaHandler. It becomes true when the
	 * adapter is first created or an empty photo list arrives, and false on error code 20001.
	 */
	boolean albumAccessible = false;
	/**
	 * When non-null the screen is in share mode (isSharePublisherMode), and album comments open
	 * ShareAlbumCommentFragment instead of AlbumCommentFragment.
	 */
	ShareAlbumCommentModel shareAlbumComment;
	MiniPublisherMode publisherMode;

	/**
	 * UI界面成员
	 */
	ProgressBar loadingBar;
	/**
	 * Its background is themed through ThemeManager in initViews; getGridContainer also resets the
	 * grid selection to the top as a side effect.
	 */
	private ViewGroup gridContainer;
	LinearLayout bottomBar;
	private ImageView moreButton;
	private ImageView leftArrow;
	private ImageView rightArrow;
	MiniPublisherView miniPublisher;
	TextView titleView;
	GridView photoGrid;
	// 动画
	Animation showAnimation;
	/**
	 * Both animations are built in initViews as 100 ms vertical scales pivoted on the top edge,
	 * with fill-after so the view keeps its end scale.
	 */
	Animation hideAnimation;

	/**
	 * Set true at the end of initViews.
	 */
	boolean initialized;
	/**
	 * Applied as the grid selection on every configuration change, so the visible position
	 * survives rotation.
	 */
	int scrollPosition = 0;
	// 功能数据相关
	int columnWidth;
	/**
	 * The column width computed for the grid in onConfigurationChanged: a fifth of the usable
	 * width in landscape, a third in portrait.
	 */
	private static int defaultPage = 1;
	/**
	 * A no-argument Handler binds to the looper of the thread that creates the activity, so
	 * refreshTask runs on that thread.
	 */
	private Handler mainHandler = new Handler();
	boolean loadingFlag;
	int commentCount;
	int shareCount;
	/**
	 * Both target fields stay -1 until assigned and are copied into AlbumCommentModel and
	 * MiniPublisherMode.
	 */
	protected int commentTargetId = -1;
	protected int commentTargetType = -1;
	protected LikeData likeData = null;
	/**
	 * Set only from a page response's "parent_id"; -1 means unset, and getParentAlbumId then falls
	 * back to the holder's album id.
	 */
	long parentAlbumId = -1;

	/**
	 * Attached to the grid only once, when updateAdapter creates the adapter.
	 */
	private AbsListView.OnScrollListener scrollListener = new PhotosNew$19(this);
	/**
	 * Scheduled by postDelayedRefresh and cancelled in onDestroy.
	 */
	private Runnable refreshTask = new PhotosNew$26(this);

	/**
	 * Returns null unless largeUrls and photoIds are non-empty and captions is non-null. picSize
	 * comes from largeUrls and photoIds is read at every index below it, so photoIds must be at
	 * least as long.
	 */
	XiangModel buildXiangModel() {
		if (this.dataHolder != null && this.dataHolder.largeUrls != null && this.dataHolder.largeUrls.size() > 0
				&& this.dataHolder.captions != null && this.dataHolder.photoIds.size() > 0) {
			int picSize = this.dataHolder.largeUrls.size();
			String[] bigPlusUrls = new String[picSize];
			long[] pids = new long[picSize];
			for (int i = 0; i < picSize; ++i) {
				bigPlusUrls[i] = this.dataHolder.largeUrls.get(i);
				pids[i] = this.dataHolder.photoIds.get(i);
			}

			int[] countList = new int[picSize];
			int[] shareCountList = new int[picSize];
			// Counts are copied only when both count lists match picSize exactly; for any other
			// length every photo gets 0 comments and 0 shares rather than a partial copy.
			if (this.dataHolder.commentCounts != null && this.dataHolder.commentCounts.size() == picSize
					&& this.dataHolder.shareCounts != null && this.dataHolder.shareCounts.size() == picSize) {
				for (int i = 0; i < picSize; ++i) {
					countList[i] = this.dataHolder.commentCounts.get(i);
					shareCountList[i] = this.dataHolder.shareCounts.get(i);
				}
			} else {
				for (int i = 0; i < picSize; ++i) {
					countList[i] = 0;
					shareCountList[i] = 0;
				}
			}

			// Only the first caption is passed, as the caption for the whole set, and the model id
			// is fixed at 0.
			XiangPhotoInfo photoInfo = new XiangPhotoInfo(bigPlusUrls, pids, this.dataHolder.albumName, this.dataHolder.albumId, this.dataHolder.captions.get(0), countList, shareCountList);
			return new XiangShareAlbumModel(0L, this.dataHolder.userName, this.dataHolder.userId, photoInfo, null);
		} else {
			return null;
		}
	}

	/**
	 * Does nothing while visible is -100, the default used when no visible value was supplied.
	 * Otherwise it either shows the no-content toast, opens the share comment fragment, or
	 * launches AlbumCommentFragment with album details and the current like state.
	 */
	void openAlbumComment() {
		if (this.dataHolder.visible != -100) {
			if (!this.albumAccessible) {
				Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.no_content_or_delete), false);
			} else if (this.isSharePublisherMode()) {
				ShareAlbumCommentFragment.startShareAlbumComment(this, this.shareAlbumComment);
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("user_name", this.dataHolder.userName);
				bundle.putLong("uid", this.dataHolder.userId);
				bundle.putLong("aid", this.getParentAlbumId());
				bundle.putString("album_name", this.dataHolder.albumName);
				bundle.putString("password", this.dataHolder.password);
				bundle.putBoolean("is_from_photosnew", true);
				AlbumCommentModel model = new AlbumCommentModel();
				model.targetId = this.commentTargetId;
				model.targetType = this.commentTargetType;
				// likeData is dereferenced here without a check, so this branch needs likeData to
				// be non-null.
				model.setLikeInfo(likeData.getLikeId(), 
						likeData.isLiked(), 
						likeData.getCount(), 
						likeData.getTargetId(), 
						likeData.getNames(), 
						likeData.getHeadUrls(), 
						likeData.getUserIds());
				HashMap hashMap = new HashMap();
				hashMap.put("mAlbumModel", model);
				TerminalIndependenceActivity.launchWithParams(this, AlbumCommentFragment.class, hashMap, bundle, true, false, -1);
			}
		}
	}

	/**
	 * Prefers the parent album id from the last response, then the holder's album id; with neither
	 * available it logs a message and returns 0.
	 */
	final long getParentAlbumId() {
		long aid = 0L;
		if (this.parentAlbumId != -1L) {
			aid = this.parentAlbumId;
		} else if (this.dataHolder != null) {
			aid = this.dataHolder.albumId;
		} else {
			Methods.ignoreMessage("mParentAlbumId & mDataHolder all not be initialized");
		}

		return aid;
	}

	/**
	 * Removing any pending run first keeps at most one refresh queued, so calls in quick
	 * succession give a single refresh 1.5 s after the last call.
	 */
	final void postDelayedRefresh() {
		this.mainHandler.removeCallbacks(this.refreshTask);
		this.mainHandler.postDelayed(this.refreshTask, 1500L);
	}

	void showMiniPublisher() {
		// The visibility check makes the appear animation play only on a real change from hidden
		// to visible.
		if (this.miniPublisher != null && this.miniPublisher.getVisibility() != View.VISIBLE) {
			this.miniPublisher.setVisibility(View.VISIBLE);
			this.miniPublisher.startAnimation(AnimationUtils.loadAnimation(this, R.anim.view_appear));
		}
	}

	void hideMiniPublisher() {
		// Hides first and then animates, and only when the view is currently visible, so repeated
		// calls do nothing.
		if (this.miniPublisher != null && this.miniPublisher.getVisibility() == View.VISIBLE) {
			this.miniPublisher.setVisibility(View.GONE);
			this.miniPublisher.startAnimation(AnimationUtils.loadAnimation(this, R.anim.view_disappear));
		}
	}

	/**
	 * Counts 33-photo pages, rounding up: 70 photos gives 70 / 33 = 2 with remainder 4, so 3
	 * pages; 66 photos gives exactly 2.
	 */
	private static int pageCount(int picCount, int perPage) {
		int startCount = picCount / 33;
		return picCount % 33 != 0 ? startCount + 1 : startCount;
	}

	/**
	 * shareType 0 produces source "share-end"; every other value produces "collection-end". Both
	 * also carry action "click" and, when the image mode is known, an "other" size entry.
	 */
	protected final JsonObject buildShareParams(int shareType) {
		String sourceType = null;
		if (shareType == 0) {
			sourceType = "share-";
		} else {
			sourceType = "collection-";
		}

		JsonObject obj = new JsonObject();
		addSourceParam(obj, sourceType);
		addOtherParam(obj);
		return obj;
	}

	/**
	 * Gives source "comment-end" or "ecomment-end", plus the same action and "other" fields as
	 * buildShareParams.
	 */
	private JsonObject buildCommentJson(String text) {
		String sourceType = null;
		// The same emoticon rule as sendAlbumComment. text must be non-null.
		if (!Methods.isBracketEmoticon(text.substring(Methods.indexAfterColon(text)))) {
			sourceType = "comment-";
		} else {
			sourceType = "ecomment-";
		}

		JsonObject srcObj = new JsonObject();
		addSourceParam(srcObj, sourceType);
		addOtherParam(srcObj);
		return srcObj;
	}

	/**
	 * Available width is the screen's short side minus dpToPx(120) minus five times the text size;
	 * for example, with a 1080 px short side, dpToPx(120) returning 360 and 42 px text, the title
	 * is cut to 1080 - 360 - 210 = 510 px. The string resource is appended after the ellipsis.
	 */
	private static String ellipsizeTitle(TextView textView, String title) {
		TextPaint tp = textView.getPaint();
		return TextUtils.ellipsize(title, tp, Variables.screenShortSide - Methods.dpToPx(120) - tp.getTextSize() * 5.0F, TextUtils.TruncateAt.END) + RenrenApplication.getApplication().getResources().getString(R.string.PhotosNew_java_2);
	}

	/**
	 * Forces the view clickable so the listener fires even on views that are not clickable by
	 * default; the listener receives the album id.
	 */
	public final void bindPhotoClick(View performView, long aid) {
		performView.setClickable(true);
		performView.setOnClickListener(new PhotosNew$18(this, aid));
	}

	/**
	 * Writes through to dataHolder.visible: 0 becomes 99, and any non-empty password forces 4.
	 * Only 99 opens the share publisher with okHandler, so visible 0 with no password opens it,
	 * while visible 0 with password "x" ends at 4 and shows a toast. The rewritten value stays in
	 * the holder and is saved with it.
	 */
	void openPublisher(long replyUid, long feedId) {
		PhotosNew$16 okHandler = new PhotosNew$16(this, feedId, replyUid);
		if (this.dataHolder.visible != -100) {
			if (!this.albumAccessible) {
				Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.no_content_or_delete), false);
			} else {
				if (this.dataHolder.visible == 0) {
					this.dataHolder.visible = 99;
				}

				if (this.dataHolder.password != null && !"".equals(this.dataHolder.password)) {
					this.dataHolder.visible = 4;
				}

				if (this.dataHolder.visible != 99) {
					Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.AlbumCommentFragment_java_2), true);
				} else {
					InputPublisherActivity.startSharePublisherWithContent(this, RenrenApplication.getApplication().getResources().getString(R.string.publisher_share), RenrenApplication.getApplication().getResources().getString(R.string.publisher_say_why_share), "", okHandler, 1, RenrenApplication.getApplication().getResources().getString(R.string.publisher_sharing), 0L, 0L, 0, 0);
				}
			}
		}
	}

	/**
	 * Restores only the scalar fields written by onSaveInstanceState. No photo lists are read
	 * here, so onCreate's photoIds check decides whether the whole album is fetched again. visible
	 * falls back to -100 when absent.
	 */
	private void restoreDataHolder(Bundle savedInstanceState) {
		this.dataHolder = new PicsDataHolder();
		this.dataHolder.userId = savedInstanceState.getLong("uid");
		this.dataHolder.userName = savedInstanceState.getString("userName");
		this.dataHolder.albumId = savedInstanceState.getLong("aid");
		this.dataHolder.albumName = savedInstanceState.getString("albumName");
		this.dataHolder.photoId = savedInstanceState.getLong("picId");
		this.dataHolder.from = savedInstanceState.getInt("from");
		this.dataHolder.fromSecond = savedInstanceState.getInt("from_second");
		this.dataHolder.password = savedInstanceState.getString("password");
		this.dataHolder.photosCount = savedInstanceState.getInt("photos_count");
		this.dataHolder.visible = savedInstanceState.getInt("visible", -100);
		this.passwordFlag = savedInstanceState.getInt("passwordProtected");
	}

	/**
	 * A null mode is ignored; the DAO is created lazily on first save and reused afterwards.
	 */
	private void saveDraft(MiniPublisherMode mini) {
		if (mini != null) {
			if (this.draftDao == null) {
				this.draftDao = new MiniPublisherDraftDAO();
			}

			// The draft key is the decimal album id followed by the uid. For example, album 12 and
			// user 345 give "12345". createPublisherMode reads with the same key.
			String key = String.valueOf(this.dataHolder.albumId) + String.valueOf(this.dataHolder.userId);
			this.draftDao.insertDraft(this, key, mini.getText());
		}
	}

	/**
	 * The extras keys here must match those read by the first branch of readIntentExtras. A null
	 * userName becomes "" and likeDatas goes through LikeHelper.copyArray. The voice and privacy
	 * keys that readIntentExtras reads are not set here, so those arrays arrive as null.
	 */
	public static void launchPhotos(BaseActivity activity, long uid, String userName, long aid, long picId, String albumName,
			long[] pids, String[] headUrls, String[] largeUrls, String[] pidDesc, int[] commentCounts, int[] shareCounts,
			LikeData[] likeDatas, int passwordProtected, String password, int from, int photosCount, int visible) {
		String name = userName == null ? "" : userName;
		Intent intent = new Intent(activity, PhotosNew.class);
		Bundle bundle = new Bundle();
		bundle.putLong("uid", uid);
		bundle.putString("userName", name);
		bundle.putLong("aid", aid);
		bundle.putString("albumName", albumName);
		bundle.putLongArray("pids", pids);
		bundle.putStringArray("image_head_urls", headUrls);
		bundle.putStringArray("image_large_urls", largeUrls);
		bundle.putStringArray("pidsDesc", pidDesc);
		bundle.putIntArray("commentsCount", commentCounts);
		bundle.putIntArray("shareCount", shareCounts);
		bundle.putParcelableArray("likeDatas", LikeHelper.copyArray(likeDatas));
		bundle.putString("password", password);
		bundle.putLong("picId", picId);
		bundle.putInt("from", from);
		bundle.putInt("photos_count", photosCount);
		bundle.putInt("visible", visible);
		bundle.putInt("passwordProtected", passwordProtected);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * Builds the same extras as launchPhotos. from 0 starts normally, from 1 starts for result
	 * with request code 1, and any other from value starts nothing.
	 */
	private static void launchWithShareModel(BaseActivity activity, long uid, String userName, long aid, long picId,
			String albumName, long[] pids, String[] headUrls, String[] largeUrls, String[] pidDesc, int[] commentCounts,
			int[] shareCounts, LikeData[] likeDatas, int passwordProtected, String password, int from, int photosCount,
			int visible, ShareAlbumCommentModel model) {
		String name = userName == null ? "" : userName;
		Intent intent = new Intent(activity, PhotosNew.class);
		Bundle bundle = new Bundle();
		bundle.putLong("uid", uid);
		bundle.putString("userName", name);
		bundle.putLong("aid", aid);
		bundle.putString("albumName", albumName);
		bundle.putLongArray("pids", pids);
		bundle.putStringArray("image_head_urls", headUrls);
		bundle.putStringArray("image_large_urls", largeUrls);
		bundle.putStringArray("pidsDesc", pidDesc);
		bundle.putIntArray("commentsCount", commentCounts);
		bundle.putIntArray("shareCount", shareCounts);
		bundle.putParcelableArray("likeDatas", LikeHelper.copyArray(likeDatas));
		bundle.putString("password", password);
		bundle.putLong("picId", picId);
		bundle.putInt("from", from);
		bundle.putInt("photos_count", photosCount);
		bundle.putInt("visible", visible);
		bundle.putInt("passwordProtected", passwordProtected);
		intent.putExtras(bundle);
		if (from == 0) {
			activity.startActivity(intent);
		} else if (from == 1) {
			activity.startActivityForResult(intent, 1);
		}
	}

	/**
	 * The "active_from_second" extra sends readIntentExtras down its holder branch.
	 * passwordProtected 1 keeps the holder's password unless the album is the current user's.
	 * Request code 1 matches onActivityResult, which takes the holder back when the child exits
	 * with the back key.
	 */
	public static void launchPhotosFromHolder(BaseActivity activity, PicsDataHolder holder, int index, int page, long currentPid) {
		Intent intent = new Intent(activity, PhotosNew.class);
		Bundle bundle = new Bundle();
		bundle.putInt("active_from_second", 1);
		bundle.putParcelable("pics_data_holder", holder);
		bundle.putInt("passwordProtected", 1);
		bundle.putLong("CurrentPid", currentPid);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 1);
	}

	// loadType: -1 为首次加载，0 为前一页，1 为后一页
	void handlePhotoListResponse(INetRequest req, Object obj, int loadType) {
		// loadType 1 advances lastPage by one, 0 moves firstPage back by one, and -1 resets both
		// to pageCount(1, 33), which is 1. For example, with firstPage 3 a previous-page response
		// leaves firstPage at 2. visible defaults to 99 when the response omits it.
		JsonObject json = (JsonObject) obj;
		if (Methods.checkResponse(req, json)) {
			this.dataHolder.albumName = json.getString("album_name");
			this.dataHolder.photosCount = (int) json.getNum("count");
			if (json.containsKey("album_id")) {
				this.dataHolder.albumId = json.getNum("album_id");
			}
			this.dataHolder.visible = (int) json.getNumOrDefault("visible", 99L);
			if (json.containsKey("parent_id")) {
				this.parentAlbumId = json.getNum("parent_id");
			}
			if (loadType == 1) {
				this.dataHolder.lastPage++;
			}
			if (loadType == 0) {
				this.dataHolder.firstPage--;
			}
			if (loadType == -1) {
				this.dataHolder.firstPage = pageCount(1, 33);
				this.dataHolder.lastPage = this.dataHolder.firstPage;
			}
			JsonArray photoArray = json.getJsonArray("photo_list");
			if (photoArray != null && photoArray.size() != 0) {
				// Every per-photo list is pre-filled with a default for each index, so a photo
				// without like, privacy, lbs or voice data still has a valid entry. This keeps the
				// lists the same length for mergePageData.
				JsonObject[] photoObjects = new JsonObject[photoArray.size()];
				photoArray.copyInto(photoObjects);
				int length = photoObjects.length;
				List ids = Methods.fillList(length, Long.valueOf(0L));
				List voiceIds = Methods.fillList(length, Long.valueOf(0L));
				List voiceCounts = Methods.fillList(length, Integer.valueOf(0));
				List voiceUrls = Methods.fillList(length, "");
				List voiceLengths = Methods.fillList(length, Integer.valueOf(0));
				List voiceSizes = Methods.fillList(length, Integer.valueOf(0));
				List voiceRates = Methods.fillList(length, Integer.valueOf(0));
				List likeDatas = Methods.fillList(length, new LikeDataImpl());
				List headUrls = Methods.fillList(length, "");
				List largeUrls = Methods.fillList(length, "");
				List viewCounts = Methods.fillList(length, Integer.valueOf(0));
				List captions = Methods.fillList(length, "");
				List commentCounts = Methods.fillList(length, Integer.valueOf(0));
				List shareCounts = Methods.fillList(length, Integer.valueOf(0));
				List placeNames = Methods.fillList(length, "");
				List placeIds = Methods.fillList(length, "");
				List lbsIds = Methods.fillList(length, Long.valueOf(0L));
				List locations = Methods.fillList(length, "");
				List longitudes = Methods.fillList(length, Long.valueOf(0L));
				List latitudes = Methods.fillList(length, Long.valueOf(0L));
				List privacyLevels = Methods.fillList(length, Integer.valueOf(0));
				List largeWidths = Methods.fillList(length, Integer.valueOf(0));
				List largeHeights = Methods.fillList(length, Integer.valueOf(0));
				// Screens below quality level 3 get the "img_head" thumbnail; larger ones get
				// "img_main".
				int qualityLevel = ImageLoader.getScreenSizeLevel();
				for (int index = 0; index < length; index++) {
					// The holder's user head URL is taken from the first photo that carries one,
					// and only while it is still "".
					if (this.dataHolder.userHeadUrl.equals("") && photoObjects[index].containsKey("user_head_url")) {
						this.dataHolder.userHeadUrl = photoObjects[index].getString("user_head_url").trim();
					}
					ids.set(index, photoObjects[index].getNum("id"));
					if (qualityLevel < 3) {
						headUrls.set(index, photoObjects[index].getString("img_head"));
					} else {
						headUrls.set(index, photoObjects[index].getString("img_main"));
					}
					largeUrls.set(index, photoObjects[index].getString("img_large"));
					largeWidths.set(index, (int) photoObjects[index].getNum("img_large_width"));
					largeHeights.set(index, (int) photoObjects[index].getNum("img_large_height"));
					captions.set(index, photoObjects[index].getString("caption"));
					commentCounts.set(index, (int) photoObjects[index].getNum("comment_count"));
					shareCounts.set(index, (int) photoObjects[index].getNum("share_count"));
					JsonObject likeObj = photoObjects[index].getJsonObject("like");
					if (likeObj != null) {
						LikeData data = new LikeDataImpl();
						data.setLikeKey(likeObj.getString("gid"));
						data.setCount((int) likeObj.getNum("like_count"));
						data.setTargetId(photoObjects[index].getNum("user_id"));
						// Only an is_like value of exactly 1 counts as liked; any other number
						// means not liked.
						data.setLiked(likeObj.getNum("is_like") == 1L);
						likeDatas.set(index, data);
					}
					JsonObject privacyObj = photoObjects[index].getJsonObject("privacy");
					if (privacyObj != null) {
						privacyLevels.set(index, (int) privacyObj.getNum("privacy_level"));
					}
					viewCounts.set(index, (int) photoObjects[index].getNum("view_count"));
					JsonObject lbsObj = photoObjects[index].getJsonObject("lbs_data");
					// Location fields are read only when the lbs object has at least one key; an
					// empty object keeps the defaults.
					if (lbsObj != null && lbsObj.size() > 0) {
						placeNames.set(index, lbsObj.getString("pname"));
						placeIds.set(index, lbsObj.getString("pid"));
						lbsIds.set(index, lbsObj.getNum("id"));
						locations.set(index, lbsObj.getString("location"));
						longitudes.set(index, lbsObj.getNum("longitude"));
						latitudes.set(index, lbsObj.getNum("latitude"));
					}
					JsonObject voiceObj = photoObjects[index].getJsonObject("voice");
					if (voiceObj != null && voiceObj.size() > 0) {
						voiceIds.set(index, voiceObj.getNum("voice_id"));
						voiceCounts.set(index, (int) voiceObj.getNum("voice_count"));
						voiceUrls.set(index, voiceObj.getString("voice_url"));
						voiceLengths.set(index, (int) voiceObj.getNum("voice_length"));
						voiceSizes.set(index, (int) voiceObj.getNum("voice_size"));
						voiceRates.set(index, (int) voiceObj.getNum("voice_rate"));
					}
				}
				// The holder merges the page at the front or back according to loadType, and the
				// grid update is then posted with the same lists. View work goes through
				// runOnUiThread because views must be changed on the UI thread.
				this.dataHolder.mergePageData(ids, voiceIds, voiceCounts, voiceUrls, voiceLengths, voiceSizes, voiceRates,
						likeDatas, headUrls, largeUrls, viewCounts, captions, commentCounts, shareCounts, placeNames,
						placeIds, lbsIds, locations, longitudes, latitudes, largeWidths, largeHeights, privacyLevels,
						loadType);
				runOnUiThread(new PhotosNew$2(this, ids, headUrls, largeUrls, voiceIds, voiceUrls, loadType));
			} else {
				// An empty or missing photo list still marks the album accessible, so comment and
				// share actions stay available for an empty album.
				Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.PhotoNew_java_2), true);
				runOnUiThread(new PhotosNew$1(this));
				this.albumAccessible = true;
			}
		} else {
			// Codes 20105 and 20003 share one UI callback and 200 has its own. Common errors go to
			// Methods.handleCommonError, and 20001 marks the album inaccessible with visible 0,
			// which also blocks openPublisher. Any other code changes nothing.
			int errorCode = (int) json.getNum("error_code");
			if (errorCode != 20105 && errorCode != 20003) {
				if (errorCode == 200) {
					runOnUiThread(new PhotosNew$4(this));
				} else if (Methods.hasCommonError(json)) {
					Methods.handleCommonError();
				} else if (errorCode == 20001) {
					this.albumAccessible = false;
					this.dataHolder.visible = 0;
				}
			} else {
				runOnUiThread(new PhotosNew$3(this));
			}
		}
	}

	/**
	 * Leaves data untouched when the photo object, its "like" object, the "gid" value or data
	 * itself is missing. A missing "like_user" array yields three empty arrays rather than nulls,
	 * and the target id comes from the photo's "user_id", not from the like object.
	 */
	static void parseLikeData(JsonObject photoObj, LikeData data) {
		JsonObject likeObj;
		if (photoObj != null) {
			likeObj = photoObj.getJsonObject("like");
		} else {
			likeObj = null;
		}
		if (likeObj != null) {
			String gid = likeObj.getString("gid");
			if (!TextUtils.isEmpty(gid) && data != null) {
				JsonArray likeUsers = likeObj.getJsonArray("like_user");
				long[] userIds;
				String[] headUrls;
				String[] names;
				if (likeUsers != null) {
					int count = likeUsers.size();
					names = new String[count];
					headUrls = new String[count];
					userIds = new long[count];
					for (int index = 0; index < count; index++) {
						JsonObject userObj = (JsonObject) likeUsers.get(index);
						names[index] = userObj.getString("name");
						headUrls[index] = userObj.getString("img");
						userIds[index] = userObj.getNum("uid");
					}
				} else {
					names = new String[0];
					headUrls = new String[0];
					userIds = new long[0];
				}
				data.setHeadUrls(headUrls);
				data.setUserIds(userIds);
				data.setNames(names);
				data.setLikeKey(gid);
				data.setCount((int) likeObj.getNum("like_count"));
				data.setTargetId(photoObj.getNum("user_id"));
				data.setLiked(likeObj.getNum("is_like") == 1L);
			}
		}
	}

	/**
	 * Source is the prefix plus "end", e.g. "comment-" gives "comment-end".
	 */
	private static void addSourceParam(JsonObject json, String sourceType) {
		json.put("source", sourceType + "end");
		json.put("action", "click");
	}

	/**
	 * The first call creates the adapter, marks the album accessible and attaches the scroll
	 * listener; later calls only replace the adapter's data.
	 */
	final void updateAdapter(List pids, List headUrls, List largeUrls, List voiceIds, List voiceUrls, int loadType) {
		if (this.imageAdapter == null) {
			this.albumAccessible = true;
			this.imageAdapter = new PhotosNew$ImageAdapter(this);
			this.imageAdapter.setData(pids, headUrls, largeUrls, voiceIds, voiceUrls, loadType);
			this.photoGrid.setAdapter(this.imageAdapter);
			this.photoGrid.setOnScrollListener(this.scrollListener);
		} else {
			this.imageAdapter.setData(pids, headUrls, largeUrls, voiceIds, voiceUrls, loadType);
		}
		// 首次加载时滚动到指定的图片
		if (loadType == -1 && this.dataHolder.photoId > 0L && this.dataHolder.photoIds != null) {
			// Stops at the first photo whose id equals the holder's photoId. If none matches, the
			// selection stays where it was.
			for (int index = 0; index < this.dataHolder.photoIds.size(); index++) {
				if (this.dataHolder.photoIds.get(index).longValue() == this.dataHolder.photoId) {
					// A plain requestFocus may not take focus while in touch mode, so the touch
					// variant is used then.
					if (this.photoGrid.isInTouchMode()) {
						this.photoGrid.requestFocusFromTouch();
					} else {
						this.photoGrid.requestFocus();
					}
					this.photoGrid.setSelection(index);
					String message = "selected ID = " + index;
					return;
				}
			}
			return;
		}
	}

	/**
	 * True only when both lists reach index, the item is non-null and the text is a non-empty
	 * String. For example, with 3 items and 2 texts, index 2 gives false. texts must hold Strings
	 * because of the cast.
	 */
	public static boolean isValidAt(List items, List texts, int index) {
		return items != null && texts != null && items.size() > index && texts.size() > index
				? items.get(index) != null && texts.get(index) != null && !((String) texts.get(index)).equals("") : false;
	}

	// 0 加载前一页，1 加载后一页
	void loadPage(int direction) {
		// Direction 0 asks for page firstPage - 1 and direction 1 for page lastPage + 1, both at
		// 33 per page; any other direction does nothing. firstPage and lastPage are only moved
		// once the response reaches handlePhotoListResponse.
		switch (direction) {
			case 0:
				if (!this.prevPageLoading) {
					this.prevPageLoading = true;
					ServiceProvider.getPhotosWithDefaults(this.dataHolder.albumId, 0L, this.dataHolder.userId, this.dataHolder.firstPage - 1, 33, 0, this.dataHolder.password, this.prevPageResponse, false, false);
				}
				break;
			case 1:
				if (!this.nextPageLoading) {
					this.nextPageLoading = true;
					ServiceProvider.getPhotosWithDefaults(this.dataHolder.albumId, 0L, this.dataHolder.userId, this.dataHolder.lastPage + 1, 33, 0, this.dataHolder.password, this.nextPageResponse, false, false);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Uses the same visibility and password gating as openPublisher, with its own toast string. On
	 * success it sends message 0 with an empty object to the handler instead of opening the
	 * publisher directly.
	 */
	void openPublisherViaHandler(long replyUid, long feedId) {
		Handler mh = new PhotosNew$17(this, feedId, replyUid);
		if (this.dataHolder.visible != -100) {
			if (!this.albumAccessible) {
				Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.no_content_or_delete), false);
			} else {
				if (this.dataHolder.visible == 0) {
					this.dataHolder.visible = 99;
				}

				if (this.dataHolder.password != null && !"".equals(this.dataHolder.password)) {
					this.dataHolder.visible = 4;
				}

				if (this.dataHolder.visible != 99) {
					Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.AlbumCommentFragment_java_3), true);
				} else {
					Message msg = mh.obtainMessage();
					msg.what = 0;
					msg.obj = "";
					mh.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * Image mode 3 adds "big", 2 adds "small" and 1 adds "none"; any other mode adds no "other"
	 * key.
	 */
	private static void addOtherParam(JsonObject json) {
		NewsFeedImageController imageController = NewsFeedImageController.getInstance();
		String otherValue = null;
		int mode = imageController.getCurrentImageMode();
		if (3 == mode) {
			otherValue = "big";
		} else if (2 == mode) {
			otherValue = "small";
		} else if (1 == mode) {
			otherValue = "none";
		}

		if (otherValue != null) {
			json.put("other", otherValue);
		}

	}

	/**
	 * Compares the argument plus one page of 33 with the loaded photo count: with 66 photos
	 * loaded, 40 gives 73 > 66, so true, and 20 gives 53, so false.
	 */
	boolean isLastPage(int page) {
		return page + 33 > this.dataHolder.photoIds.size();
	}

	/**
	 * With 66 photos loaded, 90 gives 57 < 66, so true, and 100 gives 67, so false.
	 */
	boolean hasPageBefore(int page) {
		return page - 33 < this.dataHolder.photoIds.size();
	}

	final boolean isSharePublisherMode() {
		return this.shareAlbumComment != null;
	}

	boolean hasNoImageUrls() {
		// True only when neither thumbnail nor large URLs have any entry.
		return (this.dataHolder.thumbUrls == null || this.dataHolder.thumbUrls.size() <= 0) && (this.dataHolder.largeUrls == null || this.dataHolder.largeUrls.size() <= 0);
	}

	static boolean isPageAfterFirst(int page) {
		return page > 1;
	}

	/**
	 * Creates the four network callbacks anew; initViews creates the same set at startup.
	 */
	private void resetResponseHandlers() {
		this.firstPageResponse = new PhotosNew$5(this);
		this.prevPageResponse = new PhotosNew$6(this);
		this.nextPageResponse = new PhotosNew$7(this);
		this.albumInfoResponse = new PhotosNew$8(this);
	}

	boolean hasMorePages(int page) {
		// Uses the total from the server: with 70 photos, page 2 covers 66 < 70 so more remain,
		// and page 3 covers 99, so none remain.
		return page * 33 < this.dataHolder.photosCount;
	}

	private void onSearchStarted() {
		// Replaces the UI handler with a fresh instance of the same type that initViews installs.
		this.uiHandler = new PhotosNew$9(this);
	}

	void openUserProfile() {
		// Opens the profile only with a non-zero uid and a non-empty name.
		if (this.dataHolder.userId != 0L && this.dataHolder.userName != null && !this.dataHolder.userName.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putLong("uid", this.dataHolder.userId);
			bundle.putString("name", this.dataHolder.userName);
			UserFragment.show(this, this.dataHolder.userId, this.dataHolder.userName);
		}
	}

	private void noOpPrivate() {
		// Attaches the same arrow and more-button listeners that onCreate sets.
		this.leftArrow.setOnClickListener(new PhotosNew$12(this));
		this.rightArrow.setOnClickListener(new PhotosNew$13(this));
		this.moreButton.setOnClickListener(new PhotosNew$11(this));
	}

	/**
	 * Sends the first page (page 1, 33 photos) and the album info request together in one batch,
	 * showing the loading bar until a callback clears it.
	 */
	final void loadAlbum() {
		this.loadingBar.setVisibility(View.VISIBLE);
		INetRequest[] requestList = new INetRequest[] { ServiceProvider.getPhotosWithDefaults(this.dataHolder.albumId, 0L, this.dataHolder.userId, 1, 33, 0, this.dataHolder.password, this.firstPageResponse, false, true), ServiceProvider.getAlbumsWithPassword(this.dataHolder.albumId, this.dataHolder.userId, -1, -1, this.dataHolder.password, this.albumInfoResponse, false, true) };
		ServiceProvider.runBatch(requestList);
	}

	/**
	 * Used when the photo list is already in the holder, so only the album details are fetched.
	 */
	private void loadAlbumInfo() {
		ServiceProvider.getAlbumsWithPassword(this.dataHolder.albumId, this.dataHolder.userId, -1, -1, this.dataHolder.password, this.albumInfoResponse, false, false);
	}

	void scrollGridToTop() {
		if (this.photoGrid != null) {
			// Null-checked because the grid exists only after initViews has run.
			this.photoGrid.requestFocus();
			this.photoGrid.setSelection(0);
		}
	}

	private ViewGroup getGridContainer() {
		this.photoGrid.setSelection(0);
		return this.gridContainer;
	}

	private void initViews() {
		// Must run after setContentView, since every view here is looked up by id in that layout.
		this.loadingBar = (ProgressBar) this.findViewById(R.id.loading);
		this.inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.photoGrid = (GridView) this.findViewById(R.id.grid);
		this.photoGrid.setVerticalFadingEdgeEnabled(false);
		this.photoGrid.setOnTouchListener(new PhotosNew$15(this));
		this.moreButton = (ImageView) this.findViewById(R.id.more_button);
		this.leftArrow = (ImageView) this.findViewById(R.id.prev_btn);
		this.rightArrow = (ImageView) this.findViewById(R.id.next_btn);
		this.bottomBar = (LinearLayout) this.findViewById(R.id.bj);
		// Scales Y from 0 to 1 with the pivot at the view's own top edge (relative-to-self type,
		// value 0), so the view grows downward.
		this.showAnimation = new ScaleAnimation(1.0F, 1.0F, 0.0F, 1.0F, 1, 0.0F, 1, 0.0F);
		this.showAnimation.setDuration(100L);
		this.showAnimation.setFillAfter(true);
		this.hideAnimation = new ScaleAnimation(1.0F, 1.0F, 1.0F, 0.0F, 1, 0.0F, 1, 0.0F);
		this.hideAnimation.setDuration(100L);
		this.hideAnimation.setFillAfter(true);
		this.initialized = true;
		this.titleView = (TextView) this.findViewById(R.id.album_name);
		this.gridContainer = (RelativeLayout) this.findViewById(R.id.photos_grid_container);
		ThemeManager.getInstance().applyToView(this.gridContainer, "setBackgroundDrawable", R.drawable.common_bg_topbar, Drawable.class);
		this.miniPublisher = (MiniPublisherView) this.findViewById(R.id.mini_publisher_in_photos);
		// The mini publisher starts hidden; showMiniPublisher and hideMiniPublisher toggle it
		// afterwards.
		this.miniPublisher.setPanelColor(Color.parseColor("#FF303237"));
		this.miniPublisher.setVisibility(View.GONE);
		this.uiHandler = new PhotosNew$9(this);
		this.firstPageResponse = new PhotosNew$5(this);
		this.prevPageResponse = new PhotosNew$6(this);
		this.nextPageResponse = new PhotosNew$7(this);
		this.albumInfoResponse = new PhotosNew$8(this);
	}

	private void readIntentExtras() {
		// With no extras at all dataHolder stays null, and onCreate then dereferences it, so this
		// activity must be started with extras.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (!bundle.containsKey("active_from_second")) {
				long uid = bundle.getLong("uid");
				String userName = bundle.getString("userName");
				long aid = bundle.getLong("aid");
				String albumName = bundle.getString("albumName");
				long[] pids = bundle.getLongArray("pids");
				long[] voiceIds = bundle.getLongArray("voiceId");
				int[] voiceCounts = bundle.getIntArray("voicePlayCount");
				String[] voiceUrls = bundle.getStringArray("voiceUrl");
				int[] voiceLengths = bundle.getIntArray("voiceLen");
				int[] voiceSizes = bundle.getIntArray("voiceSize");
				int[] voiceRates = bundle.getIntArray("voiceRate");
				int[] privacyLevels = bundle.getIntArray("privacyLevel");
				// A parceled array comes back as Parcelable[], so it is copied into the element type.
				android.os.Parcelable[] parceledLikes = bundle.getParcelableArray("likeDatas");
				LikeDataImpl[] likeDatas = parceledLikes == null ? null : java.util.Arrays.copyOf(parceledLikes, parceledLikes.length, LikeDataImpl[].class);
				String[] headUrls = bundle.getStringArray("image_head_urls");
				String[] largeUrls = bundle.getStringArray("image_large_urls");
				String[] pidDesc = bundle.getStringArray("pidsDesc");
				int[] commentCounts = bundle.getIntArray("commentsCount");
				int[] shareCounts = bundle.getIntArray("shareCount");
				int from = bundle.getInt("from");
				int photosCount = bundle.getInt("photos_count");
				this.passwordFlag = bundle.getInt("passwordProtected");
				String password = null;
				// The password is kept only for protected albums (flag 1) whose uid differs from
				// Variables.userId. In every other case it becomes "", so requests go out
				// without it.
				if (this.passwordFlag == 1 && uid != Variables.userId) {
					password = bundle.getString("password");
				} else {
					password = "";
				}

				int visible = bundle.getInt("visible", -100);
				// Index lists come straight from the arrays passed in. firstPage is 1 and lastPage
				// covers the pids passed in, e.g. 70 pids give pageCount 3.
				this.dataHolder = new PicsDataHolder(uid, userName, aid, albumName, -1L,
						pids, headUrls, largeUrls, pidDesc,
						commentCounts, shareCounts, password, from, null, null, null, null,
						null, null, null, photosCount, visible, voiceIds, voiceCounts,
						voiceUrls, voiceLengths, voiceSizes, voiceRates, likeDatas, privacyLevels,
						"", -1);
				this.dataHolder.firstPage = 1;
				if (this.dataHolder.photoIds != null) {
					this.dataHolder.lastPage = pageCount(this.dataHolder.photoIds.size(), 33);
				}
			} else {
				// The parcelled holder is used as is. Its password is cleared unless
				// passwordProtected is 1 and the album belongs to someone else, and "CurrentPid",
				// when present, overrides the photo to select.
				this.dataHolder = (PicsDataHolder) bundle.getParcelable("pics_data_holder");
				this.dataHolder.fromSecond = bundle.getInt("active_from_second");
				this.passwordFlag = bundle.getInt("passwordProtected");
				if (this.passwordFlag != 1 || this.dataHolder.userId == Variables.userId) {
					this.dataHolder.password = "";
				}

				if (bundle.containsKey("CurrentPid")) {
					this.dataHolder.photoId = bundle.getLong("CurrentPid");
				}
			}

			// The share model is read in both branches, so either launch path can enter share
			// mode.
			if (bundle.containsKey("mShareAlbumCommentModel")) {
				this.shareAlbumComment = (ShareAlbumCommentModel) bundle.getParcelable("mShareAlbumCommentModel");
			}
		}
	}

	/**
	 * The reply target, when set, is prepended to the typed text. The source is chosen by the same
	 * emoticon check as buildCommentJson. replyTo and the photo id are both sent as 0, and isReply
	 * follows whether the publisher mode is enabled.
	 */
	protected final void sendAlbumComment() {
		INetResponse response = new PhotosNew$27(this);
		int isReply = this.publisherMode.isEnabled() ? 1 : 0;
		String replyText;
		if (this.publisherMode.getReplyTarget() != null && !this.publisherMode.getReplyTarget().equals("")) {
			replyText = this.publisherMode.getReplyTarget() + this.publisherMode.getText();
		} else {
			replyText = this.publisherMode.getText();
		}

		long aid = this.dataHolder.albumId;
		long uid = this.dataHolder.userId;
		long replyTo = 0L;
		String comment = replyText;
		String source = Methods.isBracketEmoticon(replyText.substring(Methods.indexAfterColon(replyText))) ? "ecomment-" : "comment-";

		JsonObject json = new JsonObject();
		addSourceParam(json, source);
		addOtherParam(json);
		ServiceProvider.addPhotoComment(aid, 0L, uid, replyTo, comment, isReply,
				response, false, null, json);
	}

	/**
	 * @-friend support is turned on unless Methods.isLegacyUserId holds for the album owner. The
	 * draft is read with the same album-plus-uid key that saveDraft writes, so unsent text
	 * reappears.
	 */
	protected final MiniPublisherMode createPublisherMode() {
		MiniPublisherMode model;
		if (!Methods.isLegacyUserId(this.dataHolder.userId)) {
			AtFriendsInfo at = new AtFriendsInfo(this.dataHolder.userId, this.dataHolder.albumId, 3);
			model = new MiniPublisherMode(true, 103, true, false, null, false, this.commentTargetId, this.commentTargetType, at);
		} else {
			model = new MiniPublisherMode(true, 103, false, false, null, false, this.commentTargetId, this.commentTargetType, (AtFriendsInfo) null);
		}

		MiniPublisherDraftDAO draftDAO = new MiniPublisherDraftDAO();
		String key = String.valueOf(this.dataHolder.albumId) + String.valueOf(this.dataHolder.userId);
		String draftText = draftDAO.getDraftByKey(RenrenApplication.getApplication(), key);
		model.setText(draftText);
		model.setCancelReplyListener(new PhotosNew$20(this));
		model.setSaveModeListener(new PhotosNew$21(this));
		model.setSendTextListener(new PhotosNew$22(this));
		model.setSendCoolEmotionListener(new PhotosNew$23(this));
		model.setGotoCommentListener(new PhotosNew$24(this));

		model.setLikeData(this.likeData);
		// The updater is registered with LikeManager, and the like click listener is given the
		// album password and source "end"; likeData is passed as is and may still be null here.
		PhotosNew$AlbumContentLikeUpdater updater = new PhotosNew$AlbumContentLikeUpdater(this, this.likeData, this);
		LikeManager.getInstance().register(updater);
		BroadcastLikeClickListener likeListener = new BroadcastLikeClickListener(updater, this, this.dataHolder.password);
		likeListener.setSource("end");
		model.setFirstClickListener(likeListener);
		model.setSecondClickListener(new PhotosNew$25(this));
		return model;
	}

	/**
	 * Handles only request code 1, the child started by launchPhotosFromHolder. On RESULT_OK the
	 * returned holder replaces the current one, the adapter is reloaded as a first load (-1), and
	 * the scroll runnable is posted 50 ms later rather than run at once.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1:
				if (resultCode == Activity.RESULT_OK && data != null) {
					Bundle bundle = data.getExtras();
					this.dataHolder = (PicsDataHolder) bundle.getParcelable("pics_data_holder");
					// 更新数据
					if (this.dataHolder != null && this.photoGrid != null && this.imageAdapter != null) {
						imageAdapter.setData(dataHolder.photoIds, dataHolder.thumbUrls, dataHolder.largeUrls, dataHolder.voiceIds, dataHolder.voiceUrls, -1);
						// 滚动到可见
						photoGrid.postDelayed(new PhotosNew$14(this), 50);
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * dp value 1 converted to pixels serves as the spacing unit. For example, landscape at width
	 * 1920 with 3 px per dp gives (1920 - 24) / 5 = 379 px columns, and portrait at width 1080
	 * gives (1080 - 12) / 3 = 356 px. Orientations other than 1 and 2 keep the previous column
	 * count. Spacing is 2 dp either way.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int six = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, getResources().getDisplayMetrics());
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		if (getResources().getConfiguration().orientation == 2) {
			this.columnWidth = (width - six * 4 * 2) / 5;
			this.photoGrid.setNumColumns(5);
		} else if (getResources().getConfiguration().orientation == 1) {
			this.columnWidth = (width - six * 2 * 2) / 3;
			this.photoGrid.setNumColumns(3);
		}

		this.photoGrid.setHorizontalSpacing(six * 2);
		this.photoGrid.setVerticalSpacing(six * 2);
		this.photoGrid.setSelection(this.scrollPosition);
	}

	/**
	 * initViews must come before the listeners are set, since it assigns the button fields. Data
	 * is read before the title is set because the title needs dataHolder. Without photo lists the
	 * whole album is loaded; otherwise only album info is fetched and the known photos are shown
	 * immediately as a first load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_0_1_photos_new);
		// UI相关
		initViews();
		moreButton.setOnClickListener(new PhotosNew$11(this));
		leftArrow.setOnClickListener(new PhotosNew$12(this));
		rightArrow.setOnClickListener(new PhotosNew$13(this));
		if (savedInstanceState == null) {
			readIntentExtras();
		} else {
			restoreDataHolder(savedInstanceState);
		}

		TextView userName = (TextView) this.findViewById(R.id.user_name);
		// When the album belongs to Variables.userId, a fixed string from the code replaces the
		// owner's name.
		String userText = dataHolder.userId == Variables.userId ? "\u6211" : dataHolder.userName;
		userName.setText(ellipsizeTitle(userName, userText));
		// Called directly so the column count and width are set for the starting orientation
		// before the adapter fills the grid.
		onConfigurationChanged(this.getResources().getConfiguration());
		if (this.dataHolder.photoIds == null) {
			loadAlbum();
		} else {
			loadAlbumInfo();
			this.titleView.setText(this.dataHolder.albumName + "(" + this.dataHolder.photosCount + getResources().getString(R.string.PhotosNew_java_1) + ")");
			updateAdapter(this.dataHolder.photoIds, this.dataHolder.thumbUrls, this.dataHolder.largeUrls, this.dataHolder.voiceIds, this.dataHolder.voiceUrls, -1);
		}

		StatisticsManager.logPageDispatch(1, "300");
		this.albumReceiver = new PhotosNew$10(this);
		this.registerReceiver(this.albumReceiver, new IntentFilter("com.meltavex.concept.android.ALBUM_FEED_TO_TALK_ACTION"));
	}

	/**
	 * Cancelling refreshTask keeps it from running after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		int from = this.dataHolder.from;
		if (this != null && this.albumReceiver != null) {
			this.unregisterReceiver(this.albumReceiver);
		}
		this.mainHandler.removeCallbacks(this.refreshTask);

		super.onDestroy();
	}

	/**
	 * For the back key, a screen opened from a holder (fromSecond 1) returns its holder with
	 * fromSecond reset to -1. The parent's onActivityResult then picks up pages loaded here. The
	 * activity finishes and the key still passes to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (dataHolder.fromSecond == 1) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					dataHolder.fromSecond = -1;
					bundle.putParcelable("pics_data_holder", dataHolder);
					intent.putExtras(bundle);
					PhotosNew.this.setResult(Activity.RESULT_OK, intent);
				}

				this.finish();
			default:
				break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	/**
	 * Each resume schedules one refresh 1.5 s later through postDelayedRefresh.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		this.postDelayedRefresh();
	}

	/**
	 * Writes the keys restoreDataHolder reads back; photo lists are not saved, so a restored
	 * screen refetches its photos.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putLong("uid", this.dataHolder.userId);
		outState.putString("userName", this.dataHolder.userName);
		outState.putLong("aid", this.dataHolder.albumId);
		outState.putString("albumName", this.dataHolder.albumName);
		outState.putString("password", this.dataHolder.password);
		outState.putLong("picId", this.dataHolder.photoId);
		outState.putInt("from", this.dataHolder.from);
		outState.putInt("photos_count", this.dataHolder.photosCount);
		outState.putInt("visible", this.dataHolder.visible);
		outState.putInt("passwordProtected", this.passwordFlag);
		outState.putInt("from_second", this.dataHolder.fromSecond);
		super.onSaveInstanceState(outState);
	}
}
