package com.game.matrix_pixelpaint;

/**
 * The build's channel lists: LOGO_PAGE_CHANNELS holds the channels whose first day shows the
 * channel's logo page. This build has no such channel.
 */
public final class ChannelLists {
    /**
     * Empty, not null, so callers may loop without a null check.
     */
    public static final String[] LOGO_PAGE_CHANNELS = {};
}
