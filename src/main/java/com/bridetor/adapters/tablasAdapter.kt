/*
 * Feeds a RecyclerView one single_view cell per entry in elementos. Each cell is labelled with its
 * 1-based position, not with the string stored there. DetalleFragment sets the list through the
 * tablasAdapter method.
 */
package com.bridetor.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bridetor.tablas.R

import java.util.ArrayList

class tablasAdapter : RecyclerView.Adapter<tablasAdapter.ViewHolder>() {
    var elementos= ArrayList<String>()

    class ViewHolder(vista: View) : RecyclerView.ViewHolder(vista) {
        val etiqueta = vista.findViewById(R.id.tvNum) as TextView
    } // Termina class ViewHolder

    /**
     * Replaces the list by reference and calls no notify method, so DetalleFragment sets the list
     * before it assigns this adapter to the RecyclerView.
     */
    fun tablasAdapter(el: ArrayList<String>){
        elementos = el
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val vista = LayoutInflater.from(parent.context).inflate(R.layout.single_view, parent, false)
        return ViewHolder(vista)
    }

    override fun getItemCount(): Int {
        return  elementos.count()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Position 0 shows "1", so the labels run from 1 to the item count.
        holder.etiqueta.setText((position+1).toString())
    }

} // Termina class
