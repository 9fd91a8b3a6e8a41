/*
 * Turns a NewsItem into the short display strings of a news or notification line, picking text
 * pieces by the item's integer type. buildPrefix switches on a type it is given, while
 * formatNewsText and buildCommentText switch on item.getType() and map every type to the same
 * tail: the comment lead plus the source URL, the default suffix, the deleted text, or a label
 * lead plus a localized resource string. formatNewsText then puts the users' names in front of
 * that tail. The fixed pieces come from static fields of MessageFragment and from the application
 * object's resources, so getApplication() must return a live application before any of these run.
 */
package com.meltavex.concept.android.news;

import android.text.TextUtils;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.utils.Methods;

import java.util.Vector;

public class NewsConstant {

    /**
     * Tag passed to Methods.trace for the comment and suffix values logged by formatNewsText and
     * buildCommentText.
     */
    private static String         TAG                    = "NewsConstant";

    // news type ids
    private static int            TYPE_TEXT_SHORT        = 15;
    /**
     * The switch statements below match on literal numbers equal to these fields, not on the
     * fields, so editing a value here does not change which branch a type takes.
     */
    private static int            TYPE_TEXT_LONG         = 16;
    private static int            TYPE_PHOTO_TEXT        = 17;
    private static int            TYPE_VIDEO_TEXT        = 18;
    private static int            TYPE_LINK_TEXT         = 19;
    private static int            TYPE_NOTE_TEXT         = 24;
    private static int            TYPE_QUOTE_TEXT        = 25;

    private static int            TYPE_TAG_TEXT          = 26;
    private static int            TYPE_MENTION_TEXT      = 27;
    private static int            TYPE_REPOST_TEXT       = 28;

    /**
     * 256 gets MessageFragment.deletedText in all three builders, and formatNewsText still puts
     * the user names in front of that text.
     */
    private static int            TYPE_DELETED           = 256;

    private static int            PREFIX_SHARE           = 58;
    private static int            PREFIX_FRIEND          = 59;
    private static int            SUFFIX_GENERIC         = 129;
    private static int            TYPE_EMPTY             = 166;
    private static int            TYPE_GROUP_TAG         = 216;
    private static int            TYPE_GROUP_NOTE        = 217;

    private static int            TYPE_ALBUM_TAG         = 501;
    private static int            TYPE_ALBUM_COMMENT     = 502;
    private static int            TYPE_PHOTO_TAG         = 537;
    private static int            TYPE_PHOTO_REPLY       = 170;
    private static int            TYPE_PHOTO_LIKE        = 171;
    private static int            TYPE_BLOG_REPLY        = 172;
    private static int            TYPE_BLOG_LIKE         = 173;
    private static int            TYPE_GROUP_POST        = 175;
    private static int            TYPE_GROUP_REPLY       = 196;
    private static int            TYPE_GROUP_LIKE        = 197;
    private static int            TYPE_STATUS_SHARE      = 100010;

    private static int            TYPE_PHOTO_ADD         = 100004;
    private static int            TYPE_PHOTO_SHARE       = 100005;
    private static int            TYPE_ALBUM_CREATE      = 100006;
    private static int            TYPE_ALBUM_SHARE       = 100007;
    private static int            TYPE_BLOG_CREATE       = 100008;
    private static int            TYPE_BLOG_SHARE        = 100009;
    private static int            TYPE_PHOTO_SHARE_ALT   = 100001;
    private static int            TYPE_BLOG_SHARE_ALT    = 100002;
    private static int            TYPE_STATUS_SHARE_ALT  = 100003;
    private static int            TYPE_STATUS_REPLY      = 100011;
    private static int            TYPE_STATUS_LIKE       = 100012;
    private static int            TYPE_ALBUM_UPDATE      = 100013;
    private static int            TYPE_ALBUM_REPLY       = 100014;
    private static int            TYPE_ALBUM_LIKE        = 100015;
    private static int            TYPE_VIDEO_REPLY       = 100016;
    private static int            TYPE_VIDEO_LIKE        = 100017;
    private static int            TYPE_VIDEO_SHARE       = 100018;
    private static int            TYPE_VIDEO_COMMENT     = 100019;
    private static int            TYPE_VIDEO_FAVORITE    = 100020;

    /**
     * In formatNewsText and buildCommentText, 1031 gets the comment lead plus the source URL. 1032
     * takes its label from getSourceType() instead: DOING_KEY, MULTI_PHOTO_KEY or SINGLE_PHOTO_KEY
     * each pick a resource string, and any other or empty source type gives an empty tail.
     */
    private static int            TYPE_SHARE             = 1031;
    private static int            TYPE_SOURCE_SHARE      = 1032;

    private static int            TYPE_SYSTEM_NOTICE     = 100060;
    private static int            TYPE_SYSTEM_ALERT     = 100026;

    private static int            TYPE_EVENT_A           = 581;
    private static int            TYPE_USER_FOLLOW       = 142;
    private static int            TYPE_GIFT_A            = 661;
    private static int            TYPE_GIFT_B            = 663;

    // source type ids
    private static int            SOURCE_PHOTO_UPLOAD    = 300001;
    private static int            SOURCE_BLOG_ENTRY      = 400008;
    private static int            SOURCE_PHOTO_SHARE     = 300002;
    private static int            SOURCE_ALBUM_ENTRY     = 400002;
    private static int            SOURCE_VIDEO_UPLOAD    = 300003;
    private static int            SOURCE_STATUS_ENTRY    = 400001;
    private static int            SOURCE_MUSIC_UPLOAD    = 300004;
    private static int            SOURCE_GROUP_ENTRY     = 400010;
    private static int            SOURCE_SHARE_UPLOAD    = 300006;
    private static int            SOURCE_GAME_ENTRY      = 400701;
    private static int            SOURCE_EVENT_ENTRY     = 400006;
    private static int            SOURCE_LINK_ENTRY      = 400020;
    private static int            SOURCE_ARTICLE_ENTRY   = 400021;
    private static int            SOURCE_PAGE_ENTRY      = 400023;
    private static int            SOURCE_NOTE_ENTRY      = 400022;
    private static int            SOURCE_POLL_ENTRY      = 400136;


    /**
     * Built once at class load from the SOURCE_ fields' values at that time, so reassigning one of
     * those fields later does not change this array. It holds all 16 SOURCE_ ids, the same 16
     * values that take the item-supplied text branch of buildPrefix.
     */
    private static int[] SPECIAL_TYPE_IDS = {SOURCE_PHOTO_UPLOAD, SOURCE_BLOG_ENTRY, SOURCE_PHOTO_SHARE, SOURCE_ALBUM_ENTRY, 
        SOURCE_VIDEO_UPLOAD, SOURCE_STATUS_ENTRY, SOURCE_MUSIC_UPLOAD, SOURCE_GROUP_ENTRY, SOURCE_SHARE_UPLOAD, 
        SOURCE_GAME_ENTRY, SOURCE_EVENT_ENTRY, SOURCE_LINK_ENTRY, SOURCE_ARTICLE_ENTRY, SOURCE_PAGE_ENTRY, SOURCE_NOTE_ENTRY, SOURCE_POLL_ENTRY};

    /**
     * Matched by exact, case-sensitive equals against NewsItem.getSourceType(), both in
     * isPhotoOrDoingType and in the 1032 branch of both suffix builders.
     */
    private static String   DOING_KEY         = "doing";
    private static String   SINGLE_PHOTO_KEY  = "singlePhoto";
    private static String   MULTI_PHOTO_KEY   = "multiPhoto";

    /**
     * Public mutable statics shared by every caller of this class; they hold false and 0 until
     * something assigns them.
     */
    public static boolean sFirstLoad;
    public static int sPendingCount;

    /**
     * Builds the lead-in for the given type, not for item.getType(), mostly by joining a
     * MessageFragment lead (post, share or reply), an action word, the item's title and sometimes
     * a tail. For example, type 100014 with title "Trip" gives replyLead + photoAddAction + " Trip
     * " + defaultSuffix. Types 15, 26, 501, 502, 537 and 256 never read item, but every other
     * listed type calls its getters, so item must then be non-null. A null title is appended as
     * the text "null" by Java string concatenation, and an unlisted type returns "".
     */
    private static String buildPrefix(int type, NewsItem item) {
        String prefix = "";
        String test = MessageFragment.postLead;
        String test1 = MessageFragment.shareLead;
        String test2 = MessageFragment.replyLead;
        String test3 = MessageFragment.defaultSuffix;
        String test4 = MessageFragment.albumTagEnd;
        String test5 = MessageFragment.albumTagMiddle;
        String test6 = MessageFragment.labelLead;
        String test7 = MessageFragment.albumText;

        switch (type) {
        case 15:
        case 26:
            prefix = test + MessageFragment.textShortAction;
            break;
        case 16:
        case 142:
            prefix = test + MessageFragment.textLongAction + " " + item.getTitle();
            break;
        case 17:
        case 27:
        case 100001:
        case 100006:
            prefix = test1 + MessageFragment.photoTextAction + " " + item.getTitle();
            break;
        case 18:
        case 28:
        case 100003:
        case 100008:
            prefix = test1 + " " + item.getTitle() + " " + MessageFragment.titleTail;
            break;
        case 19:
        case 100002:
        case 100007:
            prefix = test1 + MessageFragment.linkTextAction + " " + item.getTitle();
            break;
        case 129:
            prefix = test1 + MessageFragment.genericAction + " " + item.getTitle();
            break;
        case 166:
            prefix = test + MessageFragment.emptyAction + " " + item.getTitle();
            break;
        case 100004:
        case 100009:
            prefix = test1 + MessageFragment.photoAddAction + " " + item.getTitle();
            break;
        case 100005:
        case 100010:
            prefix = test1 + MessageFragment.photoShareAction + " " + item.getTitle();
            break;
        case 501:
            prefix = test2 + test7 + test5 + test4;
            break;
        case 100014:
        case 100019:
            prefix = test2 + MessageFragment.photoAddAction + " " + item.getTitle() + " " + test3;
            break;
        case 100015:
        case 100020:
            prefix = test2 + MessageFragment.photoShareAction + " " + item.getTitle() + " " + test3;
            break;
        case 502:
        case 537:
            prefix = test2 + " " + test7 + " " + test3;
            break;
        case 170:
        case 197:
        case 100013:
        case 100018:
            prefix = test2 + MessageFragment.linkTextAction + " " + item.getTitle() + " " + MessageFragment.titleTail + test3;
            break;
        case 171:
        case 100012:
        case 100017:
            prefix = test2 + MessageFragment.linkTextAction + " " + item.getTitle() + " " + test3;
            break;
        case 172:
        case 100011:
        case 100016:
            prefix = test2 + MessageFragment.photoTextAction + " " + item.getTitle() + " " + test3;

            break;
        case 173:
        case 175:
        case 196:
            prefix = test2 + MessageFragment.textLongAction + " " + item.getTitle() + " " + test3;
            break;
        case 216:
            prefix = test2 + MessageFragment.genericAction + " " + item.getTitle() + " " + test3;
            break;
        case 217:
            prefix = test2 + MessageFragment.emptyAction + " " + item.getTitle() + " " + test3;
            break;
        case 300001:
        case 300002:
        case 300003:
        case 300004:
        case 300006:
        case 400001:
        case 400002:
        case 400006:
        case 400008:
        case 400010:
        case 400020:
        case 400021:
        case 400022:
        case 400023:
        case 400136:
        case 400701:
            // For the 16 source-type ids the text comes from the item alone: its own prefix and
            // suffix run together with no space between them, then a space and the title.
            prefix = item.getPrefix() + item.getSuffix() + " " + item.getTitle();
            break;
        case 256:
            prefix = MessageFragment.deletedText;
            break;
        }
        return prefix;
    }
    /**
     * Returns the user names followed by a tail chosen by type, or "" when item is null. The tail
     * rules match buildCommentText's, but here each branch assigns suffix instead of returning, so
     * the name-building below runs for every non-null item.
     */
    public static String formatNewsText(NewsItem item) {
        String suffix = "";
        String prefix = MessageFragment.commentLead;
        String test = MessageFragment.defaultSuffix;
        String test1 = MessageFragment.labelLead;

        String comment = "";
        if (item != null) {
            int type = item.getType();
            NewsSource source = item.getSource();
            // With no source the comment stays "", and a source whose URL is null gives a single
            // space, so the comment-lead branch never appends the word "null".
            if (source != null) {
                comment = source.getUrl();
                if (comment == null) {
                    comment = " ";
                }
            }
            Methods.trace(TAG, "comment : " + comment);
            switch (type) {
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 26:
            case 27:
            case 28:
            case 129:
            case 142:
            case 166:
            case 501:
            case 1031:
            case 100001:
            case 100002:
            case 100003:
            case 100004:
            case 100005:
            case 100006:
            case 100007:
            case 100008:
            case 100009:
            case 100010:
            case 100060:
                suffix = prefix + comment;
                break;
            case 256:
                suffix = MessageFragment.deletedText;
                break;
            // An empty or null source type leaves suffix at its initial "", and an unrecognized
            // one sets "" explicitly, so both cases end the same way.
            case 1032:
                String sourceType = item.getSourceType();
                if (!TextUtils.isEmpty(sourceType)) {
                    if (sourceType.equals(DOING_KEY)) {
                        suffix = test1 + RenrenApplication.getApplication().getResources().getString(R.string.newsfeed_kaixin_how_are_you);
                    } else if (sourceType.equals(MULTI_PHOTO_KEY)) {
                        suffix = test1 + RenrenApplication.getApplication().getResources().getString(R.string.newsfeed_multi_image);
                    } else if (sourceType.equals(SINGLE_PHOTO_KEY)) {
                        suffix = test1 + RenrenApplication.getApplication().getResources().getString(R.string.newsfeed_single_image);
                    } else {
                        suffix = "";
                    }
                }
                break;
            case 300001:
                suffix = test1 + RenrenApplication.getApplication().getResources().getString(R.string.newsfeed_multi_image);
                break;
            case 300002:
                suffix = test1 + RenrenApplication.getApplication().getResources().getString(R.string.newsfeed_single_image);
                break;
            case 300003:
                suffix = test1 + RenrenApplication.getApplication().getResources().getString(R.string.ne_video_presentation);
                break;
            case 300004:
                suffix = test1 + RenrenApplication.getApplication().getResources().getString(R.string.ne_music_presentation);
                break;
            case 300006:
                suffix = test1 + RenrenApplication.getApplication().getResources().getString(R.string.newsfeed_kaixin_how_are_you);
                break;
            case 400001:
            case 400002:
            case 400006:
            case 400008:
            case 400010:
            case 400020:
            case 400021:
            case 400022:
            case 400023:
            case 400136:
            case 400701:
                suffix = test1 + RenrenApplication.getApplication().getResources().getString(R.string.ne_special_default_suffix_view);
                break;
            case 170:
            case 171:
            case 172:
            case 173:
            case 175:
            case 196:
            case 197:
            case 216:
            case 217:
            case 502:
            case 537:
            case 100011:
            case 100012:
            case 100013:
            case 100014:
            case 100015:
            case 100016:
            case 100017:
            case 100018:
            case 100019:
            case 100020:
            case 100026:
                suffix = test;
                break;
            default:
                suffix = "";
                break;
            }
        }
        // Past this check item is non-null. getUserNames() must also be non-null, because split is
        // called on it.
        if (item == null) {
            return suffix;
        }
        int count = item.getUserCount();
        Methods.trace(TAG, "suffix : " + suffix);
        String userNames = item.getUserNames();
        // Only the first and last names survive. For "A,B,C", size is 2: the loop adds "A," at i =
        // 0 and breaks at i = 1, then "C" is appended, giving "A,C". A single name such as "A"
        // skips the loop and gives "A". An empty string gives "", because "".split(",") yields one
        // empty element.
        String[] usernames = userNames.split(",");
        String news = "";
        int size = usernames.length - 1;
        // only the first name is kept before the last one
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                break;
            }
            news += usernames[0] + ",";
        }
        news += usernames[usernames.length - 1];
        String news_temp = "";
        // With more than two users, the names are followed by the "and" string, the count and the
        // friend-unit string, then the suffix with no space; count 3 gives "A,C" + and + "3" +
        // friend_unit + suffix. Otherwise a single space separates the names from the suffix. The
        // count comes from getUserCount(), not from how many names were split.
        if (count > 2) {
            news_temp = RenrenApplication.getApplication().getResources().getString(R.string.and);
            news_temp += count;
            news_temp += RenrenApplication.getApplication().getResources().getString(R.string.friend_unit);
            news_temp += suffix;

            news += news_temp;
        } else {
            news_temp += " ";
            news_temp += suffix;
            news += news_temp;
        }
        return news;
    }
    /**
     * Linear scan of SPECIAL_TYPE_IDS; returns true only when type equals one of its 16 entries.
     */
    public static boolean isSpecialType(int type) {
        boolean isSpecialType = false;
        int[] arr = SPECIAL_TYPE_IDS;
        int length = arr.length;
        for (int index = 0; index < length; ++index) {
            if (arr[index] == type) {
                isSpecialType = true;
                break;
            }
        }
        return isSpecialType;
    }
    /**
     * True only for exactly "doing", "singlePhoto" or "multiPhoto". Null and "" return false
     * through TextUtils.isEmpty before any equals call, so null input does not throw.
     */
    public static boolean isPhotoOrDoingType(String type) {
        return !TextUtils.isEmpty(type)
                && (type.equals(DOING_KEY) || type.equals(SINGLE_PHOTO_KEY) || type.equals(MULTI_PHOTO_KEY));
    }
    /**
     * Works like the name part of formatNewsText but keeps every name, so "A,B,C" stays "A,B,C".
     * The and/count/friend-unit text is added only when the count is above three rather than two.
     * The result always ends with MessageFragment.commentLead and no source URL; for example,
     * "A,B" with count 2 gives "A,B " + commentLead. item and its user names must be non-null.
     */
    public static String buildUserSummary(NewsItem item) {
        String text = "";
        String test = MessageFragment.commentLead;
        int count = item.getUserCount();
        String userNames = item.getUserNames();
        String[] usernames = userNames.split(",");
        int length = usernames.length - 1;
        for (int i = 0; i < length; i++) {
            text += usernames[i] + ",";
        }
        text += usernames[usernames.length - 1];
        String news_temp = "";
        if (count > 3) {
            news_temp = RenrenApplication.getApplication().getResources().getString(R.string.and);
            news_temp += count;
            news_temp += RenrenApplication.getApplication().getResources().getString(R.string.friend_unit);
            news_temp += test;
            text += news_temp;
        } else {
            news_temp += " ";
            news_temp += test;
            text += news_temp;
        }
        return text;
    }
    /**
     * Returns the source's URL (getUrl), not its name. It gives "" for a null item or a null
     * source, and a single space when the URL itself is null, the same rule the two suffix
     * builders use for their comment.
     */
    public static String getSourceName(NewsItem mItem) {
        String comment = "";
        if (mItem != null) {

            NewsSource source = mItem.getSource();
            if (source != null) {
                comment = source.getUrl();
                if (comment == null) {
                    comment = " ";
                }
            }
        }
        return comment;
    }
    /**
     * Raw Vectors created empty at class load and reachable through public static fields, so any
     * code may add or remove elements of any type, and readers must cast what they take out.
     */
    public static Vector commonNotificationIds = new Vector();
    public static Vector		  friendsNotificationIds = new Vector();
    public static Vector		  lbsGroupNotificationIds = new Vector();

    /**
     * Returns only the type-chosen tail, with no user names, because each matching branch returns
     * at once. A 1032 item whose source type matches none of the three keys, an unlisted type and
     * a null item all end with "". For example, type 1031 with source URL "u" gives commentLead +
     * "u", and type 100026 gives defaultSuffix.
     */
    private static String buildCommentText(NewsItem item) {
        String text = "";
        String comment = "";
        String commentLead = MessageFragment.commentLead;
        String defaultSuffix = MessageFragment.defaultSuffix;
        String labelLead = MessageFragment.labelLead;
        if (item != null) {
            int type = item.getType();
            NewsSource source = item.getSource();
            if (source != null) {
                comment = source.getUrl();
                if (comment == null) {
                    comment = " ";
                }
            }
            Methods.trace(TAG, "comment : " + comment);
            switch (type) {
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 26:
            case 27:
            case 28:
            case 129:
            case 142:
            case 166:
            case 501:
            case 1031:
            case 100001:
            case 100002:
            case 100003:
            case 100004:
            case 100005:
            case 100006:
            case 100007:
            case 100008:
            case 100009:
            case 100010:
            case 100060:
                return commentLead + comment;
            case 170:
            case 171:
            case 172:
            case 173:
            case 175:
            case 196:
            case 197:
            case 216:
            case 217:
            case 502:
            case 537:
            case 100011:
            case 100012:
            case 100013:
            case 100014:
            case 100015:
            case 100016:
            case 100017:
            case 100018:
            case 100019:
            case 100020:
            case 100026:
                return defaultSuffix;
            case 256:
                return MessageFragment.deletedText;
            case 1032:
                String sourceType = item.getSourceType();
                if (!TextUtils.isEmpty(sourceType)) {
                    if (sourceType.equals(DOING_KEY)) {
                        return labelLead + RenrenApplication.getApplication().getResources().getString(R.string.newsfeed_kaixin_how_are_you);
                    }
                    if (sourceType.equals(MULTI_PHOTO_KEY)) {
                        return labelLead + RenrenApplication.getApplication().getResources().getString(R.string.newsfeed_multi_image);
                    }
                    if (sourceType.equals(SINGLE_PHOTO_KEY)) {
                        return labelLead + RenrenApplication.getApplication().getResources().getString(R.string.newsfeed_single_image);
                    }
                }
                // Reaching this break means a 1032 item with an empty or unrecognized source type;
                // the method then sets text to "" below and returns it.
                break;
            case 300001:
                return labelLead + RenrenApplication.getApplication().getResources().getString(R.string.newsfeed_multi_image);
            case 300002:
                return labelLead + RenrenApplication.getApplication().getResources().getString(R.string.newsfeed_single_image);
            case 300003:
                return labelLead + RenrenApplication.getApplication().getResources().getString(R.string.ne_video_presentation);
            case 300004:
                return labelLead + RenrenApplication.getApplication().getResources().getString(R.string.ne_music_presentation);
            case 300006:
                return labelLead + RenrenApplication.getApplication().getResources().getString(R.string.newsfeed_kaixin_how_are_you);
            case 400001:
            case 400002:
            case 400006:
            case 400008:
            case 400010:
            case 400020:
            case 400021:
            case 400022:
            case 400023:
            case 400136:
            case 400701:
                return labelLead + RenrenApplication.getApplication().getResources().getString(R.string.ne_special_default_suffix_view);
            default:
                break;
            }
            text = "";
        }
        return text;
    }
}
