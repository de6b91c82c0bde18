/*
 * Receives the VideoModel of a video item the user clicks.
 */
package com.brimenix.callback;

import com.brimenix.model.VideoModel;

public interface VideoItemCallback {
    void onVideoItemClick(VideoModel videoModel);
}
