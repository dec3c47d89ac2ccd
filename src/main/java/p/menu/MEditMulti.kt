/*
 * Builds the action dialog shown when several drawing elements are selected, and wires each button
 * to an edit on the current selection held by the owning ADraw. Most actions read each selected
 * element's bounds from the selection map and map them through the element's transform matrix.
 * They then record the element in the history under one batch id before changing it, rebuild the
 * element's cached geometry, and rebuild the selection from the result list. Path operations are
 * only wired when every selected element is an SVGPath; otherwise their rows are hidden. The
 * dialog dismisses itself first in most handlers, and display() must be used to show it so it sits
 * at the top-left of the canvas.
 */
package p.menu

import android.app.Dialog
import android.graphics.Matrix
import android.graphics.RectF
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import p.common.Util
import p.paint.ADraw
import p.paint.Clipboard
import p.paint.DSpecificTip
import p.paint.PApp
import p.paint.databinding.MEditMultiBinding
import p.svg.PathDiffer
import p.svg.PathIntersecter
import p.svg.PathTiler
import p.svg.PathUnion
import p.svg.SVGElement
import p.svg.SVGGrid
import p.svg.SVGGroup
import p.svg.SVGPath
import p.svg.SVGPathOp
import p.vsvg.VSvg

/**
 * Dialog holding the multi-selection edit buttons; draw supplies the document, selection, history
 * and views that every handler reads and changes.
 */
class MEditMulti(
    private val draw: ADraw
) : Dialog(draw) {
    /**
     * Deferred action handed to MLayer; it reads currentLayer only when run, so the selection
     * moves into whatever layer is current at that moment.
     */
    private val moveToLayerAction = {
        val currentLayer = draw._svg.currentLayer
        draw._selection._selections.keys.forEach {
            // Elements already in the target layer are skipped so they are not added to the same
            // element list a second time.
            if (it._parent != currentLayer) {
                // 从原来的所在的Group中去掉，并更新引用
                it._parent?._elements?.remove(it)
                // The parent reference is reassigned between removal and insertion so parent and
                // child lists stay consistent with each other.
                it._parent = currentLayer
                // 加入新的Group
                currentLayer._elements.add(it)
            }
        }
    }
    /**
     * All listeners are attached once here, but each handler reads the selection at click time,
     * not at construction.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val binding = MEditMultiBinding.inflate(this.layoutInflater)
        setContentView(binding.root)

        // Switches the canvas into clip mode: the selection is cleared first, then the clip
        // toolbar is shown and one main toolbar is made visible.
        binding.editCrop.setOnClickListener {
            dismiss()
            draw._selection.clearSelection()
            val vsvg = draw.findViewById<VSvg>(p.paint.R.id.vsvg)
            vsvg.startClip(draw)
            draw.findViewById<LinearLayout>(p.paint.R.id.toolbar_clippath).visibility = View.VISIBLE
            // If the horizontal main toolbar is INVISIBLE it is the one shown; in every other case
            // the vertical main toolbar is made visible instead.
            if (draw.findViewById<HorizontalScrollView>(p.paint.R.id.toolbar_main_hsv).visibility == View.INVISIBLE) {
                draw.findViewById<HorizontalScrollView>(p.paint.R.id.toolbar_main_hsv).visibility = View.VISIBLE
            } else {
                draw.findViewById<ScrollView>(p.paint.R.id.toolbar_main_sv).visibility = View.VISIBLE
            }
            draw.findViewById<ImageView>(p.paint.R.id.clippath_2).visibility = View.GONE
            draw.findViewById<ImageView>(p.paint.R.id.clippath_3).visibility = View.GONE
            draw.findViewById<ImageView>(p.paint.R.id.clippath_4).visibility = View.GONE
            draw.findViewById<ImageView>(p.paint.R.id.clippath_5).visibility = View.GONE
            draw.findViewById<ImageView>(p.paint.R.id.clippath_6).visibility = View.GONE
            draw.findViewById<ImageView>(p.paint.R.id.clippath_7).visibility = View.GONE
            draw.findViewById<ImageView>(p.paint.R.id.clippath_8).visibility = View.GONE
            draw.findViewById<ImageView>(p.paint.R.id.clippath_9).visibility = View.GONE
        }

        // Aligns every selected element's left edge to the smallest left edge found among them,
        // moving only along the x axis.
        binding.editAlignLeft.setOnClickListener {
            dismiss()
            // 找到最左位置
            var minL = 99999F
            // Collects every selected element, moved or not, so the selection can be rebuilt with
            // fresh bounds afterwards.
            val afters = arrayListOf<SVGElement>()
            // For transformed elements only the mapped top-left corner is used, not a full mapped
            // rectangle; the sentinel 99999 is replaced by the first element's value.
            draw._selection._selections.forEach {
                if (it.key._matrix != null) {
                    val point = floatArrayOf(it.value.left, it.value.top)
                    it.key._matrix!!.mapPoints(point)
                    if (point[0] < minL) minL = point[0]
                } else {
                    if (it.value.left < minL) minL = it.value.left
                }
            }
            // The batch id is read once so every push in this click joins the same history batch.
            val batchId = draw._history.batchId
            draw._selection._selections.forEach {
                var left = it.value.left
                // An identity matrix is attached to elements that had none, even when they end up
                // not moving, so postTranslate below has a matrix to act on.
                if (it.key._matrix == null) {
                    it.key._matrix = Matrix()
                } else {
                    val point = floatArrayOf(it.value.left, it.value.top)
                    it.key._matrix!!.mapPoints(point)
                    left = point[0]
                }
                afters.add(it.key)
                // Elements already on the target edge are added to afters but neither recorded nor
                // rebuilt.
                if (minL - left == 0F) {
                    return@forEach
                }
                // The element is recorded before its matrix changes; pushing after postTranslate
                // would store the already-moved state.
                draw._history.push(batchId, 'R', it.key)
                // Example: lefts 10 and 40 give minL 10, so the second element is translated by 10
                // - 40 = -30 and the first is skipped.
                it.key._matrix!!.postTranslate(minL - left, 0F)
                // Cached geometry is rebuilt only for the three types with a createPath method;
                // other element types keep only the new matrix.
                if (it.key is SVGPath) {
                    (it.key as SVGPath).createPath(true)
                } else if (it.key is SVGGrid) {
                    (it.key as SVGGrid).createPath()
                } else if (it.key is SVGPathOp) {
                    (it.key as SVGPathOp).createPath()
                }
            }
            // Rebuilding the selection recomputes the stored bounds from the new matrices, so a
            // later action does not use stale rectangles.
            draw._selection.createSelections(afters)
            // 更新视图
            draw.findViewById<VSvg>(p.paint.R.id.vsvg).postInvalidate()
        }
        // Mirror of left alignment: each element's right edge, taken from its mapped top-right
        // corner, is moved to the largest right edge.
        binding.editAlignRight.setOnClickListener {
            dismiss()
            // 找到最右位置
            var R = -99999F
            val afters = arrayListOf<SVGElement>()
            draw._selection._selections.forEach {
                if (it.key._matrix != null) {
                    val point = floatArrayOf(it.value.right, it.value.top)
                    it.key._matrix!!.mapPoints(point)
                    if (point[0] > R) R = point[0]
                } else {
                    if (it.value.right > R) R = it.value.right
                }
            }
            val batchId = draw._history.batchId
            draw._selection._selections.forEach {
                var right = it.value.right
                if (it.key._matrix == null) {
                    it.key._matrix = Matrix()
                } else {
                    val point = floatArrayOf(it.value.right, it.value.top)
                    it.key._matrix!!.mapPoints(point)
                    right = point[0]
                }
                afters.add(it.key)
                if (R - right == 0F) {
                    return@forEach
                }
                draw._history.push(batchId, 'R', it.key)
                it.key._matrix!!.postTranslate(R - right, 0F)
                if (it.key is SVGPath) {
                    (it.key as SVGPath).createPath(true)
                } else if (it.key is SVGGrid) {
                    (it.key as SVGGrid).createPath()
                } else if (it.key is SVGPathOp) {
                    (it.key as SVGPathOp).createPath()
                }
            }
            draw._selection.createSelections(afters)
            // 更新视图
            draw.findViewById<VSvg>(p.paint.R.id.vsvg).postInvalidate()
        }
        // Unlike the edge alignments, this one uses a reference element instead of an extreme
        // value.
        binding.editAlignCenterH.setOnClickListener {
            dismiss()
            // 以第一个元素的水平中心为准
            var firstCenterX: Float? = null
            val afters = arrayListOf<SVGElement>()
            val batchId = draw._history.batchId
            draw._selection._selections.forEach {
                var centerX = it.value.centerX()
                if (it.key._matrix == null) {
                    it.key._matrix = Matrix()
                } else {
                    val point = floatArrayOf(it.value.centerX(), it.value.centerY())
                    it.key._matrix!!.mapPoints(point)
                    centerX = point[0]
                }
                // The reference element is neither recorded nor moved, but still gets an identity
                // matrix if it had none.
                if (firstCenterX == null) {
                    firstCenterX = centerX
                } else {
                    // Example: reference centre 50 and this centre 80 give moveX -30; a zero move
                    // is still recorded and rebuilt here, unlike the edge alignments.
                    val moveX = firstCenterX!! - centerX
                    draw._history.push(batchId, 'R', it.key)
                    it.key._matrix!!.postTranslate(moveX, 0F)
                    if (it.key is SVGPath) {
                        (it.key as SVGPath).createPath(true)
                    } else if (it.key is SVGGrid) {
                        (it.key as SVGGrid).createPath()
                    } else if (it.key is SVGPathOp) {
                        (it.key as SVGPathOp).createPath()
                    }
                }
                afters.add(it.key)
            }
            draw._selection.createSelections(afters)
            // 更新视图
            draw.findViewById<VSvg>(p.paint.R.id.vsvg).postInvalidate()
        }
        // Aligns all top edges to the smallest mapped top, reading y from the mapped top-left
        // corner and moving only vertically.
        binding.editAlignTop.setOnClickListener {
            dismiss()
            // 找到最上位置
            var minT = 99999F
            val afters = arrayListOf<SVGElement>()
            draw._selection._selections.forEach {
                if (it.key._matrix != null) {
                    val point = floatArrayOf(it.value.left, it.value.top)
                    it.key._matrix!!.mapPoints(point)
                    if (point[1] < minT) minT = point[1]
                } else {
                    if (it.value.top < minT) minT = it.value.top
                }
            }
            val batchId = draw._history.batchId
            draw._selection._selections.forEach {
                var top = it.value.top
                if (it.key._matrix == null) {
                    it.key._matrix = Matrix()
                } else {
                    val point = floatArrayOf(it.value.left, it.value.top)
                    it.key._matrix!!.mapPoints(point)
                    top = point[1]
                }
                afters.add(it.key)
                if (minT - top == 0F) {
                    return@forEach
                }
                draw._history.push(batchId, 'R', it.key)
                it.key._matrix!!.postTranslate(0F, minT - top)
                if (it.key is SVGPath) {
                    (it.key as SVGPath).createPath(true)
                } else if (it.key is SVGGrid) {
                    (it.key as SVGGrid).createPath()
                } else if (it.key is SVGPathOp) {
                    (it.key as SVGPathOp).createPath()
                }
            }
            draw._selection.createSelections(afters)
            // 更新视图
            draw.findViewById<VSvg>(p.paint.R.id.vsvg).postInvalidate()
        }
        // Aligns all bottom edges to the largest mapped bottom, reading y from the mapped
        // bottom-right corner.
        binding.editAlignBottom.setOnClickListener {
            dismiss()
            // 找到最下位置
            var B = -99999F
            val afters = arrayListOf<SVGElement>()
            draw._selection._selections.forEach {
                if (it.key._matrix != null) {
                    val point = floatArrayOf(it.value.right, it.value.bottom)
                    it.key._matrix!!.mapPoints(point)
                    if (point[1] > B) B = point[1]
                } else {
                    if (it.value.bottom > B) B = it.value.bottom
                }
            }
            val batchId = draw._history.batchId
            draw._selection._selections.forEach {
                var bottom = it.value.bottom
                if (it.key._matrix == null) {
                    it.key._matrix = Matrix()
                } else {
                    val point = floatArrayOf(it.value.right, it.value.bottom)
                    it.key._matrix!!.mapPoints(point)
                    bottom = point[1]
                }
                afters.add(it.key)
                if (B - bottom == 0F) {
                    return@forEach
                }
                draw._history.push(batchId, 'R', it.key)
                it.key._matrix!!.postTranslate(0F, B - bottom)
                if (it.key is SVGPath) {
                    (it.key as SVGPath).createPath(true)
                } else if (it.key is SVGGrid) {
                    (it.key as SVGGrid).createPath()
                } else if (it.key is SVGPathOp) {
                    (it.key as SVGPathOp).createPath()
                }
            }
            draw._selection.createSelections(afters)
            // 更新视图
            draw.findViewById<VSvg>(p.paint.R.id.vsvg).postInvalidate()
        }
        // Vertical counterpart of centre alignment: the first element's mapped centre y becomes
        // the target for every other element.
        binding.editAlignCenterV.setOnClickListener {
            dismiss()
            // 以第一个元素的垂直中心为准
            var firstCenterY: Float? = null
            val afters = arrayListOf<SVGElement>()
            val batchId = draw._history.batchId
            draw._selection._selections.forEach {
                var centerY = it.value.centerY()
                if (it.key._matrix == null) {
                    it.key._matrix = Matrix()
                } else {
                    val point = floatArrayOf(it.value.centerX(), it.value.centerY())
                    it.key._matrix!!.mapPoints(point)
                    centerY = point[1]
                }
                if (firstCenterY == null) {
                    firstCenterY = centerY
                } else {
                    val moveY = firstCenterY!! - centerY
                    draw._history.push(batchId, 'R', it.key)
                    it.key._matrix!!.postTranslate(0F, moveY)
                    if (it.key is SVGPath) {
                        (it.key as SVGPath).createPath(true)
                    } else if (it.key is SVGGrid) {
                        (it.key as SVGGrid).createPath()
                    } else if (it.key is SVGPathOp) {
                        (it.key as SVGPathOp).createPath()
                    }
                }
                afters.add(it.key)
            }
            draw._selection.createSelections(afters)
            // 更新视图
            draw.findViewById<VSvg>(p.paint.R.id.vsvg).postInvalidate()
        }

        // Wraps the selected top-level elements into a new group that is appended to the top-level
        // element list and given a generated name.
        binding.editGroup.setOnClickListener {
            dismiss()
            val group = SVGGroup(draw._svg.currentLayer)
            // Walking the document list rather than the selection keeps the members in drawing
            // order and only picks selected elements that sit at the top level.
            draw._svg._elements.forEach {
                if (draw._selection._selections.containsKey(it)) {
                    group._elements.add(it)
                }
            }
            // The group is recorded before its members are moved out of the top-level list.
            draw._history.push(draw._history.batchId, 'G', group)
            // Each member is reparented to the group and removed from the top-level list, so it is
            // drawn only once, through the group.
            group._elements.forEach {
                it._parent = group
                draw._svg._elements.remove(it)
            }
            // The generated name is also the key in _namedElements, so it is set before that
            // registration.
            group._name = draw._svg.getNewElementName("group")
            draw._svg._elements.add(group)
            draw._svg._namedElements[group._name!!] = group
            // 更新视图
            val afters = arrayListOf<SVGElement>()
            afters.add(group)
            // The new group becomes the only selected element through the canvas view rather than
            // the selection object directly.
            draw.findViewById<VSvg>(p.paint.R.id.vsvg).setSelection(afters)
        }
        binding.ivPathopHelp.setOnClickListener { DSpecificTip(draw, 20).display() }
        // 检查选中的是否全是path
        var allPath = true
        // The flag turns false at the first non-path and never turns back; return@forEach only
        // skips to the next entry, so scanning continues.
        draw._selection._selections.forEach {
            if (it.key !is SVGPath) {
                allPath = false
                return@forEach
            }
        }
        // Path operations and the connector are wired only for an all-path selection; otherwise
        // their rows are hidden in the else branch.
        if (allPath) {
            // Union folds the selected paths in document order: the first becomes the accumulator
            // and each later path is merged into it.
            binding.editPathopUnion.setOnClickListener {    // 轮廓合并
                try {
                    dismiss()
                    val batchId = draw._history.batchId
                    val removes = arrayListOf<SVGElement>()
                    var oldPath: SVGPath? = null
                    // Only top-level elements are visited, so selected paths nested inside groups
                    // do not take part.
                    draw._svg._elements.forEach {
                        if (!draw._selection._selections.containsKey(it)) {
                            return@forEach
                        }
                        if (it is SVGPath) {
                            if (oldPath == null) {
                                oldPath = it
                            } else {
                                // Each union result replaces the accumulator, so with paths A, B,
                                // C the final shape is union(union(A, B), C).
                                val unioner = PathUnion(oldPath!!, it, false, true)
                                oldPath = unioner.union()
                            }
                            removes.add(it)
                        }
                    }
                    // Every consumed path, including the first, is recorded and removed from its
                    // parent before the result is added.
                    removes.forEach {
                        draw._history.push(batchId, 'D', it)
                        it._parent!!._elements.remove(it)
                    }
                    // The result is appended to the top-level list; with a single selected path it
                    // is removed and re-appended at the end unchanged.
                    if (oldPath != null) {
                        draw._history.push(batchId, 'N', oldPath!!)
                        oldPath!!.createPath(true)
                        draw._svg._elements.add(oldPath!!)
                        val afters = arrayListOf<SVGElement>()
                        afters.add(oldPath!!)
                        draw._selection.createSelections(afters)
                        // Close menu
                        dismiss()
                        // 更新视图
                        draw.findViewById<VSvg>(p.paint.R.id.vsvg).postInvalidate()
                    }
                } catch(e: Exception) {
                    // Any exception from the path operations is reported as a toast with its
                    // message.
                    Util.showToast(PApp._instance!!, e.message)
                }
            }
            // Same fold as union, using intersection, so with A, B, C the result is
            // intersect(intersect(A, B), C).
            binding.editPathopIntersect.setOnClickListener {// 轮廓相交
                try {
                    val batchId = draw._history.batchId
                    val removes = arrayListOf<SVGElement>()
                    var oldPath: SVGPath? = null
                    draw._svg._elements.forEach {
                        if (!draw._selection._selections.containsKey(it)) {
                            return@forEach
                        }
                        if (it is SVGPath) {
                            if (oldPath == null) {
                                oldPath = it
                            } else {
                                val intersecter = PathIntersecter(oldPath!!, it, false, true)
                                oldPath = intersecter.intersect()
                            }
                            removes.add(it)
                        }
                    }
                    removes.forEach {
                        draw._history.push(batchId, 'D', it)
                        it._parent!!._elements.remove(it)
                    }
                    if (oldPath != null) {
                        draw._history.push(batchId, 'N', oldPath!!)
                        oldPath!!.createPath(true)
                        draw._svg._elements.add(oldPath!!)
                        val afters = arrayListOf<SVGElement>()
                        afters.add(oldPath!!)
                        draw._selection.createSelections(afters)
                        // Close menu
                        dismiss()
                        // 更新视图
                        draw.findViewById<VSvg>(p.paint.R.id.vsvg).postInvalidate()
                    }
                } catch(e: Exception) {
                    Util.showToast(PApp._instance!!, e.message)
                }
            }
            // Difference keeps a list of pieces, because subtracting one path can split a shape
            // into several.
            binding.editPathopDiff.setOnClickListener {     // 差异化
                try {
                    val afters = arrayListOf<SVGElement>()
                    val batchId = draw._history.batchId
                    val removes = arrayListOf<SVGElement>()
                    draw._svg._elements.forEach {
                        if (!draw._selection._selections.containsKey(it)) {
                            return@forEach
                        }
                        if (it is SVGPath) {
                            // The first selected path in document order starts the list; every
                            // later path is subtracted from each current piece.
                            if (afters.isEmpty()) {
                                afters.add(it)
                            } else {
                                // Example: A minus B may give pieces P1 and P2; a third path C
                                // then yields the pieces of P1 minus C plus those of P2 minus C.
                                val diffAfters = arrayListOf<SVGElement>()
                                afters.forEach { path ->
                                    val dif = PathDiffer(path as SVGPath, it, false, true)
                                    val svgPaths = dif.diff()
                                    diffAfters.addAll(svgPaths)
                                }
                                afters.clear()
                                afters.addAll(diffAfters)
                            }
                            removes.add(it)
                        }
                    }
                    // All inputs, the first path included, are removed before the resulting pieces
                    // are added.
                    removes.forEach {
                        draw._history.push(batchId, 'D', it)
                        it._parent!!._elements.remove(it)
                    }
                    // Each piece is recorded as new, rebuilt and appended to the top-level list,
                    // and all pieces become the new selection.
                    afters.forEach {
                        draw._history.push(batchId, 'N', it)
                        (it as SVGPath).createPath(true)
                        draw._svg._elements.add(it)
                    }
                    draw._selection.createSelections(afters)
                    // Close menu
                    dismiss()
                    // 更新视图
                    draw.findViewById<VSvg>(p.paint.R.id.vsvg).postInvalidate()
                } catch(e: Exception) {
                    Util.showToast(PApp._instance!!, e.message)
                }
            }
            // Connector chains the selected paths through their _next links onto the first
            // selected path, instead of merging geometry.
            binding.editConcat.setOnClickListener {         // 连接器
                val batchId = draw._history.batchId
                // 找到一个起始的path
                var firstPath: SVGPath? = null
                var lastPath: SVGPath? = null
                draw._svg._elements.forEach {
                    if (!draw._selection._selections.containsKey(it)) {
                        return@forEach
                    }
                    if (it is SVGPath) {
                        // The walk to the tail keeps any chain the first path already has, so new
                        // paths attach after its last link.
                        if (firstPath == null) {
                            firstPath = it
                            lastPath = firstPath
                            // lastPath always ends on the tail of the chain built so far.
                            while (lastPath!!._next != null) {
                                lastPath = lastPath!!._next
                            }
                        } else {
                            // The tail is recorded under its own code before its _next link is
                            // overwritten.
                            draw._history.push(batchId, '2', lastPath!!)
                            lastPath!!._next = it
                            lastPath = it
                            while (lastPath!!._next != null) {
                                lastPath = lastPath!!._next
                            }
                        }
                    }
                }
                // When at least one path was chained, every other selected element is detached
                // from its parent, since it is now reached only through the chain.
                if (firstPath != null) {
                    // 去除所有的组中的引用
                    draw._selection._selections.forEach {
                        if (it.key == firstPath) {
                            return@forEach
                        }
                        // Each detached element is pushed twice, under two different codes, before
                        // it is removed.
                        draw._history.push(batchId, 'R', it.key)
                        draw._history.push(batchId, 'D', it.key)
                        it.key._parent?._elements?.remove(it.key)
                    }
                    (firstPath as SVGPath).createPath(false)
                    val afters = arrayListOf<SVGElement>()
                    afters.add(firstPath!!)
                    draw._selection.createSelections(afters)
                    draw.findViewById<VSvg>(p.paint.R.id.vsvg).postInvalidate()
                }
                dismiss()
            }
            // Tiling folds selected paths like difference, but walks the selection map instead of
            // the document list, so nested paths take part too.
            binding.editPathopTile.setOnClickListener {     // 填充背景
                try {
                    val afters = arrayListOf<SVGElement>()
                    val batchId = draw._history.batchId
                    // The first path starts the piece list; each later path is tiled against every
                    // current piece with PathTiler.
                    draw._selection._selections.forEach {
                        val key = it.key
                        if (key is SVGPath) {
                            if (afters.isEmpty()) {
                                afters.add(key)
                            } else {
                                val diffAfters = arrayListOf<SVGElement>()
                                afters.forEach { path ->
                                    val dif = PathTiler(path as SVGPath, key, false, true)
                                    val svgPaths = dif.tile()
                                    diffAfters.addAll(svgPaths)
                                }
                                afters.clear()
                                afters.addAll(diffAfters)
                            }
                        }
                        // Every selected element is recorded and removed from its parent, whether
                        // or not it went into afters.
                        draw._history.push(batchId, 'D', key)
                        key._parent!!._elements.remove(key)
                    }
                    afters.forEach {
                        draw._history.push(batchId, 'N', it)
                        (it as SVGPath).createPath(true)
                        draw._svg._elements.add(it)
                    }
                    draw._selection.createSelections(afters)
                    // Close menu
                    dismiss()
                    // 更新视图
                    draw.findViewById<VSvg>(p.paint.R.id.vsvg).postInvalidate()
                } catch(e: Exception) {
                    Util.showToast(PApp._instance!!, e.message)
                }
            }
        } else {
            // For mixed selections the path-operation rows, their separators and the connector
            // button are hidden, so no unwired button is shown.
            binding.layoutPathop0.visibility = View.GONE
            binding.separateorPathop0.visibility = View.GONE
            binding.layoutPathop1.visibility = View.GONE
            binding.separateorPathop1.visibility = View.GONE
            binding.layoutPathop2.visibility = View.GONE
            binding.separateorPathop2.visibility = View.GONE
            binding.editConcat.visibility = View.GONE
        }
        // Deletion is left to the drawing screen, which owns removal of the selected elements.
        binding.editDelete2.setOnClickListener {
            dismiss()
            draw.deleteSelections()
        }
        // Stretches each selected element horizontally so its mapped width equals the widest one.
        binding.editSizeH.setOnClickListener {
            dismiss()
            // 先得到最大的宽度
            var maxWidth = 0F
            // Here the whole bounds rectangle is mapped, giving the axis-aligned box of the
            // transformed element.
            draw._selection._selections.forEach {
                val src = RectF(it.value)
                if (it.key._matrix != null) {
                    it.key._matrix!!.mapRect(src)
                }
                if (src.width() > maxWidth) maxWidth = src.width()
            }
            val batchId = draw._history.batchId
            val afters = arrayListOf<SVGElement>()
            draw._selection._selections.forEach {
                val src = RectF(it.value)
                if (it.key._matrix != null) {
                    it.key._matrix!!.mapRect(src)
                }
                // Elements already at the maximum width are skipped but kept in afters.
                if (src.width() != maxWidth) {
                    draw._history.push(batchId, 'R', it.key)
                    val matrix = it.key._matrix ?: Matrix()
                    // Example: width 50 with maxWidth 100 gives x scale 2 about the mapped
                    // left-top point, so the left edge stays in place.
                    matrix.postScale(maxWidth / src.width(), 1F, src.left, src.top)
                    it.key._matrix = matrix
                    if (it.key is SVGPath) {
                        (it.key as SVGPath).createPath(true)
                    } else if (it.key is SVGGrid) {
                        (it.key as SVGGrid).createPath()
                    } else if (it.key is SVGPathOp) {
                        (it.key as SVGPathOp).createPath()
                    }
                }
                afters.add(it.key)
            }
            draw._selection.createSelections(afters)
            // 更新视图
            draw.findViewById<VSvg>(p.paint.R.id.vsvg).postInvalidate()
        }
        // Vertical counterpart: each element's mapped height is stretched to the tallest one, with
        // its top edge kept fixed.
        binding.editSizeV.setOnClickListener {
            dismiss()
            // 先得到最大的高度
            var maxHeight = 0F
            draw._selection._selections.forEach {
                val src = RectF(it.value)
                if (it.key._matrix != null) {
                    it.key._matrix!!.mapRect(src)
                }
                if (src.height() > maxHeight) maxHeight = src.height()
            }
            val batchId = draw._history.batchId
            val afters = arrayListOf<SVGElement>()
            draw._selection._selections.forEach {
                val src = RectF(it.value)
                if (it.key._matrix != null) {
                    it.key._matrix!!.mapRect(src)
                }
                if (src.height() != maxHeight) {
                    draw._history.push(batchId, 'R', it.key)
                    val matrix = it.key._matrix ?: Matrix()
                    matrix.postScale(1F, maxHeight / src.height(), src.left, src.top)
                    it.key._matrix = matrix
                    if (it.key is SVGPath) {
                        (it.key as SVGPath).createPath(true)
                    } else if (it.key is SVGGrid) {
                        (it.key as SVGGrid).createPath()
                    } else if (it.key is SVGPathOp) {
                        (it.key as SVGPathOp).createPath()
                    }
                }
                afters.add(it.key)
            }
            draw._selection.createSelections(afters)
            // 更新视图
            draw.findViewById<VSvg>(p.paint.R.id.vsvg).postInvalidate()
        }
        // Spreads the selected elements so their left edges are evenly spaced between the leftmost
        // and rightmost left edge.
        binding.editSpaceH.setOnClickListener {
            dismiss()
            val afters = arrayListOf<SVGElement>()
            afters.addAll(draw._selection._selections.keys)
            var minLeft = 10000F
            var maxLeft = -10000F
            // The sort selector also collects the smallest and largest mapped left; running more
            // than once per element does not change those extremes.
            afters.sortBy {
                val r1 = RectF(draw._selection._selections[it])
                if (it._matrix != null) {
                    it._matrix!!.mapRect(r1)
                }
                if (r1.left < minLeft) minLeft = r1.left
                if (r1.left > maxLeft) maxLeft = r1.left
                r1.left
            }
            // Spacing is between left edges, not between gaps; example: lefts 0, 10 and 60 give
            // space 30.
            val space = (maxLeft - minLeft) / (afters.size - 1)
            val batchId = draw._history.batchId
            // The first and last elements after sorting stay put; only indexes 1 up to lastIndex -
            // 1 move.
            for (i in 1 until afters.lastIndex) {
                val src = RectF(draw._selection._selections[afters[i]])
                if (afters[i]._matrix != null) {
                    afters[i]._matrix!!.mapRect(src)
                }
                draw._history.push(batchId, 'R', afters[i])
                val matrix = afters[i]._matrix ?: Matrix()
                // Continuing the example, the middle element at index 1 moves to 0 + 1 * 30 = 30,
                // a translation of 20.
                matrix.postTranslate(minLeft + i * space - src.left, 0F)
                afters[i]._matrix = matrix
                if (afters[i] is SVGPath) {
                    (afters[i] as SVGPath).createPath(true)
                } else if (afters[i] is SVGGrid) {
                    (afters[i] as SVGGrid).createPath()
                } else if (afters[i] is SVGPathOp) {
                    (afters[i] as SVGPathOp).createPath()
                }
            }
            draw._selection.createSelections(afters)
            draw.findViewById<VSvg>(p.paint.R.id.vsvg).postInvalidate()
        }
        // Vertical counterpart: top edges are spread evenly between the smallest and largest
        // mapped top.
        binding.editSpaceV.setOnClickListener {
            dismiss()
            val afters = arrayListOf<SVGElement>()
            afters.addAll(draw._selection._selections.keys)

            var minTop = 10000F
            var maxTop = -10000F
            afters.sortBy {
                val r1 = RectF(draw._selection._selections[it])
                if (it._matrix != null) {
                    it._matrix!!.mapRect(r1)
                }
                if (r1.top < minTop) minTop = r1.top
                if (r1.top > maxTop) maxTop = r1.top
                r1.top
            }
            val space = (maxTop - minTop) / (afters.size - 1)
            val batchId = draw._history.batchId
            for (i in 1 until afters.lastIndex) {
                val src = RectF(draw._selection._selections[afters[i]])
                if (afters[i]._matrix != null) {
                    afters[i]._matrix!!.mapRect(src)
                }
                draw._history.push(batchId, 'R', afters[i])
                val matrix = afters[i]._matrix ?: Matrix()
                matrix.postTranslate(0F, minTop + i * space - src.top)
                afters[i]._matrix = matrix
                if (afters[i] is SVGPath) {
                    (afters[i] as SVGPath).createPath(true)
                } else if (afters[i] is SVGGrid) {
                    (afters[i] as SVGGrid).createPath()
                } else if (afters[i] is SVGPathOp) {
                    (afters[i] as SVGPathOp).createPath()
                }
            }
            draw._selection.createSelections(afters)
            draw.findViewById<VSvg>(p.paint.R.id.vsvg).postInvalidate()
        }
        // Copying hands both the selection and the document to the clipboard helper; the document
        // itself is not changed.
        binding.clipboardCopy.setOnClickListener {
            dismiss()
            Clipboard.copyFrom(draw._selection, draw._svg)
        }
        // Opens the layer picker with the deferred move action, which runs only if MLayer invokes
        // it.
        binding.editMoveToLayer.setOnClickListener {
            dismiss()
            MLayer(draw, moveToLayerAction).display()
        }
    }

    /**
     * Shows the dialog anchored at the left edge with its top level with the canvas view's y
     * position.
     */
    fun display() {
        // Gravity LEFT or TOP makes the x and y values below offsets from the screen's top-left
        // corner.
        window!!.attributes.gravity = Gravity.LEFT or Gravity.TOP
        window!!.attributes.x = 0
        window!!.attributes.y = draw.findViewById<VSvg>(p.paint.R.id.vsvg).y.toInt()

        show()
    }
}
