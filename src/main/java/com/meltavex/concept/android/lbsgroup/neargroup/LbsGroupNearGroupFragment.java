/*
 * Shows nearby groups arranged by point of interest, with a rotating gallery of hot groups above
 * them. onAnimationStart starts the first load: it fetches hot groups into galleryItems and
 * locates the device, then requests POI pages for those coordinates. A pull-down refresh locates
 * again and restarts at page 0, while load-more asks for the next page with the saved coordinates.
 * Network callbacks parse the responses into galleryItems, poiModels and poiGroupLists, and push
 * view work through runOnUiThread2. refreshState then picks which layout is visible: the POI list,
 * the empty layout, or a standalone gallery container. The gallery adapter moves from the
 * list-header gallery to that container, and a Handler loop advances whichever gallery is active.
 */
package com.meltavex.concept.android.lbsgroup.neargroup;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.annotations.BackTop;
import com.meltavex.concept.android.base.annotations.ProguardKeep;
import com.meltavex.concept.android.errorMessage.ErrorMessageUtils;
import com.meltavex.concept.android.friends.nearby.BaseNearbyUserFragment;
import com.meltavex.concept.android.friends.nearby.data.LocateResultResponseData;
import com.meltavex.concept.android.friends.search.SearchFriendAnimationUtil;
import com.meltavex.concept.android.friends.search.SearchFriendManager;
import com.meltavex.concept.android.gallery.LbsGroupNearGroupGallery;
import com.meltavex.concept.android.lbs.BaseLocationImpl;
import com.meltavex.concept.android.lbsgroup.LbsGroupRecommendationGroupFragment;
import com.meltavex.concept.android.lbsgroup.adapter.LbsGroupNearGroupGalleryAdapter;
import com.meltavex.concept.android.lbsgroup.create.LbsGroupCreateChooseTypeFragment;
import com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupFeedFragment;
import com.meltavex.concept.android.lbsgroup.model.GroupInfo;
import com.meltavex.concept.android.lbsgroup.model.PoiModel;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.ui.ExpandableListViewScrollListener;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.view.ScrollOverExpandableListView;
import com.meltavex.concept.android.view.ScrollOverListView;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * The class-level BackTop annotation names backTop as its back-to-top method. As the list's pull
 * listener, it gets onRefresh and onLoadMore from the list's gestures, and onClick handles the
 * buttons and the title-bar view. Plain fields such as pageIndex, totalCount and galleryCount are
 * written directly inside network callbacks. Adapter and visibility changes are always wrapped in
 * runOnUiThread2.
 */
@BackTop(value = "backTop")
public class LbsGroupNearGroupFragment extends BaseFragment implements View.OnClickListener,
        ScrollOverListView.OnPullDownListener {
    /**
     * Layout states for showState: 0 shows the POI list, 1 the empty layout and 2 the standalone
     * gallery container. The callers pass the literal numbers rather than these names.
     */
    private static final int STATE_LIST = 0;
    private static final int STATE_EMPTY = 1;
    private static final int STATE_GALLERY = 2;

    /**
     * Page length sent with every POI request. pageIndex counts pages that came back non-empty,
     * not items.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Set by onRefresh. While this or loadingMore is true, setLoadingState skips the full-screen
     * loading indicator because the list shows its own progress. It is cleared in requestPoiPage's
     * completion runnable or in the locate failure paths.
     */
    protected boolean refreshing = false;
    /**
     * Set by onLoadMore. It makes setLoadingState call requestPoiPage(false) instead of locating
     * again. The only place that clears it is the completion runnable in requestPoiPage.
     */
    protected boolean loadingMore = false;
    /**
     * Next page to request. A reset load sets it to 0, and it grows only when a response reports
     * count > 0, so an empty page is asked for again on the next load-more.
     */
    int pageIndex = 0;
    /**
     * Both coordinates start at 2.55E08, the exact value onResume compares against to tell that no
     * locate has filled them in yet. After a successful locate they hold the values passed to
     * getNearPoiGroups and to the search slide animation.
     */
    double latitude = 2.55E08;
    double longitude = 2.55E08;
    /**
     * Set when the search bar opens the search screen. onResume clears it and slides this view
     * back in, so the slide-in runs once per search.
     */
    boolean searchPending = false;
    /**
     * Kept parallel to poiModels: entry i is the GroupInfo list of POI i, or null when that POI
     * had no group_list. handlePoiList appends to both in the same iteration, and a reset clears
     * both, so their indexes stay aligned for poiAdapter.updateData.
     */
    ArrayList poiGroupLists = new ArrayList();
    ArrayList poiModels = new ArrayList();
    /**
     * Hot groups shown by the galleries. Gallery positions and indicator dots map into it with
     * position % size.
     */
    ArrayList galleryItems = new ArrayList();
    /**
     * Chooses which gallery loadData drives: true for the list-header gallery, false for the
     * standalone container. It is set true wherever the adapter goes to the header gallery, and
     * false in showHeaderGallery.
     */
    boolean isHeaderGalleryActive = true;
    /**
     * Position loadData selects on the next auto-scroll tick. appendGalleryItems sets it to size *
     * 100, and each selection callback moves it one step past the selected item.
     */
    int galleryPosition = 0;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds the fragment; autoScrollTask and its re-posts run there.
     */
    Handler handler = new Handler();
    /**
     * Auto-scroll loop. Each tick moves the active gallery to galleryPosition, then re-posts
     * itself every 3000 ms. The loop is stopped in onPause and restarted from onResume and
     * appendGalleryItems.
     */
    Runnable autoScrollTask = new Runnable(){

        @Override
        public void run() {
            LbsGroupNearGroupFragment.this.loadData();
            LbsGroupNearGroupFragment.this.handler.postDelayed(this, 3000l);
        }

    };

    /**
     * Value of the count field in the hot-groups response. It decides how many indicator dots are
     * added, and it can differ from galleryItems.size(). The selection callbacks guard on
     * getChildCount() > index for that reason.
     */
    int galleryCount = 0;
    /**
     * Running sum of the count field over every received POI page. It is reset to 0 together with
     * pageIndex on reset loads.
     */
    int totalCount = 0;

    /**
     * Set to this in onCreate and passed to Methods.refreshFragment, whose boolean shows or hides
     * the fragment's loading indicator.
     */
    BaseFragment fragment;
    /**
     * Taken from getActivity in onCreate, so it is null until onCreate runs. The adapters created
     * in createContentView and the navigation calls depend on it.
     */
    BaseActivity activity;
    /**
     * Built and configured once in onCreate. onPause releases it and onStop calls refreshLocation
     * on it.
     */
    private BaseLocationImpl locator;
    private Button primaryButton;
    private Button secondaryButton;

    /**
     * Title-bar container handed over in bindTitleBar. The search slide-out and slide-in
     * animations move it together with this fragment's view.
     */
    View contentView;
    /**
     * showState toggles these between GONE and VISIBLE. headerView is the separate gallery row
     * added to the list, not one of the three state layouts.
     */
    View emptyView;
    View headerView;
    View containerView;
    /**
     * Expandable list whose groups are POIs and whose children are each POI's groups. The
     * hot-group gallery sits in it as a header view.
     */
    ScrollOverExpandableListView listView;

    /**
     * One ImageView dot per hot group. The matching gallery's selection callback swaps which dot
     * shows the selected drawable.
     */
    RadioGroup headerIndicators;
    RadioGroup containerIndicators;
    /**
     * Both galleries can share galleryAdapter, but the code keeps it on only one of them.
     * createContentView gives it to the header gallery, and showHeaderGallery moves it to the
     * container gallery.
     */
    LbsGroupNearGroupGallery headerGallery;
    LbsGroupNearGroupGallery containerGallery;
    LbsGroupNearGroupGalleryAdapter galleryAdapter;
    LbsGroupNearPoiAdapter poiAdapter;

    /**
     * Each shows the tag of the item currently selected in its gallery. appendGalleryItems seeds
     * both with item 0.
     */
    TextView headerTitle;
    TextView containerTitle;


    /**
     * Maps a layout state to the visibility of the list, container and empty views. Every case
     * posts its change through runOnUiThread2, so the network callbacks can call it directly. A
     * value other than 0, 1 or 2 changes nothing.
     */
    private void showState(int state) {
        switch (state) {
            case 0: {
                this.runOnUiThread2(new Runnable(){

                    @Override
                    public void run() {
                        LbsGroupNearGroupFragment.this.listView.setVisibility(View.VISIBLE);
                        LbsGroupNearGroupFragment.this.containerView.setVisibility(View.GONE);
                        LbsGroupNearGroupFragment.this.emptyView.setVisibility(View.GONE);
                    }
                });
                return;
            }
            case 1: {
                this.runOnUiThread2(new Runnable(){

                    @Override
                    public void run() {
                        LbsGroupNearGroupFragment.this.listView.setVisibility(View.GONE);
                        LbsGroupNearGroupFragment.this.containerView.setVisibility(View.GONE);
                        LbsGroupNearGroupFragment.this.emptyView.setVisibility(View.VISIBLE);
                    }
                });
                return;
            }
            case 2: {
                this.runOnUiThread2(new Runnable(){

                    @Override
                    public void run() {
                        LbsGroupNearGroupFragment.this.listView.setVisibility(View.GONE);
                        LbsGroupNearGroupFragment.this.containerView.setVisibility(View.VISIBLE);
                        LbsGroupNearGroupFragment.this.emptyView.setVisibility(View.GONE);
                    }
                });
                return;
            }
        }
    }

    /**
     * Inflates the gallery header row and gives a freshly created galleryAdapter to its gallery.
     * It first takes the adapter off the container gallery, so only the header gallery shows
     * items. It does the same wiring createContentView does inline for the header.
     */
    private void initHeaderView(LayoutInflater inflater) {
        this.headerView = inflater.inflate(R.layout.near_group_gallery, null);
        this.headerGallery = (LbsGroupNearGroupGallery)this.headerView.findViewById(R.id.gallery_view);
        this.headerIndicators = (RadioGroup)this.headerView.findViewById(R.id.indicators);
        this.headerTitle = (TextView)this.headerView.findViewById(R.id.item_title);
        this.galleryAdapter = new LbsGroupNearGroupGalleryAdapter(this.activity);
        // Without this, the container gallery would keep pointing at an adapter that
        // galleryAdapter no longer refers to.
        if (this.containerGallery != null) {
            this.containerGallery.setAdapter(null);
        }
        this.isHeaderGalleryActive = true;
        this.headerGallery.setAdapter(this.galleryAdapter);
        this.headerGallery.setFocusable(true);
        // A tap maps the gallery position back to an item by taking the position modulo the item
        // count, then opens that group's feed. For example, position 503 with 5 items gives index
        // 3.
        this.headerGallery.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                GroupNearGalleryItem item = null;
                if (LbsGroupNearGroupFragment.this.galleryItems != null && LbsGroupNearGroupFragment.this.galleryItems.size() > 0) {
                    // This branch is only reached when size > 0, so the divisor here is always
                    // galleryItems.size().
                    int index = position % (LbsGroupNearGroupFragment.this.galleryItems.size() == 0 ? position : LbsGroupNearGroupFragment.this.galleryItems.size());
                    GroupNearGalleryItem clickedItem = (GroupNearGalleryItem)LbsGroupNearGroupFragment.this.galleryItems.get(index);
                    item = clickedItem;
                } else {
                    // Shows a fixed toast when no hot groups have loaded yet, and opens nothing.
                    Methods.showToast("\u6570\u636e\u9519\u8bef", false);
                }
                if (item != null) {
                    LbsGroupFeedFragment.openGroupFeed(LbsGroupNearGroupFragment.this.activity, item.getId(), null);
                }
            }
        });
        // On each selection it repaints the dots, shows the selected item's tag and sets
        // galleryPosition one past the selection. The next auto-scroll tick therefore advances the
        // gallery.
        this.headerGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                int index = position;
                if (LbsGroupNearGroupFragment.this.galleryItems.size() != 0) {
                    index = position % LbsGroupNearGroupFragment.this.galleryItems.size();
                }
                // Before the hot-group dots exist, getChildCount() is 0, so a selection changes no
                // dot, title or galleryPosition.
                if (LbsGroupNearGroupFragment.this.headerIndicators != null && LbsGroupNearGroupFragment.this.headerIndicators.getChildCount() > index) {
                    for (int i = 0; i != LbsGroupNearGroupFragment.this.headerIndicators.getChildCount(); ++i) {
                        View child = LbsGroupNearGroupFragment.this.headerIndicators.getChildAt(i);
                        ((ImageView)child).setImageResource(R.drawable.earth_group_gallery_unselect_icon);
                    }
                    ImageView selectedView = (ImageView)LbsGroupNearGroupFragment.this.headerIndicators.getChildAt(index);
                    LbsGroupNearGroupFragment.this.headerTitle.setText(((GroupNearGalleryItem)LbsGroupNearGroupFragment.this.galleryItems.get(index)).getTag());
                    selectedView.setImageResource(R.drawable.earth_group_gallery_select_icon);
                    // Worked example with 5 items: selecting index 2 sets 5 * 100 + 2 + 1 = 503.
                    // The next tick selects 503, which maps to index 3 and sets 504, so the
                    // gallery steps forward once per tick.
                    LbsGroupNearGroupFragment.this.galleryPosition = LbsGroupNearGroupFragment.this.galleryItems.size() * 100 + index + 1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Wires the search bar and the POI list with the gallery header. It matches the second half of
     * createContentView, without the error-view attachment.
     */
    private void initListView(LayoutInflater inflater, FrameLayout rootView) {
        TextView searchBar = (TextView)rootView.findViewById(R.id.simple_search_input_box);
        searchBar.setText(R.string.search_friend_field_hint_text);
        searchBar.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Flags the pending search so onResume slides this view back in when the user
                // returns.
                LbsGroupNearGroupFragment.this.searchPending = true;
                SearchFriendManager.getInstance().filterFriends(LbsGroupNearGroupFragment.this.getResources2().getString(R.string.search_friend_field_hint_text));
                // Passes the current coordinates, which are still the initial 2.55E08 values if no
                // locate has completed.
                SearchFriendAnimationUtil.slideOutWithCoordinates(LbsGroupNearGroupFragment.this.activity, LbsGroupNearGroupFragment.this.getView(), LbsGroupNearGroupFragment.this.contentView, 4, LbsGroupNearGroupFragment.this.latitude, LbsGroupNearGroupFragment.this.longitude);
            }
        });
        this.listView = (ScrollOverExpandableListView)rootView.findViewById(R.id.list_view);
        this.headerView = inflater.inflate(R.layout.near_group_gallery, null);
        this.headerGallery = (LbsGroupNearGroupGallery)this.headerView.findViewById(R.id.gallery_view);
        this.headerIndicators = (RadioGroup)this.headerView.findViewById(R.id.indicators);
        this.headerTitle = (TextView)this.headerView.findViewById(R.id.item_title);
        // A new adapter replaces any existing one, so a container gallery that held the old
        // adapter is cleared on the next line.
        this.galleryAdapter = new LbsGroupNearGroupGalleryAdapter(this.activity);
        if (this.containerGallery != null) {
            this.containerGallery.setAdapter(null);
        }
        this.isHeaderGalleryActive = true;
        this.headerGallery.setAdapter(this.galleryAdapter);
        this.headerGallery.setFocusable(true);
        // Same position-to-item mapping as in initHeaderView: position modulo the item count, then
        // opens that group's feed.
        this.headerGallery.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                GroupNearGalleryItem item = null;
                if (LbsGroupNearGroupFragment.this.galleryItems != null && LbsGroupNearGroupFragment.this.galleryItems.size() > 0) {
                    int index = position % (LbsGroupNearGroupFragment.this.galleryItems.size() == 0 ? position : LbsGroupNearGroupFragment.this.galleryItems.size());
                    GroupNearGalleryItem clickedItem = (GroupNearGalleryItem)LbsGroupNearGroupFragment.this.galleryItems.get(index);
                    item = clickedItem;
                } else {
                    Methods.showToast("\u6570\u636e\u9519\u8bef", false);
                }
                if (item != null) {
                    LbsGroupFeedFragment.openGroupFeed(LbsGroupNearGroupFragment.this.activity, item.getId(), null);
                }
            }
        });
        // Same dot, title and galleryPosition update as in initHeaderView, driven by the header
        // dot row.
        this.headerGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                int index = position;
                if (LbsGroupNearGroupFragment.this.galleryItems.size() != 0) {
                    index = position % LbsGroupNearGroupFragment.this.galleryItems.size();
                }
                if (LbsGroupNearGroupFragment.this.headerIndicators != null && LbsGroupNearGroupFragment.this.headerIndicators.getChildCount() > index) {
                    for (int i = 0; i != LbsGroupNearGroupFragment.this.headerIndicators.getChildCount(); ++i) {
                        View child = LbsGroupNearGroupFragment.this.headerIndicators.getChildAt(i);
                        ((ImageView)child).setImageResource(R.drawable.earth_group_gallery_unselect_icon);
                    }
                    ImageView selectedView = (ImageView)LbsGroupNearGroupFragment.this.headerIndicators.getChildAt(index);
                    LbsGroupNearGroupFragment.this.headerTitle.setText(((GroupNearGalleryItem)LbsGroupNearGroupFragment.this.galleryItems.get(index)).getTag());
                    selectedView.setImageResource(R.drawable.earth_group_gallery_select_icon);
                    LbsGroupNearGroupFragment.this.galleryPosition = LbsGroupNearGroupFragment.this.galleryItems.size() * 100 + index + 1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Adds the header before setAdapter, which older ListView versions require; adding it
        // afterwards fails there.
        this.listView.addHeaderView(this.headerView);
        this.poiAdapter = new LbsGroupNearPoiAdapter(this.activity);
        this.listView.setAdapter(this.poiAdapter);
        this.listView.setFooterDividersEnabled(false);
        this.listView.setDivider(null);
        this.listView.setItemsCanFocus(true);
        this.listView.setAddStatesFromChildren(true);
        this.listView.setFocusableInTouchMode(true);
        this.listView.setVerticalFadingEdgeEnabled(false);
        // The list calls onRefresh and onLoadMore on this fragment through this listener.
        this.listView.setOnPullDownListener(this);
        this.listView.enableAutoFetchMore(true, 1);
        // The scroll listener receives poiAdapter directly, so it must be created after the
        // adapter.
        this.listView.setOnScrollListener(new ExpandableListViewScrollListener(this.poiAdapter));
        this.listView.setGroupIndicator(null);
    }

    /**
     * Finds the empty and container layouts, the container gallery and the action buttons. It
     * keeps an existing galleryAdapter or creates one, but does not attach it; showHeaderGallery
     * does that later.
     */
    private void bindContainerViews(FrameLayout rootView) {
        this.emptyView = rootView.findViewById(R.id.empty_layout);
        this.containerView = rootView.findViewById(R.id.container_layout);
        View galleryView = this.containerView.findViewById(R.id.container);
        // Only the inner gallery view is made visible here. The container layout around it stays
        // hidden until showState(2).
        galleryView.setVisibility(View.VISIBLE);
        this.containerGallery = (LbsGroupNearGroupGallery)galleryView.findViewById(R.id.gallery_view);
        this.containerIndicators = (RadioGroup)galleryView.findViewById(R.id.indicators);
        this.containerTitle = (TextView)galleryView.findViewById(R.id.item_title);
        if (this.galleryAdapter == null) {
            this.galleryAdapter = new LbsGroupNearGroupGalleryAdapter(this.activity);
        }
        this.containerGallery.setFocusable(true);
        // Tapping in the container gallery uses the same modulo mapping to open the group feed.
        this.containerGallery.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                GroupNearGalleryItem item = null;
                if (LbsGroupNearGroupFragment.this.galleryItems != null && LbsGroupNearGroupFragment.this.galleryItems.size() > 0) {
                    int index = position % (LbsGroupNearGroupFragment.this.galleryItems.size() == 0 ? position : LbsGroupNearGroupFragment.this.galleryItems.size());
                    GroupNearGalleryItem clickedItem = (GroupNearGalleryItem)LbsGroupNearGroupFragment.this.galleryItems.get(index);
                    item = clickedItem;
                } else {
                    Methods.showToast("\u6570\u636e\u9519\u8bef", false);
                }
                if (item != null) {
                    LbsGroupFeedFragment.openGroupFeed(LbsGroupNearGroupFragment.this.activity, item.getId(), null);
                }
            }
        });
        // Mirrors the header selection logic, but uses the container's dot row and title.
        this.containerGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                int index = position;
                if (LbsGroupNearGroupFragment.this.galleryItems.size() != 0) {
                    index = position % LbsGroupNearGroupFragment.this.galleryItems.size();
                }
                if (LbsGroupNearGroupFragment.this.containerIndicators != null && LbsGroupNearGroupFragment.this.containerIndicators.getChildCount() > index) {
                    for (int i = 0; i != LbsGroupNearGroupFragment.this.containerIndicators.getChildCount(); ++i) {
                        View child = LbsGroupNearGroupFragment.this.containerIndicators.getChildAt(i);
                        ((ImageView)child).setImageResource(R.drawable.earth_group_gallery_unselect_icon);
                    }
                    ImageView selectedView = (ImageView)LbsGroupNearGroupFragment.this.containerIndicators.getChildAt(index);
                    LbsGroupNearGroupFragment.this.containerTitle.setText(((GroupNearGalleryItem)LbsGroupNearGroupFragment.this.galleryItems.get(index)).getTag());
                    selectedView.setImageResource(R.drawable.earth_group_gallery_select_icon);
                    LbsGroupNearGroupFragment.this.galleryPosition = LbsGroupNearGroupFragment.this.galleryItems.size() * 100 + index + 1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The browse_hall and create_circle buttons go to onClick's default branch. The other two
        // ids open the recommendation screen.
        this.primaryButton = (Button)rootView.findViewById(R.id.browse_hall);
        rootView.findViewById(R.id.handheld_internet_button).setOnClickListener(this);
        this.primaryButton.setOnClickListener(this);
        rootView.findViewById(R.id.circle_register_add_circle).setOnClickListener(this);
        this.secondaryButton = (Button)rootView.findViewById(R.id.create_circle);
        this.secondaryButton.setOnClickListener(this);
    }

    /**
     * Converts each hot-group object into a GroupNearGalleryItem and appends it to galleryItems.
     * It then pushes the list to the adapter and restarts auto-scroll from the first item.
     */
    private void appendGalleryItems(JsonArray array) {
        // A null array adds nothing, and the auto-scroll loop is left as it is.
        if (array != null) {
            JsonObject[] objects = new JsonObject[array.size()];
            // Copies into a JsonObject array, so every element must be an object.
            array.copyInto(objects);
            for (JsonObject object : objects) {
                GroupNearGalleryItem item = new GroupNearGalleryItem();
                item.setId(object.getNum("group_id"));
                item.setType((int) object.getNum("group_type"));
                item.setName(object.getString("group_name"));
                item.setPhotoUrl(object.getString("group_img_url"));
                item.setDescription(object.getString("group_description"));
                item.setMemberCount((int) object.getNum("group_members_count"));
                item.setMaxMemberCount((int) object.getNum("max_member_count"));
                item.setGroupNumber(object.getString("group_number"));
                item.setMainUrl(object.getString("group_main_url"));
                this.galleryItems.add(item);
            }
            // Empties the caller's array once its contents have been copied into galleryItems.
            array.clear();
            this.runOnUiThread2(new Runnable(){

                @Override
                public void run() {
                    LbsGroupNearGroupFragment.this.galleryAdapter.setItems(LbsGroupNearGroupFragment.this.galleryItems);
                    // size * 100 maps to index 0 by modulo; for example, 4 items give 400, and 400
                    // % 4 = 0.
                    LbsGroupNearGroupFragment.this.galleryPosition = LbsGroupNearGroupFragment.this.galleryItems.size() * 100;
                    LbsGroupNearGroupFragment.this.isHeaderGalleryActive = true;
                    // Removing before posting leaves exactly one loop pending. Without the
                    // removal, each call would add another loop and the gallery would advance more
                    // than once per 3000 ms.
                    LbsGroupNearGroupFragment.this.handler.removeCallbacks(LbsGroupNearGroupFragment.this.autoScrollTask);
                    LbsGroupNearGroupFragment.this.handler.post(LbsGroupNearGroupFragment.this.autoScrollTask);
                    // Index 0 exists because the hot-group callbacks call this only with a
                    // non-empty list.
                    LbsGroupNearGroupFragment.this.headerTitle.setText(((GroupNearGalleryItem)LbsGroupNearGroupFragment.this.galleryItems.get(0)).getTag());
                    LbsGroupNearGroupFragment.this.containerTitle.setText(((GroupNearGalleryItem)LbsGroupNearGroupFragment.this.galleryItems.get(0)).getTag());
                }
            });
        }
    }

    /**
     * Entry point for every POI load. reset = true starts over at page 0, and false continues
     * paging.
     */
    private void setLoadingState(boolean reset) {
        // The full-screen indicator appears only for loads not started by a list gesture, such as
        // the one from onAnimationStart.
        if (!this.refreshing && !this.loadingMore) {
            Methods.refreshFragment(this.fragment, true);
        }
        // Clears both parallel lists and both counters together, so the next response is parsed as
        // page 0 into empty lists.
        if (reset) {
            this.poiGroupLists.clear();
            this.poiModels.clear();
            this.pageIndex = 0;
            this.totalCount = 0;
        }
        // Load-more must not locate again: it continues from pageIndex using the last coordinates.
        // Any other load goes through locateAndLoadPois, which requests page 0 with isRefresh = true.
        if (this.loadingMore) {
            this.requestPoiPage(false);
        } else {
            this.locateAndLoadPois();
        }
    }

    /**
     * Requests one POI page for the stored coordinates and current pageIndex, then handles the
     * reply in the callback. isRefresh only decides which list completion to signal:
     * refreshComplete for a refresh, notifyLoadMoreComplete for load-more.
     */
    private void requestPoiPage(final boolean isRefresh) {
        INetResponse response = new INetResponse(){

            @Override
            public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
                // A non-object reply skips parsing but still runs refreshState and the completion
                // steps below.
                if (jsonValue instanceof JsonObject) {
                    JsonObject jsonObject = (JsonObject)jsonValue;
                    // If checkResponse rejects the reply, the code goes to showErrorMessage
                    // instead of parsing the page.
                    if (Methods.checkResponse(iNetRequest, jsonObject)) {
                        JsonArray poiGroupList = jsonObject.getJsonArray("poi_group_list");
                        int count = (int)jsonObject.getNum("count");
                        // A page with count 0 leaves pageIndex, totalCount and the footer
                        // unchanged.
                        if (count > 0) {
                            // Example: the first reply with count 10 moves pageIndex from 0 to 1
                            // and totalCount from 0 to 10, so the next load-more requests page 1.
                            LbsGroupNearGroupFragment.this.pageIndex++;
                            LbsGroupNearGroupFragment.this.totalCount = count + LbsGroupNearGroupFragment.this.totalCount;
                            LbsGroupNearGroupFragment.this.handlePoiList(poiGroupList);
                            // has_more == 1 shows the list footer. Any other value, including a
                            // missing field read as 0, hides it.
                            final int hasMore = (int)jsonObject.getNum("has_more");
                            LbsGroupNearGroupFragment.this.runOnUiThread2(new Runnable(){

                                @Override
                                public void run() {
                                    if (hasMore == 1) {
                                        LbsGroupNearGroupFragment.this.listView.setShowFooter();
                                    } else {
                                        LbsGroupNearGroupFragment.this.listView.setHideFooter();
                                    }
                                }
                            });
                        }
                    } else {
                        LbsGroupNearGroupFragment.this.showErrorMessage(jsonObject);
                    }
                }
                // Runs after handlePoiList has queued its adapter update, and picks the list,
                // empty or gallery layout from the resulting group count.
                LbsGroupNearGroupFragment.this.refreshState();
                // Ends whichever gesture started the load. locateAndLoadPois always passes true,
                // so the initial load also runs refreshComplete and clears refreshing.
                LbsGroupNearGroupFragment.this.runOnUiThread2(new Runnable(){

                    @Override
                    public void run() {
                        if (isRefresh) {
                            LbsGroupNearGroupFragment.this.listView.refreshComplete();
                            LbsGroupNearGroupFragment.this.refreshing = false;
                        } else {
                            LbsGroupNearGroupFragment.this.loadingMore = false;
                            LbsGroupNearGroupFragment.this.listView.notifyLoadMoreComplete();
                        }
                    }
                });
                // Hides the loading indicator shown by setLoadingState.
                Methods.refreshFragment(LbsGroupNearGroupFragment.this.fragment, false);
            }
        };
        NumberFormat.getInstance().setGroupingUsed(false);
        // Uses the pageIndex as it stands now; the response callback advances it only after a
        // non-empty reply.
        ServiceProvider.getNearPoiGroups(response, this.latitude, this.longitude, this.pageIndex, PAGE_SIZE, false);
    }

    /**
     * Builds GroupInfo objects from a JSON group array, with the same field mapping handlePoiList
     * uses inline. A null array gives null rather than an empty list.
     */
    private static ArrayList parseGroupInfos(JsonArray array) {
        ArrayList<GroupInfo> list;
        if (array == null) {
            list = null;
        } else {
            list = new ArrayList<GroupInfo>();
            JsonObject[] objects = new JsonObject[array.size()];
            array.copyInto(objects);
            for (JsonObject group : objects) {
                GroupInfo info = new GroupInfo();
                info.groupName = group.getString("group_name");
                info.groupId = group.getNum("group_id");
                info.memberCount = (int)group.getNum("group_members_count");
                info.imageUrl = group.getString("group_img_url");
                info.maxMemberCount = (int)group.getNum("max_member_count");
                info.subtitle = group.getString("extra");
                // The pipe is escaped because split takes a regex. "1|0" gives showType 2, "0|1"
                // gives 1, "0|0" gives 0, and a value with no pipe also gives 0. The first flag
                // wins when both are "1".
                String[] items = group.getString("show_type").split("\\|");
                if (items.length >= 2) {
                    if (items[0].equals("1")) {
                        info.showType = 2;
                    } else if (items[1].equals("1")) {
                        info.showType = 1;
                    } else {
                        info.showType = 0;
                    }
                } else {
                    info.showType = 0;
                }
                list.add(info);
            }
            // Empties the source array after its contents have been copied.
            array.clear();
        }
        return list;
    }

    /**
     * Selects galleryPosition on whichever gallery is active. That fires the gallery's selection
     * callback, which moves galleryPosition one step on, so repeated calls from autoScrollTask
     * rotate the items.
     */
    private void loadData() {
        if (this.isHeaderGalleryActive) {
            this.headerGallery.setSelection(this.galleryPosition);
        } else {
            this.containerGallery.setSelection(this.galleryPosition);
        }
    }

    /**
     * Loads hot groups into the gallery, or drops the gallery header from the list when there are
     * none. It does the same work as the request in onAnimationStart.
     */
    private void loadHotGroups() {
        ServiceProvider.getHotGroups(new INetResponse(){

            @Override
            public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
                // The cast runs before any check. The null test on the next line therefore only
                // guards a null reply, not a reply of another type.
                JsonObject jsonObject = (JsonObject)jsonValue;
                if (Methods.handleError(jsonObject, false) && jsonObject != null) {
                    JsonArray group_list = jsonObject.getJsonArray("group_list");
                    int count = (int)jsonObject.getNum("count");
                    // galleryCount takes the server's count even when the list turns out empty.
                    // showHeaderGallery later reads this value.
                    LbsGroupNearGroupFragment.this.galleryCount = count;
                    // Items are appended only when the count and the actual list are both
                    // non-empty.
                    if (count > 0 && group_list != null && group_list.size() > 0) {
                        LbsGroupNearGroupFragment.this.appendGalleryItems(group_list);
                        if (LbsGroupNearGroupFragment.this.headerView != null) {
                            LbsGroupNearGroupFragment.this.runOnUiThread2(new Runnable(){

                                @Override
                                public void run() {
                                    // Adds one dot per reported group to the header dot row. The
                                    // dots are added after the existing children, if any.
                                    for (int i = 0; i != LbsGroupNearGroupFragment.this.galleryCount; ++i) {
                                        ImageView iv = new ImageView(LbsGroupNearGroupFragment.this.getActivity());
                                        iv.setImageResource(R.drawable.earth_group_gallery_unselect_icon);
                                        iv.setPadding(4, 0, 0, 0);
                                        LbsGroupNearGroupFragment.this.headerIndicators.addView(iv);
                                    }
                                    LbsGroupNearGroupFragment.this.headerView.setVisibility(View.VISIBLE);
                                }
                            });
                            // Returning here keeps the header. Every other path reaches the
                            // removal below.
                            return;
                        }
                    }
                }
                // For errors, an empty result or a missing headerView, the header row is taken out
                // of the list. When headerView is null, nothing is removed.
                LbsGroupNearGroupFragment.this.runOnUiThread2(new Runnable(){

                    @Override
                    public void run() {
                        if (LbsGroupNearGroupFragment.this.headerView != null) {
                            LbsGroupNearGroupFragment.this.listView.removeHeaderView(LbsGroupNearGroupFragment.this.headerView);
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks the locator for the device position. On success it stores the coordinates and requests
     * a POI page with isRefresh = true; on failure or timeout it shows the empty layout with a
     * toast.
     */
    private void locateAndLoadPois() {
        BaseLocationImpl locationImpl = this.locator;
        BaseLocationImpl.LocateStatusListener locStatusListener = new BaseLocationImpl.LocateStatusListener() {

            @Override
            public final void onLocateStart() {
                // Hides the fragment loading indicator as soon as locating begins.
                Methods.refreshFragment(fragment, false);
            }

            @Override
            public final void onLocateSuccess(final long newLatitude, final long newLongitude, JsonObject operatorName, int locateType, boolean fromCache, boolean fromGps) {
                // 255000000 in both coordinates means no usable position; resolve it on the server
                if (newLatitude == 255000000 && newLongitude == 255000000) {
                    // When both coordinates are 255000000, the operator data is sent to the locate
                    // service and the position comes from its reply.
                    ServiceProvider.locate(operatorName.toJsonString(), new INetResponse() {

                        @Override
                        public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
                            Pair pair = BaseNearbyUserFragment.parseResult(jsonValue);
                            // parseResult returns the outcome in first and the payload in second.
                            // Only NOERROR reads the payload.
                            switch ((BaseNearbyUserFragment.NoErrorResult) pair.first) {
                                case NOERROR: {
                                    final LocateResultResponseData data = LocateResultResponseData.fromJson((JsonObject)pair.second);
                                    LbsGroupNearGroupFragment.this.runOnUiThread2(new Runnable(){

                                        @Override
                                        public void run() {
                                            // The server's coordinates are stored as given, with
                                            // no division. Only the device path divides by
                                            // 1000000.
                                            LbsGroupNearGroupFragment.this.latitude = data.latitude;
                                            LbsGroupNearGroupFragment.this.longitude = data.longitude;
                                            LbsGroupNearGroupFragment.this.requestPoiPage(true);
                                        }
                                    });
                                    return;
                                }
                                // On a network error it runs refreshState to choose the layout. A
                                // pull-down refresh in progress ends with the session_expired
                                // message instead of a normal completion.
                                case NETWORKERROR: {
                                    LbsGroupNearGroupFragment.this.refreshState();
                                    Methods.refreshFragment(LbsGroupNearGroupFragment.this.fragment, false);
                                    LbsGroupNearGroupFragment.this.runOnUiThread2(new Runnable(){

                                        @Override
                                        public void run() {
                                            if (LbsGroupNearGroupFragment.this.refreshing) {
                                                LbsGroupNearGroupFragment.this.listView.refreshError(R.string.session_expired);
                                                LbsGroupNearGroupFragment.this.refreshing = false;
                                            }
                                        }
                                    });
                                    return;
                                }
                            }
                            // Any other outcome shows the empty layout and the location-failed
                            // toast, and ends a pending refresh.
                            LbsGroupNearGroupFragment.this.showState(1);
                            Methods.showToastId(R.string.lbs_common_location_failed, false);
                            Methods.refreshFragment(LbsGroupNearGroupFragment.this.fragment, false);
                            LbsGroupNearGroupFragment.this.runOnUiThread2(new Runnable(){

                                @Override
                                public void run() {
                                    if (LbsGroupNearGroupFragment.this.refreshing) {
                                        LbsGroupNearGroupFragment.this.listView.refreshComplete();
                                        LbsGroupNearGroupFragment.this.refreshing = false;
                                    }
                                }
                            });
                        }
                    });
                    return;
                }
                LbsGroupNearGroupFragment.this.runOnUiThread2(new Runnable() {

                    @Override
                    public void run() {
                        // Device coordinates arrive as longs scaled by 1000000; for example,
                        // 31230416 becomes 31.230416.
                        LbsGroupNearGroupFragment.this.latitude = newLatitude / 1000000.0;
                        LbsGroupNearGroupFragment.this.longitude = newLongitude / 1000000.0;
                        LbsGroupNearGroupFragment.this.requestPoiPage(true);
                    }
                });
            }

            @Override
            public final void onLocateFailed() {
                LbsGroupNearGroupFragment.this.runOnUiThread2(new Runnable() {

                    @Override
                    public void run() {
                        Methods.refreshFragment(fragment, false);
                        if (LbsGroupNearGroupFragment.this.refreshing) {
                            LbsGroupNearGroupFragment.this.listView.refreshComplete();
                            LbsGroupNearGroupFragment.this.refreshing = false;
                        }
                        LbsGroupNearGroupFragment.this.showState(1);
                        Methods.showToastId(R.string.lbs_common_location_failed, false);
                    }
                });
            }

            @Override
            public final void onLocateTimeout() {
                // A timeout takes exactly the same path as a failure.
                onLocateFailed();
            }
        };
        locationImpl.locate(false, locStatusListener);
    }

    /**
     * Chooses the visible layout after a load. With POI groups it shows the list. Without them it
     * shows the list with the default error if the network is down, the standalone gallery if hot
     * groups exist, or else the empty layout.
     */
    private void refreshState() {
        this.runOnUiThread2(new Runnable(){

            @Override
            public void run() {
                if (LbsGroupNearGroupFragment.this.poiAdapter.getGroupSize() <= 0) {
                    // The list stays visible when offline, and showDefault(true) turns on the
                    // default error view attached to it in createContentView.
                    if (!Methods.isNetworkAvailable(LbsGroupNearGroupFragment.this.activity, false)) {
                        LbsGroupNearGroupFragment.this.showState(0);
                        ErrorMessageUtils.showDefault(true);
                    } else if (LbsGroupNearGroupFragment.this.galleryItems.size() > 0) {
                        LbsGroupNearGroupFragment.this.showHeaderGallery();
                        LbsGroupNearGroupFragment.this.showState(2);
                        ErrorMessageUtils.showDefault(false);
                    } else {
                        LbsGroupNearGroupFragment.this.showState(1);
                        ErrorMessageUtils.showDefault(false);
                    }
                } else {
                    LbsGroupNearGroupFragment.this.showState(0);
                    ErrorMessageUtils.showDefault(false);
                }
            }
        });
    }

    /**
     * Despite its name, this takes the adapter off the header gallery and gives it to the
     * container gallery. It sets isHeaderGalleryActive to false so auto-scroll drives the
     * container. It adds galleryCount dots to the container row each time it is called.
     */
    private void showHeaderGallery() {
        if (this.headerGallery != null) {
            this.headerGallery.setAdapter(null);
        }
        this.isHeaderGalleryActive = false;
        this.containerGallery.setAdapter(this.galleryAdapter);
        for (int i = 0; i != this.galleryCount; ++i) {
            ImageView iv = new ImageView(this.getActivity());
            iv.setImageResource(R.drawable.earth_group_gallery_unselect_icon);
            iv.setPadding(4, 0, 0, 0);
            this.containerIndicators.addView(iv);
        }
    }

    /**
     * Walks the groups from last to first and expands each POI that has at least one child group.
     * Empty POIs stay collapsed.
     */
    private void expandNonEmptyGroups() {
        for (int i = -1 + this.poiAdapter.getGroupCount(); i >= 0; --i) {
            if (this.poiAdapter.getChildrenCount(i) <= 0) continue;
            this.listView.expandGroup(i);
        }
    }

    /**
     * Inflates the layout and wires the container gallery and buttons first, then the search bar
     * and the list with its header gallery. onCreate must already have set activity, because every
     * adapter here is built with it.
     */
    @Override
    public final View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        FrameLayout rootView = (FrameLayout)layoutInflater.inflate(R.layout.near_poi_group_layout, viewGroup, false);
        this.emptyView = rootView.findViewById(R.id.empty_layout);
        this.containerView = rootView.findViewById(R.id.container_layout);
        View galleryView = this.containerView.findViewById(R.id.container);
        galleryView.setVisibility(View.VISIBLE);
        this.containerGallery = (LbsGroupNearGroupGallery)galleryView.findViewById(R.id.gallery_view);
        this.containerIndicators = (RadioGroup)galleryView.findViewById(R.id.indicators);
        this.containerTitle = (TextView)galleryView.findViewById(R.id.item_title);
        // Creates an adapter only if none exists. The header section below replaces it with a new
        // one either way.
        if (this.galleryAdapter == null) {
            this.galleryAdapter = new LbsGroupNearGroupGalleryAdapter(this.activity);
        }
        this.containerGallery.setFocusable(true);
        // Container-gallery taps use the same modulo mapping as the header gallery.
        this.containerGallery.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                GroupNearGalleryItem item = null;
                if (LbsGroupNearGroupFragment.this.galleryItems != null && LbsGroupNearGroupFragment.this.galleryItems.size() > 0) {
                    int index = position % (LbsGroupNearGroupFragment.this.galleryItems.size() == 0 ? position : LbsGroupNearGroupFragment.this.galleryItems.size());
                    GroupNearGalleryItem clickedItem = (GroupNearGalleryItem)LbsGroupNearGroupFragment.this.galleryItems.get(index);
                    item = clickedItem;
                } else {
                    Methods.showToast("\u6570\u636e\u9519\u8bef", false);
                }
                if (item != null) {
                    LbsGroupFeedFragment.openGroupFeed(LbsGroupNearGroupFragment.this.activity, item.getId(), null);
                }
            }
        });
        // Container selection updates the container dots, title and galleryPosition.
        this.containerGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                int index = position;
                if (LbsGroupNearGroupFragment.this.galleryItems.size() != 0) {
                    index = position % LbsGroupNearGroupFragment.this.galleryItems.size();
                }
                if (LbsGroupNearGroupFragment.this.containerIndicators != null && LbsGroupNearGroupFragment.this.containerIndicators.getChildCount() > index) {
                    for (int i = 0; i != LbsGroupNearGroupFragment.this.containerIndicators.getChildCount(); ++i) {
                        View child = LbsGroupNearGroupFragment.this.containerIndicators.getChildAt(i);
                        ((ImageView)child).setImageResource(R.drawable.earth_group_gallery_unselect_icon);
                    }
                    ImageView selectedView = (ImageView)LbsGroupNearGroupFragment.this.containerIndicators.getChildAt(index);
                    LbsGroupNearGroupFragment.this.containerTitle.setText(((GroupNearGalleryItem)LbsGroupNearGroupFragment.this.galleryItems.get(index)).getTag());
                    selectedView.setImageResource(R.drawable.earth_group_gallery_select_icon);
                    LbsGroupNearGroupFragment.this.galleryPosition = LbsGroupNearGroupFragment.this.galleryItems.size() * 100 + index + 1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        this.primaryButton = (Button)rootView.findViewById(R.id.browse_hall);
        rootView.findViewById(R.id.handheld_internet_button).setOnClickListener(this);
        this.primaryButton.setOnClickListener(this);
        rootView.findViewById(R.id.circle_register_add_circle).setOnClickListener(this);
        this.secondaryButton = (Button)rootView.findViewById(R.id.create_circle);
        this.secondaryButton.setOnClickListener(this);
        TextView searchBar = (TextView)rootView.findViewById(R.id.simple_search_input_box);
        searchBar.setText(R.string.search_friend_field_hint_text);
        // Same search-bar behaviour as in initListView: it flags searchPending and slides out with
        // the current coordinates.
        searchBar.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                LbsGroupNearGroupFragment.this.searchPending = true;
                SearchFriendManager.getInstance().filterFriends(LbsGroupNearGroupFragment.this.getResources2().getString(R.string.search_friend_field_hint_text));
                SearchFriendAnimationUtil.slideOutWithCoordinates(LbsGroupNearGroupFragment.this.activity, LbsGroupNearGroupFragment.this.getView(), LbsGroupNearGroupFragment.this.contentView, 4, LbsGroupNearGroupFragment.this.latitude, LbsGroupNearGroupFragment.this.longitude);
            }
        });
        this.listView = (ScrollOverExpandableListView)rootView.findViewById(R.id.list_view);
        this.headerView = layoutInflater.inflate(R.layout.near_group_gallery, null);
        this.headerGallery = (LbsGroupNearGroupGallery)this.headerView.findViewById(R.id.gallery_view);
        this.headerIndicators = (RadioGroup)this.headerView.findViewById(R.id.indicators);
        this.headerTitle = (TextView)this.headerView.findViewById(R.id.item_title);
        // A new adapter replaces the one made above. The container gallery is then cleared, so at
        // first only the header gallery holds an adapter.
        this.galleryAdapter = new LbsGroupNearGroupGalleryAdapter(this.activity);
        if (this.containerGallery != null) {
            this.containerGallery.setAdapter(null);
        }
        this.isHeaderGalleryActive = true;
        this.headerGallery.setAdapter(this.galleryAdapter);
        this.headerGallery.setFocusable(true);
        this.headerGallery.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                GroupNearGalleryItem item = null;
                if (LbsGroupNearGroupFragment.this.galleryItems != null && LbsGroupNearGroupFragment.this.galleryItems.size() > 0) {
                    int index = position % (LbsGroupNearGroupFragment.this.galleryItems.size() == 0 ? position : LbsGroupNearGroupFragment.this.galleryItems.size());
                    GroupNearGalleryItem clickedItem = (GroupNearGalleryItem)LbsGroupNearGroupFragment.this.galleryItems.get(index);
                    item = clickedItem;
                } else {
                    Methods.showToast("\u6570\u636e\u9519\u8bef", false);
                }
                if (item != null) {
                    LbsGroupFeedFragment.openGroupFeed(LbsGroupNearGroupFragment.this.activity, item.getId(), null);
                }
            }
        });
        this.headerGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                int index = position;
                if (LbsGroupNearGroupFragment.this.galleryItems.size() != 0) {
                    index = position % LbsGroupNearGroupFragment.this.galleryItems.size();
                }
                if (LbsGroupNearGroupFragment.this.headerIndicators != null && LbsGroupNearGroupFragment.this.headerIndicators.getChildCount() > index) {
                    for (int i = 0; i != LbsGroupNearGroupFragment.this.headerIndicators.getChildCount(); ++i) {
                        View child = LbsGroupNearGroupFragment.this.headerIndicators.getChildAt(i);
                        ((ImageView)child).setImageResource(R.drawable.earth_group_gallery_unselect_icon);
                    }
                    ImageView selectedView = (ImageView)LbsGroupNearGroupFragment.this.headerIndicators.getChildAt(index);
                    LbsGroupNearGroupFragment.this.headerTitle.setText(((GroupNearGalleryItem)LbsGroupNearGroupFragment.this.galleryItems.get(index)).getTag());
                    selectedView.setImageResource(R.drawable.earth_group_gallery_select_icon);
                    LbsGroupNearGroupFragment.this.galleryPosition = LbsGroupNearGroupFragment.this.galleryItems.size() * 100 + index + 1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The header must be added before setAdapter two lines below, for the same ListView reason
        // as in initListView.
        this.listView.addHeaderView(this.headerView);
        this.poiAdapter = new LbsGroupNearPoiAdapter(this.activity);
        this.listView.setAdapter(this.poiAdapter);
        this.listView.setFooterDividersEnabled(false);
        this.listView.setDivider(null);
        this.listView.setItemsCanFocus(true);
        this.listView.setAddStatesFromChildren(true);
        this.listView.setFocusableInTouchMode(true);
        this.listView.setVerticalFadingEdgeEnabled(false);
        // Pull-down and load-more gestures on the list call onRefresh and onLoadMore.
        this.listView.setOnPullDownListener(this);
        this.listView.enableAutoFetchMore(true, 1);
        this.listView.setOnScrollListener(new ExpandableListViewScrollListener(this.poiAdapter));
        this.listView.setGroupIndicator(null);
        // Attaches the shared error-message view to this list and hides it at first. refreshState
        // toggles it through showDefault.
        ErrorMessageUtils.attachToListView(this.activity, rootView, this.listView);
        ErrorMessageUtils.setViewVisible(false);
        this.attachFlipperView(rootView);
        return rootView;
    }

    /**
     * Stops the auto-scroll loop and releases the locator. onResume or a later
     * appendGalleryItems restarts auto-scroll.
     */
    @Override
    public final void onPause() {
        super.onPause();
        this.handler.removeCallbacks(this.autoScrollTask);
        this.locator.release();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // fragment and activity are stored before the locator is built, and createContentView
        // later needs activity for its adapters.
        super.onCreate(savedInstanceState);
        this.fragment = this;
        this.activity = this.getActivity();
        // Locator options are set once here. locateAndLoadPois relies on them for every later locate.
        this.locator = new BaseLocationImpl(this.activity, LbsGroupNearGroupFragment.class.getSimpleName());
        this.locator.loadPrefs();
        this.locator.setLocateOptions(true, false);
        this.locator.setCacheCheck(false);
        this.locator.setForceRefresh(false);
        this.locator.setAutoLocate(true);
        this.locator.setNeedsRetry(false);
        this.locator.setLookupDone(false);
    }

    @Override
    public final void bindTitleBar(ViewGroup titleBarContainer) {
        // Keeps the title-bar container so the search slide animations can move it along with the
        // page.
        this.contentView = titleBarContainer;
    }

    /**
     * The first data load starts here. The hot-group request and the locate-then-POI load run side
     * by side, and either reply may arrive first.
     */
    @Override
    public final void onAnimationStart(Animation animation) {
        ServiceProvider.getHotGroups(new INetResponse(){

            @Override
            public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
                JsonObject jsonObject = (JsonObject)jsonValue;
                if (Methods.handleError(jsonObject, false) && jsonObject != null) {
                    JsonArray group_list = jsonObject.getJsonArray("group_list");
                    int count = (int)jsonObject.getNum("count");
                    LbsGroupNearGroupFragment.this.galleryCount = count;
                    if (count > 0 && group_list != null && group_list.size() > 0) {
                        LbsGroupNearGroupFragment.this.appendGalleryItems(group_list);
                        if (LbsGroupNearGroupFragment.this.headerView != null) {
                            LbsGroupNearGroupFragment.this.runOnUiThread2(new Runnable(){

                                @Override
                                public void run() {
                                    for (int i = 0; i != LbsGroupNearGroupFragment.this.galleryCount; ++i) {
                                        ImageView iv = new ImageView(LbsGroupNearGroupFragment.this.getActivity());
                                        iv.setImageResource(R.drawable.earth_group_gallery_unselect_icon);
                                        iv.setPadding(4, 0, 0, 0);
                                        LbsGroupNearGroupFragment.this.headerIndicators.addView(iv);
                                    }
                                    LbsGroupNearGroupFragment.this.headerView.setVisibility(View.VISIBLE);
                                }
                            });
                            return;
                        }
                    }
                }
                LbsGroupNearGroupFragment.this.runOnUiThread2(new Runnable(){

                    @Override
                    public void run() {
                        if (LbsGroupNearGroupFragment.this.headerView != null) {
                            LbsGroupNearGroupFragment.this.listView.removeHeaderView(LbsGroupNearGroupFragment.this.headerView);
                        }
                    }
                });
            }
        });
        // No gesture flag is set at this point, so the loading indicator appears, the POI lists
        // are reset and a fresh locate starts.
        this.setLoadingState(true);
        // Marks the title icon as checked only when the guide page was actually shown, so it is
        // shown at most until that succeeds.
        if (!SettingManager.getInstance().isTitleIconChecked() && this.getActivity().showGuidePage(R.drawable.pokeball_ic_title_bar)) {
            SettingManager.getInstance().setTitleIconChecked(true);
        }
    }

    /**
     * Parses one page of POIs and appends each POI with its GroupInfo list to the parallel lists.
     * It then gives the adapter the full accumulated lists, so load-more pages add to earlier
     * rows. A null or empty array changes nothing.
     */
    public final void handlePoiList(JsonArray array) {
        if (array != null && array.size() != 0) {
            JsonObject[] poiObjects = new JsonObject[array.size()];
            array.copyInto(poiObjects);
            for (int i = 0; i < poiObjects.length; ++i) {
                JsonObject jsonObject = poiObjects[i];
                PoiModel poiModel = new PoiModel();
                poiModel.name = jsonObject.getString("poi_name");
                poiModel.distance = jsonObject.getDouble("poi_distance");
                // The category field is filled from poi_id.
                poiModel.category = jsonObject.getString("poi_id");
                JsonObject groups = jsonObject.getJsonObject("groups");
                // The POI's count comes from the nested groups object, not from the number of
                // entries in group_list.
                poiModel.count = (int)groups.getNum("count");
                JsonArray group_list = groups.getJsonArray("group_list");
                // It stays null when group_list is missing, and null is still added below so the
                // two lists keep the same length.
                ArrayList<GroupInfo> arrayList = null;
                if (group_list != null) {
                    arrayList = new ArrayList<GroupInfo>();
                    JsonObject[] groupObjects = new JsonObject[group_list.size()];
                    group_list.copyInto(groupObjects);
                    for (int j = 0; j < groupObjects.length; ++j) {
                        JsonObject group = groupObjects[j];
                        GroupInfo info = new GroupInfo();
                        info.groupName = group.getString("group_name");
                        info.groupId = group.getNum("group_id");
                        info.memberCount = (int)group.getNum("group_members_count");
                        info.imageUrl = group.getString("group_img_url");
                        info.maxMemberCount = (int)group.getNum("max_member_count");
                        info.subtitle = group.getString("extra");
                        // Same show_type mapping as parseGroupInfos: a first flag of "1" gives 2,
                        // a second flag of "1" gives 1, and anything else gives 0.
                        String[] items = group.getString("show_type").split("\\|");
                        if (items.length >= 2) {
                            if (items[0].equals("1")) {
                                info.showType = 2;
                            } else if (items[1].equals("1")) {
                                info.showType = 1;
                            } else {
                                info.showType = 0;
                            }
                        } else {
                            info.showType = 0;
                        }
                        arrayList.add(info);
                    }
                    group_list.clear();
                }
                this.poiGroupLists.add(arrayList);
                this.poiModels.add(poiModel);
            }
            // Empties the caller's array after every POI has been copied.
            array.clear();
            this.runOnUiThread2(new Runnable(){

                @Override
                public void run() {
                    // Expanding must follow updateData, because expandNonEmptyGroups reads child
                    // counts from the adapter.
                    LbsGroupNearGroupFragment.this.poiAdapter.updateData(LbsGroupNearGroupFragment.this.poiModels, LbsGroupNearGroupFragment.this.poiGroupLists);
                    LbsGroupNearGroupFragment.this.expandNonEmptyGroups();
                }
            });
        }
    }

    /**
     * Reads error_msg before posting to the UI thread. A session-expired reply shows the message
     * inside the list; any other error shows a toast with error_msg and ends the refresh.
     */
    public final void showErrorMessage(final JsonObject jsonObject) {
        final String string = jsonObject.getString("error_msg");
        this.runOnUiThread2(new Runnable(){

            @Override
            public void run() {
                if (Methods.isSessionExpired(jsonObject)) {
                    LbsGroupNearGroupFragment.this.listView.refreshErrorMessage(LbsGroupNearGroupFragment.this.getResources2().getString(R.string.session_expired));
                } else {
                    Methods.showToast(string, false);
                    LbsGroupNearGroupFragment.this.listView.refreshComplete();
                }
            }
        });
    }

    @ProguardKeep
    public void backTop() {
        this.listView.setSelection(0);
    }

    @Override
    public final View createRightView(Context context, ViewGroup titleBarContainer) {
        TextView textView = TitleBarUtils.createTitleTextView(this.activity, this.activity.getString(R.string.common_rank));
        textView.setOnClickListener(this);
        return textView;
    }

    @Override
    public final void onRefresh() {
        this.refreshing = true;
        this.setLoadingState(true);
    }

    @Override
    public final void onLoadMore() {
        this.loadingMore = true;
        this.setLoadingState(false);
    }

    @Override
    public final void onResume() {
        // Slides the page back after a search, restarts auto-scroll if there are gallery items,
        // and starts a locate when no coordinates have been stored yet and the list is showing.
        super.onResume();
        if (this.searchPending) {
            this.searchPending = false;
            SearchFriendAnimationUtil.slideInView(this.getActivity(), this.view, this.contentView);
        }
        if (this.galleryItems.size() > 0) {
            // Remove-then-post keeps a single auto-scroll loop, which onPause stopped.
            this.handler.removeCallbacks(this.autoScrollTask);
            this.handler.post(this.autoScrollTask);
        }
        // Both coordinates still equal to the initial value means no locate has filled them. The
        // list must be visible, so an empty layout does not trigger another locate.
        if (this.latitude == 2.55E08 && this.longitude == 2.55E08 && this.listView.getVisibility() == View.VISIBLE) {
            Methods.refreshFragment(this.fragment, true);
            this.locateAndLoadPois();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Runs after the locator was released in onPause.
        this.locator.refreshLocation();
    }

    @Override
    public void onClick(View view) {
        // The two recommendation ids open the recommendation screen. Every other clicked view,
        // including browse_hall and create_circle, opens the create-type screen.
        switch (view.getId()) {
            case R.id.circle_register_add_circle:
            case R.id.handheld_internet_button: {
                LbsGroupRecommendationGroupFragment.open(this.activity);
                return;
            }
        }
        LbsGroupCreateChooseTypeFragment.show((Context) this.activity, (Bundle) null);
    }

    @Override
    public final String getTitleText() {
        return this.getResources2().getString(R.string.near_poi_group_title_name);
    }

}
