/*
 * Handler that applies UI changes to the owning UserFragment, chosen by the message code. Code 8
 * puts the cover into edit mode, 9 leaves edit mode and restores the normal view, and 10 shows a
 * newly uploaded cover. Codes 11, 100, 101 and 3 refresh the feed list, set the title bar state or
 * reload data. The cover listeners post 8, 9 and 10 to the fragment's uiHandler, and each branch
 * changes views directly.
 */
package com.meltavex.concept.android.profile;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.meltavex.concept.android.desktop.NewDesktopActivity;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.img.recycling.RecyclingUtils$Scheme;

// 处理更新封面等消息的 Handler
class UserFragment$1  extends Handler {
    /**
     * The fragment whose views and fields every branch reads and changes.
     */
    private UserFragment fragment;

    UserFragment$1(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 11:
            // The adapter may still be null, so the refresh is skipped until it exists.
            if (fragment.newsfeedAdapter != null) {
                fragment.newsfeedAdapter.notifyDataSetChanged();
            }
            break;
        case 100:
            fragment.setTitleBarState(2);
            break;
        case 101:
            fragment.setTitleBarState(1);
            break;
        // Enters cover edit mode; message 9 undoes each of these steps.
        case 8:
            // Selecting item 0 scrolls the list to its first item before the list is disabled
            // below.
            fragment.listView.setSelection(0);

            fragment.coverMenuButton.setVisibility(View.GONE);
            fragment.coverView.setEditable(true);
            // 设置封面选中页面
            fragment.coverView.setSelectedCover(true);
            // coverPath is a plain local path, so it is wrapped with the FILE scheme before
            // loading, and the target size is set to 1024 by 1024.
            String url2 = RecyclingUtils$Scheme.FILE.wrap(fragment.coverPath);
            LoadOptions options2 = new LoadOptions();
            options2.setTargetSize(1024, 1024);
            fragment.coverView.loadImage(url2, options2, null);
            // Removes coverClick while editing, so tapping the cover doesn't open the cover
            // dialog; messages 9 and 10 put coverClick back.
            fragment.coverView.setOnClickListener(null);
            if (fragment.getActivity() instanceof NewDesktopActivity) {
                ((NewDesktopActivity) fragment.getActivity()).setTabBarVisible(false);
            }
            // 显示上传封面 按钮
            fragment.editConfirmView.setVisibility(View.VISIBLE);
            // The list stays disabled until message 9 or the confirm listener enables it again.
            fragment.listView.setEnabled(false);
            fragment.editCancelView.setVisibility(View.VISIBLE);
            break;
        // Leaves edit mode. The cancel listener and every failure path of the upload send this
        // code.
        case 9:
            if (fragment.getActivity() instanceof NewDesktopActivity) {
                ((NewDesktopActivity) fragment.getActivity()).setTabBarVisible(true);
            }
            fragment.dismissProgress();
            if (!TextUtils.isEmpty(fragment.model.coverInfo)) {
                // 默认封面不显示修改封面标志
                fragment.coverMenuButton.setVisibility(View.VISIBLE);
            }
            fragment.editConfirmView.setVisibility(View.GONE);
            fragment.editCancelView.setVisibility(View.GONE);
            fragment.coverView.setEditable(false);
            fragment.coverView.setOnClickListener(fragment.coverClick);
            // The cover is reloaded after the edit controls are hidden and the cover is no longer
            // editable.
            fragment.coverView.reloadCover();
            fragment.listView.setEnabled(true);
            break;
        case 10:
            // Uses the coverModel that the upload response stored just before it sent 10. The
            // confirm and cancel views were already hidden by the confirm listener.
            fragment.coverView.setCoverInfo(fragment.coverModel);
            fragment.coverView.setEditable(false);
            fragment.coverView.setOnClickListener(fragment.coverClick);
            if (!TextUtils.isEmpty(fragment.model.coverInfo)) {
                // 默认封面不显示修改封面标志
                fragment.coverMenuButton.setVisibility(View.VISIBLE);
            }
            fragment.dismissProgress();
            break;
        case 3:
            fragment.refreshData();
            break;
        default:
            break;
        }
    }
}
