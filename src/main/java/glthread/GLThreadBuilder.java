/*
 * Collects the render mode (RENDERMODE_WHEN_DIRTY unless set), surface and renderer for a
 * GLThread, whose constructor is package-private. Each build makes a new, unstarted thread.
 */
package glthread;

import android.graphics.SurfaceTexture;

import render.GLSurfaceCallbacks;

public class GLThreadBuilder {
    private int renderMode = GLThread.RENDERMODE_WHEN_DIRTY;
    private SurfaceTexture surface;
    private GLSurfaceCallbacks renderer;

    public GLThreadBuilder setRenderMode(int renderMode) {
        this.renderMode = renderMode;
        return this;
    }

    public GLThreadBuilder setSurface(SurfaceTexture surface) {
        this.surface = surface;
        return this;
    }

    public GLThreadBuilder setRenderer(GLSurfaceCallbacks renderer) {
        this.renderer = renderer;
        return this;
    }

    public GLThread build() {
        return new GLThread(surface, renderer, renderMode);
    }
}
