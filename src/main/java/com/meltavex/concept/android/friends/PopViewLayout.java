/*
 * TableLayout that can hold a CustomPopupWindow given through setPop and closes popups when the
 * device configuration changes. The stored reference only decides whether the close happens. The
 * close itself is the static CustomPopupWindow.dismissPopup, so nothing happens until setPop has
 * supplied a popup.
 */
package com.meltavex.concept.android.friends;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.TableLayout;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.view.CustomPopupWindow;

public class PopViewLayout  extends TableLayout {
    private CustomPopupWindow popupWindow;

    public PopViewLayout(Context context, AttributeSet set) {
        super(context, set);
    }

    private CustomPopupWindow getPopupWindow() {
        return this.popupWindow;
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        Methods.trace("", "-----------dismiss pop window");
        if (this.popupWindow != null) {
            CustomPopupWindow.dismissPopup();
        }
    }

    public void setPop(CustomPopupWindow pop) {
        this.popupWindow = pop;
    }
}
