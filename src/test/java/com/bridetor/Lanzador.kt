package com.bridetor

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.widget.ListView
import android.widget.TextView

import com.bridetor.tablas.R

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Starts the launcher activity of the manifest, as the host does. */
fun lanzaSplash(): ActivityController<Activity> {
    val app = RuntimeEnvironment.getApplication()
    return inicia(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
}

/** Lets the splash's wait end, then starts the activity it asked for and pauses the splash, as the host does. */
fun abreSiguiente(splash: ActivityController<Activity>): ActivityController<AppCompatActivity> {
    val pedido = shadowOf(splash.get())
    for (intento in 1..60) {
        if (pedido.peekNextStartedActivity() != null) break
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
    }
    @Suppress("UNCHECKED_CAST")
    val siguiente = inicia(pedido.nextStartedActivity) as ActivityController<AppCompatActivity>
    splash.pause()
    return siguiente
}

fun arranca() = abreSiguiente(lanzaSplash())

@Suppress("UNCHECKED_CAST")
private fun inicia(intent: Intent): ActivityController<Activity> =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()

/** Starts the app from its launcher (mvn -q test -Dtest=Lanzador) and prints what the tables screen shows. */
@RunWith(RobolectricTestRunner::class)
class Lanzador {
    @Test
    fun inicia() {
        val pantalla = arranca().get()
        println(pantalla.findViewById<TextView>(R.id.tvLeyenda).text)
        val lista = pantalla.findViewById<ListView>(R.id.listTablas)
        for (fila in 0 until lista.count) println(lista.getItemAtPosition(fila))
    }
}
