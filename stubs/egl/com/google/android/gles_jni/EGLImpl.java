// Stand-in for Android's EGL device (com.google.android.gles_jni.EGLImpl), on the test class path
// only: Robolectric has no EGL natives. It answers only the capability probe that libGDX's
// AndroidGraphics.checkGL20 makes on the main thread, and the queries of its onSurfaceCreated when a
// test plays the GL surface (no current context, no config attributes); there is no GL surface, so
// making a context or a surface throws.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {
    private final EGLDisplay display = new EGLDisplayImpl(1);
    private final EGLConfig config = new EGLConfig() {};

    @Override
    public EGLDisplay eglGetDisplay(Object nativeDisplay) {
        // The nativeDisplay argument is ignored: every call returns this object's one display,
        // where real EGL looks up the display the argument names.
        return display;
    }

    /** Reports EGL 1.4. */
    @Override
    public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
        if (majorMinor != null && majorMinor.length >= 2) {
            majorMinor[0] = 1;
            majorMinor[1] = 4;
        }
        return true;
    }

    /** Finds one config, whatever the attributes ask for. */
    @Override
    public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig) {
        if (configs != null && configSize > 0) {
            configs[0] = config;
        }
        // The count is always 1, where real EGL reports how many configs match the attributes.
        numConfig[0] = 1;
        return true;
    }

    @Override
    public boolean eglTerminate(EGLDisplay display) {
        return true;
    }

    private static UnsupportedOperationException noDevice() {
        return new UnsupportedOperationException("No EGL device under Robolectric: only the capability probe is answered");
    }

    @Override
    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribList) {
        throw noDevice();
    }

    @Override
    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribList) {
        throw noDevice();
    }

    @Override
    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object nativePixmap, int[] attribList) {
        throw noDevice();
    }

    @Override
    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attribList) {
        throw noDevice();
    }

    @Override
    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) {
        throw noDevice();
    }

    @Override
    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        throw noDevice();
    }

    @Override
    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        throw noDevice();
    }

    /** Knows no attribute of the config: the caller keeps its default. */
    @Override
    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        return false;
    }

    @Override
    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize, int[] numConfig) {
        throw noDevice();
    }

    @Override
    public EGLContext eglGetCurrentContext() {
        return EGL_NO_CONTEXT;
    }

    @Override
    public EGLDisplay eglGetCurrentDisplay() {
        throw noDevice();
    }

    @Override
    public EGLSurface eglGetCurrentSurface(int readDraw) {
        throw noDevice();
    }

    /**
     * Unlike EGL10, whose eglGetError returns the last error code (EGL_SUCCESS when there is
     * none), this stub throws.
     */
    @Override
    public int eglGetError() {
        throw noDevice();
    }

    @Override
    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        throw noDevice();
    }

    @Override
    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        throw noDevice();
    }

    /**
     * Real EGL returns the vendor, version or extension string asked for; this stub throws.
     */
    @Override
    public String eglQueryString(EGLDisplay display, int name) {
        throw noDevice();
    }

    @Override
    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        throw noDevice();
    }

    @Override
    public boolean eglReleaseThread() {
        throw noDevice();
    }

    @Override
    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        throw noDevice();
    }

    @Override
    public boolean eglWaitGL() {
        throw noDevice();
    }

    @Override
    public boolean eglWaitNative(int engine, Object bindTarget) {
        throw noDevice();
    }
}
