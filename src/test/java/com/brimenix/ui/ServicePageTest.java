package com.brimenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brimenix.AppTestCase;
import com.brimenix.shaboxbuddy.R;
import com.brimenix.stubs.ServerStandIn;
import com.brimenix.ui.activity.mainActivity.MainActivity;
import com.brimenix.ui.activity.splashActivity.SplashActivity;
import com.brimenix.utils.SingletonData;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

public class ServicePageTest extends AppTestCase {
    private MainActivity home;
    private ServerSocket dropping;

    /** Points the app at a port that closes each connection unanswered, and counts the connections. */
    private AtomicInteger failingServer() throws IOException {
        dropping = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        AtomicInteger tries = new AtomicInteger();
        Thread accepter = new Thread(() -> {
            try {
                while (true) {
                    dropping.accept().close();
                    tries.incrementAndGet();
                }
            } catch (IOException e) {
                // closed after the test
            }
        });
        accepter.setDaemon(true);
        accepter.start();
        System.setProperty("http.proxyPort", String.valueOf(dropping.getLocalPort()));
        return tries;
    }

    @After
    public void closeFailingServer() throws IOException {
        if (dropping != null) {
            dropping.close();
        }
    }

    /** A failed request is not sent again at once, but a few seconds later. */
    private static void assertTriedAgainAfterAPause(AtomicInteger tries) {
        tries.set(0);
        waitFor(() -> tries.get() > 0);
        pass(1000);
        int tried = tries.get();
        pass(1000);
        assertEquals("sent again at once", tried, tries.get());
        waitFor(() -> tries.get() > tried);
    }

    private RecyclerView openHome() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tiles = home.findViewById(R.id.rvService);
        waitFor(() -> tiles.getChildCount() == 6);
        return tiles;
    }

    /** Taps the home screen's tile at that position, as a user opens a service. */
    private View openTile(int position) {
        openHome().getChildAt(position).performClick();
        waitFor(() -> home.findViewById(R.id.textViewCopyRight) != null);
        return home.findViewById(R.id.container);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void servicePageShowsContentNumberAndHandset() {
        SplashActivity.resultMno_splash = NUMBER;
        View page = openTile(0);
        waitFor(() -> text(page, R.id.txtTitle).equals("Horoscope"));
        assertEquals("Last updated: 2024-05-01 08:00", text(page, R.id.txtDateTime));
        assertTrue(text(page, R.id.txtBody).startsWith("Aries: A good day for new plans.\nTaurus:"));
        assertEquals(NUMBER, text(page, R.id.txtMSISDN));
        assertEquals(Build.MODEL, text(page, R.id.txtHandSet));
        assertEquals("Buddy \u00a9 " + SingletonData.getYear() + ". All Rights Reserved.", text(page, R.id.textViewCopyRight));

        page.findViewById(R.id.about).performClick();
        assertEquals("Coming soon.", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.home).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) == null);
    }

    @Test
    public void moreListsSevenPostsAndShowsTheTappedOne() {
        View page = openTile(1);
        waitFor(() -> text(page, R.id.txtTitle).equals("Health tips"));
        page.findViewById(R.id.btnMore).performClick();
        ViewGroup posts = page.findViewById(R.id.linearLayoutMoreList);
        waitFor(() -> posts.getChildCount() > 0);
        assertEquals(7, posts.getChildCount());
        assertEquals(View.GONE, page.findViewById(R.id.btnMore).getVisibility());
        assertEquals("29 Apr 2024 - Eat more fibre", ((TextView) posts.getChildAt(1)).getText().toString());

        posts.getChildAt(1).performClick();
        waitFor(() -> text(page, R.id.txtTitle).equals("Eat more fibre"));
    }

    @Test
    public void weatherListsCitiesAndLoadsTheTappedOne() {
        SplashActivity.resultMno_splash = "ERROR";
        View page = openTile(3);
        WebView weather = page.findViewById(R.id.webViewWeather);
        ViewGroup cities = page.findViewById(R.id.linearLayoutMoreList);
        assertEquals(7, cities.getChildCount());
        assertEquals(View.GONE, page.findViewById(R.id.txtBody).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.btnMore).getVisibility());
        assertEquals("Wi-Fi", text(page, R.id.txtMSISDN));
        assertEquals("http://weather.example/cztest/demo/dhaka.html", shadowOf(weather).getLastLoadedUrl());

        cities.getChildAt(1).performClick();
        assertEquals("http://weather.example/cztest/demo/chittogong.html", shadowOf(weather).getLastLoadedUrl());
    }

    @Test
    public void topChartShowsDateAndFourLists() {
        View page = openTile(5);
        waitFor(() -> !text(page, R.id.txtTopChartDateTime).isEmpty());
        assertEquals("Last updated: 2024-05-01 12:00", text(page, R.id.txtTopChartDateTime));
        assertTrue(text(page, R.id.txtMovieBoll).startsWith("1. Bollywood Movie One"));
        assertTrue(text(page, R.id.txtMovieHoll).startsWith("1. Hollywood Movie One"));
        assertTrue(text(page, R.id.txtMusicBoll).startsWith("1. Bollywood Song One"));
        assertTrue(text(page, R.id.txtMusicHoll).startsWith("1. Hollywood Song One"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.linearLayoutRootTop).getVisibility());
    }

    @Test
    public void failedPagesAreAskedForAgainAfterAPauseUntilLeft() throws IOException {
        RecyclerView tiles = openHome();
        AtomicInteger tries = failingServer();
        for (int tile : new int[] {0, 5}) {
            tiles.getChildAt(tile).performClick();
            assertTriedAgainAfterAPause(tries);
            pass(500);
            int left = tries.get();
            home.onBackPressed();
            pass(6000);
            assertEquals("sent after leaving", left, tries.get());
        }
    }

    @Test
    public void failedMoreListAndPostAreAskedForAgainAfterAPause() throws IOException {
        View page = openTile(1);
        waitFor(() -> text(page, R.id.txtTitle).equals("Health tips"));
        AtomicInteger tries = failingServer();
        page.findViewById(R.id.btnMore).performClick();
        assertTriedAgainAfterAPause(tries);
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        ViewGroup posts = page.findViewById(R.id.linearLayoutMoreList);
        waitFor(() -> posts.getChildCount() == 7);

        System.setProperty("http.proxyPort", String.valueOf(dropping.getLocalPort()));
        posts.getChildAt(1).performClick();
        assertTriedAgainAfterAPause(tries);
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        waitFor(() -> text(page, R.id.txtTitle).equals("Eat more fibre"));
    }

    @Test
    public void leavingBeforeTheAnswerArrivesDoesNotCrash() {
        View page = openTile(1);
        waitFor(() -> text(page, R.id.txtTitle).equals("Health tips"));
        page.findViewById(R.id.btnMore).performClick();
        home.onBackPressed();
        pass(1000);

        ((RecyclerView) home.findViewById(R.id.rvService)).getChildAt(5).performClick();
        home.onBackPressed();
        pass(1000);
    }

    @Test
    public void serviceWithoutAnImageStillOpens() throws IOException {
        Path data = Files.createTempDirectory("data");
        for (String name : new String[] {"services.tsv", "posts.tsv", "videos.tsv", "topchart.tsv", "weather.tsv", "image.png"}) {
            Files.copy(Paths.get("stubs/data", name), data.resolve(name));
        }
        Path services = data.resolve("services.tsv");
        Files.writeString(services, Files.readString(services).replace("\thoroscope\t", "\t\t"));
        server.stop();
        serve(new ServerStandIn(0, NUMBER, data));
        View page = openTile(0);
        waitFor(() -> text(page, R.id.txtTitle).equals("Horoscope"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.linearLayoutRootService).getVisibility());
    }
}
