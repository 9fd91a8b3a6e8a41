/*
 * Maps a NewsfeedItem to a concrete NewsfeedEvent by switching on the item's getType code. It
 * passes the item, and for most codes also the MiniPublishFragment, to the chosen constructor.
 * Codes with no case fall to NewsfeedEDM, so createEvent never returns null.
 * NewsfeedContentFragment$9$1 calls createEvent for each parsed feed item before it matches the
 * results against queued events, and each code in the timer task's request list has its own case
 * here. createEvent is static and needs no instance, and the shared instance holds no fields.
 */
package com.meltavex.concept.android.newsfeed;

import com.meltavex.concept.android.lbsgroup.groupfeed.GroupFeedPhoto;
import com.meltavex.concept.android.lbsgroup.groupfeed.GroupFeedStatus;
import com.meltavex.concept.android.newsfeed.item.NewsfeedAttentionPage;
import com.meltavex.concept.android.newsfeed.item.NewsfeedChewenNews;
import com.meltavex.concept.android.newsfeed.item.NewsfeedEDM;
import com.meltavex.concept.android.newsfeed.item.NewsfeedFriendRecommendation;
import com.meltavex.concept.android.newsfeed.item.NewsfeedHotImageRecommendation;
import com.meltavex.concept.android.newsfeed.item.NewsfeedLbsCheckin;
import com.meltavex.concept.android.newsfeed.item.NewsfeedLbsEvaluation;
import com.meltavex.concept.android.newsfeed.item.NewsfeedPageBlogPublish;
import com.meltavex.concept.android.newsfeed.item.NewsfeedPageHeadPhotoUpdate;
import com.meltavex.concept.android.newsfeed.item.NewsfeedPagePhotoPublishMore;
import com.meltavex.concept.android.newsfeed.item.NewsfeedPagePhotoPublishOne;
import com.meltavex.concept.android.newsfeed.item.NewsfeedPageShareAlbum;
import com.meltavex.concept.android.newsfeed.item.NewsfeedPageShareBlog;
import com.meltavex.concept.android.newsfeed.item.NewsfeedPageShareLink;
import com.meltavex.concept.android.newsfeed.item.NewsfeedPageSharePhoto;
import com.meltavex.concept.android.newsfeed.item.NewsfeedPageShareVideo;
import com.meltavex.concept.android.newsfeed.item.NewsfeedPageStatusUpdate;
import com.meltavex.concept.android.newsfeed.item.NewsfeedUserBlogPublish;
import com.meltavex.concept.android.newsfeed.item.NewsfeedUserHeadPhotoUpdate;
import com.meltavex.concept.android.newsfeed.item.NewsfeedUserPhotoPublicMore;
import com.meltavex.concept.android.newsfeed.item.NewsfeedUserPhotoPublicOne;
import com.meltavex.concept.android.newsfeed.item.NewsfeedUserShareAlbum;
import com.meltavex.concept.android.newsfeed.item.NewsfeedUserShareBlog;
import com.meltavex.concept.android.newsfeed.item.NewsfeedUserShareGroup;
import com.meltavex.concept.android.newsfeed.item.NewsfeedUserShareLink;
import com.meltavex.concept.android.newsfeed.item.NewsfeedUserSharePageAlbum;
import com.meltavex.concept.android.newsfeed.item.NewsfeedUserSharePageBlog;
import com.meltavex.concept.android.newsfeed.item.NewsfeedUserSharePagePhoto;
import com.meltavex.concept.android.newsfeed.item.NewsfeedUserSharePhoto;
import com.meltavex.concept.android.newsfeed.item.NewsfeedUserShareVideo;
import com.meltavex.concept.android.newsfeed.item.NewsfeedUserStatusUpdate;
import com.meltavex.concept.android.newsfeed.item.NewsfeedUserVoiceStatus;
import com.meltavex.concept.android.profile.item.ProfileAlbum;
import com.meltavex.concept.android.profile.item.ProfileBlog;
import com.meltavex.concept.android.profile.item.ProfileGossip;
import com.meltavex.concept.android.profile.item.ProfileNoPermisson;
import com.meltavex.concept.android.profile.item.ProfileShareAlbum;
import com.meltavex.concept.android.profile.item.ProfileShareBlog;
import com.meltavex.concept.android.profile.item.ProfileShareLink;
import com.meltavex.concept.android.profile.item.ProfileSharePhoto;
import com.meltavex.concept.android.profile.item.ProfileShareVideo;
import com.meltavex.concept.android.profile.item.ProfileStatus;
import com.meltavex.concept.android.profile.item.ProfileVisitor;
import com.meltavex.concept.android.ui.base.MiniPublishFragment;

/**
 * Turns a NewsfeedItem into the NewsfeedEvent subclass chosen by the code from getType. The
 * single instance is built eagerly and holds no state.
 */
public class NewsfeedEventWrapper implements NewsfeedType {
    /**
     * Created once when the class is initialised and never reassigned, so getInstance always
     * returns this same object.
     */
    private static NewsfeedEventWrapper instance = new NewsfeedEventWrapper();

    /**
     * Precondition: newsfeedItem must not be null, because getType is called on it first and a
     * null throws NullPointerException. miniPublishFragment is only passed along, and several
     * constructors do not receive it. Each call builds a new event object, so two calls with the
     * same item give two distinct events.
     */
    public static NewsfeedEvent createEvent(NewsfeedItem newsfeedItem, MiniPublishFragment miniPublishFragment) {
        NewsfeedEvent newsfeedEDM;
        // The switch is on an int code, so case order has no effect. Each label may appear only
        // once, which means a new code needs its own case, or it gets the default NewsfeedEDM.
        switch (newsfeedItem.getType()) {
            // Example: an item whose getType returns 502 lands here and yields a
            // NewsfeedUserStatusUpdate built from that item and the fragment.
            case 502:
                newsfeedEDM = new NewsfeedUserStatusUpdate(newsfeedItem, miniPublishFragment);
                break;
            case 501:
                newsfeedEDM = new NewsfeedUserHeadPhotoUpdate(newsfeedItem, miniPublishFragment);
                break;
            case 701:
                newsfeedEDM = new NewsfeedUserPhotoPublicOne(newsfeedItem, miniPublishFragment);
                break;
            // 2002 here and 2015 below build their events from the item alone; unlike most other
            // cases they get no MiniPublishFragment.
            case 2002:
                newsfeedEDM = new NewsfeedAttentionPage(newsfeedItem);
                break;
            case 2008:
                newsfeedEDM = new NewsfeedPageStatusUpdate(newsfeedItem, miniPublishFragment);
                break;
            case 2015:
                newsfeedEDM = new NewsfeedPageHeadPhotoUpdate(newsfeedItem);
                break;
            case 2036:
                newsfeedEDM = new NewsfeedPageSharePhoto(newsfeedItem, miniPublishFragment);
                break;
            case 2038:
                newsfeedEDM = new NewsfeedPagePhotoPublishOne(newsfeedItem, miniPublishFragment);
                break;
            case 601:
                newsfeedEDM = new NewsfeedUserBlogPublish(newsfeedItem, miniPublishFragment);
                break;
            case 709:
                newsfeedEDM = new NewsfeedUserPhotoPublicMore(newsfeedItem, miniPublishFragment);
                break;
            case 504:
                newsfeedEDM = new NewsfeedUserVoiceStatus(newsfeedItem, miniPublishFragment);
                break;
            case 2012:
                newsfeedEDM = new NewsfeedPageBlogPublish(newsfeedItem, miniPublishFragment);
                break;
            case 2013:
                newsfeedEDM = new NewsfeedPagePhotoPublishMore(newsfeedItem, miniPublishFragment);
                break;
            // Codes 102 to 110 and 1217 map to NewsfeedUserShare classes. 1217 appears in the
            // cache type string in $9$1 but not in the timer task's request string.
            case 104:
                newsfeedEDM = new NewsfeedUserShareAlbum(newsfeedItem, miniPublishFragment);
                break;
            case 102:
                newsfeedEDM = new NewsfeedUserShareBlog(newsfeedItem, miniPublishFragment);
                break;
            case 107:
                newsfeedEDM = new NewsfeedUserShareLink(newsfeedItem, miniPublishFragment);
                break;
            case 103:
                newsfeedEDM = new NewsfeedUserSharePhoto(newsfeedItem, miniPublishFragment);
                break;
            case 110:
                newsfeedEDM = new NewsfeedUserShareVideo(newsfeedItem, miniPublishFragment);
                break;
            case 1217:
                newsfeedEDM = new NewsfeedUserShareGroup(newsfeedItem, miniPublishFragment);
                break;
            // 1209 and 1213 are in the timer request list but not in the cache type string, and
            // both of their constructors take only the item.
            case 1209:
                newsfeedEDM = new NewsfeedFriendRecommendation(newsfeedItem);
                break;
            case 1213:
                newsfeedEDM = new NewsfeedHotImageRecommendation(newsfeedItem);
                break;
            case 2003:
                newsfeedEDM = new NewsfeedUserSharePageBlog(newsfeedItem, miniPublishFragment);
                break;
            case 2009:
                newsfeedEDM = new NewsfeedUserSharePageAlbum(newsfeedItem, miniPublishFragment);
                break;
            case 2004:
                newsfeedEDM = new NewsfeedUserSharePagePhoto(newsfeedItem, miniPublishFragment);
                break;
            // 8906 is in neither type string used by the timer task or its response handler; it
            // builds NewsfeedChewenNews from the item alone.
            case 8906:
                newsfeedEDM = new NewsfeedChewenNews(newsfeedItem);
                break;
            case 2006:
                newsfeedEDM = new NewsfeedPageShareVideo(newsfeedItem, miniPublishFragment);
                break;
            case 2005:
                newsfeedEDM = new NewsfeedPageShareLink(newsfeedItem, miniPublishFragment);
                break;
            case 2032:
                newsfeedEDM = new NewsfeedPageShareBlog(newsfeedItem, miniPublishFragment);
                break;
            case 2035:
                newsfeedEDM = new NewsfeedPageShareAlbum(newsfeedItem, miniPublishFragment);
                break;
            // Codes 1620 to 1622 build classes from the lbsgroup.groupfeed package. 1621 and 1622
            // both produce GroupFeedPhoto, so the event class alone does not tell those two codes
            // apart.
            case 1620:
                newsfeedEDM = new GroupFeedStatus(newsfeedItem, miniPublishFragment);
                break;
            case 1621:
                newsfeedEDM = new GroupFeedPhoto(newsfeedItem, miniPublishFragment);
                break;
            case 1622:
                newsfeedEDM = new GroupFeedPhoto(newsfeedItem, miniPublishFragment);
                break;
            case 1101:
                newsfeedEDM = new NewsfeedLbsCheckin(newsfeedItem, miniPublishFragment);
                break;
            case 1104:
                newsfeedEDM = new NewsfeedLbsEvaluation(newsfeedItem, miniPublishFragment);
                break;
            // Codes 9000 to 9011 build classes from the profile.item package. 9010 has no case, so
            // an item with that code falls through to the default NewsfeedEDM.
            case 9000:
                newsfeedEDM = new ProfileAlbum(newsfeedItem, miniPublishFragment);
                break;
            case 9001:
                newsfeedEDM = new ProfileBlog(newsfeedItem, miniPublishFragment);
                break;
            case 9008:
                newsfeedEDM = new ProfileGossip(newsfeedItem, miniPublishFragment);
                break;
            case 9003:
                newsfeedEDM = new ProfileShareAlbum(newsfeedItem, miniPublishFragment);
                break;
            case 9004:
                newsfeedEDM = new ProfileShareBlog(newsfeedItem, miniPublishFragment);
                break;
            case 9007:
                newsfeedEDM = new ProfileShareLink(newsfeedItem, miniPublishFragment);
                break;
            case 9005:
                newsfeedEDM = new ProfileSharePhoto(newsfeedItem, miniPublishFragment);
                break;
            case 9006:
                newsfeedEDM = new ProfileShareVideo(newsfeedItem, miniPublishFragment);
                break;
            case 9002:
                newsfeedEDM = new ProfileStatus(newsfeedItem, miniPublishFragment);
                break;
            // ProfileNoPermisson and ProfileVisitor, like the other single-argument cases, are
            // built without the fragment.
            case 9011:
                newsfeedEDM = new ProfileNoPermisson(newsfeedItem);
                break;
            case 9009:
                newsfeedEDM = new ProfileVisitor(newsfeedItem);
                break;
            // Any code not listed, including 0 or a negative value, yields NewsfeedEDM. Example: a
            // getType of 1210 matches no case and lands here, so an unknown code still produces an
            // event.
            default:
                newsfeedEDM = new NewsfeedEDM(newsfeedItem);
                break;
        }
        // Every branch assigns newsfeedEDM before its break, which lets the single return compile;
        // a new case that left out the assignment would not compile.
        return newsfeedEDM;
    }

    /**
     * Returns the eagerly built instance. No lazy creation or locking is needed, because the field
     * is set during class initialisation.
     */
    public static NewsfeedEventWrapper getInstance() {
        return instance;
    }
}
