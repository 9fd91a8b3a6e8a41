/*
 * Abstract BaseFragment subclass that makes its state-building and content-view hooks final, so
 * subclasses can only supply loadData.
 */
package com.meltavex.concept.android.miniPublisher.refactor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.concept.android.ui.base.fragment.BaseFragment;

public abstract class NewMiniPublisherFragment extends BaseFragment {

    private MiniPublisherComponent component;

    public final void buildState() {
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Always returns null and never calls loadData, so no content view is produced here.
        return null;
    }

    protected abstract View loadData();
}
