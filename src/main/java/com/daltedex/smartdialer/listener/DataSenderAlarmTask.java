package com.daltedex.smartdialer.listener;

/**
 * Sends the recorded statistics. Nothing schedules the alarm tasks, so it has no work here.
 */
class DataSenderAlarmTask implements IAlarmTask {
}
