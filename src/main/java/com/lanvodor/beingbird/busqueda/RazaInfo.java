/*
 * Shows one bird breed. It decodes a RazaDAO record from the extras, fills the name,
 * scientific-name and family fields, and renders the characteristics text either in a web view or,
 * outside a Spanish locale, as plain text. It also starts a background download of the breed's
 * index picture; CargaImagenes calls descargarImagen off the main thread and, once done, hides the
 * progress bar and shows the picture. The options menu, the sound button and the image tap open
 * further screens, but only the sound button and the image tap pass breed data along.
 */
package com.lanvodor.beingbird.busqueda;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvodor.beingbird.MenuActivity;
import com.lanvodor.beingbird.R;
import com.lanvodor.beingbird.SettingsActivity;
import com.lanvodor.beingbird.busqueda.dao.RazaDAO;
import com.lanvodor.beingbird.map.MapsAveView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RazaInfo extends Activity {
	private ImageView imgImagen;
	private TextView raza, descrip, habitatRaza, dietaRaza, habitatRazaLabel, caractRazaLabel;
	private ProgressBar progressBar;
	/**
	 * Null until onCreate decodes the extras. The sound button and verImagen read it later.
	 */
	private RazaDAO razaInfo=null;
	final String tag = "AveInfo";
	/**
	 * Stays 0: the bar is set to it once and is then only hidden when the download ends.
	 */
	private int progressStatus=0;

	@SuppressLint("CutPasteId")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_raza_info);

		// native Android function to get the intent that started the activity
		Intent startingIntent = getIntent();

		if (startingIntent != null) {
			Log.i("AveDetail::OnCreate", "starting intent not null");
			Bundle bRazaInfo = startingIntent.getExtras();
			if (bRazaInfo == null) {
				Log.i("AveDetail", "bad bundle");
				// Without extras there is no breed to show.
				((TextView) findViewById(R.id.name_ave)).setText(R.string.error_recoger_info);
				return;
			} else {
				razaInfo = RazaDAO.fromBundle(bRazaInfo);
			}

			// The task starts before the views below are looked up. That order works because
			// onPostExecute runs on the main thread, which is busy inside onCreate, so it cannot
			// touch progressBar or imgImagen before they are assigned.
			CargaImagenes nuevaTarea = new CargaImagenes();
			// Ejecutamos la tarea asíncrona
			nuevaTarea.execute(razaInfo.razaCientifica);

			raza = (TextView) findViewById(R.id.name_raza);
			dietaRaza = (TextView) findViewById(R.id.dieta_raza);
			raza.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scaler));
			caractRazaLabel= (TextView) findViewById(R.id.caract_raza_label);
			habitatRazaLabel = (TextView) findViewById(R.id.habitat_raza_label);
			descrip = (TextView) findViewById(R.id.caract_raza2);
			habitatRaza = (TextView) findViewById(R.id.habitat_raza);
			imgImagen = (ImageView) findViewById(R.id.review_image);
			progressBar = (ProgressBar) findViewById(R.id.progressBar1);
			progressBar.setProgress(progressStatus);
			// The picture stays hidden while the progress bar shows, until the download task
			// reveals it.
			imgImagen.setVisibility(View.INVISIBLE);


			// The family text is set first; both it and its label are then hidden when the record
			// holds the "anyType{}" marker.
			habitatRaza.setText(razaInfo.razaFamilia);
			if (razaInfo.razaFamilia.equals("anyType{}")) {
				habitatRazaLabel.setVisibility(View.GONE);
				habitatRaza.setVisibility(View.GONE);
			}

			raza.setText(razaInfo.razaNombre);
			// The scientific name goes into the view with id dieta_raza.
			dietaRaza.setText(razaInfo.razaCientifica);

			// Template with one %s slot. The text goes in as an argument, so a % inside it is not
			// treated as a format code. It is loaded as a page, not as a data URL, so the # of its
			// colours and any % in the text reach the web view as they are.
			String htmlText = "<html><body style=\"text-align:justify; background:#262626\"><span style=\"color:#cccccc\"> %s </span></body></Html>";

			// replace Spanish accented characters with HTML entities...
			String myData = razaInfo.statusCaract.replace("ñ", "&ntilde").replace("á", "&aacute")
					.replace("é", "&eacute").replace("í", "&iacute").replace("ó", "&oacute")
					.replace("ú", "&uacute").replace("ü", "&uuml");

			WebView webView = (WebView) findViewById(R.id.caract_raza);
			webView.loadDataWithBaseURL(null, String.format(htmlText, myData), "text/html", "utf-8", null);

			Resources res;
			Configuration conf;

			res = getResources();
			conf = res.getConfiguration();

			// outside Spanish, show the plain text instead of the web view
			if (!conf.locale.getLanguage().equals("es")) {
				webView.setVisibility(View.GONE);
				// The plain view gets the raw text, without the entity replacements made for the
				// web view.
				descrip.setText(razaInfo.statusCaract);
				descrip.setVisibility(View.VISIBLE);
			}


			Button sonidoButton = (Button) findViewById(R.id.sonido);
			sonidoButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					try {
						// Forwards the whole breed record to ImagenIndice. Any exception while
						// starting it is only logged.
						Intent razaintent = new Intent(v.getContext(), ImagenIndice.class);
						Bundle bRazaInfo = razaInfo.toBundle();
						razaintent.putExtras(bRazaInfo);
						startActivity(razaintent);
					} catch (Exception e) {
						Log.i("AveInfo", "Failed to Menu Busqueda ["+e.getMessage()+"]");
					}
				}
			});

			LinearLayout mainLayout = (LinearLayout) findViewById(R.id.layout_bajo);
			// A breed whose imagen value is 0 gets no bottom layout.
			if (razaInfo.imagen == 0) {
				mainLayout.setVisibility(View.GONE);
			}
		} else {
			TextView razaError = (TextView) findViewById(R.id.name_ave);
			razaError.setText(R.string.error_recoger_info);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_ave_info, menu);
		return true;
	}

	//Funcion callback elemento menu pulsado
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		//Muestro Toast con el elemento pulsado
		Toast.makeText(this, "MenuItem " + item.getTitle() + " selected.",
				Toast.LENGTH_SHORT).show();
		// The toast appears before any handling, so it shows for unknown items too. The three
		// known items start screens without extras and return true.
		boolean result = true;
		switch (item.getItemId())
		{
			case R.id.mapa:
			{
				Intent viewMap = new Intent(this,MapsAveView.class);
				startActivity(viewMap);
				break;
			}
			case R.id.observacion:
			{
				Intent observacionesIntent = new Intent(this,ListaObservacionesActivity.class);
				startActivity(observacionesIntent);
				break;
			}
			case R.id.history:
			{
				Intent coverFlowIntent = new Intent(this,CoverFlowFotos.class);
				startActivity(coverFlowIntent);
				break;
			}
			default:
				//LLamada al padre ante opcion desconocida
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	/*
	* Metodo para descargarse la imagen de la url pasada como parametro.
	*/
	private Bitmap descargarImagen (String imageHttpAddress){
		// Runs on the download task's worker thread. It returns null when the URL is malformed,
		// when connecting or reading throws an IOException, or when BitmapFactory cannot decode
		// the stream.
		URL imageUrl = null;
		Bitmap imagen = null;
		try{
			imageUrl = new URL(imageHttpAddress);
			HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			imagen = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
		}catch(IOException ex){
			ex.printStackTrace();
		}

		return imagen;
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
		// Spaces in the scientific name become underscores and "-cal" is appended, so "Genus
		// species" becomes "Genus_species-cal". This screen sends tipoImagen 1, while the route
		// and Urdaibai screens send 2.
		String strImage = razaInfo.razaCientifica.replaceAll(" ", "_") + "-cal";

		Intent intent = new Intent(view.getContext(), Imagen.class);

		intent.putExtra("strImagen", strImage);
		intent.putExtra("tipoImagen", 1);

		startActivity(intent);

	}

	// downloads the breed's index image and shows it when done
	private class CargaImagenes extends AsyncTask<String, Void, Bitmap>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Log.i("doInBackground","Entra en doInBackground");
			Bitmap pic = null;
			// params[0] is the scientific name passed to execute in onCreate.
			String razaCient= params[0];
			// The file name follows the same space-to-underscore rule as verImagen but with the
			// "-index.jpg" suffix, so "Genus species" gives "Genus_species-index.jpg" appended to
			// the fixed server folder.
			String urlSubir="http://203.0.113.10:8090/razas/";
			urlSubir +=razaCient.replaceAll(" ", "_") + "-index.jpg";

			pic=descargarImagen(urlSubir);

			return pic;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Runs on the main thread. A null result from a failed download still hides the bar
			// and makes the image view visible, with no bitmap set.
			progressBar.setVisibility(View.GONE);
			imgImagen.setImageBitmap(result);
			imgImagen.setVisibility(View.VISIBLE);

		}
	}
}
