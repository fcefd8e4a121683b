package render;

/**
 * What a GL thread calls on its renderer, always on that thread with the context current.
 */
public interface GLSurfaceCallbacks {
    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    void onDrawFrame();

    void onSurfaceDestroyed();
}
