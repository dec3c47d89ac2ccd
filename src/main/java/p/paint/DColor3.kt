/*
 * Runs a full-screen color picker dialog that keeps the chosen color as four separate 0–255
 * channels and passes the packed ARGB value to a callback when OK is pressed. Every color source
 * funnels into setARGB: the hue bar via the square, the square itself, the swatch views, the ARGB
 * editor dialog and the starting color. setARGB rewrites the channels and refreshes the sample,
 * the square's marker and the hex text. The starting color is applied by display, not by the
 * constructor, so the dialog should be opened with display rather than show. The add button stores
 * the current hex text as a new color-library row.
 */
package p.paint

import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import p.common.DB
import p.common.Util
import p.data.TblColor
import p.paint.databinding.DColor4Binding

class DColor3(private val _activity: Activity, private val _setColor: Int, private val _callback: (Int) -> Unit): Dialog(_activity) {
    /**
     * Until display runs, the channels hold opaque black: alpha 255 and RGB all 0.
     */
    var _a = 255
    var _r = 0
    var _g = 0
    var _b = 0

    /**
     * True only while the square's own listener is calling setARGB, so setARGB does not ask the
     * square to relocate to the color the square just reported.
     */
    private var _squareClicking = false

    private val _vb: DColor4Binding

    /**
     * Takes RGB from the square but keeps the current alpha, so picking on the square never
     * changes transparency.
     */
    private val _squareColorListener = { color: Int ->
        _squareClicking = true
        _r = (color shr 16) and 0xff
        _g = (color shr 8) and 0xff
        _b = color and 0xff
        setARGB(_a, _r, _g, _b)
        _squareClicking = false
    }

    /**
     * Shared by every swatch view. It reads the color from the view's background, which must be a
     * ColorDrawable or the cast throws, and it keeps the current alpha.
     */
    private val _strokeColorClicker = View.OnClickListener {
        val colorDrawable = it.background as ColorDrawable
        val colorCode = colorDrawable.color
        _r = (colorCode shr 16) and 0xff
        _g = (colorCode shr 8) and 0xff
        _b = colorCode and 0xff
        setARGB(_a, _r, _g, _b)
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        _vb = DColor4Binding.inflate(layoutInflater)
        setContentView(_vb.root)

        _vb.tvStroke2000000.setOnClickListener(_strokeColorClicker)
        _vb.tvStroke2303030.setOnClickListener(_strokeColorClicker)
        _vb.tvStroke2505050.setOnClickListener(_strokeColorClicker)
        _vb.tvStroke2707070.setOnClickListener(_strokeColorClicker)
        _vb.tvStroke2909090.setOnClickListener(_strokeColorClicker)
        _vb.tvStroke2B0b0b0.setOnClickListener(_strokeColorClicker)
        _vb.tvStroke2D0d0d0.setOnClickListener(_strokeColorClicker)
        _vb.tvStroke2Ffffff.setOnClickListener(_strokeColorClicker)

        _vb.tvStroke2000050.setOnClickListener(_strokeColorClicker)
        _vb.tvStroke20000a0.setOnClickListener(_strokeColorClicker)
        _vb.tvStroke20000ff.setOnClickListener(_strokeColorClicker)
        _vb.tvStroke20050a0.setOnClickListener(_strokeColorClicker)
        _vb.tvStroke25000a0.setOnClickListener(_strokeColorClicker)
        _vb.tvStroke20080ff.setOnClickListener(_strokeColorClicker)
        _vb.tvStroke28000ff.setOnClickListener(_strokeColorClicker)
        _vb.tvStroke28080ff.setOnClickListener(_strokeColorClicker)

        _vb.tvStroke2005000.setOnClickListener(_strokeColorClicker)
        _vb.tvStroke200a000.setOnClickListener(_strokeColorClicker)
        _vb.tvStroke200ff00.setOnClickListener(_strokeColorClicker)
        _vb.tvStroke200a050.setOnClickListener(_strokeColorClicker)
        _vb.tvStroke250a000.setOnClickListener(_strokeColorClicker)
        _vb.tvStroke200ff80.setOnClickListener(_strokeColorClicker)
        _vb.tvStroke280ff00.setOnClickListener(_strokeColorClicker)
        _vb.tvStroke280ff80.setOnClickListener(_strokeColorClicker)

        _vb.tvStroke2500000.setOnClickListener(_strokeColorClicker)
        _vb.tvStroke2A00000.setOnClickListener(_strokeColorClicker)
        _vb.tvStroke2Ff0000.setOnClickListener(_strokeColorClicker)
        _vb.tvStroke2A00050.setOnClickListener(_strokeColorClicker)
        _vb.tvStroke2A05000.setOnClickListener(_strokeColorClicker)
        _vb.tvStroke2Ff0080.setOnClickListener(_strokeColorClicker)
        _vb.tvStroke2Ff8000.setOnClickListener(_strokeColorClicker)
        _vb.tvStroke2Ff8080.setOnClickListener(_strokeColorClicker)

        // The hue bar feeds the square rather than setARGB, so a hue change reaches the picked
        // color only through the square's listener.
        _vb.bar.setListener {
            _vb.square.setHue(it)
        }
        _vb.square.setListener(_squareColorListener)

        _vb.ivArgbEdit.setOnClickListener {
            // The editor starts from the packed current color and returns a full ARGB value, so
            // unlike the other sources it can change alpha. For example, 0x80FF8000 unpacks to
            // a=128, r=255, g=128, b=0.
            DArgbEdit(_activity, getColor()) {
                _a = (it shr 24) and 0xff
                _r = (it shr 16) and 0xff
                _g = (it shr 8) and 0xff
                _b = it and 0xff
                setARGB(_a, _r, _g, _b)
            }.show()
        }

        // The dialog is dismissed first, then the callback receives the packed color.
        _vb.btnOk.setOnClickListener {
            dismiss()
            _callback(getColor())
        }

        _vb.ivAddLib.setOnClickListener {
            // Stores whatever text the hex field currently holds rather than re-encoding the
            // channels. insertOrThrow raises on any SQLite error, and its message is shown as a
            // toast.
            val values = ContentValues()
            values.put("_name", _vb.etArgb.text.toString())
            try {
                DB.sql().insertOrThrow(TblColor._T, null, values)
                Util.showToast(PApp._instance!!, R.string.color_added_lib)
            } catch (ex: Exception) {
                Util.showToast(PApp._instance!!, ex.message)
            }
        }
    }

    /**
     * Packs A<<24 | R<<16 | G<<8 | B. Each channel must be 0–255 because nothing masks it here,
     * and an alpha of 128 or more yields a negative Int.
     */
    private fun getColor(): Int {
        return ((_a shl 24) or (_r shl 16) or (_g shl 8) or _b)
    }

    internal fun setARGB(a: Int, r: Int, g: Int, b: Int) {
        _a = a
        _r = r
        _g = g
        _b = b
        val color = getColor()
        _vb.tvSample.showColor(color)
        if (!_squareClicking) _vb.square.requestLocate(color)
        _vb.etArgb.setText(Util.color2hex(color))
    }

    fun display() {
        this.show()
        val displayMetrics = _activity.resources.displayMetrics
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        window?.setLayout(width, height)
        // Unpacks the constructor's color. For example, 0xFF336699 gives a=255, r=51, g=102,
        // b=153.
        _a = (_setColor shr 24) and 0xff
        _r = (_setColor shr 16) and 0xff
        _g = (_setColor shr 8) and 0xff
        _b = _setColor and 0xff
        setARGB(_a, _r, _g, _b)
    }
}
