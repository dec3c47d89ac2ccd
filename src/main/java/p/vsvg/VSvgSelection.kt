/*
 * Tracks which SVG elements are selected, pairs each with the unmapped bounds taken when it was
 * added, and draws and hit-tests their on-screen frames. draw and checkTapInfo map each stored
 * rectangle through the same chain (the element's own matrix, then the document's fit-view matrix,
 * then the caller's view matrix), so taps are tested where the handles are drawn. When the only
 * selection is a layer, only the bottom-right resize handle is drawn and tested. Paints and handle
 * shapes live in the companion and are shared by every instance, so setColor recolours all of
 * them.
 */
package p.vsvg

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import p.common.MyPref
import p.svg.SVGElement
import p.svg.SVGGrid
import p.svg.SVGLayer
import p.svg.SVGPath

class VSvgSelection(private val _vsvg: VSvg) {
    /**
     * rect0 is the stored unmapped bounds, rect1 the mapped screen rectangle, and area is one of
     * the TAP_ codes.
     */
    data class TapInfo(val element: SVGElement, val rect0: RectF, val rect1: RectF, val area: Int)

    /**
     * Bounds are stored once, when an element is added; frames still follow moves because draw
     * maps them through the element's current _matrix.
     */
    val _selections: HashMap<SVGElement, RectF> = HashMap()
    var _single = false

    fun selectionIsRoot(): Boolean {
        if (_selections.size != 1) return  false
        // The loop returns on its only entry, so the result is whether that single key is an
        // SVGLayer.
        _selections.forEach{ it -> return it.key is SVGLayer }
        return false
    }

    fun selectionIsGridUnit(): SVGPath? {
        _selections.forEach { it ->
            val element = it.key
            // Returns the first selected element whose parent is an SVGGrid, and the cast assumes
            // such an element is an SVGPath.
            if (element._parent is SVGGrid) return element as SVGPath
        }

        return null
    }

    fun clearSelection() {
        _selections.clear()
    }

    fun selectAll() {
        _selections.clear()
        val svg = _vsvg.svg!!

        // Only top-level entries of svg._elements are looked at, and locked ones are skipped.
        for (element in svg._elements) {
            if (!element._locked) {
                _selections.put(element, element.boundsUnmapped())
            }
        }
    }

    fun selectRoot() {
        _selections.clear()
        val svg = _vsvg.svg!!

        val root = svg.currentLayer
        // Selecting the current layer makes selectionIsRoot true, which limits the handles to the
        // bottom-right resizer.
        _selections.put(root, root.boundsUnmapped())
    }

    fun deleteFromSelection(e: SVGElement) {
        _selections.remove(e)
    }

    fun addToSelection(e: SVGElement) {
        // Adding an element that is already selected replaces its stored bounds with fresh ones.
        _selections.put(e, e.boundsUnmapped())
    }

    fun createSelections(s: List<SVGElement>) {
        _selections.clear()
        for (element in s) {
            addToSelection(element)
        }
    }

    fun draw(canvas: Canvas, matrix: Matrix) {
        val root = selectionIsRoot()
        val svg = _vsvg.svg!!

        _selections.forEach{ it ->
                val element = it.key
                val b = it.value

                // Order matters: an element translated by (10,0) under a fit-view scale of 2
                // shifts 20 pixels on screen.
                val m = Matrix()
                if (element._matrix != null) m.postConcat(element._matrix)
                m.postConcat(svg._fitViewMatrix)
                m.postConcat(matrix)

                val r = RectF(b)
                // mapRect yields the upright bounding box of the mapped rectangle, so a rotated
                // element gets a larger upright frame.
                m.mapRect(r)

                canvas.drawRect(r, _selectionPaint)

                var path: Path = _resizer
                var paint: Paint = _resizerPaint

                canvas.save()
                // The resizer path spans 0 to 24 on both axes, so here it points right and down;
                // the negative scales below mirror it outward at the other corners.
                canvas.translate(r.right, r.bottom)
                canvas.drawPath(path, paint)
                canvas.restore()

                // return@forEach only skips this entry's remaining handles, like continue.
                if (root) return@forEach

                canvas.save()
                canvas.translate(r.right, r.top)
                canvas.scale(1f, -1f)
                canvas.drawPath(path, paint)
                canvas.restore()

                canvas.save()
                canvas.translate(r.left, r.bottom)
                canvas.scale(-1f, 1f)
                canvas.drawPath(path, paint)
                canvas.restore()

                canvas.save()
                canvas.translate(r.left, r.top)
                canvas.scale(-1f, -1f)
                canvas.drawPath(path, paint)
                canvas.restore()

                canvas.save()
                canvas.translate((r.left+r.right)/2, r.top)
                canvas.drawPath(_rotator, _rotatorPaint)
                canvas.restore()
        }
    }

    /**
     * The translation is applied after the element's matrix, so x and y are in document units, not
     * screen pixels.
     */
    fun cascadeMove(x: Float, y: Float) {
        _selections.keys.forEach { it ->
            if (it._matrix == null) it._matrix = Matrix()
            it._matrix!!.postTranslate(x, y)
        }
    }

    fun checkTapInfo(x: Float, y: Float, matrix: Matrix): TapInfo? {
        val root = selectionIsRoot()
        val svg = _vsvg.svg!!
        // The tolerance is compared with distances in screen coordinates and defaults to 50.
        val touchTolerance = MyPref.getPref("PREF_TOUCH_TOLERANCE", 50).toFloat()

        _selections.forEach{ it ->
            val element = it.key
            val b = it.value

            val m = Matrix()
            if (element._matrix != null) m.postConcat(element._matrix)
            m.postConcat(svg._fitViewMatrix)
            m.postConcat(matrix)

            val r = RectF(b)
            m.mapRect(r)

            // The strict inside test runs first, so a tap inside the frame near a corner gives
            // TAP_INSIDE; the first matching element in map iteration order wins.
            if (r.left < x && x < r.right && r.top < y && y < r.bottom) return TapInfo(element, b, r, TAP_INSIDE)

            if (Math.abs(x - r.right) < touchTolerance && Math.abs(y-r.bottom) < touchTolerance) return TapInfo(element, b, r, TAP_RIGHT_BOTTOM)
            // For a layer selection only the inside and bottom-right tests apply.
            if (root) return@forEach

            if (Math.abs(x - r.left) < touchTolerance && Math.abs(y-r.bottom) < touchTolerance) return TapInfo(element, b, r, TAP_LEFT_BOTTOM)
            if (Math.abs(x - r.right) < touchTolerance && Math.abs(y-r.top) < touchTolerance) return TapInfo(element, b, r, TAP_RIGHT_TOP)
            if (Math.abs(x - r.left) < touchTolerance && Math.abs(y-r.top) < touchTolerance) return TapInfo(element, b, r, TAP_LEFT_TOP)
            // the rotator handle's circle is centred 90 units above the top edge
            if (Math.abs((r.left+r.right)/2 - x) < touchTolerance && Math.abs(r.top -90 - y) < touchTolerance) return TapInfo(element, b, r, TAP_ROTATOR)
        }

        return null
    }

    companion object {
        private const val TAG = "SVGSelection"

        /**
         * The private setter makes colour changes go through setColor, so the three paints stay in
         * step.
         */
        var _color: Int = Color.RED
            private set

        fun setColor(color: Int) {
            _color = color

            // Paint.setColor also sets alpha, so the colour's own alpha replaces the 255 set in
            // init.
            _resizerPaint.setColor(_color)
            _selectionPaint.setColor(_color)
            _rotatorPaint.setColor(_color)
        }

        private val _resizer: Path
        private val _rotator: Path
        private val _selectionPaint: Paint = Paint()
        private val _resizerPaint: Paint = Paint()
        private val _rotatorPaint: Paint = Paint()

        init {
            // A closed double-headed arrow along the diagonal from (0,0) to (24,24).
            _resizer = Path()
            _resizer.moveTo(0f,0f)
            _resizer.lineTo(0f,12f)
            _resizer.lineTo(3f,9f)
            _resizer.lineTo(15f,21f)
            _resizer.lineTo(12f,24f)
            _resizer.lineTo(24f,24f)
            _resizer.lineTo(24f,12f)
            _resizer.lineTo(21f,15f)
            _resizer.lineTo(9f,3f)
            _resizer.lineTo(12f,0f)
            _resizer.close()

            _resizerPaint.setStyle(Paint.Style.FILL)
            _resizerPaint.setColor(_color)
            _resizerPaint.setAlpha(255)

            _rotator = Path()
            _rotator.moveTo(0f, 0f)
            _rotator.lineTo(0f,-80f)
            // addCircle starts a new contour, so the stalk ending at -80 meets the bottom of the
            // radius-10 circle centred at -90.
            _rotator.addCircle(0f, -90f, 10f, Path.Direction.CW)

            _rotatorPaint.setStyle(Paint.Style.STROKE)
            _rotatorPaint.setColor(_color)
            _rotatorPaint.setAlpha(255)
            _rotatorPaint.setStrokeWidth(4f)

            _selectionPaint.setStyle(Paint.Style.STROKE)
            _selectionPaint.setColor(_color)
            _selectionPaint.setAlpha(255)
            _selectionPaint.setStrokeWidth(2f)
        }

        const val TAP_INSIDE = 5
        const val TAP_RIGHT_BOTTOM = 4
        const val TAP_LEFT_BOTTOM = 3
        const val TAP_RIGHT_TOP = 2
        const val TAP_LEFT_TOP = 1
        const val TAP_ROTATOR = 6
    }
}
