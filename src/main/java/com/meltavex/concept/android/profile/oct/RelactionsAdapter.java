/*
 * Fills a two-row list: row 0 inflates the shared item layout and keeps it as inflated, and row 1
 * shows a title and a strip of visitor avatars. setData copies a visitor list and a count into the
 * adapter and asks the list to redraw. getView then passes both to an InnerVisitor adapter stored
 * on the row's EqualSpaceLayout. InnerVisitor gives each avatar its head URL and a click action
 * that opens a name card, plus a more action that opens the visitor page with the uid and count.
 */
package com.meltavex.concept.android.profile.oct;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.concept.android.profile.NameCardDialog;
import com.meltavex.concept.android.profile.ProfileVisitorFragment;
import com.meltavex.concept.android.profile.innerlist.CustomAdapter;
import com.meltavex.concept.android.profile.model.ProfileVisitor;
import com.meltavex.concept.android.ui.EqualSpaceLayout;
import com.meltavex.concept.android.ui.base.BaseActivity;

import java.util.ArrayList;
import com.meltavex.concept.android.R;

public class RelactionsAdapter extends BaseAdapter {
    private BaseActivity activity;

    /**
     * Private copy of the visitors; setData replaces its contents, so later changes to the
     * caller's list are not seen until setData runs again.
     */
    private ArrayList visitors = new ArrayList();

    private long uid;

    /**
     * Number shown in the visitors title and forwarded to InnerVisitor; it comes from setData and
     * need not equal visitors.size(), e.g. three visitors with a count of 100 give a title ending
     * in (100).
     */
    private int count;

    public RelactionsAdapter(BaseActivity paramBaseActivity, long paramLong) {
        this.activity = paramBaseActivity;
        this.uid = paramLong;
    }

    /**
     * A null list is ignored entirely, leaving the old visitors, count and display as they were.
     */
    public final void setData(ArrayList visitorList, int visitorCount) {
        if (visitorList != null) {
            this.visitors.clear();
            this.visitors.addAll(visitorList);
            this.count = visitorCount;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Always two rows whatever the data, so an empty visitor list still yields row 0 and the
        // visitors row.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each row has its own type, so a recycled view is only reused for the same row; the -1
        // branch cannot be reached while getCount returns 2.
        switch (position) {
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                return -1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int viewType = getItemViewType(position);
        // A new row view is built once and its child views are cached in a ViewHolder tag; a
        // recycled convertView of the same type reuses that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (viewType) {
                case 0:
                    convertView = View.inflate(this.activity, R.layout.profile_r_attention_item, null);
                    holder.titleView = (TextView) convertView.findViewById(R.id.itemtitle);
                    holder.listView = ((EqualSpaceLayout) convertView.findViewById(R.id.itemcontent));
                    break;
                case 1:
                    Context context = parent.getContext();
                    LayoutInflater inflater = LayoutInflater.from(context);
                    convertView = inflater.inflate(R.layout.profile_r_attention_item, null);
                    // The layout's root must be a RelativeLayout or this cast throws.
                    RelativeLayout rootLayout = (RelativeLayout) convertView;
                    holder.rootLayout = rootLayout;
                    TextView titleView1 = (TextView) convertView.findViewById(R.id.itemtitle);
                    holder.titleView = titleView1;
                    EqualSpaceLayout listView = (EqualSpaceLayout) convertView.findViewById(R.id.itemcontent);
                    holder.listView = listView;
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Row 0 gets no data here; only row 1 is rebound on every call, including for recycled
        // views.
        switch (viewType) {
            case 1:
                // The inner adapter lives on the EqualSpaceLayout, so a recycled row keeps its
                // InnerVisitor and only the first bind creates one.
                InnerVisitor visitorAdapter = (InnerVisitor) holder.listView.getAdapter();
                if (visitorAdapter == null) {
                    visitorAdapter = new InnerVisitor(holder.listView, this.activity, this.uid);
                    holder.listView.setAdapter(visitorAdapter);
                }
                // The count appears in the title only when there are visitors; with none, the bare
                // title is shown.
                if (this.visitors.size() > 0) {
                    StringBuilder titleBuilder = new StringBuilder("最近来访(");
                    int count1 = this.count;
                    String countString = String.valueOf(count1);
                    String zhuijia = titleBuilder.append(countString).append(")").toString();
                    String visitorString = zhuijia;
                    holder.titleView.setText(visitorString);
                } else {
                    holder.titleView.setText("最近来访");
                }
                ArrayList<ProfileVisitor> items = this.visitors;
                // The count is stored for the more action, which reads it when clicked.
                visitorAdapter.setCount(this.count);
                visitorAdapter.setItems(items);
                break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both types 0 and 1 returned by getItemViewType.
        return 2;
    }

    static class ViewHolder {
        RelativeLayout rootLayout;

        EqualSpaceLayout listView;

        TextView titleView;
    }

    /**
     * Supplies the CustomAdapter hooks for the visitor strip: a per-item image URL, a per-item
     * click listener and the more listener.
     */
    class InnerVisitor extends CustomAdapter {
        /**
         * Set by setCount from the outer adapter's count and read when the more action is clicked.
         */
        int count;

        long uid;

        public InnerVisitor(EqualSpaceLayout listView, BaseActivity activity, long uid2) {
            super(listView, activity);
            this.uid = uid2;
        }

        private static String getVisitorHeadUrl(ProfileVisitor visitor) {
            String headUrl = "";
            if (visitor != null) {
                headUrl = visitor.headUrl;
            }
            return headUrl;
        }

        private View.OnClickListener makeClickListener(ProfileVisitor t) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NameCardDialog.start(InnerVisitor.this.activity, t.userId, t.name, 0);
                }
            };
        }

        @Override
        public final View.OnClickListener getItemClickListener(Object item) {
            // The item must be a ProfileVisitor; the listener opens the name card with its userId
            // and name.
            final ProfileVisitor paramObject1 = (ProfileVisitor) item;
            return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NameCardDialog.start(InnerVisitor.this.activity, paramObject1.userId, paramObject1.name, 0);
                }
            };
        }

        @Override
        public final String getItemUrl(Object item) {
            // A null item gives an empty URL rather than throwing.
            String headUrl = "";
            ProfileVisitor visitor = (ProfileVisitor) item;
            if (visitor != null) {
                headUrl = visitor.headUrl;
            }
            return headUrl;
        }

        @Override
        public final View.OnClickListener getMoreClickListener() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle args = new Bundle();
                    // uid here is InnerVisitor's own field, set in the constructor from the outer
                    // adapter's uid; count is read at click time, so it reflects the latest
                    // setCount.
                    args.putLong("uid", uid);
                    args.putInt("count", InnerVisitor.this.count);
                    InnerVisitor.this.activity.navigateTo(ProfileVisitorFragment.class, args, null);
                }
            };
        }

        /**
         * Private, but the outer adapter can still call it because InnerVisitor is nested inside
         * it.
         */
        private void setCount(int visitorCount) {
            this.count = visitorCount;
        }
    }
}
