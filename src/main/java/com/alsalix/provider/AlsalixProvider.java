/*
 * Provides a FileProvider subclass whose authority is the app's package name followed by a fixed
 * suffix.
 */
package com.alsalix.provider;

import android.content.Context;

import androidx.core.content.FileProvider;

public class AlsalixProvider extends FileProvider {

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".alsalix.provider";
    }
}
