package com.daltedex.module_pixelpaint.bean;

/**
 * The server's lottery answers: a draw (prize, con, is_sup) and the fragment count (prize_count,
 * win_count, con).
 */
public class PrizeInfo {
    /** Prize code of the draw. */
    public int prize;
    /** When true, the unlock task needs two unlocks per chance and no video is offered. */
    public boolean con;
    /** 1 lets the fragment prize be doubled, 0 not. */
    public int is_sup;
    /** Phone fragments owned. */
    public float prize_count;
    /** Phones exchanged so far. */
    public int win_count;

    @Override
    public String toString() {
        // Used for logging; lists all five fields, whichever kind of answer this object holds.
        return "PrizeInfo{prize=" + prize + ", con=" + con + ", is_sup=" + is_sup
                + ", prize_count=" + prize_count + ", win_count=" + win_count + "}";
    }
}
