// Stand-in for the StartApp ad SDK: it shows no ads and keeps only what LunchSettings calls.
package com.startapp.android.publish.splash;

public class SplashConfig {

	public enum Theme {
		GLOOMY
	}

	public SplashConfig setTheme(Theme theme) {
		return this;
	}

	public SplashConfig setLogo(int logo) {
		return this;
	}

	public SplashConfig setAppName(String appName) {
		return this;
	}
}
