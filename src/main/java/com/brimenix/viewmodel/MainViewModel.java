/*
 * Holds four LiveData streams, three video lists and a service list, all taken from the shared
 * ProjectRepository instance.
 */
package com.brimenix.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.brimenix.Const;
import com.brimenix.model.VideoModel;
import com.brimenix.model.infotainment.Infotainment;
import com.brimenix.repository.ProjectRepository;

import java.util.List;

public class MainViewModel extends AndroidViewModel {
    public final LiveData<List<VideoModel>> starGossipVideo;
    public final LiveData<List<VideoModel>> newsVideo;
    public final LiveData<List<VideoModel>> sportsVideo;
    public final LiveData<List<Infotainment>> serviceObserve;

    public MainViewModel(Application application) {
        super(application);

        // The three video streams differ only in their category constant and all pass the same
        // second argument "1".
        starGossipVideo = ProjectRepository.getInstance().getVideos(Const.STAR_GOSSIP_CODE, "1");
        newsVideo = ProjectRepository.getInstance().getVideos(Const.NEWS_CODE, "1");
        sportsVideo = ProjectRepository.getInstance().getVideos(Const.SPORTS_CODE, "1");
        serviceObserve = ProjectRepository.getInstance().getServiceList();
    }

}
