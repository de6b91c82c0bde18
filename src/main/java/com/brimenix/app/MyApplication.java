/*
 * Application subclass that starts AppsFlyer tracking at process start and offers helpers for
 * sending AppsFlyer and Firebase Analytics events. The Firebase instance is kept in a static
 * field, which initFirebaseAnalytics fills; until then firebaseLog does nothing.
 */
package com.brimenix.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

public class MyApplication extends Application {

    public static final String CLICK_EVENT = "click";
    public static final String VIEW_EVENT = "view";
    public static final String SENDER_ID_FIREBASE = "YOUR_FIREBASE_SENDER_ID";
    public static final String REF_ID = "ref_id";
    public static final String CATEGORY = "category";
    public static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
    private static FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate() {
        super.onCreate();
        // Every attribution callback is empty, so conversion and attribution results are received
        // but ignored.
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
            }
        };
        // init has to run before startTracking, which starts the session for this application.
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionDataListener, getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(this);
    }

    public void appsFlyerLog(Context context, String event, String contentID) {
        // The event carries a single value, the content ID under the "af_content" key.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        //Enter event values.
        eventValue.put("af_content", contentID);
        AppsFlyerLib.getInstance().trackEvent(context, event, eventValue);
    }

    /**
     * Must run before firebaseLog, or logged events are silently dropped.
     */
    public void initFirebaseAnalytics(Activity activity) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }

    /**
     * Always logs the SELECT_CONTENT event with one parameter keyed by eventName; for example,
     * firebaseLog(CATEGORY, "x") sends SELECT_CONTENT with {category: "x"}.
     */
    public static void firebaseLog(String eventName, String value) {
        Bundle params = new Bundle();
        params.putString(eventName, value);
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        }
    }

    public class FLogType {
        public static final String VIEW = "content_open_log";
        public static final String CLICK = "click_log";
    }
}
