package com.meltavex.concept.android.errorMessage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;

/**
 * The empty/error panel of the screen being built: a screen attaches it once to its content
 * (attachToListView, attachToGroup or init), then shows or hides it as its data arrives. Each
 * screen's "nothing here" text is chosen by an error type.
 */
public class ErrorMessageUtils {

    /** Group list empty. */
    public static final int TYPE_NO_GROUPS = 4;
    /** Group member list empty under the "male" filter. */
    public static final int TYPE_NO_MALE_MEMBERS = 5;
    /** Group member list empty under the "female" filter. */
    public static final int TYPE_NO_FEMALE_MEMBERS = 6;
    /** No group system messages. */
    public static final int TYPE_NO_SYSTEM_MESSAGES = 8;
    /** No friends to list. */
    public static final int TYPE_NO_FRIENDS = 9;
    /** No recommended groups. */
    public static final int TYPE_NO_RECOMMENDED_GROUPS = 13;
    /** Group album without photos. */
    public static final int TYPE_NO_PHOTOS = 16;

    private static EmptyErrorView errorView;

    public static void attachToListView(Context context, ViewGroup container, ListView listView) {
        errorView = new EmptyErrorView(context, container, listView);
    }

    public static void init(Context context, ViewGroup rootView, ListView listView) {
        attachToListView(context, rootView, listView);
    }

    /** For screens without a list (a grid, a flipper). */
    public static void attachToGroup(ViewGroup group) {
        errorView = new EmptyErrorView(group.getContext(), group, null);
    }

    /** The text shown for an error type; a type without its own text shows "no content". */
    public static int getTextForType(int type) {
        switch (type) {
            case TYPE_NO_GROUPS:
                return R.string.all_lbsgroup_no_content;
            case TYPE_NO_MALE_MEMBERS:
                return R.string.error_type_no_male_members;
            case TYPE_NO_FEMALE_MEMBERS:
                return R.string.error_type_no_female_members;
            case TYPE_NO_SYSTEM_MESSAGES:
                return R.string.lbsgroup_sys_msg_no_msg;
            case TYPE_NO_FRIENDS:
                return R.string.vc_0_0_1_newsfeed_error_no_friends_tip;
            case TYPE_NO_RECOMMENDED_GROUPS:
                return R.string.error_type_no_recommended_groups;
            case TYPE_NO_PHOTOS:
                return R.string.lbs_group_album_have_no_pic;
            default:
                return R.string.no_content;
        }
    }

    public static void setViewVisible(boolean visible) {
        if (errorView == null) {
            return;
        }
        if (visible) {
            errorView.show();
        } else {
            errorView.hide();
        }
    }

    /** Shows the type's "nothing here" panel, or hides the panel. */
    public static void showErrorType(boolean show, int type) {
        if (errorView == null) {
            return;
        }
        if (show) {
            errorView.showErrorRes(R.drawable.vc_0_0_1_newsfeed_error_no_content,
                    getTextForType(type));
        } else {
            errorView.hide();
        }
    }

    /** Shows the plain "no content" panel, or hides the panel. */
    public static void showNoContent(boolean show) {
        showErrorType(show, 0);
    }

    /** Shows the network error panel, or hides the panel. */
    public static void showDefault(boolean show) {
        if (errorView == null) {
            return;
        }
        if (show) {
            errorView.showDefaultError();
        } else {
            errorView.hide();
        }
    }

    /** Shows a text of the caller's own (a server message) with the given icon, or hides. */
    public static void showMessage(int iconRes, String message, boolean show) {
        if (errorView == null) {
            return;
        }
        if (show) {
            errorView.showError(iconRes, message);
        } else {
            errorView.hide();
        }
    }

    /**
     * For an empty list after a request: without a network the network error panel (and the
     * "no network" toast when toast is set), with one the type's panel when showTypeWhenOnline is
     * set.
     */
    public static void showNetworkError(Context context, boolean show, boolean toast,
            boolean showTypeWhenOnline, int type) {
        if (!show) {
            setViewVisible(false);
            return;
        }
        if (!Methods.isNetworkAvailable(context, toast)) {
            showDefault(true);
        } else if (showTypeWhenOnline) {
            showErrorType(true, type);
        }
    }
}
