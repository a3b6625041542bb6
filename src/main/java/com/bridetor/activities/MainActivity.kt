package com.bridetor.activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.bridetor.fragments.CalculaFragment
import com.bridetor.tablas.R

class MainActivity : AppCompatActivity() {

    /**
     * Adds CalculaFragment on first creation only; a recreated activity keeps the fragment that
     * the framework restores into contenedor.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.contenedor, CalculaFragment()).commit()
        }
    }
} // termina activity
