/*
 * Avatar step of registration: the two buttons hand off to PhotoUploadLogic to capture or pick an
 * image, and activity results are forwarded back to it. The file it delivers is previewed at once
 * and sent with uploadPhotoOnly. Success shows a confirmation toast and goes back; a refusal
 * leaves the page open for another try.
 */
package com.meltavex.concept.android.loginfree;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.PhotoUploadLogic;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.io.File;

/**
 * 上传头像Fragment (registration): the avatar is taken with the camera or picked from the
 * gallery, cropped by PhotoUploadLogic (upload source 6), shown and uploaded; the crop result comes
 * back through uploadPortrait.
 */
public class UploadPortraitFragment extends BaseFragment {
    /**
     * PhotoUploadLogic's upload source of the portrait.
     */
    private static final int PORTRAIT_UPLOAD_FROM = 6;

    private PhotoUploadLogic uploadLogic;
    ImageView portraitView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Built before the buttons are wired, so their clicks and onActivityResult always find a
        // logic object bound to this fragment.
        uploadLogic = new PhotoUploadLogic(getActivity(), PORTRAIT_UPLOAD_FROM, this);
        View content = inflater.inflate(R.layout.upload_portrait, container, false);
        portraitView = (ImageView) content.findViewById(R.id.upload_portrait_image);
        content.findViewById(R.id.upload_portrait_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Source 0 is requested from the camera button, 1 from the gallery button.
                uploadLogic.startPortraitSource(0);
            }
        });
        content.findViewById(R.id.upload_portrait_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadLogic.startPortraitSource(1);
            }
        });
        return content;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its requestCode, goes to uploadLogic; nothing is handled here.
        uploadLogic.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The cropped avatar: shown at once and uploaded; when the server accepts it the step ends,
     * otherwise its message is shown and another picture can be chosen.
     */
    public final void uploadPortrait(File img, int uploadFrom, int requestCode) {
        // An unreadable or empty file ends the call silently: no preview, no upload, no message.
        byte[] bytes = Methods.readFileBytes(img.getPath());
        if (bytes == null || bytes.length == 0) {
            return;
        }
        // The preview is set before the upload starts, so it stays visible even if the server
        // later refuses the picture.
        portraitView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        ServiceProvider.uploadPhotoOnly(new INetResponse() {
            @Override
            public void onResponse(final INetRequest request, final JsonValue response) {
                // The reply is handled on the UI thread because it shows toasts and navigates.
                runOnUiThread2(new Runnable() {
                    @Override
                    public void run() {
                        // A reply that is not a JSON object is dropped with no message.
                        if (!(response instanceof JsonObject)) {
                            return;
                        }
                        JsonObject obj = (JsonObject) response;
                        if (Methods.checkResponse(request, obj)) {
                            Methods.showResToast(R.string.UploadPortraitFragment_java_3);
                            getActivity().goBack();
                        } else {
                            Methods.showToast(obj.getString("error_msg"), false);
                        }
                    }
                });
            }
        }, bytes, null, false, null);
    }
}
