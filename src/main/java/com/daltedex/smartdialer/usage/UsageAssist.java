package com.daltedex.smartdialer.usage;

/**
 * The app's side of the statistics library, handed to it at start-up.
 */
public class UsageAssist {
}
