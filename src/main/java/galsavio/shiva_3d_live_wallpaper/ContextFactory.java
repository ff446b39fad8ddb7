/*
 * Pairs the creation and destruction of an EGL context for a display and config, so callers can
 * swap how contexts are made.
 */
package galsavio.shiva_3d_live_wallpaper;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

interface ContextFactory {

	EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config);

	void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context);

}
