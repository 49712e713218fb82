package com.daltedex.smartdialer.listener;

/**
 * Reports the performance figures. Nothing schedules the alarm tasks, so it has no work here.
 */
class PerformanceMonitorTask implements IAlarmTask {
}
