/*
 * Turns profile JSON into ProfileModel objects, caches and stores the signed-in user's head
 * locally, and builds network requests for profile sections. There are two parsers:
 * parseProfileModel reads JSON keyed like a page (id, page_name), and fillProfileModel reads JSON
 * keyed like a user (user_id, user_name). The public parse wrappers choose between them. The
 * cached profile is shared by getCachedProfile and saveProfile, which are both synchronized. The
 * save threads write the same tables without that lock. The request helpers pass responses to
 * ServiceProvider, either one at a time or built with the batch flag and sent together through
 * runBatch.
 */
package com.meltavex.concept.android.profile;

import android.content.Context;
import android.text.TextUtils;

import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.ProfileHeadDAO;
import com.meltavex.concept.android.profile.model.ProfileVisitor;
import com.meltavex.concept.android.profile.info.NewAlbumInfo;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;

public class ProfileDataHelper {
   private static String pageHeadTableName;
   /**
    * Comma-separated feed-type filter, passed unchanged to getFeedWithOptions by
    * requestFriendFeed.
    */
   private static String defaultFeedTypes = "102,103,104,107,110,501,502,504,601,701,709,1101,2003,2004,2005,2006,2008,2009,2012,2013,2015,1217,2032,2035,2036,2038";
   private static String userHeadTableName;
   /**
    * Counts non-null saveProfile calls, incremented under the instance lock. The async save
    * threads do not change it.
    */
   public static int saveCount;
   /**
    * Created by the first getInstance call and returned by every later one.
    */
   private static ProfileDataHelper instance;
   /**
    * Read and replaced only inside the synchronized getCachedProfile and saveProfile. The async
    * save threads write the table but leave this reference as it was.
    */
   private static ProfileModel cachedProfile;
   private static String personInfoTableName;
   private static String pageInfoTableName;
   private static String collectionTableName;
   private static int pageSizeOneThirtySix;
   private static String coverTableName;
   private static String visitorTableName;
   private static String blogTableName;
   private static int pageSizeTwentyThree;
   private static String statusTableName;
   private static String albumTableName;
   private static int pageSizeSix;
   private static String shareTableName;
   private static int pageSizeTwentyOne;
   private static int pageSizeTen;
   private static int pageSizeEight;
   private static int pageSizeTwentyTwo;
   private static int pageSizeTwenty;
   private static String miniFeedTableName;
   private static int pageSizeOne;
   private static int pageSizeTwo;
   private static String feedListTableName;
   private static int limitTwo;
   private static int limitTwenty;
   private static int limitTwelve;
   private static int limitOne;
   private static String gossipTableName;

   static {
      // These names are the table keys given to the profile head DAOs. The save threads pass the
      // same strings as literals, so renaming a table means changing both places.
      pageInfoTableName = "profile_pageinfo";
      pageHeadTableName = "profile_pagehead";
      personInfoTableName = "profile_personinfo";
      coverTableName = "profile_cover";
      collectionTableName = "profile_collection";
      visitorTableName = "profile_visitor";
      userHeadTableName = "profile_userhead";

      miniFeedTableName = "profile_minifeed";
      gossipTableName = "profile_gossip";
      albumTableName = "profile_album";
      blogTableName = "profile_blog";
      statusTableName = "profile_status";
      shareTableName = "profile_share";
      feedListTableName = "feed_list";

      pageSizeOne = 1;
      pageSizeTwo = 2;

      pageSizeTen = 10;
      pageSizeTwenty = 20;

      pageSizeEight = 8;

      limitOne = 1;
      limitTwelve = 12;

      limitTwo = 2;
      limitTwenty = 20;

      saveCount = 0;
      pageSizeSix = 6;
      pageSizeTwentyOne = 21;
      pageSizeTwentyTwo = 22;
      pageSizeTwentyThree = 23;
      pageSizeOneThirtySix = 136;
   }

   private static int bitFlag1 = 1;
   private static int bitFlag2 = 2;
   private static int bitFlag4 = 4;
   private static int bitFlag8 = 8;
   private static int bitFlag16 = 16;
   private static int bitFlag32 = 32;
   private static int bitFlag64 = 64;
   private static int bitFlag128 = 128;
   private static int bitFlag256 = 256;
   private static int bitFlag512 = 512;
   private static int bitFlag1024 = 1024;
   private static int bitFlag2048 = 2048;
   private static int bitFlag4096 = 4096;

   private static int bitFlag16384 = 16384;

   private static int bitFlag65536 = 65536;
   private static int bitFlag32768 = 32768;
   private static int bitFlag131072 = 131072;
   private static int bitFlag262144 = 262144;
   private static int bitFlag524288 = 524288;
   private static int bitFlag1048576 = 1048576;
   private static int bitFlag4194304 = 4194304;
   private static int bitFlag2097152 = 2097152;
   private static int bitFlag8388608 = 8388608;

   // Field mask sent with profile info requests
   private static int allFlags = 16766175;

   private static int typeFlag1 = 1;
   private static int typeFlag128 = 128;
   private static int typeFlag256 = 256;
   private static int typeFlag512 = 512;
   private static int typeFlag1024 = 1024;
   private static int typeFlag2 = 2;
   private static int typeFlag4 = 4;
   private static int typeFlag64 = 64;
   private static int typeFlag8 = 8;
   private static int typeFlag16 = 16;
   private static int typeFlag32 = 32;
   private static int typeFlag2048 = 2048;

   private static String updateHomeCityAction = "update_home_city";
   private static String updateGenderAction = "update_gender";
   private static String updateBirthdayAction = "update_birthday";
   private static String updatePersonalInfoAction = "update_personal_info";


   private static String updateRegionAction = "update_region";
   private static int sizeOne = 1;
   private static int sizeTwo = 2;

   private ProfileDataHelper() {}

   /**
    * Builds a new model from page-style JSON. It reads keys such as id, page_name and desc, unlike
    * fillProfileModel. Fields whose keys are absent keep the defaults ProfileModel gives them.
    * This includes baseInfo and detailInfo when their arrays are null or empty.
    */
   public static ProfileModel parseProfileModel(JsonObject obj)
   {
      ProfileModel model = new ProfileModel();
      model.uid = obj.getNum("id");
      model.userName = obj.getString("page_name");
      model.description = obj.getString("desc");
      model.isFan = (obj.getNum("is_fan") == 1L);
      model.fansCount = ((int)obj.getNum("fans_count"));
      model.coverInfo = obj.getString("cover_info");
      JsonObject jo = obj.getJsonObject("user_urls");
      if (jo != null) {
         model.mainUrl = jo.getString("main_url");
         model.headLargeUrl = jo.getString("large_url");
      }
      // head_url is the fallback when user_urls is missing or its main_url is empty.
      if (TextUtils.isEmpty(model.mainUrl))
         model.mainUrl = obj.getString("head_url");
      JsonArray arr = obj.getJsonArray("base_info");
      // A null array and an empty array are treated the same way: baseInfo is not assigned.
      int length = arr == null ? 0 : arr.size();
      if ((arr != null) && (length > 0))
         model.baseInfo = arr.toJsonString();
      String classification = obj.getString("classification");
      if (classification != null) {
         model.classification = classification;
      }
      arr = obj.getJsonArray("detail_info");
      length = arr == null ? 0 : arr.size();
      if ((arr != null) && (length > 0))
         model.detailInfo = arr.toJsonString();
      // Both flags come from one is_checked value. 1 sets only isChecked, 2 sets only
      // isCheckedLevelTwo, and any other value leaves both false.
      model.isChecked = (obj.getNum("is_checked") == 1L);
      model.isCheckedLevelTwo = (obj.getNum("is_checked") == 2L);
      // Unlike fillProfileModel, this parser also reads gossip_count. Each missing count becomes
      // 0. Without ugc_count, no count is assigned.
      JsonObject countObj = obj.getJsonObject("ugc_count");
      if (countObj != null) {
         model.albumCount = ((int)countObj.getNumOrDefault("album_count", 0L));
         model.blogCount = ((int)countObj.getNumOrDefault("blog_count", 0L));
         model.collectionCount = ((int)countObj.getNumOrDefault("collection_count", 0L));
         model.photoCount = ((int)countObj.getNumOrDefault("photo_count", 0L));
         model.shareCount = ((int)countObj.getNumOrDefault("share_count", 0L));
         model.statusCount = ((int)countObj.getNumOrDefault("status_count", 0L));
         model.gossipCount = ((int)countObj.getNumOrDefault("gossip_count", 0L));
      }
      return model;
   }

   public static ProfileDataHelper getInstance() {
      if (instance == null) {
         instance = new ProfileDataHelper();
      }
      return instance;
   }

   /**
    * Fills the given model in place, or a new one if it is null. Most fields are overwritten.
    * However, network, the birth fields and shareFriendCount are assigned only when their data is
    * present or applies. A reused model therefore keeps its earlier values for those.
    */
   private static ProfileModel fillProfileModel(JsonObject obj, ProfileModel model, boolean pageProfile) {
      if (model == null) {
         model = new ProfileModel();
      }
      model.isDefaultHead = ((int)obj.getNum("is_default_head"));
      model.uid = obj.getNum("user_id");
      model.userName = obj.getString("user_name");
      model.mainUrl = obj.getString("main_url");
      // headUrl always mirrors mainUrl here, so both hold the same value.
      model.headUrl = model.mainUrl;
      model.headTinyUrl = obj.getString("tiny_url");
      model.vipIconUrl = obj.getString("vip_icon_url");
      model.headLargeUrl = obj.getString("large_url");
      model.visitorCount = ((int)obj.getNum("visitor_count"));
      JsonArray photosArray = obj.getJsonArray("new_photos");
      model.coverInfo = obj.getString("cover_info");
      model.inBlockList = ((int)obj.getNumOrDefault("in_block_list", 0L));
      // photoInfo is reset to null when new_photos is absent, so a reused model drops its old
      // photos.
      if (photosArray != null) {
         model.photoInfo = new NewPhotoInfo();
         model.photoInfo.parsePhotos(photosArray);
      }
      else {
         model.photoInfo = null;
      }
      // Each of these four objects is stored as JSON text. When the object is missing the field
      // becomes "" rather than null.
      JsonObject purl = obj.getJsonObject("region_info");
      if (purl != null) {
         model.regionInfo = purl.toJsonString();
      }
      else {
         model.regionInfo = "";
      }
      purl = obj.getJsonObject("user_sign");
      if (purl != null) {
         model.userSign = purl.toJsonString();
      }
      else {
         model.userSign = "";
      }
      purl = obj.getJsonObject("school_list");
      if (purl != null) {
         model.schoolList = purl.toJsonString();
      }
      else {
         model.schoolList = "";
      }
      purl = obj.getJsonObject("personal_info");
      if (purl != null) {
         model.personalInfo = purl.toJsonString();
      }
      else {
         model.personalInfo = "";
      }
      // Only parseProfileWithFlag passes true. Page profiles carry workplace_info as a plain
      // string, and user profiles carry it as an array stored as JSON text ("" when missing).
      if (pageProfile) {
         model.workplaceInfo = obj.getString("workplace_info");
      }
      else {
         photosArray = obj.getJsonArray("workplace_info");
         if (photosArray != null) {
            model.workplaceInfo = photosArray.toJsonString();
         }
         else {
            model.workplaceInfo = "";
         }
      }

      // The elements' toString values are joined with single spaces and no trailing space, so
      // three elements give "x y z". A missing network array leaves the field unchanged.
      photosArray = obj.getJsonArray("network");
      if (photosArray != null) {
         StringBuilder sb = new StringBuilder();
         for (int i = 0; i < photosArray.size(); i++) {
            sb.append(photosArray.get(i).toString());
            if (i != photosArray.size() - 1) {
               sb.append(' ');
            }
         }
         model.network = sb.toString();
      }

      // 1 = own profile, 2 = friend, 3 = anyone else
      model.relation = (model.uid == Variables.userId ? 1 : obj.getNum("is_friend") == 1L ? 2 : 3);

      model.homeProvince = obj.getString("hometown_province");
      model.homeCity = obj.getString("hometown_city");

      // A month outside 1..12 and a day outside 1..31 both fall back to 1. For example, month 0
      // and day 40 become 1 and 1.
      purl = obj.getJsonObject("birth");
      if (purl != null) {
         String year = purl.getString("year");
         model.birthMonth = ((int)purl.getNum("month"));
         if ((model.birthMonth <= 0) || (model.birthMonth > 12)) {
            model.birthMonth = 1;
         }
         model.birthDay = ((int)purl.getNum("day"));
         if ((model.birthDay <= 0) || (model.birthDay > 31)) {
            model.birthDay = 1;
         }
         // An empty year skips birthYear and birthday entirely. A non-numeric year makes
         // Integer.parseInt throw NumberFormatException, which is not caught here and reaches the
         // caller.
         if (!TextUtils.isEmpty(year))
         {
            // years starting with "17" are shifted by two centuries
            if (year.startsWith("17")) {
               model.birthYear = (Integer.parseInt(year) + 200);
            } else {
               model.birthYear = Integer.parseInt(year);
            }
            // This clamp runs after the shift. For example, "1795" becomes 1995, and "1850"
            // becomes 1900. The display string for year 1995, month 3, day 7 is 1995年3月7日.
            if (model.birthYear < 1900) {
               model.birthYear = 1900;
            }
            model.birthday = (model.birthYear + "年" + model.birthMonth + "月" + model.birthDay + "日");
         }
      }

      // A missing gender becomes -1 rather than 0.
      model.gender = ((int)obj.getNumOrDefault("gender", -1L));

      // isFriend is read separately from relation. On the user's own profile, relation stays 1
      // even if is_friend is 1.
      model.isFriend = (obj.getNum("is_friend") == 1L);
      model.isFocusFriend = (obj.getNum("is_focus_friend") == 1L);
      model.friendCount = (int) obj.getNum("friend_count");
      // Skipped for the user's own profile (relation 1), so a reused model keeps its earlier
      // shareFriendCount.
      if (model.relation != 1) {
         model.shareFriendCount = obj.getNum("share_friend_count");
      }
      // Counts come from ugc_count when it is present, and otherwise from top-level keys of the
      // same names. Each missing count becomes 0. gossipCount is never set on this path.
      JsonObject countObj = obj.getJsonObject("ugc_count");
      if (countObj != null) {
         model.albumCount = ((int)countObj.getNumOrDefault("album_count", 0L));
         model.blogCount = ((int)countObj.getNumOrDefault("blog_count", 0L));
         model.collectionCount = ((int)countObj.getNumOrDefault("collection_count", 0L));
         model.photoCount = ((int)countObj.getNumOrDefault("photo_count", 0L));
         model.shareCount = ((int)countObj.getNumOrDefault("share_count", 0L));
         model.statusCount = ((int)countObj.getNumOrDefault("status_count", 0L));
      }
      else {
         model.albumCount = ((int)obj.getNumOrDefault("album_count", 0L));
         model.blogCount = ((int)obj.getNumOrDefault("blog_count", 0L));
         model.collectionCount = ((int)obj.getNumOrDefault("collection_count", 0L));
         model.photoCount = ((int)obj.getNumOrDefault("photo_count", 0L));
         model.shareCount = ((int)obj.getNumOrDefault("share_count", 0L));
         model.statusCount = ((int)obj.getNumOrDefault("status_count", 0L));
      }

      return model;
   }

   /**
    * Synchronized with saveProfile, so the cache is never read while it is being replaced. Only
    * the first call loads the head stored for Variables.userId from the user head table.
    * After that, the same object is returned until saveProfile swaps it.
    */
   public final synchronized ProfileModel getCachedProfile(Context context)
   {
      if (cachedProfile != null) {
         return cachedProfile;
      } else {
         JsonObject head = loadUserHead(context, Variables.userId);
         // When nothing is stored, or the load fails, null is returned and the cache stays empty,
         // so the next call tries the table again.
         if (head == null) {
            return null;
         }
         cachedProfile = fillProfileModel(head, null, false);
         return cachedProfile;
      }
   }

   /**
    * Any DAO exception is printed and turned into null, so callers cannot tell a failure from a
    * missing row.
    */
   private static JsonObject loadPageHead(Context context, long pageId) {
      try {
         return ((ProfileHeadDAO)DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_PAGEHEAD)).getProfileHead(
            context, pageHeadTableName, pageId);
      } catch (Exception ignored) {
         ignored.printStackTrace(); }
      return null;
   }

   /**
    * Same error handling as loadPageHead, but it uses the user head DAO and table.
    */
   private static JsonObject loadUserHead(Context context, long uid)
   {
      try {
         return ((ProfileHeadDAO)DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_USERHEAD)).getProfileHead(
            context, userHeadTableName, uid);
      } catch (Exception ignored) {
         ignored.printStackTrace(); }
      return null;
   }

   /**
    * Sends one request, not batched, with the full field mask.
    */
   public static void requestFullProfile(long uid, INetResponse response)
   {
      ServiceProvider.getProfileInfo(uid, allFlags, response, false);
   }

   public static void requestPageUpdates(long pageId, INetResponse response) {
      ServiceProvider.getPageInfo(pageId, response, false);
   }

   public static INetRequest requestBlogs(long uid, int page, int pageSize, INetResponse response, boolean batch)
   {
      return ServiceProvider.getBlogs(uid, page, pageSize, response, false, true);
   }

   /**
    * The only request helper that passes its batch flag on. It filters the feed with
    * defaultFeedTypes.
    */
   public static INetRequest requestFriendFeed(long uid, int page, int pageSize, INetResponse response, boolean batch)
   {
      return ServiceProvider.getFeedWithOptions(defaultFeedTypes, page, pageSize, uid, false, response, false, batch, true, true, null, 0);
   }

   public static INetRequest requestAlbums(long uid, int page, int pageSize, INetResponse response, boolean batch)
   {
      return ServiceProvider.getAlbumsByUser(-1L, uid, page, pageSize, response, false, true);
   }

   /**
    * The collection and share feeds use the same service call and differ only in the type
    * argument: 1 here, 0 in requestShareFeed.
    */
   public static INetRequest requestCollectionFeed(long uid, int page, int pageSize, INetResponse response, boolean batch)
   {
      return ServiceProvider.getFeedByType(uid, 1, page, pageSize, response, false, true);
   }

   public static INetRequest requestGossipFeed(long uid, int page, int pageSize, INetResponse response, boolean batch)
   {
      return ServiceProvider.getStatusFeed(uid, page, pageSize, response, false);
   }

   public static INetRequest requestShareFeed(long uid, int page, int pageSize, INetResponse response, boolean batch)
   {
      return ServiceProvider.getFeedByType(uid, 0, page, pageSize, response, false, true);
   }

   public static INetRequest requestStatuses(long uid, int page, int pageSize, INetResponse response, boolean batch)
   {
      return ServiceProvider.getStatuses(uid, page, pageSize, response, false, true);
   }

   public static INetRequest requestProfileFeed(long actorId, int page, int pageSize, int feedType, INetResponse response, boolean batch)
   {
      return ServiceProvider.getProfileFeed(actorId, page, pageSize, feedType, response, false);
   }

   public static INetRequest requestPagedFeed(long pageId, int inputType, int actorId, INetResponse response, boolean batch)
   {
      return ServiceProvider.getPagedFeed(pageId, 1L, actorId, response, false);
   }

   public static INetRequest requestPhotoCover(long uid, INetResponse response, boolean batch)
   {
      return ServiceProvider.getPhotoCover(uid, response, batch);
   }

   private ProfileModel parseProfileFromJson(JsonObject root)
   {
      return fillProfileModel(root, null, false);
   }

   /**
    * Both requests are built with the batch flag set and then sent together by runBatch. Slot 0 is
    * page info or profile info depending on isPage, and slot 1 is the photo cover.
    */
   private void requestProfileBundle(long uid, boolean isPage, INetResponse response, INetResponse photoCoverResponse)
   {
      INetRequest[] requests = new INetRequest[2];
      if (isPage) {
         requests[0] = ServiceProvider.getPageInfo(uid, response, true);
      }
      else {
         requests[0] = ServiceProvider.getProfileInfo(uid, allFlags, response, true);
      }
      requests[1] = requestPhotoCover(uid, photoCoverResponse, true);

      ServiceProvider.runBatch(requests);
   }

   /**
    * The thread writes the user head table without taking this instance's lock and without
    * updating cachedProfile. Use saveProfile when the cache must match what is stored.
    */
   public final void saveProfileAsync(Context context, ProfileModel profile)
   {
      new UserHeadSaveThread(this, context, profile).start();
   }

   private void savePageHeadAsync(Context context, ProfileModel profile)
   {
      new PageHeadSaveThread(this, context, profile).start();
   }

   /**
    * A null profile returns at once, leaving the cache and saveCount unchanged. The cache and
    * counter are updated before the table write, so if the write fails the in-memory cache still
    * holds the new profile.
    */
   public final synchronized void saveProfile(Context context, ProfileModel profile)
   {
      if (profile == null) {
         return;
      }
      cachedProfile = profile;
      saveCount += 1;
      try {
         ((ProfileHeadDAO)DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_USERHEAD)).clearProfileHead(context, userHeadTableName);
         ((ProfileHeadDAO)DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_USERHEAD)).insertProfileHead(profile, context, userHeadTableName);
      }
      catch (Exception ignored)
      {
         ignored.printStackTrace();
      }
   }

   /**
    * Passing null behaves like parsing into a new model. Otherwise the given model is filled in
    * place and returned.
    */
   public final ProfileModel parseProfileInto(JsonObject obj, ProfileModel model)
   {
      return fillProfileModel(obj, model, false);
   }

   /**
    * Uses no cache: true selects parseProfileModel, and false selects fillProfileModel on a new
    * model in user mode.
    */
   public final ProfileModel parseProfileOrCached(boolean parseModel, JsonObject obj)
   {
      return parseModel ? parseProfileModel(obj) : fillProfileModel(obj, null, false);
   }

   /**
    * Same choice as parseProfileOrCached, except that the false branch runs fillProfileModel in
    * page mode, which changes only how workplace_info is read.
    */
   public final ProfileModel parseProfileWithFlag(boolean parseModel, JsonObject obj, boolean deepParse)
   {
      return parseModel ? parseProfileModel(obj) : fillProfileModel(obj, null, true);
   }

   public final JsonObject loadHeadByType(boolean isPage, Context context, long uid)
   {
      return isPage ? loadPageHead(context, uid) : loadUserHead(context, uid);
   }

   /**
    * For the signed-in user, three requests are sent together: the paged feed (page 1, 12 items),
    * the friend feed (page 1, 20 items) and the joined groups. For anyone else, only the friend
    * feed is sent, unbatched, so the other two responses get no request.
    */
   public final void requestOwnProfile(long uid, INetResponse photoCoverResponse, INetResponse timelineResponse, INetResponse pageGroupsResponse)
   {
      if (uid == Variables.userId)
         ServiceProvider.runBatch(new INetRequest[] { ServiceProvider.getPagedFeed(uid, 1L, 12L, photoCoverResponse, true), requestFriendFeed(uid, 1, 20, timelineResponse, true), ServiceProvider.getJoinedGroups(pageGroupsResponse, uid, true) });
      else
         requestFriendFeed(uid, 1, 20, timelineResponse, false);
   }

   /**
    * Batches profile info, requested with the full field mask, together with the photo cover.
    */
   public final void requestHeadAndInfo(long uid, boolean isPage, INetResponse profileResponse, INetResponse photoCoverResponse)
   {
      ServiceProvider.runBatch(new INetRequest[] { ServiceProvider.getProfileInfo(uid, allFlags, profileResponse, true), requestPhotoCover(uid, photoCoverResponse, true) });
   }

   /**
    * The array size must match the slots filled below, because runBatch receives the whole array.
    * A non-page profile of the signed-in user uses five slots; other users and pages use four.
    */
   public final void requestAllProfileParts(long uid, boolean isPage, INetResponse profileResponse, INetResponse minifeedResponse, INetResponse statusResponse, INetResponse photoCoverResponse, INetResponse pageGroupsResponse, INetResponse joinedGroupsResponse)
   {
      INetRequest[] requests = null;
      if (!isPage) {
         if (uid == Variables.userId) {
            requests = new INetRequest[5];
         } else
            requests = new INetRequest[4];
      }
      else {
         requests = new INetRequest[4];
      }

      // Layouts: a page gets [page info, friend feed, photo cover, page groups]. Another user gets
      // [profile info, friend feed, photo cover, joined groups]. The signed-in user gets [profile
      // info, friend feed, photo cover, paged feed of page 1 with 12 items, joined groups].
      // pageGroupsResponse is used only for pages, and minifeedResponse only for the signed-in
      // user.
      if (!isPage)
         requests[0] = ServiceProvider.getProfileInfo(uid, allFlags, profileResponse, true);
      else {
         requests[0] = ServiceProvider.getPageInfo(uid, profileResponse, true);
      }
      requests[1] = requestFriendFeed(uid, 1, 20, statusResponse, true);
      requests[2] = requestPhotoCover(uid, photoCoverResponse, true);
      if (!isPage) {
         if (uid == Variables.userId) {
            requests[3] = ServiceProvider.getPagedFeed(uid, 1L, 12L, minifeedResponse, true);
            requests[4] = ServiceProvider.getJoinedGroups(joinedGroupsResponse, uid, true);
         } else {
            requests[3] = ServiceProvider.getJoinedGroups(joinedGroupsResponse, uid, true);
         }
      } else {
         requests[3] = ServiceProvider.getPageGroups(pageGroupsResponse, uid, true);
      }
      ServiceProvider.runBatch(requests);
   }

   /**
    * Returns an empty list, never null, when json or album_list is missing. Each element is cast
    * to JsonObject, so an element of any other type throws ClassCastException.
    */
   public static ArrayList<NewAlbumInfo> parseAlbums(JsonObject json) {
      ArrayList albumList = new ArrayList();
      if (json != null) {
         JsonArray data = json.getJsonArray("album_list");
         if (data != null) {
            int length = data.size();
            for (int i = 0; i < length; i++) {
               NewAlbumInfo album = new NewAlbumInfo();
               album.parseJson((JsonObject)data.get(i));
               albumList.add(album);
            }
         }
      }
      return albumList;
   }

   /**
    * Returns an empty list when json or visitor_list is missing. List order follows the array.
    */
   public static ArrayList<ProfileVisitor> parseVisitors(JsonObject json) {
      ArrayList visitorList = new ArrayList();
      if (json != null) {
         JsonArray visitors = json.getJsonArray("visitor_list");
         if (visitors != null) {
            int length = visitors.size();
            for (int i = 0; i < length; i++) {
               ProfileVisitor visitor = new ProfileVisitor();
               JsonObject visitorJson = (JsonObject)visitors.get(i);
               visitor.userId = visitorJson.getNum("user_id");
               visitor.name = visitorJson.getString("user_name");
               visitor.visitTime = visitorJson.getNum("time");
               visitor.gender = ((int)visitorJson.getNum("gender"));
               visitor.isFriend = (visitorJson.getNum("is_friend") == 1L);
               // The head URL is the first non-empty value among tiny_url, head_url, main_url and
               // large_url, then the top-level user_head. For example, an empty tiny_url and a set
               // head_url give head_url. Without user_urls, user_head is used directly.
               JsonObject urls = visitorJson.getJsonObject("user_urls");
               if (urls != null) {
                  String url = urls.getString("tiny_url");
                  if (TextUtils.isEmpty(url))
                     url = urls.getString("head_url");
                  if (TextUtils.isEmpty(url))
                     url = urls.getString("main_url");
                  if (TextUtils.isEmpty(url))
                     url = urls.getString("large_url");
                  if (TextUtils.isEmpty(url))
                     url = visitorJson.getString("user_head");
                  visitor.headUrl = url;
               } else {
                  visitor.headUrl = visitorJson.getString("user_head");
               }
               visitor.shareFriendsCount = ((int)visitorJson.getNum("share_friends_count"));
               visitorList.add(visitor);
            }
         }
      }
      return visitorList;
   }
}
