/*
 * Shows one group activity's details, lets the user enroll, accept, refuse or withdraw (or, as
 * room owner, cancel the activity), and lists the members who joined, rejected or did not reply.
 * openActivityDetail looks up the Room in the database and opens this fragment with a Bundle.
 * createContentView reads that Bundle into fields, binds views and listeners, and calls loadData
 * and requestActivityDetail. The detail response flows through $14 and $14$1 into updateData,
 * which clears the member lists and posts $9 to refill the fields, text, buttons and head grids.
 * Successful enroll, accept, refuse and withdraw replies call requestActivityDetail again, so the
 * page reloads after each of them.
 */
package com.meltavex.concept.android.lbsgroup.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.chat.ChatContentFragment;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoader.HttpImageRequest;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.RenrenConceptDialog.Builder;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.Logger;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;

/**
 * 显示活动详情
 * @see com.meltavex.concept.android.ui.base.fragment.BaseFragment
 */
public class LbsGroupHotActivityDetailFragment extends BaseFragment {
    /**
     * Set in createContentView; updateData and $13 use it to post work to the UI thread.
     */
    Activity activity;
    private static final String LOG_TAG = "LbsGroupActivityDetailFragment";
    private static final String ROOM_KEY = "room_key";
    /**
     * Values of addMemberHead's state argument, in the order $9 passes them: 0 joined, 1 rejected,
     * 2 ignored.
     */
    private static final int STATE_JOINED = 0;
    private static final int STATE_REJECTED = 1;
    private static final int STATE_IGNORED = 2;

    private static final int PAGE_SIZE = 20;
    // heads shown per list before the "more" entry appears
    private static final int MAX_HEAD_COUNT = 9;
    /**
     * Deserialized from the arguments. isRoomOwner, $3 and the cancel message all read it, so it
     * must not be null.
     */
    Room room;    //记录群消息页面的资料
    long groupId;
    long activityId;
    String activitySubject;
    String activitySummary;
    String activityLocation;
    String beginTime;
    /**
     * An activityState of 0 keeps the action buttons live in $2. A userState of 0, 1 or 2 selects
     * the cancel, accept or enroll/refuse buttons. remindTime is the number of minutes before the
     * start that $3 uses for the alarm.
     */
    int activityState;
    int userState;
    int remindTime;
    TextView subjectView;
    TextView summaryView;
    TextView beginTimeView;
    TextView locationView;
    TextView enrollHintView;
    Button enrollButton;
    Button refuseButton;
    Button acceptButton;
    Button cancelButton;
    Button endedButton;
    /**
     * MAX_HEAD_COUNT is only the initial capacity; the lists grow past it, and addMemberHead
     * compares their size with it.
     */
    ArrayList<LbsGroupHotActivityDetailFragment$AdapterItem> joinedItems = new ArrayList<LbsGroupHotActivityDetailFragment$AdapterItem>(MAX_HEAD_COUNT);
    ArrayList<LbsGroupHotActivityDetailFragment$AdapterItem> rejectedItems  = new ArrayList<LbsGroupHotActivityDetailFragment$AdapterItem>(MAX_HEAD_COUNT);
    ArrayList<LbsGroupHotActivityDetailFragment$AdapterItem> ignoredItems = new ArrayList<LbsGroupHotActivityDetailFragment$AdapterItem>(MAX_HEAD_COUNT);

    LinearLayout joinMoreLayout;
    LinearLayout rejectMoreLayout;
    LinearLayout ignoreMoreLayout;
    View ownerOnlyViewTop;
    View ownerOnlyViewBottom;
    TextView joinedCountView;
    TextView rejectedCountView;
    TextView ignoredCountView;
    private GridView joinGrid;
    private GridView rejectGrid;
    private GridView ignoreGrid;
    Logger logger;
    /**
     * Calendar-sync dialog, built once in createContentView and shown by $6$1$1 after enrolling.
     */
    RenrenConceptDialog dialog;
    ImageLoader imageLoader;
    LbsGroupHotActivityDetailFragment$HeadAdapter joinAdapter;
    LbsGroupHotActivityDetailFragment$HeadAdapter rejectAdapter;
    LbsGroupHotActivityDetailFragment$HeadAdapter ignoreAdapter;
    /**
     * Shown by the refuse, enroll and accept listeners and dismissed in their responses.
     */
    ProgressDialog progressDialog;

    /**
     * Appends one member to the list for state and updates its grid. While a list holds at most
     * MAX_HEAD_COUNT entries, the adapter gets a fresh copy and the "more" entry is hidden. From
     * the tenth member on, the grid keeps its first nine heads and the "more" entry appears; its
     * listener later loads the full list. For example, with 12 joined members heads 1 to 9 show
     * with the "more" entry, and clicking it shows all 12. A state outside 0 to 2 adds nothing.
     */
    void addMemberHead(int state, String headUrl, long userId, String userName){
        String logMsg = " setHeadImage  url " + headUrl + " state " + state;
        // This runs for every member added, hiding the owner-only views for non-owners, and it
        // needs room to be set.
        if(isRoomOwner() == false){
             ownerOnlyViewTop.setVisibility(View.GONE);
             ownerOnlyViewBottom.setVisibility(View.GONE);
        }
        if(state == STATE_JOINED){
            joinedItems.add(new LbsGroupHotActivityDetailFragment$AdapterItem(this, userId, headUrl, userName));
            if(joinedItems.size() > MAX_HEAD_COUNT){
                joinMoreLayout.setVisibility(View.VISIBLE);

                joinMoreLayout.setVisibility(View.VISIBLE);
                // A new listener is attached for each member past the ninth, and each one replaces
                // the previous one.
                joinMoreLayout.setOnClickListener(new LbsGroupHotActivityDetailFragment$10(this));
            }else {
                String msg = "access setList and notify " + joinedItems.size();

                joinAdapter.setItems(joinedItems);
                joinAdapter.notifyDataSetChanged();
                joinMoreLayout.setVisibility(View.INVISIBLE);

            }

        }else if(state == STATE_REJECTED){
            rejectedItems.add(new LbsGroupHotActivityDetailFragment$AdapterItem(this, userId, headUrl, userName));
            if(rejectedItems.size() > MAX_HEAD_COUNT){
                rejectMoreLayout.setVisibility(View.VISIBLE);
                rejectMoreLayout.setOnClickListener(new LbsGroupHotActivityDetailFragment$11(this));
            }else {
                rejectAdapter.setItems(rejectedItems);
                rejectAdapter.notifyDataSetChanged();
                rejectMoreLayout.setVisibility(View.INVISIBLE);
            }
        }else if(state == STATE_IGNORED){
            ignoredItems.add(new LbsGroupHotActivityDetailFragment$AdapterItem(this, userId, headUrl, userName));
            if(ignoredItems.size() > MAX_HEAD_COUNT){
                ignoreMoreLayout.setVisibility(View.VISIBLE);
                ignoreMoreLayout.setOnClickListener(new LbsGroupHotActivityDetailFragment$12(this));
            }else {
                ignoreAdapter.setItems(ignoredItems);
                ignoreAdapter.notifyDataSetChanged();
                ignoreMoreLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Receivers must listen for exactly "com.meltavex.lbsgroup.activity". This is a different action
     * from the one sent in createContentView. The extras come from the parameters, not the fields.
     */
    void sendCancelBroadcast(long activityId, String activitySubject){
        String msg = "sendCancleBroadCast "+this.activityId;
        Intent intent = new Intent("com.meltavex.lbsgroup.activity");
        intent.putExtra("activityid",activityId);
        intent.putExtra("activitysubject" , activitySubject);
        // getActivity() must still return the host here, since $7$2$1 calls this method right
        // after finish().
        getActivity().sendBroadcast(intent);
    }

    /**
     * The DB request carries openInTerminal; when it is false the page opens through
     * openInBaseActivity and context must be a BaseActivity. If no Room is found for the id,
     * nothing opens.
     */
    public static void openActivityDetail(
            Context context, long activityId, ActivityDataWapper wapper,
            boolean openInTerminal, String source) {
        // The id is boxed to Long, the type that $1.dbOperation casts its argument to.
        DBEvent.sendDbRequest(new LbsGroupHotActivityDetailFragment$1(Long.valueOf(activityId), openInTerminal, context, wapper, source));
    }

    /**
     * Packs the wrapper's fields, the source and the Room into the argument keys that
     * createContentView reads, then navigates the BaseActivity host to this fragment. The key
     * "poisiton_id" must match createContentView character for character. context must be a
     * BaseActivity, or the cast throws ClassCastException.
     */
    static void openInBaseActivity(Context context, Room room, ActivityDataWapper wapper, String source){
        Bundle bundle = new Bundle();
        bundle.putLong("activityid",wapper.activityId);
        bundle.putLong("groupid",wapper.groupId);
        bundle.putString("subject",wapper.subject);
        bundle.putString("summary",wapper.summary);
        bundle.putString("location",wapper.location);
        bundle.putString("poisiton_id",wapper.poiId);
        bundle.putString("begintime",wapper.beginTime);
        bundle.putInt("state",wapper.state);
        bundle.putInt("user_state", wapper.userState);
        bundle.putInt("remind_time",wapper.remindTime);
        bundle.putString("source",source);
        bundle.putSerializable(ROOM_KEY,room);

        ((BaseActivity)context).navigateTo(LbsGroupHotActivityDetailFragment.class,bundle,null);

    }
    /**
     * Builds the same Bundle as openInBaseActivity and starts this fragment through
     * TerminalIAcitvity, so a key change must be made in both methods and in createContentView.
     */
    static void openInTerminal(Context context, Room room, ActivityDataWapper wapper, String source) {
        Bundle bundle = new Bundle();
        bundle.putLong("activityid",wapper.activityId);
        bundle.putLong("groupid",wapper.groupId);
        bundle.putString("subject",wapper.subject);
        bundle.putString("summary",wapper.summary);
        bundle.putString("location",wapper.location);
        bundle.putString("poisiton_id",wapper.poiId);
        bundle.putString("begintime",wapper.beginTime);
        bundle.putInt("state",wapper.state);
        bundle.putInt("user_state", wapper.userState);
        bundle.putInt("remind_time",wapper.remindTime);
        bundle.putSerializable(ROOM_KEY,room);
        bundle.putString("source",source);
        TerminalIAcitvity.startFragment(context, LbsGroupHotActivityDetailFragment.class, bundle);
    }

    /**
     * The views must be bound before loadData and requestActivityDetail run, because their posted
     * runnables touch the buttons and grids. Missing arguments read as 0 or null.
     */
    @Override
    protected final View createContentView(LayoutInflater inflater,
                                           ViewGroup container,
                                           Bundle savedInstanceState) {
        logger = new Logger(this);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);

        // Obtained once here; loadImage uses it for every head cell, so it must exist before any
        // grid draws.
        imageLoader = ImageLoaderManager.getInstanceForContext(1, getActivity());
        Bundle bundle = this.arguments;
        groupId=bundle.getLong("groupid");
        activityId=bundle.getLong("activityid");
        activitySubject=bundle.getString("subject");
        activitySummary=bundle.getString("summary");
        String msg = "summary "+activitySummary;
        Methods.ignoreMessage(msg);
        activityLocation=bundle.getString("location");
        logger.log("location "+activityLocation);
        String s = bundle.getString("poisiton_id");
        beginTime=bundle.getString("begintime");
        logger.log("beginTime "+beginTime);
        activityState=bundle.getInt("state");
        userState=bundle.getInt("user_state");
        String msg1 = "userstate "+userState;
        remindTime = bundle.getInt("remind_time");
        logger.log("remind_time " + remindTime);
        room=(Room)bundle.getSerializable(ROOM_KEY);

        activity = getActivity();

        // Keeps the highest activity id seen in the NEWEST_ACTIVITIES_KEY preferences. For
        // example, a stored 40 and an activityId of 42 clear the file and write 42, while opening
        // 38 leaves 40. clear() also removes any other keys in that file.
        SharedPreferences settings = getActivity().getSharedPreferences(ChatContentFragment.NEWEST_ACTIVITIES_KEY, Context.MODE_PRIVATE);
        long latestId = settings.getLong("activityid", 0);

        if (latestId < activityId) {

            SharedPreferences.Editor editor = settings.edit();
            editor.clear();
            editor.putLong("activityid", activityId).commit();
        }

        // When ChatContentFragment reports that it removed stored data for this activity,
        // listeners are told through the "com.meltavex.concept.lbsgroup.activity" broadcast.
        if (ChatContentFragment.removeActivityData(activityId)) {
            Intent intent = new Intent("com.meltavex.concept.lbsgroup.activity");
            getActivity().sendBroadcast(intent);
        }

        View view = inflater.inflate(R.layout.group_activity_wrap, null);

        // Built once and reused. Its positive listener $3 reads the activity fields when clicked,
        // so it picks up values that $9 refreshes later.
        dialog = new RenrenConceptDialog.Builder(activity).create();
        dialog.setMessage("是否选择同步至日历");

        dialog.setPositiveButton("确定", new LbsGroupHotActivityDetailFragment$3(this));

        dialog.setNegativeButton("取消", new LbsGroupHotActivityDetailFragment$4(this));

        subjectView = (TextView)view.findViewById(R.id.subject);
        summaryView = (TextView)view.findViewById(R.id.summary);
        beginTimeView = (TextView)view.findViewById(R.id.begin_time);
        view.findViewById(R.id.activity_time);
        locationView = (TextView)view.findViewById(R.id.location);
        enrollButton = (Button)view.findViewById(R.id.enroll);
        enrollHintView = (TextView)view.findViewById(R.id.enroll_hint);
        refuseButton = (Button)view.findViewById(R.id.refuse);
        acceptButton = (Button)view.findViewById(R.id.accept);
        cancelButton = (Button)view.findViewById(R.id.cancel);
        endedButton = (Button)view.findViewById(R.id.ended);

        ownerOnlyViewTop =  view.findViewById(R.id.owner_only_top);
        ownerOnlyViewBottom =  view.findViewById(R.id.owner_only_bored);
        joinedCountView = (TextView)view.findViewById(R.id.joined_count);
        rejectedCountView = (TextView)view.findViewById(R.id.rejected_count);
        ignoredCountView = (TextView)view.findViewById(R.id.ignored_count);
        view.findViewById(R.id.activity_access_heads);
        view.findViewById(R.id.activity_refuse_heads);
        view.findViewById(R.id.activity_noanswer_heads);
        view.findViewById(R.id.img_accessnums);

        joinMoreLayout = (LinearLayout)view.findViewById(R.id.join_more_layout);
        rejectMoreLayout = (LinearLayout)view.findViewById(R.id.reject_more_layout);
        ignoreMoreLayout = (LinearLayout)view.findViewById(R.id.ignore_more_layout);

        view.findViewById(R.id.img_refusenum);
        view.findViewById(R.id.img_noresponsenum);
        joinGrid = (GridView) view.findViewById(R.id.join_grid);
        rejectGrid = (GridView)view.findViewById(R.id.reject_grid);
        ignoreGrid = (GridView) view.findViewById(R.id.ignore_grid);

        // The adapters start over lists that are still empty, and change only through setItems,
        // called from addMemberHead or the "more" listeners.
        joinAdapter = new LbsGroupHotActivityDetailFragment$HeadAdapter(this, joinedItems);
        rejectAdapter = new LbsGroupHotActivityDetailFragment$HeadAdapter(this, rejectedItems);
        ignoreAdapter = new LbsGroupHotActivityDetailFragment$HeadAdapter(this, ignoredItems);
        joinGrid.setAdapter(joinAdapter);
        rejectGrid.setAdapter(rejectAdapter);
        ignoreGrid.setAdapter(ignoreAdapter);

        beginTimeView.setText(""+beginTime);
        locationView.setText(activityLocation);
        subjectView.setText(activitySubject);
        summaryView.setText(activitySummary);
        // The four action buttons get their listeners once here; $2 only switches their visibility
        // and the cancel label.
        refuseButton.setOnClickListener(new LbsGroupHotActivityDetailFragment$5(this));

        enrollButton.setOnClickListener(new LbsGroupHotActivityDetailFragment$6(this));

        cancelButton.setOnClickListener(new LbsGroupHotActivityDetailFragment$7(this));

        acceptButton.setOnClickListener(new LbsGroupHotActivityDetailFragment$8(this));
        // loadData only sets the buttons from the argument states. requestActivityDetail fetches fresh
        // data, and $9 calls loadData again once that data arrives.
        loadData();
        String msg2 = "userState "+userState;
        requestActivityDetail();
        loadData();
        return view;
    }

    /**
     * Sets a head image at once when fetchBitmap returns a bitmap. Otherwise it starts a load
     * whose $13 response fills the view later, or shows the default head on failure. A null view
     * or empty URL leaves the view unchanged, which for a new grid cell means no image.
     */
    void loadImage(ImageView imageView, String url) {
        String msg = "setImage "+url;
        if (imageView != null && !TextUtils.isEmpty(url)) {

            ImageLoader.HttpImageRequest request = new ImageLoader.HttpImageRequest(url, true);
            LbsGroupHotActivityDetailFragment$13 tagResponse = new LbsGroupHotActivityDetailFragment$13(this, url, imageView);
            Bitmap bitmap = null;
            bitmap = imageLoader.fetchBitmap(request);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageLoader.loadWithoutView(request, tagResponse);
            }

        }
    }

    /**
     * Clears the three member lists right away, so the refill posted as $9 starts from empty and a
     * reload does not add the same members twice. The clearing runs on the calling thread and the
     * rebuild on the UI thread.
     */
    void updateData(JsonObject res){
        joinedItems.clear();
        rejectedItems.clear();
        ignoredItems.clear();
        activity.runOnUiThread(new LbsGroupHotActivityDetailFragment$9(this, res));

    }

    // requests the activity detail with its member lists and refreshes the page
    final void requestActivityDetail() {
        // runOnUiThread runs $14 at once when already on the UI thread, and otherwise queues it.
        getActivity().runOnUiThread(new LbsGroupHotActivityDetailFragment$14(this));
    }

    /**
     * Applies button visibility from activityState and userState through $2, which runs at once on
     * the UI thread and is queued when called from another thread.
     */
    final void loadData(){
        String msg1 = "userState "+userState;
        getActivity().runOnUiThread(new LbsGroupHotActivityDetailFragment$2(this));
    }

    /**
     * True only when Variables.userId equals the room's owner id. A null room throws
     * NullPointerException, and a non-numeric owner id makes Long.valueOf throw
     * NumberFormatException.
     */
    final boolean isRoomOwner(){
        logger.log("userid  "+Variables.userId +" oWnerid "+room.groupOwnerId);
        // A null or empty owner id counts as not the owner. For example, an owner id of "1001"
        // with Variables.userId 1001 returns true.
        if(TextUtils.isEmpty(room.groupOwnerId))
            return false;
        else if(Variables.userId == Long.valueOf(room.groupOwnerId).longValue())
            return true;
        else
            return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Provides the title-bar text view with the fixed title "活动详情" (activity details).
     */
    @Override
    public final View createLeftView(Context context, ViewGroup parent) {
        TextView titleView = TitleBarUtils.createTitleTextView(context);
        titleView.setText("活动详情");
        return titleView;
    }
}
