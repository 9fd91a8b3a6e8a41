package com.meltavex.concept.android.ui.newui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meltavex.concept.android.R;

/**
 * The bar above every fragment. Its views come from an ITitleBar: across the tree
 * createTitleView gives the back view (first slot), createLeftView the title text (stretched
 * middle slot) and createRightView the buttons on the right. bindTitleBar gets the bar itself.
 */
public class TitleBar extends LinearLayout {

    private ITitleBar listener;
    private LinearLayout backLayout;
    private LinearLayout titleLayout;
    private LinearLayout rightLayout;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.background_titlebar);
    }

    public void setTitleBarListener(ITitleBar listener) {
        setTitleBarListener(listener, false);
    }

    /**
     * Builds the bar from the listener. With the same listener and refresh false nothing changes;
     * refresh true (or another listener) asks for all views again.
     */
    public void setTitleBarListener(ITitleBar listener, boolean refresh) {
        if (listener == this.listener && !refresh && getChildCount() > 0) {
            return;
        }
        this.listener = listener;
        removeAllViews();
        if (listener == null) {
            return;
        }
        Context context = getContext();
        backLayout = newSlot(context, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        titleLayout = newSlot(context, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        rightLayout = newSlot(context, Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        addSlot(backLayout, listener.createTitleView(context, backLayout));
        addSlot(titleLayout, listener.createLeftView(context, titleLayout));
        addSlot(rightLayout, listener.createRightView(context, rightLayout));

        addView(backLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(titleLayout, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        addView(rightLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.bindTitleBar(this);
    }

    public ITitleBar getTitleBarListener() {
        return listener;
    }

    private static LinearLayout newSlot(Context context, int gravity) {
        LinearLayout slot = new LinearLayout(context);
        slot.setOrientation(HORIZONTAL);
        slot.setGravity(gravity);
        return slot;
    }

    private static void addSlot(ViewGroup slot, View v) {
        if (v == null) {
            return;
        }
        // A fragment keeps its title views across rebuilds, so they may still sit in the old bar.
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        slot.addView(v);
    }
}
