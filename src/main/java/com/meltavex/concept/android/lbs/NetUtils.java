/*
 * Builds a JSON object that describes the serving cell for a GSM or a CDMA phone. Each object
 * holds the device and subscriber IDs, the carrier and the current time, plus cell fields that
 * depend on the radio type. For GSM this means cell id, area code and the configuration's country
 * and network codes. For CDMA it means base station, system and network IDs and the scaled base
 * station position. All values are stored as strings. The method returns null for any other type
 * or when a JSONException is caught.
 */
package com.meltavex.concept.android.lbs;

import android.content.Context;
import android.content.res.Configuration;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.meltavex.concept.android.utils.Methods;

import org.json.JSONException;
import org.json.JSONObject;

public class NetUtils {
	/**
	 * These are the type codes that buildCellInfoJson compares against. Any other number leads to
	 * a null result.
	 */
	public static int gsmType = 1;
	public static int cdmaType = 2;

	/**
	 * Reads the neighbor's area code only when the SDK version is at least 5, and returns 0
	 * otherwise.
	 */
	public static final int getNeighborLac(NeighboringCellInfo cellInfo)
	  {
	    if (Methods.isSdkVersionAtLeast(5))
	      return cellInfo.getLac();
	    return 0;
	  }
	
	/**
	 * The caller must pass the type that matches the phone's radio. The result of getCellLocation
	 * is cast to the GSM or CDMA class, and a mismatch throws ClassCastException, which the
	 * JSONException handlers do not catch.
	 */
	public static JSONObject buildCellInfoJson(int type, Context context, TelephonyManager manager)
	  {
	    JSONObject json = new JSONObject();
	    if (type == gsmType)
	    {
	      GsmCellLocation gsmLocation = (GsmCellLocation)manager.getCellLocation();
	      String timeString = String.valueOf(System.currentTimeMillis());
	      try
	      {
	    	String imei = manager.getDeviceId();
	    	String imsi = manager.getSubscriberId();
	    	String operator ="";
	    	// The carrier is read only when the SIM is ready. Otherwise it stays an empty string.
	    	if(manager.getSimState() == TelephonyManager.SIM_STATE_READY){
	    		operator = manager.getSimOperator();
	    	}
	    	
	        // Null IDs are stored as empty strings, so every key is present in the output.
	        json.put("imei", imei == null ? "" : imei);
	        json.put("imsi", imsi == null ? "" : imsi);
	        json.put("radio_type", "gsm");
	        json.put("carrier", operator == null ? "" : operator);
	        json.put("cell_id", String.valueOf(gsmLocation.getCid()));
	        // The area code key is added only when the SDK version is at least 5, and is left out
	        // otherwise.
	        if (Methods.isSdkVersionAtLeast(5))
	          json.put("location_area_code", String.valueOf(gsmLocation.getLac()));
	        json.put("time", String.valueOf(System.currentTimeMillis()));
	        // The country and network codes come from the resource configuration, not from the
	        // SIM, and are skipped when there is no configuration.
	        Configuration configuration = context.getResources().getConfiguration();
	        if (configuration != null)
	        {
	          json.put("home_mobile_conutry_code", String.valueOf(configuration.mcc));
	          json.put("home_mobile_network_code", String.valueOf(configuration.mnc));
	        }
	        // A JSONException skips this return and falls through to the null return at the end of
	        // the method.
	        return json;
	      }
	      catch (JSONException e)
	      {
	        e.printStackTrace();
	      }
	      
	    }
	    else if (type == cdmaType)
	    {
	      CdmaCellLocation cdmaLocation = (CdmaCellLocation)manager.getCellLocation();
	      
	      try
	      {
	    	String imei = manager.getDeviceId();
	    	String imsi = manager.getSubscriberId();
	    	String operator ="";
	    	if(manager.getSimState() == TelephonyManager.SIM_STATE_READY){
	    		operator = manager.getSimOperator();
	    	}
	        json.put("imei", imei == null ? "" : imei);
	        json.put("imsi", imsi == null ? "" : imsi);
	        json.put("radio_type", "cdma");
	        json.put("carrier", operator == null ? "" : operator);
	        json.put("bid", String.valueOf(cdmaLocation.getBaseStationId()));
	        json.put("sid", String.valueOf(cdmaLocation.getSystemId()));
	        json.put("nid", String.valueOf(cdmaLocation.getNetworkId()));
	        // The raw position is divided by 14400 and then multiplied by 1000000. For example,
	        // 576000 / 14400 = 40.0, which is stored as "40000000".
	        double lat = (double)cdmaLocation.getBaseStationLatitude() / 14400D;
	        double lon = (double)cdmaLocation.getBaseStationLongitude() / 14400D;
	        // The long cast truncates toward zero, so fractions smaller than one millionth are
	        // dropped.
	        json.put("base_station_latitude", String.valueOf((long)(lat * 1000000)));
	        json.put("base_station_longitude", String.valueOf((long)(lon * 1000000)));
	        json.put("time", String.valueOf(System.currentTimeMillis()));
	        return json;
	      }
	      catch (JSONException e)
	      {
	        e.printStackTrace();
	      }
	    }
	    return null;
	  }
	
}
