/*
 * A full-screen dialog for editing the linear or radial gradient used as stroke or fill by the
 * drawing's selected elements. The constructor puts the selected element objects into a group
 * inside a temporary document and records each one in the history under one batch id. display()
 * loads the current gradient into the stop and tile controls, fits the group into the preview and
 * starts its gradient handler, which the buttons and seek bar then drive. OK registers the edited
 * gradients in the main document and points the elements at them; otherwise onStop calls the
 * history's undo.
 */
package p.preview

import android.app.Dialog
import android.graphics.RectF
import android.graphics.Shader
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.Window
import android.widget.SeekBar
import kotlin.math.min
import p.common.LogDog
import p.common.Util
import p.paint.ADraw
import p.paint.R
import p.paint.databinding.DGradient2Binding
import p.svg.SVGDoc
import p.svg.SVGGroup
import p.svg.SVGLinearGradient
import p.svg.SVGRadialGradient
import p.vsvg.VSvg

/**
 * _stroke picks the stroke paint name over the fill paint name, and _linear picks linear over
 * radial gradients, in every lookup below.
 */
class DGradient2(private val _a: ADraw, private val _stroke: Boolean, private val _linear: Boolean) : Dialog(_a) {
    /**
     * Found by name in the main document by display(); stays null when no element names a paint or
     * the name belongs to the other gradient kind.
     */
    private var _loadedOldLG: SVGLinearGradient? = null // can be null
    private var _loadedOldRG: SVGRadialGradient? = null // can be null
    /**
     * onStop reads this flag to decide whether to undo, so okPressed sets it before dismissing.
     */
    private var _okPressed = false
    // temporary document holding the selected elements for preview and edit
    private val _svgTemp = SVGDoc()
    /**
     * Holds the same element objects as the main document, not copies. moveGradients later looks
     * up the gradients they name in _svgTemp.
     */
    private val _groupTemp: SVGGroup = SVGGroup(_svgTemp.currentLayer)
    /**
     * True means the arrow buttons move the gradient's start point, false its end point.
     */
    private var _movingStart = true

    /**
     * Distance per arrow press, taken as seek bar progress divided by 10, so progress 25 gives
     * 2.5.
     */
    private var _step = 1f

    /**
     * Lets several elements that share one old gradient name end up with a single registered copy
     * in the main document.
     */
    private val _mapName = HashMap<String, String>() // translate old names to new names

    val _vb: DGradient2Binding

    companion object {
        const val TAG = "DLG"
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        _vb = DGradient2Binding.inflate(layoutInflater)
        setContentView(_vb.root)

        // collect all selected elements and add them to _groupTemp
        val ts = _a._history.batchId
        // Walks the main document's top-level elements in order, so the group keeps their drawing
        // order.
        for (e in _a._svg._elements) {
            if (_a._selection._selections.containsKey(e)) {
                _groupTemp._elements.add(e)
                _a._history.push(ts, 'S', e) // to enable undo back to selected state
            }
        }
        _svgTemp.setSize(_a._svg.width, _a._svg.height)
        _svgTemp._elements.add(_groupTemp)


        // Each arrow applies ±_step on one axis to whichever point _movingStart selects.
        _vb.ibMoveLeft.setOnClickListener {
            if(_movingStart)
            {
                _vb.vpreview._handlerGradient?.moveStart(-_step, 0f)
            }else {
                _vb.vpreview._handlerGradient?.moveEnd(-_step, 0f)
            }
        }
        _vb.ibMoveRight.setOnClickListener {
            if(_movingStart)
            {
                _vb.vpreview._handlerGradient?.moveStart(_step, 0f)
            }else {
                _vb.vpreview._handlerGradient?.moveEnd(_step, 0f)
            }
        }
        _vb.ibMoveUp.setOnClickListener {
            if(_movingStart)
            {
                _vb.vpreview._handlerGradient?.moveStart(0f, -_step)
            }else{
                _vb.vpreview._handlerGradient?.moveEnd(0f, -_step)
            }
        }
        _vb.ibMoveDown.setOnClickListener {
            if(_movingStart)
            {
                _vb.vpreview._handlerGradient?.moveStart(0f, _step)
            }else{
                _vb.vpreview._handlerGradient?.moveEnd(0f, _step)
            }
        }
        _vb.btnMoveStart.setOnClickListener {
            _movingStart = !_movingStart
            _vb.btnMoveStart.setBackgroundResource(if (_movingStart) R.drawable.green else R.drawable.red)
        }
        _vb.sbMove.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Reads the progress from the view itself and shows the new step as the toggle
                // button's label.
                _step = _vb.sbMove.progress.toFloat() / 10f
                _vb.btnMoveStart.text = Util.f2s(_step)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        // A zero move leaves the point where it is but runs the handler's move path, so the
        // preview picks up the new tile choice.
        _vb.rgTile.setOnCheckedChangeListener { group, checkedId ->
            _vb.vpreview._handlerGradient?.moveStart(0f, 0f)
        }


        _vb.ib000h.setOnClickListener {
            _vb.vpreview._handlerGradient?.top2Bottom()
        }
        _vb.ib00W0.setOnClickListener {
            _vb.vpreview._handlerGradient?.left2Right()
        }
        _vb.ib00Wh.setOnClickListener {
            _vb.vpreview._handlerGradient?.backSlash()
        }
        _vb.ib0hW0.setOnClickListener {
            _vb.vpreview._handlerGradient?.slash()
        }
        _vb.ibCcCh.setOnClickListener {
            _vb.vpreview._handlerGradient?.center2Outer()
        }



        _vb.ivCancel.setOnClickListener {
            dismiss()
        }
        _vb.ivOk.setOnClickListener {
            okPressed()
        }
    }

    /**
     * Runs on every close, including cancel and back. Without OK the undo returns the elements to
     * the state pushed with 'S'.
     */
    override fun onStop() {
        super.onStop()
        if (!_okPressed)
            _a._history.undo()
    }

    // preview
    fun display() {

        // The dialog is shown first, then its window is stretched to the full display size.
        show()

        val dm: DisplayMetrics = _a.resources.displayMetrics
        window?.setLayout(dm.widthPixels, dm.heightPixels)

        var gradName: String? = null
        // Only direct children are checked, and the first one with a paint name of the chosen kind
        // decides which gradient is loaded.
        for (e in _groupTemp._elements) {
            gradName = if (_stroke) {
                e._style?._strokePaintName
            } else {
                e._style?._fillPaintName
            }
            if (gradName != null)
                break
        }
        if(gradName != null) {
            // fill controls
            if (_linear) {
                _loadedOldLG = _a._svg.getNamedLinearGradient(gradName)
                _loadedOldLG?.let { lg ->
                    _vb.vstops._colors.clear()
                    _vb.vstops._colors.addAll(lg._colors)
                    _vb.vstops._positions.clear()
                    _vb.vstops._positions.addAll(lg._positions)
                    // CLAMP maps to pad, REPEAT to repeat and MIRROR to reflect. Any other mode
                    // leaves the radio group unchanged.
                    when (lg._tile) {
                        Shader.TileMode.CLAMP -> {
                            _vb.rgTile.check(R.id.rb_pad)
                        }

                        Shader.TileMode.REPEAT -> {
                            _vb.rgTile.check(R.id.rb_repeat)
                        }

                        Shader.TileMode.MIRROR -> {
                            _vb.rgTile.check(R.id.rb_reflect)
                        }

                        else -> {}
                    }
                }

            } else {
                _loadedOldRG = _a._svg.getNamedRadialGradient(gradName)
                _loadedOldRG?.let { rg ->
                    _vb.vstops._colors.clear()
                    _vb.vstops._colors.addAll(rg._colors)
                    _vb.vstops._positions.clear()
                    _vb.vstops._positions.addAll(rg._positions)
                    when (rg._tile) {
                        Shader.TileMode.CLAMP -> {
                            _vb.rgTile.check(R.id.rb_pad)
                        }

                        Shader.TileMode.REPEAT -> {
                            _vb.rgTile.check(R.id.rb_repeat)
                        }

                        Shader.TileMode.MIRROR -> {
                            _vb.rgTile.check(R.id.rb_reflect)
                        }

                        else -> {}
                    }
                }
            }
        }

        // Posting runs this after the current layout pass, so the preview's width and height are
        // already set.
        Handler(Looper.getMainLooper()).post { // deferred until the preview has its size
            _vb.vpreview.setSvg(_svgTemp)
            // center the group and scale it to half of the view
            val dstF: RectF = _groupTemp.boundsUnmapped()
            // Maps the group's bounds into view coordinates. The translate then centres the group,
            // and the scale about the view centre makes it half the view along the tighter axis.
            // For example, a 1000x800 view and a 200x100 box give min(2.5, 4) = 2.5, so the box
            // becomes 500x250.
            _svgTemp._fitViewMatrix!!.mapRect(dstF)
            _vb.vpreview._matrix.postTranslate(_vb.vpreview.width / 2f - dstF.centerX(), _vb.vpreview.height / 2f - dstF.centerY())
            val scale = min(_vb.vpreview.width / dstF.width() / 2f, _vb.vpreview.height / dstF.height() / 2f)
            _vb.vpreview._matrix.postScale(scale, scale, _vb.vpreview.width / 2f, _vb.vpreview.height / 2f)

            _vb.vpreview.startGradient(_groupTemp, _stroke, _linear, _vb.vstops, _vb.rgTile, _vb.rg1N)

            if (_linear) {
                if(_loadedOldLG != null) {
                    // Restores the saved endpoints. With no loaded gradient, a default direction
                    // preset is applied instead.
                    _vb.vpreview._handlerGradient?.setSVGXY(_loadedOldLG!!._x1, _loadedOldLG!!._y1, _loadedOldLG!!._x2, _loadedOldLG!!._y2)
                }else {
                    _vb.vpreview._handlerGradient?.backSlash()
                }
            } else {
                if(_loadedOldRG != null) {
                    // The radial centre becomes the start point, and a point cr below it becomes
                    // the end point, so the handle length equals the radius. For example, cx=50,
                    // cy=50, cr=20 gives an end at (50,70).
                    _vb.vpreview._handlerGradient?.setSVGXY(_loadedOldRG!!._cx, _loadedOldRG!!._cy, _loadedOldRG!!._cx, _loadedOldRG!!._cy + _loadedOldRG!!._cr)
                }else {
                    _vb.vpreview._handlerGradient?.center2Outer()
                }
            }
            _vb.vstops._activity = _a
            // Stop edits and the 1N choice refresh the preview through the same zero move.
            _vb.vstops._onStopChange = {
                _vb.vpreview._handlerGradient?.moveStart(0f, 0f)
            }

            _vb.rg1N.setOnCheckedChangeListener { group, checkedId ->
                _vb.vpreview._handlerGradient?.moveStart(0f, 0f)
            }
        }
    }

    fun okPressed() {
        // set new id and register gradient
        _okPressed = true
        moveGradients(_groupTemp)
        dismiss()
        // The main drawing view is looked up in the activity and redrawn so the new paints show.
        val vsvg = _a.findViewById<VSvg>(R.id.vsvg)
        vsvg.postInvalidate()
    }

    /**
     * Elements that have a style are handled here. Only elements with no style are searched as
     * nested groups, one level per call.
     */
    private fun moveGradients(g: SVGGroup) {
        for (e in g._elements) {
            if (e._style != null) {
                val gradientName: String? = if (_stroke)
                    e._style!!._strokePaintName
                else
                    e._style!!._fillPaintName

                if (gradientName != null) {
                    var newName: String? = null
                    // The first element with a given name registers the temporary gradient and
                    // records the new name, and later elements reuse it. A name not found in
                    // _svgTemp is logged and the element keeps its old name.
                    if (_mapName.containsKey(gradientName)) {
                        newName = _mapName[gradientName]
                    } else if (_linear) {
                        val post = _svgTemp.getNamedLinearGradient(gradientName)
                        if (post != null) {
                            newName = _a._svg.register(post)
                            _mapName[gradientName] = newName
                        } else
                            LogDog.e(TAG, "LG not found:$gradientName")
                    } else {
                        val pord = _svgTemp.getNamedRadialGradient(gradientName)
                        if (pord != null) {
                            newName = _a._svg.register(pord)
                            _mapName[gradientName] = newName
                        } else
                            LogDog.e(TAG, "RG not found:$gradientName")
                    }
                    if (newName != null) {
                        if (_stroke) {
                            e._style!!._strokePaintName = newName
                            // The paint is rebuilt against the main document, where the new name
                            // is now registered.
                            e.createStrokePaint1(_a._svg)
                        } else {
                            e._style!!._fillPaintName = newName
                            e.createFillPaint1(_a._svg)
                        }
                    }

                }
            } else if (e is SVGGroup) {
                moveGradients(e)
            }
        }
    }
}
