/*
 * Adapter that renders a list of FriendItem rows, each with avatar, display name, optional letter
 * subtitle, divider and a friend-request button, and sends friend requests from that button. Each
 * item's ordinal field drives the button's state. addFriend sets it to 1 before the network call,
 * and the response callbacks set it to 3 on success or back to 0 on failure, calling
 * notifyDataSetChanged so getView redraws the row. Avatars load through a shared ImageLoader and
 * are matched to rows by storing the URL in the ImageView tag. A successful request also
 * broadcasts friendStatusAction carrying the target user id.
 */
package com.meltavex.concept.android.newsfeed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.friends.AddFriendAction;
import com.meltavex.concept.android.friends.FriendItem;
import com.meltavex.concept.android.friends.IAddFriendActionListener;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.profile.NameCardDialog;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.view.ScrollOverListView;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.PinyinSearch;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;

public class AddFriendAdapter extends BaseAdapter {
    /**
     * Raw list of FriendItem held by reference from setItems, so clear() also empties the caller's
     * list; null means an empty adapter.
     */
    private ArrayList items;
    private LayoutInflater inflater;
    Context context;
    private ScrollOverListView listView;
    BaseFragment fragment;
    private ImageLoader imageLoader;
    Resources resources;

    /**
     * Constructor argument passed unchanged as the source value of every friend request this
     * adapter sends.
     */
    private int sourceType;

    /**
     * Chooses the name's maximum width in getView and bindView: 145 dp when true, 275 dp when
     * false.
     */
    public boolean narrowLayout = true;

    /**
     * Broadcast action sent after a successful request, with the target user id under the extra
     * "request_send_uid".
     */
    public static String friendStatusAction = "com.meltavex.concept.android.update.recfriendstatu";

    /**
     * View holder stored as the row view's tag so recycled rows skip findViewById.
     */
    static class Holder {
        ImageView avatar;
        TextView nameView;
        TextView subtitleView;
        Button actionButton;
        View divider;

        /**
         * Drops the previous row's avatar so it does not show while the new image loads.
         */
        final void recycle() {
            if (avatar != null) {
                avatar.setImageBitmap(null);
            }
        }
    }

    /**
     * Row click handler that opens the name card for the item's user, passing getTitle2 as the
     * name shown.
     */
    private static class NameCardClickListener implements View.OnClickListener {
        private FriendItem item;
        private AddFriendAdapter adapter;

        NameCardClickListener(AddFriendAdapter addFriendAdapter, FriendItem item2) {
            adapter = addFriendAdapter;
            item = item2;
        }

        @Override
        public void onClick(View view) {
            NameCardDialog.start(adapter.context, Long.valueOf(item.getUserId()),
                    item.getTitle2(), 0);
        }
    }

    /**
     * Button click handler that sends the request only when Methods.isNetworkAvailable returns
     * true, with no source value.
     */
    private static class AddFriendClickListener implements View.OnClickListener {
        private FriendItem item;
        private AddFriendAdapter adapter;

        AddFriendClickListener(AddFriendAdapter addFriendAdapter, FriendItem item2) {
            adapter = addFriendAdapter;
            item = item2;
        }

        @Override
        public void onClick(View view) {
            if (Methods.isNetworkAvailable(adapter.context, true)) {
                adapter.addFriend(item, null);
            }
        }
    }

    /**
     * Callback for ServiceProvider.requestFriend that maps the server reply to the item's button
     * state and a toast.
     */
    private class AddFriendResponse implements INetResponse {
        final AddFriendAdapter owner;
        final FriendItem item;

        AddFriendResponse(AddFriendAdapter addFriendAdapter, FriendItem item2) {
            owner = addFriendAdapter;
            item = item2;
        }

        @Override
        public final void onResponse(INetRequest request, final JsonValue json) {
            // A null fragment (set by clear) drops the reply, so the item keeps whatever ordinal
            // it had, normally 1 (pending).
            if (owner.fragment != null) {
                owner.fragment.runOnUiThread2(new Runnable() {
                    public void run() {
                        // A null or non-object reply is treated as a send failure.
                        if (json != null && json instanceof JsonObject) {
                            JsonObject jsonObject = (JsonObject) json;
                            // Replies rejected by checkResponse show the server's error_msg text
                            // instead of a string resource.
                            if (Methods.checkResponse(request,jsonObject)) {
                                long result = jsonObject.getNum("result");
                                // Only result 1 counts as sent; the item becomes 3 (disabled,
                                // done) and the new status is broadcast.
                                if ((int) result == 1) {
                                    item.ordinal = 3;
                                    owner.notifyDataSetChanged();
                                    Methods.showToast(
                                            owner.resources.getString(R.string.send_request_success),
                                            true);
                                    Intent intent = new Intent(
                                            AddFriendAdapter.friendStatusAction);
                                    intent.putExtra("request_send_uid",
                                            item.getUserId());
                                    VarComponent.getActivity().sendBroadcast(
                                            intent);
                                } else {
                                    // Accepted reply with another result re-enables the button (0)
                                    // so the user can retry.
                                    item.ordinal = 0;
                                    owner.notifyDataSetChanged();
                                    Methods.showToast(
                                            owner.resources.getString(R.string.add_friend_error),
                                            true);
                                }
                            } else  {
                                item.ordinal = 0;
                                owner.notifyDataSetChanged();
                                Methods.showToast(jsonObject.getString("error_msg"),
                                        true);
                            }
                        } else {
                            // Ordinal 0 restores the enabled send button for a retry.
                            item.ordinal = 0;
                            owner.notifyDataSetChanged();
                            Methods.showToast(
                                    owner.resources.getString(R.string.send_request_fail),
                                    true);
                        }
                    }
                });
            }
        }
    }

    /**
     * Listener for the AddFriendAction path, used by sendFriendRequestByAction; it posts UI
     * updates through the fragment's activity, so fragment must still be set when callbacks
     * arrive.
     */
    private static class AddFriendActionListener implements IAddFriendActionListener {
        final AddFriendAdapter owner;
        final FriendItem item;

        AddFriendActionListener(AddFriendAdapter addFriendAdapter, FriendItem item2) {
            owner = addFriendAdapter;
            item = item2;
        }

        @Override
        public final void onRequestStarted() {
        }

        @Override
        public final void onRequestSucceeded(JsonObject jsonObject) {
            // Only failure is handled here. Success (result 1) is reported separately through onRequestCancelled.
            if ((int) jsonObject.getNum("result") != 1) {
                owner.fragment.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        item.ordinal = 0;
                        owner.notifyDataSetChanged();
                        Methods.showToast(
                                owner.resources.getString(R.string.add_friend_error),
                                true);
                    }
                });
            }
        }

        @Override
        public final void onRequestFailed() {
            // Transport failure: the button returns to 0 (enabled) and a send-failure toast is
            // shown.
            owner.fragment.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    item.ordinal = 0;
                    owner.notifyDataSetChanged();
                    Methods.showToast(
                            owner.resources.getString(R.string.send_request_fail),
                            true);
                }
            });
        }

        /**
         * Two updates are queued in order: first pending (1) through runOnUiThread2, then sent (3)
         * with the success toast through the activity.
         */
        @Override
        public final void onRequestCancelled() {
            owner.fragment.runOnUiThread2(new Runnable() {
                public void run() {
                    item.ordinal = 1;
                    owner.notifyDataSetChanged();
                }
            });
            owner.fragment.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    item.ordinal = 3;
                    owner.notifyDataSetChanged();
                    Methods.showToast(
                            owner.resources.getString(R.string.send_request_success),
                            true);
                }
            });
            // The broadcast goes out from the calling thread straight away, without waiting for
            // either queued update to run.
            Intent intent = new Intent(AddFriendAdapter.friendStatusAction);
            intent.putExtra("request_send_uid", item.getUserId());
            VarComponent.getActivity().sendBroadcast(intent);
        }

        @Override
        public final void onRequestFinished() {
        }
    }

    /**
     * Image callback that applies a bitmap only if the ImageView still shows the same URL, so a
     * recycled row never receives another row's avatar.
     */
    private static class AvatarResponse extends ImageLoader.TagResponse {
        private AddFriendAdapter owner;
        private String url;
        final ImageView imageView;

        /**
         * The first string is passed to the TagResponse constructor and the second is kept as the
         * URL to match; loadImage passes the same URL for both.
         */
        AvatarResponse(AddFriendAdapter addFriendAdapter, String str, String str2, ImageView imageView2) {
            super(str);
            url = str2;
            imageView = imageView2;
        }

        @Override
        protected final void onTaggedBitmap(Bitmap bitmap, Object tag) {
            String tagUrl = (String) tag;
            // Both checks are needed: the tag from the loader must equal this request's URL, and
            // the view's current tag must still equal it after any later loadImage call.
            if (tagUrl.equals(this.url) && tagUrl.equals(this.imageView.getTag()) && bitmap != null) {
                RenrenApplication.getHandler().post(new BitmapUpdater(this, bitmap));
            }
        }

        /**
         * Applies the same URL checks as onTaggedBitmap before posting the bitmap.
         */
        private void applyBitmap(Bitmap bitmap, String tagUrl) {
            if (tagUrl.equals(this.url) && tagUrl.equals(this.imageView.getTag()) && bitmap != null) {
                RenrenApplication.getHandler().post(new BitmapUpdater(this, bitmap));
            }
        }

        @Override
        public final void onFailure() {
        }
        /**
         * Sets the bitmap when the posted runnable runs on the application handler's thread.
         */
        private static class BitmapUpdater implements Runnable {
            private AvatarResponse outer;
            private Bitmap bitmap;

            BitmapUpdater(AvatarResponse avatarResponse, Bitmap bitmap2) {
                outer = avatarResponse;
                bitmap = bitmap2;
            }

            @Override
            public void run() {
                outer.imageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * The fragment argument is cast to AddFriendsFragement, so passing any other BaseFragment
     * throws ClassCastException; a null list view leaves listView null.
     */
    public AddFriendAdapter(Context context, ScrollOverListView scrollOverListView, BaseFragment baseFragment, int i) {
        this.context = context;
        resources = context.getResources();
        this.fragment = (AddFriendsFragement) baseFragment;
        // "layout_inflater" is the string value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        sourceType = i;
        if (scrollOverListView != null) {
            this.listView = scrollOverListView;
        }
        this.imageLoader = ImageLoaderManager.getInstanceForContext(1, this.context);
    }

    /**
     * Same binding steps as the second half of getView, but without the clearing done there first.
     */
    private void bindView(View view, int n) {
        Holder holder = (Holder)view.getTag();
        holder.recycle();
        FriendItem friendInfo = (FriendItem)this.items.get(n);
        if (friendInfo == null) {
            return;
        }
        if (TextUtils.isEmpty((CharSequence)friendInfo.getTitle2())) {
            return;
        }
        view.setOnClickListener(new NameCardClickListener(this, friendInfo));
        holder.nameView.setSingleLine();
        holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
        // Converts dp to pixels and rounds by adding 0.5 before truncating, e.g. 145 dp at density
        // 1.5 gives 217.5 + 0.5 = 218 px, and 275 dp gives 412.5 + 0.5 = 413 px.
        int n2 = this.narrowLayout ? ((int)(145.0f * Variables.density + 0.5f)) : ((int)(275.0f * Variables.density + 0.5f));
        holder.nameView.setMaxWidth(n2);
        holder.nameView.setText((CharSequence)PinyinSearch.getDisplayName(friendInfo));
        if (!TextUtils.isEmpty((CharSequence)friendInfo.getLetterIndex())) {
            String string2 = friendInfo.getLetterIndex();
            holder.subtitleView.setText((CharSequence)string2);
            holder.subtitleView.setVisibility(View.VISIBLE);
        } else {
            holder.subtitleView.setVisibility(View.GONE);
        }
        // Existing friends get a disabled done-style button whatever their ordinal is.
        if (friendInfo.isFriend()) {
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setEnabled(false);
            holder.actionButton.setText((CharSequence)this.resources.getString(R.string.send_request_already_friend));
            holder.actionButton.setTextColor(this.resources.getColor(R.color.friend_action_button_done_text));
        } else if (friendInfo.getUserId() == Variables.userId) {
            holder.actionButton.setVisibility(View.GONE);
        } else {
            holder.actionButton.setVisibility(View.VISIBLE);
            // Ordinals 1 and 3 look the same, disabled with done text; any other value leaves the
            // button's enabled state, text and color as the recycled view had them.
            switch (friendInfo.ordinal) {
                default: {
                    break;
                }
                case 0: {
                    holder.actionButton.setEnabled(true);
                    holder.actionButton.setText((CharSequence)this.resources.getString(R.string.send_request));
                    holder.actionButton.setTextColor(this.resources.getColor(R.color.friend_action_button_text));
                    break;
                }
                case 1: {
                    holder.actionButton.setEnabled(false);
                    holder.actionButton.setText((CharSequence)this.resources.getString(R.string.send_request_already_friend));
                    holder.actionButton.setTextColor(this.resources.getColor(R.color.friend_action_button_done_text));
                    break;
                }
                case 3: {
                    holder.actionButton.setEnabled(false);
                    holder.actionButton.setText((CharSequence)this.resources.getString(R.string.send_request_already_friend));
                    holder.actionButton.setTextColor(this.resources.getColor(R.color.friend_action_button_done_text));
                }
            }
        }
        holder.actionButton.setOnClickListener(new AddFriendClickListener(this, friendInfo));
        this.loadImage(holder.avatar, friendInfo.getTitle());
        // The last row hides its divider with INVISIBLE, which keeps the row's height unchanged.
        if (n == this.getCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
            return;
        }
        holder.divider.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a bitmap returned by fetchBitmap at once; otherwise starts a load with an
     * AvatarResponse, and when loadForView returns false falls back to the shared
     * Variables.cachedBitmap if one exists.
     */
    private void loadImage(ImageView imageView, String string2) {
        if (!TextUtils.isEmpty((CharSequence)string2)) {
            // The tag must be set before loading because AvatarResponse compares it with the URL
            // when the bitmap arrives.
            imageView.setTag((Object)string2);
            ImageLoader.HttpImageRequest httpImageRequest = new ImageLoader.HttpImageRequest(string2, ImageLoader.enabled);
            AvatarResponse avatarResponse = new AvatarResponse(this, string2, string2, imageView);
            Bitmap bitmap = this.imageLoader.fetchBitmap(httpImageRequest);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else if (!this.imageLoader.loadForView(imageView, httpImageRequest, avatarResponse) && Variables.cachedBitmap != null) {
                imageView.setImageBitmap(Variables.cachedBitmap);
            }
        } else {
            // Clearing the tag makes any pending response for the view's old URL fail its tag
            // check, so the row stays blank.
            imageView.setTag(null);
        }
    }

    /**
     * Opens the name card for an item, as NameCardClickListener does.
     */
    private void showNameCard(FriendItem item) {
        NameCardDialog.start(context, Long.valueOf(item.getUserId()).longValue(), item.getTitle2(), 0);
    }

    /**
     * Sends a request with an explicit source value, without logging it or marking the item
     * pending first.
     */
    private void sendFriendRequest(FriendItem item, String actionFrom, String source) {
        AddFriendResponse response = new AddFriendResponse(this, item);
        ServiceProvider.requestFriend(item.getUserId(), actionFrom, response, false, sourceType, 4, source);
    }

    private void setListView(ScrollOverListView scrollOverListView) {
        this.listView = scrollOverListView;
    }

    private ListView getListView() {
        return this.listView;
    }

    /**
     * Sends the request through AddFriendAction, whose callbacks go to AddFriendActionListener
     * rather than AddFriendResponse.
     */
    private void sendFriendRequestByAction(FriendItem item, String actionFrom, String source) {
        AddFriendActionListener listener = new AddFriendActionListener(this, item);
        new AddFriendAction(listener, fragment.getActivity()).sendRequest(item.getUserId(), actionFrom, sourceType, null, -1, source);
    }

    /**
     * Releases the adapter's references and empties the item list. After this, AddFriendResponse
     * ignores replies because fragment is null.
     */
    protected final void clear() {
        if (this.listView != null) {
            this.listView = null;
        }

        if (this.resources != null) {
            this.resources = null;
        }
        if (this.fragment != null) {
            this.fragment = null;
        }
        // Empties the shared list in place and redraws, so the list view shows no rows.
        if (this.items != null) {
            this.items.clear();
            this.notifyDataSetChanged();
        }

        if (this.inflater != null) {
            this.inflater = null;
        }
        if (this.fragment != null) {
            this.fragment = null;
        }
        if (this.resources != null) {
            this.resources = null;
        }
    }

    /**
     * A null item is ignored. The statistic is logged, the invitation text is built from the
     * signed-in user's name, and the item is marked pending (1) before the request is sent.
     */
    public final void addFriend(FriendItem item, String source) {
        if (item != null) {
            StatisticsManager.logAddFriend(1, String.valueOf(3), String.valueOf(item.getUserId()));
            String actionFrom = this.resources.getString(R.string.from_inviteFriend, Variables.userName);
            // Setting ordinal 1 disables the button, so a second tap cannot send a duplicate
            // request while the first is in flight.
            fragment.runOnUiThread2(new Runnable() {
                public void run() {
                    item.ordinal = 1;
                    AddFriendAdapter.this.notifyDataSetChanged();
                }
            });
            AddFriendResponse response = new AddFriendResponse(this, item);
            ServiceProvider.requestFriend(item.getUserId(), actionFrom, response, false, sourceType, 4, null);
        }
    }

    /**
     * Stores the caller's list without copying and redraws at once.
     */
    public final void setItems(ArrayList arrayList) {
        this.items = arrayList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is not called before setItems.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int n) {
        return this.items == null ? null : (FriendItem)this.items.get(n);
    }

    @Override
    public long getItemId(int n) {
        // The row position doubles as the id, so ids are not stable when the list changes.
        return n;
    }

    @Override
    public View getView(int n, View view, ViewGroup viewGroup) {
        // Inflating with a null parent means the row root's layout parameters from the XML are not
        // applied.
        if (view == null) {
            view = this.inflater.inflate(R.layout.add_friend_item, null);
            Holder holder = new Holder();
            holder.avatar = (ImageView)view.findViewById(R.id.avatar);
            holder.nameView = (TextView)view.findViewById(R.id.name);
            holder.subtitleView = (TextView)view.findViewById(R.id.subtitle);
            holder.actionButton = (Button)view.findViewById(R.id.action_button);
            holder.divider = view.findViewById(R.id.divider);
            view.setTag((Object)holder);
        }
        Holder holder = (Holder)view.getTag();
        // Every field a row may set is reset first, because the view may come from a row with a
        // different item.
        holder.recycle();
        FriendItem friendInfo = (FriendItem)this.items.get(n);
        view.setOnClickListener(null);
        holder.nameView.setText(null);
        holder.actionButton.setVisibility(View.GONE);
        holder.actionButton.setOnClickListener(null);
        // A null item or one without a name returns without further binding. The row's name,
        // button and listeners are cleared first so nothing from the recycled view remains.
        if (friendInfo == null) {
            return view;
        }
        if (TextUtils.isEmpty((CharSequence)friendInfo.getTitle2())) {
            return view;
        }
        view.setOnClickListener(new NameCardClickListener(this, friendInfo));
        holder.nameView.setSingleLine();
        holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
        // Same dp-to-pixel rounding as bindView: at density 2.0, 145 dp gives 290.5, which
        // truncates to 290 px.
        int n2 = this.narrowLayout ? ((int)(145.0f * Variables.density + 0.5f)) : ((int)(275.0f * Variables.density + 0.5f));
        holder.nameView.setMaxWidth(n2);
        holder.nameView.setText((CharSequence)PinyinSearch.getDisplayName(friendInfo));
        if (!TextUtils.isEmpty((CharSequence)friendInfo.getLetterIndex())) {
            String letter = friendInfo.getLetterIndex();
            holder.subtitleView.setText((CharSequence)letter);
            holder.subtitleView.setVisibility(View.VISIBLE);
        } else {
            holder.subtitleView.setVisibility(View.GONE);
        }
        // Friendship takes precedence over ordinal and over the own-user check.
        if (friendInfo.isFriend()) {
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setEnabled(false);
            holder.actionButton.setText((CharSequence)this.resources.getString(R.string.send_request_already_friend));
            holder.actionButton.setTextColor(this.resources.getColor(R.color.friend_action_button_done_text));
        } else if (friendInfo.getUserId() == Variables.userId) {
            holder.actionButton.setVisibility(View.GONE);
        } else {
            holder.actionButton.setVisibility(View.VISIBLE);
            // Ordinal values: 0 is sendable, 1 is pending after a tap, and 3 is sent after
            // success; any other value leaves the button's enabled state, text and color from the
            // recycled view.
            switch (friendInfo.ordinal) {
                default: {
                    break;
                }
                // Only this state enables the button; the others draw it disabled in the done
                // color.
                case 0: {
                    holder.actionButton.setEnabled(true);
                    holder.actionButton.setText((CharSequence)this.resources.getString(R.string.send_request));
                    holder.actionButton.setTextColor(this.resources.getColor(R.color.friend_action_button_text));
                    break;
                }
                // Pending requests show the same disabled label as completed ones.
                case 1: {
                    holder.actionButton.setEnabled(false);
                    holder.actionButton.setText((CharSequence)this.resources.getString(R.string.send_request_already_friend));
                    holder.actionButton.setTextColor(this.resources.getColor(R.color.friend_action_button_done_text));
                    break;
                }
                case 3: {
                    holder.actionButton.setEnabled(false);
                    holder.actionButton.setText((CharSequence)this.resources.getString(R.string.send_request_already_friend));
                    holder.actionButton.setTextColor(this.resources.getColor(R.color.friend_action_button_done_text));
                }
            }
        }
        // A listener is set for every button state, but clicks have no effect while the button is
        // disabled.
        holder.actionButton.setOnClickListener(new AddFriendClickListener(this, friendInfo));
        // The avatar URL is taken from getTitle, while the name card uses getTitle2.
        this.loadImage(holder.avatar, friendInfo.getTitle());
        // Comparing with getCount() - 1 hides the divider only under the final row, e.g. the row
        // at position 4 when there are 5 items.
        if (n == this.getCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
            return view;
        }
        holder.divider.setVisibility(View.VISIBLE);
        return view;
    }
}
