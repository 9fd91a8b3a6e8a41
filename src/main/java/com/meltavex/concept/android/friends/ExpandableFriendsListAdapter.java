/*
 * Feeds an expandable friends list from a data holder. reloadData copies groups and section data
 * into local lists, and nothing shows until it has run. Group headers show a title chosen by group
 * type, a count and an icon that toggles expansion on click. Children are drawn as one of three
 * row kinds picked by getChildType: common friend rows, chat-group rows (lbs groups, discussion
 * groups or plain single-avatar rows), and letter separators with a first-name grid that can grow.
 * Each row kind is inflated once and rebound from a holder kept in the view tag. What a click does
 * depends on the select, lbs and forward flags fixed at construction.
 */
package com.meltavex.concept.android.friends;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.ChatAction;
import com.meltavex.concept.android.chat.ChatContentFragment;
import com.meltavex.concept.android.chat.ChatUtil;
import com.meltavex.concept.android.chat.GroupChatPortraitView;
import com.meltavex.concept.android.chat.PublicAccountChatFragment;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoader.HttpImageRequest;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.img.recycling.RecyclingImageLoader;
import com.meltavex.concept.android.img.recycling.RecyclingImageView;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.profile.NameCardDialog;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.PinyinSearch;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ExpandableFriendsListAdapter extends BaseExpandableListAdapter  implements
SectionIndexer  {

    /**
     * The activity given to the constructor; click handlers in select mode cast it to BaseActivity
     * to call goBack, so in that mode it must be one.
     */
    Context context;
    private LayoutInflater inflater;
    private GridView gridView;
    /**
     * Source of groups, section indexes, titles, first-name maps and discussion-group member info;
     * getFirstNameMap reads its section map directly, not the local firstNameMap copy.
     */
    private ExpandableFriendsDataHolder dataHolder;
    /**
     * Assigned only inside loadImage, which fetches the instance again on every call.
     */
    private ImageLoader imageLoader;

    /**
     * Local snapshot refilled by reloadData; empty until the first call, so the list shows no
     * groups before then.
     */
    private ArrayList<ExpandableFriendGroupModel> groups = new ArrayList<ExpandableFriendGroupModel>();
    public boolean enabled = true;
    public int pendingPosition;
    /**
     * In select mode a row click sends a business-card broadcast and leaves the screen instead of
     * opening a chat or name card; forwardMode with isLbsMode makes friend and lbs group clicks
     * start a chat directly.
     */
    boolean selectMode = false;
    boolean forwardMode = false;
    /**
     * String keys copied from the holder's section indexes; bindNameClick tests whether it
     * contains the previous grid position written as a decimal string.
     */
    public List sectionKeys = new ArrayList();
    public List commonGroups = new ArrayList();
    /**
     * A TreeMap, so the copied section map is kept in key order; separator binding reads the
     * holder's map through getFirstNameMap instead of this copy.
     */
    private Map firstNameMap = new TreeMap();
    ExpandableFriendListView listView;
    ExpandableFriendsListLayoutHolder layoutHolder;
    boolean isLbsMode;

    /**
     * Columns in the first-name grid: up to 4 names fit one row with the arrow hidden, and more
     * names enable expansion to rowCountFor(size) rows.
     */
    private static int COLUMN_COUNT = 4;

    /**
     * Child view types returned by getChildType; they must stay in the range 0 to
     * getChildTypeCount() - 1 so the list hands back recycled rows of the matching layout.
     */
    private static final int TYPE_COMMON_ITEM = 0;
    private static final int TYPE_CHAT_GROUP_ITEM = 1;
    /**
     * Its value 2 also equals the group type that findSeparatorGroup matches, and
     * indexOfSeparatorGroup compares group types against this constant.
     */
    private static final int TYPE_SEPARATOR = 2;

    /**
     * Overwritten each time a row of that kind is inflated; binding always reads the holder back
     * from the view's tag, not from these fields.
     */
    private ExpandableFriendsListAdapter$ViewHolderSeprator sHolder;
    private ExpandableFriendsListAdapter$ViewHolderGroup groupHolder;

    /**
     * Stores collaborators and mode flags and builds the inflater from the activity; no data is
     * loaded here, so reloadData must be called before the list shows anything.
     */
    public ExpandableFriendsListAdapter(Activity activity, ExpandableFriendsDataHolder dataHolder,
            ExpandableFriendListView listView,ExpandableFriendsListLayoutHolder entryPoint, boolean isLbsMode, boolean selectMode, boolean forwardMode) {
        this.context = activity;
        this.dataHolder = dataHolder;
        layoutHolder = entryPoint;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listView = listView;
        this.isLbsMode = isLbsMode;
        this.selectMode = selectMode;
        this.forwardMode = forwardMode;
    }

    /**
     * Ids are positional, since getGroupId and getChildId return indexes, so an id names a slot
     * rather than a particular friend or group.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupModel(groupPosition);
    }

    /**
     * Child ids are only unique within one group because they repeat the child index.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Uses ArrayList.get, so a group position outside the snapshot throws
     * IndexOutOfBoundsException.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return getGroupModel(groupPosition).getMemberCount();
    }

    @Override
    public int getChildTypeCount() {
        // Must equal the number of distinct values getChildType can return: common, chat group and
        // separator.
        return 3;
    }

    /**
     * A nonzero group flag always makes a separator row; otherwise any of the indexed, pinyin or
     * invite flags picks the chat-group layout, and an item with none of them is a common friend
     * row. For example, groupFlag 0 with isPinyinSet true gives TYPE_CHAT_GROUP_ITEM and is then
     * bound as an lbs group.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        FriendItem item = getChildItem(groupPosition, childPosition);
        if (item.getGroupFlag() == 0 ) {
            if (item.isIndexed() || item.isPinyinSet() || item.isInviteFlag()) {
                return TYPE_CHAT_GROUP_ITEM;
            } else {
                return TYPE_COMMON_ITEM;
            }
        } else {
            return TYPE_SEPARATOR;
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return getChildItem(groupPosition, childPosition);
    }

    private FriendItem getChildItem(int groupPosition, int childPosition) {
        ExpandableFriendGroupModel groupModel = groups.get(groupPosition);
        return groupModel.getMember(childPosition);
    }

    /**
     * Inflates and tags a holder only when no recycled view is given, then always rebinds by type.
     * The instanceof checks on the tag skip binding if a view of another kind arrives.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        final int type = getChildType(groupPosition, childPosition);

        if( convertView == null ) {

            switch (type) {
            case TYPE_COMMON_ITEM:
                // Inflating with a null parent means layout attributes on the XML root are not
                // applied as layout params.
                convertView = inflater.inflate( R.layout.talk_common_friend_item, null );
                CommonFriendItemViewHolder itemHolder = new CommonFriendItemViewHolder();
                itemHolder.bindViews(convertView);
                convertView.setTag(itemHolder);
                break;
            case TYPE_CHAT_GROUP_ITEM:
                convertView = (LinearLayout)inflater.inflate(
                        R.layout.lbs_group_chat_item, null);
                final ExpandableFriendsListAdapter$ChildGroupViewHolder chatGroupHolder = new ExpandableFriendsListAdapter$ChildGroupViewHolder();
                chatGroupHolder.avatar = (RecyclingImageView) convertView
                .findViewById(R.id.child_avatar_pic);
                chatGroupHolder.nameText = (TextView) convertView
                        .findViewById(R.id.child_name);
                chatGroupHolder.iconView = (ImageView)convertView
                .findViewById(R.id.tip_icon);
                chatGroupHolder.countText = (TextView)convertView
                .findViewById(R.id.member_count);
                chatGroupHolder.divider = convertView
                .findViewById(R.id.group_divider);
                chatGroupHolder.portraitView = (GroupChatPortraitView)convertView
                .findViewById(R.id.child_polymerization_avatar_pic);
                chatGroupHolder.singleAvatarLayout = (RelativeLayout)convertView.findViewById(R.id.single_item);
                chatGroupHolder.multiAvatarLayout = (RelativeLayout)convertView.findViewById(R.id.multiple_item);
                convertView.setTag(chatGroupHolder);
                break;
            case TYPE_SEPARATOR:
                sHolder = new ExpandableFriendsListAdapter$ViewHolderSeprator();
                convertView = (LinearLayout)inflater.inflate(
                        R.layout.friend_list_separator_item, null);
                sHolder.letterText = (TextView) convertView
                        .findViewById(R.id.child_letter);
                sHolder.arrowIcon = (ImageView) convertView
                        .findViewById(R.id.arrowIv);
                sHolder.gridView = (GridView) convertView
                        .findViewById(R.id.firstname_grid);
                sHolder.gridContainer = (LinearLayout) convertView
                        .findViewById(R.id.friend_letter_nav_layout);

                convertView.setTag(sHolder);
                break;
            }
        }

        // Repeats what bindCommonItemView, bindChildView and bindSeparatorView do, so a change to
        // one row kind must be made in both places.
        switch (type) {
        case TYPE_COMMON_ITEM:
            if( convertView.getTag() instanceof CommonFriendItemViewHolder) {
                CommonFriendItemViewHolder itemHolder = (CommonFriendItemViewHolder)convertView.getTag();
                final FriendItem item = getChildItem(groupPosition, childPosition);
                itemHolder.nameText.setText(item.getTitle2());
                String letter = item.getLetterIndex();
                // The letter index is shown when present; INVISIBLE rather than GONE keeps its
                // space, so names line up whether or not a letter is shown.
                if( !TextUtils.isEmpty( letter ) ) {
                    itemHolder.timeText.setVisibility( View.VISIBLE);
                    itemHolder.timeText.setText(letter);
                } else {
                    itemHolder.timeText.setVisibility( View.INVISIBLE);
                }
                // Reused rows may carry other states, so the extra controls are hidden on every
                // bind.
                itemHolder.moreButton.setVisibility( View.GONE );
                itemHolder.checkBox.setVisibility(View.GONE);
                itemHolder.infoText.setVisibility(View.GONE);
                itemHolder.actionButton.setVisibility(View.GONE);
                // Select mode broadcasts a card with a 200x200 resized avatar URL and type 10 for
                // ids Methods.isLegacyUserId accepts (0 otherwise), then goes back; lbs plus
                // forward mode opens a one-to-one chat; any other mode opens the name card dialog.
                convertView.setOnClickListener( new View.OnClickListener(){

                    public void onClick(View v) {
                        if(selectMode) {
                            long uid = item.getUserId();
                            int type =  Methods.isLegacyUserId(uid) ? 10 : 0;
                            ChatContentFragment.sendBusinessCardBroadcast( uid, item.getTitle2(),
                                    ChatUtil.getResizedImageUrl(uid, 200, 200),
                                    item.getLetterIndex(), type, 0);
                            ((BaseActivity)context).goBack();
                        } else if(isLbsMode && forwardMode) {
                            startChat(item.getTitle2(), item.getUserId());
                        } else {
                            showNameCard(item.getUserId(), item.getTitle2());
                        }
                    }
                });

                // getTitle carries the avatar URL for these rows; clearAvatar runs first, and when
                // the URL is empty no load follows.
                itemHolder.clearAvatar();
                String url = item.getTitle();
                if (!TextUtils.isEmpty(url)) {
                    loadRecyclingImage(itemHolder.avatar, url);
                }
            }
            break;
        case TYPE_SEPARATOR:
            if (convertView.getTag() instanceof ExpandableFriendsListAdapter$ViewHolderSeprator) {
                ExpandableFriendsListAdapter$ViewHolderSeprator holder = (ExpandableFriendsListAdapter$ViewHolderSeprator) convertView
                        .getTag();
                final FriendItem item = getChildItem(groupPosition,
                        childPosition);
                char firstLetter = item.getFirstLetter();

                String letter = String.valueOf(firstLetter);
                holder.letterText.setText(letter);
                holder.gridView.setVisibility(View.VISIBLE);
                // The child position is the key into the section map, so each separator row finds
                // its first names by its index in the group.
                Map map = getFirstNameMap(childPosition);

                // With no names, the letter is set and the grid's adapter, arrow and click
                // handler are cleared.
                if (map == null || map.size() == 0) {
                    holder.gridView.setAdapter(null);
                    holder.arrowIcon.setVisibility(View.INVISIBLE);
                    holder.gridContainer.setOnClickListener(null);
                    return convertView;
                }
                // Passing true always takes the collapsed branch, so the grid starts at weighted
                // height with the up arrow, and the size argument is not used there.
                toggleSeparatorLayout(true, convertView, map.size() );
                // Four names or fewer fill one row: the arrow is hidden and clicks leave the
                // layout unchanged, because updateSeparatorExpansion acts only above COLUMN_COUNT.
                if (map.size() <= COLUMN_COUNT) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
                    params.weight = 1;
                    holder.gridView.setLayoutParams(params);
                    holder.arrowIcon.setVisibility(View.INVISIBLE);
                } else {
                    holder.arrowIcon.setVisibility(View.VISIBLE);
                }

                // A new name adapter is built on every bind, holding this adapter so it can call
                // back into it.
                final ExpandableFirstNameAdapter nameAdapter = new ExpandableFirstNameAdapter(
                        context, this);
                nameAdapter.setNameMap(map);
                holder.gridView.setAdapter(nameAdapter);

                final View anchorView = convertView;
                // The expand flag lives in this listener and starts false. Since the listener is
                // replaced on every bind, a rebound row is always collapsed with the next click
                // set to expand. With 9 names, the first click sets the grid to rowCountFor(9) = 3
                // rows of SECTION_HEADER_HEIGHT and the second collapses it.
                holder.gridContainer.setOnClickListener(new View.OnClickListener() {

                    private boolean toExpand = false;

                    @Override
                    public void onClick(View v) {
                        // childPosition goes in as updateSeparatorExpansion's groupPosition
                        // parameter, which also uses it as the section-map key.
                        toExpand = updateSeparatorExpansion( childPosition, v,anchorView, nameAdapter, toExpand );
                    }
                });
            }
            break;
        case TYPE_CHAT_GROUP_ITEM:
            if( convertView.getTag() instanceof ExpandableFriendsListAdapter$ChildGroupViewHolder) {
                ExpandableFriendsListAdapter$ChildGroupViewHolder chatGroupHolder = (ExpandableFriendsListAdapter$ChildGroupViewHolder)convertView.getTag();
                final FriendItem item = getChildItem(groupPosition, childPosition);
                // Defaults for every chat-group row (formatted name, single avatar, no portrait or
                // count) are set before the branches, which then override them.
                String pinyin = PinyinSearch.formatName(item);
                chatGroupHolder.nameText.setText(pinyin);
                chatGroupHolder.avatar.setVisibility(View.VISIBLE);
                chatGroupHolder.singleAvatarLayout.setVisibility(View.VISIBLE);
                chatGroupHolder.multiAvatarLayout.setVisibility(View.GONE);
                chatGroupHolder.portraitView.setVisibility(View.GONE);
                chatGroupHolder.countText.setVisibility(View.GONE);
                // Pinyin-flagged items are lbs groups, handled by lbsGroupOnClick; with a null
                // groupRoom the row keeps the defaults and clicks do nothing.
                if (item.isPinyinSet()) {
                    String pname = "lbsgroup + " + childPosition;

                    convertView.setOnClickListener(new lbsGroupOnClick(item) );
                    final Room groupRoom = item.groupRoom;
                    if (groupRoom != null) {
                                                int maxMemberCount = groupRoom.maxMemberCount;
                        int groupMenberCount = groupRoom.groupMemberCount;
                        chatGroupHolder.nameText.setText(groupRoom.roomName);
                        chatGroupHolder.singleAvatarLayout.setVisibility(View.VISIBLE);
                        chatGroupHolder.avatar.setVisibility(View.VISIBLE);
                        chatGroupHolder.multiAvatarLayout.setVisibility(View.GONE);
                        chatGroupHolder.portraitView.setVisibility(View.GONE);
                        chatGroupHolder.iconView.setVisibility(View.VISIBLE);
                        chatGroupHolder.countText.setVisibility(View.VISIBLE);
                        // Shows members over capacity: for example 50 of 50 reads "50/50" in red,
                        // while "0/0" stays in the default color because of the greater-than-zero
                        // test.
                        chatGroupHolder.countText.setText(groupMenberCount+"/"+maxMemberCount);
                        if(groupMenberCount > 0 && groupMenberCount == maxMemberCount ) {
                            chatGroupHolder.countText.setTextColor(context.getResources().getColor(R.color.RGB_RED) );
                        } else {
                            chatGroupHolder.countText.setTextColor( context.getResources().getColor(R.color.menu_list_title_color) );
                        }
                        String url = item.getTitle();
                        if (!TextUtils.isEmpty(url)) {
                            loadRecyclingImage(chatGroupHolder.avatar, url);
                        } else {
                            chatGroupHolder.avatar.setImageResource(R.drawable.default_head_icon);
                        }
                    }
                    // Leaves the switch so the plain-row binding below does not overwrite the lbs
                    // group's views.
                    break;
                }
                // Indexed items are discussion groups shown with a multi-avatar portrait; roomId
                // must be a decimal number because the click parses it with Long.parseLong.
                if (item.isIndexed()) {
                    String pname = "commonGroup + " + childPosition;
                    convertView.setOnClickListener( new View.OnClickListener(){

                        public void onClick(View v) {
                            if(item.room != null) {
                                String monitor =  "commonGroup   click," + item.room.roomId;
                                ChatContentFragment.startChat(context, Long.parseLong(item.room.roomId),
                                        item.room.roomName, MessageSource.GROUP, ChatAction.NORMAL_MESSAGE);
                            }
                        }
                    } );
                    final Room groupRoom = item.room;
                    // This binding reads item.room without the null check the click handler has,
                    // so an indexed item is expected to carry a room.
                    chatGroupHolder.nameText.setText(item.room.roomName);
                    chatGroupHolder.singleAvatarLayout.setVisibility(View.GONE);
                    chatGroupHolder.avatar.setVisibility(View.GONE);
                    chatGroupHolder.multiAvatarLayout.setVisibility(View.VISIBLE);
                    chatGroupHolder.portraitView.setVisibility(View.VISIBLE);
                    chatGroupHolder.iconView.setVisibility(View.VISIBLE);
                    chatGroupHolder.countText.setVisibility(View.VISIBLE);

                    // Member info is looked up by room id. When none is found the count reads
                    // 0/100 in the default color and the portrait is hidden.
                    ExpandableFriendsDataHolder.DisGroupMemberItem disGroupMember = dataHolder.getDisGroupMember(groupRoom.roomId);
                    if (disGroupMember == null) {
                        chatGroupHolder.countText.setText("0/100");
                        chatGroupHolder.countText.setTextColor(context
                                .getResources().getColor(R.color.menu_list_title_color));
                        chatGroupHolder.portraitView.setVisibility(View.INVISIBLE);
                    } else {
                        chatGroupHolder.portraitView.setUrls(disGroupMember.headUrls);
                        chatGroupHolder.portraitView.setTag(disGroupMember.headUrls);
                        chatGroupHolder.countText.setText(disGroupMember.count + "/100");
                        // Capacity here is a fixed 100, so a count of exactly 100 turns the text
                        // red, for example "100/100".
                        if (disGroupMember.count > 0 && disGroupMember.count == 100) {
                            chatGroupHolder.countText.setTextColor(context
                                    .getResources().getColor(R.color.RGB_RED));
                        } else {
                            chatGroupHolder.countText.setTextColor(context
                                    .getResources().getColor(
                                            R.color.menu_list_title_color));
                        }
                    }
                    break;
                }
        // Reached for chat-group items with neither the pinyin nor the indexed flag (per
        // getChildType, invite-flagged ones). Select mode broadcasts a card with type 1000 and the
        // item's description; otherwise a single-source public account chat opens.
        convertView.setOnClickListener( new View.OnClickListener(){

            public void onClick(View v) {
                if(selectMode) {
                    ChatContentFragment.sendBusinessCardBroadcast(item.getUserId(),item.getTitle2(),item.getTitle(), item.getDescription(), 1000, 0);
                    ((BaseActivity)context).goBack();
                } else {
                    PublicAccountChatFragment.startChat2(context, item.getUserId(),item.getTitle2(),MessageSource.SINGLE,
                            ChatAction.NORMAL_MESSAGE);
                }

            }
        } );
        chatGroupHolder.nameText.setText(item.getTitle2());
        chatGroupHolder.singleAvatarLayout.setVisibility(View.VISIBLE);
        chatGroupHolder.avatar.setVisibility(View.VISIBLE);
        chatGroupHolder.multiAvatarLayout.setVisibility(View.GONE);
        chatGroupHolder.portraitView.setVisibility(View.GONE);
        chatGroupHolder.iconView.setVisibility(View.GONE);
        chatGroupHolder.countText.setVisibility(View.GONE);
        String url = item.getTitle();
        if (!TextUtils.isEmpty(url)) {
            loadRecyclingImage(chatGroupHolder.avatar, url);
        } else {
            chatGroupHolder.avatar.setImageResource(R.drawable.default_head_icon);
        }
        }
        break;
        }

        return convertView;
    }

    /**
     * Tags the view with the URL and sets a cached bitmap at once when fetchBitmap finds one.
     * Otherwise it asks loadForView to load asynchronously, and clears the image when no load
     * starts. onFailure does nothing, so a failed load leaves the current image.
     */
    private void loadImage(final ImageView view, final String url) {
        imageLoader = ImageLoaderManager.getInstanceForContext(2, context);

        if (!TextUtils.isEmpty(url)) {
            view.setTag(url);
            ImageLoader.HttpImageRequest request = new ImageLoader.HttpImageRequest(url,
                    ImageLoader.enabled);
            ImageLoader.TagResponse response = new ImageLoader.TagResponse(url) {

                @Override
                public final void onFailure() {
                }

                private void postBitmap(final Bitmap bitmap, final String tagUrl) {
                    // Drops a result when its tag differs from the requested URL or from the
                    // view's current tag, so a bitmap for a row that has since been rebound to
                    // another URL is never shown.
                    if (tagUrl.equals(url) && tagUrl.equals(view.getTag())
                            && bitmap != null) {
                        // The bitmap is set through the application's handler rather than inside
                        // the loader callback.
                        RenrenApplication.getHandler().post(new Runnable() {
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    }
                }

                @Override
                protected final void onTaggedBitmap(Bitmap bitmap, Object tag) {
                    String tagUrl = (String) tag;
                    postBitmap(bitmap, tagUrl);
                }

            };

            Bitmap bmp = imageLoader.fetchBitmap(request);

            if (bmp != null) {
                view.setImageBitmap(bmp);
            } else {
                boolean loading = imageLoader.loadForView(view, request,
                        response);
                if (!loading) {
                    view.setImageBitmap(null);
                }
            }

        }

    }

    /**
     * Loading and failure both show the default head icon; an empty URL does nothing at all, which
     * is why callers that need a placeholder set it themselves.
     */
    private static void loadRecyclingImage(RecyclingImageView view, String yearPhotoUrl) {
        if (!TextUtils.isEmpty(yearPhotoUrl)) {
            LoadOptions loadOptions = new LoadOptions();
            loadOptions.loadingResId = R.drawable.default_head_icon;
            loadOptions.failResId = R.drawable.default_head_icon;
            RecyclingImageLoader.displayImage(view, yearPhotoUrl, loadOptions, null);
        }
    }

    /**
     * Clears all four local copies before refilling them, so repeated calls replace rather than
     * accumulate entries. notifyDataSetChanged runs last so the list rebuilds only once everything
     * is in place.
     */
    public final void reloadData() {
        groups.clear();
        sectionKeys.clear();
        commonGroups.clear();
        firstNameMap.clear();
        groups.addAll(dataHolder.getGroups());
        sectionKeys.addAll(dataHolder.getSectionIndexes());
        commonGroups.addAll(dataHolder.getSectionTitles());
        firstNameMap.putAll(dataHolder.getSectionMap());
        notifyDataSetChanged();
    }

    /**
     * Same binding as bindGroupView, but it also inflates and tags a header when no recycled view
     * is given.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        if( convertView == null ) {
            groupHolder = new ExpandableFriendsListAdapter$ViewHolderGroup();
            convertView = inflater.inflate(R.layout.friend_list_groupentry, null);
            groupHolder.titleText = (TextView) convertView
                    .findViewById(R.id.title_text);
            groupHolder.countText = (TextView) convertView
                    .findViewById(R.id.count_text);
            groupHolder.expandIcon = (ImageView)convertView
                    .findViewById(R.id.expand_icon);
            convertView.setTag(groupHolder);
        }

        if( convertView.getTag() instanceof ExpandableFriendsListAdapter$ViewHolderGroup) {
            ExpandableFriendsListAdapter$ViewHolderGroup holder = (ExpandableFriendsListAdapter$ViewHolderGroup)convertView.getTag();
            final ExpandableFriendGroupModel groupModel =
                getGroupModel(groupPosition);

            // The header is left unbound when the snapshot holds a null model at this position.
            if (groupModel != null) {
                final ExpandableFriendsListAdapter$ViewHolderGroup tag = holder;
                String logLine = " setGroupContentView groupPosition = " + groupPosition + " groupModel = " + groupModel.toString() ;
                // Types 0 to 2 prefix the holder's title to a group-specific string and type 3
                // uses the pending title alone; any other type keeps whatever title the recycled
                // view last had.
                switch(groupModel.getType()) {
                case 0:
                    tag.titleText.setText(dataHolder.getTitle() + context.getResources().getString(R.string.chat_group_title));
                    break;
                case 1:
                    tag.titleText.setText(dataHolder.getTitle() + context.getResources().getString(R.string.lbs_group_title));
                    break;
                case 2:
                    tag.titleText.setText(dataHolder.getTitle()  + context.getResources().getString(R.string.common_friend_title));
                    break;
                case 3:
                    tag.titleText.setText(context.getResources().getString(R.string.pending_group_title));
                    break;
                }
                // The count goes through the group_format resource string, so its placeholder must
                // accept the value getCount returns.
                String count = String.format(context.getResources().getString( R.string.group_format ),
                        groupModel.getCount() );
                tag.countText.setText(count);

                if( listView.isGroupExpanded(groupPosition)) {
                    tag.expandIcon.setImageResource(R.drawable.expand_icon_expand);
                } else {
                    tag.expandIcon.setImageResource(R.drawable.expand_icon);
                }

                // The click updates the icon directly instead of waiting for a rebind. Expanding
                // also calls setSelectedGroup, which moves the list to this group's header.
                convertView.setOnClickListener( new View.OnClickListener(){

                    public void onClick(View v) {
                        if(listView.isGroupExpanded( groupPosition ) ) {
                            listView.collapseGroup(groupPosition);
                            tag.expandIcon.setImageResource(R.drawable.expand_icon);
                        } else {
                            listView.expandGroup(groupPosition);
                            tag.expandIcon.setImageResource(R.drawable.expand_icon_expand);
                            listView.setSelectedGroup(groupPosition);
                        }
                    }
                } );
            }
        }

        return convertView;
    }

    /**
     * Binds an already inflated header; it never inflates, so the view must already carry a
     * ViewHolderGroup tag or nothing happens.
     */
    private void bindGroupView( View groupView, final int groupPosition ) {
        if( groupView.getTag() instanceof ExpandableFriendsListAdapter$ViewHolderGroup) {
            final ExpandableFriendsListAdapter$ViewHolderGroup tag = (ExpandableFriendsListAdapter$ViewHolderGroup)groupView.getTag();
            ExpandableFriendGroupModel groupModel = getGroupModel(groupPosition);
            if (groupModel != null) {
                String logLine = " setGroupContentView groupPosition = " + groupPosition + " groupModel = " + groupModel.toString() ;
                switch(groupModel.getType()) {
                case 0:
                    tag.titleText.setText(dataHolder.getTitle() + context.getResources().getString(R.string.chat_group_title));
                    break;
                case 1:
                    tag.titleText.setText(dataHolder.getTitle() + context.getResources().getString(R.string.lbs_group_title));
                    break;
                case 2:
                    tag.titleText.setText(dataHolder.getTitle()  + context.getResources().getString(R.string.common_friend_title));
                    break;
                case 3:
                    tag.titleText.setText(context.getResources().getString(R.string.pending_group_title));
                    break;
                }
                String count = String.format(context.getResources().getString( R.string.group_format ),
                        groupModel.getCount() );
                tag.countText.setText(count);

                if( listView.isGroupExpanded(groupPosition)) {
                    tag.expandIcon.setImageResource(R.drawable.expand_icon_expand);
                } else {
                    tag.expandIcon.setImageResource(R.drawable.expand_icon);
                }

                groupView.setOnClickListener( new View.OnClickListener(){

                    public void onClick(View v) {
                        if(listView.isGroupExpanded( groupPosition ) ) {
                            listView.collapseGroup(groupPosition);
                            tag.expandIcon.setImageResource(R.drawable.expand_icon);
                        } else {
                            listView.expandGroup(groupPosition);
                            tag.expandIcon.setImageResource(R.drawable.expand_icon_expand);
                            listView.setSelectedGroup(groupPosition);
                        }
                    }
                } );
            }
        }
    }

    /**
     * Scans the members of the first type-2 group and returns the index of the first one whose
     * first letter equals section as a char code, or -1 when none matches. Section 66 matches 'B',
     * for example. The result is a child index within that group, not a flat list position. A
     * type-2 group must exist, since findSeparatorGroup returns null otherwise.
     */
    @Override
    public int getPositionForSection(int section) {
        int i = 0;
        for (int j=0,size=findSeparatorGroup().getMemberCount();j<size;j++) {
            //检查item的letter
            char firstChar = findSeparatorGroup().getMember(j).getFirstLetter();

            if (firstChar == section) {
                i = j;
                String logLine = "getPositionForSection i = " + i;
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Ceiling division by COLUMN_COUNT: 8 names give 2 rows, 9 give 3, and 0 gives 0.
     */
    private static int rowCountFor(int firstNameCount) {
        return (firstNameCount % COLUMN_COUNT == 0 ? firstNameCount
                / COLUMN_COUNT : firstNameCount / COLUMN_COUNT + 1);
    }

    /**
     * Same binding as the common-item branch of getChildView, applied to a view that must already
     * carry a CommonFriendItemViewHolder tag.
     */
    private void bindCommonItemView(View itemView, int groupPosition,
            int childPosition) {
        if( itemView.getTag() instanceof CommonFriendItemViewHolder) {
            CommonFriendItemViewHolder holder = (CommonFriendItemViewHolder)itemView.getTag();
            final FriendItem item = getChildItem(groupPosition, childPosition);
            holder.nameText.setText(item.getTitle2());
            String letter = item.getLetterIndex();
            if( !TextUtils.isEmpty( letter ) ) {
                holder.timeText.setVisibility( View.VISIBLE);
                holder.timeText.setText(letter);
            } else {
                holder.timeText.setVisibility( View.INVISIBLE);
            }

            holder.moreButton.setVisibility( View.GONE );
            holder.checkBox.setVisibility(View.GONE);
            holder.infoText.setVisibility(View.GONE);
            holder.actionButton.setVisibility(View.GONE);
            itemView.setOnClickListener( new View.OnClickListener(){

                public void onClick(View v) {
                    if(selectMode) {
                        int type =  Methods.isLegacyUserId(item.getUserId()) ? 10 : 0;
                        ChatContentFragment.sendBusinessCardBroadcast( item.getUserId(), item.getTitle2(),
                                ChatUtil.getResizedImageUrl(item.getUserId(), 200, 200),
                                item.getLetterIndex(), type, 0);
                        ((BaseActivity)context).goBack();
                    } else if(isLbsMode && forwardMode) {
                        startChat(item.getTitle2(), item.getUserId());
                    } else {
                        showNameCard(item.getUserId(), item.getTitle2());
                    }
                }
            });

            holder.clearAvatar();
            String url = item.getTitle();
            if (!TextUtils.isEmpty(url)) {
                loadRecyclingImage(holder.avatar, url);
            }
        }
    }

    /**
     * Opens the name card dialog for a user, always with 0 as the last argument.
     */
    private void showNameCard(long uid, String name) {
        NameCardDialog.start(context, uid, name, 0);
    }

    /**
     * Mirrors the chat-group branch of getChildView using early returns. One difference: a
     * discussion group with no member entry only gets "0/100" here, keeping a visible portrait and
     * whatever text color the row had before.
     */
    private void bindChildView( View childView, final int groupPosition,
            final int childPosition) {
        if( childView.getTag() instanceof ExpandableFriendsListAdapter$ChildGroupViewHolder) {
            ExpandableFriendsListAdapter$ChildGroupViewHolder holder = (ExpandableFriendsListAdapter$ChildGroupViewHolder)childView.getTag();
            final FriendItem item = getChildItem(groupPosition, childPosition);
            String pinyin = PinyinSearch.formatName(item);
            holder.nameText.setText(pinyin);
            holder.avatar.setVisibility(View.VISIBLE);
            holder.singleAvatarLayout.setVisibility(View.VISIBLE);
            holder.multiAvatarLayout.setVisibility(View.GONE);
            holder.portraitView.setVisibility(View.GONE);
            holder.countText.setVisibility(View.GONE);
            if (item.isPinyinSet()) {
                String pname = "lbsgroup + " + childPosition;

                // Same decision tree as lbsGroupOnClick, written inline.
                childView.setOnClickListener(new View.OnClickListener(){

                    public void onClick(View v) {
                        if(item.groupRoom != null) {
                            if(selectMode) {
                                ChatContentFragment.sendBusinessCardBroadcast(Long.parseLong(item.groupRoom.groupId), item.getTitle2(),
                                        item.getTitle(), item.groupRoom.groupDescription,100, 1);
                                ((BaseActivity)context).goBack();
                            } else if(isLbsMode) {
                                int joined = item.groupRoom.lbsgroupHasJoined ? 1 : 0;
                                if(forwardMode) {
                                    ChatContentFragment.startChat(context, Long.parseLong(item.groupRoom.groupId),
                                            item.getTitle2(), MessageSource.GROUP, ChatAction.NORMAL_MESSAGE);
                                } else {
                                    NameCardDialog.open( context, Long.valueOf( item.groupRoom.groupId ).longValue(),
                                            isLbsMode, item.groupRoom.roomName, joined, 2, 1);
                                }

                            } else {
                                NameCardDialog.open( context, Long.valueOf( item.groupRoom.groupId ).longValue(),
                                        isLbsMode, item.groupRoom.roomName, -1, 2, 1);
                            }
                        }
                    }

                } );
                final Room groupRoom = item.groupRoom;
                if (groupRoom != null) {
                    int maxMemberCount = groupRoom.maxMemberCount;
                    int groupMenberCount = groupRoom.groupMemberCount;
                    holder.nameText.setText(groupRoom.roomName);
                    holder.singleAvatarLayout.setVisibility(View.VISIBLE);
                    holder.avatar.setVisibility(View.VISIBLE);
                    holder.multiAvatarLayout.setVisibility(View.GONE);
                    holder.portraitView.setVisibility(View.GONE);
                    holder.iconView.setVisibility(View.VISIBLE);
                    holder.countText.setVisibility(View.VISIBLE);
                    holder.countText.setText(groupMenberCount+"/"+maxMemberCount);
                    if(groupMenberCount > 0 && groupMenberCount == maxMemberCount ) {
                        holder.countText.setTextColor(context.getResources().getColor(R.color.RGB_RED) );
                    } else {
                        holder.countText.setTextColor( context.getResources().getColor(R.color.menu_list_title_color) );
                    }
                    String url = item.getTitle();
                    if (!TextUtils.isEmpty(url)) {
                        loadRecyclingImage(holder.avatar, url);
                    } else {
                        holder.avatar.setImageResource(R.drawable.default_head_icon);
                    }
                }
                return;
            }
            if (item.isIndexed()) {
                String pname = "commonGroup + " + childPosition;
                childView.setOnClickListener( new View.OnClickListener(){

                    public void onClick(View v) {
                        if(item.room != null) {
                            String monitor =  "commonGroup   click," + item.room.roomId;
                            ChatContentFragment.startChat(context, Long.parseLong(item.room.roomId),
                                    item.room.roomName, MessageSource.GROUP, ChatAction.NORMAL_MESSAGE);
                        }
                    }
                } );
                final Room groupRoom = item.room;
                holder.nameText.setText(item.room.roomName);
                holder.singleAvatarLayout.setVisibility(View.GONE);
                holder.avatar.setVisibility(View.GONE);
                holder.multiAvatarLayout.setVisibility(View.VISIBLE);
                holder.portraitView.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.countText.setVisibility(View.VISIBLE);

                // Member info is found by room id; when it is present, the head URLs both feed the
                // portrait and become its tag.
                ExpandableFriendsDataHolder.DisGroupMemberItem disGroupMember = dataHolder.getDisGroupMember(groupRoom.roomId);
                if (disGroupMember == null) {
                    holder.countText.setText("0/100");
                    return;
                }
                holder.portraitView.setUrls(disGroupMember.headUrls);
                holder.portraitView.setTag(disGroupMember.headUrls);
                holder.countText.setText(disGroupMember.count + "/100");
                if (disGroupMember.count > 0 && disGroupMember.count == 100) {
                    holder.countText.setTextColor(context
                            .getResources().getColor(R.color.RGB_RED));
                } else {
                    holder.countText.setTextColor(context
                            .getResources().getColor(
                                    R.color.menu_list_title_color));
                }
                return;
            }
        childView.setOnClickListener( new View.OnClickListener(){

            public void onClick(View v) {
                if(selectMode) {
                    ChatContentFragment.sendBusinessCardBroadcast(item.getUserId(),item.getTitle2(),item.getTitle(), item.getDescription(), 1000, 0);
                    ((BaseActivity)context).goBack();
                } else {
                    PublicAccountChatFragment.startChat2(context, item.getUserId(),item.getTitle2(),MessageSource.SINGLE,
                            ChatAction.NORMAL_MESSAGE);
                }
            }
        } );
        holder.nameText.setText(item.getTitle2());
        holder.singleAvatarLayout.setVisibility(View.VISIBLE);
        holder.avatar.setVisibility(View.VISIBLE);
        holder.multiAvatarLayout.setVisibility(View.GONE);
        holder.portraitView.setVisibility(View.GONE);
        holder.iconView.setVisibility(View.GONE);
        holder.countText.setVisibility(View.GONE);
        String url = item.getTitle();
        if (!TextUtils.isEmpty(url)) {
            loadRecyclingImage(holder.avatar, url);
        } else {
            holder.avatar.setImageResource(R.drawable.default_head_icon);
        }
        }
    }

    /**
     * Discussion-group binding on its own: multi-avatar layout, member-count text against a
     * capacity of 100, red when the count is exactly 100; item.room must be non-null.
     */
    private void bindDisGroupItem(ExpandableFriendsListAdapter$ChildGroupViewHolder holder, FriendItem item) {
        Room groupRoom = item.room;
        holder.nameText.setText(item.room.roomName);
        holder.singleAvatarLayout.setVisibility(View.GONE);
        holder.avatar.setVisibility(View.GONE);
        holder.multiAvatarLayout.setVisibility(View.VISIBLE);
        holder.portraitView.setVisibility(View.VISIBLE);
        holder.iconView.setVisibility(View.VISIBLE);
        holder.countText.setVisibility(View.VISIBLE);
        ExpandableFriendsDataHolder.DisGroupMemberItem disGroupMember = dataHolder.getDisGroupMember(groupRoom.roomId);
        if (disGroupMember == null) {
            holder.countText.setText("0/100");
        } else {
            holder.portraitView.setUrls(disGroupMember.headUrls);
            holder.portraitView.setTag(disGroupMember.headUrls);
            holder.countText.setText(disGroupMember.count + "/100");
            if (disGroupMember.count > 0 && disGroupMember.count == 100) {
                holder.countText.setTextColor(context.getResources().getColor(R.color.RGB_RED));
            } else {
                holder.countText.setTextColor(context.getResources().getColor(R.color.menu_list_title_color));
            }
        }
    }

    /**
     * Lbs group binding on its own: a null groupRoom leaves the holder untouched, and otherwise it
     * shows the room name, members over capacity and the avatar or default icon.
     */
    private void bindLbsGroupItem(ExpandableFriendsListAdapter$ChildGroupViewHolder holder, FriendItem item) {
        Room groupRoom = item.groupRoom;
        if (groupRoom != null) {
            int maxMemberCount = groupRoom.maxMemberCount;
            int groupMenberCount = groupRoom.groupMemberCount;
            holder.nameText.setText(groupRoom.roomName);
            holder.singleAvatarLayout.setVisibility(View.VISIBLE);
            holder.avatar.setVisibility(View.VISIBLE);
            holder.multiAvatarLayout.setVisibility(View.GONE);
            holder.portraitView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.countText.setVisibility(View.VISIBLE);
            holder.countText.setText(groupMenberCount+"/"+maxMemberCount);
            if(groupMenberCount > 0 && groupMenberCount == maxMemberCount ) {
                holder.countText.setTextColor(context.getResources().getColor(R.color.RGB_RED) );
            } else {
                holder.countText.setTextColor( context.getResources().getColor(R.color.menu_list_title_color) );
            }
            String url = item.getTitle();
            if (!TextUtils.isEmpty(url)) {
                loadRecyclingImage(holder.avatar, url);
            } else {
                holder.avatar.setImageResource(R.drawable.default_head_icon);
            }
        }
    }

    /**
     * Binds the plain single-avatar row (name from getTitle2, avatar URL from getTitle) with the
     * tip icon and count hidden.
     */
    private void bindPublicAccountItem(ExpandableFriendsListAdapter$ChildGroupViewHolder holder, FriendItem item) {
        holder.nameText.setText(item.getTitle2());
        holder.singleAvatarLayout.setVisibility(View.VISIBLE);
        holder.avatar.setVisibility(View.VISIBLE);
        holder.multiAvatarLayout.setVisibility(View.GONE);
        holder.portraitView.setVisibility(View.GONE);
        holder.iconView.setVisibility(View.GONE);
        holder.countText.setVisibility(View.GONE);
        String url = item.getTitle();
        if (!TextUtils.isEmpty(url)) {
            loadRecyclingImage(holder.avatar, url);
        } else {
            holder.avatar.setImageResource(R.drawable.default_head_icon);
        }
    }


    /**
     * Separator binding for an existing view. Unlike getChildView, an empty or missing name map
     * returns at once, so the grid adapter, arrow and click listener from the row's previous use
     * remain.
     */
    private void bindSeparatorView(final View groupSet, int groupPosition, final int childPosition) {
        if (groupSet.getTag() instanceof ExpandableFriendsListAdapter$ViewHolderSeprator) {
            ExpandableFriendsListAdapter$ViewHolderSeprator holder = (ExpandableFriendsListAdapter$ViewHolderSeprator) groupSet
                    .getTag();
            final FriendItem item = getChildItem(groupPosition,
                    childPosition);
            char firstLetter = item.getFirstLetter();

            String letter = String.valueOf(firstLetter);
            holder.letterText.setText(letter);
            holder.gridView.setVisibility(View.VISIBLE);
            Map map = getFirstNameMap(childPosition);

            if (map == null || map.size() == 0) {
                return;
            }
            toggleSeparatorLayout(true, groupSet, map.size() );
            if (map.size() <= COLUMN_COUNT) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
                params.weight = 1;
                holder.gridView.setLayoutParams(params);
                holder.arrowIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.arrowIcon.setVisibility(View.VISIBLE);
            }

            final ExpandableFirstNameAdapter nameAdapter = new ExpandableFirstNameAdapter(
                    context, this);
            nameAdapter.setNameMap(map);
            holder.gridView.setAdapter(nameAdapter);

            // groupSet is both the clicked row and the anchor whose grid and arrow are resized.
            holder.gridContainer.setOnClickListener(new View.OnClickListener() {

                private boolean toExpand = false;

                @Override
                public void onClick(View v) {
                    toExpand = updateSeparatorExpansion( childPosition, v,groupSet, nameAdapter, toExpand );
                }
            });
        }
    }

    /**
     * Map.get receives an autoboxed Integer, so the section map must be keyed by Integer for a
     * lookup to hit; a missing key gives null, which callers treat as no names.
     */
    private Map getFirstNameMap(int position) {
        return (Map) dataHolder.getSectionMap().get( position);
    }

    /**
     * Wires a first-name cell so a tap scrolls the list to that name's child in the type-2 group.
     * The click records action 10130 and collapses the sticky header's grid when sectionKeys
     * contains position - 1 as a string. It then puts the target row below the header and letter
     * bar. With header height 0 (not yet laid out) and position 5, child 5 lands at
     * SECTION_HEADER_HEIGHT + LETTER_BAR_WIDTH from the top.
     */
    public final void bindNameClick(final ExpandableFirstNameAdapter.NameViewHolder holder, final int position) {
        holder.textView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                String logLine = "--on click name " + position ;
                Methods.recordAction(String.valueOf(10130));

                int selection = position;
                if(sectionKeys.contains("" + (position-1))) {
                    // 还原letter bar的高度
                    toggleSeparatorLayout(true, layoutHolder.stickyHeaderLayout, 0);
                }

                int headerHeight = layoutHolder.stickyHeaderLayout.getHeight();
                if (headerHeight == 0) {
                    headerHeight = CommonFriendListLayoutHolder.SECTION_HEADER_HEIGHT;
                }
                logLine = "--on click setSelectionFromTop selection = " + selection ;

                // The packed child position is turned into a flat index because
                // setSelectionFromTop works on flat positions. If no type-2 group exists,
                // indexOfSeparatorGroup yields 0 and group 0 is used.
                long pos = ExpandableListView.getPackedPositionForChild(indexOfSeparatorGroup(), selection);
                int flatPosition = listView.getFlatListPosition(pos);
                logLine = "--on click setSelectionFromTop flatPosition = " + flatPosition ;

                listView.setSelectionFromTop(flatPosition, headerHeight + CommonFriendListLayoutHolder.LETTER_BAR_WIDTH);
                logLine = "--from top y==" + headerHeight;

                // A one-pixel smooth scroll follows the jump, and then the header's top margin is
                // set to LETTER_BAR_WIDTH.
                listView.smoothScrollBy(1, 0);
                layoutHolder.headerLayoutParams
                        .setMargins(
                                0,
                                0
                                        + CommonFriendListLayoutHolder.LETTER_BAR_WIDTH,
                                0, 0);
            }
        });
    }

    /**
     * Opens a one-to-one chat with the given id and nickname.
     */
    public final void startChat( final String nickName, final long toId) {
        ChatContentFragment.startChat( context, toId, nickName, MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
    }

    /**
     * Acts only when the key's name map has more than COLUMN_COUNT entries; otherwise it returns
     * toExpand unchanged, so short grids never resize. With 6 names and toExpand false, the grid
     * grows to rowCountFor(6) = 2 rows and true is returned for the next click.
     */
    public final boolean updateSeparatorExpansion(int groupPosition,
            final View clickedView, final View anchorView,
            ExpandableFirstNameAdapter nameAdapter, boolean toExpand) {
        Map map = getFirstNameMap(groupPosition );

        if (map != null && map.size() > COLUMN_COUNT) {
            toExpand = toggleSeparatorLayout(toExpand, anchorView, rowCountFor(map.size() ));
            // The name adapter is refreshed after the resize so the grid redraws its cells at the
            // new height.
            nameAdapter.notifyDataSetChanged();
        }
        return toExpand;
    }

    // Collapses the first-name grid when toExpand is set, otherwise expands it to rowCount rows; returns the next state.
    public static boolean toggleSeparatorLayout(boolean toExpand,
            View anchorView, int rowCount) {
        // anchorView must contain views with the ids firstname_grid and arrowIv; both separator
        // rows and the sticky header layout passed from bindNameClick are used this way.
        if (toExpand) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
            params.weight = 1;
            anchorView.findViewById(R.id.firstname_grid)
                    .setLayoutParams(params);
            ((ImageView) anchorView.findViewById(R.id.arrowIv))
                    .setImageResource(R.drawable.float_up_arrow);
            toExpand = false;
        } else {
            // Expanded height is rows times SECTION_HEADER_HEIGHT, for example 3 rows giving three
            // header heights; a row count of 0 would give zero height.
            int totalHeight = rowCount
                    * CommonFriendListLayoutHolder.SECTION_HEADER_HEIGHT;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, totalHeight);
            params.weight = 1;
            anchorView.findViewById(R.id.firstname_grid)
                    .setLayoutParams(params);
            ((ImageView) anchorView.findViewById(R.id.arrowIv))
                    .setImageResource(R.drawable.float_down_arrow);
            toExpand = true;
        }
        return toExpand;
    }

    /**
     * Click handler for lbs group rows that keeps its item. A null groupRoom does nothing. Select
     * mode broadcasts the group card with type 100 and flag 1, then goes back. In lbs mode,
     * forward mode starts a group chat and otherwise the name card opens with the joined state as
     * 1 or 0. Outside lbs mode the name card gets -1. groupId must be a decimal number, since it
     * is parsed as a long.
     */
    private class lbsGroupOnClick implements View.OnClickListener {
        FriendItem item;

        lbsGroupOnClick(FriendItem item) {
            this.item = item;
        }

        public void onClick(View v) {
            if (item.groupRoom != null) {
                if(selectMode) {
                    ChatContentFragment.sendBusinessCardBroadcast(Long.parseLong(item.groupRoom.groupId), item.getTitle2(),
                            item.getTitle(), item.groupRoom.groupDescription,100, 1);
                    ((BaseActivity)context).goBack();
                } else if (isLbsMode) {
                    int joined = item.groupRoom.lbsgroupHasJoined ? 1 : 0;
                    if(forwardMode) {
                        ChatContentFragment.startChat(context, Long.parseLong(item.groupRoom.groupId),
                                item.getTitle2(), MessageSource.GROUP, ChatAction.NORMAL_MESSAGE);
                    } else {
                        NameCardDialog.open(context,
                                Long.valueOf(item.groupRoom.groupId).longValue(),
                                isLbsMode, item.groupRoom.roomName, joined, 2, 1);
                    }
                } else {
                    NameCardDialog.open(context,
                            Long.valueOf(item.groupRoom.groupId).longValue(),
                            isLbsMode, item.groupRoom.roomName, -1, 2, 1);
                }
            }
        }

    }

    /**
     * Returns the first group of type 2 or null when there is none, locking the groups list while
     * it scans.
     */
    public final ExpandableFriendGroupModel findSeparatorGroup() {
        synchronized(groups) {
            if (getGroupCount() > 0) {
                for (ExpandableFriendGroupModel groupModel : groups) {
                    if (groupModel.getType() == 2) {
                        return groupModel;
                    }
                }
            }
            return null;
        }
    }

    public final ExpandableFriendGroupModel getGroupModel(int groupPosition) {
        return groups.get(groupPosition);
    }

    /**
     * True only when the position is below the group count and that group has type 2.
     */
    private boolean isSeparatorGroup(int groupPosition) {
        synchronized (groups) {
            if (groupPosition < getGroupCount()
                    && getGroupModel(groupPosition).getType() == 2)
                return true;
            return false;
        }
    }

    /**
     * Returns the index of the first group whose type equals TYPE_SEPARATOR (2), or 0 when there
     * is none, which callers cannot tell apart from a match at index 0.
     */
    public final int indexOfSeparatorGroup() {
        synchronized (groups) {
            if (getGroupCount() > 0) {
                for (ExpandableFriendGroupModel groupModel : groups) {
                    if (groupModel.getType() == TYPE_SEPARATOR)
                        return groups.indexOf(groupModel);
                }
            }
            return 0;
        }
    }

    /**
     * After this, inflating new rows or reading resources needs the context or inflater and fails,
     * so it belongs only at the end of the adapter's use.
     */
    private void recycle() {
        context = null;
        inflater = null;
    }
}
