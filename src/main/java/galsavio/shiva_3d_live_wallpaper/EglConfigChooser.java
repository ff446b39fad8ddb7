/*
 * Selects an EGL config in two stages: chooseConfig asks EGL for every config matching an
 * attribute list, then hands the array to a subclass's pickConfig to choose one.
 * ComponentSizeChooser keeps only configs with at least the wanted depth and stencil and scores
 * the rest by how far their colour sizes are from the wanted ones. Rgb565ConfigChooser reuses that
 * scoring with a broad EGL query but a 5-6-5 target. chooseConfig throws IllegalArgumentException
 * when nothing matches or nothing is picked, so it never returns null.
 */
package galsavio.shiva_3d_live_wallpaper;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

abstract class EglConfigChooser implements ConfigChooser {

	/**
	 * EGL attribute list of key and value pairs ending in EGL_NONE; subclasses build it in their
	 * constructor.
	 */
	protected int[] configSpec;

	public EglConfigChooser(int[] spec) {
		configSpec = spec;
	}

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		// The first call passes a null array only to learn how many configs match.
		int[] numConfig = new int[1];
		egl.eglChooseConfig(display, configSpec, null, 0, numConfig);

		int numConfigs = numConfig[0];

		// Zero matches is an error rather than a null return.
		if (numConfigs <= 0) {
			throw new IllegalArgumentException("No configs match configSpec");
		}

		EGLConfig[] configs = new EGLConfig[numConfigs];
		// The second call fills an array sized from the first count.
		egl.eglChooseConfig(display, configSpec, configs, numConfigs,
				numConfig);
		EGLConfig config = pickConfig(egl, display, configs);
		// A subclass may reject every candidate by returning null, which also becomes an exception
		// here.
		if (config == null) {
			throw new IllegalArgumentException("No config chosen");
		}
		return config;
	}

	/**
	 * Receives only configs that already satisfy configSpec and returns the chosen one, or null if
	 * none is acceptable.
	 */
	abstract EGLConfig pickConfig(EGL10 egl, EGLDisplay display,
			EGLConfig[] configs);

	/**
	 * The m*Size fields are the target sizes used for scoring, kept apart from the EGL query so a
	 * subclass can query loosely but score against other values.
	 */
	public static class ComponentSizeChooser extends EglConfigChooser {
		public ComponentSizeChooser(int redSize, int greenSize, int blueSize,
				int alphaSize, int depthSize, int stencilSize) {
			// EGL treats these sizes as minimums, so the query returns configs at least this large
			// in each component.
			super(new int[] { EGL10.EGL_RED_SIZE, redSize, EGL10.EGL_GREEN_SIZE,
					greenSize, EGL10.EGL_BLUE_SIZE, blueSize,
					EGL10.EGL_ALPHA_SIZE, alphaSize, EGL10.EGL_DEPTH_SIZE,
					depthSize, EGL10.EGL_STENCIL_SIZE, stencilSize,
					EGL10.EGL_NONE });
			mRedSize = redSize;
			mGreenSize = greenSize;
			mBlueSize = blueSize;
			mAlphaSize = alphaSize;
			mDepthSize = depthSize;
			mStencilSize = stencilSize;
		}

		// Picks the config with enough depth and stencil whose color sizes
		// are closest to the requested ones.
		@Override
		public EGLConfig pickConfig(EGL10 egl, EGLDisplay display,
				EGLConfig[] configs) {
			EGLConfig closestConfig = null;
			// Only a distance below 1000 is accepted; on equal distances the earlier config in the
			// array wins because the test is strict.
			int closestDistance = 1000;
			for (EGLConfig config : configs) {
				int d = getAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
				int s = getAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
				// Depth and stencil are hard minimums; configs below them are skipped rather than
				// scored.
				if ((d >= mDepthSize) && (s >= mStencilSize)) {
					int r = getAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
					int g = getAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
					int b = getAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
					int a = getAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
					// Sum of absolute colour differences; for a target of 5,6,5,0 a config with
					// 8,8,8,8 scores 3+2+3+8 = 16, while an exact 5,6,5,0 config scores 0 and
					// wins.
					int distance = Math.abs(r - mRedSize) + Math.abs(g - mGreenSize)
							+ Math.abs(b - mBlueSize) + Math.abs(a - mAlphaSize);
					if (distance < closestDistance) {
						closestDistance = distance;
						closestConfig = config;
					}
				}
			}
			return closestConfig;
		}

		private int getAttrib(EGL10 egl, EGLDisplay display, EGLConfig config,
				int attribute, int defaultValue) {

			// If the query fails, the default is returned, which is 0 for every call in
			// pickConfig.
			if (egl.eglGetConfigAttrib(display, config, attribute, mValue)) {
				return mValue[0];
			}
			return defaultValue;
		}

		/**
		 * Single-slot buffer reused by every getAttrib call, so each value is read out before the
		 * next query.
		 */
		private int[] mValue = new int[1];
		// Subclasses can adjust these values:
		protected int mRedSize;
		protected int mGreenSize;
		protected int mBlueSize;
		protected int mAlphaSize;
		protected int mDepthSize;
		protected int mStencilSize;
	}

	/**
	 * This class will choose an RGB_565 surface with or without a depth buffer.
	 * 
	 */
	public static class Rgb565ConfigChooser extends ComponentSizeChooser {
		public Rgb565ConfigChooser(boolean withDepthBuffer) {
			// Asking EGL for at least 4 bits per colour widens the candidate list; the fields set
			// next make scoring favour 5-6-5 with no alpha, and depth 16 or 0 depending on the
			// flag.
			super(4, 4, 4, 0, withDepthBuffer ? 16 : 0, 0);
			mRedSize = 5;
			mGreenSize = 6;
			mBlueSize = 5;
		}
	}
}
