/*
 * Shows one product, tabla x valor, and a grid that draws it. The grid has tabla columns and one
 * numbered cell per unit of the product, so 3 x 4 fills four rows of three cells, numbered 1 to
 * 12. newInstance stores the two numbers as arguments, and onCreate reads them back. onCreateView
 * inflates the cero layout for table 0 and otherwise inflates the detail layout and fills it
 * through llenaUI. Both back buttons replace this fragment in R.id.contenedor with a new
 * CalculaFragment. The numbers are also saved under param1 and param2, so onViewStateRestored can
 * repaint the inflated view.
 */
package com.bridetor.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.bridetor.adapters.tablasAdapter
import com.bridetor.tablas.R

import java.util.ArrayList

/**
 * These keys hold the factory arguments; the saved-state keys param1 and param2 are separate.
 */
private const val ARG_TABLA = "tabla"
private const val ARG_VALOR = "valor"

/**
 * A simple [Fragment] subclass.
 * Use the [DetalleFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class DetalleFragment : Fragment() {
    /**
     * The table and the multiplier, read from the arguments bundle.
     */
    private var tabla: Int? = null
    private var valor: Int? = null
    /**
     * The view is kept in a field so onViewStateRestored can repaint it later.
     */
    var vista:View?=null
    /**
     * One adapter serves the fragment's whole life; each llenaUI call swaps in a new list.
     */
    val adaptador : tablasAdapter = tablasAdapter()

    override fun onCreate(snapshot: Bundle?) {
        super.onCreate(snapshot)
        // getInt returns 0 for a missing key, and table 0 selects the cero layout.
        arguments?.let {
            tabla = it.getInt(ARG_TABLA)
            valor = it.getInt(ARG_VALOR)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Clears any views the container still holds before this fragment's view is added to it.
        container!!.removeAllViews()
        // GridLayoutManager rejects a span count below 1, so table 0 must not reach llenaUI.
        if (tabla == 0){
            vista = inflater.inflate(R.layout.cero,container,false)
            vista!!.findViewById<Button>(R.id.btnCeroVolver).setOnClickListener() {
                activity!!.supportFragmentManager.beginTransaction().remove(this)
                val miFragment : CalculaFragment = CalculaFragment()
                activity!!.supportFragmentManager.beginTransaction().replace(R.id.contenedor,miFragment).commit()
            }

        } else {
            vista = inflater.inflate(R.layout.fragment_detalle, container, false)
            llenaUI(tabla!!,valor!!, vista!!)
            vista!!.findViewById<Button>(R.id.btnDetalleVolver).setOnClickListener() {
                activity!!.supportFragmentManager.beginTransaction().remove(this)
                val miFragment: CalculaFragment = CalculaFragment()
                activity!!.supportFragmentManager.beginTransaction()
                    .replace(R.id.contenedor, miFragment).commit()
            }
        }
        return vista
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("param1", tabla!!)
        outState.putInt("param2", valor!!)
    }

    /**
     * The bundle is null on first creation, so this only repaints after recreation; vista must
     * already be inflated. Table 0 shows the cero layout, which has nothing to repaint.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        val tabla:Int?   = savedInstanceState?.getInt("param1")
        val valor: Int?  = savedInstanceState?.getInt("param2")
        if ((tabla != null) && (valor !=null) && (tabla != 0)) {
            llenaUI(tabla, valor, vista!!)
        }
        super.onViewStateRestored(savedInstanceState)
    }

    private fun llenaUI(tabla : Int, valor : Int, vista : View){
        val factor1 = vista.findViewById<TextView>(R.id.factor1)
        factor1.text = tabla.toString()
        val factor2 = vista.findViewById<TextView>(R.id.factor2)
        factor2.text = valor.toString()

        val operacion = vista.findViewById<TextView>(R.id.txtOperacion)
        // For table 3 and valor 4, resultado is 12, so the grid gets twelve cells.
        var resultado = valor * tabla
        operacion.text = tabla.toString()+" x "+valor.toString()+" = "+resultado.toString()

        vista.findViewById<RecyclerView>(R.id.recyclerDemuestra).setHasFixedSize(true)
        // The column count equals the table number, so each grid row holds one copy of the table.
        val manager = GridLayoutManager(this.context,tabla)

        val recycler = vista.findViewById<RecyclerView>(R.id.recyclerDemuestra)
        recycler.layoutManager = manager
        // The list is set before the adapter is attached, since tablasAdapter sends no change
        // notification.
        adaptador.tablasAdapter(crearLista(resultado))
        recycler.adapter = adaptador
    }

    private fun crearLista(resultado: Int): ArrayList<String> {
        var resultados: ArrayList<String> = ArrayList<String>()
        // An empty range when resultado is 0, so valor 0 gives an empty grid; 12 gives "1" to
        // "12".
        for (i in 1..resultado)
        {
            resultados.add(i.toString())
        }
        return resultados
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param tabla Parameter 1.
         * @param valor Parameter 2.
         * @return A new instance of fragment DetalleFragment.
         */
        @JvmStatic
        fun newInstance(tabla: Int, valor: Int)  =
            DetalleFragment().apply {
                // Arguments are kept with the fragment, so onCreate reads them again after
                // recreation.
                arguments = Bundle().apply {
                    putInt(ARG_TABLA, tabla)
                    putInt(ARG_VALOR, valor)
                }
            }
    }
}
