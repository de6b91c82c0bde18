package com.brimenix.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.brimenix.AppTestCase;
import com.brimenix.Const;
import com.brimenix.adapter.VideosAdapter;
import com.brimenix.enums.ViewType;
import com.brimenix.model.VideoModel;
import com.brimenix.shaboxbuddy.R;
import com.brimenix.ui.activity.videoActivity.VideoActivity;
import com.brimenix.ui.activity.videoPreviewActivity.VideoPreviewActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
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

    private static VideoModel video(String code, String imageUrl) {
        VideoModel video = new VideoModel();
        video.contentCode = code;
        video.imageUrl = imageUrl;
        return video;
    }

    @Test
    public void secondListIsAppliedThroughTheDiff() {
        List<String> events = new ArrayList<>();
        VideosAdapter adapter = new VideosAdapter(video -> { }, ViewType.HORIZONTAL);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                events.add("insert " + start + "+" + count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                events.add("remove " + start + "+" + count);
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                events.add("change " + start + "+" + count);
            }
        });
        adapter.setVideoList(List.of(video("A", "a.png"), video("B", "b.png"), video("C", "c.png")));
        adapter.setVideoList(List.of(video("A", "A.PNG"), video("C", "c2.png")));
        assertEquals(List.of("insert 0+3", "change 2+1", "remove 1+1"), events);
        assertEquals(2, adapter.getItemCount());
    }
}
