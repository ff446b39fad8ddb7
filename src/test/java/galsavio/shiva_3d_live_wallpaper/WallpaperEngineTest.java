/*
 * Robolectric tests that drive GLExample's wallpaper engine by calling its lifecycle, visibility
 * and touch callbacks directly. setUp starts the service, registers one home launcher and gives
 * every media player a 2000 ms duration. The tests then check the static fields on GLExample,
 * Settings and SceneRenderer that the engine sets. Those fields are shared state, so tests reset
 * the ones they depend on. Settings first come from the "files" preferences when the engine is
 * created; later changes to the default preferences take effect at once. Music starts only after
 * the tests deliver each player's prepared event.
 */
package galsavio.shiva_3d_live_wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class WallpaperEngineTest {
	/**
	 * Registered in setUp as a home activity. foreground() puts it on top to make the engine see
	 * the home screen.
	 */
	private static final String LAUNCHER = "com.example.launcher";
	/**
	 * Every method of this proxy returns null. Any method the engine calls that returns a
	 * primitive would throw NullPointerException on unboxing.
	 */
	private final SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(
			SurfaceHolder.class.getClassLoader(), new Class<?>[] {SurfaceHolder.class}, (p, m, a) -> null);
	private GLExample service;
	private SharedPreferences files;
	/**
	 * Kept in a field so tearDown can destroy an engine left by a failing test. Tests that destroy
	 * it themselves set it to null.
	 */
	private GLExample.GLEngine engine;

	@Before
	public void setUp() {
		service = Robolectric.setupService(GLExample.class);
		files = service.getSharedPreferences("files", Context.MODE_PRIVATE);
		addLauncher(LAUNCHER);
		// Each player reports a 2000 ms duration with no preparation delay. The tests fire the
		// prepared event themselves through invokePreparedListener.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
	}

	@After
	public void tearDown() {
		if (engine != null) {
			engine.onDestroy();
		}
	}

	private void addLauncher(String packageName) {
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = packageName;
		launcher.activityInfo.name = packageName + ".Home";
		// Each call adds another home activity, which lets a test list two launchers at once.
		shadowOf(service.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
	}

	private void foreground(String packageName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, packageName + ".Main");
		// Replaces the running task list with a single task whose top activity belongs to the
		// package.
		shadowOf(service.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
	}

	@Test
	public void runsFromStoredSettingsThroughVisibilityToTeardown() {
		// Written before onCreateEngine, which reads these values. For example, "9" gives a base
		// speed of 0.2f, as asserted just below.
		files.edit().putString("ganesh", "2").putString("cube2_bg", "20").putString("speed_Of_rotation", "9").commit();
		engine = (GLExample.GLEngine) service.onCreateEngine();
		assertTrue(GLExample.greenSelected && !GLExample.blueSelected);
		assertTrue(Settings.bg1Selected && !Settings.bg2Selected);
		assertEquals(0.2f, SceneRenderer.baseSpeed, 0f);

		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, 0, 1080, 1920);

		foreground(LAUNCHER);
		engine.onVisibilityChanged(true);
		assertTrue(GLExample.inHomeScreen);
		MediaPlayer player = service.mediaPlayer;
		assertNotNull(player);
		// The player plays only after its prepared event, so isReallyPlaying is checked after this
		// call.
		shadowOf(player).invokePreparedListener();
		assertTrue(shadowOf(player).isReallyPlaying());
		assertTrue(player.isLooping());

		// From here on the engine follows the default preferences that Settings writes.
		PreferenceManager.getDefaultSharedPreferences(service).edit()
				.putString("cube2_bg", "40").putString("ganesh", "4").putString("speed_Of_rotation", "8").commit();
		assertTrue(Settings.bg3Selected && !Settings.bg1Selected);
		assertTrue(GLExample.yellowSelected && !GLExample.greenSelected);
		// The change takes effect without any engine call: "8" gives 0.09f where "9" gave 0.2f.
		assertEquals(0.09f, SceneRenderer.baseSpeed, 0f);

		engine.onVisibilityChanged(false);
		assertFalse(GLExample.inHomeScreen);
		// Hiding the wallpaper releases the player, leaving it in END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

		engine.onSurfaceDestroyed(holder);
		engine.onDestroy();
		// Set to null so tearDown doesn't destroy the engine a second time.
		engine = null;
	}

	@Test
	public void musicPlaysOncePerShowUntilTurnedOff() {
		List<MediaPlayer> made = new ArrayList<>();
		// Records every MediaPlayer built from now on, so the tests can count how many each show
		// creates.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(player));
		engine = (GLExample.GLEngine) service.onCreateEngine();
		engine.onCreate(holder);
		foreground(LAUNCHER);
		show(made);
		assertEquals("touch rotation on must not double the music", 1, made.size());
		assertEquals(1, playing(made));
		engine.onVisibilityChanged(false);
		assertEquals(0, playing(made));

		PreferenceManager.getDefaultSharedPreferences(service).edit().putBoolean("soundonoff", false).commit();
		// With "soundonoff" false, a show still builds exactly one new player, bringing the total
		// to two.
		show(made);
		assertEquals("touch rotation off keeps the music", 2, made.size());
		assertEquals(1, playing(made));
		engine.onVisibilityChanged(false);
		assertEquals(0, playing(made));

		PreferenceManager.getDefaultSharedPreferences(service).edit().putBoolean("musiconoff", false).commit();
		assertFalse(Settings.musicOn);
		// With music off, showing the engine builds no player.
		engine.onVisibilityChanged(true);
		assertEquals(2, made.size());
	}

	/** Shows the engine and delivers each new player's prepared event, as the device does. */
	private void show(List<MediaPlayer> made) {
		// Only players built by this show get their prepared event, so players from earlier shows
		// are left alone.
		int before = made.size();
		engine.onVisibilityChanged(true);
		made.subList(before, made.size()).forEach(player -> shadowOf(player).invokePreparedListener());
	}

	private static long playing(List<MediaPlayer> players) {
		return players.stream().filter(player -> shadowOf(player).isReallyPlaying()).count();
	}

	@Test
	public void lockScreenHoldsBackSwipesUntilUnlocked() {
		engine = (GLExample.GLEngine) service.onCreateEngine();
		foreground("com.example.other");
		KeyguardManager keyguard = service.getSystemService(KeyguardManager.class);
		// Restricted input mode here stands for a locked screen while another app is on top, so
		// the engine doesn't count this as home.
		shadowOf(keyguard).setinRestrictedInputMode(true);
		engine.onVisibilityChanged(true);
		assertFalse(GLExample.inHomeScreen);

		shadowOf(keyguard).setinRestrictedInputMode(false);
		// The first visibility change after unlocking counts as home, even when hiding. The change
		// after it is judged normally.
		engine.onVisibilityChanged(false);
		assertTrue("the first change after the lock screen counts as home", GLExample.inHomeScreen);
		engine.onVisibilityChanged(false);
		assertFalse(GLExample.inHomeScreen);
	}

	@Test
	public void homeScreenIsJudgedWithNoTaskListedAndWithSeveralLaunchers() {
		engine = (GLExample.GLEngine) service.onCreateEngine();
		// setUp listed no tasks, and an empty task list is judged as home.
		engine.onVisibilityChanged(true);
		assertTrue("no task listed, as for a service on current platforms", GLExample.inHomeScreen);

		addLauncher("com.example.launcher2");
		foreground(LAUNCHER);
		shadowOf(service.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
		engine.onVisibilityChanged(true);
		// The engine still reports home with two launchers registered, the first one on top and
		// the screen locked.
		assertTrue("another launcher must not overrule the foreground one", GLExample.inHomeScreen);
	}

	@Test
	public void swipesAndTapsAreRecordedWhileTouchIsOn() {
		engine = (GLExample.GLEngine) service.onCreateEngine();
		engine.onCreate(holder);
		// Static fields can keep values from earlier tests, so the swipe state starts cleared.
		GLExample.swipeLeft = false;
		GLExample.swipeRight = false;
		GLExample.rightSwipeSpeed = 0;
		GLExample.tapped = false;

		touch(MotionEvent.ACTION_DOWN, 100);
		// A move from x 100 to 200 goes right and sets swipeRight.
		touch(MotionEvent.ACTION_MOVE, 200);
		touch(MotionEvent.ACTION_UP, 200);
		assertTrue(GLExample.swipeRight && !GLExample.swipeLeft);

		// Preset so the next assertion shows that a new touch down resets leftSwing to 0.
		SceneRenderer.leftSwing = 5;
		touch(MotionEvent.ACTION_DOWN, 300);
		assertEquals("a new touch raises the right swipe's speed", 0.01f, GLExample.rightSwipeSpeed, 1e-6f);
		assertEquals(0f, SceneRenderer.leftSwing, 0f);
		// A move from x 300 to 250 goes left, which clears swipeRight.
		touch(MotionEvent.ACTION_MOVE, 250);
		assertTrue(GLExample.swipeLeft && !GLExample.swipeRight);
		touch(MotionEvent.ACTION_UP, 250);

		// A down and an up at the same x with no move in between counts as a tap.
		touch(MotionEvent.ACTION_DOWN, 400);
		touch(MotionEvent.ACTION_UP, 400);
		assertTrue(GLExample.tapped);

		files.edit().putBoolean("soundonoff", false).commit();
		// onCreate reads "soundonoff" from the "files" preferences again. With it false, the
		// rightward swipe below leaves swipeLeft set.
		engine.onCreate(holder);
		touch(MotionEvent.ACTION_DOWN, 100);
		touch(MotionEvent.ACTION_MOVE, 200);
		assertTrue("touch off leaves the last swipe", GLExample.swipeLeft);
	}

	@Test(expected = IllegalStateException.class)
	public void anEngineRunsOnlyOneRenderer() {
		engine = (GLExample.GLEngine) service.onCreateEngine();
		// The engine already has a renderer after onCreateEngine, so setting a second one must
		// throw.
		engine.setRenderer(new SceneRenderer());
	}

	/**
	 * Set on each touch down so that every later event of the same gesture carries the same down
	 * time.
	 */
	private long downTime;

	private void touch(int action, float x) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = now;
		}
		// y is fixed at 500 and meta state at 0; only x varies between events.
		MotionEvent event = MotionEvent.obtain(downTime, now, action, x, 500, 0);
		engine.onTouchEvent(event);
		// Returned to the MotionEvent pool once the engine has handled it.
		event.recycle();
	}
}
