/*
 * Hosts one fragment named in its intent, and the fragments it pushes, in a StackLayout container.
 * On the caller's side WrapIntent writes the fragment class name and default extras, and stores
 * any non-Parcelable params map in the static pendingParams under a fresh key carried by the
 * intent. onCreate removes that entry, so each map is handed over once and only within the same
 * process. It then merges the selected tab into the args and calls navigateTo, unless a saved
 * fragment stack already exists. The args bundle is attached only in WrapIntent.getIntent, so
 * setAnimated and selectTab calls made before starting still take effect.
 */
package com.meltavex.concept.android.ui.newui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.base.AnimationManager;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.BaseTabFragment;
import com.meltavex.concept.android.ui.base.fragment.AbstractFragment;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Generic host of one fragment (and the fragments it pushes after it). The intent names the
 * fragment class ("the_show_fragment") and its arguments ("the_fragment_args"); WrapIntent
 * builds such intents and the static startFragment* entries start them.
 */
public class TerminalIAcitvity extends BaseActivity {

    private static final String TAG = "TerminalIAcitvity";

    public static final String EXTRA_FRAGMENT = "the_show_fragment";
    public static final String EXTRA_ARGS = "the_fragment_args";
    public static final String EXTRA_SELECTED_TAB = "the_selected_tab";
    public static final String EXTRA_START_ANIM = "is_start_activity_with_ainm";
    public static final String EXTRA_FOR_RESULT = "is_start_activity_forresult";
    public static final String ARG_FINISH_ANIM = "is_finish_activity_with_ainm";
    /** Key of the fragment field values, kept in process (they need not be Parcelable). */
    private static final String EXTRA_PARAMS_KEY = "the_fragment_params_key";

    /**
     * Shared by every WrapIntent and host in the process, so access is synchronized on the map; an
     * entry is removed by the host that reads it.
     */
    private static final HashMap<Long, HashMap> pendingParams = new HashMap<Long, HashMap>();
    /**
     * Keys start at 0 and only grow, which lets -1 mean no params.
     */
    private static final AtomicLong paramsKeys = new AtomicLong();

    /** Mode of the session list shown in this host (RecentSessionContentFragment resets it). */
    public int sessionMode = -1;

    protected StackLayout container;
    private boolean finishWithAnimation = true;
    private boolean forResult;

    @Override
    public boolean usesFragmentManager() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new StackLayout(this);
        container.setId(R.id.container);
        setContentView(container);

        Intent intent = getIntent();
        Bundle args = intent.getBundleExtra(EXTRA_ARGS);
        HashMap params = null;
        // -1 is the default for intents that carry no params key.
        long key = intent.getLongExtra(EXTRA_PARAMS_KEY, -1);
        if (key >= 0) {
            synchronized (pendingParams) {
                params = pendingParams.remove(key);
            }
        }
        forResult = intent.getBooleanExtra(EXTRA_FOR_RESULT, false);
        if (args != null) {
            // Defaults to true; setAnimated(true) writes true, so only args that already hold
            // false turn the closing animation off.
            finishWithAnimation = args.getBoolean(ARG_FINISH_ANIM, true);
        }
        int tab = intent.getIntExtra(EXTRA_SELECTED_TAB, -1);
        // WrapIntent always writes -1 unless selectTab was called, and a chosen tab is copied into
        // the fragment's args under EXTRA_SELECTED_TAB.
        if (tab != -1) {
            if (args == null) {
                args = new Bundle();
            }
            args.putInt(EXTRA_SELECTED_TAB, tab);
        }

        // After a process restart the fragment stack comes back from the saved state instead.
        if (savedInstanceState != null && getFragments().getStackSize() > 0) {
            // In this case the params taken from pendingParams above are dropped.
            return;
        }
        String fragmentName = intent.getStringExtra(EXTRA_FRAGMENT);
        if (fragmentName == null) {
            Log.w(TAG, "no fragment to show");
            finish();
            return;
        }
        try {
            // The name is the full class name written by WrapIntent with getName.
            Class fragmentClass = Class.forName(fragmentName);
            navigateTo(fragmentClass, args, params);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "unknown fragment " + fragmentName, e);
            finish();
        }
    }

    /** Selects tab index tab of the shown fragment when it has tabs; -1 leaves it alone. */
    public void selectTabIfNeed(int tab, String name) {
        // A tab of -1 or a missing fragment manager leaves the screen unchanged.
        if (tab < 0 || getFragments() == null) {
            return;
        }
        AbstractFragment top = getFragments().getTopFragment();
        // A top fragment that is not a BaseTabFragment ignores the request.
        if (top instanceof BaseTabFragment) {
            ((BaseTabFragment) top).selectTab(tab, false);
        }
    }

    /** True when this screen was started for a result. */
    public final boolean isStartedForResult() {
        return forResult;
    }

    @Override
    public void playTransition(boolean entering) {
        // Only the leaving transition can be skipped; entering always plays.
        if (!entering && !finishWithAnimation) {
            return;
        }
        super.playTransition(entering);
    }

    public static void startFragment(Context context, Class fragmentClass, Bundle args) {
        startFragmentWithParams(context, fragmentClass, args, null);
    }

    public static void startFragmentWithParams(Context context, Class fragmentClass, Bundle args,
            HashMap params) {
        new WrapIntent(context, fragmentClass, args, params).setAnimated(true).startActivity();
    }

    public static void startFragmentForResult(Context context, Class fragmentClass, Bundle args,
            int requestCode) {
        startFragmentForResultWithParams(context, fragmentClass, args, requestCode, null);
    }

    public static void startFragmentForResultWithParams(Context context, Class fragmentClass,
            Bundle args, int requestCode, HashMap params) {
        new WrapIntent(context, fragmentClass, args, params).setAnimated(true)
                .startActivityForResult(requestCode);
    }

    /**
     * The intent that opens a fragment in a host activity (this class unless another host is
     * given).
     */
    public static class WrapIntent {
        private final Context context;
        private final Intent intent;
        private Bundle args;
        private AnimationManager.ActivityAnimationType animationType;

        public WrapIntent(Context context, Class fragmentClass, Bundle args, HashMap params) {
            this(context, fragmentClass, args, params, TerminalIAcitvity.class);
        }

        public WrapIntent(Context context, Class fragmentClass, Bundle args, HashMap params,
                Class hostActivity) {
            this.context = context;
            this.args = args;
            intent = new Intent(context, hostActivity);
            intent.putExtra(EXTRA_FRAGMENT, fragmentClass.getName());
            // Defaults are written here so the host reads -1 and false unless selectTab or
            // startActivityForResult change them.
            intent.putExtra(EXTRA_SELECTED_TAB, -1);
            intent.putExtra(EXTRA_FOR_RESULT, false);
            if (params != null) {
                // getAndIncrement gives each params map its own key even when several threads
                // build intents at once.
                long key = paramsKeys.getAndIncrement();
                synchronized (pendingParams) {
                    pendingParams.put(key, params);
                }
                intent.putExtra(EXTRA_PARAMS_KEY, key);
            }
            // setFlags replaces all flags, so it must run before the NEW_TASK addFlags below, or
            // it would wipe that flag.
            if (args != null && (args.getBoolean("is_com_from_timescape", false)
                    || args.getBoolean("is_from_friendStream", false))) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }

        public WrapIntent setAnimated(boolean animated) {
            intent.putExtra(EXTRA_START_ANIM, animated);
            // setAnimated(false) only records the start extra; it does not write false for the
            // finish animation.
            if (animated) {
                if (args == null) {
                    args = new Bundle();
                }
                args.putBoolean(ARG_FINISH_ANIM, true);
            }
            return this;
        }

        public WrapIntent selectTab(int tab) {
            intent.putExtra(EXTRA_SELECTED_TAB, tab);
            return this;
        }

        public void setActivityAnimation(AnimationManager.ActivityAnimationType type) {
            this.animationType = type;
        }

        public Intent getIntent() {
            // The args go in only here, so every change made before starting is included; each
            // call puts them again.
            intent.putExtra(EXTRA_ARGS, args);
            return intent;
        }

        public void startActivity() {
            context.startActivity(getIntent());
            playAnimation();
        }

        /** Needs an Activity context; from any other context the screen starts without result. */
        public void startActivityForResult(int requestCode) {
            if (context instanceof Activity) {
                // The result flag is set only on this path, so the host's isStartedForResult is
                // false after the fallback below.
                intent.putExtra(EXTRA_FOR_RESULT, true);
                ((Activity) context).startActivityForResult(getIntent(), requestCode);
                playAnimation();
            } else {
                startActivity();
            }
        }

        private void playAnimation() {
            // Plays only when setActivityAnimation was called; the static startFragment entries
            // never call it.
            if (animationType != null && context instanceof Activity) {
                AnimationManager.playActivityAnimation((Activity) context, true, animationType);
            }
        }
    }
}
