/*
 * Fetches ad content and reward offers from the network and keeps the results in memory, keyed by
 * the ad type number tu. Each ad request is filled in with channel, app version, a timestamp in
 * seconds, a fresh random ck and the location saved in preferences. The fetcher returns a package
 * whose URL-safe Base64 HTML is decoded into AdMetaData and stored in a live or a prefetch map.
 * Reward offers are queried, and later claimed, on AdThreadExecutor, with results held in fields
 * that the show and send methods read. Control-server configuration is cached in a map keyed by
 * version, tu and ftu, loaded from disk in the constructor and written back after each new entry.
 */
package com.daltedex.smartdialer.commercial;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.AdThreadExecutor;
import com.daltedex.dialer.base.baseutil.thread.TTask;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.commercial.adbase.bean.CommercialData;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.pref.Constants;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.daltedex.smartdialer.utils.NetworkUtil;
import com.daltedex.smartdialer.utils.SerializeUtil;
import com.daltedex.smartdialer.websearch.WebSearchLocalAssistant;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CommercialDataManagerImpl implements CommercialDataManager {

    /**
     * One reward offer parsed from the first reward_info element of a reward query response.
     */
    public static class RewardInfo {
        public static final String COIN = "COIN";
        public static final String TRAFFIC = "TRAFFIC";
        public static final String VIP = "VIP";
        public static final String MINUTES = "MINUTES";

        public String rewardType;
        public float amount;

        public RewardInfo(String type, float amount) {
            // COIN amounts are divided by 100 and all other types are kept as given, so COIN 250
            // becomes 2.5 while MINUTES 250 stays 250.
            if ("COIN".equals(type)){
                this.amount = (float) (amount / 100.0);
            } else {
                this.amount = amount;
            }
            this.rewardType = type;
        }
    }


    private static final String TAG = "CommercialDataManagerImpl";

    private static final String ADS_HTML_FILE_NAME_PREFIX = "ad_index";
    private static final String ADS_BACKUP_HTML_FILE_NAME_PREFIX = "ad_backup_index";
    private static final String CONTROL_SERVER_CACHE = "control_server.cache";

    /**
     * Live ad metadata by tu, replaced by each getCacheAdsFromNetwork and dropped by
     * clearLocalAdsPath.
     */
    private SparseArray<AdMetaData> mMetaDataMaps;

    /**
     * Entries by tu; clearCommercialDataAds removes them.
     */
    private SparseArray<CommercialData> mCommercialDataMaps;

    /**
     * Prefetched metadata by tu, replaced by tryPrefetchAdsFromNetwork; clearLocalAdsPath drops it
     * only while mNeedRemovePrefetch is true.
     */
    private SparseArray<AdMetaData> mPrefetchMetaDataMaps;

    private SparseArray<AdStatistics> mAdStatisticsMaps;

    /**
     * Control-server data keyed as "version_requestTu_tu", filled from the serialized cache in the
     * constructor and extended by getAndCacheControlServerData.
     */
    private HashMap<String, ControlServerData> mControlServerDataMaps;
    private String ADS_HTML_FILE_SUFFIX = ".html";

    /**
     * Ticket fields from the latest reward query; sendShowCommercialReward sends them back and
     * clears them once the server answers with code 2000.
     */
    private String reward_id;
    private String reward_s;
    private String reward_ts;
    private String REWRARD_EVENT_NAME = "normal_phone_ad_reward";
    private RewardInfo mReward;
    private RewardInfo mRewardNext;
    /**
     * Same ticket fields for the second offer, held with mRewardNext.
     */
    private String reward_next_id;
    private String reward_next_s;
    private String reward_next_ts;

    /**
     * The ck of the most recent request built by the scene-taking tryCacheAdsFromNetwork.
     */
    private String mLatestCk = "";

    /**
     * Last live request per tu, read by getCk; the prefetch map below plays the same role for
     * getPck.
     */
    private HashMap<Integer, DaltedexAdRequest> mAdRequestMap;
    private HashMap<Integer, DaltedexAdRequest> mPrefetchAdRequestMap;

    private int mCurrentAdPosition;
    /**
     * Reset to 0 by every live fetch; hasShownAllAds compares mCurrentAdPosition against it.
     */
    private int mAdCount;

    private AdsLocalStorage mLocalStorage;
    private AdsNetworkFetcher mAdsFetcher;

    private int mLatestInCallingIsPrefetch_TypeOutgoingAds = 0;
    private int mLatestInCallingIsPrefetch_TypeCallbackOutgoingAds = 0;
    private boolean mNeedRemovePrefetch = false;

    /**
     * Resets both per-type counters to 0.
     */
    public void setAdType() {
        mLatestInCallingIsPrefetch_TypeOutgoingAds = 0;
        mLatestInCallingIsPrefetch_TypeCallbackOutgoingAds = 0;
    }

    /**
     * The instance is created once, when SingletonHolder is first initialized by the first getInst
     * call, with the default storage and fetcher.
     */
    private static class SingletonHolder {
        private static final CommercialDataManagerImpl sInst = new CommercialDataManagerImpl(
                new AdsLocalStorageImpl(), new AdsNetworkFetcherImpl());
    }

    /**
     * Storage and fetcher are passed in, so another instance can be built with different
     * implementations. The control-server cache is read from disk before the constructor returns.
     */
    public CommercialDataManagerImpl(AdsLocalStorage localStorage,
            AdsNetworkFetcher adsNetworkFetcher) {
        mMetaDataMaps = new SparseArray<AdMetaData>();

        mCommercialDataMaps = new SparseArray<>();

        mPrefetchMetaDataMaps = new SparseArray<AdMetaData>();
        mAdStatisticsMaps = new SparseArray<AdStatistics>();
        mControlServerDataMaps = new HashMap<String, ControlServerData>();
        mLocalStorage = localStorage;
        mAdsFetcher = adsNetworkFetcher;
        mAdRequestMap = new HashMap<>();
        mPrefetchAdRequestMap = new HashMap<>();

        // With no cache file, the map stays the empty one created above.
        Object data = SerializeUtil.read(CONTROL_SERVER_CACHE);
        if (data != null) {
            try {
                mControlServerDataMaps = (HashMap<String, ControlServerData>) data;

                // Iterating with String keys also makes a cache holding a map with non-String keys
                // throw a ClassCastException; the catch below then replaces it with an empty map.
                for (String key : mControlServerDataMaps.keySet()) {
                    TLog.i("Ada", "data " + key + " : " + mControlServerDataMaps.get(key)
                            .toString());
                }
            } catch (Exception e) {
                mControlServerDataMaps = new HashMap<String, ControlServerData>();
            }
        }

    }

    public static CommercialDataManagerImpl getInst() {
        return SingletonHolder.sInst;
    }

    /**
     * Runs two reward queries in turn on AdThreadExecutor: the first fills mReward and its ticket,
     * and the second fills mRewardNext and its ticket. Each slot is nulled before its query, so
     * the show methods return null while a query is in flight or after it fails.
     */
    private void getReward() {
        Runnable reward = new Runnable() {
            @Override
            public void run() {
                reward_id = null;
                reward_s = null;
                reward_ts = null;
                mReward = null;

                StringBuilder url = new StringBuilder("https://rewards.example");
                url.append("/yellowpage_v3/reward_query");
                url.append("?app_name=" + "example.dialer.android.public");
                url.append("&_token=" + WebSearchLocalAssistant.getAuthToken());
                url.append("&app_version=" + "" + TPApplication.getCurVersionCode());
                url.append("&event_name=" + REWRARD_EVENT_NAME);
                // The loop body runs with i at 1 and at 2, so each query makes at most two
                // attempts. It stops at the first response whose result.error_code is "2000".
                int i = 1;
                while (i++ < 3) {
                    TLog.i("adReward url", url.toString());
                    String response = NetHandler.getRequest(url.toString());
                    TLog.i("adReward response", response);
                    if (response != null) {
                        JSONObject result;
                        try {
                            result = new JSONObject(response);
                            // The error code and the reward fields are read from the same "result"
                            // object.
                            JSONObject errorCode = result.getJSONObject("result");
                            if (errorCode.getString("error_code").equals("2000")) {
                                JSONObject reward = result.getJSONObject("result");
                                reward_s = reward.getString("s");
                                reward_id = reward.getString("reward_id");
                                reward_ts = reward.getString("ts");
                                // Only the first reward_info element is used; an empty array
                                // throws JSONException, which is logged and counts as a failed
                                // attempt.
                                JSONObject rewardInfo = reward.getJSONArray("reward_info")
                                        .getJSONObject(0);
                                mReward = new RewardInfo(rewardInfo.getString("reward_type"),
                                        (float) rewardInfo.getDouble("amount"));
                                break;
                            }
                        } catch (JSONException e) {
                            TLog.printStackTrace(e);
                        }
                    }
                }

                // The second query starts 2000 ms after the first finishes. An interruption is
                // only logged, and the second query still runs.
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    TLog.printStackTrace(e);
                }

                reward_next_id = null;
                reward_next_s = null;
                reward_next_ts = null;
                mRewardNext = null;
                i = 1;
                while (i++ < 3) {
                    String response = NetHandler.getRequest(url.toString());
                    if (response != null) {
                        JSONObject result;
                        try {
                            result = new JSONObject(response);
                            JSONObject errorCode = result.getJSONObject("result");
                            if (errorCode.getString("error_code").equals("2000")) {
                                JSONObject reward = result.getJSONObject("result");
                                reward_next_s = reward.getString("s");
                                reward_next_id = reward.getString("reward_id");
                                reward_next_ts = reward.getString("ts");
                                JSONObject rewardInfo = reward.getJSONArray("reward_info")
                                        .getJSONObject(0);
                                mRewardNext = new RewardInfo(rewardInfo.getString("reward_type"),
                                        (float) rewardInfo.getDouble("amount"));
                                break;
                            }
                        } catch (JSONException e) {
                            TLog.printStackTrace(e);
                        }

                    }
                }
            }
        };
        AdThreadExecutor.execute(reward);
    }

    /**
     * Returns the first offer, or null if none was fetched, a query is running, or it was already
     * claimed.
     */
    public RewardInfo showCommercialRewardInfo() {
        return mReward;
    }

    public RewardInfo showCommercialRewardInfoNext() {
        return mRewardNext;
    }

    /**
     * Claims the first offer by sending its ticket, amount and type back on AdThreadExecutor.
     * Nothing is sent when mReward is null. The amount is the converted float, so a COIN offer of
     * 250 is sent as 2.5. After a "2000" answer all four fields are cleared, so a repeated call
     * sends nothing.
     */
    public void sendShowCommercialReward() {
        Runnable sendReward = new Runnable() {
            @Override
            public void run() {
                if (mReward != null && mReward.rewardType != null) {
                    try {

                        StringBuilder url = new StringBuilder("https://rewards.example");
                        url.append("/yellowpage_v3/reward_send");
                        url.append("?s=" + reward_s);
                        url.append("&reward_id=" + reward_id);
                        url.append("&ts=" + reward_ts);
                        url.append("&_token=" + WebSearchLocalAssistant.getAuthToken());
                        url.append("&app_version=" + "" + TPApplication.getCurVersionCode());
                        url.append("&event_name=" + REWRARD_EVENT_NAME);
                        url.append("&amount=" + String.valueOf(mReward.amount));
                        url.append("&reward_type=" + String.valueOf(mReward.rewardType));

                        int i = 1;
                        while (i++ < 3) {
                            String response = NetHandler.getRequest(url.toString());
                            if (response != null) {
                                JSONObject result;
                                try {
                                    result = new JSONObject(response);
                                    JSONObject errorCode = result.getJSONObject("result");
                                    if (errorCode.getString("error_code").equals("2000")) {
                                        reward_id = null;
                                        reward_s = null;
                                        reward_ts = null;
                                        mReward = null;
                                        break;
                                    }
                                } catch (JSONException e) {
                                    TLog.printStackTrace(e);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        };
        AdThreadExecutor.execute(sendReward);
    }

    /**
     * Same claim flow as sendShowCommercialReward, but for the second offer and its *_next ticket
     * fields.
     */
    public void sendShowCommercialRewardNext() {
        Runnable sendReward = new Runnable() {
            @Override
            public void run() {
                if (mRewardNext != null && mRewardNext.rewardType != null) {
                    try {

                        StringBuilder url = new StringBuilder("https://rewards.example");
                        url.append("/yellowpage_v3/reward_send");
                        url.append("?s=" + reward_next_s);
                        url.append("&reward_id=" + reward_next_id);
                        url.append("&ts=" + reward_next_ts);
                        url.append("&_token=" + WebSearchLocalAssistant.getAuthToken());
                        url.append("&app_version=" + "" + TPApplication.getCurVersionCode());
                        url.append("&event_name=" + REWRARD_EVENT_NAME);
                        url.append("&amount=" + String.valueOf(mRewardNext.amount));
                        url.append("&reward_type=" + String.valueOf(mRewardNext.rewardType));

                        int i = 1;
                        while (i++ < 3) {
                            String response = NetHandler.getRequest(url.toString());
                            if (response != null) {
                                JSONObject result;
                                try {
                                    result = new JSONObject(response);
                                    JSONObject errorCode = result.getJSONObject("result");
                                    if (errorCode.getString("error_code").equals("2000")) {
                                        reward_next_id = null;
                                        reward_next_s = null;
                                        reward_next_ts = null;
                                        mRewardNext = null;
                                        break;
                                    }
                                } catch (JSONException e) {
                                    TLog.printStackTrace(e);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        };
        AdThreadExecutor.execute(sendReward);
    }

    /**
     * Adds request metadata and stored location to a copy of the caller's request, then delegates
     * to the two-argument overload. It returns without fetching while AdGateUtil reports ads
     * closed.
     */
    @Override
    public void tryCacheAdsFromNetwork(final DaltedexAdRequest originAdRequest,
            ICacheAdsResourceCallback callback, String scene) {
        if (!AdGateUtil.isAdOpen()) {
            return;
        }
        DaltedexAdRequest.Builder builder = new DaltedexAdRequest.Builder(originAdRequest);
        builder.channel(Constants.PACKAGE_NAME)
                .version(String.valueOf(TPApplication.getCurVersionCode()))
                .timestamp(System.currentTimeMillis() / 1000);

        String ck = UUID.randomUUID().toString();
        builder.ck(ck);
        mLatestCk = ck;
        builder.networkType("");
        String city = PrefUtil.getKeyString("websearch_loc_city", "");
        String address = PrefUtil.getKeyString("websearch_loc_addr", "");
        Double longi = 0.0;
        Double lati = 0.0;
        // If the longitude fails to parse, both coordinates stay 0.0. If only the latitude fails,
        // the parsed longitude is kept.
        try {
            longi = Double.parseDouble(PrefUtil.getKeyString("websearch_loc_longitude", "0.0"));
            lati = Double.parseDouble(PrefUtil.getKeyString("websearch_loc_latitude", "0.0"));
        } catch (NumberFormatException e) {
            TLog.printStackTrace(e);
        }
        builder.longitude(longi).latitude(lati).city(city).address(address);

        // Location statistics are recorded only when a scene is given.
        if (scene != null) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("commercial_city", city);
            data.put("commercial_address", address);
            data.put("commercial_latitude", lati);
            data.put("commercial_longitude", longi);
            StatRecorder.record(scene, "commercial_location", data);
        }

        tryCacheAdsFromNetwork(builder.build(), callback);
    }

    /**
     * An AdCallback is served on the calling thread: it receives the metadata, or null when the
     * fetch fails, before onAdsReady runs. Any other callback, including null, goes to
     * AdThreadExecutor, where onAdsReady is called even when the fetch produced nothing.
     */
    @Override
    public void tryCacheAdsFromNetwork(final DaltedexAdRequest adRequest,
            final ICacheAdsResourceCallback callback) {
        if (callback instanceof AdCallback) {
            AdMetaData data = getCacheAdsFromNetwork(adRequest, null);
            ((AdCallback) callback).setData(data);
            callback.onAdsReady();
            return;
        }
        Runnable fetch = new Runnable() {
            @Override
            public void run() {
                CommercialDataManagerImpl.this.getCacheAdsFromNetwork(adRequest, callback);
                if (callback != null) callback.onAdsReady();
            }
        };
        AdThreadExecutor.execute(fetch);
    }

    /**
     * The old metadata is removed before fetching, so after a failed fetch no live metadata
     * remains for tu. The new request is stored first, so getCk already returns the new ck. The
     * callback parameter is not read here.
     */
    private AdMetaData getCacheAdsFromNetwork(DaltedexAdRequest adRequest,
            ICacheAdsResourceCallback callback) {
        final int tu = adRequest.tu;
        mMetaDataMaps.remove(tu);
        mAdRequestMap.remove(tu);
        mAdCount = 0;

        mAdRequestMap.put(tu, adRequest);

        CommercialWebPackage cwp = mAdsFetcher.fetchAdsPackageFromNetwork(adRequest);
        AdMetaData metaData = convertToMetaData(tu, cwp, adRequest.ck, false);
        if (metaData == null) {
            return null;
        }

        mMetaDataMaps.put(tu, metaData);

        TLog.e("webads", "获取实时的广告：ck = " + metaData.ck + " tu = " + metaData.tu + " metaData = "
                + metaData);

        // For the startup ad type, the package's idws and wtime are saved to preferences.
        if (tu == AdsConstant.TYPE_STARTUP_ADS) {
            PrefUtil.setKey("startup_commercial_idws", cwp.idws);
            PrefUtil.setKey("startup_commercial_wtime", cwp.wtime);
        }
        return metaData;
    }

    /**
     * Builds the prefetch request the same way as the live one, with a new ck and stored location.
     * It does not touch mLatestCk or record a statistic.
     */
    public CommercialWebPackage tryPrefetchAdsFromNetwork(DaltedexAdRequest originAdRequest,
            ICacheAdsResourceCallback callback, String scene) {
        DaltedexAdRequest.Builder builder = new DaltedexAdRequest.Builder(originAdRequest);
        builder.channel(Constants.PACKAGE_NAME)
                .version(String.valueOf(TPApplication.getCurVersionCode()))
                .timestamp(System.currentTimeMillis() / 1000);

        String ck = UUID.randomUUID().toString();
        builder.ck(ck);
        builder.networkType("");
        String city = PrefUtil.getKeyString("websearch_loc_city", "");
        String address = PrefUtil.getKeyString("websearch_loc_addr", "");
        Double longi = 0.0;
        Double lati = 0.0;
        try {
            longi = Double.parseDouble(PrefUtil.getKeyString("websearch_loc_longitude", "0.0"));
            lati = Double.parseDouble(PrefUtil.getKeyString("websearch_loc_latitude", "0.0"));
        } catch (NumberFormatException e) {
            TLog.printStackTrace(e);
        }
        builder.longitude(longi).latitude(lati).city(city).address(address);

        return tryPrefetchAdsFromNetwork(builder.build(), callback);
    }

    /**
     * Prefetches on the caller's thread and returns the raw package, or null when the package is
     * missing or its HTML is empty or undecodable. The request is stored before the fetch, so
     * getPck reflects it either way.
     */
    public CommercialWebPackage tryPrefetchAdsFromNetwork(final DaltedexAdRequest adRequest,
            final ICacheAdsResourceCallback callback) {
        final int tu = adRequest.tu;
        mPrefetchMetaDataMaps.remove(tu);
        mPrefetchAdRequestMap.remove(tu);
        mPrefetchAdRequestMap.put(tu, adRequest);

        CommercialWebPackage cwp = null;
        // On API 19 and below, any Throwable from the fetch is reported to the crash reporter and
        // cwp stays null, giving a null return. On newer releases, exceptions propagate to the
        // caller.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            try {
                cwp = mAdsFetcher.fetchAdsPackageFromNetwork(adRequest);
            } catch (Throwable e) {
                CrashReport.postCatchedException(e);
            }
        } else {
            cwp = mAdsFetcher.fetchAdsPackageFromNetwork(adRequest);
        }

        final AdMetaData metaData = convertToMetaData(tu, cwp, adRequest.ck, true);
        if (metaData == null) {
            return null;
        }
        // The expiry time is copied from the package onto the stored metadata.
        metaData.setEtime(cwp.etime);
        mPrefetchMetaDataMaps.put(tu, metaData);

        TLog.e("webads",
                "获取预取的广告：ck = " + metaData.ck + " tu = " + metaData.tu + " metaData = " + metaData);

        if (tu == AdsConstant.TYPE_STARTUP_ADS) {
            PrefUtil.setKey("startup_commercial_idws", cwp.idws);
            PrefUtil.setKey("startup_commercial_wtime", cwp.wtime);
        }

        return cwp;

    }

    /**
     * Builds a request from scratch for requestType, with blank call fields, ito and et at 0 and
     * pf at 1, then fetches it synchronously. convertToMetaData only decides whether the package
     * is returned. Neither map is updated.
     */
    public CommercialWebPackage prefetchBackupAd(final int requestType) {
        DaltedexAdRequest.Builder builder = new DaltedexAdRequest.Builder();
        builder.tu(requestType)
                .otherPhone("")
                .callType("")
                .voipType("")
                .ito(0)
                .et(0)
                .contactName("")
                .pf(1);

        builder.channel(Constants.PACKAGE_NAME)
                .version(String.valueOf(TPApplication.getCurVersionCode()))
                .timestamp(System.currentTimeMillis() / 1000);

        String ck = UUID.randomUUID().toString();
        builder.ck(ck);
        builder.networkType("");
        String city = PrefUtil.getKeyString("websearch_loc_city", "");
        String address = PrefUtil.getKeyString("websearch_loc_addr", "");
        Double longi = 0.0;
        Double lati = 0.0;
        try {
            longi = Double.parseDouble(PrefUtil.getKeyString("websearch_loc_longitude", "0.0"));
            lati = Double.parseDouble(PrefUtil.getKeyString("websearch_loc_latitude", "0.0"));
        } catch (NumberFormatException e) {
            TLog.printStackTrace(e);
        }
        builder.longitude(longi).latitude(lati).city(city).address(address);
        DaltedexAdRequest adRequest = builder.build();

        CommercialWebPackage cwp = mAdsFetcher.fetchAdsPackageFromNetwork(adRequest);
        final AdMetaData metaData = convertToMetaData(requestType, cwp, ck, true);
        if (metaData == null) {
            return null;
        }
        metaData.setEtime(cwp.etime);
        return cwp;
    }

    /**
     * Returns the ck of the last live request for tu, or null if none was made.
     */
    public String getCk(int tu) {
        DaltedexAdRequest request = mAdRequestMap.get(tu);
        return request != null ? request.ck : null;
    }

    public String getPck(int tu) {
        DaltedexAdRequest request = mPrefetchAdRequestMap.get(tu);
        return request != null ? request.ck : null;
    }

    /**
     * Live metadata is always dropped. Prefetched data is cleared only when mNeedRemovePrefetch is
     * set, and the flag is then reset, so each setting clears once.
     */
    @Override
    public void clearLocalAdsPath(int tu) {
        mMetaDataMaps.remove(tu);
        if (mNeedRemovePrefetch) {
            mPrefetchMetaDataMaps.remove(tu);
            PrefetchCommercialManager.getInstance().clear(tu);
            mNeedRemovePrefetch = false;
        }
    }

    public void clearCommercialDataAds(int tu) {
        mCommercialDataMaps.remove(tu);
        TLog.i("voiceActorAdError", "after clear %d key ad.", tu);
    }

    @Override
    public int getCurrentAdPosition() {
        return mCurrentAdPosition;
    }

    /**
     * True when there are no ads; otherwise true once the position reaches the count. For example,
     * with a count of 3, positions 0 to 2 give false and position 3 gives true.
     */
    @Override
    public boolean hasShownAllAds() {
        return (mAdCount == 0) ? true : (mCurrentAdPosition >= mAdCount);
    }

    public int getAdCount() {
        return mAdCount;
    }

    /**
     * Uses -1 as tu. The request then sends ftu 0, but the cache key keeps -1. For example,
     * version 500 and requestTu 2 give the key "500_2_-1", so the lookup must pass ftu -1 to find
     * it.
     */
    @Override
    public void tryCacheControlServerDataFromNetwork(int requestTu, int[] supportClientAdsId) {
        tryCacheControlServerDataFromNetwork(requestTu, supportClientAdsId, -1);
    }

    private void tryCacheControlServerDataFromNetwork(final int requestTu,
            final int[] supportClientAdsId, final int tu) {
        Runnable getControlServerData = new Runnable() {
            @Override
            public void run() {
                getAndCacheControlServerData(requestTu, supportClientAdsId, tu, null);
            }
        };
        AdThreadExecutor.execute(getControlServerData);
    }

    /**
     * Runs synchronously and returns the server data, or null when ads are closed or the request
     * yields nothing. A result is cached only if dataId or adPlatformId is set. After each put,
     * the whole map is written to disk on AdThreadExecutor.
     */
    public ControlServerData getAndCacheControlServerData(int requestTu, int[] supportClientAdsId,
            int tu, String vt) {
        ControlServerData controlServerData = null;
        if (AdGateUtil.isAdOpen()) {
            TLog.i("AdGateController", "CommercialDataManagerImpl ad not been blocked");
            // A tu of zero or less, such as the -1 default, is sent as 0. The network type is sent
            // as an empty string.
            controlServerData = getControlServerData(requestTu, tu > 0 ? tu : 0, supportClientAdsId,
                    NetworkUtil.getLocalIPAddress(), "", vt);
        } else {
            TLog.i("AdGateController", "CommercialDataManagerImpl ad has been blocked");
        }

        if (controlServerData != null) {
            TLog.i("Ada", controlServerData.toString());
            if (controlServerData.dataId != null || controlServerData.adPlatformId != null) {
                mControlServerDataMaps.put(
                        String.format(Locale.US, "%d_%d_%d", TPApplication.getCurVersionCode(),
                                requestTu, tu), controlServerData);
                AdThreadExecutor.execute(new CacheWriteTask(mControlServerDataMaps));
            }
        }
        return controlServerData;
    }

    /**
     * Posts a JSON body with the requested tu, ftu, fixed product and os codes, the time in
     * seconds, the auth token, nt and vt. It parses the response with ControlServerData.fromJson.
     */
    private ControlServerData getControlServerData(int requestTu, int tu,
            int[] supportClientAdsId, String ip, String nt, String vt) {
        String url = "https://adcontrol.example" + "/advertise/platform/get";
        HashMap<String, Object> params = new HashMap<>();
        params.put("tu", requestTu);
        params.put("ftu", tu);
        params.put("product", 2);
        params.put("os", 1);
        params.put("time", System.currentTimeMillis() / 1000);
        // Below API 19, the ids are preformatted as a string, so {3,7} is sent as "[3,7]".
        // Otherwise, the int array itself goes into the JSONObject.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && supportClientAdsId != null) {
            StringBuilder sb = new StringBuilder("[");
            for (int i = 0; i < supportClientAdsId.length; i++) {
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(supportClientAdsId[i]);
            }
            params.put("support_ad_platform_id", sb.append("]").toString());
        } else {
            params.put("support_ad_platform_id", supportClientAdsId);
        }

        params.put("token", WebSearchLocalAssistant.getAuthToken());
        params.put("nt", nt);
        params.put("vt", vt);

        JSONObject req = new JSONObject(params);
        return ControlServerData.fromJson(
                NetHandler.postRequest(url, req.toString()));
    }

    /**
     * Serializes the map reference it was given, so the file gets the map's contents at the time
     * the task runs, not at the time it was queued.
     */
    private static class CacheWriteTask extends TTask {

        private static final int WHAT_WRITE_CACHE = 1;

        private HashMap<String, ControlServerData> mData;

        public CacheWriteTask(HashMap<String, ControlServerData> data) {
            super(WHAT_WRITE_CACHE, false);
            mData = data;
        }

        @Override
        protected void onExecute() {
            SerializeUtil.write(CONTROL_SERVER_CACHE, mData);
        }
    }

    /**
     * Builds names such as "ad_index_3.html" for live tu 3 and "ad_index_3_prefetch.html" for a
     * prefetch, so the two kinds never share a file.
     */
    private String generateHtmlFileName(int tu, boolean isPrefetch) {
        StringBuilder sb = new StringBuilder();
        sb.append(ADS_HTML_FILE_NAME_PREFIX);
        sb.append('_');
        sb.append(tu);
        if (isPrefetch) {
            sb.append("_prefetch");
        }
        sb.append(ADS_HTML_FILE_SUFFIX);
        return sb.toString();
    }

    /**
     * A package counts as valid only when it exists and its encoded HTML is non-empty.
     */
    private boolean checkValid(CommercialWebPackage cwp) {
        return cwp != null && !TextUtils.isEmpty(cwp.encodedHtml);
    }

    /**
     * Decodes the package's URL-safe Base64 HTML as UTF-8 into new metadata. It returns null for
     * an invalid package or undecodable Base64, which every caller treats as a failed fetch. The
     * creation time is in seconds and the image URL map starts empty.
     */
    public AdMetaData convertToMetaData(int tu, CommercialWebPackage cwp, String ck,
            boolean isPrefetch) {
        if (!checkValid(cwp)) {
            return null;
        }

        String encodedHtml = cwp.encodedHtml;
        String decodedHtml;
        try {
            byte[] data = Base64.decode(encodedHtml, Base64.URL_SAFE);
            decodedHtml = new String(data, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return null;
        }

        HashMap<Integer, String> adImageUrls = new HashMap<>();

        return new AdMetaData(tu, ck, decodedHtml, cwp.resoures, generateHtmlFileName(tu, isPrefetch),
                System.currentTimeMillis() / 1000, adImageUrls, cwp.w, cwp.h, cwp.adn, cwp.adsrc);
    }


    /**
     * Reads only what getAndCacheControlServerData cached under the current app version, so
     * entries stored under an earlier version code are never matched. It returns null while ads
     * are closed, even if an entry exists.
     */
    public ControlServerData getControlServerData(int tu, int ftu) {
        if (!AdGateUtil.isAdOpen()) {
            return null;
        }
        return mControlServerDataMaps.get(
                String.format(Locale.US, "%d_%d_%d", TPApplication.getCurVersionCode(), tu, ftu));
    }

    /**
     * Adapts the no-argument onAdsReady to one that receives the metadata set just before the
     * call. That metadata may be null when the fetch failed. onAdsReady() is final, so subclasses
     * implement only the one-argument form.
     */
    public static abstract class AdCallback implements ICacheAdsResourceCallback {

        private AdMetaData data;

        public void setData(AdMetaData data) {
            this.data = data;
        }

        @Override
        public final void onAdsReady() {
            onAdsReady(data);
        }

        public abstract void onAdsReady(AdMetaData data);
    }
}
