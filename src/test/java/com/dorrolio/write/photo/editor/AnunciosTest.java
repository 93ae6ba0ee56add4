/*
 * Robolectric tests of the ads on the Menu screen, served by the local HTTPS server that
 * ServidorAds starts. They check the house banner's image size and the link a click opens, the app
 * wall WebView and its close view, and the app-of-the-day image. They also check that an AdMob
 * banner is appended for the writephoto_admob slot. The ad threads run in the background, so each
 * check polls with Pruebas.esperar.
 */
package com.dorrolio.write.photo.editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ads.ServidorAds;

@RunWith(RobolectricTestRunner.class)
public class AnunciosTest {
	/**
	 * Each expected link is this prefix, then the slot id, then "&lang=" and the language code.
	 */
	private static final String WEB="https://ads-server.example/ads/apps.html?ad=";
	private Menu menu;
	private ViewGroup contenido;

	@Before
	public void abrir() throws Exception {
		// Runs before each test; any start after the first finds the port taken and returns.
		ServidorAds.arrancar();
		menu=Robolectric.buildActivity(Menu.class).setup().get();
		contenido=menu.findViewById(android.R.id.content);
	}

	private void abreUrl(String url){
		// Takes the next started activity, so each call consumes one intent.
		Intent ver=shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, ver.getAction());
		assertEquals(Uri.parse(url), ver.getData());
	}

	private void bannerDelServidor(int alto,String lang) throws Exception {
		final ImageView banner=(ImageView)((ViewGroup)menu.findViewById(R.id.banner)).getChildAt(0);
		// Waits up to 10 s for the thread to set a drawable.
		Pruebas.esperar(() -> banner.getDrawable()!=null);
		Drawable imagen=banner.getDrawable();
		// The width is 320 in both cases, but the height depends on the language: 50 for "all" and
		// 60 for "es".
		assertEquals(320, imagen.getIntrinsicWidth());
		assertEquals(alto, imagen.getIntrinsicHeight());
		banner.performClick();
		abreUrl(WEB+"writephoto_banner&lang="+lang);
	}

	@Test
	public void bannerDeLaCasa() throws Exception {
		bannerDelServidor(50, "all");
	}

	@Test
	@Config(qualifiers="es")
	public void bannerEnElIdiomaDelDispositivo() throws Exception {
		bannerDelServidor(60, "es");
	}

	@Test
	public void masAppsMuestraElMuroYSeCierra() throws Exception {
		menu.findViewById(R.id.masapps).performClick();
		// Three children: the original layout, the WebView at index 1 and the close view at index
		// 2.
		Pruebas.esperar(() -> contenido.getChildCount()==3);
		WebView muro=(WebView)contenido.getChildAt(1);
		assertEquals(WEB+"writephoto_appwall&lang=all", shadowOf(muro).getLastLoadedUrl());
		// Clicking the close view removes both added views, leaving only the layout.
		contenido.getChildAt(2).performClick();
		assertEquals(1, contenido.getChildCount());
	}

	@Test
	public void appDelDiaMuestraLaImagenYSeCierra() throws Exception {
		menu.findViewById(R.id.appday).performClick();
		Pruebas.esperar(() -> contenido.getChildCount()==3);
		ImageView anuncio=(ImageView)contenido.getChildAt(1);
		assertEquals(300, anuncio.getDrawable().getIntrinsicWidth());
		anuncio.performClick();
		abreUrl(WEB+"writephoto_appday&lang=all");
		contenido.getChildAt(2).performClick();
		assertEquals(1, contenido.getChildCount());
	}

	@Test
	public void porcentajeCeroPoneElBannerDeAdmob(){
		// run() instead of start() executes on the test thread, so the AdView is already in place
		// when the assertion runs; this relies on IntelecAds.root having been set when Menu
		// opened.
		new MyThreadBanner(new ImageView(menu), menu, "writephoto_admob").run();
		assertTrue(IntelecAds.root.getChildAt(IntelecAds.root.getChildCount()-1) instanceof AdView);
	}
}
