/*
 * Flattens one chat history entry into the display fields of a shared-content chat balloon. The
 * constructor reads the entry's type and hands its payload to at most one fill method: group
 * feeds, feed-to-talk shares or app messages. Each fill method writes only the fields its branch
 * needs and leaves the rest at their initial values, which the getters then expose. Numeric
 * strings from a payload go through the two parse helpers, so missing or malformed numbers become
 * 0 instead of throwing. For app messages, an empty title, app name or content is replaced by a
 * localized string resource.
 */
package com.meltavex.concept.android.chat;

import android.text.TextUtils;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.utils.CommonChatItemType;
import com.meltavex.concept.android.network.talk.messagecenter.Utils;
import com.meltavex.concept.android.network.talk.xmpp.node.AppMsg;
import com.meltavex.concept.android.network.talk.xmpp.node.FeedTalk;
import com.meltavex.concept.android.network.talk.xmpp.node.GroupFeed;
import com.meltavex.concept.android.network.talk.xmpp.node.Photo;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.utils.Variables;

import java.util.ArrayList;

public class FeedDataModel {

    /**
     * Numeric feed type code parsed from the payload. It is 0 when the code is missing or not a
     * number, and stays 0 for app messages, which never set it.
     */
    public int feedType;
    private String title = null;
    private String content = null;
    private String userName = null;
    private String mainUrl = null;
    private long mediaId = 0;
    private String extraData1 = null;
    private String extraData2 = null;
    private String lowResUrl = null;
    private String highResUrl = null;
    private String appInfoUrl = null;
    private String appTitle = null;
    private String linkUrl = null;
    /**
     * Starts true and stays true unless a branch clears it, so feed types that no case matches
     * keep the preview on.
     */
    private boolean showPreview = true;
    private boolean showLink = false;
    /**
     * Raw list, filled only for group feeds of type 1621 or 1622 with one large-image URL per
     * album photo in album order; otherwise null.
     */
    private ArrayList photoUrls = null;
    private String appName = null;
    private String albumTitle = null;
    /**
     * The source message, assigned at the end of the constructor after the chosen fill method has
     * run.
     */
    public ChatMessageModel message;

    /**
     * Both ids stay 0 for app messages and when the payload value is absent or unparsable.
     */
    public long userId = 0;
    public long sourceId = 0;

    /**
     * Returns the parsed value, or 0 when the string is null, empty or not a valid int. For
     * example "2012" gives 2012, "12a" gives 0, and an overflowing "3000000000" also gives 0
     * because it throws NumberFormatException.
     */
    private static int parseIntOrDefault(String string, int def) {
        int r = 0;
        if (string != null && !"".equals(string)) {
            try {
                r = Integer.parseInt(string);
            } catch (NumberFormatException e) {

            }
        }
        return r;
    }

    /**
     * Applies the same rule as the int helper to long values: null, empty, unparsable or
     * out-of-range input yields 0.
     */
    private static long parseLongOrDefault(String string, long def) {
        long r = 0;
        if (string != null && !"".equals(string)) {
            try {
                r = Long.parseLong(string);
            } catch (NumberFormatException e) {
               
            }
        }
        return r;
    }

    /**
     * Maps the numeric app-message type to a CommonChatItemType and fills the app balloon fields.
     * In each of the three handled branches the preview is cleared, the link is turned on, and
     * resource strings replace an empty title, app name or content.
     */
    private void fillFromAppMsg(AppMsg appMsg) {
        CommonChatItemType at = CommonChatItemType.fromCode(parseIntOrDefault(
                appMsg.type.getValue(), 0));
        switch (at) {
            case ONLY_TEXT:
                showPreview = false;
                appTitle = Utils.toText(appMsg.title);
                if (TextUtils.isEmpty(appTitle))
                	appTitle = RenrenApplication.getApplication().getString(R.string.qiuxia_ui_chat_balloon_rr_app_title, Variables.userName);
                content = Utils.toText(appMsg.description);
                if (appMsg.appInfo != null)
                	appName = Utils.toText(appMsg.appInfo.appName);
                // The app-name fallback must run before the content fallback, because the content
                // placeholder is formatted with appName.
                if (TextUtils.isEmpty(appName)) {
                    appName = RenrenApplication.getApplication().getString(
                            R.string.qiuxia_ui_chat_balloon_rr_app_name);
                }
                if (TextUtils.isEmpty(content)) {
                    content = RenrenApplication.getApplication().getString(
                            R.string.qiuxia_ui_chat_balloon_app_content, appName);
                }
                // Truncation runs after the content placeholder is built, so content keeps the
                // full name. With a limit of 8, for example, "PhotoEditorPro" would become
                // "PhotoEdi...".
                if (appName.length() > CommonShareDialogDataModel.maxNameLength)
                	appName = appName.substring(0, CommonShareDialogDataModel.maxNameLength)+"...";
                showLink = true;                
                linkUrl = Utils.toText(appMsg.url);
                if (appMsg.appInfo != null) {
                	appInfoUrl = Utils.toText(appMsg.appInfo.appUrl);
                }
                break;
            // Photo-only messages never read a description, so content is still null here and
            // always receives the placeholder below. This branch sets no linkUrl.
            case ONLY_PHOTO:
                showPreview = false;
                appTitle = Utils.toText(appMsg.title);
                if (TextUtils.isEmpty(appTitle))
                	appTitle = RenrenApplication.getApplication().getString(R.string.qiuxia_ui_chat_balloon_rr_app_title, Variables.userName);
                // Both image resolutions are kept here, while the photo-with-text branch stores
                // only the low one.
                lowResUrl = Utils.toText(appMsg.resLowUrl);
                highResUrl = Utils.toText(appMsg.resHighUrl);
                if (appMsg.appInfo != null)
                	appName = Utils.toText(appMsg.appInfo.appName);
                if (TextUtils.isEmpty(appName)) {
                    appName = RenrenApplication.getApplication().getString(
                            R.string.qiuxia_ui_chat_balloon_rr_app_name);
                }
                if (TextUtils.isEmpty(content)) {
                    content = RenrenApplication.getApplication().getString(
                            R.string.qiuxia_ui_chat_balloon_app_content, appName);
                }
                if (appName.length() > CommonShareDialogDataModel.maxNameLength)
                	appName = appName.substring(0, CommonShareDialogDataModel.maxNameLength)+"...";
                showLink = true;
                if (appMsg.appInfo != null) {
                	appInfoUrl = Utils.toText(appMsg.appInfo.appUrl);
                }

                break;
            case PHOTO_TEXT:
                showPreview = false;
                appTitle = Utils.toText(appMsg.title);
                if (TextUtils.isEmpty(appTitle))
                	appTitle = RenrenApplication.getApplication().getString(R.string.qiuxia_ui_chat_balloon_rr_app_title, Variables.userName);
                content = Utils.toText(appMsg.description);
                lowResUrl = Utils.toText(appMsg.resLowUrl);
                if (appMsg.appInfo != null)
                	appName = Utils.toText(appMsg.appInfo.appName);
                if (TextUtils.isEmpty(appName)) {
                    appName = RenrenApplication.getApplication().getString(
                            R.string.qiuxia_ui_chat_balloon_rr_app_name);
                }
                if (TextUtils.isEmpty(content)) {
                    content = RenrenApplication.getApplication().getString(
                            R.string.qiuxia_ui_chat_balloon_app_content, appName);
                }
                if (appName.length() > CommonShareDialogDataModel.maxNameLength)
                	appName = appName.substring(0, CommonShareDialogDataModel.maxNameLength)+"...";
                showLink = true;
                linkUrl = Utils.toText(appMsg.url);
                if (appMsg.appInfo != null) {
                	appInfoUrl = Utils.toText(appMsg.appInfo.appUrl);
                }
                if (userName != null)
                	this.title = VarComponent.getResources().getString(R.string.chat_share_username, userName);
                break;
        }

    }
    
    /**
     * Parses the shared feed's identity fields, then copies only the fields its type code needs.
     * Unknown type codes leave content, title, mainUrl and mediaId unset and keep the preview on.
     */
    private void fillFromFeedTalk(FeedTalk feedTalk) {
        this.feedType = FeedDataModel.parseIntOrDefault(feedTalk.type, 0);
        FeedDataModel.parseLongOrDefault(feedTalk.feedId, 0L);
        this.userId = FeedDataModel.parseLongOrDefault(feedTalk.userId, 0L);
        this.sourceId = FeedDataModel.parseLongOrDefault(feedTalk.sourceId, 0L);
        this.userName = feedTalk.userName;
        // Types without a preview fall through to the fields of their related types.
        switch (feedType) {
        // For example, type 601 clears showPreview and then runs the 102 branch, so it gets
        // content and title like 102 but without a preview.
        case 601:
        case 2012:
            showPreview = false;
        case 102:
        case 2003:
        case 2032:
            this.content = feedTalk.content ;
            title = feedTalk.title;
            break;
        case 701:
        case 2038:
            showPreview = false;
        case 103:
        case 2004:
        case 2036:
            this.mainUrl = feedTalk.mainUrl ;
            this.mediaId = FeedDataModel.parseLongOrDefault(feedTalk.mediaId, 0L) ;
            break;
        case 709:
        case 2013:
            showPreview = false;
        case 104:
        case 2009:
        case 2035:
            this.mainUrl = feedTalk.mainUrl;
            this.mediaId = FeedDataModel.parseLongOrDefault(feedTalk.mediaId, 0L);
            this.title = feedTalk.title;
            content =  feedTalk.content;
            break;
        case 107:
        case 2005:
            this.content = feedTalk.content;
            mainUrl = feedTalk.mainUrl ;
            // The title comes from a resource template filled with the sharer's name, not from the
            // payload title.
            title = VarComponent.getResources().getString(R.string.chat_share_username, userName);
            break;
        case 110:
        case 2006:
            this.content = feedTalk.content;
            this.mainUrl = feedTalk.mainUrl ;
            break;
        case 502:
        case 2008:
            // The preview is on only when isFoward is present and not "0". A null value or "0"
            // turns it off, and "1" turns it on.
            showPreview = ((feedTalk.isFoward == null || feedTalk.isFoward
                    .equals("0")) ? false : true);
            content = feedTalk.content;
            break;
        }
    }
    /**
     * Reads a group feed's identity fields and, for types 1620 to 1622, its description and album
     * data. When this method completes, showPreview is false.
     */
    private void fillFromGroupFeed(GroupFeed feedTalk) {
    	this.feedType = FeedDataModel.parseIntOrDefault(feedTalk.newsFeedType, 0);
        FeedDataModel.parseLongOrDefault(feedTalk.newsFeedId, 0L);
        this.userId = FeedDataModel.parseLongOrDefault(feedTalk.newsFeedUserId, 0L);
        this.sourceId = FeedDataModel.parseLongOrDefault(feedTalk.newsFeedSourceId, 0L);
        this.userName = feedTalk.newsFeedUserName;
        showPreview = !feedTalk.isShare.equals("0");
        showPreview = false;
        switch (feedType) {
	        case 1620:
	            content = feedTalk.description;
	            break;
	        case 1621:
	          
	            // One entry per photo, in album order, with duplicates kept.
	            this.photoUrls = new ArrayList();
	            for (Photo photo : feedTalk.album.photos.photoList) {
	                this.photoUrls.add(photo.imgLargeUrl);
	            }
	
	            // Type 1621 needs a non-empty photo list, because get(0) throws
	            // IndexOutOfBoundsException when the list is empty.
	            mainUrl = feedTalk.album.photos.photoList.get(0).imgLargeUrl;
	            content = feedTalk.description;
	            albumTitle=feedTalk.album.title;
	            break;
	        // Gathers the same photo list and album title as 1621 but leaves mainUrl unset.
	        case 1622:
	            photoUrls = new ArrayList();
	            for (Photo photo : feedTalk.album.photos.photoList) {
	                this.photoUrls.add(photo.imgLargeUrl);
	            }
	            content = feedTalk.description;
	            albumTitle=feedTalk.album.title;
	            break;
        }
    }
    private String getPlaceholder() {
        return null;
    }


    /**
     * Chooses the fill method from the history entry's type. Only APPMSG entries also copy the two
     * extra data strings, and for any other type only message is set.
     */
    public FeedDataModel(ChatMessageModel m) {

        switch (m.getHistory().type) {
        case GROUP_FEED:
           fillFromGroupFeed(m.getHistory().groupFeed);
        	  break;
        case FEED_TO_TALK:
            fillFromFeedTalk(m.getHistory().feedTalk);
            break;
        case APPMSG:
            AppMsg appMsg = m.getHistory().appMsg ;
            fillFromAppMsg(appMsg);
            // data1 and data2 are taken from the history entry itself, not from the AppMsg
            // payload.
            this.extraData1 = m.getHistory().data1;
            this.extraData2 = m.getHistory().data2;
        } // switch
        this.message = m;
    }

    /**
     * Getter method for the property showPreview.
     * 
     * @return Value for property showPreview.
     */
    public final boolean isShowPreview() {
        return showPreview;
    }

    /**
     * Getter method for the property mediaId.
     * 
     * @return Value for property mediaId.
     */
    public final long getMediaId() {
        return mediaId;
    }

    /**
     * Getter method for the property mainUrl.
     * 
     * @return Value for property mainUrl.
     */
    public final String getMainUrl() {
        return mainUrl;
    }

    /**
     * Getter method for the property title.
     * 
     * @return Value for property title.
     */
    public final String getTitle() {
        // Null for group feeds and for feed types whose branch assigns no title.
        return title;
    }

    /**
     * Getter method for the property content.
     * 
     * @return Value for property content.
     */
    public final String getContent() {
        return content;
    }

    /**
     * Getter method for the property userName.
     * 
     * @return Value for property userName.
     */
    public final String getUserName() {
        return userName;
    }

    /**
     * Getter method for the property appTitle.
     * 
     * @return Value for property appTitle.
     */
    public final String getAppTitle() {
        return appTitle;
    }

    /**
     * Getter method for the property photoUrls.
     * 
     * @return Value for property photoUrls.
     */
    public final ArrayList getPhotoUrls() {
        // Returns the internal list itself, so a caller that modifies it changes this model. The
        // list is null outside group feed types 1621 and 1622.
        return photoUrls;
    }

    /**
     * Getter method for the property appName.
     * 
     * @return Value for property appName.
     */
    public final String getAppName() {
        return appName;
    }

    public final String getLinkUrl() {
        return linkUrl;
    }

    /**
     * Getter method for the property appInfoUrl.
     * 
     * @return Value for property appInfoUrl.
     */
    private String getAppInfoUrl() {
        return appInfoUrl;
    }

    /**
     * Getter method for the property showLink.
     * 
     * @return Value for property showLink.
     */
    public final boolean isShowLink() {
        return showLink;
    }

    /**
     * Getter method for the property lowResUrl.
     * 
     * @return Value for property lowResUrl.
     */
    public final String getLowResUrl() {
        return lowResUrl;
    }

    /**
     * Getter method for the property extraData1.
     * 
     * @return Value for property extraData1.
     */
    public final String getExtraData1() {
        return extraData1;
    }

    /**
     * Getter method for the property highResUrl.
     * 
     * @return Value for property highResUrl.
     */
    public final String getHighResUrl() {
        return highResUrl;
    }

    /**
     * Getter method for the property extraData2.
     * 
     * @return Value for property extraData2.
     */
    public final String getExtraData2() {
        return extraData2;
    }

	/**
	 * Getter method for the property albumTitle.
	 *
	 * @return Value for property albumTitle.
	 */
	public final String getAlbumTitle() {
		return albumTitle;
	}

   

}
