package com.meltavex.concept.android.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Tab header of BaseTabsFragment: a row of buttons, one a tab. The selected tab shows its
 * selected image, the others their normal image; a tap selects the tab and sends its index as
 * message "what" to the handler.
 */
public class MTabsBar {

    private LinearLayout tabsView;
    private Button[] buttons;
    private Integer[] normalImages;
    private Integer[] selectedImages;
    private View indicator;
    private Handler handler;
    private int selected = -1;

    /**
     * @param indicator optional view laid under the row (null for none)
     */
    public MTabsBar(Context context, Button[] buttons, Integer[] normalImages,
            Integer[] selectedImages, View indicator) {
        this.buttons = buttons;
        this.normalImages = normalImages;
        this.selectedImages = selectedImages;
        this.indicator = indicator;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < buttons.length; i++) {
            final int index = i;
            row.addView(buttons[i], new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index, true);
                }
            });
        }
        if (indicator != null) {
            tabsView = new LinearLayout(context);
            tabsView.setOrientation(LinearLayout.VERTICAL);
            tabsView.addView(row, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            tabsView.addView(indicator);
        } else {
            tabsView = row;
        }
    }

    public View getTabsView() {
        return tabsView;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public int getSelectedTab() {
        return selected;
    }

    /** Marks tab index selected; with notify the handler is told (message what = index). */
    public void selectTab(int index, boolean notify) {
        if (buttons == null || index < 0 || index >= buttons.length) {
            return;
        }
        selected = index;
        for (int i = 0; i < buttons.length; i++) {
            Integer image = i == index ? selectedImages[i] : normalImages[i];
            if (image != null) {
                buttons[i].setBackgroundResource(image);
            }
            buttons[i].setSelected(i == index);
        }
        if (notify && handler != null) {
            handler.sendEmptyMessage(index);
        }
    }

    public void setTabText(int index, String text) {
        if (buttons != null && index >= 0 && index < buttons.length) {
            buttons[index].setText(text);
        }
    }

    public void setTabsEnabled(boolean enabled) {
        if (buttons != null) {
            for (Button b : buttons) {
                b.setEnabled(enabled);
            }
        }
    }

    /** Drops the views and handler. */
    public void release() {
        if (buttons != null) {
            for (Button b : buttons) {
                b.setOnClickListener(null);
            }
        }
        buttons = null;
        normalImages = null;
        selectedImages = null;
        indicator = null;
        handler = null;
    }
}
