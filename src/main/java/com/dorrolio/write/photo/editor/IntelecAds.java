/*
 * Static state shared by the ad code, plus the AdMob loads. activity, root, loc and the two view
 * fields are plain static fields that other classes set and read. cargarBannerAdmob builds a
 * banner on the UI thread and appends it to the given group. cargarInterstitialAdmob creates an
 * interstitial that shows itself once loaded. mostrarInterstitialAdmob shows a loaded
 * interstitial, or else starts a new load.
 */
package com.dorrolio.write.photo.editor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

// State the house-ad threads share, and the AdMob fallbacks they call when the draw is over porcentaje
public class IntelecAds {
	static final String ADMOB_BANNER="ca-app-pub-0000000000000000/0000000000";
	static final String ADMOB_INTERSTITIAL="ca-app-pub-0000000000000000/0000000001";
	/**
	 * A language code; it stays "all" until Common.inicializar sets the device's language.
	 */
	static String loc="all";
	static View vistaAnuncio;
	static View vistaCerrar;
	static ViewGroup root;
	static Activity activity;
	private static InterstitialAd interstitial;

	static Activity getActivity(){
		return activity;
	}

	static void cargarBannerAdmob(final Activity a,final ViewGroup r){
		// Views must be changed on the UI thread, so callers on worker threads go through
		// runOnUiThread.
		a.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				AdView adView=new AdView(a);
				adView.setAdSize(AdSize.BANNER);
				adView.setAdUnitId(ADMOB_BANNER);
				r.addView(adView);
				adView.loadAd(new AdRequest.Builder().build());
			}
		});
	}

	static void cargarInterstitialAdmob(Activity a){
		interstitial=new InterstitialAd(a);
		interstitial.setAdUnitId(ADMOB_INTERSTITIAL);
		interstitial.setAdListener(new AdListener(){
			@Override
			public void onAdLoaded() {
				// The ad shows as soon as it loads, so one call to cargarInterstitialAdmob is
				// enough to display it.
				interstitial.show();
			}
		});
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	static void mostrarInterstitialAdmob(Activity a,String id){
		// Reuses the interstitial from an earlier load when it is ready; otherwise the field is
		// replaced by a new one that shows itself when loaded.
		if(interstitial!=null&&interstitial.isLoaded()){
			interstitial.show();
		}
		else{
			cargarInterstitialAdmob(a);
		}
	}
}
