/*
 * Takes one ApiService from RetrofitClient and wraps each call in LiveData. Each getter enqueues
 * its request and returns a new, still empty MutableLiveData at once, which gets exactly one value
 * when the answer arrives. Callbacks run on the main thread through RetrofitClient's executor,
 * which setValue requires. Observers must treat null as a failed load.
 */
package com.brimenix.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.brimenix.model.VideoModel;
import com.brimenix.model.infotainment.Infotainment;
import com.brimenix.model.infotainment.InfotainmentResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the videos and services; each call gives a new LiveData that gets the list, or null when
 * the call fails.
 */
public class ProjectRepository {
    private static ProjectRepository projectRepository;
    /**
     * Fetched once, when the single repository is constructed.
     */
    private final ApiService apiService = RetrofitClient.getInterface();

    public static synchronized ProjectRepository getInstance() {
        if (projectRepository == null) {
            projectRepository = new ProjectRepository();
        }
        return projectRepository;
    }

    public LiveData<List<VideoModel>> getVideos(String catCode, String page) {
        final MutableLiveData<List<VideoModel>> data = new MutableLiveData<>();
        apiService.getVideos(catCode, page).enqueue(new Callback<List<VideoModel>>() {
            @Override
            public void onResponse(Call<List<VideoModel>> call, Response<List<VideoModel>> response) {
                // An HTTP error response has a null body, so observers also get null when the
                // server answers with an error status.
                data.setValue(response.body());
            }

            @Override
            public void onFailure(Call<List<VideoModel>> call, Throwable t) {
                data.setValue(null);
            }
        });
        // Returned before the request completes, so observers see nothing until the callback sets
        // a value.
        return data;
    }

    public LiveData<List<Infotainment>> getServiceList() {
        final MutableLiveData<List<Infotainment>> data = new MutableLiveData<>();
        apiService.getServiceList().enqueue(new Callback<InfotainmentResponse>() {
            @Override
            public void onResponse(Call<InfotainmentResponse> call, Response<InfotainmentResponse> response) {
                // Passes on only the serviceList inside the response, or null when there is no
                // body.
                data.setValue(response.body() == null ? null : response.body().serviceList);
            }

            @Override
            public void onFailure(Call<InfotainmentResponse> call, Throwable t) {
                data.setValue(null);
            }
        });
        return data;
    }
}
