/*
 * Runs the refresh request's error handling with the error code and message read from the
 * response.
 */
package com.meltavex.concept.android.lbsgroup.album;

import com.meltavex.concept.android.utils.Methods;

class LbsGroupAlbumClassicFragment$5$1 implements Runnable {
    private int errorCode;
    private String errorMsg;
    private LbsGroupAlbumClassicFragment$5 response;

    LbsGroupAlbumClassicFragment$5$1(LbsGroupAlbumClassicFragment$5 lbsGroupAlbumClassicFragment$5, int errorCode, String errorMsg) {
        response = lbsGroupAlbumClassicFragment$5;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public void run() {
        // Codes -99 and -97 put the list into its refresh-error state without a toast; every other
        // code ends the refresh and shows the server's error_msg as a toast.
        switch (errorCode) {
        case -99:
        case -97:
            response.fragment.listView.refreshError();
            break;
        default:
            response.fragment.listView.refreshComplete();
            Methods.showToast(errorMsg, false);
        }

    }

}
