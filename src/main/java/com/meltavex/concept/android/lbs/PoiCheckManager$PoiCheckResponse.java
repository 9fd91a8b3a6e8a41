/*
 * Handles the reply to a notice check that PoiCheckManager starts. A JSON object reply that
 * Methods.handleError accepts is broadcast with its "count" value. If the check did not come from
 * a location save and saving was requested, the server's GPS coordinates are also stored through
 * LocationCache. Whatever the reply, the method ends by clearing PoiCheckManager.inProgress so
 * that the next check can run.
 */
package com.meltavex.concept.android.lbs;

import android.content.Context;
import android.content.Intent;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class PoiCheckManager$PoiCheckResponse
  implements INetResponse
{
  private PoiCheckManager manager;
  private Context context;
  /**
   * True when the check was started by LocationCache.saveToPrefs. In that case the reply's
   * coordinates are not saved again.
   */
  private boolean fromLocal;
  private boolean saveLocation;

  public PoiCheckManager$PoiCheckResponse(PoiCheckManager manager, Context context, boolean fromLocal, boolean saveLocation)
  {
    this.context = context;
    this.fromLocal = fromLocal;
    this.saveLocation = saveLocation;
    Methods.trace(null, new StringBuilder().append("=== new response ==").append(fromLocal).toString());
  }

  @Override
  public final void onResponse(INetRequest request, JsonValue value)
  {
    // A null reply or one that is not an object skips straight to clearing the in-progress flag.
    if ((value != null) && (value instanceof JsonObject))
    {
      JsonObject json = (JsonObject)value;
      if (Methods.handleError(json, false))
      {
        // The count is read as a number and cast to int before being put in the broadcast.
        int count = (int)json.getNum("count");
        Methods.trace(null, new StringBuilder().append("==============check notice ok=========").append(fromLocal).toString());
        Intent intent = new Intent("com.meltavex.concept.android.concept.desktop.poiActivity");
        intent.putExtra("count", count);
        context.sendBroadcast(intent);
        // saveToPrefs is called with true, so storing this reply does not start another check.
        if ((!fromLocal) && (saveLocation))
        {
          LocationCache cache = new LocationCache();
          cache.timestamp = System.currentTimeMillis();
          // A missing coordinate falls back to 255000000, and saveToPrefs then writes nothing.
          cache.latitude = json.optNum("lat_gps", 255000000L);
          cache.longitude = json.optNum("lon_gps", 255000000L);
          cache.deflectFlag = (int)json.getNum("need2deflect");
          LocationCache.saveToPrefs(cache, context, true);
        }
      }
    }
    // Reached on every path through this method, so a bad or empty reply still frees
    // PoiCheckManager for the next call.
    PoiCheckManager.inProgress = false;
  }
}
