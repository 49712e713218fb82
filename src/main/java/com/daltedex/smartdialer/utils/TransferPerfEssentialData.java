package com.daltedex.smartdialer.utils;

/**
 * Moves the settings that must survive a clear of the ordinary settings into the essential file.
 * Both files came with this version, so there is no older data to move.
 */
public class TransferPerfEssentialData {

    /**
     * Does nothing, so calling it on every start changes no data.
     */
    public static void checkTransferData() {
    }
}
