/*
 * Send callback for a group card message. It updates the message's progress code, and after both
 * success and failure it shows the same short, centred toast from R.layout.toast_send.
 */
package com.meltavex.concept.android.chat.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.chat.ChatMessageModel;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.ui.base.BaseActivity;
import android.view.Gravity;

public class GroupCardSendImpl implements MessageSendCallBack {
    private ChatMessageModel message = null;

    public GroupCardSendImpl(ChatMessageModel message) {
        this.message = message;
    }

    /**
     * Inflation uses the activity from VarComponent.getSecondaryActivity and its layout_root view
     * as the parent, so that activity has to exist when a callback fires.
     */
    private static void showSentToast() {
        BaseActivity activity = VarComponent.getSecondaryActivity();
        View layout = activity.getLayoutInflater().inflate(R.layout.toast_send, (ViewGroup) activity.findViewById(R.id.layout_root));
        Toast toast = new Toast(activity);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public final void onSendStart() {
        this.message.notifyProgress(8, 0);
    }

    @Override
    public final void onSendSuccess() {
        this.message.notifyProgress(7, 0);
        showSentToast();
    }

    @Override
    public final void onSendFailed() {
        this.message.notifyProgress(6, 0);
        showSentToast();
    }
}
