/*
 * Holds the LiveData list of videos that VideoActivity observes, taken from the shared
 * ProjectRepository instance.
 */
package com.brimenix.ui.activity.videoActivity;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.brimenix.model.VideoModel;
import com.brimenix.repository.ProjectRepository;

import java.util.List;

public class VideoViewModel extends AndroidViewModel {

    private static final String TAG = "Video_ViewModel";
    LiveData<List<VideoModel>> videosObserver;

    public VideoViewModel(Application application) {
        super(application);
    }

    /**
     * Replaces the LiveData on each call; the page goes to the repository as text, so 1 becomes
     * "1".
     */
    void getVideos(String catCode, Integer startPage) {
        videosObserver = ProjectRepository.getInstance().getVideos(catCode, startPage + "");
    }

}
