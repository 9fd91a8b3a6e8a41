package com.meltavex.concept.android.view;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup of which at most one shows at a time; dismissPopup closes it
 * from anywhere (e.g. when the screen turns).
 */
public class CustomPopupWindow extends PopupWindow {
    private static CustomPopupWindow showing;

    public CustomPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        dismissPopup();
        super.showAtLocation(parent, gravity, x, y);
        showing = this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (showing == this) {
            showing = null;
        }
    }

    public static void dismissPopup() {
        if (showing != null) {
            showing.dismiss();
        }
    }
}
