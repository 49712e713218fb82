package com.daltedex.smartdialer.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.game.matrix_pixelpaint.R;

/**
 * The page shown when a web page fails to load: a message, a Reload button and, when asked for,
 * a button to the network settings.
 */
@SuppressLint("ViewConstructor")
public class WebErrorWidget extends FrameLayout {

    /**
     * Listeners and the settings flag are fixed at construction, so the view is built only in
     * code.
     */
    public WebErrorWidget(Context context, View.OnClickListener reloadListener,
                          View.OnClickListener settingsListener, boolean showSettings) {
        super(context);
        // attachToRoot true puts the layout's views inside this frame, so findViewById below finds
        // them.
        LayoutInflater.from(context).inflate(R.layout.web_error_widget, this, true);
        findViewById(R.id.web_error_reload).setOnClickListener(reloadListener);
        View settings = findViewById(R.id.web_error_settings);
        settings.setOnClickListener(settingsListener);
        // GONE, not INVISIBLE, so a hidden settings button takes no room.
        settings.setVisibility(showSettings ? View.VISIBLE : View.GONE);
    }
}
