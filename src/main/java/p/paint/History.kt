/*
 * Keeps an undo/redo history of edits to an SVGDoc as two stacks of Record snapshots. Each
 * snapshot is taken before a change and tagged with a batch id, so one user action can span many
 * records. Callers take an id from batchId and call the public push for each element before
 * changing it; that call also clears the redo stack. undo and redo pop every head record that
 * shares the head's batch. For each one they first snapshot the element's current state onto the
 * other stack under the opposite change kind, then apply the saved state with doRecord. _svg must
 * be set before pushing most kinds and before replaying; _selection must be set before replaying a
 * CHANGE_NEW record.
 */
package p.paint

import android.graphics.Matrix
import java.util.LinkedList
import p.common.LogDog
import p.svg.SVGDoc
import p.svg.SVGElement
import p.svg.SVGGrid
import p.svg.SVGGroup
import p.svg.SVGImage
import p.svg.SVGLayer
import p.svg.SVGPath
import p.svg.SVGPathOp
import p.svg.SVGStyle
import p.svg.SVGText
import p.vsvg.VSvgSelection

class History() {
    /**
     * Snapshot of an element's state before one change. _change selects which optional fields
     * matter, and fields a kind does not use keep their defaults. _z is an index into the layer
     * list or the parent's child list. _style holds either a style string or, for
     * CHANGE_GRADIENT_POSITION, comma-separated key=value gradient coordinates.
     */
    data class Record(
        val _batch: Int,
        val _change: Char,
        val _element: SVGElement,
        var _style: String? = null,
        var _d: String? = null,
        var _matrix: String? = null,
        var _z: Int = 0,
        var _fontFamily: String? = null,
        var _fontSize: Int = 0,
        var _fontStyle: Int = 0,
        var _text: String? = null,
        var _clipPathName: String? = null,
        var _blackWhite: Boolean = false, // for image
        var _pathNext: SVGPath? = null, // next for CHANGE_PATH_NEXT
        var _canvasWidth: Float = 0F, // canvas width for CHANGE_CANVAS_SIZE
        var _canvasHeight: Float = 0F, // canvas height for CHANGE_CANVAS_SIZE
    )

    /**
     * Document the records apply to; push and doRecord dereference it with !! for layers,
     * gradients, clip paths and canvas size.
     */
    var _svg: SVGDoc? = null
    /**
     * Cleared when a CHANGE_NEW record is replayed, because that replay removes an element from
     * the document.
     */
    var _selection: VSvgSelection? = null
    /**
     * Set to true by every public push; nothing in this class sets it back.
     */
    var _hasNewChange = false
    /**
     * Last id handed out by batchId; it starts at 0, so the first id is 1.
     */
    private var _currentBatchId = 0
    /**
     * Both lists are used as stacks: push and pop work at the head, so peek returns the newest
     * record.
     */
    private val _undoList = LinkedList<Record>()
    private val _redoList = LinkedList<Record>()

    fun undoSize(): Int = _undoList.size
    fun redoSize(): Int = _redoList.size
    /**
     * Every read increments the counter, so reading it twice gives two different batches. Read it
     * once per user action and pass that value to every push of the action, because undo and redo
     * group only consecutive head records with an equal batch.
     */
    val batchId: Int get() {
        _currentBatchId++
        return _currentBatchId
    }
    /**
     * Reports the kind of the newest record only. For a group action that is the CHANGE_GROUP
     * record, which push places above its CHANGE_ZORDER records.
     */
    fun lastUndoActionString(): Int {
        return if (_undoList.size == 0) R.string.history_none else {
            val r = _undoList.peek()
            getActionString(r!!._change)
        }
    }
    /**
     * Same as lastUndoActionString, for the redo head. After an undo, that head is the counterpart
     * of the batch's oldest record, since undo replays newest first.
     */
    fun lastRedoActionString(): Int {
        return if (_redoList.size == 0) R.string.history_none else {
            val r = _redoList.peek()
            getActionString(r!!._change)
        }
    }

    companion object {
        /**
         * Change kinds stored in Record._change. getOpposite swaps NEW with DELETE and GROUP with
         * UNGROUP. Every other kind is its own opposite, because its record restores a value and
         * the counterpart snapshots the current value of the same kind.
         */
        const val CHANGE_CANVAS_SIZE = '0' // before change canvas size
        const val CHANGE_GRADIENT_POSITION = '1' // before change gradient position
        const val CHANGE_PATH_NEXT = '2' // before change Path's _next
        const val CHANGE_CANVAS_CLIP = '3' // before change canvas clip path
        const val CHANGE_NEW = 'N'
        const val CHANGE_DELETE = 'D'
        const val CHANGE_GROUP = 'G'
        const val CHANGE_UNGROUP = 'U'
        const val CHANGE_STYLE = 'S'
        const val CHANGE_ZORDER = 'Z'
        const val CHANGE_REGION = 'R'
        const val CHANGE_TEXT = 'T'
        const val CHANGE_CLIP = 'C'
        const val CHANGE_BLACKWHITE = 'B'
        const val TAG = "History"
    }

    /**
     * Records region snapshots for e and, for containers, for its descendants, all under one
     * batch. A path keeps both its d string and its matrix. A grid adds no record of its own, only
     * its children's. Any other element keeps just its matrix.
     */
    private fun pushRegionChange(batch: Int, e: SVGElement, list: LinkedList<Record>) {
        LogDog.i(TAG, "pushRegionChange ${batch}, ${e._name}")
        if (e is SVGPath) {
            list.push(Record(batch, CHANGE_REGION, e, _d = e.dString(), _matrix = e.matrixString()))
        }
        else if (e is SVGGrid) {
            for (c in e._elements) pushRegionChange(batch, c, list)
        }
        else if (e is SVGPathOp) {
            // The op is pushed before and after its children. On undo the second record is
            // replayed first and the first is replayed last, after every child is restored, so the
            // op's createPath sees the restored children. Both records carry the op's matrix, so
            // replaying them restores it.
            list.push(Record(batch, CHANGE_REGION, e, _matrix = e.matrixString()))
            for (c in e._elements) {
                pushRegionChange(batch, c, list)
            }
            list.push(Record(batch, CHANGE_REGION, e, _matrix = e.matrixString()))
        }
        else {
            list.push(Record(batch, CHANGE_REGION, e, _matrix = e.matrixString()))
        }
    }

    /**
     * Snapshots, under batch, the part of e's state that change will alter, and pushes it onto
     * list. propagate only matters for CHANGE_REGION: the public push passes true to record
     * descendants, while undo and redo pass false so the counterpart covers only the record's own
     * element. Kinds not matched here push nothing.
     */
    private fun push(batch: Int, change: Char, e: SVGElement, list: LinkedList<Record>, propagate: Boolean, name: String) {
        LogDog.i(TAG, "push ${batch}, ${change} on ${e._name} to ${name}")
        if (change == CHANGE_DELETE || change == CHANGE_NEW) {
            if (change == CHANGE_DELETE) {
                if (e is SVGLayer) {
                    // The index is read from e's current position. undo calls this before doRecord
                    // removes a new element, so a later redo re-inserts it where it was.
                    val z = _svg!!._layers.indexOf(e)
                    list.push(Record(batch, change, e, _z = z))
                }
                else {
                    // The parent must be an SVGGroup; the cast throws otherwise.
                    val p = (e._parent!!)
                    val z = (p as SVGGroup)._elements.indexOf(e)
                    list.push(Record(batch, change, e, _z = z))
                }
            }
            else {
                // A new element needs no saved state, because replaying CHANGE_NEW just removes
                // it.
                list.push(Record(batch, change, e))
            }
        }
        else if (change == CHANGE_GROUP) {
            // remember the z-order of each child before it was grouped
            for (c in (e as SVGGroup)._elements.reversed()) {
                // Children are visited last to first, so after pushing onto the head the first
                // child's record sits just below the group record. With children [a, b, c] the
                // stack reads GROUP, a, b, c. Replay therefore dissolves the group first, then
                // moves each child back to its saved index in list order.
                val p = c._parent!!
                val z = (p as SVGGroup)._elements.indexOf(c)
                list.push(Record(batch, CHANGE_ZORDER, c, _z = z))
                LogDog.i(TAG, "zorder of ${c._name} <- ${z}")
            }
            list.push(Record(batch, change, e))
        }
        else if (change == CHANGE_UNGROUP) {
            // The ZORDER record is pushed first so it sits below the UNGROUP record. Replay
            // regroups the children and appends the group at the end of its parent, then moves the
            // group back to its saved index.
            val p = e._parent!!
            val z = (p as SVGGroup)._elements.indexOf(e)
            list.push(Record(batch, CHANGE_ZORDER, e, _z = z))
            // Keeping the matrix lets replay restore the group's transform when the group is
            // rebuilt.
            val matrix = e.matrixString()
            list.push(Record(batch, change, e, _matrix = matrix))
        }
        else if (change == CHANGE_STYLE) {
            // A null style string means e had no style, and replay then sets the style back to
            // null.
            val style = e._style?.styleString()
            list.push(Record(batch, change, e, _style = style))
        }
        else if (change == CHANGE_ZORDER) {
            if (e is SVGLayer) {
                val z = _svg!!._layers.indexOf(e)
                list.push(Record(batch, change, e, _z = z))
            }
            else {
                val p = e._parent!!
                val z = (p as SVGGroup)._elements.indexOf(e)
                list.push(Record(batch, change, e, _z = z))
            }
        }
        else if (change == CHANGE_REGION) {
            if (propagate) {
                pushRegionChange(batch, e, list)
            }
            else {
                // Without propagation a non-path keeps only its matrix. Its d is null, so replay
                // leaves its geometry alone apart from rebuilding a path op.
                val d = if (e is SVGPath) e.dString() else null
                val matrix = e.matrixString()
                list.push(Record(batch, change, e, _d = d, _matrix = matrix))
            }
        }
        else if (change == CHANGE_TEXT) {
            if (e is SVGText) {
                val family = e._fontFamily
                val size = e._fontSize
                val style = e._fontStyle
                val text = e._text
                list.push(Record(batch, change, e, _fontFamily = family, _fontSize = size, _fontStyle = style, _text = text))
            }
            else {
                // No record is pushed here, so the batch may hold nothing for this element.
                LogDog.e(TAG, "CHANGE_TEXT with element of type ${e::class.simpleName}")
            }
        }
        else if (change == CHANGE_CLIP) {
            val name = e._clipPathName
            list.push(Record(batch, change, e, _clipPathName = name))
        }
        else if (change == CHANGE_BLACKWHITE) {
            // e must be an SVGImage; the cast throws for other types.
            val blackwhite = (e as SVGImage?)?._blackWhite ?: false
            list.push(Record(batch, change, e, _blackWhite = blackwhite))
        }
        else if (change == CHANGE_GRADIENT_POSITION) {
            // Coordinates are packed into _style as key=value pairs, for example
            // x1=0.0,y1=0.0,x2=100.0,y2=0.0. Nothing is pushed if the fill has no name or if the
            // name matches neither gradient type.
            if (e._style!!._fillPaintName != null) {
                val linear = _svg!!.getNamedLinearGradient(e._style!!._fillPaintName!!)
                if (linear != null) {
                    val style = "x1=${linear._x1},y1=${linear._y1},x2=${linear._x2},y2=${linear._y2}"
                    list.push(Record(batch, change, e, _style = style))
                }
                else {
                    val radial = _svg!!.getNamedRadialGradient(e._style!!._fillPaintName!!)
                    if (radial != null) {
                        val style = "cx=${radial._cx},cy=${radial._cy},cr=${radial._cr}"
                        list.push(Record(batch, change, e, _style = style))
                    }
                }
            }
        }
        else if (change == CHANGE_PATH_NEXT) {
            // Stores a reference to the current next path, not a copy of it.
            val n = (e as SVGPath?)?._next
            list.push(Record(batch, change, e, _pathNext = n))
        }
        else if (change == CHANGE_CANVAS_SIZE) {
            // The size comes from the document; e is only carried in the record.
            val w = _svg!!.width
            val h = _svg!!.height
            list.push(Record(batch, change, e, _canvasWidth = w, _canvasHeight = h))
        }
        else if (change == CHANGE_CANVAS_CLIP) {
            val name = _svg!!._clipPathName
            list.push(Record(batch, change, e, _clipPathName = name))
        }
    }

    /**
     * Entry point for recording a change before it is made. It snapshots with propagation onto the
     * undo list and discards the redo list, whose records describe states after the one now being
     * changed.
     */
    fun push(batch: Int, change: Char, e: SVGElement) {
        push(batch, change, e, _undoList, true, "undo list")
        _redoList.clear()
        _hasNewChange = true
    }

    /**
     * Writes a record's saved state back into the document. NEW, DELETE, GROUP and UNGROUP records
     * are reversed by changing the tree. The other kinds overwrite the element's fields and
     * rebuild any derived path or paint.
     */
    private fun doRecord(r: Record) {
        when (r._change) {
            CHANGE_NEW -> {
                if (r._element is SVGLayer) {
                    _svg!!._layers.remove(r._element)
                }
                else {
                    // _parent is not cleared here, and the DELETE counterpart relies on it to find
                    // the group when re-inserting.
                    val p = (r._element._parent!!) as SVGGroup
                    p._elements.remove(r._element)
                }
                _selection!!.clearSelection()
            }
            CHANGE_DELETE -> {
                // z must still be a valid insert position in the current list.
                val z = r._z
                if (r._element is SVGLayer) {
                    _svg!!._layers.add(z, r._element)
                }
                else {
                    val p = (r._element._parent!!) as SVGGroup
                    p._elements.add(z, r._element)
                }
            }
            CHANGE_GROUP -> {
                // Dissolves the group: its children are appended at the end of the parent, not at
                // the group's old place, and the batch's following CHANGE_ZORDER records move them
                // back. g keeps its child list, so a later UNGROUP replay can regroup the same
                // children.
                val p = r._element._parent!!
                val g = r._element as SVGGroup
                (p as SVGGroup)._elements.remove(g)
                for (c in g._elements) {
                    p._elements.add(c)
                    (c as SVGElement)._parent = p
                }
                // A path op's shape depends on its children, so it is rebuilt after their parent
                // links change.
                if (g is SVGPathOp) {
                    g.createPath()
                }
            }
            CHANGE_UNGROUP -> {
                val p = r._element._parent!!
                val g = r._element as SVGGroup
                // Takes each child out of the shared parent and points it back at the group, then
                // appends the group; a following ZORDER record sets the group's index.
                for (c in g._elements) {
                    p._elements.remove(c)
                    (c as SVGElement)._parent = g
                }
                if (r._matrix != null) {
                    g._matrix = Matrix()
                    SVGElement.parseTransform(r._matrix!!, g._matrix!!)
                }
                p._elements.add(g)
            }
            CHANGE_STYLE -> {
                if (r._style == null) {
                    r._element._style = null
                }
                else {
                    r._element._style = SVGStyle()
                    SVGElement.parseStyles(r._style!!, r._element._style!!, _svg!!)
                }
                r._element.createBothPaints(_svg!!)
            }
            CHANGE_ZORDER -> {
                // Removing before inserting makes _z the final index: an element at 4 with _z 1
                // ends at position 1.
                if (r._element is SVGLayer) {
                    _svg!!._layers.remove(r._element)
                    _svg!!._layers.add(r._z, r._element)
                }
                else {
                    val p = r._element._parent!!
                    p._elements.remove(r._element)
                    p._elements.add(r._z, r._element)
                    LogDog.i(TAG, "zorder of ${r._element._name} -> ${r._z}")
                }
            }
            CHANGE_REGION -> {
                // A null matrix clears the element's transform rather than keeping the changed
                // one.
                if (r._matrix == null) {
                    r._element._matrix = null
                }
                else {
                    r._element._matrix = Matrix()
                    SVGElement.parseTransform(r._matrix!!, r._element._matrix!!)
                }
                // Only paths restore a d string. Path ops are rebuilt from their children, which
                // pushRegionChange records separately.
                if (r._d != null && r._element is SVGPath) {
                    r._element.loadDString(r._d!!)
                }
                if (r._element is SVGPath) {
                    r._element.createPath(false)
                }
                else if (r._element is SVGPathOp) {
                    r._element.createPath()
                }
            }
            CHANGE_TEXT -> {
                if (r._element is SVGText) {
                    r._element._fontFamily = r._fontFamily
                    r._element._fontSize = r._fontSize
                    r._element._fontStyle = r._fontStyle
                    r._element._text = r._text
                    r._element.createBothPaints(_svg!!)
                }
            }
            CHANGE_CLIP -> {
                r._element._clipPathName = r._clipPathName
                // The clip path object is looked up again by its name.
                if (r._element._clipPathName != null) {
                    r._element._clipPath = _svg!!.getNamedClipPath(r._element._clipPathName!!)
                }
                else {
                    r._element._clipPath = null
                }
            }
            CHANGE_CANVAS_CLIP -> {
                _svg!!._clipPathName = r._clipPathName
                if (r._clipPathName != null) {
                    _svg!!._clipPath = _svg!!.getNamedClipPath(r._clipPathName!!)
                }
                else {
                    _svg!!._clipPath = null
                }
            }
            CHANGE_BLACKWHITE -> {
                (r._element as SVGImage?)?._blackWhite = r._blackWhite
            }
            CHANGE_GRADIENT_POSITION -> {
                // The gradient is found through the element's current fill name. Each pair in
                // _style is split at = and applied by key, and keys of the other gradient type are
                // ignored. For example, cx=10.0,cy=20.0,cr=5.0 sets all three radial fields.
                if (r._element._style!!._fillPaintName != null && r._style != null) {
                    val linear = _svg!!.getNamedLinearGradient(r._element._style!!._fillPaintName!!)
                    if (linear != null) {
                        for (t in r._style!!.split(",")) {
                            val ss = t.split("=")
                            when (ss[0]) {
                                "x1" -> linear._x1 = ss[1].toFloat()
                                "y1" -> linear._y1 = ss[1].toFloat()
                                "x2" -> linear._x2 = ss[1].toFloat()
                                "y2" -> linear._y2 = ss[1].toFloat()
                            }
                        }
                    }
                    else {
                        val radial = _svg!!.getNamedRadialGradient(r._element._style!!._fillPaintName!!)
                        if (radial != null) {
                            for (t in r._style!!.split(",")) {
                                val ss = t.split("=")
                                when (ss[0]) {
                                    "cx" -> radial._cx = ss[1].toFloat()
                                    "cy" -> radial._cy = ss[1].toFloat()
                                    "cr" -> radial._cr = ss[1].toFloat()
                                }
                            }
                        }
                    }
                    // Rebuilds the fill paint so the restored gradient coordinates take effect.
                    r._element.createFillPaint1(_svg!!)
                }
            }
            CHANGE_PATH_NEXT -> {
                val path = r._element as SVGPath
                // The path is rebuilt after its next link is restored.
                path._next = r._pathNext
                path.createPath(false)
            }
            CHANGE_CANVAS_SIZE -> {
                _svg!!.setSize(r._canvasWidth, r._canvasHeight)
            }
        }
    }

    /**
     * Gives the counterpart kind for the other stack: undoing a creation must record a deletion so
     * redo can recreate the element, and the same holds for grouping.
     */
    private fun getOpposite(r: Record): Char {
        var newChange = r._change
        when (r._change) {
            CHANGE_NEW    -> newChange = CHANGE_DELETE
            CHANGE_DELETE -> newChange = CHANGE_NEW
            CHANGE_GROUP -> newChange = CHANGE_UNGROUP
            CHANGE_UNGROUP -> newChange = CHANGE_GROUP
        }
        return newChange
    }

    /**
     * Replays the whole newest batch and does nothing on an empty list. For each record, newest
     * first, the current state is snapshotted onto the redo list as the opposite kind before the
     * saved state is applied, because doRecord overwrites what the snapshot needs. Redo therefore
     * replays the batch in the reverse of this order.
     */
    fun undo() {
        var r: Record? = _undoList.peek()
        if (r == null) return
        val batch = r._batch
        LogDog.i(TAG, "undo batch ${batch}")
        while (r != null && r._batch == batch) {
            r = _undoList.pop()
            push(batch, getOpposite(r), r._element, _redoList, false,"redo list")
            doRecord(r)
            r = _undoList.peek()
        }
    }

    /**
     * Mirror of undo that moves the newest redo batch back to the undo list. It neither clears the
     * redo list nor sets _hasNewChange.
     */
    fun redo() {
        var r: Record? = _redoList.peek()
        if (r == null) return
        val batch = r._batch
        LogDog.i(TAG, "redo batch ${batch}")
        while (r != null && r._batch == batch) {
            r = _redoList.pop()
            push(batch, getOpposite(r), r._element, _undoList, false, "undo list")
            doRecord(r)
            r = _redoList.peek()
        }
    }

    /**
     * Discards the newest undo batch without applying it or adding redo records, so the document
     * keeps its current state and the redo list is unchanged.
     */
    fun pop() {
        var r: Record? = _undoList.peek()
        if (r == null) return
        val batch = r._batch
        LogDog.i(TAG, "pop batch ${batch}")
        while (r != null && r._batch == batch) {
            _undoList.pop()
            r = _undoList.peek()
        }
    }

    /**
     * Maps a change kind to a string resource. Unknown kinds give history_none, and both clip
     * kinds share history_clippath.
     */
    private fun getActionString(c: Char): Int {
        var stringId = R.string.history_region
        when (c) {
            CHANGE_STYLE -> stringId = R.string.history_style
            CHANGE_REGION -> stringId = R.string.history_region
            CHANGE_ZORDER -> stringId = R.string.history_zorder
            CHANGE_NEW -> stringId = R.string.history_new
            CHANGE_DELETE -> stringId = R.string.history_delete
            CHANGE_GROUP -> stringId = R.string.history_group
            CHANGE_UNGROUP -> stringId = R.string.history_ungroup
            CHANGE_TEXT -> stringId = R.string.history_text
            CHANGE_CLIP -> stringId = R.string.history_clippath
            CHANGE_BLACKWHITE -> stringId = R.string.history_blackwhite
            CHANGE_GRADIENT_POSITION -> stringId = R.string.history_gradient
            CHANGE_PATH_NEXT -> stringId = R.string.history_pathnext
            CHANGE_CANVAS_SIZE -> stringId = R.string.history_canvas_size
            CHANGE_CANVAS_CLIP -> stringId = R.string.history_clippath
            else -> stringId = R.string.history_none
        }
        return stringId
    }
}
