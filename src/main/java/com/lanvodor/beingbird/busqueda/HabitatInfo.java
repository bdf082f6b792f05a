/*
 * Shows one of four habitats, chosen by the numHabitat extra, with its title, text and picture,
 * and lets the body text be resized with a two-finger pinch. onCreate records strImage, which
 * verImagen hands to Imagen to show the picture full size. dispatchTouchEvent sends two-finger
 * events to onTouchEvent, which scales mRatio from the change in finger distance since the second
 * finger landed.
 */
package com.lanvodor.beingbird.busqueda;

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
import com.lanvodor.beingbird.busqueda.dao.RazaDAO;

public class HabitatInfo extends Activity implements View.OnTouchListener {

	private ScrollView layout;
	
	private ImageView imgImagen;
	
	private int numHabitat;
	
	private String strImage;

	private int imageRes;
	
	TextView txt;
	
	TextView tituloTxt;
	
	int mBaseDist;
	float mBaseRatio;
	float mRatio = 1.0f;
	float fontsize = 13.0f;
	static final float STEP = 200;
	
	private RazaDAO razaInfo = null;

	@SuppressLint("CutPasteId")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_habitat);

		Intent startingIntent = getIntent();
		if (startingIntent != null) {
			Bundle bInfo = startingIntent.getExtras();
			// getInt returns 0 when the key is missing, which selects the first habitat.
			this.numHabitat = bInfo.getInt("numHabitat");
		}

		layout = (ScrollView)findViewById(R.id.scrollid);

		this.imgImagen = (ImageView) findViewById(R.id.review_image);	

		this.txt = (TextView)findViewById(R.id.textView1);
		
		this.tituloTxt = (TextView)findViewById(R.id.titulo_txt);
		// For values 0 to 3, the branch order matches the order of the two arrays below, so the
		// text, title and picture describe the same habitat.
		if(numHabitat==0){
			txt.setText(R.string.humedales_txt);
			tituloTxt.setText(R.string.humedales);
		}
		else if(numHabitat==1){
			txt.setText(R.string.litoral_txt);
			tituloTxt.setText(R.string.litoral);
		}
		else if(numHabitat==2){
			txt.setText(R.string.campina_txt);
			tituloTxt.setText(R.string.campina);
		}
		else if(numHabitat==3){
			txt.setText(R.string.bosques_txt);
			tituloTxt.setText(R.string.bosques);
		}
		int imagenes[];
		// These are parallel arrays indexed by numHabitat: for example, 2 gives R.drawable.campina
		// and strImage "campina".
		imagenes = new int[] {R.drawable.humedal, R.drawable.litoral, R.drawable.campina, R.drawable.bosque};
		String strImages[];
		strImages = new String[] {"humedal", "litoral", "campina", "bosque"};
		imgImagen.setImageResource(imagenes[numHabitat]);
		this.imageRes = imagenes[numHabitat];
		this.strImage = strImages[numHabitat];
	}
	
	// handle touch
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
				// Each 200 pixels of change doubles or halves the ratio, clamped to 0.1 through
				// 1024. Only the body text is resized; the title keeps its size.
				float delta = (getDistance(event) - mBaseDist) / STEP;
				float multi = (float) Math.pow(2, delta);
				mRatio = Math.min(1024.0f, Math.max(0.1f, mBaseRatio * multi));
				txt.setTextSize(mRatio + 13);
			}
		}
		return true;
	}

	// determine the space between the first two fingers
	int getDistance(MotionEvent event) {
		int x = (int) (event.getX(0) - event.getX(1));
		int y = (int) (event.getY(0) - event.getY(1));
		return (int) Math.sqrt(x * x + y * y);
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent m) {
		boolean ret;
		// Two-finger events bypass normal dispatch, so the scroll view never receives the pinch.
		if (m.getPointerCount() == 2) {
			ret = onTouchEvent(m);
		} else {
			ret = super.dispatchTouchEvent(m);
		}
		return ret;
	}
	
	public void cambiarIdioma(View view) {
		if (view.getId() == R.id.idiomaLabel) {
			Intent i = new Intent(view.getContext(), SettingsActivity.class);
			startActivityForResult(i, 1);
		} 
	}
	
	public void irInicio(View view) {
		if (view.getId() == R.id.test_image) {
			Intent i = new Intent(view.getContext(), MenuActivity.class);
			startActivityForResult(i, 1);
		}
	}
	
	public void verImagen(View view) {
		// Type 2 makes Imagen load strImage through CargaImagenes, its plain image path.
		Intent intent = new Intent(view.getContext(), Imagen.class);
		intent.putExtra("strImagen", strImage);
		intent.putExtra("tipoImagen", 2);
		startActivity(intent);
	}

}
