/*
 * Stores which pictures the user has opened, with progress, play time and finished state, and
 * which pictures have been unlocked, in two tables keyed by image id. Every public method is
 * static and synchronized and goes through getDb. getDb opens the single helper on the application
 * context on first use, so all access shares one writable database under one class lock.
 * saveImageWorkInfo and saveOrUpdateImagePlayTime both move update_time, which getImageWorkInfos
 * sorts on. The unlock table is only inserted into and queried for existence.
 */
package com.daltedex.module_pixelpaint.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.data.dbmodel.ImageWorkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The module's database: the pictures the user has opened ("my works") with their play time, and
 * the pictures unlocked by ad.
 */
public class DbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "pixel_paint.db";
    /**
     * onCreate runs only when the database file is first made. onUpgrade is empty, so raising this
     * version alters no table of an existing database.
     */
    private static final int DB_VERSION = 1;

    private static final String TABLE_IMAGE_WORK = "image_work";
    private static final String TABLE_IMAGE_UNLOCK = "image_unlock";
    private static final String COLUMN_IMAGE_ID = "image_id";
    private static final String COLUMN_PROGRESS = "progress";
    private static final String COLUMN_PLAY_TIME = "play_time";
    private static final String COLUMN_FINISHED = "finished";
    /** When the picture was last opened or painted. */
    private static final String COLUMN_UPDATE_TIME = "update_time";
    private static final String COLUMN_UNLOCK_TIME = "unlock_time";

    private static DbHelper sInstance;

    private DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Static synchronized shares the class lock with the other methods, so a read-then-write such
     * as the play-time sum never interleaves with another call.
     */
    private static synchronized SQLiteDatabase getDb() {
        if (sInstance == null) {
            sInstance = new DbHelper(BaseUtil.getAppContext());
        }
        return sInstance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key allows one row per picture. The zero defaults fill columns left out by
        // the play-time insert.
        db.execSQL("CREATE TABLE " + TABLE_IMAGE_WORK + " ("
                + COLUMN_IMAGE_ID + " TEXT PRIMARY KEY, "
                + COLUMN_PROGRESS + " INTEGER NOT NULL DEFAULT 0, "
                + COLUMN_PLAY_TIME + " INTEGER NOT NULL DEFAULT 0, "
                + COLUMN_FINISHED + " INTEGER NOT NULL DEFAULT 0, "
                + COLUMN_UPDATE_TIME + " INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE " + TABLE_IMAGE_UNLOCK + " ("
                + COLUMN_IMAGE_ID + " TEXT PRIMARY KEY, "
                + COLUMN_UNLOCK_TIME + " INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Records an opened picture. An existing row keeps its values; only its update time moves.
     */
    public static synchronized void saveImageWorkInfo(ImageWorkInfo info) {
        SQLiteDatabase db = getDb();
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(COLUMN_IMAGE_ID, info.imageId);
        values.put(COLUMN_PROGRESS, info.progress);
        values.put(COLUMN_PLAY_TIME, info.playTime);
        values.put(COLUMN_FINISHED, info.finished);
        values.put(COLUMN_UPDATE_TIME, now);
        // CONFLICT_IGNORE returns -1 when a row with this id exists. Only update_time is then
        // written, so a reopened picture saved at progress 40 keeps 40 rather than the caller's
        // value.
        long rowId = db.insertWithOnConflict(TABLE_IMAGE_WORK, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        if (rowId == -1) {
            ContentValues time = new ContentValues();
            time.put(COLUMN_UPDATE_TIME, now);
            db.update(TABLE_IMAGE_WORK, time, COLUMN_IMAGE_ID + " = ?", new String[]{info.imageId});
        }
    }

    /**
     * Adds durationMs to the picture's play time, recording the picture first if it is not there.
     */
    public static synchronized void saveOrUpdateImagePlayTime(String id, long durationMs) {
        SQLiteDatabase db = getDb();
        long now = System.currentTimeMillis();
        // The stored total is read first so it can be added to. For example, 60000 stored plus a
        // 15000 ms session writes 75000.
        Cursor cursor = db.query(TABLE_IMAGE_WORK, new String[]{COLUMN_PLAY_TIME},
                COLUMN_IMAGE_ID + " = ?", new String[]{id}, null, null, null);
        Long playTime = null;
        try {
            if (cursor.moveToFirst()) {
                playTime = cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_UPDATE_TIME, now);
        if (playTime != null) {
            values.put(COLUMN_PLAY_TIME, playTime + durationMs);
            db.update(TABLE_IMAGE_WORK, values, COLUMN_IMAGE_ID + " = ?", new String[]{id});
        } else {
            // A new row gets progress 0 and finished 0 from the column defaults.
            values.put(COLUMN_IMAGE_ID, id);
            values.put(COLUMN_PLAY_TIME, durationMs);
            db.insert(TABLE_IMAGE_WORK, null, values);
        }
    }

    /**
     * The recorded pictures, the most recently opened or painted first.
     */
    public static synchronized List<ImageWorkInfo> getImageWorkInfos() {
        List<ImageWorkInfo> list = new ArrayList<>();
        // The getters below read by position, so this column order must match the ImageWorkInfo
        // constructor's argument order.
        Cursor cursor = getDb().query(TABLE_IMAGE_WORK,
                new String[]{COLUMN_IMAGE_ID, COLUMN_PROGRESS, COLUMN_PLAY_TIME, COLUMN_FINISHED},
                null, null, null, null, COLUMN_UPDATE_TIME + " DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(new ImageWorkInfo(cursor.getString(0), cursor.getInt(1), cursor.getLong(2), cursor.getInt(3)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Records that the picture has been unlocked.
     */
    public static synchronized void saveUnlockImageInfo(String id) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_IMAGE_ID, id);
        values.put(COLUMN_UNLOCK_TIME, System.currentTimeMillis());
        // A repeat unlock is ignored, so the first unlock time is kept.
        getDb().insertWithOnConflict(TABLE_IMAGE_UNLOCK, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public static synchronized boolean isImageUnlocked(String id) {
        Cursor cursor = getDb().query(TABLE_IMAGE_UNLOCK, new String[]{COLUMN_IMAGE_ID},
                COLUMN_IMAGE_ID + " = ?", new String[]{id}, null, null, null);
        try {
            // True when any row matches the id. The finally still closes the cursor after the
            // result is taken.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }
}
