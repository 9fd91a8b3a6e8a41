/*
 * A newsfeed event built on a NewsfeedItem whose rendering and lifecycle overrides do nothing,
 * with private helpers that act on the item's actor. One helper opens a one-to-one chat with the
 * actor, gated by a stored preference. The others send a friend request to the actor, either
 * through ServiceProvider.requestFriend with a response callback or through AddFriendAction with a
 * listener. The callbacks move their UI work onto the activity's UI thread through
 * VarComponent.getActivity(). Some paths set the inherited item's pageCursor to 1 and refresh the
 * inherited adapter.
 */
package com.meltavex.concept.android.profile.item;

import android.os.Message;
import android.text.SpannableStringBuilder;

import com.meltavex.concept.android.chat.ChatAction;
import com.meltavex.concept.android.chat.ChatContentFragment;
import com.meltavex.concept.android.friends.AddFriendAction;
import com.meltavex.concept.android.friends.IAddFriendActionListener;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedHolder;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.publisher.InputPublisherFragment;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;
import com.meltavex.concept.android.R;
import android.content.Context;

public class ProfileVisitor extends NewsfeedEvent {
    public ProfileVisitor(NewsfeedItem item) {
        super(item);
    }

    /**
     * Supplies no body text; callers receive null.
     */
    @Override
    public final SpannableStringBuilder buildBodyText() {
        return null;
    }

    @Override
    protected final void bindContent(NewsfeedHolder holder) {
    }

    @Override
    public final void requestComment(Message msg, INetResponse response) {
    }

    @Override
    protected final void onPause() {
    }

    @Override
    public final void onHolderBound(NewsfeedHolder holder) {
    }

    @Override
    public final void onResume() {
    }

    /**
     * Starts a normal single-source chat using the actor's id and name taken from the wrapped
     * item.
     */
    private void openVisitorChat() {
        String pendingUrl = this.item.getActorName();
        long cursor = this.item.getActorId();
        this.item.getTitle();
        // The preference defaults to true, so the chat opens unless "bt_switch_chat" has been
        // stored as false in the "setting" preferences.
        if (VarComponent.getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("bt_switch_chat", true)) {
            ChatContentFragment.startChat(VarComponent.getActivity(), cursor, pendingUrl, MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
        }
    }

    /**
     * Logs a statistics event, builds the request message from a string resource filled with the
     * current user's name, and posts the cursor reset. It then sends the friend request, so the
     * list refreshes without waiting for the server reply.
     */
    private void getTitleText() {
        StatisticsManager.logAddFriend(1, String.valueOf(1), String.valueOf(this.item.getActorId()));
        String placesId = VarComponent.getActivity().getResources().getString(R.string.message_friend_request, Variables.userName);
        VarComponent.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                item.pageCursor = 1;
                // The adapter may be null when the event is not attached to a list; the cursor
                // change still happens then.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        INetResponse iNetResponse = new INetResponse() {
            private ProfileVisitor visitor;

            @Override
            public final void onResponse(final INetRequest iNetRequest, final JsonValue jsonValue) {
                VarComponent.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The waiting-dialog call runs on every reply, including failed ones,
                        // before the reply is checked.
                        InputPublisherFragment.showWaitingDialog();
                        // instanceof already rejects null. A reply that is not a JSON object, or
                        // that fails checkResponse, skips the sent notification.
                        if (jsonValue != null && (jsonValue instanceof JsonObject)) {
                            JsonObject jsonObject = (JsonObject) jsonValue;
                            if (Methods.checkResponse(iNetRequest, jsonObject)) {
                                InputPublisherFragment.notifyRequestSent();
                            }
                        }
                    }
                });
            }
        };
        ServiceProvider.requestFriend(this.item.getActorId(), placesId, iNetResponse, false, 590, 2, null);
    }

    /**
     * Same request and reply handling as getTitleText, but without the statistics log or cursor
     * reset. The domain string goes where getTitleText passes its message text.
     */
    private void sendRequest(String domain, String pageCursor) {
        INetResponse iNetResponse = new INetResponse() {
            private ProfileVisitor visitor;

            @Override
            public final void onResponse(final INetRequest iNetRequest, final JsonValue jsonValue) {
                VarComponent.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InputPublisherFragment.showWaitingDialog();
                        if (jsonValue != null && (jsonValue instanceof JsonObject)) {
                            JsonObject jsonObject = (JsonObject) jsonValue;
                            if (Methods.checkResponse(iNetRequest, jsonObject)) {
                                InputPublisherFragment.notifyRequestSent();
                            }
                        }
                    }
                });
            }
        };
        ServiceProvider.requestFriend(this.item.getActorId(), domain, iNetResponse, false, 590, 2, null);
    }

    /**
     * Sends the request through AddFriendAction, reacting only to the started and cancelled
     * callbacks; failed, succeeded and finished do nothing.
     */
    private void addFriendRequest(String domain, String pageCursor) {
        IAddFriendActionListener iAddFriendActionListener = new IAddFriendActionListener() {
            final ProfileVisitor visitor = ProfileVisitor.this;
            @Override
            public final void onRequestCancelled() {
                VarComponent.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        item.pageCursor = 1;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                // runOnUiThread runs the runnable at once when already on the UI thread, so the
                // cursor reset comes first there; from another thread this call may run before the
                // reset.
                InputPublisherFragment.notifyRequestSent();
            }

            @Override
            public final void onRequestFailed() {
            }

            @Override
            public final void onRequestStarted() {
                VarComponent.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InputPublisherFragment.showWaitingDialog();
                    }
                });
            }

            @Override
            public final void onRequestSucceeded(JsonObject jsonObject) {
            }

            @Override
            public final void onRequestFinished() {
            }
        };
        // Targets the wrapped item's actor id, with the domain argument passed through.
        new AddFriendAction(iAddFriendActionListener, VarComponent.getActivity()).sendRequest(this.item.getActorId(), domain, 590, null, 2, null);
    }

}
