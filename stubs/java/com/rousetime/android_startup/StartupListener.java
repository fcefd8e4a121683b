// Stand-in for the android-startup library (com.rousetime.android_startup; no registry serves it).
package com.rousetime.android_startup;

import com.rousetime.android_startup.model.CostTimesModel;

import java.util.List;

public interface StartupListener {
    void onCompleted(long totalMainThreadCostTime, List<CostTimesModel> costTimesModels);
}
