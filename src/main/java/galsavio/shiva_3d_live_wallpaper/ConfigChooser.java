/*
 * Strategy for selecting one EGL config for a display; EglConfigChooser implements it.
 */
package galsavio.shiva_3d_live_wallpaper;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

interface ConfigChooser {

	EGLConfig chooseConfig(EGL10 egl, EGLDisplay display);

}
