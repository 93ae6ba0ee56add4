package com.dorrolio.write.photo.editor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

// Helpers the tests share: the app's prefs, real note JPEGs, and waiting for the ad threads
class Pruebas {
	static SharedPreferences prefs(Context c){
		// The same file name the app uses, so tests read and write the app's own notes.
		return c.getSharedPreferences(c.getString(R.string.slug), Context.MODE_PRIVATE);
	}

	// Writes n note JPEGs and records them as nota1..notaN; rutas[p] is note p's path
	static String[] crearNotas(Context c,int n) throws IOException {
		// Index 0 is left empty so that rutas[p] matches the key "nota"+p.
		String[] rutas=new String[n+1];
		SharedPreferences.Editor editor=prefs(c).edit();
		for(int i=1;i<=n;i++){
			File archivo=new File(c.getFilesDir(), "prueba"+i+".jpg");
			FileOutputStream out=new FileOutputStream(archivo);
			Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			rutas[i]=archivo.getAbsolutePath();
			editor.putString("nota"+i, rutas[i]);
		}
		// n+1 counts the new-note cell, as the app does.
		editor.putInt("numNotes", n+1).commit();
		return rutas;
	}

	// Lets the background threads and the main looper run until the condition holds (10 s at most)
	static void esperar(BooleanSupplier condicion) throws InterruptedException {
		// At most 200 rounds of 50 ms, which is 10 s. On timeout it returns quietly and the
		// caller's asserts fail.
		for(int i=0;i<200&&!condicion.getAsBoolean();i++){
			Thread.sleep(50);
			// Runs the UI-thread posts the ad threads made while the test thread slept.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
