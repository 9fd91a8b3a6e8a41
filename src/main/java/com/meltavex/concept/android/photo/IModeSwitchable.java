package com.meltavex.concept.android.photo;

/**
 * A screen whose title and bottom bars a tap on the photo shows or hides.
 */
public interface IModeSwitchable {
    void onHideInfo();
}
