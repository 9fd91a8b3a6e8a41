/*
 * Tests whether a point lies strictly inside a rectangle; points on the edges count as outside.
 */
package com.meltavex.concept.android.chat.utils;

import android.view.Display;

import com.meltavex.concept.android.service.VarComponent;

public class CoordinateUtil {
    /**
     * When the default display is at least as wide as it is tall, the y bounds are applied to x
     * and the x bounds to y.
     */
    private static boolean isPointInBounds(int x, int y, int minx, int maxx, int miny, int maxy) {
        final Display display = VarComponent.getActivity().getWindowManager().getDefaultDisplay();
        if (display.getWidth() < display.getHeight()) {
            return x > minx && x < maxx && y > miny && y < maxy;
        } else {
            return x > miny && x < maxy && y > minx && y < maxx;
        }
    }
}
