package galsavio.shiva_3d_live_wallpaper;

import android.preference.CheckBoxPreference;

/**
 * Static settings values shared across the wallpaper.
 */
public class Settings2 {
	/**
	 * All fields are static, so every user of this class in the process shares one copy. Unset
	 * booleans start false and checkBoxPreference starts null.
	 */
	public static boolean debugOverlay;
    public static CheckBoxPreference checkBoxPreference;
    public static boolean optionS;

	static float wobbleAmount = 0.02f;
	static int modeIndex = 0;
	static float offsetValue = 0.0f;
	/**
	 * This is a boxed Float, so == against another Float compares references, not values.
	 */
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

}
