package com.meltavex.concept.android.photo;

/**
 * State of a fling animation that pans a photo vertically: while it runs, a drag may not move the
 * photo; the first drag stops the animation instead.
 */
public class TranslateStateListener {
    private volatile boolean translating;

    public boolean isTranslating() {
        return translating;
    }

    public void setTranslating(boolean translating) {
        this.translating = translating;
    }

    /** A fling animation starts. */
    public void onTranslateStart() {
        translating = true;
    }

    /** A drag may move the photo only when no fling animation runs. */
    public boolean canTranslate() {
        return !translating;
    }

    /** A drag came while the animation ran: the animation stops. */
    public void onTranslateBlocked() {
        translating = false;
    }
}
