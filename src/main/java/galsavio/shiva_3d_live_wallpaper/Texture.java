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
 * Wraps one GL texture decoded from an app resource.
 */
public class Texture {
	public Context context;
	private GL10 gl;
	private static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	/** The texture ids of this texture */
	private int textureIds[] = new int[1];
	private Bitmap[] bitmaps = new Bitmap[2];

	/**
	 * Constructor for this Texture - Constructs texture, gets reference to GL10
	 * and retrieves a context from the main app.
	 * @param gl
	 *            GL10 object for texture use
	 * @see GL10
	 */
	public Texture(GL10 gl, String resourceName) {

		// With a null GL neither gl nor context is set.
		if (gl != null) {
			this.gl = gl;
			decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			context = GLExample.appContext;
			
		}
	}

	/**
	 * Loads a bitmap from the given resid of the apk.
	 * @param resid
	 *            the resourceid of the bitmap
	 */
	public void loadBitmap(int resid) {
		try (InputStream stream = context.getResources().openRawResource(resid)) {
			// A NullPointerException while decoding is ignored, and the upload still runs.
			this.bitmaps[0] = BitmapFactory.decodeStream(stream, null, decodeOptions);
		} catch (NullPointerException | IOException e) {
		}
		uploadTexture();
	}

	/**
	 * Generates a texture from bitmaps[0], uploads it and recycles the bitmap.
	 */
	private void uploadTexture() {
		gl.glGenTextures(1, textureIds, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		// Alignment 1 lets rows of any byte width be read without padding.
		gl.glPixelStorei(GL10.GL_UNPACK_ALIGNMENT, 1);

		// Texture coordinates outside 0..1 tile the image.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);

		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);

		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmaps[0], 0);
		// The bitmap is recycled once uploaded. Re-uploading needs a new loadBitmap call.
		bitmaps[0].recycle();

		// Errors are only logged; the texture id stays assigned.
		int error = gl.glGetError();
		if (error != GL10.GL_NO_ERROR) {
			Log.w("", "" + error);
		}
	}

	/**
	 * Binds the pre-loaded texture as the primary texture for the next
	 * rendering passes.
	 */
	public void bind() {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);
		return;
	}

	

}
