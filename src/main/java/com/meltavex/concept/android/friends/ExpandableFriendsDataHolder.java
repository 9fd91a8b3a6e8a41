/*
 * Holds the data behind an expandable friends list. That data is an ordered list of group models
 * tagged by integer type, a per-room cache of member count plus up to four avatar URLs, and the
 * section indexes, titles and maps for an alphabetic index. Static helpers turn JSON arrays, XMPP
 * Iq query items and database rows into FriendItem lists and fill pinyin for sorting. The
 * set*Group methods replace a model of one type or add an empty placeholder, keeping types in the
 * order 0, 1, 3, 2 among those present. Section data is either rebuilt from a sorted list by
 * inserting header items, or copied from the MyFriendsDataManager singleton. groupModels and
 * disGroupMemberMap each serve as the lock for their own reads and writes.
 */
package com.meltavex.concept.android.friends;

import android.content.Context;
import android.text.TextUtils;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.network.talk.TalkManager;
import com.meltavex.concept.android.network.talk.db.CommonGroupFlag;
import com.meltavex.concept.android.network.talk.db.GroupDao;
import com.meltavex.concept.android.network.talk.db.LbsGroupDao;
import com.meltavex.concept.android.network.talk.db.RoomType;
import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.db.module.PublicAccount;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.db.orm.Model;
import com.meltavex.concept.android.network.talk.db.orm.query.Update;
import com.meltavex.concept.android.network.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.network.talk.messagecenter.Utils;
import com.meltavex.concept.android.network.talk.xmpp.node.Iq;
import com.meltavex.concept.android.network.talk.xmpp.node.Item;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.utils.PinyinSearch;
import com.meltavex.concept.utils.PinyinUtils;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ExpandableFriendsDataHolder {
    private static final String TAG = "ExpandableFriendsDataHolder";

    private static char[] charBuffer;

    private ArrayList tempList;

    /**
     * Ordered list of ExpandableFriendGroupModel, also used as the monitor for every synchronized
     * block touching the groups. Position matters: setSecondGroup looks at index 0 and
     * setSortedGroupBeforeFriends looks at the last index.
     */
    private ArrayList groupModels;

    /**
     * Maps a room id to its DisGroupMemberItem. It is guarded by locking on the map itself in
     * cacheDisGroupMembers, updateDisGroupMembers and getDisGroupMember.
     */
    private Map disGroupMemberMap;

    private String title;

    private Context context;

    /**
     * Positions, kept as decimal strings, where section header items sit in the friend list. Entry
     * k pairs with entry k of sectionTitles.
     */
    private List sectionIndexes;
    private List sectionTitles;
    /**
     * Keyed by a header position parsed from sectionIndexes. Each value is a TreeMap from item
     * position to the first character of that item's title, one entry per distinct character
     * within the section.
     */
    private Map sectionMap;
    /**
     * Accumulator for the section currently being built. It is copied into sectionMap and cleared
     * each time a new header is inserted.
     */
    private Map pendingSections;

    /**
     * Filled with Room objects inside the database request queued by saveLbsGroups, and cleared
     * just before that request is sent.
     */
    public List lbsGroups;

    /**
     * The context is kept so getTitle and buildSections can read string resources.
     */
    public ExpandableFriendsDataHolder(Context paramContext) {
        this.groupModels = new ArrayList();
        this.disGroupMemberMap = new HashMap();
        this.sectionIndexes = new ArrayList();
        this.sectionTitles = new ArrayList();
        this.sectionMap = new TreeMap();
        this.pendingSections = new TreeMap();
        this.lbsGroups = new ArrayList();
        this.context = paramContext;
    }

    /**
     * Returns user_id of the first member of the first admin-list object, or 0 when that object's
     * count is 0. An empty array makes groupObjects[0] throw ArrayIndexOutOfBoundsException.
     */
    private static Long parseGroupAdminId(JsonArray jsonArray) {
        JsonObject[] groupObjects = new JsonObject[jsonArray.size()];
        jsonArray.copyInto(groupObjects);

        long adminId = 0;
        if (groupObjects[0].getNum("count") != 0) {
            JsonArray memberList = groupObjects[0].getJsonArray("member_list");
            JsonObject[] members = new JsonObject[memberList.size()];
            memberList.copyInto(members);
            adminId = members[0].getNum("user_id");

        }
        String debugMsg = (new StringBuilder(
                "ExpandableFriendsDataHolder - 获取群组管理员id = ")).append(adminId).toString();
        return Long.valueOf(adminId);
    }

    /**
     * Builds view-type 0 items from the LBS groups the current user has joined, read through
     * LbsGroupDao by the string form of Variables.userId. The room's head URL goes into the
     * display name and the Room itself rides along in groupRoom. A null or empty result yields an
     * empty list, never null.
     */
    public static List loadLbsGroups() {
       List list =new ArrayList();
        List rooms = LbsGroupDao
                .getAllJoinedGroup(String.valueOf(Variables.userId));

        String message = " - initLBSGroup - list = " + rooms;
        if (rooms != null) {
            message = (new StringBuilder(
                    " - initLBSGroup 从数据库读取LBS群组列表 - list.size = "))
                    .append(rooms.size()).toString();
        }

        if (rooms != null) {
            if (!rooms.isEmpty()) {
                for (Iterator iterator = rooms.iterator(); iterator
                        .hasNext();) {
                    Room room = (Room) iterator.next();
                    FriendItem friendItem = new FriendItem();
                    friendItem.setViewType(0);
                    friendItem.setTitle(room.roomName);
                    friendItem.setDisplayName(room.groupHeadUrl);
                    // The item is marked pinyin-set before fillPinyin runs. Pinyin is only filled
                    // when getTitle2 is non-empty, so an unnamed room keeps no pinyin.
                    friendItem.markPinyinSet(true);
                    friendItem.groupRoom = room;
                    if (!TextUtils.isEmpty(friendItem.getTitle2()))
                        PinyinUtils.fillPinyin(friendItem, null, null);
                    list.add(friendItem);
                }
            }

        }

        return list;
    }

    /**
     * Turns every stored PublicAccount row into a view-type 0 item with the invite flag set.
     * accountId goes through Long.parseLong, so a non-numeric id throws NumberFormatException. The
     * conversion matches toPublicAccountItems, only the source differs.
     */
    public static List loadPublicAccounts() {
        ArrayList items = new ArrayList();
        List accounts = Model.all(PublicAccount.class);
        if (!accounts.isEmpty()) {
            Iterator iterator = accounts.iterator();
            while (iterator.hasNext()) {
                PublicAccount publicAccount = (PublicAccount) iterator
                        .next();
                FriendItem item = new FriendItem();
                item.setUserId(Long.parseLong(publicAccount.accountId));
                item.setViewType(0);
                item.setTitle(publicAccount.accountName);
                item.setDisplayName(publicAccount.headUrl);
                item.markInviteFlag(true);
                if (!(TextUtils.isEmpty(item.getTitle2())))
                    PinyinUtils.fillPinyin(item, null, null);
                items.add(item);
            }
        }

        return items;
    }

    /**
     * Each JSON object is parsed by FriendFactory.parseGroupRoom; null results are dropped, so the
     * returned list can be shorter than the input.
     */
    public static List parseFriendList(JsonArray jsonArray) {
        ArrayList items = new ArrayList();
        JsonObject[] jsonObjects = new JsonObject[jsonArray.size()];
        jsonArray.copyInto(jsonObjects);
        int i = 0;
        for (int j = jsonObjects.length; i < j; ++i) {
            FriendItem item = FriendFactory.parseGroupRoom(
                    jsonObjects[i], true);
            if (item == null)
                continue;
            items.add(item);
        }

        return items;
    }

    /**
     * Returns null for null input, otherwise one item per element parsed as type 0. It runs in two
     * passes: parse everything, then fill pinyin from the subtitle and normalise first letters.
     * Unlike parseFriendList, null parse results are not filtered out here.
     */
    public static List parseFriends(JsonArray jsonArray) {
        LinkedList friends;
        ArrayList result;
        int count;

        if (jsonArray == null)
            result = null;
        else {
            count = jsonArray.size();
            friends = new LinkedList();
            for (int j = 0; j < count; ++j) {
                FriendItem friend = FriendFactory
                        .parseFriendByType(
                                ((JsonObject) jsonArray.get(j)),
                                0);
                friends.add(friend);
            }
            // Empties the caller's JsonArray once all elements have been parsed, so the same array
            // cannot be parsed twice.
            jsonArray.clear();
            for (int j = 0; j < count; ++j) {
                FriendItem friend = (FriendItem) friends
                        .get(j);
                PinyinUtils.fillPinyin(friend,
                        friend.getSubtitle(),
                        friend.getPinyinFull());
                friend
                        .setPinyinFull(PinyinUtils
                                .getFullPinyin(friend
                                        .getSubtitle()));
                // Items whose first letter is a letter keep it. Any other first letter, say from a
                // title starting with a digit, is replaced by '#' with subtitle "~".
                if (PinyinUtils.isLetter(
                        friend.getFirstLetter())) {
                    continue;
                }
                friend.setFirstLetter('#');
                friend.setSubtitle("~");
            }
            result = new ArrayList(friends);
        }
        return result;

    }

    /**
     * Same conversion as loadPublicAccounts but for a caller-supplied list, which must be
     * non-null. An empty list gives an empty result.
     */
    public static List toPublicAccountItems(List accountList) {
        FriendItem item;

        ArrayList list = new ArrayList();
        if (!accountList.isEmpty()) {
            Iterator iterator = accountList.iterator();
            while (iterator.hasNext()) {
                PublicAccount publicAccount = (PublicAccount) iterator
                        .next();
                item = new FriendItem();
                item.setUserId(Long.parseLong(publicAccount.accountId));
                item.setViewType(0);
                item.setTitle(publicAccount.accountName);
                item.setDisplayName(publicAccount.headUrl);
                item.markInviteFlag(true);
                if (!(TextUtils.isEmpty(item.getTitle2())))
                    PinyinUtils.fillPinyin(item, null, null);
                list.add(item);
            }
        }

        return list;
    }

    /**
     * 缓存群组成员头像列表，最多四个
     * */
    private void cacheDisGroupMembers(final Room room) {
        // Locks the avatar cache for the whole query-and-put, so a concurrent
        // updateDisGroupMembers cannot interleave with it.
        synchronized (disGroupMemberMap) {
            // query room contacts
            final List memberList = GroupDao.getContactFromRoom(room);
            // An empty member list leaves any existing cache entry for the room untouched.
            // updateDisGroupMembers instead stores a zero-count entry.
            if (memberList.size() > 0) {
                ExpandableFriendsDataHolder.DisGroupMemberItem memberItem = new ExpandableFriendsDataHolder.DisGroupMemberItem();
                // count is the full member total, the current user included, even though at most
                // four avatars are stored.
                memberItem.count = memberList.size();
                // only cached four of them in avatar grid;
                for (Iterator iterator = memberList.iterator(); memberItem.headUrls.size() < 4 && iterator
                        .hasNext();) {
                    Contact member = (Contact) iterator.next();
                    // The comparison is against the string form of Variables.userId, so the user's
                    // own avatar never appears in the grid.
                    if (!String.valueOf(Variables.userId).equals(
                            member.userId))
                        memberItem.headUrls.add(member.headUrl);
                }

                disGroupMemberMap.put(room.roomId, memberItem);
            }
        }
    }

    /**
     * Builds indexed view-type 0 items for the rooms GroupDao reports as common groups. It also
     * refreshes the avatar cache for each room, which runs one contact query per room.
     */
    public final List loadCommonGroups() {
        ArrayList items = new ArrayList();
        List rooms = GroupDao.getCommonGroup();
        if (!rooms.isEmpty()) {
            FriendItem item;
            Room room;
            // The add happens in the loop's update clause, so each item is added after its body
            // has fully run.
            for (Iterator iterator = rooms.iterator(); iterator.hasNext(); items
                    .add(item)) {
                room = (Room) iterator.next();
                item = new FriendItem();
                item.setViewType(0);
                item.setTitle(room.roomName);
                item.markIndexed(true);
                item.room = room;
                if (!TextUtils.isEmpty(item.getTitle2())) {
                    PinyinUtils.fillPinyin(item, null, null);
                }
                cacheDisGroupMembers(room);
            }

        }

        return items;
    }

    /**
     * Converts each item of the Iq query into an unsaved Room and an indexed FriendItem. An empty
     * or missing name falls back to the room id. A relationType of exactly "1" marks the room
     * COMMON; anything else, null included, marks it UNCOMMON.
     */
    public static List parseDisGroups(Iq iq) {
        ArrayList list = new ArrayList();
        FriendItem item;
        for (Iterator iterator = iq.query.items.iterator(); iterator.hasNext(); list
                .add(item)) {
            Item it = (Item) iterator.next();
            String id = it.id;
            String name = it.name;
            Room room = new Room();
            room.roomId = id;
            if (!TextUtils.isEmpty(name)) {
                room.roomName = name;
            } else {
                room.roomName = id;
            }
            room.isValid = true;
            room.commonGroup = "1".equals(it.relationType) ? CommonGroupFlag.COMMON
                    : CommonGroupFlag.UNCOMMON;
            String s = "parseDisGroupNode room = " + id.toString();
            item = new FriendItem();
            item.setViewType(0);
            item.setTitle(room.roomName);
            item.markIndexed(true);
            item.room = room;
            if (!TextUtils.isEmpty(item.getTitle2())) {
                PinyinUtils.fillPinyin(item, null, null);
            }
        }

        return list;
    }

    /**
     * Removes items whose getTitle2 is null; empty titles are kept. The i-- offsets the shift
     * after removal. Example: [A, null, null, B] removes index 1 twice and ends as [A, B].
     */
    private static void removeUnnamed(ArrayList friends) {
        for (int i = 0; i < friends.size(); i++) {
            if (((FriendItem) friends.get(i)).getTitle2() == null) {
                friends.remove(i);
                i--;
            }
        }

    }

    /**
     * Rebuilds the section data by inserting header items (markGroupFlag(1)) directly into the
     * given list. Items are expected to be sorted, with letters a to z before others. Every real
     * item needs a non-blank getTitle2, since its first character is read with charAt(0). Example
     * [Alice a, Amy a, Bob b, 123 #] becomes [H_A, Alice, Amy, H_B, Bob, H_#, 123]. The result is
     * indexes "0","3","5", titles A, B, #, and sectionMap {0:{1:A}, 3:{4:B}, 5:{6:1}}.
     */
    private void buildSections(ArrayList friends) {
        sectionIndexes.clear();
        sectionTitles.clear();
        sectionMap.clear();
        pendingSections.clear();
        // An empty list leaves all section structures cleared. Any other list always gets the
        // position-0 header, so sectionIndexes is non-empty at the final lookup.
        if (friends.size() == 0) {
            return;
        }

        Methods.trace("", "--mFriendItems.size begin" + friends.size());
        for (int i = 0; i < friends.size(); i++) {

            TreeMap lettersCopy;
            boolean flag = i == 0;
            // Position 0 always gets a header, whatever the first item's letter is. Lowercase
            // letters become the uppercase title; anything else becomes '#'.
            if (flag) { // 假索引
                FriendItem header = new FriendItem();
                header.markGroupFlag(1);
                if ('a' <= ((FriendItem) friends.get(i)).getFirstLetter()
                        && ((FriendItem) friends.get(i)).getFirstLetter() <= 'z') {
                    header
                            .setFirstLetter(Character
                                    .toUpperCase(((FriendItem) friends.get(i))
                                            .getFirstLetter()));
                } else {
                    header.setFirstLetter('#');
                }
                header
                        .setFirstLetter(Character
                                .toUpperCase(header
                                        .getFirstLetter()));

                // 判断假索引未名字的首字母
                if ("@".equals(((FriendItem) friends.get(i)).getSubtitle())) {
                    header.setFirstLetter('@');
                    sectionIndexes.add("" + i);
                    sectionTitles
                            .add(context.getResources().getString(
                                    R.string.specialword_str_me));
                } else {
                    sectionIndexes.add("" + i);
                    sectionTitles.add(""
                            + Character.toUpperCase(header
                            .getFirstLetter()));
                }
                // After inserting the header, i is advanced so it points at the same real item
                // again, now one place later.
                friends.add(i, header);
                ++i;
                if (!"@".equals(((FriendItem) friends.get(i)).getSubtitle())) {
                    Character c = ((FriendItem) friends.get(i)).getTitle2()
                            .trim().charAt(0);
                    if (!pendingSections.containsValue(String.valueOf(c)))
                        pendingSections.put(i, String.valueOf(c));
                }

                continue;
            }
            // A letter that differs from the previous item's letter closes the current section and
            // opens a new one. The previous item can also be the position-0 header, whose letter
            // is uppercase, so the first real item after it is compared case by case.
            if (('a' <= ((FriendItem) friends.get(i)).getFirstLetter() && ((FriendItem) friends
                    .get(i)).getFirstLetter() <= 'z')
                    && (((FriendItem) friends.get(i)).getFirstLetter() != ((FriendItem) friends
                    .get(i - 1)).getFirstLetter())) {
                // 如果是字母，且索引不相同，增加索引

                FriendItem header = new FriendItem();
                header.setFirstLetter(Character
                        .toUpperCase(((FriendItem) friends.get(i))
                                .getFirstLetter()));
                header.markGroupFlag(1);

                // Earlier sections get a copy of pendingSections, so clearing the accumulator does
                // not empty them.
                lettersCopy = new TreeMap(pendingSections);
                sectionMap
                        .put(Integer
                                .parseInt((String) sectionIndexes
                                        .get(sectionIndexes.size() - 1)),
                                lettersCopy);
                pendingSections.clear();

                sectionIndexes.add("" + i);
                sectionTitles.add("" + header.getFirstLetter());
                friends.add(i, header);
                i++;
                Character character = ((FriendItem) friends.get(i))
                        .getTitle2().trim().charAt(0);
                if (!pendingSections.containsValue(String.valueOf(character))) {
                    pendingSections.put(i, String.valueOf(character));
                }
                continue;
            }

            // Same letter as the previous item: only a new distinct title character is recorded.
            // containsValue keeps the first position at which each character appears.
            if ('a' <= ((FriendItem) friends.get(i)).getFirstLetter()
                    && ((FriendItem) friends.get(i)).getFirstLetter() <= 'z') {

                Character character2 = ((FriendItem) friends.get(i))
                        .getTitle2().trim().charAt(0);
                if (!pendingSections.containsValue(String.valueOf(character2))) {
                    pendingSections.put(i, String.valueOf(character2));
                }
            } else {
                // A non-letter right after a letter item opens the '#' section. Later non-letters
                // see a non-letter before them and add nothing here; their characters are
                // collected after the loop.
                if ('a' <= ((FriendItem) friends.get(i - 1)).getFirstLetter()
                        && ((FriendItem) friends.get(i - 1))
                        .getFirstLetter() <= 'z') {
                    FriendItem header = new FriendItem();
                    header.setFirstLetter('#');
                    header.markGroupFlag(1);

                    lettersCopy = new TreeMap(pendingSections);
                    sectionMap.put(
                            Integer.parseInt((String) sectionIndexes
                                    .get(sectionIndexes.size() - 1)), lettersCopy);
                    pendingSections.clear();

                    sectionIndexes.add("" + i);
                    sectionTitles.add(""
                            + Character.toUpperCase(header
                            .getFirstLetter()));
                    friends.add(i, header);
                    ++i;

                }

            }
        }
        // The last header's position starts the final section. Every item after it is scanned
        // here, since the loop does not record characters for non-letter items.
        int start = Integer
                .parseInt((String) sectionIndexes.get(sectionIndexes.size() - 1));

        for (int j = start + 1; j < friends.size(); j++) {
            Character character = ((FriendItem) friends.get(j)).getTitle2()
                    .trim().charAt(0);
            if (!pendingSections.containsValue(String.valueOf(character))) {
                pendingSections.put(j, String.valueOf(character));
            }
        }

        // Unlike earlier sections, the final entry stores pendingSections itself rather than a
        // copy. A later clear of pendingSections also empties this entry.
        sectionMap.put(start, pendingSections);
        Methods.trace("", "--mFriendItems.size end" + friends.size());
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public final ExpandableFriendGroupModel getGroup(int groupPosition) {
        synchronized (this.groupModels) {
            return (ExpandableFriendGroupModel) this.groupModels.get(groupPosition);
        }
    }

    public final int getGroupCount() {
        synchronized (this.groupModels) {
            return this.groupModels.size();
        }
    }

    /**
     * Looks up a child through the group model at groupPosition; both positions must be in range.
     */
    private FriendItem getChildItem(int groupPosition, int childPosition) {
        synchronized (this.groupModels) {
            return ((ExpandableFriendGroupModel) this.groupModels
                    .get(groupPosition)).getMember(childPosition);
        }
    }

    /**
     * Returns the held list itself, not a copy. The lock covers only reading the reference, not
     * the caller's later iteration.
     */
    public final List getGroups() {
        synchronized (this.groupModels) {
            return this.groupModels;
        }
    }

    /**
     * These section getters return the live collections without locking; each rebuild clears them
     * and refills them in place.
     */
    public final List getSectionIndexes() {
        return this.sectionIndexes;
    }

    public final List getSectionTitles() {
        return this.sectionTitles;
    }

    public final Map getSectionMap() {
        return this.sectionMap;
    }

    /**
     * Returns the first type-2 model, or null. Calling getGroupCount inside works because Java
     * monitors are reentrant.
     */
    private ExpandableFriendGroupModel findCommonGroupModel() {
        synchronized (this.groupModels) {
            if (getGroupCount() > 0) {
                Iterator iterator = this.groupModels.iterator();
                while (iterator.hasNext()) {
                    ExpandableFriendGroupModel groupModel = (ExpandableFriendGroupModel) iterator
                            .next();
                    if (groupModel.getType() == 2)
                        return groupModel;
                }
            }
            return null;
        }
    }

    /**
     * A placeholder call, or a null list, only adds an empty type-2 model when none exists.
     * Otherwise the caller's list is sorted in place, copied, stripped of null-titled items, and
     * replaces the old type-2 model at the end. Its count is the size after filtering.
     */
    public final void setSortedFriendGroup(List itemlist,
                                           boolean placeholderOnly) {
        synchronized (groupModels) {
            if ((placeholderOnly) || (itemlist == null)) {
                if (!(hasGroup(2))) {
                    ExpandableFriendGroupModel friendGroupModel = new ExpandableFriendGroupModel(
                            2);
                    this.groupModels.add(friendGroupModel);
                }
            } else {
                sortItems(itemlist);
                ArrayList members = new ArrayList(
                        itemlist);
                removeUnnamed(members);
                removeGroup(2);
                ExpandableFriendGroupModel friendGroupModel = new ExpandableFriendGroupModel(
                        2);
                friendGroupModel.setCount(members.size());
                sortItems(members);
                friendGroupModel.setMembers(members);
                this.groupModels.add(friendGroupModel);
                members.clear();
            }

        }
    }

    /**
     * Like setSortedFriendGroup, but the members are used as given, unsorted. Section data is
     * copied from MyFriendsDataManager, and the count comes from its getTotalCount rather than
     * members.size().
     */
    public final void setManagedFriendGroup(List members,
                                            boolean placeholderOnly) {
        synchronized (groupModels) {
            if ((placeholderOnly) || (members == null)) {
                if (!(hasGroup(2))) {
                    ExpandableFriendGroupModel friendGroupModel = new ExpandableFriendGroupModel(
                            2);
                    this.groupModels.add(friendGroupModel);
                }
            } else {
                this.sectionIndexes.clear();
                this.sectionTitles.clear();
                this.sectionMap.clear();
                this.pendingSections.clear();
                this.sectionIndexes.addAll(MyFriendsDataManager.getInstance()
                        .getGroupStartIndexes());
                this.sectionTitles.addAll(MyFriendsDataManager.getInstance().getGroupTitles());
                this.sectionMap.putAll(MyFriendsDataManager.getInstance().getGroupSections());
                removeGroup(2);
                ExpandableFriendGroupModel friendGroupModel = new ExpandableFriendGroupModel(
                        2);
                friendGroupModel.setCount(MyFriendsDataManager.getInstance().getTotalCount());
                friendGroupModel.setMembers(members);
                this.groupModels.add(friendGroupModel);
            }
        }
    }

    /**
     * Type 0 is always inserted at index 0, ahead of every other model.
     */
    public final void setLeadingGroup(List members,
                                      boolean placeholderOnly) {
        synchronized (this.groupModels) {
            if ((placeholderOnly) || (members == null)) {
                if (!(hasGroup(0))) {
                    ExpandableFriendGroupModel groupModel = new ExpandableFriendGroupModel(
                            0);
                    this.groupModels.add(0, groupModel);
                }
            } else {
                removeGroup(0);
                ExpandableFriendGroupModel groupModel = new ExpandableFriendGroupModel(
                        0);
                groupModel.setCount(members.size());
                groupModel.setMembers(members);
                this.groupModels.add(0, groupModel);
            }
        }
    }

    /**
     * Type 1 goes right after a leading type-0 model, otherwise to the front. Example: [0, 2]
     * becomes [0, 1, 2]; [2] becomes [1, 2].
     */
    public final void setSecondGroup(List members,
                                     boolean placeholderOnly) {
        synchronized (groupModels) {
            if ((placeholderOnly) || (members == null)) {
                if (!(hasGroup(1))) {
                    ExpandableFriendGroupModel groupModel = new ExpandableFriendGroupModel(1);
                    if ((this.groupModels.size() > 0)
                            && (getGroup(0).getType() == 0))
                        this.groupModels.add(1, groupModel);
                    else
                        this.groupModels.add(0, groupModel);
                }
            } else {
                removeGroup(1);
                ExpandableFriendGroupModel groupModel = new ExpandableFriendGroupModel(1);
                groupModel.setCount(members.size());
                groupModel.setMembers(members);
                if ((this.groupModels.size() > 0)
                        && (getGroup(0).getType() == 0))
                    this.groupModels.add(1, groupModel);
                else
                    this.groupModels.add(0, groupModel);
            }
        }
    }

    /**
     * Type 3 is placed just before a trailing type-2 model, otherwise appended. Example: [0, 1, 2]
     * becomes [0, 1, 3, 2]. The members list is sorted in place first.
     */
    public final void setSortedGroupBeforeFriends(List members,
                                                  boolean placeholderOnly) {
        synchronized (this.groupModels) {
            if ((placeholderOnly) || (members == null)) {
                if (!(hasGroup(3))) {
                    ExpandableFriendGroupModel groupModel = new ExpandableFriendGroupModel(3);
                    if ((this.groupModels.size() > 0)
                            && (2 == getGroup(this.groupModels.size() - 1)
                            .getType()))
                        this.groupModels.add(this.groupModels.size() - 1,
                                groupModel);
                    else
                        this.groupModels.add(groupModel);
                }
            } else {
                sortItems(members);
                removeGroup(3);
                ExpandableFriendGroupModel groupModel = new ExpandableFriendGroupModel(3);
                groupModel.setCount(members.size());
                groupModel.setMembers(members);
                if ((this.groupModels.size() > 0)
                        && (2 == getGroup(this.groupModels.size() - 1)
                        .getType()))
                    this.groupModels.add(this.groupModels.size() - 1,
                            groupModel);
                else
                    this.groupModels.add(groupModel);
            }
        }
    }

    /**
     * Takes no lock of its own; every caller here already holds the groupModels lock.
     */
    private boolean hasGroup(int type) {
        if (this.groupModels != null && this.groupModels.size() > 0)
            for (Iterator iterator = this.groupModels.iterator(); iterator
                    .hasNext();) {
                ExpandableFriendGroupModel groupModel = (ExpandableFriendGroupModel) iterator
                        .next();
                if (type == groupModel.getType())
                    return true;
            }
        return false;
    }

    /**
     * Scans all models and keeps the index from the last match, so only one model is removed per
     * call. Returns false when the list is empty or nothing matched.
     */
    private boolean removeGroup(int type) {
        if (this.groupModels != null && this.groupModels.size() > 0) {
            int index = -1;
            for (Iterator iterator = this.groupModels.iterator(); iterator
                    .hasNext();) {
                ExpandableFriendGroupModel groupModel = (ExpandableFriendGroupModel) iterator
                        .next();

                index = (type == groupModel.getType()) ? this.groupModels
                        .indexOf(groupModel) : index;
            }
            if (index >= 0) {
                this.groupModels.remove(index);

                return true;
            }

        }
        return false;
    }

    /**
     * Sorts in place using PinyinSearch.compare on FriendItem pairs; an empty list returns at
     * once.
     */
    private void sortItems(List members) {
        if (members.size() == 0)
            return;
        Collections.sort(members, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return PinyinSearch.compare((FriendItem) lhs,
                        (FriendItem) rhs);
            }
        });
    }

    /**
     * Same two-pass flow as parseFriends, but items come from FriendFactory.parseDescribedPage and
     * nulls are dropped. The caller's array is cleared and null input returns null.
     */
    private static ArrayList parseSortedFriends(JsonArray jsonArray)
    {
        FriendItem friendItem;
        if (jsonArray == null)
            return null;
        JsonObject[] jsonObjects = new JsonObject[jsonArray.size()];
        jsonArray.copyInto(jsonObjects);
        ArrayList<FriendItem> friends = new ArrayList<FriendItem>();
        for (JsonObject jsonObject : jsonObjects) {
            friendItem = FriendFactory
                    .parseDescribedPage(jsonObject);
            if (friendItem == null)
                continue;
            friends.add(friendItem);
        }

        jsonArray.clear();
        for (int i = 0; i < friends.size(); i++) {
            friendItem = friends
                    .get(i);
            PinyinUtils
                    .fillPinyin(
                            friendItem,
                            friendItem.getSubtitle(),
                            friendItem.getPinyinFull());

            friendItem.setPinyinFull(PinyinUtils
                    .getFullPinyin(friendItem.getSubtitle()));

            if (PinyinUtils.isLetter(friendItem
                    .getFirstLetter()))
                continue;
            friendItem.setFirstLetter('#');
            friendItem.setSubtitle("~");
        }

        return new ArrayList(
                friends);
    }

    /**
     * Replaces the local section data with MyFriendsDataManager's copy, the same steps
     * setManagedFriendGroup runs before swapping its group model.
     */
    private void loadFromManager() {
        this.sectionIndexes.clear();
        this.sectionTitles.clear();
        this.sectionMap.clear();
        this.pendingSections.clear();

        this.sectionIndexes.addAll(MyFriendsDataManager.getInstance()
                .getGroupStartIndexes());
        this.sectionTitles.addAll(MyFriendsDataManager.getInstance().getGroupTitles());
        this.sectionMap.putAll(MyFriendsDataManager.getInstance().getGroupSections());
    }

    /**
     * A null or empty title falls back to the localized "My", the owner the group titles name.
     */
    public final String getTitle() {
        if (TextUtils.isEmpty(this.title)) {
            return this.context.getResources().getString(R.string.friend_list_owner_self);
        }
        return title;

    }

    public final void setTitle(String str) {
        this.title = str;
    }

    /**
     * A null array does nothing and keeps lbsGroups as it is. Otherwise the objects are copied and
     * lbsGroups is cleared right away, while the database work runs inside the request handed to
     * DBEvent.sendRequest.
     */
    private void saveLbsGroups(JsonArray jsonArray) {
        if (jsonArray != null) {
            final JsonObject[] arrayOfJsonObject = new JsonObject[jsonArray.size()];
            jsonArray.copyInto(arrayOfJsonObject);
            this.lbsGroups.clear();

            DBEvent.sendRequest(new SampleDBUIRequest() {
                public void dbOperation() {
                    // First marks every FRESH_MAN_GROUP room as not joined. Each group in the
                    // response is then marked joined again, so rooms missing from the response end
                    // up not joined.
                    new Update(Room.class)
                            .set("lbsgroup_has_joined = ?",
                                    new Object[]{Boolean.valueOf(false)})
                            .where("room_type = ?",
                                    new Object[]{RoomType.FRESH_MAN_GROUP})
                            .execute();
                    JsonObject[] groupObjects = arrayOfJsonObject;
                    int count = groupObjects.length;
                    int j = 0;
                    while (j < count) {
                        JsonObject groupObject = groupObjects[j];
                        Room room = new Room();
                        room.roomName = groupObject.getString("group_name");
                        // groupId is the numeric id rendered as a string and also serves as
                        // roomId.
                        room.groupId = ""
                                + groupObject.getNum("group_id");

                        room.groupMemberCount = ((int) groupObject.getNum("group_members_count"));
                        room.groupHeadUrl = groupObject.getString("group_img_url");
                        room.groupDescription = groupObject.getString("group_description");
                        room.roomId = room.groupId;
                        room.maxMemberCount = ((int) groupObject.getNum("max_member_count"));
                        room.groupOwnerName = groupObject.getString("group_owner_name");
                        room.notifyType = ((int) groupObject.getNum("notify_type"));
                        room.groupOwnerId = (""
                                + String.valueOf(ExpandableFriendsDataHolder
                                                        .parseGroupAdminId(groupObject.getJsonArray("group_admin_list"))));
                        // notifyType 1 gives true, 2 gives false, and any other value keeps the
                        // default true. For example, notifyType 3 leaves notifications on.
                        boolean notifyFlag = true;
                        switch (room.notifyType) {
                            case 1:
                                notifyFlag = true;
                                break;
                            case 2:
                                notifyFlag = false;
                        }

                        room.latitude = groupObject.getDouble("latitude");
                        room.longitude = groupObject.getDouble("longitude");
                        room.poiName = groupObject.getString("poi_name");
                        room.groupType = ((int) groupObject.getNum("group_type"));
                        String message = "网络拉取的LBSGROUP信息插入到数据库， resultGi = "
                                + room.toString();
                        // The owner flag is 0 when the admin id equals Variables.userId,
                        // otherwise 1. Long.parseLong is fed a string built from a long just
                        // above.
                        LbsGroupDao.insertOrUpdateGroupById(room.groupId,
                                room.roomName, room.groupHeadUrl,
                                room.groupDescription,
                                room.groupMemberCount,
                                room.maxMemberCount, room.notifyType,
                                room.visibleType, room.roomId,
                                room.groupNumber, room.groupOwnerId,
                                notifyFlag, room.groupOwnerName,
                                room.groupOwnerId == null ? 1
                                        : Long.parseLong(room.groupOwnerId) == Variables.userId ? 0
                                        : 1, true,
                                room.latitude, room.longitude,
                                room.poiName, room.groupType);

                        // Runs once per group with identical arguments, writing the member row
                        // keyed by Variables.userId.
                        LbsGroupDao.insertOrUpdateMemberById(
                                Long.toString(Variables.userId),
                                Variables.userName,
                                Variables.headUrl, "", "", 1, 0, "");
                        // Records the join for the current user, which the opening update cleared
                        // for fresh-man rooms.
                        LbsGroupDao.JoinNewGroup(
                                Long.toString(Variables.userId),
                                room.groupId, true);
                        lbsGroups.add(room);
                        j++;
                    }
                }

                // No UI step follows the database work; lbsGroups is already filled inside
                // dbOperation.
                public void onDbOperationFinishInUI() {
                }
            });
        }
    }

    /**
     * 群组成员头像列表，最多保存四个头像
     */
    public static class DisGroupMemberItem {
        /**
         * 成员头像列表
         */
        public ArrayList headUrls;
        /**
         * 群组成员总数
         */
        public int count;

        /**
         * headUrls starts empty and is never null, so callers can read its size directly.
         */
        public DisGroupMemberItem() {
            this.headUrls = new ArrayList();
        }

    }

    /**
     * True only for an in-range position holding a type-2 model. A negative position passes the
     * bound test and then makes getGroup throw.
     */
    public final boolean isCommonGroup(int groupPosition) {
        synchronized (this.groupModels) {
            if ((groupPosition < getGroupCount())
                    && (getGroup(groupPosition).getType() == 2)) {
                return true;
            }

            return false;
        }
    }

    /**
     * Rebuilds the avatar entry for the room named by the part of iq.from before the first '@'.
     * count is the total number of query items, including the current user. Unlike
     * cacheDisGroupMembers, an empty item list still stores an entry with count 0.
     */
    public final void updateDisGroupMembers(Iq iq) {
        synchronized (this.disGroupMemberMap) {
            String roomId;
            ExpandableFriendsDataHolder.DisGroupMemberItem memberItem;
            List items;
            roomId = iq.from.split("[@]")[0];
            memberItem = (ExpandableFriendsDataHolder.DisGroupMemberItem) this.disGroupMemberMap
                    .get(roomId);
            if (memberItem != null)
                this.disGroupMemberMap.remove(roomId);
            memberItem = new ExpandableFriendsDataHolder.DisGroupMemberItem();
            memberItem.count = iq.query.items.size();
            items = iq.query.items;
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                Item item = (Item) iterator.next();
                String uid = item.uid;
                String portrait = item.portrait != null ? item.portrait.getValue() : null;
                // A missing or empty portrait triggers TalkManager.fetchContactInfo for that uid,
                // and the URL from Utils.getHeadUrl is used. uid must be numeric for
                // Long.parseLong.
                if (TextUtils.isEmpty(portrait)) {
                    String[] uids = new String[]{uid};
                    TalkManager.fetchContactInfo(uids);
                    portrait = Utils.getHeadUrl(Long.parseLong(uid));
                }
                // The member whose uid equals Variables.userId is counted but its avatar
                // is skipped.
                if (!(String.valueOf(Variables.userId).equals(uid)))
                    memberItem.headUrls.add(portrait);
                // Reading stops once four URLs are stored; count already holds the full total.
                if (memberItem.headUrls.size() == 4)
                    break;
            }

            String msg = "parseDisGroupContactNode count = "
                    + memberItem.count + " urls = "
                    + memberItem.headUrls.size();

            this.disGroupMemberMap.put(roomId, memberItem);

        }
    }

    /**
     * Returns null for a room with no cached entry.
     */
    public final ExpandableFriendsDataHolder.DisGroupMemberItem getDisGroupMember(
            String roomId) {
        synchronized (this.disGroupMemberMap) {
            return ((ExpandableFriendsDataHolder.DisGroupMemberItem) this.disGroupMemberMap
                    .get(roomId));
        }
    }

}
