/*
 * Keeps one lazily created instance that fetches ads for each tu in a list on a background thread,
 * caching each result in memory and in PrefUtil. On first creation it blanks the persisted cache
 * when the stored marker differs from the constant in checkAppVersion.
 * prefetchCommercialFromNetwork puts the requested tu first, does nothing while AdGateUtil reports
 * ads closed, throttles refetches by Wi-Fi state and a startup counter, and saves each
 * CommercialWebPackage under prefetch_ads_* keys. clear wipes one tu and starts a new pass, and
 * mIsPrefetch allows only one pass to be pending at a time.
 */
package com.daltedex.smartdialer.commercial;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.ThreadUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.retrofit.AdHttpService;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.daltedex.smartdialer.utils.NetworkUtil;
import com.daltedex.smartdialer.utils.ScreenSizeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;

public class PrefetchCommercialManager {


    private static PrefetchCommercialManager mPrefetchCommercialManager = null;
    /**
     * Counts consecutive passes made off Wi-Fi. Every third such pass is treated as Wi-Fi, and the
     * count returns to 0.
     */
    private int mCommercialIntervalCount;
    private ArrayList sendPrefetchUrlTuList = new ArrayList(Arrays.asList(AdsConstant.MATRIX_FATE_TU_PREFIX + 1, AdsConstant.MATRIX_FATE_TU_PREFIX + 4,
            AdsConstant.MATRIX_FATE_TU_PREFIX + 26, AdsConstant.MATRIX_FATE_TU_PREFIX + 32, AdsConstant.MATRIX_FATE_TU_PREFIX + 33,
            AdsConstant.MATRIX_FATE_TU_PREFIX + 38,  AdsConstant.MATRIX_FATE_TU_PREFIX + 39, AdsConstant.MATRIX_FATE_TU_PREFIX + 40));

    /**
     * For these tu values, initPrefetchCommercialFromLocal loads a backup list from prefs into
     * backupCommercialWebPackageMap, or stores an empty JSONArray when none is saved.
     */
    private ArrayList needBackupTuList = new ArrayList(Arrays.asList(AdsConstant.MATRIX_FATE_TU_PREFIX + 36, AdsConstant.MATRIX_FATE_TU_PREFIX + 39));

    /**
     * Holds the last package fetched for each tu. The background pass writes it, and clear, which
     * may run on another thread, removes entries.
     */
    private HashMap<Integer, CommercialWebPackage> commercialWebPackageMap = new HashMap<Integer, CommercialWebPackage>();
    private HashMap<Integer, JSONArray> backupCommercialWebPackageMap = new HashMap<>();

    /**
     * Sets the default fetch order. It holds only the startup tu, which is also the only tu that
     * checkAppVersion resets.
     */
    private static int[] tuList = {AdsConstant.TYPE_STARTUP_ADS};
    /**
     * mIsPrefetch is true while a pass is scheduled or running. mInit stays true until the first
     * pass finishes.
     */
    public boolean mIsPrefetch = false;
    public boolean mInit = true;
    /**
     * Starting at 6 makes the first counted pass fetch the startup tu at once: the count goes to
     * 7, is not below 6 and resets to 0. The next five counted passes then skip it.
     */
    public int mStartupCommercialIntervalCount = 6;

    private PrefetchCommercialManager() {

    }

    public static PrefetchCommercialManager getInstance() {

        // The first call also runs checkAppVersion, so stale persisted packages are blanked before
        // any prefetch.
        if (mPrefetchCommercialManager == null) {
            mPrefetchCommercialManager = new PrefetchCommercialManager();
            PrefetchCommercialManager.checkAppVersion();
        }
        return mPrefetchCommercialManager;
    }

    public void requestEdUrl(String url) {
        AdHttpService.getInstance().monitor(url);
    }

    private boolean initPrefetchCommercialFromLocal(int tu) {
        PrefUtil.getKeyString("prefetch_ads_response_string_" + tu, "");

        // Unparseable JSON is logged and leaves the map unchanged.
        if (needBackupTuList.contains(tu)) {
            String backupCommercialDataString = PrefUtil.getKeyString("prefetch_ads_backup_list_" + tu, "");
            if (!backupCommercialDataString.isEmpty()) {
                try {
                    JSONArray jsonArray = new JSONArray(backupCommercialDataString);
                    backupCommercialWebPackageMap.put(tu, jsonArray);
                } catch (Exception e) {
                    TLog.printStackTrace(e);
                }
            }
            else {
                backupCommercialWebPackageMap.put(tu, new JSONArray());
            }
        }
        // This returns false in every case, so a pass never skips a tu because of local data.
        return false;
    }

    public void loadLocalStartupCommercial() {
        initPrefetchCommercialFromLocal(AdsConstant.TYPE_STARTUP_ADS);
    }

    public void prefetchCommercialFromNetwork(final int tu) {
        try {
            // A second call while a pass is pending returns at once without queuing, and this
            // includes calls from clear.
            if (mIsPrefetch) {
                return;
            }
            mIsPrefetch = true;

            ThreadUtil.runInNonUIThread(new Runnable() {

                @Override
                public void run() {
                    try {
                    long startTime = System.currentTimeMillis();
                    // tu of 0 means no preference: the default order is used.
                    int tempTuList[];
                    // put the requested TU first
                    if (tu == 0 || tuList[0] == tu) {
                        tempTuList = tuList;
                    } else {
                        tempTuList = new int[tuList.length + 1];
                        int index = 0;
                        tempTuList[index ++] = tu;
                        for (int i = 0; i < tuList.length; i ++) {
                            if (tuList[i] != tu) {
                                tempTuList[index ++] = tuList[i];
                            }
                        }
                        // Trims to the real count, since tu may already be absent from tuList.
                        tempTuList = Arrays.copyOf(tempTuList, index);
                    }
                    // When AdGateUtil.isAdOpen is false the list is emptied, but the finally block
                    // still resets both flags.
                    if (!AdGateUtil.isAdOpen()) {
                        tempTuList = new int[0];
                    }

                    boolean isWifi = NetworkUtil.isWifi();
                    if (!isWifi) {
                        mCommercialIntervalCount++;
                        // off wifi, refetch cached TUs only every third time
                        if (mCommercialIntervalCount < 3) {
                            isWifi = false;
                        } else {
                            isWifi = true;
                        }
                    }

                    if (isWifi) {
                        mCommercialIntervalCount = 0;
                    }

                    for (int tempTu : tempTuList) {
                        // Local data is read only while mInit is still true, which means during
                        // the first pass.
                        if (mInit && initPrefetchCommercialFromLocal(tempTu)) {
                            continue;
                        }
                        // Counts only passes whose requested tu is not the startup tu, including a
                        // tu of 0. Such passes reach the fetch step for the startup tu every sixth
                        // time, whatever the Wi-Fi state.
                        if (tu != AdsConstant.TYPE_STARTUP_ADS && tempTu == AdsConstant.TYPE_STARTUP_ADS) {
                            mStartupCommercialIntervalCount++;
                            if (mStartupCommercialIntervalCount < 6) {
                                continue;
                            }
                            mStartupCommercialIntervalCount = 0;
                        } else if (!isWifi) {
                            if (commercialWebPackageMap.containsKey(tempTu)) {
                                continue;
                            }
                        }
                        DaltedexAdRequest.Builder builder = new DaltedexAdRequest.Builder();
                        // Each request asks for one ad at the current screen size, and only the
                        // startup tu accepts video.
                        builder.tu(tempTu).otherPhone("").callType("").voipType("")
                                .ito(0).et(0).contactName("").pf(1);
                        if (tempTu == AdsConstant.TYPE_STARTUP_ADS) {
                            builder.adType("IMG|VIDEO");
                        } else {
                            builder.adType("IMG");
                        }
                        int screenWidth = 0, screenHeight = 0;
                        try {
                            ScreenSizeUtil.ScreenSize screenSize = ScreenSizeUtil.getScreenSize();
                            screenWidth = screenSize.widthPixels;
                            screenHeight = screenSize.heightPixels;
                        } catch (Exception e) {
                            screenWidth = 0;
                        }
                        builder.width(screenWidth).height(screenHeight).number(1);
                        if (commercialWebPackageMap.containsKey(tempTu)) {
                            CommercialWebPackage cwp = commercialWebPackageMap.get(tempTu);
                            // A cached package is replaced only once its etime is earlier than the
                            // pass's startTime. A null response keeps the old package in the map
                            // and in prefs.
                            if (cwp.etime < startTime) {
                                cwp = CommercialDataManagerImpl.getInst().tryPrefetchAdsFromNetwork(builder.build(), null, null);
                                if (cwp != null) {
                                    commercialWebPackageMap.put(tempTu, cwp);
                                    PrefUtil.setKey("prefetch_ads_response_string_" + tempTu, cwp.responseString);
                                    PrefUtil.setKey("prefetch_ads_ck_" + tempTu, cwp.ck);
                                    PrefUtil.setKey("prefetch_ads_etime_" + tempTu, cwp.etime);
                                }
                            }
                        } else {
                            CommercialWebPackage cwp = CommercialDataManagerImpl.getInst().tryPrefetchAdsFromNetwork(builder.build(), null, null);
                            if (cwp != null) {
                                commercialWebPackageMap.put(tempTu, cwp);
                                PrefUtil.setKey("prefetch_ads_response_string_" + tempTu, cwp.responseString);
                                PrefUtil.setKey("prefetch_ads_ck_" + tempTu, cwp.ck);
                                PrefUtil.setKey("prefetch_ads_etime_" + tempTu, cwp.etime);
                            }
                        }
                    }
                    } finally {
                    // Reset even when the runnable throws, so later prefetches still run.
                    mIsPrefetch = false;
                    mInit = false;
                    }
                }
            });
        } catch (Exception e) {
            TLog.printStackTrace(e);
            // when exception, prefetch will never happen. give it a second chance
            mIsPrefetch = false;
            mInit = true;
        }
    }

    /**
     * The backup list is left as it is. The pass started at the end puts this tu first, but it
     * does nothing if a pass is already pending.
     */
    public void clear(int tu) {
        commercialWebPackageMap.remove(tu);
        PrefUtil.setKey("prefetch_ads_response_string_" + tu, "");
        PrefUtil.setKey("prefetch_ads_ck_" + tu, "");
        PrefUtil.setKey("prefetch_ads_etime_" + tu, 0L);
        prefetchCommercialFromNetwork(tu);
    }

    private static void checkAppVersion() {
        // A missing marker reads as 0, so a fresh install also blanks the keys. The marker is then
        // written whether or not it matched.
        if (6669 != PrefUtil.getKeyInt("prefetch_sys_ver", 0)) {
            for (int tu : tuList) {
                PrefUtil.setKey("prefetch_ads_response_string_" + tu, "");
                PrefUtil.setKey("prefetch_ads_ck_" + tu, "");
                PrefUtil.setKey("prefetch_ads_etime_" + tu, 0L);
                PrefUtil.setKey("prefetch_ads_backup_list_" + tu, "");
            }
        }
        PrefUtil.setKey("prefetch_sys_ver", 6669);
    }

}
