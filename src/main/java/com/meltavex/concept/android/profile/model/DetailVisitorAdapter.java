/*
 * Binds visitor rows for a ProfileAbstractGridAdapter base. Each row shows the visitor's name, a
 * relative visit time and an avatar, and tapping the row opens the visitor's name card. It also
 * reports an 8 dp gap as extra height to the base class.
 */
package com.meltavex.concept.android.profile.model;

import android.view.View;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.profile.NameCardDialog;
import com.meltavex.concept.android.profile.ProfileAbstractGridAdapter;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.utils.DateFormat;

public class DetailVisitorAdapter extends ProfileAbstractGridAdapter {
    /**
     * Computed once per instance from the application's display metrics, and the cast truncates:
     * density 1.33125 gives 10.65, stored as 10.
     */
    private int gapSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, RenrenApplication.getApplication().getResources().getDisplayMetrics());

    public DetailVisitorAdapter(BaseActivity baseActivity, long userId) {
        super(baseActivity, userId);
    }

    /**
     * Performs the same binding as bindItem but takes an already typed visitor.
     */
    private void bindVisitor(ProfileVisitor visitor, LinearLayout linearLayout , AutoAttachRecyclingImageView imageView, TextView nameTextView, TextView visitTimeTextView) {
        final long userIdLong = visitor.userId;
        final String name = visitor.name;
        long visitTime = visitor.visitTime;
        String headUrl = visitor.headUrl;
        nameTextView.setText(name);
        visitTimeTextView.setText(DateFormat.formatRelativeTime(visitTime));
        // The listener sits on the whole row and captures the id and name as they were at bind
        // time.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NameCardDialog.start(activity, userIdLong, name, 0);
            }
        });
        this.loadImage(imageView, headUrl);
    }

    @Override
    public final int getExtraHeight() {
        return this.gapSize;
    }

    /**
     * Casts the item to the model ProfileVisitor, so any other type throws ClassCastException.
     */
    @Override
    public final void bindItem(Object item, LinearLayout linearLayout , AutoAttachRecyclingImageView imageView, TextView nameTextView, TextView visitTimeTextView) {
        ProfileVisitor profileVisitor = (ProfileVisitor) item;
        final long userIdLong = profileVisitor.userId;
        final String userName = profileVisitor.name;
        long visitTime = profileVisitor.visitTime;
        String headUrl = profileVisitor.headUrl;
        nameTextView.setText(userName);
        visitTimeTextView.setText(DateFormat.formatRelativeTime(visitTime));
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NameCardDialog.start(activity, userIdLong, userName, 0);
            }
        });
        // Image loading is delegated to the base class's loadImage.
        this.loadImage(imageView, headUrl);
    }

}
