/*
 * Sets up analytics and the ad loads for a screen. inicializar only fills IntelecAds's static
 * activity and loc fields, and none of the load methods call it. cargarBannerOp, cargarMasApps and
 * cargarAppDay each build the view they need, if any, and start a thread with one of this class's
 * slot ids. analytics sends one screen-view hit named after the caller's class.
 */
package com.dorrolio.write.photo.editor;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

// Analytics and the house ads: starts the ad threads with this app's ids on the ads server
public class Common {
	static final String ID_BANNER="writephoto_banner";
	static final String ID_APPWALL="writephoto_appwall";
	static final String ID_APPDAY="writephoto_appday";
	static final String ID_ANALYTICS="UA-00000000-0";

	public void inicializar(Activity a){
		IntelecAds.activity=a;
		// Only the language code, such as "es", with no country; it replaces IntelecAds's default
		// "all".
		IntelecAds.loc=a.getResources().getConfiguration().locale.getLanguage();
	}

	public static void analytics(Context c){
		// A new tracker is made on every call; the screen name is the caller's simple class name,
		// e.g. "Editor".
		Tracker tracker=GoogleAnalytics.getInstance(c).newTracker(ID_ANALYTICS);
		tracker.setScreenName(c.getClass().getSimpleName());
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	public void cargarBannerOp(Activity a){
		// The activity's layout must contain a view with id banner; otherwise findViewById gives
		// null and addView throws.
		ViewGroup contenedor=a.findViewById(R.id.banner);
		ImageView banner=new ImageView(a);
		banner.setAdjustViewBounds(true);
		contenedor.addView(banner);
		// The container is shared through IntelecAds.root; AnunciosTest reads it to find the AdMob
		// banner appended as its last child.
		IntelecAds.root=contenedor;
		new MyThreadBanner(banner, a, ID_BANNER).start();
	}

	public void cargarMasApps(Activity a){
		new MyThreadAppWall(a, ID_APPWALL).start();
	}

	public void cargarAppDay(Activity a){
		ImageView interstitial=new ImageView(a);
		// Fills the whole content frame and is added after the existing layout, so it is drawn on
		// top of it.
		interstitial.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		((FrameLayout)a.findViewById(android.R.id.content)).addView(interstitial);
		new MyThreadInterstitial(interstitial, a, ID_APPDAY, true).start();
	}
}
