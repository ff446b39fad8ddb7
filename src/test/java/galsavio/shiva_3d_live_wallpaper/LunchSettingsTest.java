/*
 * Drives the launch screen's buttons under Robolectric and reads the intents it starts from the
 * activity shadow, which records them without launching anything. One test checks where each
 * button leads. One checks the promo button's pressed tint and that only a release opens a page.
 * One switches the reported network state to see which closing screen Back opens.
 */
package galsavio.shiva_3d_live_wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class LunchSettingsTest {
	private LunchSettings activity;

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(LunchSettings.class);
	}

	/**
	 * Each getNextStartedActivity call takes one recorded intent off the list, so each click's
	 * intent has to be read before the next click.
	 */
	private Intent clicked(int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void buttonsOpenSettingsStoreChooserAndMoreApps() {
		assertEquals(Settings.class.getName(), clicked(R.id.settings).getComponent().getClassName());

		Intent rate = clicked(R.id.rate);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertTrue(rate.getDataString().endsWith("id=com.example.shiva_3d_live_wallpaper"));

		Intent chooser = clicked(R.id.setwall);
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
		// The chooser has to preselect this package's wallpaper service, given as a ComponentName
		// extra.
		assertEquals(new ComponentName(activity.getPackageName(), GLExample.class.getName()),
				chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

		assertEquals(GridViewExampleActivity.class.getName(), clicked(R.id.more).getComponent().getClassName());
	}

	@Test
	public void promoDarkensWhilePressedAndOpensItsPageOnlyOnRelease() {
		ImageButton promo = activity.findViewById(R.id.promo_3);
		press(promo, MotionEvent.ACTION_DOWN);
		assertNotNull(promo.getDrawable().getColorFilter());
		// A cancel clears the tint as a release does but opens nothing, so the check for a next
		// intent finds null.
		press(promo, MotionEvent.ACTION_CANCEL);
		assertNull(promo.getDrawable().getColorFilter());
		assertNull(shadowOf(activity).getNextStartedActivity());

		press(promo, MotionEvent.ACTION_DOWN);
		press(promo, MotionEvent.ACTION_UP);
		assertNull(promo.getDrawable().getColorFilter());
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString()
				.endsWith("id=com.example.background_changer_photos"));
	}

	@Test
	public void backClosesTheAppWithTheScreenForTheNetworkState() {
		ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
		// With no active network, Back has to open the plain closing screen.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		activity.onBackPressed();
		Intent offline = shadowOf(activity).getNextStartedActivity();
		assertEquals(CloseActivity.class.getName(), offline.getComponent().getClassName());
		// Building and setting up the started screen runs its onCreate, and its finishAffinity
		// leaves it finishing.
		assertTrue(Robolectric.buildActivity(CloseActivity.class, offline).setup().get().isFinishing());

		// A connected Wi-Fi network makes Back choose the screen for the online case.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		activity.onBackPressed();
		Intent online = shadowOf(activity).getNextStartedActivity();
		assertEquals(CloseActivityWithNetAdds.class.getName(), online.getComponent().getClassName());
		Activity closing = Robolectric.buildActivity(CloseActivityWithNetAdds.class, online).setup().get();
		assertTrue(closing.isFinishing());
	}

	private static void press(ImageButton button, int action) {
		long now = SystemClock.uptimeMillis();
		// Both times are now, the point is 10, 10 and there is no meta state. The event is
		// recycled after dispatch, as obtain requires.
		MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
		button.dispatchTouchEvent(event);
		event.recycle();
	}
}
