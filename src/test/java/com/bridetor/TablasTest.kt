/*
 * Drives the app through Robolectric from the launcher splash to the tables list, the detail
 * screen and the zero screen, checking the text, list rows and grid cells that each shows. Most
 * tests start with arranca() from Lanzador.kt, move the SeekBar through tabla(), tap a row with
 * toca() or a button with pulsa(), then read views back by id. Each tap helper drains the main
 * looper, so the fragment transaction it triggers has run before the next assertion. Fragment
 * checks go through the contenedor slot, the one that MainActivity fills with CalculaFragment.
 */
package com.bridetor

import android.app.Activity
import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView

import com.bridetor.activities.MainActivity
import com.bridetor.fragments.CalculaFragment
import com.bridetor.fragments.DetalleFragment
import com.bridetor.tablas.R

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TablasTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun texto(pantalla: Activity, id: Int) = pantalla.findViewById<TextView>(id).text.toString()
    private fun pantalla(main: AppCompatActivity) = main.supportFragmentManager.findFragmentById(R.id.contenedor)
    /**
     * Setting progress directly runs the bar's change listener at once, so tests read the legend
     * and rows right after this call without idling.
     */
    private fun tabla(main: Activity, tabla: Int) { main.findViewById<SeekBar>(R.id.seekControl).progress = tabla }
    private fun filas(main: Activity) = main.findViewById<ListView>(R.id.listTablas).let { lista ->
        (0 until lista.count).map { lista.getItemAtPosition(it) }
    }
    private fun toca(main: Activity, fila: Int) {
        // Passes a null view, with the row index as both position and id; only the list's
        // item-click listener sees the tap.
        main.findViewById<ListView>(R.id.listTablas).performItemClick(null, fila, fila.toLong())
        idle()
    }
    private fun pulsa(main: Activity, boton: Int) {
        main.findViewById<View>(boton).performClick()
        idle()
    }
    private fun celdas(main: Activity): List<String> {
        val grid = main.findViewById<RecyclerView>(R.id.recyclerDemuestra)
        // The grid is measured and laid out at 480 by 2000 px, because a RecyclerView that has
        // never been laid out has no children and the list would come back empty. Each child must
        // be a TextView, or the cast throws.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 480, 2000)
        return (0 until grid.childCount).map { (grid.getChildAt(it) as TextView).text.toString() }
    }
    private fun columnas(main: Activity) =
        (main.findViewById<RecyclerView>(R.id.recyclerDemuestra).layoutManager as GridLayoutManager).spanCount
    /**
     * Walks the view tree and counts only the TextViews whose text exactly matches the hint title,
     * including its trailing space.
     */
    private fun pistas(vista: View): Int = when (vista) {
        is TextView -> if (vista.text.toString() == "Arrastra el botón de abajo ") 1 else 0
        is ViewGroup -> (0 until vista.childCount).sumOf { pistas(vista.getChildAt(it)) }
        else -> 0
    }

    @Test
    fun splashParpadeaEsperaYAbreMain() {
        val splash = lanzaSplash()
        val etiquetas = listOf(R.id.tvTitulo, R.id.tvMas, R.id.tvWarrior, R.id.tvOp1, R.id.tvOp2)
        val parpadeo = splash.get().findViewById<TextView>(R.id.tvTitulo).animation
        assertNotNull(parpadeo)
        // Every label must hold the very same Animation object as the title, not merely an equal
        // one.
        etiquetas.forEach { assertSame(parpadeo, splash.get().findViewById<TextView>(it).animation) }
        assertNull(shadowOf(splash.get()).peekNextStartedActivity())

        val main = abreSiguiente(splash).get()
        assertTrue(main is MainActivity)
        assertTrue(splash.get().isFinishing)

        val dejada = lanzaSplash()
        dejada.pause().stop().destroy()
        // Waits about four seconds, in 40 steps of 100 ms that each drain the looper, to show that
        // a splash torn down early never starts the next activity.
        repeat(40) { Thread.sleep(100); idle() }
        assertNull(shadowOf(dejada.get()).peekNextStartedActivity())
    }

    @Test
    fun tablasSiguenAlDeslizador() {
        val main = arranca().get()
        assertTrue(pantalla(main) is CalculaFragment)
        assertEquals("Tabla del 1", texto(main, R.id.tvLeyenda))
        assertEquals((0..10).map { "1  x  $it   =   $it" }, filas(main))

        tabla(main, 7)
        assertEquals("Tabla del 7", texto(main, R.id.tvLeyenda))
        assertEquals((0..10).map { "7  x  $it   =   ${7 * it}" }, filas(main))
    }

    @Test
    fun pistaSoloLaPrimeraVez() {
        val primera = arranca().get()
        assertEquals(1, pistas(primera.window.decorView))
        // The second launch in the same test finds the showOnce id already stored in
        // SharedPreferences, so no hint is added.
        assertEquals(0, pistas(arranca().get().window.decorView))
    }

    @Test
    fun detalleMuestraOperacionYRejilla() {
        val main = arranca().get()
        tabla(main, 4)
        toca(main, 3)
        assertTrue(pantalla(main) is DetalleFragment)
        assertEquals("4", texto(main, R.id.factor1))
        assertEquals("3", texto(main, R.id.factor2))
        assertEquals("4 x 3 = 12", texto(main, R.id.txtOperacion))
        assertEquals(4, columnas(main))
        // 4 x 3 gives twelve cells, numbered 1 to 12, in a grid of 4 columns, one column per unit
        // of the first factor.
        assertEquals((1..12).map { it.toString() }, celdas(main))

        pulsa(main, R.id.btnDetalleVolver)
        assertTrue(pantalla(main) is CalculaFragment)
        // The return leaves the slider at table 1, not at 4, as this assertion expects; so row 0
        // gives 1 x 0 = 0 with no cells.
        assertEquals("Tabla del 1", texto(main, R.id.tvLeyenda))
        toca(main, 0)
        assertEquals("1 x 0 = 0", texto(main, R.id.txtOperacion))
        assertEquals(emptyList<String>(), celdas(main))
    }

    @Test
    fun tablaDelCeroMuestraCero() {
        val main = arranca().get()
        tabla(main, 0)
        toca(main, 5)
        // Table 0 opens a screen that has no recyclerDemuestra; btnCeroVolver is its way back.
        assertNull(main.findViewById(R.id.recyclerDemuestra))
        pulsa(main, R.id.btnCeroVolver)
        assertTrue(pantalla(main) is CalculaFragment)
        assertEquals((0..10).map { "1  x  $it   =   $it" }, filas(main))
    }

    @Test
    fun recreacionConservaCadaPantalla() {
        val control = arranca()
        tabla(control.get(), 4)
        toca(control.get(), 3)
        // Each recreate() rebuilds the activity, so the detail, list and zero screens are each
        // checked for what survives restoration.
        control.recreate()
        assertEquals("4", texto(control.get(), R.id.factor1))
        assertEquals("3", texto(control.get(), R.id.factor2))
        assertEquals("4 x 3 = 12", texto(control.get(), R.id.txtOperacion))
        assertEquals((1..12).map { it.toString() }, celdas(control.get()))

        pulsa(control.get(), R.id.btnDetalleVolver)
        control.recreate()
        tabla(control.get(), 7)
        assertEquals("Tabla del 7", texto(control.get(), R.id.tvLeyenda))
        assertEquals("7  x  3   =   21", filas(control.get())[3])

        tabla(control.get(), 0)
        toca(control.get(), 2)
        control.recreate()
        assertNotNull(control.get().findViewById(R.id.btnCeroVolver))
    }
}
