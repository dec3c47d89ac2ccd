/*
 * Finds shapes in the current layer that cannot be seen and collects them, then copies them into a
 * second document for display. The finding step runs as a background coroutine. It walks the layer
 * from the top of the drawing order down and keeps one shared region of canvas that opaque shapes
 * have not yet covered. A shape is collected when it is fully transparent, smaller than the
 * threshold in both directions, or has nothing left inside that region. Each collected element is
 * then placed in `_targetSvg` under fresh groups that copy its ancestors' matrices.
 */
package p.effect

import android.graphics.Matrix
import android.graphics.Path
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import p.common.LogDog
import p.svg.SVGDoc
import p.svg.SVGElement
import p.svg.SVGGroup
import p.svg.SVGPath
import p.svg.SVGPathOp
import p.svg.SVGText

/**
 * `_elements` is owned by the caller; each run clears it and refills it with the elements judged
 * removable, and `_targetSvg` is rebuilt from that list.
 */
class EDConciseViewModel(private val _svg: SVGDoc, private val _targetSvg: SVGDoc, private val _elements: ArrayList<SVGElement>) : ViewModel() {
    private var _threshold = 0.1f

    /**
     * Runs on `Dispatchers.Default`, so `callback` is also invoked off the main thread once both
     * `_elements` and `_targetSvg` are filled.
     */
    fun concise(threshold: Float, callback: ()->Unit) {
        this.viewModelScope.launch(Dispatchers.Default) {
            _threshold = threshold

            _elements.clear()
            // Starts as the whole document rectangle; `detectRecursive` subtracts every opaque
            // path from it, so it always holds the area still visible to shapes further down.
            val canvasRect = Path()
            canvasRect.addRect(0f, 0f, _svg.width, _svg.height, Path.Direction.CW)
            detectRecursive(_svg.currentLayer, canvasRect, Matrix())
            _targetSvg._elements.clear()
            val groups = HashMap<SVGGroup, SVGGroup>()
            for (e in _elements)
                addToTargetSvg(e, groups)
            callback()
        }
    }

    /**
     * Rebuilds the element's ancestor chain up to the current layer. For example, X inside group B
     * inside group A gives A' holding B' holding X, with A' added to the target; a later Y in B
     * only joins B'. The element itself is added to the copies while its `_parent` is left
     * pointing into the original tree.
     */
    private fun addToTargetSvg(e0: SVGElement, groups: HashMap<SVGGroup, SVGGroup>) {
        if (e0._parent == _svg.currentLayer) {
            _targetSvg._elements.add(e0)
            return
        }
        var e = e0
        var p = e0._parent
        while (p != _svg.currentLayer) {
            // This ancestor already has a copy that is attached upward, so linking here finishes
            // the chain.
            if (groups.containsKey(p)) {
                val group = groups[p]!!
                group._elements.add(e)
                return
            }
            val group = SVGGroup(null)
            // The copy takes the ancestor's matrix so the element keeps its on-canvas placement.
            group._matrix = p!!._matrix
            groups[p] = group
            group._elements.add(e)
            e = group
            p = p._parent
        }
        _targetSvg._elements.add(e)
    }

    private fun detectRecursive(e: SVGElement, canvasPath: Path, m0: Matrix) {
        e._style?.run {
            // Nothing would be drawn, so the element is collected without any geometry test.
            if (_strokeOpacity <= 0f && _fillOpacity <= 0f) {
                _elements.add(e)
                LogDog.i("EDConcise", "remove ${e._name} for transparency")
                return
            }
            // Translucent elements are neither collected nor allowed to hide anything behind them,
            // and a translucent group's children are not visited.
            if (_fillOpacity < 1f)
                return
        }

        if (e is SVGPath || e is SVGPathOp || e is SVGText) {
            val r0 = e.boundsUnmapped()
            // The four bounds corners are mapped by the element's own matrix and then by the
            // accumulated parent matrix `m0`, giving document coordinates even under rotation.
            val rs = floatArrayOf(r0.left, r0.top, r0.right, r0.top, r0.right, r0.bottom, r0.left, r0.bottom)
            e._matrix?.mapPoints(rs)
            m0.mapPoints(rs)
            // Axis-aligned box around the four mapped corners.
            var x0 = rs[0]
            if (rs[2] < x0)
                x0 = rs[2]
            if (rs[4] < x0)
                x0 = rs[4]
            if (rs[6] < x0)
                x0 = rs[6]
            var x1 = rs[0]
            if (rs[2] > x1)
                x1 = rs[2]
            if (rs[4] > x1)
                x1 = rs[4]
            if (rs[6] > x1)
                x1 = rs[6]
            var y0 = rs[1]
            if (rs[1] < y0)
                y0 = rs[1]
            if (rs[3] < y0)
                y0 = rs[3]
            if (rs[5] < y0)
                y0 = rs[5]
            if (rs[7] < y0)
                y0 = rs[7]
            var y1 = rs[1]
            if (rs[1] > y1)
                y1 = rs[1]
            if (rs[3] > y1)
                y1 = rs[3]
            if (rs[5] > y1)
                y1 = rs[5]
            if (rs[7] > y1)
                y1 = rs[7]
            // Both sides must be small. With threshold 0.1, a 0.05×0.08 box is collected, while a
            // 0.05×5 hairline is kept.
            if (x1 - x0 < _threshold && y1 - y0 < _threshold) {
                _elements.add(e)
                LogDog.i("EDConcise", "remove small object ${e._name}")
                return
            }

            // Text is tested only by its mapped bounding quad. It does not shrink the visible
            // region, so it never hides other shapes.
            if (e is SVGText) {
                val path = Path()
                path.moveTo(rs[0], rs[1])
                path.lineTo(rs[2], rs[3])
                path.lineTo(rs[4], rs[5])
                path.lineTo(rs[6], rs[7])
                path.lineTo(rs[0], rs[1])
                path.close()
                // After the intersection, an empty path means the text lies wholly under opaque
                // shapes above it or off the canvas.
                path.op(canvasPath, Path.Op.INTERSECT)
                if (path.isEmpty) {
                    _elements.add(e)
                    LogDog.i("EDConcise", "remove text ${e._name} for visibility")
                    return
                }
            } else {
                val path = if (e is SVGPath)
                    Path(e._path)
                else
                    Path((e as SVGPathOp)._path)
                e._matrix?.let { path.transform(it) }
                path.transform(m0)
                // `path` becomes its visible part; if empty the shape is hidden, otherwise that
                // part is cut out of the shared region so shapes lower down see less canvas.
                path.op(canvasPath, Path.Op.INTERSECT)
                if (path.isEmpty) {
                    _elements.add(e)
                    LogDog.i("EDConcise", "remove path ${e._name} for visibility")
                    return
                } else
                    canvasPath.op(path, Path.Op.DIFFERENCE)
            }
        }

        // A `SVGPathOp` was already tested as one shape above; this exclusion keeps it from also
        // being walked as a group.
        if (e is SVGGroup && e !is SVGPathOp) {
            if (e._opacity <= 0f) {
                _elements.add(e)
                LogDog.i("EDConcise", "remove group ${e._name} for visibility")
                return
            }
            // A partly transparent group is kept whole and its children are not tested or allowed
            // to hide anything.
            if (e._opacity < 1f)
                return
            val m = Matrix(m0)
            e._matrix?.let { m.preConcat(it) }
            // Children are visited last to first, so later (top-drawn) elements cover the region
            // before earlier ones are tested against it.
            for (i in (e._elements.size - 1) downTo 0)
                detectRecursive(e._elements[i], canvasPath, m)
        }
    }
}
