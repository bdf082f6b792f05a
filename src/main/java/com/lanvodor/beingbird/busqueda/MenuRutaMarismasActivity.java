/*
 * Shows the marshes submenu reached from route 1. It reuses the route-menu layout, titles it with
 * the route name from the extras, always shows the route 1 picture and lists three fixed rows.
 * Tapping a row opens RutaMarismasDescrip with only the row position as "numObs"; the route record
 * itself is not forwarded. The image button opens the "marismas" picture.
 */
package com.lanvodor.beingbird.busqueda;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvodor.beingbird.MenuActivity;
import com.lanvodor.beingbird.R;
import com.lanvodor.beingbird.SettingsActivity;
import com.lanvodor.beingbird.busqueda.dao.RutaDatosDAO;
import com.lanvodor.beingbird.busqueda.listview.AdapterFila;
import com.lanvodor.beingbird.busqueda.listview.Fila;
import com.lanvodor.beingbird.ruta.RutaMarismasDescrip;

import java.util.ArrayList;

public class MenuRutaMarismasActivity extends Activity {

    private ListView lstMenu;
    TextView tituloTxt;
    private ImageView imgImagen;

    private RutaDatosDAO rutaInfo;
    private String rutaNombre;
    private int rutaNum;
    final int ACTIVITY_MENUBUSQUEDA = 1;
    final int ACTIVITY_RUTASEARCH = 2;
    final int ACTIVITY_PHOTOSEARCH = 3;
    final int ACTIVITY_QRCODESEARCH = 4;
    final int ACTIVITY_SETTINGS = 5;
    final int ACTIVITY_URDAIBAI = 6;
    final String tag = "MenuActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_ruta);

        Intent startingIntent = getIntent();

        ArrayList<Fila> filas;
        AdapterFila adapter;


        if (startingIntent != null) {
            Log.i("AveDetail::OnCreate", "starting intent not null");
            Bundle bRutaInfo = startingIntent.getExtras();

            if (bRutaInfo == null) {
                Log.i("AveDetail", "bad bundle");
            } else {
                // The record is used here only for its name. Unlike the route menu, a missing
                // bundle only logs and the list is still built, with rutaNombre left null.
                rutaInfo = RutaDatosDAO.fromBundle(bRutaInfo);
                rutaNombre = rutaInfo.rutaNombre;
            }

            lstMenu = (ListView) findViewById(R.id.lstClientes);
            tituloTxt = (TextView) findViewById(R.id.name_urdaibai_menu);
            tituloTxt.setText(rutaNombre);

            imgImagen = (ImageView) findViewById(R.id.test_image2);
            // The picture is fixed to the route 1 drawable instead of being chosen from the
            // record's number.
            imgImagen.setImageResource(R.drawable.ruta1);

            // Row order defines the numObs value the target receives: 0 for the bird center row, 1
            // for the Orueta row, 2 for the Ozollo row.
            filas = new ArrayList<>();

            Fila filaBirdCenter = new Fila(getResources().getDrawable(R.drawable.marisma_prisma1), getString(R.string.bird_center));
            filas.add(filaBirdCenter);

            Fila filaOrueta = new Fila(getResources().getDrawable(R.drawable.marisma_prisma2), getString(R.string.obs_orueta));
            filas.add(filaOrueta);

            Fila filaOzollo = new Fila(getResources().getDrawable(R.drawable.marisma_prisma3), getString(R.string.obs_ozollo));
            filas.add(filaOzollo);


            adapter = new AdapterFila(this, filas);

            lstMenu.setAdapter(adapter);

            lstMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent rutaintent;
                    // Only the position travels with this intent; no route bundle is attached, so
                    // numObs is all the target gets from this screen.
                    rutaintent = new Intent(view.getContext(), RutaMarismasDescrip.class);
                    // the list position selects the observatory
                    rutaintent.putExtra("numObs", position);
                    startActivity(rutaintent);
                }
            });
        } else {
            TextView txtError = (TextView) findViewById(R.id.name_ave);
            txtError.setText(R.string.error_recoger_info);
        }
    }

    /**
     * Same as in the route menu: only idiomaLabel opens settings, with request code 1.
     */
    public void cambiarIdioma(View view) {
        if (view.getId() == R.id.idiomaLabel) {
            Intent intent = new Intent(view.getContext(), SettingsActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Only the view with id test_image returns to the main menu, which is started with request
     * code 1.
     */
    public void irInicio(View view) {
        if (view.getId() == R.id.test_image) {
            Intent intent = new Intent(view.getContext(), MenuActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Shows the fixed "marismas" picture with tipoImagen 2. It does not read rutaInfo, so it works
     * even when the extras were missing.
     */
    public void verImagen(View view) {

        Intent intent = new Intent(view.getContext(), Imagen.class);

        intent.putExtra("strImagen", "marismas");
        intent.putExtra("tipoImagen", 2);

        startActivity(intent);
    }

}
