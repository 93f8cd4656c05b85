/*
 * Adds nothing to VideoView beyond the constructor that layout inflation calls.
 */
package com.jalrodex.app.shoushenwang.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The usage-video player view.
 */
public class CustomVideoView extends VideoView {

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
