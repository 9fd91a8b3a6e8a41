/*
 * Confirm listener for cover editing. It ends the edit mode that message 8 started, reads the crop
 * values from the cover view as a CoverModel, and uploads the local cover file with them. The
 * upload result goes to fragment.coverResponse. A null crop model, a missing file or running out
 * of memory instead send message 9 to uiHandler, which restores the normal view.
 */
package com.meltavex.concept.android.profile;

import android.net.Uri;
import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.desktop.NewDesktopActivity;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 上传封面
 * 
 */
class UserFragment$23   implements View.OnClickListener {
    private UserFragment fragment;

    UserFragment$23(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 先让当前封面changed失去焦点，以获取最新的封面数据
        fragment.coverView.requestFocus();
        fragment.coverView.performClick();
        // The edit controls are hidden and the list and tab bar come back before the upload
        // starts, so they stay restored even when the upload fails.
        fragment.editConfirmView.setVisibility(View.GONE);
        fragment.editCancelView.setVisibility(View.GONE);
        fragment.coverView.setEditable(false);
        fragment.coverView.setEnabled(true);
        fragment.listView.setEnabled(true);
        if (fragment.getActivity() instanceof NewDesktopActivity) {
            ((NewDesktopActivity) fragment.getActivity()).setTabBarVisible(true);
        }
        // The crop values are read only after the view has left edit mode. A null result is
        // handled by message 9.
        fragment.coverModel = fragment.coverView.toCoverModel();
        // 需要重新选择
        if (fragment.coverModel == null) {
            // 恢复
            fragment.uiHandler.sendEmptyMessage(9);
        } else {
            // The progress dialog is closed by the dismissProgress calls in the handler branches
            // for 9 and 10.
            fragment.showProgress("封面上传中...");
            InputStream is = null;
            try {
                Uri uri = Uri.parse("file://" + fragment.coverPath);
                is = RenrenApplication.getApplication().getContentResolver().openInputStream(uri);
                // The whole file is read into one byte array, which is why OutOfMemoryError is
                // caught below.
                byte[] buf = Methods.readStreamBytes(is);
                // The order of the arguments matters: xScale, yScale, then heightScale before
                // widthScale, then thumbWidth and the response callback.
                ServiceProvider.uploadCover(buf, fragment.coverModel.xScale,
                        fragment.coverModel.yScale, fragment.coverModel.heightScale,
                        fragment.coverModel.widthScale, fragment.coverModel.thumbWidth, fragment.coverResponse);
            } catch (FileNotFoundException e) {
                // 恢复
                fragment.uiHandler.sendEmptyMessage(9);
            }  catch (OutOfMemoryError er) {
                // 挂了之后 直接恢复原状态
                fragment.uiHandler.sendEmptyMessage(9);
            } finally {
                // The stream is closed in every case, and an error while closing it is ignored.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }
}
