/*
 * Close callback set on the banner shown for notice type 10003; its onClose does nothing, so
 * closing the banner has no side effect.
 */
package com.meltavex.concept.android.chat;

class ChatContentFragment$7$7 implements ChatContentFragment$NoticeLayoutMode$onCloseCallBack {
    private ChatContentFragment$7 outer;

    ChatContentFragment$7$7(ChatContentFragment$7 receiver) {
    }

    @Override
    public final void onClose() {
    }
}
