// Stand-in for the android-startup library (com.rousetime.android_startup; no registry serves it).
package com.rousetime.android_startup.model;

import com.rousetime.android_startup.StartupListener;

public final class StartupConfig {
    /**
     * This value is only stored: nothing in this stub logs, whereas the library logs at this
     * level.
     */
    public final LoggerLevel loggerLevel;
    public final long awaitTimeoutMillis;
    public final StartupListener listener;

    private StartupConfig(Builder b) {
        loggerLevel = b.loggerLevel;
        awaitTimeoutMillis = b.awaitTimeout;
        listener = b.listener;
    }

    public static final class Builder {
        private LoggerLevel loggerLevel = LoggerLevel.NONE;
        private long awaitTimeout = 10000;
        private StartupListener listener;

        public Builder setLoggerLevel(LoggerLevel level) {
            loggerLevel = level;
            return this;
        }

        public Builder setAwaitTimeout(long millis) {
            awaitTimeout = millis;
            return this;
        }

        public Builder setListener(StartupListener l) {
            listener = l;
            return this;
        }

        public StartupConfig build() {
            return new StartupConfig(this);
        }
    }
}
