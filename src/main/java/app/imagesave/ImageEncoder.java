/*
 * Saves bitmaps as PNG when they have alpha and as JPEG otherwise, to an app directory or to the
 * gallery, returning a StoredImage or null. saveImage fills in missing SaveParams values, then
 * sends GALLERY saves to saveToGallery and all others to saveToFile. Before Android Q,
 * saveToGallery writes the file first and then inserts a MediaStore row. From Q on it inserts the
 * row first and streams into its uri, deleting the row if writing fails. Errors are caught and
 * show up as null results.
 */
package app.imagesave;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import app.globals.AppGlobals;

import com.alsalix.provider.AlsalixProvider;

import util.AppContext;
import util.BitmapUtil;
import util.FileUtils;
import util.MainHandler;
import util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class ImageEncoder {

    /**
     * GALLERY maps to the camera directory and TEMP to the temp directory; NORMAL or null maps to
     * the images directory.
     */
    public static String getDirectoryFor(Location location) {
        String dir;

        if(location == Location.GALLERY) {
            dir = AppContext.getCameraDir();
        }
        else if(location == Location.TEMP) {
            dir = AppContext.getTempDir();
        }
        else {
            dir = AppContext.getImagesDir();
        }

        return dir;
    }

    public static String createTimestampName() {
        // Names have one-second resolution, so two saves in the same second get the same name, and
        // writeFile deletes the earlier file. Default locale and time zone apply.
        SimpleDateFormat f = new SimpleDateFormat("yyyy_MM_dd_HHmmss");
        return f.format(new Date());
    }

    public static Uri insertIntoMediaStore(String path, long timestamp) {

        Uri uri = null;

        // DATE_TAKEN is stored in milliseconds, while DATE_ADDED and DATE_MODIFIED are stored in
        // seconds. For example, 1500 ms becomes 1 s.
        long secsSinceEpoch = timestamp / 1000;

        String timestampName = FileUtils.getFileName(path);

        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.Media.TITLE, timestampName);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, timestampName);
        // Any path not ending in .png, in any case, is labelled JPEG.
        values.put(MediaStore.Images.Media.MIME_TYPE, path.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_TAKEN, timestamp);
        values.put(MediaStore.Images.Media.DATE_ADDED, secsSinceEpoch);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, secsSinceEpoch);

        // From Q on, only the file name of path is used and the row goes under DCIM/Camera.
        // Earlier versions point DATA at the file already written.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
        else
            values.put(MediaStore.Images.Media.DATA, path);

        // An insert failure leaves uri null, which callers treat as no row.
        try {
            ContentResolver resolver = AppGlobals.getAppContext().getContentResolver();
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Throwable ignored) {
        }

        return uri;
    }

    public static void broadcastMediaScan(String path) {
        Uri uri = Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);

        // Send failures are ignored; the file is saved either way.
        try {
            AppGlobals.getAppContext().sendBroadcast(intent);
        } catch (Exception ignored) {
        }
    }

    public static void scanFile(String path) {
        scanFileDelayed(path, 0);
    }

    public static void scanFileDelayed(String path, int delay) {
        // The scan is posted through MainHandler and runs after delay ms; scanFile passes 0.
        MainHandler.postDelayed(2, () -> broadcastMediaScan(path), delay);
    }

    public static StoredImage saveToGallery(Bitmap bitmap, String fileName, long timestamp, int quality){

        StoredImage storedImage = null;
        Context context = AppGlobals.getAppContext();

        // A timestamp of zero or less means now.
        if(timestamp <= 0) timestamp = System.currentTimeMillis();

        if(StringUtils.isNullOrEmpty(fileName)) {
            String ext = ".jpg";
            if(BitmapUtil.isAlphaBitmap(bitmap)) {
                ext = ".png";
            }
            String filename = createTimestampName();
            fileName = filename + ext;
        }

        String targetPath = AppContext.getCameraDir() + fileName;

        Uri uri;

        // Before Q, the file must exist before its row is inserted; if the write fails, no row is
        // created.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            storedImage = writeFile(bitmap, targetPath, false, quality);

            if(storedImage == null) return null;

            uri = insertIntoMediaStore(targetPath, timestamp);
            // uri can be null here while the image is still returned with its path.
            storedImage.uri = uri;
        }

        else {

            uri = insertIntoMediaStore(targetPath, timestamp);

            // Without a row there is nothing to write into, so nothing is saved.
            if (uri == null) {
                return null;
            } else {
                OutputStream output = null;

                try {
                    output = context.getContentResolver().openOutputStream(uri);
                    if(compressBitmap(bitmap, output, quality)){
                        storedImage = new StoredImage();
                        storedImage.path = targetPath;
                        storedImage.uri = uri;
                    }
                } catch (Throwable ignore){

                } finally {
                    // compressBitmap closes the stream itself on success, so the stream is closed
                    // here only after a failure.
                    if (output != null && storedImage == null) {
                        try {
                            output.close();
                        } catch (Throwable ignore) {
                        }
                    }
                }

                // Removes the row whose content never got written.
                if (storedImage == null) {
                    try {
                        context.getContentResolver().delete(uri, null, null);
                    } catch (Throwable ignore) {
                    }
                }

            }
        }

        // Also reached when the Q-path write failed; the scan is queued and null is returned.
        scanFile(targetPath);

        return storedImage;
    }

    /**
     * Writes its defaults back into params: the timestamp, the file name, and a directory with a
     * trailing separator. The caller sees these values afterwards.
     */
    public static StoredImage saveImage(Bitmap bitmap, SaveParams params) {

        if(bitmap == null || params == null)
            return null;

        if(params.timestamp <= 0)
            params.timestamp = System.currentTimeMillis();

        if(StringUtils.isNullOrEmpty(params.fileName)) {
            String ext = ".jpg";

            if(BitmapUtil.isAlphaBitmap(bitmap))
                ext = ".png";

            String filename = createTimestampName();
            params.fileName = filename + ext;
        }

        if(StringUtils.isNullOrEmpty(params.directory)) {
            params.directory  = getDirectoryFor(params.location);
        }

        params.directory = AppContext.withTrailingSeparator(params.directory);
        String targetPath = params.directory + params.fileName;

        // Gallery saves ignore params.directory and targetPath and always use the camera
        // directory.
        if(params.location == Location.GALLERY){
            return saveToGallery(bitmap, params.fileName, params.timestamp, params.quality);
        }
        else {
            // The directory is cleared before the write, so the new file is not affected.
            if(params.location == Location.TEMP && params.deleteAfterSave) {
                FileUtils.deletePathSelective(params.directory, false);
            }

            return saveToFile(bitmap, targetPath, params.quality);
        }

    }

    public static StoredImage saveToFile(Bitmap bitmap, String targetPath, int quality) {
        return writeFile(bitmap, targetPath, true, quality);
    }

    /**
     * Parent directories are created first. If that fails, opening the stream throws and null is
     * returned.
     */
    public static StoredImage writeFile(Bitmap bitmap, String targetPath, boolean setUri, int quality) {
        boolean success = false;

        try {
            File file = new File(targetPath);
            File dir = file.getParentFile();

            if (dir != null && !dir.exists())
                dir.mkdirs();


            if(file.exists()) file.delete();

            FileOutputStream fos = new FileOutputStream(file);

            success = compressBitmap(bitmap, fos, quality);
            // On success the stream is already closed by compressBitmap.
            if (!success) fos.close();

        } catch (Throwable ignore) {

        }

        if (!success) {
            return null;
        }

        StoredImage storedImage = new StoredImage();

        storedImage.path = targetPath;

        // saveToGallery passes false before Q, because it sets a MediaStore uri itself. If
        // FileProvider fails, uri stays null but the path is still returned.
        if(setUri){
            Context ctx = AppGlobals.getAppContext();
            try {
                storedImage.uri = FileProvider.getUriForFile(ctx, AlsalixProvider.getAuthority(ctx), new File(targetPath));
            } catch (Throwable ignore){

            }
        }

        return storedImage;
    }

    /**
     * Returns true only if compress succeeds and flush and close do not throw. PNG ignores
     * quality. If compress returns false, the stream is left open for the caller.
     */
    public static boolean compressBitmap(Bitmap bitmap, OutputStream stream, int quality) {
        boolean success = false;

        try {
            Bitmap.CompressFormat format;

            if(BitmapUtil.isAlphaBitmap(bitmap)){
                format = Bitmap.CompressFormat.PNG;
            }
            else format = Bitmap.CompressFormat.JPEG;

            if (bitmap.compress(format, quality, stream)) {
                stream.flush();
                stream.close();
                success = true;
            }
        } catch (Throwable ignore) {
        }

        return success;
    }


}
