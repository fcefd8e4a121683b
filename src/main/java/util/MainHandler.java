/*
 * Runs work off the caller's thread in two ways: a thread pool for fire-and-forget tasks, and
 * three Handler targets for posted and delayed tasks. The targets are a background HandlerThread,
 * a work HandlerThread and the main looper. postTask wraps a runnable to run on the chosen target,
 * then posts an optional callback back to the caller's looper or the main thread. It records the
 * wrapper in taskMap so cancel can remove it while it is still pending. Records are keyed by the
 * runnable object itself, so posting the same runnable again replaces its earlier record.
 */
package util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class MainHandler {

    public static HandlerThread backgroundThread;
    public static Handler backgroundHandler;
    public static HandlerThread workThread;
    public static Handler workHandler;
    public static Handler mainHandler;

    /**
     * Maps each posted runnable to its TaskRecord. Access is guarded by synchronizing on the map,
     * and entries leave when the task finishes or is cancelled.
     */
    public static final HashMap taskMap = new HashMap();

    /**
     * Holds the wrapper that was actually posted, which is what Handler.removeCallbacks needs,
     * together with the thread selector, stored under the name priority.
     */
    public static class TaskRecord {
        public final Runnable runnable;
        public final Integer priority;

        public TaskRecord(Runnable runnable, Integer priority) {
            this.runnable = runnable;
            this.priority = priority;
        }

        public Runnable getRunnable() {
            return runnable;
        }

        public int getPriority() {
            return priority;
        }
    }

    // Full constructor to control all parameters
    public static ExecutorService executor = new ThreadPoolExecutor(
            8,                                  // Core threads
            16,                                 // Max threads
            10L,                                // Keep-alive time
            TimeUnit.SECONDS,                   // Time unit for keep-alive
            new ArrayBlockingQueue<>(64),       // Work queue
            Executors.defaultThreadFactory(),   // Thread factory
            new ThreadPoolExecutor.AbortPolicy() // Rejection handler
    );

    /**
     * Creates the thread only once. Callers check the field without the lock, and this
     * synchronized method checks it again.
     */
    public synchronized static void ensureBackgroundThread() {
        if (backgroundThread == null) {
            backgroundThread = new HandlerThread("BackgroundHandler", Process.THREAD_PRIORITY_BACKGROUND);
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
        }
    }

    public synchronized static void ensureMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public synchronized static void ensureWorkThread() {
        if (workThread == null) {
            workThread = new HandlerThread("WorkHandler", 5);
            workThread.start();
            workHandler = new Handler(workThread.getLooper());
        }
    }

    /**
     * Runs on the pool at background priority with no callback.
     */
    public static void run(Runnable runnable) {
        MainHandler.runWithCallback(runnable, null, Process.THREAD_PRIORITY_BACKGROUND);
    }

    public static void runWithCallback(Runnable runnable, Runnable callback, int priority) {
        MainHandler.execute(runnable, callback, priority, false);
    }

    /**
     * For a deferred callback, the caller's looper is captured here on the calling thread, because
     * inside the pool task Looper.myLooper would refer to the worker. If the executor is shut
     * down, or rejects the task when 16 threads are busy and 64 tasks are queued, the task is
     * dropped silently.
     */
    public static void execute(Runnable runnable, Runnable callback, int priority, boolean immediateCallback) {
        try {
            if (executor.isShutdown())
                return;
            Handler callerHandler = null;
            if (callback != null && !immediateCallback) {
                Looper callerLooper = Looper.myLooper();
                if (callerLooper != null) {
                    callerHandler = new Handler(callerLooper);
                }
            }
            Handler finalCallerHandler = callerHandler;
            executor.execute(() -> {
                MainHandler.runTask(priority, runnable, callback, immediateCallback, finalCallerHandler);
            });
        } catch (Exception ignored) {
        }
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runTask(int priority, Runnable runnable, Runnable callback, boolean immediateCallback, Handler callerHandler) {
        // Pool threads are reused, so each task started through execute sets its own priority
        // first.
        android.os.Process.setThreadPriority(priority);
        try {
            // A throwing task is swallowed, and the callback still runs.
            runnable.run();
        } catch (Throwable ignored) {
        }
        if (callback != null) {
            if (immediateCallback) {
                // Immediate callbacks, and callers that had no looper, run the callback on the
                // pool thread.
                callback.run();
            } else if (callerHandler != null) {
                callerHandler.post(callback);
            } else {
                callback.run();
            }
        }
    }

    /**
     * Runs on the target handler's thread. Immediate callbacks, and callers on the main looper,
     * are posted to mainHandler; otherwise a new Handler on the caller's looper receives the
     * callback. The record is dropped afterwards.
     */
    public static void finishTask(Runnable runnable, Runnable callback, boolean immediateCallback, Looper callerLooper) {
        try {
            runnable.run();
        } catch (Throwable ignored) {
        }
        if (callback != null) {
            if (immediateCallback || callerLooper == mainHandler.getLooper()) {
                mainHandler.post(callback);
            } else {
                Handler handler = new Handler(callerLooper);
                handler.post(callback);
            }
        }
        try {
            synchronized (taskMap) {
                taskMap.remove(runnable);
            }
        } catch (Throwable ignored) {
        }
    }

    public static void runThenPostTo(Runnable preRunnable, Handler handler, Runnable postRunnable) {
        preRunnable.run();
        handler.post(postRunnable);
    }

    public static void runThenPostOn(Runnable preRunnable, Handler handler, Runnable postRunnable) {
        preRunnable.run();
        handler.post(postRunnable);
    }

    /**
     * With a pre-runnable, that runs first on the main or caller thread, and only then is the task
     * posted to its target handler. Without one, the task runs in place on the target thread.
     */
    public static void dispatch(Runnable preRunnable, boolean immediateCallback, Looper callerLooper, Handler runnableHandler, Runnable runnable) {
        if (preRunnable != null) {
            if (immediateCallback || callerLooper == mainHandler.getLooper()) {
                mainHandler.post(() -> runThenPostTo(preRunnable, runnableHandler, runnable));
            } else {
                Handler callerHandler = new Handler(callerLooper);
                callerHandler.post(() -> runThenPostOn(preRunnable, runnableHandler, runnable));
            }
        } else {
            runnable.run();
        }
    }

    public static void runOn(int thread, Runnable runnable) {
        MainHandler.postTask(thread, null, runnable, null, false, 0);
    }

    public static void runOnWithCallback(int thread, Runnable runnable, Runnable callback) {
        MainHandler.postTask(thread, null, runnable, callback, false, 0);
    }

    public static void postTask(int thread, Runnable preRunnable, Runnable runnable, Runnable callback, boolean immediateCallback, long delayMillis) {
        if (runnable == null)
            return;
        // mainHandler is needed both as a possible target and as the fallback looper, so it is
        // ensured on every post.
        if (mainHandler == null) {
            ensureMainHandler();
        }
        Handler handler;
        // Selector 0 is the background thread, 1 is the work thread, and any other value is the
        // main thread; for example, 2 and -1 both post to main.
        switch (thread) {
            case 0:
                if (backgroundThread == null) {
                    ensureBackgroundThread();
                }
                handler = backgroundHandler;
                break;
            case 1:
                if (workThread == null) {
                    ensureWorkThread();
                }
                handler = workHandler;
                break;
            default:
                handler = mainHandler;
                break;
        }
        if (handler == null)
            return;
        Looper callerLooper = null;
        // A caller thread with no looper, such as a pool thread, gets its callback on the main
        // thread.
        if (!immediateCallback) {
            callerLooper = Looper.myLooper();
            if (callerLooper == null) {
                callerLooper = mainHandler.getLooper();
            }
        }
        Looper finalCallerLooper = callerLooper;
        // runnable executor
        final Runnable executor = () -> MainHandler.finishTask(runnable, callback, immediateCallback, finalCallerLooper);
        // runs the pre-runnable first when present, then posts the executor to its handler
        final Handler runnableHandler = handler;
        final Runnable postExecutor = () -> MainHandler.dispatch(preRunnable, immediateCallback, finalCallerLooper, runnableHandler, executor);
        // post
        handler.postDelayed(postExecutor, delayMillis);
        // remember what to remove when cancelled: the handler holds postExecutor until the delay ends
        synchronized (taskMap) {
            // Stores postExecutor, the same object given to postDelayed, so cancel can remove it
            // while the delay is pending.
            taskMap.put(runnable, new TaskRecord(postExecutor, thread));
        }
    }

    public static void postDelayed(int thread, Runnable runnable, long delayMillis) {
        MainHandler.postTask(thread, null, runnable, null, false, delayMillis);
    }

    // The names most callers use for cancel.
    public static void remove(Runnable runnable) {
        cancel(runnable);
    }

    public static void removeCallbacks(Runnable runnable) {
        cancel(runnable);
    }

    /**
     * Looks up the record by the original runnable and removes the stored wrapper from the handler
     * named by its selector. Cancelling a task that already finished, or was never posted, does
     * nothing.
     */
    public static void cancel(Runnable runnable) {
        if (runnable == null)
            return;
        TaskRecord record;
        synchronized (taskMap) {
            record = (TaskRecord) taskMap.get(runnable);
        }
        if (record == null)
            return;
        Runnable runnable4Cancel = record.getRunnable();
        if (runnable4Cancel == null)
            return;
        int priority = record.getPriority();
        switch (priority) {
            case 0:
                if (backgroundHandler != null) {
                    backgroundHandler.removeCallbacks(runnable4Cancel);
                }
                break;
            case 1:
                if (workHandler != null) {
                    workHandler.removeCallbacks(runnable4Cancel);
                }
                break;
            case 2:
                if (mainHandler != null) {
                    mainHandler.removeCallbacks(runnable4Cancel);
                }
                break;
        }
        try {
            synchronized (taskMap) {
                taskMap.remove(runnable);
            }
        } catch (Throwable ignored) {
        }
    }

}
