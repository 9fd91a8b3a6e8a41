/*
 * Runnable that applies one location state to the publisher screen: 1 shows a loading label with
 * the right panel, 2 calls showNoLocationState, 4 shows the located address or a no-address label
 * on the left panel, 5 calls resetLocationUiOf, and any other value changes nothing inside the
 * switch. After the switch, every state copies a non-empty locationName into locationTextView and
 * refreshes the send button. The label and button therefore show whatever the chosen branch left
 * in the fragment's shared fields.
 */
package com.meltavex.concept.android.publisher;

import android.text.TextUtils;
import com.meltavex.concept.android.R;
import android.view.View;

class InputPublisherFragment$22 implements Runnable {
    final InputPublisherFragment fragment;
    /**
     * Selects the switch branch in run; it is fixed at construction, so each location change needs
     * a new instance.
     */
    private int state;

    InputPublisherFragment$22(InputPublisherFragment inputPublisherFragment, int i) {
        this.fragment = inputPublisherFragment;
        this.state = i;
    }

    @Override
    public void run() {
        switch (this.state) {
            case 1:
                this.fragment.hasLocation = false;
                this.fragment.locationName = this.fragment.getResources2().getString(R.string.publisher_loading_poi_info);
                this.fragment.views.leftPanel.setVisibility(View.GONE);
                this.fragment.views.rightPanel.setVisibility(View.VISIBLE);
                this.fragment.views.dividerLine.setOnClickListener(new InputPublisherFragment$OnPoiClickListener(this.fragment, (byte) 0));
                this.fragment.views.locationIcon.setImageResource(R.drawable.group_ic_position);
                this.fragment.views.locationIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
                this.fragment.showNoLocationState();
                break;
            case 4:
                // With no POI data and no user request, break leaves the switch, but the label
                // update and send-button refresh below still run.
                if (TextUtils.isEmpty(this.fragment.poiData) && !this.fragment.locationRequested) {
                    break;
                }
                this.fragment.hasLocation = true;
                this.fragment.views.leftPanel.setVisibility(View.VISIBLE);
                this.fragment.views.rightPanel.setVisibility(View.GONE);
                this.fragment.views.locationIcon.setImageResource(R.drawable.publisher_icon_place);
                this.fragment.views.locationIcon.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(this.fragment.poiName)) {
                    // When poiMatched is true, the label becomes draftPoi if it is set; if
                    // draftPoi is null the label keeps its previous value, e.g. the loading text
                    // set by state 1.
                    if (this.fragment.poiMatched) {
                        if (this.fragment.draftPoi != null) {
                            this.fragment.locationName = this.fragment.draftPoi;
                        }
                        InputPublisherFragment.clearDraftPoiOf(this.fragment, null);
                        InputPublisherFragment.blockSendingOf(this.fragment, true);
                    } else {
                        this.fragment.locationName = this.fragment.poiName;
                    }
                    InputPublisherFragment$22$1 poiListener = new InputPublisherFragment$22$1(this);
                    this.fragment.views.leftPanel.setOnClickListener(new InputPublisherFragment$22$2(this));
                    this.fragment.views.dividerLine.setOnClickListener(poiListener);
                    break;
                }
                // Reached only when poiName is empty: both panels share one listener and are
                // invalidated so they redraw with the no-address label.
                this.fragment.locationName = this.fragment.getResources2().getString(R.string.publisher_no_address);
                InputPublisherFragment$22$3 noPoiListener = new InputPublisherFragment$22$3(this);
                this.fragment.views.leftPanel.setOnClickListener(noPoiListener);
                this.fragment.views.dividerLine.setOnClickListener(noPoiListener);
                this.fragment.views.leftPanel.invalidate();
                this.fragment.views.rightPanel.invalidate();
                break;
            case 5:
                InputPublisherFragment.resetLocationUiOf(this.fragment);
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(this.fragment.locationName)) {
            this.fragment.views.locationTextView.setText(this.fragment.locationName);
        }
        this.fragment.updateSendButtonState();
    }
}
