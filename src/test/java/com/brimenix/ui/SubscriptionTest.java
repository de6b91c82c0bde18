package com.brimenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.brimenix.AppTestCase;
import com.brimenix.shaboxbuddy.R;
import com.brimenix.ui.activity.mainActivity.MainActivity;
import com.brimenix.ui.activity.splashActivity.SplashActivity;
import com.brimenix.utils.SingletonData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SubscriptionTest extends AppTestCase {
    private MainActivity home;
    private Menu menu;

    @Before
    public void openHome() {
        SplashActivity.resultMno_splash = NUMBER;
        SingletonData.getInstance().setSubscribed(false);
    }

    private void showHome() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu = ((Toolbar) home.findViewById(R.id.tool_bar)).getMenu();
        waitFor(() -> menu.size() == 2);
    }

    @Test
    public void subscribeShowsConsentPageAndChargesNothing() {
        showHome();
        assertTrue(menu.findItem(R.string.subscribe).isVisible());
        assertFalse(menu.findItem(R.string.unsubscribe).isVisible());
        menu.performIdentifierAction(R.string.subscribe, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertEquals("http://203.0.113.10/appbdtube/consent?msisdn=" + NUMBER,
                shadowOf((WebView) consent.findViewById(R.id.webView)).getLastLoadedUrl());

        SingletonData.getInstance().setSubscribed(true);
        consent.findViewById(R.id.btnClose).performClick();
        assertFalse(consent.isShowing());
        waitFor(() -> !SingletonData.getInstance().isSubscribed());
    }

    @Test
    public void unsubscribeConfirmsAndCallsTheCarrier() {
        server.markSubscribed(NUMBER);
        SingletonData.getInstance().setSubscribed(true);
        showHome();
        assertTrue(menu.findItem(R.string.unsubscribe).isVisible());
        menu.performIdentifierAction(R.string.unsubscribe, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to un-subscribe?", shadowOf(confirm).getMessage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Successfully Un-Subscribed".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !SingletonData.getInstance().isSubscribed());
        waitFor(() -> menu.findItem(R.string.subscribe).isVisible());
    }

    @Test
    public void numberNotFromTheCarrierIsRefused() {
        SplashActivity.resultMno_splash = "ERROR";
        showHome();
        menu.performIdentifierAction(R.string.subscribe, 0);
        assertEquals("Mobile number not found ERROR", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
