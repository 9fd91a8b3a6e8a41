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

    private ArrayList groupModels;

    private Map disGroupMemberMap;

    private String title;

    private Context context;

    private List sectionIndexes;
    private List sectionTitles;
    private Map sectionMap;
    private Map pendingSections;

    public List lbsGroups;

    /**
     * The TreeMaps keep section entries ordered by ascending list position.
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
     * Returns the user_id of the first member in the first admin entry, or 0 when that entry's
     * count is 0. The array must hold at least one element, and member_list must be non-empty
     * whenever count is non-zero, or indexing [0] throws.
     */
    private static Long parseGroupAdminId(JsonArray paramJsonArray) {
        JsonObject[] arrayOfJsonObject1 = new JsonObject[paramJsonArray.size()];
        paramJsonArray.copyInto(arrayOfJsonObject1);

        long l = 0;
        if (arrayOfJsonObject1[0].getNum("count") != 0) {
            JsonArray localJsonArray1 = arrayOfJsonObject1[0].getJsonArray("member_list");
            JsonObject[] arrayOfJsonObject2 = new JsonObject[localJsonArray1.size()];
            localJsonArray1.copyInto(arrayOfJsonObject2);
            l = arrayOfJsonObject2[0].getNum("user_id");

        }
        String debugMsg = (new StringBuilder(
                "ExpandableFriendsDataHolder - 获取群组管理员id = ")).append(l).toString();
        return Long.valueOf(l);
    }

    /**
     * A null or empty result gives an empty list. The display name field carries the group head
     * URL.
     */
    public static List loadLbsGroups() {
       List list =new ArrayList();
        List localList1 = LbsGroupDao
                .getAllJoinedGroup(String.valueOf(Variables.userId));

        String message = " - initLBSGroup - list = " + localList1;
        if (localList1 != null) {
            message = (new StringBuilder(
                    " - initLBSGroup 从数据库读取LBS群组列表 - list.size = "))
                    .append(localList1.size()).toString();
        }

        if (localList1 != null) {
            if (!localList1.isEmpty()) {
                for (Iterator localIterator = localList1.iterator(); localIterator
                        .hasNext();) {
                    Room room = (Room) localIterator.next();
                    FriendItem friendItem = new FriendItem();
                    friendItem.setViewType(0);
                    friendItem.setTitle(room.roomName);
                    friendItem.setDisplayName(room.groupHeadUrl);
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
     * Every accountId must parse as a long; one non-numeric id ends the load with
     * NumberFormatException. Pinyin is filled only for non-empty titles.
     */
    public static List loadPublicAccounts() {
        ArrayList localArrayList = new ArrayList();
        List localList = Model.all(PublicAccount.class);
        if (!localList.isEmpty()) {
            Iterator localIterator = localList.iterator();
            while (localIterator.hasNext()) {
                PublicAccount publicAccount = (PublicAccount) localIterator
                        .next();
                FriendItem localFriendItem = new FriendItem();
                localFriendItem.setUserId(Long.parseLong(publicAccount.accountId));
                localFriendItem.setViewType(0);
                localFriendItem.setTitle(publicAccount.accountName);
                localFriendItem.setDisplayName(publicAccount.headUrl);
                localFriendItem.markInviteFlag(true);
                if (!(TextUtils.isEmpty(localFriendItem.getTitle2())))
                    PinyinUtils.fillPinyin(localFriendItem, null, null);
                localArrayList.add(localFriendItem);
            }
        }

        return localArrayList;
    }

    /**
     * Null results from FriendFactory are skipped; a null array throws.
     */
    public static List parseFriendList(JsonArray paramJsonArray) {
        ArrayList localArrayList = new ArrayList();
        JsonObject[] arrayOfJsonObject = new JsonObject[paramJsonArray.size()];
        paramJsonArray.copyInto(arrayOfJsonObject);
        int i = 0;
        for (int j = arrayOfJsonObject.length; i < j; ++i) {
            FriendItem localFriendItem = FriendFactory.parseGroupRoom(
                    arrayOfJsonObject[i], true);
            if (localFriendItem == null)
                continue;
            localArrayList.add(localFriendItem);
        }

        return localArrayList;
    }

    /**
     * A null array gives null. The caller's array is cleared after parsing. Items whose first
     * letter is not a letter get '#' and subtitle "~".
     */
    public static List parseFriends(JsonArray paramJsonArray) {
        LinkedList localLinkedList;
        ArrayList localArrayList;
        int i;

        if (paramJsonArray == null)
            localArrayList = null;
        else {
            i = paramJsonArray.size();
            localLinkedList = new LinkedList();
            for (int j = 0; j < i; ++j) {
                FriendItem localFriendItem = FriendFactory
                        .parseFriendByType(
                                ((JsonObject) paramJsonArray.get(j)),
                                0);
                localLinkedList.add(localFriendItem);
            }
            paramJsonArray.clear();
            for (int j = 0; j < i; ++j) {
                FriendItem localFriendItem = (FriendItem) localLinkedList
                        .get(j);
                PinyinUtils.fillPinyin(localFriendItem,
                        localFriendItem.getSubtitle(),
                        localFriendItem.getPinyinFull());
                localFriendItem
                        .setPinyinFull(PinyinUtils
                                .getFullPinyin(localFriendItem
                                        .getSubtitle()));
                if (PinyinUtils.isLetter(
                        localFriendItem.getFirstLetter())) {
                    continue;
                }
                localFriendItem.setFirstLetter('#');
                localFriendItem.setSubtitle("~");
            }
            localArrayList = new ArrayList(localLinkedList);
        }
        return localArrayList;

    }

    /**
     * Same mapping as loadPublicAccounts. The list must be non-null, and every accountId must
     * parse as a long.
     */
    public static List toPublicAccountItems(List accountList) {
        FriendItem item;

        ArrayList list = new ArrayList();
        if (!accountList.isEmpty()) {
            Iterator localIterator = accountList.iterator();
            while (localIterator.hasNext()) {
                PublicAccount publicAccount = (PublicAccount) localIterator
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
        synchronized (disGroupMemberMap) {
            // query room contacts
            final List memberList = GroupDao.getContactFromRoom(room);
            // A room with no members gets no new entry, so any older entry for that room stays in
            // the map.
            if (memberList.size() > 0) {
                ExpandableFriendsDataHolder.DisGroupMemberItem memberItem = new ExpandableFriendsDataHolder.DisGroupMemberItem();
                memberItem.count = memberList.size();
                // only cached four of them in avatar grid;
                for (Iterator iterator = memberList.iterator(); memberItem.headUrls.size() < 4 && iterator
                        .hasNext();) {
                    Contact member = (Contact) iterator.next();
                    if (!String.valueOf(Variables.userId).equals(
                            member.userId))
                        memberItem.headUrls.add(member.headUrl);
                }

                disGroupMemberMap.put(room.roomId, memberItem);
            }
        }
    }

    /**
     * Each room also runs a member query through cacheDisGroupMembers.
     */
    public final List loadCommonGroups() {
        ArrayList arraylist = new ArrayList();
        List rooms = GroupDao.getCommonGroup();
        if (!rooms.isEmpty()) {
            FriendItem item;
            Room room;
            for (Iterator iterator = rooms.iterator(); iterator.hasNext(); arraylist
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

        return arraylist;
    }

    /**
     * Items are built in memory only. A blank name falls back to the room id, relationType "1"
     * marks the room common, and every id must be non-null.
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

    private static void removeUnnamed(ArrayList arraylist) {
        for (int i = 0; i < arraylist.size(); i++) {
            if (((FriendItem) arraylist.get(i)).getTitle2() == null) {
                arraylist.remove(i);
                // Stepping back revisits the element that shifted into position i. Only null
                // titles are dropped; empty titles stay.
                i--;
            }
        }

    }

    /**
     * Rebuilds the section index by inserting a header item (group flag 1) into the list at the
     * start of each section. The list grows by one entry per section, and every stored position
     * refers to the list after insertion. Each item needs a non-null title with at least one
     * non-blank character, because that first character is read. Only lowercase 'a'..'z' first
     * letters count as letters; every other value falls into the '#' section.
     */
    private void buildSections(ArrayList arraylist) {
        sectionIndexes.clear();
        sectionTitles.clear();
        sectionMap.clear();
        pendingSections.clear();
        // An empty list leaves all four section structures empty. Returning here also keeps the
        // read of the last section index below from running on an empty list.
        if (arraylist.size() == 0) {
            return;
        }

        Methods.trace("", "--mFriendItems.size begin" + arraylist.size());
        // Worked example: items with first letters a, a, b, '#' get headers at 0 (A), 3 (B) and 5
        // (#). That gives sectionIndexes "0", "3", "5" and a final list of 7 entries.
        for (int i = 0; i < arraylist.size(); i++) {

            TreeMap treemap;
            boolean flag = i == 0;
            // The first item always opens a section, whatever its letter.
            if (flag) { // 假索引
                FriendItem friendItem2 = new FriendItem();
                friendItem2.markGroupFlag(1);
                if ('a' <= ((FriendItem) arraylist.get(i)).getFirstLetter()
                        && ((FriendItem) arraylist.get(i)).getFirstLetter() <= 'z') {
                    friendItem2
                            .setFirstLetter(Character
                                    .toUpperCase(((FriendItem) arraylist.get(i))
                                            .getFirstLetter()));
                } else {
                    friendItem2.setFirstLetter('#');
                }
                friendItem2
                        .setFirstLetter(Character
                                .toUpperCase(friendItem2
                                        .getFirstLetter()));

                // 判断假索引未名字的首字母
                if ("@".equals(((FriendItem) arraylist.get(i)).getSubtitle())) {
                    friendItem2.setFirstLetter('@');
                    sectionIndexes.add("" + i);
                    sectionTitles
                            .add(context.getResources().getString(
                                    R.string.specialword_str_me));
                } else {
                    sectionIndexes.add("" + i);
                    sectionTitles.add(""
                            + Character.toUpperCase(friendItem2
                            .getFirstLetter()));
                }
                // Inserting at i shifts the real item to i + 1. This ++i and the loop's own
                // increment step past both, so the next comparison with i - 1 is always against a
                // real item, never a header.
                arraylist.add(i, friendItem2);
                ++i;
                if (!"@".equals(((FriendItem) arraylist.get(i)).getSubtitle())) {
                    Character c = ((FriendItem) arraylist.get(i)).getTitle2()
                            .trim().charAt(0);
                    // pendingSections maps a list position to the first character of that item's
                    // trimmed title. Within one section it keeps only the first position seen for
                    // each character.
                    if (!pendingSections.containsValue(String.valueOf(c)))
                        pendingSections.put(i, String.valueOf(c));
                }

                continue;
            }
            // A new lettered section starts only when the letter differs from the previous item's.
            // The input must already be grouped by first letter, or one letter produces several
            // sections.
            if (('a' <= ((FriendItem) arraylist.get(i)).getFirstLetter() && ((FriendItem) arraylist
                    .get(i)).getFirstLetter() <= 'z')
                    && (((FriendItem) arraylist.get(i)).getFirstLetter() != ((FriendItem) arraylist
                    .get(i - 1)).getFirstLetter())) {
                // 如果是字母，且索引不相同，增加索引

                FriendItem friendItem1 = new FriendItem();
                friendItem1.setFirstLetter(Character
                        .toUpperCase(((FriendItem) arraylist.get(i))
                                .getFirstLetter()));
                friendItem1.markGroupFlag(1);

                // The collected characters belong to the section that just ended. They are stored
                // as a copy under that section's start index, then pendingSections is cleared for
                // the new section.
                treemap = new TreeMap(pendingSections);
                sectionMap
                        .put(Integer
                                .parseInt((String) sectionIndexes
                                        .get(sectionIndexes.size() - 1)),
                                treemap);
                pendingSections.clear();

                sectionIndexes.add("" + i);
                sectionTitles.add("" + friendItem1.getFirstLetter());
                arraylist.add(i, friendItem1);
                i++;
                Character character = ((FriendItem) arraylist.get(i))
                        .getTitle2().trim().charAt(0);
                if (!pendingSections.containsValue(String.valueOf(character))) {
                    pendingSections.put(i, String.valueOf(character));
                }
                continue;
            }

            if ('a' <= ((FriendItem) arraylist.get(i)).getFirstLetter()
                    && ((FriendItem) arraylist.get(i)).getFirstLetter() <= 'z') {

                Character character2 = ((FriendItem) arraylist.get(i))
                        .getTitle2().trim().charAt(0);
                if (!pendingSections.containsValue(String.valueOf(character2))) {
                    pendingSections.put(i, String.valueOf(character2));
                }
            } else {
                // A non-letter item that follows a lettered one opens the '#' section. Further
                // non-letters add no header, since their predecessor is no longer a letter, and
                // here they add nothing to pendingSections.
                if ('a' <= ((FriendItem) arraylist.get(i - 1)).getFirstLetter()
                        && ((FriendItem) arraylist.get(i - 1))
                        .getFirstLetter() <= 'z') {
                    FriendItem friendItem2 = new FriendItem();
                    friendItem2.setFirstLetter('#');
                    friendItem2.markGroupFlag(1);

                    treemap = new TreeMap(pendingSections);
                    sectionMap.put(
                            Integer.parseInt((String) sectionIndexes
                                    .get(sectionIndexes.size() - 1)), treemap);
                    pendingSections.clear();

                    sectionIndexes.add("" + i);
                    sectionTitles.add(""
                            + Character.toUpperCase(friendItem2
                            .getFirstLetter()));
                    arraylist.add(i, friendItem2);
                    ++i;

                }

            }
        }
        // The last section is never closed inside the loop. Its items from start + 1 to the end
        // are collected here, and pendingSections itself, not a copy, is stored for it.
        int start = Integer
                .parseInt((String) sectionIndexes.get(sectionIndexes.size() - 1));

        for (int j = start + 1; j < arraylist.size(); j++) {
            Character character = ((FriendItem) arraylist.get(j)).getTitle2()
                    .trim().charAt(0);
            if (!pendingSections.containsValue(String.valueOf(character))) {
                pendingSections.put(j, String.valueOf(character));
            }
        }

        sectionMap.put(start, pendingSections);
        Methods.trace("", "--mFriendItems.size end" + arraylist.size());
    }

    public final ExpandableFriendGroupModel getGroup(int paramInt) {
        synchronized (this.groupModels) {
            return (ExpandableFriendGroupModel) this.groupModels.get(paramInt);
        }
    }

    public final int getGroupCount() {
        synchronized (this.groupModels) {
            return this.groupModels.size();
        }
    }

    private FriendItem getChildItem(int paramInt1, int paramInt2) {
        synchronized (this.groupModels) {
            return ((ExpandableFriendGroupModel) this.groupModels
                    .get(paramInt1)).getMember(paramInt2);
        }
    }

    /**
     * The lock covers only fetching the reference. The returned list is the live one, and
     * iterating it is not locked.
     */
    public final List getGroups() {
        synchronized (this.groupModels) {
            return this.groupModels;
        }
    }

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
     * Returns the first type 2 group. The nested lock taken by getGroupCount is allowed, since
     * Java monitors are reentrant.
     */
    private ExpandableFriendGroupModel findCommonGroupModel() {
        synchronized (this.groupModels) {
            if (getGroupCount() > 0) {
                Iterator localIterator = this.groupModels.iterator();
                while (localIterator.hasNext()) {
                    ExpandableFriendGroupModel localExpandableFriendGroupModel = (ExpandableFriendGroupModel) localIterator
                            .next();
                    if (localExpandableFriendGroupModel.getType() == 2)
                        return localExpandableFriendGroupModel;
                }
            }
            return null;
        }
    }

    /**
     * The type 2 group is always re-added at the end. Passing true or a null list only ensures an
     * empty one exists. Otherwise the caller's list is sorted in place, and a copy without
     * null-titled items becomes the group, with the copy's size as its count.
     */
    public final void setSortedFriendGroup(List itemlist,
                                           boolean paramBoolean) {
        synchronized (groupModels) {
            if ((paramBoolean) || (itemlist == null)) {
                if (!(hasGroup(2))) {
                    ExpandableFriendGroupModel friendGroupModel = new ExpandableFriendGroupModel(
                            2);
                    this.groupModels.add(friendGroupModel);
                }
            } else {
                sortItems(itemlist);
                ArrayList arraylist = new ArrayList(
                        itemlist);
                removeUnnamed(arraylist);
                removeGroup(2);
                ExpandableFriendGroupModel friendGroupModel = new ExpandableFriendGroupModel(
                        2);
                friendGroupModel.setCount(arraylist.size());
                sortItems(arraylist);
                friendGroupModel.setMembers(arraylist);
                this.groupModels.add(friendGroupModel);
                arraylist.clear();
            }

        }
    }

    /**
     * Placed the same way as setSortedFriendGroup. The section indexes, titles and map are taken
     * from MyFriendsDataManager instead of buildSections, and the count is the manager's friend
     * count, not the list size.
     */
    public final void setManagedFriendGroup(List paramList,
                                            boolean paramBoolean) {
        synchronized (groupModels) {
            if ((paramBoolean) || (paramList == null)) {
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
                friendGroupModel.setMembers(paramList);
                this.groupModels.add(friendGroupModel);
            }
        }
    }

    /**
     * Type 0 always goes to position 0. Passing true or a null list only ensures an empty type 0
     * group exists; an existing one keeps its items.
     */
    public final void setLeadingGroup(List paramList,
                                      boolean paramBoolean) {
        synchronized (this.groupModels) {
            if ((paramBoolean) || (paramList == null)) {
                if (!(hasGroup(0))) {
                    ExpandableFriendGroupModel localExpandableFriendGroupModel = new ExpandableFriendGroupModel(
                            0);
                    this.groupModels.add(0, localExpandableFriendGroupModel);
                }
            } else {
                removeGroup(0);
                ExpandableFriendGroupModel localExpandableFriendGroupModel = new ExpandableFriendGroupModel(
                        0);
                localExpandableFriendGroupModel.setCount(paramList.size());
                localExpandableFriendGroupModel.setMembers(paramList);
                this.groupModels.add(0, localExpandableFriendGroupModel);
            }
        }
    }

    public final void setSecondGroup(List paramList,
                                     boolean paramBoolean) {
        synchronized (groupModels) {
            if ((paramBoolean) || (paramList == null)) {
                if (!(hasGroup(1))) {
                    ExpandableFriendGroupModel localExpandableFriendGroupModel = new ExpandableFriendGroupModel(1);
                    if ((this.groupModels.size() > 0)
                            && (getGroup(0).getType() == 0))
                        this.groupModels.add(1, localExpandableFriendGroupModel);
                    else
                        this.groupModels.add(0, localExpandableFriendGroupModel);
                }
            } else {
                removeGroup(1);
                ExpandableFriendGroupModel localExpandableFriendGroupModel = new ExpandableFriendGroupModel(1);
                localExpandableFriendGroupModel.setCount(paramList.size());
                localExpandableFriendGroupModel.setMembers(paramList);
                if ((this.groupModels.size() > 0)
                        && (getGroup(0).getType() == 0))
                    this.groupModels.add(1, localExpandableFriendGroupModel);
                else
                    this.groupModels.add(0, localExpandableFriendGroupModel);
            }
        }
    }

    /**
     * Type 3 goes just before a trailing type 2 group, otherwise at the end. Type 2 is always
     * appended last by setSortedFriendGroup, so type 3 ends up before it whichever of the two is
     * set first.
     */
    public final void setSortedGroupBeforeFriends(List paramList,
                                                  boolean paramBoolean) {
        synchronized (this.groupModels) {
            if ((paramBoolean) || (paramList == null)) {
                if (!(hasGroup(3))) {
                    ExpandableFriendGroupModel localExpandableFriendGroupModel = new ExpandableFriendGroupModel(3);
                    if ((this.groupModels.size() > 0)
                            && (2 == getGroup(this.groupModels.size() - 1)
                            .getType()))
                        this.groupModels.add(this.groupModels.size() - 1,
                                localExpandableFriendGroupModel);
                    else
                        this.groupModels.add(localExpandableFriendGroupModel);
                }
            } else {
                // Sorts the caller's list in place.
                sortItems(paramList);
                removeGroup(3);
                ExpandableFriendGroupModel localExpandableFriendGroupModel = new ExpandableFriendGroupModel(3);
                localExpandableFriendGroupModel.setCount(paramList.size());
                localExpandableFriendGroupModel.setMembers(paramList);
                if ((this.groupModels.size() > 0)
                        && (2 == getGroup(this.groupModels.size() - 1)
                        .getType()))
                    this.groupModels.add(this.groupModels.size() - 1,
                            localExpandableFriendGroupModel);
                else
                    this.groupModels.add(localExpandableFriendGroupModel);
            }
        }
    }

    /**
     * Holds no lock of its own; callers hold the groupModels lock.
     */
    private boolean hasGroup(int paramInt) {
        if (this.groupModels != null && this.groupModels.size() > 0)
            for (Iterator localIterator = this.groupModels.iterator(); localIterator
                    .hasNext();) {
                ExpandableFriendGroupModel localExpandableFriendGroupModel = (ExpandableFriendGroupModel) localIterator
                        .next();
                if (paramInt == localExpandableFriendGroupModel.getType())
                    return true;
            }
        return false;
    }

    /**
     * Holds no lock of its own; callers hold the groupModels lock. Removes at most one group, the
     * last match found, and returns whether one was removed.
     */
    private boolean removeGroup(int paramInt) {
        if (this.groupModels != null && this.groupModels.size() > 0) {
            int i = -1;
            for (Iterator localIterator = this.groupModels.iterator(); localIterator
                    .hasNext();) {
                ExpandableFriendGroupModel localExpandableFriendGroupModel = (ExpandableFriendGroupModel) localIterator
                        .next();

                i = (paramInt == localExpandableFriendGroupModel.getType()) ? this.groupModels
                        .indexOf(localExpandableFriendGroupModel) : i;
            }
            if (i >= 0) {
                this.groupModels.remove(i);

                return true;
            }

        }
        return false;
    }

    private void sortItems(List paramList) {
        if (paramList.size() == 0)
            return;
        Collections.sort(paramList, new Comparator() {
            @Override
            public int compare(Object paramObject1, Object paramObject2) {
                return PinyinSearch.compare((FriendItem) paramObject1,
                        (FriendItem) paramObject2);
            }
        });
    }

    /**
     * A null array gives null. Null results are skipped, the caller's array is cleared, and
     * non-letter items get '#' and subtitle "~".
     */
    private static ArrayList parseSortedFriends(JsonArray paramJsonArray)
    {
        FriendItem friendItem;
        if (paramJsonArray == null)
            return null;
        JsonObject[] object1 = new JsonObject[paramJsonArray.size()];
        paramJsonArray.copyInto(object1);
        ArrayList<FriendItem> localArrayList = new ArrayList<FriendItem>();
        for (JsonObject anObject1 : object1) {
            friendItem = FriendFactory
                    .parseDescribedPage(anObject1);
            if (friendItem == null)
                continue;
            localArrayList.add(friendItem);
        }

        paramJsonArray.clear();
        for (int i = 0; i < localArrayList.size(); i++) {
            friendItem = localArrayList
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
                localArrayList);
    }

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
     * A null array changes nothing, lbsGroups included. Otherwise lbsGroups is cleared before the
     * request is sent and refilled room by room inside dbOperation.
     */
    private void saveLbsGroups(JsonArray paramJsonArray) {
        if (paramJsonArray != null) {
            // Copied into a final array so the anonymous request can read it.
            final JsonObject[] arrayOfJsonObject = new JsonObject[paramJsonArray.size()];
            paramJsonArray.copyInto(arrayOfJsonObject);
            this.lbsGroups.clear();

            DBEvent.sendRequest(new SampleDBUIRequest() {
                public void dbOperation() {
                    new Update(Room.class)
                            .set("lbsgroup_has_joined = ?",
                                    new Object[]{Boolean.valueOf(false)})
                            .where("room_type = ?",
                                    new Object[]{RoomType.FRESH_MAN_GROUP})
                            .execute();
                    JsonObject[] groupObjects = arrayOfJsonObject;
                    int i = groupObjects.length;
                    int j = 0;
                    while (j < i) {
                        JsonObject localJsonObject = groupObjects[j];
                        Room room = new Room();
                        room.roomName = localJsonObject.getString("group_name");
                        room.groupId = ""
                                + localJsonObject.getNum("group_id");

                        room.groupMemberCount = ((int) localJsonObject.getNum("group_members_count"));
                        room.groupHeadUrl = localJsonObject.getString("group_img_url");
                        room.groupDescription = localJsonObject.getString("group_description");
                        // For these rooms roomId and groupId hold the same string.
                        room.roomId = room.groupId;
                        room.maxMemberCount = ((int) localJsonObject.getNum("max_member_count"));
                        room.groupOwnerName = localJsonObject.getString("group_owner_name");
                        room.notifyType = ((int) localJsonObject.getNum("notify_type"));
                        // Becomes "0" when the first admin entry has a count of 0. An empty
                        // group_admin_list array throws inside parseGroupAdminId.
                        room.groupOwnerId = (""
                                + String.valueOf(ExpandableFriendsDataHolder
                                                        .parseGroupAdminId(localJsonObject.getJsonArray("group_admin_list"))));
                        boolean notifyFlag = true;
                        // Only notify_type 2 turns the flag off; 1 and every other value leave it
                        // true.
                        switch (room.notifyType) {
                            case 1:
                                notifyFlag = true;
                                break;
                            case 2:
                                notifyFlag = false;
                        }

                        room.latitude = localJsonObject.getDouble("latitude");
                        room.longitude = localJsonObject.getDouble("longitude");
                        room.poiName = localJsonObject.getString("poi_name");
                        room.groupType = ((int) localJsonObject.getNum("group_type"));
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
                        LbsGroupDao.JoinNewGroup(
                                Long.toString(Variables.userId),
                                room.groupId, true);
                        lbsGroups.add(room);
                        j++;
                    }
                }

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

        public DisGroupMemberItem() {
            this.headUrls = new ArrayList();
        }

    }

    /**
     * An index past the end returns false; a negative index reaches getGroup and throws.
     */
    public final boolean isCommonGroup(int paramInt) {
        synchronized (this.groupModels) {
            if ((paramInt < getGroupCount())
                    && (getGroup(paramInt).getType() == 2)) {
                return true;
            }

            return false;
        }
    }

    /**
     * Replaces the cached entry for the part of the sender before '@', e.g. "42@host" gives key
     * "42". count is the full item count, including members whose avatar is not kept.
     */
    public final void updateDisGroupMembers(Iq paramIq) {
        synchronized (this.disGroupMemberMap) {
            String str;
            ExpandableFriendsDataHolder.DisGroupMemberItem memberItem;
            List items;
            str = paramIq.from.split("[@]")[0];
            memberItem = (ExpandableFriendsDataHolder.DisGroupMemberItem) this.disGroupMemberMap
                    .get(str);
            if (memberItem != null)
                this.disGroupMemberMap.remove(str);
            memberItem = new ExpandableFriendsDataHolder.DisGroupMemberItem();
            memberItem.count = paramIq.query.items.size();
            items = paramIq.query.items;
            Iterator localIterator = items.iterator();
            while (localIterator.hasNext()) {
                Item localItem = (Item) localIterator.next();
                String uid = localItem.uid;
                String portrait = localItem.portrait != null ? localItem.portrait.getValue() : null;
                // A missing portrait triggers a contact fetch, and the URL from Utils.getHeadUrl
                // is used in its place. The uid must parse as a long.
                if (TextUtils.isEmpty(portrait)) {
                    String[] uids = new String[]{uid};
                    TalkManager.fetchContactInfo(uids);
                    portrait = Utils.getHeadUrl(Long.parseLong(uid));
                }
                // The member whose uid equals Variables.userId is counted but its avatar
                // is skipped.
                if (!(String.valueOf(Variables.userId).equals(uid)))
                    memberItem.headUrls.add(portrait);
                // Stops once four avatars are kept, so later items are never visited and no
                // contact fetch is made for them.
                if (memberItem.headUrls.size() == 4)
                    break;
            }

            String msg = "parseDisGroupContactNode count = "
                    + memberItem.count + " urls = "
                    + memberItem.headUrls.size();

            this.disGroupMemberMap.put(str, memberItem);

        }
    }

    public final ExpandableFriendsDataHolder.DisGroupMemberItem getDisGroupMember(
            String paramString) {
        synchronized (this.disGroupMemberMap) {
            return ((ExpandableFriendsDataHolder.DisGroupMemberItem) this.disGroupMemberMap
                    .get(paramString));
        }
    }

}
