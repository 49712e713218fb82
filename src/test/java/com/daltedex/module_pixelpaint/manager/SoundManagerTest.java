package com.daltedex.module_pixelpaint.manager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {

    @Test
    public void guideVoiceWithoutAPlayerIsSkipped() {
        SoundManager sounds = SoundManager.getSoundManager(RuntimeEnvironment.getApplication());
        // Robolectric's MediaPlayer.create answers null for media it does not know, as a device does on failure.
        sounds.playLongBgm(SoundManager.DRAW_GUIDE_DUBBING);
        // Played twice and then stopped: each call meets no player and must return without
        // throwing.
        sounds.playLongBgm(SoundManager.DRAW_GUIDE_DUBBING);
        sounds.stopLongBgm(SoundManager.DRAW_GUIDE_DUBBING);
    }
}
