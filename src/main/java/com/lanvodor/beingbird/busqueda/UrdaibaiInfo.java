/*
 * Shows the fixed Urdaibai information page, lets the user resize its main text with a two-finger
 * pinch, and opens the habitat menu from a button. dispatchTouchEvent sends every two-pointer
 * event to onTouchEvent. That method records the finger distance and ratio when the second finger
 * goes down, then scales the text from them.
 */
package com.lanvodor.beingbird.busqueda;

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
import com.lanvodor.beingbird.MenuHabitatActivity;
import com.lanvodor.beingbird.R;
import com.lanvodor.beingbird.SettingsActivity;
import com.lanvodor.beingbird.busqueda.dao.RazaDAO;

public class UrdaibaiInfo extends Activity implements View.OnTouchListener {

	private TextView raza, cientRaza;

	/**
	 * Finger travel, in pixels, that doubles or halves the ratio.
	 */
	static final float STEP = 200;
	/**
	 * Current scale factor. The text size is always mRatio plus 13, so the starting value 1 gives
	 * 14.
	 */
	float mRatio = 1.0f;
	int mBaseDist;
	float mBaseRatio;
	float fontsize = 13;
	TextView mytv;

	private RazaDAO razaInfo;
	private ImageView imgImagen;
	private ScrollView layout;

	@SuppressLint("CutPasteId")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_urdaibai);

		layout = (ScrollView) findViewById(R.id.scrollid);
		raza = (TextView) findViewById(R.id.name_raza);
		imgImagen = (ImageView) findViewById(R.id.review_image);

		cientRaza = (TextView) findViewById(R.id.dieta_raza);

		mytv = (TextView) findViewById(R.id.textView1);
		mytv.setTextSize(mRatio + 13);

		final Button habitatButton = (Button) findViewById(R.id.habitat);
		habitatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(v.getContext(), MenuHabitatActivity.class);
					startActivity(intent);
				} catch (Exception e) {
					Log.i("", "Failed to Menu Busqueda [" + e.getMessage() + "]");
				}
			}
		});
	}

	// two-finger pinch scales the text size
	@Override
	public boolean onTouchEvent(MotionEvent rawEvent)
	{
		if (rawEvent.getPointerCount() == 2)
		{
			layout.requestDisallowInterceptTouchEvent(false); //allow layout to handle the two touches
			int action = rawEvent.getAction();
			int pureaction = action & MotionEvent.ACTION_MASK;
			if (pureaction == MotionEvent.ACTION_POINTER_DOWN)
			{
				// Base distance and ratio are captured once per pinch, so later moves scale from
				// the start of the gesture instead of compounding.
				mBaseDist = getDistance(rawEvent);
				mBaseRatio = mRatio;
			}
			else
			{
				// Example: fingers moved 200 px further apart give delta 1, multi 2, ratio 1 to 2,
				// size 15. Moved 400 px closer, they give delta -2, multi 0.25, size 13.25. The
				// clamp keeps the size between 13.1 and 1037.
				float delta = (getDistance(rawEvent) - mBaseDist) / STEP;
				float multi = (float) Math.pow(2, delta);
				mRatio = Math.min(1024.0f, Math.max(0.1f, mBaseRatio * multi));
				mytv.setTextSize(mRatio + 13);
			}
		}
		return true;
	}
	int getDistance(MotionEvent rawEvent)
	{
		// Coordinate differences are truncated to whole pixels before squaring.
		int dx = (int) (rawEvent.getX(0) - rawEvent.getX(1));
		int dy = (int) (rawEvent.getY(0) - rawEvent.getY(1));
		return (int) (Math.sqrt(dx * dx + dy * dy));
	}
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Two-pointer events skip normal dispatch, so neither the child views nor the scroll view
		// receive them.
		if (ev.getPointerCount() == 2)
		{
			return onTouchEvent(ev);
		}
		else
		{
			return super.dispatchTouchEvent(ev);
		}
	}

	public void cambiarIdioma(View view) {
		if(view.getId() == R.id.idiomaLabel) {
			Intent intent = new Intent(view.getContext(), SettingsActivity.class);
			startActivityForResult(intent, 1);
		}
	}

	public void irInicio (View view){
		if (view.getId() == R.id.test_image) {
			Intent intent = new Intent(view.getContext(), MenuActivity.class);
			startActivityForResult(intent, 1);
		}

	}

	public void verImagen(View view) {
	String strImage = "urdaibai2";

	// The view with id review_image1 opens "urdaibai1"; any other view opens "urdaibai2".
	if (view.getId() == R.id.review_image1) {
		strImage = "urdaibai1";
	}
	Intent intent = new Intent(view.getContext(), Imagen.class);

	intent.putExtra("strImagen", strImage);
	intent.putExtra("tipoImagen", 2);

	startActivity(intent);

}
}
