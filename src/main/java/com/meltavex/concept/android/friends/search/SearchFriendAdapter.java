/*
 * Feeds a ListView of search results that mixes friends, public pages, groups with member counts
 * and distances, chat rooms, public accounts, section separators and load-more rows. Callers load
 * FriendItem lists through setSearchResults, setItems or appendItems, which reset or extend items
 * and set hasHeader. getItemViewType maps each item's numeric view type to one of seven row types,
 * and getView inflates or reuses the matching holder and binds it. Row clicks open name cards,
 * chats, group feeds, public-account pages or a full result page for one section. requestAddFriend
 * sends a checkAccountFans request and passes the answer to handler3, which navigates using the
 * shared extras bundle.
 */
package com.meltavex.concept.android.friends.search;

import com.meltavex.concept.android.friends.ExpandableFriendsDataHolder;
import com.meltavex.concept.android.lbsgroup.StatisticsEnum;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.ChatAction;
import com.meltavex.concept.android.chat.ChatContentFragment;
import com.meltavex.concept.android.chat.GroupChatPortraitView;
import com.meltavex.concept.android.chat.PublicAccountArguments;
import com.meltavex.concept.android.chat.PublicAccountChatFragment;
import com.meltavex.concept.android.chat.PublicAccountFocusFragment;
import com.meltavex.concept.android.chat.PublicServiceSettingFragment;
import com.meltavex.concept.android.chat.utils.PublicServiceAccountUtil;
import com.meltavex.concept.android.friends.BaseCommonFriendsListAdapter;
import com.meltavex.concept.android.friends.CommonFriendItemViewHolder;
import com.meltavex.concept.android.friends.CommonPageItemViewHolder;
import com.meltavex.concept.android.friends.CommonPublicAccountItemViewHolder;
import com.meltavex.concept.android.friends.ExpandableFriendsDataHolder.DisGroupMemberItem;
import com.meltavex.concept.android.friends.FriendItem;
import com.meltavex.concept.android.img.recycling.RecyclingImageView;
import com.meltavex.concept.android.lbsgroup.StatisticsEnum.ClickTypeApplyToGroup;
import com.meltavex.concept.android.lbsgroup.StatisticsEnum.ClickTypeToGroupProfile;
import com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupFeedFragment;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.profile.NameCardDialog;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.base.AnimationManager;
import com.meltavex.concept.android.ui.base.AnimationManager.ActivityAnimationType;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.PinyinSearch;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Many click handlers cast context to Activity, and the public-account clicks and handler3 cast it
 * to BaseActivity. The adapter therefore needs an Activity context, and a BaseActivity for those
 * paths.
 */
public class SearchFriendAdapter extends BaseCommonFriendsListAdapter {
    /**
     * The seven row types form the dense range 0 to 6, which getViewTypeCount reports as 7;
     * ListView only hands getView a convertView that was created for the same type.
     */
    private static final int TYPE_SEPARATOR = 0;
    private static final int TYPE_FRIEND = 1;
    private static final int TYPE_PUBLIC_PAGE = 2;
    private static final int TYPE_LBS_GROUP = 3;
    private static final int TYPE_LOAD_MORE = 4;
    private static final int TYPE_ROOM = 5;
    private static final int TYPE_PUBLIC_ACCOUNT = 6;

    /**
     * Backing rows. Each one must be a FriendItem, because getItem results are cast without a
     * check and any other element fails with ClassCastException in getItemViewType.
     */
    private List items = new ArrayList();
    /**
     * Set back to 0 when the check in requestAddFriend fails or returns an unexpected result; it
     * is public so code outside the adapter can read it.
     */
    public int requestState;
    private long lastUpdateTime;

    /**
     * The searchMode field initializer runs after super(context) and before this body, so the
     * value passed here is the one that is kept.
     */
    public SearchFriendAdapter(Context context, int searchMode) {
        super(context);
        this.searchMode = searchMode;
    }

    /**
     * Binds a TYPE_ROOM row in one of three ways, each with its own click listener. A pinyin-set
     * item shows its groupRoom's counts and avatar. An indexed item shows its discussion room with
     * member portraits. Any other item shows a one-to-one chat row. A view tagged with another
     * holder is left unbound.
     */
    private void bindFriendGroupView(View convertView, final int position) {
        if (convertView.getTag() instanceof SearchFriendAdapter$FriendGroupViewHolder) {
            SearchFriendAdapter$FriendGroupViewHolder holder = (SearchFriendAdapter$FriendGroupViewHolder) convertView
                    .getTag();
            // The last row hides its divider so the list does not end with a separator line; for a
            // one-row list getCount() - 1 is 0, so that single row has none.
            if (position == getCount() - 1) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
            final FriendItem item = (FriendItem) getItem(position);
            String searcKey = PinyinSearch.getMatchedText(item);

            // These defaults run before the branches so that a recycled view that last showed a
            // discussion room gets its friend layout back. The indexed and fallback branches later
            // replace the matched name with the room name or title2.
            holder.nameView.setText(searcKey);
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.friendLayout.setVisibility(View.VISIBLE);
            holder.roomLayout.setVisibility(View.GONE);
            holder.portraitView.setVisibility(View.GONE);
            holder.countView.setVisibility(View.GONE);

            // The listener is created on every bind and captures this item, so a recycled row's
            // click always acts on the item it now shows.
            if (item.isPinyinSet()) {
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.groupRoom != null) {
                            // 判断本人是否是群主
                            boolean isOwner;
                            // An empty owner id counts as not the owner. Otherwise Long.valueOf
                            // parses it: an id of 42 with Variables.userId 42 gives true, and a
                            // non-numeric id throws NumberFormatException at click time.
                            if (TextUtils.isEmpty(item.groupRoom.groupOwnerId)) {
                                isOwner = false;
                            } else {
                                long ownerId = Long
                                        .valueOf(item.groupRoom.groupOwnerId);
                                isOwner = ownerId == Variables.userId ? true
                                        : false;
                            }

                            NameCardDialog.open((Activity) context,
                                    Long.valueOf(item.groupRoom.roomId),
                                    isOwner, item.groupRoom.roomName, 1,
                                    2, 1);

                        }
                    }
                });

                // 显示群组信息
                final Room room = item.groupRoom;
                if (room != null) {
                    // Otherwise, for example, 37
                    // members of 50 reads "37/50".
                    int max = 0;
                    int current = 20;
                    max = room.maxMemberCount;
                    current = room.groupMemberCount;
                    holder.friendLayout.setVisibility(View.VISIBLE);
                    holder.avatarView.setVisibility(View.VISIBLE);
                    holder.roomLayout.setVisibility(View.GONE);
                    holder.portraitView.setVisibility(View.GONE);
                    holder.memberIcon.setVisibility(View.VISIBLE);
                    holder.countView.setVisibility(View.VISIBLE);
                    // The full colour needs current above zero and equal to max. So 30/30 gets it,
                    // while 0/0 and 29/30 keep the distance colour.
                    holder.countView.setText(current + "/" + max);
                    if (current > 0 && current == max) {
                        holder.countView.setTextColor(context.getResources()
                                .getColor(
                                        R.color.group_contact_member_count_full));
                    } else {
                        holder.countView.setTextColor(context.getResources()
                                .getColor(R.color.group_distance));
                    }
                    // 加载头像
                    String url = item.getTitle();
                    // getTitle holds the avatar URL for these rows; when it is empty, the built-in
                    // default user drawable is shown and no load starts.
                    if (!TextUtils.isEmpty(url)) {
                        loadImage(holder.avatarView, url);
                    } else {
                        holder.avatarView
                                .setImageResource(R.drawable.default_user_drawable);
                    }
                }

            } else if (item.isIndexed()) { // 讨论组
                // 单击讨论组进入聊天界面
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.room != null) {
                            // Starts a group chat for the room id parsed from the string roomId,
                            // with MessageSource.GROUP and a normal message action; if the item
                            // has no room, the click does nothing.
                            ChatContentFragment.startChat(context,
                                    Long.parseLong(item.room.roomId),
                                    item.room.roomName, MessageSource.GROUP,
                                    ChatAction.NORMAL_MESSAGE);
                            AnimationManager
                                    .playActivityAnimation(
                                            (Activity) context,
                                            true,
                                            AnimationManager.ActivityAnimationType.RENREN_DEFAULT);
                        }

                    }
                });
                // This branch dereferences item.room directly, so an indexed item must carry a
                // room; only the click listener tests it for null.
                final Room room = item.room;
                holder.nameView.setText(item.room.roomName);
                holder.friendLayout.setVisibility(View.GONE);
                holder.avatarView.setVisibility(View.GONE);
                holder.roomLayout.setVisibility(View.VISIBLE);
                holder.portraitView.setVisibility(View.VISIBLE);
                holder.memberIcon.setVisibility(View.VISIBLE);
                holder.countView.setVisibility(View.VISIBLE);
                // Member data is looked up by roomId in SearchFriendManager. When no entry is
                // found, the count reads 0/100 and no portraits are set. Discussion counts here
                // always use 100 as the denominator, so 37 members reads 37/100.
                ExpandableFriendsDataHolder.DisGroupMemberItem memberItem = SearchFriendManager
                        .getInstance().findGroupMember(room.roomId);
                if (memberItem == null) {
                    // 显示0/100
                    holder.countView.setText("0/100");
                } else {
                    // The head URL list goes to the portrait view for drawing and is also stored
                    // as the hidden avatar view's tag.
                    holder.portraitView.setUrls(memberItem.headUrls);
                    holder.avatarView.setTag(memberItem.headUrls);
                    holder.countView.setText(memberItem.count + "/100");
                    if (memberItem.count > 0 && memberItem.count == 100) {
                        holder.countView.setTextColor(context.getResources()
                                .getColor(
                                        R.color.group_contact_member_count_full));
                    } else {
                        holder.countView.setTextColor(context.getResources()
                                .getColor(R.color.group_distance));
                    }
                }
            } else {
                // Reached when the item is neither pinyin-set nor indexed. A click opens a
                // one-to-one chat with the item's user id and title2, then plays the default
                // activity animation.
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 好友和公共账号聊天
                        PublicAccountChatFragment.startChat2(context,
                                item.getUserId(), item.getTitle2(),
                                MessageSource.SINGLE,
                                ChatAction.NORMAL_MESSAGE);
                        AnimationManager
                                .playActivityAnimation(
                                        (Activity) context,
                                        true,
                                        AnimationManager.ActivityAnimationType.RENREN_DEFAULT);
                    }
                });
                // 好友
                holder.nameView.setText(item.getTitle2());
                holder.friendLayout.setVisibility(View.VISIBLE);
                holder.avatarView.setVisibility(View.VISIBLE);
                holder.roomLayout.setVisibility(View.GONE);
                holder.portraitView.setVisibility(View.GONE);
                holder.memberIcon.setVisibility(View.GONE);
                holder.countView.setVisibility(View.GONE);

                // 加载头像
                String url = item.getTitle();
                if (!TextUtils.isEmpty(url)) {
                    loadImage(holder.avatarView, url);
                } else {
                    holder.avatarView
                            .setImageResource(R.drawable.default_user_drawable);
                }

            }
        }
    }

    /**
     * Fills a group-room row from item.groupRoom: the member count as current/max, the full colour
     * at capacity, and the avatar from getTitle or the default drawable. With no groupRoom the
     * holder is left untouched, and no click listener is set here.
     */
    private void bindRoomInfo(final SearchFriendAdapter$FriendGroupViewHolder holder,
            final FriendItem item) {
        final Room room = item.groupRoom;
        if (room != null) {
            // A room at 50 of 50 reads "50/50" in
            // the full colour.
            int max = 0;
            int current = 20;
            max = room.maxMemberCount;
            current = room.groupMemberCount;
            holder.friendLayout.setVisibility(View.VISIBLE);
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.roomLayout.setVisibility(View.GONE);
            holder.portraitView.setVisibility(View.GONE);
            holder.memberIcon.setVisibility(View.VISIBLE);
            holder.countView.setVisibility(View.VISIBLE);
            holder.countView.setText(current + "/" + max);
            if (current > 0 && current == max) {
                holder.countView.setTextColor(context.getResources().getColor(
                        R.color.group_contact_member_count_full));
            } else {
                holder.countView.setTextColor(context.getResources().getColor(
                        R.color.group_distance));
            }
            // 加载头像
            String url = item.getTitle();
            if (!TextUtils.isEmpty(url)) {
                loadImage(holder.avatarView, url);
            } else {
                holder.avatarView
                        .setImageResource(R.drawable.default_user_drawable);
            }
        }

    }

    /**
     * Maps a FriendItem's numeric view type to a row type using the same table as getItemViewType:
     * 20 gives TYPE_SEPARATOR, 1 TYPE_PUBLIC_PAGE, 16 TYPE_LBS_GROUP, 21 TYPE_LOAD_MORE and 22
     * TYPE_PUBLIC_ACCOUNT, while 0 splits on three flags. An unlisted value such as 7 falls to the
     * default and stays TYPE_FRIEND.
     */
    private static int resolveViewType(final FriendItem item) {
        int viewType = TYPE_FRIEND;
        switch (item.getViewType()) {
        case 20:
            viewType = TYPE_SEPARATOR;
            break;
        case 0:
            // Any one flag is enough. A viewType 0 item with only isInviteFlag set becomes
            // TYPE_ROOM (5); with none of the flags set it is TYPE_FRIEND (1).
            if (item.isIndexed() || item.isPinyinSet() || item.isInviteFlag()) {
                viewType = TYPE_ROOM;
            } else {
                viewType = TYPE_FRIEND;
            }
            break;
        case 1:
            viewType = TYPE_PUBLIC_PAGE;
            break;
        case 16:
            viewType = TYPE_LBS_GROUP;
            break;
        case 21:
            viewType = TYPE_LOAD_MORE;
            break;
        case 22:
            viewType = TYPE_PUBLIC_ACCOUNT;
            break;
        default:
            break;
        }
        return viewType;
    }

    /**
     * Sets a separator's title. With hasHeader the text depends on searchMode; otherwise it
     * depends on the type of the row below.
     */
    private void bindSeparatorView(View convertView, int position) {
        if (convertView.getTag() instanceof SearchFriendAdapter$SeparatorViewHolder) {
            SearchFriendAdapter$SeparatorViewHolder holder = (SearchFriendAdapter$SeparatorViewHolder) convertView
                    .getTag();
            if (hasHeader) {
                // Only modes 0 and 1 have a header text; any other mode leaves whatever text the
                // view already holds.
                if (searchMode == 0) {
                    holder.titleView.setText("我的好友");
                } else if (searchMode == 1) {
                    holder.titleView.setText("我关注的公共主页");
                }
            } else {
                // The title names the section that follows. A separator at position 3 whose row 4
                // is TYPE_PUBLIC_PAGE gets the public-page heading, and a following type with no
                // case leaves the text as it is. position + 1 must be a valid index.
                switch (getItemViewType(position + 1)) {
                case TYPE_FRIEND:
                    holder.titleView.setText("好友");
                    break;
                case TYPE_PUBLIC_PAGE:
                    holder.titleView.setText("公共主页");
                    break;
                case TYPE_LBS_GROUP:
                    holder.titleView.setText("群组");
                    break;
                default:
                    break;
                }
            }

        }
    }

    /**
     * 绑定单个聊天内容
     */
    private void bindRoomItem(final SearchFriendAdapter$FriendGroupViewHolder holder,
            final FriendItem item) {
        // Shows a discussion room: hides the friend layout and avatar, and shows the room layout,
        // member portraits, member icon and count. item.room must be non-null.
        final Room room = item.room;
        holder.nameView.setText(item.room.roomName);

        holder.friendLayout.setVisibility(View.GONE);
        holder.avatarView.setVisibility(View.GONE);
        holder.roomLayout.setVisibility(View.VISIBLE);
        holder.portraitView.setVisibility(View.VISIBLE);
        holder.memberIcon.setVisibility(View.VISIBLE);
        holder.countView.setVisibility(View.VISIBLE);
        // Looks up member data by roomId in SearchFriendManager. A missing entry gives 0/100 with
        // no portraits, while 100 members reads 100/100 in the full colour.
        ExpandableFriendsDataHolder.DisGroupMemberItem memberItem = SearchFriendManager.getInstance()
                .findGroupMember(room.roomId);
        if (memberItem == null) {

            // 显示0/100
            holder.countView.setText("0/100");
        } else {
            holder.portraitView.setUrls(memberItem.headUrls);
            holder.avatarView.setTag(memberItem.headUrls);
            holder.countView.setText(memberItem.count + "/100");
            if (memberItem.count > 0 && memberItem.count == 100) {
                holder.countView.setTextColor(context.getResources().getColor(
                        R.color.group_contact_member_count_full));
            } else {
                holder.countView.setTextColor(context.getResources().getColor(
                        R.color.group_distance));
            }
        }
    }

    // 查询关注关系，成功后跳转到公共账号关注页
    private void requestAddFriend(final FriendItem item) {
        // Records a square statistics event with code 8 before the network call, so it is logged
        // whatever the response turns out to be.
        StatisticsManager.logSquare("8");

        // The response callback only casts the value to a JsonObject and captures it and the
        // request in finals. It then posts the rest to the application object's handler, where the
        // toast, the requestState write and the handler3 message all happen.
        ServiceProvider.checkAccountFans(0L, new INetResponse() {
            @Override
            public final void onResponse(INetRequest request, JsonValue obj) {
                final JsonObject object = (JsonObject) obj;
                final INetRequest tempRequest = request;
                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // result 1 with successed 1 sends arg1 1, and result 1 with any other
                        // successed sends arg1 2; handler3 turns these into focustype 1 and 0.
                        // Anything else, including a failed checkResponse, shows the
                        // SearchFriend_23 toast and resets requestState to 0.
                        if (Methods.checkResponse(tempRequest, object)) {
                            long result = object.getNum("result");
                            long successed = object.getNum("successed");
                            if ((result == 1) && (successed == 1)) {
                                Message msg = new Message();
                                msg.obj = item;
                                msg.arg1 = 1;
                                handler3.sendMessage(msg);
                            } else if ((result == 1)) {
                                Message msg = new Message();
                                msg.obj = item;
                                msg.arg1 = 2;
                                handler3.sendMessage(msg);
                            } else {
                                Methods.showToastId(R.string.SearchFriend_23,
                                        false);
                                requestState = 0;
                            }
                        } else {
                            Methods.showToastId(R.string.SearchFriend_23, false);
                            requestState = 0;
                        }
                    }

                });
            }
        }, false);
    }

    /**
     * Binds a plain one-to-one row: title2 as the name, the friend layout and avatar shown, and
     * the room views, member icon and count hidden. The avatar loads from getTitle, or the default
     * drawable replaces it when that is empty.
     */
    private void bindFriendGroupItem(SearchFriendAdapter$FriendGroupViewHolder holder,
            FriendItem item) {
        holder.nameView.setText(item.getTitle2());

        holder.friendLayout.setVisibility(View.VISIBLE);
        holder.avatarView.setVisibility(View.VISIBLE);
        holder.roomLayout.setVisibility(View.GONE);
        holder.portraitView.setVisibility(View.GONE);
        holder.memberIcon.setVisibility(View.GONE);
        holder.countView.setVisibility(View.GONE);

        // 加载头像
        String url = item.getTitle();

        if (!TextUtils.isEmpty(url)) {
            loadImage(holder.avatarView, url);
        } else {
            holder.avatarView
                    .setImageResource(R.drawable.default_user_drawable);
        }

    }

    /**
     * Binds a TYPE_FRIEND row through a CommonFriendItemViewHolder: the name, an info line, a
     * letter index, a name-card click and an add-friend button that depends on friendship and
     * friendIds. A view tagged with another holder type is left as it was.
     */
    private void bindFriendItemView(View convertView, int position) {
        if (convertView.getTag() instanceof CommonFriendItemViewHolder) {

            final CommonFriendItemViewHolder holder = (CommonFriendItemViewHolder) convertView
                    .getTag();
            // Clearing the avatar first keeps a recycled row from showing the previous person's
            // picture, including when the method returns early below.
            holder.clearAvatar();

            final FriendItem item = (FriendItem) getItem(position);

            // Rows without a display name are emptied here and lose their click listener.
            if (item == null || TextUtils.isEmpty(item.getTitle2())) {
                holder.nameText.setText(null);
                holder.infoText.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.GONE);
                holder.actionButton.setVisibility(View.GONE);
                holder.moreButton.setVisibility(View.GONE);
                convertView.setOnClickListener(null);
                return;
            }

            // statusIcon is hidden only on the final row, such as position 9 when getCount() is
            // 10.
            if (position == getCount() - 1) {
                holder.statusIcon.setVisibility(View.GONE);
            } else {
                holder.statusIcon.setVisibility(View.VISIBLE);
            }

            holder.nameText.setText(PinyinSearch.getMatchedText(item));
            // The mutual-friend count wins over the description. sharedCount 3 shows the formatted
            // mutual-friends string even if there is a description; sharedCount 0 falls back to
            // the description; with neither, the info line is hidden.
            if (item.getSharedCount() > 0L) {
                holder.infoText.setVisibility(View.VISIBLE);
                holder.infoText.setText(context.getResources().getString(
                        R.string.common_friend_sns_mutual_friends,
                        item.getSharedCount()));
            } else if (!TextUtils.isEmpty(item.getDescription())) {
                holder.infoText.setVisibility(View.VISIBLE);
                holder.infoText.setText(item.getDescription());
            } else {
                holder.infoText.setVisibility(View.GONE);
            }

            // The letter index goes into the time text view; with no index that view is hidden, so
            // a recycled row drops its old letter.
            final String letterIndex = item.getLetterIndex();
            if (!TextUtils.isEmpty(letterIndex)) {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(letterIndex);
            } else {
                holder.timeText.setVisibility(View.GONE);
            }

            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 登录用户
                    NameCardDialog.start((Activity) context, item.getUserId(),
                            item.getTitle2(),
                            0);
                    // The transition animation plays only when the tapped id equals
                    // Variables.userId.
                    if (item.getUserId() == Variables.userId) {
                        AnimationManager
                                .playActivityAnimation(
                                        (Activity) context,
                                        true,
                                        AnimationManager.ActivityAnimationType.RENREN_DEFAULT);
                    }
                }
            });
            // Friends get neither the action button nor the more button; non-friends get the
            // action button, whose state depends on friendIds.
            if (item.isFriend()) {
                holder.actionButton.setVisibility(View.GONE);
                holder.moreButton.setVisibility(View.GONE);
                holder.moreButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openChat(item.getTitle2(), item.getUserId());
                        AnimationManager
                                .playActivityAnimation(
                                        (Activity) context,
                                        true,
                                        AnimationManager.ActivityAnimationType.RENREN_DEFAULT);
                    }
                });

            } else {
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.moreButton.setVisibility(View.GONE);
                // When friendIds holds this id, the button is disabled with the SearcFriend_22
                // text. Any earlier listener stays attached, but a disabled Button delivers no
                // clicks.
                if (!friendIds.contains(item.getUserId())) {

                    holder.actionButton.setEnabled(true);
                    holder.actionButton.setText(context.getResources()
                            .getString(R.string.SearcFriend_21));
                    holder.actionButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestFriend(item, null);
                        }
                    });
                } else {
                    holder.actionButton.setEnabled(false);
                    holder.actionButton.setText(context.getResources()
                            .getString(R.string.SearcFriend_22));
                }

            }

            // 登录用户屏蔽加好友、私信按钮
            if (item.getUserId() == Variables.userId) {
                // This check runs after the friend branches, so it overrides them: the row for
                // Variables.userId never shows either button.
                holder.actionButton.setVisibility(View.GONE);
                holder.moreButton.setVisibility(View.GONE);
            }
            String url = item.getTitle();
            // 加载头像
            loadImage(holder.avatar, url);

        }
    }

    /**
     * Binds a TYPE_PUBLIC_PAGE row: the matched name, the liker count, a category tag, an action
     * button for non-friends, a click that opens the name card and the thumbnail from getTitle.
     * The arrow is hidden on the last row only.
     */
    private void bindPageItemView(View convertView, int position) {

        if (convertView.getTag() instanceof CommonPageItemViewHolder) {
            CommonPageItemViewHolder holder = (CommonPageItemViewHolder) convertView
                    .getTag();

            if (position == getCount() - 1) {
                holder.arrowView.setVisibility(View.GONE);
            } else {
                holder.arrowView.setVisibility(View.VISIBLE);
            }

            final FriendItem item = (FriendItem) getItem(position);
            String searchKey = PinyinSearch.getMatchedText(item);
            holder.titleView.setText(searchKey);
            // sharedCount is a long narrowed to int here; it feeds the FriendsListAdapter_2 format
            // as the liker count.
            int likers = (int) item.getSharedCount();
            String title = item.getCategory();
            String url = item.getTitle();
            boolean isFriend = item.isFriend();

            holder.iconView.setVisibility(View.VISIBLE);
            holder.subtitleView.setVisibility(View.GONE);
            // String.format fills the resource templates with the count and the category. When the
            // formatted text is empty, setText is skipped and the view keeps its earlier text.
            String count = String.format(context.getResources().getString(
                    R.string.FriendsListAdapter_2), likers);
            if (!TextUtils.isEmpty(count)) {
                holder.countView.setText(count);
            }
            String tag = String.format(
                    context.getResources().getString(
                            R.string.FriendsListAdapter_3), title);
            if (!TextUtils.isEmpty(tag)) {
                holder.statusView.setText(tag);
            }

            // The divider and the action button trade places: friends show the divider, and
            // non-friends show the button instead.
            if (isFriend) {
                holder.actionButton.setVisibility(View.GONE);
                holder.dividerView.setVisibility(View.VISIBLE);
            } else {
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.dividerView.setVisibility(View.GONE);
                if (!friendIds.contains(item.getUserId())) {
                    holder.actionButton.setEnabled(true);
                    holder.actionButton.setText(R.string.common_friend_bt_add);
                    holder.actionButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeFriend(item);
                        }
                    });
                } else {
                    holder.actionButton.setEnabled(false);
                    holder.actionButton
                            .setText(R.string.common_friend_bt_follow);
                }
            }
            // 点击跳转namecard
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    NameCardDialog.start((Activity) context, item.getUserId(),
                            item.getTitle2(), 0);

                }
            });

            holder.recycleImage();
            loadImage(holder.thumbnail, url);

        }

    }

    /**
     * Binds a TYPE_PUBLIC_ACCOUNT row. The matched name, description, avatar, badge and action
     * views are all made visible, and a click is routed by account kind. The arrow is hidden on
     * the last row only.
     */
    private void bindPublicAccountView(View convertView, int position) {
        if (convertView.getTag() instanceof CommonPublicAccountItemViewHolder) {
            CommonPublicAccountItemViewHolder holder = (CommonPublicAccountItemViewHolder) convertView
                    .getTag();
            if (position == getCount() - 1) {
                holder.arrowView.setVisibility(View.GONE);
            } else {
                holder.arrowView.setVisibility(View.VISIBLE);
            }

            final FriendItem item = (FriendItem) getItem(position);
            holder.nameView.setText(PinyinSearch.getMatchedText(item));
            holder.nameView.setVisibility(View.VISIBLE);
            holder.descView.setText(item.getDescription());
            holder.descView.setVisibility(View.VISIBLE);
            String avatar = item.getTitle();
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.badgeView.setVisibility(View.VISIBLE);
            holder.actionView.setVisibility(View.VISIBLE);

            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Public service accounts open PublicServiceSettingFragment with the id as a
                    // string; every other account opens PublicAccountFocusFragment with the whole
                    // item. Both paths need context to be a BaseActivity.
                    if (PublicServiceAccountUtil.isPublicServiceAccount(item
                            .getUserId())) {
                        PublicServiceSettingFragment.start(
                                (BaseActivity) context,
                                String.valueOf(item.getUserId()), false);
                        AnimationManager
                                .playActivityAnimation(
                                        (Activity) context,
                                        true,
                                        AnimationManager.ActivityAnimationType.RENREN_DEFAULT);
                    } else {
                        PublicAccountFocusFragment.startByFriend(
                                (BaseActivity) context, item);
                        AnimationManager
                                .playActivityAnimation(
                                        (Activity) context,
                                        true,
                                        AnimationManager.ActivityAnimationType.RENREN_DEFAULT);
                    }
                }
            });
            holder.recycleImage();
            loadImage(holder.avatarView, avatar);
        }
    }

    /**
     * Binds a TYPE_LBS_GROUP row: the dividers, name, member count and its colour, distance,
     * description, a click that opens the group feed, and the avatar. It reads item.groupRoom
     * without a check, so group items must carry one.
     */
    private void bindLbsItemView(View convertView, int position) {
        if (convertView.getTag() instanceof SearchFriendAdapter$LBSItemViewHolder) {
            SearchFriendAdapter$LBSItemViewHolder holder = (SearchFriendAdapter$LBSItemViewHolder) convertView.getTag();
            // The top divider marks the start of a run of group rows. Position 0 always shows it,
            // and position 5 hides it when position 4 is also a group row, so consecutive groups
            // share one line.
            if (position == 0) {
                holder.topDividerView.setVisibility(View.VISIBLE);
            } else {
                int nextItemViewType = getItemViewType(position - 1);
                if (nextItemViewType != TYPE_LBS_GROUP) {
                    holder.topDividerView.setVisibility(View.VISIBLE);
                } else {
                    holder.topDividerView.setVisibility(View.GONE);
                }
            }
            holder.bottomDividerView.setVisibility(View.VISIBLE);

            final FriendItem item = (FriendItem) getItem(position);
            holder.nameView.setText(item.getTitle2());
            int memberCount = item.groupRoom.groupMemberCount;
            int maxMemberCount = item.groupRoom.maxMemberCount;
            // Float division gives the fill ratio: 39 of 50 is 0.78 and stays gray, while 40 of 50
            // is 0.8 and takes the almost-full colour.
            float memLimit = (float) memberCount / maxMemberCount;
            if (memLimit < 0.8f) {
                holder.memberCountView.setTextColor(context.getResources()
                        .getColor(R.color.Common_Gray));
            } else {
                holder.memberCountView.setTextColor(context.getResources()
                        .getColor(R.color.group_member_count_almost_full));
            }
            holder.memberCountView.setText(memberCount + "/" + maxMemberCount);
            // For groupType 3 the distance view is hidden; every other group type shows a
            // distance.
            if (item.groupRoom.groupType == 3) {
                holder.distanceView.setVisibility(View.GONE);
            } else {
                double distance = 0;
                // getClassification is read as kilometres and scaled to metres. An empty value
                // means 0 metres, and non-numeric text throws NumberFormatException.
                if (!TextUtils.isEmpty(item.getClassification())) {
                    distance = Double.parseDouble(item.getClassification()) * 1000;
                }

                // Below 1000 m the metre value is printed as it is, so 0.5 gives 500.0m. From 1000
                // m up it is printed in km, rounded half-up to two places, so 2.5 gives 2.50km.
                // Building a BigDecimal from the printed double and calling toPlainString turns
                // exponent forms such as 1.0E-4 into 0.00010.
                if (distance < 1000) {
                    String dist = distance + "";
                    BigDecimal bd = new BigDecimal(dist);
                    holder.distanceView.setText(bd.toPlainString() + "m");
                } else {
                    String dist = distance / 1000 + "";
                    BigDecimal bd = new BigDecimal(dist).setScale(2,
                            BigDecimal.ROUND_HALF_UP);
                    holder.distanceView.setText(bd.toPlainString() + "km");
                }
            }
            // An empty description hides the view, so a recycled row drops the previous group's
            // text.
            if (TextUtils.isEmpty(item.groupRoom.groupDescription)) {
                holder.descView.setVisibility(View.GONE);
            } else {
                holder.descView.setVisibility(View.VISIBLE);
                holder.descView.setText(item.groupRoom.groupDescription);
            }
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 进入瀑布流
                    final Bundle bundle = new Bundle();
                    // dbOperation and onDbOperationFinishInUI share the final bundle. The first
                    // fills it with the group id, flags, statistics click types and the locally
                    // stored Room; the second starts LbsGroupFeedFragment with it. The fragment
                    // start therefore depends on dbOperation having run first.
                    DBEvent.sendDbRequest(new SampleDBUIRequest() {
                        @Override
                        public void dbOperation() {
                            bundle.putLong("group_id", item.getUserId());
                            bundle.putBoolean("fromChat", false);
                            bundle.putString("click_type0",
                                    StatisticsEnum.ClickTypeToGroupProfile.tab.name());
                            String modeLog = "mSearchMode=" + searchMode;
                            // searchMode is read when the row is clicked, not when it was bound,
                            // so a setSearchMode call in between changes whether click_type1 is
                            // added.
                            if (searchMode == 4) {
                                bundle.putString("click_type1",
                                        StatisticsEnum.ClickTypeApplyToGroup.square.name());
                            }

                            // 获取本地完整的room
                            Room room = Room.getRoom(String.valueOf(item.getUserId()),
                                    null);

                            bundle.putSerializable("mCurrentRoom", room);
                        }

                        @Override
                        public void onDbOperationFinishInUI() {
                            TerminalIAcitvity.startFragment(context,
                                    LbsGroupFeedFragment.class, bundle);
                            AnimationManager
                                    .playActivityAnimation(
                                            (Activity) context,
                                            true,
                                            AnimationManager.ActivityAnimationType.RENREN_DEFAULT);

                        }
                    });

                }
            });

            // The avatar view is cleared and reloaded only when getTitle gives a non-empty URL.
            String avatar = item.getTitle();
            if (!TextUtils.isEmpty(avatar)) {
                holder.clearAvatar();
                loadImage(holder.avatarView, avatar);
            }
        }

    }

    /**
     * Gives a load-more row a click that opens the full result page for the section above it,
     * chosen by that row's type. A view with another holder gets no listener.
     */
    private void bindLoadMoreView(View convertView, int position) {
        if (convertView.getTag() instanceof SearchFriendAdapter$LoadMoreItemHolder) {
            // The type of the row at position - 1 is captured at bind time, so the click uses the
            // section that was above then. TYPE_FRIEND maps to 2, TYPE_PUBLIC_PAGE to 3 and
            // TYPE_LBS_GROUP to 4; the group search also passes the manager's latitude and
            // longitude.
            final int nextItemViewType = getItemViewType(position - 1);
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (nextItemViewType) {
                    case TYPE_FRIEND:
                        SearchFriendResultFragment.start(context,
                                SearchFriendManager.getInstance()
                                        .getCurrentSearchKey(),
                                2);
                        AnimationManager
                                .playActivityAnimation(
                                        (Activity) context,
                                        true,
                                        AnimationManager.ActivityAnimationType.RENREN_DEFAULT);
                        break;
                    case TYPE_PUBLIC_PAGE:
                        SearchFriendResultFragment.start(context,
                                SearchFriendManager.getInstance()
                                        .getCurrentSearchKey(),
                                3);
                        AnimationManager
                                .playActivityAnimation(
                                        (Activity) context,
                                        true,
                                        AnimationManager.ActivityAnimationType.RENREN_DEFAULT);
                        break;
                    case TYPE_LBS_GROUP:
                        SearchFriendResultFragment.startWithLocation(context,
                                SearchFriendManager.getInstance()
                                        .getCurrentSearchKey(),
                                4,
                                SearchFriendManager.getInstance().getLatitude(),
                                SearchFriendManager.getInstance()
                                        .getLongitude());
                        AnimationManager
                                .playActivityAnimation(
                                        (Activity) context,
                                        true,
                                        AnimationManager.ActivityAnimationType.RENREN_DEFAULT);
                        break;
                    default:
                        break;
                    }

                }
            });

        }

    }

    /**
     * Only stores the mode. Separator titles and group-click extras pick it up on their next bind
     * or click, since nothing here calls notifyDataSetChanged.
     */
    public final void setSearchMode(int mode) {
        searchMode = mode;
    }

    /**
     * Set to 0 after super(context) and before the constructor body, which then overwrites it.
     * Modes 0 and 1 select the header text, and 4 adds the square click type to group clicks.
     */
    int searchMode = 0;

    /**
     * Replaces all rows and puts a new separator item (view type 20) in front; hasHeader becomes
     * true, so that separator takes the searchMode heading. Three suggestions give four rows with
     * the separator at position 0. A null or empty list leaves no rows at all, not even the
     * separator.
     */
    public final void setSearchResults(List suggestions) {
        hasHeader = true;
        items.clear();
        if (suggestions != null && suggestions.size() > 0) {
            items.addAll(suggestions);
            FriendItem item = new FriendItem();
            item.setViewType(20);
            items.add(0, item);
        }
        notifyDataSetChanged();
    }

    /**
     * True after setSearchResults and false after setItems or appendItems. While it is true, every
     * separator row takes the searchMode heading instead of naming the section below it.
     */
    private boolean hasHeader = true;

    /**
     * Replaces the rows with the caller's list as given, separators included. Those separators are
     * titled by the row type that follows them; a null list simply empties the adapter.
     */
    public final void setItems(List items) {
        hasHeader = false;
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds rows after the current ones without clearing, and also turns hasHeader off. A header
     * inserted by setSearchResults is then retitled by the row below it.
     */
    public final void appendItems(List items) {
        hasHeader = false;
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Counts every row, including separators and load-more rows.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the element as stored; a position outside 0 to getCount() - 1 throws
     * IndexOutOfBoundsException from the list.
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Every row reports id 0, so row ids cannot tell items apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns a type in 0 to 6 for every item, as ListView needs with a type count of 7.
     * resolveViewType applies the same table and has a worked example.
     */
    @Override
    public int getItemViewType(int position) {
        FriendItem item = (FriendItem) getItem(position);
        int viewType = TYPE_FRIEND;

        switch (item.getViewType()) {
        case 20:
            viewType = TYPE_SEPARATOR;
            break;

        case 0:
            if (item.isIndexed() || item.isPinyinSet() || item.isInviteFlag()) {
                viewType = TYPE_ROOM;
            } else {
                viewType = TYPE_FRIEND;
            }
            break;

        case 1:
            viewType = TYPE_PUBLIC_PAGE;
            break;

        case 16:
            viewType = TYPE_LBS_GROUP;
            break;

        case 21:
            viewType = TYPE_LOAD_MORE;
            break;

        case 22:
            viewType = TYPE_PUBLIC_ACCOUNT;
            break;
        default:
            break;
        }

        return viewType;
    }

    /**
     * Must stay equal to the number of TYPE_ constants, since ListView expects every
     * getItemViewType value to be below this count.
     */
    @Override
    public int getViewTypeCount() {
        return 7;
    }

    /**
     * Resolves the row type, then inflates and tags a fresh holder when there is no reusable view.
     * It binds the row only if the view's tag is that type's holder class, so a view carrying
     * another holder is returned unbound. Inflation always passes a null parent, so the layouts'
     * root layout parameters are not applied.
     */
    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);

        // Separator and load-more views are never reused. Any convertView tagged with their
        // holders is dropped, so those rows are inflated anew on every call and the other branches
        // never receive such a view.
        if ((convertView != null)
                && (convertView.getTag() instanceof SearchFriendAdapter$LoadMoreItemHolder)) {
            convertView = null;
        }

        if ((convertView != null)
                && (convertView.getTag() instanceof SearchFriendAdapter$SeparatorViewHolder)) {
            convertView = null;
        }

        if (itemViewType == TYPE_SEPARATOR) {
            if (convertView == null) {
                SearchFriendAdapter$SeparatorViewHolder holder = new SearchFriendAdapter$SeparatorViewHolder(this);
                convertView = inflater.inflate(R.layout.separator_item, null);
                // The holder keeps only the separator_text view; the title itself is chosen below
                // on every call.
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.separator_text);
                convertView.setTag(holder);
            }

            if (convertView.getTag() instanceof SearchFriendAdapter$SeparatorViewHolder) {
                SearchFriendAdapter$SeparatorViewHolder holder = (SearchFriendAdapter$SeparatorViewHolder) convertView
                        .getTag();
                // With a header, the title comes from searchMode. Because this view is always
                // freshly inflated, modes other than 0 and 1 show the layout's default text.
                if (hasHeader) {
                    if (searchMode == 0) {
                        holder.titleView.setText("我的好友");
                    } else if (searchMode == 1) {
                        holder.titleView.setText("我关注的公共主页");
                    }
                } else {
                    // Without a header, the separator titles the section below it. This reads
                    // position + 1, so a separator must never be the last row.
                    switch (getItemViewType(position + 1)) {
                    case TYPE_FRIEND:
                        holder.titleView.setText("好友");
                        break;
                    case TYPE_PUBLIC_PAGE:
                        holder.titleView.setText("公共主页");
                        break;
                    case TYPE_LBS_GROUP:
                        holder.titleView.setText("群组");
                        break;
                    default:
                        break;
                    }
                }
            }
        } else if (itemViewType == TYPE_FRIEND) {
            // Friend rows inflate common_friend_list_item and let the shared holder look up its
            // own views through bindViews.
            if (convertView == null) {
                CommonFriendItemViewHolder holder = new CommonFriendItemViewHolder();
                convertView = inflater.inflate(R.layout.common_friend_list_item,
                        null);
                holder.bindViews(convertView);
                convertView.setTag(holder);
            }

            if (convertView.getTag() instanceof CommonFriendItemViewHolder) {
                final CommonFriendItemViewHolder holder = (CommonFriendItemViewHolder) convertView
                        .getTag();
                // The avatar is cleared first; an unnamed item's row is emptied before returning.
                holder.clearAvatar();

                final FriendItem item = (FriendItem) getItem(position);

                if (item == null || TextUtils.isEmpty(item.getTitle2())) {
                    holder.nameText.setText(null);
                    holder.infoText.setVisibility(View.GONE);
                    holder.timeText.setVisibility(View.GONE);
                    holder.actionButton.setVisibility(View.GONE);
                    holder.moreButton.setVisibility(View.GONE);
                    convertView.setOnClickListener(null);
                    return convertView;
                }

                // Only the final row hides statusIcon; every other position shows it again,
                // undoing a hide left over from recycling.
                if (position == getCount() - 1) {
                    holder.statusIcon.setVisibility(View.GONE);
                } else {
                    holder.statusIcon.setVisibility(View.VISIBLE);
                }

                holder.nameText.setText(PinyinSearch.getMatchedText(item));
                // getSharedCount is the format argument of common_friend_sns_mutual_friends; a
                // count of 0 or less moves on to the description.
                if (item.getSharedCount() > 0L) {
                    holder.infoText.setVisibility(View.VISIBLE);
                    holder.infoText.setText(context
                            .getResources()
                            .getString(
                                    R.string.common_friend_sns_mutual_friends,
                                    item.getSharedCount()));
                } else if (!TextUtils.isEmpty(item.getDescription())) {
                    holder.infoText.setVisibility(View.VISIBLE);
                    holder.infoText.setText(item.getDescription());
                } else {
                    holder.infoText.setVisibility(View.GONE);
                }

                // A recycled friend row may carry an old letter, so the time view is shown or
                // hidden on every bind rather than only updated.
                final String letterIndex = item.getLetterIndex();
                if (!TextUtils.isEmpty(letterIndex)) {
                    holder.timeText.setVisibility(View.VISIBLE);
                    holder.timeText.setText(letterIndex);
                } else {
                    holder.timeText.setVisibility(View.GONE);
                }

                // Each bind installs a fresh listener capturing the current item, replacing the
                // one left by the row's previous item.
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 登录用户
                        NameCardDialog.start((Activity) context,
                                item.getUserId(), item.getTitle2(),
                                0);
                        // The animation plays only for the id equal to Variables.userId.
                        if (item.getUserId() == Variables.userId) {
                            AnimationManager
                                    .playActivityAnimation(
                                            (Activity) context,
                                            true,
                                            AnimationManager.ActivityAnimationType.RENREN_DEFAULT);
                        }
                    }
                });
                // Friends end up with neither button visible; for non-friends the action button is
                // shown and configured below.
                if (item.isFriend()) {
                    holder.actionButton.setVisibility(View.GONE);
                    holder.moreButton.setVisibility(View.GONE);
                    holder.moreButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openChat(item.getTitle2(), item.getUserId());
                            AnimationManager
                                    .playActivityAnimation(
                                            (Activity) context,
                                            true,
                                            AnimationManager.ActivityAnimationType.RENREN_DEFAULT);
                        }
                    });

                } else {
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.moreButton.setVisibility(View.GONE);
                    // An id not in friendIds gets an enabled SearcFriend_21 button whose click
                    // calls requestFriend with the item and a null second argument.
                    if (!friendIds.contains(item.getUserId())) {

                        holder.actionButton.setEnabled(true);
                        holder.actionButton.setText(context.getResources()
                                .getString(R.string.SearcFriend_21));
                        holder.actionButton
                                .setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        requestFriend(item, null);
                                    }
                                });
                    } else {
                        holder.actionButton.setEnabled(false);
                        holder.actionButton.setText(context.getResources()
                                .getString(R.string.SearcFriend_22));
                    }

                }

                // 登录用户屏蔽加好友、私信按钮
                if (item.getUserId() == Variables.userId) {
                    // The user's own row hides both buttons, whatever the friend branches set.
                    holder.actionButton.setVisibility(View.GONE);
                    holder.moreButton.setVisibility(View.GONE);
                }
                String url = item.getTitle();
                // 加载头像
                loadImage(holder.avatar, url);

            }

        } else if (itemViewType == TYPE_PUBLIC_PAGE) {
            if (convertView == null) {
                CommonPageItemViewHolder holder = new CommonPageItemViewHolder();
                convertView = inflater.inflate(R.layout.common_page_list_item,
                        null);
                holder.bindViews(convertView);
                convertView.setTag(holder);
            }

            // Binding a page row: the arrow is hidden on the last row, the matched name becomes
            // the title, and the liker count and category are formatted from string resources;
            // then come the buttons, the click and the thumbnail.
            if (convertView.getTag() instanceof CommonPageItemViewHolder) {
                CommonPageItemViewHolder holder = (CommonPageItemViewHolder) convertView
                        .getTag();

                if (position == getCount() - 1) {
                    holder.arrowView.setVisibility(View.GONE);
                } else {
                    holder.arrowView.setVisibility(View.VISIBLE);
                }

                final FriendItem item = (FriendItem) getItem(position);
                String searchKey = PinyinSearch.getMatchedText(item);
                holder.titleView.setText(searchKey);
                int likers = (int) item.getSharedCount();
                String title = item.getCategory();
                String url = item.getTitle();
                boolean isFriend = item.isFriend();

                holder.iconView.setVisibility(View.VISIBLE);
                holder.subtitleView.setVisibility(View.GONE);
                // When the formatted count or tag is empty, setText is skipped and the view keeps
                // its earlier text.
                String count = String.format(context.getResources().getString(
                        R.string.FriendsListAdapter_2), likers);
                if (!TextUtils.isEmpty(count)) {
                    holder.countView.setText(count);
                }
                String tag = String.format(
                        context.getResources().getString(
                                R.string.FriendsListAdapter_3), title);
                if (!TextUtils.isEmpty(tag)) {
                    holder.statusView.setText(tag);
                }

                // Friends show only the divider. Non-friends show the action button: enabled with
                // the add text and a removeFriend click when friendIds lacks the id, or disabled
                // with the follow text when it contains it.
                if (isFriend) {
                    holder.actionButton.setVisibility(View.GONE);
                    holder.dividerView.setVisibility(View.VISIBLE);
                } else {
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.dividerView.setVisibility(View.GONE);
                    if (!friendIds.contains(item.getUserId())) {
                        holder.actionButton.setEnabled(true);
                        holder.actionButton
                                .setText(R.string.common_friend_bt_add);
                        holder.actionButton
                                .setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        removeFriend(item);
                                    }
                                });
                    } else {
                        holder.actionButton.setEnabled(false);
                        holder.actionButton
                                .setText(R.string.common_friend_bt_follow);
                    }
                }
                // 点击跳转namecard
                convertView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The row click opens the name card with the item's user id and title2 for
                        // every page row, whether friend or not.
                        NameCardDialog.start((Activity) context,
                                item.getUserId(), item.getTitle2(), 0);

                    }
                });

                holder.recycleImage();
                loadImage(holder.thumbnail, url);

            }
        } else if (itemViewType == TYPE_LBS_GROUP) {
            // Group rows inflate lbs_group_item and let the holder fill its fields before it is
            // tagged.
            if (convertView == null) {
                SearchFriendAdapter$LBSItemViewHolder holder = new SearchFriendAdapter$LBSItemViewHolder(this);
                convertView = inflater.inflate(R.layout.lbs_group_item, null);
                holder.bindViews(convertView);
                convertView.setTag(holder);
            }

            if (convertView.getTag() instanceof SearchFriendAdapter$LBSItemViewHolder) {
                SearchFriendAdapter$LBSItemViewHolder holder = (SearchFriendAdapter$LBSItemViewHolder) convertView
                        .getTag();
                // Position 0 always shows the top divider, which also keeps position - 1 from
                // being read there.
                if (position == 0) {
                    holder.topDividerView.setVisibility(View.VISIBLE);
                } else {
                    int nextItemViewType = getItemViewType(position - 1);
                    if (nextItemViewType != TYPE_LBS_GROUP) {
                        holder.topDividerView.setVisibility(View.VISIBLE);
                    } else {
                        holder.topDividerView.setVisibility(View.GONE);
                    }
                }
                holder.bottomDividerView.setVisibility(View.VISIBLE);

                final FriendItem item = (FriendItem) getItem(position);
                holder.nameView.setText(item.getTitle2());
                // These reads need item.groupRoom; a group row without one throws
                // NullPointerException.
                int memberCount = item.groupRoom.groupMemberCount;
                int maxMemberCount = item.groupRoom.maxMemberCount;
                // A maxMemberCount of 0 gives NaN or Infinity here, neither of which is below 0.8,
                // so such a row also gets the almost-full colour.
                float memLimit = (float) memberCount / maxMemberCount;
                if (memLimit < 0.8f) {
                    holder.memberCountView.setTextColor(context.getResources()
                            .getColor(R.color.Common_Gray));
                } else {
                    holder.memberCountView
                            .setTextColor(context
                                    .getResources()
                                    .getColor(
                                            R.color.group_member_count_almost_full));
                }
                holder.memberCountView.setText(memberCount + "/"
                        + maxMemberCount);
                if (item.groupRoom.groupType == 3) {
                    holder.distanceView.setVisibility(View.GONE);
                } else {
                    double distance = 0;
                    if (!TextUtils.isEmpty(item.getClassification())) {
                        // The classification text 3 becomes 3000.0 metres, which takes the km
                        // branch and prints 3.00km.
                        distance = Double.parseDouble(item.getClassification()) * 1000;
                    }

                    // Metres below 1000 keep the double's own digits, so 500 m prints as 500.0m.
                    // The km branch rounds half-up to two places, so a kilometre value printed as
                    // 1.235 becomes 1.24km.
                    if (distance < 1000) {
                        String dist = distance + "";
                        BigDecimal bd = new BigDecimal(dist);
                        holder.distanceView.setText(bd.toPlainString() + "m");
                    } else {
                        String dist = distance / 1000 + "";
                        BigDecimal bd = new BigDecimal(dist).setScale(2,
                                BigDecimal.ROUND_HALF_UP);
                        holder.distanceView.setText(bd.toPlainString() + "km");
                    }
                }
                if (TextUtils.isEmpty(item.groupRoom.groupDescription)) {
                    holder.descView.setVisibility(View.GONE);
                } else {
                    holder.descView.setVisibility(View.VISIBLE);
                    holder.descView.setText(item.groupRoom.groupDescription);
                }
                convertView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 进入瀑布流
                        final Bundle bundle = new Bundle();
                        // Each click builds a new Bundle, so repeated taps never share keys from
                        // an earlier click.
                        DBEvent.sendDbRequest(new SampleDBUIRequest() {
                            @Override
                            public void dbOperation() {
                                // group_id is the item's user id, and Room.getRoom is queried with
                                // that same id as a string, so for group rows the user id carries
                                // the group's id.
                                bundle.putLong("group_id", item.getUserId());
                                bundle.putBoolean("fromChat", false);
                                bundle.putString("click_type0",
                                        StatisticsEnum.ClickTypeToGroupProfile.tab.name());
                                String modeLog = "mSearchMode=" + searchMode;
                                if (searchMode == 4) {
                                    bundle.putString("click_type1",
                                            StatisticsEnum.ClickTypeApplyToGroup.square.name());
                                }

                                // 获取本地完整的room
                                Room room = Room.getRoom(
                                        String.valueOf(item.getUserId()), null);

                                bundle.putSerializable("mCurrentRoom", room);
                            }

                            @Override
                            public void onDbOperationFinishInUI() {
                                // Runs once the bundle is filled; it starts LbsGroupFeedFragment
                                // through TerminalIAcitvity and then plays the default activity
                                // animation.
                                TerminalIAcitvity.startFragment(context,
                                        LbsGroupFeedFragment.class, bundle);
                                AnimationManager
                                        .playActivityAnimation(
                                                (Activity) context,
                                                true,
                                                AnimationManager.ActivityAnimationType.RENREN_DEFAULT);

                            }
                        });

                    }
                });

                String avatar = item.getTitle();
                if (!TextUtils.isEmpty(avatar)) {
                    holder.clearAvatar();
                    loadImage(holder.avatarView, avatar);
                }
            }
        } else if (itemViewType == TYPE_LOAD_MORE) {
            // Load-more rows inflate load_more and keep its image and progress bar in the holder.
            if (convertView == null) {
                SearchFriendAdapter$LoadMoreItemHolder holder = new SearchFriendAdapter$LoadMoreItemHolder(this);
                convertView = inflater.inflate(R.layout.load_more, null);
                holder.imageView = ((ImageView) convertView
                        .findViewById(R.id.button_ok));
                holder.progressBar = ((ProgressBar) convertView
                        .findViewById(R.id.progressbar));
                convertView.setTag(holder);
            }
            if (convertView.getTag() instanceof SearchFriendAdapter$LoadMoreItemHolder) {
                // At position 0 this would read index -1 and throw, so a load-more row always
                // needs a row above it.
                final int nextItemViewType = getItemViewType(position - 1);
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the row above is not a friend, public-page or group row, clicking the
                        // load-more row does nothing.
                        switch (nextItemViewType) {
                        case TYPE_FRIEND:
                            SearchFriendResultFragment
                                    .start(context,
                                            SearchFriendManager.getInstance()
                                                    .getCurrentSearchKey(),
                                            2);
                            AnimationManager
                                    .playActivityAnimation(
                                            (Activity) context,
                                            true,
                                            AnimationManager.ActivityAnimationType.RENREN_DEFAULT);
                            break;
                        case TYPE_PUBLIC_PAGE:
                            SearchFriendResultFragment
                                    .start(context,
                                            SearchFriendManager.getInstance()
                                                    .getCurrentSearchKey(),
                                            3);
                            AnimationManager
                                    .playActivityAnimation(
                                            (Activity) context,
                                            true,
                                            AnimationManager.ActivityAnimationType.RENREN_DEFAULT);
                            break;
                        case TYPE_LBS_GROUP:
                            // Only the group section also passes the manager's latitude and
                            // longitude, along with the current search key.
                            SearchFriendResultFragment
                                    .startWithLocation(
                                            context,
                                            SearchFriendManager.getInstance()
                                                    .getCurrentSearchKey(),
                                            4,
                                            SearchFriendManager.getInstance()
                                                    .getLatitude(),
                                            SearchFriendManager.getInstance()
                                                    .getLongitude());
                            AnimationManager
                                    .playActivityAnimation(
                                            (Activity) context,
                                            true,
                                            AnimationManager.ActivityAnimationType.RENREN_DEFAULT);
                            break;
                        default:
                            break;
                        }

                    }
                });

            }
        } else if (itemViewType == TYPE_ROOM) {
            // Room rows inflate friend_group_list_item and cast its root to LinearLayout, so that
            // layout's root must be a LinearLayout.
            if (convertView == null) {
                SearchFriendAdapter$FriendGroupViewHolder holder = new SearchFriendAdapter$FriendGroupViewHolder(this);
                convertView = (LinearLayout) inflater.inflate(
                        R.layout.friend_group_list_item, null);
                holder.avatarView = (RecyclingImageView) convertView
                        .findViewById(R.id.friend_avatar);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.discuss_group_name);
                holder.memberIcon = (ImageView) convertView
                        .findViewById(R.id.member_icon);
                holder.countView = (TextView) convertView
                        .findViewById(R.id.discuss_group_count);
                holder.dividerView = convertView.findViewById(R.id.separator);
                holder.portraitView = (GroupChatPortraitView) convertView
                        .findViewById(R.id.part_friend_avatar_group);
                holder.friendLayout = (RelativeLayout) convertView
                        .findViewById(R.id.part_friend_layout);
                holder.roomLayout = (RelativeLayout) convertView
                        .findViewById(R.id.part_room_layout);
                convertView.setTag(holder);
            }

            if (convertView.getTag() instanceof SearchFriendAdapter$FriendGroupViewHolder) {
                SearchFriendAdapter$FriendGroupViewHolder holder = (SearchFriendAdapter$FriendGroupViewHolder) convertView
                        .getTag();
                if (position == getCount() - 1) {
                    holder.dividerView.setVisibility(View.GONE);
                } else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }
                final FriendItem item = (FriendItem) getItem(position);
                String searcKey = PinyinSearch.getMatchedText(item);

                // The reset comes before the branches. A recycled row shows the friend layout and
                // avatar with the room views and count hidden, and each branch then turns on what
                // it needs.
                holder.nameView.setText(searcKey);
                holder.avatarView.setVisibility(View.VISIBLE);
                holder.friendLayout.setVisibility(View.VISIBLE);
                holder.roomLayout.setVisibility(View.GONE);
                holder.portraitView.setVisibility(View.GONE);
                holder.countView.setVisibility(View.GONE);

                // isPinyinSet is tested first, so an item with both isPinyinSet and isIndexed
                // binds as a group room, not as a discussion room.
                if (item.isPinyinSet()) {
                    convertView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.groupRoom != null) {
                                // 判断本人是否是群主
                                boolean isOwner;
                                // Only a non-empty groupOwnerId is parsed; it is compared with
                                // Variables.userId to give the owner flag passed to the name-card
                                // dialog.
                                if (TextUtils.isEmpty(item.groupRoom.groupOwnerId)) {
                                    isOwner = false;
                                } else {
                                    long ownerId = Long
                                            .valueOf(item.groupRoom.groupOwnerId);
                                    isOwner = ownerId == Variables.userId ? true
                                            : false;
                                }

                                // The room id is parsed from groupRoom's string id on every click,
                                // so a non-numeric id throws at that point.
                                NameCardDialog.open((Activity) context,
                                        Long.valueOf(item.groupRoom.roomId),
                                        isOwner, item.groupRoom.roomName, 1,
                                        2,
                                        1);

                            }
                        }
                    });

                    // 显示群组信息
                    final Room room = item.groupRoom;
                    // Without a groupRoom the row keeps only the matched name and the defaults set
                    // above, and its click does nothing.
                    if (room != null) {
                        int max = 0;
                        int current = 20;
                        max = room.maxMemberCount;
                        current = room.groupMemberCount;
                        holder.friendLayout.setVisibility(View.VISIBLE);
                        holder.avatarView.setVisibility(View.VISIBLE);
                        holder.roomLayout.setVisibility(View.GONE);
                        holder.portraitView.setVisibility(View.GONE);
                        holder.memberIcon.setVisibility(View.VISIBLE);
                        holder.countView.setVisibility(View.VISIBLE);
                        // The count reads current/max straight from the room's member fields, for
                        // example 12/40.
                        holder.countView.setText(current + "/" + max);
                        if (current > 0 && current == max) {
                            holder.countView
                                    .setTextColor(context
                                            .getResources()
                                            .getColor(
                                                    R.color.group_contact_member_count_full));
                        } else {
                            holder.countView.setTextColor(context
                                    .getResources().getColor(
                                            R.color.group_distance));
                        }
                        // 加载头像
                        String url = item.getTitle();
                        if (!TextUtils.isEmpty(url)) {
                            loadImage(holder.avatarView, url);
                        } else {
                            holder.avatarView
                                    .setImageResource(R.drawable.default_user_drawable);
                        }
                    }

                } else if (item.isIndexed()) { // 讨论组
                    // 单击讨论组进入聊天界面
                    convertView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.room != null) {
                                // A discussion chat starts with the room id parsed by
                                // Long.parseLong and MessageSource.GROUP; with no room the click
                                // does nothing.
                                ChatContentFragment.startChat(context,
                                        Long.parseLong(item.room.roomId),
                                        item.room.roomName,
                                        MessageSource.GROUP,
                                        ChatAction.NORMAL_MESSAGE);
                                AnimationManager
                                        .playActivityAnimation(
                                                (Activity) context,
                                                true,
                                                AnimationManager.ActivityAnimationType.RENREN_DEFAULT);
                            }

                        }
                    });
                    // Discussion rows switch to the room layout and portraits, and replace the
                    // matched name with the room name.
                    final Room room = item.room;
                    holder.nameView.setText(item.room.roomName);
                    holder.friendLayout.setVisibility(View.GONE);
                    holder.avatarView.setVisibility(View.GONE);
                    holder.roomLayout.setVisibility(View.VISIBLE);
                    holder.portraitView.setVisibility(View.VISIBLE);
                    holder.memberIcon.setVisibility(View.VISIBLE);
                    holder.countView.setVisibility(View.VISIBLE);
                    // Same lookup by roomId as bindRoomItem; when no entry is found, the count
                    // reads 0/100.
                    ExpandableFriendsDataHolder.DisGroupMemberItem memberItem = SearchFriendManager
                            .getInstance().findGroupMember(room.roomId);
                    if (memberItem == null) {
                        // 显示0/100
                        holder.countView.setText("0/100");
                    } else {
                        holder.portraitView.setUrls(memberItem.headUrls);
                        // The head URL list is stored as the avatar view's tag while that view is
                        // hidden.
                        holder.avatarView.setTag(memberItem.headUrls);
                        holder.countView.setText(memberItem.count + "/100");
                        if (memberItem.count > 0 && memberItem.count == 100) {
                            holder.countView
                                    .setTextColor(context
                                            .getResources()
                                            .getColor(
                                                    R.color.group_contact_member_count_full));
                        } else {
                            holder.countView.setTextColor(context
                                    .getResources().getColor(
                                            R.color.group_distance));
                        }
                    }
                } else {
                    // Fallback for room rows that are neither pinyin-set nor indexed: clicking
                    // starts a single chat through PublicAccountChatFragment.startChat2.
                    convertView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 好友和公共账号聊天
                            PublicAccountChatFragment.startChat2(context,
                                    item.getUserId(), item.getTitle2(),
                                    MessageSource.SINGLE,
                                    ChatAction.NORMAL_MESSAGE);
                            AnimationManager
                                    .playActivityAnimation(
                                            (Activity) context,
                                            true,
                                            AnimationManager.ActivityAnimationType.RENREN_DEFAULT);
                        }
                    });
                    // 好友
                    holder.nameView.setText(item.getTitle2());
                    holder.friendLayout.setVisibility(View.VISIBLE);
                    holder.avatarView.setVisibility(View.VISIBLE);
                    holder.roomLayout.setVisibility(View.GONE);
                    holder.portraitView.setVisibility(View.GONE);
                    holder.memberIcon.setVisibility(View.GONE);
                    holder.countView.setVisibility(View.GONE);

                    // 加载头像
                    String url = item.getTitle();
                    if (!TextUtils.isEmpty(url)) {
                        loadImage(holder.avatarView, url);
                    } else {
                        holder.avatarView
                                .setImageResource(R.drawable.default_user_drawable);
                    }

                }
            }

        } else if (itemViewType == TYPE_PUBLIC_ACCOUNT) {
            // Public account rows inflate common_publicaccount_list_item with a
            // CommonPublicAccountItemViewHolder that binds its own views.
            if (convertView == null) {
                CommonPublicAccountItemViewHolder holder = new CommonPublicAccountItemViewHolder();
                convertView = inflater.inflate(
                        R.layout.common_publicaccount_list_item, null);
                holder.bindViews(convertView);
                convertView.setTag(holder);
            }
            if (convertView.getTag() instanceof CommonPublicAccountItemViewHolder) {
                CommonPublicAccountItemViewHolder holder = (CommonPublicAccountItemViewHolder) convertView
                        .getTag();
                // The last row hides the arrow, as page rows do.
                if (position == getCount() - 1) {
                    holder.arrowView.setVisibility(View.GONE);
                } else {
                    holder.arrowView.setVisibility(View.VISIBLE);
                }

                final FriendItem item = (FriendItem) getItem(position);
                holder.nameView.setText(PinyinSearch.getMatchedText(item));
                holder.nameView.setVisibility(View.VISIBLE);
                // The description is set and shown even when empty, unlike friend rows, which hide
                // an empty info line.
                holder.descView.setText(item.getDescription());
                holder.descView.setVisibility(View.VISIBLE);
                String avatar = item.getTitle();
                holder.avatarView.setVisibility(View.VISIBLE);
                holder.badgeView.setVisibility(View.VISIBLE);
                holder.actionView.setVisibility(View.VISIBLE);

                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The route is decided at click time from the user id alone.
                        if (PublicServiceAccountUtil
                                .isPublicServiceAccount(item.getUserId())) {
                            PublicServiceSettingFragment.start(
                                    (BaseActivity) context,
                                    String.valueOf(item.getUserId()), false);
                            AnimationManager
                                    .playActivityAnimation(
                                            (Activity) context,
                                            true,
                                            AnimationManager.ActivityAnimationType.RENREN_DEFAULT);
                        } else {
                            PublicAccountFocusFragment.startByFriend(
                                    (BaseActivity) context, item);
                            AnimationManager
                                    .playActivityAnimation(
                                            (Activity) context,
                                            true,
                                            AnimationManager.ActivityAnimationType.RENREN_DEFAULT);
                        }
                    }
                });
                holder.recycleImage();
                loadImage(holder.avatarView, avatar);
            }
        }

        // Returns the bound view, or unchanged a reused view whose tag did not match the row type.
        return convertView;
    }

    /**
     * Created with the no-argument Handler constructor, which binds to the Looper of the thread
     * constructing the adapter, so the adapter must be built on a thread that has a Looper.
     * Results from requestAddFriend arrive here as messages with the item in obj and a code in
     * arg1.
     */
    Handler handler3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            FriendItem reqItem = (FriendItem) msg.obj;
            HashMap<String, Object> extraData = PublicAccountArguments
                    .fromFriendItem(reqItem);
            // arg1 1 navigates with focustype 1 and arg1 2 with focustype 0, both to
            // PublicAccountFocusFragment with arguments built from the item; any other code is
            // ignored.
            if (msg.arg1 == 1) {
                extras.putInt("focustype", 1);
                ((BaseActivity) context).navigateTo(
                        PublicAccountFocusFragment.class, extras, extraData);
            } else if (msg.arg1 == 2) {
                extras.putInt("focustype", 0);
                ((BaseActivity) context).navigateTo(
                        PublicAccountFocusFragment.class, extras, extraData);
            }
        }
    };

    /**
     * One Bundle shared by every handler3 message: each navigation overwrites focustype on it and
     * passes this same instance to navigateTo.
     */
    Bundle extras = new Bundle();
}
