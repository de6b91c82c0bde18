/*
 * Starts ServerStandIn on a free port with a number from the msisdn system property and points the
 * app's HTTP proxy port at it. It then builds the manifest's launcher activity and drives the main
 * looper until the splash finishes. MainActivity is built from the intent the splash started,
 * given time for its answers, and each list is printed as one line before the decor view is drawn
 * into a PNG.
 */
package com.brimenix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brimenix.shaboxbuddy.R;
import com.brimenix.stubs.ServerStandIn;
import com.brimenix.ui.activity.mainActivity.MainActivity;
import com.brimenix.ui.activity.splashActivity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app in Robolectric, its host here, against the stand-in server: from the manifest's
 * launcher activity to the home screen, which it prints and saves as target/home.png.
 * Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server pick a free port, and -Dmsisdn replaces the default number.
        ServerStandIn server = new ServerStandIn(0, System.getProperty("msisdn", "8801712345678"));
        server.start();
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        Application app = RuntimeEnvironment.getApplication();
        // Taking the launcher intent from the manifest makes the run start wherever the app itself
        // starts.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // The splash finishes only after its delayed post runs, which needs the looper clock to
        // advance.
        while (!splash.isFinishing()) {
            run(50);
        }
        // Robolectric records the started intent without opening the activity, so MainActivity is
        // built from that intent here.
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // 100 rounds advance the looper clock by 5 seconds and sleep 2 seconds of real time,
        // giving network answers time to arrive.
        for (int i = 0; i < 100; i++) {
            run(50);
        }
        System.out.println("Number: " + SplashActivity.resultMno_splash);
        print(home.findViewById(R.id.rvService), "Services");
        for (int[] row : new int[][]{{R.id.btnMoreStarGossip, R.id.rvStarGossip}, {R.id.btnMoreNews, R.id.rvNews},
                {R.id.btnMoreSports, R.id.rvSports}}) {
            // Each row is titled with its More button's text.
            print(home.findViewById(row[1]), ((Button) home.findViewById(row[0])).getText().toString());
        }
        View screen = home.getWindow().getDecorView();
        // Drawing into the bitmap produces real pixels because the class runs in native graphics
        // mode.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen saved as target/home.png");
        server.stop();
    }

    private static void run(long millis) throws InterruptedException {
        // idleFor advances the paused main looper's clock and runs whatever falls due; the real
        // sleep lets background network threads deliver their answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(20);
    }

    /**
     * Prints only the items currently laid out as children, not every item in the adapter, taking
     * the text of each item's second child, which must be a TextView.
     */
    private static void print(RecyclerView list, String title) {
        StringBuilder line = new StringBuilder(title + ":");
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup item = (ViewGroup) list.getChildAt(i);
            line.append(i == 0 ? " " : " | ").append(((TextView) item.getChildAt(1)).getText());
        }
        System.out.println(line);
    }
}
