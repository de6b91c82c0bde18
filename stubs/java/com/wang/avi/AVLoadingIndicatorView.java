package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Stand-in for the AVLoadingIndicatorView library, which no registry here serves: a plain
 * indeterminate progress bar with the show/hide calls the screens use.
 */
public class AVLoadingIndicatorView extends ProgressBar {

    /**
     * Indicator style attributes are ignored, unlike the library.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
