package com.daltedex.module_pixelpaint.activity_assist;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;

/**
 * The player's store of props, kept in prefs. Prop types: 0 spray gun, 1 magic eraser, 2 hint,
 * 3 shield, 4 bucket, 5 super spray gun.
 */
public class GamePropsCountHelper {
    private static final String KEY_PROP_STORAGE = "KEY_PROP_STORAGE_";
    // props won by the lottery or the shaking button that no prize dialog has shown yet
    private static final String KEY_LOTTERY_PROP_PRIZE = "KEY_LOTTERY_PROP_PRIZE_";

    /**
     * This is a static instance, so mAwardMulti lasts as long as the process, while the prop
     * counts themselves live in prefs.
     */
    private static GamePropsCountHelper sInstance;

    // how many props one award gives (the double award's multiplier); each painting starts at 1
    private int mAwardMulti = 1;

    public static synchronized GamePropsCountHelper getInstance() {
        if (sInstance == null) {
            sInstance = new GamePropsCountHelper();
        }
        return sInstance;
    }

    public void resetAwardMulti() {
        mAwardMulti = 1;
    }

    public int getPropStorage(int type) {
        // The key is the prefix plus the type, e.g. type 3 reads KEY_PROP_STORAGE_3. A type never
        // saved reads 0.
        return PrefUtil.getKeyInt(KEY_PROP_STORAGE + type, 0);
    }

    public void savePropStorage(int type, int count) {
        PrefUtil.setKey(KEY_PROP_STORAGE + type, count);
    }

    public void useOneProp(int type) {
        int count = getPropStorage(type);
        // The count never goes below 0; using a prop with none left changes nothing.
        if (count > 0) {
            savePropStorage(type, count - 1);
        }
    }

    /**
     * Awards a prop for a watched video or a reached goal; from says where it was earned (101 the
     * painting screen's prop video).
     */
    public void sendAwardProp(int type, int from) {
        // With mAwardMulti at 2 and 3 stored, the award leaves 5.
        savePropStorage(type, getPropStorage(type) + mAwardMulti);
        StatRecorder.record(StatConst.MATRIX_PATH, "key_award_property_from", from);
    }

    /**
     * Adds props won by the lottery or the shaking button; they take effect at once and the next
     * prize dialog tells of them.
     */
    public void sendLotteryProp(int type, int count) {
        savePropStorage(type, getPropStorage(type) + count);
        // The pending prize count grows with each win until takeLotteryPropPrize clears it.
        PrefUtil.setKey(KEY_LOTTERY_PROP_PRIZE + type, PrefUtil.getKeyInt(KEY_LOTTERY_PROP_PRIZE + type, 0) + count);
    }

    /**
     * @return the props of this type won since the last prize dialog; they count as told from now
     */
    public int takeLotteryPropPrize(int type) {
        // This reads and clears the count, so a second call returns 0 until more props are won.
        int count = PrefUtil.getKeyInt(KEY_LOTTERY_PROP_PRIZE + type, 0);
        PrefUtil.setKey(KEY_LOTTERY_PROP_PRIZE + type, 0);
        return count;
    }
}
