package com.daltedex.module_pixelpaint.util;

import android.content.Context;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_pixelpaint.bean.RecordItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The paint history of a picture, &lt;app root&gt;&lt;id&gt;/ops.json: every paint or erase in order,
 * replayed by the share screen.
 */
public class OpStreamManager {
    public List<RecordItem> recordItems;

    private final String path;

    public OpStreamManager(Context context, String id) {
        path = Util.getAppRoot(context) + id + "/ops.json";
        List<RecordItem> items = null;
        // A missing file gives null, which Gson returns as null; malformed JSON throws and is
        // logged. Both leave an empty history.
        String json = Util.readSdCardFile(path);
        try {
            items = new Gson().fromJson(json, new TypeToken<List<RecordItem>>() {
            }.getType());
        } catch (Exception e) {
            TLog.printStackTrace(e);
        }
        // recordItems is never null after construction.
        recordItems = items != null ? items : new ArrayList<RecordItem>();
    }

    /**
     * Appends one operation; save() writes the history.
     */
    public synchronized void addRecord(RecordItem item) {
        recordItems.add(item);
    }

    public synchronized void save() {
        // Rewrites the whole file with the full list on every call.
        FileUtil.writeStringToFile(path, new Gson().toJson(recordItems));
    }
}
