/*
 * Builds the blocklist screen, gives the adapter this fragment as its change listener, and
 * requests the list immediately. The reply is handled on the UI thread: a failed or non-object
 * reply shows the no-network layout, a good one becomes BlackListFriendMode rows that go to the
 * adapter and drive onEmptyStateChanged. That method swaps between the empty layout and the list,
 * and since the fragment implements BlackListAdapterChangeListener the adapter can call it as
 * well. Returning from AddToBlackListFragment with RESULT_OK requests the whole list again.
 */
package com.meltavex.concept.android.friends.blacklist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;

/**
 * 黑名单: lists the blocked users (ServiceProvider.getBlocklist -> user_list of user_id,
 * user_name, head_url); each row can be removed through BlackListFriendAdapter. The add button
 * opens AddToBlackListFragment and the list is reloaded when it comes back with RESULT_OK.
 */
public class BlackListFriendFragment extends BaseFragment implements BlackListAdapterChangeListener {

    private ListView listView;
    private View emptyLayout;
    private View noNetworkLayout;
    private BlackListFriendAdapter adapter;

    @Override
    public String getTitleText() {
        return "黑名单";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.vc_0_0_1_blacklist_layout, null);
        listView = (ListView) root.findViewById(R.id.blacklist_result_listview);
        emptyLayout = root.findViewById(R.id.blacklist_empty_layout);
        noNetworkLayout = root.findViewById(R.id.blacklist_noNetwork);
        // Passing this lets the adapter reach onEmptyStateChanged through
        // BlackListAdapterChangeListener.
        adapter = new BlackListFriendAdapter(getActivity(), this, this);
        listView.setAdapter(adapter);
        root.findViewById(R.id.blacklist_add_to_blacklist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code set here is the one onActivityResult matches; no arguments are
                // passed to the add screen.
                TerminalIAcitvity.startFragmentForResult(getActivity(), AddToBlackListFragment.class, null,
                        R.id.blacklist_request_code);
            }
        });
        loadBlacklist();
        return root;
    }

    private void loadBlacklist() {
        ServiceProvider.getBlocklist(new INetResponse() {
            @Override
            public void onResponse(final INetRequest request, final JsonValue value) {
                // The reply may arrive off the UI thread, so all view and adapter changes are
                // posted through runOnUiThread2.
                runOnUiThread2(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the empty layout is hidden so only the no-network layout
                        // shows; the list itself is not touched, so rows from an earlier load
                        // stay.
                        if (!(value instanceof JsonObject) || !Methods.checkResponse(request, (JsonObject) value)) {
                            noNetworkLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            return;
                        }
                        noNetworkLayout.setVisibility(View.GONE);
                        ArrayList items = new ArrayList();
                        JsonArray users = ((JsonObject) value).getJsonArray("user_list");
                        // A reply without user_list is treated as an empty blocklist and ends in
                        // the empty layout.
                        if (users != null) {
                            for (int i = 0; i < users.size(); i++) {
                                JsonObject user = (JsonObject) users.get(i);
                                BlackListFriendMode mode = new BlackListFriendMode();
                                mode.setUserId(user.getNum("user_id"));
                                mode.setDisplayName(user.getString("user_name"));
                                mode.setAvatarUrl(user.getString("head_url"));
                                items.add(mode);
                            }
                        }
                        adapter.setItems(items);
                        // Called here as well as by the adapter, so a fresh load always sets list
                        // and empty layout visibility to match the new rows.
                        onEmptyStateChanged(items.isEmpty());
                    }
                });
            }
        }, false);
    }

    @Override
    public void onEmptyStateChanged(boolean isEmpty) {
        emptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel or any other request code leaves the list as it is; on success the list is
        // fetched again from the server rather than updated locally.
        if (requestCode == R.id.blacklist_request_code && resultCode == Activity.RESULT_OK) {
            loadBlacklist();
        }
    }
}
