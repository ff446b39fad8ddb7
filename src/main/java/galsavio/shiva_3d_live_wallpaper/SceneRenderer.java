/*
 * Renders the wallpaper scene each frame: a ring, the ome mesh, a spinning backdrop, a trail and a
 * tilted glow. Each is drawn in its own push/pop block, with a translate and scale picked by the
 * first of Settings.bg1Selected, bg2Selected or bg3Selected that is set. Models parse their meshes
 * in the constructor, upload in onSurfaceCreated and draw in onDrawFrame. Rotation speed is static
 * state driven by swipe and tap flags in GLExample.
 */
package galsavio.shiva_3d_live_wallpaper;

import android.content.Context;
import android.opengl.GLU;

import javax.microedition.khronos.opengles.GL10;

public class SceneRenderer implements GLExample.GLRenderer {

	public static float rotation = 0.0f;
	public static float currentSpeed;
	public static float baseSpeed;
	public static float leftSwing;
	public static int rightSwing;
	float spinAngle;
	private float flipAngle;
	// scene scales
	public float smallScale = 0.8f;
	public float largeScale = 1.0f;
	public Context context;

	// objects
	private ObjModel backdropModel;
	private TrailModel trailModel;
	private OmeModel omeModel;
	private RingModel ringModel;
	private GlowModel glowModel;

	// extra parameters
	int mode = 1;

	/**
	 * Models read their mesh files here, before any GL context exists. GLExample.appContext has to be
	 * set beforehand.
	 */
	public SceneRenderer() {
		// init objects and values
		context = GLExample.appContext;
		backdropModel = new ObjModel(context);
		trailModel = new TrailModel(context);
		omeModel = new OmeModel(context);
		ringModel = new RingModel(context);
		glowModel = new GlowModel(context);
	}

	/**
	 * The GL context exists here, so every model uploads its buffers before the shared GL state is
	 * set.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl) {
		// upload the buffers according to objects
		backdropModel.uploadBuffers(gl);
		trailModel.uploadBuffers(gl);
		omeModel.uploadBuffers(gl);
		ringModel.uploadBuffers(gl);
		glowModel.uploadBuffers(gl);

		// GL setup
		gl.glEnable(GL10.GL_TEXTURE_2D);

		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glClearColor(0, 0, 0, 0);
		gl.glClearDepthf(1.0f);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glEnable(GL10.GL_ALPHA_TEST);
		gl.glAlphaFunc(GL10.GL_GREATER, 0.07f);
		gl.glEnable(GL10.GL_BLEND);
		// GL_ONE with GL_ONE_MINUS_SRC_ALPHA blends as premultiplied alpha, and the alpha test
		// first drops fragments whose alpha is 0.07 or less.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);

		// Set the Projection matrix
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Uses a 45-degree vertical field of view with aspect width/height (1080×1920 gives
		// 0.5625). The depth range of 0.1 to 100 holds the models at z -17.5.
		GLU.gluPerspective(gl, 45.0f, (float) width / (float) height, 0.1f, 100.0f);

		// Select the modelview matrix
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	@Override
	public void onDrawFrame(GL10 gl) {

		// RESET SETTINGS
		if (Settings.speedEnabled) {
			// A one-shot request: the speed resets to baseSpeed and the flag is cleared, so the
			// reset happens once.
			currentSpeed = baseSpeed;
			Settings.speedEnabled = false;
		}

		// draw frame
		if (gl != null) {

			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();

			if (GLExample.touchRotationOn) {
				updateRotation();
			} else {
				rotation += currentSpeed;
			}

			if (Settings.touchRotationOn) {
				updateRotation();
			} else {
				rotation += currentSpeed;
			}

			gl.glPushMatrix();
			gl.glTranslatef(0, -1.5f, -17.5f);

			if (Settings.bg1Selected) {
				gl.glScalef(0.15f, 0.15f, 0.15f);
			}

			else if (Settings.bg2Selected) {
				gl.glScalef(0.2f, 0.2f, 0.2f);
			}

			else if (Settings.bg3Selected) {
				gl.glScalef(0.25f, 0.25f, 0.25f);
			}

			gl.glRotatef(rotation, 0.0f, 1.0f, 0.0f);
			ringModel.draw(gl, false);

			gl.glPopMatrix();

			// omemodel

			gl.glPushMatrix();

			// The first colour flag that is true wins; if none is set, colorIndex keeps its last
			// value.
			if (GLExample.blueSelected == true)// for blue color
			{
				GLExample.colorIndex = 1;
			} else if (GLExample.greenSelected == true)// for green color
			{
				GLExample.colorIndex = 2;
			} else if (GLExample.redSelected == true)// for red color
			{
				GLExample.colorIndex = 3;
			} else if (GLExample.yellowSelected == true)// for yellow color
			{
				GLExample.colorIndex = 4;
			}

			// The texture is rebuilt only after a flagged change, and clearing the flag makes it
			// reload once.
			if (GLExample.selectionChanged == true) {
				omeModel.loadTextures();
				GLExample.selectionChanged = false;
			}

			// If no background flag is set, this block adds neither translate nor scale, and the
			// ome model is drawn at the origin.
			if (Settings.bg1Selected) {
				gl.glTranslatef(0, -1.5f, -17.5f);
				gl.glScalef(0.35f, 0.35f, 0.35f);
			}

			else if (Settings.bg2Selected) {
				gl.glTranslatef(0, -1.5f, -17.5f);
				gl.glScalef(0.4f, 0.4f, 0.4f);
			}

			else if (Settings.bg3Selected) {
				gl.glTranslatef(0, -1.5f, -17.5f);
				gl.glScalef(0.5f, 0.5f, 0.5f);
			}

			omeModel.draw(gl);
			gl.glPopMatrix();

			gl.glPushMatrix();
			gl.glTranslatef(0, 0, -3);
			gl.glRotatef(spinAngle, 0.0f, 1.0f, 0.0f);
			spinAngle += 0.02f;
			backdropModel.draw(gl);
			gl.glPopMatrix();

			gl.glPushMatrix();
			gl.glTranslatef(0, -1.5f, -17.5f);

			if (Settings.bg1Selected) {
				gl.glScalef(0.3f, 0.3f, 0.3f);
			}

			else if (Settings.bg2Selected) {
				gl.glScalef(0.4f, 0.4f, 0.4f);
			}

			else if (Settings.bg3Selected) {
				gl.glScalef(0.5f, 0.5f, 0.5f);
			}

			trailModel.draw(gl);

			gl.glPopMatrix();

			gl.glPushMatrix();

			if (Settings.bg1Selected) {
				gl.glTranslatef(0, -0.5f, -17.5f);
				gl.glScalef(0.3f, 0.3f, 0.3f);
			}

			else if (Settings.bg2Selected) {
				gl.glTranslatef(0, -0.1f, -17.5f);
				gl.glScalef(0.4f, 0.4f, 0.4f);
			}

			else if (Settings.bg3Selected) {
				gl.glTranslatef(0, -0.1f, -17.5f);
				gl.glScalef(0.5f, 0.5f, 0.5f);
			}

			// glRotatef normalises its axis, so (0.1, 0, 0) is a plain 90-degree turn about X that
			// lays the glow down before it spins about Y.
			gl.glRotatef(90, 0.1f, 0, 0);
			gl.glRotatef(flipAngle, 0.0f, 1.0f, 0.0f);

			glowModel.draw(gl, false);
			flipAngle += 0.2f;

			gl.glPopMatrix();
		}
	}

	/**
	 * A swipe sets the speed to the swipe speed plus 0.1, wrapping to ±0.1 once the magnitude
	 * reaches 0.5: a left speed of 0.45 gives 0.55, which becomes 0.1. After 10 swipe frames, the
	 * speed loses 1/900 of itself each frame until its magnitude is within 0.06, then returns to
	 * baseSpeed (negated for right swipes); from 0.3 that takes about 1448 frames. A tap jumps
	 * straight to baseSpeed.
	 */
	public void updateRotation() {
		if (GLExample.inHomeScreen) {
			if (GLExample.swipeLeft) {

				currentSpeed = GLExample.leftSwipeSpeed + 0.1f;
				if (currentSpeed >= 0.5f) {
					currentSpeed = 0.1f;
				}
				leftSwing++;
			}

			if (GLExample.swipeRight) {

				currentSpeed = -(GLExample.rightSwipeSpeed + 0.1f);

				if (currentSpeed <= -0.5f) {
					currentSpeed = -0.1f;
				}

				rightSwing++;
			}

			if (rightSwing >= 10) {
				if (currentSpeed >= -0.06) {
					rightSwing = 0;
					currentSpeed = -baseSpeed;
				} else {
					if (GLExample.tapped == true) {
						currentSpeed = baseSpeed;
					} else {
						currentSpeed += -(currentSpeed / 900);
					}
					// Clearing swipeRight stops the swipe branch from overwriting the decayed
					// speed on the next frame.
					GLExample.rightSwipeSpeed = -currentSpeed;
					GLExample.swipeRight = false;
				}

			}

			if (leftSwing >= 10.0f) {
				if (currentSpeed <= 0.06) {
					leftSwing = 0.0f;
					currentSpeed = baseSpeed;
				} else {
					if (GLExample.tapped == true) {
						currentSpeed = baseSpeed;
					} else {
						currentSpeed -= (currentSpeed / 900);
					}
					GLExample.leftSwipeSpeed = currentSpeed;
					GLExample.swipeLeft = false;
				}
			}

			rotation += currentSpeed;

		}

		else {
			rotation += currentSpeed;

		}
	}
} // end of scene renderer
