package com.meltavex.concept.android.publisher;

import android.app.Activity;

/** Taps the publisher's send button (the title bar's text button) for tests of other packages. */
public final class StatusPublishTestAccess {
    private StatusPublishTestAccess() {
    }

    public static void tapSend(Activity publisher) {
        StatusPublishTest.byText(publisher.getWindow().getDecorView(), "\u53d1\u9001").performClick();
    }
}
