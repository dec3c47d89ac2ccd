/*
 * Lets the user extrude the selected SVG elements into shaded side walls, previewed in a
 * full-screen dialog. The constructor moves the selection into a temporary document. Every
 * light-direction change (a touch on vcd, a spinner choice or an arrow nudge) goes through
 * _directionCallback, which converts view coordinates to SVG space and calls makeAll3D. makeAll3D
 * walks the selection recursively and hands each path to a FenceBuilder, which fills one reusable
 * group per path with four-sided surfaces colored by lightPercent and lightAtPercent, or by
 * gradients from createLG. accept() moves the generated groups into the main drawing and records
 * them in history; otherwise onStop() removes them again.
 */
package p.effect

import android.app.Dialog
import android.database.DataSetObserver
import android.graphics.Color
import android.graphics.Matrix
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.SpinnerAdapter
import p.common.LogDog
import p.common.MyPointF
import p.common.Util
import p.paint.ADraw
import p.paint.DColor3
import p.paint.R
import p.paint.databinding.Ed3dBinding
import p.svg.SVGDoc
import p.svg.SVGElement
import p.svg.SVGGroup
import p.svg.SVGLinearGradient
import p.svg.SVGPath
import p.svg.SVGPathOp
import p.svg.SVGPathPoint
import p.svg.SVGStyle
import p.svg.SVGText
import p.svg.SVGUtil
import p.vsvg.VSvg
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.sin

class ED3D(private val _a: ADraw) : Dialog(_a) {
    companion object {
        const val TAG = "ED3D"

        // |sin| of the angle between the light direction c->t
        // and the segment p1->p2
        fun lightPercent(c: MyPointF, t: MyPointF, p1: MyPointF, p2: MyPointF): Float {
            val angleOC = atan2(t.y - c.y, t.x - c.x)
            val angleO1O2 = atan2(p2.y - p1.y, p2.x - p1.x)
            // With c=(0,0) and t=(1,0) the light angle is 0; a vertical segment (0,0)->(0,1) has
            // angle π/2, giving |sin(-π/2)| = 1 (fully lit), while a horizontal segment gives 0
            // (darkest). The result always lies in 0..1.
            return abs(sin(angleOC - angleO1O2))
        }
    }

    /**
     * Counts taps on tvDisclaimer; btnStep becomes visible on exactly the 15th tap.
     */
    private var _disclaimerCnt = 0
    /**
     * Holds the selected elements while the dialog is open; gradients for curved surfaces are
     * registered here and copied to the main drawing by accept().
     */
    private val _svgTemp: SVGDoc = SVGDoc()
    /**
     * Inverse of the SVG-to-view transform, built on the first direction callback and reused for
     * the rest of the dialog's life.
     */
    private var _screen2svg: Matrix? = null

    /**
     * Light source direction:
     * _c is the center of the drawing, _t the point the light aims at,
     * _t_angle is the angle of the line from _c to _t.
     */
    private val _c = MyPointF()
    private val _t = MyPointF()
    /**
     * Passed to SVGUtil.splitC and splitQ when curves are split; recomputed from _c and _t on
     * every direction callback.
     */
    private var _t_angle = (-Math.PI / 4).toFloat()

    /**
     * Each fill channel is interpolated from its dark value to its light value. The _delta fields
     * cache light minus dark and must be recomputed whenever either color changes, as both
     * color-picker callbacks in init do.
     */
    internal var _lightR = 0xcc
    internal var _darkR = 0
    internal var _lightG = 0xff
    internal var _darkG = 0x88
    internal var _lightB = 0xcc
    internal var _darkB = 0
    internal var _lightColor = Color.argb(0xFF, _lightR, _lightG, _lightB)
    internal var _darkColor = Color.argb(0xFF, _darkR, _darkG, _darkB)
    internal var _deltaR = _lightR - _darkR
    internal var _deltaG = _lightG - _darkG
    internal var _deltaB = _lightB - _darkB
    /**
     * Extrusion distance in view pixels, used to place the light point around the view center when
     * a spinner direction is chosen.
     */
    private var _depth = 0f
    private var _hasText = false
    private var _warnedText = false
    private var _accepted = false
    /**
     * Last light point in view coordinates, kept so the arrow buttons can nudge it by _pstep and
     * re-run the callback.
     */
    private var _px = 0f
    private var _py = 0f
    private var _pstep = 1f

    /**
     * Receives a point in view coordinates, stores it in _px/_py, converts it to SVG coordinates
     * as the new _t, and rebuilds every surface.
     */
    private val _directionCallback: (Float, Float) -> Unit = { x, y ->
        if (_screen2svg == null) {
            // Fit-view then view matrix maps SVG to screen; inverting the product gives screen to
            // SVG, so the order of the two postConcat calls matters.
            val m = Matrix()
            m.postConcat(_svgTemp._fitViewMatrix)
            m.postConcat(_vb.vssvg._matrix)
            val inv = Matrix()
            m.invert(inv)
            _screen2svg = inv
        }

        _px = x
        _py = y
        val pts = floatArrayOf(x, y)
        _screen2svg!!.mapPoints(pts)
        _t.x = pts[0]
        _t.y = pts[1]
        _t_angle = atan2(_t.y - _c.y, _t.x - _c.x)
        makeAll3D()
    }

    /**
     * Linear blend per channel from dark to light. With the default colors and p=0.5: r=0+102=102,
     * g=136+(0.5*119).toInt()=195, b=0+102=102.
     */
    private fun lightAtPercent(p: Float): Int {
        val r = _darkR + (p * _deltaR).toInt()
        val g = _darkG + (p * _deltaG).toInt()
        val b = _darkB + (p * _deltaB).toInt()

        return Color.argb(0xFF, r, g, b)
    }

    internal val _vb = Ed3dBinding.inflate(layoutInflater)

    private val _spinnerDirListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {
        }

        override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
        ) {
            // The id is the drawable resource id returned by AdpDir.getItemId. Diagonal choices
            // offset both axes by the full _depth, so NW puts the light point at (w/2-_depth,
            // h/2-_depth).
            when (id.toInt()) {
                R.drawable.ed3d_n -> {
                    _px = (_vb.vssvg.width / 2).toFloat()
                    _py = _vb.vssvg.height / 2 - _depth
                }
                R.drawable.ed3d_ne -> {
                    _px = _vb.vssvg.width / 2 + _depth
                    _py = _vb.vssvg.height / 2 - _depth
                }
                R.drawable.ed3d_e -> {
                    _px = _vb.vssvg.width / 2 + _depth
                    _py = (_vb.vssvg.height / 2).toFloat()
                }
                R.drawable.ed3d_se -> {
                    _px = _vb.vssvg.width / 2 + _depth
                    _py = _vb.vssvg.height / 2 + _depth
                }
                R.drawable.ed3d_sw -> {
                    _px = _vb.vssvg.width / 2 - _depth
                    _py = _vb.vssvg.height / 2 + _depth
                }
                R.drawable.ed3d_s -> {
                    _px = (_vb.vssvg.width / 2).toFloat()
                    _py = _vb.vssvg.height / 2 + _depth
                }
                R.drawable.ed3d_w -> {
                    _px = _vb.vssvg.width / 2 - _depth
                    _py = (_vb.vssvg.height / 2).toFloat()
                }
                R.drawable.ed3d_nw -> {
                    _px = _vb.vssvg.width / 2 - _depth
                    _py = _vb.vssvg.height / 2 - _depth
                }
            }

            // Moves the vcd marker to match, then rebuilds through the same path as a touch.
            _vb.vcd.setXY(_px, _py)
            _directionCallback(_px, _py)
        }
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(_vb.root)
        // The temporary document takes the drawing's size so the preview's fit-view matrix frames
        // it the same way.
        _svgTemp.setSize(_a._svg.width, _a._svg.height)

        // The selected elements are reparented to the temporary layer so that generated groups
        // land beside them. accept() and onStop() both point them back at the main document's
        // current layer.
        for (e in _a._selection._selections.keys) {
            _svgTemp._elements.add(e)
            e._parent = _svgTemp.currentLayer
        }
        // The light starts at the drawing's center with its target 100 units up and to the left.
        _c.x = _a._svg.width / 2f
        _c.y = _a._svg.height / 2f
        _t.x = _c.x - 100
        _t.y = _c.y - 100
        _vb.vcd._callback = _directionCallback
        _vb.tvBulbColor.setOnClickListener {
            DColor3(_a, _lightColor) { color ->
                _lightColor = color
                // Extracts the channels with shifts; the alpha byte is dropped and every
                // interpolated fill is opaque.
                _lightR = (_lightColor shr 16) and 0xFF
                _lightG = (_lightColor shr 8) and 0xFF
                _lightB = _lightColor and 0xFF
                _deltaR = _lightR - _darkR
                _deltaG = _lightG - _darkG
                _deltaB = _lightB - _darkB
                _vb.tvBulbColor.showColor(_lightColor)
                makeAll3D()
            }.display()
        }
        _vb.tvDarkColor.setOnClickListener {
            DColor3(_a, _darkColor) { color ->
                _darkColor = color
                _darkR = (_darkColor shr 16) and 0xFF
                _darkG = (_darkColor shr 8) and 0xFF
                _darkB = _darkColor and 0xFF
                _deltaR = _lightR - _darkR
                _deltaG = _lightG - _darkG
                _deltaB = _lightB - _darkB
                _vb.tvDarkColor.showColor(_darkColor)
                makeAll3D()
            }.display()
        }
        // The dialog can only be closed through Cancel or Accept, so one of them decides whether
        // the groups are kept.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        _vb.btnCancel.setOnClickListener { dismiss() }
        _vb.btnAccept.setOnClickListener { accept() }
        _vb.btnStep.setOnClickListener {
        }
        _vb.tvDisclaimer.setOnClickListener {
            if (++_disclaimerCnt == 15) {
                _vb.btnStep.visibility = View.VISIBLE
            }
        }
        _vb.sbDepth.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                // Progress is a percentage of the view width, e.g. 25 on an 800-pixel view gives
                // _depth 200. Nothing is rebuilt here; the new depth is applied at the next
                // spinner selection.
                val pct = progress / 100f
                _depth = pct * _vb.vssvg.width
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        _vb.sbMove.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                // Progress 25 gives a step of 2.5 pixels per arrow tap; the button shows the step
                // as text.
                _pstep = progress / 10f
                _vb.btnMoveStart.text = Util.f2s(_pstep)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        // Each arrow shifts the stored point by _pstep in view pixels and rebuilds just as a touch
        // would.
        _vb.ibMoveDown.setOnClickListener {
            _py += _pstep
            _vb.vcd.setXY(_px, _py)
            _directionCallback(_px, _py)
        }
        _vb.ibMoveLeft.setOnClickListener {
            _px -= _pstep
            _vb.vcd.setXY(_px, _py)
            _directionCallback(_px, _py)
        }
        _vb.ibMoveUp.setOnClickListener {
            _py -= _pstep
            _vb.vcd.setXY(_px, _py)
            _directionCallback(_px, _py)
        }
        _vb.ibMoveRight.setOnClickListener {
            _px += _pstep
            _vb.vcd.setXY(_px, _py)
            _directionCallback(_px, _py)
        }
        _vb.spinnerDir.adapter = AdpDir()
        _vb.spinnerDir.onItemSelectedListener = _spinnerDirListener
    }

    /**
     * Eight fixed direction icons. Each item and item id is its drawable resource id, which lets
     * onItemSelected switch on the id.
     */
    private inner class AdpDir : SpinnerAdapter {
        private val _ids = arrayOf(
            R.drawable.ed3d_e, R.drawable.ed3d_n,
            R.drawable.ed3d_ne, R.drawable.ed3d_nw,
            R.drawable.ed3d_s, R.drawable.ed3d_se,
            R.drawable.ed3d_sw, R.drawable.ed3d_w
        )

        override fun registerDataSetObserver(observer: DataSetObserver?) {
        }

        override fun unregisterDataSetObserver(observer: DataSetObserver?) {
        }

        override fun getItem(position: Int): Int {
            return _ids[position]
        }

        override fun getItemId(position: Int): Long {
            return _ids[position].toLong()
        }

        override fun getDropDownView(
            position: Int,
            convertView: View?,
            parent: ViewGroup?
        ): View {
            return getView(position, convertView, parent)
        }

        /**
         * Reuses convertView when the spinner supplies one, otherwise inflates the row layout,
         * then sets the icon for the position.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var view = convertView
            if (view == null) {
                view = layoutInflater.inflate(R.layout.r_ed3d_dir, parent, false)
            }
            view!!.findViewById<ImageView>(R.id.iv_dir).setImageResource(_ids[position])
            return view
        }

        override fun getCount(): Int {
            return 8
        }

        override fun isEmpty(): Boolean {
            return false
        }

        override fun getViewTypeCount(): Int {
            return 1
        }

        override fun getItemViewType(position: Int): Int {
            return R.layout.r_ed3d_dir
        }

        override fun hasStableIds(): Boolean {
            return true
        }
    }

    /**
     * The layout and initial callback are posted to the main looper so they run after show() has
     * been processed, when vssvg has a width and height. _depth starts at half the view width,
     * which places the first light point at x=0, northwest of the center.
     */
    fun display() {
        show()
        val displayMetrics = _a.resources.displayMetrics
        window?.setLayout(displayMetrics.widthPixels, displayMetrics.heightPixels)
        Handler(Looper.getMainLooper()).post {
            _vb.vssvg.setSvg(_svgTemp)
            _depth = _vb.vssvg.width / 2f
            _directionCallback(
                _vb.vssvg.width / 2 - _depth,
                _vb.vssvg.height / 2 - _depth
            )
        }
    }

    /**
     * Without acceptance, every selected element is pointed back at the main document's layer and
     * each generated group is removed from whatever parent it was inserted into.
     */
    override fun onStop() {
        super.onStop()
        if (!_accepted) {
            for (e in _a._selection._selections.keys) {
                e._parent = _a._svg.currentLayer
            }
            for (e in _map.values) {
                val g = e._parent!!
                g._elements.remove(e)
            }
        }
    }

    /**
     * Commits the preview. Each group is inserted at its element's index in the main list, which
     * pushes the element one slot later so the group precedes it. All groups are then recorded
     * under one history batch, and groups built for a path operation are moved next to that
     * operation.
     */
    private fun accept() {
        _accepted = true
        for (e in _a._selection._selections.keys) {
            e._parent = _a._svg.currentLayer

            val g = _map[e]
            if (g != null) {
                g._parent = _a._svg.currentLayer
                val idx = _a._svg._elements.indexOf(e)
                _a._svg._elements.add(idx, g)
            }
        }

        val batch = _a._history.batchId
        for (e in _map.values) {
            _a._history.push(batch, 'N', e)
        }

        for ((p, op) in _mapPathOp) {
            p._parent = op._parent
            // The contains check keeps a group from being added twice when it was already inserted
            // into the operation's parent.
            if (!op._parent!!._elements.contains(p)) {
                op._parent!!._elements.add(0, p)
            }
        }

        // Surfaces for curves point to gradients registered in _svgTemp, so those must exist in
        // the main document too.
        SVGUtil.copyGradients(_svgTemp, _a._svg)

        dismiss()
        _a.findViewById<VSvg>(R.id.vsvg).postInvalidate()
    }

    /**
     * _map ties each path to its single surface group so rebuilds reuse it; _createdGroups lets
     * make3D tell its own groups from user content; _mapPathOp remembers which path operation a
     * group was built under.
     */
    private val _map = HashMap<SVGPath, SVGGroup>()
    private val _createdGroups = HashSet<SVGGroup>()
    private val _mapPathOp = HashMap<SVGGroup, SVGPathOp>()
    /**
     * Rebuilds all surfaces for the current light. The text warning is shown at most once per
     * dialog, after the first rebuild that meets a text element.
     */
    internal fun makeAll3D() {
        for (e in _a._selection._selections.keys) {
            make3D(e, null)
        }
        if (_hasText && !_warnedText) {
            _warnedText = true
            Util.showAlert(_a, R.string.effect_3d_text,
                android.R.string.ok, { }, android.R.string.cancel, null)
        }

        _vb.vssvg.postInvalidate()
    }

    /**
     * Paths are normalized and rebuilt before fencing. Text only sets a flag. Groups are flattened
     * and their children handled recursively, carrying along any enclosing path operation.
     */
    private fun make3D(e: SVGElement, _pathOp: SVGPathOp?) {
        if (e is SVGPath) {
            val path = e
            path.normalize()
            path.createPath(true)

            val builder = FenceBuilder(path, _pathOp)
            builder.make3D()
            return
        }

        if (e is SVGText) {
            _hasText = true
            return
        }

        if (e is SVGGroup) {
            e.flatten()

            val isPathOP = e is SVGPathOp
            if (isPathOP) {
                (e as SVGPathOp).createPath()
            }

            // To avoid concurrent modification crash
            val elements = ArrayList<SVGElement>()
            // Groups created by FenceBuilder are skipped, so a rebuild does not extrude its own
            // earlier surfaces.
            for (e2 in e._elements) {
                if (!_createdGroups.contains(e2)) {
                    elements.add(e2)
                }
            }
            // The outermost path operation wins; a nested operation does not replace one passed
            // down from above.
            val p = if (_pathOp != null) _pathOp else if (isPathOP) e as SVGPathOp else null
            for (e2 in elements) {
                make3D(e2, p)
            }
        }
    }

    /**
     * Builds the side walls of one path. The light offset (_myT minus _myC) is the extrusion
     * vector, and every surface joins a path segment to its copy shifted by that vector.
     */
    private inner class FenceBuilder(path: SVGPath, _pathOp: SVGPathOp?) {
        val _points: ArrayList<SVGPathPoint> = path._points
        var _myC: MyPointF = MyPointF(_c.x, _c.y)
        var _myT: MyPointF = MyPointF(_t.x, _t.y)
        var _startIndex: Int = -1
        var _stopIndex: Int = -1
        val _group: SVGGroup

        init {
            // On a rebuild the existing group is emptied rather than replaced, so its place in the
            // parent and its _map entry stay stable.
            if (_map.containsKey(path)) {
                _group = _map[path]!!
                _group._elements.clear()
            } else {
                val parent = if (_pathOp != null) {
                    _pathOp._parent
                } else {
                    path._parent
                }
                val group = SVGGroup(parent)
                _group = group
                // Inserted at index 0 so the surfaces come before every other child of the parent.
                parent!!._elements.add(0, group)
                _map[path] = group
                if (_pathOp != null) {
                    _mapPathOp[group] = _pathOp
                }

                _createdGroups.add(group)
            }

            // Both ends are shifted by the same amount, so the direction and length of the light
            // vector are kept while it is moved to start at the path's bounds center.
            if (_screen2svg != null) {
                val pts = floatArrayOf(_c.x, _c.y, _t.x, _t.y)
                _screen2svg!!.mapPoints(pts)
                _myC.x = pts[0]
                _myC.y = pts[1]
                _myT.x = pts[2]
                _myT.y = pts[3]

                // move the light direction so that it starts at the center of the path's bounds
                val bound = path.boundsUnmapped()
                _myT.x += bound.centerX() - _myC.x
                _myT.y += bound.centerY() - _myC.y
                _myC.x = bound.centerX()
                _myC.y = bound.centerY()
            }
        }

        /**
         * Translates by the light vector: with _myC=(50,50) and _myT=(30,30), mapX(100)=30+50=80,
         * an offset of -20.
         */
        private fun mapX(srcX: Float): Float {
            return _myT.x + (srcX - _myC.x)
        }

        private fun mapY(srcY: Float): Float {
            return _myT.y + (srcY - _myC.y)
        }

        /**
         * Finds the segments that Util.intersect reports as crossed by the line _myC->_myT, and
         * keeps the ones with the smallest and largest crossing x. When the light points right,
         * traversal starts at the leftmost crossing and stops at the rightmost; otherwise the
         * order is swapped.
         */
        private fun getStartFromPoint() {
            var xMin = 0f
            var xMax = 0f
            var iXMin = -1 // index to xMin
            var iXMax = -1
            val size = _points.size
            for (i in 1 until size step 1) {
                val a = _points[i - 1]._d
                val b = _points[i]._d

                val p = MyPointF()
                if (Util.intersect(_myC, _myT, a, b, p)) {
                    if (iXMax == -1 || p.x > xMax) {
                        xMax = p.x
                        iXMax = i
                    }
                    if (iXMin == -1 || p.x < xMin) {
                        xMin = p.x
                        iXMin = i
                    }
                }
            }

            if (_myC.x < _myT.x) {
                _startIndex = iXMin
                _stopIndex = iXMax
            } else {
                _startIndex = iXMax
                _stopIndex = iXMin
            }
            LogDog.i(
                TAG, "expect to start from $_startIndex" +
                        " and stop at $_stopIndex"
            )
        }

        /**
         * Walks forward from the start, then backward from the one before it, with both walks
         * wrapping and skipping index 0, and finally adds the stop segment last. With 6 points,
         * start 2 and stop 4, the order is 2, 3, 1, 5, 4, so each of indices 1..5 is used once.
         * Without a crossing nothing is added.
         */
        fun make3D() {
            getStartFromPoint()

            var index = _startIndex
            if (index < 0 || _stopIndex < 0) return

            while (index != _stopIndex) {
                addSurface(index)
                index++
                if (index >= _points.size) index = 1
            }

            index = _startIndex - 1
            if (index <= 0) index = _points.size - 1
            while (index != _stopIndex) {
                addSurface(index)
                index--
                if (index <= 0) index = _points.size - 1
            }

            addSurface(_stopIndex)
        }

        /**
         * Segment i runs from point i-1 to point i. Curves are first split into pieces; actions
         * other than C, Q and L add no surface.
         */
        private fun addSurface(i: Int) {
            val p = _points[i]
            var prev = if (i - 1 < 0) _points.size - 1 else i - 1
            val p0 = _points[prev]

            when (p._act) {
                'C' -> {
                    val results = ArrayList<SVGPathPoint>()
                    SVGUtil.splitC(p0._d, p, _t_angle, 1000, results)
                    addSplitResults(p, p0, results)
                }
                'Q' -> {
                    val results = ArrayList<SVGPathPoint>()
                    SVGUtil.splitQ(p0._d, p, _t_angle, 1000, results)
                    addSplitResults(p, p0, results)
                }
                'L' -> {
                    addSurface(p0, p)
                }
            }
        }

        /**
         * The pieces chain from p0 through each result. When p0 is not farther ahead than p, the
         * same pieces are added in reverse order, which changes only their order in the group.
         */
        private fun addSplitResults(
            p: SVGPathPoint,
            p0: SVGPathPoint,
            results: ArrayList<SVGPathPoint>
        ) {
            val d1 = Util.getDistanceAhead(_myT, _myC, p._d)
            val d2 = Util.getDistanceAhead(_myT, _myC, p0._d);

            var a = p0
            if (d2 > d1) {
                for (p_ in results) {
                    addSurface(a, p_)
                    a = p_
                }
            } else {
                LogDog.i(TAG, "addSplitResult reverse order")
                for (i in results.indices.reversed()) {
                    addSurface(if (i == 0) a else results[i - 1], results[i])
                }
            }
        }

        /**
         * Builds a closed four-sided path: p0, shifted p0, shifted p1 (same segment type, with
         * shifted control points), p1, then back to p0.
         */
        private fun addSurface(p0: SVGPathPoint, p1: SVGPathPoint) {
            val path = SVGPath(_group)
            val points = path._points
            points.add(SVGPathPoint.m(p0._d.x, p0._d.y))
            points.add(SVGPathPoint.l(mapX(p0._d.x), mapY(p0._d.y)))

            val style = SVGStyle()
            style._fillOpacity = 1f

            when (p1._act) {
                'L' -> {
                    val x = mapX(p1._d.x)
                    val y = mapY(p1._d.y)
                    points.add(
                        SVGPathPoint.l(
                            x, y
                        )
                    )

                    // A straight wall gets one solid color from the angle between it and the
                    // light.
                    val percent = lightPercent(_myC, _myT, p0._d, p1._d)
                    style._fillColor = lightAtPercent(percent)
                }
                'C' -> {
                    points.add(
                        SVGPathPoint.c(
                            mapX(p1._c1.x), mapY(p1._c1.y),
                            mapX(p1._c2.x), mapY(p1._c2.y),
                            mapX(p1._d.x), mapY(p1._d.y)
                        )
                    )

                    // Curved walls change angle along their length, so they get a gradient
                    // registered in the temporary document.
                    val linearGradient = createLG(p0._d, p1)
                    val name = _svgTemp.register(linearGradient)
                    style._fillPaintName = name
                }
                'Q' -> {
                    points.add(
                        SVGPathPoint.q(
                            mapX(p1._q.x), mapY(p1._q.y),
                            mapX(p1._d.x), mapY(p1._d.y)
                        )
                    )

                    val linearGradient = createLG(p0._d, p1)
                    val name = _svgTemp.register(linearGradient)
                    style._fillPaintName = name
                }
            }
            points.add(SVGPathPoint.l(p1._d.x, p1._d.y))

            // The return edge retraces the curve backwards, so the control points are given in
            // reverse order.
            when (p1._act) {
                'L' -> points.add(SVGPathPoint.l(p0._d.x, p0._d.y))
                'C' -> points.add(
                    SVGPathPoint.c(
                        p1._c2.x, p1._c2.y,
                        p1._c1.x, p1._c1.y,
                        p0._d.x, p0._d.y
                    )
                )
                'Q' -> points.add(
                    SVGPathPoint.q(
                        p1._q.x, p1._q.y,
                        p0._d.x, p0._d.y
                    )
                )
            }
            path._closed = true
            path.createPath(true)
            path._style = style
            path.createBothPaints(_svgTemp)

            path._parent = _group
            _group._elements.add(path)
        }
    }

    /**
     * The start and end colors come from the first and last legs of the control polygon. Then 101
     * evenly spaced points are sampled: de Casteljau steps give the tangent at each one, and the
     * brightest sample is found. A middle stop is added only when that maximum lies strictly
     * inside, at 0 < i < 100.
     */
    fun createLG(d0: MyPointF, p: SVGPathPoint): SVGLinearGradient {
        var myP: MyPointF
        var percent = lightPercent(
            _c, _t, d0,
            if (p._act == 'Q') p._q else p._c1
        )
        val startLight = lightAtPercent(percent)
        percent = lightPercent(
            _c, _t,
            if (p._act == 'Q') p._q else p._c2,
            p._d
        )
        val endLight = lightAtPercent(percent)
        var aiMax = -1
        var light = -1f
        for (i in 0..100) {
            percent = i.toFloat() / 100
            if (p._act == 'Q') {
                myP = SVGUtil.pctPoint(d0, p._q, percent)
                val q2 = SVGUtil.pctPoint(p._q, p._d, percent)
                percent = lightPercent(_c, _t, myP, q2)
            } else {
                val a = SVGUtil.pctPoint(d0, p._c1, percent)
                val b = SVGUtil.pctPoint(p._c1, p._c2, percent)
                val c = SVGUtil.pctPoint(p._c2, p._d, percent)
                val a2 = SVGUtil.pctPoint(a, b, percent)
                val b2 = SVGUtil.pctPoint(b, c, percent)
                percent = lightPercent(_c, _t, a2, b2)
            }

            if (percent > light) {
                light = percent
                aiMax = i
            }
        }
        val linearGradient = SVGLinearGradient()
        linearGradient._colors.add(startLight)
        linearGradient._positions.add(0f)
        if (aiMax != 0 && aiMax != 100) {
            linearGradient._colors.add(lightAtPercent(light))
            linearGradient._positions.add(aiMax / 100f)
        }
        linearGradient._colors.add(endLight)
        linearGradient._positions.add(1f)
        // The gradient axis runs from the foot of the perpendicular from p._d onto the
        // light-parallel line through d0, to p._d, so colors change across the light direction.
        myP = getPerpendicular(_c, _t, p._d, d0)
        linearGradient._x1 = myP.x
        linearGradient._y1 = myP.y
        linearGradient._x2 = p._d.x
        linearGradient._y2 = p._d.y
        return linearGradient
    }

    /**
     * Returns the foot of the perpendicular from m onto the line through n parallel to a->b. With
     * a=(0,0), b=(1,1), n=(0,2) and m=(2,0): h=1, v=-1, bb=2, p.x=(0+2-2)/2=0, p.y=2, giving
     * (0,2).
     */
    private fun getPerpendicular(a: MyPointF, b: MyPointF, m: MyPointF, n: MyPointF): MyPointF {
        val p = MyPointF()
        if (b.x == a.x) {
            // line ab is vertical
            p.y = m.y
            p.x = n.x
        } else if (b.y == a.y) {
            // line ab is horizontal
            p.x = m.x
            p.y = n.y
        } else {
            val h = (b.y - a.y) / (b.x - a.x)
            val v = -1f / h
            val bb = n.y - n.x * h
            p.x = (m.y - m.x * v - bb) / (h - v)
            p.y = h * p.x + bb
        }
        return p
    }
}
