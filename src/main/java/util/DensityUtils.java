package util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public abstract class DensityUtils {

    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    public static float densityDpi;
    public static int statusBarHeight;
    public static int navigationBarHeight;
    public static boolean tablet;

    /**
     * Returns whether the given context represents a tablet device.
     *
     * <p>The decision is based on the configured screen layout size first, then
     * falls back to a display-metrics diagonal-size heuristic when the layout
     * size does not clearly identify a tablet.
     *
     * @param context Android context used to resolve resources and display metrics
     * @return {@code true} when the device should be treated as a tablet
     */
    public static boolean isTabletDevice(Context context) {

        boolean largeScreen = (context.getResources()
                .getConfiguration()
                .screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                > Configuration.SCREENLAYOUT_SIZE_XLARGE;

        if (largeScreen) {
            return true;
        }

        DisplayMetrics metrics = context.getResources()
                .getDisplayMetrics();

        double widthInches =
                metrics.widthPixels / metrics.xdpi;

        double heightInches =
                metrics.heightPixels / metrics.ydpi;

        double screenDiagonal =
                Math.sqrt(
                        Math.pow(widthInches, 2)
                                + Math.pow(heightInches, 2)
                );

        return screenDiagonal >= 7.0D;
    }

    /**
     * Converts density-independent pixels to pixels.
     *
     * @param value    The number of dp to convert.
     * @return Pixel size corresponding to the provided dp value.
     */
    public static int dpToPx(float value) {
        return (int) (value * getDensity() + 0.5f);
    }

    /**
     * Captures display metrics and system bar sizes for later layout decisions.
     *
     * <p>Call this early, typically before constructing or measuring views that
     * depend on screen dimensions, density, or inset-aware offsets.
     *
     * @param context application or activity context used to query device metrics
     */
    public static void init(Context context) {
        DisplayMetrics dm = context.getResources()
                .getDisplayMetrics();

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
        densityDpi = dm.densityDpi;

        statusBarHeight = readStatusBarHeight(context);
        tablet = isTabletDevice(context);
    }

    /**
     * Reads the current system status-bar height and falls back to a default pixel size
     * when the platform does not report a usable value.
     *
     * @param context application or activity context used to inspect system resources
     * @return the status-bar height in pixels
     */
    public static int readStatusBarHeight(Context context) {
        int resourceId = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");

        int height = resourceId > 0
                ? context.getResources().getDimensionPixelOffset(resourceId)
                : 0;

        return height > 0 ? height : dpToPx(25.0f);
    }

    /**
     * @return The logical density factor of the display.
     */
    public static float getDensity() {
        return density;
    }

    /**
     * Returns the most recent screen height captured by {@link #init(Context)}.
     *
     * @return screen height in pixels
     */
    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Returns the most recent status-bar height captured by {@link #init(Context)}
     * or updated through {@link #applyInsets(View, WindowInsetsCompat)}.
     *
     * @return status-bar height in pixels
     */
    public static int getStatusBarHeight() {
        return statusBarHeight;
    }

    public static boolean isTablet() {
        return tablet;
    }

    public static boolean isLargeScreen() {
        return tablet;
    }

    /**
     * Updates cached system-bar insets and returns the original insets unchanged.
     *
     * @param view       the view receiving the insets callback
     * @param insets     the current window insets
     */
    public static WindowInsetsCompat applyInsets(View view, WindowInsetsCompat insets) {
        Insets statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());

        statusBarHeight = Math.abs(statusBarInsets.top - statusBarInsets.bottom);

        Insets navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());

        navigationBarHeight = Math.abs(navigationBarInsets.top - navigationBarInsets.bottom);

        return insets;
    }

    public static void installInsetsListener(Activity activity) {
        ViewCompat.setOnApplyWindowInsetsListener(
                activity.getWindow().getDecorView(),
                (view, windowInsets) -> applyInsets(view, windowInsets)
        );
    }

    /** Hides the soft keyboard from the activity's focused view, if any. */
    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

}
