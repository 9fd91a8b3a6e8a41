/*
 * Holds the identifier strings that tag each kind of statistics sample, one private static field
 * per kind. The values are the same literals StatisticsManager compares against the server's
 * switch list and writes into each item's identifier field. That matching uses String.equals, so
 * case and spelling must agree exactly: "friendFeedClick" is camel case, while "newsfeedrender" is
 * all lowercase.
 */
package com.meltavex.concept.android.statisticsLog;

/**
 * 各种采样的类型。
 */
class StatisticsManager$IdentifierType{
    private static String imageCheckType = "imagecheck";
    private static String newGroupType = "newgroup";

    private static String gActivityType = "gactivity";

    private static String publishPhotoClickType = "publishPhotoClick";
    private static String publishAddClickType = "publishAddClick";

    private static String squareType = "square";

    private static String gPageType = "gpage";
    private static String gAlbumType = "galbum";
    private static String settingsType = "settings";
    /**
     * The value is spelled "recommandphoto", which is the exact literal StatisticsManager compares
     * and records for the recommend-photo switch.
     */
    private static String recommendPhotoType = "recommandphoto";

    private static String filterType = "filter";
    private static String horizBarType = "horizbar";
    private static String horizNewsType = "horiznews";


    private static String replyType = "reply";
    private static String shareType = "share";
    private static String storeType = "store";
    private static String deleteType = "delete";
    private static String atType = "at";
    private static String friendFeedClickType = "friendFeedClick";
    private static String hotFeedClickType = "hotFeedClick";
    /**
     * These two are all lowercase, unlike most neighbours; the switch reply must use this exact
     * form for the matching flag to turn on.
     */
    private static String newsfeedRenderType = "newsfeedrender";
    private static String newsfeedRefreshType = "newsfeedrefresh";
    private static String loadImageType = "loadImage";
    private static String relationBarType = "relationBar";
    private static String registerType = "register";
    private static String uploadPicsType = "uploadPics";
    private static String notifyType = "notify";
    private static String pushType = "push";
    private static String addFriendType = "addFriend";
    private static String pageDispatchType = "pageDispatch";
    private static String searchType = "search";
    private static String lbsProfileType = "lbsprofile";
    private static String watermarkType = "watermark";
    private static String headlineType = "headline";

    private static String personalType = "personal";
    private static String nameCardType = "namecard";

    // owner
    private StatisticsManager owner;

    private StatisticsManager$IdentifierType(StatisticsManager owner) {
    }


}
