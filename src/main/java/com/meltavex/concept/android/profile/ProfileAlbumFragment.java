/*
 * Shows a user's albums in a two-page ViewPager switched by two tabs. Page 0 is bottomList, a list
 * of albums each with a grid of up to six photos, filled from requestProfileFeed in pages of 8.
 * Page 1 is topList, filled from requestAlbums in pages of pageSize through ProfileAlbumAdapter.
 * onCreate must run before createContentView, which uses the adapters and activity that onCreate
 * sets. Each page's first appearance refreshes its list; the pull listeners send requests, and the
 * response objects post runnables that update the shared lists, page counters and refreshing
 * flags.
 */
package com.meltavex.concept.android.profile;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.meltavex.concept.android.base.annotations.BackTop;
import com.meltavex.concept.android.base.annotations.ProguardKeep;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.ui.ListViewScrollListener;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.RenrenBaseListView;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import com.meltavex.concept.android.R;

@BackTop(value = "returnTop")
public class ProfileAlbumFragment extends BaseFragment implements View.OnClickListener {
    private ViewPager viewPager;//个人主页viewPager
    private LinearLayout firstTab;//第一个tab
    private LinearLayout secondTab;//第二个tab

    /**
     * Also set by the page-change listener and read by returnTop to tell which page is showing.
     */
    CheckBox firstTabCheck;//第一个tab对应的选择框
    CheckBox secondTabCheck;//第二个tab对应的选择框
    private int    spareCount;//无用字段默认为0
    private int    spareIndex;//无用字段默认为0

    /**
     * Lets password albums through the parsers only on the user's own profile.
     */
    boolean isSelf;//是否为自己
    long    userId;//用户id
    String  userName;//用户名

    int spacing;//间距
    /**
     * Replaced in createContentView by the width of one of three grid cells.
     */
    int itemWidth = 80;//图片默认宽度

    BaseActivity activity;//基础界面activity
    ProfileDataHelper dataHelper;

    LayoutInflater layoutInflater;

    LinearLayout topListLayout;//ViewPager第二页的部局
    RenrenBaseListView topList;//ViewPager第二页的ListView
    /**
     * Receives topAlbums through setAlbums after each successful reply.
     */
    ProfileAlbumAdapter topAdapter;
    private ListViewScrollListener topScrollListener;
    /**
     * Owned by the fragment; replies clear it on refresh and append to it otherwise.
     */
    ArrayList topAlbums = new ArrayList();
    boolean topRefreshing = false;//是否正在刷新
    /**
     * The next page to request, not the last one loaded: it starts at 1, is set back to 1 on
     * refresh and goes up after each successful reply.
     */
    int topPage = 1;//界面顶层初始页数

    LinearLayout bottomListLayout;//ViewPager第一页的部局
    RenrenBaseListView bottomList;//ViewPager第一页的ListView
    ProfileAlbumFragment$OuterListAdapter bottomAdapter; //个人主页-相册-最顶层列表适配器
    /**
     * Holds TimeAlbum objects that bottomAdapter reads directly; in this code only the reply
     * runnables change it.
     */
    ArrayList bottomPhotos = new ArrayList();//相册列表数据
    boolean bottomRefreshing = false;//是否正在刷新

    /**
     * Follows the same rule as topPage, for the profile-feed requests.
     */
    int bottomPage = 1;

    /**
     * Serves both as the request size and as the has-more threshold in the album-list reply.
     */
    int pageSize = 20;//每页请求数量

    // 记录每一页是否已触发过首次加载
    boolean pageLoaded[] = new boolean[2];

    EmptyErrorView topEmptyErrorView;
    EmptyErrorView bottomEmptyErrorView;

    /**
     * These listeners and responses are created with the fragment and read its fields each time
     * they run, so they see the current paging state.
     */
    private PagerAdapter pagerAdapter = new ProfileAlbumFragment$2(this);
    private OnPullDownListener topPullListener = new ProfileAlbumFragment$3(this);
    private OnPullDownListener bottomPullListener = new ProfileAlbumFragment$4(this);
    INetResponse topResponse = new ProfileAlbumFragment$5(this);
    INetResponse bottomResponse = new ProfileAlbumFragment$6(this);

    /**
     * Builds TimeAlbum objects from the album_list array and attaches each album's photo_list
     * entries as TimePhotoInfo carrying the album's id and title; password albums are skipped
     * unless isSelf. A null object, or a missing or empty array, yields an empty list.
     */
    private ArrayList parseTimeAlbums(JsonObject albumJson) {
        ArrayList albums = new ArrayList();
        if (albumJson != null) {
            JsonArray albumArray = albumJson.getJsonArray("album_list");
            if (albumArray != null) {
                if (albumArray.size() != 0) {
                    for (int i = 0, length = albumArray.size(); i < length; ++i) {
                        JsonObject json = (JsonObject) albumArray.get(i);
                        ProfileAlbumFragment$TimeAlbum timeline = new ProfileAlbumFragment$TimeAlbum(this);
                        timeline.fillFromJson(json);
                        if (isSelf || timeline.hasPassword != 1) {
                            JsonArray photoArray = json.getJsonArray("photo_list");
                            for (int j = 0, length_ = photoArray.size(); j < length_; ++j) {
                                JsonObject json_ = (JsonObject) photoArray.get(j);
                                ProfileAlbumFragment$TimePhotoInfo photo = new ProfileAlbumFragment$TimePhotoInfo(this);
                                photo.albumId = timeline.albumId;
                                photo.albumTitle = timeline.title;
                                photo.fillFromJson(json_);

                                timeline.photos.add(photo);
                            }
                            albums.add(timeline);
                        }
                    }
                }
            }
        }
        return albums;
    }

    /**
     * Writes the zero-padded day into date[0] and year/month into date[1], so date needs at least
     * two slots. For day 7 of the twelfth month, date[0] is "07" and date[1] ends with "/12".
     */
    private static void formatDateParts(long time, String[] date) {//时间处理机制，格式化好后显示
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);

        final int dd = cal.get(Calendar.DATE);
        final int MM = cal.get(Calendar.MONTH) + 1;
        final int yyyy = cal.get(Calendar.YEAR);

        String ddStr = (dd < 10) ? "0" + dd : String.valueOf(dd);
        String mmStr = (MM < 10) ? "0" + MM : String.valueOf(MM);

        date[0] = ddStr;
        date[1] = yyyy + "/" + mmStr;
    }

    /**
     * Starts this fragment through TerminalIAcitvity with the "uid" and "name" keys that onCreate
     * reads back.
     */
    private static void openAlbumPage(Context context, long uid, String name) {
        Bundle params = new Bundle();
        params.putLong("uid", uid);//并将uid和name存入到bundle中
        params.putString("name", name);
        TerminalIAcitvity.startFragmentWithParams(context, ProfileAlbumFragment.class, params, null);
        //通过TerminalIAcitvity启动界面
    }

    /**
     * Inflated without a parent; the pager adapter attaches them later.
     */
    private void inflateListLayouts(LayoutInflater inflater) {
        topListLayout = (LinearLayout) inflater.inflate(R.layout.vc_0_0_1_profile_album_list, null);
        bottomListLayout = (LinearLayout) inflater.inflate(R.layout.vc_0_0_1_profile_album_gridv2, null);
    }

    /**
     * Requests an image scaled to a size-by-size square and shows the album placeholder while it
     * loads.
     */
    private static void loadThumbnail(AutoAttachRecyclingImageView imageView, String url, int size) {
        LoadOptions options = new LoadOptions();
        options.setTargetSize(size, size);
        options.loadingResId = R.drawable.group_bg_album_image;
        imageView.loadImage(url, options, null);
    }

    /**
     * topListLayout must be inflated and topAdapter created before this runs, because it looks up
     * the list in that layout and gives it the adapter.
     */
    private void initTopList() {
        topList = (RenrenBaseListView) topListLayout.findViewById(R.id.albumlist);
        topList.setOnPullDownListener(topPullListener);
        topList.setItemsCanFocus(true);
        topList.setFocusable(false);
        topList.setAddStatesFromChildren(true);
        topList.setFocusableInTouchMode(false);
        topList.setVerticalFadingEdgeEnabled(false);
        topList.setDivider(null);
        topScrollListener = new ListViewScrollListener(topAdapter);
        topList.setOnScrollListener(topScrollListener);
        topList.setHeaderDividersEnabled(false);
        topList.setFooterDividersEnabled(false);
        setLoadingState(false);
        topList.setScrollingCacheEnabled(false);
        topList.setAdapter(topAdapter);
    }

    /**
     * Needs bottomListLayout and bottomAdapter in the same way, and also sets spacing and
     * itemWidth.
     */
    private void initBottomList() {
        bottomList = (RenrenBaseListView) bottomListLayout.findViewById(R.id.albumgrid);
        bottomList.setOnPullDownListener(bottomPullListener);
        bottomList.setItemsCanFocus(true);
        bottomList.setFocusable(false);
        bottomList.setAddStatesFromChildren(true);
        bottomList.setFocusableInTouchMode(false);
        bottomList.setVerticalFadingEdgeEnabled(false);
        bottomList.setDivider(null);
        bottomList.setOnScrollListener(new ListViewScrollListener(bottomAdapter));
        bottomList.setHeaderDividersEnabled(false);
        bottomList.setFooterDividersEnabled(false);
        setBottomFooter(false);
        bottomList.setScrollingCacheEnabled(false);
        bottomList.setAdapter(bottomAdapter);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, this.getResources2().getDisplayMetrics());
        itemWidth = (this.getResources2().getDisplayMetrics().widthPixels - spacing * 2) / 3;
    }

    private void computeItemWidth() {
        // On a screen 1080 pixels wide at density 3, spacing is 6 and itemWidth is (1080 - 12) / 3
        // = 356.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, this.getResources2().getDisplayMetrics());
        itemWidth = (this.getResources2().getDisplayMetrics().widthPixels - spacing * 2) / 3;
    }

    /**
     * Requests topPage with pageSize items; the reply goes to topResponse.
     */
    private void loadTopAlbums() {
        dataHelper.requestAlbums(userId, topPage, pageSize, topResponse, false);
    }

    private void loadBottomAlbums() {
        // The 8 here must match the has-more threshold of 8 in ProfileAlbumFragment$6.
        dataHelper.requestProfileFeed(userId, bottomPage, 8, 6, bottomResponse, false);
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {//创建视图
        View view = inflater.inflate(R.layout.vc_0_0_1_profile_album_v2, null);
        //Fragment的部局，包含一个ViewPager和两个tab

        viewPager      = (ViewPager) view.findViewById(R.id.pager);
        firstTab       = (LinearLayout) view.findViewById(R.id.switchList);
        secondTab      = (LinearLayout) view.findViewById(R.id.switchgrid);

        firstTabCheck  = (CheckBox) view.findViewById(R.id.checklist);
        secondTabCheck = (CheckBox) view.findViewById(R.id.checkgrid);

        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);

        // Both page layouts are built once here and kept for the fragment's life, because the
        // pager adapter attaches these same objects again.
        topListLayout = (LinearLayout) inflater.inflate(R.layout.vc_0_0_1_profile_album_list, null);
        bottomListLayout = (LinearLayout) inflater.inflate(R.layout.vc_0_0_1_profile_album_gridv2, null);

        topList = (RenrenBaseListView) topListLayout.findViewById(R.id.albumlist);
        topList.setOnPullDownListener(topPullListener);
        topList.setItemsCanFocus(true);
        topList.setFocusable(false);
        topList.setAddStatesFromChildren(true);
        topList.setFocusableInTouchMode(false);
        topList.setVerticalFadingEdgeEnabled(false);
        topList.setDivider(null);
        // topAdapter must already exist from onCreate; the scroll listener gets the same adapter
        // as the list.
        topScrollListener = new ListViewScrollListener(topAdapter);
        topList.setOnScrollListener(topScrollListener);
        topList.setHeaderDividersEnabled(false);
        topList.setFooterDividersEnabled(false);
        // Starts with the footer hidden; replies turn it on when more pages exist.
        setLoadingState(false);
        topList.setScrollingCacheEnabled(false);
        topList.setAdapter(topAdapter);


        bottomList = (RenrenBaseListView) bottomListLayout.findViewById(R.id.albumgrid);
        bottomList.setOnPullDownListener(bottomPullListener);
        bottomList.setItemsCanFocus(true);
        bottomList.setFocusable(false);
        bottomList.setAddStatesFromChildren(true);
        bottomList.setFocusableInTouchMode(false);
        bottomList.setVerticalFadingEdgeEnabled(false);
        bottomList.setDivider(null);
        bottomList.setOnScrollListener(new ListViewScrollListener(bottomAdapter));
        bottomList.setHeaderDividersEnabled(false);
        bottomList.setFooterDividersEnabled(false);
        setBottomFooter(false);
        bottomList.setScrollingCacheEnabled(false);
        bottomList.setAdapter(bottomAdapter);

        // Set here, after the lists are set up; both grid adapters size their cells from these
        // values when rows are bound.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, this.getResources2().getDisplayMetrics());
        itemWidth = (this.getResources2().getDisplayMetrics().widthPixels - spacing * 2) / 3;

        viewPager.setAdapter(pagerAdapter);//给viewPager设置adapter
        // The tabs follow swipes through this listener; taps go through onClick.
        viewPager.setOnPageChangeListener(new ProfileAlbumFragment$1(this));

        // activity comes from onCreate; each error view is tied to one page's layout and list.
        topEmptyErrorView = new EmptyErrorView(activity,topListLayout,topList);
        bottomEmptyErrorView = new EmptyErrorView(activity,bottomListLayout,bottomList);
        return view;
    }

    /**
     * A missing "uid" reads as 0. isSelf is true only when uid equals Variables.userId.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);//调用父类方法

        layoutInflater = LayoutInflater.from(getActivity());

        Bundle arguments = this.arguments;
        userId = arguments.getLong("uid");//获取用户id
        isSelf = userId == Variables.userId;
        userName = arguments.getString("name");//获取用户名

        activity = getActivity();
        // The adapters are built here because createContentView passes them to the lists it sets
        // up.
        topAdapter = new ProfileAlbumAdapter(activity,userName);
        bottomAdapter = new ProfileAlbumFragment$OuterListAdapter(this);
        dataHelper = ProfileDataHelper.getInstance();
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        super.onAnimationStart(animation);
    }

    /**设置Loading Footer 主线程中执行*/
    protected final void setLoadingState(final boolean hasmore) {
        // Callers include the reply runnables and the list setup; the footer change itself goes
        // through runOnUiThread2.
        runOnUiThread2(new ProfileAlbumFragment$7(this, hasmore));
    }

    protected final void setBottomFooter(final boolean hasmore) {
        // The bottomList counterpart of setLoadingState.
        runOnUiThread2(new ProfileAlbumFragment$8(this, hasmore));
    }

    @Override
    public void onClick(View view) {//两个选项卡点击事件
        // Each tab acts only when it is not already checked: it checks itself, unchecks the other
        // and moves the pager, whose listener then sets the same boxes again.
        switch (view.getId()) {
        case R.id.switchList:
            if (!firstTabCheck.isChecked()) {
                firstTabCheck.setChecked(true);
                secondTabCheck.setChecked(false);
                viewPager.setCurrentItem(0);
            }
            break;
        case R.id.switchgrid:
            if (!secondTabCheck.isChecked()) {
                secondTabCheck.setChecked(true);
                firstTabCheck.setChecked(false);
                viewPager.setCurrentItem(1);
            }
            break;
        default:
            break;
        }
    }

    @ProguardKeep
    public void returnTop() {//回到顶部，由@BackTop按方法名调用
    // The first tab maps to page 0, which holds bottomList, and the second tab maps to page 1,
    // which holds topList.
    if(firstTabCheck.isChecked()){
        if(bottomList!=null){
            bottomList.setSelection(0);
        }
    }
    if(secondTabCheck.isChecked()){
        if(topList!=null){
            topList.setSelection(0);
        }
    }
    }

    @Override
    public final String getTitleText() {
        return this.getResources2().getString(R.string.profile_fragment_ablum_title);
    }
}
