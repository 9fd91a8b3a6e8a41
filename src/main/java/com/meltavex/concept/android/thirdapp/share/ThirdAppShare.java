package com.meltavex.concept.android.thirdapp.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shares that another app hands to this one (the login screen is opened with "messageType" and
 * "messageKey" when the user is not logged in). activeCount counts the share sessions open.
 */
public class ThirdAppShare {

    /** The broadcast that tells the sending app its share (by messageKey) was cancelled. */
    public static final String ACTION_SHARE_CANCEL = "com.meltavex.concept.android.thirdapp.share.CANCEL";

    public static int activeCount;

    public static void sendCancelBroadcast(Context context, String messageKey) {
        Intent intent = new Intent(ACTION_SHARE_CANCEL);
        intent.putExtra("messageKey", messageKey);
        context.sendBroadcast(intent);
    }

    /**
     * The share as the chat screens read it (CommonShareDialogDataModel.parseHistoryFromBundle):
     * the app message XML ("xml") and its thumbnail bytes ("thumbData") taken from the screen's
     * arguments. Null without arguments.
     */
    public static Bundle buildShareBundle(Bundle arguments) {
        if (arguments == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("xml", arguments.getString("xml"));
        bundle.putByteArray("thumbData", arguments.getByteArray("thumbData"));
        return bundle;
    }
}
