/*
 * Declares the content API calls; each method returns a Retrofit Call that is sent only when the
 * caller enqueues or executes it.
 */
package com.brimenix.repository;

import com.brimenix.Const;
import com.brimenix.config.Api;
import com.brimenix.model.VideoModel;
import com.brimenix.model.VideoResponse;
import com.brimenix.model.infotainment.InfotainmentResponse;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit calls of the content API, relative to Api.BASE_URL.
 */
public interface ApiService {

    @GET(Api.URL_SERVICE)
    Call<InfotainmentResponse> getServiceList();

    /**
     * Parameter names come from Const, and the page number is sent as a string.
     */
    @GET("Buddy/Videos")
    Call<List<VideoModel>> getVideos(@Query(Const.KEY_CONTENT_CODE) String catCode,
                                     @Query(Const.KEY_PAGE_NUMBER) String page);

    /**
     * Sends the same request as setVideoView; only the type value the caller passes tells a like
     * from a view.
     */
    @GET("Buddy/VideoLikeView")
    Call<VideoResponse> setVideoLike(@Query("type") String type, @Query("apikey") String apiKey,
                                     @Query("ContentCode") String contentCode);

    @GET("Buddy/VideoLikeView")
    Call<VideoResponse> setVideoView(@Query("type") String type, @Query("apikey") String apiKey,
                                     @Query("ContentCode") String contentCode);

    /**
     * Returns the raw response body, which the Gson converter does not parse.
     */
    @GET("Buddy/VideoFavourite")
    Call<ResponseBody> setVideoFav(@Query("msisdn") String msisdn, @Query("apikey") String apiKey,
                                   @Query("ContentCode") String contentCode);
}
