package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;

/**
 * The stored super spray guns: their icon with the count (R.id.sbml_number) on it.
 */
public class SbmlView extends FrameLayout {
    private final TextView numberText;

    public SbmlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With this as the root, the layout's views are added to this frame, and that layout must
        // hold R.id.sbml_number.
        inflate(context, R.layout.view_sbml, this);
        numberText = findViewById(R.id.sbml_number);
    }

    public void setSbmlNumber(int number) {
        // String.valueOf keeps setText(int) from reading the count as a string resource id.
        numberText.setText(String.valueOf(number));
    }
}
