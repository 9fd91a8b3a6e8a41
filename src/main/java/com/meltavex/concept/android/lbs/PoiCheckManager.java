package com.meltavex.concept.android.lbs;

import android.app.Activity;
import android.content.Context;

import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonObject;

public class PoiCheckManager
{
  private static boolean pending = false;
  public static boolean inProgress = false;

  /**
   * inProgress is set here and cleared in PoiCheckResponse.onResponse, which the request sent
   * here calls with the reply (or the error). While it is true, further calls return early. The
   * coordinates are GPS micro-degrees, so the server is asked to deflect them.
   */
  public static synchronized void checkActivityNotice(long lat, long lon, JsonObject result, Context context, boolean key, boolean save)
  {
    Methods.trace(null, new StringBuilder().append("==checkActivityNotice===").append(key).toString());
    PoiCheckManager manager = new PoiCheckManager();
    PoiCheckManager$PoiCheckResponse response = new PoiCheckManager$PoiCheckResponse(manager, context, key, save);

    // needs a full coordinate pair or a result object
    if ((inProgress) || (((lat == 255000000L) || (lon == 255000000L)) && (result == null)))
      return;
    inProgress = true;
    
    Methods.trace(null, new StringBuilder().append("==check activity notice===").append(key).toString());
    ServiceProvider.getPoiList(1L, lat, lon, 1, result, null, response,
        context instanceof Activity ? (Activity) context : null, true, false, 383);
  }
}
