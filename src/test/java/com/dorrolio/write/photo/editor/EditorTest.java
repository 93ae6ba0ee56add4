/*
 * Tests the note editor end to end. The first test opens it from the grid's first cell and saves
 * text as a JPEG. It checks that the path and count reach the preferences and that a new Menu's
 * grid shows the note. The second test checks that Back saves nothing, and both tests check that
 * the editor started Menu and finished.
 */
package com.dorrolio.write.photo.editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileInputStream;
import java.io.IOException;

import ads.ServidorAds;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
	@BeforeClass
	public static void servidor() throws Exception {
		ServidorAds.arrancar();
	}

	private void volvioAMenu(Editor editor){
		Intent siguiente=shadowOf(editor).getNextStartedActivity();
		assertEquals(Menu.class.getName(), siguiente.getComponent().getClassName());
		assertTrue(editor.isFinishing());
	}

	@Test
	public void notaNuevaDesdeMenuSeGuardaYSeVe() throws IOException {
		Menu menu=Robolectric.buildActivity(Menu.class).setup().get();
		GridView grid=menu.findViewById(R.id.imagenesGrid);
		// Cell 0 is the new-note cell; tapping it finishes Menu and starts Editor.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertTrue(menu.isFinishing());
		Intent abrirEditor=shadowOf(menu).getNextStartedActivity();
		assertEquals(Editor.class.getName(), abrirEditor.getComponent().getClassName());

		Editor editor=Robolectric.buildActivity(Editor.class, abrirEditor).setup().get();
		((EditText)editor.findViewById(R.id.texto)).setText("Hola\nmundo");
		editor.findViewById(R.id.guardar).performClick();
		SharedPreferences prefs=Pruebas.prefs(editor);
		// Starting from empty preferences, numNotes goes from the default 1 to 2 and the note is
		// stored as nota1.
		assertEquals(2, prefs.getInt("numNotes", 1));
		String ruta=prefs.getString("nota1", "");
		FileInputStream jpeg=new FileInputStream(ruta);
		// 0xFF 0xD8 is the JPEG start-of-image marker, so the saved file is a real JPEG.
		assertEquals(0xFF, jpeg.read());
		assertEquals(0xD8, jpeg.read());
		jpeg.close();
		volvioAMenu(editor);

		// A fresh Menu reads the preferences again: two cells, with cell 1 holding the new note.
		Menu vuelta=Robolectric.buildActivity(Menu.class).setup().get();
		GridView rejilla=vuelta.findViewById(R.id.imagenesGrid);
		assertEquals(2, rejilla.getAdapter().getCount());
		assertEquals(ruta, rejilla.getAdapter().getItem(1));
	}

	@Test
	public void atrasNoGuardaNada(){
		Editor editor=Robolectric.buildActivity(Editor.class).setup().get();
		((EditText)editor.findViewById(R.id.texto)).setText("Hola");
		editor.onBackPressed();
		// numNotes is written only on save, so its absence shows nothing was stored.
		assertFalse(Pruebas.prefs(editor).contains("numNotes"));
		volvioAMenu(editor);
	}
}
