package galsavio.shiva_3d_live_wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * Loads a single texture with repeat wrapping, so that it is tiled.
 */
public class RepeatTexture {
	/** The gl surface */
	private GL10 gl;

	public Context context;

	/**
	 * Holds our single texture id. Still use an array of size one to be able to
	 * pass into the gl texture loaders..
	 */
	private int[] textureIds = new int[1];

	/** Used as temporary scratchpad while loading textures onto gl */
	private int[] scratchIds = new int[1];

	/** The texture bitmap */
	private Bitmap bitmap;

	/**
	 * These options can be used to adapt image loading, each various requested
	 * resources.
	 */
	private static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

	/**
	 * Record the resource name
	 */
	private String resourceName;

	/**
	 * Create the image object
	 */
	public RepeatTexture(GL10 gl, String resourceName) {
		if (gl != null) {

			this.gl = gl;
			this.resourceName = resourceName;

			// Prefer the RGB_565 pixel format
			decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;

			context = GLExample.appContext;

		}
	}

	/**
	 * Load the texture into the id array
	 */
	public void loadResource(int resourceID) {
		// Load the resources as a bitmap
		try (InputStream stream = context.getResources().openRawResource(resourceID)) {
			// A NullPointerException here, such as from a null context, is swallowed, and the
			// upload still runs with the current bitmap field.
			bitmap = BitmapFactory.decodeStream(stream, null, decodeOptions);
		} catch (NullPointerException | IOException e) {}

		uploadTexture();
		
	}

	/**
	 * Upload the texture bitmap onto the gl surface
	 */
	private void uploadTexture() {
		// Each call generates a new texture name, and bind() uses only the latest one.
		gl.glGenTextures(1,textureIds, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);

		// Setup texture parameters
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,
						   GL10.GL_TEXTURE_MIN_FILTER,
						   GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,
						   GL10.GL_TEXTURE_MAG_FILTER,
						   GL10.GL_LINEAR);

		// An alignment of 1 means rows are read without padding, so rows whose byte width is not a
		// multiple of 4 upload intact.
		gl.glPixelStorei(GL10.GL_UNPACK_ALIGNMENT, 1);

		// Coordinates wrap by their fractional part, so s = 2.25 samples like s = 0.25 and values
		// above 1 tile the image.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,
						   GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,
						   GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, 
					 GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE); 

		int error;	
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		// After recycle() and clearing the field, the pixels are gone, so every upload needs a
		// fresh loadResource().
		bitmap.recycle();
		bitmap = null;
		
		System.gc();
		// glGetError returns a single pending flag, which may come from any earlier GL call.
		if ((error = gl.glGetError()) != GL10.GL_NO_ERROR) {
			Log.w("", "" + error);
		}
	}

	/**
	 * Bind this texture for drawing
	 */
	public void bind() {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);
	}

}
