package com.dueeeke.videoplayer.player;

/**
 * Stand-in for the video player library's settings holder (the library is not served here).
 */
public class VideoViewManager {
    private static final VideoViewManager INSTANCE = new VideoViewManager();
    private boolean playOnMobileNetwork;

    public static VideoViewManager instance() {
        return INSTANCE;
    }

    public void setPlayOnMobileNetwork(boolean playOnMobileNetwork) {
        // This is stored but never read, unlike the library.
        this.playOnMobileNetwork = playOnMobileNetwork;
    }
}
