/*
 * Broadcast receiver that picks which notice banner, if any, to show over the fragment's root
 * layout. When the shared static activity list has entries, it shows a banner with their count.
 * Otherwise it reads a notice type from the intent and shows one of three group prompts, each with
 * its own click listener and close callback, or hides the banner when the intent has no type. The
 * fragment's maxMessageCount holds the first notice type received, and that stored type suppresses
 * some later prompts.
 */
package com.meltavex.concept.android.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.R;

class ChatContentFragment$7 extends BroadcastReceiver {
    final ChatContentFragment fragment;

    ChatContentFragment$7(ChatContentFragment fragment) {
        this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        // A null list skips everything: no banner is shown and none is hidden.
        if (ChatContentFragment.sActivityDataList != null) {
            if (ChatContentFragment.sActivityDataList.size() > 0) {
                // While activities are pending, the count banner wins and the intent's notice type
                // is not read; for example, 3 entries put 3 in the title.
                ChatContentFragment$NoticeLayoutMode.INSTANCE.bindViews(this.fragment.rootLayout).setTitle("群里正在组织" + ChatContentFragment.sActivityDataList.size() + "个新活动").setOnClickListener(new NoticeClickListener(this)).setCloseCallback(new NoticeCloseCallback(this)).setIconVisible(true).setIconRes(R.drawable.v6_0_chat_news_overload_notification_icon).setBackgroundRes(R.drawable.v6_0_chat_news_overload_layout_bg).show(this.fragment.rootLayout);
            } else {
                NotificationEvent.log("receve modify >>> ");
                if (NotificationEvent.hasNoticeType(intent)) {
                    NotificationEvent.log("receve modify === " + NotificationEvent.getNoticeType(intent));
                    // Only while it is still 10000 is the field replaced, so the first notice type
                    // seen sticks and later broadcasts leave it alone; for example, a first type
                    // of 10002 stores 10002.
                    if (this.fragment.maxMessageCount == 10000) {
                        this.fragment.maxMessageCount = NotificationEvent.getNoticeType(intent);
                    }

                    switch(NotificationEvent.getNoticeType(intent)) {
                        case 10001:
                            // Owner-only notice: it is skipped unless room is null or
                            // Variables.userId, as a string, equals groupOwnerId. The type
                            // is stored above before this check.
                            if (this.fragment.room != null && !String.valueOf(Variables.userId).equals(this.fragment.room.groupOwnerId)) {
                                return;
                            }

                            ChatContentFragment$NoticeLayoutMode.INSTANCE.bindViews(this.fragment.rootLayout).setTitle("上传你的群头像，吸引更多帅哥美女加入").setOnClickListener(new ChatContentFragment$7$4(this)).setCloseCallback(new NoticeNoopCallback(this)).setIconVisible(true).setIconRes(R.drawable.v6_0_chat_news_overload_notification_icon).setBackgroundRes(R.drawable.v6_0_chat_news_overload_layout_bg).show(this.fragment.rootLayout);
                            return;
                        case 10002:
                            // Shown unless the stored type is 10001; a stored 10002 or 10003 still
                            // lets it through.
                            if (this.fragment.maxMessageCount != 10001) {
                                ChatContentFragment$NoticeLayoutMode.INSTANCE.bindViews(this.fragment.rootLayout).setTitle("群里太冷清啦，快去邀请你的好友加入吧").setOnClickListener(new ChatContentFragment$7$6(this)).setCloseCallback(new ChatContentFragment$7$5(this)).setIconVisible(true).setIconRes(R.drawable.v6_0_chat_news_overload_notification_icon).setBackgroundRes(R.drawable.v6_0_chat_news_overload_layout_bg).show(this.fragment.rootLayout);
                            }
                            return;
                        case 10003:
                            // Shown only when the stored type is neither 10001 nor 10002; for
                            // example, a first type of 10002 stores 10002, so a later 10003 shows
                            // nothing.
                            if (this.fragment.maxMessageCount != 10001 && this.fragment.maxMessageCount != 10002) {
                                ChatContentFragment$NoticeLayoutMode.INSTANCE.bindViews(this.fragment.rootLayout).setTitle("群成员太少，快分享群二维码给好友吧").setOnClickListener(new ChatContentFragment$7$8(this)).setCloseCallback(new ChatContentFragment$7$7(this)).setIconVisible(true).setIconRes(R.drawable.v6_0_chat_news_overload_notification_icon).setBackgroundRes(R.drawable.v6_0_chat_news_overload_layout_bg).show(this.fragment.rootLayout);
                            }
                            return;
                        // Unknown types show nothing and leave any current banner as it is.
                        default:
                            return;
                    }
                } else {
                    // An intent with no notice type hides whatever banner is showing.
                    ChatContentFragment$NoticeLayoutMode.INSTANCE.hide(this.fragment.rootLayout);
                }
            }

        }
    }
}
