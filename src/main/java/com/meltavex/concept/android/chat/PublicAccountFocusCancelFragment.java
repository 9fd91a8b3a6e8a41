/*
 * Account detail screen for a followed public account, plus static helpers for sending messages.
 * createContentView fills the avatar, name and introduction from the fragment arguments and wires
 * the action button. A tap on the unfollow label calls onLoadMore, which sends a fan deletion for
 * the "uid" argument; on success the response handler sets unfollowResult to 1. sendMessages
 * queues two database requests that save and send records built by prepareHistory and
 * createHistory; the feed one starts from the static history field.
 */
package com.meltavex.concept.android.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.img.recycling.RecyclingImageLoader;
import com.meltavex.concept.android.img.recycling.RecyclingImageView;
import com.meltavex.concept.android.network.talk.db.MessageDirection;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.MessageStatus;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.network.talk.xmpp.node.FeedTalk;
import com.meltavex.concept.android.queue.NewQueueActivity;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.newui.ITitleBar;
import com.meltavex.concept.android.utils.Variables;

public class PublicAccountFocusCancelFragment extends BaseFragment implements View.OnClickListener, ITitleBar {

    /**
     * Shared source record for feed-to-talk sends; it must be set before the request queued by
     * sendMessages runs.
     */
    public static MessageHistory history;
    private BaseActivity activity;
	private String avatarUrl;  
	private long userId; 
    Button actionButton;
    private RecyclingImageView avatarView;

    /**
     * 0 until a successful unfollow response sets it to 1.
     */
    public int unfollowResult;

    /**
     * Only FEED_TO_TALK records change; any other type is returned as given. A record that already
     * has a sessionId is not edited in place: a new record that shares the same feedTalk object is
     * filled instead, so the original's fields stay unchanged.
     */
    public static MessageHistory prepareHistory(MessageHistory messageHistory, final long feedOwnerId , final MessageSource source) {
        if (messageHistory.type == MessageType.FEED_TO_TALK) {
            if (messageHistory.sessionId != null) {
                final MessageHistory newMessageHistory = new MessageHistory();
                newMessageHistory.type = MessageType.FEED_TO_TALK;
                newMessageHistory.feedTalk = new FeedTalk();
                newMessageHistory.feedTalk = messageHistory.feedTalk;
                messageHistory = newMessageHistory;
            }
            // Only SINGLE and GROUP are copied; null or any other source keeps the record's
            // current value.
            if (source == MessageSource.SINGLE) {
                messageHistory.source = MessageSource.SINGLE;
            }else if(source == MessageSource.GROUP){
                messageHistory.source = MessageSource.GROUP;
            }
            messageHistory.status = MessageStatus.SEND_ING;
            messageHistory.direction = MessageDirection.SEND_TO_SERVER;
            messageHistory.sessionId = String.valueOf(feedOwnerId);
            messageHistory.fname = Variables.userName;

            Contact speaker = Contact.getContact(String.valueOf(Variables.userId),Variables.userName,
                    Variables.headUrl);
            // If the first lookup returns null, the same lookup runs once more, and its result is
            // stored even if still null.
            if (speaker != null) {
                messageHistory.speaker = speaker;
            }else {
                messageHistory.speaker = Contact.getContact(String.valueOf(Variables.userId),
                        Variables.userName, Variables.headUrl);
            }
        }
        return messageHistory;
    }

    /**
     * Builds a new outgoing record with the text in data0, marked as sending to the server in the
     * given session; a null or unmatched source leaves the default.
     */
    public static MessageHistory createHistory(final long sessionId, final String text,
            final MessageType messageType, final MessageSource source) {


        final MessageHistory history = new MessageHistory();
        history.type = messageType;
        if (source != null) {
            if (source == MessageSource.SINGLE) {
                history.source = MessageSource.SINGLE;
            }else if (source == MessageSource.GROUP) {
                history.source = MessageSource.GROUP;
            }
        }
        history.status = MessageStatus.SEND_ING;
        history.direction = MessageDirection.SEND_TO_SERVER;
        history.sessionId = String.valueOf(sessionId);
        history.data0 = text;
        history.fname = Variables.userName;

        Contact speaker = Contact.getContact(String.valueOf(Variables.userId),Variables.userName,
                Variables.headUrl);
        if (speaker != null) {
            history.speaker = speaker;
        }else {
            history.speaker = Contact.getContact(String.valueOf(Variables.userId),
                    Variables.userName, Variables.headUrl);
        }
        return history;
    }

    /**
     * Queues the feed-to-talk send first, then a text send to the same owner only when message is
     * non-null and non-empty.
     */
    private static void sendMessages(final long feedOwnerId, final MessageSource source, final String message) {
         DBEvent.sendDbRequest(new PublicAccountFocusCancelFragment$1(null, feedOwnerId, source));
        if (message != null && !"".equals(message)) {
           DBEvent.sendDbRequest(new PublicAccountFocusCancelFragment$2(null, feedOwnerId, message, source));
        }
    }

    /**
     * Navigates only when the context is a BaseActivity; any other context does nothing.
     */
    private static void show(Context context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).navigateTo(PublicAccountFocusCancelFragment.class, null, null);
        }
    }

    /**
     * Builds a FEED_TO_TALK record with fixed feed fields, no main URL, and data0 set to
     * FeedTalk's fully qualified class name.
     */
    private static MessageHistory loadData() {

        String title = "test";
        String author = "demo_user";
        String content = "新娘被灌酒遭好友强奸...新郎冷眼旁观！！这难道就是兄弟之间的有福同享？卧槽！！尼玛！！！畜生！！！直接离婚吧！！！";
        String feedId = "0";

        MessageHistory msg = new MessageHistory();
        msg.type = MessageType.FEED_TO_TALK;

        msg.feedTalk = new FeedTalk();
        msg.feedTalk.type = "189";
        msg.feedTalk.feedId = feedId;
        msg.feedTalk.userId = "100000000";
        msg.feedTalk.sourceId ="16503981805";
        msg.feedTalk.userName = author;

        msg.feedTalk.title = title;
        msg.feedTalk.mainUrl = null;
        msg.feedTalk.shareUrl = "http://www.56.com/u20/v_NzE1NjgyOTc.html/1030_saysayworld.html";
        msg.feedTalk.content = content;
        msg.feedTalk.isFoward = "1";
        msg.feedTalk.goodId = "share_16503981805";
        msg.feedTalk.likeCount = "0";
        msg.feedTalk.isLike = "1";
        msg.data0 = FeedTalk.class.getName();

        return msg;
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ViewGroup main = (ViewGroup) inflater.inflate(R.layout.public_account_detail_cancel_focus, container, false);
        TextView displayname =(TextView) main.findViewById(R.id.displayname);
        TextView desp = (TextView) main.findViewById(R.id.desp);
        actionButton = (Button)main.findViewById(R.id.bt_action);
		Bundle b = arguments;
		// Reads "url" for the avatar and "name" and "introduction" for the text views; a missing
		// key gives null.
		avatarUrl = b.getString("url");
		LoadOptions options = new LoadOptions();
		// The same drawable shows while loading and when loading fails.
		options.loadingResId = R.drawable.ico_universal_praise_normal_nor;
		options.failResId = R.drawable.ico_universal_praise_normal_nor;
		
		avatarView = (RecyclingImageView)main.findViewById(R.id.icon);
		
		RecyclingImageLoader.displayImage(avatarView,avatarUrl, options,null);
		String name = b.getString("name");
		String description = b.getString("introduction");
		displayname.setText(name);
		desp.setText(description);
		
		// The button acts only through this listener, not through the fragment's own onClick.
		actionButton.setOnClickListener(new PublicAccountFocusCancelFragment$btn_listener(this));
        return main;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public final void onAnimationStart(Animation anim) {
    	super.onAnimationStart(anim);
    }
    
    
    /**
     * 取消关注
     */
    protected final void onLoadMore() {
		StatisticsManager.logSquare("8");
        // A new response object is made per tap, so each request has its own callback; a missing
        // "uid" reads as 0.
        PublicAccountFocusCancelFragment$3 response = new PublicAccountFocusCancelFragment$3(this);
			userId=arguments.getLong("uid");
			ServiceProvider.deleteAccountFans(userId, response, false);
	}

    @Override
    public final void buildState() {
    }


	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onLowMemory() {
		super.onLowMemory();
	}

    @Override
    public void onClick(View v){
		// Only the request-queue icon is handled; other ids do nothing.
		switch (v.getId()) {
		case R.id.iv_request_queue:
			Intent intent = new Intent (activity, NewQueueActivity.class);
			activity.startActivity(intent);
			break;
		}
    }

	@Override
	public final String getTitleText() {
		return "帐号信息";
	}
}
