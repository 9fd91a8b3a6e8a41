package com.meltavex.concept.android.lbsgroup.groupfeed;

/**
 * Lets a group tab be told when it is shown, when it is hidden, or when to refresh.
 */
public interface GroupTabFacade {
    void onShow();

    void onHide();

    void refresh();

}
