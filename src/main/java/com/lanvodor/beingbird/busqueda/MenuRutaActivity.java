/*
 * Shows the menu for one route. It reads the route record from the starting intent's extras, puts
 * the route name and one of six route pictures at the top, and fills the list with four or five
 * rows through AdapterFila. The click listener maps a row position back to a detail screen and
 * forwards the same route record as extras. Because of that, the row order built in onCreate and
 * the position checks in onItemClick must change together. The image button opens a full picture
 * named after the route number.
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
import com.lanvodor.beingbird.map.MapsRutaView;
import com.lanvodor.beingbird.ruta.RutaAveInfo;
import com.lanvodor.beingbird.ruta.RutaCaractInfo;
import com.lanvodor.beingbird.ruta.RutaDescripInfo;
import com.lanvodor.beingbird.ruta.RutaEquipInfo;

import java.util.ArrayList;

public class MenuRutaActivity extends Activity {

    private ListView lstMenu;
    TextView tituloTxt;
    private ImageView imgImagen;

    /**
     * Route record decoded from the extras in onCreate. The click listener and verImagen both read
     * it, so they depend on onCreate having reached the decode step.
     */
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
                // Without extras there is no route to show.
                ((TextView) findViewById(R.id.name_ave)).setText(R.string.error_recoger_info);
                return;
            } else {
                // fromBundle rebuilds the record from the extras. Its name becomes the title, and
                // its number selects both the picture and the row layout.
                rutaInfo = RutaDatosDAO.fromBundle(bRutaInfo);
                rutaNombre = rutaInfo.rutaNombre;
            }

            lstMenu = (ListView) findViewById(R.id.lstClientes);
            tituloTxt = (TextView) findViewById(R.id.name_urdaibai_menu);
            tituloTxt.setText(rutaNombre);

            imgImagen = (ImageView) findViewById(R.id.test_image2);
            // Only route numbers 1 to 6 have a picture here; any other number leaves whatever
            // image the layout declares.
            if (rutaInfo.rutaNum == 1) {
                imgImagen.setImageResource(R.drawable.ruta1);
            } else if (rutaInfo.rutaNum == 2) {
                imgImagen.setImageResource(R.drawable.ruta2);
            } else if (rutaInfo.rutaNum == 3) {
                imgImagen.setImageResource(R.drawable.ruta3);
            } else if (rutaInfo.rutaNum == 4) {
                imgImagen.setImageResource(R.drawable.ruta4);
            } else if (rutaInfo.rutaNum == 5) {
                imgImagen.setImageResource(R.drawable.ruta5);
            } else if (rutaInfo.rutaNum == 6) {
                imgImagen.setImageResource(R.drawable.ruta6);
            }


            // Rows are added in display order, and the index each row gets is the position
            // onItemClick later receives.
            filas = new ArrayList<>();

            Fila filaCaract = new Fila(getResources().getDrawable(R.drawable.caract), getString(R.string.caracteristicas));
            filas.add(filaCaract);

            // the equipment row is shown only when the route has equipment data (or for route 1)
            if (!rutaInfo.equipamiento.equals("anyType{}") || (rutaInfo.rutaNum == 1)) {
                Fila filaEquip = new Fila(getResources().getDrawable(R.drawable.equipamiento), getString(R.string.equipamientos));
                filas.add(filaEquip);
            }

            // With the equipment row present the list has five rows (positions 0 to 4). Without it
            // there are four (0 to 3), and every row after the first moves up by one.
            Fila filaLlegar = new Fila(getResources().getDrawable(R.drawable.llegar), getString(R.string.llegar));
            filas.add(filaLlegar);

            Fila filaMapa = new Fila(getResources().getDrawable(R.drawable.mapa_ruta), getString(R.string.mapa));
            filas.add(filaMapa);

            Fila filaAves = new Fila(getResources().getDrawable(R.drawable.ave), getString(R.string.aves));
            filas.add(filaAves);




            adapter = new AdapterFila(this, filas);

            lstMenu.setAdapter(adapter);

            // The listener reads rutaInfo when a row is tapped, so it forwards the record decoded
            // above.
            lstMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.i("ListaRutasActivity", "ruta clicked! [" + position + "]");
                    Intent rutaintent;
                    // For route 1 the equipamientos row is always present at position 1, but it
                    // opens the marshes submenu instead of RutaEquipInfo. Route 1 keeps that row
                    // even with "anyType{}", so its other rows take the five-row positions.
                    if (rutaInfo.rutaNum == 1 &&
                        position == 1) {
                        rutaintent = new Intent(view.getContext(), MenuRutaMarismasActivity.class);
                    } else if (rutaInfo.equipamiento.equals("anyType{}") && rutaInfo.rutaNum != 1) {
                        if (position == 0) {
                            rutaintent = new Intent(view.getContext(), RutaCaractInfo.class);
                        } else if (position == 1) {
                            rutaintent = new Intent(view.getContext(), RutaDescripInfo.class);
                        } else if (position == 2) {
                            rutaintent = new Intent(view.getContext(), MapsRutaView.class);
                        } else  {
                            rutaintent = new Intent(view.getContext(), RutaAveInfo.class);
                        }
                    } else {
                        // Five-row mapping: position 2 is the how-to-get-there row, which opens
                        // RutaDescripInfo, and position 3 is the map.
                        if (position == 0) {
                            rutaintent = new Intent(view.getContext(), RutaCaractInfo.class);
                        } else if (position == 1) {
                            rutaintent = new Intent(view.getContext(), RutaEquipInfo.class);
                        } else if (position == 2) {
                            rutaintent = new Intent(view.getContext(), RutaDescripInfo.class);
                        } else if (position == 3) {
                            rutaintent = new Intent(view.getContext(), MapsRutaView.class);
                        } else {
                            rutaintent = new Intent(view.getContext(), RutaAveInfo.class);
                        }
                    }
                    // Every target, the marshes submenu included, receives the route record
                    // rebuilt as a bundle.
                    Bundle bRutaInfo = rutaInfo.toBundle();
                    rutaintent.putExtras(bRutaInfo);
                    startActivity(rutaintent);
                }
            });
        } else {
            TextView txtError = (TextView) findViewById(R.id.name_ave);
            txtError.setText(R.string.error_recoger_info);
        }
    }

    /**
     * Reacts only to the view with id idiomaLabel and starts the settings screen with request code
     * 1.
     */
    public void cambiarIdioma(View view) {
        if (view.getId() == R.id.idiomaLabel) {
            Intent intent = new Intent(view.getContext(), SettingsActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Reacts only to the view with id test_image and starts the main menu with request code 1, the
     * same code the settings call uses.
     */
    public void irInicio(View view) {
        if (view.getId() == R.id.test_image) {
            Intent intent = new Intent(view.getContext(), MenuActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    public void verImagen(View view) {
        // The image name is "ruta" plus the route number, so route 4 gives "ruta4", matching the
        // drawable names chosen in onCreate. tipoImagen 2 is also what the marshes and Urdaibai
        // screens send.
        String strImage = "ruta"+rutaInfo.rutaNum;

        Intent intent = new Intent(view.getContext(), Imagen.class);

        intent.putExtra("strImagen", strImage);
        intent.putExtra("tipoImagen", 2);

        startActivity(intent);

    }

}
