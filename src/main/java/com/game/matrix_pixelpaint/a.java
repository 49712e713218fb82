package com.game.matrix_pixelpaint;

/**
 * The build's channel lists: a holds the channels whose first day shows the channel's logo page.
 * This build has no such channel.
 */
public final class a {
    public static final String[] a = {};
}
