/*
 * Caches the child views of one download row, so getView can reuse a recycled row through its tag
 * instead of looking each view up again.
 */
package com.meltavex.concept.android.setting;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;

public class APKDownloadListAdapter$ViewHolder {
    public Button actionButton;
    public AutoAttachRecyclingImageView iconView;
    public ProgressBar progressBar;
    public TextView sizeView;
    public TextView descriptionView;
    public TextView titleView;

    public APKDownloadListAdapter$ViewHolder() {
    }
}
