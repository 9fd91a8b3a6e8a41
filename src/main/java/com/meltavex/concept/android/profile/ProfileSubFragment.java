/*
 * Shows one profile section (statuses, blogs, shares, collections or gossip, chosen by the "type"
 * argument) as a paged, pull-to-refresh list for the user in the "uid" argument. Page requests go
 * through ProfileDataHelper with FeedResponseCallback. That callback turns the returned JSON array
 * into NewsfeedEvent items through buildFeedList, then, on the UI thread, either replaces or
 * extends the shared items list and hands it to the adapter. The refreshing flag and the page
 * counter are shared between the pull and load-more callbacks and that response path. Refresh
 * restarts at page 1 and replaces the list, while load-more appends. While resumed, broadcast
 * receivers drop deleted entries from items, and EmptyStateHandler shows the error and
 * no-permission states.
 */
package com.meltavex.concept.android.profile;

import com.meltavex.concept.android.newsfeed.NewsFeedImageController$ModeAutoChangeListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.annotations.BackTop;
import com.meltavex.concept.android.base.annotations.ProguardKeep;
import com.meltavex.concept.android.newsfeed.NewsFeedImageController;
import com.meltavex.concept.android.newsfeed.NewsfeedAdapter;
import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedEventWrapper;
import com.meltavex.concept.android.newsfeed.NewsfeedFactory;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.newsfeed.NewsfeedListViewScrollListener;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.BaseSecondFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.view.NewsFeedScrollOverListView;
import com.meltavex.concept.android.view.ScrollOverListView;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The BackTop annotation names returnTop, which scrolls the list back to its first row.
 */
@BackTop(value = "returnTop")
public class ProfileSubFragment extends BaseSecondFragment implements
        NewsFeedImageController$ModeAutoChangeListener,
        ScrollOverListView.OnPullDownListener {
    /**
     * Expected to be profile_status, profile_blog, profile_share, profile_collection or
     * profile_gossip. Requests, parsing, the title and the empty-state choice all branch on it,
     * and with any other value loadPage sends no request.
     */
    protected String type;
    /**
     * Passed to every page request, and compared with Variables.userId in onCreate to set self.
     */
    private long uid;
    /**
     * Used as the title name only when self is false; otherwise the title uses "我".
     */
    private String name2;
    private boolean self;
    /**
     * Deserialized from the "model" argument. buildFeedList copies its pageEnd, uid, userName,
     * headUrl and friendCount into each item, and most delete receivers compare the broadcast PID
     * with its uid.
     */
    ProfileModel model;
    protected BaseActivity activity;
    private ProfileDataHelper dataHelper;
    private FrameLayout container2;
    ProfileEmptyView emptyView;
    /**
     * Set in onCreate from type; it stays null for profile_gossip, so the gossip empty view gets a
     * null subtype.
     */
    public ProfileEmptyView.EmptySubType emptySubType;
    private boolean refreshPending;
    /**
     * True from onStart until onStop; onModeChanged does nothing while it is false.
     */
    private boolean resumed2;
    /**
     * The receiver fields are replaced with fresh instances on every onResume and unregistered in
     * onPause.
     */
    private BroadcastReceiver blogDeleteReceiver;
    private BroadcastReceiver gossipDeleteReceiver;
    private BroadcastReceiver feedDeleteReceiver;
    private BroadcastReceiver shareDeleteReceiver;
    private BroadcastReceiver collectionDeleteReceiver;
    private BroadcastReceiver statusDeleteReceiver;
    protected NewsFeedScrollOverListView listView;
    private NewsfeedListViewScrollListener scrollListener;
    protected NewsfeedAdapter adapter;
    private AnimationAdapter animationAdapter = null;
    /**
     * The NewsfeedEvent list handed to the adapter. The response callback and the delete receivers
     * mutate it on the UI thread.
     */
    List items = new ArrayList();
    /**
     * Next page to request, starting at 1. onRefresh resets it to 1, and each successful response
     * adds one, so after the first page arrives a load-more asks for page 2.
     */
    int page = 1;
    /**
     * When true, the next successful response clears items before adding the new page; when false
     * it appends.
     */
    AtomicBoolean refreshing = new AtomicBoolean(false);

    /**
     * One callback instance serves every loadPage call, whichever request type it sends.
     */
    private INetResponse responseCallback = new FeedResponseCallback(this);
    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * fragment. Message 0 shows no permission, 2 shows a network error, and 1 does nothing.
     */
    Handler handler = new EmptyStateHandler(this);


    /**
     * Ellipsizes the name so that the name, "的" and the postfix fit. Five times the text size is
     * reserved for the rest of the title. For example, at text size 40 px with maxWidth 810, 200
     * px is reserved and the name may use 610 px before it is cut with an ellipsis.
     */
    private static String buildTitle(TextView textView, String summary, String postfix, int maxWidth) {
        TextPaint paint = textView.getPaint();
        float nameWidth = paint.getTextSize() * 5;
        CharSequence newSummary = TextUtils.ellipsize(summary,
                paint, maxWidth - nameWidth, TextUtils.TruncateAt.END);
        // Joins the possibly shortened name and the section word, giving titles such as "我的状态".
        return newSummary + "的" + postfix;
    }

    // 根据类型获取对应的 list 的名字, status_list
    private static String listNameForType(String type) {
        // Maps the type to the response key that holds the array. For example, profile_share and
        // profile_collection both read "item_list", and an unknown type gives "", so getJsonArray
        // looks up an empty key.
        return type.equals("profile_status") ? "status_list"
                : type.equals("profile_blog") ? "blog_list"
                : type.equals("profile_share") ? "item_list"
                : type.equals("profile_collection") ? "item_list"
                : type.equals("profile_gossip") ? "gossip_list" : "";
    }

    /**
     * The footer is shown only while more pages are expected; posting through runOnUiThread2 lets
     * the response path call this from any thread.
     */
    private void setLoadingState(final boolean moreLoading) {
        runOnUiThread2( new Runnable() {
            @Override
            public void run() {
                if (moreLoading) {
                    listView.setShowFooter();
                } else {
                    listView.setHideFooter();
                }
            }
        });
    }

    /**
     * profile_gossip is skipped on purpose, so its subtype stays unset.
     */
    private void initEmptySubType() {
        if (!type.equals("profile_gossip")) {
            if (type.equals("profile_status")) {
                emptySubType = ProfileEmptyView.EmptySubType.STATUS_EMPTY;
            } else if (type.equals("profile_blog")) {
                emptySubType = ProfileEmptyView.EmptySubType.BLOG_EMPTY;
            } else if (type.equals("profile_collection")) {
                emptySubType = ProfileEmptyView.EmptySubType.COLLECTION_EMPTY;
            } else if (type.equals("profile_share")) {
                emptySubType = ProfileEmptyView.EmptySubType.SHARE_EMPTY;
            }
        }
    }

    /**
     * Recomputes emptySubType with the same mapping as initEmptySubType.
     */
    private void updateEmptySubType() {
        if (!type.equals("profile_gossip")) {
            if (type.equals("profile_status")) {
                emptySubType = ProfileEmptyView.EmptySubType.STATUS_EMPTY;
            } else if (type.equals("profile_blog")) {
                emptySubType = ProfileEmptyView.EmptySubType.BLOG_EMPTY;
            } else if (type.equals("profile_collection")) {
                emptySubType = ProfileEmptyView.EmptySubType.COLLECTION_EMPTY;
            } else if (type.equals("profile_share")) {
                emptySubType = ProfileEmptyView.EmptySubType.SHARE_EMPTY;
            }
        }
    }

    /**
     * Every request asks for 20 rows, the same figure the response callback uses to decide whether
     * another page may exist. The current value of page is sent; page only advances once a
     * response succeeds.
     */
    private void loadPage() {
        if (type.equals("profile_gossip")) {
            dataHelper.requestGossipFeed(uid, page, 20,
                    responseCallback, false);
        } else if (type.equals("profile_status")) {
            dataHelper.requestStatuses(uid, page, 20,
                    responseCallback, false);
        } else if (type.equals("profile_blog")) {
            dataHelper.requestBlogs(uid, page, 20,
                    responseCallback, false);
        } else if (type.equals("profile_collection")) {
            dataHelper.requestCollectionFeed(uid, page, 20,
                    responseCallback, false);
        } else if (type.equals("profile_share")) {
            dataHelper.requestShareFeed(uid, page, 20,
                    responseCallback, false);
        }
    }

    /**
     * Converts one response array into adapter events. Each type has its own factory parse, then
     * the same display fields are copied from model onto every item.
     */
    protected final ArrayList buildFeedList(JsonArray listObject) {
        ArrayList items = new ArrayList();

        // A null or empty array gives an empty list rather than null, so the caller can always
        // addAll it.
        if (listObject == null)
            return items;

        int length = listObject.size();
        if (length == 0)
            return items;

        for (int i = 0; i < length; ++i) {
            // Elements are cast directly, so a non-object element in the array throws
            // ClassCastException.
            JsonObject item = (JsonObject) listObject.get(i);

            NewsfeedItem object;
            if ("profile_blog".equals(type)) {
                object = NewsfeedFactory.parseNotice(item);
                object.setRead(false);
                // Every type sets the same three flags: read false, deleted true, and enabled only
                // on the viewer's own profile.
                object.setDeleted(true);
                object.setEnabled(self);
                //pageEnd
                object.setBadgeCount(model.pageEnd);
                //uid
                object.setActorId(model.uid);
                object.setActorName(item.getString("user_name"));
                object.setActorName(model.userName);
                object.setBucketId(model.uid);
                object.setContentUrl(model.headUrl);
            } else if ("profile_gossip".equals(type)) {
                object = NewsfeedFactory.parseWhisper(item);
                object.setRead(false);
                object.setDeleted(true);
                object.setEnabled(self);
                //pageEnd
                object.setBadgeCount(model.pageEnd);
                //uid
                object.setBucketId((int) model.uid);
                object.setTagCount(model.friendCount);
            } else if ("profile_share".equals(type)) {
                // Shares and collections use the same parser and are told apart only by the 1 or 2
                // passed here and stored as the link count.
                object = NewsfeedFactory.parseFeedWithAction(item, 1);
                object.setRead(false);
                object.setDeleted(true);
                object.setEnabled(self);
                //pageEnd
                object.setBadgeCount(model.pageEnd);
                object.setLinkCount(1);
                object.setActorId(model.uid);
                object.setActorName(model.userName);
                object.setBucketId((int) model.uid);
                object.setContentUrl(model.headUrl);
            } else if ("profile_collection".equals(type)) {
                object = NewsfeedFactory.parseFeedWithAction(item, 2);
                object.setRead(false);
                object.setDeleted(true);
                object.setEnabled(self);
                //pageEnd
                object.setBadgeCount(model.pageEnd);
                object.setLinkCount(2);
                object.setActorId(model.uid);
                object.setActorName(model.userName);
                object.setBucketId((int) model.uid);
                object.setContentUrl(model.headUrl);
            } else if ("profile_status".equals(type)) {
                object = NewsfeedFactory.parseStatus(item);
                // Status items are given a fixed nonzero type, so they always pass the type-zero
                // filter below.
                object.setType(9002);
                object.setTagCount(model.friendCount);
                object.setRead(false);
                object.setDeleted(true);
                object.setEnabled(self);
                //pageEnd
                object.setBadgeCount(model.pageEnd);
                //uid
                object.setActorId(model.uid);
                object.setBucketId((int) model.uid);
                object.setContentUrl(model.headUrl);
            } else {
                // An unrecognised type adds nothing, so the result is empty whatever the array
                // held.
                continue;
            }
            // Items that parse to null or to type 0 are dropped, so the result can be shorter than
            // the array.
            if (object != null && object.getType() != 0) {
                // Each event is created with this fragment as its owner, the same object passed to
                // the adapter.
                NewsfeedEvent event = NewsfeedEventWrapper.getInstance()
                        .createEvent(object, this);
                items.add(event);
            }
        }
        return items;
    }

    private BroadcastReceiver unusedReceiver = null;
    /**
     * Created in registerReceivers; it only asks the adapter to redraw.
     */
    private BroadcastReceiver refreshReceiver = null;


    /**
     * Receivers are unregistered before the base pause runs, so no delete broadcast reaches a
     * paused fragment.
     */
    @Override
    public final void onPause() {
        this.unregisterReceivers();
        super.onPause();
    }

    /**
     * Registration comes after the base resume; each resume builds new receiver instances.
     */
    @Override
    public final void onResume() {
        super.onResume();
        this.registerReceivers();
    }

    /**
     * Must run before createContentView2 and any load, because type, uid, self and model are all
     * read there.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this.getActivity();
        dataHelper = ProfileDataHelper.getInstance();
        Bundle arguments = this.arguments;
        type = arguments.getString("type");
        uid = arguments.getLong("uid");
        name2 = arguments.getString("name");
        // This is the viewer's own profile only when Variables.userId equals the uid
        // argument; that decides the "我" title and the enabled flag on each item.
        self = Variables.userId == uid;
        // The cast assumes the argument is a ProfileModel. If it is absent, model is null and
        // buildFeedList would fail on model.pageEnd.
        model = (ProfileModel) arguments.getSerializable("model");
        initEmptySubType();
    }

    /**
     * Builds the list, the adapter chain and the empty view inside one FrameLayout. The adapter is
     * wrapped in SwingBottomInAnimationAdapter, and it is the wrapper that the list shows.
     */
    @Override
    protected final View createContentView2(LayoutInflater inflater,
                                           ViewGroup container, Bundle savedInstanceState) {
        container2 = (FrameLayout) inflater.inflate(
                R.layout.profile_sub_fragment_layout, container, false);
        listView = (NewsFeedScrollOverListView) container2.findViewById(R.id.profile_sub_list);
        listView.setOnPullDownListener(this);
        listView.setItemsCanFocus(true);
        listView.setFocusable(false);
        listView.setAddStatesFromChildren(true);
        listView.setFocusableInTouchMode(false);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setDividerHeight(0);
        listView.setFooterDividersEnabled(false);
        // The footer starts hidden; the first response shows it if a full page of 20 arrives.
        setLoadingState(false);

        adapter = new NewsfeedAdapter(activity, listView, this);
        // The scroll listener gets the inner adapter, not the animation wrapper.
        scrollListener = new NewsfeedListViewScrollListener(adapter, null);
        listView.setOnScrollListener(scrollListener);
        listView.setScrollingCacheEnabled(false);
        animationAdapter = new SwingBottomInAnimationAdapter(adapter);
        // The animation adapter is given the list before it becomes the list's adapter, so it can
        // animate rows as they enter.
        animationAdapter.setAbsListView(listView);
        listView.setAdapter(animationAdapter);
        // The empty view is built over the same container and list, so showType calls can swap it
        // in for the list.
        emptyView = new ProfileEmptyView(activity, container2, listView);
        // The flipper view attached here is shown for the first load in onAnimationStart and
        // hidden when any response finishes.
        this.attachFlipperView(container2);
        return container2;
    }

    /**
     * The first page load starts when the fragment's animation starts, not in onCreate. refreshing
     * is set first so that response replaces the list.
     */
    @Override
    public final void onAnimationStart(Animation animation) {
        super.onAnimationStart(animation);
        refreshing.set(true);
        this.showFlipperView();
        this.loadPage();
    }

    /**
     * maxWidth is the screen width less 90 dp. For example, 1080 px at density 3 gives 1080 − 270
     * = 810 px for buildTitle.
     */
    @Override
    public final View createLeftView(Context context, ViewGroup parent) {
        TextView leftView = (TextView) super.createLeftView(context, parent);
        int maxWidth = getResources2().getDisplayMetrics().widthPixels
                - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                90, getResources2().getDisplayMetrics());
        // A literal "我" replaces the name on the viewer's own profile.
        String name = self ? "我" : name2;
        String postfix = "";
        if (type.equals("profile_status")) {
            postfix = "状态";
        } else if (type.equals("profile_blog")) {
            postfix = "日志";
        } else if (type.equals("profile_collection")) {
            postfix = "收藏";
        } else if (type.equals("profile_share")) {
            postfix = "分享";
        } else if (type.endsWith("profile_gossip")) {
            postfix = "留言";
        }
        leftView.setText(buildTitle(leftView, name, postfix, maxWidth));
        return leftView;
    }

    /**
     * Six delete receivers remove a matching event from items and show the empty view when the
     * list becomes empty. The refresh receiver only redraws.
     */
    private void registerReceivers() {
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                adapter.notifyDataSetChanged();
            }
        };
        blogDeleteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The extra defaults to -1 and is compared with each event's getTime value.
                long id = intent.getLongExtra("DELETE_PROFILE_BLOG_ID", -1);
                long pid = intent.getLongExtra("PID", -1);

                // The receiver acts only when the broadcast PID equals this profile's model.uid,
                // so deletions on other profiles are ignored.
                if (activity != null && model != null && pid == model.uid) {
                    // 删除对应的这条feed
                    if (items != null && items.size() != 0) {
                        // At most one match is removed. The loop breaks right after remove because
                        // continuing a for-each over a changed ArrayList would throw
                        // ConcurrentModificationException.
                        for (Object eventList : items) {
                            NewsfeedEvent event = (NewsfeedEvent) eventList;
                            long feedid = event.getTime();
                            if (feedid == id) {
                                items.remove(event);
                                long rootId = event.getTime();
                                id = rootId;
                                break;
                            }
                        }
                    }

                    if (adapter != null) {
                        // The adapter is refreshed even when nothing matched.
                        adapter.setEventsAndNotify(items);
                    }
                    // 如果删光了，显示状态
                    if (items.size() == 0) {
                        // The empty view gets this fragment's subtype, which is null for gossip.
                        emptyView.showTypeWithSubType(
                                ProfileEmptyView.EmptyType.EMPTY, emptySubType);
                    }

                }
            }
        };
        gossipDeleteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Same steps as the blog receiver, keyed on the gossip delete extra.
                long id = intent.getLongExtra(
                        "DELETE_PROFILE_GOSSIP_ID", -1);
                long pid = intent.getLongExtra("PID", -1);

                if (activity != null && model != null && pid == model.uid) {
                    // 删除对应的这条feed
                    if (items != null && items.size() != 0) {
                        for (Object eventList : items) {
                            NewsfeedEvent event = (NewsfeedEvent) eventList;
                            long feedid = event.getTime();
                            if (feedid == id) {
                                items.remove(event);
                                long rootId = event.getTime();
                                id = rootId;
                                break;
                            }
                        }
                    }

                    if (adapter != null) {
                        adapter.setEventsAndNotify(items);
                    }
                    // 如果删光了，显示状态
                    if (items.size() == 0) {
                        emptyView.showTypeWithSubType(
                                ProfileEmptyView.EmptyType.EMPTY, emptySubType);
                    }

                }
            }
        };

        // Unlike the other delete receivers, this one has no PID check, so a matching time in any
        // feed delete broadcast removes the row here.
        feedDeleteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long id = intent.getLongExtra(
                        "DELETE_FEED_ID", -1);

                if (activity != null) {
                    // 删除对应的这条feed
                    if (items != null && items.size() != 0) {
                        for (Object eventList : items) {
                            NewsfeedEvent event = (NewsfeedEvent) eventList;
                            long feedid = event.getTime();
                            if (feedid == id) {
                                items.remove(event);
                                long rootId = event.getTime();
                                id = rootId;
                                break;
                            }
                        }
                    }

                    if (adapter != null) {
                        adapter.setEventsAndNotify(items);
                    }
                    // 如果删光了，显示状态
                    if (items.size() == 0) {
                        emptyView.showTypeWithSubType(
                                ProfileEmptyView.EmptyType.EMPTY, emptySubType);
                    }

                }
            }
        };
        shareDeleteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Same steps as the blog receiver, keyed on the share delete extra.
                long id = intent
                        .getLongExtra("DELETE_PROFILE_SHARE_ID", -1);
                long pid = intent.getLongExtra("PID", -1);

                if (activity != null && model != null && pid == model.uid) {
                    if (items != null && items.size() != 0) {
                        for (Object eventList : items) {
                            NewsfeedEvent event = (NewsfeedEvent) eventList;
                            long feedid = event.getTime();
                            if (feedid == id) {
                                items.remove(event);
                                long rootId = event.getTime();
                                id = rootId;
                                break;
                            }
                        }
                    }

                    if (adapter != null) {
                        adapter.setEventsAndNotify(items);
                    }
                    if (items.size() == 0) {
                        emptyView.showTypeWithSubType(
                                ProfileEmptyView.EmptyType.EMPTY, emptySubType);
                    }
                }
            }
        };

        collectionDeleteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Same steps as the blog receiver, keyed on the collection delete extra.
                long id = intent
                        .getLongExtra("DELETE_PROFILE_COLLECTION_ID", -1);
                long pid = intent.getLongExtra("PID", -1);

                if (activity != null && model != null && pid == model.uid) {
                    if (items != null && items.size() != 0) {
                        for (Object eventList : items) {
                            NewsfeedEvent event = (NewsfeedEvent) eventList;
                            long feedid = event.getTime();
                            if (feedid == id) {
                                items.remove(event);
                                long rootId = event.getTime();
                                id = rootId;
                                break;
                            }
                        }
                    }

                    if (adapter != null) {
                        adapter.setEventsAndNotify(items);
                    }
                    if (items.size() == 0) {
                        emptyView.showTypeWithSubType(
                                ProfileEmptyView.EmptyType.EMPTY, emptySubType);
                    }
                }
            }
        };
        statusDeleteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Same steps as the blog receiver, keyed on the status delete extra.
                long id = intent.getLongExtra(
                        "DELETE_PROFILE_STATUS_ID", -1);
                long pid = intent.getLongExtra("PID", -1);
                if (activity != null && model != null && pid == model.uid) {
                    if (items != null && items.size() != 0) {
                        for (Object eventList : items) {
                            NewsfeedEvent event = (NewsfeedEvent) eventList;
                            long feedid = event.getTime();
                            if (feedid == id) {
                                items.remove(event);
                                long rootId = event.getTime();
                                id = rootId;
                                break;
                            }
                        }
                    }

                    if (adapter != null) {
                        adapter.setEventsAndNotify(items);
                    }
                    if (items.size() == 0) {
                        emptyView.showTypeWithSubType(
                                ProfileEmptyView.EmptyType.EMPTY, emptySubType);
                    }
                }
            }
        };
        // Each delete receiver listens for its own action string. Registration goes through the
        // activity, so onPause must unregister through the same activity.
        activity.registerReceiver(blogDeleteReceiver,
                new IntentFilter("com.meltavex.concept.android.DELETE_PROFILE_BLOG"));
        activity.registerReceiver(gossipDeleteReceiver,
                new IntentFilter("com.meltavex.concept.android.DELETE_PROFILE_GOSSIP"));
        activity.registerReceiver(feedDeleteReceiver,
                new IntentFilter("com.meltavex.concept.android.DELETE_FEED_ACTION"));
        activity.registerReceiver(shareDeleteReceiver,
                new IntentFilter("com.meltavex.concept.android.DELETE_PROFILE_SHARE"));
        activity.registerReceiver(collectionDeleteReceiver,
                new IntentFilter("com.meltavex.concept.android.DELETE_PROFILE_COLLECTION"));
        activity.registerReceiver(statusDeleteReceiver,
                new IntentFilter("com.meltavex.concept.android.DELETE_PROFILE_STATUS"));
        activity.registerReceiver(unusedReceiver, new IntentFilter(
                "com.meltavex.concept.android.UPDATE_FEED_ACTION"));
        activity.registerReceiver(unusedReceiver, new IntentFilter(
                "UPDATE_FEED_VOICE_COUNT_ACTION"));
        // The refresh broadcast redraws rows without reloading any data.
        activity.registerReceiver(refreshReceiver, new IntentFilter(
                "com.meltavex.concept.android.REFRESH_FEED_ACTION"));

    }

    /**
     * 取消广播收听
     */
    private void unregisterReceivers() {

        if (blogDeleteReceiver != null && activity != null) {
            activity.unregisterReceiver(blogDeleteReceiver);
        }
        if (gossipDeleteReceiver != null && activity != null) {
            activity.unregisterReceiver(gossipDeleteReceiver);
        }
        if (feedDeleteReceiver != null && activity != null) {
            activity.unregisterReceiver(feedDeleteReceiver);
        }
        if (shareDeleteReceiver != null && activity != null) {
            activity.unregisterReceiver(shareDeleteReceiver);
        }
        if (collectionDeleteReceiver != null && activity != null) {
            activity.unregisterReceiver(collectionDeleteReceiver);
        }
        if (statusDeleteReceiver != null && activity != null) {
            activity.unregisterReceiver(statusDeleteReceiver);
        }

        if (refreshReceiver != null && activity != null) {
            activity.unregisterReceiver(refreshReceiver);
        }


    }

    /**
     * Runs only between onStart and onStop. The redraw and the mode dialog are posted to the UI
     * thread.
     */
    @Override
    public final void onModeChanged() {
        if (resumed2) {
            this.runOnUiThread2(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                    NewsFeedImageController.getInstance().showModeDialog(
                            getActivity());
                }
            });
        }
    }

    /**
     * A pull-down restarts at page 1. refreshing is set so the response clears the old rows, and
     * any pending load-more indicator is ended first.
     */
    @Override
    public final void onRefresh() {
        refreshing.set(true);

        page = 1;

        if (listView != null) {
            listView.notifyLoadMoreComplete();
        }

        this.loadPage();
    }

    /**
     * refreshing is cleared so the response appends. page already points past the last loaded page
     * because each successful response advanced it.
     */
    @Override
    public final void onLoadMore() {
        refreshing.set(false);

        this.loadPage();
    }

    /**
     * Stops any playing sound, detaches the mode listener and saves the controller's current image
     * mode so onStart can compare it later.
     */
    @Override
    public final void onStop() {
        super.onStop();
        Methods.stopSoundIfPlaying();
        resumed2 = false;
        NewsFeedImageController.getInstance().removeModeListener(this);
        SettingManager.getInstance().setNewsfeedImageMode(
                NewsFeedImageController.getInstance().getCurrentImageMode());
    }

    /**
     * Registers for image-mode changes. If a saved mode other than -1 differs from the
     * controller's current mode, the mode dialog is shown.
     */
    @Override
    public final void onStart() {
        super.onStart();
        resumed2 = true;
        NewsFeedImageController.getInstance().setModeListener(this);
        int currentMode = SettingManager.getInstance().getNewsfeedImageMode();
        if (currentMode != -1) {
            if (NewsFeedImageController.getInstance().getCurrentImageMode() != currentMode) {
                NewsFeedImageController.getInstance().showModeDialog(
                        getActivity());
            }
        }
    }

    /**
     * Exposes the uid argument read in onCreate.
     */
    public final long getUid() {
        return uid;
    }

    /**
     * Scrolls to the first row; it does nothing before the list view exists.
     */
    @ProguardKeep
    public void returnTop() {
        if (listView != null) {
            listView.setSelection(0);
        }

    }

    /**
     * Holds a strong reference to the fragment and reads and writes its fields directly when a
     * page arrives.
     */
    static class FeedResponseCallback implements INetResponse {

        final ProfileSubFragment fragment;

        FeedResponseCallback(ProfileSubFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onResponse(INetRequest request, JsonValue response) {
            // Assumes the response is a JSON object; the cast fails for any other JsonValue.
            JsonObject jsonObject = (JsonObject) response;
            if (Methods.checkResponse(request, jsonObject)) {
                // Parsing runs on the thread that delivers the response; only the list changes are
                // posted to the UI thread.
                final ArrayList list = fragment.buildFeedList(jsonObject
                        .getJsonArray(ProfileSubFragment.listNameForType(fragment.type)));
                fragment.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // refreshing is set by onAnimationStart and onRefresh and cleared
                        // only by onLoadMore. Until then every response replaces the list
                        // instead of appending to it.
                        if (fragment.refreshing.get()) {
                            fragment.items.clear();
                        }
                        // Advances on every successful response, so page 1 becomes 2 and the next
                        // load-more requests page 2.
                        fragment.page++;//页码递增
                        // A page of 20 or more rows keeps the loading footer, for example; a page
                        // of 7 hides it, since a short page means no more rows.
                        boolean isLoading = list.size() >= 20;
                        fragment.setLoadingState(isLoading);
                        fragment.items.addAll(list);
                        // items is updated even without an adapter, but the empty view is shown
                        // only when an adapter exists.
                        if (fragment.adapter != null) {
                            fragment.adapter.setEventsAndNotify(fragment.items);
                            // 刷新队列之后，假如item个数是0的时候，仍然显示无内容的界面
                            if (fragment.items.size() == 0) {
                                fragment.emptyView
                                        .showTypeWithSubType(
                                                ProfileEmptyView.EmptyType.EMPTY,
                                                fragment.emptySubType);
                            }
                        }

                    }
                });
                // Message 1 reaches the handler's default case and changes nothing.
                fragment.handler.sendEmptyMessage(1);
            } else {
                // A failed check that is not a service error response is treated as no permission
                // to view.
                if (!ServiceProvider.isErrorResponse(jsonObject)) {
                    // 应该是无权查看
                    fragment.handler.sendEmptyMessage(0);
                }
                // Both messages can be sent for one response. They are handled in order, so the
                // network-error view is requested after the no-permission one.
                if (Methods.isSessionExpired(jsonObject)) {
                    fragment.handler.sendEmptyMessage(2);
                }
            }
            // Runs after success and failure alike, ending the pull-to-refresh and load-more
            // indicators and hiding the flipper.
            fragment.runOnUiThread2(new Runnable() {

                @Override
                public void run() {
                    fragment.listView.refreshComplete();
                    fragment.listView.notifyLoadMoreComplete();
                    fragment.hideFlipperView();
                }
            });
        }
    }

    /**
     * Holds the fragment directly and turns message codes into empty-view states on the handler's
     * looper.
     */
    static class EmptyStateHandler extends Handler {
        private ProfileSubFragment fragment;

        EmptyStateHandler(ProfileSubFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2://网络异常--(session过期,请求超时...)
                    // Code 2 shows the network-error state and hides the loading footer.
                    fragment.emptyView.showType(ProfileEmptyView.EmptyType.NETERROR);
                    fragment.setLoadingState(false);
                    break;
                case 0:
                    // Code 0 shows the no-permission state and hides the footer so no further load
                    // appears pending.
                    fragment.emptyView.showType(ProfileEmptyView.EmptyType.NOPERMISSION);
                    fragment.setLoadingState(false);
                    break;
                default:
                    break;
            }
        }
    }
}
