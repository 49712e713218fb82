package com.daltedex.module_pixelpaint.bean;

/**
 * The server's notice: the banner text (empty when there is none).
 */
public class NoticeBean {
    /**
     * It may be empty, so check before showing the banner.
     */
    public String txt;
}
