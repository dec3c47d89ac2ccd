/*
 * Dialog that cuts the selected top-level paths with a drawn knife path and writes the pieces back
 * into the drawing. On creation the selected paths go into a temporary group inside a scratch
 * document, shown in a `VSvgPreview` whose path editor draws the knife. Each `cutAll` replaces the
 * group's contents with the pieces and records in `_map` which document path each piece came from.
 * Cuts can be repeated. `accept` puts the pieces in the originals' places, removes the originals,
 * records the changes in history and selects the pieces. Optionally the last selected path serves
 * as the knife and is deleted on accept.
 */
package p.effect

import android.app.Dialog
import android.graphics.Color
import android.graphics.Matrix
import android.os.Handler
import android.os.Looper
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import p.paint.ADraw
import p.paint.R
import p.preview.VSvgPreview
import p.svg.PathCutter4
import p.svg.SVGDoc
import p.svg.SVGElement
import p.svg.SVGGroup
import p.svg.SVGPath
import p.svg.SVGPathPoint
import p.svg.SVGStyle
import p.vsvg.VSvg
import p.vsvg.VSvgPathEditer

class EDCut(private val _a: ADraw) : Dialog(_a) {
    companion object {
        const val TAG = "EDCut"
    }

    /**
     * Scratch document shown only in the preview; it is sized around the selection and holds
     * `_groupTemp`.
     */
    private val _svgTemp = SVGDoc()
    private val _groupTemp = SVGGroup(_svgTemp.currentLayer)
    /**
     * Last selected `SVGPath` in document order; it is the one offered as a knife.
     */
    private var _lastPath: SVGPath? = null
    /**
     * Set once that path has been turned into the knife, which makes `accept` delete it from the
     * drawing.
     */
    private var _lastPathAsKnife = false
    private val _map: HashMap<SVGElement, SVGElement>

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.ed_cut)

        // Only direct children of the drawing that are selected `SVGPath`s are taken; selected
        // groups or other shapes are ignored.
        for (e in _a._svg._elements) {
            if (!_a._selection._selections.containsKey(e))
                continue
            if (e is SVGPath) {
                e.normalize()
                _groupTemp._elements.add(e)
                _lastPath = e
            }
        }

        // Example: bounds left 100, width 200 gives a shift of 50 − 100 = −50, so the shapes span
        // 50..250 in a document 300 wide, leaving a quarter-width margin on each side.
        val r = _groupTemp.boundsUnmapped()
        val m = Matrix()
        // place the shapes in the middle of the enlarged document
        m.postTranslate(r.width()/4 - r.left, r.height()/4 - r.top)
        _groupTemp._matrix = m
        _svgTemp.setSize(r.width()*1.5f, r.height()*1.5f)
        _svgTemp._elements.add(_groupTemp)

        findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<Button>(R.id.btn_cut).setOnClickListener {
            cutAll()
            findViewById<CheckBox>(R.id.cb_load_knife).isEnabled = false
        }
        findViewById<Button>(R.id.btn_accept).setOnClickListener {
            accept()
        }
        // Each alignment icon toggles its own mode; choosing one while the other is active
        // switches the editor over.
        findViewById<ImageView>(R.id.iv_align_v).setOnClickListener {
            val editer = findViewById<VSvgPreview>(R.id.vssvg2)._cutPathEditor ?: return@setOnClickListener
            // The two modes exclude each other, so the other icon is switched off.
            when (editer._align) {
                VSvgPathEditer.ALIGN_NONE -> {
                    editer._align = VSvgPathEditer.ALIGN_V
                    findViewById<ImageView>(R.id.iv_align_v).setImageResource(R.drawable.pathedit_align_v)
                }
                VSvgPathEditer.ALIGN_H -> {
                    editer._align = VSvgPathEditer.ALIGN_V
                    findViewById<ImageView>(R.id.iv_align_h).setImageResource(R.drawable.pathedit_align_off_h)
                    findViewById<ImageView>(R.id.iv_align_v).setImageResource(R.drawable.pathedit_align_v)
                }
                VSvgPathEditer.ALIGN_V -> {
                    editer._align = VSvgPathEditer.ALIGN_NONE
                    findViewById<ImageView>(R.id.iv_align_v).setImageResource(R.drawable.pathedit_align_off_v)
                }
            }
        }
        findViewById<ImageView>(R.id.iv_align_h).setOnClickListener {
            val editer = findViewById<VSvgPreview>(R.id.vssvg2)._cutPathEditor ?: return@setOnClickListener
            when (editer._align) {
                VSvgPathEditer.ALIGN_NONE -> {
                    editer._align = VSvgPathEditer.ALIGN_H
                    findViewById<ImageView>(R.id.iv_align_h).setImageResource(R.drawable.pathedit_align_h)
                }
                VSvgPathEditer.ALIGN_H -> {
                    editer._align = VSvgPathEditer.ALIGN_NONE
                    findViewById<ImageView>(R.id.iv_align_h).setImageResource(R.drawable.pathedit_align_off_h)
                }
                VSvgPathEditer.ALIGN_V -> {
                    editer._align = VSvgPathEditer.ALIGN_H
                    findViewById<ImageView>(R.id.iv_align_h).setImageResource(R.drawable.pathedit_align_h)
                    findViewById<ImageView>(R.id.iv_align_v).setImageResource(R.drawable.pathedit_align_off_v)
                }
            }
        }
        // Does nothing until the preview has a cut-path editor.
        findViewById<ImageView>(R.id.iv_undo).setOnClickListener {
            val editer = findViewById<VSvgPreview>(R.id.vssvg2)._cutPathEditor ?: return@setOnClickListener
            editer._peHistory?.undo()
        }

        // The knife option is offered only when more than one item is selected, so at least one
        // path is left to cut.
        if (_a._selection._selections.size > 1) {
            findViewById<CheckBox>(R.id.cb_load_knife).isEnabled = true
            findViewById<CheckBox>(R.id.cb_load_knife).setOnCheckedChangeListener { _, checked ->
                if (checked && _lastPath != null) {
                    // Taken out of the group so the knife is not cut by itself.
                    _groupTemp._elements.remove(_lastPath!!)
                    // The knife is a point-by-point copy, so editing it leaves the original path
                    // unchanged until `accept` deletes it.
                    val path = SVGPath(null)
                    for (pt in _lastPath!!._points) {
                        val pt1 = SVGPathPoint.m(0f, 0f)
                        pt1.copy(pt)
                        path._points.add(pt1)
                    }
                    path._closed = _lastPath!!._closed
                    // The group's matrix is copied onto the knife so it shows where the path
                    // appeared inside the group, though it sits at the document's top level.
                    val m2 = Matrix()
                    m2.postConcat(_groupTemp._matrix)
                    path._matrix = m2
                    path._style = SVGStyle()
                    path._style!!._strokeColor = Color.BLACK
                    path._style!!._strokeOpacity = 1f
                    path._style!!._strokeWidth = 2f
                    path.createStrokePaint1(_svgTemp)
                    _svgTemp._elements.add(path)
                    findViewById<VSvgPreview>(R.id.vssvg2).startCutPathEditor(path, _a)
                    // Disabled after one use; `cutAll` also disables it once a cut has happened.
                    findViewById<CheckBox>(R.id.cb_load_knife).isEnabled = false
                    findViewById<VSvgPreview>(R.id.vssvg2).postInvalidate()
                    _lastPathAsKnife = true
                }
            }
        }

        _map = HashMap<SVGElement, SVGElement>()     // K: new path to cut, V: original path in SVG
    }

    fun display() {
        show()
        val dm = _a.resources.displayMetrics
        val window = window
        window?.setLayout(dm.widthPixels, dm.heightPixels)
        // Posted so the preview is set up after `show()` returns and the current main-thread
        // message has finished.
        Handler(Looper.getMainLooper()).post {
            findViewById<VSvgPreview>(R.id.vssvg2).setSvg(_svgTemp)
            findViewById<VSvgPreview>(R.id.vssvg2).startCutPathEditor(null, _a)
        }
    }

    /**
     * Leaves the preview unchanged when there is no editor or the knife has fewer than two points.
     */
    private fun cutAll() {
        val knife = findViewById<VSvgPreview>(R.id.vssvg2)._cutPathEditor?._svgPath ?: return
        if (knife._points.size < 2)
            return      // invalid knife

        val m = Matrix()
        // The inverse of the group matrix brings the knife from preview coordinates into the
        // group's local space, where the paths' points live. `knife._matrix` must be non-null
        // here.
        _groupTemp._matrix!!.invert(m)
        knife._matrix!!.postConcat(m)
        knife.flatten()

        val originList = ArrayList<SVGElement>()
        originList.addAll(_groupTemp._elements)
        _groupTemp._elements.clear()
        // Every element of the group is cast to `SVGPath`, so the group must hold only paths; it
        // is refilled with the pieces.
        for (element in originList) {
            val original = element as SVGPath
            val pc4 = PathCutter4(original, knife, false, true)
            val cutResult = pc4.cut()
            // add results to the temporary group
            for (p in cutResult) {
                p.createPath(false)
                // Pieces share the original's style object until `accept` gives each its own copy.
                p._style = original._style
                _groupTemp._elements.add(p)
                // A piece of a piece maps back to the document path it first came from, so
                // repeated cuts still point at the drawing's element.
                if (_map.containsKey(original))
                    _map[p] = _map[original]!!
                else
                    _map[p] = original
            }
        }

        // Removes a loaded knife from the scratch document; pieces are now the group's only
        // contents.
        _svgTemp._elements.remove(knife)

        // Starts a fresh knife for another cut.
        findViewById<VSvgPreview>(R.id.vssvg2).startCutPathEditor(null, _a)
        findViewById<VSvgPreview>(R.id.vssvg2).postInvalidate()
    }

    /**
     * Applies the result to the drawing in four steps, all pushed to history under one `batchId`.
     */
    private fun accept() {
        val batchId = _a._history.batchId
        val originSet = HashSet<SVGElement>()   // remove original
        val newSelect = ArrayList<SVGElement>()

        // 1. add to SVG
        for (cut in _groupTemp._elements) {
            // Paths that were never cut have no entry and are left alone in the drawing.
            val origin0 = _map[cut] ?: continue

            // the cut shape takes the original's place in its parent
            val originParent = origin0._parent!!
            // `indexOf` is looked up again for each piece. Each piece goes in just before the
            // original, so several pieces keep their order and together take the original's place
            // in drawing order.
            val layer = originParent._elements.indexOf(origin0)
            cut._parent = origin0._parent
            origin0._parent!!._elements.add(layer, cut)
            // give each cut shape its own copy of the style
            val style = SVGStyle()
            style.copy(cut._style!!)
            cut._style = style
            cut.createBothPaints(_a._svg)

            _a._history.push(batchId, 'N', cut)
            originSet.add(origin0)
            newSelect.add(cut)
        }

        // 2. remove originals after all cut shapes are added
        for (origin in originSet) {
            // Originals are removed only after every piece is placed, because the insertion index
            // above needs each original still present; the set also keeps an original with many
            // pieces from being removed twice.
            _a._history.push(batchId, 'D', origin)
            origin._parent!!._elements.remove(origin)
        }

        // 3. select new shapes
        _a._selection.createSelections(newSelect)

        // 4. delete knife
        if (_lastPathAsKnife) {
            // Removed from the drawing's top-level list, where the constructor found it.
            _a._history.push(batchId, 'D', _lastPath!!)
            _a._svg._elements.remove(_lastPath!!)
        }

        _a.findViewById<VSvg>(R.id.vsvg).postInvalidate()
        dismiss()
    }
}
