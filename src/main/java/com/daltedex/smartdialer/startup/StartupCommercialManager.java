/*
 * Decides at start-up whether to open the full-screen ad activity and records when an ad was last
 * exposed. decideShowCommercialAdAndCacheInfo passes the ad gate, a first-run skip and a minimum
 * interval since the stored exposure time, then maps server control data to items and opens
 * StartupCommercialActivity for the first "openscreen" item with data. onExposed writes the
 * timestamp that both interval checks read.
 */
package com.daltedex.smartdialer.startup;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.daltedex.ads.platform.impl.naga.NagaAdReqEntity;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.commercial.CommercialDataManagerImpl;
import com.daltedex.smartdialer.tools.SSPStat;
import com.daltedex.smartdialer.utils.AdGateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StartupCommercialManager {

    private static final String KEY_TIME = "ads_exposed_time_";
    private static StartupCommercialManager sInst;

    public static StartupCommercialManager getInstance() {
        if (sInst == null) {
            synchronized (StartupCommercialManager.class) {
                if (sInst == null) {
                    sInst = new StartupCommercialManager();
                }
            }
        }
        return sInst;
    }

    private StartupCommercialManager() {
    }

    public void decideShowCommercialAdAndCacheInfo(Context context) {

        // Recorded before any gate, so it counts every call, including those that show nothing.
        SSPStat.getInst().trigger(0,AdsConstant.TYPE_STARTUP_ADS);

        if (!AdGateUtil.isAdOpen()) {
            return;
        }
        // 第一次开机，不展示广告
        if (PrefUtil.getKeyBoolean("first_show_startup", true)) {
            PrefUtil.setKey("first_show_startup", false);
            return;
        }

        int type = AdsConstant.TYPE_STARTUP_ADS;
        SSPStat.getInst().inventory(0, AdsConstant.TYPE_STARTUP_ADS);

        // 距上次曝光未超过展示间隔时不展示
        ControlServerData data = CommercialDataManagerImpl.getInst().getControlServerData(type, -1);
        // show_interval is in seconds, the stored time in milliseconds: with 600 and an exposure
        // at T, calls before T + 600000 return here. A stored time at or after now does not block,
        // and missing data or an interval of zero or less skips the check.
        if ((data != null) && (data.show_interval > 0)) {
            long oldTime = getTimeFromExposed();
            long curTime = System.currentTimeMillis();
            if ((oldTime < curTime) && (curTime < oldTime + data.show_interval * 1000L)) {
                return;
            }
        }

        String ck = CommercialDataManagerImpl.getInst().getCk(type);
        String pck = CommercialDataManagerImpl.getInst().getPck(type);
        SSPStat.getInst().ready(type, 1, 0,  ck, pck);

        List<Item> items = map(data);
        if (items == null) {
            items = Collections.singletonList(new Item(1, null, null, 1));
        }
        for (Item item : items) {
            if (item != null && "openscreen".equals(item.style) && !TextUtils.isEmpty(item.data)) {
                // At most one ad activity starts, since the loop stops at the first match.
                show(context, item.platform, item.data, 5);
                break;
            }
        }
    }

    public void onExposed(int type) {
        // Stored per type, but getTimeFromExposed reads only the startup-ads type, so only
        // onExposed(AdsConstant.TYPE_STARTUP_ADS) affects the interval checks.
        PrefUtil.setKey(KEY_TIME + type, System.currentTimeMillis());
    }

    public boolean isTimeoutFromExposed(long interval) {
        long oldTime = getTimeFromExposed();
        long curTime = System.currentTimeMillis();
        // True when the interval has passed or the stored time is not in the past: exposed at 1000
        // with interval 500 gives false at 1400 and true at 1500.
        return oldTime >= curTime || curTime >= oldTime + interval;
    }

    private long getTimeFromExposed() {
        return PrefUtil.getKeyLong(KEY_TIME + AdsConstant.TYPE_STARTUP_ADS, 0L);
    }

    private static void show(Context context, int platform, String data, int madb) {
        if (!TextUtils.isEmpty(data)) {
            try {
                Intent intent = new Intent(context, StartupCommercialActivity.class);
                intent.putExtra(StartupCommercialActivity.EXTRA_PLATFORM, platform);
                intent.putExtra(StartupCommercialActivity.EXTRA_DATA, data);
                intent.putExtra(StartupCommercialActivity.EXTRA_MADB, madb);
                context.startActivity(intent);
            } catch (Exception ignore) {

            }
        }
    }

    private static List<Item> map(ControlServerData in) {
        // Null in means null out, which makes the caller use its fallback item; null dataId
        // entries are skipped.
        if (in == null) return null;

        List<Item> items = new ArrayList<>();
        if (in.dataId != null) {
            for (ControlServerData.DataId dataId : in.dataId) {
                if (dataId != null) {
                    // Entries for platform id 118 carry a JSON request built by NagaAdReqEntity
                    // from the placement id, liids and the control data's tu; all others carry the
                    // placement id directly.
                    if (dataId.adPlatformId == 118) {
                        String data = new NagaAdReqEntity(dataId.placementId, dataId.liids, in.tu, "").toJsonString();
                        items.add(new Item(dataId.adPlatformId, dataId.style, data, 0));
                    } else {
                        items.add(new Item(dataId.adPlatformId, dataId.style, dataId.placementId, 0));
                    }
                }
            }
        }
        return items;
    }

    private static class Item {
        int platform;
        String style;
        String data;
        int priority;

        public Item(int platform, String style, String data, int priority) {
            this.platform = platform;
            this.style = style;
            this.data = data;
            this.priority = priority;
        }
    }
}
