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

/**
 * Adapter for a list that always has two rows: position 0 (type 0) is inflated but never bound,
 * and position 1 (type 1) shows the recent-visitor strip.
 */
public class RelactionsAdapter extends BaseAdapter {
    private BaseActivity activity;

    private ArrayList visitors = new ArrayList();

    private long uid;

    private int count;

    public RelactionsAdapter(BaseActivity paramBaseActivity, long paramLong) {
        this.activity = paramBaseActivity;
        this.uid = paramLong;
    }

    /**
     * A null list is ignored. Otherwise the elements are copied into this adapter's own list, so
     * later changes to the caller's list are not seen until the next call.
     */
    public final void setData(ArrayList paramArrayList, int paramInt) {
        if (paramArrayList != null) {
            this.visitors.clear();
            this.visitors.addAll(paramArrayList);
            this.count = paramInt;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Fixed at two rows whatever the visitor count; an empty list still yields both rows.
        return 2;
    }

    @Override
    public Object getItem(int paramInt) {
        return null;
    }

    @Override
    public long getItemId(int paramInt) {
        return paramInt;
    }

    @Override
    public int getItemViewType(int paramInt) {
        // Must stay consistent with getViewTypeCount() (2). -1 is AdapterView's "ignore" type, but
        // positions above 1 never occur while getCount() is 2.
        switch (paramInt) {
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                return -1;
        }
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        ViewHolder localViewHolder;
        int i = getItemViewType(paramInt);
        // Recycled views carry their ViewHolder as a tag, so lookups and inflation happen once per
        // row view.
        if (paramView == null) {
            localViewHolder = new ViewHolder();
            switch (i) {
                case 0:
                    paramView = View.inflate(this.activity, R.layout.profile_r_attention_item, null);
                    localViewHolder.titleView = (TextView) paramView.findViewById(R.id.itemtitle);
                    localViewHolder.listView = ((EqualSpaceLayout) paramView.findViewById(R.id.itemcontent));
                    break;
                case 1:
                    Context localContext = paramViewGroup.getContext();
                    LayoutInflater localLayoutInflater = LayoutInflater.from(localContext);
                    paramView = localLayoutInflater.inflate(R.layout.profile_r_attention_item, null);
                    // This cast requires the inflated layout's root to be a RelativeLayout;
                    // rootLayout stays null for type 0 rows.
                    RelativeLayout localRelativeLayout = (RelativeLayout) paramView;
                    localViewHolder.rootLayout = localRelativeLayout;
                    TextView titleView1 = (TextView) paramView.findViewById(R.id.itemtitle);
                    localViewHolder.titleView = titleView1;
                    EqualSpaceLayout listView = (EqualSpaceLayout) paramView.findViewById(R.id.itemcontent);
                    localViewHolder.listView = listView;
                    break;
            }
            paramView.setTag(localViewHolder);
        } else {
            localViewHolder = (ViewHolder) paramView.getTag();
        }
        switch (i) {
            case 1:
                // The strip's adapter is created once per row view and then reused. The cast
                // assumes nothing else ever sets this layout's adapter.
                InnerVisitor localInnerVisitor = (InnerVisitor) localViewHolder.listView.getAdapter();
                if (localInnerVisitor == null) {
                    localInnerVisitor = new InnerVisitor(localViewHolder.listView, this.activity, this.uid);
                    localViewHolder.listView.setAdapter(localInnerVisitor);
                }
                // The count is shown only when there are visitors. For example, count 100 gives
                // "最近来访(100)".
                if (this.visitors.size() > 0) {
                    StringBuilder localStringBuilder = new StringBuilder("最近来访(");
                    int count1 = this.count;
                    String countString = String.valueOf(count1);
                    String zhuijia = localStringBuilder.append(countString).append(")").toString();
                    String visitorString = zhuijia;
                    localViewHolder.titleView.setText(visitorString);
                } else {
                    localViewHolder.titleView.setText("最近来访");
                }
                ArrayList<ProfileVisitor> items = this.visitors;
                localInnerVisitor.setCount(this.count);
                localInnerVisitor.setItems(items);
                break;
        }
        return paramView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    static class ViewHolder {
        RelativeLayout rootLayout;

        EqualSpaceLayout listView;

        TextView titleView;
    }

    /**
     * Supplies a head image URL, a click action and a "more" action for each visitor shown in the
     * strip.
     */
    class InnerVisitor extends CustomAdapter {
        int count;

        long uid;

        public InnerVisitor(EqualSpaceLayout listView, BaseActivity activity, long uid2) {
            super(listView, activity);
            this.uid = uid2;
        }

        private static String getVisitorName(ProfileVisitor paramProfileVisitor) {
            String headUrl = "";
            if (paramProfileVisitor != null) {
                headUrl = paramProfileVisitor.headUrl;
            }
            return headUrl;
        }

        private View.OnClickListener makeClickListener(ProfileVisitor t) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View paramAnonymousView) {
                    NameCardDialog.start(InnerVisitor.this.activity, t.userId, t.name, 0);
                }
            };
        }

        /**
         * Tapping a visitor opens the name card with that visitor's userId and name.
         */
        @Override
        public final View.OnClickListener getItemClickListener(Object paramObject) {
            final ProfileVisitor paramObject1 = (ProfileVisitor) paramObject;
            return new View.OnClickListener() {
                @Override
                public void onClick(View paramAnonymousView) {
                    NameCardDialog.start(InnerVisitor.this.activity, paramObject1.userId, paramObject1.name, 0);
                }
            };
        }

        /**
         * A null item yields an empty URL instead of throwing.
         */
        @Override
        public final String getItemUrl(Object paramObject) {
            String headUrl = "";
            ProfileVisitor paramObject1 = (ProfileVisitor) paramObject;
            if (paramObject1 != null) {
                headUrl = paramObject1.headUrl;
            }
            return headUrl;
        }

        /**
         * Opens ProfileVisitorFragment with this profile's uid and this adapter's count under the
         * keys "uid" and "count".
         */
        @Override
        public final View.OnClickListener getMoreClickListener() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View paramAnonymousView) {
                    Bundle localBundle = new Bundle();
                    localBundle.putLong("uid", uid);
                    localBundle.putInt("count", InnerVisitor.this.count);
                    InnerVisitor.this.activity.navigateTo(ProfileVisitorFragment.class, localBundle, null);
                }
            };
        }

        private void setCount(int paramInt) {
            this.count = paramInt;
        }
    }
}
