/*
 * Adapts a list of places to a ListView for picking a check-in spot. Visible PoiItemDataModel rows
 * come first, followed by the optional header view and then the optional footer view. filterPois
 * toggles each POI's visible flag, and countPois and getItem2 map row positions onto visible
 * items, so filtering changes rows without removing anything from items. Tapping a POI either
 * returns its data to the calling activity as JSON or opens its detail page, depending on
 * returnResult. Both paths carry a statistics string built from click and exposure counters that
 * are reset on each tap.
 */
package com.meltavex.concept.android.lbs;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.lbs.parser.PoiItemDataModel;
import com.meltavex.concept.android.ui.base.RBaseAdapter;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.view.LoadMoreViewItem;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;

public class CheckInListAdapter extends RBaseAdapter implements
		AdapterView.OnItemClickListener {

    private static final int ITEM_LAYOUT = R.layout.checkin_item;

    /**
     * Both are shown after the POI rows, header first and then footer, and each adds one to
     * getCount when set.
     */
    private View headerView2;
    private View footerView2;
    /**
     * Pid of the row drawn with the checked icon; setSelectedPid ignores null, so the equals call
     * in getView never has a null receiver.
     */
    private String selectedPid="";
    private String filterText;
    BaseFragment fragment;

    /**
     * clickCount is raised by refresh and exposeCount by incrementExposeCount; both go into the
     * statistics string and are zeroed on a POI tap.
     */
    int clickCount = 0;
    int exposeCount = 0;
    int source;
    private String distanceUnit;
    boolean singleSelect = false;
    /**
     * Chooses the tap action: return the POI to the calling activity when true, open its detail
     * page when false.
     */
    boolean returnResult = false;


    private View.OnClickListener footerClickListener = null;

    public CheckInListAdapter(ArrayList items, View header,
			View footer, Activity activity, BaseFragment fragment,
			ListView listView, int source, boolean singleSelect) {
        super(items, null, null, activity, listView);
        this.headerView2 = header;
        this.footerView2 = footer;
        this.fragment = fragment;
        this.source = source;
        this.singleSelect = singleSelect;
        distanceUnit = activity.getString(R.string.distance_unit);
    }


    class ViewHolder {
        public View divider;
        public TextView nameView;
        public TextView addressView;
        public ImageView checkIcon;
        public ImageView selectIcon;
    }

    /**
     * Joins the values in order inside brackets; for example, source 3, 2 clicks, 5 views, page
     * size 20, page number 40 and position 7 give "[3,2,5,20,40,7]".
     */
    private static String buildStatistic(int source, int click_num, int view_num,
                                 int page_size, int page_num, int pos) {
        StringBuffer sb = new StringBuffer();
        sb.append("[")
                .append(source)
                .append(",")
                .append(click_num)
                .append(",")
                .append(view_num)
                .append(",")
                .append(page_size)
                .append(",")
                .append(page_num)
                .append(",")
                .append(pos)
                .append("]");
        return sb.toString();
    }

    private void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    private void setExposeCount(int exposeCount) {
        this.exposeCount = exposeCount;
    }



    /**
     * Keeps the row's subviews in the view tag so recycled rows skip findViewById; the check icon
     * starts hidden until getView decides.
     */
    private ViewHolder createViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.divider = convertView.findViewById(R.id.divider);
        holder.nameView = (TextView) convertView.findViewById(R.id.name);
        
        holder.addressView = (TextView) convertView.findViewById(R.id.address);
        holder.checkIcon = (ImageView) convertView.findViewById(R.id.check_icon);
        holder.selectIcon = (ImageView) convertView.findViewById(R.id.select_icon);
        holder.checkIcon.setVisibility(View.GONE);

        holder.nameView.setVisibility(View.VISIBLE);
        holder.addressView.setVisibility(View.VISIBLE);

        convertView.setTag(holder);
        return holder;
    }

    /**
     * Maps a row position to an item by counting only visible POIs and every non-POI item. With
     * items [A visible, B hidden, C visible], position 1 skips B and returns C. Returns null past
     * the end or for an empty list.
     */
    private synchronized Object getItem2(int position) {

        if (items != null && items.size() > 0) {
            boolean matched;
            int realIndex = 0;
            for (int i = 0; i < items.size(); i++) {
                matched = (realIndex == position);
                Object obj = items.elementAt(i);
                if (obj instanceof PoiItemDataModel) {
                    PoiItemDataModel poi = (PoiItemDataModel) obj;
                    if (poi.visible) {
                        realIndex++;
                        if (matched) {
                            return poi;
                        }
                    }
                } else {
                    realIndex++;
                    if (matched) {
                        return obj;
                    }
                }
            }
        }
        return null;
    }

    private int getClickCount() {
        return clickCount;
    }

    private int getExposeCount() {
        return exposeCount;
    }



    /**
     * Counts only visible PoiItemDataModel entries; this number decides where the header and
     * footer rows start.
     */
    private int countPois() {
        int c = 0;
        if (items != null) {
            Iterator<Object> i = items.iterator();
            while (i.hasNext()) {
                Object item = i.next();
                if (item instanceof PoiItemDataModel
                        && ((PoiItemDataModel) item).visible) {
                    c++;
                }
            }
        }

        return c;
    }



    /**
     * Only counts a click for the statistics string; no views are redrawn.
     */
    public void refresh() {

        clickCount++;

    }



	@Override
    public int getCount() {
        int poiCount = countPois();
        // With 10 visible POIs and both extra views set, the count is 12: rows 0–9 are POIs, 10 is
        // the header and 11 the footer.
        return poiCount + (headerView2 != null ? 1 : 0) + (footerView2 != null ? 1 : 0);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        final int poiCount = countPois();


        // Positions from poiCount on are the extra rows; with only a footer set, it takes position
        // poiCount.
        if (position >= poiCount) {
            if (position == poiCount && headerView2 != null) {
                return headerView2;
            } else if (position == poiCount && footerView2 != null) {
                return footerView2;
            } else if (footerView2 != null && position == poiCount + 1) {
                return footerView2;
            }
        }

        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(ITEM_LAYOUT, null);
            holder = createViewHolder(convertView);
        } else {


            // A recycled view without a holder tag was not inflated here, so a fresh row is built
            // instead.
            holder = (ViewHolder) convertView.getTag();

            if (holder == null) {

                convertView = inflater.inflate(ITEM_LAYOUT, null);
                holder = createViewHolder(convertView);
            }
        }

        Object itemObj = getItem2(position);
        if (itemObj instanceof PoiItemDataModel) {

            PoiItemDataModel poiModel = (PoiItemDataModel) itemObj;
            // poiName may carry HTML markup, which is rendered as spans.
            Spanned nameText = Html.fromHtml(poiModel.poiName);
            setSpannedText(holder.nameView, nameText);

            // The second line shows totalVisited followed by the distance unit string, not the
            // address.
            setText(holder.addressView, String.valueOf(poiModel.totalVisited) + distanceUnit);
            holder.addressView.setVisibility(View.VISIBLE);
            // The check mark appears whenever selfCheckin is non-zero.
            holder.checkIcon.setVisibility(poiModel.selfCheckin == 0L ? View.GONE : View.VISIBLE);

            if (position >= 0 && selectedPid.equals(poiModel.pid)) {
                holder.selectIcon.setImageResource(R.drawable.checked);
            } else if (position >= 0) {
                holder.selectIcon.setImageResource(R.drawable.uncheck);
            }
            // No divider under the last POI row, which sits right above the header or footer.
            if (position == poiCount - 1) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

        }

        // The item is looked up again at tap time, so it reflects the filter state then rather
        // than when the row was bound.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Object item = getItem2(position);
                if (item instanceof PoiItemDataModel) {
                    PoiItemDataModel poiItem = (PoiItemDataModel) item;
                    // Page size is fixed at 20, and page number is the size of items, hidden POIs
                    // included.
                    String statistic = buildStatistic(source, getClickCount(),
                            getExposeCount(), 20, items.size(), position);
                    // Counters restart after each tap so the next statistics string covers only
                    // later activity.
                    clickCount = 0;
                    exposeCount = 0;
                    if (returnResult) {

                        JsonObject jo = new JsonObject();
                        jo.put("lat", poiItem.lat);
                        jo.put("lon", poiItem.lon);
                        jo.put("poi_name", poiItem.poiName);
                        jo.put("address", poiItem.address);
                        if (poiItem.pid != null) {
                            jo.put("pid", poiItem.pid);
                        }
                        // The user's own position is added only when the fragment is a
                        // CheckInListFragment.
                        if (fragment instanceof CheckInListFragment) {
                            CheckInListFragment cf = (CheckInListFragment) fragment;
                            jo.put("local_lat", cf.latitude);
                            jo.put("local_lon", cf.longitude);
                        }

                        Intent intent = new Intent();
                        intent.putExtra("poiData", jo.toJsonString());
                        intent.putExtra("statistic", statistic);
                        // The caller reads poiData and statistic from the result intent, and this
                        // screen closes.
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                    else {

                        int from = source != 0 ? source : 0;
                        Methods.trace("", "-----hide softonput in adapter");
                        // This branch casts fragment to CheckInListFragment without a check, so it
                        // needs that fragment type.
                        LbsUtils.hideSoftInput(((CheckInListFragment) fragment).getActivity(),
                                ((CheckInListFragment) fragment).getInputView());
                        // Opens the detail page for the tapped POI's pid, coordinates and name,
                        // passing the statistics string along.
                        PoiDetailFragment.startPoiDetail(activity,
                        		poiItem.pid, 0L, poiItem.lat,
                        		poiItem.lon, 0,
                        		poiItem.poiName, from, statistic);
                    }
                }
            }
        });

        return convertView;
    }


    /**
     * The last row loads more when it is a LoadMoreViewItem; a position equal to getCount, one
     * past the last row, goes to footerClickListener. Both values are printed to standard output
     * first.
     */
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        System.out.println("position: " + position);
        System.out.println("size: " + getCount());
        if (position == getCount() - 1 && view instanceof LoadMoreViewItem) {
            ((LoadMoreViewItem) view).loadMore();
        } else if (position == getCount() && footerClickListener != null) {
            footerClickListener.onClick(view);
        }
    }

    public void setFooterClickListener(View.OnClickListener l) {
        footerClickListener = l;
    }

    public void clearSearch(String pois) {
    }

    /**
     * Setting either extra view changes getCount, so the list is told to redraw.
     */
    public void setHeaderView(View headerView) {
        this.headerView2 = headerView;
        notifyDataSetChanged();
    }

    public void setFooterView(View footerView) {
        this.footerView2 = footerView;
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return this.headerView2;
    }

    public View getFooterView() {
        return this.footerView2;
    }

    /**
     * Hides every POI, then shows those whose name or address contains the text, matched
     * case-sensitively. A null filter leaves all POIs hidden, and non-POI items are untouched.
     */
    public void filterPois(String filterPois) {

        if (items != null) {
            Iterator<Object> i = items.iterator();
            while (i.hasNext()) {
                Object item = i.next();
                if (item instanceof PoiItemDataModel) {
                    ((PoiItemDataModel) item).visible = false;
                }
            }

            i = items.iterator();
            while (i.hasNext()) {
                Object item = i.next();
                if (item instanceof PoiItemDataModel) {
                    PoiItemDataModel poi = (PoiItemDataModel) item;
                    if (filterPois != null
                            && !TextUtils.isEmpty(poi.poiName)
                            && poi.poiName.contains(filterPois)) {
                            poi.visible=true;
                    }
                    if (filterPois != null
                            && !TextUtils.isEmpty(poi.address)
                            && poi.address.contains(filterPois)) {
                            poi.visible=true;
                    }

                }

            }
            notifyDataSetChanged();
        }
    }

    /**
     * A null argument keeps the previous selection.
     */
    public void setSelectedPid(String selectedPid) {
        if (selectedPid != null) {
            this.selectedPid = selectedPid;
        }
    }


    public boolean isReturnResult() {
		return returnResult;
	}


    public void setReturnResult(boolean returnResult) {
		this.returnResult = returnResult;
	}


    /**
     * Each exposure counted here is sent with the next tap's statistics and then reset.
     */
    public void incrementExposeCount() {
        this.exposeCount ++;
    }
}
