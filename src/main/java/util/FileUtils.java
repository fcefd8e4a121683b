/*
 * File system helpers that report failure by returning false or null rather than throwing.
 * Deletion walks folders depth first through deleteRecursive. Reading chooses between a raw
 * resource id, an asset name and a disk path, and loads the whole source into memory. Writing
 * creates missing parent folders and can sync to storage. Several public names are thin aliases,
 * such as readFile for readString. Reading needs AppGlobals to hold an application context.
 */
package util;

import app.globals.AppGlobals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public abstract class FileUtils {

    public static boolean deleteFile(File file) {
        return deleteRecursive(file, true);
    }

    public static boolean deleteFile(String path) {
        return deletePath(path);
    }

    public static String readFile(String path) {
        return readString(path);
    }

    public static boolean writeFile(String targetFilePath, String str) {
        return writeString(targetFilePath, str);
    }

    /**
     * Children go first because File.delete fails on a non-empty folder. The first child that
     * cannot be deleted stops the walk with false and leaves the remaining entries in place.
     */
    public static boolean deleteRecursive(File file, boolean alsoDeleteFile) {

        boolean result = false;

        try {

            if (file.isDirectory()) {

                // list returns null when the folder cannot be read; the loop is then skipped and
                // only the folder itself is tried.
                String[] children = file.list();

                if (children != null) {

                    for (String child : children) {
                        result = deleteRecursive(
                                new File(file, child),
                                true
                        );

                        if (!result) {
                            return false;
                        }
                    }
                }
            }

            if (alsoDeleteFile) {
                result = file.delete();
            } else {
                // Leaves the root in place but reports success, so a folder can be emptied without
                // removing it.
                result = true;
            }

        } catch (Throwable ignored) {
        }

        return result;
    }

    public static boolean deletePath(String path) {
        return deleteRecursive(new File(path), true);
    }

    public static boolean deletePathSelective(String path, boolean alsoDeleteRoot) {
        return deleteRecursive(new File(path), alsoDeleteRoot);
    }

    /**
     * Checks whether a path points to an existing file or directory on disk.
     *
     * @param path a filesystem path to check
     *
     * @return {@code true} when the path exists on disk, otherwise {@code false}
     */
    public static boolean fileExists(String path) {
        if (StringUtils.isEmptyOrNull(path)) {
            return false;
        }
        try {
            File file = new File(path);
            return file.exists();
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Takes the text after the last separator, or the whole string when there is none (lastIndexOf
     * gives -1). Without the extension, "a/b.txt" gives "b", while "noext", ".hidden" and "b." all
     * return null.
     */
    public static String getFileNameOrBase(String filePath, boolean includeExt) {
        if (filePath == null)
            return null;
        int index = filePath.lastIndexOf(File.separator);
        String name = filePath.substring(index + 1);
        if (includeExt)
            return name;
        else {
            int dotIdx = name.lastIndexOf('.');
            if (dotIdx <= 0 || dotIdx == name.length() - 1) {
                return null;
            }
            return name.substring(0, dotIdx);
        }
    }

    public static String getFileName(String filePath) {
        return getFileNameOrBase(filePath, true);
    }

    public static boolean isLocalPath(String filePath) {
        if (filePath == null || filePath.trim()
                .isEmpty()) {
            return false;
        }
        if (filePath.startsWith("/")) {
            return false;
        }
        if (filePath.startsWith("content://")) {
            return false;
        }
        if (filePath.startsWith("http")) {
            return false;
        }
        if (filePath.startsWith("file://")) {
            return filePath.startsWith("file:///android_asset");
        }
        return true;
    }

    /** The name inside the assets folder, for a name or a file:///android_asset/ URL. */
    public static String assetName(String filePath) {
        // Strips only a leading asset URL prefix; a bare asset name passes through unchanged.
        return filePath.replaceFirst("^file:///android_asset/", "");
    }

    public static boolean moveFile(String sourceFilePath, String destDir) {
        if (StringUtils.isNullOrEmpty(sourceFilePath) ||
                StringUtils.isNullOrEmpty(destDir)) {
            return false;
        }
        try {
            File source = new File(sourceFilePath);
            if (!source.exists()) {
                return false;
            }
            File dest = new File(destDir);
            if (!dest.exists()) {
                // The mkdirs result is not checked; if the folder is still missing, renameTo
                // returns false. renameTo may also fail across file systems.
                dest.mkdirs();
            }
            return source.renameTo(new File(dest, source.getName()));
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * An Integer is opened as a raw resource. A String is tried as an asset name first, then as an
     * existing file, and otherwise gives null.
     */
    public static byte[] readBytes(Object filePathORId) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        InputStream is = null;
        try {
            if (filePathORId instanceof Integer) {
                is = AppGlobals.getAppContext()
                        .getResources()
                        .openRawResource(
                                (Integer) filePathORId);
            } else {
                String filePath = (String) filePathORId;
                if (FileUtils.isLocalPath(filePath)) {
                    is = AppGlobals.getAppContext()
                            .getAssets()
                            .open(assetName(filePath));
                } else if (fileExists((String) filePathORId)) {
                    is = new FileInputStream(filePath);
                } else {
                    return null;
                }
            }
            // Copies in 4 KB chunks until the end of the stream.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = is.read(buffer, 0, buffer.length)) != -1) {
                bos.write(buffer, 0, read);
            }
            return bos.toByteArray();
        } catch (IOException ignored) {
        } finally {
            // Both streams are closed on every path, including the early null return, where is is
            // still null.
            IoUtil.closeQuietly(bos);
            IoUtil.closeQuietly(is);
        }
        return null;
    }

    public static String readString(Object filePathORId) {
        byte[] data = FileUtils.readBytes(filePathORId);
        if (data != null) {
            return new String(data, StandardCharsets.UTF_8);
        }
        return null;
    }

    /**
     * Truncates the file, writes the optional buffer as a header, then writes length bytes of data
     * from start. With sync true, the descriptor is synced after flush. Any exception, including
     * an out-of-range start or length, gives false.
     */
    public static boolean writeBytesToFile(File file,
                                           byte[] buffer,
                                           byte[] data,
                                           int start,
                                           int length,
                                           boolean sync) {
        if (data == null)
            return false;
        FileOutputStream fos = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            fos = new FileOutputStream(file);
            if (buffer != null) {
                fos.write(buffer);
            }
            fos.write(data, start, length);
            fos.flush();
            if (sync) {
                FileDescriptor fd = fos.getFD();
                if (fd != null) {
                    fd.sync();
                }
            }
            return true;
        } catch (Exception ignored) {
        } finally {
            IoUtil.closeQuietly(fos);
        }
        return false;
    }

    public static boolean writeFile(String targetFilePath, byte[] data) {
        // An empty, non-null array still writes, which leaves an empty file.
        if (StringUtils.isEmptyOrNull(targetFilePath) || (data == null))
            return false;
        File file = new File(targetFilePath);
        return writeBytesToFile(file, null, data, 0, data.length, false);
    }

    public static boolean writeString(String targetFilePath, String str) {
        // An empty string is refused here, unlike an empty byte array passed to writeFile.
        if (StringUtils.isEmptyOrNull(str))
            return false;
        return writeFile(
                targetFilePath,
                str.getBytes(StandardCharsets.UTF_8)
        );
    }

}
