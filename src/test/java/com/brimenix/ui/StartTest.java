package com.brimenix.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brimenix.AppTestCase;
import com.brimenix.ui.activity.mainActivity.MainActivity;
import com.brimenix.ui.activity.splashActivity.SplashActivity;
import com.brimenix.utils.SharedPref;
import com.brimenix.utils.SingletonData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class StartTest extends AppTestCase {

    private ShadowActivity launch(boolean subscribedBefore) {
        SingletonData.getInstance().setSubscribed(subscribedBefore);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        waitFor(splash::isFinishing);
        return shadowOf(splash);
    }

    @Test
    public void launcherDetectsNumberChecksSubscriptionAndOpensHome() {
        server.markSubscribed(NUMBER);
        ShadowActivity splash = launch(false);
        assertEquals(MainActivity.class.getName(), splash.getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> SingletonData.getInstance().isSubscribed());
        assertEquals(NUMBER, SplashActivity.resultMno_splash);
        assertEquals(NUMBER, new SharedPref(RuntimeEnvironment.getApplication()).getPhoneNumber());
    }

    @Test
    public void unmarkedNumberStaysUnsubscribed() {
        launch(true);
        waitFor(() -> !SingletonData.getInstance().isSubscribed());
    }
}
