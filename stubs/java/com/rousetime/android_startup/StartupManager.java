// Stand-in for the android-startup library (com.rousetime.android_startup; no registry serves it).
// Runs main-thread tasks on the calling thread and the others on background threads; await() waits for
// the tasks that ask to be waited for, up to the configured timeout; the listener hears when all are done.
package com.rousetime.android_startup;

import android.content.Context;

import com.rousetime.android_startup.model.CostTimesModel;
import com.rousetime.android_startup.model.StartupConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class StartupManager {
    private final Context context;
    private final StartupConfig config;
    private final List<AndroidStartup<?>> startups;
    private final List<CostTimesModel> costs = Collections.synchronizedList(new ArrayList<>());
    private CountDownLatch awaited;
    private long mainThreadCost;

    private StartupManager(Context context, StartupConfig config, List<AndroidStartup<?>> startups) {
        this.context = context;
        this.config = config;
        this.startups = startups;
    }

    /**
     * Any thread can call start() in this stub, but the library throws unless start() is called on
     * the main thread.
     */
    public StartupManager start() {
        int waitCount = 0;
        for (AndroidStartup<?> s : startups) {
            if (s.waitOnMainThread()) waitCount++;
        }
        awaited = new CountDownLatch(waitCount);
        AtomicInteger remaining = new AtomicInteger(startups.size());
        long mainStart = System.currentTimeMillis();
        // Tasks run in the order they were added. The library first sorts them by their declared
        // dependencies, which this stub's tasks cannot declare.
        for (AndroidStartup<?> s : startups) {
            Runnable run = () -> {
                long t0 = System.currentTimeMillis();
                try {
                    s.create(context);
                } finally {
                    costs.add(new CostTimesModel(s.getClass().getName(), t0, System.currentTimeMillis()));
                    if (s.waitOnMainThread()) awaited.countDown();
                    if (remaining.decrementAndGet() == 0 && config != null && config.listener != null) {
                        config.listener.onCompleted(mainThreadCost, new ArrayList<>(costs));
                    }
                }
            };
            if (s.callCreateOnMainThread()) {
                run.run();
            } else {
                Thread t = new Thread(run, "startup-" + s.getClass().getSimpleName());
                t.setDaemon(true);
                t.start();
            }
        }
        mainThreadCost = System.currentTimeMillis() - mainStart;
        return this;
    }

    /** Blocks until every task that waitOnMainThread() has finished, or the await timeout passes. */
    public void await() {
        if (awaited == null) return;
        try {
            awaited.await(config != null ? config.awaitTimeoutMillis : 10000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static final class Builder {
        private final List<AndroidStartup<?>> startups = new ArrayList<>();
        private StartupConfig config;

        public Builder setConfig(StartupConfig config) {
            this.config = config;
            return this;
        }

        public Builder addStartup(AndroidStartup<?> startup) {
            startups.add(startup);
            return this;
        }

        public StartupManager build(Context context) {
            return new StartupManager(context, config, new ArrayList<>(startups));
        }
    }
}
