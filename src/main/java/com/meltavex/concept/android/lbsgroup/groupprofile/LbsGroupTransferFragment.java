/*
 * Lets the user pick one non-admin member of a group and, after confirming, sends a request that
 * transfers the group to that member. onCreate reads group_id and the display strings,
 * createContentView builds the list and turns progress on, and onAnimationStart fetches the
 * members. addMembers appends those members before handler wraps them in a new adapter. Taps on
 * rows keep the choice in adapter.currentUserId and selectedName; the title-bar button checks
 * selectedName, asks for confirmation and calls sendTransfer. On a success code the OK button
 * broadcasts a refresh action and forwards RESULT_OK under REQUEST_CODE.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import com.meltavex.concept.android.ui.RenrenConceptDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.errorMessage.ErrorMessageUtils;
import com.meltavex.concept.android.lbsgroup.adapter.GroupMemberAdapter;
import com.meltavex.concept.android.lbsgroup.model.FreshmanMembersData;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.RenrenConceptDialog.Builder;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.DisplayUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.view.ScrollOverListView;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;

public class LbsGroupTransferFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Filled only by addMembers, which appends; the adapter built by handler is given this same
     * list.
     */
    ArrayList<FreshmanMembersData> members = new ArrayList<FreshmanMembersData>();
    ScrollOverListView listView;
    GroupMemberAdapter adapter;
    BaseActivity activity;
    /**
     * Read from the "group_id" argument in onCreate or from saved state in restoreState; stays 0
     * when neither supplies it, and is sent with both the member and transfer requests.
     */
    long groupId;
    private String titleBarText;
    private String title;
    private String errorMessage;
    private LinearLayout contentLayout5;
    /**
     * Set to this fragment in onCreate; every Methods.refreshFragment call passes it to switch the
     * progress state on or off.
     */
    BaseFragment progressTarget;
    TextView titleButton;
    private static int sCount = 1;
    /**
     * Set on every row tap, admin rows included, but only currentUserId and selectedName feed
     * onClick and sendTransfer.
     */
    FreshmanMembersData selectedMember;
    /**
     * Null until the first tap and empty after a selection is cleared; onClick treats both as no
     * selection, and the success dialog appends it to successPrefix.
     */
    String selectedName;
    /**
     * Passed to navigateForResult in start and reused in forwardActivityResult after a successful
     * transfer.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * Start of the success dialog message; the chosen member's name is appended to it.
     */
    String successPrefix;
    String failureMessage;
    
    /**
     * Opens this fragment for a result only when the context is a BaseActivity; any other context
     * is ignored and nothing opens.
     */
    public static void start(Context context, Bundle arg) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).navigateForResult(LbsGroupTransferFragment.class, arg, null, REQUEST_CODE);
            return;
        }
    }

    /**
     * Builds the same background layout, list and error views as createContentView inside the
     * given container, but attaches no flipper view and leaves the progress state as it is.
     */
    private void initListView(FrameLayout contentLayout) {
        contentLayout5 = new LinearLayout(activity);
        contentLayout5.setBackgroundDrawable(getResources2().getDrawable(R.drawable.common_bg));
        listView = new ScrollOverListView(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(params);
        listView.refreshEnabled = false;
        listView.setDivider(getResources2().getDrawable(R.drawable.common_list_h_divider));
        listView.setDividerHeight(DisplayUtil.dipToPixels(2.0f));
        listView.setFooterDividersEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView parent, View view, int position,
                    long id) {
                // Looks up the tapped member by the row id, cast to int, rather than by the
                // position argument.
                selectedMember = (FreshmanMembersData) adapter.getItem((int) id);
                // Admins cannot be selected
                if (selectedMember.groupAdminFlag == 1) {
                    return;
                }
                // Tapping the selected member again clears the choice: currentUserId becomes -1,
                // selectedName becomes empty and the title button stops being clickable. Tapping
                // another member replaces the choice. For example, tapping member 42 and then 42
                // again ends with no selection.
                if (adapter.currentUserId == selectedMember.userId) {
                    titleButton.setClickable(false);
                    adapter.currentUserId = -1L;
                    selectedName = "";
                } else {
                    titleButton.setClickable(true);
                    adapter.currentUserId = selectedMember.userId;
                    selectedName = selectedMember.userName;
                }
                // Redraws the rows so the adapter can reflect the new currentUserId.
                adapter.notifyDataSetChanged();
            }
        });
        contentLayout5.addView(listView);
        contentLayout.addView(contentLayout5);
        // Error views are attached to the outer container and hidden until a load reports no
        // content or an error.
        ErrorMessageUtils.attachToListView(activity, contentLayout, listView);
        ErrorMessageUtils.setViewVisible(false);
    }

    /**
     * Leaves groupId as it is when there is no saved state.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            groupId = savedInstanceState.getLong("group_id");
        }
    }

    /**
     * Loads the same five strings that onCreate loads; titleBarText has to be set before
     * createRightView builds the button.
     */
    private void loadData() {
        titleBarText = activity.getResources().getString(R.string.name_group_assign_label);
        title = activity.getResources().getString(R.string.name_group_assign_confirm);
        errorMessage = activity.getResources().getString(R.string.name_group_assign_error_message);
        successPrefix = getResources2().getString(R.string.name_group_assign_succes_prefix);
        failureMessage = getResources2().getString(R.string.name_group_assign_fail);
    }

    /**
     * Shows progress, then sends the transfer for groupId to adapter.currentUserId as it is at
     * call time. If Methods.isNetworkAvailable returns false, progress is cleared and nothing is
     * sent.
     */
    private void sendTransfer() {
        // Progress goes on first; both exits below, the offline return and the end of the response
        // callback, switch it off again.
        Methods.refreshFragment(progressTarget, true);
        if (!Methods.isNetworkAvailable(activity, true)) {
            Methods.refreshFragment(progressTarget, false);
            return;
        }
        ServiceProvider.transferGroup(new INetResponse() {
            @Override
            public final void onResponse(INetRequest request, JsonValue response) {
                // A response that is not a JsonObject shows nothing but still clears progress at
                // the end.
                if (response instanceof JsonObject) {
                    JsonObject jsonObject = (JsonObject) response;
                    // A rejected response gets the fixed failureMessage dialog instead of any
                    // server text.
                    if (!Methods.checkResponse(request, jsonObject)) {
                        runOnUiThread2(new Runnable() {
                            @Override
                            public void run() {
                                new RenrenConceptDialog.Builder(activity).setMessage(failureMessage)
                                        .setSingleButton(R.string.dialog_ok, null)
                                        .setCancelable(false).create().show();
                            }

                        });
                    } else {
                        // An accepted response can still fail: only code 1 counts as success, and
                        // any other code shows the server's summary as a toast.
                        int code = (int) (jsonObject.getNum("code"));
                        String msg = jsonObject.getString("summary");
                        if (code != 1){
                            Methods.showToast(msg, false);
                        } else {
                            runOnUiThread2(new Runnable() {
                                @Override
                                public void run() {
                                    // selectedName is read when the dialog is built on the UI
                                    // thread, not when the request was sent.
                                    new RenrenConceptDialog.Builder(activity).setMessage(successPrefix + selectedName)
                                            .setSingleButton(R.string.dialog_ok, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // OK first broadcasts the refresh action to
                                                    // receivers of that action string, then forwards
                                                    // RESULT_OK under REQUEST_CODE; the dialog is not
                                                    // cancelable, so OK is the only way to close it.
                                                    Intent intent = new Intent();
                                                    intent.setAction("LbsGroupProfileFragment_refresh_action_tag");
                                                    activity.sendBroadcast(intent);
                                                    activity.forwardActivityResult(REQUEST_CODE, Activity.RESULT_OK
                                                            , null);
                                                }
                                            })
                                            .setCancelable(false).create().show();

                                }

                            });
                        }
                    }
                }
                // Runs for every response, after any dialog or toast has been queued.
                Methods.refreshFragment(progressTarget, false);
            }
        }, groupId, adapter.currentUserId, false);
    }
    /**
     * Fetches members the same way as onAnimationStart, but calls showNoContent straight from the
     * callback and does not switch progress off.
     */
    private void loadMembers() {
        ServiceProvider.getGroupMembers(new INetResponse() {
            @Override
            public final void onResponse(INetRequest request, JsonValue response) {
                if (response instanceof JsonObject) {
                    final JsonObject object = (JsonObject) response;
                    if (Methods.checkResponse(request, object)) {
                        int count = ((int) object.getNum("count"));
                        if (count > 0) {
                            JsonArray jsonArray = object.getJsonArray("member_list");
                            addMembers(jsonArray);
                        } else {
                            ErrorMessageUtils.showNoContent(true);
                        }
                    } else {
                        runOnUiThread2(new Runnable() {
                            @Override
                            public void run() {
                                String error_msg = object.getString("error_msg");
                                if (Methods.isSessionExpired(object)) {
                                    ErrorMessageUtils.showDefault(true);
                                } else if (error_msg != null)
                                    Methods.showToast(error_msg, false);
                            }

                        });
                    }
                    // Sent after addMembers for any JsonObject response, so the adapter is rebuilt
                    // even when loading failed or returned no members.
                    handler.sendEmptyMessage(0);

                }
            }
        }, groupId, false);

    }

    /**
     * Created with the looper of the thread that constructs the fragment, so each message runs on
     * that thread. Each message builds a fresh adapter over members, sets it on listView, then
     * hides the flipper view if it is showing.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            adapter = new GroupMemberAdapter(activity, members);
            listView.setAdapter(adapter);
            if (isFlipperShowing()) {
                hideFlipperView();
            }

        };

    };


    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Builds a full-size frame holding a background layout with the member list; error views
        // and the flipper view are then attached to the same frame.
        final FrameLayout contentLayout = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT);
        contentLayout.setLayoutParams(params);

        contentLayout5 = new LinearLayout(activity);
        contentLayout5.setBackgroundDrawable(getResources2().getDrawable(R.drawable.common_bg));
        listView = new ScrollOverListView(activity);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(params2);
        listView.refreshEnabled = false;
        listView.setDivider(getResources2().getDrawable(R.drawable.common_list_h_divider));
        listView.setDividerHeight(DisplayUtil.dipToPixels(2.0f));
        listView.setFooterDividersEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView arg0, View arg1, int arg2,
                    long arg3) {
                // Same selection logic as the listener in initListView: admin rows return early, a
                // second tap on the chosen member clears the selection, and a tap on another
                // member replaces it.
                selectedMember = (FreshmanMembersData) adapter.getItem((int) arg3);
                // Admins cannot be selected
                if (selectedMember.groupAdminFlag == 1) {
                    return;
                }
                if (adapter.currentUserId == selectedMember.userId) {
                    titleButton.setClickable(false);
                    adapter.currentUserId = -1L;
                    selectedName = "";
                } else {
                    titleButton.setClickable(true);
                    adapter.currentUserId = selectedMember.userId;
                    selectedName = selectedMember.userName;
                }
                adapter.notifyDataSetChanged();
            }
        });
        contentLayout5.addView(listView);
        contentLayout.addView(contentLayout5);
        ErrorMessageUtils.attachToListView(activity, contentLayout, listView);
        ErrorMessageUtils.setViewVisible(false);
        attachFlipperView(contentLayout);
        // Progress is turned on here and switched off when the member request in onAnimationStart
        // answers.
        Methods.refreshFragment(progressTarget, true);
        return contentLayout;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity and progressTarget are set here because createContentView, the handler and both
        // requests use them.
        activity = getActivity();
        progressTarget = this;
        // Without arguments, groupId keeps its default of 0.
        Bundle mParams = this.arguments;
        if (mParams != null) {
            groupId = mParams.getLong("group_id");
        }
        // The strings are loaded up front because createRightView, onClick and sendTransfer read
        // these fields later.
        titleBarText = activity.getResources().getString(R.string.name_group_assign_label);
        title = activity.getResources().getString(R.string.name_group_assign_confirm);
        errorMessage = activity.getResources().getString(R.string.name_group_assign_error_message);
        successPrefix = getResources2().getString(R.string.name_group_assign_succes_prefix);
        failureMessage = getResources2().getString(R.string.name_group_assign_fail);
    }

    /**
     * Member loading starts when the fragment's animation starts, not in onCreate.
     */
    @Override
    public final void onAnimationStart(Animation animation) {
        ServiceProvider.getGroupMembers(new INetResponse() {
            @Override
            public final void onResponse(INetRequest request, JsonValue response) {
                if (response instanceof JsonObject) {
                    final JsonObject object = (JsonObject) response;
                    if (Methods.checkResponse(request, object)) {
                        int count = ((int) object.getNum("count"));
                        // A positive count parses member_list; a count of 0 or less shows the
                        // no-content view on the UI thread.
                        if (count > 0) {
                            JsonArray jsonArray = object.getJsonArray("member_list");
                            addMembers(jsonArray);
                        } else {
                            runOnUiThread2(new Runnable() {
                                @Override
                                public void run() {
                                    ErrorMessageUtils.showNoContent(true);
                                }
                            });
                        }
                    } else {
                        // On a rejected response, an expired session shows the default error view;
                        // otherwise the server's error_msg is toasted when present.
                        runOnUiThread2(new Runnable() {
                            @Override
                            public void run() {
                                String error_msg = object.getString("error_msg");
                                if (Methods.isSessionExpired(object)) {
                                    ErrorMessageUtils.showDefault(true);
                                } else if (error_msg != null)
                                    Methods.showToast(error_msg, false);
                            }

                        });
                    }
                    handler.sendEmptyMessage(0);

                }
                // Progress is cleared for every response, including ones that are not JsonObjects.
                Methods.refreshFragment(progressTarget, false);
            }
        }, groupId, false);
    }

    /**
     * Appends one FreshmanMembersData per element of jsonArray to members without clearing the
     * list first; it is called from the response callback, before handler builds the adapter.
     */
    public final void addMembers(JsonArray jsonArray) {
        JsonObject[] objArr = new JsonObject[jsonArray.size()];
        jsonArray.copyInto(objArr);
        for (JsonObject obj : objArr) {
            FreshmanMembersData member = new FreshmanMembersData();
            member.headUrl = obj.getString("user_head_url");
            // An is_group_admin value of 1 makes the row unselectable in the item click handlers.
            member.groupAdminFlag = (int) obj.getNum("is_group_admin");
            member.userName = obj.getString("user_name");
            member.universityName = obj.getString("university_name");
            // This is the value that currentUserId is compared with and that sendTransfer sends.
            member.userId = obj.getNum("user_id");
            member.gender = (int) obj.getNum("user_gender");
            members.add(member);
        }
    }

    @Override
    public final String getTitleText() {
        // The screen title shows the confirm string, while the title-bar button shows
        // titleBarText.
        return title;
    }

    @Override
    public final View createRightView(Context context, ViewGroup container) {
        // The button is built once and reused, so the click listener is attached only once.
        if (titleButton == null)
        {
            titleButton = TitleBarUtils.createTextButton(context, titleBarText);
            titleButton.setOnClickListener(this);
        }
        return titleButton;
    }

    @Override
    public void onClick(View v) {
        // A null or empty selectedName means no member is chosen, so only errorMessage is toasted.
        if (selectedName == null || selectedName.equals("")) {
            Methods.showToast(errorMessage, false);
        } else {
            // This local title shadows the field and formats the chosen name into the confirmation
            // text.
            String title = getResources2().getString(R.string.name_group_assign_dialog_title, selectedName);
            // The dialog is cancelable; only its positive button calls sendTransfer.
            new RenrenConceptDialog.Builder(activity).setMessage(title)
                    .setPositiveButton(R.string.dialog_ok, new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            sendTransfer();
                        }
                    })
                    .setCancelable(true).create().show();
        }
    }
}
