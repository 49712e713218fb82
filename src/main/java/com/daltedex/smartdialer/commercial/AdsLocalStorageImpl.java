/*
 * Checks for, locates and expires ad resources cached under an external storage directory. Each
 * lookup resolves a relative path against ExternalStorage.getDirectory. Version checks compare a
 * per-resource int in PrefUtil, while access times are kept in CommercialPrefUtil under the bare
 * file name. clearAdData and clearPrefetchAdData read those times and delete files untouched for
 * more than six whole days. The constructor places a .nomedia marker in each store, and both
 * sweeps skip that marker.
 */
package com.daltedex.smartdialer.commercial;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.commercial.adbase.bean.CommercialData;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.utils.CommercialPrefUtil;
import com.daltedex.smartdialer.utils.ExternalStorage;
import com.daltedex.smartdialer.utils.FileUtils;

import java.io.File;
import java.io.IOException;

public class AdsLocalStorageImpl implements AdsLocalStorage {
    /**
     * DIRECTORY, DIRECTORY_IMG and PREFETCH_DIRECTORY all hold the same string, so the normal and
     * prefetch lookups ask ExternalStorage for the same directory name.
     */
    public static final String DIRECTORY = "local_ads";
    public static final String DIRECTORY_IMG = "local_ads";

    public static final String VOICE_ACTOR_IMG_PATH = "voice_actor/img/";
    public static final String VOICE_ACTOR_VIDEO_PATH = "voice_actor/video/";
    public static final String VOICE_ACTOR_BANNER_IMG_PATH = "voice_actor/banner_img/";

    private static final String PREFETCH_DIRECTORY = "local_ads";
    private static final String ADS_RESOURCE_PREFIX = "ads_resource_";
    private static final String PREFETCH_ADS_RESOURCE_PREFIX = "prefetch_ads_resource_";

    public static final String FILE_HIDE = ".nomedia";

    /**
     * Each new instance makes sure the markers exist before any lookup. A failed create is only
     * logged.
     */
    public AdsLocalStorageImpl() {
        addHideMediaFile();
        addPrefetchHideMediaFile();
    }

    @Override
    public boolean isResourceUpToDate(int tu, String resourceUrl, int version) {

        String resourcePath = generateResourceAbsolutePath(resourceUrl);
        if (TextUtils.isEmpty(resourcePath)) {
            return false;
        }
        File localFile = new File(resourcePath);
        // The access time is touched even when the answer is false, keyed by the bare file name.
        // clearAdData reads it, so a resource checked in the last week is kept. Two resources with
        // the same file name in different subfolders share this key.
        CommercialPrefUtil.setKey(localFile.getName(), System.currentTimeMillis());

        // The version stored under ads_resource_ plus the path must be at least version. With none
        // stored, the default -1 fails for any version of 0 or more; for example, a stored 3
        // passes version 3 but not version 4.
        return localFile.exists() && PrefUtil.getKeyInt(generateResourceVersionKey(resourceUrl), -1) >= version;
    }

    @Override
    public boolean isAnimationResUpToDate(int tu, CommercialData commercialData) {

        // Only the first ad is inspected. Its material's file name is looked up under
        // animation/icon/, and a missing icon ends the check early.
        String resImgPath = generateResourceAbsolutePath("animation/icon/" + getFileNameFromUrl(commercialData.ads[0].material));
        if (TextUtils.isEmpty(resImgPath)) {
            return false;
        } else {
            File imgFile = new File(resImgPath);
            if (!imgFile.exists()) {
                return false;
            }
        }

        String animation_zip_name = getFileNameFromUrl(commercialData.ads[0].animation_url);
        // For example, framesnum "3_2" with an animation_url ending "fx.zip" checks fx/1_1.png to
        // fx/1_3.png and fx/2_1.png to fx/2_2.png under animation/zip/, since the zip name loses
        // its last four characters. A non-numeric part makes parseInt throw out of this method.
        String[] animationFramesNum = commercialData.ads[0].animation_framesnum.split("_");

        // eg.1_number.png
        for (int i = 1; i <= animationFramesNum.length; i++) {
            for (int j = 1; j <= Integer.parseInt(animationFramesNum[i-1]); j++) {
                String resourcePath = generateResourceAbsolutePath("animation/zip/" + animation_zip_name.substring(0, animation_zip_name.length() - 4) + "/" + String.valueOf(i) + "_" + j + ".png");
                if (TextUtils.isEmpty(resourcePath)) {
                    return false;
                } else {
                    File file = new File(resourcePath);
                    if (!file.exists()) {
                        return false;
                    }
                }
            }
        }

        return true;

    }

    /**
     * Whether the voice actor banner image is already stored locally.
     */
    @Override
    public boolean isVoiceActorBannerResUpToDate(int tu, CommercialData.AdData adData) {
        // Unlike isResourceUpToDate, this checks only that the file exists, with no version check
        // and no access-time update.
        String resourcePath = generateResourceAbsolutePath(VOICE_ACTOR_BANNER_IMG_PATH + getFileNameFromUrl(adData.material));
        if (TextUtils.isEmpty(resourcePath)) {
            return false;
        } else {
            File file = new File(resourcePath);
            if (!file.exists()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isPrefetchResourceUpToDate(int tu, String resourceUrl, int version) {
        // Works like isResourceUpToDate, but the version key uses the prefetch_ads_resource_
        // prefix. The two stores therefore keep separate versions while sharing access-time keys.
        String resourcePath = generatePrefetchResourceAbsolutePath(resourceUrl);
        if (TextUtils.isEmpty(resourcePath)) {
            return false;
        }
        File localFile = new File(resourcePath);
        CommercialPrefUtil.setKey(localFile.getName(), System.currentTimeMillis());

        return localFile.exists() && PrefUtil.getKeyInt(generatePrefetchResourceVersionKey(resourceUrl), -1) >= version;
    }

    @Override
    public String getAbsolutePathForHtmlFile(int tu, String resourceUrl) {
        // There are three outcomes: an empty string when the store directory is unavailable, null
        // when the file is absent, and otherwise the absolute path. Callers must handle both empty
        // and null.
        String resourcePath = generateResourceAbsolutePath(resourceUrl);
        if (TextUtils.isEmpty(resourcePath)) {
            return "";
        }
        File localFile = new File(resourcePath);
        if (localFile.exists()) {
            return resourcePath;
        } else {
            return null;
        }
    }

    @Override
    public String getPrefetchAbsolutePathForHtmlFile(int tu, String resourceUrl) {
        String resourcePath = generatePrefetchResourceAbsolutePath(resourceUrl);
        if (TextUtils.isEmpty(resourcePath)) {
            return "";
        }
        File localFile = new File(resourcePath);
        if (localFile.exists()) {
            return resourcePath;
        } else {
            return null;
        }
    }

    /**
     * Returns null when ExternalStorage offers no directory. Otherwise it joins the relative path
     * under that directory without checking that the file exists.
     */
    private String generateResourceAbsolutePath(String resourceUrl) {
        File dir = ExternalStorage.getDirectory(DIRECTORY);
        if (dir == null) {
            return null;
        }
        return new File(dir, resourceUrl).getAbsolutePath();
    }

    private String generatePrefetchResourceAbsolutePath(String resourceUrl) {
        File dir = ExternalStorage.getDirectory(PREFETCH_DIRECTORY);
        if (dir == null) {
            return null;
        }
        return new File(dir, resourceUrl).getAbsolutePath();
    }

    private static String generateResourceVersionKey(String resourceUrl) {
        return ADS_RESOURCE_PREFIX + resourceUrl;
    }

    private static String generatePrefetchResourceVersionKey(String resourceUrl) {
        return PREFETCH_ADS_RESOURCE_PREFIX + resourceUrl;
    }

    /**
     * Falls back to the app's internal files directory when external storage is unavailable. The
     * .nomedia file tells the Android media scanner to skip the directory's images and videos.
     */
    private void addHideMediaFile() {
        File dir = ExternalStorage.getDirectory(DIRECTORY);
        if (dir == null) {
            dir = TPApplication.getAppContext().getFilesDir();
        }

        File hide_file = new File(dir, FILE_HIDE);
        if (!hide_file.exists()) {
            try {
                hide_file.createNewFile();
            } catch (IOException e) {
                TLog.printStackTrace(e);
            }
        }
    }

    private void addPrefetchHideMediaFile() {
        File dir = ExternalStorage.getDirectory(PREFETCH_DIRECTORY);
        if (dir == null) {
            dir = TPApplication.getAppContext().getFilesDir();
        }

        File hide_file = new File(dir, FILE_HIDE);
        if (!hide_file.exists()) {
            try {
                hide_file.createNewFile();
            } catch (IOException e) {
                TLog.printStackTrace(e);
            }
        }
    }

    /**
     * Sweeps the entries that FileUtils.getFileList returns, by name. A file first seen without a
     * time is stamped now and kept, so it lasts at least seven more days. File.delete fails on a
     * non-empty directory, so such an entry keeps its key.
     */
    public static void clearAdData() {
        File adDirectory = ExternalStorage.getDirectory(DIRECTORY);
        if (adDirectory == null) {
            return;
        }

        for (File f : FileUtils.getFileList(adDirectory)) {
            String name = f.getName();
            // The .nomedia marker is made once, when the store is created, so it is never cleared.
            if (FILE_HIDE.equals(name)) {
                continue;
            }
            long time = CommercialPrefUtil.getKeyLong(name, 0L);
            if (time == 0L) {
                // no timestamp yet: record one instead of deleting
                CommercialPrefUtil.setKey(name, System.currentTimeMillis());
                continue;
            }
            long diff = System.currentTimeMillis() - time;

            // The whole days elapsed must exceed 6: 7.5 days gives 7 and deletes, while 6.9 days
            // gives 6 and keeps. The key is removed only after a successful delete, so a failed
            // delete is tried again at the next sweep.
            if (diff / (24 * 60 * 60 * 1000L) > 6) {
                boolean deleted = f.delete();
                if (deleted) {
                    CommercialPrefUtil.deleteKey(name);
                }
            }
        }
    }

    /**
     * Repeats clearAdData for PREFETCH_DIRECTORY, with the same rule of more than six whole days.
     */
    public static void clearPrefetchAdData() {
        File adDirectory = ExternalStorage.getDirectory(PREFETCH_DIRECTORY);
        if (adDirectory == null) {
            return;
        }

        for (File f : FileUtils.getFileList(adDirectory)) {
            String name = f.getName();
            if (FILE_HIDE.equals(name)) {
                continue;
            }
            long time = CommercialPrefUtil.getKeyLong(name, 0L);
            if (time == 0L) {
                CommercialPrefUtil.setKey(name, System.currentTimeMillis());
                continue;
            }
            long diff = System.currentTimeMillis() - time;

            if (diff / (24 * 60 * 60 * 1000L) > 6) {
                boolean deleted = f.delete();
                if (deleted) {
                    CommercialPrefUtil.deleteKey(name);
                }
            }
        }
    }

    /**
     * Returns the text after the last slash; for example, "img/b.png" gives "b.png". With no
     * slash, lastIndexOf is -1 and the whole string comes back.
     */
    public String getFileNameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }
}
