/*
 * Routes navigation requests (chat, news feed, location message, arbitrary fragments) either
 * straight to the desktop or a temporary host activity, or, while the desktop is not yet marked
 * ready, into pending fields followed by a welcome screen that clears the task. The pending fields
 * are shared state that later replay calls consume: restorePendingNavigation selects the recorded
 * tab on a NewDesktopActivity, launchPendingTerminal opens the stored fragment at once, and
 * addPendingFragment opens it after a short delay but only once the desktop is ready. One lazily
 * created instance holds all of this state, so markDesktopReady must run before requests bypass
 * the welcome screen.
 */
package com.meltavex.concept.android.desktop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.ChatAction;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.ui.WelcomeScreen;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.utils.Variables;

import java.util.HashMap;

/**
 * 1. 保证 Terminal Activity 启动之后才能处理startFragment 的请求.  <br/>
 * 2. 应该执行 显示 登入界面. 
 * 
 */
public class DesktopActivityManager
{

    private static final String TAG = "DesktopActivityManager";

    /**
     * Created on first getInstance call; the null check and assignment are done without locking.
     */
    private static DesktopActivityManager inst;

    private static final int SUB_FRAGMENT_TAB_TYPE = 1;

    /**
     * Gate for every entry point: true sends requests directly to the desktop or TempActivity,
     * false stores them and shows the welcome screen. Only markDesktopReady sets it and nothing
     * here resets it.
     */
    private boolean isDesktopReady = false;

    /**
     * Fragment class, args and map are written by addSecondFragment and startFragmentInDesktop.
     * The replay methods clear only the class after launching, so args and map linger until the
     * next request overwrites them.
     */
    Class pendingFragmentClass;

    Bundle pendingArgs;

    HashMap pendingMap;

    private int pendingOption;

    private int pendingFlags;

    private String pendingName;

    /**
     * Set by addSecondFragment; consumed by addPendingFragment.
     */
    private boolean pendingAddFragment = false;

    /**
     * Set by startFragmentInDesktop; consumed by launchPendingTerminal.
     */
    private boolean pendingTerminalLaunch = false;

    private boolean pendingActivityResume = false;

    /**
     * Tab type and bundle pair with pendingActivityResume. Only one pending tab request is held,
     * so a second request before restore replaces the first.
     */
    private int pendingTabType = 0;

    private Bundle pendingBundle = null;

    private static final long POST_DELAY_MS = 200L;

    private static final int INVALID_VALUE = -1;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the instance,
     * which is where delayed fragment starts run.
     */
    Handler handler = new Handler();

    public static DesktopActivityManager getInstance()
    {
        if (inst == null)
        {
            inst = new DesktopActivityManager();
        }
        return inst;
    }

    protected final void markDesktopReady()
    {
        isDesktopReady = true;
    }

    /**
     * 打开桌面并显示子页面; 桌面尚未就绪时先打开欢迎页面.
     */
    private void launchDesktop(Context context, Bundle extras)
    {
        if (extras == null)
        {
            // A fresh bundle is created so the option key below can always be written; a
            // caller-supplied bundle is modified in place.
            extras = new Bundle();
        }
        // Forces the chat select option to 0, overriding any value the caller put in extras.
        extras.putInt("extra_chat_select_option", 0);
        if (isDesktopReady)
        {
            Intent intent = new Intent(context, NewDesktopActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("extra_show_tab_type", SUB_FRAGMENT_TAB_TYPE);
            intent.putExtra("extra_sub_fragment_data", extras);
            context.startActivity(intent);
        }
        else
        {
            //1.设置pendingActivityResume为true.
            //2.记录要显示的tab编号和数据.
            //3.NewDesktopActivity就绪后由restorePendingNavigation处理.
            pendingActivityResume = true;
            pendingTabType = SUB_FRAGMENT_TAB_TYPE;
            pendingBundle = extras;
            Intent intent = new Intent(context, WelcomeScreen.class);
            // NEW_TASK with CLEAR_TASK removes the task's existing activities before the welcome
            // screen starts, so the stored request is replayed on a fresh stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("from", DesktopActivityManager.TAG);
            context.startActivity(intent);
        }
    }

    /**
     * 显示开始需要等待的页面
     */
    protected final void launchPendingTerminal(Context context)
    {
        // Both the flag and a non-null class are required, so calling this with nothing pending is
        // a no-op.
        if (pendingTerminalLaunch && pendingFragmentClass != null)
        {
            TerminalIAcitvity.startFragmentWithParams(context, pendingFragmentClass, pendingArgs, pendingMap);
            pendingTerminalLaunch = false;
            pendingFragmentClass = null;
        }
    }

    private void launchPendingTerminalInternal(Context context)
    {
        if (pendingTerminalLaunch && pendingFragmentClass != null)
        {
            TerminalIAcitvity.startFragmentWithParams(context, pendingFragmentClass, pendingArgs, pendingMap);
            pendingTerminalLaunch = false;
            pendingFragmentClass = null;
        }
    }

    protected final void addPendingFragment(Context context)
    {
        // Does nothing until the desktop is ready; in that case the pending flag stays set for a
        // later call.
        if (pendingAddFragment && isDesktopReady && pendingFragmentClass != null)
        {
            // 延迟一段时间后在主线程中打开等待的页面
            new Thread()
            {
                @Override
                public void run()
                {
                    try
                    {
                        sleep(POST_DELAY_MS);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Fields are read when the posted runnable runs, not when it was
                            // scheduled, so a request stored during the 200 ms wait is the one
                            // that opens.
                            TerminalIAcitvity.startFragmentWithParams(context, pendingFragmentClass, pendingArgs,
                                    pendingMap);
                            pendingFragmentClass = null;
                        }
                    });
                }
            }.start();
            // The flag is cleared immediately, while the class is cleared only after the delayed
            // start.
            pendingAddFragment = false;
        }
    }

    private void addPendingFragmentInternal(Context context)
    {
        if (pendingAddFragment && isDesktopReady && pendingFragmentClass != null)
        {
            // 延迟一段时间后在主线程中打开等待的页面
            new Thread()
            {
                @Override
                public void run()
                {
                    try
                    {
                        sleep(POST_DELAY_MS);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            TerminalIAcitvity.startFragmentWithParams(context, pendingFragmentClass, pendingArgs,
                                    pendingMap);
                            pendingFragmentClass = null;
                        }
                    });
                }
            }.start();
            pendingAddFragment = false;
        }
    }

    protected final void restorePendingNavigation(final NewDesktopActivity activity)
    {
        if (pendingActivityResume)
        {
            // Only the tab request is replayed here; pending fragment flags are left for the other
            // replay methods.
            activity.selectTab(pendingTabType, pendingBundle);
            pendingActivityResume = false;
        }
    }

    public final void addSecondFragment(Context context, Class cls, Bundle _args, HashMap map)
    {

        // Stored before branching so the not-ready path can replay them later; on the ready path
        // the map is not put in the intent and remains only in this field.
        this.pendingFragmentClass = cls;
        this.pendingArgs = _args;
        this.pendingMap = map;

        if (isDesktopReady)
        {
            Intent intent = new Intent(context, TempActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("arguments", pendingArgs);
            // TempActivity receives the class by name, so the class must be resolvable from that
            // string.
            intent.putExtra("fragmentclass", cls.getName());
            context.startActivity(intent);
        }
        else
        {
            // Marks the request for addPendingFragment, the delayed replay, unlike
            // startFragmentInDesktop, which marks it for the immediate launchPendingTerminal.
            pendingAddFragment = true;
            Intent intent = new Intent(context, WelcomeScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("from", DesktopActivityManager.TAG);
            context.startActivity(intent);
        }
    }

    /**
     * 在桌面中打开指定的fragment; 桌面尚未就绪时先打开欢迎页面.
     */
    public final void startFragmentInDesktop(Context context, Class _cls, Bundle _args, HashMap map, int option)
    {
        this.pendingFragmentClass = _cls;
        this.pendingArgs = _args;
        this.pendingMap = map;

        if (isDesktopReady)
        {
            Intent intent = new Intent(context, TempActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("arguments", pendingArgs);
            intent.putExtra("fragmentclass", _cls.getName());
            context.startActivity(intent);

        }
        else
        {
            // Marks the request for launchPendingTerminal.
            pendingTerminalLaunch = true;
            Intent intent = new Intent(context, WelcomeScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("from", DesktopActivityManager.TAG);
            context.startActivity(intent);
        }
    }

    /**
     * 显示新鲜事页面
     */
    public final void startNewsFeed(Context context, String newsFeedTYpe)
    {
        Bundle bundle = new Bundle();
        bundle.putString("newsfeed_type", newsFeedTYpe);
        bundle.putString("from", DesktopActivityManager.TAG);
        bundle.putBoolean("isRefresh", true);

        if (isDesktopReady)
        {
            Intent intent = new Intent(context, NewDesktopActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("autoLogin", true);
            // Tab type 0 is the news feed tab, versus 1 for the sub-fragment tab used by
            // launchDesktop.
            intent.putExtra("extra_show_tab_type", 0);

            intent.putExtra("extra_sub_fragment_data", bundle);
            context.startActivity(intent);
        }
        else
        {
            pendingActivityResume = true;
            pendingTabType = 0;
            pendingBundle = bundle;
            Intent intent = new Intent(context, WelcomeScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Unlike the other welcome-screen launches, this intent carries autoLogin instead of
            // the "from" tag.
            intent.putExtra("autoLogin", true);
            context.startActivity(intent);
        }
    }

    public final void startChatFragment2(MessageSource source, String username, String uid)
    {
        Bundle extras = new Bundle();
        // The enum constant's name is stored, so the receiver must map it back by name; a null
        // source throws here.
        extras.putString("messagesource", source.name());
        extras.putString("username", username);
        extras.putString("uid", uid);
        extras.putString("chataction", ChatAction.NORMAL_MESSAGE.name());
        // Uses the application context, which is why every intent in launchDesktop sets
        // FLAG_ACTIVITY_NEW_TASK, required when starting an activity from a non-activity context.
        launchDesktop(RenrenApplication.getApplication(), extras);
    }

    public final void showLbsMessage(Context context)
    {
        // When the app channel equals that fragment name, a refresh broadcast replaces opening the
        // desktop.
        if ("LBSGroupSysMsgContentFragment".equals(Variables.appChannel))
        {
            context.sendBroadcast(new Intent("com.meltavex.concept.android.lbsgroup.LBSGroupSysMsgContentFragment.refresh"));
        }
        else
        {
            Bundle extras = new Bundle();
            extras.putString("showlbsmessage", "showlbsmessgae");
            launchDesktop(RenrenApplication.getApplication(), extras);
        }

    }
}
