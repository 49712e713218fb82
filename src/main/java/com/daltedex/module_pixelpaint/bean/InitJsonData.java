package com.daltedex.module_pixelpaint.bean;

import java.util.List;

/**
 * A downloaded catalogue, read only to check that it has tabs.
 */
public class InitJsonData {
    /**
     * A null or empty list fails the check for tabs.
     */
    public List<ImagesInfo.TabBean> tabs;
}
