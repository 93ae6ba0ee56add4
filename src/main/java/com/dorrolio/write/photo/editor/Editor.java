/*
 * A screen for writing one note. Saving draws the text on a 600x600 white bitmap and writes it as
 * a JPEG in the app's external files directory. It then records the path under the next "notaN"
 * key in the app's shared preferences and returns to Menu. Back returns to Menu without saving.
 * numNotes is one more than the number of saved notes, 1 when there are none, so its value is the
 * index the new note takes.
 */
package com.dorrolio.write.photo.editor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Editor extends Activity{
	private EditText texto;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor);
		texto=findViewById(R.id.texto);
		Button guardar=findViewById(R.id.guardar);
		guardar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				guardar();
			}
		});
	}

	// Writes the text on a white image, saves it as a JPEG note and records it as the last "nota"
	private void guardar(){
		Bitmap imagen=Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
		Canvas canvas=new Canvas(imagen);
		canvas.drawColor(Color.WHITE);
		TextPaint paint=new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(40);
		// Gives a 30 px margin: with the 540 px layout width, the text spans x 30 to 570 of the
		// 600 px bitmap, and lines past the bottom edge are cut off.
		canvas.translate(30, 30);
		// StaticLayout wraps at 540 px and breaks at newlines, so "Hola\nmundo" draws as two
		// lines.
		new StaticLayout(texto.getText(), paint, 540, Layout.Alignment.ALIGN_NORMAL, 1, 0, false).draw(canvas);
		// The millisecond timestamp gives each save a distinct file name.
		File archivo=new File(getExternalFilesDir(null), "nota"+System.currentTimeMillis()+".jpg");
		try{
			FileOutputStream out=new FileOutputStream(archivo);
			imagen.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		}catch(IOException e){
			Log.e("Editor", "Note not saved", e);
			return;
		}
		SharedPreferences settings = getSharedPreferences(getResources().getString(R.string.slug), MODE_PRIVATE);
		// The default 1 means no notes yet: the first save stores "nota1" and sets numNotes to 2,
		// as EditorTest checks.
		int numNotes=settings.getInt("numNotes", 1);
		SharedPreferences.Editor editor=settings.edit();
		editor.putString("nota"+numNotes, archivo.getAbsolutePath());
		editor.putInt("numNotes", numNotes+1);
		// commit writes synchronously, so the Menu started next reads the new count.
		editor.commit();
		volverMenu();
	}

	private void volverMenu(){
		startActivity(new Intent(this, Menu.class));
		finish();
	}

	@Override
	public void onBackPressed() {
		volverMenu();
	}
}
