package com.daltedex.smartdialer.v6;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.game.matrix_pixelpaint.R;

/**
 * One button of the main screen's tab bar: the tab's icon over its name. Each factory adds the
 * button to the bar, sharing its width with the others. The icon (mainImage) shows the selected
 * state; a push, or a red point, adds a dot over it (mainImageWhenHasPush), selected with it.
 */
public class TPDTabButton extends LinearLayout {

    public View mainImage;
    public View mainImageWhenHasPush;

    public TPDTabButton(Context context) {
        super(context);
    }

    public static TPDTabButton libraryTabBtn(RadioGroup parent, boolean hasPush, boolean hasRedPoint) {
        // A push and a red point show the same dot.
        return create(parent, R.drawable.tab_library, R.string.tab_library, hasPush || hasRedPoint);
    }

    public static TPDTabButton myWorkTabBtn(RadioGroup parent, boolean hasPush, boolean hasRedPoint) {
        return create(parent, R.drawable.tab_my_work, R.string.tab_my_work, hasPush || hasRedPoint);
    }

    public static TPDTabButton userImportTabBtn(RadioGroup parent) {
        // This tab never shows a dot.
        return create(parent, R.drawable.tab_user_import, R.string.tab_user_import, false);
    }

    private static TPDTabButton create(RadioGroup parent, int iconId, int nameId, boolean withDot) {
        Context context = parent.getContext();
        TPDTabButton button = new TPDTabButton(context);
        button.setOrientation(VERTICAL);
        button.setGravity(Gravity.CENTER);

        FrameLayout iconFrame = new FrameLayout(context);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconId);
        iconFrame.addView(icon);
        // mainImage always exists, so selection styling can rely on it.
        button.mainImage = icon;
        // Without a dot, mainImageWhenHasPush stays null, so callers must check it before
        // selecting it.
        if (withDot) {
            ImageView dot = new ImageView(context);
            dot.setImageResource(R.drawable.tab_push_dot);
            // The dot sits in the icon frame's top end corner, drawn over the icon.
            iconFrame.addView(dot, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            button.mainImageWhenHasPush = dot;
        }
        button.addView(iconFrame);

        TextView name = new TextView(context);
        name.setText(nameId);
        name.setGravity(Gravity.CENTER_HORIZONTAL);
        button.addView(name);

        // Width 0 with weight 1 gives every button an equal share of the bar's width, whatever its
        // text length.
        parent.addView(button, new RadioGroup.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        return button;
    }
}
