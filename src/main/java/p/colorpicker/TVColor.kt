package p.colorpicker

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.ColorUtils
import p.common.Util

/**
 * Colour swatch: showColor paints the background with the colour and writes it whole as #AARRGGBB,
 * in black or white, whichever contrasts more with the colour as it looks over a white page.
 */
class TVColor : AppCompatTextView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The whole value stays on one line: the text shrinks until it fits the box.
        maxLines = 1
        setAutoSizeTextTypeUniformWithConfiguration(6, 16, 1, TypedValue.COMPLEX_UNIT_SP)
    }

    fun showColor(color: Int) {
        setBackgroundColor(color)
        text = "#" + Util.color2hex(color)
        // Black and white contrast equally at a luminance of about 0.179.
        val seen = ColorUtils.compositeColors(color, Color.WHITE)
        setTextColor(if (ColorUtils.calculateLuminance(seen) > 0.179) Color.BLACK else Color.WHITE)
    }
}
