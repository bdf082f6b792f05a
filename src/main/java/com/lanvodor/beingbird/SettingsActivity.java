/*
 * Lets the user switch the app language among English, Spanish, French and Basque through a
 * spinner whose rows 0 to 3 map to en, es, fr and eu. onCreate preselects the row for the current
 * locale, then attaches the listener. The listener changes the Resources configuration in place
 * and refreshes one label. Back is intercepted to return to the main menu.
 */
package com.lanvodor.beingbird;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Locale;

public class SettingsActivity extends Activity {

    Spinner idiomaSpinner;
    /** True until the spinner has reported its preselected row, which is not the user's choice. */
    private boolean primeraSeleccion = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        idiomaSpinner = (Spinner) findViewById(R.id.idiomaSpinner);

        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        String language = conf.locale.getLanguage();

        // Only the locale's language code is compared, so a region such as es-MX still selects row
        // 1; any other language leaves the spinner at its default row.
        if(language.equals("en")){
            idiomaSpinner.setSelection(0);
        }else if(language.equals("es")){
            idiomaSpinner.setSelection(1);
        }else if(language.equals("fr")){
            idiomaSpinner.setSelection(2);
        }else if(language.equals("eu")){
            idiomaSpinner.setSelection(3);
        }

        // The listener is attached after setSelection, yet the spinner still fires onItemSelected
        // once on layout; that first call is skipped, so the locale changes only on a choice.
        addListernsToLanguageChanges();
    }


    /* Change languages in runtime*/
    private void addListernsToLanguageChanges(){
         idiomaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {            
             @Override
             public void onItemSelected(AdapterView<?> parent, View view, int row, long id) {
                 if (primeraSeleccion) {
                     primeraSeleccion = false;
                     return;
                 }
                 Resources res = getResources();
                 DisplayMetrics dm = res.getDisplayMetrics();
                 Configuration conf = res.getConfiguration();

                 // Row order here must match the spinner entries and the checks in onCreate; a row
                 // above 3 leaves conf.locale as it was but still reapplies the configuration.
                 if(row==0)
                 {
                     conf.locale = new Locale("en"); //English
                 }
                 else if(row==1)
                 {
                 conf.locale = new Locale("es"); //Español
                 }
                 else if(row==2)
                 {
                 conf.locale = new Locale("fr"); //French
                 }
                 else if(row==3)
                 {
                 conf.locale = new Locale("eu"); //Basque
                 }
                 
                 // updateConfiguration changes the Resources in place; only textViewidioma is
                 // re-read here, so other text already on screen keeps the old language until its
                 // views are rebuilt.
                 res.updateConfiguration(conf, dm);
                 TextView textView = (TextView) findViewById(R.id.textViewidioma);
                 textView.setText(R.string.idiomaLabel);
             }
             @Override
             public void onNothingSelected(AdapterView<?> arg0) {}
         });
     }	

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the default finish does not run;
        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above a MenuActivity already in the task
        // instead of adding another on top.
        if ( keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, MenuActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
