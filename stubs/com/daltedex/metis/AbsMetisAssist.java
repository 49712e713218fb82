// Stand-in for the maker's Metis library: the assist the app hands in, which receives Metis's statistics.
package com.daltedex.metis;

import java.util.Map;

public abstract class AbsMetisAssist {
    public abstract void onStatisticRecord(String event, String key, Map<String, Object> values);
}
