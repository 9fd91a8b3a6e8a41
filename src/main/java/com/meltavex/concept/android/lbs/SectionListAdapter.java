/*
 * Shows a list made of ordered sections on top of the newsfeed adapter. The sections are flattened
 * into one Vector that mixes View rows (titles, footers, load-more rows) with LbsFeedData entries.
 * Every section change goes through scanChildTags, which posts a rebuild to the handler. getView
 * returns View rows as they are and turns each LbsFeedData into a NewsfeedItem. That item becomes
 * an event which is bound to a recycled NewsfeedHolder. An empty list still reports one row,
 * filled by the empty view.
 */
package com.meltavex.concept.android.lbs;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.lbs.parser.LbsFeedData;
import com.meltavex.concept.android.newsfeed.NewsfeedAdapter;
import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedEventWrapper;
import com.meltavex.concept.android.newsfeed.NewsfeedHolder;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.view.LoadMoreViewItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import com.meltavex.concept.android.R;

public class SectionListAdapter extends NewsfeedAdapter {
    /**
     * The order of sections here is the order in which their rows appear in the list.
     */
    ArrayList sections;
    /**
     * Filled only by the posted rebuild. getCount, getItemViewType and getView all index into it.
     */
    protected Vector items;
    /**
     * Created in the constructor, so its rebuilds run on the looper of the thread that built the
     * adapter.
     */
    private Handler handler;
    BaseActivity activity2;
    /**
     * When this is null, an empty list shows a blank View instead.
     */
    private View emptyView;
    private ListView listView3;
    private MiniPublishFragment publishFragment;

    public SectionListAdapter(View headerView, View extraView,
                              BaseActivity activity,
                              ListView listView,
                              BaseFragment fragment) {
        super(activity, listView, fragment);
        this.sections = new ArrayList();
        this.items = new Vector();
        this.activity2 = activity;
        // The header view is added straight to the ListView, so its row is not part of items.
        if (headerView != null) {
            listView.addHeaderView(headerView);
            listView.setHeaderDividersEnabled(false);
        }
        this.handler = new Handler();
    }

    private void setEmptyView(View view) {
        this.emptyView = view;
    }

    private void addSection(SectionListAdapter$ListSection section) {
        Methods.trace(null, "=========add section============");
        this.sections.add(section);
        scanChildTags();
    }

    private int sectionCount() {
        return this.sections.size();
    }

    /**
     * An index past the end is clamped, so index 7 with 3 sections becomes 3 and the section is
     * appended. A negative index makes ArrayList.add throw IndexOutOfBoundsException.
     */
    public final void insertSection(int index,
                                    SectionListAdapter$ListSection section) {
        if (index > this.sections.size())
            index = this.sections.size();
        this.sections.add(index, section);
        scanChildTags();
    }

    // rebuilds the flat item list from the sections on the handler's thread
    protected final synchronized void scanChildTags() {
        this.handler.post(new SectionListAdapter$1(this));
    }

    /**
     * Adds one to the reply count of the first matching feed entry and then stops. Types 1101, 502
     * and 1104 match on sourceId and type 701 matches on mediaId, each compared with
     * item.getTime(). Other types and View rows are skipped. Example: if the item's getTime()
     * returns 42 and a 502 entry has sourceId 42, that entry's count goes from 3 to 4.
     */
    @Override
    public final void incrementVisitCount(NewsfeedItem item) {
        super.incrementVisitCount(item);
        if ((item == null) || (this.items == null))
            return;
        Iterator iterator = this.items.iterator();
        while (iterator.hasNext()) {
            Object entry = iterator.next();
            if (entry instanceof LbsFeedData) {
                LbsFeedData feedData = (LbsFeedData) entry;
                switch (feedData.dataType) {
                    default:
                        break;
                    case 1101:
                    case 502:
                    case 1104:
                        if (feedData.sourceId == item.getTime()) {
                            feedData.replyCount = (1L + feedData.replyCount);
                            return;
                        }
                        break;
                    case 701:
                        // A 701 entry that does not match moves on to the next entry.
                        if (feedData.mediaId != item.getTime())
                            continue;
                        feedData.replyCount = (1L + feedData.replyCount);
                        return;
                }
            }
        }
    }

    public final void setPublishFragment(MiniPublishFragment fragment) {
        this.publishFragment = fragment;
    }

    /**
     * An empty list still reports one row so that the empty view can be shown: 0 items gives 1,
     * and 5 items gives 5.
     */
    public int getCount() {
        return this.items.size() == 0 ? 1 : this.items.size();
    }

    /**
     * Returns the position itself, boxed, rather than the entry at that position.
     */
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Four view types: 0 for the empty row, 1 for a load-more row, 2 for any other View and 3 for
     * feed data. These must stay below getViewTypeCount.
     */
    public int getItemViewType(int position) {
        if (this.items.size() == 0)
            return 0;
        if ((this.items.get(position) instanceof View)) {
            if ((this.items.get(position) instanceof LoadMoreViewItem))
                return 1;
            return 2;
        }
        return 3;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (this.items.size() != 0) {
            String itemDesc = new StringBuilder().append(
                    "datalist get ").append(position).append(
                    "   ").append(this.items.get(position).getClass().getSimpleName()).toString();
            if (convertView != null) {
                String convertDesc = new StringBuilder().append("convertView ").append(convertView.getClass().getSimpleName()).toString();
            }
        }
        // A recycled view without a NewsfeedHolder tag is replaced by a new holder view, so the
        // cast below only sees views that were tagged here.
        NewsfeedHolder holder;
        if (convertView == null) {
            holder = NewsfeedHolder.create(this.activity2);
            convertView = holder.itemView;
        } else {
            holder = (NewsfeedHolder) convertView.getTag();
            if (holder == null) {
                holder = NewsfeedHolder.create(this.activity2);
                convertView = holder.itemView;
            }
        }
        convertView.setTag(holder);
        View result;
        // With no items, position 0 shows the empty view, or a new blank View when none is set.
        if (this.items.size() == 0) {
            if (this.emptyView != null)
                result = this.emptyView;
            else
                result = new View(this.activity2);
        } else {
            Object entry = this.items.get(position);
            // View rows such as titles, footers and load-more rows are returned as they are, and
            // the holder prepared above is left unused for them.
            if ((entry instanceof View)) {
                convertView = (View) entry;
            } else if ((entry instanceof LbsFeedData)) {
                LbsFeedData feedData = (LbsFeedData) entry;
                NewsfeedItem feedItem = new NewsfeedItem();
                feedItem.setType(feedData.dataType);
                String userName;
                // Null text fields are stored as empty strings so that the item setters always
                // receive a value.
                if (feedData.userName == null)
                    userName = "";
                else
                    userName = feedData.userName;
                feedItem.setActorName(userName);
                String statusText;
                if (feedData.statusText == null)
                    statusText = "";
                else
                    statusText = feedData.statusText;
                feedItem.setPendingImage(statusText);
                String poiAddress;
                if (feedData.poiAddress == null)
                    poiAddress = "";
                else
                    poiAddress = feedData.poiAddress;
                feedItem.setPoiAddress(poiAddress);
                String poiName;
                if (feedData.poiName == null)
                    poiName = "";
                else
                    poiName = feedData.poiName;
                feedItem.setPoiName(poiName);
                String pid;
                if (feedData.pid == null)
                    pid = "";
                else
                    pid = feedData.pid;
                feedItem.setPoiPid(pid);
                feedItem.setActorId(feedData.userId);
                feedItem.setPendingTime(feedData.addTime);
                feedItem.setLatitude(feedData.latitudePoi);
                feedItem.setLongitude(feedData.longitudePoi);
                String userNameCopy;
                if (feedData.userName == null)
                    userNameCopy = "";
                else
                    userNameCopy = feedData.userName;
                feedItem.setActorName(userNameCopy);
                String tinyUrl;
                if (feedData.tinyUrl == null)
                    tinyUrl = "";
                else
                    tinyUrl = feedData.tinyUrl;
                feedItem.setContentUrl(tinyUrl);
                feedItem.setSourceId(feedData.sourceId);
                feedItem.setCacheTime(feedData.sourceId);
                String originTitle;
                if (feedData.originTitle == null)
                    originTitle = "";
                else
                    originTitle = feedData.originTitle;
                feedItem.setOriginTitle(originTitle);
                // The forward owner name and forward status are passed on unchanged, with no
                // empty-string default.
                feedItem.setModifyName(feedData.forwardOwnerName);
                feedItem.setForwardStatus(feedData.forwardStatus);
                feedItem.setCommentCount((int) feedData.replyCount);
                feedItem.hideHeader(false);
                // A privacy value of 0 marks the item as favorite, and any other value clears the
                // mark.
                if (feedData.privacy == 0L)
                    feedItem.setFavorite(true);
                else
                    feedItem.setFavorite(false);
                switch (feedData.dataType) {
                    // For type 701 the media id replaces the source id as the cache time. The
                    // image, thumbnail, size and tag fields are filled from statusText, mediaId,
                    // userId and feedImageUrl.
                    case 701:
                        feedItem.setPrefix(RenrenApplication.getApplication().getResources().getString(R.string.SectionListAdapter_java_1));
                        feedItem.setSourceId(feedData.sourceId);
                        feedItem.setPendingImage(feedData.title);
                        feedItem.setPendingSummary(feedData.title);
                        feedItem.setImageUrls(new String[]{
                                feedData.statusText});
                        feedItem.setThumbnailIds(new long[]{
                                feedData.mediaId});
                        feedItem.setAttachmentSizes(new long[]{
                                feedData.userId});
                        feedItem.setTagNames(new String[]{
                                feedData.feedImageUrl});
                        feedItem.setTagIds(new String[]{
                                feedData.feedImageUrl});
                        feedItem.setCacheTime(feedData.mediaId);
                        break;
                    case 502:
                        feedItem.setPrefix(RenrenApplication.getApplication().getResources().getString(R.string.news_constant_cnIn));
                        break;
                    case 1101:
                        feedItem.setPrefix(RenrenApplication.getApplication().getResources().getString(R.string.news_constant_cnIn));
                        String commentBody;
                        if (feedData.statusText == null)
                            commentBody = "";
                        else
                            commentBody = feedData.statusText;
                        feedItem.setPoiComment(commentBody);
                        break;
                    case 1104:
                        feedItem.setPrefix(RenrenApplication.getApplication().getResources().getString(R.string.publisher_appraise));
                        // Unlike 1101, this case passes statusText on even when it is null.
                        feedItem.setPoiComment(feedData.statusText);
                        break;

                    default:
                        break;
                }
                // When lbsId is 0, the source id is used as the POI id instead.
                if (feedData.lbsId == 0L)
                    feedItem.setPoiId(feedData.sourceId);
                else
                    feedItem.setPoiId(feedData.lbsId);
                NewsfeedEventWrapper.getInstance();
                NewsfeedEvent event = NewsfeedEventWrapper.createEvent(feedItem, this.publishFragment);
                bindHolder(holder, event);
                // Marks the first and the last row. With 5 items, position 0 passes first = true
                // and position 4 passes last = true.
                bindFooter(event, holder, position == 0, position == -1 + this.items.size());
            }
            result = convertView;
        }
        return result;
    }

    /**
     * Matches the four values, 0 to 3, that getItemViewType returns.
     */
    public int getViewTypeCount() {
        return 4;
    }
}
