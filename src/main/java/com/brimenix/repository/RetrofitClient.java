/*
 * Builds the ApiService once, on first request, with Api.BASE_URL as the base for relative paths
 * and Gson for JSON bodies; later calls return the same instance.
 */
package com.brimenix.repository;

import android.os.Handler;
import android.os.Looper;

import com.brimenix.config.Api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static ApiService apiService;

    /**
     * Callbacks run on the main thread, where the screens update their views.
     */
    public static synchronized ApiService getInterface() {
        if (apiService == null) {
            // Posting each callback to the main looper is what lets ProjectRepository call
            // setValue directly.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            apiService = new Retrofit.Builder()
                    .baseUrl(Api.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }
}
