/*
 * Stand-in for the FancyShowCaseView library (me.toptas.fancyshowcase), which no registry here serves. It holds
 * only the members that CalculaFragment calls: show() lays the title over a dim layer on the activity's window,
 * leaving the focused view clear in a rounded rectangle, a tap removes the layer, and an id given to showOnce is
 * kept in SharedPreferences so that the hint is shown only once.
 */
package me.toptas.fancyshowcase

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

enum class FocusShape { ROUNDED_RECTANGLE }

class FancyShowCaseView private constructor(private val builder: Builder) : FrameLayout(builder.activity) {
    private val dim = Paint().apply { color = Color.argb(180, 0, 0, 0) }

    init {
        setWillNotDraw(false)
        setOnClickListener { (parent as ViewGroup).removeView(this) }
        addView(TextView(context).apply {
            text = builder.title
            setTextColor(Color.WHITE)
            textSize = 22f
            setPadding(32, 32, 32, 32)
        }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.CENTER_HORIZONTAL))
    }

    override fun onDraw(canvas: Canvas) {
        val path = Path().apply {
            fillType = Path.FillType.EVEN_ODD
            addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        }
        builder.focus?.let {
            val own = IntArray(2).also { getLocationInWindow(it) }
            val at = IntArray(2).also { xy -> it.getLocationInWindow(xy) }
            val left = (at[0] - own[0]).toFloat()
            val top = (at[1] - own[1]).toFloat()
            val radius = builder.radius.toFloat()
            path.addRoundRect(RectF(left, top, left + it.width, top + it.height), radius, radius, Path.Direction.CW)
        }
        canvas.drawPath(path, dim)
    }

    fun show() {
        val prefs = builder.activity.getSharedPreferences("FancyShowCaseView", Context.MODE_PRIVATE)
        val id = builder.id
        if (id != null) {
            if (prefs.getBoolean(id, false)) return
            prefs.edit().putBoolean(id, true).apply()
        }
        (builder.activity.window.decorView as ViewGroup).addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    class Builder(val activity: Activity) {
        internal var focus: View? = null
        internal var title: String? = null
        internal var radius = 0
        internal var id: String? = null

        fun focusOn(view: View) = apply { focus = view }
        fun title(text: String) = apply { title = text }
        /** ROUNDED_RECTANGLE, the one shape here, is the shape that onDraw leaves clear. */
        fun focusShape(shape: FocusShape) = this
        fun roundRectRadius(radius: Int) = apply { this.radius = radius }
        fun showOnce(id: String) = apply { this.id = id }
        fun build() = FancyShowCaseView(this)
    }
}
