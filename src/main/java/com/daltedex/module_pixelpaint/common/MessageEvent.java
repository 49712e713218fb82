package com.daltedex.module_pixelpaint.common;

/**
 * The EventBus payload the screens post to each other: the event name (for example
 * "show_notify_close" or "IMAGE_CACHE_CHANGED") and a message, such as the material id the event
 * is about ("" when there is none).
 */
public class MessageEvent {
    public String event;
    public String message;

    /**
     * Receivers tell events apart by the event string, so the names must match exactly.
     */
    public MessageEvent(String event, String message) {
        this.event = event;
        this.message = message;
    }
}
