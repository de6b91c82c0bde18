/*
 * Shows a horizontal list of videos for one content code taken from the launching intent, and
 * opens the preview screen when a video is tapped. onCreate binds the layout, gets the
 * VideoViewModel, attaches the adapter and asks the ViewModel to load page 1 for that code.
 * onResume then observes the LiveData the ViewModel built and hands each non-empty list to the
 * adapter. A tap forwards both the tapped VideoModel and the same content code, so the preview
 * screen can load the matching list.
 */
package com.brimenix.ui.activity.videoActivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.brimenix.Const;
import com.brimenix.adapter.VideosAdapter;
import com.brimenix.callback.VideoItemCallback;
import com.brimenix.enums.ViewType;
import com.brimenix.model.VideoModel;
import com.brimenix.shaboxbuddy.R;
import com.brimenix.shaboxbuddy.databinding.ActivityVideoBinding;
import com.brimenix.ui.activity.videoPreviewActivity.VideoPreviewActivity;

import java.util.List;

public class VideoActivity extends AppCompatActivity{
    private static final String TAG = "Video_Activity";
    private ActivityVideoBinding binding;
    private VideoViewModel viewModel;
    private VideosAdapter videosAdapter;
    private String contentCode = "";
    /**
     * Reads contentCode when the tap happens, not when the callback is created, so it sends the
     * value onCreate stores from the intent even though the callback exists first.
     */
    private VideoItemCallback videoItemCallback = new VideoItemCallback() {
        @Override
        public void onVideoItemClick(VideoModel videoModel) {
            startActivity(new Intent(VideoActivity.this, VideoPreviewActivity.class)
                    .putExtra(Const.KEY_VIDEO, videoModel)
                    .putExtra(Const.KEY_CONTENT_CODE, contentCode));
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video);
        // initialize the ViewModel
        viewModel = ViewModelProviders.of(this).get(VideoViewModel.class);
        // init the RecyclerView
        initRecyclerView();
        // getStringExtra gives null when the extra is missing, which replaces the "" default; the
        // same value goes to the request and to the preview screen.
        contentCode = getIntent().getStringExtra(Const.KEY_CONTENT_CODE);
        // This has to run in onCreate, before onResume, because it is what assigns the LiveData
        // that onResume observes.
        viewModel.getVideos(contentCode, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.videosObserver.observe(this, new Observer<List<VideoModel>>(){

            @Override
            public void onChanged(@Nullable List<VideoModel> videos) {
                // A null or empty result is skipped, so the adapter keeps the list it last showed.
                if (videos != null && videos.size() > 0) {
                    Log.d(TAG, "Videos Size: " + videos.size());
                    videosAdapter.setVideoList(videos);
                }
            }
        });
    }

    private void initRecyclerView() {
        videosAdapter = new VideosAdapter(videoItemCallback, ViewType.HORIZONTAL);
        binding.rvVideo.setAdapter(videosAdapter);
    }
}
