/*
 * Shows one marsh observatory, chosen by the integer extra numObs. The extra selects the title and
 * description string resources and the main and icon images from two parallel arrays.
 * dispatchTouchEvent sends two-finger events to onTouchEvent, which maps the change in finger
 * distance to the description's text size, while single touches pass through the view tree.
 * verImagen opens the observatory's picture by name in Imagen, and the remaining handlers open
 * settings or the main menu.
 */
package com.lanvodor.beingbird.ruta;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvodor.beingbird.MenuActivity;
import com.lanvodor.beingbird.R;
import com.lanvodor.beingbird.SettingsActivity;
import com.lanvodor.beingbird.busqueda.Imagen;
import com.lanvodor.beingbird.busqueda.dao.RazaDAO;
import com.lanvodor.beingbird.busqueda.dao.RutaDatosDAO;

public class RutaMarismasDescrip extends Activity implements View.OnTouchListener {
	
	private ScrollView layout;
	private ImageView imgImagen;
	private ImageView imgImagenIcono;
	private int numObs;

	private TextView textView1;
	private TextView textViewTitulo;
	
	TextView txt;
	/**
	 * Finger distance in pixels at the moment the second finger touched; later moves are compared
	 * with it.
	 */
	int mBaseDist;
	/**
	 * Zoom factor when the current pinch started, so each pinch builds on the previous one.
	 */
	float mBaseRatio;
	/**
	 * Zoom factor, clamped to 0.1..1024; the text size is this plus fontsize.
	 */
	float mRatio = 1.0f;
	float fontsize = 13.0f;
	TextView tituloTxt;


	private RazaDAO razaInfo = null;
	private RutaDatosDAO rutaInfo;

	@SuppressLint("CutPasteId")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ruta_marisma_descrip);

		// Obtener el número de observatorio de los extras
		Intent startingIntent = getIntent();
		if (startingIntent != null) {
			// getInt returns 0 when the key is absent, which selects the first observatory.
			numObs = startingIntent.getExtras().getInt("numObs");
		}
		
		// Both arrays are indexed by numObs in the same order as the text branches below, so
		// numObs must be 0, 1 or 2; any other value has no entry.
		int[] ImageArray = {
	                R.drawable.marisma_urdaibai,
	                R.drawable.marisma_orueta,
	                R.drawable.marisma_ozollo
				};
		
		int[] ImageArrayIcono = {
				 R.drawable.marisma_prisma1,
	             R.drawable.marisma_prisma2,
	             R.drawable.marisma_prisma3
			};

			layout = (ScrollView) findViewById(R.id.scrollid);
			imgImagen = (ImageView) findViewById(R.id.review_image);
			imgImagenIcono = (ImageView) findViewById(R.id.ImageView01);
			
			// The description view is resized by the pinch zoom.
			txt = (TextView) findViewById(R.id.textView1);
			tituloTxt = (TextView) findViewById(R.id.textView);
	

			// Cargar los datos sobre el observatorio
			if (numObs == 0) {
				txt.setText(R.string.txt_bird_center);
				tituloTxt.setText(R.string.bird_center);
			}else if (numObs == 1 ) {
				txt.setText(R.string.txt_orueta);
				tituloTxt.setText(R.string.obs_orueta);
			}
			else if (numObs == 2 ) {
				txt.setText(R.string.txt_ozollo);
				tituloTxt.setText(R.string.obs_ozollo);
			}
			
			imgImagen.setImageResource(ImageArray[numObs]);
			imgImagenIcono.setImageResource(ImageArrayIcono[numObs]);
				
		}

	



	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Events with one finger or with three or more are ignored here but still consumed,
		// because the method always returns true.
		if (event.getPointerCount() == 2) {
			layout.requestDisallowInterceptTouchEvent(false);
			int action = event.getAction();
			// Masking drops the pointer index, so any second finger going down resets the base
			// distance.
			int pureaction = action & MotionEvent.ACTION_MASK;
			if (pureaction == MotionEvent.ACTION_POINTER_DOWN) {
				mBaseDist = getDistance(event);
				mBaseRatio = mRatio;
			} else {
				// Doubling the finger distance change by STEP doubles the factor: 300 px growing
				// to 500 px with base 1 gives delta 1, factor 2 and 15 sp text, while shrinking to
				// 100 px gives 0.5 and 13.5 sp.
				float delta = (getDistance(event) - mBaseDist) / STEP;
				float multi = (float) Math.pow(2, delta);
				mRatio = Math.min(1024.0f, Math.max(0.1f, mBaseRatio * multi));
				txt.setTextSize(mRatio + fontsize);
			}
		}
		return true;
	}

	/**
	 * Euclidean distance of pointers 0 and 1 after truncating each offset to an int; offsets of
	 * 300 and 400 give 500.
	 */
	int getDistance(MotionEvent event) {
		int dx = (int) (event.getX(0) - event.getX(1));
		int dy = (int) (event.getY(0) - event.getY(1));
		return (int) (Math.sqrt(dx * dx + dy * dy));
	}

	/**
	 * Pixels of change in finger distance that double or halve the zoom factor.
	 */
	static final float STEP = 200;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean ret;
		// Pinch events go straight to onTouchEvent, so the ScrollView does not scroll during a
		// pinch.
		if (event.getPointerCount() == 2)
			ret = onTouchEvent(event);
		else
			ret = super.dispatchTouchEvent(event);
		return ret;
	}

	public void cambiarIdioma(View view) {
		if (view.getId() == R.id.idiomaLabel) {
			Intent startIntent = new Intent(view.getContext(), SettingsActivity.class);
			startActivityForResult(startIntent, 1);
		}
	}

	public void irInicio(View view) {
		if (view.getId() == R.id.test_image) {
			Intent startIntent = new Intent(view.getContext(),MenuActivity.class);
			startActivityForResult(startIntent, 1);
		}
	}

	public void verImagen(View view) {
		Intent startIntent = new Intent(view.getContext(), Imagen.class);
		// numObs 0 and 1 pick their own image names, and any other value falls back to
		// marisma_ozollo; the names match the drawables in ImageArray.
		if (numObs == 0) {
			startIntent.putExtra("strImagen", "marisma_urdaibai");
		}
		else if (numObs == 1) {
			startIntent.putExtra("strImagen", "marisma_orueta");
		}else {
			startIntent.putExtra("strImagen", "marisma_ozollo");
		}
		startIntent.putExtra("tipoImagen", 2);
		startActivity(startIntent);
	}
	
}
