/*
 * Plays the app's short effects through one SoundPool and three long tracks through MediaPlayers
 * created on demand, behind one shared instance. The constructor loads every effect resource into
 * the pool and stores the returned sample id under its type constant, and playShort looks that id
 * up by the same constant. playLongBgm creates, configures and starts a player on its first call
 * and only resumes it afterwards. stopLongBgm only pauses, so each player and its position are
 * kept. Players are built from the static context that getSoundManager sets, so getSoundManager
 * must run before playLongBgm does anything.
 */
package com.daltedex.module_pixelpaint.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;

import com.daltedex.module_pixelpaint.R;

import java.util.HashMap;

public class SoundManager {
    /**
     * The constants act as keys both for soundMap and for the switch cases of playLongBgm and
     * stopLongBgm. HOME_BGM and PAINT_BGM are never loaded into the pool, and DRAW_GUIDE_DUBBING
     * is both a pool sound and a long track.
     */
    public static final int HOME_BGM = 0;
    public static final int PAINT_BGM = 1;
    public static final int DRAW_GUIDE_DUBBING = 20;

    public static final int THROUGH = 2;
    public static final int RIGHT_1 = 3;
    public static final int RIGHT_2 = 11;
    public static final int RIGHT_3 = 12;
    public static final int RIGHT_4 = 13;
    public static final int ITEM_BOMB = 4;
    public static final int ITEM_HINT = 5;
    public static final int ITEM_MAGICERASER = 6;
    public static final int ITEM_SHIELD = 7;
    public static final int PAINT_CHOOSE_COLOR = 8;
    public static final int PAINT_CHOOSE_ERASER = 9;
    public static final int PAINT_COLOR = 10;

    public static final int NORMAL_CLICK = 14;
    public static final int SPECIAL_CLICK = 15;
    public static final int HOME_CHOOSE = 18;
    public static final int HOME_SCROLL = 19;


    public static final int SHARE_SAVE = 16;
    public static final int SHARE_SHARE = 17;


    private static SoundManager soundManager;
    public static Context context;
    SoundPool pool;

    MediaPlayer homeBgmPlayer = null;
    MediaPlayer drawBgmPlayer = null;
    MediaPlayer drawGuidePlayer = null;

    /**
     * Maps a type constant to the sample id that SoundPool.load returned for it.
     */
    HashMap<Integer,Integer> soundMap;

    SoundManager(Context context){
        soundMap = new HashMap<>();
        // Either branch allows up to 20 simultaneous streams. The older constructor also fixes the
        // music stream and a quality of 5.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(20);
            pool = builder.build();
        }else {
            pool = new SoundPool(20, AudioManager.STREAM_MUSIC, 5);
        }

        // With no context, the pool exists but soundMap stays empty. playShort expects its type to
        // be present here, because a missing key gives a null that cannot be unboxed to int.
        if (context == null) {
            return;
        }

        // SoundPool.load returns the sample id at once while decoding continues in the background.
        // All samples use priority 1.
        soundMap.put(THROUGH, pool.load(context, R.raw.paint_through, 1));
        soundMap.put(RIGHT_1, pool.load(context, R.raw.paint_colour1, 1));
        soundMap.put(RIGHT_2, pool.load(context, R.raw.paint_colour2, 1));
        soundMap.put(RIGHT_3, pool.load(context, R.raw.paint_colour3, 1));
        soundMap.put(RIGHT_4, pool.load(context, R.raw.paint_colour4, 1));

        soundMap.put(ITEM_BOMB, pool.load(context, R.raw.item_bomb, 1));
        soundMap.put(ITEM_HINT, pool.load(context, R.raw.item_hint, 1));
        soundMap.put(ITEM_MAGICERASER, pool.load(context, R.raw.item_magiceraser, 1));
        soundMap.put(ITEM_SHIELD, pool.load(context, R.raw.item_shield, 1));
        soundMap.put(PAINT_CHOOSE_COLOR, pool.load(context, R.raw.paint_choosecolor, 1));
        soundMap.put(PAINT_CHOOSE_ERASER, pool.load(context, R.raw.paint_chooseeraser, 1));
        soundMap.put(PAINT_COLOR, pool.load(context, R.raw.paint_colour, 1));
        soundMap.put(NORMAL_CLICK, pool.load(context, R.raw.common_click, 1));
        soundMap.put(SPECIAL_CLICK, pool.load(context, R.raw.special_click, 1));

        soundMap.put(HOME_CHOOSE, pool.load(context, R.raw.home_choosepic, 1));
        soundMap.put(HOME_SCROLL, pool.load(context, R.raw.home_scroll, 1));
        soundMap.put(SHARE_SAVE, pool.load(context, R.raw.share_save, 1));
        soundMap.put(SHARE_SHARE, pool.load(context, R.raw.share_share, 1));
        soundMap.put(DRAW_GUIDE_DUBBING, pool.load(context, R.raw.guide_page_dubbing, 1));
    }

    public void playShort(int type){
        // Plays at 0.8 volume on both channels with priority 1, no loop (0 repeats) and normal
        // rate 1.0.
        pool.play(soundMap.get(type),0.8f,0.8f,1,0,1.0f);
    }

    public void playLongBgm(int type){
        // Without a context no player can be created, so the call does nothing.
        if (context == null) {
            return;
        }
        switch (type){
            case HOME_BGM:
                // A track that is already playing is left alone, so repeated calls neither restart
                // nor stack it.
                if (homeBgmPlayer != null && homeBgmPlayer.isPlaying()) {
                    return;
                }
                if (homeBgmPlayer == null) {
                    // MediaPlayer.create returns null when the resource cannot be prepared. The
                    // field then stays null and the next call tries again.
                    homeBgmPlayer = MediaPlayer.create(context, R.raw.home_bgm);

                    if (homeBgmPlayer == null) {
                        return;
                    }
                    // The home track loops at half volume. The paint track loops at full volume,
                    // and the guide dubbing plays once at full volume.
                    homeBgmPlayer.setVolume(0.5f, 0.5f);
                    homeBgmPlayer.setLooping(true);
                    homeBgmPlayer.start();
                }else {
                    // Resumes from the position where stopLongBgm paused it.
                    homeBgmPlayer.start();
                }
                break;

            case PAINT_BGM:
                if(drawBgmPlayer != null && drawBgmPlayer.isPlaying()){
                    return;
                }
                if(drawBgmPlayer == null){
                    drawBgmPlayer = MediaPlayer.create(context, R.raw.paint_bgm2);
                    if (drawBgmPlayer == null) {
                        return;
                    }
                    drawBgmPlayer.setVolume(1f, 1f);
                    drawBgmPlayer.setLooping(true);
                    drawBgmPlayer.start();
                }else{
                    drawBgmPlayer.start();
                }
                break;

            case DRAW_GUIDE_DUBBING:
                if(drawGuidePlayer != null && drawGuidePlayer.isPlaying()){
                    return;
                }
                if(drawGuidePlayer == null){
                    drawGuidePlayer = MediaPlayer.create(context, R.raw.guide_page_dubbing);
                    if (drawGuidePlayer == null) {
                        return;
                    }
                    drawGuidePlayer.setVolume(1f, 1f);
                    // Because it does not loop, the guide finishes and isPlaying turns false. A
                    // later call then reaches start() again, which replays the completed track
                    // from the beginning.
                    drawGuidePlayer.setLooping(false);
                    drawGuidePlayer.start();
                }else{
                    drawGuidePlayer.start();
                }
                break;

        }
    }

    /**
     * Pauses instead of stopping or releasing, so playLongBgm can resume the same player. A type
     * whose player was never created, or any other value, is ignored.
     */
    public void stopLongBgm(int type){
        switch (type){
            case HOME_BGM:
                if (homeBgmPlayer != null) {
                    homeBgmPlayer.pause();
                }
                break;

            case PAINT_BGM:
                if(drawBgmPlayer != null){
                    drawBgmPlayer.pause();
                }
                break;

            case DRAW_GUIDE_DUBBING:
                if(drawGuidePlayer != null){
                    drawGuidePlayer.pause();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The instance is created only once, so the context passed on later calls never reloads
     * sounds. It only replaces the static context used by playLongBgm, kept as the application's.
     */
    public static SoundManager getSoundManager(Context context){
        if (soundManager == null) {
            soundManager = new SoundManager(context);
        }

        SoundManager.context = context == null ? null : context.getApplicationContext();

        return soundManager;
    }
}
