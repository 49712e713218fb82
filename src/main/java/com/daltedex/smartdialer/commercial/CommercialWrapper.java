package com.daltedex.smartdialer.commercial;

/**
 * The app's side of the ad library, handed to it at start-up (CommercialManager.load).
 */
public class CommercialWrapper {
}
