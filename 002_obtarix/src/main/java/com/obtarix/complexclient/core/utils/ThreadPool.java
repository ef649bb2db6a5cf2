/*
 * A named pool of daemon threads that runs the rich presence work: polling at a fixed rate in
 * milliseconds, and a task that is rerun after a delay until it reports that it is complete.
 */
package com.obtarix.complexclient.core.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

public final class ThreadPool {
    private final ScheduledExecutorService executor;

    private ThreadPool(String nameFormat, int size) {
        AtomicInteger count = new AtomicInteger();
        this.executor = Executors.newScheduledThreadPool(size, runnable -> {
            Thread thread = new Thread(runnable, String.format(nameFormat, count.incrementAndGet()));
            thread.setDaemon(true);
            return thread;
        });
    }

    public static ThreadPool createNewThreadPool(String nameFormat, int size) {
        return new ThreadPool(nameFormat, size);
    }

    public void scheduleAtFixedRate(Runnable task, long initialDelay, long period) {
        executor.scheduleAtFixedRate(task, initialDelay, period, TimeUnit.MILLISECONDS);
    }

    public void repeatUntilComplete(BooleanSupplier task, long delay, TimeUnit unit) {
        executor.execute(() -> {
            if (!task.getAsBoolean()) {
                executor.schedule(() -> repeatUntilComplete(task, delay, unit), delay, unit);
            }
        });
    }
}
