package com.daltedex.smartdialer.commercial;

/**
 * An ad slot's statistics.
 */
public class AdStatistics {
}
