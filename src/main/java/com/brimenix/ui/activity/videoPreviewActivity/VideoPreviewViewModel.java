/*
 * Keeps the video being previewed and the related-videos LiveData across activity recreation,
 * because ViewModelProviders returns the same instance to the recreated activity.
 */
package com.brimenix.ui.activity.videoPreviewActivity;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.brimenix.model.VideoModel;
import com.brimenix.repository.ProjectRepository;

import java.util.List;

public class VideoPreviewViewModel extends AndroidViewModel {

    private static final String TAG = "Video_PV_ViewModel";
    /**
     * Null until VideoPreviewActivity sets it from the intent or from a tap in the list.
     */
    VideoModel videoModel;
    LiveData<List<VideoModel>> videosObserver;

    public VideoPreviewViewModel(Application application) {
        super(application);
    }

    /**
     * Replaces the LiveData on each call and passes the page as text, so 1 becomes "1".
     */
    void getVideos(String catCode, Integer startPage) {
        videosObserver = ProjectRepository.getInstance().getVideos(catCode, startPage + "");
    }

}
