/*
 * Background thread that fills a given ImageView with a house banner, or else calls
 * IntelecAds.cargarBannerAdmob. It downloads the ad JSON for the id and picks the locale entry, or
 * "all". It rolls against "porcentaje" the same way the other ad threads do. On a house roll, it
 * decodes the "imgPequenya" image URL into a bitmap on this thread. It then sets the bitmap on the
 * UI thread and makes a tap open "url". Any exception is printed, and the banner stays as it was.
 */
package com.dorrolio.write.photo.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

class MyThreadBanner extends Thread{
	private ImageView banner;
	private Bitmap bitmap;
	private Activity context;
	private String idBanner;
	private String urlBanner;
	
	public MyThreadBanner(ImageView b,Activity c ,String id){
		banner=b;
		context=c;
		idBanner=id;
	}
	
	public void run(){
		try{ 
			String urlJson="https://ads-server.example/ads/json/"+idBanner+".json";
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
				// A missing locale key throws an exception, which is caught so the "all" entry is
				// used.
				lang=json.getJSONObject(IntelecAds.loc);
			}catch(Exception e){
				lang=json.getJSONObject("all");
			}
			String img=lang.getString("imgPequenya");
			urlBanner=lang.getString("url");
			int porcentaje=lang.getInt("porcentaje");
	        // rand lies in [0,100). With porcentaje 40, a roll of 55 exceeds it and takes the
	        // fallback branch.
	        double rand=Math.random()*100;
	        // Show the house ad only for the configured percentage, otherwise fall back to AdMob
	        if(rand>porcentaje){
	        	IntelecAds.cargarBannerAdmob(context,IntelecAds.root);
	        }
	        else{
				URL newurl = new URL(img); 
	    	    InputStream imagen = newurl.openConnection().getInputStream();
	    	    // decodeStream returns null for data it cannot decode, and setting null clears the
	    	    // ImageView.
	    	    bitmap = BitmapFactory.decodeStream(imagen); 
	    	    imagen.close();
	    	    // The bitmap is read in the posted Runnable after decoding has finished, so the UI
	    	    // thread only touches the view.
	    	    context.runOnUiThread(
	    				new Runnable(){
	    					@Override
	    					public void run() {
	    						
	    						banner.setImageBitmap(bitmap);
	    						banner.setOnClickListener(new OnClickListener() {

	    							@Override
	    							public void onClick(View v) {
	    								Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlBanner));
	    								context.startActivity(i);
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
