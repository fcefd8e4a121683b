package explosion;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * What an explosion is made of: the picture whose colours the particles take, and the area, in the
 * overlay's coordinates, they fly over.
 */
public class ExplosionParams {
    public Bitmap bitmap;
    public Rect rect;
}
