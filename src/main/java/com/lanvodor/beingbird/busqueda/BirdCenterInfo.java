/*
 * Shows a fixed information screen with two text blocks that a two-finger pinch can resize, plus
 * click handlers that open settings, the main menu, a website or a full-size picture.
 * dispatchTouchEvent sends every two-finger event straight to onTouchEvent. There, the second
 * finger's down records the starting distance and ratio, and each later two-finger event rescales
 * mRatio from them. Both text sizes are derived from mRatio. All other touches go through normal
 * dispatch.
 */
package com.lanvodor.beingbird.busqueda;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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

public class BirdCenterInfo extends Activity implements View.OnTouchListener {
	
	private ScrollView layout;

	private TextView raza;
	
	private TextView cientRaza;
	
	private ImageView imgImagen;
	
	TextView mytv;
	
	TextView mytv2;
	
	/**
	 * mBaseDist and mBaseRatio are the finger distance and ratio captured when the second finger
	 * landed; each pinch step is measured against them, not against the previous step.
	 */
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
		setContentView(R.layout.activity_bird_center);
		
		layout = (ScrollView)findViewById(R.id.scrollid);
		
		this.raza = (TextView) findViewById(R.id.name_raza);
		this.imgImagen = (ImageView) findViewById(R.id.review_image);	
		
		this.cientRaza = (TextView) findViewById(R.id.dieta_raza);
		
		this.mytv = (TextView)findViewById(R.id.textView1);
		this.mytv2 = (TextView)findViewById(R.id.textView2);
		// Text size is the ratio plus 13, so the starting ratio of 1 gives 14.
		mytv.setTextSize(this.mRatio + 13);
		mytv2.setTextSize(this.mRatio + 13);
		
		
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
				// Each 200 pixels of spread beyond the start doubles the ratio. For example, a
				// base of 300 and a current distance of 500 give delta 1 and multiplier 2, so
				// ratio 1 becomes 2 and the text 15; closing to 100 gives delta -1 and halves it.
				// The int difference is divided by the float STEP, so fractions are kept.
				float delta = (getDistance(event) - mBaseDist) / STEP;
				float multi = (float) Math.pow(2, delta);
				// The clamp keeps the ratio between 0.1 and 1024, so text size stays between 13.1
				// and 1037.
				mRatio = Math.min(1024.0f, Math.max(0.1f, mBaseRatio * multi));
				mytv.setTextSize(mRatio + 13);
				mytv2.setTextSize(mRatio + 13);
			}
		}
		return true;
	}

	// determine the space between the first two fingers
	int getDistance(MotionEvent event) {
		// Only pointers 0 and 1 count, and each component is cut to whole pixels before squaring.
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
		// Two-finger events skip normal dispatch, so child views such as the scroll view never
		// receive the pinch.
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
	
	public void irURL(View view) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.birdcenter.org"));
		startActivity(browserIntent);
	}
	
		public void irInicio(View view) {
			if (view.getId() == R.id.test_image) {
				Intent i = new Intent(view.getContext(), MenuActivity.class);
				startActivityForResult(i, 1);
			}
		}
		
		public void verImagen(View view) {
			// Any view other than review_image2 opens the first picture; type 2 makes Imagen load
			// it through CargaImagenes.
			String strImg="bird_center1";
			
			if (view.getId() == R.id.review_image2) {
				strImg="bird_center2";
			}
			
			Intent intent = new Intent(view.getContext(), Imagen.class);
			intent.putExtra("strImagen", strImg);
			intent.putExtra("tipoImagen", 2);
			startActivity(intent);
		}

}
