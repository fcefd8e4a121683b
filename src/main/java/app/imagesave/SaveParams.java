/*
 * Options for ImageEncoder.saveImage. A zero timestamp or a null name or directory is filled in by
 * that call, and the setters return this so calls can be chained.
 */
package app.imagesave;

import androidx.annotation.Nullable;

public class SaveParams {

    public Location location = Location.NORMAL;
    public boolean deleteAfterSave = false;
    public int quality = 100;

    public long timestamp;
    public String directory;
    @Nullable
    public String fileName;


    public SaveParams() { }

    public SaveParams setDeleteAfterSave(boolean deleteAfterSave) {
        this.deleteAfterSave = deleteAfterSave;
        return this;
    }

    public SaveParams setLocation(Location location) {
        this.location = location;
        return this;
    }

}
