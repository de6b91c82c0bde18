/*
 * Starts two things side by side: an asynchronous number lookup, followed by a subscription check
 * when a number is found, and a timer that opens the home screen. Nothing joins the two, so home
 * may open before either answer arrives and see "ERROR" or the previous subscription flag.
 */
package com.brimenix.ui.activity.splashActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.brimenix.app.MyApplication;
import com.brimenix.shaboxbuddy.R;
import com.brimenix.subscription.MySubscribe;
import com.brimenix.ui.activity.mainActivity.MainActivity;
import com.brimenix.utils.SharedPref;
import com.brimenix.utils.SingletonData;

import kotlin.Unit;

/**
 * Launcher: detects the phone number, checks its subscription and opens the home screen after a short
 * delay, with or without a number.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * How long the splash stays before the home screen opens, in milliseconds.
     */
    private static final long SPLASH_DELAY_MILLIS = 1500;
    /**
     * The detected phone number, "ERROR" while none is known.
     */
    public static String resultMno_splash = "ERROR";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ((MyApplication) getApplication()).initFirebaseAnalytics(this);
        MySubscribe.INSTANCE.getMsisdn(this, msisdn -> {
            // Stored even when it is "ERROR", so the screens reading this field always see the
            // latest lookup result.
            resultMno_splash = msisdn;
            // Only a real number is saved and has its subscription checked.
            if (!msisdn.equals("ERROR")) {
                new SharedPref(this).setPhoneNumber(msisdn);
                MySubscribe.INSTANCE.checkSubscription(this, msisdn, model -> {
                    SingletonData.getInstance().setSubscribed(model.isSubscribed());
                    return Unit.INSTANCE;
                });
            }
            return Unit.INSTANCE;
        });
        // finish removes the splash from the back stack, so Back on the home screen does not
        // return to it.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }, SPLASH_DELAY_MILLIS);
    }
}
