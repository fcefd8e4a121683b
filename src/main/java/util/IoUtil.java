/*
 * Opens input streams from mixed source references and closes streams while swallowing errors;
 * neither method throws.
 */
package util;

import android.content.Context;
import android.net.Uri;

import app.globals.AppGlobals;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.InputStream;

public abstract class IoUtil {

    public static InputStream openInputStream(Object source) {
        Context context = AppGlobals.getAppContext();

        try {
            if (source instanceof Integer) {
                return context.getResources().openRawResource((Integer) source);
            }

            if (source instanceof String) {
                String path = (String) source;

                if (path.startsWith("content://")) {
                    Uri uri = Uri.parse(path);
                    return context.getContentResolver().openInputStream(uri);
                }

                if (FileUtils.isLocalPath(path)) {
                    return context.getResources().getAssets().open(FileUtils.assetName(path));
                }

                if (path.startsWith("http")) {
                    throw new IllegalArgumentException("Unsupported http/https");
                }

                return new FileInputStream(path);
            }

            return null;
        } catch (Throwable t) {
            return null;
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }

}
