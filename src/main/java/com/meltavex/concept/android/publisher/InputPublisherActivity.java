/*
 * Static launchers each fill a Bundle with keys such as "tag", "title", "hint", "initlength",
 * "maxlength" and "text", attach it to an explicit Intent for this activity and start it. onCreate
 * then passes that Bundle, or one it builds itself when the intent carries an action, to
 * InputPublisherFragment through navigateTo. Several launchers also store a Handler in the static
 * resultHandler, which getPublishHandler reads back. Only one handler is held at a time, so each
 * such launch replaces the one before. Before anything else, onCreate finishes every other
 * instance of this class on Variables.activityStack and keeps the remaining activities in their
 * order.
 */
package com.meltavex.concept.android.publisher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.base.AnimationManager;
import com.meltavex.concept.android.ui.base.AnimationManager.ActivityAnimationType;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.AbstractFragment;
import com.meltavex.concept.android.ui.newui.BaseLayout;
import com.meltavex.concept.android.utils.Variables;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;
import java.util.Stack;

/**
 * 专门用于InputPublisherFragment界面的通用Activity。
 */
public class InputPublisherActivity extends BaseActivity {
    private static final String TAG = "InputPublisherActivity";

	private static String lastTitle;
	private static String lastHint;

	private static int publishCount;
	private static int retryCount;
	private static int lastRequestType;
	private static int lastResultType;
	private static int lastStartType;

	/**
	 * Values for the "tag" extra that the launchers below set; the fragment receives the value in
	 * its arguments. These fields are public and non-final, so any code can reassign them before a
	 * launch.
	 */
	public static String TAG_STATUS = "status publisher";

	public static String TAG_COMMENT = "comment publisher";

	public static String TAG_PHOTO = "photo publisher";

    public static String TAG_SHARE = "share publisher";

    public static String TAG_MESSAGE = "message publisher";

    public static String TAG_SHARE_STATUS = "share status publishser";
    
	public static String TAG_CHECK_IN = "checkin publisher";

	public static String TAG_GROUP_STATUS = "groupstatus publisher";

	/**
	 * Only startImagePublisher writes this into "upload_from"; because it is public and mutable, a
	 * caller's change affects every later image launch.
	 */
	public static int defaultUploadFrom = 5648;

	/**
	 * upload_from of a photo publisher opened with one image merged from several: the publisher
	 * owns that merged file and removes it from the media store when it closes.
	 */
	public static final int UPLOAD_FROM_MERGED = 17;

	/**
	 * The "maxlength" used by the status, photo, group, share-status and check-in launches and by
	 * the status bundle built in onCreate. Comment launches take their limit from the caller
	 * instead.
	 */
	private static int statusMaxLength = 240;

	/**
	 * The limit startMessagePublisher puts in "maxlength".
	 */
	public static int messageMaxLength = 140;

	/**
	 * The limit for startSharePublisher and both startSharePublisherWithContent overloads.
	 */
	private static int shareMaxLength = 500;

	private BaseLayout contentLayout;

	/**
	 * 返回resultHandler
	 * 
	 * @return Handler 返回相应的handler
	 */
	public static Handler getPublishHandler() {
		// Returns the handler from the latest launcher that set one, or null if none did. The
		// short startShareStatusPublisher overloads pass null, which clears a handler that an
		// earlier launch stored.
		return resultHandler;
	}

	/**
	 * Shared by every launch: comment, message, check-in, share and share-status launchers all
	 * overwrite it.
	 */
	private static Handler resultHandler;

	/**
	 * Adds the single-photo list keys to the given bundle and returns that same bundle object.
	 * startImagePublisher reassigns its local variable to the result.
	 */
	private static Bundle fillPhotoBundle(Bundle bundle, String imagePath) {

		Uri fileUri = null;
		File f;
		// new File throws NullPointerException on a null path, so a null imagePath fails here
		// before any check.
		fileUri = Uri.fromFile(new File(imagePath));
		if (fileUri != null) {
			f = new File(imagePath);

			// Only an existing, non-empty file fills the lists. Otherwise the bundle comes back
			// without any photo list keys or "text".
			if (f.exists() && f.length() > 0) {
				// Gives a photo id from 20000 to 29999: nextInt(10000) returns 0 to 9999, and
				// 20000 is added, so a draw of 1234 yields 21234.
				int photoid = (new Random()).nextInt(10000) + 20000;
				// Each list gets the same layout that startPhotoListPublisher receives from its
				// caller. Here there is one image with filter "0" and an id, while exif, lat, lon
				// and source stay empty.
				ArrayList filters = new ArrayList();
				ArrayList exif = new ArrayList();
				ArrayList lat = new ArrayList();
				ArrayList lon = new ArrayList();
				ArrayList lonlatsource = new ArrayList();
				ArrayList imagedata = new ArrayList();
				ArrayList photoids = new ArrayList();
				photoids.add(String.valueOf(photoid));
				imagedata.add(imagePath);
				filters.add("0");
				bundle.putStringArrayList("photo_id_list", photoids);
				bundle.putStringArrayList("image_data_list", imagedata);
				bundle.putStringArrayList("filter_list", filters);
				bundle.putStringArrayList("exif_list", exif);
				bundle.putStringArrayList("lat_list", lat);
				bundle.putStringArrayList("lon_list", lon);
				bundle.putStringArrayList("lon_lat_source_list", lonlatsource);
				// The text is an empty string rather than absent, so the box starts blank.
				bundle.putString("text", "");
			}
		}
		return bundle;
	}

	/**
	 * 启动Fragment，显示为照片发布界面，提供照片作为参数
	 * 
	 * @param activity
	 *            可以是当前的上下文环境，必须为父类型Activity,而不是ContextWrapper
	 * @param imagePath
	 *            照片的路径参数
	 * @param starType
	 *            开始方式（未使用）
	 */
	public static void startImagePublisher(Activity activity,
			String imagePath, int starType) {
		// Unlike the other launchers, this one takes a plain Activity and uses
		// startActivityForResult with request code 101011, so the caller's onActivityResult
		// receives the outcome. It sets no handler and plays no animation.
		Intent intent = new Intent(activity, InputPublisherActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("upload_from", defaultUploadFrom);
		bundle.putInt("upload_from_type", 4);
		bundle.putString("imagePath", imagePath);
		bundle.putInt("initlength", 0);
		bundle.putInt("maxlength", statusMaxLength);
		bundle.putString("hint", activity.getResources()
				.getString(R.string.publisher_add_hint));
		bundle.putString("tag", TAG_PHOTO);
		bundle.putString("title",
				activity.getResources().getString(R.string.publisher_publish_mergedImage));
		// The path is read back from the bundle. "imagePath" stays in the extras whether or not
		// the file check adds the photo lists.
		bundle = fillPhotoBundle(bundle, bundle.getString("imagePath"));
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 101011);
	}

	/**
	 * 设置handler属性
	 * 
	 * @param handler
	 */
	private static void setResultHandler(Handler handler) {
		resultHandler = handler;
	}

	/**
	 * 启动Fragment，显示为状态发布界面
	 * 
	 * @param activity
	 *            可以是当前的上下文环境，必须为父类型Activity,而不是ContextWrapper
	 * @param starType
	 *            开始方式（未使用）
	 */
	public static void startStatusPublisher(BaseActivity activity,
			int starType) {
		// Status launch with an empty box (initlength 0) and htf 10105. After starting, the caller
		// plays the PUBLISHER_SHOW animation.
		Intent intent = new Intent(activity, InputPublisherActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("tag", TAG_STATUS);
		bundle.putString("title", activity.getResources().getString(
				R.string.publisher_publish_status));
		bundle.putString("hint", activity.getResources().getString(
				R.string.publisher_status_hint));
		bundle.putInt("initlength", 0);
		bundle.putInt("maxlength", statusMaxLength);
		bundle.putString("loadingmess", activity.getResources().getString(
				R.string.publisher_newsfeed_publishing));
		bundle.putInt("htf", 10105);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		AnimationManager.playActivityAnimation(activity, true,
				AnimationManager.ActivityAnimationType.PUBLISHER_SHOW);
	}

	/**
	 * The image travels as raw bytes under "image_data_byte", not as the path lists that
	 * startPhotoListPublisher and fillPhotoBundle use.
	 */
	private static void startPhotoBytesPublisher(BaseActivity activity,
			int uploadFrom, int uploadType, String poiData, int from,
			String time, long latitude, long longitude,
            byte[] imageData, int uploadfromtype, String exif, int htf,
            String text, int photowidth, int fromRenRenCamera, String from_key) {
		Intent intent = new Intent(activity, InputPublisherActivity.class);

		Bundle bundle = new Bundle();
		bundle.putString("tag", TAG_PHOTO);
		bundle.putByteArray("image_data_byte", imageData);

		bundle.putInt("upload_from_type", uploadfromtype);// 设置上传的来源
		bundle.putInt("upload_from", uploadFrom);
		bundle.putInt("upload_type", uploadType);
		bundle.putString("exif_data", exif);
		bundle.putInt("htf", htf);
		// poi_data is only put when non-empty, so the fragment sees the key absent rather than
		// empty.
		if (!TextUtils.isEmpty(poiData)) {
			bundle.putString("poi_data", poiData);
		}
		bundle.putInt("from", from);
		
		bundle.putLong("lat", latitude);
		bundle.putLong("lon", longitude);
        bundle.putString("time", time);
		bundle.putString("title", activity.getResources().getString(
				R.string.publisher_publish_photo));
		bundle.putString("hint", activity.getResources().getString(
				R.string.publisher_add_hint));
		bundle.putInt("maxlength", statusMaxLength);
		// With prefilled text, initlength and focusPosition both equal its length, which puts the
		// cursor at the end. For example, "hi" gives 2 and 2. Without text, no focusPosition key
		// is set.
		if (!TextUtils.isEmpty(text)) {
			bundle.putString("text", text);
			bundle.putInt("initlength", text.length());
			bundle.putInt("focusPosition", text.length());
		} else {
			bundle.putInt("initlength", 0);
		}
		bundle.putInt("photo_width", photowidth);
		bundle.putInt("from_renren_camera", fromRenRenCamera);
		bundle.putString("filter_key", from_key);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * 上传图片列表，在此处展示图片列表，上传参数为图片列表。
	 * 
	 * @param activity
	 *            可以是当前的上下文环境，必须为父类型Activity,而不是ContextWrapper
	 * @param uploadFrom
	 *            上传来源
	 * @param uploadType
	 *            上传类型
	 * @param poiData
	 *            Lbs相关参数
	 * @param imageDatas
	 *            图片数据
	 * @param photoIds
	 *            图片的相关ID
	 * @param latitudes
	 *            图片的拍摄位置纬度的集合
	 * @param longitudes
	 *            图片的拍摄位置经度的集合
	 * @param filters
	 *            图片的滤镜的类型值
	 * @param text
	 *            添加的文字
	 * @param htf
	 *            来源类型，暂时无用
	 */
	public static void startPhotoListPublisher(BaseActivity activity,
			int uploadFrom, int uploadType, String poiData,
			ArrayList imageDatas, ArrayList photoIds, ArrayList filters,
			ArrayList exifs, ArrayList latitudes, ArrayList longitudes,
			ArrayList lonLatSource, String text, int htf, String fromKey) {
		// The seven lists are stored as given, under the same keys that fillPhotoBundle fills for
		// a single image. Any poi text, upload values and prefilled text are added afterwards.
		Intent intent = new Intent(activity, InputPublisherActivity.class);

		Bundle bundle = new Bundle();
		bundle.putString("tag", TAG_PHOTO);
		bundle.putStringArrayList("image_data_list", imageDatas);
		bundle.putStringArrayList("photo_id_list", photoIds);
		bundle.putStringArrayList("filter_list", filters);
		bundle.putStringArrayList("exif_list", exifs);
		bundle.putStringArrayList("lat_list", latitudes);
		bundle.putStringArrayList("lon_list", longitudes);
		bundle.putStringArrayList("lon_lat_source_list", lonLatSource);

		if (!TextUtils.isEmpty(poiData)) {
			bundle.putString("poi_data", poiData);
		}
		bundle.putInt("upload_from", uploadFrom);
		bundle.putInt("upload_type", uploadType);
		// Only this launcher sets is_photolist, which marks the list form of a photo launch.
		bundle.putBoolean("is_photolist", true);
		bundle.putString("title", activity.getResources().getString(
				R.string.publisher_publish_photo));
		bundle.putString("hint", activity.getResources().getString(
				R.string.publisher_add_hint));
		bundle.putInt("maxlength", statusMaxLength);
		if (!TextUtils.isEmpty(text)) {
			bundle.putString("text", text);
			bundle.putInt("initlength", text.length());
			bundle.putInt("focusPosition", text.length());
		} else {
			bundle.putInt("initlength", 0);
		}
		// The camera flag is fixed at 0 here, while startPhotoBytesPublisher takes it from its
		// caller.
		bundle.putInt("from_renren_camera", 0);
		bundle.putString("filter_key", fromKey);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * 启动Fragment，显示为群组状态发布界面
	 * 
	 * @param activity
	 *            可以是当前的上下文环境，必须为父类型Activity,而不是ContextWrapper
	 * @param groupId
	 *            群组的ID
	 */
	public static void startGroupStatusPublisher(BaseActivity activity,
			long groupId) {
		// Group launch: groupid names the target group. No initlength or handler is set and no
		// animation plays.
		Intent intent = new Intent(activity, InputPublisherActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("tag", TAG_GROUP_STATUS);
		bundle.putString("title", activity.getResources().getString(
				R.string.publisher_publish_group));
		bundle.putInt("maxlength", statusMaxLength);
		bundle.putString("loadingmess", activity.getResources().getString(
				R.string.publisher_newsfeed_publishing));
		bundle.putString("hint", activity.getResources().getString(
				R.string.publisher_group_status_hint));
		bundle.putLong("groupid", groupId);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

    /**
     * 采用分享的方式来调用InputPublisherView
     * 
     * @param activity
     *            可以是当前的上下文环境，必须为父类型Activity,而不是ContextWrapper
     * @param forwardId
     *            要转发的ID
     * @param forwordOwner
     *            要转发的OWNER
     * @param userName
     *            要转发的用户名
     * @param userRemark
     *            附加在用户名之后的文字
     * @param startType
     *            开始方式（未使用）
     */
    public static void startShareStatusPublisher(BaseActivity activity,
			long forwardId, long forwordOwner, String userName,
			String userRemark, int startType) {
        // Delegates with texBoxControl 2 and a null secretId and handler. The null handler clears
        // any handler that a previous launch left in resultHandler.
        startShareStatusPublisher(activity, forwardId, forwordOwner, userName, userRemark, 2, null, null);
    }

	private static  void startShareStatusPublisher(BaseActivity activity,
	long forwardId, long forwordOwner, String userName, String userRemark,
			int texBoxControl, String secretId) {
 
        // Same delegation with a caller-chosen texBoxControl and secretId; the handler is again
        // null.
        startShareStatusPublisher(activity, forwardId, forwordOwner, userName, userRemark, texBoxControl, secretId,null);
	}
	    /**
     * 采用分享的方式来调用InputPublisherView
     * 
     * @param activity
     *            可以是当前的上下文环境，必须为父类型Activity,而不是ContextWrapper
     * @param forwardId
     *            要转发的ID
     * @param forwordOwner
     *            要转发的OWNER
     * @param userName
     *            要转发的用户名
     * @param userRemark
     *            附加在用户名之后的文字
     * @param texBoxControl
     *            屏蔽参数
     * @param secretId
     *            放入"xiang"的参数
     * @param handler
     *            回调的Handler
     */
	public static  void startShareStatusPublisher(BaseActivity activity,
	long forwardId, long forwordOwner, String userName, String userRemark,
			int texBoxControl, String secretId,Handler handler) {
		// Builds the prefilled share text, stores the handler, and sends the ids of the item being
		// forwarded.
		Intent intent = new Intent(activity, InputPublisherActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("tag", TAG_SHARE_STATUS);
		bundle.putString("title", activity.getResources().getString(
				R.string.publisher_share));
		String strXiang = null;
		// With a remark, the text is the forward-from string, the name, ":" and the remark.
		// Without one, it ends at the name. For example, name "A" and remark "B" give prefix +
		// "A:B", and a null or empty remark gives prefix + "A".
		if (userRemark != null && userRemark.length() > 0) {
			strXiang = activity.getResources().getString(
					R.string.publisher_forward_from)
					+ userName + ":" + userRemark;
		} else {
			strXiang = activity.getResources().getString(
					R.string.publisher_forward_from)
					+ userName;
		}
		// Concatenation makes strXiang non-null, and a leading space is added unless one is
		// already there. initlength below counts that space: "X" becomes " X", with length 2.
		if (!TextUtils.isEmpty(strXiang) && !strXiang.startsWith(" ")) {
			strXiang = " " + strXiang;
		}
		// Set before starting, so the fragment can fetch it through getPublishHandler.
		resultHandler=handler;
		bundle.putString("text", strXiang);
		bundle.putInt("initlength", strXiang.length());
		bundle.putInt("maxlength", statusMaxLength);
		bundle.putBoolean("check_blank", false);
		bundle.putString("loadingmess", activity.getResources().getString(
				R.string.publisher_sending));
		// texBoxControl goes under "whisper", and whisperText is publisher_comment_to formatted
		// with the user name.
		bundle.putInt("whisper", texBoxControl);
		bundle.putString("whisperText", activity.getResources()
				.getString(R.string.publisher_comment_to, userName));
		bundle.putLong("forwardId", forwardId);
		bundle.putLong("forwordOwner", forwordOwner);

		bundle.putString("xiang", secretId);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		AnimationManager.playActivityAnimation(activity, true,AnimationManager.ActivityAnimationType.PUBLISHER_SHOW);
	}

    /**
     * 启动分享的dialog
     * 
     * @param activity
     *            可以是当前的上下文环境，必须为父类型Activity,而不是ContextWrapper
     * @param handler
     *            分享成功之后更新相应列表的Handler
     */
    public static void startSharePublisher(BaseActivity activity,
			Handler handler) {
		// Opens an empty share box: no text, hint or initlength, the shareMaxLength limit, and no
		// blank check.
		Intent intent = new Intent(activity, InputPublisherActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("tag", TAG_SHARE);
		bundle.putString("title", activity.getResources().getString(
				R.string.publisher_share));
		resultHandler=handler;
		bundle.putInt("maxlength", shareMaxLength);
		bundle.putBoolean("check_blank", false);
		bundle.putString("loadingmess", activity.getResources().getString(
				R.string.publisher_sending));

		intent.putExtras(bundle);
		activity.startActivity(intent);
		AnimationManager.playActivityAnimation(activity, true,AnimationManager.ActivityAnimationType.PUBLISHER_SHOW);
	}

	/**
	 * 采用带文字的状态方式来调用InputPublisherView
	 * 
	 * @param activity
	 *            可以是当前的上下文环境，必须为父类型Activity,而不是ContextWrapper
	 * @param text
	 *            文字的内容
	 * @param startType
	 *            开始方式（未使用）
	 */
	public static void startStatusPublisherWithText(BaseActivity activity,
			String text, int startType) {
		// Prefills the box with text but puts initlength 0 and no focusPosition, while htf is 0
		// here instead of the 10105 that startStatusPublisher uses.
		Intent intent = new Intent(activity, InputPublisherActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("tag", TAG_STATUS);
		bundle.putString("title", activity.getResources().getString(
				R.string.publisher_publish_status));
		bundle.putString("hint", activity.getResources().getString(
				R.string.publisher_status_hint));
		bundle.putInt("initlength", 0);
		bundle.putInt("maxlength", statusMaxLength);
		bundle.putString("loadingmess", activity.getResources().getString(
				R.string.publisher_newsfeed_publishing));
		bundle.putString("text", text);
		bundle.putInt("htf", 0);
		intent.putExtras(bundle);
		activity.startActivity(intent);	
	}

	/**
	 * 采用评论的方式来调用InputPublisherView
	 * 
	 * @param activity
	 *            可以是当前的上下文环境，必须为父类型Activity,而不是ContextWrapper
	 * @param title
	 *            面板的头的标题
	 * @param hint
	 *            提示语
	 * @param startType
	 *            开始方式（未使用）
	 * @param textLength
	 *            文字的最大长度
	 * @param handler
	 *            回掉Handler
	 * @param texBoxControl
	 *            屏蔽用户的参数
	 * @param loadingmess
	 *            加载时候的提示语
	 * @param contentId
	 *            发送相应评论的内容ID
	 * @param userId
	 *            用户的ID
	 * @param contentType
	 *            内容类型
	 */
	public static void startCommentPublisher(BaseActivity activity,
			String title, String hint, int startType, int textLength,
			Handler handler, int texBoxControl, String loadingmess,
			long contentId, long userId, int contentType) {
		// The handler is stored before the activity starts. maxlength comes from textLength, and
		// the box starts empty.
		Intent intent = new Intent(activity, InputPublisherActivity.class);
		setResultHandler(handler);
		Bundle bundle = new Bundle();
		bundle.putString("tag", TAG_COMMENT);
		bundle.putString("title", title);
		bundle.putString("hint", hint);
		bundle.putInt("initlength", 0);
		bundle.putInt("maxlength", textLength);
		bundle.putInt("whisper", texBoxControl);
		bundle.putString("loadingmess", loadingmess);
		bundle.putLong("contentId", contentId);
		bundle.putLong("userId", userId);
		bundle.putInt("contentType", contentType);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * Opens the comment publisher with text already in it (a forward chain, a reply), as the
	 * comment screens call it; the comment limit is 140 characters.
	 */
	public static void show(BaseActivity activity, String title, String hint, String text,
			Handler handler, int texBoxControl, String loadingmess, long userId, long contentId,
			int contentType, int focusPosition) {
		// A null text counts as length 0, and "abc" gives initlength 3. This method takes userId
		// before contentId and passes them in the callee's contentId-then-userId order.
		// focusPosition travels through the callee's htf parameter.
		startCommentPublisherWithText(activity, title, hint, text == null ? 0 : text.length(), 140,
				handler, texBoxControl, loadingmess, contentId, userId, contentType, text,
				focusPosition);
	}

	/**
	 *
	 * @param activity
	 *            可以是当前的上下文环境，必须为父类型Activity,而不是ContextWrapper
	 * @param title
	 *            标题
	 * @param hint
	 *            提示
	 * @param startType
	 *            初始文字长度
	 * @param textLength
	 *            文字的字数
	 * @param handler
	 *            回掉Handler
	 * @param texBoxControl
	 *            文字框控制
	 * @param loadingmess
	 *            加载时候的文字
	 * @param contentId
	 *            内容的ID
	 * @param userId
	 *            用户的ID
	 * @param contentType
	 *            内容类型
	 * @param text
	 *            传递的文字参数
	 * @param htf
	 *            光标的位置
	 */
	private static void startCommentPublisherWithText(BaseActivity activity,
			String title, String hint, int startType, int textLength,
			Handler handler, int texBoxControl, String loadingmess,
			long contentId, long userId, int contentType, String text, int htf) {

		// The startType argument becomes "initlength" and htf becomes "focusPosition", so show's
		// text length and cursor position land under those keys.
		Intent intent = new Intent(activity, InputPublisherActivity.class);
		setResultHandler(handler);
		Bundle bundle = new Bundle();
		bundle.putString("tag", TAG_COMMENT);
		bundle.putString("title", title);
		bundle.putString("hint", hint);
		bundle.putInt("initlength", startType);
		bundle.putInt("maxlength", textLength);
		bundle.putInt("whisper", texBoxControl);
		bundle.putString("loadingmess", loadingmess);
		bundle.putLong("contentId", contentId);
		bundle.putLong("userId", userId);
		bundle.putInt("contentType", contentType);
		bundle.putString("text", text);
		bundle.putInt("focusPosition", htf);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * 采用新鲜事签到的方式来调用InputPublisherView
	 * 
	 * @param activity
	 *            可以是当前的上下文环境，必须为父类型Activity,而不是ContextWrapper
	 * @param title
	 *            面板的头的标题
	 * @param hint
	 *            提示语
	 * @param handler
	 *            结果回调的handler
	 * @param texBoxControl
	 *            屏蔽的用户组
	 * @param whisperText
	 *            屏蔽提示的文字
	 * @param loadingmess
	 *            加载时候的提示
	 * @param contentType
	 *            发布内容的类型
	 * @param checkBlank
	 *            是否需要查看文字填写
	 */
	private static void startCheckinPublisher(BaseActivity activity,
			String title, String hint, Handler handler,
			int texBoxControl, String whisperText, String loadingmess,
			int contentType, boolean checkBlank) {
		// Unlike the share launchers, which fix check_blank at false, this check-in launch takes
		// it from the caller and also sends whisperText.
		Intent intent = new Intent(activity, InputPublisherActivity.class);
		setResultHandler(handler);

		Bundle bundle = new Bundle();
		bundle.putString("tag", TAG_CHECK_IN);
		bundle.putString("title", title);
		bundle.putString("hint", hint);
		bundle.putInt("initlength", 0);
		bundle.putInt("maxlength", statusMaxLength);
		bundle.putInt("whisper", texBoxControl);
		bundle.putString("loadingmess", loadingmess);
		bundle.putString("whisperText", whisperText);
		bundle.putInt("contentType",contentType );
		bundle.putBoolean("check_blank", checkBlank);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * 启动私信的回复功能，采用fragment
	 * 
	 * @param activity
	 *            可以是当前的上下文环境，必须为父类型Activity,而不是ContextWrapper
	 * @param title
	 *            标题
	 * @param hint
	 *            提示语
	 * @param handler
	 *            回调的Handler
	 * @param loadingmess
	 *            加载时候的提示语
	 */
	public static void startMessagePublisher(BaseActivity activity,
			String title, String hint,
			Handler handler, String loadingmess) {

		// Message reply: messageMaxLength limit, an empty box, and no whisper, content ids or
		// animation.
		Intent intent = new Intent(activity, InputPublisherActivity.class);
		setResultHandler(handler);
		Bundle bundle = new Bundle();

		bundle.putString("tag", TAG_MESSAGE);
		bundle.putString("title", title);
		bundle.putString("hint", hint);
		bundle.putInt("initlength", 0);
		bundle.putInt("maxlength", messageMaxLength);
		bundle.putString("loadingmess", loadingmess);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * 采用分享的方式来调用InputPublisherView,文字的内容由text提供,即分享的有关内容，例如日志
	 * 
	 * @param activity
	 *            可以是当前的上下文环境，必须为父类型Activity,而不是ContextWrapper
	 * @param title
	 *            标题
	 * @param hint
	 *            提示
	 * @param text
	 *            内容
	 * @param handler
	 *            回掉
	 * @param texBoxControl
	 *            屏蔽参数（未使用）
	 * @param loadingmess
	 *            加载提示语
	 * @param contentId
	 *            文章的相应id
	 * @param userId
	 *            用户的ID
	 * @param contentType
	 *            文章的内容分类
	 * @param feedType
	 *            Feed的类别
	 */
	public static void startSharePublisherWithContent(BaseActivity activity,
			String title, String hint,
			String text, Handler handler, int texBoxControl,
			String loadingmess, long contentId, long userId, int contentType,
			int feedType) {
		// The literal titles "分享" and "收藏" are swapped for the publisher_share_images and
		// publisher_collect_images strings, and any other title passes through unchanged.
		Intent intent = new Intent(activity, InputPublisherActivity.class);
		setResultHandler(handler);
		Bundle bundle = new Bundle();
		bundle.putString("tag", TAG_SHARE);
		if ("分享".equals(title)) {
			title = activity.getResources().getString(R.string.publisher_share_images);
		} else if ("收藏".equals(title)) {
			title = activity.getResources().getString(
					R.string.publisher_collect_images);
		}
		bundle.putString("title", title);
		bundle.putString("hint", hint);
		// A non-empty text gets a leading space unless it has one, and a null text gives
		// initlength 0. For example, "log" becomes " log" with initlength 4.
		if (!TextUtils.isEmpty(text) && !text.startsWith(" ")) {
			text = " " + text;
		}
		bundle.putString("text", text);
		bundle.putInt("initlength", text == null ? 0 : text.length());
		bundle.putInt("maxlength", shareMaxLength);
		bundle.putBoolean("check_blank", false);
		// whisper is fixed at 1 here, while the private overload below passes texBoxControl.
		bundle.putInt("whisper", 1);
		bundle.putString("loadingmess", loadingmess);
		bundle.putLong("contentId", contentId);
		bundle.putInt("feedType", feedType);
		bundle.putLong("userId", userId);
		bundle.putInt("contentType", contentType);
		bundle.putBoolean("check_blank", false);
		bundle.putString("xiang", null);
		intent.putExtras(bundle);

		// If no activity matches, the exception is printed and the method goes on, so the
		// animation still plays.
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		AnimationManager.playActivityAnimation(activity, true, ActivityAnimationType.PUBLISHER_SHOW);
	}
	
	/**
	 * 采用分享的方式来调用InputPublisherView,文字的内容由text提供,即分享的有关内容，例如日志
	 * 
	 * @param activity
	 *            可以是当前的上下文环境，必须为父类型Activity,而不是ContextWrapper
	 * @param title
	 *            标题
	 * @param hint
	 *            提示
	 * @param text
	 *            内容
	 * @param handler
	 *            回掉
	 * @param texBoxControl
	 *            屏蔽参数
	 * @param loadingmess
	 *            加载提示语
	 * @param contentId
	 *            文章的相应id
	 * @param userId
	 *            用户的ID
	 * @param contentType
	 *            文章的内容分类
	 * @param feedType
	 *            Feed的类别
	 * @param xiang
	 *            未使用
	 */
	private static void startSharePublisherWithContent(BaseActivity activity,
			String title, String hint,
			String text, Handler handler, int texBoxControl,
			String loadingmess, long contentId, long userId, int contentType,
			int feedType, String xiang) {
		// Same steps as the public overload except that whisper takes texBoxControl. "xiang" is
		// still put as null.
		Intent intent = new Intent(activity, InputPublisherActivity.class);
		setResultHandler(handler);
		Bundle bundle = new Bundle();
		bundle.putString("tag", TAG_SHARE);

		if ("分享".equals(title)) {
			title = activity.getResources().getString(R.string.publisher_share_images);
		} else if ("收藏".equals(title)) {
			title = activity.getResources().getString(
					R.string.publisher_collect_images);
		}

		bundle.putString("title", title);
		bundle.putString("hint", hint);

		if (!TextUtils.isEmpty(text) && !text.startsWith(" ")) {
			text = " " + text;
		}

		bundle.putString("text", text);
		bundle.putInt("initlength", text == null ? 0 : text.length());
		bundle.putInt("maxlength", shareMaxLength);
		bundle.putBoolean("check_blank", false);
		bundle.putInt("whisper", texBoxControl);
		bundle.putString("loadingmess", loadingmess);
		bundle.putLong("contentId", contentId);
		bundle.putInt("feedType", feedType);
		bundle.putLong("userId", userId);
		bundle.putInt("contentType", contentType);
		bundle.putBoolean("check_blank", false);
		bundle.putString("xiang", null);
		intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		AnimationManager.playActivityAnimation(activity, true,ActivityAnimationType.PUBLISHER_SHOW);
	}

	@Override
	public final boolean usesFragmentManager() {
		return true;
	}

	/**
	 * java.util.Stack iterates from the bottom, so this returns the earliest-pushed
	 * InputPublisherFragment, or null when the stack holds none.
	 */
	public final InputPublisherFragment onHideInfo() {
		Stack<AbstractFragment> fragmentStacks = (Stack<AbstractFragment>) fragmentManager.getFragmentStack();
		for (AbstractFragment fragment : fragmentStacks) {
			if (fragment instanceof InputPublisherFragment) {
				return (InputPublisherFragment) fragment;
			}
		}
		return null;
	}

	@Override
	public final void playTransition(boolean isLeft) {
		// isLeft keeps the base transition. Otherwise this screen holds still (still_when_down) as
		// the enter animation while roll_down plays as the exit animation.
		if (isLeft) {
			super.playTransition(isLeft);
		} else {
			this.overridePendingTransition(R.anim.still_when_down,
					R.anim.roll_down);
		}
	}

    private static int requestCode = 1001;

    private static int requestCounter = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    android.content.Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

    }

	@Override
	protected void onCreate(Bundle arg0) {
		
		//除掉已存在的同类activity
		int length = Variables.activityStack.size();
		// Pops every entry once: instances of exactly this class are finished and the rest go onto
		// daduiStack, which reverses them. Popping daduiStack back restores the order. With A, P,
		// B from bottom to top and P of this class, daduiStack holds B then A, and the stack ends
		// as A, B.
		Stack<BaseActivity> daduiStack = new Stack<BaseActivity>();
		for (int i = 0; i < length; i++) {
			BaseActivity t = (BaseActivity) Variables.activityStack.pop();
			// Exact class comparison, so subclasses of this activity are kept.
			if (t.getClass() == getClass()) {
				t.finish();
			} else {
				daduiStack.push(t);
			}
		}
		int size = daduiStack.size();

		for (int i = 0; i < size; i++) {
			BaseActivity t = daduiStack.pop();
			Variables.activityStack.push(t);
		}

		daduiStack.clear();
		super.onCreate(arg0);

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		FrameLayout layout = (FrameLayout) inflater.inflate(
				R.layout.base, null);
		layout.findViewById(R.id.h_view_ll);
		setContentView(layout);
		Intent intent = getIntent();
		// Builds the status bundle only for intents that carry an action, such as a system share,
		// the widget, or any other action. The launchers above use explicit intents without an
		// action, so their extras pass straight through.
		if (intent != null) {
			Bundle bundle = null;
			if (intent.getAction() != null) {
				bundle = new Bundle();
				bundle.putString("tag", TAG_STATUS);
				bundle.putString("title", getResources().getString(
						R.string.publisher_publish_newsfeed));
				bundle.putString("hint", getResources().getString(
						R.string.publisher_status_hint));
				bundle.putInt("initlength", 0);
				bundle.putInt("maxlength", statusMaxLength);
				bundle.putString("loadingmess", getResources().getString(
						R.string.publisher_newsfeed_publishing));

				if (android.content.Intent.ACTION_SEND.equals(intent
						.getAction())) {

					// When logged out (userId 0) and checkLogin returns false, onCreate returns
					// before navigateTo, so no publisher fragment is added.
					if (Variables.userId == 0 && !checkLogin()) {
						return;
					}

					String shareFrom = getResources().getString(
							R.string.publisher_share)
							+ ":";

					// The shared text gets a prefix and ":". A missing EXTRA_TEXT adds nothing,
					// and initlength counts the whole text.
					String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
					// For example, a share prefix "S:" and shared text "hi" give "S:hi" with
					// initlength 4.
					String shareText = shareFrom + (sharedText == null ? "" : sharedText);
					bundle.putString("text", shareText);
					bundle.putInt("initlength", shareText.length());
				} else if (intent.getAction().equals("pub_from_widget")) {
					bundle.putInt("htf", 620);
				}
			} else {
				// getExtras returns null when the intent has no extras, and that null is what
				// navigateTo receives.
				bundle = intent.getExtras();
			}
			navigateTo(InputPublisherFragment.class, bundle,null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// HOME finishes the publisher and consumes the event. Every other key goes to the base
		// class.
		case KeyEvent.KEYCODE_HOME:
            finish();

			return true;

		}

        return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

}
