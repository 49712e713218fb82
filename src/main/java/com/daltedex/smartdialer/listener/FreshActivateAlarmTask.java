package com.daltedex.smartdialer.listener;

/**
 * Refreshes the device's activation. Nothing schedules the alarm tasks, so it has no work here.
 */
class FreshActivateAlarmTask implements IAlarmTask {
}
