/*
 * Shows the app's main menu as a seven-row list of localized labels and, on each tap, opens the
 * matching screen, mostly through startActivityForResult with a request code. Rows are styled by
 * an ArrayAdapter subclass that recolors and indents each label. A Handler cycles three drawables
 * through an ImageView every two seconds by re-posting one Runnable. onDestroy removes every
 * pending post, so the loop stops with the activity.
 */
package com.lanvodor.beingbird;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvodor.beingbird.busqueda.BirdCenterInfo;
import com.lanvodor.beingbird.busqueda.ListaRazasActivity;
import com.lanvodor.beingbird.busqueda.ListaRutasActivity;
import com.lanvodor.beingbird.busqueda.ListaViajesActivity;
import com.lanvodor.beingbird.busqueda.UrdaibaiInfo;
import com.lanvodor.beingbird.photos.MenuPhotoActivity;

public class MenuActivity extends Activity {

    final int ACTIVITY_MENUBUSQUEDA = 1;
    final int ACTIVITY_RUTASEARCH = 2;
    final int ACTIVITY_PHOTOSEARCH = 3;
    final int ACTIVITY_QRCODESEARCH = 4;
    final int ACTIVITY_SETTINGS = 5;
    final int ACTIVITY_URDAIBAI = 6;

    private ListView lstMenu;
    private ImageView imgImagen;
    /** Runs the image rotation; its callbacks are removed when the menu is destroyed. */
    private final Handler handler = new Handler();

    final String tag = "MenuActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_menu_principal);

        lstMenu = (ListView) findViewById(R.id.lstClientes);

        // Creamos el adaptador
        final String[] datos =
                new String[]{
                        getString(R.string.urdaibai),
                        getString(R.string.ruta_menu),
                        getString(R.string.str_menu_activity),
                        getString(R.string.bird_center),
                        getString(R.string.viajes),
                        getString(R.string.photos),
                        getString(R.string.settings)
                };

        // Both adapters wrap the same datos array, so the row order there fixes the position
        // numbers tested in onItemClick.
        final ArrayAdapter<String> adaptador = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1,
                datos);

        // Y por último enlazamos este adaptador al ListView
        lstMenu.setAdapter(adaptador);

        // Cambiamos color del texto y margen izquierdo
        ArrayAdapter<String> adaptador2 =
                new ArrayAdapter<String>(this,
                        android.R.layout.simple_list_item_1,
                        datos) {
                    // Rows from simple_list_item_1 are TextViews, hence the casts; setPadding sets
                    // all four sides in pixels, so the 35 px left inset also zeroes any top, right
                    // and bottom padding.
                    public View getView(int position,
                                        View convertView,
                                        ViewGroup parent) {
                        View item =
                                super.getView(position, convertView, parent);

                        ((TextView) item)
                                .setTextColor(getResources()
                                        .getColor(R.color.rojo));
                        ((TextView) item).setPadding(35, //left
                                0, //top
                                0, //right
                                0); //bottom
                        return item;
                    }
                };

        // This adapter replaces the one set just above, so the styled rows are what the list
        // shows.
        lstMenu.setAdapter(adaptador2);

        lstMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> pariente, View vista,
                                    int posicion, long id) {
            	Log.i("ListaRutasActivity", "ruta clicked! [" + posicion + "]");

            	// Positions follow datos: 0 UrdaibaiInfo, 1 ListaRutasActivity, 2
            	// ListaRazasActivity, 3 BirdCenterInfo, 4 ListaViajesActivity, 5
            	// MenuPhotoActivity, 6 SettingsActivity; reordering the array without changing
            	// these checks sends taps to the wrong screen.
            	if (posicion == 0) {
                    startActivityForResult(new Intent(vista.getContext(), UrdaibaiInfo.class), ACTIVITY_URDAIBAI);
                }
                else if (posicion == 3) {
                	
                	// BirdCenterInfo is opened with plain startActivity, so no request code is
                	// attached to it.
                	Intent centrointent = new Intent(vista.getContext(), BirdCenterInfo.class);
                    startActivity(centrointent);
                } else {
	                // A position outside 0 to 6 matches no branch and starts nothing.
	                if (posicion == 1)
	                	startActivityForResult(new Intent(vista.getContext(), ListaRutasActivity.class), ACTIVITY_RUTASEARCH);
	                else if (posicion == 2)
	                	startActivityForResult(new Intent(vista.getContext(), ListaRazasActivity.class), ACTIVITY_MENUBUSQUEDA);
	                else if (posicion == 5)
	                    startActivityForResult(new Intent(vista.getContext(), MenuPhotoActivity.class), ACTIVITY_PHOTOSEARCH);
	                else if (posicion == 4)
	                    startActivityForResult(new Intent(vista.getContext(), ListaViajesActivity.class), ACTIVITY_MENUBUSQUEDA);
	                else if (posicion == 6)
	                    startActivityForResult(new Intent(vista.getContext(), SettingsActivity.class), ACTIVITY_SETTINGS);
                }
            }
        });

        /* Pase de imagenes cada 2 segundos */
        int[] imageArray = { R.drawable.foto2, R.drawable.foto3, R.drawable.foto1 };

        imgImagen = (ImageView) findViewById(R.id.test_image2);

        // Example: i goes 0, 1, 2, showing foto2, foto3, foto1; after index 2 it becomes 3, which
        // exceeds length - 1 = 2, so it wraps to 0. The counter lives in the Runnable, so it
        // persists across posts.
        final Runnable runnable = new Runnable() {
            int i=0;
	        @Override
	        public void run() {
	            imgImagen.setImageResource(imageArray[i]);
                i++;
                if(i>imageArray.length -1){
                    i=0;
                }
	            // Re-posts itself, so the rotation keeps going until onDestroy removes it.
	            handler.postDelayed(this, 2000);
	        }
        };

        // The first swap happens two seconds after onCreate, so until then the ImageView shows
        // whatever the layout assigned.
        handler.postDelayed(runnable, 2000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable and message of this handler, ending the
        // self-posting loop so it no longer touches imgImagen.
        handler.removeCallbacksAndMessages(null);
    }

    /*Metodo para acceder a cambiar idioma*/
    public void cambiarIdioma(View view){

        // Only a view with id idiomaLabel opens settings; any other view passed in is ignored.
        if (view.getId() == R.id.idiomaLabel) {
            startActivityForResult(new Intent(view.getContext(), SettingsActivity.class), ACTIVITY_SETTINGS);
        }
    }

}
