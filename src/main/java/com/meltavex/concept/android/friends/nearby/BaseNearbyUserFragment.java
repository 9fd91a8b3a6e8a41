/*
 * Base for the nearby-user screens: it inflates its view through ViewMapUtil, sorts server replies
 * with parseResult, and shows or hides a loading indicator. On the first showLoadingState call it
 * picks the flipper view when the content view is a ViewGroup, or a ProgressDialog otherwise.
 * loadState remembers that choice for every later show and hide. The loading methods and
 * finishActivity post their work to the UI thread, so they can be called from network callbacks.
 */
package com.meltavex.concept.android.friends.nearby;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.concept.android.ui.base.BaseSecondFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.ViewMapUtil;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

public class BaseNearbyUserFragment extends BaseSecondFragment {

    private int retryCount;
    private int pendingCount;
    private int pageNum;
    ProgressDialog progressDialog;
    View contentView3;
    /**
     * 0 until showLoadingState first runs, then 1 for the progress dialog or 2 for the flipper;
     * nothing in this class resets it.
     */
    int loadState = 0;

    public enum NoErrorResult {
        NOERROR, NETWORKERROR, NULLVALUE, NOTJSONOBJECT, OTHERERROR
    }

    /**
     * Returns a Pair of a NoErrorResult and the reply, checked in order. Null and non-JsonObject
     * replies pair with null. A reply that passes handleError gives NOERROR, an expired session is
     * reported as NETWORKERROR, and anything else is OTHERERROR with the reply kept.
     */
    public static Pair parseResult(JsonValue responseValue) {
        if (null == responseValue) {
            return new Pair(NoErrorResult.NULLVALUE, null);
        } else if (!(responseValue instanceof JsonObject)) {
            return new Pair(NoErrorResult.NOTJSONOBJECT, null);
        } else if (Methods.handleError((JsonObject) responseValue, false)) {
            return new Pair(NoErrorResult.NOERROR, responseValue);
        } else if (Methods.isSessionExpired((JsonObject) responseValue)) {
            return new Pair(NoErrorResult.NETWORKERROR, responseValue);
        }
        return new Pair(NoErrorResult.OTHERERROR, responseValue);
    }

    // the text is not used; the dialog is shown without a message
    private void showLoading(String text) {
        showLoadingState();
    }

    private View getMainContentView() {
        return contentView3;
    }

    /**
     * Puts the text in the title; no dialog is involved.
     */
    public final void showProgress(String text) {
        setTitle2(text);
    }

    @Override
    public View createContentView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in contentView3, which later decides whether the flipper can be attached.
        contentView3 = ViewMapUtil.inflateView(this, inflater, null);
        return contentView3;
    }


    @Override
    public final void buildState() {

    }

    /**
     * Posted to the UI thread so it can be called from a response callback.
     */
    protected final void finishActivity() {
        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                getActivity().goBack();
            }
        });
    }

    /**
     * 展示FlipperView的Loading，并赋值loadState
     */
    public final void showLoadingState() {
        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                // The choice is made once. Example: if contentView3 is a FrameLayout, the flipper
                // is attached and loadState becomes 2. If it is null because the view was not
                // created yet, a dialog is used from then on.
                if (loadState == 0) {
                    if (contentView3 != null && contentView3 instanceof ViewGroup) {
                        attachFlipperView((ViewGroup) contentView3);
                        loadState = 2;
                    } else {
                        progressDialog = new ProgressDialog(getActivity());
                        loadState = 1;
                    }
                }
                switch (loadState) {
                    case 1: {
                        if (null != progressDialog) {
                            progressDialog.setMessage(null);
                            progressDialog.show();
                        }
                        break;
                    }
                    case 2: {
                        showFlipperView();
                        break;
                    }
                    case 0:
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 根据loadState，展示隐藏FlipperView的loading
     */
    public final void hideLoadingState() {
        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                // While loadState is still 0 nothing was shown, so nothing is hidden.
                switch (loadState) {
                    case 1: {
                        if (null != progressDialog && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        break;
                    }
                    case 2: {
                        hideFlipperView();
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }
}
