// Stand-in for the maker's background executor: tasks on background threads, named serial queues that run their tasks
// one at a time in order, and delayed tasks that can be cancelled by their id until they start.
package com.daltedex.dialer.base.baseutil.thread;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A task without a serial starts at once (after its delay) on a thread of its type's pool. A task with a serial joins
 * the tail of that serial's queue once its delay is over (it does not hold the queue while it waits), and runs when
 * every task before it in that queue has finished. {@link #cancelAll} drops the tasks with the id that have not
 * started yet; a running one is interrupted only when asked to, and is never stopped otherwise.
 */
public class BackgroundExecutor {
    public enum ThreadType {
        IO
    }

    private static final Object LOCK = new Object();
    private static final Map<ThreadType, ExecutorService> POOLS = new EnumMap<>(ThreadType.class);
    private static final ScheduledExecutorService DELAYER =
            Executors.newSingleThreadScheduledExecutor(daemonThreads("BackgroundExecutor-delay"));
    /** Tasks with an id, from their execute until they finish or are cancelled. */
    private static final List<Task> TASKS_WITH_ID = new ArrayList<>();
    /** For each serial that has a task on its way or running: the tasks waiting behind it. */
    private static final Map<String, ArrayDeque<Task>> SERIAL_QUEUES = new HashMap<>();

    public static void execute(Runnable runnable, ThreadType type) {
        execute(runnable, null, 0L, null, type);
    }

    public static void execute(Runnable runnable, long delayMillis, ThreadType type) {
        execute(runnable, null, delayMillis, null, type);
    }

    public static void execute(Runnable runnable, String id, String serial, ThreadType type) {
        execute(runnable, id, 0L, serial, type);
    }

    public static void execute(Runnable runnable, String id, long delayMillis, String serial, ThreadType type) {
        if (runnable == null) throw new NullPointerException("runnable");
        final Task task = new Task(runnable, id, serial, type == null ? ThreadType.IO : type);
        synchronized (LOCK) {
            if (id != null) TASKS_WITH_ID.add(task);
            if (delayMillis > 0) {
                task.delayed = DELAYER.schedule(() -> enqueue(task), delayMillis, TimeUnit.MILLISECONDS);
            } else {
                enqueue(task);
            }
        }
    }

    public static void cancelAll(String id, boolean mayInterruptIfRunning) {
        synchronized (LOCK) {
            for (Iterator<Task> it = TASKS_WITH_ID.iterator(); it.hasNext(); ) {
                Task task = it.next();
                if (!task.id.equals(id)) continue;
                if (task.thread != null) {
                    if (mayInterruptIfRunning) task.thread.interrupt();
                    continue;
                }
                task.cancelled = true;
                it.remove();
                if (task.delayed != null) task.delayed.cancel(false);
                ArrayDeque<Task> queue = task.serial == null ? null : SERIAL_QUEUES.get(task.serial);
                if (queue != null) queue.remove(task);
            }
        }
    }

    private static void enqueue(Task task) {
        synchronized (LOCK) {
            if (task.cancelled) return;
            if (task.serial != null) {
                ArrayDeque<Task> queue = SERIAL_QUEUES.get(task.serial);
                if (queue != null) {
                    queue.add(task);
                    return;
                }
                SERIAL_QUEUES.put(task.serial, new ArrayDeque<>());
            }
            pool(task.type).execute(task);
        }
    }

    private static void finished(Task task) {
        synchronized (LOCK) {
            task.thread = null;
            // An interrupt meant for this task must not reach the next one on this thread.
            Thread.interrupted();
            if (task.id != null) TASKS_WITH_ID.remove(task);
            if (task.serial != null) {
                ArrayDeque<Task> queue = SERIAL_QUEUES.get(task.serial);
                Task next = queue == null ? null : queue.poll();
                if (next == null) {
                    SERIAL_QUEUES.remove(task.serial);
                } else {
                    pool(next.type).execute(next);
                }
            }
        }
    }

    private static ExecutorService pool(ThreadType type) {
        ExecutorService pool = POOLS.get(type);
        if (pool == null) {
            pool = Executors.newCachedThreadPool(daemonThreads("BackgroundExecutor-" + type.name()));
            POOLS.put(type, pool);
        }
        return pool;
    }

    static ThreadFactory daemonThreads(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return runnable -> {
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
    }

    private static final class Task implements Runnable {
        final Runnable runnable;
        final String id;
        final String serial;
        final ThreadType type;
        ScheduledFuture<?> delayed;
        boolean cancelled;
        Thread thread;

        Task(Runnable runnable, String id, String serial, ThreadType type) {
            this.runnable = runnable;
            this.id = id;
            this.serial = serial;
            this.type = type;
        }

        @Override
        public void run() {
            boolean start;
            synchronized (LOCK) {
                start = !cancelled;
                if (start) thread = Thread.currentThread();
            }
            try {
                if (start) runnable.run();
            } finally {
                finished(this);
            }
        }
    }
}
