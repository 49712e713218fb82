package com.daltedex.smartdialer.listener;

/**
 * Wakes the maker's other apps. Nothing schedules the alarm tasks, so it has no work here.
 */
class WakeupOtherAppAlarmTask implements IAlarmTask {
}
