/*
 * Callback for MultiImageLoader: onComplete fires when one of several requests yields a bitmap,
 * and the static onAllComplete is an empty hook run when none does.
 */
package com.meltavex.concept.android.img;

public abstract class MultiImageLoader$MultiImageResponse {
    private Object tag;

    public MultiImageLoader$MultiImageResponse() {
        super();
    }

    private MultiImageLoader$MultiImageResponse(Object tag) {
        super();
        this.tag = tag;
    }

    private Object getTag() {
        return this.tag;
    }

    public abstract void onComplete();

    public static void onAllComplete() {
    }

    private void setTag(Object tag) {
        this.tag = tag;
    }
}
