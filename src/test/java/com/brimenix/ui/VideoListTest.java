package com.brimenix.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.brimenix.AppTestCase;
import com.brimenix.Const;
import com.brimenix.adapter.VideosAdapter;
import com.brimenix.model.VideoModel;
import com.brimenix.shaboxbuddy.R;
import com.brimenix.ui.activity.videoActivity.VideoActivity;
import com.brimenix.ui.activity.videoPreviewActivity.VideoPreviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class VideoListTest extends AppTestCase {

    @Test
    public void categoryListShowsFirstPageAndOpensPreview() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra(Const.KEY_CONTENT_CODE, Const.STAR_GOSSIP_CODE);
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvVideo);
        assertEquals(VideosAdapter.class, list.getAdapter().getClass());
        waitFor(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);

        list.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("SG01", ((VideoModel) started.getSerializableExtra(Const.KEY_VIDEO)).contentCode);
        assertEquals(Const.STAR_GOSSIP_CODE, started.getStringExtra(Const.KEY_CONTENT_CODE));
    }
}
