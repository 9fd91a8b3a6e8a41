/*
 * Shows a nearby user's profile screen. It is opened through BaseActivity.navigateTo with a bundle
 * that holds either a bare user id or a parcelled NearbyUserData. When the view is created,
 * whatever the bundle holds is bound to the views. Full profile info is then requested from
 * ServiceProvider when the entering animation starts, and the reply fills the head image, name,
 * gender, status, photo strip and school text. The add button sends a friend request; a successful
 * reply stores a key built from the two user ids in the static addedFriendKeys set, which all
 * instances share, so reopening the same profile shows the button already disabled. Network
 * replies come back through INetResponse callbacks and are handed to runOnUiThread2 before any
 * view is touched.
 */
package com.meltavex.concept.android.friends.nearby;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.annotations.FlipperHeadMenu;
import com.meltavex.concept.android.base.annotations.ProguardKeep;
import com.meltavex.concept.android.friends.nearby.data.NearbyUserData;
import com.meltavex.concept.android.friends.nearby.data.ProfileInfoResponseData;
import com.meltavex.concept.android.friends.nearby.data.ProfileSchoolListResponseData;
import com.meltavex.concept.android.friends.nearby.data.UsersGetInfoCollegeResponseData;
import com.meltavex.concept.android.friends.nearby.data.UsersGetInfoElementarySchoolResponseData;
import com.meltavex.concept.android.friends.nearby.data.UsersGetInfoHighSchoolResponseData;
import com.meltavex.concept.android.friends.nearby.data.UsersGetInfoJuniorHighSchoolResponseData;
import com.meltavex.concept.android.friends.nearby.data.UsersGetInfoUniversityResponseData;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.view.FeedImageView;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.OnClick;
import com.meltavex.concept.utils.ViewMapping;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.HashSet;

@FlipperHeadMenu(ids = R.string.v5_10_nearby_user_profile_ban, titles = "moveToBlacklist")
@ViewMapping(value = R.layout.p_nearby_user_profile_fragemnt_layout)
public class NearbyUserProfileFragment extends BaseNearbyUserFragment {
    /**
     * Bundle key for a plain long user id; startProfile writes it and bindUserFromArguments reads
     * it.
     */
    private static String userIdKey = "userId";
    /**
     * Means no user id. The field userId starts at the same -1, and addFriend, loadProfile and
     * moveToBlacklist test the literal -1 directly, so the two values must agree.
     */
    private static long noUserId = -1;
    /**
     * Bundle key for a parcelled NearbyUserData; bindUserFromArguments reads it after userIdKey,
     * so its id wins when both keys are present.
     */
    private static String nearbyUserDataKey = "nearbyUserData";
    /**
     * Request type passed unchanged to ServiceProvider.getProfileInfo.
     */
    private static int profileRequestType = 98366;
    // 已添加的好友
    static HashSet addedFriendKeys = new HashSet();

    @ViewMapping(value = R.id.nearby_user_profile_head_img)
    AutoAttachRecyclingImageView mHeadImageView;
    @ViewMapping(value = R.id.nearby_user_profile_name)
    TextView mNameView;
    @ViewMapping(value = R.id.nearby_user_profile_gender)
    ImageView mGenderView;
    @ViewMapping(value = R.id.nearby_user_profile_age)
    private TextView mAgeView;
    @ViewMapping(value = R.id.nearby_user_profile_status)
    TextView mStatusView;
    @ViewMapping(value = R.id.nearby_user_profile_newphotos_layers)
    View mNewPhotosLayer;
    /**
     * Row of photo slots that bindProfile sizes with setupImageViews; slot i shows tinyUrls[i],
     * and tapping it opens largeUrls at index i.
     */
    @ViewMapping(value = R.id.nearby_user_profile_newphotos)
    FeedImageView mNewPhotos;
    @ViewMapping(value = R.id.nearby_user_profile_newphoto_subtitle)
    private TextView mNewPhotosTitle;
    @ViewMapping(value = R.id.nearby_user_profile_schools_layers)
    View mSchoolsLayer;
    @ViewMapping(value = R.id.nearby_user_profile_schools)
    TextView mSchools;
    /**
     * Besides being the click target, its width sets the photo slot size: each square slot is a
     * third of it.
     */
    @ViewMapping(value = R.id.nearby_user_profile_add_btn)
    Button mAddBtn;

    /**
     * Set in onViewCreated and passed to NearbyUserUtils.loadPhoto for every photo slot, so it
     * must be set before bindProfile runs.
     */
    ImageLoader imageLoader;

    /**
     * Target user's id. It stays -1 until bindUserFromArguments reads the bundle, and friend,
     * profile and blacklist requests are skipped while it is -1.
     */
    long userId = -1;

    // Key pairing the current user with the target user
    private static String buildKey(long userId1, long userId2) {
        // For ids 12 and 345 this gives "12.345"; order matters, so (345, 12) is a different key.
        return Long.toString(userId1) + "." + Long.toString(userId2);
    }

    /**
     * Builds one line per school level that has at least one name, in the order university, high
     * school, college, junior high, elementary, with lines joined by newlines; a null list gives
     * the empty string.
     */
    private String formatSchools(ProfileSchoolListResponseData schoolList) {
        String schoolsText = "";
        if (schoolList == null) {
            return schoolsText;
        }
        schoolsText = appendSchoolLine(schoolsText, R.string.nearby_user_profile_university, schoolList.universities);
        schoolsText = appendSchoolLine(schoolsText, R.string.nearby_user_profile_high_school, schoolList.highSchools);
        schoolsText = appendSchoolLine(schoolsText, R.string.nearby_user_profile_college, schoolList.colleges);
        schoolsText = appendSchoolLine(schoolsText, R.string.nearby_user_profile_junior_high_school, schoolList.juniorHighSchools
        );
        schoolsText = appendSchoolLine(schoolsText, R.string.nearby_user_profile_elementary_school, schoolList.elementarySchools
        );
        return schoolsText;
    }

    /**
     * Picks the name field that matches the entry's runtime type; any other type, and null, yields
     * null.
     */
    private static String getSchoolName(Object school) {
        if (school instanceof UsersGetInfoUniversityResponseData) {
            return ((UsersGetInfoUniversityResponseData) school).universityName;
        } else if (school instanceof UsersGetInfoCollegeResponseData) {
            return ((UsersGetInfoCollegeResponseData) school).collegeName;
        } else if (school instanceof UsersGetInfoHighSchoolResponseData) {
            return ((UsersGetInfoHighSchoolResponseData) school).highSchoolName;
        } else if (school instanceof UsersGetInfoJuniorHighSchoolResponseData) {
            return ((UsersGetInfoJuniorHighSchoolResponseData) school).juniorHighSchoolName;
        } else if (school instanceof UsersGetInfoElementarySchoolResponseData) {
            return ((UsersGetInfoElementarySchoolResponseData) school).elementarySchoolName;
        } else {
            return null;
        }
    }

    /**
     * Adds "<title>： names" to allText only when schools gives at least one non-empty name, with a
     * newline first if allText already has content. Example: "" with [A, B] gives "<title>： A, B";
     * a later call with [C] then adds "\n<title2>： C". Null or empty lists, and lists with no
     * usable names, return allText unchanged.
     */
    private String appendSchoolLine(String allText, int schoolTitleRes, ArrayList schools) {
        if (schools != null && schools.size() > 0) {
            String schoolNames = "";
            if (schools != null && schools.size() > 0) {
                int size = schools.size();
                for (int i = 0; i < size; i++) {
                    Object school = schools.get(i);
                    String schoolName = null;
                    if (school instanceof UsersGetInfoUniversityResponseData) {
                        schoolName = ((UsersGetInfoUniversityResponseData) school).universityName;
                    } else if (school instanceof UsersGetInfoCollegeResponseData) {
                        schoolName = ((UsersGetInfoCollegeResponseData) school).collegeName;
                    } else if (school instanceof UsersGetInfoHighSchoolResponseData) {
                        schoolName = ((UsersGetInfoHighSchoolResponseData) school).highSchoolName;
                    } else if (school instanceof UsersGetInfoJuniorHighSchoolResponseData) {
                        schoolName = ((UsersGetInfoJuniorHighSchoolResponseData) school).juniorHighSchoolName;
                    } else if (school instanceof UsersGetInfoElementarySchoolResponseData) {
                        schoolName = ((UsersGetInfoElementarySchoolResponseData) school).elementarySchoolName;
                    }
                    // The comma is added only once a name is already collected, so unnamed entries
                    // leave no separator: [null, A, "", B] gives "A, B".
                    if (!TextUtils.isEmpty(schoolName)) {
                        if (!TextUtils.isEmpty(schoolNames)) {
                            schoolNames = schoolNames + ", ";
                        }
                        schoolNames = schoolNames + schoolName;
                    }
                }
            }
            if (!TextUtils.isEmpty(schoolNames)) {
                if (!TextUtils.isEmpty(allText)) {
                    allText = allText + "\n";
                }
                allText =
                        allText + getResources2().getString(schoolTitleRes) + "： " + schoolNames;
            }
        }
        return allText;
    }

    /**
     * Collects the non-empty names of the entries and appends ", " after each one that is not the
     * last element of the list, so [A, B] gives "A, B"; a null or empty list gives "".
     */
    private String joinSchoolNames(ArrayList schools) {
        String schoolNames = "";
        if (schools != null && schools.size() > 0) {
            int size = schools.size();
            for (int i = 0; i < size; i++) {
                Object school = schools.get(i);
                String schoolName = null;
                if (school instanceof UsersGetInfoUniversityResponseData) {
                    schoolName = ((UsersGetInfoUniversityResponseData) school).universityName;
                } else if (school instanceof UsersGetInfoCollegeResponseData) {
                    schoolName = ((UsersGetInfoCollegeResponseData) school).collegeName;
                } else if (school instanceof UsersGetInfoHighSchoolResponseData) {
                    schoolName = ((UsersGetInfoHighSchoolResponseData) school).highSchoolName;
                } else if (school instanceof UsersGetInfoJuniorHighSchoolResponseData) {
                    schoolName = ((UsersGetInfoJuniorHighSchoolResponseData) school).juniorHighSchoolName;
                } else if (school instanceof UsersGetInfoElementarySchoolResponseData) {
                    schoolName = ((UsersGetInfoElementarySchoolResponseData) school).elementarySchoolName;
                }
                if (!TextUtils.isEmpty(schoolName)) {
                    schoolNames = schoolNames + schoolName;
                    if (i < size - 1) {
                        schoolNames = schoolNames + ", ";
                    }
                }
            }
        }
        return schoolNames;
    }

    /**
     * Opens the fragment with only the id; the name, head image and other fields come from
     * loadProfile's reply.
     */
    private static void startProfile(Activity activity, long userId) {
        Bundle bundle = new Bundle();
        bundle.putLong(userIdKey, userId);
        startFragment(activity, bundle);
    }

    /**
     * Navigation happens only from a BaseActivity; any other Activity, or null, does nothing.
     */
    private static void startFragment(Activity activity, Bundle bundle) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).navigateTo(NearbyUserProfileFragment.class, bundle, null);
        }
    }

    /**
     * Passes the whole NearbyUserData, so the header can be bound in onViewCreated before the
     * profile request returns; bindUserFromArguments also takes userId from it.
     */
    private static void startWithData(Activity activity, NearbyUserData userData) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(nearbyUserDataKey, userData);
        startFragment(activity, bundle);
    }

    /**
     * Fills head image, name, gender icon and age from list data; unlike bindProfile it sets the
     * age and does no status, photo or school work.
     */
    private void bindUserData(NearbyUserData userData) {
        NearbyUserUtils.loadHeadImage(mHeadImageView, userData.headUrl);
        mNameView.setText(userData.name);
        NearbyUserUtils.setGenderIcon(mGenderView, userData.gender);
        NearbyUserUtils.setAgeText(mAgeView, userData.age);
    }

    /**
     * Binds a full profile reply. Head image and name are always overwritten; gender is set only
     * when it is not -1, so a gender bound from the bundle is kept; the photo and school sections
     * are shown or hidden to match the data.
     */
    private void bindProfile(ProfileInfoResponseData dataObject) {
        NearbyUserUtils.loadHeadImage(mHeadImageView, dataObject.headUrl);
        mNameView.setText(dataObject.userName);
        if (dataObject.gender != -1) {
            NearbyUserUtils.setGenderIcon(mGenderView, dataObject.gender);
        }
        if (dataObject.status != null) {
            mStatusView.setText(dataObject.status.content);
        }
        // Both URL lists are read from the same newPhotos list in the same order, so index i in
        // tinyUrls and largeUrls is the same photo.
        if (dataObject.newPhotos != null && dataObject.newPhotos.size() != 0) {
            final ArrayList tinyUrls = NearbyUserUtils.getPhotoUrls(dataObject, true);
            final ArrayList largeUrls = NearbyUserUtils.getPhotoUrls(dataObject, false);
            if (tinyUrls != null && tinyUrls.size() != 0) {
                int size = tinyUrls.size();
                // A 900 px button gives 300 x 300 px slots. The button must already be laid out
                // here, because getWidth returns 0 before layout.
                int width = mAddBtn.getWidth() / 3;
                FeedImageView feedImageView = mNewPhotos;
                getActivity();
                feedImageView.setupImageViews(size, ImageView.ScaleType.CENTER_CROP, width, width);
                for (int i = 0; i < size; i++) {
                    NearbyUserUtils.loadPhoto(imageLoader, mNewPhotos, i, (String) tinyUrls.get(i));
                    // index copies i so each listener opens the viewer at its own photo.
                    final int index = i;
                    mNewPhotos.setImageViewOnClickListener(i, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the viewer on the large URLs starting at the tapped photo and
                            // logs a statistics event.
                            PictureViewerActivity.start(getActivity(), largeUrls, index);
                            StatisticsManager.logLbsProfile(1, "0");
                        }
                    });
                }
            }
            mNewPhotosLayer.setVisibility(View.VISIBLE);
        } else {
            mNewPhotosLayer.setVisibility(View.GONE);
        }
        ProfileSchoolListResponseData schoolListResponseData = dataObject.schoolList;
        // Starts empty, and appendSchoolLine adds nothing for levels without names, so an absent
        // school list or one with no names leaves it empty and the section hidden.
        String schoolsText = "";
        if (schoolListResponseData != null) {
            schoolsText = appendSchoolLine(schoolsText, R.string.nearby_user_profile_university,
                    schoolListResponseData.universities);
            schoolsText = appendSchoolLine(schoolsText, R.string.nearby_user_profile_high_school,
                    schoolListResponseData.highSchools);
            schoolsText = appendSchoolLine(schoolsText, R.string.nearby_user_profile_college,
                    schoolListResponseData.colleges);
            schoolsText = appendSchoolLine(schoolsText, R.string.nearby_user_profile_junior_high_school,
                    schoolListResponseData.juniorHighSchools);
            schoolsText = appendSchoolLine(schoolsText, R.string.nearby_user_profile_elementary_school,
                    schoolListResponseData.elementarySchools);
        }
        // The early return leaves any earlier text in mSchools, but the section is hidden.
        if (TextUtils.isEmpty(schoolsText)) {
            mSchoolsLayer.setVisibility(View.GONE);
            return;
        }
        mSchools.setText(schoolsText);
        mSchoolsLayer.setVisibility(View.VISIBLE);
    }

    /**
     * Sets up slots and click handlers the same way as the photo block in bindProfile, but takes
     * the two URL lists directly; arrayList holds the large URLs opened on tap. A null or empty
     * tiny list does nothing, and section visibility is never changed.
     */
    private void bindPhotos(ArrayList tinyUrls, final ArrayList arrayList) {
        if (tinyUrls == null || tinyUrls.size() == 0) {
            return;
        }
        int size = tinyUrls.size();
        int width = mAddBtn.getWidth() / 3;
        FeedImageView feedImageView = mNewPhotos;
        getActivity();
        feedImageView.setupImageViews(size, ImageView.ScaleType.CENTER_CROP, width, width);
        for (int i = 0; i < size; i++) {
            NearbyUserUtils.loadPhoto(imageLoader, mNewPhotos, i, (String) tinyUrls.get(i));
            final int index = i;
            mNewPhotos.setImageViewOnClickListener(i, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PictureViewerActivity.start(getActivity(), arrayList, index);
                    StatisticsManager.logLbsProfile(1, "0");
                }
            });
        }
    }

    /**
     * Click handler for the add button. When userId is known it shows the loading state, sends a
     * friend request with a message built from Variables.userName, and logs the attempt; the reply
     * handler clears the loading state.
     */
    @OnClick(value = R.id.nearby_user_profile_add_btn)
    private void addFriend() {
        if (userId != -1) {
            INetResponse addFriendResponse = new INetResponse() {
                @Override
                public final void onResponse(final INetRequest request, final JsonValue response) {
                    // Every branch touches views or shows toasts, so the whole reply handling is
                    // posted through runOnUiThread2.
                    runOnUiThread2(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared first so the loading state ends on every outcome, including
                            // a null or non-object reply.
                            hideLoadingState();
                            if (response != null && response instanceof JsonObject) {
                                JsonObject jsonObject = (JsonObject) response;
                                if (Methods.checkResponse(request, jsonObject)) {
                                    // A result of 1 counts as success; any other value shows the
                                    // failure toast and leaves the button enabled for another try.
                                    if ((int) jsonObject.getLong("result") == 1) {
                                        Methods.showToastRes(R.string.nearby_user_profile_activity_msg1, true);
                                        // 将添加好友请求缓存起来，以便更新相应用户的profile
                                        addedFriendKeys.add(buildKey(Variables.userId, userId));
                                        // Disabling at once gives the same state that
                                        // bindUserFromArguments sets from the stored key on later
                                        // visits.
                                        disableAddButton();
                                    } else {
                                        Methods.showToastRes(R.string.nearby_user_profile_activity_msg3, true);
                                    }
                                    // Stops a reply that passed checkResponse from reaching the
                                    // session check below.
                                    return;
                                }
                                // Only a reply that failed checkResponse gets here; a
                                // session-expired reply shows the default network error, and
                                // others show nothing.
                                if (Methods.isSessionExpired(jsonObject)) {
                                    Methods.showDefaultNetError();
                                }
                            } else {
                                // A null or non-object reply shows this failure toast.
                                Methods.showToastRes(R.string.nearby_user_profile_activity_msg2, true);
                            }
                        }
                    });
                }
            };
            // Request message taken from a string resource, with Variables.userName as its format
            // argument.
            String string = this.getResources2().getString(R.string.CELL_NETWORK_WORK_0_8, Variables.userName);
            showLoadingState();
            ServiceProvider.requestFriend(userId, string, addFriendResponse, false,
                    10101, -1, null);
            StatisticsManager.logAddFriend(1, "13", String.valueOf(userId));
        }
    }

    /**
     * Reads the target from the bundle: userIdKey first, then nearbyUserDataKey, whose id and
     * header data replace it. Skipped when active is false; userId then stays -1, and loadProfile
     * and addFriend send nothing.
     */
    private void bindUserFromArguments() {
        if (!active) {
            return;
        }
        // arguments is read without a null check, so the fragment must be opened with a bundle, as
        // startFragment always supplies.
        Bundle args = this.arguments;
        if (args.containsKey(userIdKey)) {
            userId = args.getLong(userIdKey);
        }
        if (args.containsKey(nearbyUserDataKey)) {
            NearbyUserData userData = (NearbyUserData) args.getParcelable(nearbyUserDataKey);
            // When the key is present the parcel must be non-null, since its fields are read
            // directly.
            userId = userData.id;
            NearbyUserUtils.loadHeadImage(mHeadImageView, userData.headUrl);
            mNameView.setText(userData.name);
            NearbyUserUtils.setGenderIcon(mGenderView, userData.gender);
            NearbyUserUtils.setAgeText(mAgeView, userData.age);
        }
        // A key stored by an earlier successful request in the static set disables the button at
        // once, for example after leaving and reopening the same profile.
        if (userId != noUserId && addedFriendKeys.contains(buildKey(Variables.userId, userId))) {
            disableAddButton();
        }
    }

    /**
     * Sends one profile request for userId and binds the reply with bindProfile. Replies that fail
     * checkResponse leave the views as they were; only a session-expired one shows an error.
     */
    private void loadProfile() {
        if (userId != -1) {
            INetResponse getProfileInfoResponse = new INetResponse() {
                @Override
                public final void onResponse(final INetRequest request, final JsonValue response) {
                    // Handled on the UI thread because every branch touches views or shows toasts.
                    runOnUiThread2(new Runnable() {
                        @Override
                        public void run() {
                            hideLoadingState();
                            // instanceof also rejects null, so a missing reply just ends the
                            // loading state.
                            if (response instanceof JsonObject) {
                                JsonObject jsonObject = (JsonObject) response;
                                if (Methods.checkResponse(request, jsonObject)) {
                                    // Parsed only after checkResponse accepts the object, so
                                    // bindProfile receives data from a successful reply.
                                    ProfileInfoResponseData data = ProfileInfoResponseData.fromJson(jsonObject);
                                    bindProfile(data);
                                    return;
                                }
                                if (Methods.isSessionExpired(jsonObject)) {
                                    Methods.showDefaultNetError();
                                }
                            }
                        }
                    });
                }
            };
            showLoadingState();
            ServiceProvider.getProfileInfo(userId, profileRequestType, getProfileInfoResponse, false);
        }
    }

    /**
     * Puts the add button into a sent state: disabled, recoloured and relabelled. Nothing in this
     * class enables it again.
     */
    final void disableAddButton() {
        mAddBtn.setEnabled(false);
        mAddBtn.setTextColor(getResources2().getColor(R.color.nearby_user_profile_added_friend_color));
        mAddBtn.setText(R.string.nearby_user_profile_activity_has_send_request);
    }

    /**
     * Same key test as in bindUserFromArguments, for the current userId; with userId -1 it checks
     * the key for -1.
     */
    private boolean isFriendAdded() {
        return addedFriendKeys.contains(buildKey(Variables.userId, userId));
    }

    /**
     * Stores the same key that addFriend stores on success.
     */
    private void markAdded() {
        addedFriendKeys.add(buildKey(Variables.userId, userId));
    }

    @Override
    public final String getTitleText() {
        return getResources2().getString(R.string.nearby_user_profile_activity_title);
    }


    /**
     * The image loader is set before any photo can load. Bundle data is bound here, while the
     * network load waits for onAnimationStart.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.imageLoader = ImageLoaderManager.getInstanceForContext(1, getActivity());
        bindUserFromArguments();
    }


    /**
     * The profile request starts with the entering animation; each call here sends a new request.
     */
    @Override
    public final void onAnimationStart(Animation animation) {
        loadProfile();
    }

    @ProguardKeep
    public void moveToBlacklist() {
        if (userId != -1) {
            ServiceProvider.moveToBlacklist(userId, null, false);
        }
    }

}
