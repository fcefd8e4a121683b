/*
 * Declares what an analytics backend implements: lifecycle calls that take a Context, event
 * logging with an int flag set and an optional Bundle of parameters, and attribution data. Default
 * methods test single bits of a flag set.
 */
package com.alsalix.analysis;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;

public interface AnalysisProvider {
    void init(Context app);

    void resume(Context ctx);

    void pause(Context ctx);

    void destroy(Context ctx);

    void analysis(int flags, String event);

    void analysis(int flags, String event, Bundle parameters) throws JSONException;

    void conversionData(String adid, String adset, String adgroup, String campaign, String creative) throws JSONException;

    /** Which tracker a nonzero flag set names: bit 1 Firebase, 2 ThinkingData, 4 AppsFlyer, 8 Facebook. */
    default boolean isFirebase(int flags) {
        return Flags.hasBit1(this, flags);
    }

    default boolean isThinkData(int flags) {
        return Flags.hasBit2(this, flags);
    }

    default boolean isAppsFlyer(int flags) {
        return Flags.hasBit4(this, flags);
    }

    default boolean isFacebook(int flags) {
        return Flags.hasBit8(this, flags);
    }

    /**
     * Each helper ANDs flags with one shifted bit. For flags 5 (binary 101), hasBit1 and hasBit4
     * are true and hasBit2 and hasBit8 are false; for 0, all four are false.
     */
    abstract class Flags {
        public static boolean hasBit1(AnalysisProvider provider, int flags) {
            return (flags & (1 << 0)) != 0;
        }

        public static boolean hasBit2(AnalysisProvider provider, int flags) {
            return (flags & (1 << 1)) != 0;
        }

        public static boolean hasBit4(AnalysisProvider provider, int flags) {
            return (flags & (1 << 2)) != 0;
        }

        public static boolean hasBit8(AnalysisProvider provider, int flags) {
            return (flags & (1 << 3)) != 0;
        }
    }
}
