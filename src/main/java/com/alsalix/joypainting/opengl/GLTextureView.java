/*
 * Drives a GLThread from a TextureView's SurfaceTexture lifecycle and passes this view as the
 * renderer whose size callbacks it records. The view stays its own surface listener and then
 * forwards each callback to an optional user listener. A thread is built, resumed and sized when
 * the surface becomes available. It is torn down and discarded when the surface is destroyed, so
 * the next availability builds a fresh one. Render mode and sleep time are stored on the view so
 * they apply to threads built later.
 */
package com.alsalix.joypainting.opengl;

import egl.EglContext;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import androidx.annotation.Nullable;

import glthread.GLThread;
import glthread.GLThreadBuilder;
import glthread.OnCreateGLContextListener;

import java.util.ArrayList;

import render.GLSurfaceCallbacks;

public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener, GLSurfaceCallbacks {
    /**
     * Drained into the thread's event queue and cleared in startGlThread; nothing here runs these
     * while no thread exists.
     */
    public final ArrayList<Runnable> pendingRunnables = new ArrayList<>();
    public int surfaceWidth, surfaceHeight;
    public GLThread glThread;
    /**
     * True between onSurfaceTextureAvailable and destroyGlThread; while it is false, startGlThread
     * returns without building anything.
     */
    public boolean  surfaceReady      = false;
    // 创建了 EGL Context 的时候回调
    public OnCreateGLContextListener createContextListener;
    public TextureView.SurfaceTextureListener userSurfaceListener;
    /**
     * Kept so that values set before a thread exists are applied when one is built.
     */
    public int                                renderMode  = 0;
    public int                                threadSleepTime = 0;

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupSurfaceListener();
    }

    private void postContextCreated(EglContext context) {
        // View.post runs the listener on the UI thread, whatever thread reports the new context.
        post(() -> notifySurfaceCreated(context));
    }

    private void notifySurfaceCreated(EglContext context) {
        if (null != createContextListener) {
            createContextListener.onContextCreated(context);
        }
    }

    public void pauseRendering() {
        if (null != glThread) {
            glThread.onPause();
        }
    }

    @Override
    public void finalize() throws Throwable {
        try {
            if (null != glThread) {
                glThread.release();
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * Get the current EGL Context of the GLThread.
     */
    public EglContext getCurrentEglContext() {
        return null == glThread ? null : glThread.getEglContext();
    }

    public int getRenderMode() {
        // Before a thread exists this is the stored value; afterwards the thread's own mode is
        // reported.
        return null == glThread ? renderMode : glThread.getRenderMode();
    }

    public int getSurfaceHeight() {
        return surfaceHeight;
    }

    public int getSurfaceWidth() {
        return surfaceWidth;
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    @Override
    public void onSurfaceCreated() {
    }

    @Override
    public void onDrawFrame() {
    }

    @Override
    public void onSurfaceDestroyed() {
    }

    public final void startGlThread(SurfaceTexture surface) {
        if (!surfaceReady) {
            return;
        }
        GLThreadBuilder builder = new GLThreadBuilder();
        // Uses the view's current render mode with this view as renderer. The context listener and
        // sleep time are set before start so they are in place when the thread runs.
        builder.setRenderMode(getRenderMode()).setSurface(surface).setRenderer(this);
        this.glThread = builder.build();
        glThread.setOnCreateGLContextListener(this::postContextCreated);
        glThread.setSleepTime(threadSleepTime);
        glThread.start();
        // Uses the view's laid-out size rather than the callback's width and height; resizeSurface
        // also resumes the thread and asks for a frame.
        resizeSurface(getWidth(), getHeight());

        // 把缓存的 Runnable 传递到 GLThread中去执行
        for (Runnable runnable : pendingRunnables) {
            glThread.queueEvent(runnable);
        }
        pendingRunnables.clear();
    }

    @Override
    public void onDetachedFromWindow() {
        if (null != glThread) {
            glThread.release();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceReady = true;
        if (null == glThread) {
            startGlThread(surface);
        } else {
            // A thread that already exists is given the new surface and resized instead of being
            // rebuilt.
            glThread.setSurface(surface);
            resizeSurface(width, height);
        }
        if (null != userSurfaceListener) {
            userSurfaceListener.onSurfaceTextureAvailable(surface, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        destroyGlThread();
        if (null != userSurfaceListener) {
            userSurfaceListener.onSurfaceTextureDestroyed(surface);
        }
        // Returning true tells TextureView that the SurfaceTexture may be released once this
        // returns.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // Unlike resizeSurface, this does not resume the thread. It needs glThread to be non-null,
        // as do resizeGlThread and resumeGlThread.
        resizeGlThread(width, height);
        requestGlRender();
        if (null != userSurfaceListener) {
            userSurfaceListener.onSurfaceTextureSizeChanged(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (null != userSurfaceListener) {
            userSurfaceListener.onSurfaceTextureUpdated(surface);
        }
    }

    public final void resizeSurface(int width, int height) {
        resumeGlThread();
        resizeGlThread(width, height);
        requestGlRender();
    }

    public final void resizeGlThread(int width, int height) {
        glThread.onSurfaceChanged(width, height);
    }

    public final void resumeGlThread() {
        glThread.onResume();
    }

    public final void setupSurfaceListener() {
        super.setSurfaceTextureListener(this);
    }

    public void setOnCreateGLContextListener(OnCreateGLContextListener listener) {
        createContextListener = listener;
    }

    public void setRenderMode(int val) {
        this.renderMode = val;
        if (null != glThread) {
            glThread.setRenderMode(val);
        }
    }

    @Override
    public void setSurfaceTextureListener(@Nullable TextureView.SurfaceTextureListener listener) {
        // The view re-registers itself so its own handling stays in place; the given listener,
        // possibly null, only receives forwarded callbacks.
        super.setSurfaceTextureListener(this);
        this.userSurfaceListener = listener;
    }

    public void setThreadSleepTime(int time) {
        this.threadSleepTime = time;
        if (null != glThread) {
            glThread.setSleepTime(time);
        }
    }

    public final void destroyGlThread() {
        if (null != glThread) {
            // The thread is told the surface is gone before release; clearing the flag and the
            // reference lets the next available surface build a new thread.
            glThread.onSurfaceDestroyed();
            glThread.release();
        }
        surfaceReady = false;
        glThread = null;
    }

    public void requestGlRender() {
        if (null != glThread) {
            glThread.requestRender();
        }
    }
}
