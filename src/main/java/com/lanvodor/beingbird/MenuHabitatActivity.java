/*
 * Lists four habitat labels and, on a tap, opens HabitatInfo with the tapped position as the int
 * extra numHabitat. The same two-adapter styling as the main menu colors the rows with
 * R.color.rojo and indents them by 35 px. Three View-taking methods handle other navigation:
 * cambiarIdioma opens settings, irInicio starts MenuActivity, and verImagen opens Imagen with a
 * fixed image name and type.
 */
package com.lanvodor.beingbird;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvodor.beingbird.busqueda.HabitatInfo;
import com.lanvodor.beingbird.busqueda.Imagen;

public class MenuHabitatActivity extends Activity {

    final int ACTIVITY_MENUBUSQUEDA = 1;
    final int ACTIVITY_RUTASEARCH = 2;
    final int ACTIVITY_PHOTOSEARCH = 3;
    final int ACTIVITY_QRCODESEARCH = 4;
    final int ACTIVITY_SETTINGS = 5;
    final int ACTIVITY_URDAIBAI = 6;

    private ListView lstMenu;
    private ImageView imgImagen;

    final String tag = "MenuActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_habitat);

        lstMenu = (ListView) findViewById(R.id.lstClientes);

        // Creamos el adaptador
        final String[] datos =
                new String[]{
                        getString(R.string.humedales),
                        getString(R.string.litoral),
                        getString(R.string.campina),
                        getString(R.string.bosques),
                };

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
                    // Rows from simple_list_item_1 are TextViews; the left padding is in pixels
                    // and sets the other three sides to zero.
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

        // Replaces the plain adapter set just above; both adapters share datos.
        lstMenu.setAdapter(adaptador2);

        lstMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> pariente, View vista,
                                    int posicion, long id) {
                Log.i("ListaRutasActivity", "ruta clicked! [" + posicion + "]");
                // numHabitat carries the raw position (0 humedales, 1 litoral, 2 campina, 3
                // bosques), so reordering datos changes which value each row sends.
                Intent habitatintent = new Intent(vista.getContext(), HabitatInfo.class);
                habitatintent.putExtra("numHabitat",posicion);
                startActivity(habitatintent);
            }
        });

    }

    /* Metodo para acceder a cambiar idioma*/
    public void cambiarIdioma(View view){

        // Acts only for the view with id idiomaLabel.
        if (view.getId() == R.id.idiomaLabel) {
            startActivityForResult(new Intent(view.getContext(), SettingsActivity.class), ACTIVITY_SETTINGS);
        }
    }

    /* Metodo para volver a la pantalla principal*/
    public void irInicio(View view){

        // Acts only for the view with id test_image.
        if (view.getId() == R.id.test_image) {
            // No intent flags are set, so whether an existing MenuActivity is reused depends only
            // on its declared launch mode.
            startActivityForResult(new Intent(view.getContext(), MenuActivity.class), ACTIVITY_SETTINGS);
        }
    }

    /* Metodo para llamar a la pantalla de informacion de imagen*/
    public void verImagen(View view){
        Intent detail = new Intent(view.getContext(), Imagen.class);

        // Both extras are fixed: the string habitat_menu and type 2 are sent on every call,
        // whatever view was tapped.
        detail.putExtra("strImagen", "habitat_menu");
        detail.putExtra("tipoImagen", 2);
        startActivity(detail);

    }

}
