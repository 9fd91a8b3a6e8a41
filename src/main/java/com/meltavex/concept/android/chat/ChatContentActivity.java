/*
 * Hosts ChatContentFragment in its own activity and starts it from any Context. Each static
 * starter puts sessionId, sessionName and the enum names of sessionType and actionType in a
 * bundle, adds at most one extra, and launches through WrapIntent with FLAG_ACTIVITY_NEW_TASK,
 * which Android needs when the caller is not an Activity. Navigation from this activity opens the
 * target through the static TerminalIAcitvity helpers once the fragment stack is non-empty and
 * leaves it to the base class otherwise; onCreate hands this class and instance to
 * Variables.finishActivitiesOfClass before the base setup.
 */
package com.meltavex.concept.android.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.utils.Variables;

import java.util.HashMap;

public class ChatContentActivity extends TerminalIAcitvity {

    /**
     * Enums travel as their name() strings, for example ChatAction.NORMAL_MESSAGE becomes
     * "NORMAL_MESSAGE"; a null sessionType or actionType throws NullPointerException before
     * anything starts.
     */
    public static void startChat(Context contaxt, long sessionId, String sessionName, MessageSource sessionType, ChatAction actionType) {

        Bundle mBundle = new Bundle();

        mBundle.putLong("sessionId", sessionId);
        mBundle.putString("sessionName", sessionName);
        mBundle.putString("sessionType", sessionType.name());
        mBundle.putString("actionType", actionType.name());

        TerminalIAcitvity.WrapIntent wtIntent = new WrapIntent(contaxt, ChatContentFragment.class,
                mBundle, null, ChatContentActivity.class);
        wtIntent.getIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        wtIntent.startActivity();
    }

    /**
     * Same bundle as startChat plus the MessageHistory under "toSendMessage", stored as a
     * Serializable so it is marshalled with the intent.
     */
    public static void startChatWithHistory(Context contaxt, long sessionId, String sessionName, MessageSource sessionType, ChatAction actionType, MessageHistory messsageHistory) {

        Bundle mBundle = new Bundle();

        mBundle.putLong("sessionId", sessionId);
        mBundle.putString("sessionName", sessionName);
        mBundle.putString("sessionType", sessionType.name());
        mBundle.putString("actionType", actionType.name());
        mBundle.putSerializable("toSendMessage", messsageHistory);

        WrapIntent wtIntent = new WrapIntent(contaxt, ChatContentFragment.class,
                mBundle, null, ChatContentActivity.class);
        wtIntent.getIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        wtIntent.startActivity();
    }

    /**
     * Same bundle as startChat plus the boolean "isCanBeModify".
     */
    public static void startChatWithFlag(Context contaxt, long sessionId, String sessionName, MessageSource sessionType, ChatAction actionType, boolean isCanBeModify) {

        Bundle mBundle = new Bundle();

        mBundle.putLong("sessionId", sessionId);
        mBundle.putString("sessionName", sessionName);
        mBundle.putString("sessionType", sessionType.name());
        mBundle.putString("actionType", actionType.name());
        mBundle.putBoolean("isCanBeModify", isCanBeModify);

        WrapIntent wtIntent = new WrapIntent(contaxt, ChatContentFragment.class,
                mBundle, null, ChatContentActivity.class);
        wtIntent.getIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        wtIntent.startActivity();
    }

    @Override
    public final void navigateTo(Class targetFragment, Bundle targetBoundle, HashMap params) {
        // With fragments already on this activity's stack, the target is started through
        // startFragmentWithParams; with an empty stack the base class handles it.
        if (fragmentManager.getStackSize() > 0) {
            TerminalIAcitvity.startFragmentWithParams(this, targetFragment, targetBoundle, params);
        } else {
            super.navigateTo(targetFragment, targetBoundle, params);
        }

    }

    @Override
    public final void navigateForResult(Class targetFragment, Bundle targetBoundle,
                                        HashMap params, int requestCode) {
        // Same stack-size split as navigateTo, keeping requestCode so the result returns to this
        // activity.
        if (this.fragmentManager.getStackSize() > 0) {
            TerminalIAcitvity.startFragmentForResultWithParams(
                    this, targetFragment, targetBoundle, requestCode, params);
        } else {
            super.navigateForResult(targetFragment, targetBoundle, params, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate, with this class and the new instance as arguments.
        Variables.finishActivitiesOfClass(getClass(), this);
        super.onCreate(savedInstanceState);
    }
}
