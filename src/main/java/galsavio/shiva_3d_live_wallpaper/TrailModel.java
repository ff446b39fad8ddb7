package galsavio.shiva_3d_live_wallpaper;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

/**
 * The trail under the ring: trail.obj with the trail texture, loaded and drawn as RingModel does.
 */
class TrailModel extends RingModel {

	public TrailModel(Context context) {
		super(context, "trail.obj", R.drawable.trail);
	}

	public void draw(GL10 gl) {
		draw(gl, false);
	}
}
