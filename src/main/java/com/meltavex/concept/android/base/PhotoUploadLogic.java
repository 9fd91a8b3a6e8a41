/*
 * Drives picking, capturing and cropping photos for upload. Public entry points launch the camera,
 * the in-app gallery or the crop screen, each with its own request code. onActivityResult then
 * switches on that code to start the upload screen, queue group-album uploads, open the crop step
 * or broadcast a chat image path. State set at launch time, such as cameraUri, uploadFrom,
 * photoContent, finishOnComplete, lbsGroupId, room and album, is read back when the result
 * arrives, so the host must forward results to this same instance. Some of the fields are saved to
 * a Parcel and restored from it.
 */
package com.meltavex.concept.android.base;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.gallery.GalleryActivity;
import com.meltavex.concept.android.img.ImageUtil;
import com.meltavex.concept.android.lbsgroup.album.LbsGroupAlbumListFragment;
import com.meltavex.concept.android.lbsgroup.album.LbsGroupAlbumUtil;
import com.meltavex.concept.android.loginfree.UploadPortraitFragment;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.publisher.UploadPhotoEffect;
import com.meltavex.concept.android.ui.base.AnimationManager;
import com.meltavex.concept.android.ui.base.AnimationManager.ActivityAnimationType;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.effect.CropImageActivity;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class PhotoUploadLogic implements Parcelable, PreferenceManager.OnActivityResultListener{
  
    private Activity activity; // 上传需要Activity的结果，不能传入Fragment
    /**
     * Read only by the crop-result branch when uploadFrom is 6. There it is cast to
     * UploadPortraitFragment, so in that mode it must be of that type.
     */
    private BaseFragment fragment;
    /**
     * The file the camera writes its full-size image into; startCamera creates it.
     */
    private File cameraFile = null;
    /**
     * Decides single or multi selection, some logging and the result handling. It is also passed
     * to the gallery and upload screens as "upload_from".
     */
    private int uploadFrom;
    /**
     * Both limits are set back to this value after every multi-pick or gallery-upload result, and
     * both are carried through the Parcel.
     */
    private long sizeLimit = 255000000;
    private long totalSizeLimit = 255000000;
    /**
     * Set back to empty before each list upload and passed to UploadPhotoEffect; describeContents
     * returns its hash.
     */
    private String uploadKey = "";

    private Uri cameraUri; // 保存相机拍摄的URI
    private Uri pickedPhotoUri; // 保存从相册选择的URI

    private String poiData = "";
    /**
     * When this is non-null, the crop-result branch adds it to the upload intent and sets
     * finishOnComplete to true.
     */
    private Long lbsGroupId;
    private Room room;
    /**
     * Static, so one value is shared by every instance and stays set after pickForLbsAlbum until
     * something overwrites it. The LBS album result reads it to choose the target album.
     */
    public static Integer albumId;
    private String albumName;

    /**
     * onActivityResult matches results by these codes, so the codes must stay distinct from each
     * other. requestCodeCamera is handled there only if a caller passes it to takePicture, because
     * no method here launches with it.
     */
    private static int requestCodeMultiPick = 101; // 相册多选
    private static int requestCodeCamera = 102; // 相机
    private static int requestCodeSinglePick = 103;// 单选图片
    private static int requestCodeCameraCrop = 104;// 拍照后裁剪
    private static int requestCodeCropResult = 105;// 裁剪结果
    private static int requestCodeGalleryUpload = 106;//添加由相册至uploadPhotoEffect类的请求码
    private static int requestCodeCameraUpload = 107;//添加由相机至uploadPhotoEffect类的请求码
    private static int requestCodeChatGallery = 108;//用于处理聊天功能中相册的选择
    private static int requestCodeChatCamera = 109;//用于处理聊天功能中相机的选择    
    private static int requestCodeLbsAlbum = 110;
    
    /**
     * Passed to the upload screen and then set to null, so one upload's text is not reused for the
     * next.
     */
    private String photoContent = "";
    /**
     * When true, the result branches finish the host activity once their work is done.
     */
    private boolean finishOnComplete = false;
    
    /** 用于同步canPick */
    private Object lock = new Object();

    private static int portraitUploadType = 6;

    /**
     * Delegates to the other constructor with empty poiData, then keeps the fragment for the
     * portrait-upload path.
     */
    public PhotoUploadLogic(Activity activity, int uploadFrom, BaseFragment fragment) {
        this(activity, uploadFrom,"");
        this.fragment =fragment;
    }
    /** 为true时才允许打开相册 */
    private boolean canPick = true;

    public PhotoUploadLogic(Activity activity, int uploadFrom, String poiData) {
        super();
        this.activity = activity;
        this.uploadFrom = uploadFrom;
        this.poiData = poiData;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. activity, fragment,
     * lbsGroupId, room and albumName are not restored, so activity has to be set again through
     * setActivity before any launch or result is handled.
     */
    public PhotoUploadLogic(Parcel source) {
        cameraUri = source.readParcelable(null);
        sizeLimit = source.readLong();
        totalSizeLimit = source.readLong();
        uploadKey = source.readString();
        uploadFrom = source.readInt();
        poiData = source.readString();
        photoContent = source.readString();
    }
    
    // 启动图片裁剪
    private void startCrop(Uri uri){
        // Opens the square crop screen, whose result comes back under requestCodeCropResult.
        CropImageActivity.startSquareCrop(activity, uri, true, requestCodeCropResult);
    }
    
    private void setRoom(Room room) {
        this.room = room;
    }

    /**
     * If external storage is not mounted, it shows a toast and returns without touching cameraUri.
     * Otherwise it makes sure the folder exists and creates a new file named from the current time
     * in milliseconds. It passes that file's URI as EXTRA_OUTPUT so the camera writes the full
     * image there, and the result handler reads the same cameraUri.
     */
    private void startCamera(int requestCode){
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Methods.showResToast(R.string.PublisherActivity_ecXPMJF24XZIHQ25);
            return;
        }
        // 如果存在储存卡
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String savePath = Environment.getExternalStorageDirectory() + "/Renren/UploadImage/";
        File savedir = new File(savePath); // 建立SD卡拍照临时储存路径
        if (!savedir.exists()) {
            savedir.mkdirs();
        }
        // The millisecond timestamp gives each capture its own file name.
        cameraFile = new File(savedir, "renren_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        cameraUri = Uri.fromFile(cameraFile);
        
        
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        activity.startActivityForResult(imageCaptureIntent, requestCode);
    }
    
    /**
     * Uses the system image picker instead of the in-app gallery, and the result comes back under
     * the given request code.
     */
    private void startGalleryPick(int requestCode){
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }
    
    /**
       * @param uploadFrom 上传的来源， 必须设置
       */
    public final void setUploadFrom(int uploadFrom) {
        this.uploadFrom = uploadFrom;
    }

    /**
     * 启动相册选图
     */
    public final void startPick() {
        // uploadFrom 5 and 15 take the single-pick path, whose result goes on to cropping. Every
        // other value takes the multi-pick path, whose result is uploaded as a list. Values 7 and
        // 10 record an action first.
        if (uploadFrom == 5 || uploadFrom == 15) {
            startGalleryActivity(PhotoUploadLogic.requestCodeSinglePick);
        } else {
            if(uploadFrom == 7){// 上传群相册照片时记录日志
                Methods.recordAction("12004");
            }
            if (uploadFrom == 10) {
                Methods.recordAction(String.valueOf(10910));
            }
            startGalleryActivity(PhotoUploadLogic.requestCodeMultiPick);
        }

    }

    /**
     * 启动相机拍摄
     */
    public final void takePicture(int requestCode, String photoContent, boolean finishOnComplete) {
        // The two fields are stored even when startCamera returns early because storage is
        // missing. They are only read when a camera result arrives.
        this.startCamera(requestCode);
        this.photoContent = photoContent;
        this.finishOnComplete = finishOnComplete;
    }

    /**
     * 直接启动gallery选图
     */
    public final void pickPhotoWithOptions(int requestCode, String photoContent, boolean finishOnComplete) {
        // If canPick is false or storage is missing, no gallery opens, but the two fields are
        // still overwritten.
        startGalleryActivity(requestCode);
        this.photoContent = photoContent;
        this.finishOnComplete = finishOnComplete;
    }

    /**
     * 启动群相册上传
     */
    public final void pickForLbsGroup(long lbsGroupId) {
        // Single pick leads to crop, and the crop result then adds lbsGroupId to the upload
        // intent.
        uploadFrom = 14;
        this.lbsGroupId = lbsGroupId;
        startGalleryActivity(requestCodeSinglePick);
    }

    /**
     * 启动群相册上传
     */
    public final void pickForLbsAlbum(Room room, Integer albumId, String albumName) {
        // Results arrive under requestCodeLbsAlbum, where room, the static albumId and albumName
        // pick the target album.
        uploadFrom = 13;
        this.room = room;
        PhotoUploadLogic.albumId = albumId;
        this.albumName = albumName;
        startGalleryActivity(requestCodeLbsAlbum);
    }

    public final void setActivity(BaseActivity activity) {
        this.activity = activity;
    }
    public final void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }
    public final void setPoiData(String poiData) {
        this.poiData = poiData;
    }

    public final void setPhotoContent(String photoContent) {
        this.photoContent = photoContent;
        Methods.trace(null, "photoContent:" + this.photoContent);
    }

  /**
   * 根据来源启动相机或相册
   */
    public final void startSourceAction (int action) {
        // Actions 11 and 13 open the camera, and 12 and 14 open the gallery, each with a different
        // request code so the results are handled differently. Any other action does nothing.
        // Without mounted storage only a toast is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            switch (action) {
          case 11:
              startCamera(requestCodeCameraUpload); // 相机拍摄
               break;
          case 12:
              startGalleryActivity(requestCodeGalleryUpload);// 相册上传
              break;
          case 13:
              startCamera(requestCodeChatCamera);// 聊天中相机拍摄
            break;
          case 14:
              startGalleryActivity(requestCodeChatGallery);// 聊天中相册上传
              break;
          }
        } else {
            Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.abstractphotoselectactivity_string_13), false);
        }
    }
    /**
     * 处理头像上传逻辑
     */
    public final void startPortraitSource (int action) {
        // Works only when uploadFrom is 6; otherwise it shows a toast. Action 0 takes a photo and
        // then crops it. Action 1 picks one photo, and the single-pick result also goes to
        // cropping. Other actions are ignored.
        if (uploadFrom == 6) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            switch (action) {
            case 0:
                startCamera(requestCodeCameraCrop);
                break;
            case 1:
                startGalleryActivity(requestCodeSinglePick);
                break;
            }
          } else {
              Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.abstractphotoselectactivity_string_13), false);
          }
        } else {
            Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.abstractphotoselectactivity_string_12), false);
        }
    }
    
    

    /**
     * 启动相册选图
     */
    public final void startGalleryActivity(int requestCode) {
        // If storage is missing it shows a toast, and for uploadFrom 10 it also finishes the
        // activity. Under the lock, canPick is checked and cleared together, so a second call
        // before any result arrives launches nothing.
        String getCurrentTahTag = "pickupPic " + canPick;
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Methods.showResToast(R.string.VideoPlayActivity_checkMedia);
            if (uploadFrom == 10) {
                activity.finish();
            }
            return;
        }
        synchronized (lock) {
                if (canPick) {
                    canPick = false;
                    Intent it = new Intent(activity, GalleryActivity.class);
                    it.putExtra("upload_from", uploadFrom);
                    it.putExtra("request_code",requestCode);
                    // These sources ask the gallery for a single photo. Other sources, such as 7,
                    // allow several.
                    if (uploadFrom == 10
                            || uploadFrom == 5
                            || uploadFrom == 1
                            || uploadFrom == 12
                            || uploadFrom == 14
                            || uploadFrom == 15) {
                        it.putExtra("is_single_photo", true);
                    }
                    activity.startActivityForResult(it, requestCode);
                    AnimationManager.playActivityAnimation(activity, true, ActivityAnimationType.PUBLISHER_SHOW);
                }
        }
    }
    
    @Override
    public int describeContents() {
        return uploadKey.hashCode();
    }
  
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared here before any branch runs, so the gallery can be opened again even after
        // results this method does not handle.
        canPick = true;

        // When cameraUri is null, an OK result does nothing. Otherwise the image path is
        // registered in MediaStore. A non-empty file triggers a media scan and is uploaded by URI.
        // A missing or empty file is deleted, and the small bitmap in the "data" extra is uploaded
        // instead.
        if (requestCode == requestCodeCamera) {
            switch (resultCode) {
            case Activity.RESULT_OK:
                ContentValues values = new ContentValues();
                if (null != cameraUri) {
                    values.put(MediaStore.Images.ImageColumns.DATA, cameraUri.getPath());
                    values.put(MediaStore.Images.Media.DESCRIPTION, "Image from renren_android");
                    values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                    values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                    ContentResolver cr = activity.getContentResolver();
                    Uri url = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    File uploadFile = new File(cameraUri.getPath());
                    if (uploadFile.exists() && uploadFile.length() > 0) {
                        RenrenApplication.instance.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(uploadFile)));
                        UploadPhotoEffect.startWithUri(activity, cameraUri, uploadFrom, 1,
                                poiData, 0, "android.intent.action.RENREN_SHOTUPLOAD", "", photoContent);
                        photoContent = null;
                        if(finishOnComplete){
                            activity.finish();
                        }
                        break;
                    } else {
                        if (uploadFile.exists()) {
                            uploadFile.delete();
                        }
                        if (data == null) {
                            break;
                        }
                        // Reaches this point only when the full-size file was not written, so the
                        // upload falls back to the bitmap the camera put in its result extras.
                        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                        if (bitmap != null) {
                            UploadPhotoEffect.startWithBitmap(activity, bitmap, uploadFrom, 1,
                                    poiData, 0, "android.intent.action.RENREN_SHOTUPLOAD", "", photoContent);
                            photoContent = null;
                            if(finishOnComplete){
                                activity.finish();
                            }
                            
                        }
                    }
                }
                break;
            // The cancel toast is skipped for uploadFrom 10.
            case Activity.RESULT_CANCELED:
                if(uploadFrom != 10) {
                    Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.PublisherActivity_string_2), false);
                }
                if(finishOnComplete){
                    activity.finish();
                }
                break;
            default:

                Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.PublisherActivity_string_3), false);
                if(finishOnComplete){
                    activity.finish();
                }
                break;
            }
        } else if (requestCode == requestCodeMultiPick) {
            // -1 is Activity.RESULT_OK. Every list the gallery returned is passed to the upload
            // screen. Any exception, including the one a null data throws here, ends in the
            // failure toast instead of a crash.
            switch (resultCode) {
            case -1:
                sizeLimit = 255000000;
                totalSizeLimit = 255000000;
                uploadKey = "";
                try {
                    UploadPhotoEffect.startWithPhotoList(activity, poiData, data
                            .getStringArrayListExtra("photo_list"), data
                            .getStringArrayListExtra("photo_id_list"), data
                            .getStringArrayListExtra("filter_list"), data
                            .getStringArrayListExtra("exif_list"), data
                            .getStringArrayListExtra("lat_list"), data
                            .getStringArrayListExtra("lon_list"), data
                            .getStringArrayListExtra("lon_lat_source_list"), uploadFrom, 2,
                            1, "android.intent.action.RENREN_LOCALUPLOAD", uploadKey, photoContent);
                    photoContent = null;
                } catch (Exception ex) {
                    Methods.showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.PublisherActivity_string_4), false, true);
                }
                if(finishOnComplete){
                    activity.finish();
                }
              break;
            case Activity.RESULT_CANCELED:
                final String bathchPhotoDesc = "uploadFrom" + uploadFrom;

                // Nothing runs on cancel for uploadFrom 10, 7 and 1. After that, finishOnComplete
                // alone decides whether the activity closes.
                if (uploadFrom == 10 || uploadFrom == 7
                        || uploadFrom == 1) {
                } else {
                    activity.runOnUiThread(new Runnable() {

                        private PhotoUploadLogic logic;

                        @Override
                        public void run() {
                        }
                    });
                }
                if(finishOnComplete){
                    activity.finish();
                }
                break;
            default:
                // Any other result code shows an error toast, posted to the UI thread.
                activity.runOnUiThread(new Runnable() {

                    private PhotoUploadLogic logic;

                    @Override
                    public void run() {
                        Methods.showToast(
                                RenrenApplication.getApplication().getResources().getString(R.string.PublisherActivity_string_5), false);
                    }
                });
                if(finishOnComplete){
                    activity.finish();
                }
                break;
            }
        } else if (requestCode == requestCodeCameraCrop) {
            // The camera was launched for cropping, so an OK result crops the captured file. Any
            // other result is ignored without a toast.
            switch (resultCode) {
            case -1:
                startCrop(cameraUri);
                break;
            default:
                break;
            }
        } else if (requestCode == requestCodeSinglePick) {
            switch (resultCode) {
            case -1:
                // Only the first path of "photo_list" is used. pickedPhotoUri is kept so that the
                // crop-result branch can delete that file later.
                if (data == null) {
                    break;
                }
                ArrayList<String> picArrayList = data.getStringArrayListExtra("photo_list");
                if (picArrayList != null && picArrayList.size() > 0) {
                    // 图片选择后加入裁剪页面
                    pickedPhotoUri = Uri.fromFile(new File(picArrayList.get(0)));
                    startCrop(pickedPhotoUri);
                }
                break;
            default:

                break;
            }
        } else if (requestCode == requestCodeCropResult) {
            // The cropped image URI comes from the "extra_image_uri" extra. Portrait mode, where
            // uploadFrom is 6, hands the file to the fragment. Otherwise an upload intent is
            // built.
            switch (resultCode) {
            case -1:
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    Uri imgUri = bundle.getParcelable("extra_image_uri");
                    File img = new File(imgUri.getPath());
                    
                    // The portrait path depends on fragment having been set, for example through
                    // the three-argument constructor or setFragment.
                    if (uploadFrom == 6) {
                        ((UploadPortraitFragment)fragment).uploadPortrait(img,uploadFrom, requestCodeSinglePick);
                    } else {
                        Intent intent = new Intent(activity, UploadPhotoEffect.class);
                        intent.setAction("android.intent.action.RENREN_SHOTUPLOAD");
                        // 图片上传方式 ，本地上传or拍摄上传
                        intent.putExtra("upload_type", 1);
                        // 标记图片从哪里来的
                        intent.putExtra("upload_from", uploadFrom);
        
                        if (lbsGroupId != null) {
                            intent.putExtra("lbs_group_id", lbsGroupId);
                            // Stays true for later results handled by this instance too.
                            finishOnComplete = true;
                        }
                        if (!TextUtils.isEmpty(poiData)) {
                            intent.putExtra("poi_data", poiData);
                        }
        
                        // When the upload screen starts, the break leaves the switch before the
                        // finishOnComplete check. The activity is therefore finished only when the
                        // cropped file was missing or empty, or in portrait mode.
                        if (img.exists() && img.length() > 0) {
                            ArrayList<String> photoList = new ArrayList<String>();
                            ArrayList<String> filterList = new ArrayList<String>();
                            filterList.add("0");
                            photoList.add(img.getAbsolutePath());
                            intent.putStringArrayListExtra("photo_list", photoList);
                            intent.putStringArrayListExtra("filter_list", filterList);
                            activity.startActivity(intent);
                            // 删除临时文件
                            if (pickedPhotoUri != null) {
                                FileUtils.deletefile(pickedPhotoUri.getPath());
                            }
                            break;
                        }
        
                    }
                    if(finishOnComplete){
                        activity.finish();
                    }
                }
                break;
            // 0 is Activity.RESULT_CANCELED. It shows a toast and deletes the picked file.
            case 0:
                Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.PublisherActivity_string_7), false);
                if (pickedPhotoUri != null) {
                    // 删除临时文件
                    FileUtils.deletefile(pickedPhotoUri.getPath());
                }
                break;
            default:
                if (pickedPhotoUri != null) {
                    // 删除临时文件
                    FileUtils.deletefile(pickedPhotoUri.getPath());
                }
             break;
            }
          /** ============  单选逻辑到这里结束  */
        
        } else if (requestCode == requestCodeChatGallery) { // 聊天中相册
            // Broadcasts the first picked path together with the request code. Other result codes
            // are ignored.
            switch (resultCode) {
            case Activity.RESULT_OK:
                Intent intentii = new Intent("com.meltavex.concept.chat_image_path_action");
                intentii.putExtra("request_code", requestCode);
                intentii.putExtra("chat_image_path", data
                        .getStringArrayListExtra("photo_list").get(0));
                activity.sendBroadcast(intentii);
                break;
            }
        } else if (requestCode == requestCodeChatCamera) { // 聊天中相机
            // Works like the plain camera branch, but the image path is broadcast to the chat
            // instead of being uploaded. In the fallback, the small bitmap is first saved to the
            // same path, so the broadcast path is always cameraUri's path.
            switch (resultCode) {
            case Activity.RESULT_OK:
                if (null != cameraUri) {
                    String uri = cameraUri.getPath();
                    ContentValues values = new ContentValues();
                    if (null != cameraUri) {
                        values.put(MediaStore.Images.ImageColumns.DATA, cameraUri.getPath());
                        values.put(MediaStore.Images.Media.DESCRIPTION, "Image from renren_android");
                        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                        ContentResolver cr = activity.getContentResolver();
                        Uri url = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        File uploadFile = new File(cameraUri.getPath());
                        if (uploadFile.exists() && uploadFile.length() > 0) {
                            RenrenApplication.instance.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(uploadFile)));
                            Intent intent = new Intent("com.meltavex.concept.chat_image_path_action");
                            intent.putExtra("request_code", requestCode);
                            intent.putExtra("chat_image_path", uri);
                            activity.sendBroadcast(intent);
                            if(finishOnComplete){
                                activity.finish();
                            }
                            // Returns right away. The value is false, the same as at the end of
                            // the method.
                            return false;
                        } else {
                            if (uploadFile.exists()) {
                                uploadFile.delete();}
                            if (data == null) { return false;}
                            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                            if (bitmap != null) {
                                ImageUtil.saveBitmap(bitmap, uri, true);
                                RenrenApplication.instance.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(uploadFile)));
                                Intent intent = new Intent("com.meltavex.concept.chat_image_path_action");
                                intent.putExtra("request_code", requestCode);
                                intent.putExtra("chat_image_path", uri);
                                activity.sendBroadcast(intent);
                                photoContent = null;
                                if(finishOnComplete){
                                	activity.finish();
                                }
                                return false;
                            }
                        }
                        String imageUri = uri;
                        String debugMsg = "IMAGE PATH------>" + imageUri;
                    }
                }
                break;
            }
        } else if (requestCode == requestCodeCameraUpload) { // 相机拍摄后上传
            // A full-size file opens the upload screen with its path in "takepicture_url".
            // Otherwise the empty file is deleted and the result-extra bitmap is uploaded, as in
            // the plain camera branch.
            switch (resultCode) {
            case Activity.RESULT_OK:
                if (null != cameraUri) {
                    String uri = cameraUri.getPath();
                    ContentValues values = new ContentValues();
                    if (null != cameraUri) {
                        values.put(MediaStore.Images.ImageColumns.DATA, cameraUri.getPath());
                        values.put(MediaStore.Images.Media.DESCRIPTION, "Image from renren_android");
                        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                        ContentResolver cr = activity.getContentResolver();
                        Uri url = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        File uploadFile = new File(cameraUri.getPath());
                        if (uploadFile.exists() && uploadFile.length() > 0) {
                            RenrenApplication.instance.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(uploadFile)));
                            Intent intent = new Intent(activity, UploadPhotoEffect.class);
                            intent.putExtra("upload_from", uploadFrom);
                            intent.putExtra("request_code", requestCodeCameraUpload);
                            intent.putExtra("takepicture_url", uri);
                            activity.startActivity(intent);
                            if(finishOnComplete){
                                activity.finish();
                            }
                            return false;
                        } else {
                            if (uploadFile.exists()) {
                                uploadFile.delete();}
                            if (data == null) {return false;}
                            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                            if (bitmap != null) {
                                UploadPhotoEffect.startWithBitmap(activity, bitmap, uploadFrom, 1,
                                        poiData, 0, "android.intent.action.RENREN_SHOTUPLOAD", "", photoContent);
                                photoContent = null;
                                if(finishOnComplete){
                                    activity.finish();
                                }
                                return false;
                            }
                        }
                        String imageUri = uri;
                        String debugMsg = "IMAGE PATH------>" + imageUri;
                    }
                }
                break;
            }
        } else if (requestCode == requestCodeGalleryUpload) { // 相册上传
            // The same list upload as the multi-pick branch, but only RESULT_OK is handled here.
            // Cancel and errors show no toast and do not finish the activity.
            switch (resultCode) {
            case Activity.RESULT_OK:
                sizeLimit = 255000000;
                totalSizeLimit = 255000000;
                uploadKey = "";
                try {
                    UploadPhotoEffect.startWithPhotoList(activity, poiData, data
                            .getStringArrayListExtra("photo_list"), data
                            .getStringArrayListExtra("photo_id_list"), data
                            .getStringArrayListExtra("filter_list"), data
                            .getStringArrayListExtra("exif_list"), data
                            .getStringArrayListExtra("lat_list"), data
                            .getStringArrayListExtra("lon_list"), data
                            .getStringArrayListExtra("lon_lat_source_list"), uploadFrom, 2,
                            1, "android.intent.action.RENREN_LOCALUPLOAD", uploadKey, photoContent);
                    photoContent = null;
                } catch (Exception ex) {
                    Methods.showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.PublisherActivity_string_4), false, true);
                }
                if(finishOnComplete){
                    activity.finish();
                }
                break;    
          }
        } else if (requestCode == requestCodeLbsAlbum) {
          // A set albumId queues the photos into that album. If no albumId is set and the
          // "lbsgroup_album_selection" extra is 0, the photos go to album "0" under a fixed name.
          // Any other case opens the album list so the user can choose.
          switch (resultCode) {
              case Activity.RESULT_OK:
                  if (albumId != null) {
                      LbsGroupAlbumUtil.queueUpload(room,String.valueOf(albumId), albumName, data.getStringArrayListExtra("photo_list"));
                  } else if (data.getIntExtra("lbsgroup_album_selection", -1) == 0) { // Default
                      LbsGroupAlbumUtil.queueUpload(room,"0", "\u7fa4\u9ed8\u8ba4\u76f8\u518c", data.getStringArrayListExtra("photo_list"));
                  } else {
                        LbsGroupAlbumListFragment.showForUpload(activity,room,null,data.getStringArrayListExtra("photo_list"));
                  }
                  break;
          }
        }
        // Every return in this method gives false, whether or not the request code was handled.
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order must stay identical to the reads in the Parcel constructor, or the
        // values would be read into the wrong fields.
        dest.writeParcelable(cameraUri, 0);
        dest.writeLong(sizeLimit);
        dest.writeLong(totalSizeLimit);
        dest.writeString(uploadKey);
        dest.writeInt(uploadFrom);
        dest.writeString(poiData);
        dest.writeString(photoContent);
    }

    /**
     * Rebuilds instances through the Parcel constructor, so the restored object has no activity
     * until setActivity is called.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public PhotoUploadLogic createFromParcel(Parcel source) {
            return new PhotoUploadLogic(source);
        }

        @Override
        public PhotoUploadLogic[] newArray(int size) {
            return new PhotoUploadLogic[size];
        }
    };
}
