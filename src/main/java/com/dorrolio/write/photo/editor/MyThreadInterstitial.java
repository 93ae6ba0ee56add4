/*
 * Background thread that shows either an image interstitial in a given ImageView or the IntelecAds
 * fallback interstitial. It fetches the ad JSON for the id, picks the locale entry or "all", and
 * reads the image URL, the click URL and "porcentaje". A random roll above "porcentaje" takes the
 * fallback, unless forzarNuestro is set, in which case the house ad always shows. The house path
 * downloads the bitmap on this thread. On the UI thread it fills the view, stores it in
 * IntelecAds.vistaAnuncio, and adds a close button that removes both views from the content frame.
 * Exceptions are printed, and nothing is shown.
 */
package com.dorrolio.write.photo.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

class MyThreadInterstitial extends Thread{
	private Bitmap bitmap;
	private Activity context;
	private String idInterstitial;
	private String urlInterstitial;
	private ImageView interstitial;
	/**
	 * When true, the house image is shown whatever the roll.
	 */
	private boolean forzarNuestro=false;
	public MyThreadInterstitial(ImageView i,Activity c,String id){
		forzarNuestro=false;
		interstitial=i;
		context=c;
		idInterstitial=id;
	}
	public MyThreadInterstitial(ImageView i,Activity c,String id,boolean fn){
		// The three-argument constructor sets the flag to false, so the caller's value is assigned
		// after it.
		this(i,c,id);
		forzarNuestro=fn;
	}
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
				sb.append(line);
			}
			rd.close();
			String jsonAnuncio = sb.toString();
			JSONObject datos=new JSONObject(jsonAnuncio);
			JSONObject json=datos.getJSONObject("lang");
			JSONObject lang;
			try{
				lang=json.getJSONObject(IntelecAds.loc);
			}catch(Exception e){
				lang=json.getJSONObject("all");
			}
			String img=lang.getString("imgPequenya");
			urlInterstitial=lang.getString("url");
			int porcentaje=lang.getInt("porcentaje");
	        // For example, with porcentaje 20 and rand 57, the fallback shows, unless
	        // forzarNuestro is true.
	        double rand=Math.random()*100;
	        // Show the house ad for the configured percentage or when forced, otherwise fall back to AdMob
	        if(rand>porcentaje&&!forzarNuestro){
	        	context.runOnUiThread(
	    				new Runnable(){
	    					@Override
	    					public void run() {
	    						// The fallback is given IntelecAds.getActivity() rather than this
	    						// thread's activity, along with the same ad id.
	    						IntelecAds.mostrarInterstitialAdmob(IntelecAds.getActivity(),idInterstitial);
	    					}
	    				}
	    			);
	        }
	        else{
	        	
				URL newurl = new URL(img); 
	    	    InputStream imagen = newurl.openConnection().getInputStream();
	    	    // The image is decoded on the worker thread, so only the finished bitmap reaches
	    	    // the UI thread.
	    	    bitmap = BitmapFactory.decodeStream(imagen); 
	    	    imagen.close();
	    	    context.runOnUiThread(
	    				new Runnable(){
	    					@Override
	    					public void run() {
	    						// A black background fills any area the bitmap leaves uncovered.
	    						interstitial.setBackgroundColor(Color.BLACK);
	    						interstitial.setImageBitmap(bitmap);
	    						IntelecAds.vistaAnuncio=interstitial;
	    						interstitial.setOnClickListener(new OnClickListener() {

	    							@Override
	    							public void onClick(View v) {
	    								Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlInterstitial));
	    								context.startActivity(i);
	    							}
	    						});

	    						final ImageView cerrar=new ImageView(context);
	    						cerrar.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
	    						// A 100 by 100 px close button in the top right corner.
	    						cerrar.setLayoutParams(new FrameLayout.LayoutParams(100,100,Gravity.RIGHT | Gravity.TOP));
	    						IntelecAds.vistaCerrar=cerrar;
	    						FrameLayout fl=context.findViewById(android.R.id.content);
	    						// The close button is added last to the content frame, so it draws
	    						// above the ad.
	    						fl.addView(cerrar);
	    						
	    						cerrar.setOnClickListener(new OnClickListener() {

	    							@Override
	    							public void onClick(View arg0) {
	    								((FrameLayout)context.findViewById(android.R.id.content)).removeView(IntelecAds.vistaAnuncio);
	    								((FrameLayout)context.findViewById(android.R.id.content)).removeView(IntelecAds.vistaCerrar);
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
