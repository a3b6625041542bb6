/*
 * Shows a splash screen whose five text views blink with one shared animation, then opens
 * MainActivity after a background wait of about three seconds. onCreate starts a SplashAsync task
 * that sleeps off the main thread and starts MainActivity from onPostExecute. onPause finishes the
 * activity, so once MainActivity covers it, the splash is not left on the back stack.
 */
package com.bridetor.activities

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.animation.AnimationUtils
import android.widget.TextView

import com.bridetor.tablas.R

class SplashScreen : AppCompatActivity() {

    private var tarea: SplashAsync? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)
        // All five views share this single Animation instance, so they blink in step.
        val anim = AnimationUtils.loadAnimation(this, R.anim.blink)
        findViewById<TextView>(R.id.tvTitulo).setAnimation(anim)
        findViewById<TextView>(R.id.tvMas).setAnimation(anim)
        findViewById<TextView>(R.id.tvWarrior).setAnimation(anim)
        findViewById<TextView>(R.id.tvOp1).setAnimation(anim)
        findViewById<TextView>(R.id.tvOp2).setAnimation(anim)
        tarea = SplashAsync(this)
        tarea!!.execute()

    }

    override fun onPause() {
        super.onPause()
        finish()
    }

    /** A splash left before its wait ends must not open MainActivity afterwards. */
    override fun onDestroy() {
        tarea?.cancel(true)
        super.onDestroy()
    }

    /**
     * This is a nested class, not an inner class, so it reaches the activity only through the
     * Context passed in.
     */
    class SplashAsync(val context: Context):AsyncTask<Void, Int, Int>(){

        override fun doInBackground(vararg params: Void?): Int? {
            try {
                // cancel(true) interrupts this sleep; the exception is swallowed and the method
                // still returns.
                Thread.sleep(3000)
            }catch (ex: Exception){

            }
            return 1
        } // termina doInBackground

        /**
         * AsyncTask calls this on the main thread only when the task was not cancelled; the result
         * is ignored.
         */
        override fun onPostExecute(result: Int?) {
            val intent = Intent(context,MainActivity::class.java)
            context.startActivity(intent)
        }

    } // termina SplashAsync
} // termina activity
