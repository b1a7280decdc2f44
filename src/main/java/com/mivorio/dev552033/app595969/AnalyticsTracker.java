/*
 * Static helpers that act only while a.a() returns true: each tracking method sends an event name
 * and a map holding package_name to a.a, and endSession calls a.b().
 */
package com.mivorio.dev552033.app595969;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTracker {
 
 public static void trackPageView(String activityName) {
  if (isSessionActive()) {
   Map<String, String> parameters = new HashMap<String, String>();
   parameters.put("package_name", "com.mivorio.dev552033.app595969");
   // A null or empty name leaves activity_type out of the map.
   if (activityName != null && !activityName.equals("")) {
    parameters.put("activity_type", activityName);
   }
  
   a.a("page_view", parameters);
  }
 }
 
 public static boolean isSessionActive() {
  return a.a();
 }
 
 public static void endSession() {
  if (isSessionActive()) {
   a.b();
  }
 }
 
 public static void trackBannerAd() {
  if (isSessionActive()) {
   Map<String, String> clickData = new HashMap<String, String>();
   clickData.put("package_name", "com.mivorio.dev552033.app595969");
   a.a("banner_ad", clickData);
  }
 }
}
