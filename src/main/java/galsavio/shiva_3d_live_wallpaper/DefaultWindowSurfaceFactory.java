/*
 * Creates EGL window surfaces by retrying until one is returned, and destroys them with a plain
 * EGL call.
 */
package galsavio.shiva_3d_live_wallpaper;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

class DefaultWindowSurfaceFactory implements WindowSurfaceFactory {

	// Retries until a window surface could be created.
	@Override
	public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display,
			EGLConfig config, Object nativeWindow) {
		EGLSurface result = null;
		// The loop ends only when the call returns a non-null surface; exceptions and interrupts
		// are swallowed and each failed try sleeps 1 ms, so a window that never accepts a surface
		// blocks the calling thread indefinitely.
		while (result == null) {
			try {
				result = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
			} catch (Throwable t) {
			} finally {
				if (result == null) {
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
					}
				}
			}
		}
		return result;
	}

	@Override
	public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
		egl.eglDestroySurface(display, surface);
	}

}
