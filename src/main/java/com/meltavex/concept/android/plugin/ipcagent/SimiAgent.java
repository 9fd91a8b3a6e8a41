/*
 * Relays broadcasts to an ISimi callback. Each public receiver field reacts to one kind of
 * request, obtains a result and pushes it to simi through onTextResult, onVisitorsResult or
 * onWeatherResult, printing any RemoteException. questionReceiver forwards the question through
 * ServiceProvider.sendChickenChat; visitorReceiver loads the user's visitors; screenshotReceiver
 * renders a WatermaskSDK image. release() clears simi, and every receiver calls simi without a
 * null check, so they rely on it still being set.
 */
package com.meltavex.concept.android.plugin.ipcagent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.RemoteException;
import android.view.WindowManager;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.plugin.natives.simi.ISimi;
import com.meltavex.concept.android.plugin.natives.simi.Visitor;
import com.meltavex.concept.android.plugin.natives.simi.utils.SimiExceptionHandler;
import com.meltavex.concept.android.profile.ProfileDataHelper;
import com.meltavex.concept.android.profile.model.ProfileVisitor;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.effect.WatermaskSDK;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;

public class SimiAgent extends BaseAgent {
  private static String ASK_QUESTION_ACTION = "ask_xiao_huang_ji_a_question";
  private static String ANSWER_ACTION = "xiao_huang_ji_give_a_answer";
  private static String RECENT_VISITOR_ACTION = "get_recent_visitor_request";
  private static String SEEK_BEAUTY_ACTION = "get_seek_beauty_request";
  private static String WEATHER_ACTION = "get_wheather_request";

  ISimi simi;
  WatermaskSDK watermask;

  public SimiAgent(ISimi simi) {
    this.simi = simi;
    // One WatermaskSDK, built with the application object, is created per agent and reused by
    // screenshotReceiver.
    watermask = new WatermaskSDK(RenrenApplication.getApplication());
  }

  @Override
  public final void handle() {
    try {
      simi.onTextResult("Got It");
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  public final void release() {
    this.simi = null;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String msg = "Got It";
    try {
      simi.onTextResult(msg);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  public BroadcastReceiver questionReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String question = intent.getStringExtra("question");
      ServiceProvider.sendChickenChat(new INetResponse() {

        @Override
        public final void onResponse(INetRequest request, JsonValue response) {
          // A response that is not a JsonObject produces no callback at all.
          if (response instanceof JsonObject) {
            JsonObject responseObj = (JsonObject) response;
            // A result of 1 relays reply_content; any other result sends a random reply from
            // SimiExceptionHandler, and the error fields are read but not passed on.
            if ((int) responseObj.getLong("result") == 1) {
              String reply = responseObj.getString("reply_content");
              try {
                String msg = "收到消息" + reply;
                simi.onTextResult(reply);
              } catch (RemoteException e) {
                e.printStackTrace();
              }
            } else {
              long errCode = responseObj.getLong("error_code");
              String errMsg = responseObj.getString("error_message");
              try {
                simi.onTextResult(SimiExceptionHandler.getRandomReply());
              } catch (RemoteException e) {
                e.printStackTrace();
              }
            }
          }
        }
      }, question);
    }
  };

  public BroadcastReceiver answerReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // The answer extra is passed to simi unchanged.
      String answer = intent.getStringExtra("xiao_huang_ji_answer");
      String msg = "收到小黄鸡回答 :" + answer;
      try {
        simi.onTextResult(answer);
      } catch (RemoteException e) {
        e.printStackTrace();
      }

    }
  };

  public BroadcastReceiver visitorReceiver = new BroadcastReceiver() {
    // The ProfileDataHelper singleton is fetched once, when this receiver is created.
    private final ProfileDataHelper profileHelper = ProfileDataHelper.getInstance();

    private INetResponse responseListener = new INetResponse() {

      @Override
      public final void onResponse(INetRequest req, JsonValue jsonRsp) {
        // The cast expects a JsonObject; any other JsonValue type would throw ClassCastException.
        final JsonObject jo = (JsonObject) jsonRsp;
        if (Methods.checkResponse(req, jo)) {
          // A missing count is reported to simi as -1.
          final int totalVisitor = (int) jo.optLong("count", -1);
          final ArrayList<ProfileVisitor> data =
              ProfileDataHelper.parseVisitors(jo);
          final int visitorCount = data.size();
          // Copies id, head URL, visit time and name from each ProfileVisitor into a Visitor, the
          // type passed to onVisitorsResult.
          final ArrayList<Visitor> visitors = new ArrayList<Visitor>();
          for (int i = 0; i < visitorCount; i++) {
            long userId = data.get(i).userId;
            String headUrl = data.get(i).headUrl;
            long visitTime = data.get(i).visitTime;
            String name = data.get(i).name;
            visitors.add(new Visitor(userId, headUrl, visitTime, name));
          }
          try {
            // to rpc
            simi.onVisitorsResult(visitors, totalVisitor);
          } catch (RemoteException e) {
            e.printStackTrace();
          }
          data.size();

        }
      }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
      // The request is asynchronous; only a response that passes Methods.checkResponse reaches
      // simi, through responseListener.
      profileHelper.requestPagedFeed(Variables.userId, 1, 6, responseListener, false);
    }
  };

  public BroadcastReceiver screenshotReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // The weather data is refreshed if stale before it is loaded for the image.
      watermask.refreshWeatherIfStale();
      watermask.loadWeatherInfo();
      int screenwidth =
          ((WindowManager) RenrenApplication.getApplication().getSystemService(Context.WINDOW_SERVICE))
              .getDefaultDisplay().getWidth();
      // The image width is five sixths of the display width and the last argument is half of that;
      // on a 720-pixel display these are 600 and 300.
      int mywidth = screenwidth * 5 / 6;
      Bitmap myscreenshot = watermask.getWatermask(16, mywidth, mywidth / 2);
      try {
        simi.onWeatherResult(myscreenshot);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  };

}
