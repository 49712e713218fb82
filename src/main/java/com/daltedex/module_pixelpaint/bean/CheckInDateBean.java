/*
 * Carries the check-in state as the server returns it; the fields are only read through getters,
 * and toString prints all four.
 */
package com.daltedex.module_pixelpaint.bean;

/**
 * The server's check-in state.
 */
public class CheckInDateBean {
    private int total_days;
    private int next_has_gift;
    /** Days checked in so far. */
    private int checked;
    /** Date of the last check-in, yyyyMMdd. */
    private int last_checkin_date;

    public int getTotal_days() {
        return total_days;
    }

    public int getNext_has_gift() {
        return next_has_gift;
    }

    public int getChecked() {
        return checked;
    }

    public int getLast_checkin_date() {
        return last_checkin_date;
    }

    @Override
    public String toString() {
        // Each field is printed by name; the last check-in date comes out as a bare int in
        // yyyyMMdd form.
        return "CheckInDateBean{total_days=" + total_days + ", next_has_gift=" + next_has_gift
                + ", checked=" + checked + ", last_checkin_date=" + last_checkin_date + "}";
    }
}
