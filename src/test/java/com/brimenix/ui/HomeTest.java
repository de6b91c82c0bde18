/*
 * Each test opens MainActivity against the server that AppTestCase starts, waits until the lists
 * hold the expected number of items, then taps items and checks the fragment shown or the intent
 * recorded. The counts and texts asserted are the ones that server's answers must produce.
 */
package com.brimenix.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brimenix.AppTestCase;
import com.brimenix.Const;
import com.brimenix.config.Api;
import com.brimenix.model.VideoModel;
import com.brimenix.shaboxbuddy.R;
import com.brimenix.ui.activity.mainActivity.MainActivity;
import com.brimenix.ui.activity.videoActivity.VideoActivity;
import com.brimenix.ui.activity.videoPreviewActivity.VideoPreviewActivity;
import com.brimenix.view.ServiceWiseFragment;
import com.brimenix.view.TopChartFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTestCase {
    private MainActivity home;

    @Before
    public void openHome() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Waits until the adapter holds exactly count items and at least one item is laid out, so
     * getChildAt(0) returns a view.
     */
    private RecyclerView list(int id, int count) {
        RecyclerView list = home.findViewById(id);
        waitFor(() -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void serviceTilesOpenTheirPages() {
        // Six tiles are expected, and the first is Horoscope with service id 1.
        RecyclerView tiles = list(R.id.rvService, 6);
        assertEquals("Horoscope", ((TextView) tiles.getChildAt(0).findViewById(R.id.textViewBottomText)).getText());

        tiles.getChildAt(0).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(ServiceWiseFragment.class, page.getClass());
        assertEquals("1", page.getArguments().getString(Api.URL_SERVICE_ID));

        // Back pops the service page, so the next fragment found in the container can only come
        // from the following click.
        home.onBackPressed();
        // The sixth tile must be the top chart tile, since the wait ends only when
        // TopChartFragment fills the container.
        tiles.getChildAt(5).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TopChartFragment);
    }

    @Test
    public void videoRowsOpenPreviewAndCategoryList() {
        list(R.id.rvStarGossip, 10);
        list(R.id.rvNews, 4);
        RecyclerView sports = list(R.id.rvSports, 5);

        // Robolectric only records this intent; no preview activity is opened.
        sports.getChildAt(0).performClick();
        Intent preview = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("SP01", ((VideoModel) preview.getSerializableExtra(Const.KEY_VIDEO)).contentCode);
        assertEquals(Const.SPORTS_CODE, preview.getStringExtra(Const.KEY_CONTENT_CODE));

        // More on the news row must open the full category list with the news code.
        home.findViewById(R.id.btnMoreNews).performClick();
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(Const.NEWS_CODE, more.getStringExtra(Const.KEY_CONTENT_CODE));
    }
}
