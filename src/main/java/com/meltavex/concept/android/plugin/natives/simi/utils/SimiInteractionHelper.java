/*
 * Adds chat entries to a SimiChatListAdapter and then signals the owner through its Handler. Each
 * send method adds one entry and sends a message with what set to 2001, so the owner's handler
 * runs after the list has changed. sendNetworkError also plays a sound before adding its entry.
 */
package com.meltavex.concept.android.plugin.natives.simi.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.meltavex.concept.android.plugin.natives.simi.SimiChatListAdapter;
import com.meltavex.concept.android.plugin.natives.simi.SimiVariables;
import com.meltavex.concept.android.R;

public class SimiInteractionHelper
{
  private Context context;
  private SimiChatListAdapter adapter;
  private Handler handler;
  private SimiSoundPlayer soundPlayer;
  private String pendingText;

  public SimiInteractionHelper(Context paramContext, SimiChatListAdapter paramSimiChatListAdapter, Handler paramHandler)
  {
    this.context = paramContext;
    this.adapter = paramSimiChatListAdapter;
    this.handler = paramHandler;
    // The sound player is created once here and reused by sendNetworkError.
    this.soundPlayer = new SimiSoundPlayer(this.context);
  }

  /**
   * Uses SimiVariables.appContext, which must be set before the call; Toast.makeText needs a
   * thread with a Looper, normally the main thread.
   */
  public static void showNoVoiceToast()
  {
    Toast.makeText(SimiVariables.appContext, "主人，网络不给力，我不能为你读语音了", Toast.LENGTH_SHORT).show();
  }

  public static void showNoNetworkToast()
  {
    Toast.makeText(SimiVariables.appContext, "没有网络，主人，我不能为你读语音了", Toast.LENGTH_SHORT).show();
  }

  public final void sendGreeting()
  {
    // The first argument is 0 only here, paired with the recognized text; every other send method
    // passes 1.
    this.adapter.addMessage(0, SimiVariables.recognizedText);
    Message message = new Message();
    // Each call builds a fresh Message; 2001 is the code the handler receives after every add.
    message.what = 2001;
    this.handler.sendMessage(message);
  }

  public final void sendReply()
  {
    this.adapter.addMessage(1, SimiVariables.userQuestion);
    Message message = new Message();
    message.what = 2001;
    this.handler.sendMessage(message);
  }

  public final void sendNetworkError()
  {
    this.soundPlayer.playMedia(R.raw.vc_0_0_1_simi_no_network_hint);
    this.adapter.addMessage(1, "主人，您正在使用2G网络，或者无网络了");
    Message message = new Message();
    message.what = 2001;
    this.handler.sendMessage(message);
  }

  public final void sendCannotHear()
  {
    this.adapter.addMessage(1, "主人，我听不到你在说什么，可能是网络问题哦");
    Message message = new Message();
    message.what = 2001;
    this.handler.sendMessage(message);
  }

  public final void sendSick()
  {
    this.adapter.addMessage(1, "主人，我生病了，我听不到您在说什么了，让我休息休息吧！");
    Message message = new Message();
    message.what = 2001;
    this.handler.sendMessage(message);
  }
}
