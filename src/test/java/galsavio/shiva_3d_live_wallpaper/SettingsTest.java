/*
 * Robolectric tests for the Settings preference screen. Each test starts from a fresh activity and
 * the default shared preferences. It changes a preference through the activity's Preference
 * objects or views, then checks three things: the stored value, the summary text, and the static
 * fields on Settings and SceneRenderer that the change sets. Other checks cover the sound rate
 * slider, which shows only while music is on and sets the music stream volume, and two promo views
 * that each start an ACTION_VIEW intent.
 */
package galsavio.shiva_3d_live_wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class SettingsTest {
	/**
	 * setUp builds a new activity before each test, so one test's preference changes don't reach
	 * another through this object.
	 */
	private Settings activity;
	/**
	 * The default preferences are where the Preference widgets save their values, so tests read
	 * results back from here.
	 */
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(Settings.class);
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
	}

	private String summaryOf(String key) {
		// A key with no preference, or a preference with no summary, makes this throw
		// NullPointerException and fail the test instead of returning null.
		return activity.findPreference(key).getSummary().toString();
	}

	@Test
	public void choicesAreStoredSummarisedAndHandedToTheRenderer() {
		// These are the summaries before anything is changed, so they reflect the preference
		// defaults.
		assertEquals("Background: Medium", summaryOf("cube2_bg"));
		assertEquals("Speed: Slow", summaryOf("speed_Of_rotation"));
		assertEquals("Colour: Blue", summaryOf("ganesh"));
		assertEquals("50", summaryOf("sound_rate"));

		((ListPreference) activity.findPreference("cube2_bg")).setValue("40");
		((ListPreference) activity.findPreference("speed_Of_rotation")).setValue("9");
		((ListPreference) activity.findPreference("ganesh")).setValue("4");
		((CheckBoxPreference) activity.findPreference("soundonoff")).setChecked(false);

		// Setting "40" shows three effects of one change: the stored string, the summary text
		// "Large", and only bg3Selected among the background flags.
		assertEquals("40", prefs.getString("cube2_bg", null));
		assertEquals("Background: Large", summaryOf("cube2_bg"));
		assertTrue(Settings.bg3Selected && !Settings.bg2Selected && !Settings.bg1Selected);
		assertEquals("Speed: Fast", summaryOf("speed_Of_rotation"));
		// A delta of 0 demands exact equality, so the speed choice "9" must give exactly 0.2f.
		assertEquals(0.2f, SceneRenderer.baseSpeed, 0f);
		assertTrue(Settings.speedEnabled);
		assertEquals("Colour: Yellow", summaryOf("ganesh"));
		// Unchecking "soundonoff" is what clears touchRotationOn here.
		assertFalse(Settings.touchRotationOn);
	}

	@Test
	public void soundRateSliderShowsWithMusicAndSetsTheVolume() {
		PreferenceCategory category = (PreferenceCategory) activity.findPreference("cate4");
		CheckBoxPreference music = (CheckBoxPreference) activity.findPreference("musiconoff");
		music.setChecked(false);
		// The slider is removed from category "cate4" while music is unchecked, so the lookup
		// returns null.
		assertNull(category.findPreference("sound_rate"));
		music.setChecked(true);
		SeekBarPreference soundRate = (SeekBarPreference) category.findPreference("sound_rate");
		assertNotNull(soundRate);

		// The wallpaper running in the process supplies the context that the volume is set through.
		Robolectric.setupService(GLExample.class);
		// getView builds the slider's row, and findSeekBar digs the SeekBar out of it.
		SeekBar seekBar = findSeekBar(soundRate.getView(null, activity.getListView()));
		assertEquals(50, seekBar.getProgress());
		// Calling the listener directly with fromUser true stands for a user dragging the bar to
		// 80.
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 80, true);

		assertEquals(80, prefs.getInt("sound_rate", 0));
		assertEquals("80", summaryOf("sound_rate"));
		AudioManager audio = activity.getSystemService(AudioManager.class);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The expected volume scales 0 to 100 onto the stream's range. For example, a maximum of
		// 15 gives (int)(80 * 0.15) = 12.
		assertEquals((int) (80 * (max / 100f)), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void promoButtonsOpenTheirStorePages() {
		View butterfly = activity.findViewById(R.id.butterfly_icon);
		butterfly.performClick();
		Intent first = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, first.getAction());
		assertTrue(first.getDataString().endsWith("id=com.example.studio.bubbles"));

		((ViewGroup) butterfly.getParent()).getChildAt(1).performClick();
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString()
				.endsWith("id=com.example.studio.love_photos"));
	}

	/**
	 * Searches depth first and returns the first SeekBar met, or null when the tree holds none.
	 */
	private static SeekBar findSeekBar(View view) {
		if (view instanceof SeekBar) {
			return (SeekBar) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				SeekBar found = findSeekBar(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
