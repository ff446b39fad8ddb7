/*
 * Acts as the app's start screen: it starts the StartApp ad SDK, shows its splash and slider, then
 * wires the buttons of the lunchsettings layout. Four promo image buttons darken while pressed and
 * open a store page on release. The other buttons open Settings, this app's own store page, the
 * live wallpaper picker for GLExample, and the GridViewExampleActivity list. Back presses start
 * one of two close screens, chosen by network state, and the startAppAd instance follows this
 * activity's resume and pause.
 */
package galsavio.shiva_3d_live_wallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.splash.SplashConfig;

public class LunchSettings extends Activity{
	
	Button  settingsButton,moreButton,wallpaperButton,rateButton;
	ImageButton promoButton1, promoButton2,promoButton3, promoButton4;
	/**
	 * Shared by all four promo listeners; each ACTION_UP sets it just before building its intent.
	 */
	Uri storeUri;
	/**
	 * Created at field initialisation with this activity; onResume and onPause below forward
	 * lifecycle calls to it.
	 */
	private StartAppAd startAppAd = new StartAppAd(this); 

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        // Runs first, ahead of every other ad call in this method.
        StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.showSplash(this, savedInstanceState,
        		new SplashConfig()
        			.setTheme(SplashConfig.Theme.GLOOMY)
        			.setLogo(R.mipmap.shiva_3d_live_wallpaper_project_icon)
        			.setAppName("Shiva 3D Live Wallpaper")
        		);
        
        setContentView(R.layout.lunchsettings);
        StartAppAd.showSlider(this);
        
        // These lookups have to follow setContentView; before a layout is set findViewById finds
        // no views.
        promoButton1 = findViewById(R.id.promo_1);
		promoButton2 = findViewById(R.id.promo_2);
		promoButton3 = findViewById(R.id.promo_3);
		promoButton4 = findViewById(R.id.promo_4);
		
		// Gives manual press feedback: DOWN tints the image, UP opens the store page and falls
		// through to clear the tint, CANCEL only clears it.
		promoButton1.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// In ARGB, 0x77000000 is black at alpha 0x77 = 119 of 255, about 47 percent;
					// SRC_ATOP draws it only over the drawable's opaque pixels, so transparent
					// areas stay clear.
					promoButton1.getDrawable().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
					break;
				case MotionEvent.ACTION_UP:
					storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.photo_album_maker");
					Intent launchBrowser = new Intent(Intent.ACTION_VIEW);
					launchBrowser.setData(storeUri);
					startActivity(launchBrowser);
					promoButton1.invalidate();
					// falls through to clear the pressed highlight
				case MotionEvent.ACTION_CANCEL:
					promoButton1.getDrawable().clearColorFilter();
					promoButton1.invalidate();
					break;
				default:
					break;
				}
				// Returning true consumes every event, including ACTION_DOWN, so the rest of the
				// gesture, its UP or CANCEL, is still delivered to this listener.
				return true;
			}
		});
		
		// Same press-and-release handling as promoButton1; only the store link differs.
		promoButton2.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					promoButton2.getDrawable().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
					break;
				case MotionEvent.ACTION_UP:
					storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.love_photo_frames_hd");
					Intent launchBrowser = new Intent(Intent.ACTION_VIEW);
					launchBrowser.setData(storeUri);
					startActivity(launchBrowser);
					promoButton2.invalidate();
					// falls through to clear the pressed highlight
				case MotionEvent.ACTION_CANCEL:
					promoButton2.getDrawable().clearColorFilter();
					promoButton2.invalidate();
					break;
				default:
					break;
				}
				return true;
			}
		});
		
		// Same pattern as the other promo buttons, with its own store link.
		promoButton3.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					promoButton3.getDrawable().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
					break;
				case MotionEvent.ACTION_UP:
					storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.background_changer_photos");
					Intent launchBrowser = new Intent(Intent.ACTION_VIEW);
					launchBrowser.setData(storeUri);
					startActivity(launchBrowser);
					promoButton3.invalidate();
					// falls through to clear the pressed highlight
				case MotionEvent.ACTION_CANCEL:
					promoButton3.getDrawable().clearColorFilter();
					promoButton3.invalidate();
					break;
				default:
					break;
				}
				return true;
			}
		});
		
		// Same pattern again; this link is also reachable from the list in
		// GridViewExampleActivity.
		promoButton4.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					promoButton4.getDrawable().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
					break;
				case MotionEvent.ACTION_UP:
					storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.love_photos_live_wallpaper");
					Intent launchBrowser = new Intent(Intent.ACTION_VIEW);
					launchBrowser.setData(storeUri);
					startActivity(launchBrowser);
					promoButton4.invalidate();
					// falls through to clear the pressed highlight
				case MotionEvent.ACTION_CANCEL:
					promoButton4.getDrawable().clearColorFilter();
					promoButton4.invalidate();
					break;
				default:
					break;
				}
				return true;
			}
		});
    	
		settingsButton = findViewById(R.id.settings);
		rateButton = findViewById(R.id.rate);

		settingsButton.setOnClickListener(new View.OnClickListener(){
	       public void onClick(View v){
	    	   startActivity(( new Intent(getApplicationContext(),Settings.class)));
	       }       
		});
		
		rateButton.setOnClickListener(new View.OnClickListener(){
	       public void onClick(View v){
	    	   openAppPage();
	       }
	       // Opens this app's own store listing.
	       private void openAppPage(){
	    	   Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.shiva_3d_live_wallpaper");
	           Intent intent = new Intent(Intent.ACTION_VIEW);
	           intent.setData(uri);
	           startActivity(intent);
	        }      
		});
		
		wallpaperButton = findViewById(R.id.setwall);

		wallpaperButton.setOnClickListener(new View.OnClickListener(){
	       @Override
		public void onClick(View v){
	           Intent i = new Intent();
	           // Above ICE_CREAM_SANDWICH_MR1 (API 16 or later) ACTION_CHANGE_LIVE_WALLPAPER can
	           // preselect this app's wallpaper. Older versions only get the general live
	           // wallpaper chooser.
	           if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
	        	   i.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
	               // The component passed to the picker is built from GLExample's package and
	               // fully qualified name, so moving or renaming that class changes what gets
	               // preselected.
	               String thisPackage = GLExample.class.getPackage().getName();
	               String thisClass = GLExample.class.getCanonicalName();
	               i.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
	               new ComponentName(thisPackage, thisClass));
	           }
	           else {
	        	   i.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
	           }
	           startActivityForResult(i, 0);
	       }
		});
		
		moreButton = findViewById(R.id.more);
		moreButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent( getApplicationContext(), GridViewExampleActivity.class);

				startActivity(intent);    	
			}        
		});
	}
    
    /**
     * Does not call super, so Back never finishes this activity here; it starts a close screen
     * instead. getActiveNetworkInfo returns null when no network is active, and that case goes to
     * CloseActivity; a connected or connecting network goes to CloseActivityWithNetAdds.
     */
    @Override
	public void onBackPressed()
    {
       ConnectivityManager connectivityManager =      (ConnectivityManager) getApplicationContext()
          .getSystemService(Context.CONNECTIVITY_SERVICE);
          NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
          if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
			    		  startActivity(new Intent(getApplicationContext(),CloseActivityWithNetAdds.class));
          }
          else {startActivity(new Intent(getApplicationContext(),CloseActivity.class));}
    }
    
    /**
     * super runs first, then the ad object is told the activity is visible again.
     */
    @Override
	public void onResume()
    {
	    super.onResume();
	    startAppAd.onResume();
    }
    
    /**
     * Mirrors onResume so the ad object pauses along with the activity.
     */
    @Override
	public void onPause()
    {
	    super.onPause();
	    startAppAd.onPause();
    }
}
