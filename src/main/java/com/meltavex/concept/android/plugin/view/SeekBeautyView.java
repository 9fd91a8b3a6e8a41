/*
 * Builds a one-line prompt view that, when tapped, sends message 19 to the given handler and opens
 * the add-friend fragment in a new task. The constructor inflates the layout and wires the click.
 * refreshView repeats the same steps into a fresh view, and getView returns whichever view was
 * built last.
 */
package com.meltavex.concept.android.plugin.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.friends.AddFriendFragment;
import com.meltavex.concept.android.plugin.natives.simi.utils.HandlerMessageBuilder;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.R;
import android.content.Intent;

public class SeekBeautyView
{
  private Context context;
  private View view;
  Handler handler;

  public SeekBeautyView(Context context, Handler handler)
  {
    this.context = context;
    this.handler = handler;
    // The view is inflated with no parent, so the caller must add it to a container.
    LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.view = inflater.inflate(R.layout.vc_0_0_1_simi_find_friend_view, null);

    TextView wrapTV = (TextView)this.view
      .findViewById(R.id.tv_find_friend);

    // Spaces pad the prompt on both sides inside its label.
    wrapTV.setText("  主人，点击找人>>  ");

    wrapTV.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // The handler is told first, before the activity launch.
        SeekBeautyView.this.handler.sendMessage(HandlerMessageBuilder.buildMessage(19, 0, 0));
        Bundle argument = new Bundle();
        TerminalIAcitvity.WrapIntent wrapIntent = new TerminalIAcitvity.WrapIntent(
          RenrenApplication.getApplication(), 
          AddFriendFragment.class, argument, null);
        // The new-task flag is needed because the application context, not an activity, starts the
        // activity.
        wrapIntent.getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        wrapIntent.startActivity();
      }
    });
  }

  private void refreshView()
  {
    LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Replaces this.view; a view taken from getView earlier is no longer tracked, so callers must
    // fetch it again.
    this.view = inflater.inflate(R.layout.vc_0_0_1_simi_find_friend_view, null);

    TextView wrapTV = (TextView)this.view
      .findViewById(R.id.tv_find_friend);

    wrapTV.setText("  主人，点击找人>>  ");

    wrapTV.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        SeekBeautyView.this.handler.sendMessage(HandlerMessageBuilder.buildMessage(19, 0, 0));
        Bundle argument = new Bundle();
        TerminalIAcitvity.WrapIntent wrapIntent = new TerminalIAcitvity.WrapIntent(RenrenApplication.getApplication(), AddFriendFragment.class, 
          argument, null);
        wrapIntent.getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        wrapIntent.startActivity();
      }
    });
  }

  public final View getView()
  {
    return this.view;
  }
}
