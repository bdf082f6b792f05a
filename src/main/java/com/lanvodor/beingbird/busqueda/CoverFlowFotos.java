/*
 * Shows the three drawables in fotos as a horizontal Gallery strip and copies the tapped one into
 * the larger image1 view. The adapter and the click listener both index the same fotos array by
 * position, so the strip's order and the picture shown for a tap stay in step. imagen is looked up
 * before the listener is set, so it is ready for the first tap.
 */
package com.lanvodor.beingbird.busqueda;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.lanvodor.beingbird.R;

/**
 * A strip of the photos; the one picked is shown enlarged below it.
 */
@SuppressWarnings("deprecation")
public class CoverFlowFotos extends Activity {

	/**
	 * The order here is the strip order, so position 1 is foto2.
	 */
	private final int[] fotos = { R.drawable.foto1, R.drawable.foto2, R.drawable.foto3 };

	private ImageView imagen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coverflow);

		imagen = (ImageView) findViewById(R.id.image1);

		Gallery gallery = (Gallery) findViewById(R.id.gallery1);
		gallery.setAdapter(new BaseAdapter() {
			public int getCount() {
				return fotos.length;
			}

			public Object getItem(int position) {
				return fotos[position];
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// A new view is built on every call and convertView is never reused.
				ImageView foto = new ImageView(CoverFlowFotos.this);
				foto.setImageResource(fotos[position]);
				// Each thumbnail is forced to 150 by 120 pixels, and FIT_XY stretches the image to
				// fill that box whatever its aspect ratio.
				foto.setLayoutParams(new Gallery.LayoutParams(150, 120));
				foto.setScaleType(ImageView.ScaleType.FIT_XY);
				return foto;
			}
		});

		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				imagen.setImageResource(fotos[position]);
			}
		});
	}
}
