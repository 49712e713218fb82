/*
 * The get button plays a reward video through a RewardVideoAdHelper. When the video reports closed
 * or fully watched, award() grants one of the prop through GamePropsCountHelper, refreshes the
 * painting screen's tools if the host is DrawActivity, and dismisses. A failed video grants
 * nothing and leaves the dialog open for another try.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.daltedex.ads.platform.AD;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.DrawActivity;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.commercial.RewardVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;

import java.util.List;

/**
 * Shown when a prop runs out while in use: offers one more of it for a reward video.
 */
public class MorePropsDialog extends Dialog {
    // the painting screen's prop video, as in DrawActivity
    private static final int AWARD_FROM_DRAW_VIDEO = 101;

    /**
     * Kept so that award() can check whether the host is DrawActivity.
     */
    private final Context mContext;
    private final int mPropType;

    public MorePropsDialog(Context context, int propType) {
        super(context);
        mContext = context;
        mPropType = propType;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_more_props);
        // propType indexes draw_prop_names, so it must lie within that array's range or this line
        // throws.
        String name = context.getResources().getStringArray(R.array.draw_prop_names)[propType];
        ((TextView) findViewById(R.id.more_props_text)).setText(context.getString(R.string.more_props_text, name));
        findViewById(R.id.more_props_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.more_props_get).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playRewardVideo(v);
            }
        });
    }

    private void playRewardVideo(View view) {
        // A new helper is built for every tap of the get button.
        RewardVideoAdHelper adHelper = new RewardVideoAdHelper(mContext, Constants.AD_REWARD_PROPERTY_TU);
        adHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoClosed(View adView, List<AD> props) {
                award();
            }

            @Override
            public void onVideoFailed(View adView, List<AD> props) {
            }

            @Override
            public void onVideoFull(View adView, List<AD> props) {
                // A fully watched video grants the prop just as a closed one does.
                award();
            }
        });
        adHelper.startRewardAD(view, null);
    }

    private void award() {
        // The source value 101 marks the grant as coming from the painting screen's prop video.
        GamePropsCountHelper.getInstance().sendAwardProp(mPropType, AWARD_FROM_DRAW_VIDEO);
        // Only a DrawActivity host has its tool bar redrawn. From any other host the count changes
        // without a redraw here.
        if (mContext instanceof DrawActivity) {
            ((DrawActivity) mContext).refreshToolView();
        }
        // The dialog closes only after the prop has been granted.
        dismiss();
    }
}
