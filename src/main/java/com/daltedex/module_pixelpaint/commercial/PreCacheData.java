package com.daltedex.module_pixelpaint.commercial;

import com.daltedex.ads.platform.AD;

import java.util.ArrayList;
import java.util.List;

/**
 * A preload taken out of RewardVideoAdHelper's cache: the tu whose presenter fetched it, and its
 * ads (empty when there is none).
 */
class PreCacheData {
    int tu;
    /**
     * Final and never null; an empty list means there is no ad.
     */
    final List<AD> list = new ArrayList<>();
}
