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
 * Loads a single texture and clamps it to the edge, so that it is not repeated.
 */
public class ClampTexture {
    /** The gl surface */
    private GL10 gl;
    
    public Context context;

    /**
     * Holds our single texture id. Still use an array of size one
     * to be able to pass into the gl texture loaders..
     */
    private int[] textureIds = new int[1];
    
    /** Used as temporary scratchpad while loading textures onto gl */
    private int[] scratchIds = new int[1];
    
    /** The texture bitmap */
    private Bitmap[] bitmaps = new Bitmap[2];
    
    /**
     * These options can be used to adapt image loading,
     * each various requested resources.
     */
    private static BitmapFactory.Options decodeOptions
        = new BitmapFactory.Options();

    

    /**
     * Record the resource name
     */
    private String resourceName;

    /**
     * Create the image object
     */
    public ClampTexture(GL10 gl, String resourceName) {
        // With a null gl nothing is stored, so gl, resourceName and context all stay null.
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
		// A NullPointerException here, such as from a null context, is swallowed, and the upload
		// still runs with whatever bitmaps[0] already holds.
		bitmaps[0] = BitmapFactory.decodeStream(stream, null, decodeOptions);
		}catch(NullPointerException | IOException e) {};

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
                GL10.GL_TEXTURE_MAG_FILTER,
                GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D,
                GL10.GL_TEXTURE_MIN_FILTER,
                GL10.GL_LINEAR);

        // An alignment of 1 means rows are read without padding, so odd row widths upload intact.
        // For example, a 565 row 3 pixels wide is 6 bytes.
        gl.glPixelStorei(GL10.GL_UNPACK_ALIGNMENT, 1);

        // Coordinates outside 0..1 take the edge texel instead of wrapping, so s = 1.2 samples
        // like s = 1.0.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D,
                GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D,
                GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        // MODULATE multiplies each texel by the current color, so that color tints the texture.
        gl.glTexEnvf(GL10.GL_TEXTURE_ENV, 
        		GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE); 

        int error;
        // The texture must still be bound here, and the upload must come before recycle(), after
        // which the bitmap cannot be used.
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmaps[0], 0);
        bitmaps[0].recycle();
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
