package com.daltedex.module_pixelpaint.view.lottery;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;

/**
 * The lottery wheel: eight prize slots (0..7, clockwise from the top left) round a start button
 * in a 3x3 grid. startGame() runs the light round the slots; tryToStop(slot) slows it down and
 * stops it on that slot, then tells the listener. The start button is off only while the light
 * runs; the page turns it on again (changeStartBtnStatus) once it has handled the stop.
 */
public class LuckyMonkeyPanelView extends LinearLayout implements View.OnClickListener {
    // grid cell {row, column} of each slot, and of the start button
    private static final int[][] SLOT_CELLS = {{0, 0}, {0, 1}, {0, 2}, {1, 2}, {2, 2}, {2, 1}, {2, 0}, {1, 0}};
    /**
     * The step delay in milliseconds at full speed; each counted step after tryToStop adds
     * SLOW_DOWN_STEP.
     */
    private static final int START_DELAY = 60;
    private static final int SLOW_DOWN_STEP = 25;

    private final TextView[] mSlots = new TextView[SLOT_CELLS.length];
    private Button mStartBtn;
    private LotteryPanelStateListener mListener;

    private boolean mRunning = false;
    private int mCurrent = 0;
    // steps left before the stop; -1 while no stop was asked for
    private int mStepsLeft = -1;
    private int mDelay = START_DELAY;

    private final Runnable mStepRunnable = new Runnable() {
        @Override
        public void run() {
            // This guard drops a step that was posted before the light stopped.
            if (!mRunning) {
                return;
            }
            setCurrent((mCurrent + 1) % mSlots.length);
            // Until tryToStop the count stays -1, so the light runs round at START_DELAY without
            // end.
            if (mStepsLeft > 0) {
                mStepsLeft--;
                mDelay += SLOW_DOWN_STEP;
            }
            // The stop comes right after the step that moves onto the target slot, and no further
            // step is posted.
            if (mStepsLeft == 0) {
                mRunning = false;
                if (mListener != null) {
                    mListener.onPanelStateStop();
                }
                return;
            }
            postDelayed(this, mDelay);
        }
    };

    public LuckyMonkeyPanelView(Context context) {
        this(context, null);
    }

    public LuckyMonkeyPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The string array needs at least eight items, one per slot, in slot order.
        String[] names = getResources().getStringArray(R.array.lottery_panel_items);
        // Each of the three rows is 80dp high; the cells share its width equally through weight 1.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        LinearLayout[] rows = new LinearLayout[3];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new LinearLayout(context);
            addView(rows[i], new LayoutParams(LayoutParams.MATCH_PARENT, height));
        }
        View[][] cells = new View[3][3];
        for (int i = 0; i < mSlots.length; i++) {
            mSlots[i] = new TextView(context);
            mSlots[i].setGravity(Gravity.CENTER);
            mSlots[i].setText(names[i]);
            mSlots[i].setTextColor(getResources().getColor(R.color.lottery_text_dark));
            cells[SLOT_CELLS[i][0]][SLOT_CELLS[i][1]] = mSlots[i];
        }
        mStartBtn = new Button(context);
        mStartBtn.setId(R.id.lottery_start_btn);
        mStartBtn.setBackgroundResource(R.drawable.lottery_start_bg);
        mStartBtn.setTextColor(getResources().getColor(R.color.lottery_text_light));
        mStartBtn.setOnClickListener(this);
        cells[1][1] = mStartBtn;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                // These margins are in pixels, not dp.
                lp.setMargins(4, 4, 4, 4);
                rows[r].addView(cells[r][c], lp);
            }
        }
        // The light starts on slot 0, and the button shows a count of 0 until the page updates it.
        setCurrent(0);
        updateActionButton(0);
    }

    public void setPanelStateListener(LotteryPanelStateListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps while the light runs are ignored; the listener decides whether a game starts.
        if (!mRunning && mListener != null) {
            mListener.onPanelStateStart(v);
        }
    }

    /**
     * The start button's text: the chances left, or (count -1) a video to watch for one, or, when
     * isNoCount (no video offered), the tasks to do for one.
     */
    public void updateActionButton(int count, boolean isNoCount) {
        // A count of 0 or more shows the chances left, and any negative count shows a video or a
        // task.
        if (count >= 0) {
            mStartBtn.setText(getResources().getString(R.string.lottery_start_count, count));
        } else {
            mStartBtn.setText(isNoCount ? R.string.lottery_start_task : R.string.lottery_start_video);
        }
    }

    public void updateActionButton(int count) {
        updateActionButton(count, false);
    }

    public void changeStartBtnStatus(boolean enabled) {
        mStartBtn.setEnabled(enabled);
    }

    /**
     * Starts the light running round the slots; the start button is off until the page turns it on.
     */
    public void startGame() {
        // A pending step is removed first so a second call doesn't run two loops at once.
        removeCallbacks(mStepRunnable);
        mRunning = true;
        mStepsLeft = -1;
        mDelay = START_DELAY;
        // Nothing here turns the button back on; the page does that after the stop.
        changeStartBtnStatus(false);
        postDelayed(mStepRunnable, mDelay);
    }

    /**
     * Stops the running light on the slot after at least one more round.
     */
    public void tryToStop(int slot) {
        if (mRunning && mStepsLeft < 0) {
            // Only the first call counts. For example, at slot 6 with target 2: 8 + (2 - 6 + 8) %
            // 8 = 12 steps, one full round and then 4 more, ending on (6 + 12) % 8 = 2.
            mStepsLeft = mSlots.length + (slot - mCurrent + mSlots.length) % mSlots.length;
        }
    }

    private void setCurrent(int index) {
        mCurrent = index;
        for (int i = 0; i < mSlots.length; i++) {
            // Every slot is reset on each step, so only the current slot is highlighted.
            mSlots[i].setBackgroundResource(i == index ? R.color.lottery_slot_active : R.color.lottery_slot);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending step ends the run, and the listener is not told of a stop.
        removeCallbacks(mStepRunnable);
    }
}
