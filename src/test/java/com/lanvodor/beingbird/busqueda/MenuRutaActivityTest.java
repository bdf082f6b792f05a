/*
 * Checks MenuRutaActivity and the MenuRutaMarismasActivity beneath it, with route intents taken
 * from ListaRutasActivityTest.ruta. fila taps a row and returns the intent it starts, and cargo
 * reads a row's label. abre checks the row count and that row i opens the i-th expected screen
 * with the same route number. An equipment row appears only when the route has equipment. Route 1
 * adds a marshes row that leads to three observatory screens.
 */
package com.lanvodor.beingbird.busqueda;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvodor.beingbird.R;
import com.lanvodor.beingbird.TestSupport;
import com.lanvodor.beingbird.busqueda.dao.RutaDatosDAO;
import com.lanvodor.beingbird.map.MapsRutaView;
import com.lanvodor.beingbird.ruta.RutaAveInfo;
import com.lanvodor.beingbird.ruta.RutaCaractInfo;
import com.lanvodor.beingbird.ruta.RutaDescripInfo;
import com.lanvodor.beingbird.ruta.RutaEquipInfo;
import com.lanvodor.beingbird.ruta.RutaMarismasDescrip;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es")
public class MenuRutaActivityTest {

	@BeforeClass
	public static void standIns() {
		TestSupport.standIns();
	}

	/** Taps row i of a menu screen and returns the intent it starts. */
	public static Intent fila(Activity menu, int i) {
		ListView filas = (ListView) menu.findViewById(R.id.lstClientes);
		shadowOf(filas).populateItems();
		shadowOf(filas).performItemClick(i);
		return shadowOf(menu).getNextStartedActivity();
	}

	private static String cargo(Activity menu, int i) {
		ListView filas = (ListView) menu.findViewById(R.id.lstClientes);
		// This builds row i's view straight from the adapter with no view to reuse, so it does not
		// need populateItems.
		return ((TextView) filas.getAdapter().getView(i, null, filas).findViewById(R.id.cargo)).getText().toString();
	}

	private static void abre(Activity menu, Class<?>... pantallas) {
		// The row count must equal the number of expected screens, so an extra row or an absent
		// one fails before any tap.
		assertEquals(pantallas.length, ((ListView) menu.findViewById(R.id.lstClientes)).getAdapter().getCount());
		for (int i = 0; i < pantallas.length; i++) {
			Intent abierto = fila(menu, i);
			assertEquals(pantallas[i].getName(), abierto.getComponent().getClassName());
			// Each opened screen must get the same rutaNum the menu was opened with, read back
			// from both bundles.
			assertEquals(RutaDatosDAO.fromBundle(menu.getIntent().getExtras()).rutaNum,
					RutaDatosDAO.fromBundle(abierto.getExtras()).rutaNum);
		}
	}

	@Test
	public void rowsDependOnTheEquipmentAndEachOpensItsScreen() {
		MenuRutaActivity ruta2 = Robolectric.buildActivity(MenuRutaActivity.class, ListaRutasActivityTest.ruta(2)).setup().get();
		assertEquals("Ría de Mundaka", ((TextView) ruta2.findViewById(R.id.name_urdaibai_menu)).getText().toString());
		ImageView cabecera = (ImageView) ruta2.findViewById(R.id.test_image2);
		// getCreatedFromResId shows which drawable resource was set, here ruta2 for route 2.
		assertEquals(R.drawable.ruta2, shadowOf(cabecera.getDrawable()).getCreatedFromResId());
		assertEquals("Equipamientos", cargo(ruta2, 1));
		// Route 2 has equipment, so it has five rows, and the second of them is the equipment
		// screen.
		abre(ruta2, RutaCaractInfo.class, RutaEquipInfo.class, RutaDescripInfo.class, MapsRutaView.class, RutaAveInfo.class);

		// route 3 has no equipment (anyType{}): no equipment row
		MenuRutaActivity ruta3 = Robolectric.buildActivity(MenuRutaActivity.class, ListaRutasActivityTest.ruta(3)).setup().get();
		// Without equipment, row 1 carries the how-to-get-there label instead, and one row fewer
		// follows.
		assertEquals("Cómo llegar", cargo(ruta3, 1));
		abre(ruta3, RutaCaractInfo.class, RutaDescripInfo.class, MapsRutaView.class, RutaAveInfo.class);

		MenuRutaActivity ruta1 = Robolectric.buildActivity(MenuRutaActivity.class, ListaRutasActivityTest.ruta(1)).setup().get();
		// For route 1, row 1 leads to the marshes menu rather than to another route screen.
		assertEquals(MenuRutaMarismasActivity.class.getName(), fila(ruta1, 1).getComponent().getClassName());
		assertEquals(RutaDescripInfo.class.getName(), fila(ruta1, 2).getComponent().getClassName());

		// route 1 keeps its marshes row when it has no equipment: the rows after it open their own screens
		RutaDatosDAO sinEquipo = RutaDatosDAO.fromBundle(ListaRutasActivityTest.ruta(1).getExtras());
		// Route 1's bundle is changed to the no-equipment value and a new intent is built from it,
		// so the menu sees route 1 without equipment.
		sinEquipo.equipamiento = "anyType{}";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuRutaActivity.class).putExtras(sinEquipo.toBundle());
		abre(Robolectric.buildActivity(MenuRutaActivity.class, intent).setup().get(), RutaCaractInfo.class,
				MenuRutaMarismasActivity.class, RutaDescripInfo.class, MapsRutaView.class, RutaAveInfo.class);
	}

	@Test
	public void eachMarshesRowOpensItsObservatory() {
		MenuRutaActivity ruta1 = Robolectric.buildActivity(MenuRutaActivity.class, ListaRutasActivityTest.ruta(1)).setup().get();
		// The marshes menu is opened with the intent its row started, so it gets the route bundle
		// the menu passes on.
		MenuRutaMarismasActivity marismas = Robolectric.buildActivity(MenuRutaMarismasActivity.class, fila(ruta1, 1)).setup().get();
		assertEquals("Marismas de Urdaibai", ((TextView) marismas.findViewById(R.id.name_urdaibai_menu)).getText().toString());
		assertEquals(3, ((ListView) marismas.findViewById(R.id.lstClientes)).getAdapter().getCount());

		// The four arrays run in parallel: index i holds the title, text, main image and icon
		// expected for observatory row i.
		int[] titulos = { R.string.bird_center, R.string.obs_orueta, R.string.obs_ozollo };
		int[] textos = { R.string.txt_bird_center, R.string.txt_orueta, R.string.txt_ozollo };
		int[] imagenes = { R.drawable.marisma_urdaibai, R.drawable.marisma_orueta, R.drawable.marisma_ozollo };
		int[] iconos = { R.drawable.marisma_prisma1, R.drawable.marisma_prisma2, R.drawable.marisma_prisma3 };
		for (int i = 0; i < 3; i++) {
			Intent abierto = fila(marismas, i);
			assertEquals(RutaMarismasDescrip.class.getName(), abierto.getComponent().getClassName());
			// Every row opens the same RutaMarismasDescrip screen, so only the extras decide which
			// observatory it shows.
			RutaMarismasDescrip obs = Robolectric.buildActivity(RutaMarismasDescrip.class, abierto).setup().get();
			assertEquals(obs.getString(titulos[i]), ((TextView) obs.findViewById(R.id.textView)).getText().toString());
			assertEquals(obs.getString(textos[i]), ((TextView) obs.findViewById(R.id.textView1)).getText().toString());
			assertEquals(imagenes[i], shadowOf(((ImageView) obs.findViewById(R.id.review_image)).getDrawable()).getCreatedFromResId());
			assertEquals(iconos[i], shadowOf(((ImageView) obs.findViewById(R.id.ImageView01)).getDrawable()).getCreatedFromResId());
		}
	}
}
