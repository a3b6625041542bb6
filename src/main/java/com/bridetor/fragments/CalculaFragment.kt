/*
 * Shows the multiplication table for a number picked on a SeekBar: a ListView of eleven rows, "n x
 * 0" to "n x 10", plus the caption "Tabla del n". The field tabla holds the current number and is
 * re-read from the bar on every progress change. onViewStateRestored builds the list before
 * onResume sets the bar to 1. Tapping a row replaces this fragment in R.id.contenedor with a
 * DetalleFragment for that table and the row's multiplier. A FancyShowCaseView hint under the key
 * "fancy1" highlights the list.
 */
package com.bridetor.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView

import com.bridetor.tablas.R

import me.toptas.fancyshowcase.FancyShowCaseView
import me.toptas.fancyshowcase.FocusShape

class CalculaFragment : Fragment(), SeekBar.OnSeekBarChangeListener, AdapterView.OnItemClickListener {
    /**
     * Eleven slots, where slot i holds the row for multiplier i, from 0 to 10.
     */
    private var elementos= arrayOfNulls<String>(11)
    private var tabla:Int?=null
    private var adapter:ArrayAdapter<String>?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val vista: View = inflater.inflate(R.layout.fragment_calcula, container, false)
        vista.findViewById<SeekBar>(R.id.seekControl).setOnSeekBarChangeListener(this)
        vista.findViewById<ListView>(R.id.listTablas).setOnItemClickListener(this)

            // showOnce keys the hint to "fancy1", so the library shows it only once under that
            // key.
            FancyShowCaseView.Builder(activity!!)
                .focusOn(vista.findViewById<ListView>(R.id.listTablas))
                .title("Arrastra el botón de abajo ")
                .focusShape(FocusShape.ROUNDED_RECTANGLE)
                .roundRectRadius(10)
                .showOnce("fancy1")
                .build()
                .show()
        return vista
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("tabla",tabla!!)
        super.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        // A null bundle yields null, which the next check turns into 1; a bundle without the key
        // gives the default 1.
        tabla = savedInstanceState?.getInt("tabla", 1)
        if(tabla==null){
            tabla=1
        }
        calculaTablas(tabla!!)
        super.onViewStateRestored(savedInstanceState)
    }

    /**
     * Every resume resets the table to 1, whatever value was restored before.
     */
    override fun onResume() {
        super.onResume()
        tabla = 1
        view!!.findViewById<SeekBar>(R.id.seekControl).progress = tabla!!
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        return
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        return
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Reads the value back from the bar; it is the same value as the progress parameter.
        tabla = view!!.findViewById<SeekBar>(R.id.seekControl).progress
        calculaTablas(tabla!!)
        cambiaLeyenda(tabla!!)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        activity!!.supportFragmentManager.beginTransaction().remove(this)
        // The row index equals the multiplier, so tapping row 4 while table 3 is shown opens
        // DetalleFragment(3, 4).
        val miFragment: DetalleFragment = DetalleFragment.newInstance(tabla!!, position)
        activity!!.supportFragmentManager.beginTransaction().replace(R.id.contenedor, miFragment).commit()
    }

    private  fun calculaTablas(progress:Int){
        for (i in 0..10){
            // For progress 7 and i 3 this builds "7  x  3   =   21".
            val factor:String = (progress.toString()+"  x  "+i.toString()+"   =   "+(progress*i))
            elementos[i] = factor
        }
        // Each call wraps the same array in a new adapter and sets it on the list, so the list
        // redraws.
        adapter = ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, elementos)
        view!!.findViewById<ListView>(R.id.listTablas).adapter=adapter
    }

    private fun cambiaLeyenda(factor : Int) {
        val etiqueta = view!!.findViewById<TextView>(R.id.tvLeyenda)
        etiqueta.text = "Tabla del "+factor.toString()
    }

} // Termina Fragment
