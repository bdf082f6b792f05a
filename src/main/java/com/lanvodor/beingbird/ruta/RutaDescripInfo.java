/*
 * Shows how to reach a route: the title and the access text from the RutaDatosDAO in the intent
 * extras, plus a picture picked by route number. The comollegar button passes the same route
 * bundle on to the map screen, and verImagen opens the picture full screen. A two-finger pinch,
 * caught in dispatchTouchEvent, scales only the access text, starting from fontsize.
 */
package com.lanvodor.beingbird.ruta;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvodor.beingbird.MenuActivity;
import com.lanvodor.beingbird.R;
import com.lanvodor.beingbird.SettingsActivity;
import com.lanvodor.beingbird.busqueda.Imagen;
import com.lanvodor.beingbird.busqueda.dao.RazaDAO;
import com.lanvodor.beingbird.busqueda.dao.RutaDatosDAO;
import com.lanvodor.beingbird.map.MapsRutaLLegarView;

public class RutaDescripInfo extends Activity implements View.OnTouchListener {
	
	private TextView textViewTitulo;
	private ImageView imgImagen;
	private TextView textView1;

	private ScrollView layout;
	private int numHabitat;
	private RutaDatosDAO rutaInfo;

	TextView tituloTxt, txt;

	private RazaDAO razaInfo = null;

	@SuppressLint("CutPasteId")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ruta_descrip);
		Intent startingIntent = this.getIntent();

		if (startingIntent != null) {
			Log.i("AveDetail::OnCreate", "starting intent not null");
			Bundle bRutaInfo = startingIntent.getExtras();
			if (bRutaInfo == null) {
				Log.i("AveDetail", "bad bundle");
				// Without extras there is no route to show.
				((TextView) findViewById(R.id.name_ave)).setText(R.string.error_recoger_info);
				return;
			} else {
				rutaInfo = RutaDatosDAO.fromBundle(bRutaInfo);
			}
			textViewTitulo = (TextView) findViewById(R.id.titulo_txt);
			textViewTitulo.setText(rutaInfo.rutaNombre);
			layout = (ScrollView) findViewById(R.id.scrollid);
			textView1 = (TextView) findViewById(R.id.textView1);
			// Access directions for the route.
			textView1.setText(rutaInfo.acceso);
			imgImagen = (ImageView) findViewById(R.id.review_image);
			// txt refers to the same view as textView1, and txt is the one the pinch resizes.
			txt = (TextView) findViewById(R.id.textView1);
			tituloTxt = (TextView) findViewById(R.id.titulo_txt);
			imgImagen = (ImageView) findViewById(R.id.review_image);
			// Routes 1 to 5 pick llegar1 to llegar5; any other number, 6 included, leaves the
			// layout's image.
			if (rutaInfo.rutaNum == 1) {
				imgImagen.setImageResource(R.drawable.llegar1);
			} else if (rutaInfo.rutaNum == 2) {
				imgImagen.setImageResource(R.drawable.llegar2);
			} else if (rutaInfo.rutaNum == 3) {
				imgImagen.setImageResource(R.drawable.llegar3);
			} else if (rutaInfo.rutaNum == 4) {
				imgImagen.setImageResource(R.drawable.llegar4);
			} else if (rutaInfo.rutaNum == 5) {
				imgImagen.setImageResource(R.drawable.llegar5);
			}
			Button comoLLegarButton = (Button) findViewById(R.id.comollegar);

			comoLLegarButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// abre el mapa con el acceso a la ruta
					try {

						// The whole route goes to the map as extras; if the launch throws, the
						// error is logged and this screen stays open.
						Intent rutaintent = new Intent(v.getContext(), MapsRutaLLegarView.class);
						Bundle bRutaInfo = rutaInfo.toBundle();
						rutaintent.putExtras(bRutaInfo);
						RutaDescripInfo.this.startActivity(rutaintent);

					} catch (Exception e) {
						Log.i("", "Failed to Menu Busqueda [" + e.getMessage() + "]");
					}

				}
			});

		} else { // not possible to obtain info
			TextView title = (TextView) findViewById(R.id.name_ave);
			title.setText(R.string.error_recoger_info);
		}

	}

	static final float STEP = 200;
	int mBaseDist;
	float mBaseRatio;
	float mRatio = 1.0f;
	float fontsize = 13.0f;

	/**
	 * A second finger going down fixes the base distance and ratio, and later two-finger moves
	 * rescale from them. For example, spreading from 200 to 400 pixels gives delta 1 and doubles
	 * the ratio.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getPointerCount() == 2) {
			layout.requestDisallowInterceptTouchEvent(false);	
			int action = event.getAction();
			int pureaction = action & MotionEvent.ACTION_MASK;
			if (pureaction == MotionEvent.ACTION_POINTER_DOWN) {
				mBaseDist = getDistance(event);
				mBaseRatio = mRatio;
			} else {
				float delta = (getDistance(event) - mBaseDist) / STEP;
				float multi = (float) Math.pow(2, delta);
				// Clamped between 0.1 and 1024; the text size is the ratio plus fontsize, so ratio
				// 2 gives 15.
				mRatio = Math.min(1024.0f, Math.max(0.1f, mBaseRatio * multi));
				txt.setTextSize(mRatio + fontsize);// 13

			}
		}

		// Every event reaching here is reported as consumed.
		return true;
	}

	/**
	 * Pixel distance between the first two pointers, with offsets truncated to int; points (0,0)
	 * and (6,8) give 10.
	 */
	int getDistance(MotionEvent event) {
		int dx = (int) (event.getX(0) - event.getX(1));
		int dy = (int) (event.getY(0) - event.getY(1));
		return (int) (Math.sqrt(dx * dx + dy * dy));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * Two-pointer events go straight to the pinch handler and bypass the scroll view; all others
	 * are dispatched as usual.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean ret = false;

		if (event.getPointerCount() == 2) { // if so handle touch event
			ret = onTouchEvent(event);
		}

		else { // if no zoom, continue as usual
			ret = super.dispatchTouchEvent(event);
		}

		return ret;
	}

	/**
	 * Acts only for the idiomaLabel view and opens the settings screen with request code 1.
	 */
	public void cambiarIdioma(View view) {
		if (view.getId() == R.id.idiomaLabel) {
			Intent intent = new Intent(view.getContext(), SettingsActivity.class);
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * Acts only for the test_image view and opens the main menu with request code 1.
	 */
	public void irInicio(View view) {
		if (view.getId() == R.id.test_image) {
			Intent intent = new Intent(view.getContext(), MenuActivity.class);
			startActivityForResult(intent, 1);
		}
	}

	public void verImagen(View view) {
		// The drawable name is built from the route number, for example "llegar3" for route 3, and
		// passed to Imagen with type value 2.
		String strImage = "llegar" + rutaInfo.rutaNum;
		Intent intent = new Intent(view.getContext(), Imagen.class);
		intent.putExtra("strImagen", strImage);
		intent.putExtra("tipoImagen", 2);
		startActivity(intent);
	}

}
