/*
 * Shows the conversation list and keeps it current. createContentView builds the list and adapter,
 * then registers one receiver for this class's three actions plus
 * Session.ACTION_SESSIONS_RELOADED. Each of those broadcasts, like every onResume, runs reload,
 * which reads the sessions through a database request and hands them to the adapter.
 * GetAccountResponse is a separate network callback: it writes the followed public accounts into
 * the database and then calls Session.reloadAll. The receiver stays registered from
 * createContentView until onDestroyView.
 */
package com.meltavex.concept.android.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.network.talk.db.module.PublicAccount;
import com.meltavex.concept.android.network.talk.db.module.Session;
import com.meltavex.concept.android.network.talk.eventhandler.NoArgDBRequest;
import com.meltavex.concept.android.network.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

/**
 * The conversation list, first tab of the chat page: one row per conversation (single chat,
 * group chat, public account, group system messages), newest first, with its last message, time
 * and unread count. It is read from the talk database on the database thread and read again
 * whenever a message, a session change or an unread counter is broadcast.
 */
public class ChatSessionContentFragment extends BaseFragment {

    /**
     * The receiver treats all three actions alike: each one only triggers reload.
     */
    public static final String ACTION_REFRESH = "com.meltavex.concept.android.chat.session_refresh";
    public static final String ACTION_SESSION_UPDATED = "com.meltavex.concept.android.chat.session_updated";
    public static final String ACTION_SESSION_CHANGED = "com.meltavex.concept.android.chat.session_changed";

    BaseActivity activity;
    private ListView listView;
    private View emptyView;
    private ChatSessionContentFragment$SessionAdapter adapter;
    /**
     * Set once the receiver is registered, so onDestroyView unregisters only then;
     * unregisterReceiver throws for a receiver that is not registered.
     */
    private boolean registered;

    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reload();
        }
    };

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View root = inflater.inflate(R.layout.chat_session_content, container, false);
        listView = (ListView) root.findViewById(R.id.chat_session_list);
        emptyView = root.findViewById(R.id.chat_session_empty);
        adapter = new ChatSessionContentFragment$SessionAdapter(this);
        listView.setAdapter(adapter);
        IntentFilter filter = new IntentFilter(ACTION_REFRESH);
        filter.addAction(ACTION_SESSION_UPDATED);
        filter.addAction(ACTION_SESSION_CHANGED);
        filter.addAction(Session.ACTION_SESSIONS_RELOADED);
        // Registered on the activity, not the fragment, so it must be unregistered on that same
        // activity in onDestroyView.
        activity.registerReceiver(refreshReceiver, filter);
        registered = true;
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, not only when a broadcast arrives.
        reload();
    }

    @Override
    public void onDestroyView() {
        if (registered && activity != null) {
            activity.unregisterReceiver(refreshReceiver);
            registered = false;
        }
        super.onDestroyView();
    }

    /**
     * Reads the conversations again and shows them.
     */
    void reload() {
        // A broadcast or onResume can arrive before createContentView has built the adapter; then
        // nothing is loaded.
        if (adapter == null) {
            return;
        }
        DBEvent.sendDbRequest(new SampleDBUIRequest() {
            // Written by dbOperation and read by onDbOperationFinishInUI, which the request runs
            // after it.
            private Object[] loaded;

            @Override
            public void dbOperation() {
                loaded = ChatSessionContentFragment$SessionAdapter.loadSessions();
            }

            @Override
            public void onDbOperationFinishInUI() {
                // A null result leaves the shown list untouched, and the listView check keeps the
                // UI step from running without views.
                if (loaded == null || listView == null) {
                    return;
                }
                adapter.setSessions(loaded);
                // Decided from the adapter's count after setSessions, so zero sessions shows the
                // empty view.
                emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * The public accounts the user follows (getPublicAccounts): each is stored, and the
     * conversations are told to refresh their names and heads.
     */
    public static class GetAccountResponse implements INetResponse {

        @Override
        public void onResponse(INetRequest request, JsonValue value) {
            // Accepts either a bare JSON array or an object carrying account_list; any other value
            // leaves list null, and the method returns below.
            JsonArray list = null;
            if (value instanceof JsonArray) {
                list = (JsonArray) value;
            } else if (value instanceof JsonObject) {
                JsonObject object = (JsonObject) value;
                // An object that fails Methods.checkResponse stops here without touching the
                // database.
                if (!Methods.checkResponse(request, object)) {
                    return;
                }
                list = object.getJsonArray("account_list");
            }
            if (list == null || list.size() == 0) {
                return;
            }
            // Copied into a fixed array that the database request captures.
            final JsonObject[] accounts = new JsonObject[list.size()];
            list.copyInto(accounts);
            DBEvent.sendDbRequest(new NoArgDBRequest() {
                @Override
                public void dbOperation() {
                    for (JsonObject json : accounts) {
                        String id = String.valueOf(json.getNum("id"));
                        // Looks the stored account up by its id as text, e.g. id 42 as "42". An
                        // existing row is updated in place; a missing one is created with that id.
                        PublicAccount account = PublicAccount.load(PublicAccount.class, "account_id = ?", id);
                        if (account == null) {
                            account = new PublicAccount();
                            account.accountId = id;
                        }
                        account.accountName = json.getString("name");
                        account.headUrl = json.getString("head_url");
                        account.mainUrl = json.getString("main_url");
                        account.desc = json.getString("desc");
                        account.type = (int) json.getNum("type");
                        account.followCount = json.getNum("followcounts");
                        account.command = json.getString("commande");
                        account.save();
                    }
                    // Runs once, after every account is saved, so the sessions can pick up the new
                    // names and heads.
                    Session.reloadAll();
                }
            });
        }
    }
}
