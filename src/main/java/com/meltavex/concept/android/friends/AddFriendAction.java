/*
 * Sends a friend request and, when the server demands a captcha, shows and refreshes a captcha
 * dialog. sendRequest calls ServiceProvider.requestFriend and maps the JSON reply onto the
 * listener callbacks. A reply with error 10006 and a message keeps that message as the image URL,
 * then builds a dialog with an image, an input field and a refresh button, and downloads and
 * decodes the image into it. Refresh resends the same request with the stored user id, token and
 * type; because isLoading is then true, a new 10006 reply only reloads the image into the open
 * dialog. Network callbacks switch to the UI thread through runOnUiThread before touching views,
 * and bitmaps that are replaced or dismissed are recycled.
 */
package com.meltavex.concept.android.friends;

import com.meltavex.concept.android.img.ImageLoaderUtils$BitmapCache;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoaderUtils;
import com.meltavex.concept.android.img.ImageLoaderUtils$CropType;
import com.meltavex.concept.android.img.recycling.RecyclingUtils;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.newnet.FileHttpResponseHandler;
import com.meltavex.concept.newnet.HttpManager;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.io.File;

public class AddFriendAction {
  /**
   * Message code that the handler treats as a request to suppress the dialog.
   */
  private static int DEFAULT_CODE = 100;
  Activity activity;
  AlertDialog dialog;
  EditText editText;
  ImageView imageView;
  /**
   * Captcha image URL, taken from the error message of a 10006 reply.
   */
  String imageUrl;
  IAddFriendActionListener listener;
  ProgressBar progressBar;
  FrameLayout refreshButton;
  /**
   * requestType, sourceToken and userId are written by sendRequest so that retry and the dialog's
   * positive button can resend the same request.
   */
  int requestType;
  String sourceToken;
  long userId;
  private String userName;
  private Handler handler;
  /**
   * True while a refresh is in progress; it makes handleErrorCode reload the image instead of
   * opening a second dialog.
   */
  boolean isLoading;
  /**
   * When false, showInputDialog builds the dialog but does not show it.
   */
  boolean showDialog;

  public AddFriendAction(IAddFriendActionListener listeners, Activity activity) {
    this.isLoading = false;
    this.showDialog = true;
    // On a message whose what equals DEFAULT_CODE (100), showDialog is cleared; any other message
    // is ignored.
    this.handler = new Handler() {
      public void handleMessage(Message msg) {
       if (msg.what == AddFriendAction.DEFAULT_CODE){
         AddFriendAction.this.showDialog = false;
       }
      }
    };
    // Both references are kept only if both are non-null; otherwise listener stays null, and a
    // later sendRequest would fail on the listener call.
    if ((listeners != null) && (activity != null)) {
      this.listener = listeners;
      this.activity = activity;
    }
    return;
  }

  /**
   * Runs on the UI thread. It recycles the previous bitmap before setting the new one, swaps the
   * spinner for the image, and re-enables refresh.
   */
  private void showAvatar(Bitmap bitmap) {
    recycleBitmap();
    this.imageView.setImageBitmap(bitmap);
    toggleProgress();
    this.isLoading = false;
    this.refreshButton.setClickable(true);
  }

  /**
   * Same cleanup as showAvatar but with no new image; it is posted to the UI thread because
   * download callbacks may arrive elsewhere.
   */
  private void onCaptchaFailed() {
    this.activity.runOnUiThread(new Runnable() {
      public void run() {
        AddFriendAction.this.recycleBitmap();
        AddFriendAction.this.toggleProgress();
        AddFriendAction.this.isLoading = false;
        AddFriendAction.this.refreshButton.setClickable(true);
      }
    });
  }

  /**
   * A null argument leaves the current listener in place.
   */
  private void setListener(IAddFriendActionListener listener) {
    if (listener != null){
      this.listener = listener;
    }
    return;
  }

  private boolean isLoading() {
    return this.isLoading;
  }

  // Error 10006 carries the captcha image URL in its message.
  private boolean handleErrorCode(long errorCode, String keyString) {
    // Returns true only for code 10006 with a non-null message; sendRequest then skips every
    // outcome callback. Any other code returns false without touching state.
    boolean flag = true;
    if (errorCode != 10006) {
      flag = false;
    } else {
      if (keyString == null) {
        flag = false;
      } else {
        this.imageUrl = keyString;
        if (this.isLoading) {
          loadCaptcha();
        } else {
          this.activity.runOnUiThread(new Runnable() {
            public void run() {
              AddFriendAction.this.showInputDialog();
            }
          });
        }
      }
    }
    return flag;
  }

  /**
   * Gives access to the handler so other code can post a DEFAULT_CODE message to it.
   */
  private Handler getHandler() {
    return this.handler;
  }

  /**
   * Must run on the UI thread. It resets the views so the spinner shows and the image is hidden
   * until loadCaptcha delivers a bitmap.
   */
  private void showInputDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity).setTitle(RenrenApplication.getApplication().getResources().getString(R.string.dialog_title_add_friend_badcode));
    LinearLayout linearLayout = (LinearLayout) ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.add_friend_captcha_dialog, null);
    this.progressBar = ((ProgressBar) linearLayout.findViewById(R.id.headpic_progress));
    this.progressBar.setVisibility(View.VISIBLE);
    this.imageView = ((ImageView) linearLayout.findViewById(R.id.headImg));
    this.imageView.setVisibility(View.GONE);
    this.imageView.setImageBitmap(null);
    this.editText = ((EditText) linearLayout.findViewById(R.id.image_code));
    this.refreshButton = ((FrameLayout) linearLayout.findViewById(R.id.refresh_button));
    this.refreshButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        AddFriendAction.this.isLoading = true;
        AddFriendAction.this.refreshButton.setClickable(false);
        AddFriendAction.this.retry();
      }
    });
    // The download starts before the dialog exists; its result reaches the views through the
    // fields assigned above.
    loadCaptcha();
    // Negative, cancel and back-key paths all end in dismissDialog, which recycles the captcha
    // bitmap.
    this.dialog = builder.setView(linearLayout).setNegativeButton(RenrenApplication.getApplication().getResources().getString(R.string.dialog_cancel_add_friend_badcode), new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        AddFriendAction.this.dismissDialog();
      }
    }).setPositiveButton(RenrenApplication.getApplication().getResources().getString(R.string.add_friend_dialog_ok), new DialogInterface.OnClickListener() {
      // Passes the typed text to sendRequest with the stored user id, token and type, with
      // fromSource -1 and no extra info, then closes the dialog.
      public void onClick(DialogInterface dialog, int which) {
        String requestMessage = AddFriendAction.this.editText.getText().toString();
        AddFriendAction.this.sendRequest(AddFriendAction.this.userId, AddFriendAction.this.sourceToken, AddFriendAction.this.requestType, requestMessage, -1, null);
        AddFriendAction.this.dismissDialog();
      }
    }).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
      public void onCancel(DialogInterface dialog) {
        AddFriendAction.this.dismissDialog();
      }
    }).create();
    this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          AddFriendAction.this.dismissDialog();
          flag = true;
        }
        return flag;
      }
    });
    // With showDialog false, dismissDialog does nothing beyond recycling, because the dialog has
    // never been shown.
    if (this.showDialog) {
      this.dialog.show();
    } else {
      dismissDialog();
    }
  }

  /**
   * Builds the same captcha view as showInputDialog and starts the image download, but returns the
   * view instead of wrapping it in a dialog.
   */
  private View createDialogView() {
	LayoutInflater factory = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    LinearLayout view = (LinearLayout) factory.inflate(R.layout.add_friend_captcha_dialog, null);
    this.progressBar = ((ProgressBar) view.findViewById(R.id.headpic_progress));
    this.progressBar.setVisibility(View.VISIBLE);
    this.imageView = ((ImageView) view.findViewById(R.id.headImg));
    this.imageView.setVisibility(View.GONE);
    this.imageView.setImageBitmap(null);
    this.editText = ((EditText) view.findViewById(R.id.image_code));
    this.refreshButton = ((FrameLayout) view.findViewById(R.id.refresh_button));
    this.refreshButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        AddFriendAction.this.isLoading = true;
        AddFriendAction.this.refreshButton.setClickable(false);
        AddFriendAction.this.retry();
      }
    });
    loadCaptcha();
    return view;
  }

  /**
   * The bitmap is recycled on every call; the dialog is cleared and isLoading reset only when the
   * dialog is currently showing.
   */
  final void dismissDialog() {
    recycleBitmap();
    if ((this.dialog != null) && (this.dialog.isShowing())) {
      this.dialog.dismiss();
      this.dialog = null;
      this.isLoading = false;
    }
    return;
  }

  final void loadCaptcha() {
    // Downloads to a temp file path derived from the captcha URL. If the file or its decode is
    // null, the spinner is hidden and refresh is enabled again.
    HttpManager.createDownloadRequest(this.imageUrl, RecyclingUtils.getTempFilePath(this.imageUrl), new FileHttpResponseHandler() {
      @Override
      public final void onSuccess(Object response) {
        // Each failure (no file, no decode result, or no bitmap) goes to onCaptchaFailed, so the
        // spinner never stays up with refresh disabled.
        File file = (File) response;
        if (file == null) {
        	AddFriendAction.this.onCaptchaFailed();
        	return ;
        }
        ImageLoaderUtils$BitmapCache cache = ImageLoaderUtils.decodeCropped(file.getAbsolutePath(), null, ImageLoaderUtils$CropType.CROP_NOTHING);
        if (cache == null) {
        	AddFriendAction.this.onCaptchaFailed();
        	return ;
        }
        if (cache.bitmap == null) {
        	AddFriendAction.this.onCaptchaFailed();
        	return ;
        }
        // Views are updated only on the UI thread.
        AddFriendAction.this.activity.runOnUiThread(new Runnable() {
          public void run() {
            AddFriendAction.this.showAvatar(cache.bitmap);
          }
        });
      }

      // Same decode as onSuccess, but each failure returns silently without restoring the spinner
      // or the refresh button.
      private void decodeAvatar(File path) {
        if (path == null) {
        	return ;
        }
        ImageLoaderUtils$BitmapCache cache = ImageLoaderUtils.decodeCropped(path.getAbsolutePath(), null, ImageLoaderUtils$CropType.CROP_NOTHING);
        if (cache == null) {
        	return ;
        }
        if (cache.bitmap == null) {
        	return ;
        }
        AddFriendAction.this.activity.runOnUiThread(new Runnable() {
          public void run() {
            AddFriendAction.this.showAvatar(cache.bitmap);
          }
        });
      }
    });
  }

  /**
   * Swaps whichever of spinner and image is visible. For example, a refresh while the image is
   * shown hides the image and shows the spinner, and showAvatar later reverses this. If neither is
   * visible, nothing changes.
   */
  final void toggleProgress() {
    if ((this.progressBar != null) && (this.progressBar.getVisibility() == View.VISIBLE)) {
      this.progressBar.setVisibility(View.GONE);
      this.imageView.setVisibility(View.VISIBLE);
    } else if ((this.imageView != null) && (this.imageView.getVisibility() == View.VISIBLE)) {
      this.imageView.setVisibility(View.GONE);
      this.progressBar.setVisibility(View.VISIBLE);
    }
    return;
  }

  /**
   * Resends with no captcha text; the expected 10006 reply, seen while isLoading is true, only
   * calls loadCaptcha again.
   */
  private void retry() {
    toggleProgress();
    sendRequest(this.userId, this.sourceToken, this.requestType, null, -1, null);
    return;
  }

  /**
   * Assumes the image view holds a BitmapDrawable; the cast fails for any other drawable type.
   */
  final void recycleBitmap() {
    if (this.imageView != null) {
      BitmapDrawable bitmapDrawable = (BitmapDrawable) this.imageView.getDrawable();
      if (bitmapDrawable != null) {
        Bitmap bitmap = bitmapDrawable.getBitmap();
        if ((bitmap != null) && (!bitmap.isRecycled())) {
          // The view is cleared before recycle so it never draws a recycled bitmap.
          this.imageView.setImageBitmap(null);
          bitmap.recycle();
        }
      }
    }
    return;
  }

  /**
   * The listener must be set. onRequestStarted is called here, and onRequestFinished is called
   * first on every reply.
   */
  public final void sendRequest(long userId, String sourceToken, int type, String keyString, int fromSource, String extraInfo) {
    this.userId = userId;
    this.sourceToken = sourceToken;
    this.requestType = type;
    this.listener.onRequestStarted();
    ServiceProvider.requestFriend(userId, sourceToken, new INetResponse() {
      public final void onResponse(INetRequest request, JsonValue response) {
        AddFriendAction.this.listener.onRequestFinished();
        // A null reply or a non-object JSON value counts as failure.
        if ((response == null) || ((response != null) && (!(response instanceof JsonObject)))) {
          AddFriendAction.this.listener.onRequestFailed();
        } else {
          JsonObject jObject= (JsonObject) response;
          // error_code is narrowed to int before handleErrorCode widens it back to long.
          int errorCode = (int) jObject.getNum("error_code");
          String strMessage = jObject.getString("error_msg");
          if (!AddFriendAction.this.handleErrorCode(errorCode, strMessage)) {
            if (Methods.checkResponse(request, (JsonObject)response)) {
              int result = (int) jObject.getNum("result");
              // A result of 1 reports cancellation and closes any open captcha dialog on the UI
              // thread; any other result reports success with the whole object.
              if (result == 1) {
                AddFriendAction.this.listener.onRequestCancelled();
                AddFriendAction.this.activity.runOnUiThread(new Runnable() {
                  public void run() {
                    AddFriendAction.this.dismissDialog();
                  }
                });
              } else {
                AddFriendAction.this.listener.onRequestSucceeded(jObject);
              }
            } else {
              // A reply that fails checkResponse is still passed to onRequestSucceeded.
              AddFriendAction.this.listener.onRequestSucceeded(jObject);
            }
          }
        }
      }
    }, false, type, fromSource, extraInfo);
  }
}
