// Stand-in for the android-startup library (com.rousetime.android_startup; no registry serves it).
package com.rousetime.android_startup.model;

public enum LoggerLevel {
    NONE, ERROR, DEBUG
}
