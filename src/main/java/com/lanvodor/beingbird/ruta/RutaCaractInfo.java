/*
 * Shows a route's characteristics (distance, difficulty, duration, season and description), all
 * read from the RutaDatosDAO in the intent extras, with a picture picked by route number.
 * dispatchTouchEvent catches two-finger gestures and hands them to onTouchEvent, which scales the
 * text of all ten text views together. One-finger events pass through normally, so the scroll view
 * still scrolls. Zoom state is kept in mBaseDist, mBaseRatio and mRatio and carries over from one
 * pinch to the next.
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
import com.lanvodor.beingbird.busqueda.dao.RutaDatosDAO;

public class RutaCaractInfo extends Activity implements View.OnTouchListener {

	private TextView textViewTitulo;
	private TextView textViewDescrip;
	private TextView textViewDist;
	private TextView textViewDif;
	private TextView textViewDur;
	private TextView textViewEpoca;
	private TextView textView1;
	private ImageView imgImagen;
	private ScrollView layout;
	private RutaDatosDAO rutaInfo;
	private int rutaId;
	
	private TextView textViewdistancia;
	private TextView textViewdificultad;
	private TextView textViewduracion;
	private TextView textViewepoc;
	private TextView textViewdescripcion;
	TextView tituloTxt, txt;
	
	@SuppressLint("CutPasteId")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ruta_caract);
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
			
			layout = (ScrollView) findViewById(R.id.scrollid);
			
			textViewDist = (TextView) findViewById(R.id.textViewDist);
			textViewDif = (TextView) findViewById(R.id.textViewDif);
			textViewDur = (TextView) findViewById(R.id.textViewDur);
			textViewEpoca = (TextView) findViewById(R.id.textViewEpoca);
			textViewTitulo = (TextView) findViewById(R.id.titulo_txt);
			textViewDescrip = (TextView) findViewById(R.id.textViewDescrip);
			
			// Label views beside the values; the pinch resizes them together with the values.
			textViewdistancia = (TextView) findViewById(R.id.distancia);
			textViewdificultad = (TextView) findViewById(R.id.dificultad);
			textViewduracion = (TextView) findViewById(R.id.duracion);
			textViewepoc = (TextView) findViewById(R.id.epoca);
			textViewdescripcion = (TextView) findViewById(R.id.descrip);
			
			imgImagen = (ImageView) findViewById(R.id.review_image);
			// Routes 1 to 6 pick caract1 to caract6; other numbers keep the layout's image.
			if(rutaInfo.rutaNum==1){
				imgImagen.setImageResource(R.drawable.caract1);
			}else if(rutaInfo.rutaNum==2){
				imgImagen.setImageResource(R.drawable.caract2);
			}else if(rutaInfo.rutaNum==3){
				imgImagen.setImageResource(R.drawable.caract3);
			}else if(rutaInfo.rutaNum==4){
				imgImagen.setImageResource(R.drawable.caract4);
			}else if(rutaInfo.rutaNum==5){
				imgImagen.setImageResource(R.drawable.caract5);
			}else if(rutaInfo.rutaNum==6){
				imgImagen.setImageResource(R.drawable.caract6);
			}
			// Values are shown exactly as they arrive in the extras, with no formatting.
			textViewDist.setText(rutaInfo.distancia);
			textViewDif.setText(rutaInfo.dificultad);
			textViewDur.setText(rutaInfo.duracion);
			textViewEpoca.setText(rutaInfo.epoca);
			textViewTitulo.setText(rutaInfo.rutaNombre);
			textViewDescrip.setText(rutaInfo.descrip);
			

		} else { // not possible to obtain info
			TextView title = (TextView) findViewById(R.id.name_ave);
			title.setText(R.string.error_recoger_info);
		}

	}

	static final float STEP = 200;
	int mBaseDist;
	float mBaseRatio;
	float mRatio = 1.0f;
	float fontsize = 15.0f;

	/**
	 * The event that puts the second finger down records the starting finger distance and ratio,
	 * and every later two-finger event rescales from that base. For example, fingers moving from
	 * 100 to 300 pixels apart give delta 1 and multi 2, so a base ratio of 1 becomes 2 and all ten
	 * views get text size 15.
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
				// Clamping to 0.1 through 1024 keeps the text size between 13.1 and 1037.
				mRatio = Math.min(1024.0f, Math.max(0.1f, mBaseRatio * multi));
				// The ratio is added to 13 rather than multiplied with it, so a ratio of 0.1 still
				// leaves readable text.
				textViewDescrip.setTextSize(mRatio + 13.0f);
				textViewDist.setTextSize(mRatio + 13.0f);
				textViewDif.setTextSize(mRatio + 13.0f);
				textViewDur.setTextSize(mRatio + 13.0f);
				textViewEpoca.setTextSize(mRatio + 13.0f);
				textViewdistancia.setTextSize(mRatio + 13.0f);
				textViewdificultad.setTextSize(mRatio + 13.0f);
				textViewduracion.setTextSize(mRatio + 13.0f);
				textViewepoc.setTextSize(mRatio + 13.0f);
				textViewdescripcion.setTextSize(mRatio + 13.0f);

			}
		}

		// Every event reaching here is reported as consumed.
		return true;
	}

	/**
	 * Pixel distance between the first two pointers, with each offset truncated to int first;
	 * fingers at (0,0) and (30,40) give 50.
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
	 * Two-pointer events skip the child views, so the scroll view never sees the pinch; all other
	 * events go through normal dispatch.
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
	/**
	 * Opens the route picture full screen by its drawable name, for example "caract3" for route 3.
	 */
	public void verImagen(View view) {
		String strImage = "caract"+rutaInfo.rutaNum;
		Intent intent = new Intent(view.getContext(), Imagen.class);
		intent.putExtra("strImagen",strImage); 
		intent.putExtra("tipoImagen",2); 
		startActivity(intent);
	}

}
