/*
 * Plays no media, unlike the library's view: start, pause and resume only move the state between
 * 0, 3 and 4 and tell listeners, and the position is counted from the uptime that passes while
 * playing.
 */
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the video player library's view (a renderer, not served here): it decodes nothing, keeps
 * the url and the play state and tells listeners 3 (playing) and 4 (paused) as the player would.
 */
public class VideoView extends FrameLayout {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;

    private final List<OnVideoViewStateChangeListener> listeners = new ArrayList<>();
    private String url;
    private int playState = STATE_IDLE;
    private long playedMillis;
    private long resumedAt;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoController(StandardVideoController controller) {
        removeAllViews();
        addView(controller);
    }

    public void addOnVideoViewStateChangeListener(OnVideoViewStateChangeListener listener) {
        listeners.add(listener);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void start() {
        if (url != null) {
            playedMillis = 0;
            setPlayState(STATE_PLAYING);
        }
    }

    public void pause() {
        if (playState == STATE_PLAYING) {
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (playState == STATE_PAUSED) {
            setPlayState(STATE_PLAYING);
        }
    }

    public void release() {
        pause();
        url = null;
        playState = STATE_IDLE;
    }

    public long getCurrentPosition() {
        return playState == STATE_PLAYING ? playedMillis + SystemClock.uptimeMillis() - resumedAt : playedMillis;
    }

    private void setPlayState(int state) {
        if (state == STATE_PLAYING) {
            resumedAt = SystemClock.uptimeMillis();
        } else if (playState == STATE_PLAYING) {
            playedMillis += SystemClock.uptimeMillis() - resumedAt;
        }
        playState = state;
        for (OnVideoViewStateChangeListener listener : listeners) {
            listener.onPlayStateChanged(state);
        }
    }
}
