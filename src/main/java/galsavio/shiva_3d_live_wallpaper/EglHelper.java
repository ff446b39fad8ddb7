package galsavio.shiva_3d_live_wallpaper;

import android.opengl.GLSurfaceView.GLWrapper;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

/**
 * Owns the EGL display, context and window surface of one GL thread. start() makes the context,
 * createSurface() binds a window surface to it, destroySurface() and finish() undo them and may be
 * called again without harm.
 */
class EglHelper {

	private final ConfigChooser configChooser;
	private final ContextFactory contextFactory;
	private final WindowSurfaceFactory surfaceFactory;
	private final GLWrapper glWrapper;
	private EGL10 egl;
	private EGLDisplay display;
	private EGLConfig config;
	private EGLContext context;
	private EGLSurface surface;

	EglHelper(ConfigChooser configChooser, ContextFactory contextFactory,
			WindowSurfaceFactory surfaceFactory, GLWrapper glWrapper) {
		this.configChooser = configChooser;
		this.contextFactory = contextFactory;
		this.surfaceFactory = surfaceFactory;
		this.glWrapper = glWrapper;
	}

	public void start() {
		egl = (EGL10) EGLContext.getEGL();
		display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		egl.eglInitialize(display, new int[2]);
		config = configChooser.chooseConfig(egl, display);
		context = contextFactory.createContext(egl, display, config);
	}

	/**
	 * Replaces any earlier window surface with one for the holder, makes it current and returns the
	 * GL to draw with, wrapped when a GLWrapper was given.
	 */
	public GL createSurface(SurfaceHolder holder) {
		destroySurface();
		surface = surfaceFactory.createWindowSurface(egl, display, config, holder);
		egl.eglMakeCurrent(display, surface, surface, context);
		GL gl = context.getGL();
		if (glWrapper != null) {
			gl = glWrapper.wrap(gl);
		}
		return gl;
	}

	public void swap() {
		egl.eglSwapBuffers(display, surface);
	}

	public void destroySurface() {
		if (surface != null) {
			egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
					EGL10.EGL_NO_CONTEXT);
			surfaceFactory.destroySurface(egl, display, surface);
			surface = null;
		}
	}

	public void finish() {
		if (context != null) {
			contextFactory.destroyContext(egl, display, context);
			context = null;
		}
		if (display != null) {
			egl.eglTerminate(display);
			display = null;
		}
	}

}
