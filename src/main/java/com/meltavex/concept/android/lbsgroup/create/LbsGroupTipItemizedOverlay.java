/*
 * Draws one yellow tip bubble on a Mapbar map at a given latitude and longitude. The bubble holds
 * the item's name wrapped to at most maxWidth pixels per line, and its address shortened with
 * "..." when too wide. The constructor builds the item; layoutItem measures the text, fills the
 * lines list and sets marker bounds that place the bubble above the point. draw then paints the
 * marker and those lines, and each tap passed to onTap opens the check-in list screen.
 */
package com.meltavex.concept.android.lbsgroup.create;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.mapbar.android.maps.GeoPoint;
import com.mapbar.android.maps.ItemizedOverlay;
import com.mapbar.android.maps.MapView;
import com.mapbar.android.maps.OverlayItem;
import com.mapbar.android.maps.Projection;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.lbs.CheckInListFragment;
import com.meltavex.concept.android.ui.base.TerminalIndependenceActivity;

import java.util.ArrayList;

public class LbsGroupTipItemizedOverlay extends ItemizedOverlay {

    /**
     * Widest a text line may be, in pixels as measured by textPaint.
     */
    private static int maxWidth = 400;
    /**
     * Serves as both the name's text size and the vertical step between its lines.
     */
    private static int lineHeight = 20;
    private static int titleTextSize = 20;

    private Rect bounds;

    private ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();

    /*
    * 标注背景图
    */
    private Drawable marker = null;

    private Activity activity;

    private Paint textPaint;

    private Paint bubblePaint;

    private boolean hasTitle = false;

    /**
     * Wrapped name lines filled by layoutItem and painted by draw. They are shared by all items
     * and cleared only in clear().
     */
    private ArrayList<String> lines = new ArrayList<String>();

    /**
     * 标注地图图标
     */
    private LbsGroupTipItemizedOverlay(Activity activity, Drawable marker,double lat,double lng,String name,String address) {
        super(marker);

        this.marker = marker;

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // This first populate() runs with no items; layoutItem calls it again once the item is
        // added.
        populate();

        this.activity = activity;

        bubblePaint = new Paint();
        bubblePaint.setStyle(Paint.Style.FILL);
        bubblePaint.setColor(Color.parseColor("#FEE68D"));
        
        // Degrees become integer microdegrees, for example 39.9 becomes 39900000.
        GeoPoint point = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
		OverlayItem item = new OverlayItem(point, name,address);
		setFocus(item);
        layoutItem(item);
    }

    /**
     * 添加标注
     * @param item
     */
    private void layoutItem(OverlayItem item) {

        if (item == null)
            return;

        hasTitle = false;

        // textHeight starts at -2 * lineHeight. It falls by lineHeight per name line and by
        // titleTextSize for a non-empty snippet, which yields the bubble's top edge relative to
        // the point.
        String text = item.getTitle();
        textPaint.setTextSize(lineHeight);
        int maxChars = text.length();
        int textHeight = -2 * lineHeight;
        float textWidth = textPaint.measureText(text, 0, maxChars);

        /**
         * 保证每行能显示字符
         */
        if (textWidth > maxWidth) {
            String rest = text;
            float lineWidth = textWidth;
            textWidth = 0;
            while (lineWidth > maxWidth) {
                maxChars--;
                text = rest.substring(0, maxChars);
                lineWidth = textPaint.measureText(text, 0, text.length());
                if (lineWidth <= maxWidth) {
                    textWidth = Math.max(textWidth, lineWidth);
                    lines.add(text);
                    textHeight += -1 * lineHeight;
                    text = rest.substring(maxChars);
                    maxChars = text.length();
                    lineWidth = textPaint.measureText(text, 0, maxChars);
                    if (lineWidth <= maxWidth) {
                        textWidth = Math.max(textWidth, lineWidth);
                        lines.add(text);
                        textHeight += -1 * lineHeight;
                        break;
                    }
                    rest = text;
                }
            }
        } else {
            lines.add(text);
            textHeight += -1 * lineHeight;
        }

        // second line, shortened with "..." when it does not fit
        String title = item.getSnippet();
        String shownTitle = title;
        float titleWidth = 0;
        if (title != null) {
            textPaint.setTextSize(titleTextSize);
            shownTitle = title.trim();
            int titleChars = shownTitle.length();
            titleWidth = textPaint.measureText(shownTitle, 0, titleChars);

            // Removes one character and appends "..." until the result fits within maxWidth.
            while (titleWidth > maxWidth) {
                titleChars--;
                shownTitle = title.substring(0, titleChars) + "...";
                titleWidth = textPaint.measureText(shownTitle, 0, shownTitle.length());
            }
        }

        if (shownTitle != null && shownTitle.length() > 0) {
            textHeight += -1 * titleTextSize;
        }

        // The bubble is as wide as the wider text plus 12 px, and never narrower than 50.
        // Continuing the example with a snippet, width is 412 and textHeight goes from -120 to
        // -144 after the 24 px margin. The bounds then run from (-220, -152) to (208, -32),
        // entirely above the point.
        int width;
        if (textWidth > titleWidth)
            width = (int) textWidth + 12;
        else
            width = (int) titleWidth + 12;

        if (width < 50)
            width = 50;

        textHeight -= 24;
        bounds = new Rect(-width / 2 - 14, textHeight - 8, width / 2 + 2, -32);

        marker.setBounds(bounds);

        // The stored item carries the last name line and the shortened snippet. draw takes the
        // name from lines and the snippet from this item.
        OverlayItem litem = new OverlayItem(item.getPoint(), text, shownTitle);
        litem.setMarker(marker);
        items.add(litem);

        populate();
    }

    /**
     * 删除标注
     */
    private void clear() {
        // Resets items, lines and focus so that a fresh layoutItem starts from nothing.
        items.clear();
        lines.clear();
        setLastFocusedIndex(-1);
        populate();
    }

    private OverlayItem firstItem() {
        if (items.size() > 0)
            try {
                return items.get(0);
            } catch (Exception e) {
            }
        return null;
    }

    /**
     * size and createItem let the base class read the items list when populate() runs.
     */
    @Override
    public final int size() {
        return items.size();
    }

    @Override
    protected final OverlayItem createItem(int i) {
        return items.get(i);
    }

    /**
     * Paints the marker at the item's point, then the text starting 20 px inside the bubble's left
     * and top edges, moving down one step before each line. An item that throws is skipped and the
     * next is tried, and the loop stops after the first item that draws.
     */
    @Override
    public final void draw(final Canvas canvas, final MapView mapView,boolean shadow) {       
        if (items.size() == 0)
            return;

        int x = 0;
        int y = 0;
        Projection projection = mapView.getProjection();

        for (OverlayItem item : items) {
            try {
                Point point = projection.toPixels(item.getPoint(), null);
                Rect bounds = item.getMarker(0).getBounds();
                drawAt(canvas, item.getMarker(0), point.x, point.y, false);

                x = point.x;
                y = point.y;

                x += bounds.left + 20;
                y += bounds.top + 20;

                /**
                 * draw description
                 */
                textPaint.setTextSize(lineHeight);
                textPaint.setColor(Color.WHITE);
                int count = lines.size();
                for (int i = 0; i < count; i++) {
                    y += lineHeight;
                    canvas.drawText(lines.get(i), x, y, textPaint);
                }

                String shownTitle = item.getSnippet();
                if (shownTitle != null && shownTitle.length() > 0) {
                    textPaint.setTextSize(titleTextSize);
                    y += titleTextSize;
                    canvas.drawText(shownTitle, x, y, textPaint);
                }
            } catch (Exception e) {
                continue;
            }

            /**
             * only draw the first item that could be drawn
             */
            break;
        }
        // Resets the marker to the field bounds from layoutItem; the bounds local inside the loop
        // shadows this field.
        marker.setBounds(bounds);
    }

    /**
     * Every tap that reaches this overlay starts CheckInListFragment in a
     * TerminalIndependenceActivity with the check-in title and CheckInListFragment's from tag. It
     * then returns whatever the base onTap returns.
     */
    @Override
    public final boolean onTap(GeoPoint p, MapView mapView) {

        Bundle args = new Bundle();
        args.putInt("htf",390);
        args.putString("title",activity.getResources().getString(R.string.lbs_checkin_title));
        args.putString("from", CheckInListFragment.FROM_TAG);
        TerminalIndependenceActivity.startActivityWithExtras(activity, CheckInListFragment.class, args, true, true, 128);
        return super.onTap(p, mapView);
    }
}
