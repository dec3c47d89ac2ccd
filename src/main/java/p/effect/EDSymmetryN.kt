/*
 * Builds an N-fold symmetric closed shape from the source path inside a dialog. viewClicked copies
 * the source points into a private result path and appends either rotated copies (completeN) or
 * one mirrored copy (complete2). It then previews the result scaled into a scratch document.
 * acceptClicked records the appended point indices in the path editor's history, replaces the
 * source path's points with the result and closes it. The result path is rebuilt on every preview,
 * so accept uses whatever the last preview produced.
 */
package p.effect

import android.app.Dialog
import android.graphics.Color
import android.graphics.Matrix
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import p.common.LogDog
import p.common.MyPointF
import p.common.Util
import p.paint.ADraw
import p.paint.PApp
import p.paint.R
import p.svg.SVGDoc
import p.svg.SVGPath
import p.svg.SVGPathPoint
import p.svg.SVGStyle
import p.svg.VSimpleSVG
import p.vsvg.VSvg
import p.vsvg.VSvgPathEditer
import p.paint.PEHistory

class EDSymmetryN(
    private val _a: ADraw,
    private val _path: SVGPath
) : Dialog(_a) {
    
    /**
     * Scratch document that holds only the preview; each preview resizes it to twice the result's
     * bounds.
     */
    private val _resultSvg = SVGDoc()
    private val _resultPath = SVGPath(_resultSvg.currentLayer)
    /**
     * Alias of the result path's point list. completeN and complete2 read the copied source points
     * from it and append new ones to the same list, so their loop bounds are fixed before anything
     * is appended.
     */
    private val _points: ArrayList<SVGPathPoint> = _resultPath._points
    private val _style = SVGStyle()
    
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.ed_symmetryn)
        
        // A two-point path whose second point is an L segment is a single line; for it the fold
        // field is prefilled with 3, and other paths keep the layout's value.
        if (_path._points.size == 2) {
            val p1 = _path._points[1]
            if (p1._act == 'L') {
                // This is a line
                findViewById<EditText>(R.id.et_folder).setText("3")
            }
        }
        
        findViewById<ImageView>(R.id.iv_view).setOnClickListener { viewClicked() }
        findViewById<Button>(R.id.btn_cancel).setOnClickListener { dismiss() }
        findViewById<Button>(R.id.btn_accept).setOnClickListener { acceptClicked() }
        
        // Preview-only style, a solid black 2px stroke; accept swaps in the source path's style.
        _resultPath._style = _style
        _style._strokeColor = 0xff000000.toInt()
        _style._strokeWidth = 2f
        _style._strokeOpacity = 1f
        _resultPath.createStrokePaint1(_resultSvg)
    }
    
    fun display() {
        show()
        val metrics = _a.resources.displayMetrics
        window?.setLayout(metrics.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT)
    }
    
    private fun acceptClicked() {
        dismiss()
        
        // use source path style
        _resultPath._matrix = null
        // The centering matrix set for the preview is dropped so the points are used as they are,
        // and the source style is taken over.
        _resultPath._style = _path._style
        
        // notify history
        val editer: VSvgPathEditer = _a.findViewById<VSvg>(R.id.vsvg)._pathEditer!!
        // History is pushed before the source points are replaced, because j starts from the
        // source's old point count. It pushes one close entry, then one TYPE_NL entry per appended
        // index; e.g. 2 source points and 4 result points push TYPE_NL for indices 2 and 3.
        val batchId = editer._peHistory.getBatchId()
        editer._peHistory.push(batchId, 0, PEHistory.TYPE_CLOSE)
        var j = _path._points.size
        val m = _resultPath._points.size
        run {
            var i = j
            while (i < m) {
                editer._peHistory.push(batchId, j++, PEHistory.TYPE_NL)
                i++
            }
        }
        
        // add to main path, and edit last path ( real time update )
        _path._points.clear()
        _path._points.addAll(_resultPath._points)
        _path._closed = true
        _path.createPath(true)
        editer.reloadPath(null)
        
        _a.findViewById<VSvg>(R.id.vsvg).postInvalidate()
    }
    
    private fun viewClicked() {
        try {
            // Non-numeric input makes toInt throw, and a value under 2 throws a localized message;
            // both reach the catch below, which shows the message as a toast.
            val folder = findViewById<EditText>(R.id.et_folder).text.toString().toInt()
            if (folder < 2) {
                throw Exception(_a.getString(R.string.effect_symmetryn_folder_lt2))
            }
            
            // copy source points, then close path
            _resultPath._points.clear()
            // Starting from a fresh copy on each click keeps repeated previews from stacking
            // copies.
            _resultPath._points.addAll(_path._points)
            _resultPath._closed = true
            
            // create new path
            val rb2 = findViewById<RadioGroup>(R.id.rg_result).checkedRadioButtonId
            val alternative = rb2 == R.id.rb_result_2
            // Two folds with the second result option gives the mirrored form. Every other case
            // rotates in nn equal steps, with alternative reversing the turn direction.
            if (folder == 2) {
                if (alternative) {
                    complete2()
                } else {
                    completeN(2, false)
                }
            } else {
                completeN(folder, alternative)
            }
            // The document is sized to twice the result's bounds, and the matrix moves the bounds'
            // center to (width, height). E.g. left 10 and right 50 give width 40 and center 30, so
            // dx = 40 - 30 = 10 and x spans 20..60 in an 80-wide document.
            val rectf = _resultPath.boundsUnmapped()
            _resultSvg.setSize(rectf.width() * 2, rectf.height() * 2)
            val m = Matrix()
            m.postTranslate(rectf.right - rectf.left - (rectf.left + rectf.right) / 2,
                    rectf.bottom - rectf.top - (rectf.bottom + rectf.top) / 2)
            _resultPath._matrix = m
            // The same result path object is reused across previews, so it is added to the
            // document only once.
            if (_resultSvg._elements.isEmpty()) {
                _resultSvg._elements.add(_resultPath)
            }
            findViewById<VSimpleSVG>(R.id.vssvg).setSvg(_resultSvg)
            
            findViewById<Button>(R.id.btn_accept).isEnabled = true
            findViewById<Button>(R.id.btn_accept).setBackgroundColor(Color.rgb(0, 0x88, 0))
        } catch (e: Exception) {
            Util.showToast(PApp._instance!!, e.message)
        }
    }
    
    /**
     * Appends nn-1 rotated copies of segments 1..mm-1 after the original; point 0 is the start and
     * is not copied. The result has 1 + nn*(mm-1) points, so a 2-point line with nn 3 ends with 4.
     * Only L, C and Q segments are copied, and other segment types are left out of the copies.
     */
    private fun completeN(nn: Int, alternative: Boolean) {
        val p1 = MyPointF(_points[0]._d.x, _points[0]._d.y)
        val mm = _points.size
        val p2 = _points[mm - 1]
        val p3 = MyPointF(p2._d.x, p2._d.y)
        
        val orient = MyPointF(0f, 0f)
        
        LogDog.i(TAG, "0: " + p1.x + ", " + p1.y)
        LogDog.i(TAG, "1: " + p3.x + ", " + p3.y)
        // orient is filled from the first and last end points, the fold count and the direction
        // flag, and is the first argument to every getRotatedPoint call below.
        Util.getOrient(p1, MyPointF(p3.x, p3.y), nn, orient, alternative)
        LogDog.i(TAG, "orient: " + orient.x + ", " + orient.y)
        
        // full turn divided by the number of folds
        val step = 6.2831855f / nn
        
        val p = MyPointF(0f, 0f)
        val c1 = MyPointF(0f, 0f)
        val c2 = MyPointF(0f, 0f)
        val q = MyPointF(0f, 0f)
        
        var n = 1
        while (n > 0 && n < nn) {
            // Copy n is turned by n steps. E.g. nn 4 gives a step of about 1.5708 and angles of 1,
            // 2 and 3 steps, each negated when alternative is set.
            val angle = if (alternative) {
                -(step * n)
            } else {
                (step * n)
            }
            
            var i = 1
            while (i > 0 && i < mm) {
                val op = _points[i]
                Util.getRotatedPoint(orient, MyPointF(op._d.x, op._d.y), angle, p)
                
                val act = op._act
                if (act == 'L') {
                    _points.add(SVGPathPoint.l(p.x, p.y))
                    LogDog.i(TAG, "l to " + p.x + ", " + p.y)
                    
                } else if (act == 'C') {
                    // Both control points are turned by the same angle as the end point, so the
                    // curve keeps its shape.
                    Util.getRotatedPoint(orient, MyPointF(op._c1.x, op._c1.y), angle, c1)
                    Util.getRotatedPoint(orient, MyPointF(op._c2.x, op._c2.y), angle, c2)
                    _points.add(SVGPathPoint.c(c1.x, c1.y, c2.x, c2.y, p.x, p.y))
                    LogDog.i(TAG, "c to " + p.x + ", " + p.y)
                    
                } else if (act == 'Q') {
                    Util.getRotatedPoint(orient, MyPointF(op._q.x, op._q.y), angle, q)
                    _points.add(SVGPathPoint.q(q.x, q.y, p.x, p.y))
                    LogDog.i(TAG, "q to " + p.x + ", " + p.y)
                }
                i++
            }
            n++
        }
        
        LogDog.i(TAG, "closse")
        _resultPath._closed = true
        
        LogDog.i(TAG, "total points: " + _points.size)
        _resultPath.createPath(false)
    }
    
    /**
     * Appends the path again, traversed backward and mirrored across the line through the first
     * and last end points. Segment i is re-emitted ending at the mirror of point i-1's end point.
     * Walking i from mm-1 down to 1 adds mm-1 points, for 2*mm-1 in total; e.g. 3 points become 5.
     */
    private fun complete2() {
        val p1 = MyPointF(_points[0]._d.x, _points[0]._d.y)
        val mm = _points.size
        
        val p3 = MyPointF(_points[mm - 1]._d.x, _points[mm - 1]._d.y)
        
        val p = MyPointF(0f, 0f)
        val c1 = MyPointF(0f, 0f)
        val c2 = MyPointF(0f, 0f)
        val q = MyPointF(0f, 0f)
        
        var i = mm - 1
        while (i > 0) {
            Util.getSymmetry(p1, p3, MyPointF(_points[i - 1]._d.x, _points[i - 1]._d.y), p)
            
            val act = _points[i]._act
            if (act == 'L') {
                _points.add(SVGPathPoint.l(p.x, p.y))
                
            } else if (act == 'C') {
                // Running a cubic backward swaps its control points, so the mirrored c2 becomes
                // the first control point and c1 the second.
                Util.getSymmetry(p1, p3, MyPointF(_points[i]._c2.x, _points[i]._c2.y), c1)
                Util.getSymmetry(p1, p3, MyPointF(_points[i]._c1.x, _points[i]._c1.y), c2)
                _points.add(SVGPathPoint.c(c1.x, c1.y, c2.x, c2.y, p.x, p.y))
                
            } else if (act == 'Q') {
                Util.getSymmetry(p1, p3, MyPointF(_points[i]._q.x, _points[i]._q.y), q)
                _points.add(SVGPathPoint.q(q.x, q.y, p.x, p.y))
            }
            i--
        }
        
        _resultPath._closed = true
        
        LogDog.i(TAG, "total points: " + _points.size)
        _resultPath.createPath(false)
    }
    
    companion object {
        const val TAG = "EDSymmetryN"
    }
}
