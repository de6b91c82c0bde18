/*
 * Plays one selected video above a list of related videos, lets the user switch to another video
 * from that list, and sends like, favourite and view requests for the current video. The chosen
 * VideoModel lives in VideoPreviewViewModel: onCreate fills it from the intent only when it is
 * empty, and a tap in the list replaces it. Both paths rebind the layout and call setUpVideoUrl,
 * which builds the file URL and passes it to playVideoPlayer. That method stops the previous
 * playback, sets the thumbnail and title, starts the new URL and records a view. The player is
 * paused in onPause and released in onStop.
 */
package com.brimenix.ui.activity.videoPreviewActivity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.brimenix.Const;
import com.brimenix.adapter.VideosAdapter;
import com.brimenix.callback.VideoItemCallback;
import com.brimenix.enums.ViewType;
import com.brimenix.model.VideoModel;
import com.brimenix.model.VideoResponse;
import com.brimenix.repository.ApiService;
import com.brimenix.repository.RetrofitClient;
import com.brimenix.shaboxbuddy.R;
import com.brimenix.shaboxbuddy.databinding.ActivityVideoPreviewBinding;
import com.brimenix.utils.SharedPref;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoPreviewActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "Video_Preview";
    private ActivityVideoPreviewBinding binding;
    private VideoPreviewViewModel viewModel;
    private VideosAdapter videosAdapter;
    /**
     * Threshold on the playback position in milliseconds; 60000 ms is the 60 seconds named in the
     * progress log.
     */
    public final long myDelayMillis = 60000;
    private StandardVideoController controller;
    private String contentCode = "";
    private ImageView view_imageView;
    private ImageView fav_imageView;
    private ImageView like_imageView;

    private SharedPref sharedPref;
    /**
     * Keeps the user on this screen: the tapped video becomes the current one and playback
     * switches to it, with no new activity opened.
     */
    private VideoItemCallback videoItemCallback = new VideoItemCallback() {
        @Override
        public void onVideoItemClick(VideoModel videoModel) {
            viewModel.videoModel = videoModel;
            binding.setVideo(viewModel.videoModel);
            setUpVideoUrl();
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video_preview);
        // Lets bound expressions in the layout follow LiveData within this activity's lifecycle.
        binding.setLifecycleOwner(this);
        // initialize the ViewModel
        viewModel = ViewModelProviders.of(this).get(VideoPreviewViewModel.class);
        sharedPref = new SharedPref(this);
        // init the RecyclerView
        initRecyclerView();
        // Must run before setUpVideoUrl below, because playVideoPlayer uses the controller created
        // here.
        initVideoPlayer();
        // On recreation the ViewModel already holds the video the user last picked, so the intent
        // extra is read only when it holds none.
        if (viewModel.videoModel == null) {
            viewModel.videoModel = (VideoModel) getIntent().getSerializableExtra(Const.KEY_VIDEO);
        }
        // The overlay button resumes the paused player; the play-state listener in initVideoPlayer
        // shows and hides it.
        binding.videoViewPlayButton.setOnClickListener(view -> binding.myVideoView.resume());
        if (viewModel.videoModel != null) {
            binding.setVideo(viewModel.videoModel);
            setUpVideoUrl();
        }
        // Content code for the related list; getVideos runs here so that videosObserver is set
        // before onResume observes it.
        contentCode = getIntent().getStringExtra(Const.KEY_CONTENT_CODE);
        viewModel.getVideos(contentCode, 1);


        // All three icons share onClick, which chooses the action by view id.
        view_imageView = findViewById(R.id.total_view);
        view_imageView.setOnClickListener(this);
        fav_imageView = findViewById(R.id.btnFvrt);
        fav_imageView.setOnClickListener(this);
        like_imageView = findViewById(R.id.btnLike);
        like_imageView.setOnClickListener(this);
    }

    private void initVideoPlayer() {

        // Anonymous subclass of the library controller that keeps the normal progress handling
        // through super and adds a check against myDelayMillis on each progress change.
        controller = new StandardVideoController(this) {


        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            super.onProgressChanged(seekBar, progress, fromUser);
            // The position is in milliseconds, so this is true once playback passes 60 seconds;
            // for example, 61000 > 60000.
            if (binding.myVideoView.getCurrentPosition() >  myDelayMillis) {
                Log.d(TAG, "Grater than 60 sec");
            }

        }
    };

        binding.myVideoView.setVideoController(controller);

        binding.myVideoView.addOnVideoViewStateChangeListener(new OnVideoViewStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
                Log.d(TAG, "onPlayerStateChanged: " + playerState);
            }

            @Override
            public void onPlayStateChanged(int playState) {
                Log.d(TAG, "onPlayStateChanged: " + playState);
                // 3: playing, 4: paused
                switch (playState) {
                    case 3:
                        binding.videoViewPlayButton.setVisibility(View.INVISIBLE);
                        break;
                    case 4:
                        binding.videoViewPlayButton.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // Allows playback over mobile data through the library-wide VideoViewManager instance, so
        // the setting is not limited to this view.
        VideoViewManager.instance().setPlayOnMobileNetwork(true);
    }

    private void playVideoPlayer(String url) {
        // Pausing and releasing first tears down the previous video, so a video picked from the
        // list starts fresh at its new URL.
        binding.myVideoView.pause();
        binding.myVideoView.release();
        // A thumbnail failure is caught and logged, so it cannot stop playback from starting.
        try {
            Glide.with(this).load(viewModel.videoModel.imageUrl).into(controller.getThumb());
        } catch (Exception e) {
            Log.d(TAG, "Image Load: "+e.getMessage());
        }
        binding.myVideoView.setUrl(url);
        controller.setTitle(viewModel.videoModel.contentTitle);
        binding.myVideoView.start();
        // Each start of playback, including a recreation or picking the same video again, sends
        // one view request for that content code.
        getVideosView(viewModel.videoModel.contentCode);

    }

    public void setUpVideoUrl() {
        // The model's file name plus ".mp4" forms the path; for example, a physicalFileName of "my
        // clip" gives a path ending in "my clip.mp4" before encoding.
        String originalURL = "http://203.0.113.10/CMS/Assets/video/"+viewModel.videoModel.physicalFileName+".mp4";
        // Only spaces are percent-encoded, so "my clip.mp4" becomes "my%20clip.mp4"; all other
        // characters pass through unchanged.
        String replacedURL = originalURL.replaceAll(" ", "%20");
        this.playVideoPlayer(replacedURL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only non-empty lists reach the adapter; a null or empty result keeps the list already
        // shown.
        viewModel.videosObserver.observe(this, new Observer<List<VideoModel>>(){

            @Override
            public void onChanged(@Nullable List<VideoModel> videos) {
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

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback when the screen leaves the foreground; onStop then releases the player.
        binding.myVideoView.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        binding.myVideoView.release();
    }

    @Override
    public void onClick(View v) {

        // Both actions use the content code of the video held in the ViewModel, which is the one
        // last played.
        switch (v.getId()) {

            case R.id.btnLike:

                getVideosLike(viewModel.videoModel.contentCode);
                break;

            case R.id.btnFvrt:

                getVideosFav(viewModel.videoModel.contentCode);
                break;

        }
    }

    /**
     * Created with the activity object and shared by the like, view and favourite requests.
     */
    private ApiService apiService = RetrofitClient.getInterface();
    /**
     * Sends a like for the given content code; the toast confirms a 2xx response.
     */
    public void getVideosLike(String videoCode) {

        // Retrofit runs the request in the background and delivers the callbacks on the main
        // thread, so the callbacks can show toasts directly.
        apiService.setVideoLike("like", "YOUR_API_KEY", videoCode).enqueue(new Callback<VideoResponse>() {
            @Override
            public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                // A non-2xx answer returns quietly, with no toast.
                if (!response.isSuccessful())
                    return;
                response.body().getResult().equals("");
                Toast.makeText(VideoPreviewActivity.this,"Added to Liked Videos.", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(Call<VideoResponse> call, Throwable t) {
                // Transport or conversion failures are logged and shown to the user as a network
                // error.
                Log.d(TAG, "Added to liked videos not added. "+t.getMessage());
                Toast.makeText(VideoPreviewActivity.this,"Network Error",Toast.LENGTH_SHORT).show();
            }

        });

    }

    /**
     * Records a view for the content code; a failure is only logged and an error answer ignored,
     * with no message shown to the user.
     */
    public void getVideosView(String videoCode) {

        apiService.setVideoView("view", "YOUR_API_KEY", videoCode).enqueue(new Callback<VideoResponse>() {
            @Override
            public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                if (!response.isSuccessful())
                    return;
                response.body().getResult().equals("");

            }

            @Override
            public void onFailure(Call<VideoResponse> call, Throwable t) {
                Log.d(TAG, "Network Error."+t.getMessage());
            }

        });

    }

    /**
     * Sends a favourite request keyed by the stored phone number and the content code, reads the
     * raw body type, and shows a toast on a 2xx answer.
     */
    public void getVideosFav(String videoCode) {
        String mobileNum = sharedPref.getPhoneNumber();
        // When the stored number is missing or empty, a fixed default number is used so that the
        // request still carries one.
        if (mobileNum == null || mobileNum.equals("")){
            mobileNum = "8801700000000";
        }

        apiService.setVideoFav(mobileNum, "YOUR_API_KEY", videoCode).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only the HTTP status is checked; the body is never read.
                if (response.isSuccessful()) {
                    Toast.makeText(VideoPreviewActivity.this,"Add item in your favourite. ", Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "Add item in your favourite.");
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "Network Error."+t.getMessage());
                Toast.makeText(VideoPreviewActivity.this,"Network Error",Toast.LENGTH_SHORT).show();
            }

        });

    }

}
