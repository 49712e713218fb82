// Stand-in for the maker's ad library: the JSON ad request of the maker's own platform, written and read with Gson.
package com.daltedex.ads.platform.impl.naga;

import com.google.gson.Gson;

import java.util.List;

public class NagaAdReqEntity {
    private static final Gson GSON = new Gson();

    public String placementId;
    public List<String> liids;
    public int tu;
    public String s;

    public NagaAdReqEntity(String placementId, List<String> liids, int tu, String s) {
        this.placementId = placementId;
        this.liids = liids;
        this.tu = tu;
        this.s = s;
    }

    public String toJsonString() {
        return GSON.toJson(this);
    }

    /** The request in this JSON, or null when it is null, empty or not such a JSON object. */
    public static NagaAdReqEntity fromJsonString(String json) {
        if (json == null) return null;
        try {
            return GSON.fromJson(json, NagaAdReqEntity.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
