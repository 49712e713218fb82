package com.daltedex.smartdialer.listener;

/**
 * Uploads the beta build's records. Nothing schedules the alarm tasks, so it has no work here.
 */
class UpLoadBetaRecord implements IAlarmTask {
}
