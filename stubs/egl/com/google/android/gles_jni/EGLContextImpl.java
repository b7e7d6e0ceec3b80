// Stand-in for Android's EGL context handle (com.google.android.gles_jni.EGLContextImpl), on the
// test class path only: EGL10's static EGL_NO_CONTEXT is made with this (long) constructor, and
// the real class builds a GLImpl whose natives Robolectric lacks. There is no GL behind it.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    public EGLContextImpl(long context) {
    }

    @Override
    public GL getGL() {
        throw new UnsupportedOperationException("No GL under Robolectric");
    }
}
