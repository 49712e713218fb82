package com.daltedex.smartdialer.devconsole.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU time used by a process, from /proc/[pid]/stat.
 */
public class CpuUtil {

    /**
     * User plus system time of the process, in clock ticks; 0 for no process (pid 0 or less) or
     * when the file cannot be read.
     */
    public static long getProcCpuTime(int pid) {
        if (pid <= 0) {
            return 0;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/stat"))) {
            String line = reader.readLine();
            // The fields after the command name, which is in parentheses and may hold spaces:
            // state is the first, utime the 12th and stime the 13th.
            String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
            // Index 11 and 12 because state is index 0; utime 350 and stime 120 return 470 ticks.
            return Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
        } catch (IOException | RuntimeException e) {
            // Also reached for a missing line, a short line or a field that is not a number.
            return 0;
        }
    }
}
