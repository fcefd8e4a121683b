package egl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

/**
 * The EGL display, config and context of one GL thread (OpenGL ES 3 where the device has it,
 * otherwise ES 2), with the window surface it draws into. Every call runs on that thread.
 */
public class EglContext {
    public final EGLDisplay display;
    public final EGLConfig config;
    public final EGLContext context;
    /** The OpenGL ES major version the context was made with. */
    public final int glVersion;
    private EGLSurface surface = EGL14.EGL_NO_SURFACE;

    private EglContext(EGLDisplay display, EGLConfig config, EGLContext context, int glVersion) {
        this.display = display;
        this.config = config;
        this.context = context;
        this.glVersion = glVersion;
    }

    /**
     * Returns null when the device gives no display or no context.
     */
    public static EglContext create() {
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == null || display == EGL14.EGL_NO_DISPLAY) return null;
        int[] version = new int[2];
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) return null;
        for (int gl = 3; gl >= 2; gl--) {
            int renderable = gl == 3 ? EGLExt.EGL_OPENGL_ES3_BIT_KHR : EGL14.EGL_OPENGL_ES2_BIT;
            int[] attribs = {
                    EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, renderable, EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            if (!EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, count, 0) || count[0] == 0) {
                continue;
            }
            int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, gl, EGL14.EGL_NONE};
            EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
            if (context != null && context != EGL14.EGL_NO_CONTEXT) {
                return new EglContext(display, configs[0], context, gl);
            }
        }
        EGL14.eglTerminate(display);
        return null;
    }

    /**
     * Makes a window surface on the given SurfaceTexture (or Surface) and makes it current.
     */
    public boolean createSurface(Object nativeWindow) {
        destroySurface();
        EGLSurface created = EGL14.eglCreateWindowSurface(display, config, nativeWindow, new int[]{EGL14.EGL_NONE}, 0);
        if (created == null || created == EGL14.EGL_NO_SURFACE) return false;
        surface = created;
        return EGL14.eglMakeCurrent(display, surface, surface, context);
    }

    public boolean hasSurface() {
        return surface != EGL14.EGL_NO_SURFACE;
    }

    public boolean swapBuffers() {
        return EGL14.eglSwapBuffers(display, surface);
    }

    public void destroySurface() {
        if (surface == EGL14.EGL_NO_SURFACE) return;
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(display, surface);
        surface = EGL14.EGL_NO_SURFACE;
    }

    public void release() {
        destroySurface();
        EGL14.eglDestroyContext(display, context);
        EGL14.eglReleaseThread();
        EGL14.eglTerminate(display);
    }
}
