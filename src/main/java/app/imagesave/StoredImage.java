/*
 * Result of a save: the file path and, when one was obtained, a content uri.
 */
package app.imagesave;

import android.net.Uri;

import androidx.annotation.NonNull;

public class StoredImage {

    public String path;
    public Uri uri;

    @NonNull @Override
    public String toString() {
        return "StoreInfo{" +
                "path='" + path + '\'' +
                ", uri=" + uri +
                '}';
    }
}
