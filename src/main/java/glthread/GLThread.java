/*
 * Callers on other threads only change fields under lock and notify it. The render loop waits on
 * that lock, copies what it needs, then does all EGL and renderer work outside the lock. After
 * building, start the thread, then call setSurface (or pass the surface to the builder),
 * onSurfaceChanged with a non-zero size, and onResume. onSurfaceDestroyed waits for the thread to
 * drop the surface. release ends the loop, and run's finally then frees the surface and context.
 */
package glthread;

import android.graphics.SurfaceTexture;

import java.util.ArrayList;

import egl.EglContext;
import render.GLSurfaceCallbacks;

/**
 * The render thread of a GLTextureView: it owns the EGL context, draws into the view's
 * SurfaceTexture and calls the renderer's callbacks. It starts paused; onResume and a non-zero size
 * let it draw. In RENDERMODE_WHEN_DIRTY a frame is drawn per requestRender, in
 * RENDERMODE_CONTINUOUSLY one after another, with sleepTime ms between frames. Queued events run on
 * this thread before the next frame, once a surface is current.
 */
public class GLThread extends Thread {
    public static final int RENDERMODE_WHEN_DIRTY = 0;
    public static final int RENDERMODE_CONTINUOUSLY = 1;

    /**
     * Upper bound on how long onSurfaceDestroyed blocks its caller.
     */
    private static final long DESTROY_WAIT_MS = 1000;

    private final Object lock = new Object();
    private final ArrayList<Runnable> events = new ArrayList<>();
    private final GLSurfaceCallbacks renderer;
    private OnCreateGLContextListener contextListener;
    private EglContext eglContext;

    // Guarded by lock.
    private SurfaceTexture surface;
    private int renderMode;
    private int sleepTime;
    private int width;
    private int height;
    private boolean paused = true;
    private boolean exiting;
    private boolean renderRequested;
    private boolean newSurface;
    private boolean sizeChanged;
    private boolean destroyRequested;
    private boolean destroyDone;

    GLThread(SurfaceTexture surface, GLSurfaceCallbacks renderer, int renderMode) {
        super("GLThread");
        this.surface = surface;
        this.renderer = renderer;
        this.renderMode = renderMode;
        // A surface given at construction counts as new, so the first pass creates its EGL
        // surface.
        this.newSurface = surface != null;
    }

    @Override
    public void run() {
        // run ends when renderLoop returns: on exit or when no context can be made. The finally
        // always drops the surface and context and sets destroyDone, so a caller in
        // onSurfaceDestroyed is woken.
        try {
            renderLoop();
        } catch (InterruptedException ignored) {
        } finally {
            destroySurface();
            if (eglContext != null) {
                eglContext.release();
                eglContext = null;
            }
            synchronized (lock) {
                destroyDone = true;
                lock.notifyAll();
            }
        }
    }

    private void renderLoop() throws InterruptedException {
        while (true) {
            ArrayList<Runnable> tasks = null;
            SurfaceTexture target;
            boolean createSurface = false;
            boolean changeSize = false;
            boolean draw = false;
            boolean destroy = false;
            int w;
            int h;
            synchronized (lock) {
                // Destroy requests are served before the paused check, so a paused thread still
                // releases its surface.
                while (true) {
                    if (exiting) return;
                    if (destroyRequested) {
                        destroyRequested = false;
                        destroy = true;
                        break;
                    }
                    boolean canDraw = !paused && surface != null && width > 0 && height > 0;
                    if (canDraw) {
                        // Flags are consumed only while drawing is possible, so a size change made
                        // while paused is kept until resume.
                        createSurface = newSurface;
                        newSurface = false;
                        // A new surface forces onSurfaceChanged, so the renderer always gets a
                        // size after onSurfaceCreated.
                        changeSize = sizeChanged || createSurface;
                        sizeChanged = false;
                        if (!events.isEmpty()) {
                            // Events are copied and run outside the lock, so callers are not
                            // blocked while tasks run.
                            tasks = new ArrayList<>(events);
                            events.clear();
                        }
                        // In RENDERMODE_WHEN_DIRTY, queued events without a render request run
                        // their tasks but draw no frame.
                        draw = renderRequested || changeSize || renderMode == RENDERMODE_CONTINUOUSLY;
                        renderRequested = false;
                        if (draw || tasks != null) break;
                    }
                    lock.wait();
                }
                target = surface;
                w = width;
                h = height;
            }

            if (destroy) {
                destroySurface();
                synchronized (lock) {
                    destroyDone = true;
                    lock.notifyAll();
                }
                continue;
            }
            // The context is made on the first pass with work. If it fails, the thread ends.
            if (eglContext == null) {
                eglContext = EglContext.create();
                if (eglContext == null) return;
                if (contextListener != null) contextListener.onContextCreated(eglContext);
            }
            if (createSurface) {
                // When the surface can't be made, the flag and the events are restored, with the
                // events back at the front in order. The thread then waits for the next notify
                // instead of retrying at once, unless the surface was replaced or an exit or
                // destroy is pending.
                if (!eglContext.createSurface(target)) {
                    synchronized (lock) {
                        newSurface = true;
                        if (tasks != null) events.addAll(0, tasks);
                        if (surface == target && !exiting && !destroyRequested) lock.wait();
                    }
                    continue;
                }
                renderer.onSurfaceCreated();
            }
            if (!eglContext.hasSurface()) continue;
            if (tasks != null) {
                for (Runnable task : tasks) task.run();
            }
            // Order per pass: queued tasks, then the size, then the frame.
            if (changeSize) renderer.onSurfaceChanged(w, h);
            if (draw) {
                renderer.onDrawFrame();
                eglContext.swapBuffers();
            }
            // Sleeps after every pass, even one that only ran tasks. With 16, passes are at least
            // 16 ms apart.
            if (sleepTime > 0) Thread.sleep(sleepTime);
        }
    }

    /**
     * Runs only while a surface exists, so a second call does nothing.
     */
    private void destroySurface() {
        if (eglContext != null && eglContext.hasSurface()) {
            renderer.onSurfaceDestroyed();
            eglContext.destroySurface();
        }
    }

    /**
     * Null until the first pass with work has made the context.
     */
    public EglContext getEglContext() {
        return eglContext;
    }

    public void setOnCreateGLContextListener(OnCreateGLContextListener listener) {
        this.contextListener = listener;
    }

    public int getRenderMode() {
        synchronized (lock) {
            return renderMode;
        }
    }

    /**
     * The notify lets a switch to RENDERMODE_CONTINUOUSLY start drawing at once.
     */
    public void setRenderMode(int renderMode) {
        synchronized (lock) {
            this.renderMode = renderMode;
            lock.notifyAll();
        }
    }

    public void setSleepTime(int sleepTime) {
        synchronized (lock) {
            this.sleepTime = sleepTime;
        }
    }

    /**
     * The notify wakes the loop so it creates the EGL surface for the new texture.
     */
    public void setSurface(SurfaceTexture surface) {
        synchronized (lock) {
            this.surface = surface;
            newSurface = true;
            lock.notifyAll();
        }
    }

    /**
     * A zero width or height keeps the thread from drawing.
     */
    public void onSurfaceChanged(int width, int height) {
        synchronized (lock) {
            this.width = width;
            this.height = height;
            sizeChanged = true;
            lock.notifyAll();
        }
    }

    /**
     * Blocks (up to a second) until the thread has let go of the surface, since the caller's
     * SurfaceTexture is released right after.
     */
    public void onSurfaceDestroyed() {
        synchronized (lock) {
            destroyRequested = true;
            destroyDone = false;
            lock.notifyAll();
            long deadline = System.currentTimeMillis() + DESTROY_WAIT_MS;
            // No wait when the thread has died or when this runs on the thread itself, which could
            // never answer. After the deadline it returns even if the surface is still held.
            while (!destroyDone && isAlive() && Thread.currentThread() != this) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) break;
                try {
                    lock.wait(left);
                } catch (InterruptedException e) {
                    break;
                }
            }
            // Cleared so the loop can't draw again until setSurface gives a new one.
            surface = null;
        }
    }

    /**
     * No notify is needed: the loop sees the flag at its next check, and a pass in progress
     * finishes.
     */
    public void onPause() {
        synchronized (lock) {
            paused = true;
        }
    }

    public void onResume() {
        synchronized (lock) {
            paused = false;
            // Forces one frame even in RENDERMODE_WHEN_DIRTY.
            renderRequested = true;
            lock.notifyAll();
        }
    }

    public void requestRender() {
        synchronized (lock) {
            renderRequested = true;
            lock.notifyAll();
        }
    }

    /**
     * Events run only while drawing is possible, so while paused they stay queued.
     */
    public void queueEvent(Runnable event) {
        synchronized (lock) {
            events.add(event);
            lock.notifyAll();
        }
    }

    /**
     * Ends the thread; it releases its surface and context on its way out.
     */
    public void release() {
        // The current pass finishes first. This does not wait for the thread to end.
        synchronized (lock) {
            exiting = true;
            lock.notifyAll();
        }
    }
}
