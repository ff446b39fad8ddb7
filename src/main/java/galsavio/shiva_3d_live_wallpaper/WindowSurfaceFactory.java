/*
 * Abstracts creating and destroying the EGL window surface for a native window, so how surfaces
 * are made can be swapped.
 */
package galsavio.shiva_3d_live_wallpaper;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

interface WindowSurfaceFactory {

	EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow);

	void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface);

}
