package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The label of the time-limited award; a story-line picture shows it in its own colours.
 */
public class TimeLimitAwardView extends TextView {

    public TimeLimitAwardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStoryLine(boolean storyLine) {
        // Only the background depends on storyLine; the text is white either way, and both colours
        // are set on every call.
        setBackgroundColor(storyLine ? Color.rgb(0x8d, 0x6e, 0x63) : Color.rgb(0xff, 0x98, 0x00));
        setTextColor(Color.WHITE);
    }
}
