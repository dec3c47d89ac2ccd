/*
 * Sprays randomised copies of one element along a touch drag. The first ACTION_DOWN creates a
 * group in the current layer, registers it and pushes it to history. Later moves, at most once per
 * _interval milliseconds, map the touch point into document coordinates and add _density
 * duplicates to that group. Each copy is scaled and rotated about the source element's mapped
 * centre, then shifted so that centre lands near the touch point with a small random jitter.
 */
package p.vsvg

import android.graphics.Matrix
import android.view.MotionEvent
import kotlin.random.Random
import p.paint.History
import p.svg.SVGDoc
import p.svg.SVGElement
import p.svg.SVGGroup
import p.svg.SVGPath

class VSvgSpouter(private val _vsvg: VSvg, private val _element: SVGElement, private val _history: History) {
    private val _svg: SVGDoc
    private val _matrix: Matrix
    private var _group: SVGGroup? = null
    private var _lastSpoutTime: Long = 0
    private val _f: FloatArray
    private val _random: Random = Random.Default
    private val _x0: Float
    private val _y0: Float

    var _interval: Long = 500
    var _density = 1
    var _resize = true
    var _rotate = true

    init {
        _svg = _vsvg.svg!!
        _matrix = _svg.invertMatrix
        _f = floatArrayOf(0f,0f)
        val b = _element.boundsUnmapped()
        // Pivoting on the mapped bounds makes scaling and rotation turn about where the element
        // actually appears.
        if (_element._matrix != null) _element._matrix!!.mapRect(b)
        _x0 = b.centerX()
        _y0 = b.centerY()
    }

    private fun spout() {
        val element = _element.duplicate(_svg, _svg)
        // Works on a copy, so the random transforms leave the source element's matrix unchanged.
        val matrix = if (_element._matrix != null) Matrix(_element._matrix) else Matrix()

        if (_resize) {
            // ratio lies in [0,2), so copies range from vanishing to double size, and strokes are
            // scaled to match.
            val ratio = 2f * _random.nextFloat()
            matrix.postScale(ratio, ratio, _x0, _y0)
            element.scaleStrokeWidth(ratio)
        }

        if (_rotate) matrix.postRotate(_random.nextFloat() * 360, _x0, _y0)

        // The jitter is up to ±2.5% of the document size: a width of 1000 gives x in [-25,25).
        var x = (_random.nextFloat()-0.5f) * _svg.width * 0.05f
        var y = (_random.nextFloat()-0.5f) * _svg.height * 0.05f

        // Moves the pivot onto the touch point: centre (100,100), touch (300,200) and no jitter
        // give a translation of (200,100).
        matrix.postTranslate(_f[0] - _x0 + x, _f[1] - _y0 + y)

        element._matrix = matrix

        element._name = _svg.getNewElementName("spout")
        _svg._namedElements.put(element._name!!, element)

        if (element is SVGPath) element.createPath(true)

        // Needs the group from ACTION_DOWN; a move before any down fails here.
        _group!!._elements.add(element)
    }

    fun onTouch(event: MotionEvent) {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // The group is made once per spouter, so later strokes add to it, and history
                // records only its creation.
                if (_group == null) {
                    _group = SVGGroup( _svg.currentLayer)
                    _group!!._name = _svg.getNewElementName("group")
                    _svg._elements.add(_group!!)
                    _svg._namedElements.put(_group!!._name!!, _group!!)
                    _history.push(_history.batchId, 'N', _group!!)
                }
            }

            MotionEvent.ACTION_MOVE -> {
                val now = System.currentTimeMillis()
                // With 500 ms, moves at 1000, 1300 and 1600 spout at 1000 and 1600; the first move
                // always fires because _lastSpoutTime starts at 0.
                if (now - _lastSpoutTime > _interval) {
                    _lastSpoutTime = now
                    _f[0] = event.x
                    _f[1] = event.y
                    _matrix.mapPoints(_f)
                    // A density of zero or less spouts nothing, but the view is still invalidated.
                    if (_density > 0) {
                        var count = 0
                        do {
                            count++
                            spout()
                        } while (count < _density)
                    }

                    _vsvg.postInvalidate()
                }
            }
        }
    }

    companion object {
        const val TAG = "Spout"
    }
}
