/*
 * Puts a single place marker on the map and opens the place picker when it is tapped. The
 * constructor builds the one overlay item at the given point with the place name as its title,
 * then populates the overlay and focuses that item. On a tap it passes the activity's current fix,
 * deflect flag, raw place JSON and selected place to the check-in list fragment under request code
 * 128, and the activity receives the pick in onActivityResult.
 */
package com.meltavex.concept.android.lbsgroup.create;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.mapbar.android.maps.GeoPoint;
import com.mapbar.android.maps.ItemizedOverlay;
import com.mapbar.android.maps.MapView;
import com.mapbar.android.maps.OverlayItem;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.lbs.CheckInListFragment;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;

import java.util.ArrayList;
import java.util.List;

class LbsGroupCreateFillProfileActivity$OverItemT extends ItemizedOverlay {

	private List items = new ArrayList();
	private Drawable drawable;
	private LbsGroupCreateFillProfileActivity activity;
	private double latitude = 2.55E08;
	private double longitude = 2.55E08;

	public LbsGroupCreateFillProfileActivity$OverItemT(LbsGroupCreateFillProfileActivity activity, Drawable draw, double latitude, double longitude, String title) {
		// boundCenterBottom anchors the icon's bottom centre on the point, so the marker sits
		// above the location.
		super(boundCenterBottom(draw));
		this.activity = activity;
		drawable = draw;
		this.latitude = latitude;
		this.longitude = longitude;
		// The int casts drop any fraction, so 39915000.9 becomes 39915000.
		final GeoPoint point = new GeoPoint((int) this.latitude,(int) this.longitude);
		String msg = "OverItem: " + this.latitude + " " + this.longitude;
		items.add(new OverlayItem(point, title, ""));

		// populate runs after the single item is added, because the base class reads its items
		// through size and createItem; only then can focus go to index 0.
		populate();
		setFocus((OverlayItem) items.get(0));
	}

	@Override
	public final int size() {
		return items.size();
	}

	@Override
	protected final OverlayItem createItem(int i) {
		return (OverlayItem) items.get(i);
	}

	@Override
	public final void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
		boundCenterBottom(drawable);
	}
	
    @Override
     protected final boolean onTap(int index) {
        	// place_id and place_name come from placeInfo, which stays empty while the chosen
        	// place has no name. Code 128 is neither of the two codes the activity forwards to the
        	// photo upload logic.
        	Bundle extras = new Bundle();

			extras.putLong("paramLat", activity.gpsLatitude);
			extras.putLong("paramLon", activity.gpsLongitude);
			String msg = activity.gpsLatitude + " Fill info: " + activity.gpsLongitude;
			extras.putInt("d", activity.need2deflect);
			extras.putString("from", CheckInListFragment.FROM_TAG);
		    extras.putString("poiData", activity.poiData);
		    extras.putString("lbsData", activity.lbsData);
		    extras.putInt("htf", 383);
		    extras.putString("title", activity.mActivity.getResources().getString(R.string.map_nearby));
		    extras.putString("selectedPid", activity.placeInfo.getString("place_id"));
		    extras.putString("selectedPname", activity.placeInfo.getString("place_name"));
		    
		    TerminalIAcitvity.startFragmentForResult(activity.mActivity, CheckInListFragment.class,
		    		extras, 128);
    	// Returning true consumes the tap.
    	return true;
    }
}
