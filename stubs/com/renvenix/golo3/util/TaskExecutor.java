// Stand-in for the maker's task executor (com.renvenix.golo3): one named worker thread per name.
package com.renvenix.golo3.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class TaskExecutor {

    private static final Map<String, TaskExecutor> executors = new HashMap<String, TaskExecutor>();

    private final ExecutorService worker;

    private TaskExecutor(final String name) {
        worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name);
                t.setDaemon(true);
                return t;
            }
        });
    }

    public static synchronized TaskExecutor getInstance(String name) {
        TaskExecutor executor = executors.get(name);
        if (executor == null) {
            executor = new TaskExecutor(name);
            executors.put(name, executor);
        }
        return executor;
    }

    /** Runs the task on this executor's worker thread, after the tasks queued before it. */
    public void execute(Runnable task) {
        worker.execute(task);
    }
}
