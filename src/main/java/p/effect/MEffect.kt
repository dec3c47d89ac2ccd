/*
 * Shows a popup menu of drawing effects over the ADraw activity and runs whichever entry is
 * tapped. Each entry first dismisses the menu. It then does one of three things: converts every
 * layer to greyscale in place, puts the canvas into clip mode, or opens a separate effect dialog.
 * Several of those dialogs need a selected element of a certain kind and show an alert when none
 * is found. The greyscale pass records every element it changes in the activity's history under
 * one shared batch id. It points gradient references at newly registered greyscale copies instead
 * of editing the existing gradients.
 */
package p.effect

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import p.common.Util
import p.paint.ADraw
import p.paint.PApp
import p.paint.R
import p.svg.SVGElement
import p.svg.SVGGrid
import p.svg.SVGGroup
import p.svg.SVGImage
import p.svg.SVGLinearGradient
import p.svg.SVGPath
import p.svg.SVGRadialGradient
import p.svg.SVGText
import p.vsvg.VSvg

/**
 * Every listener is wired in init from the m_effect layout with the title bar removed, so callers
 * only construct the dialog and call display().
 */
class MEffect(private val _a: ADraw) : Dialog(_a) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.m_effect)

        val effect_blackwhite = findViewById<TextView>(R.id.effect_blackwhite)!!
        effect_blackwhite.setOnClickListener {
            dismiss()

            // The batch id is read once, before the walk, so every history entry pushed by the
            // recursive blackWhite calls carries the same id.
            val batchId = _a._history.batchId
            for (e in _a._svg._layers)
                blackWhite(batchId, e)

            // Only model fields were changed, so the canvas view is asked to redraw.
            _a.findViewById<VSvg>(R.id.vsvg)!!.postInvalidate()
        }

        val effect_clippath = findViewById<TextView>(R.id.effect_clippath)!!
        effect_clippath.setOnClickListener {
            dismiss()
            // Clip mode needs at least one selected element; with none, a toast is shown and no
            // toolbar changes happen.
            if (_a._selection._selections.size == 0) {
                Util.showToast(PApp._instance!!, R.string.tools_no_selection)
                return@setOnClickListener
            }
            _a.findViewById<VSvg>(R.id.vsvg)!!.startClip(_a)
            _a.findViewById<LinearLayout>(R.id.toolbar_clippath)!!.visibility = View.VISIBLE
            // Only one main toolbar container is made visible. If the horizontal one is invisible
            // it is shown; in every other case the vertical one is shown.
            if (_a.findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv)!!.visibility == View.INVISIBLE)
                _a.findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv)!!.visibility = View.VISIBLE
            else
                _a.findViewById<ScrollView>(R.id.toolbar_main_sv)!!.visibility = View.VISIBLE
            // The eight clip tool buttons, clippath_2 to clippath_9, are all made visible together
            // with the clip toolbar.
            _a.findViewById<ImageView>(R.id.clippath_2)!!.visibility = View.VISIBLE
            _a.findViewById<ImageView>(R.id.clippath_3)!!.visibility = View.VISIBLE
            _a.findViewById<ImageView>(R.id.clippath_4)!!.visibility = View.VISIBLE
            _a.findViewById<ImageView>(R.id.clippath_5)!!.visibility = View.VISIBLE
            _a.findViewById<ImageView>(R.id.clippath_6)!!.visibility = View.VISIBLE
            _a.findViewById<ImageView>(R.id.clippath_7)!!.visibility = View.VISIBLE
            _a.findViewById<ImageView>(R.id.clippath_8)!!.visibility = View.VISIBLE
            _a.findViewById<ImageView>(R.id.clippath_9)!!.visibility = View.VISIBLE
        }

        val effect_scale = findViewById<TextView>(R.id.effect_scale)!!
        effect_scale.setOnClickListener {
            dismiss()
            EDScale(_a).display()
        }

        val effect_font2path = findViewById<TextView>(R.id.effect_font2path)!!
        effect_font2path.setOnClickListener {
            dismiss()
            var has = false
            // The first SVGText with non-null text, in the selection map's key order, gets the
            // dialog. The loop breaks there, so several selected texts still open only one dialog.
            // Texts whose _text is null are skipped.
            for (e in _a._selection._selections.keys) {
                if (e is SVGText) {
                    if (e._text != null) {
                        has = true
                        EDFont2Path(_a, e).display()
                        break
                    }
                }
            }
            if (!has)
                Util.showAlert(_a, R.string.effect_f2p_select_text_first, android.R.string.ok, {}, android.R.string.cancel, null)
        }

        val effect_fillgrid = findViewById<TextView>(R.id.effect_fillgrid)!!
        effect_fillgrid.setOnClickListener {
            dismiss()
            var has = false
            // Same first-match pattern as above, but any selected SVGGrid qualifies, with no
            // further check.
            for (e in _a._selection._selections.keys) {
                if (e is SVGGrid) {
                    has = true
                    EDFillGrid(_a, e).display()
                    break
                }
            }
            if (!has)
                Util.showAlert(_a, R.string.effect_fillgrid_select, android.R.string.ok, {}, android.R.string.cancel, null)
        }

        val effect_frame = findViewById<TextView>(R.id.effect_frame)!!
        effect_frame.setOnClickListener {
            dismiss()
            // Unlike the other effect dialogs, this instance is kept on the activity in _edFrame
            // before it is displayed.
            _a._edFrame = EDFrame(_a)
            _a._edFrame!!.display()
        }

        val effect_3d = findViewById<TextView>(R.id.effect_3d)!!
        effect_3d.setOnClickListener {
            dismiss()
            ED3D(_a).display()
        }

        val effect_2d_perspective = findViewById<TextView>(R.id.effect_2d_perspective)!!
        effect_2d_perspective.setOnClickListener {
            dismiss()
            ED2D(_a).display()
        }

        val effect_concise = findViewById<TextView>(R.id.effect_concise)!!
        effect_concise.setOnClickListener {
            dismiss()
            EDConcise(_a).display()
        }

        val effect_cut = findViewById<TextView>(R.id.effect_cut)!!
        effect_cut.setOnClickListener {
            dismiss()
            EDCut(_a).display()
        }

        val effect_skew = findViewById<TextView>(R.id.effect_skew)!!
        effect_skew.setOnClickListener {
            dismiss()
            EDSkew(_a).display()
        }

        val effect_symmetry_liner = findViewById<TextView>(R.id.effect_symmetry_linear)!!
        effect_symmetry_liner.setOnClickListener {
            dismiss()
            EDSymmetryLinear(_a).display()
        }

        val effect_symmetry_point = findViewById<TextView>(R.id.effect_symmetry_point)!!
        effect_symmetry_point.setOnClickListener {
            dismiss()
            EDSymmetryPoint(_a).display()
        }

        val effect_bend2 = findViewById<TextView>(R.id.effect_bend2)!!
        effect_bend2.setOnClickListener {
            dismiss()
            EDBend2(_a).display()
        }

        val effect_steps_fill = findViewById<TextView>(R.id.effect_steps_fill)!!
        effect_steps_fill.setOnClickListener {
            dismiss()
            var has = false
            // Steps fill, steps blur and serrate share this first-SVGPath pattern. All three show
            // the same alert string when no path is selected.
            for (e in _a._selection._selections.keys) {
                if (e is SVGPath) {
                    has = true
                    EDStepsFill(_a, e).display()
                    break
                }
            }
            if (!has)
                Util.showAlert(_a, R.string.effect_steps_fill_select_path_first, android.R.string.ok, {}, android.R.string.cancel, null)
        }

        val effect_steps_blur = findViewById<TextView>(R.id.effect_steps_blur)!!
        effect_steps_blur.setOnClickListener {
            dismiss()
            var has = false
            for (e in _a._selection._selections.keys) {
                if (e is SVGPath) {
                    has = true
                    EDStepsBlur(_a, e).display()
                    break
                }
            }
            if (!has)
                Util.showAlert(_a, R.string.effect_steps_fill_select_path_first, android.R.string.ok, {}, android.R.string.cancel, null)
        }

        val effect_serrate = findViewById<TextView>(R.id.effect_serrate)!!
        effect_serrate.setOnClickListener {
            dismiss()
            var has = false
            for (e in _a._selection._selections.keys) {
                if (e is SVGPath) {
                    has = true
                    EDSerrate(_a, e).display()
                    break
                }
            }
            if (!has)
                Util.showAlert(_a, R.string.effect_steps_fill_select_path_first, android.R.string.ok, {}, android.R.string.cancel, null)
        }
    }

    /**
     * The window is anchored top-right with x = 0. Its y is the canvas view's y position,
     * truncated to Int, so the menu's top lines up with the canvas's top.
     */
    fun display() {
        val win = window!!
        val wlp = win.attributes
        wlp.gravity = Gravity.TOP or Gravity.RIGHT
        wlp.x = 0
        wlp.y = _a.findViewById<VSvg>(R.id.vsvg)!!.y.toInt()
        show()
    }

    /**
     * Images get a 'B' history entry and are flagged _blackWhite. Groups are walked recursively
     * and get no entry of their own. Any other element with a style gets an 'S' entry before its
     * style is changed. Elements that are neither images nor groups and have no style are left
     * untouched.
     */
    private fun blackWhite(batchId:Int, e:SVGElement) {
        if (e is SVGImage) {
            _a._history.push(batchId, 'B', e)
            e._blackWhite = true
        } else if (e is SVGGroup && e !is SVGText) {
            for (ee in e._elements) {
                blackWhite(batchId, ee)
            }
        } else if (e._style != null) {
            _a._history.push(batchId, 'S', e)
            // A paint name takes precedence over the plain color. If the name matches a linear or
            // radial gradient, it is replaced by a greyscale copy's name. If it matches neither
            // map, nothing changes, and the stroke color is not touched either.
            if (e._style!!._strokePaintName != null) {
                if (_a._svg._namedLinearGradients.containsKey(e._style!!._strokePaintName)) {
                    val lg = getBlackWhiteLG(e._style!!._strokePaintName!!)
                    if (lg != null)
                        e._style!!._strokePaintName = lg._name
                } else if (_a._svg._namedRadialGradients.containsKey(e._style!!._strokePaintName)) {
                    val rg = getBlackWhiteRG(e._style!!._strokePaintName!!)
                    if (rg != null)
                        e._style!!._strokePaintName = rg._name
                }
            } else {
                // The color is converted only when opacity is above zero, so a stroke with opacity
                // 0 keeps its original color value.
                if (e._style!!._strokeOpacity > 0)
                    e._style!!._strokeColor = Util.greyScale(e._style!!._strokeColor)
            }

            // Fill follows the same rules as stroke: a gradient name is swapped for a greyscale
            // copy, otherwise a visible color is greyscaled.
            if (e._style!!._fillPaintName != null) {
                if (_a._svg._namedLinearGradients.containsKey(e._style!!._fillPaintName)) {
                    val lg = getBlackWhiteLG(e._style!!._fillPaintName!!)
                    if (lg != null)
                        e._style!!._fillPaintName = lg._name
                } else if (_a._svg._namedRadialGradients.containsKey(e._style!!._fillPaintName)) {
                    val rg = getBlackWhiteRG(e._style!!._fillPaintName!!)
                    if (rg != null)
                        e._style!!._fillPaintName = rg._name
                }
            } else {
                if (e._style!!._fillOpacity > 0)
                    e._style!!._fillColor = Util.greyScale(e._style!!._fillColor)
            }
            // This runs once, after both the stroke and fill fields have their final values.
            e.createBothPaints(_a._svg)
        }
    }

    /**
     * Returns null when no linear gradient has this name, and the caller then keeps the old name.
     * Otherwise the gradient is copied, each color stop in the copy is greyscaled, and the copy is
     * registered and returned. There is no cache, so two elements sharing one gradient end up with
     * two separate copies.
     */
    private fun getBlackWhiteLG(name:String): SVGLinearGradient? {
        val lg = _a._svg.getNamedLinearGradient(name) ?: return null
        val ee = SVGLinearGradient()
        ee.copy(lg)
        ee._colors.forEachIndexed { i, it ->
            ee._colors[i] = Util.greyScale(it)
        }
        _a._svg.register(ee)
        return ee
    }

    /**
     * Radial counterpart of getBlackWhiteLG with the same rules: null when the name is missing,
     * and the original gradient's colors are never changed.
     */
    private fun getBlackWhiteRG(name:String): SVGRadialGradient? {
        val lg = _a._svg.getNamedRadialGradient(name) ?: return null
        val ee = SVGRadialGradient()
        ee.copy(lg)
        ee._colors.forEachIndexed { i, it ->
            ee._colors[i] = Util.greyScale(it)
        }
        _a._svg.register(ee)
        return ee
    }
}
