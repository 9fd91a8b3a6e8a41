/*
 * Grid adapter for the settings screen's cells. Member cells (type 1) come first, then an add cell
 * (2), an owner settings cell (3), and blank padding cells (4) that round the count up to a
 * multiple of 4. setItems builds that list from the members. getView binds each cell by type and
 * shows or hides its parts by mode, 0 for normal and 1 for delete. Avatars come from the
 * fragment's image loader, either at once or later through a callback that checks the view's tag.
 * The settings cell, the grid's item clicks and exitDeleteMode change the mode, and each follows
 * with notifyDataSetChanged.
 */
package com.meltavex.concept.android.chat;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoader.HttpImageRequest;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.utils.ViewMapUtil;

import java.util.ArrayList;
import java.util.List;
import com.meltavex.concept.android.R;

class ChatSettingFragment$GroupMembersAdapter extends BaseAdapter {

    private int itemCount;
    final ChatSettingFragment fragment;
    /**
     * 0 shows avatars and names; 1 also shows delete icons on member cells and blanks every other
     * cell.
     */
    private int mode = 0;
    /**
     * Number of padding cells appended by the last setItems.
     */
    private int placeholderCount = 0;
    /**
     * After setItems this is the caller's list itself, not a copy, so the cells appended there
     * also appear in that list.
     */
    private List items = new ArrayList<>();

    ChatSettingFragment$GroupMembersAdapter(ChatSettingFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A bitmap that fetchBitmap returns at once is set directly. Otherwise an asynchronous load
     * starts with a callback tagged by the url; if loadWithoutView returns false, the shared
     * Variables.cachedBitmap is shown when it is present. A null view or an empty url leaves the
     * current image.
     */
    private void loadAvatar(final ImageView imageView, String url) {
        if (imageView != null && !TextUtils.isEmpty(url)) {
            String avatarUrl = url;
            ImageLoader.HttpImageRequest request = new ImageLoader.HttpImageRequest(avatarUrl, ImageLoader.enabled);

            ChatSettingFragment$GroupMembersAdapter$5 response = new ChatSettingFragment$GroupMembersAdapter$5(this,
                    avatarUrl, imageView);
            Bitmap bitmap = fragment.imageLoader.fetchBitmap(request);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else if (!fragment.imageLoader.loadWithoutView(request, response) && Variables.cachedBitmap != null) {
                imageView.setImageBitmap(Variables.cachedBitmap);
            }

        }
    }

    private void bindItem(final ChatSettingFragment$ViewHolder holder, final GroupMemberItem item) {

        // The cell's avatar load checks this tag, so a load for its former member is dropped.
        holder.image.setTag(item.getHeadUrl());
        switch (item.getType()) {
        case 1: // 用户图标
            String avatarUrl = item.getHeadUrl();
            this.loadAvatar(holder.image, avatarUrl);
            holder.image.setOnClickListener(new ChatSettingFragment$GroupMembersAdapter$1(this, item));
            holder.userName.setText(item.getUserName());
            View.OnClickListener onClickListener = new ChatSettingFragment$GroupMembersAdapter$2(this, item);
            holder.deleteIcon.setOnClickListener(onClickListener);
            break;
        case 2: // 加群按钮
            holder.image.setImageResource(R.drawable.vc_0_0_1_setting_add);
            holder.userName.setText(R.string.groupchat_setting_additem_text);
            holder.image.setOnClickListener(new ChatSettingFragment$GroupMembersAdapter$3(this));
            break;
        case 3: // 群主设置按钮
            holder.image.setImageResource(R.drawable.vc_0_0_1_setting_delete);
            holder.userName.setText(R.string.groupchat_setting_delitem_text);
            holder.image.setOnClickListener(new ChatSettingFragment$GroupMembersAdapter$4(this));
            break;
        default:
            break;
        }

        if (mode == 0 && item.getType() != 4) {
            holder.image.setVisibility(View.VISIBLE);
            holder.userName.setVisibility(View.VISIBLE);
            holder.deleteIcon.setVisibility(View.INVISIBLE);
        } else if (mode == 1 && item.getType() == 1) { // 用户为删除状态下均可见 而成员添加等不触发删除状态
            holder.image.setVisibility(View.VISIBLE);
            holder.userName.setVisibility(View.VISIBLE);
            holder.deleteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.image.setVisibility(View.INVISIBLE);
            holder.userName.setVisibility(View.INVISIBLE);
            holder.deleteIcon.setVisibility(View.INVISIBLE);
        }

        if (item.getUserId() == Variables.userId) {
            holder.deleteIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Appends count blank type-4 cells; a count of 0 appends nothing.
     */
    private void addPlaceholders(int count) {
        for (int i = 0; i < count; i++) {
            GroupMemberItem placeholder = new GroupMemberItem();
            placeholder.setType(4);
            items.add(placeholder);
        }
    }

    private void removeItem(int position) {
        this.items.remove(position);
        this.placeholderCount++;
        if (this.placeholderCount >= 4) {
            int itemIndex = this.items.size() - 1;

            for (int i = 0; itemIndex >= 0 && i < 3; i++) {
                this.items.remove(itemIndex);
                itemIndex--;
            }

            this.placeholderCount -= 4;
        } else {
            this.addPlaceholders(1);
        }
    }

    /**
     * Counts the member cells (type 1). Example: 5 members + add + settings + 1
     * placeholder = 8 items, of which 5 are members.
     */
    final int getMemberCount() {
        int count = 0;
        for (Object o : this.items) {
            if (((GroupMemberItem) o).getType() == 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * Has no range check, and the grid redraws only after notifyDataSetChanged. A value other than
     * 0 or 1 hides every cell, because neither visible branch in getView matches.
     */
    public final void setMode(int i) {
        this.mode = i;
    }

    /**
     * Appends the extra cells to the given list itself. The add cell is added only while the list
     * holds fewer than 100 entries, so even an empty list gains one cell here.
     */
    public final void setItems(List items) {
        this.items = items;
        if (this.items.size() < 100) {
            GroupMemberItem addBtn = new GroupMemberItem();
            addBtn.setType(2);
            this.items.add(addBtn);
        }

        // The settings cell is added only for a group whose owner id equals
        // Variables.userId, and only with more than 2 items.
        if (fragment.messageSource == MessageSource.GROUP && fragment.room.roomOwner != null
                && Long.parseLong(fragment.room.roomOwner.userId) == Variables.userId
                && this.items.size() > 2) {
            // Example: 2 members plus the add cell make 3 items, which passes the size test; 1
            // member plus the add cell makes 2, and no settings cell is added.
            GroupMemberItem setBtn = new GroupMemberItem();
            setBtn.setType(3);
            this.items.add(setBtn);
        }

        // 补齐到4的整数倍
        this.placeholderCount = this.items.size() - 1;
        this.placeholderCount /= 4;
        // Rounds up to the next multiple of 4, and an exact multiple gets no padding. Example: 6
        // items give (5/4+1)*4-6 = 2 padding cells, 8 items give 0, and 1 item gives 3.
        this.placeholderCount = (this.placeholderCount + 1) * 4 - this.items.size();
        this.addPlaceholders(placeholderCount);
    }

    public final int getMode() {
        return this.mode;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever setItems rebuilds the list.
        return position;
    }

    /**
     * Binds the cell at position. ViewMapUtil returns a pair with the holder first and the view to
     * return second. Click listeners are created anew on every bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupMemberItem item = (GroupMemberItem) this.items.get(position);
        // The tag set just below must be in place before loadAvatar, because the async callback
        // compares its url against it.
        Pair viewHolderPair = ViewMapUtil.mapViewHolder(ChatSettingFragment$ViewHolder.class, convertView);
        ChatSettingFragment$ViewHolder viewHolder = (ChatSettingFragment$ViewHolder) viewHolderPair.first;
        // The cell's avatar load checks this tag, so a load for its former member is dropped.
        viewHolder.image.setTag(item.getHeadUrl());

        // Only types 1 to 3 set content; type 4 falls to default and is made invisible in the
        // visibility step below.
        switch (item.getType()) {
        case 1: // 用户图标
            String avatarUrl = item.getHeadUrl();
            // A member with no head url gets no load, and the image view keeps whatever it showed
            // before.
            this.loadAvatar(viewHolder.image, avatarUrl);
            viewHolder.image.setOnClickListener(new ChatSettingFragment$GroupMembersAdapter$1(this, item));
            viewHolder.userName.setText(item.getUserName());
            View.OnClickListener onClickListener = new ChatSettingFragment$GroupMembersAdapter$2(this, item);
            viewHolder.deleteIcon.setOnClickListener(onClickListener);
            break;
        case 2: // 加群按钮
            viewHolder.image.setImageResource(R.drawable.vc_0_0_1_setting_add);
            viewHolder.userName.setText(R.string.groupchat_setting_additem_text);
            viewHolder.image.setOnClickListener(new ChatSettingFragment$GroupMembersAdapter$3(this));
            break;
        case 3: // 群主设置按钮
            viewHolder.image.setImageResource(R.drawable.vc_0_0_1_setting_delete);
            viewHolder.userName.setText(R.string.groupchat_setting_delitem_text);
            viewHolder.image.setOnClickListener(new ChatSettingFragment$GroupMembersAdapter$4(this));
            break;
        default:
            break;
        }

        // Example: in mode 1 the add and settings cells reach the last branch and vanish, while
        // member cells show their delete icon; in mode 0 only padding cells are blank.
        if (mode == 0 && item.getType() != 4) {
            viewHolder.image.setVisibility(View.VISIBLE);
            viewHolder.userName.setVisibility(View.VISIBLE);
            viewHolder.deleteIcon.setVisibility(View.INVISIBLE);
        } else if (mode == 1 && item.getType() == 1) { // 用户为删除状态下均可见 而成员添加等不触发删除状态
            viewHolder.image.setVisibility(View.VISIBLE);
            viewHolder.userName.setVisibility(View.VISIBLE);
            viewHolder.deleteIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.image.setVisibility(View.INVISIBLE);
            viewHolder.userName.setVisibility(View.INVISIBLE);
            viewHolder.deleteIcon.setVisibility(View.INVISIBLE);
        }

        // The cell whose user id equals Variables.userId never has a delete icon, and GONE
        // (8) frees its space.
        if (item.getUserId() == Variables.userId) {
            viewHolder.deleteIcon.setVisibility(View.GONE);
        }

        // The view from the pair, not convertView, is returned, since the mapping may have
        // inflated a new one.
        return (View) viewHolderPair.second;
    }

}
