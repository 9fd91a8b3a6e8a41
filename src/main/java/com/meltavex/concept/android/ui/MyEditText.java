/*
 * An auto-complete field whose dropdown lists the account names stored in Variables.userInfo.
 * updateInput fills the list, and until it runs the field has no adapter. A chosen row goes first
 * to any click listener set from outside, then to the Listener as EVENT_ACCOUNT_CHOSEN with the
 * row position.
 */
package com.meltavex.concept.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.meltavex.concept.android.utils.Listener;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The login screen's account field: typing or a tap offers the accounts saved on this device
 * (Variables.userInfo, keyed by uid). Choosing one reports (0, position) to the listener.
 */
public class MyEditText extends AutoCompleteTextView {

    public static final int EVENT_ACCOUNT_CHOSEN = 0;

    private Listener listener;
    private final List<String> accounts = new ArrayList<String>();

    public MyEditText(Context context) {
        super(context);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // With a threshold of 1, matches are offered after a single typed character.
        setThreshold(1);
        // This listener is registered through super, so the override below, which only stores the
        // caller's listener, cannot replace it; both then run on each click.
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
                if (listener != null) {
                    // position is the row in the dropdown as shown, after it was filtered by the
                    // typed text.
                    listener.recall(EVENT_ACCOUNT_CHOSEN, position);
                }
            }
        });
    }

    private AdapterView.OnItemClickListener itemClickListener;

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        itemClickListener = l;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Reloads the dropdown with the accounts saved on this device. */
    public void updateInput() {
        accounts.clear();
        JsonObject saved = Variables.userInfo;
        if (saved != null) {
            // Accounts follow key order. Entries with no object, no account, an empty account or
            // an account already listed are skipped, so each name appears once; a null userInfo
            // leaves the list empty.
            for (String uid : saved.getKeys()) {
                JsonObject info = saved.getJsonObject(uid);
                String account = info == null ? null : info.getString("account");
                if (account != null && account.length() > 0 && !accounts.contains(account)) {
                    accounts.add(account);
                }
            }
        }
        setAdapter(new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_dropdown_item_1line, accounts));
    }

    /**
     * Returns the live list that updateInput clears and refills.
     */
    public List<String> getAccounts() {
        return accounts;
    }
}
