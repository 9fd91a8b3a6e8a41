/*
 * Consumes the back key by returning true, so a dialog using this listener is not closed by it;
 * every other key returns false and gets the default handling.
 */
package com.meltavex.concept.android.lbsgroup.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode,
            KeyEvent event) {
        // 屏蔽系统 back 键行为
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
