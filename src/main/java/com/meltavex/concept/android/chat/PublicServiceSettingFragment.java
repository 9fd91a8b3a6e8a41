/*
 * Settings page for one public account, showing its head image, name and description, with a
 * bottom button that opens a chat with it. start packs the account id and a from-chat flag into a
 * Bundle. createContentView2 maps views and clicks, reads that Bundle, then sends a database
 * request whose UI callback fills the views. The loaded account is shared with startChat and
 * onResume, which act on it only once it is non-null.
 */
package com.meltavex.concept.android.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.module.PublicAccount;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.BaseSecondFragment;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.utils.ClickMapping;
import com.meltavex.concept.utils.OnClick;
import com.meltavex.concept.utils.ViewMapUtil;
import com.meltavex.concept.utils.ViewMapping;

/**
 * 公共账号属性设置 视图控制器
 */
@ViewMapping(value = R.layout.fragment_publicservice_setting)
public class PublicServiceSettingFragment extends BaseSecondFragment {

    ImageLoader imageLoader;

    private Activity activity;

    PublicAccount account;

    String accountId;

    private boolean fromChat = false;

    @ViewMapping(value = R.id.pubilc_service_setting_head)
    ImageView mHeadImg;

    @ViewMapping(value = R.id.pubilc_service_setting_name)
    TextView mNameTxt;

    @ViewMapping(value = R.id.pubilc_service_setting_desc)
    TextView mDescriptionTxt;

    /**
     * Navigates only when context is a BaseActivity; otherwise the call does nothing. The keys
     * account_id and from_chat must match those read in restoreState.
     */
    public static void start(Context context, String accountId, boolean fromChat) {
        Bundle bundle = new Bundle();
        bundle.putString("account_id", accountId);
        bundle.putBoolean("from_chat", fromChat);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).navigateTo(PublicServiceSettingFragment.class, bundle, null);
        }
    }

    /**
     * Uses the loader's cached bitmap if one is returned; otherwise it starts a view-less load
     * that reports through the callback. If that load cannot start, it falls back to
     * Variables.cachedBitmap when present.
     */
    void loadHeadImage(ImageView view, String path) {
        ImageLoader.HttpImageRequest request; // 封装请求相关信息
        PublicServiceSettingFragment$2 callback;
        // A null view or a null or empty path returns without touching the view.
        if (view == null || TextUtils.isEmpty(path)) {
            return;
        }
        request = new ImageLoader.HttpImageRequest(path, ImageLoader.enabled);
        callback = new PublicServiceSettingFragment$2(this, path, view);

        Bitmap bmp = imageLoader.fetchBitmap(request);

        if (bmp != null) {
            view.setImageBitmap(bmp);
        } else {
            // 加载不到图片的话，显示 Variables 中缓存的图片
            if (!imageLoader.loadWithoutView(request, callback)) {
                if (Variables.cachedBitmap != null) {
                    view.setImageBitmap(Variables.cachedBitmap);
                }
            }
        }
    }

    @Override
    public final void buildState() {
    }

    private void restoreState(Bundle bundle) {
        // A missing key gives a null accountId and a false fromChat.
        accountId = bundle.getString("account_id");
        fromChat = bundle.getBoolean("from_chat");
    }

    private void loadAccount() {

        // The query runs in dbOperation and the views are filled in onDbOperationFinishInUI, so
        // account stays null until that chain completes.
        DBEvent.sendDbRequest(new PublicServiceSettingFragment$1(this));
    }

    @OnClick(value = R.id.pubilc_service_setting_bottom)
    private void startChat() {
        // if is from chat, should finish chat activity.
        if (fromChat) {
            getActivity().sendBroadcast(
                    new Intent("chatcontentfragment_finish_self_action"));
        }
        // account is set only after the database request finishes; a tap before then does nothing
        // beyond the broadcast.
        if (account != null) {
            // accountId is parsed as a long, so a non-numeric id throws NumberFormatException
            // here.
            PublicAccountChatFragment.startChat(activity,
                    Long.parseLong(accountId), account.accountName, MessageSource.SINGLE,
                    ChatAction.NORMAL_MESSAGE);
            getActivity().goBack();
        }
    }

    @Override
    protected final View createContentView2(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        activity = getActivity();
        // The loader must exist before loadAccount, because the UI callback calls loadHeadImage,
        // which uses it.
        imageLoader = ImageLoaderManager.getInstanceForContext(3, activity);
        View view = ViewMapUtil.inflateMappedView(this, inflater, null);
        ClickMapping.bindClicks(view, this);
        // Must run before loadAccount, because the query filters on accountId.
        restoreState(this.arguments);

        loadAccount();
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // An existing chat state is disabled. Otherwise a single-chat state is created for this
        // account, but only if account has already loaded.
        if (Variables.chatState != null) {
            Variables.chatState.isEnabled = false;
        } else {
            if (account != null) {
                // Parses the loaded account's own id; a non-numeric value throws
                // NumberFormatException.
                long id = Long.parseLong(account.accountId);
                Variables.chatState = new ChatContentFragment$ChatStateHolder(id, MessageSource.SINGLE, false);
            }
        }
    }

    @Override
    public final String getTitleText() {
        return getResources2().getString(R.string.publicservice_setting_title);
    }

}
