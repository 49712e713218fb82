package com.daltedex.smartdialer.listener;

/**
 * An alarm task's registration: its name (also the settings key of its last run), the task, its
 * interval in milliseconds, the time of its last run (-1 for never) and its env value.
 */
class Target {
    String name;
    IAlarmTask task;
    long interval;
    long lastRunTime;
    int env;

    @Override
    public String toString() {
        // The task is left out, so logging a Target never calls the task's own toString.
        return "Target{name=" + name + ", interval=" + interval + ", lastRunTime=" + lastRunTime + ", env=" + env + "}";
    }
}
