/*
 * Backs a ListView of NewsFriendItem rows: users who ask to add you as a friend, and, at level
 * 581, people whose contact details you have. getView inflates or reuses a row, sets its texts by
 * item level, and wires the row, avatar and action-button handlers. In edit mode the button is
 * swapped for a checkbox, and row clicks toggle the item's liked flag and its membership in
 * selectedItems, reporting each change to the listener. addFriend and addFriendWithMessage show
 * success on the row at once, then call ServiceProvider and persist the result through
 * NewsFriendDAO. They post the final state through handler to updateButtonState, which calls
 * notifyDataSetChanged so getView redraws the row.
 */
package com.meltavex.concept.android.friends;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.ChatAction;
import com.meltavex.concept.android.chat.ChatContentFragment;
import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.concept.android.dao.NewsFriendDAO;
import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.img.recycling.RecyclingImageLoader;
import com.meltavex.concept.android.img.recycling.RecyclingImageView;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.news.NewsFriendItem;
import com.meltavex.concept.android.profile.NameCardDialog;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.ListViewScrollListener;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.Iterator;
import com.meltavex.concept.android.R;

public class NewFriendsAdapter extends BaseAdapter {
    /**
     * Backing list for the rows. setItems only replaces its contents, so the list object stays the
     * same for the life of the adapter.
     */
    private ArrayList items = new ArrayList();
    /**
     * Items the user ticked in edit mode. An item is in this list exactly when a click, selectAll
     * or clearSelection has set its liked flag to match. The same list object is handed to the
     * listener and returned by getSelectedItems.
     */
    ArrayList selectedItems = new ArrayList();
    /**
     * When true, rows show a checkbox instead of the action button, and a row click toggles
     * selection instead of opening the name card.
     */
    boolean editMode = false;
    Context context;
    /**
     * Created in the constructor, so it is bound to the looper of the constructing thread. Network
     * callbacks post their UI updates through it.
     */
    Handler handler;
    NewFriendsAdapter$OnItemSelectedListener itemSelectedListener;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    private ListView listView;
    private ListViewScrollListener scrollListener;

    /**
     * listView may be null, in which case no scroll listener is attached and the adapter only
     * serves rows.
     */
    public NewFriendsAdapter(Context context, ListView listView) {
        this.context = context;
        this.handler = new Handler();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ImageLoaderManager.getInstanceForContext(1, context);
        if (listView != null) {
            this.listView = listView;
            // The scroll listener is given this adapter and registered on the list. Scrolling
            // cache is turned off on that list too.
            this.scrollListener = new ListViewScrollListener(this);
            this.listView.setOnScrollListener(this.scrollListener);
            this.listView.setScrollingCacheEnabled(false);
        }
    }

    /**
     * Sends a removal request for the given id and returns at once. The callback only reads the
     * response and changes no adapter or UI state. After a successful accept or add, it is called
     * with the item's user id.
     */
    public static void removeNews(long newsId) {
        String message = "removeNewsByNewsId newsId = " + newsId;
        ServiceProvider.removeNewsById(new INetResponse() {
            @Override
            public final void onResponse(INetRequest iNetRequest, JsonValue response) {
                if (response instanceof JsonObject) {
                    String responseMessage = "removeNewsResponse obj = " + response.toJsonString();
                    ((JsonObject) response).getNum("error_code");
                }
            }
        }, newsId);
    }

    /**
     * Binds the same way as the second half of getView, but for a view that already carries a
     * holder tag. A view without that tag fails on the cast or on recycle.
     */
    private void bindView(View view, int position) {
        final NewFriendsAdapter$ViewHolder holder = (NewFriendsAdapter$ViewHolder) view.getTag();
        // Clears the old avatar first, so a reused row never shows the previous user's picture
        // while the new one loads.
        holder.recycle();
        final NewsFriendItem item = (NewsFriendItem) items.get(position);
        if (!(item == null || TextUtils.isEmpty(item.getTitle()))) {
            // Only the last row hides its divider. INVISIBLE keeps the divider's layout space, so
            // every row has the same height.
            if (position == getCount() - 1) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            holder.nameText.setText(item.getTitle());
            String summary = item.getSummary();
            if (item.getLevel() == 581) {
                // An empty summary clears infoText for level 581 rows.
                if (!TextUtils.isEmpty(summary)) {
                    holder.infoText.setText(summary);
                } else {
                    holder.infoText.setText("");
                }
                holder.statusText.setText("你有TA的联系方式");
            } else {
                // Fallback order for other levels: the summary, then the mutual-friend count when
                // sourceId is positive (sourceId 3 gives "3个共同好友"), and otherwise the greeting
                // "你好".
                if (!TextUtils.isEmpty(summary)) {
                    holder.infoText.setText(summary);
                } else if (item.getSourceId() > 0) {
                    holder.infoText.setText(new StringBuilder().append(item.getSourceId()).append("个共同好友").toString());
                } else {
                    holder.infoText.setText("你好");
                }
                holder.statusText.setText("申请加你为好友");
            }
            // In edit mode the checkbox mirrors the item's liked flag, which is the same flag that
            // row clicks toggle.
            if (editMode) {
                holder.actionButton.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
                if (item.isLiked()) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            } else {
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
                if (item.getLevel() == 581) {
                    // isSelected is set by updateButtonState after a send. Such a level-581 row
                    // shows the sent text on a disabled button.
                    if (item.isSelected()) {
                        holder.actionButton.setText(RenrenApplication.getApplication().getResources().getString(R.string.news_friends_add_send));
                        holder.actionButton.setEnabled(false);
                    } else {
                        holder.actionButton.setEnabled(true);
                        holder.actionButton.setText(RenrenApplication.getApplication().getResources().getString(R.string.news_add));
                        holder.actionButton.setOnClickListener(new View.OnClickListener() {
                            public final void onClick(View v) {
                                StatisticsManager.logAddFriend(1, "4", String.valueOf(item.getOwnerId()));
                                StatisticsManager.logNotifyWithText(1, "1");
                                // The null argument is the message parameter. addFriendWithMessage
                                // sends an empty message either way.
                                NewFriendsAdapter.this.addFriendWithMessage(item.getOwnerId().longValue(), holder.actionButton, item, null);
                            }
                        });
                    }
                } else if (item.isSelected()) {
                    // For other levels, a selected item has already been accepted, so the button
                    // opens a one-to-one chat with the owner instead of accepting again.
                    holder.actionButton.setEnabled(true);
                    holder.actionButton.setText(RenrenApplication.getApplication().getResources().getString(R.string.news_friends_accept_to_chat));
                    holder.actionButton.setOnClickListener(new View.OnClickListener() {
                        public final void onClick(View v) {
                            ChatContentFragment.startChat(context, item.getOwnerId().longValue(), item.getTitle(), MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
                        }
                    });
                } else {
                    holder.actionButton.setEnabled(true);
                    holder.actionButton.setText(RenrenApplication.getApplication().getResources().getString(R.string.news_accept));
                    holder.actionButton.setOnClickListener(new View.OnClickListener() {
                        public final void onClick(View v) {
                            StatisticsManager.logNotifyWithText(1, "2");
                            NewFriendsAdapter.this.addFriend(item.getOwnerId().longValue(), holder.actionButton, item);
                        }
                    });
                }
            }
            // Clicks are wired on every bind because a reused view must act on its current item.
            // Each new listener replaces the one from the previous binding.
            view.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    // Toggles liked and selectedItems together, keeping them in step. For example,
                    // an unticked item becomes liked, is appended, and the listener receives the
                    // list with it included.
                    if (editMode) {
                        if (item.isLiked()) {
                            item.setLiked(false);
                            holder.checkBox.setChecked(false);
                            selectedItems.remove(item);
                        } else {
                            item.setLiked(true);
                            holder.checkBox.setChecked(true);
                            selectedItems.add(item);
                        }
                        if (itemSelectedListener != null) {
                            itemSelectedListener.onSelectionChanged(selectedItems);
                        }
                    } else {
                        NewFriendsAdapter.this.showNameCard(item);
                    }
                }
            });
            // Returning true consumes the long press, so no click follows it. With no listener,
            // false lets the normal click handling run.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                public final boolean onLongClick(View v) {
                    if (itemSelectedListener == null) {
                        return false;
                    }
                    itemSelectedListener.onItemLongSelected(item);
                    return true;
                }
            });
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    NewFriendsAdapter.this.showNameCard(item);
                }
            });
            // The avatar URL is taken from the item's content field.
            loadImage(holder.avatar, item.getContent());
        }
    }

    /**
     * An empty URL loads nothing. Because recycle has already cleared the bitmap, the avatar then
     * stays blank. The default head image shows while loading and on failure.
     */
    private static void loadImage(RecyclingImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            LoadOptions options = new LoadOptions();
            options.loadingResId = R.drawable.common_default_head;
            options.failResId = R.drawable.common_default_head;
            RecyclingImageLoader.displayImage(imageView, url, options, null);
        }
    }

    /**
     * getOwnerId is unboxed with longValue, so an item with a null owner id throws a
     * NullPointerException here.
     */
    private void showNameCard(NewsFriendItem item) {
        NameCardDialog.start(this.context, item.getOwnerId().longValue(), item.getTitle(), 0);
    }

    /**
     * Sets both the item flags and the button. Level 256 success gives "accept to chat" with
     * selected true and state 1; level 256 failure resets to "accept" with state 0. Any other
     * level, 581 included, gives "sent" on a disabled button on success, or "add" with state -1 on
     * failure. The button may be null. notifyDataSetChanged then rebinds, so getView redraws the
     * button from isSelected and the level.
     */
    private void updateButtonState(boolean success, NewsFriendItem item, Button button) {
        // The level-256 success branch changes only the text and flags, not enabled or clickable.
        // Those come from the rebind.
        if (256 == item.getLevel()) {
            if (success) {
                if (button != null) {
                    button.setText(R.string.news_friends_accept_to_chat);
                }
                item.setSelected(true);
                item.setState(1);
            } else {
                if (button != null) {
                    button.setText(R.string.news_accept);
                    button.setClickable(true);
                    button.setEnabled(true);
                }
                item.setSelected(false);
                item.setState(0);
            }
        } else if (success) {
            if (button != null) {
                button.setText(R.string.news_friends_add_send);
                button.setClickable(false);
                button.setEnabled(false);
            }
            item.setSelected(true);
            item.setState(1);
        } else {
            if (button != null) {
                button.setText(R.string.news_add);
                button.setClickable(true);
                button.setEnabled(true);
            }
            item.setSelected(false);
            item.setState(-1);
        }
        notifyDataSetChanged();
    }

    public final void addFriend(final long uid, final Button acceptBtn, final NewsFriendItem item) {
        // Shows success before the request is made, so the button changes at once. A failed
        // response later reverts the row through the same method.
        updateButtonState(true, item, acceptBtn);
        ServiceProvider.acceptFriend(uid, new INetResponse() {
            @Override
            public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
                // A response that is not a JsonObject is ignored, so the optimistic success state
                // stays in place.
                if (jsonValue instanceof JsonObject) {
                    JsonObject responseObj = (JsonObject) jsonValue;
                    // When Methods.checkResponse accepts the response, a result of 1 counts as
                    // accepted. Any other result, or a rejected response, reverts the row and
                    // shows the accept-error toast.
                    if (Methods.checkResponse(iNetRequest, responseObj)) {
                        if (((int) responseObj.getNum("result")) == 1) {
                            // A missing DAO is only printed. The UI still updates and removeNews
                            // is still sent.
                            try {
                                ((NewsFriendDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWS_FRIEND)).updateStatusById(context, item);
                            } catch (NotFoundDAOException ne) {
                                ne.printStackTrace();
                            }
                            // Posted through handler so the view changes run on the adapter's
                            // creating thread, whatever thread the callback arrives on.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    updateButtonState(true, item, acceptBtn);
                                }
                            });
                            // The item's user id, not its owner id, is passed as the news id to
                            // remove.
                            NewFriendsAdapter.removeNews(item.getUserId());
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    updateButtonState(false, item, acceptBtn);
                                    Methods.showToastId(R.string.news_friends_accept_error, false);
                                }
                            });
                        }
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                updateButtonState(false, item, acceptBtn);
                                Methods.showToastId(R.string.news_friends_accept_error, false);
                            }
                        });
                    }
                }
            }
        }, false);
    }

    /**
     * str is not passed on; the request always carries an empty message. As in addFriend, the row
     * is updated to success before the request is sent.
     */
    public final void addFriendWithMessage(final long uid, final Button addBtn, final NewsFriendItem item, String str) {
        updateButtonState(true, item, addBtn);
        ServiceProvider.requestFriend(uid, "", new INetResponse() {
            @Override
            public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
                if (jsonValue instanceof JsonObject) {
                    JsonObject responseObj = (JsonObject) jsonValue;
                    if (Methods.checkResponse(iNetRequest, responseObj)) {
                        if (((int) responseObj.getNum("result")) == 1) {
                            try {
                                // After a successful send, a level-581 record is deleted from the
                                // local store, while other levels have their status updated in
                                // place.
                                if (item.getLevel() == 581) {
                                    ((NewsFriendDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWS_FRIEND)).deleteNewsFriendByNewsId(context, item.getUserId());
                                } else {
                                    ((NewsFriendDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWS_FRIEND)).updateStatusById(context, item);
                                }
                            } catch (NotFoundDAOException ne) {
                                ne.printStackTrace();
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    updateButtonState(true, item, addBtn);
                                }
                            });
                            NewFriendsAdapter.removeNews(item.getUserId());
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    updateButtonState(false, item, addBtn);
                                    Methods.showToastId(R.string.news_friends_add_error, false);
                                }
                            });
                        }
                    } else {
                        // Read before posting so the runnable can capture it as a final value.
                        // Unlike addFriend, the server's own error text is shown rather than a
                        // fixed string.
                        final String errorMsg = responseObj.getString("error_msg");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                updateButtonState(false, item, addBtn);
                                Methods.showToast(errorMsg, false);
                            }
                        });
                    }
                }
            }
        }, false, 0, 4, null);
    }

    /**
     * A null listener is allowed. Every callback site checks for it, and long presses then fall
     * through.
     */
    public final void setOnItemSelectedListener(NewFriendsAdapter$OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to newItems do not affect
     * the rows. A null argument throws from addAll. selectedItems is left as it was.
     */
    public final void setItems(ArrayList newItems) {
        this.items.clear();
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * Rebinding every visible row swaps the action buttons and checkboxes. Liked flags and
     * selectedItems are kept across the switch.
     */
    public final void setEditMode(boolean enabled) {
        this.editMode = enabled;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy. The adapter keeps changing it on later clicks, selectAll
     * and clearSelection.
     */
    public final ArrayList getSelectedItems() {
        return this.selectedItems;
    }

    /**
     * Clears the liked flag on every item and empties selectedItems, keeping the two in step.
     */
    public final void clearSelection() {
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            ((NewsFriendItem) it.next()).setLiked(false);
        }
        this.selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Clears selectedItems before adding every item, so calling it twice does not duplicate
     * entries.
     */
    public final void selectAll() {
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            ((NewsFriendItem) it.next()).setLiked(true);
        }
        this.selectedItems.clear();
        this.selectedItems.addAll(this.items);
        notifyDataSetChanged();
    }

    public int getCount() {
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    /**
     * An out-of-range position throws IndexOutOfBoundsException from the list.
     */
    public Object getItem(int position) {
        return this.items.get(position);
    }

    /**
     * The position is used as the id, so ids are not stable when setItems changes the order or
     * contents.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Reuses convertView when the list supplies one. Otherwise it inflates the row layout and
     * stores a holder in its tag. Either way it reads the holder back from the tag before binding.
     */
    public View getView(int position, final View convertView, ViewGroup viewGroup) {
        final NewFriendsAdapter$ViewHolder holder;
        View itemView = convertView;
        if (itemView == null) {
            // The byte argument only selects the package-visible constructor.
            NewFriendsAdapter$ViewHolder newHolder = new NewFriendsAdapter$ViewHolder(this, (byte) 0);
            LinearLayout layout = (LinearLayout) this.inflater.inflate(R.layout.v5_0_1_news_friend, (ViewGroup) null);
            newHolder.avatar = (RecyclingImageView) layout.findViewById(R.id.new_friend_head);
            newHolder.nameText = (TextView) layout.findViewById(R.id.new_friend_name);
            newHolder.infoText = (TextView) layout.findViewById(R.id.new_friend_content);
            newHolder.statusText = (TextView) layout.findViewById(R.id.new_friend_reason);
            newHolder.actionButton = (Button) layout.findViewById(R.id.new_friend_btn);
            newHolder.divider = (ImageView) layout.findViewById(R.id.news_divider);
            newHolder.checkBox = (CheckBox) layout.findViewById(R.id.new_friend_checkbox);
            // Storing the holder in the tag lets a reused row reach its child views without
            // findViewById.
            layout.setTag(newHolder);
            itemView = layout;
        }
        final NewFriendsAdapter$ViewHolder currentHolder = (NewFriendsAdapter$ViewHolder) itemView.getTag();
        currentHolder.recycle();
        final NewsFriendItem item = (NewsFriendItem) this.items.get(position);
        // A null item or empty title leaves the row unbound apart from the cleared avatar. Its
        // other views keep whatever they showed before.
        if (item != null && !TextUtils.isEmpty(item.getTitle())) {
            if (position == getCount() - 1) {
                currentHolder.divider.setVisibility(View.INVISIBLE);
            } else {
                currentHolder.divider.setVisibility(View.VISIBLE);
            }
            currentHolder.nameText.setText(item.getTitle());
            String msg = item.getSummary();
            if (item.getLevel() == 581) {
                // An empty summary clears infoText for level 581 rows.
                if (!TextUtils.isEmpty(msg)) {
                    currentHolder.infoText.setText(msg);
                } else {
                    currentHolder.infoText.setText("");
                }
                currentHolder.statusText.setText("你有TA的联系方式");
                // holder is the final alias captured by the click listeners below, and it is
                // assigned in both branches.
                holder = currentHolder;
            } else {
                if (!TextUtils.isEmpty(msg)) {
                    currentHolder.infoText.setText(msg);
                } else if (item.getSourceId() > 0) {
                    currentHolder.infoText.setText(item.getSourceId() + "个共同好友");
                } else {
                    currentHolder.infoText.setText("你好");
                }
                currentHolder.statusText.setText("申请加你为好友");
                holder = currentHolder;
            }
            if (this.editMode) {
                holder.actionButton.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
                if (item.isLiked()) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            } else {
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
                // Same button rules as in bindView: level 581 means add or sent, and other levels
                // mean accept, or chat once accepted.
                if (item.getLevel() == 581) {
                    if (item.isSelected()) {
                        holder.actionButton.setText(RenrenApplication.getApplication().getResources().getString(R.string.news_friends_add_send));
                        holder.actionButton.setEnabled(false);
                    } else {
                        holder.actionButton.setEnabled(true);
                        holder.actionButton.setText(RenrenApplication.getApplication().getResources().getString(R.string.news_add));
                        holder.actionButton.setOnClickListener(new View.OnClickListener() {
                            public final void onClick(View v) {
                                StatisticsManager.logAddFriend(1, "4", String.valueOf(item.getOwnerId()));
                                StatisticsManager.logNotifyWithText(1, "1");
                                NewFriendsAdapter.this.addFriendWithMessage(item.getOwnerId().longValue(), holder.actionButton, item, null);
                            }
                        });
                    }
                } else if (item.isSelected()) {
                    holder.actionButton.setEnabled(true);
                    holder.actionButton.setText(RenrenApplication.getApplication().getResources().getString(R.string.news_friends_accept_to_chat));
                    holder.actionButton.setOnClickListener(new View.OnClickListener() {
                        public final void onClick(View v) {
                            ChatContentFragment.startChat(context, item.getOwnerId().longValue(), item.getTitle(), MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
                        }
                    });
                } else {
                    holder.actionButton.setEnabled(true);
                    holder.actionButton.setText(RenrenApplication.getApplication().getResources().getString(R.string.news_accept));
                    holder.actionButton.setOnClickListener(new View.OnClickListener() {
                        public final void onClick(View v) {
                            StatisticsManager.logNotifyWithText(1, "2");
                            NewFriendsAdapter.this.addFriend(item.getOwnerId().longValue(), holder.actionButton, item);
                        }
                    });
                }
            }
            // Row click: in edit mode it toggles liked and selectedItems and notifies the
            // listener; otherwise it opens the item's name card.
            itemView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    if (editMode) {
                        if (item.isLiked()) {
                            item.setLiked(false);
                            holder.checkBox.setChecked(false);
                            selectedItems.remove(item);
                        } else {
                            item.setLiked(true);
                            holder.checkBox.setChecked(true);
                            selectedItems.add(item);
                        }
                        if (itemSelectedListener != null) {
                            itemSelectedListener.onSelectionChanged(selectedItems);
                        }
                    } else {
                        NewFriendsAdapter.this.showNameCard(item);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                public final boolean onLongClick(View v) {
                    if (itemSelectedListener == null) {
                        return false;
                    }
                    itemSelectedListener.onItemLongSelected(item);
                    return true;
                }
            });
            // The avatar always opens the name card, even in edit mode.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    NewFriendsAdapter.this.showNameCard(item);
                }
            });
            loadImage(holder.avatar, item.getContent());
        }
        // The row is returned even when binding was skipped, since the list needs a view for every
        // position.
        return itemView;
    }
}
