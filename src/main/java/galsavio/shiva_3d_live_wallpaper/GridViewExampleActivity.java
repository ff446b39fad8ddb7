/*
 * Shows a list of other apps, each row an icon and a title, and opens the store page of the tapped
 * row. onCreate first calls loadItems to fill two parallel lists, pairs them by index into
 * NamedItem rows and hands those to ItemListAdapter. The click listener maps the row position to a
 * store link through a switch and opens it with an ACTION_VIEW intent. The titles, the icons and
 * the switch cases are matched only by index, so all three must be kept in the same order.
 */
package galsavio.shiva_3d_live_wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class GridViewExampleActivity extends Activity {
	
	/**
	 * Parallel to icons: entry i of each list describes the same row and the same switch case in
	 * the click listener.
	 */
	private ArrayList<String> titles;
	private ArrayList<Integer> icons;
	private ItemListAdapter adapter;
	private ListView listView;
	/**
	 * Holds the most recently chosen store link; each click overwrites it before launching.
	 */
	Uri storeUri;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridview);
		// Has to run before the loop below, because titles and icons are still null until
		// loadItems assigns them.
		loadItems();
		ArrayList<NamedItem> items = new ArrayList<NamedItem>();
		// Bounded by titles only, so icons must hold at least as many entries or icons.get throws
		// IndexOutOfBoundsException; both lists have 18 entries, giving positions 0 to 17.
		for (int i = 0; i < titles.size(); i++) {
			// The icon is the item id, which the adapter shows as the row image.
			items.add(new NamedItem(icons.get(i), titles.get(i), ""));
		}
		adapter = new ItemListAdapter(this, items, getResources());
		listView = findViewById(R.id.listView1);
		listView.setAdapter(adapter);
		listView.setSelector(R.drawable.listselector);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> l, View v,
			int position, long id) {
				// position is the row index, which matches the list index; tapping the third row
				// gives position 2 and selects the love photos link.
				switch (position) {
				case 0:
					storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.hungry_monkey_game");
					break;
				case 1:
					storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.neon_flowers_live_wallpaper&hl=en");
					break;
				case 2:
					storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.love_photos_live_wallpaper");
					break;
				case 3:
					storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.my_photo_aquarium_wallpaper");
					break;
				case 4:
					storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.analog_clock_live_wallpaper");
					break;
				case 5:
					storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.feather_live_wallpaper");
					break;
				case 6:
					storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.woodpecker_3d_live_wallpaper");
					break;
				case 7:
					storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.christmas_magic_touch");
					break;
				case 8:
					storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.aquarium_live_wallpaper");
					break;
				case 9:
					storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.bubbles_live_wallpaper");
					break;
				case 10:
					storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.flowers_3d_live_wallpaper");
					break;
				case 11:
					storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.photo_hoardings_wallpaper");
					break;
				case 12:
					storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.love_wallpaper");
					break;
				case 13:
					storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.butterfly_3d_live_wallpaper");
					break;
				case 14:
					storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.galaxy_s6_live_wallpaper");
					break;
				case 15:
					storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.new_year_2015_fireworks");
					break;
				case 16:
					storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.christmas_fireworks_wallpaper");
					break;	
				case 17:
					storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.my_photo_clock_wallpaper");
					break;
				}
					// An implicit ACTION_VIEW intent with an https link lets the system pick the
					// handler, either the Play Store app or a browser.
					Intent launchBrowser = new Intent(Intent.ACTION_VIEW);
					launchBrowser.setData(storeUri);
					startActivity(launchBrowser);
				}
			});
		}
		/**
		 * Builds both lists anew on every call, replacing any earlier ones; the order of the add
		 * calls is the order of the rows.
		 */
		public void loadItems() {
			titles = new ArrayList<String>();
			titles.add("Hungry Monkey Game");
			titles.add("Neon Flowers Live Wallpaper");
			titles.add("Love Photos Live Wallpaper");
			titles.add("My Photo Aquarium Wallpaper");
			titles.add("Analog Clock Live Wallpaper");
			titles.add("Feather Live Wallpaper");
			titles.add("3D Woodpecker Live Wallpaper");
			titles.add("Christmas Magic Touch");
			titles.add("Aquarium Live Wallpaper");
			titles.add("Bubbles Live Wallpaper");
			titles.add("3D Flowers Touch Wallpaper");
			titles.add("Add Photo in Hoardings");
			titles.add("I Love You Touch Wallpaper");
			titles.add("3D Butterfly Live Wallpaper");
			titles.add("3D Leaf Live Wallpaper");
			titles.add("2016 New Year FireWorks");
			titles.add("Christmas FireWorks Wallpaper");
			titles.add("My Photo Clock Live Wallpaper");
			
			// Follows the order of titles; the trailing number on each line is the row position
			// and the matching switch case.
			icons = new ArrayList<Integer>();
			icons.add(R.mipmap.hungry_icon);//0
			icons.add(R.mipmap.neon_flowers_live_wallpaper_icon);//1
			icons.add(R.mipmap.love_photos_live_wallpaper_project_icon);//2
			icons.add(R.mipmap.myphotoaquriumicon);//3
			icons.add(R.mipmap.analog_clock_live_wallpaper);//4
			icons.add(R.mipmap.feather_live_wallpaper_icon);//5
			icons.add(R.mipmap.woodpecker_3d_live_wallpaper);//6
			icons.add(R.mipmap.xmas_icon);//7
			icons.add(R.mipmap.aquarium_icon);//8
			icons.add(R.mipmap.bubble_icon);//9
			icons.add(R.mipmap.flower_1);//10
			icons.add(R.mipmap.add_photo_in_hoardings_icon);//11
			icons.add(R.mipmap.i_love_you_touch_wallpaper);//12
			icons.add(R.mipmap.butterfly_icon_1);//13
			icons.add(R.mipmap.real_autumn_live_wallpaper_icon);//14
			icons.add(R.mipmap.fireworks_live_wallpaper_icon);//15
			icons.add(R.mipmap.christmas_fireworks_wallpaper_icon);//16
			icons.add(R.mipmap.my_photo_clock_live_wallpaper_icon);//17
		}
}
