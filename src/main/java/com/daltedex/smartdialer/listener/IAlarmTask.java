package com.daltedex.smartdialer.listener;

/**
 * A task run periodically, registered in AlarmTasks.
 */
public interface IAlarmTask {
}
