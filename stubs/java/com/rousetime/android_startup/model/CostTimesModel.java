// Stand-in for the android-startup library (com.rousetime.android_startup; no registry serves it).
package com.rousetime.android_startup.model;

/** How long one startup task took, in milliseconds. */
public final class CostTimesModel {
    public final String name;
    public final long startTime;
    public final long endTime;

    public CostTimesModel(String name, long startTime, long endTime) {
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
