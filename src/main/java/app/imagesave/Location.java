/*
 * Where a save goes: the images directory, the gallery, or the temp directory.
 */
package app.imagesave;

public enum Location {

    NORMAL,
    GALLERY,
    TEMP;


    public static Location[] allValues(){
        return new Location[]{NORMAL, GALLERY, TEMP};
    }



}
