/*
 * Resolves Android resources through a static Application that init sets; init must run before any
 * getter. Each getter treats resource id 0 as absent and returns 0 or null without touching
 * resources. The short names near the end forward to the numbered getters, and buildColorStateList
 * resolves two color ids before building a selector.
 */
package util;

import android.app.Application;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

public abstract class ResourceUtils {

    public static Application application;

    /**
     * Both arguments are color resource ids, not color values. Each is resolved through getColor3,
     * so an id of 0 becomes the int 0, which is fully transparent.
     */
    public static ColorStateList buildColorStateList(int normalColor, int activeColor) {

        normalColor = getColor3(normalColor);
        activeColor = getColor3(activeColor);

        return createColorStateList(normalColor, activeColor);
    }

    public static ColorStateList createColorStateList(int normalColor, int activeColor) {

        // ColorStateList uses the first state set that matches, so pressed, checked and selected
        // take priority over the empty default set. The default must stay last because it matches
        // any state.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_checked},
                new int[]{android.R.attr.state_selected},
                new int[]{}
        };

        int[] colors = new int[]{
                activeColor,   // pressed
                activeColor,   // checked
                activeColor,   // selected
                normalColor    // default
        };

        return new ColorStateList(states, colors);
    }

    public static Bitmap getBitmap2(int resId) {
        if (resId == 0)
            return null;
        Drawable d = AppCompatResources.getDrawable(application, resId);
        // Only bitmap-backed drawables yield a bitmap; vectors and other drawables give null.
        if (d instanceof BitmapDrawable) {
            return ((BitmapDrawable) d).getBitmap();
        }
        return null;
    }

    public static int getColor3(int resId) {
        if (resId == 0) {
            return 0;
        }
        // A null theme resolves the color without theme attributes.
        return application.getResources().getColor(resId, null);
    }

    public static ColorStateList getColorStateList(int resId) {
        if (resId == 0) {
            return null;
        }
        return AppCompatResources.getColorStateList(application, resId);
    }

    public static int getDimensionPixelSize3(int resId) {
        if (resId == 0) {
            return 0;
        }
        return application.getResources().getDimensionPixelSize(resId);
    }

    public static Drawable getDrawable(int resId) {
        if (resId == 0) {
            return null;
        }
        return AppCompatResources.getDrawable(application, resId);
    }

    public static String getString3(int resId) {
        if (resId == 0) {
            return null;
        }
        return application.getResources().getString(resId);
    }

    public static String getFormattedString(int id, Object... formatArgs) {
        if (id == 0)
            return null;
        // The arguments are applied to the resource's format string as String.format would apply
        // them.
        return application.getResources().getString(id, formatArgs);
    }

    public static BitmapDrawable toBitmapDrawable(Bitmap bitmap) {
        // Uses the application's resources so that the drawable takes its density from them.
        return new BitmapDrawable(application.getResources(), bitmap);
    }

    public static void init(Application app) {
        ResourceUtils.application = app;
    }

    // The names callers use for the getters above.
    public static int getColor(int resId) { return getColor3(resId); }

    public static int getDimensionPixelSize(int resId) { return getDimensionPixelSize3(resId); }

    public static int dimensionPixelSize(int resId) { return getDimensionPixelSize3(resId); }

    public static int getDimen(int resId) { return getDimensionPixelSize3(resId); }

    public static String getString(int resId) { return getString3(resId); }

    public static ColorStateList colorStateList(int normalColor, int activeColor) {
        return buildColorStateList(normalColor, activeColor);
    }

}
