/*
 * Starts the app list screen under Robolectric and checks that its list has 18 rows and that row 5
 * shows the expected title, text colour and icon. It then clicks that row and checks that the
 * started intent views that app's store page.
 */
package galsavio.shiva_3d_live_wallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GridViewExampleActivityTest {

	@Test
	public void listsEighteenAppsAndATapOpensTheRowsStorePage() {
		GridViewExampleActivity activity = Robolectric.setupActivity(GridViewExampleActivity.class);
		ListView list = activity.findViewById(R.id.listView1);
		assertEquals(18, list.getAdapter().getCount());

		// A null convertView makes the adapter build a fresh row, so the checks do not depend on
		// the list having been laid out.
		View row = list.getAdapter().getView(5, null, list);
		TextView title = row.findViewById(R.id.title);
		assertEquals("Feather Live Wallpaper", title.getText().toString());
		assertEquals(activity.getResources().getColor(R.color.GhostWhite), title.getCurrentTextColor());
		ImageView icon = row.findViewById(R.id.img_car);
		assertEquals(R.mipmap.feather_live_wallpaper_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());

		// The click goes through the list's item listener, and the shadow records the started
		// intent rather than launching it.
		list.performItemClick(row, 5, list.getAdapter().getItemId(5));
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.example.feather_live_wallpaper",
				store.getDataString());
	}
}
