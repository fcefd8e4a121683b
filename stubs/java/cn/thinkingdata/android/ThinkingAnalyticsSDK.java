// Stands in for the ThinkingData analytics SDK (cn.thinkingdata.android), which no registry serves:
// only the members the app calls. Events are accepted and go nowhere.
package cn.thinkingdata.android;

import android.content.Context;

import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    private static ThinkingAnalyticsSDK instance;

    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        if (instance == null) instance = new ThinkingAnalyticsSDK();
        return instance;
    }

    public void track(String eventName, JSONObject properties) {
    }

    public void flush() {
    }
}
