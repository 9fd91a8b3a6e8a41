/*
 * Exposes methods to page JavaScript for closing the host activity, checking whether a package is
 * installed, rewriting an app list, and launching another app; the fragment also calls startApp
 * directly. closeActivity, isAppInstalled and startApp each require fragment.isOwnPage() first and
 * return false otherwise. parseJson reaches that check through isAppInstalled. installedPackages
 * is rebuilt from the package manager on each isAppInstalled call.
 */
package com.meltavex.concept.android.webview;

import android.webkit.JavascriptInterface;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonParser;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class AppWebViewFragment$JSObject {
  final AppWebViewFragment fragment;
  
  /**
   * Package names collected by isAppInstalled; the set is cleared at the start of each call, so it
   * only reflects the latest scan.
   */
  Set installedPackages;

  AppWebViewFragment$JSObject(final AppWebViewFragment $fragment) {
    fragment = $fragment;
    installedPackages = null;
  }

  /**
   * 如果js认为自己加载成功了, 就调用这个方法关闭该activity
   */
  @JavascriptInterface
  public boolean closeActivity() {
    if (!fragment.isOwnPage()) {
      return false;
    }
    boolean success = true;
    // Any exception from finish is reported back to the page as false instead of propagating.
    try {
      fragment.activity.finish();
    } catch (Exception e) {
      success = false;
    }
    return success;
  }
  
  @JavascriptInterface
  public boolean isAppInstalled(String packageName) {
    if (!fragment.isOwnPage()) {
      return false;
    }
    if (installedPackages == null) {
      installedPackages = new HashSet();
    } else {
      installedPackages.clear();
    }
    if (fragment.getActivity() == null) {
      return false;
    }
    if (fragment.getActivity().getPackageManager() == null) {
      return false;
    }
    // Every installed package name goes into the set, and the lookup is an exact, case-sensitive
    // match on packageName.
    List<PackageInfo> installed =
        fragment.getActivity().getPackageManager()
          .getInstalledPackages(0);
    for (PackageInfo pi : installed) {
      installedPackages.add(pi.packageName);
    }
    return installedPackages.contains(packageName);
  }
  
  @JavascriptInterface
  public String parseJson(String json) {
    // Entries of the top-level "list" array whose op is 3 and whose id names an installed package
    // are rewritten to op 2 with opUrl set to that id. For example, {"op":3,"id":"com.a"} becomes
    // op 2 with opUrl "com.a" when com.a is installed. Non-object input or a missing list returns
    // the string unchanged; otherwise it is re-serialized even if nothing changed.
    JsonValue jsonValue = JsonParser.parse(json);
    if (jsonValue instanceof JsonObject) {
      JsonObject jsonObject = (JsonObject) jsonValue;
      JsonArray list = jsonObject.getJsonArray("list");
      if (list != null) {
        for (int i = 0; i < list.size(); ++i) {
          JsonValue element = list.get(i);
          if (element instanceof JsonObject) {
            JsonObject entry = (JsonObject) element;
            if (entry.getNum("op") == 3L) {
              // 此处应有一个检查该到底是否支持这个跳转的判断 
              String appId = entry.getString("id");
              if (appId != null && isAppInstalled(appId)) {
                entry.putNum("op", 2L); //封装调用到无线应用
                entry.putString("opUrl", appId);
              }
            }
          }
        }
        json = jsonValue.toJsonString();
      }
    }
    return json;
  }

  @JavascriptInterface
  public boolean startApp(String packageName, String accessToken,
      String scope, String appId, String expire) {
    if (!fragment.isOwnPage()) {
      return false;
    }
    boolean success = true;
    try {
      if (fragment.getActivity() == null) {
        success = false;
      } else {
        PackageManager pm =
            fragment.getActivity().getPackageManager();
        if (pm == null) {
          success = false;
        } else {
          // getPackageInfo throws NameNotFoundException for an absent package, which the catch
          // below turns into a failure toast and false.
          PackageInfo pi = pm.getPackageInfo(packageName, 0);
          Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
          resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
          resolveIntent.setPackage(pi.packageName);

          final List apps = pm
              .queryIntentActivities(resolveIntent, 0);

          // Only the first launcher activity that the package exposes is used.
          Iterator iter = apps.iterator();
          ResolveInfo ri = iter.hasNext() ? (ResolveInfo) iter.next() : null;

          if (ri != null) {
            String pkg = ri.activityInfo.packageName;
            String cls = ri.activityInfo.name;

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName(pkg, cls));
            // The four string arguments reach the launched app as extras; the client's app-open
            // path passes empty strings for all of them.
            intent.putExtra("access_token", accessToken);
            intent.putExtra("scope", scope);
            intent.putExtra("app_id", appId);
            intent.putExtra("expire", expire);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            fragment.startActivity2(intent);
          } else {
            Methods.showToast("启动失败...", false);
            success = false;
          }
        }
      }

    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      Methods.showToast("启动失败...", false);
      success = false;
    }
    return success;
  }
}
