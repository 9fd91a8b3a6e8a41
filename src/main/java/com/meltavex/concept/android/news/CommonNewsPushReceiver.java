/*
 * Turns queued push payloads into notifications and, when a notification intent comes back to this
 * same receiver, opens the matching screen. sendPendingNotifications empties
 * Variables.commonNewsHolder.models, parses each model's JSON text according to its type code
 * (60001–60006), and gives NotificationHelper an intent addressed to CommonNewsPushReceiver that
 * carries model_type plus the ids or names needed later. onReceive switches on that model_type
 * extra and reads back the same extras. Feed intents go through openFragmentForMessage, which
 * picks a comment fragment by message_type; the other types open their screens directly.
 */
package com.meltavex.concept.android.news;

import com.meltavex.concept.android.service.ServiceProvider;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.blog.BlogCommentFragment;
import com.meltavex.concept.android.comment.BlogCommentModel;
import com.meltavex.concept.android.comment.CheckInCommentModel;
import com.meltavex.concept.android.comment.ShareBlogCommentModel;
import com.meltavex.concept.android.comment.StatusCommentModel;
import com.meltavex.concept.android.comment.VoiceStatusCommentModel;
import com.meltavex.concept.android.desktop.DesktopActivityManager;
import com.meltavex.concept.android.friends.AddFriendFragment;
import com.meltavex.concept.android.lbs.CheckInCommentFragment;
import com.meltavex.concept.android.lbs.EvaluationCommentFragment;
import com.meltavex.concept.android.lbs.parser.EvaluationCommentModel;
import com.meltavex.concept.android.notificationManager.NotificationHelper;
import com.meltavex.concept.android.photo.AlbumCommentFragment;
import com.meltavex.concept.android.photo.PhotoCommentFragment;
import com.meltavex.concept.android.profile.UserFragment;
import com.meltavex.concept.android.shareContent.ShareAlbumCommentFragment;
import com.meltavex.concept.android.shareContent.ShareBlogCommentFragment;
import com.meltavex.concept.android.shareContent.ShareLinkCommentFragment;
import com.meltavex.concept.android.shareContent.SharePhotoCommentFragment;
import com.meltavex.concept.android.ui.StatusCommentFragment;
import com.meltavex.concept.android.ui.VoiceStatusCommentFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.video.VideoShareCommentFragment;
import com.meltavex.concept.android.webview.PushWebViewFragment;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonParser;
import com.meltavex.concept.android.R;

/**
 * Apart from onReceive, every method is static. The private show*Notification helpers, reached
 * through showNotification, build the same notifications as the inline switch in
 * sendPendingNotifications, so a change to one path has to be repeated in the other to keep the
 * two identical.
 */
public class CommonNewsPushReceiver extends BroadcastReceiver{
	/**
	 * Static and shared by every call. sendPendingNotifications reassigns it from the given
	 * context on each call, and the 60001 path fills it from the application context if it is
	 * still null.
	 */
	private static NotificationManager notificationManager;
	private static String pushAction="com.meltavex.android.COMMON_NEWS_PUSH";
	
	/**
	 * These codes are what each notification intent stores under model_type and what onReceive
	 * switches on. The switches use the literal numbers because these fields are not final and so
	 * cannot be case labels. Changing a value here without changing the literals breaks the round
	 * trip.
	 */
	private static int modelTypeStype=60001;  //动态状态栏
	private static int modelTypeFeed=60002;  //动态Feed
	private static int modelTypeWeb=60003;  //跳转web
	private static int modelTypeUser=60004;  //跳转profile
	private static int modelTypePage=60005; //跳转page信息流
	private static int modelTypeFriend=60006; //跳转好友界面
	
	//不同类型的通知以不同的id显示
	private static final int stypeNotificationId=1991;
	/**
	 * Each push kind passes its own fixed id to NotificationHelper.show. Two models of the same
	 * kind therefore share an id, while different kinds never do.
	 */
	private static final int feedNotificationId=1992;
	private static final int webNotificationId=1995;
	private static final int userNotificationId=1993;
	private static final int pageNotificationId=1994;
	private static final int friendNotificationId=1996;
	private static int[] modelTypes;
	
	static {
		//可推送类型集合
		int[] types=new int[]{modelTypeStype,modelTypeFeed,modelTypeWeb,modelTypeUser,modelTypePage,modelTypeFriend};
	}
	
	/**
	 * Requires a non-null context, because getSystemService and getResources are called on it. It
	 * runs until the queue is empty, so the models consumed here are gone afterwards whether or
	 * not a notification was shown for them.
	 */
	public static void sendPendingNotifications(Context context){
		Methods.traceDetailed(null,"push","begin sendNOtification~~~~~~~~~~");
		notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// An empty holder skips the loop, and no notification is posted.
		if (Variables.commonNewsHolder.hasModels()) {
			Methods.traceDetailed(null,"push","has Notification data~~~~~~~~~");
			while (!Variables.commonNewsHolder.models.isEmpty()) {
				// The model is popped before it is parsed, so a payload that fails below is
				// dropped rather than retried on the next call.
				PushCommonNewsDataHolder.CommonNewsModel model=(PushCommonNewsDataHolder.CommonNewsModel)Variables.commonNewsHolder.models.pop();
				int modelType=model.type;
				String text=model.text;
				// The try sits inside the loop, so one malformed payload stops only its own
				// notification, and the loop moves on to the next model.
				try {
					 switch(modelType){
			         case 60002: //动态Feed
			            	JsonObject feedJsonObject = (JsonObject) JsonParser.parse(text);
							// A type that is not a number makes Integer.valueOf throw
							// NumberFormatException. The catch below handles it and this model is
							// skipped.
							int messageType=Integer.valueOf(feedJsonObject.getString("type"));
							long ownerId=Long.valueOf(feedJsonObject.getString("user_id"));
							long sourceId=Long.valueOf(feedJsonObject.getString("source_id"));
							String ownerName=feedJsonObject.getString("user_name");
							String feedTitle=feedJsonObject.getString("title");
							feedJsonObject.getString("head_url");
							String priorTitle=feedJsonObject.getString("prior_title");
							
							// Feed types that SpecialAttentionFeedPushConstant does not allow
							// produce no notification. The model has still been popped, so it is
							// discarded.
							if(SpecialAttentionFeedPushConstant.isAllowedType(messageType)){
								String feedText=null;
								// Shows prior_title when it is non-empty and title otherwise. For
								// example, prior_title "A" with title "B" shows "A", while an
								// empty prior_title shows "B".
								if (TextUtils.isEmpty(priorTitle)) {
									feedText=feedTitle;
								}else {
									feedText=priorTitle;
								}
								
								Intent notificationIntent=new Intent(context, CommonNewsPushReceiver.class);
								notificationIntent.putExtra("model_type", modelTypeFeed);
								notificationIntent.putExtra("message_type", messageType);
								notificationIntent.putExtra("ownerId", ownerId);
								notificationIntent.putExtra("sourceId", sourceId);
								notificationIntent.putExtra("ownerName", ownerName);
								// The extra stores the raw title, not feedText.
								// openFragmentForMessage hands it on as the blog title, the album
								// name or the place name.
								notificationIntent.putExtra("title", feedTitle);
								// A distinct action taken from the current time keeps successive
								// intents from counting as equal under Intent.filterEquals, which
								// ignores extras. Without it, intents that differ only in their
								// extras would look the same.
								notificationIntent.setAction(System.currentTimeMillis()+"");
								// Every push kind uses this same string resource as the
								// notification title; only the body text differs from kind to
								// kind.
								String contentTitle= context.getResources().getString(R.string.upload_photo_notification_layout_1);
								NotificationHelper notificationHelper=new NotificationHelper(context);
								notificationHelper.show(feedNotificationId,R.drawable.v5_0_1_notification_chat_small, R.drawable.v5_0_1_notification_chat,contentTitle , feedText, feedText, true, true,notificationIntent,256);
							}
							
			                break;
			             case 60004: //跳转profile
			                 JsonObject userObject = (JsonObject) JsonParser.parse(text);
			                 long Uid=Long.valueOf(userObject.getString("user_id"));
			                 String userName=userObject.getString("user_name");
			                 String title=userObject.getString("title");
			                 String userPriorTitle=userObject.getString("prior_title");
		
			                 String userNotificationText=null;
			                 if (!TextUtils.isEmpty(userPriorTitle)) {
			                	 userNotificationText=userPriorTitle;
							}else {
								userNotificationText=title;
							}
			                
			                 Intent userNotificationIntent=new Intent(context, CommonNewsPushReceiver.class);
			                 userNotificationIntent.putExtra("model_type", modelTypeUser);
			                 userNotificationIntent.putExtra("userId", Uid);
			                 userNotificationIntent.putExtra("userName", userName);
			                 userNotificationIntent.setAction(System.currentTimeMillis()+"");
			                 String userContentTitle= context.getResources().getString(R.string.upload_photo_notification_layout_1);
			                 // The user, page and friend paths build NotificationHelper with the
			                 // application object, while the feed, web and stype paths use the
			                 // context passed in.
			                 NotificationHelper userNotificationHelper=new NotificationHelper(RenrenApplication.getApplication());
			                 userNotificationHelper.show(userNotificationId,R.drawable.v5_0_1_notification_chat_small, R.drawable.v5_0_1_notification_chat, userContentTitle, userNotificationText, userNotificationText, true, true,userNotificationIntent,256);
			                 break;
							
			             case 60003: //跳转web
			            	 JsonObject webJsonObject = (JsonObject) JsonParser.parse(text);
				                // title is declared in the 60004 case. All cases of a switch share
				                // one scope, so here it is assigned again rather than declared
				                // anew.
				                title=webJsonObject.getString("title");
				                String url=webJsonObject.getString("url");
				                	Intent notificationIntent=new Intent(context, CommonNewsPushReceiver.class);
				                    notificationIntent.putExtra("model_type", modelTypeWeb);
				                    notificationIntent.putExtra("url", url);
				                    notificationIntent.setAction(System.currentTimeMillis()+"");
				                    String webContentTitle= context.getResources().getString(R.string.upload_photo_notification_layout_1);
				                    NotificationHelper notificationHelper=new NotificationHelper(context);
				                    // The web notification shows title as its text, with no
				                    // prior_title fallback. Only url is carried to onReceive.
				                    notificationHelper.show(webNotificationId,R.drawable.v5_0_1_notification_chat_small, R.drawable.v5_0_1_notification_chat, webContentTitle, title, title, true, true,notificationIntent,256);
			                 break;
			             case 60005: //跳转page信息流
			                 JsonObject pageJsonObject = (JsonObject) JsonParser.parse(text);
			                 // The page id is read from the "id" key, not from "user_id" as in the
			                 // profile case.
			                 long pageId=Long.valueOf(pageJsonObject.getString("id"));
			                 String pageName=pageJsonObject.getString("page_name");
			                 pageJsonObject.getString("head_url");
			                 String pageTitle=pageJsonObject.getString("title");
			                 String PriorTitle=pageJsonObject.getString("prior_title");
			
			                 String pageNotificationText=null;
			                 if (!TextUtils.isEmpty(PriorTitle)) {
			                	 pageNotificationText=PriorTitle;
							}else {
								pageNotificationText=pageTitle;
							}
			                 Intent pageNotificationIntent=new Intent(context, CommonNewsPushReceiver.class);
			                 pageNotificationIntent.putExtra("model_type", modelTypePage);
			                 // onReceive later passes this id to UserFragment under "uid", the
			                 // same key the profile case uses.
			                 pageNotificationIntent.putExtra("pageId", pageId);
			                 pageNotificationIntent.putExtra("pageName", pageName);
			                 pageNotificationIntent.setAction(System.currentTimeMillis()+"");
			                 String pageContentTitle= context.getResources().getString(R.string.upload_photo_notification_layout_1);

	
			                 NotificationHelper pageNotificationHelper=new NotificationHelper(RenrenApplication.getApplication());
			                 pageNotificationHelper.show(pageNotificationId,R.drawable.v5_0_1_notification_chat_small, R.drawable.v5_0_1_notification_chat, pageContentTitle, pageNotificationText, pageNotificationText, true, true,pageNotificationIntent,256);
			               
			                 break;
							
			             case 60001: //动态状态栏
			                 JsonObject stypeObject = (JsonObject) JsonParser.parse(text);
			                 stypeObject.getString("user_name");
			                 String stypeTitle=stypeObject.getString("title");
			                 stypeObject.getString("head_url");
			                 String stypePriorTitle=stypeObject.getString("prior_title");
			                 // stype is carried as an int. onReceive acts only on the values 0 and
			                 // 1.
			                 int stype=Integer.valueOf(stypeObject.getString("stype"));
		
			                 String statusNotificationText=null;
			                 
			                 // Falls back to the application's notification service if the lookup
			                 // at the top of the method gave null.
			                 if (notificationManager==null) {
			                	 notificationManager=(NotificationManager)RenrenApplication.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
			                 }
			                 
			
			                 if (!TextUtils.isEmpty(stypePriorTitle)) {
			                	 statusNotificationText=stypePriorTitle;
							}else {
								statusNotificationText=stypeTitle;
							}
			                 
			                 Intent stypeNotificationIntent=new Intent(context, CommonNewsPushReceiver.class);
			                 stypeNotificationIntent.putExtra("model_type", modelTypeStype);
			                 stypeNotificationIntent.putExtra("stype", stype);
			                 stypeNotificationIntent.setAction( System.currentTimeMillis()+"");
			                 String contentTitle= context.getResources().getString(R.string.upload_photo_notification_layout_1);
			                 NotificationHelper stypeNotificationHelper=new NotificationHelper(context);
							 stypeNotificationHelper.show(stypeNotificationId,R.drawable.v5_0_1_notification_chat_small, R.drawable.v5_0_1_notification_chat, contentTitle, statusNotificationText, statusNotificationText, true, true,stypeNotificationIntent,256);
			                 break;
			             case 60006: //跳转好友界面
			            	 JsonObject friendObject = (JsonObject) JsonParser.parse(text);
			                 // The friend notification uses prior_title alone, with no title
			                 // fallback, and its intent carries nothing beyond model_type.
			                 String friendPriorTitle=friendObject.getString("prior_title");
			                 Intent friendNotificationIntent=new Intent(context, CommonNewsPushReceiver.class);
			                 friendNotificationIntent.putExtra("model_type", modelTypeFriend);
			                 friendNotificationIntent.setAction( System.currentTimeMillis()+"");
			                 String friendContentTitle= context.getResources().getString(R.string.upload_photo_notification_layout_1);
			                 NotificationHelper friendNotificationHelper=new NotificationHelper(RenrenApplication.getApplication());
			                 friendNotificationHelper.show(friendNotificationId,R.drawable.v5_0_1_notification_chat_small, R.drawable.v5_0_1_notification_chat, friendContentTitle, friendPriorTitle, friendPriorTitle, true, true,friendNotificationIntent,256);
			            	 break;
			             // Unknown type codes are consumed without any notification.
			             default:
			            	 break;
			             }
				} catch (Exception e) {
					 Methods.traceDetailed(null,"push","Exception");
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 根据动态类型弹出对应的通知信息栏信息
	 * @param context
	 * @param modelType
	 * @param text
	 */
	private static void showNotification(Context context,int modelType,String text){
		// Dispatches on the same type codes as sendPendingNotifications but to the helper methods.
		// An exception from any helper is caught and logged here, so parse failures never reach
		// the caller.
		try {
			 switch(modelType){
             case 60002: //动态Feed
            	 showFeedNotification(context,text);
                 break;
             case 60004: //跳转profile
                 showUserNotification(context,text);
                 break;
             case 60003: //跳转web
            	 showWebNotification(context,text);
                 break;
             case 60005: //跳转page信息流
                 showPageNotification(context,text);
                 break;
             case 60001: //动态状态栏
                 showStypeNotification(context,text);
                 break;
             case 60006: //跳转好友界面
            	 showFriendNotification(context,text);
            	 break;
             default:
            	 break;
             }
		} catch (Exception e) {
			 Methods.traceDetailed(null,"push","Exception");
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据消息类型打开对应的评论页面
	 * @param context
	 * @param intent
	 */
	private static void openFragmentForMessage(Context context,Intent intent){
		// Missing extras read as 0. A message_type of 0 reaches the default branch, so nothing
		// opens.
		int messageType=intent.getIntExtra("message_type", 0);
		long ownerId=intent.getLongExtra("ownerId", 0);
		String title=intent.getStringExtra("title");
		long sourceId=intent.getLongExtra("sourceId", 0);
		Methods.traceDetailed(null,"news","sourceId:"+sourceId);
		String commentCountStr=context+"";
		String ownerName=intent.getStringExtra("ownerName");
		
		// Picks the comment fragment from the message type and fills its arguments from the
		// extras. For example, message_type 701 with sourceId 123 opens PhotoCommentFragment with
		// photo_id 123. The bundle keys differ between cases (uid vs ownerId, user_name vs
		// userName), so each bundle is shaped for its own fragment.
		switch(messageType){
        // Both codes open the video share comments, with the ids under source_id and owner_id, and
        // from_message set to true.
        case 110:
        case 2041:
     	   Bundle videoBundle=new Bundle();
		   videoBundle.putLong("source_id", sourceId);
		   videoBundle.putLong("owner_id", ownerId);
		   videoBundle.putString("user_name", ownerName);
		   videoBundle.putBoolean("from_message", true);
		   DesktopActivityManager.getInstance().addSecondFragment(context,VideoShareCommentFragment.class, videoBundle, null);
            break;
        // Blog comments get the owner as uid, the blog as bid and the pushed title, with
        // BlogCommentModel.FROM_TYPE as fromType.
        case 601:
        	Bundle blogBundle=new Bundle();
     	    blogBundle.putString("user_name", ownerName);
     	    blogBundle.putLong("uid", ownerId);
     	    blogBundle.putLong("bid", sourceId);
     	    blogBundle.putString("title", title);
     	    blogBundle.putInt("fromType", BlogCommentModel.FROM_TYPE);
     	    DesktopActivityManager.getInstance().addSecondFragment(context,BlogCommentFragment.class, blogBundle, null);
     	   break;
	    // Photo comments take only the owner, the name and photo_id; the title extra is not used
	    // here.
	    case 701:
	    	Bundle photoBundle=new Bundle();
	    	photoBundle.putString("user_name",ownerName);
	    	photoBundle.putLong("uid", ownerId);
	    	photoBundle.putLong("photo_id", sourceId);
	    	DesktopActivityManager.getInstance().addSecondFragment(context,PhotoCommentFragment.class, photoBundle, null);
	    	break;
	    // The pushed title becomes album_name, and the source id is passed as aid.
	    case 709:
	    	Bundle albumBundle=new Bundle();
	    	albumBundle.putString("user_name",ownerName);
	    	albumBundle.putLong("uid", ownerId);
	    	albumBundle.putLong("aid", sourceId);
	    	albumBundle.putString("album_name",title);
	    	DesktopActivityManager.getInstance().addSecondFragment(context,AlbumCommentFragment.class, albumBundle, null);
	    	break;
        // Both codes open shared-blog comments, keyed by uid and sourceId, with type 0 and
        // ShareBlogCommentModel.TYPE_2 as fromType.
        case 102:
        case 2003:
     	   Bundle shareBlogBundle=new Bundle();
     	   shareBlogBundle.putLong("uid", ownerId);
     	   shareBlogBundle.putLong("sourceId", sourceId);
     	   shareBlogBundle.putString("title", title);
     	   shareBlogBundle.putString("user_name", ownerName);
     	   shareBlogBundle.putInt("fromType", ShareBlogCommentModel.TYPE_2);
     	   shareBlogBundle.putInt("type", 0);
     	   DesktopActivityManager.getInstance().addSecondFragment(context,ShareBlogCommentFragment.class, shareBlogBundle, null);
     	   break;
        case 104:
        case 2009:
     	   Bundle shareAlbumBundle=new Bundle();
     	   shareAlbumBundle.putLong("uid", ownerId);
     	   shareAlbumBundle.putLong("sourceId", sourceId);
     	   shareAlbumBundle.putString("title", title);
     	   shareAlbumBundle.putString("user_name", ownerName);
     	   // owner_id and album_id are sent as 0; the real ids travel only under uid and sourceId.
     	   shareAlbumBundle.putLong("owner_id", 0);
     	   shareAlbumBundle.putLong("album_id", 0);
     	   shareAlbumBundle.putInt("type", 0);
     	   DesktopActivityManager.getInstance().addSecondFragment(context,ShareAlbumCommentFragment.class, shareAlbumBundle, null);
     	  break;
        // Shared-photo comments receive no title, and owner_id and photo_id are 0, just as in the
        // album case.
        case 103:
        case 2004:
     	   Bundle sharePhotoBundle=new Bundle();
     	   sharePhotoBundle.putLong("uid", ownerId);
     	   sharePhotoBundle.putLong("sourceId", sourceId);
     	   sharePhotoBundle.putString("user_name", ownerName);
     	   sharePhotoBundle.putLong("owner_id", 0);
     	   sharePhotoBundle.putLong("photo_id", 0);
     	   sharePhotoBundle.putInt("type", 0);
     	   DesktopActivityManager.getInstance().addSecondFragment(context,SharePhotoCommentFragment.class, sharePhotoBundle, null);
     	   break;
        // Status comments get status_id from sourceId, with_status set to 1 and the push fromType
        // from StatusCommentModel.
        case 502:
        	 Bundle statusBundle=new Bundle();
    	     statusBundle.putString("user_name", ownerName);
    	     statusBundle.putLong("uid", ownerId);
    	     statusBundle.putLong("status_id", sourceId);
    	     statusBundle.putString("title", title);
    	     statusBundle.putInt("with_status", 1);
    	     statusBundle.putInt("fromType", StatusCommentModel.FROM_TYPE_PUSH);
    	     DesktopActivityManager.getInstance().addSecondFragment(context,StatusCommentFragment.class, statusBundle, null);
    	   break;
        // The same sourceId is stored under both source_id and voice_id.
        case 504:
        	Bundle voiceStatusBundle=new Bundle();
        	voiceStatusBundle.putLong("source_id", sourceId);
        	voiceStatusBundle.putString("user_name", ownerName);
        	voiceStatusBundle.putInt("fromType", VoiceStatusCommentModel.FROM_TYPE_PUSH);
        	voiceStatusBundle.putLong("uid", ownerId);
        	voiceStatusBundle.putLong("voice_id", sourceId);
        	DesktopActivityManager.getInstance().addSecondFragment(context,VoiceStatusCommentFragment.class, voiceStatusBundle, null);
    	   break;
        // Both codes open shared-link comments with type 0.
        case 107:
        case 2042:
     	   Bundle linkBundle=new Bundle();
     	   linkBundle.putLong("uid", ownerId);
     	   linkBundle.putLong("sourceId", sourceId);
     	   linkBundle.putString("title", title);
     	   linkBundle.putString("user_name", ownerName);
     	   linkBundle.putInt("type", 0);
     	   DesktopActivityManager.getInstance().addSecondFragment(context,ShareLinkCommentFragment.class, linkBundle, null);
     	   break;
        // Check-in comments use camel-case keys (ownerId, sourceId, userName), and the pushed
        // title is passed as poiName.
        case 1101:
        	Bundle checkInBundle=new Bundle();
			checkInBundle.putLong("ownerId", ownerId);
			checkInBundle.putLong("sourceId", sourceId);
			checkInBundle.putString("userName", ownerName);
			checkInBundle.putString("poiName", title);
			checkInBundle.putInt("fromType", CheckInCommentModel.TYPE_PHOTO);
			DesktopActivityManager.getInstance().addSecondFragment(context,CheckInCommentFragment.class, checkInBundle, null);
     	   break;
        // Built like the check-in bundle, except that it opens EvaluationCommentFragment with
        // EvaluationCommentModel.TYPE_IMAGE as fromType.
        case 1104:
        	Bundle evaluateBundle=new Bundle();
        	evaluateBundle.putLong("ownerId", ownerId);
			evaluateBundle.putLong("sourceId", sourceId);
			evaluateBundle.putString("userName", ownerName);
			evaluateBundle.putString("poiName", title);
			evaluateBundle.putInt("fromType", EvaluationCommentModel.TYPE_IMAGE);
			DesktopActivityManager.getInstance().addSecondFragment(context,EvaluationCommentFragment.class, evaluateBundle, null);
     	   break;
        // Feed types not listed here open nothing.
        default:
     	   break;
        }
	}
	/**
	 * 弹出对应状态栏的通知
	 * @param context
	 * @param text
	 */
	private static void showStypeNotification(Context context,String text){
		// Produces the same notification as the inline 60001 case of sendPendingNotifications.
		// Exceptions propagate to showNotification.
		JsonObject stypeObject = (JsonObject) JsonParser.parse(text);
        stypeObject.getString("user_name");
        String stypeTitle=stypeObject.getString("title");
        stypeObject.getString("head_url");
        String stypePriorTitle=stypeObject.getString("prior_title");
        int stype=Integer.valueOf(stypeObject.getString("stype"));

        String statusNotificationText=null;
        
        if (notificationManager==null) {
       	 notificationManager=(NotificationManager)RenrenApplication.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        

        if (!TextUtils.isEmpty(stypePriorTitle)) {
       	 statusNotificationText=stypePriorTitle;
		}else {
			statusNotificationText=stypeTitle;
		}
        
        Intent stypeNotificationIntent=new Intent(context, CommonNewsPushReceiver.class);
        stypeNotificationIntent.putExtra("model_type", modelTypeStype);
        stypeNotificationIntent.putExtra("stype", stype);
        stypeNotificationIntent.setAction( System.currentTimeMillis()+"");
        String contentTitle= context.getResources().getString(R.string.upload_photo_notification_layout_1);
        NotificationHelper stypeNotificationHelper=new NotificationHelper(context);
		 stypeNotificationHelper.show(stypeNotificationId,R.drawable.v5_0_1_notification_chat_small, R.drawable.v5_0_1_notification_chat, contentTitle, statusNotificationText, statusNotificationText, true, true,stypeNotificationIntent,256);
	}
	
	/**
	 * 弹出对应动态的通知
	 * @param context
	 * @param text
	 */
	private static void showFeedNotification(Context context,String text){
		// Matches the inline 60002 case: disallowed types return without a notification, and the
		// intent carries the raw title rather than the displayed text.
		JsonObject feedJsonObject = (JsonObject) JsonParser.parse(text);
		int messageType=Integer.valueOf(feedJsonObject.getString("type"));
		long ownerId=Long.valueOf(feedJsonObject.getString("user_id"));
		long sourceId=Long.valueOf(feedJsonObject.getString("source_id"));
		String ownerName=feedJsonObject.getString("user_name");
		String feedTitle=feedJsonObject.getString("title");
		feedJsonObject.getString("head_url");
		String priorTitle=feedJsonObject.getString("prior_title");
		
		if(SpecialAttentionFeedPushConstant.isAllowedType(messageType)){
			String feedText=null;
			if (TextUtils.isEmpty(priorTitle)) {
				feedText=feedTitle;
			}else {
				feedText=priorTitle;
			}
			
			Intent notificationIntent=new Intent(context, CommonNewsPushReceiver.class);
			notificationIntent.putExtra("model_type", modelTypeFeed);
			notificationIntent.putExtra("message_type", messageType);
			notificationIntent.putExtra("ownerId", ownerId);
			notificationIntent.putExtra("sourceId", sourceId);
			notificationIntent.putExtra("ownerName", ownerName);
			notificationIntent.putExtra("title", feedTitle);
			notificationIntent.setAction(System.currentTimeMillis()+"");
			String contentTitle= context.getResources().getString(R.string.upload_photo_notification_layout_1);
		
			NotificationHelper notificationHelper=new NotificationHelper(context);
			notificationHelper.show(feedNotificationId,R.drawable.v5_0_1_notification_chat_small, R.drawable.v5_0_1_notification_chat,contentTitle , feedText, feedText, true, true,notificationIntent,256);
		}
	}

	/**
	 * 弹出对应web的通知
	 * @param context
	 * @param text
	 */
	private static void showWebNotification(Context context,String text){
		// Matches the inline 60003 case: the body shows title, and only url travels to onReceive.
		JsonObject webJsonObject = (JsonObject) JsonParser.parse(text);
        String title=webJsonObject.getString("title");
        String url=webJsonObject.getString("url");
        	Intent notificationIntent=new Intent(context, CommonNewsPushReceiver.class);
            notificationIntent.putExtra("model_type", modelTypeWeb);
            notificationIntent.putExtra("url", url);
            notificationIntent.setAction(System.currentTimeMillis()+"");
            String contentTitle= context.getResources().getString(R.string.upload_photo_notification_layout_1);
          
            NotificationHelper notificationHelper=new NotificationHelper(context);
            notificationHelper.show(webNotificationId,R.drawable.v5_0_1_notification_chat_small, R.drawable.v5_0_1_notification_chat, contentTitle, title, title, true, true,notificationIntent,256);
	}
	/**
	 * 弹出对应user的通知
	 * @param context
	 * @param text
	 */
	private static void showUserNotification(Context context,String text){
		 // Matches the inline 60004 case, preferring a non-empty prior_title over title for the
		 // text.
		 JsonObject userJsonObject = (JsonObject) JsonParser.parse(text);
         long Uid=Long.valueOf(userJsonObject.getString("user_id"));
         String name=userJsonObject.getString("user_name");
         String title=userJsonObject.getString("title");
         String priorTitle=userJsonObject.getString("prior_title");
         String text1=null;
         if (!TextUtils.isEmpty(priorTitle)) {
        	 text1=priorTitle;
		}else {
			text1=title;
		}
       
         Intent notificationIntent=new Intent(context, CommonNewsPushReceiver.class);
         notificationIntent.putExtra("model_type", modelTypeUser);
         notificationIntent.putExtra("userId", Uid);
         notificationIntent.putExtra("userName", name);
         notificationIntent.setAction(System.currentTimeMillis()+"");
         String contentTitle= context.getResources().getString(R.string.upload_photo_notification_layout_1);
         NotificationHelper notificationHelper=new NotificationHelper(RenrenApplication.getApplication());
         notificationHelper.show(userNotificationId,R.drawable.v5_0_1_notification_chat_small, R.drawable.v5_0_1_notification_chat, contentTitle, text1, text1, true, true,notificationIntent,256);
	}
	/**
	 * 弹出对应page的通知
	 * @param context
	 * @param text
	 */
	private static void showPageNotification(Context context,String text){
		 // Matches the inline 60005 case: the id comes from "id" and the name from "page_name".
		 JsonObject pageJsonObject = (JsonObject) JsonParser.parse(text);
         long pageId=Long.valueOf(pageJsonObject.getString("id"));
         String pageName=pageJsonObject.getString("page_name");
         pageJsonObject.getString("head_url");
         String title=pageJsonObject.getString("title");
         String priorTitle=pageJsonObject.getString("prior_title");
         String text1=null;
         if (!TextUtils.isEmpty(priorTitle)) {
        	 text1=priorTitle;
		}else {
			text1=title;
		}
         Intent notificationIntent=new Intent(context, CommonNewsPushReceiver.class);
         notificationIntent.putExtra("model_type", modelTypePage);
         notificationIntent.putExtra("pageId", pageId);
         notificationIntent.putExtra("pageName", pageName);
         notificationIntent.setAction(System.currentTimeMillis()+"");
         String contentTitle= context.getResources().getString(R.string.upload_photo_notification_layout_1);
         
         NotificationHelper notificationHelper=new NotificationHelper(RenrenApplication.getApplication());
         notificationHelper.show(pageNotificationId,R.drawable.v5_0_1_notification_chat_small, R.drawable.v5_0_1_notification_chat, contentTitle, text1, text1, true, true,notificationIntent,256);
		
	}
	/**
	 * 弹出对应好友的通知
	 * @param context
	 * @param text
	 */
	private static void showFriendNotification(Context context,String text){
		 // Matches the inline 60006 case; only prior_title is read from the payload.
		 JsonObject friendObject = (JsonObject) JsonParser.parse(text);
         String friendPriorTitle=friendObject.getString("prior_title");
         Intent friendNotificationIntent=new Intent(context, CommonNewsPushReceiver.class);
         friendNotificationIntent.putExtra("model_type", modelTypeFriend);
         friendNotificationIntent.setAction( System.currentTimeMillis()+"");
         String friendContentTitle= context.getResources().getString(R.string.upload_photo_notification_layout_1);
         NotificationHelper friendNotificationHelper=new NotificationHelper(RenrenApplication.getApplication());
         friendNotificationHelper.show(friendNotificationId,R.drawable.v5_0_1_notification_chat_small, R.drawable.v5_0_1_notification_chat, friendContentTitle, friendPriorTitle, friendPriorTitle, true, true,friendNotificationIntent,256);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Intents without model_type read 0 and fall through to the default branch, doing nothing.
		int modelType=intent.getIntExtra("model_type", 0);
		switch(modelType){
        case 60001: //动态状态栏
        	 int stypeInt=intent.getIntExtra("stype", 0);
        	 // stype 1 and stype 0 start the news feed with different comma-separated type lists;
        	 // the list for 0 holds the list for 1 plus six more codes. Any other stype value does
        	 // nothing.
        	 if (stypeInt==1) {
        		 DesktopActivityManager.getInstance().startNewsFeed(context, "102,103,104,107,110,501,502,504,601,701,709,1101,2003,2004,2005,2006,2008,2009,2012,2013,2015");
			} else if (stypeInt==0) {
				DesktopActivityManager.getInstance().startNewsFeed(context, "102,103,104,107,110,501,502,504,601,701,709,1101,1209,1213,2003,2004,2005,2006,2008,2009,2012,2013,2015,2032,2035,2036,2038");
			}
             break;
        case 60002: //动态Feed
        	 // All feed handling, including the choice of fragment, happens in
        	 // openFragmentForMessage.
        	 openFragmentForMessage(context,intent);
             break;
        case 60004: //跳转profile
        	 String userName=intent.getStringExtra("userName");
        	 long userId=intent.getLongExtra("userId", 0);
        	 Bundle userBundle=new Bundle();
        	 // The profile opens with the name under "name" and the id under "uid".
        	 userBundle.putString("name", userName);
    	     userBundle.putLong("uid", userId);
    	     DesktopActivityManager.getInstance().addSecondFragment(context,UserFragment.class, userBundle, null);
             break;
        case 60005: //跳转page信息流
        	String pageName=intent.getStringExtra("pageName");
       	    long pageId=intent.getLongExtra("pageId", 0);
       	    Bundle pageBundle=new Bundle();
       	    pageBundle.putString("name", pageName);
       	    // A page opens in the same UserFragment as a profile, with the page id under "uid".
       	    pageBundle.putLong("uid", pageId);
       	    DesktopActivityManager.getInstance().addSecondFragment(context,UserFragment.class, pageBundle, null);
       	    break;
        case 60003: //跳转web
        	String url=intent.getStringExtra("url");
        	Bundle bundle=new Bundle();
        	bundle.putBoolean("needDecode", false);
        	// The session key is appended as a sid query parameter. For example, url "a/b" becomes
        	// "a/b?sid=" followed by ServiceProvider.sessionKey. needDecode is set to false.
        	bundle.putString("url", url+"?sid="+ServiceProvider.sessionKey);
        	DesktopActivityManager.getInstance().addSecondFragment(context, PushWebViewFragment.class, bundle, null);
        	break;
        // Opens AddFriendFragment through startFragmentInDesktop, with 4 passed unchanged. A
        // Handler created with no arguments binds to the current thread's Looper; onReceive runs
        // on the main thread, which has one. After 1000 ms that Handler runs
        // CommonNewsPushReceiver$1, which adds GetFriendsFragment on top.
        case 60006: //跳转好友界面
			//跳转到找朋友界面,再显示出获得联系人界面
        	DesktopActivityManager.getInstance().startFragmentInDesktop(context, AddFriendFragment.class, null, null, 4);
        	//1s后再显示获得联系人界面
        	new Handler().postDelayed(new CommonNewsPushReceiver$1(this, context),1000L);
        	break;
        // Any other model_type is ignored.
        default:
       	    break;
		}
	}

}
