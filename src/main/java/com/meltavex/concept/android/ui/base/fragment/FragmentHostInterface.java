/*
 * Gives a fragment access to its hosting activity, that activity's resources and the fragment
 * manager.
 */
package com.meltavex.concept.android.ui.base.fragment;

import android.content.res.Resources;

import com.meltavex.concept.android.ui.base.BaseActivity;

public interface FragmentHostInterface {
    BaseActivity getActivity();
    Resources getResources();
    FragmentManager getFragmentManager();
}
