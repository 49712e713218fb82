package com.daltedex.module_pixelpaint.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One user operation of the paint history: the cells it changed, painted (selected) or erased.
 */
public class RecordItem {
    /**
     * Starts empty and is never null, so cells can be added straight away.
     */
    public List<RecordBaseItem> recordBaseItems = new ArrayList<>();
    public boolean selected;
}
