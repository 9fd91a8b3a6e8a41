/*
 * Shows a paged, pull-to-refresh list of schoolmates fetched from the server, with a filter chosen
 * from a full-screen popup that opens from a funnel button in the title bar. createContentView
 * builds the list, its header tag, the empty/error view and the popup, and onViewCreated attaches
 * the adapter. The first load starts when the entry animation starts; later loads come from the
 * list's pull-down listener callbacks. Each load sends schoolmateType and currentPage to
 * ServiceProvider.getSchoolmates and parses the reply into the shared schoolmates list on the
 * callback thread. UI updates are then posted to the handler created in onCreate.
 */
package com.meltavex.concept.android.friends;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.ListViewScrollListener;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.view.ScrollOverListView;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import com.meltavex.concept.android.R;

public class SchoolmatesFragment extends BaseFragment implements ScrollOverListView.OnPullDownListener {
    private static int SCHOOLMATE_TYPE_1 = 1;
    private static int SCHOOLMATE_TYPE_2 = 2;
    private static int initialType = 0;
    Handler handler;
    /**
     * Set to Variables.screenShortSide when the popup is built; used only to centre the popup
     * horizontally under the filter button.
     */
    int popupOffset;
    /**
     * The title bar container passed to bindTitleBar; the filter popup drops down below it.
     */
    View anchorView;
    ScrollOverListView listView;
    CommonFriendsListAdapter adapter;
    PopupWindow typePopup;
    /**
     * FriendItems accumulated across pages. It is filled on the response callback thread and
     * handed to the adapter on the handler thread. Only a refresh response that carries an array
     * clears it.
     */
    ArrayList schoolmates = new ArrayList();
    /**
     * Filter sent to the server and key into typeViews: 0, 1 and 2 match the all, male and female
     * title strings set when each is chosen.
     */
    int schoolmateType = 0;
    EmptyErrorView emptyErrorView;
    /**
     * Zero-based page number for the next request. Each request sends it and then advances it, and
     * a refresh resets it to 0.
     */
    private int currentPage = 0;
    private int pageSize = 20;
    private LayoutInflater inflater2 = null;
    private ImageView titleBarButton = null;
    private View headerView;
    private ImageView headerIcon;
    private TextView headerText;
    private Context context;
    /**
     * Maps the filter keys 0, 1 and 2 to their option views in the popup, so the selected
     * highlight can follow schoolmateType.
     */
    HashMap typeViews = new HashMap();

    /**
     * Turns each JSON object into a FriendItem and appends it. A null array leaves the list
     * untouched, even on a refresh. Example: a refresh reply with 3 entries followed by a
     * load-more reply with 2 leaves 5 items.
     */
    private void addSchoolmates(JsonArray jsonArray, boolean isRefresh) {
        if (jsonArray != null) {
            if (isRefresh) {
                schoolmates.clear();
            }

            JsonObject[] jsonObjects = new JsonObject[jsonArray.size()];
            jsonArray.copyInto(jsonObjects);
            JsonObject[] objects = jsonObjects;
            int length = jsonObjects.length;

            for (int index = 0; index < length; ++index) {
                JsonObject jsonObject = objects[index];
                FriendItem friendItem = new FriendItem();
                // The server fields map as they stand: uid goes to the user id, head_url to the
                // display name, common_friends_count to the shared count, place_info to the letter
                // index and is_friend to the friend flag.
                friendItem.setUserId((long) jsonObject.getInt("uid"));
                friendItem.setTitle(jsonObject.getString("name"));
                friendItem.setDisplayName(jsonObject.getString("head_url"));
                friendItem.setSharedCount((long) jsonObject.getInt("common_friends_count"));
                friendItem.setLetterIndex(jsonObject.getString("place_info"));
                friendItem.setFriend(jsonObject.getBoolean("is_friend"));
                this.schoolmates.add(friendItem);
            }

        }
    }

    /**
     * A refresh resets the page so the request asks for page 0; any other call shows the base
     * class's flipper loading view first. Example: after three pages currentPage is 3, and a
     * refresh sends page 0 and leaves it at 1.
     */
    private void setLoadingState(final boolean isRefresh) {
        String message = "getData isRefresh = " + isRefresh;
        if (isRefresh) {
            this.currentPage = 0;
        } else if (this.hasFlipperView()) {
            this.showFlipperView();
        }

        this.requestSchoolmates(isRefresh);
    }

    private void requestSchoolmates(final boolean isRefresh) {
        String requestMessage = "getSchoolmates mSchoolmateType = " + this.schoolmateType + " page = " + this.currentPage;
        // The post-increment sends the current page and advances it before any reply arrives, so
        // the next load-more asks for the following page even if this one fails.
        ServiceProvider.getSchoolmates(this.schoolmateType, this.currentPage++, this.pageSize, new INetResponse() {
            @Override
            public final void onResponse(INetRequest request, JsonValue jsonValue) {
                String responseMessage = "getSchoolmateList response = " + jsonValue.toJsonString();
                // Replies that are not JSON objects are ignored, and no UI update is posted for
                // them.
                if (jsonValue instanceof JsonObject) {
                    JsonObject jsonObject = (JsonObject) jsonValue;
                    // When checkResponse rejects the reply, the loading indicators are cleared and
                    // the footer is hidden. updateEmptyView(true) then shows the default error,
                    // but only if no items are already listed.
                    if (!Methods.checkResponse(request, jsonObject)) {
                        SchoolmatesFragment.this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (SchoolmatesFragment.this.hasFlipperView() && SchoolmatesFragment.this.isFlipperShowing()) {
                                    SchoolmatesFragment.this.hideFlipperView();
                                }

                                if (isRefresh) {
                                    SchoolmatesFragment.this.listView.refreshComplete();
                                }

                                SchoolmatesFragment.this.listView.setHideFooter();
                                SchoolmatesFragment.this.updateEmptyView(true);
                            }
                        });
                    } else {
                        // has_more decides whether the load-more footer stays visible once this
                        // page is shown.
                        final boolean hasMore = jsonObject.getBoolean("has_more");
                        final JsonArray jsonArray = jsonObject.getJsonArray("schoolmates");
                        // The list is changed here on the callback thread, before the UI work is
                        // posted.
                        SchoolmatesFragment.this.addSchoolmates(jsonArray, isRefresh);
                        SchoolmatesFragment.this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (SchoolmatesFragment.this.hasFlipperView() && SchoolmatesFragment.this.isFlipperShowing()) {
                                    SchoolmatesFragment.this.hideFlipperView();
                                }

                                if (isRefresh) {
                                    SchoolmatesFragment.this.listView.refreshComplete();
                                }

                                // The adapter receives the same list instance that later pages
                                // keep appending to.
                                SchoolmatesFragment.this.adapter.setFriends(SchoolmatesFragment.this.schoolmates);
                                if (hasMore) {
                                    SchoolmatesFragment.this.listView.setShowFooter();
                                } else {
                                    SchoolmatesFragment.this.listView.setHideFooter();
                                }

                                SchoolmatesFragment.this.listView.notifyLoadMoreComplete();
                                // Passing false means an empty result shows the no-content image
                                // rather than the error view.
                                SchoolmatesFragment.this.updateEmptyView(false);
                            }
                        });
                    }

                }
            }
        }, false);
    }

    /**
     * Performs the same list, header, empty-view and popup setup as createContentView for the list
     * found in viewGroup. The popup is built only if none exists yet.
     */
    private void initListView(ViewGroup viewGroup) {
        listView = (ScrollOverListView) viewGroup.findViewById(R.id.systemfriend_list);
        listView.setOnPullDownListener(this);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setItemsCanFocus(true);
        listView.setFooterDividersEnabled(false);
        listView.setDivider(null);
        headerView = inflater2.inflate(R.layout.friends_common_tag_layout, null);
        headerIcon = (ImageView) headerView.findViewById(R.id.friends_common_tag_icon);
        headerText = (TextView) headerView.findViewById(R.id.friends_common_tag_text);
        headerIcon.setImageResource(R.drawable.friends_school_mate_tag_icon);
        headerText.setText(R.string.schoolmates_title_all);
        listView.addHeaderView(headerView);
        emptyErrorView = new EmptyErrorView(getActivity(), viewGroup, listView);
        if (typePopup == null) {
            LinearLayout popupLayout = (LinearLayout) inflater2.inflate(R.layout.vc_0_0_1_schoolmates_list_popup_layout, null);
            int offset = Variables.screenShortSide;
            // -1 is MATCH_PARENT for both width and height, so the popup covers the area below its
            // anchor. A touch on its background goes to the layout's touch listener.
            typePopup = new PopupWindow(popupLayout, -1, -1);
            popupOffset = offset;
            typePopup.setFocusable(true);
            typePopup.setOutsideTouchable(true);
            typePopup.setBackgroundDrawable(new ColorDrawable(getResources2().getColor(R.color.filter_popup_background)));
            typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            // Any touch that reaches the popup background closes the popup and is consumed.
            popupLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    typePopup.dismiss();
                    return true;
                }
            });
            typeViews.put(0, popupLayout.findViewById(R.id.schoolmate_popup_all));
            typeViews.put(1, popupLayout.findViewById(R.id.schoolmate_popup_male));
            typeViews.put(2, popupLayout.findViewById(R.id.schoolmate_popup_female));
            // Marks the option for the current filter as selected before the popup is first shown.
            if (typeViews.get(this.schoolmateType) != null) {
                ((View) typeViews.get(this.schoolmateType)).setSelected(true);
            }

            Iterator typeIterator = typeViews.keySet().iterator();

            while (typeIterator.hasNext()) {
                final Integer type = (Integer) typeIterator.next();
                ((View) typeViews.get(type)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        typePopup.dismiss();
                        if (typeViews.get(schoolmateType) != null) {
                            ((View) typeViews.get(schoolmateType)).setSelected(false);
                        }

                        if (type.intValue() == 0) {
                            schoolmateType = 0;
                            setTitleRes(R.string.schoolmates_title_all);
                            listView.refresh();
                        } else if (type.intValue() == 1) {
                            schoolmateType = 1;
                            setTitleRes(R.string.schoolmates_title_male);
                            listView.refresh();
                        } else if (type.intValue() == 2) {
                            schoolmateType = 2;
                            setTitleRes(R.string.schoolmates_title_female);
                            listView.refresh();
                        }

                        if (typeViews.get(schoolmateType) != null) {
                            ((View) typeViews.get(schoolmateType)).setSelected(true);
                        }

                    }
                });
            }
        }

    }

    /**
     * The flag only matters when the list is empty. A failed response passes true and gets the
     * default error. A successful but empty response passes false and gets the no-content image.
     */
    private void updateEmptyView(boolean isRefresh) {
        if (schoolmates.size() > 0) {
            emptyErrorView.hide();
        } else if (isRefresh) {
            emptyErrorView.showDefaultError();
        } else {
            emptyErrorView.showErrorRes(R.drawable.common_ic_wuhaoyou, R.string.no_content);
        }

    }

    /**
     * Inflates a new header tag showing the all-schoolmates label and adds it to the list.
     */
    private void loadData() {
        headerView = inflater2.inflate(R.layout.friends_common_tag_layout, null);
        headerIcon = (ImageView) headerView.findViewById(R.id.friends_common_tag_icon);
        headerText = (TextView) headerView.findViewById(R.id.friends_common_tag_text);
        headerIcon.setImageResource(R.drawable.friends_school_mate_tag_icon);
        headerText.setText(R.string.schoolmates_title_all);
        listView.addHeaderView(headerView);
    }

    /**
     * Each of these three setters pairs a filter value with its title string and then calls
     * listView.refresh on the list whose pull-down listener is this fragment.
     */
    private void showAllSchoolmates() {
        schoolmateType = 0;
        setTitleRes(R.string.schoolmates_title_all);
        listView.refresh();
    }

    private void showMaleSchoolmates() {
        schoolmateType = 1;
        setTitleRes(R.string.schoolmates_title_male);
        listView.refresh();
    }

    private void selectType2() {
        schoolmateType = 2;
        setTitleRes(R.string.schoolmates_title_female);
        listView.refresh();
    }

    /**
     * Builds the filter popup and its option handlers the same way createContentView does, but
     * only when typePopup is still null.
     */
    private void initTypePopup() {
        if (typePopup == null) {
            LinearLayout popupLayout = (LinearLayout) inflater2.inflate(R.layout.vc_0_0_1_schoolmates_list_popup_layout, null);
            int offset = Variables.screenShortSide;
            typePopup = new PopupWindow(popupLayout, -1, -1);
            popupOffset = offset;
            typePopup.setFocusable(true);
            typePopup.setOutsideTouchable(true);
            typePopup.setBackgroundDrawable(new ColorDrawable(getResources2().getColor(R.color.filter_popup_background)));
            typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            popupLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    typePopup.dismiss();
                    return true;
                }
            });
            typeViews.put(0, popupLayout.findViewById(R.id.schoolmate_popup_all));
            typeViews.put(1, popupLayout.findViewById(R.id.schoolmate_popup_male));
            typeViews.put(2, popupLayout.findViewById(R.id.schoolmate_popup_female));
            if (typeViews.get(schoolmateType) != null) {
                ((View) typeViews.get(schoolmateType)).setSelected(true);
            }

            Iterator typeIterator = typeViews.keySet().iterator();

            while (typeIterator.hasNext()) {
                final Integer type = (Integer) typeIterator.next();
                ((View) typeViews.get(type)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        typePopup.dismiss();
                        if (typeViews.get(schoolmateType) != null) {
                            ((View) typeViews.get(schoolmateType)).setSelected(false);
                        }

                        if (type.intValue() == 0) {
                            schoolmateType = 0;
                            setTitleRes(R.string.schoolmates_title_all);
                            listView.refresh();
                        } else if (type.intValue() == 1) {
                            schoolmateType = 1;
                            setTitleRes(R.string.schoolmates_title_male);
                            listView.refresh();
                        } else if (type.intValue() == 2) {
                            schoolmateType = 2;
                            setTitleRes(R.string.schoolmates_title_female);
                            listView.refresh();
                        }

                        if (typeViews.get(schoolmateType) != null) {
                            ((View) typeViews.get(schoolmateType)).setSelected(true);
                        }

                    }
                });
            }
        }

    }

    @Override
    protected final View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        inflater2 = layoutInflater;
        ViewGroup contentView = (ViewGroup) layoutInflater.inflate(R.layout.vc_0_0_1_base_list, viewGroup, false);
        listView = (ScrollOverListView) contentView.findViewById(R.id.systemfriend_list);
        listView.setOnPullDownListener(this);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setItemsCanFocus(true);
        listView.setFooterDividersEnabled(false);
        listView.setDivider(null);
        headerView = inflater2.inflate(R.layout.friends_common_tag_layout, null);
        headerIcon = (ImageView) headerView.findViewById(R.id.friends_common_tag_icon);
        headerText = (TextView) headerView.findViewById(R.id.friends_common_tag_text);
        headerIcon.setImageResource(R.drawable.friends_school_mate_tag_icon);
        headerText.setText(R.string.schoolmates_title_all);
        listView.addHeaderView(headerView);
        // The empty/error view is bound to both the content root and the list.
        emptyErrorView = new EmptyErrorView(this.getActivity(), contentView, listView);
        if (typePopup == null) {
            LinearLayout popupLayout = (LinearLayout) inflater2.inflate(R.layout.vc_0_0_1_schoolmates_list_popup_layout, null);
            int offset = Variables.screenShortSide;
            typePopup = new PopupWindow(popupLayout, -1, -1);
            popupOffset = offset;
            typePopup.setFocusable(true);
            typePopup.setOutsideTouchable(true);
            typePopup.setBackgroundDrawable(new ColorDrawable(getResources2().getColor(R.color.filter_popup_background)));
            typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            popupLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    typePopup.dismiss();
                    return true;
                }
            });
            typeViews.put(0, popupLayout.findViewById(R.id.schoolmate_popup_all));
            typeViews.put(1, popupLayout.findViewById(R.id.schoolmate_popup_male));
            typeViews.put(2, popupLayout.findViewById(R.id.schoolmate_popup_female));
            if (typeViews.get(schoolmateType) != null) {
                ((View) typeViews.get(schoolmateType)).setSelected(true);
            }

            Iterator typeIterator = typeViews.keySet().iterator();

            while (typeIterator.hasNext()) {
                final Integer type = (Integer) typeIterator.next();
                ((View) typeViews.get(type)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        typePopup.dismiss();
                        if (typeViews.get(schoolmateType) != null) {
                            ((View) typeViews.get(schoolmateType)).setSelected(false);
                        }

                        if (type.intValue() == 0) {
                            schoolmateType = 0;
                            setTitleRes(R.string.schoolmates_title_all);
                            listView.refresh();
                        } else if (type.intValue() == 1) {
                            schoolmateType = 1;
                            setTitleRes(R.string.schoolmates_title_male);
                            listView.refresh();
                        } else if (type.intValue() == 2) {
                            schoolmateType = 2;
                            setTitleRes(R.string.schoolmates_title_female);
                            listView.refresh();
                        }

                        if (typeViews.get(schoolmateType) != null) {
                            ((View) typeViews.get(schoolmateType)).setSelected(true);
                        }

                    }
                });
            }
        }

        // Registers the content view with the base class's flipper. setLoadingState and the
        // response handlers test this through hasFlipperView.
        this.attachFlipperView(contentView);
        return contentView;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = this.getActivity();
        handler = new Handler();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        adapter = new CommonFriendsListAdapter(context, this);
        ListViewScrollListener scrollListener = new ListViewScrollListener(adapter);
        listView.setOnScrollListener(scrollListener);
        listView.setAdapter(adapter);
    }

    @Override
    public final void bindTitleBar(ViewGroup viewGroup) {
        super.bindTitleBar(viewGroup);
        anchorView = viewGroup;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.setLoadingState(false);
    }

    @Override
    public final void buildState() {
    }

    @Override
    public final View createRightView(Context context, ViewGroup container) {
        titleBarButton = TitleBarUtils.createRightImageView(context);
        titleBarButton.setImageResource(R.drawable.common_btn_filter_funnel);
        titleBarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int width = view.getRight() - view.getLeft();
                if (!typePopup.isShowing()) {
                    // The x offset centres a popup of width popupOffset on the button. Example: a
                    // 96-pixel-wide button with popupOffset 1080 gives (96 - 1080) / 2 = -492.
                    typePopup.showAsDropDown(anchorView, (width - popupOffset) / 2, 0);
                }

            }
        });
        return titleBarButton;
    }

    @Override
    public final void onRefresh() {
        setLoadingState(true);
    }

    @Override
    public final void onLoadMore() {
        requestSchoolmates(false);
    }

    @Override
    public final String getTitleText() {
        return getResources2().getString(R.string.school_mate_title);
    }
}
