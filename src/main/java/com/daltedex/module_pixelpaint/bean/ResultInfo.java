package com.daltedex.module_pixelpaint.bean;

/**
 * The server's answer to a prize award request: is_ok is "true" when granted.
 */
public class ResultInfo {
    /**
     * This is a string, so test it with "true".equals(is_ok).
     */
    public String is_ok;
}
