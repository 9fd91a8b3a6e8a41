/*
 * Holds process-wide static handles: the application instance, a Handler on the main looper, the
 * main thread and an active flag. It also keeps one bitmap behind a weak reference. onCreate
 * initialises the talk, HTTP, crash, debug, theme and emotion components, then fills
 * ActionEvent.actions with message and notification handlers. It also registers the single and
 * group chat message objects with TalkManager. Four of the handlers deal with room invites, quits,
 * kicks and room info; after their normal handling, each sends the shared chatSoftMessageIntent
 * broadcast.
 */
package com.meltavex.concept.android.base;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.meltavex.concept.android.chat.RenrenGroupChatMessage;
import com.meltavex.concept.android.chat.RenrenInfoMessage;
import com.meltavex.concept.android.chat.RenrenPresenceMessage;
import com.meltavex.concept.android.chat.RenrenSingleChatMessage;
import com.meltavex.concept.android.debugtools.DebugManager;
import com.meltavex.concept.android.network.talk.TalkManager;
import com.meltavex.concept.android.network.talk.actions.action.InvitedNewRoomAction;
import com.meltavex.concept.android.network.talk.actions.action.NotifyRoomInfoAction;
import com.meltavex.concept.android.network.talk.actions.action.SomeoneKickedAction;
import com.meltavex.concept.android.network.talk.actions.action.SomeoneQuitRoomAction;
import com.meltavex.concept.android.network.talk.eventhandler.actions.ActionEvent;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.node.Presence;
import com.meltavex.concept.android.talk.CommonMessageAction;
import com.meltavex.concept.android.talk.GroupSysMessageAction;
import com.meltavex.concept.android.talk.NewsStatusAction;
import com.meltavex.concept.android.talk.NotifyAction;
import com.meltavex.concept.android.talk.NotifyFeedAction;
import com.meltavex.concept.android.talk.SnMsgAction;
import com.meltavex.concept.android.talk.SpecialFocusAction;
import com.meltavex.concept.android.talk.StatusNotificationAction;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;
import com.meltavex.concept.android.ui.emotion.common.EmotionComponent;
import com.meltavex.concept.newnet.HttpManager;

import java.lang.ref.WeakReference;

/**
 * 这个类是Application的保存处伐
 * 
 */
public class RenrenApplication extends Application {

	@SuppressWarnings("unused")
	private static final String TAG = "RenrenApplication";

	/**
	 * Bound to the main looper, so anything posted through it runs on the main thread whichever
	 * thread posts it; it is created by whichever of getHandler or onCreate runs first.
	 */
	private static Handler mainHandler = null;
	/**
	 * Stays null until onCreate runs, so getMainThread returns null before that.
	 */
	private static Thread mainThread = null;
	/**
	 * Starts true and changes only through setActive; within this class only isActive reads it.
	 */
	private static boolean active = true;

	/**
	 * Assigned in both the constructor and onCreate, so it is non-null once the framework has
	 * constructed the application object.
	 */
	public static Application instance;

	public RenrenApplication() {
		instance = this;
	}

	/**
	 * Builds the handler on the first call if onCreate has not already done so; after that, every
	 * call returns the same handler.
	 */
	public static Handler getHandler() {
		if (null == mainHandler) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}

	public static void setActive(boolean active) {
		RenrenApplication.active = active;
	}

	public static Thread getMainThread() {
		return mainThread;
	}

	public static Application getApplication() {
		return instance;
	}

	public static boolean isActive() {
		return active;
	}

	// 以下用于以弱引用缓存位图

	private WeakReference cachedBitmapRef = null;

	/**
	 * Only a weak reference is kept, so the bitmap can be garbage-collected once nothing else
	 * holds it strongly.
	 */
	public final void setCachedBitmap(Bitmap cachedBitmap) {

		cachedBitmapRef = new WeakReference(cachedBitmap);
	}

	/**
	 * Returns null when nothing was stored, when the bitmap has been collected, or when it has
	 * been recycled; callers must handle null.
	 */
	public final Bitmap getCachedBitmap() {

		if (cachedBitmapRef != null) {

			final Bitmap bitmap = (Bitmap) cachedBitmapRef.get();
			if (bitmap != null && !bitmap.isRecycled()) {
				return bitmap;
			}
		}
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Passes the static instance, which was assigned on the line above, so it is never null
		// here.
		TalkManager.INSTANCE.init(RenrenApplication.instance);
		/**
		 * 初始化HttpManager
		 */
		HttpManager.init(RenrenApplication.instance);
		// Uses the same guard as getHandler, so a handler created by an earlier getHandler call is
		// kept rather than replaced.
		if (null == mainHandler) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		if (null == mainThread) {
			// Application.onCreate runs on the main thread, so this records that thread for
			// getMainThread.
			mainThread = Thread.currentThread();
		}
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(getApplicationContext());
		DebugManager.init();
		
		ThemeManager.getInstance().loadThemes(this);
		EmotionComponent.refreshEmotionList();
		
        // Kept in locals because each object is both added to ActionEvent.actions and registered
        // with TalkManager at the end of this method.
        RenrenSingleChatMessage singleChatMessage = new RenrenSingleChatMessage();
		RenrenGroupChatMessage groupChatMessage = new RenrenGroupChatMessage();

		// This and the next three anonymous actions share one pattern: handleNode casts the node
		// to Presence, so any other node type throws ClassCastException. handlePresence runs the
		// superclass handling first and then broadcasts chatSoftMessageIntent.
		ActionEvent.actions.add(new InvitedNewRoomAction() {

			@Override
			public void handleNode(XMPPNode node) {
				handlePresence((Presence) node);
			}

			@Override
			public void handlePresence(Presence presence) {
				super.handlePresence(presence);
				getApplication().sendBroadcast(chatSoftMessageIntent);
			}

		});
		ActionEvent.actions.add(new SpecialFocusAction());
		ActionEvent.actions.add(new CommonMessageAction());
		ActionEvent.actions.add(new SomeoneQuitRoomAction() {

			@Override
			public void handleNode(XMPPNode node) {
				handlePresence((Presence) node);
			}

			@Override
			public void handlePresence(Presence presence) {
				super.handlePresence(presence);
				getApplication().sendBroadcast(chatSoftMessageIntent);
			}

		});

		ActionEvent.actions.add(new SomeoneKickedAction() {

			@Override
			public void handleNode(XMPPNode node) {
				handlePresence((Presence) node);
			}

			@Override
			public void handlePresence(Presence presence) {
				super.handlePresence(presence);
				getApplication().sendBroadcast(chatSoftMessageIntent);
			}

		});

		ActionEvent.actions.add(new NotifyRoomInfoAction() {

			@Override
			public void handleNode(XMPPNode node) {
				handlePresence((Presence) node);
			}

			@Override
			public void handlePresence(Presence presence) {
				super.handlePresence(presence);
				getApplication().sendBroadcast(chatSoftMessageIntent);
			}

		});
		ActionEvent.actions.add(new StatusNotificationAction());
		ActionEvent.actions.add(singleChatMessage);
		ActionEvent.actions.add(groupChatMessage);
		ActionEvent.actions.add(new RenrenInfoMessage());
		ActionEvent.actions.add(new RenrenPresenceMessage());
		ActionEvent.actions.add(new NewsStatusAction());
		ActionEvent.actions.add(new GroupSysMessageAction());
		ActionEvent.actions.add(new NotifyAction());
		ActionEvent.actions.add(new NotifyFeedAction());
		ActionEvent.actions.add(new SnMsgAction());

		// Registration happens after the chat objects are already in the action list.
		TalkManager.INSTANCE.registerChatMessage(singleChatMessage);
		TalkManager.INSTANCE.registerChatMessage(groupChatMessage);

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);

	}

	/**
	 * One Intent instance is shared and reused by every room-action broadcast above; its action
	 * string is the only content it carries.
	 */
	final static Intent chatSoftMessageIntent = new Intent(
			"com.meltavex.concept.chat_soft_message_action");

}
