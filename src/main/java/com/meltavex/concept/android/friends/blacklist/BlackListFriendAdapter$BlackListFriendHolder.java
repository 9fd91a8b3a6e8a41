/*
 * Inflates one blacklist row and keeps references to its views, so the adapter can rebind a
 * recycled row without looking them up again. The adapter stores each holder as the root view's
 * tag and fills the title and avatar. It wires deleteIcon and rightContainer to removal and gives
 * leftContainer the row background.
 */
package com.meltavex.concept.android.friends.blacklist;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;

public class BlackListFriendAdapter$BlackListFriendHolder
{
    public ImageView avatar;
    public ImageView deleteIcon;
    public LinearLayout leftContainer;
    public LinearLayout rightContainer;
    public LinearLayout root;
    public TextView title;
    private LayoutInflater inflater;
    private BlackListFriendAdapter adapter;

    /*
     * 创建Item的界面，并找到相应的View
     */
    public BlackListFriendAdapter$BlackListFriendHolder(BlackListFriendAdapter friendAdapter) {

        adapter = friendAdapter;
        // 这个分配器与上下文环境有关
        inflater = (LayoutInflater) adapter.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 加载Item布局
        root = (LinearLayout) inflater.inflate(R.layout.blacklist_friend_item, null);
        title = (TextView) this.root.findViewById(R.id.blacklist_friend_title);
        avatar = (ImageView) this.root.findViewById(R.id.blacklist_friend_avatar_img);
        deleteIcon = (ImageView) this.root.findViewById(R.id.blacklist_friend_delete_onlick_true);

        leftContainer = (LinearLayout) this.root.findViewById(R.id.blacklist_friend_item_container_for_click);
        rightContainer = (LinearLayout) this.root.findViewById(R.id.blacklist_friend_delete_onlick_wide);
    }
}
