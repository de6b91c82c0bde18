package com.brimenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.brimenix.AppTestCase;
import com.brimenix.Const;
import com.brimenix.model.VideoModel;
import com.brimenix.shaboxbuddy.R;
import com.brimenix.shaboxbuddy.databinding.ActivityVideoPreviewBinding;
import com.brimenix.ui.activity.videoPreviewActivity.VideoPreviewActivity;
import com.brimenix.utils.SharedPref;
import com.dueeeke.videoplayer.player.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class VideoPreviewTest extends AppTestCase {
    private ActivityController<VideoPreviewActivity> controller;
    private VideoPreviewActivity preview;
    private ActivityVideoPreviewBinding binding;
    private Intent intent;

    @Before
    public void openPreview() {
        VideoModel video = new VideoModel();
        video.contentCode = "SP01";
        video.contentTitle = "Cricket final highlights";
        video.physicalFileName = "cricket final";
        intent = new Intent(RuntimeEnvironment.getApplication(), VideoPreviewActivity.class)
                .putExtra(Const.KEY_VIDEO, video)
                .putExtra(Const.KEY_CONTENT_CODE, Const.SPORTS_CODE);
        controller = Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup();
        preview = controller.get();
        binding = DataBindingUtil.findBinding(preview.findViewById(R.id.rvVideo));
    }

    @Test
    public void playsSendsViewsAndSwapsInRelatedVideo() {
        VideoView player = preview.findViewById(R.id.myVideoView);
        assertEquals("http://203.0.113.10/CMS/Assets/video/cricket%20final.mp4", player.getUrl());
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.videoViewPlayButton).getVisibility());
        waitFor(() -> server.views("SP01") == 1);

        RecyclerView related = preview.findViewById(R.id.rvVideo);
        waitFor(() -> related.getAdapter().getItemCount() == 5 && related.getChildCount() > 1);
        related.getChildAt(1).performClick();
        assertEquals("SP02", binding.getVideo().contentCode);
        assertEquals("http://203.0.113.10/CMS/Assets/video/" + binding.getVideo().physicalFileName + ".mp4", player.getUrl());
        waitFor(() -> server.views("SP02") == 1);

        controller.pause();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.videoViewPlayButton).getVisibility());
        preview.findViewById(R.id.videoViewPlayButton).performClick();
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.videoViewPlayButton).getVisibility());
    }

    @Test
    public void likeIsCountedAndFailedLikeShowsNetworkError() {
        preview.findViewById(R.id.btnLike).performClick();
        waitFor(() -> "Added to Liked Videos.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.likes("SP01"));

        server.stop();
        preview.findViewById(R.id.btnLike).performClick();
        waitFor(() -> "Network Error".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void favouriteGoesWithStoredNumberOrTheDefault() {
        new SharedPref(preview).setPhoneNumber(NUMBER);
        preview.findViewById(R.id.btnFvrt).performClick();
        waitFor(() -> server.favourites(NUMBER, "SP01") == 1);
        waitFor(() -> "Add item in your favourite. ".equals(ShadowToast.getTextOfLatestToast()));

        new SharedPref(preview).setPhoneNumber("");
        preview.findViewById(R.id.btnFvrt).performClick();
        waitFor(() -> server.favourites("8801700000000", "SP01") == 1);
    }

    @Test
    public void refusedLikeAndViewAreNotConfirmed() {
        VideoModel unknown = new VideoModel();
        unknown.contentCode = "XX99";
        unknown.physicalFileName = "withdrawn";
        preview = Robolectric.buildActivity(VideoPreviewActivity.class, intent.putExtra(Const.KEY_VIDEO, unknown)).setup().get();
        preview.findViewById(R.id.btnLike).performClick();
        pass(2000);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previewRestoredAfterItsProcessEndedStillLikesItsVideo() {
        Bundle state = new Bundle();
        controller.pause().saveInstanceState(state).stop();
        preview = Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup(state).get();
        preview.findViewById(R.id.btnLike).performClick();
        waitFor(() -> server.likes("SP01") == 1);
    }
}
