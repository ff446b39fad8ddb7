package galsavio.shiva_3d_live_wallpaper;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened by Back on the launch screen: closes every screen of the app's task.
 */
public class CloseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finishAffinity();
	}
}
