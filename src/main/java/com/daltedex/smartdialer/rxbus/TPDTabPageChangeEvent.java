package com.daltedex.smartdialer.rxbus;

/**
 * Posted on the RxBus when the main screen shows another tab.
 */
public class TPDTabPageChangeEvent {
    /**
     * Index of the tab the main screen now shows.
     */
    private final int position;

    public TPDTabPageChangeEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
