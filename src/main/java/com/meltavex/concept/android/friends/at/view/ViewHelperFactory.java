/*
 * Picks a helper by SDK_INT: API 16 and up get ViewHelper16, API 14 and 15 get ViewHelper14, and
 * anything older gets the default helper.
 */
package com.meltavex.concept.android.friends.at.view;

import android.os.Build;
import android.view.View;

/**
 * 根据系统版本创建对应的ViewHelper，屏蔽平台差异。
 */
public class ViewHelperFactory {

    private static final String TAG = "ViewHelper";

    /**
     * 返回一个ViewHelper 所需的SDK版本。
     */
    public static final ViewHelperFactory$ViewHelper create(View view) {
        int apiLevel = Build.VERSION.SDK_INT;
        return apiLevel >= Build.VERSION_CODES.JELLY_BEAN ? new ViewHelper16(view) : apiLevel >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? new ViewHelper14(view) : new ViewHelperFactory$ViewHelperDefault(view);
    }
}
