/*
 * Background thread that decides between a full-screen web ad and the IntelecAds fallback
 * interstitial. It downloads a JSON file named after the given id. It takes the "lang" entry for
 * IntelecAds.loc, or "all" if that entry is missing, then compares a random roll with that entry's
 * "porcentaje". On a house-ad roll, it overlays a WebView and a close button on the activity's
 * content frame. It stores both in IntelecAds static fields so that the close button can remove
 * them. Any exception only prints a stack trace, and nothing is shown.
 */
package com.dorrolio.write.photo.editor;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

class MyThreadAppWall extends Thread{
	private Activity context;
	private String idInterstitial;
	private String urlInterstitial;
	public MyThreadAppWall(Activity c,String id){
		context=c;
		idInterstitial=id;
	}
	
	/**
	 * Runs the network read here because Android forbids network access on the main thread. All
	 * view work is posted back with runOnUiThread.
	 */
	public void run(){
		try{ 
			String urlJson="https://ads-server.example/ads/json/"+idInterstitial+".json";
			URL url = new URL(urlJson);
			URLConnection conn = url.openConnection();
			// Get the response
			BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = rd.readLine()) != null)
			{
				// Lines are joined without separators, which is enough for JSONObject to parse.
				sb.append(line);
			}
			rd.close();
			String jsonAnuncio = sb.toString();
			JSONObject datos=new JSONObject(jsonAnuncio);
			JSONObject json=datos.getJSONObject("lang");
			JSONObject lang;
			try{
				// getJSONObject throws when the locale key is missing, and that exception sends
				// the lookup to the "all" entry.
				lang=json.getJSONObject(IntelecAds.loc);
			}catch(Exception e){
				lang=json.getJSONObject("all");
			}
			urlInterstitial=lang.getString("url");
			int porcentaje=lang.getInt("porcentaje");
	        // rand falls in [0,100). With porcentaje 30, the web ad shows when rand is at most 30,
	        // so about 30% of the time.
	        double rand=Math.random()*100;
	        // Show the house ad only for the configured percentage, otherwise fall back to AdMob
	        if(rand>porcentaje){
	        	context.runOnUiThread(
						new Runnable(){
							@Override
							public void run() {
								IntelecAds.cargarInterstitialAdmob(context);
							}
						}
						);
	        }
	        else{
	        	context.runOnUiThread(
						new Runnable(){
							@Override
							public void run() {
								FrameLayout fl = context.findViewById(android.R.id.content);
								final WebView wv=new WebView(context);
								wv.getSettings().setJavaScriptEnabled(true);

								// Kept in a static field so that the close listener removes this
								// exact view.
								IntelecAds.vistaAnuncio=wv;
								DisplayMetrics displaymetrics = new DisplayMetrics();
								context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
								int height = displaymetrics.heightPixels;
								int width = displaymetrics.widthPixels;
								// The WebView is sized to the display's full pixel width and
								// height and centred in the frame.
								wv.setLayoutParams(new FrameLayout.LayoutParams(width,height,Gravity.CENTER));
								wv.loadUrl(urlInterstitial);
								// The close button is added after the WebView, so the FrameLayout
								// draws it on top.
								fl.addView(wv);

								final ImageView cerrar=new ImageView(context);
								cerrar.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
								// A 100 by 100 px button pinned to the top end corner.
								cerrar.setLayoutParams(new FrameLayout.LayoutParams(100,100,Gravity.END | Gravity.TOP));
								IntelecAds.vistaCerrar=cerrar;
								fl.addView(cerrar);

								cerrar.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										((FrameLayout)context.findViewById(android.R.id.content)).removeView(IntelecAds.vistaCerrar);
										((FrameLayout)context.findViewById(android.R.id.content)).removeView(IntelecAds.vistaAnuncio);
									}
								});
							}
						}
						);
	        }
		}
		catch (Exception e) { 
			e.printStackTrace();
	    } 
	}
}
