/*
 * Builds a card that lists up to four recent visitors, each an avatar over a one-line name, plus a
 * "more" arrow. The constructor stores the visitor list, the total count and the handler, then
 * buildView inflates the layout and sizes every part from width, 90% of the screen width. Tapping
 * an avatar or the arrow first sends message 19 to the handler, then starts a new-task activity: a
 * name card for that visitor, or the visitor list for the current user. Avatars come from the
 * image cache when present; otherwise a default head shows until an async load posts the bitmap.
 */
package com.meltavex.concept.android.plugin.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.plugin.natives.simi.SimiVariables;
import com.meltavex.concept.android.plugin.natives.simi.Visitor;
import com.meltavex.concept.android.plugin.natives.simi.utils.HandlerMessageBuilder;
import com.meltavex.concept.android.profile.NameCardDialog;
import com.meltavex.concept.android.profile.ProfileVisitorFragment;
import com.meltavex.concept.android.ui.base.AnimationManager;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.utils.Variables;

import java.util.ArrayList;
import java.util.List;
import com.meltavex.concept.android.R;
import android.view.Gravity;
import android.graphics.Color;

public class RecentVisitorsView
{
  private Context context;
  List visitors;
  int visitCount;
  private LinearLayout visitorsContainer;
  private View rootView;
  private int width;
  private String label;
  private int iconSize;
  private int padding;
  Handler handler;
  private float textScale;
  private List items;
  /**
   * Ids given to the avatar views in order; the click listener maps them back to list positions.
   */
  private final int[] viewIds;
  private View.OnClickListener visitorClickListener;

  public RecentVisitorsView(Context context, List visitors, int visitCount, Handler handler)
  {
    this.textScale = RenrenApplication.getApplication().getResources().getDisplayMetrics().density;

    this.viewIds = new int[] { 1001, 1002, 1003, 1004, 1005 };
    this.visitorClickListener = new View.OnClickListener()
    {
      public void onClick(View v)
      {
        // Ids 1001 to 1004 map to visitor positions 0 to 3; only four avatars are ever built, so
        // 1005 never reaches here.
        switch (v.getId()) {
        case 1001:
          showNameCard(0);
          break;
        case 1002:
          showNameCard(1);
          break;
        case 1003:
          showNameCard(2);
          break;
        case 1004:
          showNameCard(3);
        }
      }

      // Passes the visitor's uid and name, with type 1, to NameCardDialog; the new-task flag is
      // needed because the application context, not an activity, starts it.
      private void showNameCard(int index)
      {
        RecentVisitorsView.this.handler.sendMessage(HandlerMessageBuilder.buildMessage(19, 0, 0));
        Bundle bundle = new Bundle();
        bundle
          .putLong("uid", ((Visitor)RecentVisitorsView.this.visitors.get(index)).uid);
        bundle
          .putString("name", ((Visitor)RecentVisitorsView.this.visitors.get(index)).name);

        bundle.putInt("type", 1);
        Intent intent = new Intent(RenrenApplication.getApplication(), 
          NameCardDialog.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);

        RenrenApplication.getApplication().startActivity(intent);
      }
    };
    this.context = context;
    this.visitors = visitors;
    this.visitCount = visitCount;
    this.handler = handler;
    // E.g. a 720-pixel screen gives a width of 648, from which the text, icon and arrow sizes are
    // all derived.
    this.width = (SimiVariables.screenWidth * 9 / 10);
    this.items = new ArrayList();

    buildView();
  }

  /**
   * Shows the cached bitmap when present; otherwise shows the default head and loads
   * asynchronously. The URL is stored as the view's tag, so a late result is applied only if the
   * view still carries that URL. The result is posted to the application handler to update the
   * view on that handler's thread.
   */
  private void loadAvatar(final ImageView iconImg, final String url)
  {
    if (TextUtils.isEmpty(url))
      iconImg.setImageResource(R.drawable.common_default_head);
    else {
      iconImg.setTag(url);

      final ImageLoader.HttpImageRequest request = new ImageLoader.HttpImageRequest(url, true);
      final ImageLoader imageLoader = ImageLoaderManager.getInstance();
      final Bitmap cacheBitmap = imageLoader.fetchBitmap(request);

      if (cacheBitmap != null) {
        iconImg.setImageBitmap(cacheBitmap);
      } else {
        iconImg.setImageResource(R.drawable.common_default_head);
        imageLoader.loadWithoutView(request, new ImageLoader.TagResponse(url) {
          protected final void onTaggedBitmap(final Bitmap bitmap, Object object) {
            String str = (String)object;
            if ((str.equals(url)) && 
              (str.equals(iconImg.getTag())))
              RenrenApplication.getHandler().post(new Runnable() {
                public void run() {
                  iconImg.setImageBitmap(bitmap);
                }
              });
          }

          public final void onFailure()
          {
          }
        });
      }
    }
  }

  private void buildView()
  {
    this.rootView = LayoutInflater.from(this.context).inflate(R.layout.vc_0_0_1_simi_recent_visitor_mainpage, null);

    this.visitorsContainer = ((LinearLayout)this.rootView
      .findViewById(R.id.ll_recent_visitor_view));

    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(this.width, LinearLayout.LayoutParams.WRAP_CONTENT);
    this.visitorsContainer.setLayoutParams(linearLayoutParams);

    TextView label = (TextView)this.rootView
      .findViewById(R.id.recent_visitors_count);

    // Text scales with the width: 648 * 20 / 600 gives 21 after integer division, applied in
    // scaled pixels.
    int textSize = this.width * 20 / 600;
    String text = "最近来访字体大小 = " + textSize;

    label.setTextSize(textSize);

    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.setMargins(10, 0, 0, 0);
    label.setLayoutParams(layoutParams);

    LinearLayout icons = (LinearLayout)this.rootView
      .findViewById(R.id.recent_visitors_portrait_list);

    // At most four visitors are shown, however long the list is.
    int visitorCount = (this.visitors.size() > 4) ? 4 : this.visitors.size();

    // With a width of 648, each avatar is 81 pixels square.
    this.iconSize = (this.width / 8);

    for (int i = 0; i < visitorCount; i++) {
      final LinearLayout linearLayout = new LinearLayout(RenrenApplication.getApplication());
      LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      // The first column sits 10 pixels from the edge; later ones are spaced half an icon apart,
      // 40 pixels for an 81-pixel icon.
      if (i == 0)
        params1.setMargins(10, 0, 0, 0);
      else {
        params1.setMargins(this.iconSize * 1 / 2, 0, 0, 0);
      }

      params1.gravity = Gravity.CENTER_HORIZONTAL;
      linearLayout.setLayoutParams(params1);
      linearLayout.setOrientation(LinearLayout.VERTICAL);

      final ImageView iconImg = new ImageView(RenrenApplication.getApplication());
      // Id i matches the i-th visitor, which the click listener relies on.
      iconImg.setId(this.viewIds[i]);
      iconImg.setOnClickListener(this.visitorClickListener);
      iconImg.setLayoutParams(new RelativeLayout.LayoutParams(this.iconSize, this.iconSize));
      final String url = ((Visitor)this.visitors.get(i)).headUrl;

      if (TextUtils.isEmpty(url)) {
        iconImg.setImageResource(R.drawable.common_default_head);
      } else {
        iconImg.setTag(url);

        ImageLoader.HttpImageRequest request = new ImageLoader.HttpImageRequest(url, true);

        ImageLoader imageLoader = ImageLoaderManager.getInstance();
        Bitmap cacheBitmap = imageLoader.fetchBitmap(request);

        if (cacheBitmap != null)
          iconImg.setImageBitmap(cacheBitmap);
        else {
          iconImg.setImageResource(R.drawable.common_default_head);
          // The tag check drops a result for a URL the view no longer shows, and the post moves
          // the update onto the application handler.
          imageLoader.loadWithoutView(request, new ImageLoader.TagResponse(url) {
            protected final void onTaggedBitmap(final Bitmap bitmap, Object object) {
              String str = (String)object;
              if ((str.equals(url)) && 
                (str.equals(iconImg.getTag())))
                RenrenApplication.getHandler().post(new Runnable() {
                  public void run() {
                    iconImg.setImageBitmap(bitmap);
                  }
                });
            }

            public final void onFailure()
            {
            }
          });
        }

      }

      TextView nameView = new TextView(RenrenApplication.getApplication());

      LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
        this.iconSize, LinearLayout.LayoutParams.WRAP_CONTENT);
      params2.gravity = Gravity.CENTER_HORIZONTAL;
      params2.setMargins(0, 7, 0, 0);
      nameView.setLayoutParams(params2);
      nameView.setGravity(Gravity.CENTER);
      // Names use a smaller scale: 648 * 12 / 600 gives 12.
      nameView.setTextSize(this.width * 12 / 600);
      nameView.setTextColor(Color.BLACK);
      nameView.setText(((Visitor)this.visitors.get(i)).name);
      // A single line keeps each name to one row within its icon-wide column.
      nameView.setSingleLine(true);

      linearLayout.addView(iconImg);
      linearLayout.addView(nameView);
      icons.addView(linearLayout);
    }

    ImageView arrowImg = (ImageView)this.rootView
      .findViewById(R.id.iv_recent_visitors_more);

    // With a width of 648, the arrow is 38 pixels square.
    int arrowSize = this.width * 36 / 600;
    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(arrowSize, arrowSize);
    layoutParams2.addRule(11);

    layoutParams2.setMargins(0, 0, 0, 10);
    arrowImg.setLayoutParams(layoutParams2);

    // Opens the visitor list for the signed-in user and passes visitCount, so the fragment gets
    // the total rather than the four shown.
    arrowImg.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        RecentVisitorsView.this.handler.sendMessage(HandlerMessageBuilder.buildMessage(19, 0, 0));
        Bundle argument = new Bundle();
        argument.putLong("uid", Variables.userId);
        argument.putInt("count", RecentVisitorsView.this.visitCount);
        TerminalIAcitvity.WrapIntent wrapIntent = new TerminalIAcitvity.WrapIntent(SimiVariables.appContext, 
          ProfileVisitorFragment.class, argument, null);
        wrapIntent.getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        wrapIntent.setActivityAnimation(AnimationManager.ActivityAnimationType.RENREN_DEFAULT);
        wrapIntent.startActivity();
      }
    });
    // With four or fewer visitors all are already shown, so the arrow ignores taps; this must
    // follow setOnClickListener, which makes the view clickable.
    if (this.visitors.size() <= 4)
      arrowImg.setClickable(false);
  }

  public final View getView()
  {
    return this.rootView;
  }
}
