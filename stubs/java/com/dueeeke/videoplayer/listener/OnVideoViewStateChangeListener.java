package com.dueeeke.videoplayer.listener;

/**
 * Stand-in for the video player library's state listener (the library is not served here).
 */
public interface OnVideoViewStateChangeListener {
    void onPlayerStateChanged(int playerState);

    void onPlayStateChanged(int playState);
}
