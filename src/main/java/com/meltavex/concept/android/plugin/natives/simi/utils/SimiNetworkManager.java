/*
 * Maps the active connection to a code from 0 to 3: 0 when no network is active, 3 for Wi-Fi, and
 * 1 or 2 for any other active network, chosen by the telephony network type.
 * SimiVariables.appContext must be set before the call.
 */
package com.meltavex.concept.android.plugin.natives.simi.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.meltavex.concept.android.plugin.natives.simi.SimiVariables;
import android.content.Context;

public class SimiNetworkManager
{
  private String networkName;

  public static int getSimiNetworkType()
  {
    ConnectivityManager connectivityManager = (ConnectivityManager)SimiVariables.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    int result;
    if (networkInfo != null)
    {
      if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
        result = 3;
      else
      {
        int networkType = ((TelephonyManager)SimiVariables.appContext.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
        // CDMA, EDGE and GPRS count as 1, and every other type, unknown included, gives 2. An
        // active network that is neither Wi-Fi nor mobile also reaches this check.
        if ((networkType == TelephonyManager.NETWORK_TYPE_CDMA) || (networkType == TelephonyManager.NETWORK_TYPE_EDGE) || (networkType == TelephonyManager.NETWORK_TYPE_GPRS))
          result = 1;
        else
          result = 2;
      }
    }
    else
      result = 0;
    return result;
  }

  public class SimiNetworkType
  {
    private static final int TYPE_NONE = 0;
    private static final int TYPE_2G = 1;
    private static final int TYPE_3G = 2;
    private static final int TYPE_WIFI = 3;

    public SimiNetworkType()
    {
    }
  }
}
