package com.daltedex.module_pixelpaint.manager;

import com.daltedex.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {

    @Test
    public void guideVoiceWithoutAPlayerIsSkipped() {
        SoundManager sounds = SoundManager.getSoundManager(TestEnv.init());
        // Robolectric's MediaPlayer.create answers null for media it does not know, as a device does on failure.
        sounds.playLongBgm(SoundManager.DRAW_GUIDE_DUBBING);
        sounds.playLongBgm(SoundManager.DRAW_GUIDE_DUBBING);
        sounds.stopLongBgm(SoundManager.DRAW_GUIDE_DUBBING);
    }
}
