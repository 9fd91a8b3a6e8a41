/*
 * Forwards each possible result point reported through ZXing's ResultPointCallback to the
 * viewfinder, which adds it to the set shown on its next draw.
 */
package com.meltavex.concept.android.barcode;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

final class ViewfinderResultPointCallback
    implements ResultPointCallback
{
    private final ViewfinderView viewfinder;

    ViewfinderResultPointCallback(ViewfinderView viewfinderView)
    {
        this.viewfinder = viewfinderView;
    }

    @Override
    public final void foundPossibleResultPoint(ResultPoint point)
    {
        this.viewfinder.addPossibleResultPoint(point);
    }
}
