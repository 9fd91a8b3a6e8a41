/*
 * Launches fragments inside a dedicated terminal activity. Every static helper funnels into
 * launch, which wraps the fragment class, an optional extras bundle and an optional parameter map
 * in a TerminalIAcitvity.WrapIntent. launch then applies the animation flag and tab index, points
 * the intent at this class and starts it either normally or for a result. The deprecated instance
 * methods are thin pass-throughs to the superclass's navigation calls: pop the fragment stack,
 * forward a result, navigate to a fragment, go back.
 */
package com.meltavex.concept.android.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.meltavex.concept.android.ui.base.fragment.FragmentHelper;
import com.meltavex.concept.android.ui.newui.BaseLayout;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.utils.Methods;

import java.util.HashMap;

public class TerminalIndependenceActivity extends TerminalIAcitvity {
    private Bundle extras;
    private Class targetClass;
    private boolean addToStack;
    private boolean singleTop;
    private static int requestCode = -1;
    private static String finishActivityKey = "is_finish_activity_with_ainm";
    private FragmentHelper fragmentHelper2;
    private int type;
    private LayoutInflater inflater;
    private BaseLayout baseLayout;

    private static final String TAG = "Terminal";

    /**
     * Records the action code before asking the superclass to select the tab, with an empty string
     * as the second argument.
     */
    private void logAndStart(int tab) {
        Methods.recordAction("423");
        selectTabIfNeed(tab, "");
    }

    /**
     * Passes neither a parameter map nor extras; fromView becomes the animation flag.
     */
    private static void startActivityWithCode(Context context, Class fragmentClass,
                                          int tabIndex, boolean fromView, boolean isForResult, int offsetType) {
        TerminalIndependenceActivity.launch(context, fragmentClass, null,
                null, tabIndex, fromView, isForResult, offsetType);
    }

    private static void startActivityWithBundle(Context context, Class fragmentClass, Bundle bundle,
                                            int tabIndex, boolean fromView, boolean isForResult, int offsetType) {
        TerminalIndependenceActivity.launch(context, fragmentClass, null,
                bundle, tabIndex, fromView, isForResult, offsetType);
    }

    /**
     * Whatever fromView is, this launches with animation on and tab index -1.
     */
    public static void startActivityWithExtras(Context context, Class fragmentClass, Bundle bundle,
                                            boolean fromView, boolean isForResult, int offsetType) {
        TerminalIndependenceActivity.launch(context, fragmentClass, null,
                bundle, -1, true, isForResult, offsetType);
    }

    private static void startActivityWithParams(Context context, Class fragmentClass, HashMap hashParams,
                                            int tabIndex, boolean fromView, boolean isForResult, int offsetType) {
        TerminalIndependenceActivity.launch(context, fragmentClass, hashParams,
                null, tabIndex, fromView, isForResult, offsetType);
    }

public static void launch(Context context, Class fragmentClass,
        HashMap hashParams, Bundle extras, int tabIndex,boolean isScale, boolean isForResult, int offsetType) {

    TerminalIAcitvity.WrapIntent wrapintent = new TerminalIAcitvity.WrapIntent(context, fragmentClass, extras, hashParams)
        .setAnimated(isScale).selectTab(tabIndex);
    // setClass replaces the intent's component after WrapIntent is built, so the launch always
    // targets TerminalIndependenceActivity.
    wrapintent.getIntent().setClass(context, TerminalIndependenceActivity.class);
        // offsetType is used only on the for-result path, where it goes to startActivityForResult.
        if (isForResult){
            wrapintent.startActivityForResult(offsetType);
        }
        else{
            wrapintent.startActivity();
        }

    }
    public static void launchWithParams(Context context, Class fragmentClass,
            HashMap hashParams, Bundle extras, boolean fromRight, boolean isForResult, int offsetType) {
        // hashParams, extras, isForResult and offsetType are forwarded. This passes tab index -1
        // and animation on.
        TerminalIndependenceActivity.launch(context, fragmentClass,
                hashParams, extras, -1, true, isForResult, offsetType);
    }

    /**
     * Unlike launchWithParams, this forwards fromRight as the animation flag; extras are null.
     */
    private static void startWithParams(Context context, Class fragmentClass, HashMap hashParams,
                                            boolean fromRight, boolean isForResult, int offsetType) {
        TerminalIndependenceActivity.launch(context, fragmentClass, hashParams,
                null, -1, fromRight, isForResult, offsetType);
    }

    @Deprecated
    private void onFriendsLoaded() {
        super.popFragmentStack();
    }

    @Deprecated
    private void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.forwardActivityResult(requestCode, resultCode, data);
    }

    @Deprecated
    public final void openActivity(Class fragmentClass, Bundle extras, HashMap parameters) {
        // parameters is forwarded to navigateTo.
        super.navigateTo(fragmentClass, extras, parameters);
    }

    @Deprecated
    public final void onHideInfo() {
        super.goBack();
    }

    /**
     * fromRight is not forwarded. The launch has no parameters or extras, tab index -1 and
     * animation on.
     */
    public static void start(Context context,
                             Class fragmentClass,
                             boolean fromRight,
                             boolean isForResult,
                             int offsetType) {
        TerminalIndependenceActivity.launch(context, fragmentClass, null,
                null, -1, true, isForResult, offsetType);

    }
}
