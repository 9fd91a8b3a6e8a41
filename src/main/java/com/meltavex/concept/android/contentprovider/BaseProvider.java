/*
 * Sends each query, insert, bulkInsert, update, delete and getType call for authority
 * com.meltavex.concept.base to a singleton BaseModel chosen by URI, and gives that model a
 * SQLiteOpenHelper for the current user's database. A static block fills uriMatcher and
 * modelsByCode with the same integer codes, mostly one for a table path and one for that path plus
 * a numeric id, so a match result also works as the map key. Before each data call,
 * getDatabaseHelper compares Variables.userId with the id the last helper was built for, and
 * rebuilds the helper when they differ, so each user gets a separate file. The inner
 * DatabaseHelper creates, migrates or drops every table by walking modelsByCode, and seeds rows in
 * the pull-update-time table. Until Variables.userId is positive, data calls return -1 or null.
 */
package com.meltavex.concept.android.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.errorMessage.ErrorMessageModel;
import com.meltavex.concept.android.model.AtFreqFriendsModel;
import com.meltavex.concept.android.model.BaseModel;
import com.meltavex.concept.android.model.FavoriteFriendsModel;
import com.meltavex.concept.android.model.FavoriteModel;
import com.meltavex.concept.android.model.FriendsModel;
import com.meltavex.concept.android.model.HomeModel;
import com.meltavex.concept.android.model.MessagesModel;
import com.meltavex.concept.android.model.MiniPubliserDraftModel;
import com.meltavex.concept.android.model.NewsFeedAllModel;
import com.meltavex.concept.android.model.NewsFeedBlogModel;
import com.meltavex.concept.android.model.NewsFeedFriendContentModel;
import com.meltavex.concept.android.model.NewsFeedPageContentModel;
import com.meltavex.concept.android.model.NewsFeedPhotoModel;
import com.meltavex.concept.android.model.NewsFeedPlaceModel;
import com.meltavex.concept.android.model.NewsFeedShareModel;
import com.meltavex.concept.android.model.NewsFeedSpecialConcernModel;
import com.meltavex.concept.android.model.NewsFeedStatusModel;
import com.meltavex.concept.android.model.NewsFriendModel;
import com.meltavex.concept.android.model.NewsModel;
import com.meltavex.concept.android.model.PageModel;
import com.meltavex.concept.android.model.PicModel;
import com.meltavex.concept.android.model.ProfileAlbumModel;
import com.meltavex.concept.android.model.ProfileBlogModel;
import com.meltavex.concept.android.model.ProfileCollectionModel;
import com.meltavex.concept.android.model.ProfileGossipModel;
import com.meltavex.concept.android.model.ProfileMiniFeedModel;
import com.meltavex.concept.android.model.ProfilePageHeadModel;
import com.meltavex.concept.android.model.ProfileShareModel;
import com.meltavex.concept.android.model.ProfileStatusModel;
import com.meltavex.concept.android.model.ProfileUserHeadModel;
import com.meltavex.concept.android.model.ProfileVisitorModel;
import com.meltavex.concept.android.model.ProfilesModel;
import com.meltavex.concept.android.model.PullUpdateTimeModel;
import com.meltavex.concept.android.model.QueueGroupModel;
import com.meltavex.concept.android.model.QueueShareLinkModel;
import com.meltavex.concept.android.model.QueueShareModel;
import com.meltavex.concept.android.model.QueueSoundPhotoModel;
import com.meltavex.concept.android.model.QueueStatusForwardModel;
import com.meltavex.concept.android.model.QueueStatusSetModel;
import com.meltavex.concept.android.model.QueueUploadImageModel;
import com.meltavex.concept.android.model.ReadVoiceModel;
import com.meltavex.concept.android.model.UnReadNewsFriendModel;
import com.meltavex.concept.android.statisticsLog.StatisticsModel;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;

import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Content provider for authority "com.meltavex.concept.base". It maps each URI to a BaseModel and
 * passes it the current DatabaseHelper. The database file depends on Variables.userId, so
 * the helper is opened lazily per request rather than in onCreate.
 */
public class BaseProvider extends ContentProvider {
    /**
     * Each model gets a list code for its bare table path and an item code for that path plus a
     * numeric id. These values are both the results of uriMatcher.match and the keys of
     * modelsByCode, so each one must be distinct. A repeated value would make the later put
     * replace the earlier model, and the matcher would route two paths to whichever model was
     * stored last.
     */
    private static int newsFeedPhotoItemCode = 29;

    private static int newsFeedPlaceListCode = 30;

    private static int newsFeedPlaceItemCode = 31;

    private static int newsFeedShareListCode = 32;

    private static int newsFeedShareItemCode = 33;

    private static int newsFeedBlogListCode = 34;

    private static int newsFeedBlogItemCode = 35;

    private static final int profileVisitorListCode = 36;

    private static final int profileVisitorItemCode = 37;

    private static final int profileMiniFeedListCode = 38;

    private static final int profileMiniFeedItemCode = 39;

    private static final int profileGossipListCode = 40;

    private static final int profileGossipItemCode = 41;

    private static final int profileAlbumListCode = 42;

    private static final int profileAlbumItemCode = 43;

    private static final int profileBlogListCode = 44;

    private static final int profileBlogItemCode = 45;

    private static final int profileStatusListCode = 46;

    private static final int profileStatusItemCode = 47;

    private static final int profileShareListCode = 48;

    private static final int profileShareItemCode = 49;

    private static final int profileCollectionListCode = 50;

    private static final int profileCollectionItemCode = 51;

    private static final int pageListCode = 52;

    private static final int pageItemCode = 53;

    private static final int newsListCode = 54;

    private static final int newsItemCode = 55;

    private static final int profileUserHeadListCode = 56;

    private static final int profileUserHeadItemCode = 57;

    private static final int profilePageHeadListCode = 58;

    private static final int profilePageHeadItemCode = 59;

    private static final int errorMessageListCode = 60;

    private static final int errorMessageItemCode = 61;

    private static int newsFeedSpecialConcernListCode = 62;

    private static int newsFeedSpecialConcernItemCode = 63;

    private static int pullUpdateTimeListCode = 64;

    private static int pullUpdateTimeItemCode = 65;

    private static final int newsFriendListCode = 66;

    private static final int newsFriendItemCode = 67;

    private static int atFreqFriendsListCode = 68;

    private static int atFreqFriendsItemCode = 69;

    private static int newsFeedFriendContentListCode = 70;

    private static int newsFeedFriendContentItemCode = 71;

    private static final int readVoiceListCode = 72;

    private static final int readVoiceItemCode = 73;

    private static int miniPubliserDraftListCode = 74;

    private static int miniPubliserDraftItemCode = 75;

    private static int statisticsListCode = 76;

    private static int statisticsItemCode = 77;

    private static int queueStatusSetListCode = 78;

    private static int queueStatusSetItemCode = 79;

    private static int queueStatusForwardListCode = 80;

    private static int queueStatusForwardItemCode = 81;

    private static int queueShareListCode = 82;

    private static int queueShareItemCode = 83;

    private static int queueShareLinkListCode = 84;

    private static int queueShareLinkItemCode = 85;

    private static int queueGroupListCode = 86;

    private static int queueGroupItemCode = 87;

    private static int queueSoundPhotoListCode = 88;

    private static int queueSoundPhotoItemCode = 89;

    private static int queueUploadImageListCode = 90;

    private static int queueUploadImageItemCode = 91;

    private static int newsFeedPageContentListCode = 92;

    private static int newsFeedPageContentItemCode = 93;

    private static int unReadNewsFriendListCode = 94;

    private static int unReadNewsFriendItemCode = 95;

    /**
     * Code 28 sits out of numeric order but is still set before the static block runs. Non-final
     * static fields are initialised in textual order, and every code field is declared above that
     * block; a non-final code moved below the block would be registered with its default value 0.
     */
    private static int newsFeedPhotoListCode = 28;

    /**
     * Code 1 matches search_suggest_query followed by any single path segment (the * wildcard),
     * and code 2 matches the bare search_suggest_query path; the static block routes both to
     * FriendsModel.
     */
    private static int friendsSearchSuggestQueryPatternCode = 1;

    private static int friendsSearchSuggestCode = 2;

    /**
     * picItemCode, with value 4, is the only code that openFile accepts, because openFile compares
     * the match result with the literal 4 rather than with this field.
     */
    private static int picListCode = 3;

    private static int picItemCode = 4;

    private static int homeListCode = 7;

    private static int homeItemCode = 8;

    private static int profilesListCode = 9;

    private static int profilesItemCode = 10;

    private static int friendsListCode = 11;

    private static int friendsItemCode = 12;

    private static int messagesListCode = 13;

    private static int messagesItemCode = 14;

    private static int favoriteListCode = 15;

    private static int favoriteItemCode = 16;

    private static int favoriteFriendsListCode = 19;

    private static int favoriteFriendsItemCode = 20;

    private static int newsFeedAllListCode = 24;

    private static int newsFeedAllItemCode = 25;

    private static int newsFeedStatusListCode = 26;

    private static int newsFeedStatusItemCode = 27;

    /**
     * Passed to SQLiteOpenHelper. An existing file with a lower stored version triggers onUpgrade,
     * one with a higher version triggers onDowngrade, and a missing file triggers onCreate. These
     * run when the database is first opened through the helper, not when the helper is
     * constructed.
     */
    static int databaseVersion = 221;

    /**
     * Open helper tied to one per-user database file. The file name is fixed at construction
     * through provider.getDatabaseName, so after a user switch a new helper has to be built; this
     * one cannot be reused. Its schema callbacks iterate modelsByCode, so each registered model
     * supplies its own create SQL and its own migration.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * Provider that built this helper; getOrCreateHelper passes it on, so a nested helper
         * resolves its file name through the same provider.
         */
        private BaseProvider provider;

        private DatabaseHelper helper;

        public DatabaseHelper(BaseProvider provider, Context context) {
            // getDatabaseName runs before the super constructor stores anything, so a non-positive
            // Variables.userId aborts construction with a RuntimeException. SQLiteOpenHelper does
            // not open the file here; that happens on the first getReadableDatabase or
            // getWritableDatabase call.
            super(context, provider.getDatabaseName(), null, databaseVersion);
            this.provider = provider;
        }

        /**
         * Builds at most one nested helper per DatabaseHelper and returns the same one on later
         * calls. Building it calls getDatabaseName again, so it throws while Variables.userId is
         * not positive, and on success it overwrites the provider's cachedUserId.
         */
        private DatabaseHelper getOrCreateHelper(Context context) {
            if (helper == null) {
                helper = new DatabaseHelper(this.provider, context);
            }
            return helper;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Methods.trace(this, "-------create table ");
            // Each model is visited once for every code it is registered under. So getCreateSql
            // runs twice for most models and four times for FriendsModel (list, item and both
            // search-suggest codes). HashMap iteration order is unspecified, so tables are created
            // in no fixed order.
            for (Entry<Integer, BaseModel> model : BaseProvider.modelsByCode.entrySet()) {
                db.execSQL(model.getValue().getCreateSql());
            }

            // Seeding comes after the loop because it inserts into the PullUpdateTimeModel table,
            // which the loop has just created.
            initPullUpdateTime(db);
        }

        /**
         * Twenty-four names stored as pageName values, one seeded row per name; this helper
         * creates no table from this array.
         */
        private String[] tableNames = { "friend", "page", "atFriend", "chatFriend", "newsfeed_all", "newsfeed_specialconcern",
                "newsfeed_friendcontent", "newsfeed_status", "newsfeed_photo", "newsfeed_location", "newsfeed_share",
                "newsfeed_blog", "profile_visitors", "profile_minifeed", "profile_info", "profile_gossip", "profile_album",
                "profile_status", "profile_blog", "profile_share", "profile_collection", "news_all", "news_friends", "news_birthday" };

        /**
         * Inserts one row per entry of tableNames, 24 in all, each with an empty type and the
         * current local time. SQLiteDatabase.insert reports a failed row by returning -1 rather
         * than throwing, and the return value is not read here.
         */
        private void initPullUpdateTime(SQLiteDatabase db) {
            Methods.trace("", "-----initPullUpdateTime");
            for (String pageName : tableNames) {
                ContentValues values = new ContentValues();
                values.put("pageName", pageName);
                values.put("type", "");
                // The pattern yields a 19-character year-month-day hour:minute:second string. The
                // time is taken again for each row, so rows written across a second boundary can
                // differ by one second.
                values.put("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                db.insert(PullUpdateTimeModel.getInstance().tableName, null, values);
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A downgrade does not migrate anything. Every registered table is dropped and
            // rebuilt, so all data cached in this user's file is lost.
            Methods.trace(this, "DOWNGRADEING");
            for (Entry<Integer, BaseModel> model : modelsByCode.entrySet()) {
                // IF EXISTS makes the second and later drops of a table harmless; a model stored
                // under several codes reaches this line once per code.
                db.execSQL("DROP TABLE IF EXISTS " + model.getValue().tableName);
            }
            // 标记数据库已重建
            RenrenApplication.getApplication().getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).edit().putBoolean("is_upgrade_database", true).commit();
            // Runs only after every drop has finished, so onCreate rebuilds the schema and reseeds
            // the pull-update rows from an empty set of model tables.
            onCreate(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Methods.trace(this, "UPGRADEING");
            // Each model migrates its own table from oldVersion to newVersion. As in onCreate, a
            // model is called once for every code it is registered under.
            for (Entry<Integer, BaseModel> model : modelsByCode.entrySet()) {
                model.getValue().onUpgrade(db, oldVersion, newVersion);
            }
            // Sets the same MY_PREF flag that onDowngrade sets. commit blocks until the value is
            // written, and nothing in this class ever sets the flag back to false.
            RenrenApplication.getApplication().getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).edit().putBoolean("is_upgrade_database", true).commit();
            // 升级后初始化下拉刷新时间
            initPullUpdateTime(db);
        }
    }

    /**
     * Helper for the user id held in cachedUserId. It is null before the first data call, after a
     * user switch, and whenever construction failed; only getDatabaseHelper reads or assigns it.
     */
    private DatabaseHelper databaseHelper;

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		// A URI not registered in the static block matches UriMatcher.NO_MATCH (-1), which has no
		// entry in modelsByCode.
		BaseModel model = modelsByCode.get(uriMatcher.match(uri));
    	DatabaseHelper dbHelper = getDatabaseHelper();
    	// Returns -1 instead of a row count when no helper can be built, which is the case until
    	// Variables.userId is positive.
    	if (dbHelper == null) {
    		return -1;
    	}
    	// The model inserts the rows through the helper, and the count it returns is passed back
    	// unchanged.
    	return model.bulkInsert(uri, values, dbHelper, this.getContext());
	}
    
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
    	// Follows the same order as bulkInsert: resolve the model, get the helper, and return -1
    	// when no helper exists.
    	BaseModel model = modelsByCode.get(uriMatcher.match(uri));
    	DatabaseHelper dbHelper = getDatabaseHelper();
    	if (dbHelper == null) {
    		return -1;
    	}
        return model.delete(uri, selection, selectionArgs, dbHelper, this.getContext());
    }

    @Override
    public String getType(Uri uri) {
    	// Needs no database, so it answers even before any user id is set. The list and item URIs
    	// of one table reach the same model, which picks the MIME type from the URI itself.
    	return modelsByCode.get(uriMatcher.match(uri)).getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
    	BaseModel model = modelsByCode.get(uriMatcher.match(uri));
    	DatabaseHelper dbHelper = getDatabaseHelper();
    	// Returns null instead of a new row URI when the user id is not yet usable.
    	if (dbHelper == null) {
    		return null;
    	}
        return model.insert(uri, values, dbHelper, this.getContext());
    }

    @Override
    public boolean onCreate() {
        // No database work here: the file name is only known once Variables.userId is set,
        // so the database is opened on the first data request.
        Methods.trace(this, "on create BaseProvider");
        // Returning true reports a successful load to the framework, even though no database has
        // been opened yet.
        return true;
    }

    /**
     * This method is called when a client calls {@link android.content.ContentResolver#openFileDescriptor(Uri, String)}. Returns the file handle for the db image.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        /*
         * Test to see if the provided URI points to a single record
         */
        if (uriMatcher.match(uri) != 4)
            {
            // openFile() can be used only with single files
            throw new IllegalArgumentException("openFile not supported for directories");
        }
        try {
            // openFileHelper is ContentProvider's built-in implementation. It queries this
            // provider for the URI's _data column and opens the file path stored there, so it goes
            // through query, getDatabaseHelper and PicModel. Only code 4 (a pic table path plus a
            // numeric id) passes the check above; any other URI, including the pic list path, gets
            // IllegalArgumentException.
            return this.openFileHelper(uri, mode);
        } catch (FileNotFoundException e) {
            Methods.trace(this, "File not found");
            // The caught exception only produces a trace line; the FileNotFoundException thrown
            // here carries no message and no cause.
            throw new FileNotFoundException();
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    	BaseModel model = modelsByCode.get(uriMatcher.match(uri));
    	DatabaseHelper dbHelper = getDatabaseHelper();
    	// A null cursor comes back when no helper can be built; otherwise the model runs the query
    	// and its cursor is returned as is.
    	if (dbHelper == null) {
    		return null;
    	}
        return model.query(uri, projection, selection, selectionArgs, sortOrder, dbHelper, this.getContext());
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    	BaseModel model = modelsByCode.get(uriMatcher.match(uri));
    	// The helper is checked here and fetched again for the call below. Both fetches go through
    	// the synchronized user-id comparison in getDatabaseHelper.
    	if (getDatabaseHelper() == null) {
    		return -1;
    	}
        return model.update(uri, values, selection, selectionArgs, getDatabaseHelper(), this.getContext());
    }

    /**
     * Shared by the provider methods and the DatabaseHelper callbacks. Keys are matcher codes and
     * values are model singletons, with each model stored under at least two keys. It is declared
     * above the static block so it is already non-null when the block runs.
     */
    static Map<Integer, BaseModel> modelsByCode = new HashMap<Integer, BaseModel>();

    /**
     * The root code is NO_MATCH, so match returns -1 for any URI not added below. The field is
     * public, so other classes can match URIs against the same table of paths.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
    	//page model
    	modelsByCode.put(pageListCode, PageModel.getInstance());
    	modelsByCode.put(pageItemCode, PageModel.getInstance());
    	uriMatcher.addURI("com.meltavex.concept.base", PageModel.getInstance().tableName, pageListCode);
        uriMatcher.addURI("com.meltavex.concept.base", PageModel.getInstance().tableName + "/#", pageItemCode);
    	//搜索自动补全
    	modelsByCode.put(friendsSearchSuggestQueryPatternCode, FriendsModel.getInstance());
    	modelsByCode.put(friendsSearchSuggestCode, FriendsModel.getInstance());
    	// The * segment accepts any single segment, such as typed search text. The bare path on
    	// the next line takes no segment, and both codes lead to FriendsModel.
    	uriMatcher.addURI("com.meltavex.concept.base", "search_suggest_query/*", friendsSearchSuggestQueryPatternCode);
    	uriMatcher.addURI("com.meltavex.concept.base", "search_suggest_query", friendsSearchSuggestCode);
    	//pic model
    	modelsByCode.put(picListCode, PicModel.getInstance());
    	modelsByCode.put(picItemCode, PicModel.getInstance());
    	uriMatcher.addURI("com.meltavex.concept.base", PicModel.getInstance().tableName, picListCode);
        uriMatcher.addURI("com.meltavex.concept.base", PicModel.getInstance().tableName + "/#", picItemCode);
        //首页的model
        modelsByCode.put(homeListCode, HomeModel.getInstance());
        modelsByCode.put(homeItemCode, HomeModel.getInstance());
        uriMatcher.addURI("com.meltavex.concept.base", HomeModel.getInstance().tableName, homeListCode);
        uriMatcher.addURI("com.meltavex.concept.base", HomeModel.getInstance().tableName + "/#", homeItemCode);
        //profiles的model
        modelsByCode.put(profilesListCode, ProfilesModel.getInstance());
        modelsByCode.put(profilesItemCode, ProfilesModel.getInstance());
        uriMatcher.addURI("com.meltavex.concept.base", ProfilesModel.getInstance().tableName, profilesListCode);
        uriMatcher.addURI("com.meltavex.concept.base", ProfilesModel.getInstance().tableName + "/#", profilesItemCode);
        //friends的model
        modelsByCode.put(friendsListCode, FriendsModel.getInstance());
        modelsByCode.put(friendsItemCode, FriendsModel.getInstance());
        // FriendsModel is already stored under codes 1 and 2. Since 11 and 12 are different keys,
        // these puts add two more entries instead of replacing the earlier ones.
        uriMatcher.addURI("com.meltavex.concept.base", FriendsModel.getInstance().tableName, friendsListCode);
        uriMatcher.addURI("com.meltavex.concept.base", FriendsModel.getInstance().tableName + "/#", friendsItemCode);
        
        //@频率好友
        modelsByCode.put(atFreqFriendsListCode, AtFreqFriendsModel.getInstance());
        modelsByCode.put(atFreqFriendsItemCode, AtFreqFriendsModel.getInstance());
        uriMatcher.addURI("com.meltavex.concept.base", AtFreqFriendsModel.getInstance().tableName, atFreqFriendsListCode);
        uriMatcher.addURI("com.meltavex.concept.base", AtFreqFriendsModel.getInstance().tableName + "/#", atFreqFriendsItemCode);
        //messages的model
        modelsByCode.put(messagesListCode, MessagesModel.getInstance());
        modelsByCode.put(messagesItemCode, MessagesModel.getInstance());
        uriMatcher.addURI("com.meltavex.concept.base", MessagesModel.getInstance().tableName, messagesListCode);
        uriMatcher.addURI("com.meltavex.concept.base", MessagesModel.getInstance().tableName + "/#", messagesItemCode);
        //favorite的model
        modelsByCode.put(favoriteListCode, FavoriteModel.getInstance());
        modelsByCode.put(favoriteItemCode, FavoriteModel.getInstance());
        uriMatcher.addURI("com.meltavex.concept.base", FavoriteModel.getInstance().tableName, favoriteListCode);
        uriMatcher.addURI("com.meltavex.concept.base", FavoriteModel.getInstance().tableName + "/#", favoriteItemCode);
        //favoriteFriends的model
        modelsByCode.put(favoriteFriendsListCode, FavoriteFriendsModel.getInstance());
        modelsByCode.put(favoriteFriendsItemCode, FavoriteFriendsModel.getInstance());
        uriMatcher.addURI("com.meltavex.concept.base", FavoriteFriendsModel.getInstance().tableName, favoriteFriendsListCode);
        uriMatcher.addURI("com.meltavex.concept.base", FavoriteFriendsModel.getInstance().tableName + "/#", favoriteFriendsItemCode);

        //news model
        modelsByCode.put(newsListCode, NewsModel.getInstance());
        modelsByCode.put(newsItemCode, NewsModel.getInstance());
        // addURI copies the tableName string when this line runs, so each model's tableName must
        // already be set by the time its getInstance returns during class loading.
        uriMatcher.addURI("com.meltavex.concept.base", NewsModel.getInstance().tableName, newsListCode);
        uriMatcher.addURI("com.meltavex.concept.base", NewsModel.getInstance().tableName + "/#", newsItemCode);
        //news friends model
        modelsByCode.put(newsFriendListCode, NewsFriendModel.getInstance());
        modelsByCode.put(newsFriendItemCode, NewsFriendModel.getInstance());
        uriMatcher.addURI("com.meltavex.concept.base", NewsFriendModel.getInstance().tableName, newsFriendListCode);
        uriMatcher.addURI("com.meltavex.concept.base", NewsFriendModel.getInstance().tableName + "/#", newsFriendItemCode);
        //unread news friends model
        modelsByCode.put(unReadNewsFriendListCode, UnReadNewsFriendModel.getInstance());
        modelsByCode.put(unReadNewsFriendItemCode, UnReadNewsFriendModel.getInstance());
        // Codes 94 and 95, the highest values registered; they are placed here beside the other
        // news models because only the numbers, not the order, matter for routing.
        uriMatcher.addURI("com.meltavex.concept.base", UnReadNewsFriendModel.getInstance().tableName, unReadNewsFriendListCode);
        uriMatcher.addURI("com.meltavex.concept.base", UnReadNewsFriendModel.getInstance().tableName + "/#", unReadNewsFriendItemCode);
        
        //newsFeedAll model
        modelsByCode.put(newsFeedAllListCode, NewsFeedAllModel.getInstance());
        modelsByCode.put(newsFeedAllItemCode, NewsFeedAllModel.getInstance());
        // The matcher stores only the path and the code. The model object is found later through
        // modelsByCode, so the code passed here must equal the key used in the put above it.
        uriMatcher.addURI("com.meltavex.concept.base", NewsFeedAllModel.getInstance().tableName, newsFeedAllListCode);
        uriMatcher.addURI("com.meltavex.concept.base", NewsFeedAllModel.getInstance().tableName + "/#", newsFeedAllItemCode);
        
        //newsFeedFriendContent model
        modelsByCode.put(newsFeedFriendContentListCode, NewsFeedFriendContentModel.getInstance());
        modelsByCode.put(newsFeedFriendContentItemCode, NewsFeedFriendContentModel.getInstance());
        uriMatcher.addURI("com.meltavex.concept.base", NewsFeedFriendContentModel.getInstance().tableName, newsFeedFriendContentListCode);
        uriMatcher.addURI("com.meltavex.concept.base", NewsFeedFriendContentModel.getInstance().tableName + "/#", newsFeedFriendContentItemCode);
        
        //newsFeedPageContent model
        modelsByCode.put(newsFeedPageContentListCode, NewsFeedPageContentModel.getInstance());
        modelsByCode.put(newsFeedPageContentItemCode, NewsFeedPageContentModel.getInstance());
        uriMatcher.addURI("com.meltavex.concept.base", NewsFeedPageContentModel.getInstance().tableName, newsFeedPageContentListCode);
        uriMatcher.addURI("com.meltavex.concept.base", NewsFeedPageContentModel.getInstance().tableName + "/#", newsFeedPageContentItemCode);
        
        //newsFeedSpecialConcern model
        modelsByCode.put(newsFeedSpecialConcernListCode, NewsFeedSpecialConcernModel.getInstance());
        modelsByCode.put(newsFeedSpecialConcernItemCode, NewsFeedSpecialConcernModel.getInstance());
        uriMatcher.addURI("com.meltavex.concept.base", NewsFeedSpecialConcernModel.getInstance().tableName, newsFeedSpecialConcernListCode);
        uriMatcher.addURI("com.meltavex.concept.base", NewsFeedSpecialConcernModel.getInstance().tableName + "/#", newsFeedSpecialConcernItemCode);
        
        //newsfeed blog model
        modelsByCode.put(newsFeedBlogListCode, NewsFeedBlogModel.getInstance());
        modelsByCode.put(newsFeedBlogItemCode, NewsFeedBlogModel.getInstance());
        uriMatcher.addURI("com.meltavex.concept.base", NewsFeedBlogModel.getInstance().tableName, newsFeedBlogListCode);
        uriMatcher.addURI("com.meltavex.concept.base", NewsFeedBlogModel.getInstance().tableName + "/#", newsFeedBlogItemCode);
        
        //newsfeed photo model
        modelsByCode.put(newsFeedPhotoListCode, NewsFeedPhotoModel.getInstance());
        modelsByCode.put(newsFeedPhotoItemCode, NewsFeedPhotoModel.getInstance());
        // Codes 28 and 29. The list code is the field declared out of order above, and it is still
        // initialised before this line runs.
        uriMatcher.addURI("com.meltavex.concept.base", NewsFeedPhotoModel.getInstance().tableName, newsFeedPhotoListCode);
        uriMatcher.addURI("com.meltavex.concept.base", NewsFeedPhotoModel.getInstance().tableName + "/#", newsFeedPhotoItemCode);

        //newsfeed place model
        modelsByCode.put(newsFeedPlaceListCode, NewsFeedPlaceModel.getInstance());
        modelsByCode.put(newsFeedPlaceItemCode, NewsFeedPlaceModel.getInstance());
        uriMatcher.addURI("com.meltavex.concept.base", NewsFeedPlaceModel.getInstance().tableName, newsFeedPlaceListCode);
        uriMatcher.addURI("com.meltavex.concept.base", NewsFeedPlaceModel.getInstance().tableName + "/#", newsFeedPlaceItemCode);

        //newsfeed share model
        modelsByCode.put(newsFeedShareListCode, NewsFeedShareModel.getInstance());
        modelsByCode.put(newsFeedShareItemCode, NewsFeedShareModel.getInstance());
        uriMatcher.addURI("com.meltavex.concept.base", NewsFeedShareModel.getInstance().tableName, newsFeedShareListCode);
        uriMatcher.addURI("com.meltavex.concept.base", NewsFeedShareModel.getInstance().tableName + "/#", newsFeedShareItemCode);
        
        //newsfeed status model
        modelsByCode.put(newsFeedStatusListCode, NewsFeedStatusModel.getInstance());
        modelsByCode.put(newsFeedStatusItemCode, NewsFeedStatusModel.getInstance());
        uriMatcher.addURI("com.meltavex.concept.base", NewsFeedStatusModel.getInstance().tableName, newsFeedStatusListCode);
        uriMatcher.addURI("com.meltavex.concept.base", NewsFeedStatusModel.getInstance().tableName + "/#", newsFeedStatusItemCode);

        //profile album model
        modelsByCode.put(profileAlbumListCode, ProfileAlbumModel.getInstance());
        modelsByCode.put(profileAlbumItemCode, ProfileAlbumModel.getInstance());
        uriMatcher.addURI("com.meltavex.concept.base", ProfileAlbumModel.getInstance().tableName, profileAlbumListCode);
        uriMatcher.addURI("com.meltavex.concept.base", ProfileAlbumModel.getInstance().tableName + "/#", profileAlbumItemCode);
        
        //profile visitor model
        modelsByCode.put(profileVisitorListCode, ProfileVisitorModel.getInstance());
        modelsByCode.put(profileVisitorItemCode, ProfileVisitorModel.getInstance());
        uriMatcher.addURI("com.meltavex.concept.base", ProfileVisitorModel.getInstance().tableName, profileVisitorListCode);
        uriMatcher.addURI("com.meltavex.concept.base", ProfileVisitorModel.getInstance().tableName + "/#", profileVisitorItemCode);
        
        //profile collection model
        modelsByCode.put(profileCollectionListCode, ProfileCollectionModel.getInstance());
        modelsByCode.put(profileCollectionItemCode, ProfileCollectionModel.getInstance());
        uriMatcher.addURI("com.meltavex.concept.base", ProfileCollectionModel.getInstance().tableName, profileCollectionListCode);
        uriMatcher.addURI("com.meltavex.concept.base", ProfileCollectionModel.getInstance().tableName + "/#", profileCollectionItemCode);
        
        //profile gossip model
        modelsByCode.put(profileGossipListCode, ProfileGossipModel.getInstance());
        modelsByCode.put(profileGossipItemCode, ProfileGossipModel.getInstance());
        // Same list and item pattern, with codes 40 and 41; an item URI for this table carries the
        // row id as its last path segment.
        uriMatcher.addURI("com.meltavex.concept.base", ProfileGossipModel.getInstance().tableName, profileGossipListCode);
        uriMatcher.addURI("com.meltavex.concept.base", ProfileGossipModel.getInstance().tableName + "/#", profileGossipItemCode);
        
        //profile mini feed model
        modelsByCode.put(profileMiniFeedListCode, ProfileMiniFeedModel.getInstance());
        modelsByCode.put(profileMiniFeedItemCode, ProfileMiniFeedModel.getInstance());
        uriMatcher.addURI("com.meltavex.concept.base", ProfileMiniFeedModel.getInstance().tableName, profileMiniFeedListCode);
        uriMatcher.addURI("com.meltavex.concept.base", ProfileMiniFeedModel.getInstance().tableName + "/#", profileMiniFeedItemCode);
        
        //profile share model
        modelsByCode.put(profileShareListCode, ProfileShareModel.getInstance());
        modelsByCode.put(profileShareItemCode, ProfileShareModel.getInstance());
        uriMatcher.addURI("com.meltavex.concept.base", ProfileShareModel.getInstance().tableName, profileShareListCode);
        uriMatcher.addURI("com.meltavex.concept.base", ProfileShareModel.getInstance().tableName + "/#", profileShareItemCode);
        
        //profile status model
        modelsByCode.put(profileStatusListCode, ProfileStatusModel.getInstance());
        modelsByCode.put(profileStatusItemCode, ProfileStatusModel.getInstance());
        uriMatcher.addURI("com.meltavex.concept.base", ProfileStatusModel.getInstance().tableName, profileStatusListCode);
        uriMatcher.addURI("com.meltavex.concept.base", ProfileStatusModel.getInstance().tableName + "/#", profileStatusItemCode);
        
        //profile blog model
        modelsByCode.put(profileBlogListCode, ProfileBlogModel.getInstance());
        modelsByCode.put(profileBlogItemCode, ProfileBlogModel.getInstance());
        uriMatcher.addURI("com.meltavex.concept.base", ProfileBlogModel.getInstance().tableName, profileBlogListCode);
        uriMatcher.addURI("com.meltavex.concept.base", ProfileBlogModel.getInstance().tableName + "/#", profileBlogItemCode);
        
        //user profile head model
        modelsByCode.put(profileUserHeadListCode, ProfileUserHeadModel.getInstance());
        modelsByCode.put(profileUserHeadItemCode, ProfileUserHeadModel.getInstance());
        uriMatcher.addURI("com.meltavex.concept.base", ProfileUserHeadModel.getInstance().tableName, profileUserHeadListCode);
        uriMatcher.addURI("com.meltavex.concept.base", ProfileUserHeadModel.getInstance().tableName + "/#", profileUserHeadItemCode);
        
        //page profile head model
        modelsByCode.put(profilePageHeadListCode, ProfilePageHeadModel.getInstance());
        modelsByCode.put(profilePageHeadItemCode, ProfilePageHeadModel.getInstance());
        uriMatcher.addURI("com.meltavex.concept.base", ProfilePageHeadModel.getInstance().tableName, profilePageHeadListCode);
        uriMatcher.addURI("com.meltavex.concept.base", ProfilePageHeadModel.getInstance().tableName + "/#", profilePageHeadItemCode);
        
        //error message model
        modelsByCode.put(errorMessageListCode, ErrorMessageModel.getInstance());
        modelsByCode.put(errorMessageItemCode, ErrorMessageModel.getInstance());
        uriMatcher.addURI("com.meltavex.concept.base", ErrorMessageModel.getInstance().tableName, errorMessageListCode);
        uriMatcher.addURI("com.meltavex.concept.base", ErrorMessageModel.getInstance().tableName + "/#", errorMessageItemCode);
        
        //下拉刷新时间model
        modelsByCode.put(pullUpdateTimeListCode, PullUpdateTimeModel.getInstance());
        modelsByCode.put(pullUpdateTimeItemCode, PullUpdateTimeModel.getInstance());
        // initPullUpdateTime inserts into this same tableName, so the seeded rows and the provider
        // URIs for this path refer to one table.
        uriMatcher.addURI("com.meltavex.concept.base", PullUpdateTimeModel.getInstance().tableName, pullUpdateTimeListCode);
        uriMatcher.addURI("com.meltavex.concept.base", PullUpdateTimeModel.getInstance().tableName + "/#", pullUpdateTimeItemCode);
        
        //语音记录的model
   		modelsByCode.put(readVoiceListCode, ReadVoiceModel.getInstance());
   		modelsByCode.put(readVoiceItemCode, ReadVoiceModel.getInstance());
   		// Codes 72 and 73 are final constants, unlike many of the non-final codes; routing treats
   		// both kinds the same way because only the value is read.
   		uriMatcher.addURI("com.meltavex.concept.base", ReadVoiceModel.getInstance().tableName, readVoiceListCode);
   		uriMatcher.addURI("com.meltavex.concept.base", ReadVoiceModel.getInstance().tableName + "/#", readVoiceItemCode);
   		
   		//mini publisher draft
   		modelsByCode.put(miniPubliserDraftListCode, MiniPubliserDraftModel.getInstance());
   		modelsByCode.put(miniPubliserDraftItemCode, MiniPubliserDraftModel.getInstance());
   		uriMatcher.addURI("com.meltavex.concept.base", MiniPubliserDraftModel.getInstance().tableName, miniPubliserDraftListCode);
   		uriMatcher.addURI("com.meltavex.concept.base", MiniPubliserDraftModel.getInstance().tableName + "/#", miniPubliserDraftItemCode);
   		
   		//统计model
		modelsByCode.put(statisticsListCode, StatisticsModel.getInstance());
   		modelsByCode.put(statisticsItemCode, StatisticsModel.getInstance());
   		// StatisticsModel comes from a different package but follows the same code-pair scheme,
   		// with 76 for the list and 77 for an item.
   		uriMatcher.addURI("com.meltavex.concept.base", StatisticsModel.getInstance().tableName, statisticsListCode);
   		uriMatcher.addURI("com.meltavex.concept.base", StatisticsModel.getInstance().tableName + "/#", statisticsItemCode);
   		
   		//发状态队列的model
		modelsByCode.put(queueStatusSetListCode, QueueStatusSetModel.getInstance());
   		modelsByCode.put(queueStatusSetItemCode, QueueStatusSetModel.getInstance());
   		uriMatcher.addURI("com.meltavex.concept.base", QueueStatusSetModel.getInstance().tableName, queueStatusSetListCode);
   		uriMatcher.addURI("com.meltavex.concept.base", QueueStatusSetModel.getInstance().tableName + "/#", queueStatusSetItemCode);
   		
   		//转发状态队列的model
		modelsByCode.put(queueStatusForwardListCode, QueueStatusForwardModel.getInstance());
   		modelsByCode.put(queueStatusForwardItemCode, QueueStatusForwardModel.getInstance());
   		uriMatcher.addURI("com.meltavex.concept.base", QueueStatusForwardModel.getInstance().tableName, queueStatusForwardListCode);
   		uriMatcher.addURI("com.meltavex.concept.base", QueueStatusForwardModel.getInstance().tableName + "/#", queueStatusForwardItemCode);
   		
   		//分享队列的model
		modelsByCode.put(queueShareListCode, QueueShareModel.getInstance());
   		modelsByCode.put(queueShareItemCode, QueueShareModel.getInstance());
   		uriMatcher.addURI("com.meltavex.concept.base", QueueShareModel.getInstance().tableName, queueShareListCode);
   		uriMatcher.addURI("com.meltavex.concept.base", QueueShareModel.getInstance().tableName + "/#", queueShareItemCode);
   		
   		//分享链接队列的model
		modelsByCode.put(queueShareLinkListCode, QueueShareLinkModel.getInstance());
   		modelsByCode.put(queueShareLinkItemCode, QueueShareLinkModel.getInstance());
   		uriMatcher.addURI("com.meltavex.concept.base", QueueShareLinkModel.getInstance().tableName, queueShareLinkListCode);
   		uriMatcher.addURI("com.meltavex.concept.base", QueueShareLinkModel.getInstance().tableName + "/#", queueShareLinkItemCode);
   		
   		//分组队列model
		modelsByCode.put(queueGroupListCode, QueueGroupModel.getInstance());
   		modelsByCode.put(queueGroupItemCode, QueueGroupModel.getInstance());
   		uriMatcher.addURI("com.meltavex.concept.base", QueueGroupModel.getInstance().tableName, queueGroupListCode);
   		uriMatcher.addURI("com.meltavex.concept.base", QueueGroupModel.getInstance().tableName + "/#", queueGroupItemCode);
   		
       /**亲友共享队列开始*/
        modelsByCode.put(queueSoundPhotoListCode, QueueSoundPhotoModel.getInstance());
   		modelsByCode.put(queueSoundPhotoItemCode, QueueSoundPhotoModel.getInstance());
   		// Codes 88 and 89. Code values need not be contiguous with the earlier groups, only
   		// distinct from every other code.
   		uriMatcher.addURI("com.meltavex.concept.base", QueueSoundPhotoModel.getInstance().tableName, queueSoundPhotoListCode);
   		uriMatcher.addURI("com.meltavex.concept.base", QueueSoundPhotoModel.getInstance().tableName + "/#", queueSoundPhotoItemCode);

		//亲友共享上传图片队列
		modelsByCode.put(queueUploadImageListCode, QueueUploadImageModel.getInstance());
   		modelsByCode.put(queueUploadImageItemCode, QueueUploadImageModel.getInstance());
   		uriMatcher.addURI("com.meltavex.concept.base", QueueUploadImageModel.getInstance().tableName, queueUploadImageListCode);
   		// This is the last pair, 90 and 91. After the block ends, the DatabaseHelper callbacks see
   		// every entry registered here; a model not registered in this block gets no table when the
   		// database is created and no URI route.
   		uriMatcher.addURI("com.meltavex.concept.base", QueueUploadImageModel.getInstance().tableName + "/#", queueUploadImageItemCode);
   		/**亲友共享队列结束*/
    }

    /**
     * Value of Variables.userId that the open helper was created with. It is 0 until the
     * first helper is built.
     */
    long cachedUserId = 0;
    
    /**
     * 用户切换后关闭旧的数据库，并按当前用户重新打开。
     */
    private synchronized DatabaseHelper getDatabaseHelper() {
        // A helper is tied to the value of Variables.userId that was current when it was
        // opened. When that value changes, the old helper is closed and dropped so the next
        // request opens a different file. The check runs on every provider call, and the method is
        // synchronized so concurrent calls cannot both swap the helper.
        if (cachedUserId != Variables.userId
                && this.databaseHelper != null) {
            // close() shuts the database this helper has opened, if any, before the reference to
            // the previous user's file is dropped.
            this.databaseHelper.close();
            // Clearing the field sends control into the null branch below, which builds a helper
            // for the new id.
            this.databaseHelper = null;
        }
        // Building the helper calls getDatabaseName, which throws while Variables.userId
        // is zero or negative. The exception is caught here, databaseHelper stays null, and each
        // caller returns -1 or null instead of crashing the calling process.
        try {
	        // Example: cachedUserId is 12345 and Variables.userId becomes 678. The block above
	        // closes the 12345 helper, this branch builds one for renren_678.db, and
	        // getDatabaseName sets cachedUserId to 678, so later calls skip both branches. On the
	        // first call, cachedUserId is 0 and the field is null, so only this branch runs.
	        if (this.databaseHelper == null) {	        	
				this.databaseHelper = new DatabaseHelper(this, this.getContext());
	        }
        } catch (Exception e) {
        	// Any exception thrown while building the helper is printed and swallowed here, not
        	// only the one raised for a non-positive id.
        	e.printStackTrace();
        }
        // May be null; bulkInsert, delete, insert, query and update each check for that before
        // passing the helper to a model.
        return this.databaseHelper;
    }

    /**
     * Checks the id and records it in cachedUserId as a side effect, which is how
     * getDatabaseHelper learns which user the new helper belongs to. The id is recorded before the
     * helper's super constructor has run.
     */
    private String getDatabaseName() {
        if (Variables.userId <= 0) {
            // A non-positive id throws with the message as written; getDatabaseHelper catches the
            // exception, so data calls return -1 or null instead.
            throw new RuntimeException("Variables.user_id还未初始化，为什么现在有数据库请求");
        }
        this.cachedUserId = Variables.userId;
        // Example: a userId of 12345 gives renren_12345.db. SQLiteOpenHelper resolves a bare name
        // in the app's database directory, so each user's cache lives in its own file there.
        return "renren_" + Variables.userId + ".db";
    }



}
