// Stand-in for the StartApp ad SDK: it shows no ads and keeps only what LunchSettings calls.
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {

	public static void init(Activity activity, String developerId, String appId, boolean returnAds) {
	}
}
