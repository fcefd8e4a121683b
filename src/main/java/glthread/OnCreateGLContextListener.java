package glthread;

import egl.EglContext;

/**
 * Told once the GL thread has made its EGL context.
 */
public interface OnCreateGLContextListener {
    void onContextCreated(EglContext context);
}
