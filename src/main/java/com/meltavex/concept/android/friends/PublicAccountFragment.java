/*
 * Shows a pull-to-refresh list of recommended public accounts under a fixed header row, with a
 * search field above it. When the entry animation starts, the fragment shows its flipper view and
 * requests the list from ServiceProvider. The response callback parses each JSON account into a
 * FriendItem and posts the view update to the application handler. That update refills the shared
 * accounts list, hands it to the adapter, and shows the empty or error view when needed. A
 * pull-down repeats the same request with the refresh flag set. Tapping a row sends its item
 * through the fragment's Handler, which opens a service-setting screen or an account-focus screen;
 * tapping search marks a pending search that onResume finishes.
 */
package com.meltavex.concept.android.friends;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dzidc.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.PublicAccountFocusFragment;
import com.meltavex.concept.android.chat.PublicServiceSettingFragment;
import com.meltavex.concept.android.chat.utils.PublicServiceAccountUtil;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.friends.search.SearchFriendAnimationUtil;
import com.meltavex.concept.android.friends.search.SearchFriendManager;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.ListViewScrollListener;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.view.ScrollOverListView;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;

public class PublicAccountFragment extends BaseFragment implements
        ScrollOverListView.OnPullDownListener {

    /**
     * Navigates only when the context is a BaseActivity; any other context is ignored and nothing
     * opens.
     */
    public static void open(Context context) {
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            activity.navigateTo(PublicAccountFragment.class, null, null);
        }
    }

    /**
     * Null until onCreate runs; later used as the adapter's context, the EmptyErrorView's owner
     * and the target of navigation and search animations.
     */
    BaseActivity activity;

    EmptyErrorView emptyErrorView;

    /**
     * Set when the search field is tapped and cleared in onResume, which then slides this
     * fragment's view back in after the search screen returns.
     */
    boolean searchPending = false;

    /**
     * Holds the last successful result; each success clears and refills it inside the posted
     * runnable, then copies it into the adapter.
     */
    ArrayList accounts = new ArrayList();

    private View headerView;
    private ImageView headerImage;
    private TextView headerText;
    ScrollOverListView listView;

    PageDiscoveryListAdapter adapter;
    View rootView;

    /**
     * Reset to 1 at the start of every load.
     */
    private int pageNumber = 1;
    boolean hasMore = false;
    private TextView searchTextView;

    /**
     * Builds the same header row that createContentView adds: the circle icon with the
     * find-public-account text, attached to the list as a header.
     */
    private void loadData() {
        headerView = layoutInflater.inflate(R.layout.friend_header, null);
        headerImage = (ImageView) headerView.findViewById(R.id.imageView);
        headerText = (TextView) headerView.findViewById(R.id.textView);
        headerImage.setImageResource(R.drawable.pad_circle_icon);
        headerText.setText(com.dzidc.R.string.find_public_account);
        listView.addHeaderView(headerView);
    }

    /**
     * Shared by the first load and by pull-to-refresh. hint is true only when a pull-down is in
     * progress, and it decides where success and failure are reported. On success with hint it
     * ends the pull state. On failure with hint it reports on the list's pull-down header; without
     * hint it reports in the empty-error view. All view changes are posted to RenrenApplication's
     * handler instead of being done in the callback itself.
     */
    private void loadDiscoveryPages(final boolean hint, boolean isBackUp) {
        pageNumber = 1;

        INetResponse response = new INetResponse() {
            @Override
            public final void onResponse(INetRequest request,
                    JsonValue response) {
                String tag = "getDiscoveryPageList response = " + response.toJsonString();

                // The cast assumes the response body is a JSON object.
                JsonObject jso = (JsonObject) response;
                // Methods.checkResponse decides success; anything it rejects goes to the failure
                // branch below.
                if (Methods.checkResponse(request, jso)) {
                    // list_size is read as a number and narrowed to int before the comparison.
                    int listSize = (int) jso.getNum("list_size");
                    JsonArray list = jso.getJsonArray("account_list");

                    if (listSize >= 20 && list != null)
                        hasMore = false;
                    else
                        hasMore = false;

                    // A missing account_list becomes an empty list, which ends in the empty-data
                    // view further down.
                    final ArrayList loaded = list != null ? convertToFriendItems(list)
                            : new ArrayList();

                    RenrenApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Removes the loading flipper that onAnimationStart showed, so it does
                            // not stay over the result.
                            if (hasFlipperView() && isFlipperShowing()) {
                                hideFlipperView();
                            }
                            // The error view is hidden before the list is replaced, so an earlier
                            // failure message does not cover new data.
                            emptyErrorView.hide();
                            accounts.clear();
                            accounts.addAll(loaded);
                            adapter.setItems(accounts);

                            if (hint) {
                                // Ends the pull-down state that onRefresh started; the first load
                                // passes hint false and never enters it.
                                listView.refreshComplete();
                            }
                            if (false)
                                listView.notifyLoadMoreComplete();

                            if (hasMore) {
                                listView.setShowFooter();
                            } else {
                                listView.setHideFooter();
                            }

                            // The adapter counts only accounts, not the list header, so zero means
                            // no account was parsed and the empty-data message is shown.
                            if (adapter.getCount() == 0) {
                                emptyErrorView
                                        .showErrorRes(
                                                R.drawable.common_default_error_icon,
                                                R.string.common_data_empty_text);
                            }
                        }
                    });
                } else {
                    RenrenApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (hasFlipperView() && isFlipperShowing()) {
                                hideFlipperView();
                            }
                            // Failure always hides the load-more footer, whichever way the error
                            // is then reported.
                            listView.setHideFooter();
                            if (!hint && !false) {
                                emptyErrorView.showDefaultError();
                            } else if (hint) {
                                // During a pull-down, the failure is shown on the pull header
                                // using the given string resource rather than replacing the list
                                // with the error view.
                                listView.refreshError(getResources2().getString(
                                        com.dzidc.R.string.setting_pull_refresh_success));
                            } else if (false) {
                                Methods.showDefaultNetError();
                            }
                        }
                    });
                }
            }
        };

        int page = pageNumber;
        ServiceProvider.getRecommendedAccounts(response, false);
    }

    /**
     * Copies the JSON array into an array of objects and keeps only the entries that
     * FriendFactory.parseDescribedPage turns into a FriendItem. Entries that return null are
     * dropped, so with five entries and one unparseable, four items come back in their original
     * order.
     */
    private static ArrayList convertToFriendItems(JsonArray list) {
        JsonObject[] objects = new JsonObject[list.size()];
        list.copyInto(objects);

        ArrayList items = new ArrayList();
        for (JsonObject obj : objects) {
            FriendItem item = FriendFactory.parseDescribedPage(obj);
            if (item != null) {
                items.add(item);
            }
        }

        return items;
    }

    /**
     * Keeps its own copy of the items, so clearing the fragment's accounts list does not change
     * what is shown until setItems is called. Each row shows a name, a category line and an avatar
     * loaded from a URL.
     */
    class PageDiscoveryListAdapter extends BaseCommonFriendsListAdapter {
        final PublicAccountFragment fragment;
        private ArrayList items = new ArrayList();

        public PageDiscoveryListAdapter(PublicAccountFragment fragment,
                Context context) {
            super(context);
            this.fragment = fragment;
        }

        private FriendItem getFriendItem(int position) {
            return (FriendItem) items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getFriendItem(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int positiosn, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is offered; the holder stored as its
            // tag lets bindView reuse the found child views.
            if (convertView == null) {
                CommonPublicAccountItemViewHolder holder = new CommonPublicAccountItemViewHolder();
                convertView = inflater.inflate(R.layout.common_public_account_list_item,
                        null);
                holder.bindViews(convertView);
                convertView.setTag(holder);
            }
            bindView(convertView, positiosn);
            return convertView;
        }

        private void bindView(View view, int position) {
            CommonPublicAccountItemViewHolder holder = (CommonPublicAccountItemViewHolder) view
                    .getTag();
            final FriendItem item = getFriendItem(position);
            // Skips binding when the view carries no holder or the slot holds no item.
            if (holder == null || item == null)
                return;

            // Only the last row hides its divider; with three items, position 2 is the one without
            // it.
            if (position == getCount() - 1) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
            // In these rows the title2 field is the display name, title is the avatar URL and
            // description is the category text.
            String name = item.getTitle2();
            String url = item.getTitle();
            String categoryName = item.getDescription();

            // An empty name clears the text, so a recycled view does not keep an earlier entry's
            // name.
            if (!TextUtils.isEmpty(name)) {
                holder.nameView.setText(name);
            } else {
                holder.nameView.setText("");
            }
            holder.descView.setVisibility(View.VISIBLE);
            holder.descView.setText(categoryName);

            // The listener is set again on every bind, so a recycled row always posts its current
            // item to fragment.handler.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message message = new Message();
                    message.obj = item;
                    fragment.handler.sendMessage(message);
                }
            });
            // recycleImage runs on the holder before the new avatar URL is loaded into the same
            // view.
            holder.recycleImage();
            loadImage(holder.avatarView, url);
        }

        /**
         * Replaces the contents in place and notifies the list, so the list keeps the same adapter
         * instance across reloads.
         */
        public final void setItems(ArrayList items) {
            this.items.clear();
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }
    }

    private LayoutInflater layoutInflater;

    /**
     * Sets up the same views and listeners as createContentView: list styling, the header row, the
     * adapter, scroll and pull-down listeners, the empty-error view and the search field. The
     * header is added before setAdapter, which older Android list views require.
     */
    private void initViews(ViewGroup view) {
        searchTextView = (TextView) view.findViewById(R.id.search);
        listView = (ScrollOverListView) view.findViewById(R.id.list_view);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setScrollingCacheEnabled(false);
        listView.setDividerHeight(0);
        listView.setCacheColorHint(0);
        listView.setDivider(null);

        headerView = layoutInflater.inflate(R.layout.friend_header, null);
        headerImage = (ImageView) headerView.findViewById(R.id.imageView);
        headerText = (TextView) headerView.findViewById(R.id.textView);
        headerImage.setImageResource(R.drawable.pad_circle_icon);
        headerText.setText(com.dzidc.R.string.find_public_account);
        listView.addHeaderView(headerView);
        adapter = new PageDiscoveryListAdapter(this, activity);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new ListViewScrollListener(
                adapter));

        listView.enableAutoFetchMore(true, 1);
        // Routes pull-down refreshes to onRefresh and load-more requests to onLoadMore on this
        // fragment.
        listView.setOnPullDownListener(this);
        emptyErrorView = new EmptyErrorView(activity, view, listView);

        searchTextView.setText(com.dzidc.R.string.search_account_or_article);
        searchTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Marked before sliding out, so that onResume knows to slide the list back in when
                // the search screen closes.
                searchPending = true;
                SearchFriendManager.getInstance().setSearchHint(
                        getResources2().getString(
                                com.dzidc.R.string.search_account_or_article));
                SearchFriendAnimationUtil.slideOutWithList(activity, getView(), rootView,
                        6, null);
            }
        });
    }

    /**
     * Stores the inflater first because the header inflation below depends on it. It then sets up
     * the list, the header row, the adapter, the listeners and the search field. attachFlipperView
     * is called on the finished layout before it is returned.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup topView, Bundle savedInstanceState) {
        layoutInflater = inflater;
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.common_feeds_list,
                topView, false);
        searchTextView = (TextView) view.findViewById(R.id.search);
        listView = (ScrollOverListView) view.findViewById(R.id.list_view);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setScrollingCacheEnabled(false);
        listView.setDividerHeight(0);
        listView.setCacheColorHint(0);
        listView.setDivider(null);

        headerView = layoutInflater.inflate(R.layout.friend_header, null);
        headerImage = (ImageView) headerView.findViewById(R.id.imageView);
        headerText = (TextView) headerView.findViewById(R.id.textView);
        headerImage.setImageResource(R.drawable.pad_circle_icon);
        headerText.setText(com.dzidc.R.string.find_public_account);
        listView.addHeaderView(headerView);
        adapter = new PageDiscoveryListAdapter(this, activity);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new ListViewScrollListener(
                adapter));

        listView.enableAutoFetchMore(true, 1);
        listView.setOnPullDownListener(this);
        emptyErrorView = new EmptyErrorView(activity, view, listView);

        searchTextView.setText(com.dzidc.R.string.search_account_or_article);
        searchTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Marked before the slide-out animation so the return path in onResume can undo
                // it.
                searchPending = true;
                SearchFriendManager.getInstance().setSearchHint(
                        getResources2().getString(
                                com.dzidc.R.string.search_account_or_article));
                SearchFriendAnimationUtil.slideOutWithList(activity, getView(), rootView,
                        6, null);
            }
        });

        attachFlipperView(view);
        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    private Bundle savedState2 = new Bundle();

    private int offset;

    private long lastLoadTime;

    /**
     * The no-argument Handler is bound to the looper of the thread that creates the fragment, so
     * row clicks are handled there. Each message carries a FriendItem.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            FriendItem item = (FriendItem) msg.obj;
            // Ids that PublicServiceAccountUtil recognises open the service-setting screen and
            // stop here; every other id opens the focus screen for the item.
            if (PublicServiceAccountUtil.isPublicServiceAccount(item.getUserId())) {
                PublicServiceSettingFragment.start(activity,
                        String.valueOf(item.getUserId()), false);
                return;
            }
            PublicAccountFocusFragment.startByFriend(getActivity(), item);
        }

    };

    @Override
    public final String getTitleText() {
        return getResources2().getString(com.dzidc.R.string.profile_find_public_account);
    }

    @Override
    public final void bindTitleBar(ViewGroup layout) {
        // The title bar layout is kept as rootView, which the search slide animations move along
        // with the fragment's view.
        this.rootView = layout;
    }

    /**
     * The first load starts together with the entry animation, and the flipper view serves as its
     * loading indicator when one is attached.
     */
    @Override
    public final void onAnimationStart(Animation anima) {
        if (hasFlipperView()) {
            showFlipperView();
        }
        loadDiscoveryPages(false, false);
    }

    @Override
    public final void onRefresh() {
        // A pull-down reloads from the first page with hint true, so the result ends or fails the
        // pull state.
        loadDiscoveryPages(true, false);
    }

    @Override
    public final void onLoadMore() {

    }

    @Override
    public final void onResume() {
        // Runs the slide-in only once per search, because the flag is cleared before the animation
        // starts and before the superclass resumes.
        if(searchPending) {
            searchPending = false;
            SearchFriendAnimationUtil.slideInView(activity, view, rootView);
        }
        super.onResume();
    }
}
