/*
 * Launches the app as a device would. It reads the launcher intent from the package manager,
 * builds that activity with Robolectric once the ads server is up, waits for the banner image and
 * prints the view tree. imprimir walks the tree depth first, indenting two spaces per level and
 * naming each view's class and id. Grid cells are printed from the adapter rather than as child
 * views, and image views get a short description of their drawable.
 */
package com.dorrolio.write.photo.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.ServidorAds;

// The app's start: launches Menu through its launcher intent, with the ads server stand-in up, and prints
// what the screen shows. Not a test of its own; run it by name: mvn -q test -Dtest=Arranque
@RunWith(RobolectricTestRunner.class)
public class Arranque {
	@Test
	public void arrancar() throws Exception {
		ServidorAds.arrancar();
		Intent lanzador=RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The class name is resolved by reflection, so the run starts whichever activity the
		// manifest marks as launcher.
		Class<? extends Activity> clase=Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class);
		final Activity menu=Robolectric.buildActivity(clase, lanzador).setup().get();
		final ImageView banner=(ImageView)((ViewGroup)menu.findViewById(R.id.banner)).getChildAt(0);
		// Without this wait the banner would print as (empty).
		Pruebas.esperar(() -> banner.getDrawable()!=null);
		System.out.println("Screen of "+menu.getClass().getSimpleName()+":");
		imprimir(menu.findViewById(android.R.id.content), "  ");
	}

	private static void imprimir(View v,String sangria){
		// A view without an id prints no @name part.
		String id=v.getId()==View.NO_ID ? "" : " @"+v.getResources().getResourceEntryName(v.getId());
		String linea=sangria+v.getClass().getSimpleName()+id;
		if(v instanceof ImageView){
			linea+=" "+describir(v, ((ImageView)v).getDrawable());
		}
		System.out.println(linea);
		if(v instanceof GridView){
			GridView grid=(GridView)v;
			// Prints one line per adapter item, including items the grid has not laid out; the
			// grid's child views are not walked.
			for(int p=0;p<grid.getAdapter().getCount();p++){
				System.out.println(sangria+"  cell "+p+": "+(p==0 ? "new note" : "note "+grid.getAdapter().getItem(p)));
			}
		}
		else if(v instanceof ViewGroup){
			for(int i=0;i<((ViewGroup)v).getChildCount();i++){
				imprimir(((ViewGroup)v).getChildAt(i), sangria+"  ");
			}
		}
	}

	private static String describir(View v,Drawable d){
		// A drawable loaded from a resource prints its entry name, e.g. @drawable/nueva; a bitmap
		// prints its size, e.g. image 320x50; null prints (empty).
		if(d!=null&&shadowOf(d).getCreatedFromResId()>0){
			return "@drawable/"+v.getResources().getResourceEntryName(shadowOf(d).getCreatedFromResId());
		}
		if(d instanceof BitmapDrawable){
			return "image "+d.getIntrinsicWidth()+"x"+d.getIntrinsicHeight();
		}
		return d==null ? "(empty)" : d.getClass().getSimpleName();
	}
}
