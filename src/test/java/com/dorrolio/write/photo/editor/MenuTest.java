/*
 * Tests the Menu screen's grid and its modes. The grid shows the new-note cell plus one cell per
 * stored note, and Back finishes the screen. Share sends the tapped note through a chooser, delete
 * asks for confirmation and shifts later notes down, and swap exchanges two notes' keys and sets a
 * new adapter. Tests prepare notes with Pruebas.crearNotas before opening Menu, and the main
 * looper is drained after every tap so posted work runs.
 */
package com.dorrolio.write.photo.editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ads.ServidorAds;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private Menu menu;
	private GridView grid;

	@BeforeClass
	public static void servidor() throws Exception {
		ServidorAds.arrancar();
	}

	private Menu abrir(){
		menu=Robolectric.buildActivity(Menu.class).setup().get();
		// Runs what Menu posted to the main thread during setup, so the grid has its children
		// before the test reads them.
		shadowOf(Looper.getMainLooper()).idle();
		grid=menu.findViewById(R.id.imagenesGrid);
		return menu;
	}

	private void tocar(int posicion){
		// The position also serves as the item id, matching ImageAdapter.getItemId.
		grid.performItemClick(grid.getChildAt(posicion), posicion, posicion);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String nota(int p){
		return Pruebas.prefs(menu).getString("nota"+p, "");
	}

	@Test
	public void abreConLasNotasEnLaRejilla() throws Exception {
		Pruebas.crearNotas(RuntimeEnvironment.getApplication(), 2);
		abrir();
		// Two notes give three children: the new-note cell and cells 1 and 2.
		assertEquals(3, grid.getChildCount());
		ImageView nueva=(ImageView)grid.getChildAt(0);
		assertEquals(R.drawable.nueva, shadowOf(nueva.getDrawable()).getCreatedFromResId());
		assertNotNull(((ImageView)grid.getChildAt(2)).getDrawable());
	}

	@Test
	public void atrasCierraMenu(){
		abrir().onBackPressed();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void compartirEnviaLaNotaTocada() throws Exception {
		String[] rutas=Pruebas.crearNotas(RuntimeEnvironment.getApplication(), 3);
		// Share works as a mode: the button sets it, then a tap on a cell acts on that note.
		abrir().findViewById(R.id.compartir).performClick();
		tocar(2);
		Intent selector=shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
		Intent envio=selector.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, envio.getAction());
		assertEquals("image/jpg", envio.getType());
		// Cell 2 is note 2, so the stream is that note's path as a file URI.
		assertEquals(Uri.parse("file://"+rutas[2]), envio.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	private void responder(int boton){
		Dialog dialogo=ShadowDialog.getLatestDialog();
		// The dialog content's first child holds the button row as its second child; boton picks a
		// button by its index in that row.
		ViewGroup ll=(ViewGroup)((ViewGroup)dialogo.findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup)ll.getChildAt(1)).getChildAt(boton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialogo.isShowing());
	}

	@Test
	public void borrarPreguntaYDesplazaLasNotas() throws Exception {
		String[] rutas=Pruebas.crearNotas(RuntimeEnvironment.getApplication(), 3);
		abrir().findViewById(R.id.borrar).performClick();
		tocar(1);
		// Button 1 declines: the file, the count of 4 (three notes plus one) and nota1 all stay.
		responder(1);
		assertTrue(new File(rutas[1]).exists());
		assertEquals(4, Pruebas.prefs(menu).getInt("numNotes", 1));
		assertEquals(rutas[1], nota(1));

		tocar(1);
		// Button 0 confirms: the file is removed, numNotes drops to 3, and notes 2 and 3 move to
		// keys 1 and 2.
		responder(0);
		assertFalse(new File(rutas[1]).exists());
		assertEquals(3, Pruebas.prefs(menu).getInt("numNotes", 1));
		assertEquals(rutas[2], nota(1));
		assertEquals(rutas[3], nota(2));
		// The adapter reads numNotes on every call, so the grid shrinks to three cells without a
		// reload.
		assertEquals(3, grid.getAdapter().getCount());
	}

	@Test
	public void cambioIntercambiaDosNotas() throws Exception {
		String[] rutas=Pruebas.crearNotas(RuntimeEnvironment.getApplication(), 3);
		abrir().findViewById(R.id.add).performClick();
		ListAdapter antes=grid.getAdapter();
		tocar(1);
		// Two taps pick the pair of notes to swap, 1 and 3.
		tocar(3);
		// Advances the main looper's clock by one second so that work Menu posted with a delay
		// runs before the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(rutas[3], nota(1));
		assertEquals(rutas[1], nota(3));
		// The swap sets a new adapter instance, and its item 1 now gives note 3's path.
		assertNotSame(antes, grid.getAdapter());
		assertEquals(rutas[3], grid.getAdapter().getItem(1));
	}
}
