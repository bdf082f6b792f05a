/*
 * Shows the details of one photo passed in the starting intent's extras and loads the photo itself
 * in the background. onCreate turns the extras into a FotoDAO, starts CargaImagenes with the photo
 * number, then fills the text views. The task shows a spinner, opens an FTP session, fetches the
 * picture over HTTP through descargarImagen and puts it in the image view. The pDialog field is
 * shared between the task and onDestroy.
 */
package com.lanvodor.beingbird.busqueda;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvodor.beingbird.MenuActivity;
import com.lanvodor.beingbird.R;
import com.lanvodor.beingbird.SettingsActivity;
import com.lanvodor.beingbird.busqueda.dao.FotoDAO;
import com.lanvodor.beingbird.map.MapsAveView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class FotoInfo extends Activity {
	
	private TextView raza;
	
	private TextView autor;
	
	private TextView razaLabel;
	
	private TextView autorLabel;
	
	private TextView comentarioLabel;
	
	private TextView comentario;
	
	private TextView coordLabel;
	
	private TextView coord;
	
	private TextView fechaLabel;
	
	private TextView fecha;
	
	private ImageView imgImagen;
	
	private FotoDAO fotoInfo = null;

	/**
	 * The spinner of the photo download: dismissed in onPostExecute, or in onDestroy if the screen
	 * goes first.
	 */
	private ProgressDialog pDialog;

	@SuppressLint("CutPasteId")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_foto_info);
		
		// fecha stays empty only when there are no extras; if the extras lack a date key,
		// getString gives null.
		String fecha = "";
		Intent startingIntent = getIntent();
		if (startingIntent != null) {
			Log.i("FotoDetail::OnCreate", "starting intent not null");
			Bundle bFotoInfo = startingIntent.getExtras();
			if (bFotoInfo == null) {
				Log.i("FotoDetail","bad bundle");
				// Without extras there is no photo to show.
				((TextView) findViewById(R.id.name_ave)).setText(R.string.error_recoger_info);
				return;
			} else {
				fecha = bFotoInfo.getString("date");
				this.fotoInfo = FotoDAO.fromBundle(bFotoInfo);
			}
			
			// The task starts before the views are looked up. onPreExecute runs at once on this
			// thread, but onPostExecute is queued on the main thread and cannot run before
			// onCreate returns and imgImagen is set.
			CargaImagenes nuevaTarea = new CargaImagenes();
			nuevaTarea.execute(String.valueOf(fotoInfo.fotoNum));
			
		    this.razaLabel = (TextView) findViewById(R.id.raza_label);
			this.raza = (TextView) findViewById(R.id.raza);
			
			this.autorLabel = (TextView) findViewById(R.id.autorLabel);
			this.autor = (TextView) findViewById(R.id.autor);
			
			this.comentarioLabel = (TextView) findViewById(R.id.comentario_label);
			this.comentario = (TextView) findViewById(R.id.comentario);
			
			this.coordLabel = (TextView) findViewById(R.id.coord_label);
			this.coord = (TextView) findViewById(R.id.coord);
			
			this.fechaLabel = (TextView) findViewById(R.id.fecha_label);
			this.fecha = (TextView) findViewById(R.id.fecha);
			
			this.imgImagen = (ImageView) findViewById(R.id.review_image);
			
			this.raza.setText(fotoInfo.raza);
			this.autor.setText(fotoInfo.autor);
			this.comentario.setText(fotoInfo.comentario);
			// Both coordinates go into one view, as "X:<coordX> Y:<coordY>".
			this.coord.setText("X:" + fotoInfo.coordX + " Y:" + fotoInfo.coordY);
			this.fecha.setText(fecha);
		}
		else {
			TextView errorTxt = (TextView) findViewById(R.id.name_ave);
			errorTxt.setText(R.string.error_recoger_info);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The spinner goes with the screen; a later onPostExecute finds it already dismissed.
		if (pDialog != null) {
			pDialog.dismiss();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_ave_info, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every selection shows a toast with the item title, whether or not it is handled below.
		Toast.makeText(this, "MenuItem " + item.getTitle() + " selected.", Toast.LENGTH_SHORT).show();
		boolean result = true; 
		switch (item.getItemId())
		{
			case R.id.observacion:
			{
				Intent observacionesIntent = new Intent(this, ListaObservacionesActivity.class);
				startActivity(observacionesIntent);
				break;
			}
			case R.id.mapa:
			{
				Intent viewMap = new Intent(this, MapsAveView.class);
				startActivity(viewMap);
				break;
			}
			
			case R.id.history:
			{
				Intent coverFlowIntent = new Intent(this, CoverFlowFotos.class);
				startActivity(coverFlowIntent);
				break;
			}
			
			// Unknown items go to the base class, and its return value is passed back; the three
			// known items return true.
			default:
				result = super.onOptionsItemSelected(item);
		}
		
		return result;
		
	}

	private class CargaImagenes extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
		super.onPreExecute();
			// This runs on the UI thread before doInBackground, so the spinner is already up while
			// the download runs. Being cancelable, it can be dismissed with back, which does not
			// stop the task.
			pDialog = new ProgressDialog(FotoInfo.this);
			pDialog.setMessage("Cargando Imagen");
			pDialog.setCancelable(true);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.show();
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Log.i("doInBackground","Entra en doInBackground");
			Bitmap imagen = null;

			// params[0] is the photo number as a string, passed from onCreate.
			String fotoNum = params[0];

			String server = "photos.example";
			String user = "appuser";
			String pass = "PASSWORD_PLACEHOLDER";
			String url="/www.photos.example/fotos/razas/";

			FTPClient ftpClient = new FTPClient();

			try {
				// The FTP steps connect, log in, move to the photos folder, switch to binary mode
				// and list it. The picture itself is then fetched over HTTP by descargarImagen,
				// not through this session.
				ftpClient.connect(InetAddress.getByName(server));
				ftpClient.login(user, pass);
				ftpClient.changeWorkingDirectory(url);
				String workingDir = ftpClient.printWorkingDirectory();
				ftpClient.setFileType(FTP.BINARY_FILE_TYPE);

				ftpClient.listFiles(workingDir);

				// The file name comes from the number: photo 7 gives foto-7.jpg.
				String urlSubir = "http://www.photos.example/fotos/foto-"+fotoNum+".jpg"; 
				imagen = descargarImagen(urlSubir);
				ftpClient.logout();

			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				// The session ends whether or not the steps above went through.
				try {
					ftpClient.disconnect();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}

			return imagen;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// result is null when the FTP steps, the download or the decode failed.
			imgImagen.setImageBitmap(result);
			pDialog.dismiss();
		}
	}

	/**
	 * Called from doInBackground, so the blocking read stays off the UI thread. Returns null on an
	 * IOException or when BitmapFactory cannot decode the data.
	 */
	private Bitmap descargarImagen(String imageHttpAddress) {
		URL imageUrl = null;
		Bitmap imagen = null;
		try {
			imageUrl = new URL(imageHttpAddress);
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			imagen = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return imagen;		 
	}
	
	/**
	 * Acts only when the clicked view is idiomaLabel, opening SettingsActivity with request code
	 * 1.
	 */
	public void cambiarIdioma(View view) {
		if (view.getId() == R.id.idiomaLabel) {
			Intent i = new Intent(view.getContext(), SettingsActivity.class);
			startActivityForResult(i, 1);
		} 
	}
	
	/**
	 * Acts only when the clicked view is test_image, opening MenuActivity with request code 1.
	 */
	public void irInicio(View view) {
		if (view.getId() == R.id.test_image) {
			Intent i = new Intent(view.getContext(), MenuActivity.class);
			startActivityForResult(i, 1);
		}
	}
}
