/*
 * Keeps the application Context in a static field and derives app folder paths from it, each
 * ending with a separator. The folder getters other than getCameraDir dereference appContext, so
 * init must run before them. Cache, external cache and external files paths are computed once and
 * kept in static fields. The images folder nests under external files, and the temp folder nests
 * under images (images/ then images/.temp/).
 */
package util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public abstract class AppContext {

    public static Context appContext;

    public static String cacheDir = null;
    public static String externalCacheDir = null;
    public static String externalFilesDir = null;
    public static String imagesDir = null;
    public static String tempDir = null;
    public static String dbDir = null;

    public static Context get() {
        return appContext;
    }

    /** The app's private files folder, ending with a separator. */
    public static String dataDir() {
        return withTrailingSeparator(appContext.getFilesDir().getAbsolutePath());
    }

    /**
     * Returns null for null, and otherwise appends File.separator only when it is missing:
     * "/data/x" becomes "/data/x/", while "/data/x/" stays as it is.
     */
    public static String withTrailingSeparator(String dir) {
        if (dir == null)
            return null;
        return dir.endsWith(File.separator) ? dir : (dir + File.separator);
    }

    public static String getCameraDir() {
        String dcimDirectory = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM
        ).getAbsolutePath();
        // Builds the Camera subfolder of the public DCIM folder, so it does not depend on init.
        return withTrailingSeparator(dcimDirectory) + "Camera/";
    }

    public static String getExternalCacheDir() {
        // The platform returns null when external storage is unavailable; the field then stays
        // null and the next call tries again.
        if (externalCacheDir == null) {
            File dir = appContext.getExternalCacheDir();
            if (dir != null) {
                externalCacheDir = dir.getAbsolutePath();
                externalCacheDir = withTrailingSeparator(externalCacheDir);
            }
        }

        return externalCacheDir;
    }

    public static String getExternalFilesDir() {
        if (externalFilesDir == null) {
            File dir = appContext.getExternalFilesDir(null);
            if (dir != null) {
                externalFilesDir = dir.getAbsolutePath();
                externalFilesDir = withTrailingSeparator(externalFilesDir);
            }
        }

        return externalFilesDir;
    }

    public static String getImagesDir() {
        if (imagesDir == null) {
            // Cached after the first call, and getTempDir builds on this value.
            imagesDir = getExternalFilesDir() + "images/";
        }
        return imagesDir;
    }

    public static String getTempDir() {
        if (tempDir == null) {
            tempDir = getImagesDir() + ".temp/";
        }
        return tempDir;
    }

    /**
     * Returns the application's cache directory.
     *
     * @return cache directory path ending with a separator
     */
    public static String getCacheDir() {
        if (cacheDir == null) {
            File dir = appContext.getCacheDir();
            cacheDir = dir.getAbsolutePath();
            cacheDir = withTrailingSeparator(cacheDir);
        }

        return cacheDir;
    }

    public static void init(Context context) {
        AppContext.appContext = context;
        // Stores the parent folder of the "works" database path, with a trailing separator, in
        // dbDir.
        dbDir = withTrailingSeparator(context.getDatabasePath("works").getParent());
    }


}
