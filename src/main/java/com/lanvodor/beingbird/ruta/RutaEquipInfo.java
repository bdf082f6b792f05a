/*
 * Shows the equipment details of one route, rebuilt from the RutaDatosDAO carried in the launching
 * intent's extras: the route title, the equipment text and, for route numbers 2 and 3, a matching
 * picture. dispatchTouchEvent sends two-finger touches to onTouchEvent, which turns the change in
 * finger distance into a text size for the equipment text; single-finger touches reach the views
 * as usual. The other public methods open the settings screen, the main menu or a full-size view
 * of the equipment picture.
 */
package com.lanvodor.beingbird.ruta;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class RutaEquipInfo extends Activity implements View.OnTouchListener {

	/**
	 * Route data read from the extras. It stays null when the intent had no extras, and verImagen
	 * needs it set.
	 */
	private RutaDatosDAO rutaInfo;
	private ScrollView layout;
	private ImageView imgImagen;
	private int numHabitat;

	private TextView textView1;
	private TextView textViewTitulo;
	
	TextView txt;
	/**
	 * Finger distance in pixels when the second finger went down; each later move is measured
	 * against it.
	 */
	int mBaseDist;
	/**
	 * mRatio when the current pinch began, so a new pinch continues from the size the last one
	 * left.
	 */
	float mBaseRatio;
	/**
	 * Current zoom factor, kept between 0.1 and 1024 and added to fontsize to give the text size.
	 */
	float mRatio = 1.0f;
	float fontsize = 13.0f;
	TextView tituloTxt;


	private RazaDAO razaInfo = null;

	@SuppressLint("CutPasteId")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ruta_equip);

		// Obtener la información de la ruta de los extras
		Intent startingIntent = getIntent();
		if (startingIntent != null) {
			Log.i("AveDetail::OnCreate", "starting intent not null");
			Bundle bRutaInfo = startingIntent.getExtras();
			if (bRutaInfo == null) {
				Log.i("AveDetail", "bad bundle");
				// Without extras there is no route to show.
				((TextView) findViewById(R.id.name_ave)).setText(R.string.error_recoger_info);
				return;
			} else {
				// rutaInfo must be set here before the text, title and image below read from it.
				rutaInfo = RutaDatosDAO.fromBundle(bRutaInfo);
			}

			layout = (ScrollView) findViewById(R.id.scrollid);
			//con textView1 se esta controlando el mensaje que nos muestra la pantalla principal
			textView1 = (TextView) findViewById(R.id.textView1);
			textView1.setText(rutaInfo.equipamiento);
			textViewTitulo = (TextView) findViewById(R.id.titulo_txt);
			imgImagen = (ImageView) findViewById(R.id.review_image);
			
			// txt is the same view as textView1, so the pinch zoom resizes the equipment text.
			txt = (TextView) findViewById(R.id.textView1);
			tituloTxt = (TextView) findViewById(R.id.titulo_txt);
	

			// Cargar los datos sobre la ruta
			textViewTitulo.setText(rutaInfo.rutaNombre);

			imgImagen = (ImageView) findViewById(R.id.review_image);
			// Route numbers other than 2 and 3 keep whatever image the layout already shows.
			if (rutaInfo.rutaNum == 2) {
				imgImagen.setImageResource(R.drawable.equipamiento2);
			}else if (rutaInfo.rutaNum == 3) {
				imgImagen.setImageResource(R.drawable.equipamiento3);
			}
				
		} else {
			((TextView) findViewById(R.id.name_ave))
					.setText(R.string.error_recoger_info);
		}

	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Only two-finger events change the size, but every event is consumed because the method
		// always returns true.
		if (event.getPointerCount() == 2) {
			layout.requestDisallowInterceptTouchEvent(false);
			int action = event.getAction();
			// ACTION_MASK strips the pointer-index bits, so a second finger going down matches
			// ACTION_POINTER_DOWN.
			int pureaction = action & MotionEvent.ACTION_MASK;
			if (pureaction == MotionEvent.ACTION_POINTER_DOWN) {
				mBaseDist = getDistance(event);
				mBaseRatio = mRatio;
			} else {
				// Example: the fingers start 300 px apart and move to 500 px with mBaseRatio 1, so
				// delta is 1, multi is 2, mRatio is 2 and the text is 15 sp; pinching in to 100 px
				// gives delta -1 and 13.5 sp.
				float delta = (getDistance(event) - mBaseDist) / STEP;
				float multi = (float) Math.pow(2, delta);
				mRatio = Math.min(1024.0f, Math.max(0.1f, mBaseRatio * multi));
				txt.setTextSize(mRatio + fontsize);
			}
		}
		return true;
	}

	/**
	 * Straight-line distance between the first two pointers, with each offset cut to whole pixels;
	 * pointers at (100,100) and (400,500) give 500.
	 */
	int getDistance(MotionEvent event) {
		int dx = (int) (event.getX(0) - event.getX(1));
		int dy = (int) (event.getY(0) - event.getY(1));
		return (int) (Math.sqrt(dx * dx + dy * dy));
	}

	static final float STEP = 200;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean ret;
		// Two-finger events bypass the view tree, so the ScrollView does not scroll while
		// pinching.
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
		// For rutaNum 2 this gives equipamiento2, the same name as the drawable that onCreate
		// shows.
		String strImage = "equipamiento" + rutaInfo.rutaNum;
		Intent startIntent = new Intent(view.getContext(), Imagen.class);
		startIntent.putExtra("strImagen", strImage);
		startIntent.putExtra("tipoImagen", 2);
		startActivity(startIntent);
	}
	
}
