/*
 * Preference screen that reads the stored wallpaper choices, turns them into static flags and
 * values, and shows each choice as a summary. onCreate loads the preference XML, looks up the
 * preferences, registers itself as a change listener and applies every stored value once;
 * onSharedPreferenceChanged re-applies a value when its key changes. The set* helpers are the
 * shared path: each maps a stored string to its static effect and summary text. Music on or off
 * adds or removes the sound rate preference, and a sound rate change rescales the music stream
 * volume through applyVolume.
 */
package galsavio.shiva_3d_live_wallpaper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

/**
 * Preference screen whose handlers copy stored choices into static fields
 * (bg1Selected..bg3Selected, speedEnabled, touchRotationOn, soundRate, SceneRenderer.baseSpeed)
 * that other code reads.
 */
@SuppressWarnings("deprecation")
public class Settings extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	private ListPreference cameraPref;
	private ListPreference touchPref;
	private ListPreference backgroundPref;
	private ListPreference ganeshPref;
	private ListPreference speedPref;
	private SeekBarPreference soundRatePref;
	private PreferenceCategory sceneCategory;
	/**
	 * Driven by the "soundonoff" key through setTouchRotationOn.
	 */
	static boolean touchRotationOn;
	/**
	 * After a known background value, exactly one of these three flags is true.
	 */
	static boolean bg1Selected;
	static boolean bg2Selected;
	static boolean bg3Selected;
	public static boolean speedEnabled;
	Uri storeUri;
	ImageButton butterflyButton;
	private SeekBar soundSeekBar;
	/**
	 * Percentage of the maximum music volume used by applyVolume; holds 10 until onCreate reads
	 * the stored value.
	 */
	protected static int soundRate = 10;
	private AudioManager audioManager = null;

	/**
	 * Static settings values shared across the wallpaper: every user in the process shares one
	 * copy. Unset booleans start false and checkBoxPreference starts null.
	 */
	public static boolean musicChecked;
    public static CheckBoxPreference checkBoxPreference;
    public static boolean musicOn;

	static float wobbleAmount = 0.02f;
	static int modeIndex = 0;
	static float offsetValue = 0.0f;
	static Float scaleValue = 0.5f;

	public static int speedLevel = 1;
	public static boolean soundEnabled = true;
	public static boolean musicEnabled = true;
	public static boolean rotationEnabled = true;
	public static boolean lightingEnabled = true;

	public static float zoomFactor = 1.0f;

	public static float cameraDistance = 6.0f;

	public static boolean shadowEnabled = true;

	public static float blurAmount = 0.2f;
	public static boolean reflectionEnabled = true;
	public static float fadeSpeed = 0.1f;
	static boolean wallpaperActive = true;
	public static boolean touchEnabled = true;



	public static int selectedModel = 0;

	public static boolean wireframeEnabled = false;


	public static int textureIndex = 0;

	public static boolean showFps = false;

	public static int backgroundIndex = 0;

	public static boolean pausedFlag = false;

	public static boolean tiltEnabled = false;

	public static int colorIndex = 0;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The preference XML must be loaded before findPreference, which only searches the loaded
		// hierarchy.
		addPreferencesFromResource(R.xml.setting_xml);

		setContentView(R.layout.preference_main);

		cameraPref = (ListPreference) findPreference("cube2_bg_camera");
		backgroundPref = (ListPreference) findPreference("cube2_bg");
		touchPref = (ListPreference) findPreference("tl");
		ganeshPref = (ListPreference) findPreference("ganesh");
		speedPref = (ListPreference) findPreference("speed_Of_rotation");

		checkBoxPreference = (CheckBoxPreference) findPreference("musiconoff");
		soundRatePref = (SeekBarPreference) findPreference("sound_rate");

		butterflyButton = findViewById(R.id.butterfly_icon);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The listener is registered on both the default preferences and the preference manager's
		// preferences.
		prefs.registerOnSharedPreferenceChangeListener(this);
		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);

		musicChecked = prefs.getBoolean("musiconoff", true);

		// Apply the stored values and show them as summaries.
		setBackgroundSummary(prefs.getString("cube2_bg", "30"));
		// Defaults apply when nothing is stored: "30" selects the second background and "7" sets a
		// base speed of 0.02.
		setSpeedSummary(prefs.getString("speed_Of_rotation", "7"));
		setGaneshSummary(prefs.getString("ganesh", "1"));
		setTouchRotationOn(prefs.getBoolean("soundonoff", true));

		sceneCategory = (PreferenceCategory) findPreference("cate4");
		// The sound rate preference is shown only while music is on.
		if (prefs.getBoolean("musiconoff", true)) {
			sceneCategory.addPreference(soundRatePref);
		} else {
			sceneCategory.removePreference(soundRatePref);
		}
		setSoundRateSummary(Integer.toString(prefs.getInt("sound_rate", 50)));
		// Defaults to 50 when no value is stored.
		soundRate = prefs.getInt("sound_rate", 50);
		applyVolume();
	}

	private void setSoundRateSummary(String string) {
		soundRatePref.setSummary(string);
	}

	/**
	 * Sets the music stream to soundRate percent of its maximum; any exception is printed and
	 * swallowed, so the screen keeps running.
	 */
	public void applyVolume() {
		try {
			audioManager = (AudioManager) GLExample.appContext
					.getSystemService(Context.AUDIO_SERVICE);

			// Example: a maximum of 15 gives a step of 0.15, so soundRate 50 gives 7.5, which the
			// int cast truncates to 7.
			float range = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100f;

			float newVol = soundRate * range;
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) newVol, 0);

			soundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// The seek bar's progress is passed as a raw volume level, without the
					// percentage scaling used above.
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		try {
			finalize();

		} catch (Throwable e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Only the preference manager's preferences are unregistered here.
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	/**
	 * Opens a store page through ACTION_VIEW; the public void signature taking a View matches what
	 * a layout onClick attribute calls.
	 */
	public void onValentine(View view) {
		storeUri = Uri
				.parse("https://play.google.com/store/apps/details?id=com.example.studio.bubbles");
		Intent myIntent = new Intent(Intent.ACTION_VIEW);
		myIntent.setData(storeUri);
		startActivity(myIntent);

	}

	public void onBubbleTap(View view) {
		storeUri = Uri
				.parse("https://play.google.com/store/apps/details?id=com.example.studio.love_photos");
		Intent myIntent = new Intent(Intent.ACTION_VIEW);
		myIntent.setData(storeUri);
		startActivity(myIntent);
	}

	/**
	 * Values "1" to "4" map to a name; any other value leaves the summary as the prefix followed
	 * by an empty name.
	 */
	private void setGaneshSummary(String ganesh) {
		String ganeshName = "";
		if (ganesh.equals("1")) {
			ganeshName = getString(R.string.g_11);
		} else if (ganesh.equals("2")) {
			ganeshName = getString(R.string.g_21);

		} else if (ganesh.equals("3")) {
			ganeshName = getString(R.string.g_31);
		} else if (ganesh.equals("4")) {
			ganeshName = getString(R.string.g_41);
		}

		ganeshPref.setSummary(getString(R.string.g_summary_prefix) + ": "
				+ ganeshName);
	}

	private void setBackgroundSummary(String mode) {
		String modeName = "";
		// An unknown value leaves the three flags unchanged and shows an empty name.
		if (mode.equals("20")) {

			bg1Selected = true;
			bg2Selected = false;
			bg3Selected = false;

			modeName = getString(R.string.bg_1);

		} else if (mode.equals("30")) {

			bg2Selected = true;
			bg1Selected = false;
			bg3Selected = false;

			modeName = getString(R.string.bg_2);

		} else if (mode.equals("40")) {

			bg3Selected = true;
			bg1Selected = false;
			bg2Selected = false;

			modeName = getString(R.string.bg_3);

		}

		backgroundPref.setSummary(getString(R.string.bg_summary_prefix) + ": "
				+ modeName);
	}

	public void setSpeedSummary(String mode) {
		String modeName = "";
		// "7", "8" and "9" set SceneRenderer.baseSpeed to 0.02, 0.09 and 0.2; any other value
		// changes neither the speed nor speedEnabled.
		if (mode.equals("7")) {

			speedEnabled = true;
			SceneRenderer.baseSpeed = 0.02f;

			modeName = getString(R.string.bg_8);
		} else if (mode.equals("8")) {

			speedEnabled = true;
			SceneRenderer.baseSpeed = 0.09f;

			modeName = getString(R.string.bg_9);
		} else if (mode.equals("9")) {
			speedEnabled = true;
			SceneRenderer.baseSpeed = 0.2f;

			modeName = getString(R.string.bg_10);
		}

		speedPref.setSummary(getString(R.string.speed_summary_prefix) + ": "
				+ modeName);
	}

	private void setTouchRotationOn(boolean enabled) {
		touchRotationOn = enabled;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

		// List values are read from the ListPreference objects, not from prefs, before being
		// applied.
		if (key.equals("ganesh")) {
			setGaneshSummary(ganeshPref.getValue());
		}
		if (key.equals("cube2_bg")) {
			setBackgroundSummary(backgroundPref.getValue());
		}

		if (key.equals("speed_Of_rotation")) {
			setSpeedSummary(speedPref.getValue());

		}

		if (key.equals("soundonoff")) {

			setTouchRotationOn(prefs.getBoolean("soundonoff", true));

		}

		if (key.equals("musiconoff")) {

			// Only adds or removes the sound rate preference.
			if (prefs.getBoolean("musiconoff", true)) {
				sceneCategory.addPreference(soundRatePref);
			} else {
				sceneCategory.removePreference(soundRatePref);
			}
		}

		if (key.equals("sound_rate")) {
			// When no value is stored, this path falls back to 100, while onCreate falls back to
			// 50.
			soundRate = prefs.getInt("sound_rate", 100);
			setSoundRateSummary(Integer.toString(soundRate));
			applyVolume();
		}
	}

}
