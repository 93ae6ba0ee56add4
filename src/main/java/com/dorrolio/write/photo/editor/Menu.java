/*
 * Shows the saved notes in a three-column grid and runs one of three tap actions on them: share,
 * delete or swap. The file path of each note is stored in SharedPreferences under the key "nota"
 * plus its grid position, and cell 0 is not a note. Three toolbar buttons set mode flags, and the
 * grid's item listener reads those flags to pick an action. With no mode set, tapping cell 0 opens
 * Editor. The grid, adapter, activity and context are kept in static fields so that the static
 * showDeleteDialog can rebuild the grid after it renumbers the keys.
 */
package com.dorrolio.write.photo.editor;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;
import java.util.ArrayList;

public class Menu extends Activity{
	/**
	 * Passed as the Context to the adapter and to showDeleteDialog, so that they both get this
	 * activity.
	 */
	private Context c=this;
	private ImageView borrar;
	private ImageView add;
	/**
	 * Mode flags set by the three buttons. onItemClick checks share first, then delete, then swap,
	 * so share wins if more than one flag is true.
	 */
	Boolean borrado=false;
	Boolean cambio=false;
	Boolean compartiendo=false;
	private ImageView compartir;
	/**
	 * Static so the static showDeleteDialog can replace the adapter and refresh the grid without
	 * an instance.
	 */
	private static GridView grid;
	private static ImageAdapter imageAdapter;
	private static Context ctx;
	static Boolean quererborrar=false;
	private static Activity activity;
	private Common cad;
	/**
	 * Stored path and grid position of the two cells picked in swap mode. Each pick goes to index
	 * numSelect-1, so slot 0 is the first pick.
	 */
	private String[] cambioItem={"",""};
	private int[] cambioid={0,0};
	/**
	 * Counts swap picks from 0 to 2. It goes back to 0 only when the second cell's swap animation
	 * ends.
	 */
	private int numSelect=0;
	private View[] views=new View[2];
	private StartAppAd startAppAd;
	private ArrayList<String> nombreArchivos=new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before setContentView adds content, so this call
		// comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", false);
		setContentView(R.layout.activity_menu);

		// showDeleteDialog reads its string resources through this static context, so it must be
		// set before any dialog opens.
		ctx=this;
		this.cad=new Common();
		this.cad.inicializar(this);
		Common.analytics(this);
		this.cad.cargarBannerOp(this);
		startAppAd = new StartAppAd(this);
		startAppAd.load();
		activity=this;
		borrar=findViewById(R.id.borrar);
		borrar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Turning delete on clears the swap and share flags and resets the share icon.
				// Turning it off only changes its own icon.
				if(borrado){
					borrado=false;
					borrar.setImageResource(R.drawable.no_2);
				}
				else{
					cambio=false;
					borrado=true;
					compartiendo=false;
					borrar.setImageResource(R.drawable.no);
					compartir.setImageResource(R.drawable.compartir);
				}
			}
		});
		compartir=findViewById(R.id.compartir);
		compartir.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Turning share on clears only the delete flag. Because onItemClick checks share
				// first, it still takes over from an active swap mode.
				if(compartiendo){
					compartiendo=false;
					compartir.setImageResource(R.drawable.compartir);
				}
				else{
					compartiendo=true;
					borrado=false;
					compartir.setImageResource(R.drawable.compartir_2);
					borrar.setImageResource(R.drawable.no_2);
				}
			}
		});
		add=findViewById(R.id.add);
		add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Turning swap on clears both the delete and share flags and resets both of their
				// icons.
				if(cambio){
					cambio=false;
					add.setImageResource(R.drawable.add);
				}
				else{
					cambio=true;
					borrado=false;
					compartiendo=false;
					add.setImageResource(R.drawable.add_2);
					borrar.setImageResource(R.drawable.no_2);
					compartir.setImageResource(R.drawable.compartir);
				}
			}
		});

		ImageView masapps=findViewById(R.id.masapps);
		masapps.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				cad.cargarMasApps(Menu.this);
			}
		});

		ImageView appday=findViewById(R.id.appday);
		appday.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				cad.cargarAppDay(Menu.this);
			}
		});

		imageAdapter=new ImageAdapter(c,this);
		grid = findViewById(R.id.imagenesGrid);
		grid.setAdapter(imageAdapter);

		grid.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				// Tapping a cell flips its selected state: selected cells are drawn at full alpha
				// and deselected cells at half alpha.
				if(v.isSelected()){
					v.setSelected(false);
					v.setAlpha(0.5f);
				}
				else{
					grid.invalidate();
					v.setAlpha(1.0f);
					v.setSelected(true);
				}
				// Every mode ignores position 0, because that cell does not hold a note.
				if(borrado||cambio||compartiendo){
					if(compartiendo){
						if(position!=0){
							SharedPreferences settings = getSharedPreferences(getResources().getString(R.string.slug), MODE_PRIVATE);
							String nombreimagen="nota"+position;
							String ruta="file://"+settings.getString(nombreimagen, "");
							Uri imagen=Uri.parse(ruta);
							Intent intent = new Intent(Intent.ACTION_SEND);
							intent.setType("image/jpg");
							intent.putExtra(Intent.EXTRA_STREAM, imagen);
							Menu.this.startActivity(Intent.createChooser(intent, "Share"));
						}
					}
					else{
						if(borrado){
							if(position!=0){
								// Passes a zero-based index. The dialog adds 1 back, so tapping
								// position 4 deletes key "nota4".
								showDeleteDialog(c,position-1);
							}
						}
						else if(cambio){
							if(position!=0){
								final SharedPreferences settings = getSharedPreferences(getResources().getString(R.string.slug), MODE_PRIVATE);
								// The count is raised before it is used as an index, so the first
								// pick fills slot 0 and the second fills slot 1.
								numSelect++;
								views[numSelect-1]=v;
								cambioid[numSelect-1]=position;
								cambioItem[numSelect-1]=settings.getString("nota"+String.valueOf(position), "");
								// Once two cells are picked, animate them into each other's place (3-column grid) and swap the stored notes
								if(numSelect==2){
									ViewPropertyAnimator anim1=views[0].animate();
									ViewPropertyAnimator anim2=views[1].animate();
									// Each full row step is the cell height plus 30 px. For
									// positions 2 and 8, the difference is 6, so aux is 2 and 6%3
									// is 0. That is the same column, so the cell at 2 moves down
									// 2*(h+30) and the cell at 8 moves up by the same amount.
									int aux=(Math.abs(cambioid[0]-cambioid[1]))/3;
									if(Math.abs(cambioid[0]-cambioid[1])%3==0){
										if(cambioid[0]>cambioid[1]){
											anim1.translationY(-(v.getHeight()+30)*aux);
											anim2.translationY((v.getHeight()+30)*aux);
										}
										else{
											anim1.translationY((v.getHeight()+30)*aux);
											anim2.translationY(-(v.getHeight()+30)*aux);
										}
										// Calling start() is optional here: a ViewPropertyAnimator
										// also starts its queued animation on the next frame,
										// which is how the other branches run.
										anim1.start();
										anim2.start();
									}
									else{
										// The code treats residues 1, 2 and 0 as successive
										// columns. It moves one cell width between residues 1 and
										// 2, or 2 and 0, and two widths between 1 and 0. For
										// example, with picks 4 and 8, aux is 1, so cell 4 moves
										// right one width and down (h+30), and cell 8 moves the
										// opposite way.
										if(cambioid[0]%3==1){
											if(cambioid[1]%3==2){
												anim1.translationX(v.getWidth()+30);
												anim2.translationX(-(v.getWidth()+30));
												if(cambioid[0]>cambioid[1]){
													anim1.translationY(-(v.getHeight()+30)*(aux+1));
													anim2.translationY((v.getHeight()+30)*(aux+1));
												}
												else{
													anim1.translationY((v.getHeight()+30)*aux);
													anim2.translationY(-(v.getHeight()+30)*aux);
												}
											}
											else if(cambioid[1]%3==0){
												anim1.translationX((v.getWidth()+30)*2);
												anim2.translationX(-(v.getWidth()+30)*2);
												if(cambioid[0]>cambioid[1]){
													anim1.translationY(-(v.getHeight()+30)*(aux+1));
													anim2.translationY((v.getHeight()+30)*(aux+1));
												}
												else{
													anim1.translationY((v.getHeight()+30)*aux);
													anim2.translationY(-(v.getHeight()+30)*aux);
												}
											}
										}
										else if(cambioid[0]%3==2){
											if(cambioid[1]%3==1){
												anim1.translationX(-(v.getWidth()+30));
												anim2.translationX(v.getWidth()+30);
												if(cambioid[0]>cambioid[1]){
													anim1.translationY(-(v.getHeight()+30)*(aux));
													anim2.translationY((v.getHeight()+30)*(aux));
												}
												else{
													anim1.translationY((v.getHeight()+30)*(aux+1));
													anim2.translationY(-(v.getHeight()+30)*(aux+1));
												}
											}
											else if(cambioid[1]%3==0){
												anim1.translationX(v.getWidth()+30);
												anim2.translationX(-(v.getWidth()+30));
												if(cambioid[0]>cambioid[1]){
													anim1.translationY(-(v.getHeight()+30)*(aux+1));
													anim2.translationY((v.getHeight()+30)*(aux+1));
												}
												else{
													anim1.translationY((v.getHeight()+30)*aux);
													anim2.translationY(-(v.getHeight()+30)*aux);
												}
											}
										}
										else if(cambioid[0]%3==0){
											if(cambioid[1]%3==1){
												anim1.translationX(-(v.getWidth()+30)*2);
												anim2.translationX((v.getWidth()+30)*2);
												if(cambioid[0]>cambioid[1]){
													anim1.translationY(-(v.getHeight()+30)*(aux));
													anim2.translationY((v.getHeight()+30)*(aux));
												}
												else{
													anim1.translationY((v.getHeight()+30)*(aux+1));
													anim2.translationY(-(v.getHeight()+30)*(aux+1));
												}
											}
											else if(cambioid[1]%3==2){
												anim1.translationX(-(v.getWidth()+30));
												anim2.translationX(v.getWidth()+30);
												if(cambioid[0]>cambioid[1]){
													anim1.translationY(-(v.getHeight()+30)*(aux));
													anim2.translationY((v.getHeight()+30)*(aux));
												}
												else{
													anim1.translationY((v.getHeight()+30)*(aux+1));
													anim2.translationY(-(v.getHeight()+30)*(aux+1));
												}
											}
										}
									}
									// The listener is only on the second animation. When that
									// animation ends, both stored paths are written under each
									// other's keys and a fresh adapter reloads the grid.
									anim2.setListener(new AnimatorListener() {
										
										@Override
										public void onAnimationStart(Animator arg0) {
											
										}
										
										@Override
										public void onAnimationRepeat(Animator arg0) {
											
										}
										
										@Override
										public void onAnimationEnd(Animator arg0) {
											numSelect=0;
											SharedPreferences.Editor editor=settings.edit();
											// Both paths were read when the cells were picked, so
											// the two puts do not depend on each other's order.
											editor.putString("nota"+String.valueOf(cambioid[0]),cambioItem[1]);
											editor.putString("nota"+String.valueOf(cambioid[1]),cambioItem[0]);
											editor.commit();
											imageAdapter=new ImageAdapter(c,activity);
											grid.setAdapter(imageAdapter);
										}
										
										@Override
										public void onAnimationCancel(Animator arg0) {
											
										}
									});
								}
							}
						}
					}
					
				}else{
					
					// With no mode active, the first cell opens the editor. This activity is
					// finished before that editor is launched.
					if(position==0){
						Intent intent=new Intent(Menu.this,Editor.class);
						finish();
						Menu.this.startActivity(intent);
					}
				}
			}
		});
	}
	
	/**
	 * Builds a small yes/no dialog in code. position is the zero-based note index, so the note's
	 * key is "nota"+(position+1).
	 */
	public static void showDeleteDialog(final Context mContext,final int position) {
		
		final Dialog dialog = new Dialog(mContext);
		dialog.setTitle("DELETE");
		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundColor(Color.WHITE);
		TextView tv = new TextView(mContext);
		tv.setTextColor(Color.BLACK);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setText(ctx.getResources().getString(R.string.borrar));
		tv.setWidth(300);
		tv.setPadding(30, 30, 30, 30);
		ll.addView(tv);
		LinearLayout lh=new LinearLayout(mContext);
		lh.setOrientation(LinearLayout.HORIZONTAL);
		lh.setGravity(Gravity.CENTER);
		Button b1 = new Button(mContext);
		b1.setText(ctx.getResources().getString(R.string.si));
		b1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final SharedPreferences settings = mContext.getSharedPreferences(mContext.getResources().getString(R.string.slug), Context.MODE_PRIVATE);
				String nombreimagen="nota"+(position+1);
				String ruta=settings.getString(nombreimagen, "");
				File file=new File(ruta);
				// The preferences change only if the file was actually removed. If the delete
				// fails, the dialog just closes.
				boolean deleted=file.delete();
				if(deleted){
					Log.i("show", "Image deleted.");
					// The default is 1 when no count has been stored yet.
					int numNotes=settings.getInt("numNotes", 1);
					numNotes--;
					SharedPreferences.Editor editor=settings.edit();
					editor.putInt("numNotes", numNotes);

					// Shift the following notes down one slot to fill the gap
					for(int i=position+1;i<=numNotes;i++){
						// Reads come from settings, not from the editor, so each read still sees
						// the values from before the delete. For example, with 5 notes, deleting
						// index 1 (key "nota2") sets the count to 4 and copies nota3→nota2,
						// nota4→nota3 and nota5→nota4.
						String nomaux=settings.getString("nota"+String.valueOf(i+1),"");
						editor.putString("nota"+String.valueOf(i), nomaux);
					}
					editor.commit();
					imageAdapter.notifyDataSetChanged();
					// A new adapter bound to the static activity is set on the static grid, so the
					// grid reloads the renumbered keys.
					imageAdapter=new ImageAdapter(mContext,activity);
					grid.setAdapter(imageAdapter);
					grid.invalidate();
					grid.invalidateViews();
					quererborrar=false;

				}
				dialog.dismiss();
			}
		});
		lh.addView(b1);

		Button b2 = new Button(mContext);
		b2.setText(ctx.getResources().getString(R.string.no));
		b2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Declining only clears the flag and closes the dialog; nothing is deleted.
				quererborrar=false;
				dialog.dismiss();
			}
		});
		lh.addView(b2);

		ll.addView(lh);
		dialog.setContentView(ll);
		dialog.show();		
	}
	
	
	
	@Override
	public void onBackPressed() {
		// The back press goes to the StartApp ad object first, and then this activity finishes.
		startAppAd.onBackPressed();
		finish();
	}
}
