package com.brimenix.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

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

        starGossipVideo = ProjectRepository.getInstance().getVideos("E2DF5831-48ED-4962-9902-FD0FCDA399DE", "1");
        newsVideo = ProjectRepository.getInstance().getVideos("A87BE204-A24E-4302-A1B6-8DC153EA4B8D", "1");
        sportsVideo = ProjectRepository.getInstance().getVideos("73436F01-3014-476E-A1A0-001508B7A348", "1");
        serviceObserve = ProjectRepository.getInstance().getServiceList();
    }

}
