/*
 * Map overlay that shows a tip bubble for a point: buildTip wraps the item's title into lines,
 * shortens its snippet to fit, sizes a label rectangle and adds a new overlay item carrying those
 * bounds on the default marker. draw then paints only the first stored item: its marker, the tip
 * icon beside the label when showTip is set, the wrapped title lines in white and the snippet in
 * gray. The lines list, showTip flag and textPaint are shared between the two methods, so draw
 * renders whatever buildTip accumulated until clearTip empties items and lines.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.mapbar.android.maps.GeoPoint;
import com.mapbar.android.maps.ItemizedOverlay;
import com.mapbar.android.maps.MapView;
import com.mapbar.android.maps.OverlayItem;
import com.mapbar.android.maps.Projection;

import java.util.ArrayList;
import com.meltavex.concept.android.R;

/**
 * Map overlay that draws a tip bubble with the item's title and snippet.
 */
public class GroupLocationTipItemizedOverlay extends ItemizedOverlay {

  /**
   * Backing list for size() and createItem(); populate() is called after each change so the base
   * overlay picks up its contents.
   */
  private ArrayList items = new ArrayList();
  private Drawable defaultMarker = null;
  private static final int[][] stateColors = new int[][] {
      {-android.R.attr.state_focused, -android.R.attr.state_selected,
          -android.R.attr.state_pressed},
      {-android.R.attr.state_focused, -android.R.attr.state_selected,
          android.R.attr.state_pressed},
      {-android.R.attr.state_focused, android.R.attr.state_selected,
          -android.R.attr.state_pressed},
      {-android.R.attr.state_focused, android.R.attr.state_selected,
          android.R.attr.state_pressed},
      {android.R.attr.state_focused, -android.R.attr.state_selected,
          -android.R.attr.state_pressed},
      {android.R.attr.state_focused, -android.R.attr.state_selected,
          android.R.attr.state_pressed},
      {android.R.attr.state_focused, android.R.attr.state_selected,
          -android.R.attr.state_pressed},
      {android.R.attr.state_focused, android.R.attr.state_selected,
          android.R.attr.state_pressed}};
  private Drawable tipIcon;
  private Rect hitRect;
  private Rect touchRect;
  private ArrayList lines;
  private Paint textPaint;
  private Paint bgPaint;
  private Rect labelBounds;
  private boolean showLabel;
  private boolean dirty;
  private boolean pendingTip = false;
  private boolean showTip = false;
  private boolean pressed;

  /**
   * Pixel limits for the bubble: text wider than maxWidth is wrapped or shortened, and lineHeight
   * and subLineHeight serve both as text sizes and as vertical steps.
   */
  private static int maxWidth = 300;
  private static int lineHeight = 24;
  private static int subLineHeight = 20;

  private GroupLocationTipItemizedOverlay(Context context, Drawable marker,
      Drawable tipIcon) {
    super(marker);

    this.lines = new ArrayList();

    this.defaultMarker = marker;

    textPaint = new Paint();

    textPaint.setAntiAlias(true);

    populate();

    if (tipIcon != null) {
      this.tipIcon = tipIcon;
    } else {

      this.tipIcon =
          context.getResources().getDrawable(R.drawable.v6_0_1_freshman_group_head_default);
    }
    // Centers the tip icon on the origin so drawAt places its middle at the given point; a 40x40
    // icon gets bounds (-20,-20,20,20).
    int halfWidth = this.tipIcon.getIntrinsicWidth() / 2;
    int halfHeight = this.tipIcon.getIntrinsicHeight() / 2;
    this.tipIcon.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);

    bgPaint = new Paint();
    bgPaint.setStyle(Paint.Style.FILL);
    bgPaint.setColor(Color.parseColor("#FEE68D"));
  }

  private void buildTip(OverlayItem item) {
    if (null != item) {
      this.pendingTip = false;
      this.showTip = true;
      String title = item.getTitle();
      float textWidth = 0.0F;
      textPaint.setTextSize(lineHeight);

      int len = title.length();
      // y builds the label's top edge upward from -48: each title line subtracts 24, a non-empty
      // subtitle 20, and a final 24 margin follows.
      int y = -2 * lineHeight;

      float length = textPaint.measureText(title, 0, len);
      if (length <= maxWidth) {
        lines.add(title);
        if (textWidth < length) {
          textWidth = length;
        }
        y += (-1 * lineHeight);
      } else {
        // Split the title into lines that fit within maxWidth
        String line = title;
        // Shortens the prefix one character at a time until it fits, keeps it as a line, then
        // retries with the rest, ending when a remainder fits on its own. Afterwards title holds
        // the last line, which the new overlay item receives as its title.
        while (length > maxWidth) {
          --len;
          title = line.substring(0, len);
          length = textPaint.measureText(title, 0, title.length());
          if (length <= maxWidth) {
            if (textWidth < length) {
              textWidth = length;
            }
            lines.add(title);
            y += (-1 * lineHeight);

            title = line.substring(len);
            len = title.length();
            length = textPaint.measureText(title, 0, len);
            if (length <= maxWidth) {
              if (textWidth < length) {
                textWidth = length;
              }
              lines.add(title);
              y += (-1 * lineHeight);
              break;
            }
            line = title;
          }
        }
      }

      // Handle subtitle
      String snippet = item.getSnippet();
      String subLine = null;
      float subTextWidth = 0.0F;
      if (snippet != null) {

        textPaint.setTextSize(subLineHeight);

        subLine = snippet.trim();
        int lineLen = subLine.length();

        // Each pass drops one more character from the end of the untrimmed snippet and appends
        // "...", re-measuring until the result fits maxWidth.
        for (subTextWidth = textPaint.measureText(subLine, 0, lineLen); subTextWidth > maxWidth; subTextWidth =
            textPaint.measureText(subLine, 0, subLine.length())) {
          --lineLen;
          subLine = snippet.substring(0, lineLen) + "...";
        }
      }

      if (subLine != null && subLine.length() > 0) {
        y += (-1 * subLineHeight);
      }

      int width = 0;
      if (textWidth > subTextWidth) {
        width = (int) textWidth;
      } else {
        width = (int) subTextWidth;
      }

      // Adds 12px padding and enforces a 50px minimum: a 30px text width becomes 50, a 180px one
      // becomes 192.
      width += 12;
      if (width < 50) {
        width = 50;
      }

      y -= 24;
      // With one title line, a subtitle and width 192, y ends at -48-24-20-24 = -116, giving
      // bounds left -110, top -124, right 188, bottom -24 relative to the point.
      this.labelBounds =
          new Rect(-width / 2 - 14, y - 8, width / 2 + 92, -24);
      boolean dirty = this.showTip;
      // The label rectangle becomes the marker's bounds, which draw reads back to position the
      // icon and text.
      this.defaultMarker.setBounds(this.labelBounds);
      OverlayItem tipItem = new OverlayItem(item.getPoint(), title, subLine);
      tipItem.setMarker(this.defaultMarker);
      this.items.add(tipItem);
      populate();

    }
  }

  private void clearTip() {
    this.items.clear();
    this.lines.clear();
    // The focused index referred into the now empty list, so it is reset before repopulating.
    setLastFocusedIndex(-1);
    populate();
  }

  private OverlayItem firstItem() {
    if (this.items.size() > 0) {
      // Any failure reading the first item returns null, as does an empty list.
      try {
        return (OverlayItem) this.items.get(0);
      } catch (Exception e) {
      }
    }

    return null;
  }

  @Override
  public final boolean onTap(GeoPoint point, MapView mapView) {
    return super.onTap(point, mapView);
  }

  @Override
  public final int size() {
    return this.items.size();
  }

  @Override
  protected final OverlayItem createItem(int i) {
    return (OverlayItem) this.items.get(i);
  }

  @Override
  public final void draw(Canvas canvas, MapView mapView, boolean shadow) {
    // Nothing is drawn with no items; the shadow flag is not consulted.
    if (items.size() == 0)
      return;
    Projection proj = mapView.getProjection();
    for (OverlayItem item : (ArrayList<OverlayItem>) this.items) {
      try {
        String snippet = item.getSnippet();

        Point point = proj.toPixels(item.getPoint(), null);
        Rect bounds = item.getMarker(0).getBounds();

        drawAt(canvas, item.getMarker(0), point.x, point.y, false);

        if (showTip) {
          Rect iconBounds = tipIcon.getBounds();
          // The icon box sits left of the label's left edge, one icon width wide and shifted 5px
          // right; hitRect insets it by 5px and the icon is drawn at its center moved 65px right
          // and 5px down.
          int left =
              point.x + bounds.left - (iconBounds.right - iconBounds.left)
                  + 5;
          int right = point.x + bounds.left + 5;
          int top = point.y + bounds.top;
          int bottom = point.y + bounds.top + iconBounds.bottom - iconBounds.top;
          hitRect = new Rect(left + 5, top + 5, right - 5, bottom);
          int dx = (hitRect.left + hitRect.right) / 2;
          int dy = (hitRect.top + hitRect.bottom) / 2;
          drawAt(canvas, tipIcon, dx + 65, dy + 5, false);
        }

        // Text starts 10px in from the label's left edge and 8px below its top; each title line
        // then moves the baseline down 24px and is drawn 65px further right.
        point.x += (bounds.left + 10);
        point.y += (bounds.top + 8);

        textPaint.setTextSize(lineHeight);
        textPaint.setColor(Color.WHITE);
        for (int y = 0, n = lines.size(); y < n; y++) {
          point.y += lineHeight;
          canvas.drawText((String) lines.get(y), point.x + 65, point.y,
              textPaint);
        }

        if (snippet != null && !"".equals(snippet)) {
          // The snippet baseline advances by lineHeight even though the snippet is drawn at the
          // smaller subLineHeight size.
          point.y += lineHeight;
          textPaint.setTextSize(subLineHeight);
          textPaint.setColor(Color.GRAY);
          canvas.drawText(snippet, point.x + 65, point.y, textPaint);
        }
        // Only the first item is ever drawn; an exception while drawing it moves on to the next
        // item instead.
        break;
      } catch (Exception e) {
      }
    }
  }
}
