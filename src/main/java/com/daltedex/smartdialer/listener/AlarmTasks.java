/*
 * Keeps a static registry of periodic alarm tasks keyed by name. The static initializer registers
 * five tasks, each with an interval in milliseconds and an env value. Each task's last run time is
 * restored from the preference stored under its name. getAlarmTasks hands out a snapshot list of
 * the registered targets.
 */
package com.daltedex.smartdialer.listener;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AlarmTasks {
    public static final String TAG = "AlarmTaskManager";

    /**
     * A HashMap, so the order of the list from getAlarmTasks is not defined; access is not
     * synchronized.
     */
    private static Map<String, Target> sTasks = new HashMap<>();
    /**
     * One hour: 60 * 60 * 1000 = 3,600,000 ms.
     */
    private static final long defaultInterval = 60 * 60 * 1000;

    public static List<Target> getAlarmTasks() {
        // A new list, so callers cannot change the registry itself, although the Target objects in
        // it are shared.
        return new ArrayList<>(sTasks.values());
    }

    static {
        registerTask("AlarmTask#Activator#freshActivate", new FreshActivateAlarmTask(), defaultInterval, 2);
        registerTask("AlarmTask#DataSender", new DataSenderAlarmTask(), defaultInterval, 2);
        // Runs once a day: 24 * 60 * 60 * 1000 = 86,400,000 ms.
        registerTask("AlarmTask#PerformanceMonitorTask", new PerformanceMonitorTask(), 24 * 60 * 60 * 1000, 1);
        // Runs every four hours: 14,400,000 ms.
        registerTask("AlarmTask#UpLoadBetaRecord", new UpLoadBetaRecord(), 4 * 60 * 60 * 1000, 2);
        registerTask("AlarmTask#WakeupOtherAppAlarmTask", new WakeupOtherAppAlarmTask(), defaultInterval, 2);
    }

    static void registerTask(String name, IAlarmTask task, long interval, int env) {
        // The first registration under a name wins; later ones are logged and dropped.
        if (sTasks.containsKey(name)) {
            TLog.d(TAG, "ignored duplicate task: " + name);
            return;
        }
        Target target = new Target();
        target.name = name;
        target.task = task;
        target.interval = interval;
        // -1 when the task has no stored run time yet.
        target.lastRunTime = PrefUtil.getKeyLong(name, -1);
        target.env = env;
        sTasks.put(name, target);
        TLog.d(TAG, "added new task: " + target);
    }
}
