/*
 * Runs the scene renderer against a GL11 proxy that records every call, after creating the
 * wallpaper service and an engine whose preferences the tests edit. The tests count buffer uploads
 * and draws. They change the stored colour and background choices and check the texture reload and
 * scale calls on the next frame. They also step the rotation by hand to follow swipe speeds. Much
 * of this state is static on GLExample and SceneRenderer, so each test sets what it checks.
 */
package galsavio.shiva_3d_live_wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneRendererTest {
	private GLExample.GLEngine engine;
	private SharedPreferences files;
	private final GlRecorder recorder = new GlRecorder();
	private SceneRenderer renderer;

	@Before
	public void setUp() {
		GLExample service = Robolectric.setupService(GLExample.class);
		files = service.getSharedPreferences("files", Context.MODE_PRIVATE);
		engine = (GLExample.GLEngine) service.onCreateEngine();
		renderer = new SceneRenderer();
		// The models upload here, so the recorder already holds the upload calls when a test
		// starts.
		renderer.onSurfaceCreated(recorder.gl);
		renderer.onSurfaceChanged(recorder.gl, 1080, 1920);
	}

	@After
	public void tearDown() {
		engine.onDestroy();
	}

	@Test
	public void uploadsEveryModelThenDrawsEachOneAFrame() {
		// bytes of positions, normals, texture coordinates and indices: backdrop and glow are
		// quads (6 corners), the trail a hexagon (12), the ome model a box (36), the ring 8 quads (48)
		List<Object> expected = Arrays.<Object>asList(72, 72, 48, 12, 144, 144, 96, 24, 432, 432, 288, 72,
				576, 576, 384, 96, 72, 72, 48, 12);
		// Each model gives positions of corners times 12 bytes, normals the same, texture
		// coordinates corners times 8 and indices corners times 2. For example, the ring's 48
		// corners give 576, 576, 384 and 96.
		assertEquals(expected, recorder.args("glBufferData", 1));
		assertEquals(5, recorder.args("glGenTextures", 0).size());

		// Clearing separates this frame's calls from the upload calls.
		recorder.calls.clear();
		renderer.onDrawFrame(recorder.gl);
		// ring, ome model, backdrop, trail, glow
		assertEquals(Arrays.<Object>asList(48, 36, 6, 12, 6), recorder.args("glDrawElements", 1));
	}

	@Test
	public void colourChoiceReloadsTheOmeTexture() {
		// Writing the preference fires the engine's listener, which sets the flags checked next.
		files.edit().putString("ganesh", "3").commit();
		assertTrue(GLExample.redSelected && GLExample.selectionChanged);

		recorder.calls.clear();
		renderer.onDrawFrame(recorder.gl);
		assertEquals(3, GLExample.colorIndex);
		assertFalse(GLExample.selectionChanged);
		// Exactly one texture name is made on the frame after the change, and none on the frame
		// after that, since the flag is cleared by then.
		assertEquals(1, recorder.args("glGenTextures", 0).size());

		recorder.calls.clear();
		renderer.onDrawFrame(recorder.gl);
		assertEquals(0, recorder.args("glGenTextures", 0).size());
	}

	@Test
	public void eachBackgroundChoiceScalesRingOmeTrailAndGlow() {
		String[] choices = {"20", "30", "40"};
		float[][] scales = {{0.15f, 0.35f, 0.3f, 0.3f}, {0.2f, 0.4f, 0.4f, 0.4f}, {0.25f, 0.5f, 0.5f, 0.5f}};
		for (int i = 0; i < choices.length; i++) {
			files.edit().putString("cube2_bg", choices[i]).commit();
			recorder.calls.clear();
			renderer.onDrawFrame(recorder.gl);
			// Only the first factor of each glScalef call is compared.
			List<Object> applied = recorder.args("glScalef", 0);
			assertEquals(choices[i], scales[i].length, applied.size());
			for (int k = 0; k < scales[i].length; k++) {
				assertEquals(choices[i], scales[i][k], (Float) applied.get(k), 1e-6f);
			}
		}
	}

	@Test
	public void leftSwipeSpeedIsCappedThenDecaysBackToTheBaseSpeed() {
		startSwipe(true);

		GLExample.leftSwipeSpeed = 0.45f;
		renderer.updateRotation();
		assertEquals("0.55 passes the cap", 0.1f, SceneRenderer.currentSpeed, 1e-6f);

		GLExample.leftSwipeSpeed = 0.2f;
		for (int frame = 2; frame <= 10; frame++) {
			renderer.updateRotation();
		}
		assertEquals(0.3f - 0.3f / 900, SceneRenderer.currentSpeed, 1e-6f);
		assertFalse(GLExample.swipeLeft);
		assertEquals(SceneRenderer.currentSpeed, GLExample.leftSwipeSpeed, 0f);

		// A tap brings the speed back to the base 0.02 and clears the swing within two frames.
		GLExample.tapped = true;
		renderer.updateRotation();
		renderer.updateRotation();
		assertEquals(0.02f, SceneRenderer.currentSpeed, 0f);
		assertEquals(0f, SceneRenderer.leftSwing, 0f);
	}

	@Test
	public void rightSwipeTurnsBackwardsAndSettlesOnReversedBaseSpeed() {
		startSwipe(false);

		GLExample.rightSwipeSpeed = 0.45f;
		renderer.updateRotation();
		assertEquals(-0.1f, SceneRenderer.currentSpeed, 1e-6f);

		GLExample.rightSwipeSpeed = -0.05f;
		for (int frame = 2; frame <= 10; frame++) {
			renderer.updateRotation();
		}
		assertEquals("-0.05 is within 0.06 of rest", -0.02f, SceneRenderer.currentSpeed, 0f);
		assertEquals(0, SceneRenderer.rightSwing);
	}

	/** The state a swipe on the home screen leaves, as the engine's touch handling sets it. */
	private static void startSwipe(boolean left) {
		// Resets the static swipe flags, the base speed and both swings, so that the expected
		// values do not depend on what earlier tests left behind.
		GLExample.inHomeScreen = true;
		GLExample.swipeLeft = left;
		GLExample.swipeRight = !left;
		GLExample.tapped = false;
		SceneRenderer.baseSpeed = 0.02f;
		SceneRenderer.leftSwing = 0;
		SceneRenderer.rightSwing = 0;
	}
}
