/*
 * Feeds the note grid from the app's shared preferences. The cell count is numNotes, and each
 * cell's item is the path stored under "nota"+position. Cell 0 shows the nueva drawable, and every
 * other cell decodes its JPEG from the stored path. Nothing is cached, so each call reflects the
 * preferences at that moment.
 */
package com.dorrolio.write.photo.editor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

// The grid's adapter: cell 0 is the new-note cell, cell p>=1 the note JPEG stored under "nota"+p
public class ImageAdapter extends BaseAdapter{
	private Context c;
	private SharedPreferences settings;
	public ImageAdapter(Context c,Activity a){
		this.c=c;
		settings=a.getSharedPreferences(a.getResources().getString(R.string.slug), Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		// The count includes the new-note cell: with two notes saved, numNotes is 3 and the grid
		// has three cells.
		return settings.getInt("numNotes", 1);
	}

	@Override
	public Object getItem(int position) {
		// No "nota0" key exists, so position 0 gives "", which getView never uses.
		return settings.getString("nota"+position, "");
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is built on each call and convertView is ignored; every cell is 200 px high
		// and cropped to fill it.
		ImageView imagen=new ImageView(c);
		imagen.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, 200));
		imagen.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if(position==0){
			imagen.setImageResource(R.drawable.nueva);
		}
		else{
			// decodeFile returns null for a path it cannot read, which leaves the cell empty.
			imagen.setImageBitmap(BitmapFactory.decodeFile((String)getItem(position)));
		}
		return imagen;
	}
}
