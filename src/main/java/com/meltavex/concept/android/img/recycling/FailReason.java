/*
 * Pairs a failure category with its cause, and turns a reason into a user-facing string resource.
 */
package com.meltavex.concept.android.img.recycling;

import android.content.Context;

import com.meltavex.concept.android.R;

public class FailReason {

    private final FailType type;

    private final Throwable cause;

    public FailReason(FailType type, Throwable cause) {
        this.type = type;
        this.cause = cause;
    }

    private FailType getType() {
        return this.type;
    }

    public static String getErrorMessage(Context context, FailReason failReason) {
        int res = R.string.RECYCLING_LOADING_ERROR_MSG;
        // Only NETWORK_DENIED gets the network message. Every other type, and a null reason such
        // as the one displayImage passes, gets the generic loading error.
        if (failReason != null && failReason.type == FailType.NETWORK_DENIED) {
            res = R.string.RECYCLING_LOADING_ERROR_NETWORK;
        }

        return context.getString(res);
    }

    private Throwable getCause() {
        return this.cause;
    }

    public enum FailType {

        IO_ERROR,

        DECODING_ERROR,

        NETWORK_DENIED,

        OUT_OF_MEMORY,

        UNKNOWN
    }
}
