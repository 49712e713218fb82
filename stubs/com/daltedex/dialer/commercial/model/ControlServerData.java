// Stand-in for the maker's ad library: the ad control server's answer for one ad slot, read from JSON with Gson.
package com.daltedex.dialer.commercial.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/** Kept on disk with Java serialisation by the app, so it and DataId are Serializable. */
public class ControlServerData implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The ad slot. */
    public int tu;
    /** Seconds that must pass between two shows of this slot's ad; 0 for no limit. */
    public int show_interval;
    /** The ad sources to try, in order. */
    public DataId[] dataId;
    /** The platform id of an answer that names one platform only; null when absent. */
    public Integer adPlatformId;

    public static class DataId implements Serializable {
        private static final long serialVersionUID = 1L;

        public int adPlatformId;
        /** How the ad is shown, e.g. "openscreen". */
        public String style;
        public String placementId;
        public List<String> liids;

        @Override
        public String toString() {
            return "DataId{adPlatformId=" + adPlatformId + ", style=" + style + ", placementId=" + placementId
                    + ", liids=" + liids + "}";
        }
    }

    /** The data in this JSON; null for null, empty or unreadable input. */
    public static ControlServerData fromJson(String json) {
        if (json == null) return null;
        try {
            return new Gson().fromJson(json, ControlServerData.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "ControlServerData{tu=" + tu + ", show_interval=" + show_interval + ", adPlatformId=" + adPlatformId
                + ", dataId=" + Arrays.toString(dataId) + "}";
    }
}
