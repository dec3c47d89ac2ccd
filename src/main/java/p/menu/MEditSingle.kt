/*
 * Shows a popup of edit actions for the drawing's current selection, held by ADraw in
 * _selection._selections. Each button dismisses the dialog first, then works on the selection.
 * Most buttons use only the first entry in map order; doTransform and moveToLayerAction walk every
 * entry. Buttons specific to paths, grids, text or groups appear only when the element chosen in
 * init has that type. Before changing anything, edits push an undo record to ADraw's _history
 * under its current batchId, then rebuild the element's geometry and redraw the VSvg view.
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
import p.paint.DRotate
import p.paint.DText
import p.paint.DXY
import p.paint.PApp
import p.paint.R
import p.paint.databinding.MEditSingleBinding
import p.svg.SVGElement
import p.svg.SVGGrid
import p.svg.SVGGroup
import p.svg.SVGPath
import p.svg.SVGPathOp
import p.svg.SVGText
import p.vsvg.VSvg

class MEditSingle(private val paintActivity: ADraw) : Dialog(paintActivity) {
    /**
     * MLayer receives this as a callback. Each selected element whose parent is not the current
     * layer is removed from its old parent's list (skipped when that parent is null), reparented,
     * and appended to the end of the layer's list. Elements already in the layer keep their
     * position. No history record is pushed here.
     */
    private val moveToLayerAction: () -> Unit = {
        val parent: SVGGroup = paintActivity._svg.currentLayer
        for ((k, _) in paintActivity._selection._selections) {
            if (k._parent != parent) {
                k._parent?._elements?.remove(k)
                k._parent = parent
                parent._elements.add(k)
            }
        }
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val binding = MEditSingleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // After the loop, selected is the last key in iteration order, so with a single selection
        // it is that element. Its type decides which type-specific buttons stay visible. An empty
        // selection leaves it null, and every type-specific button is hidden.
        var selected: SVGElement? = null
        for ((k, _) in paintActivity._selection._selections) {
            selected = k
        }
        // Path
        binding.editCrop.setOnClickListener {
            dismiss()
            // The selection is cleared before VSvg enters clip mode, so no selected element stays
            // active during clipping.
            paintActivity._selection.clearSelection()
            paintActivity.findViewById<VSvg>(R.id.vsvg).startClip(paintActivity)
            paintActivity.findViewById<LinearLayout>(R.id.toolbar_clippath).visibility = View.VISIBLE
            // If the horizontal main toolbar is INVISIBLE, that one is made visible; otherwise the
            // vertical ScrollView form is shown. The same test appears in every editor mode below.
            if (paintActivity.findViewById<View>(R.id.toolbar_main_hsv).visibility == View.INVISIBLE) {
                paintActivity.findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility = View.VISIBLE
            } else {
                paintActivity.findViewById<ScrollView>(R.id.toolbar_main_sv).visibility = View.VISIBLE
            }
            // From this entry point only the first clip-path button remains; buttons 2 to 9 are
            // hidden.
            paintActivity.findViewById<ImageView>(R.id.clippath_2).visibility = View.GONE
            paintActivity.findViewById<ImageView>(R.id.clippath_3).visibility = View.GONE
            paintActivity.findViewById<ImageView>(R.id.clippath_4).visibility = View.GONE
            paintActivity.findViewById<ImageView>(R.id.clippath_5).visibility = View.GONE
            paintActivity.findViewById<ImageView>(R.id.clippath_6).visibility = View.GONE
            paintActivity.findViewById<ImageView>(R.id.clippath_7).visibility = View.GONE
            paintActivity.findViewById<ImageView>(R.id.clippath_8).visibility = View.GONE
            paintActivity.findViewById<ImageView>(R.id.clippath_9).visibility = View.GONE
        }
        binding.editPositionMore.setOnClickListener {
            dismiss()
            // The loop with break just takes the first selection entry, so DXY edits one element
            // even when several are selected.
            for ((k, _) in paintActivity._selection._selections) {
                DXY(paintActivity, k, paintActivity._reselect).display()
                break
            }
        }
        binding.editRotateMore.setOnClickListener {
            dismiss()
            for ((k, _) in paintActivity._selection._selections) {
                DRotate(paintActivity, k, paintActivity._reselect).display()
                break
            }
        }
        if (selected is SVGPath) {
            // Set only when the chosen element is a path. The handler still type-checks every
            // entry: non-paths produce a toast, and the editor starts on the first SVGPath found.
            // Any exception thrown while starting the editor or switching toolbars is shown as a
            // toast with its message instead of propagating.
            binding.editPath.setOnClickListener {
                dismiss()
                try {
                    for ((k, _) in paintActivity._selection._selections) {
                        if (k !is SVGPath) {
                            Util.showToast(PApp._instance!!, R.string.operation_not_supported)
                            continue
                        }
                        paintActivity.findViewById<VSvg>(R.id.vsvg).startPathEditor(k, paintActivity)
                        if (paintActivity.findViewById<HorizontalScrollView>(R.id.toolbar_pathedit_hsv).visibility == View.INVISIBLE) {
                            paintActivity.findViewById<HorizontalScrollView>(R.id.toolbar_pathedit_hsv).visibility = View.VISIBLE
                        } else {
                            paintActivity.findViewById<ScrollView>(R.id.toolbar_pathedit_sv).visibility = View.VISIBLE
                        }
                        if (paintActivity.findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility == View.INVISIBLE) {
                            paintActivity.findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility = View.VISIBLE
                        } else {
                            paintActivity.findViewById<ScrollView>(R.id.toolbar_main_sv).visibility = View.VISIBLE
                        }
                        break
                    }
                } catch (e: Exception) {
                    Util.showToast(PApp._instance!!, e.message)
                }
            }
            val path = selected as SVGPath
            // The split action is offered only when the path has a _next chain of further pieces.
            // Without one, the button and its separator are hidden.
            if (path._next != null) {
                binding.editSplitPath.setOnClickListener {
                    dismiss()
                    val batchId = paintActivity._history.batchId
                    val newSelections = ArrayList<SVGElement>()
                    newSelections.add(path)
                    // The head path is recorded with '2' while its _next link is still intact,
                    // then the chain is cut and the head's geometry is rebuilt from its own data
                    // alone.
                    paintActivity._history.push(batchId, '2', path)
                    var selectPath: SVGPath? = path._next
                    path._next = null
                    path.createPath(false)
                    // Each later piece is recorded as new ('N'), appended to the head's parent,
                    // and given a copy of the head's style with paints rebuilt against the
                    // document. It is then recorded with '2' before its own link is cleared; next
                    // is read first because clearing _next would lose the rest of the chain.
                    // Example: chain A→B→C becomes siblings A, B, C, with B and C added at the end
                    // of the parent's list.
                    while (selectPath != null) {
                        val history = paintActivity._history
                        history.push(batchId, 'N', selectPath)
                        path._parent!!._elements.add(selectPath)
                        selectPath._parent = path._parent
                        selectPath._style!!.copy(path._style!!)
                        selectPath.createBothPaints(paintActivity._svg)
                        newSelections.add(selectPath)
                        val next = selectPath._next
                        paintActivity._history.push(batchId, '2', selectPath)
                        selectPath._next = null
                        selectPath = next
                    }
                    // The split pieces, head included, replace the current selection.
                    paintActivity._selection.createSelections(newSelections)
                    paintActivity.findViewById<VSvg>(R.id.vsvg).postInvalidate()
                }
            } else {
                binding.editSplitPath.setVisibility(View.GONE)
                binding.separatorSplitPath.setVisibility(View.GONE)
            }
        } else {
            binding.editPath.setVisibility(View.GONE)
            binding.separatorPath.setVisibility(View.GONE)
            binding.editSplitPath.setVisibility(View.GONE)
            binding.separatorSplitPath.setVisibility(View.GONE)
        }
        // Grid
        if (selected is SVGGrid) {
            binding.editGridVertex.setOnClickListener {
                dismiss()
                // This loop has no break, so the grid editor is started for each SVGGrid in the
                // selection in turn, and each start reapplies the viscosity and toolbars.
                for ((k, _) in paintActivity._selection._selections) {
                    if (k !is SVGGrid) {
                        continue
                    }
                    paintActivity.findViewById<VSvg>(R.id.vsvg).startGridEditer(k)
                    // The viscosity setting kept by the activity is applied after the editor
                    // starts; the safe call skips this if no editor was created.
                    paintActivity.findViewById<VSvg>(R.id.vsvg)._gridEditer?.setViscosity(paintActivity._gridEditViscosity)
                    paintActivity.findViewById<LinearLayout>(R.id.toolbar_gridedit).visibility = View.VISIBLE
                    if (paintActivity.findViewById<View>(R.id.toolbar_main_hsv).visibility == View.INVISIBLE) {
                        paintActivity.findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility = View.VISIBLE
                    } else {
                        paintActivity.findViewById<ScrollView>(R.id.toolbar_main_sv).visibility = View.VISIBLE
                    }
                }
            }
        } else {
            binding.editGridVertex.visibility = View.GONE
            binding.separatorGridVertex.visibility = View.GONE
        }
        // Text
        if (selected is SVGText) {
            binding.editText.setOnClickListener {
                dismiss()
                // Like the path button, a non-text entry only produces a toast, and DText opens
                // for the first SVGText entry, with null as its third argument.
                for ((k, _) in paintActivity._selection._selections) {
                    if (k !is SVGText) {
                        Util.showToast(PApp._instance!!, R.string.operation_not_supported)
                        continue
                    }
                    DText(paintActivity, k, null).display()
                    break
                }
            }
        } else {
            binding.editText.visibility = View.GONE
            binding.separatorText.visibility = View.GONE
        }
        // Flip
        binding.editFlipH.setOnClickListener {
            dismiss()
            val batchId = paintActivity._history.batchId
            for ((k, _) in paintActivity._selection._selections) {
                // The 'R' record is pushed before the matrix changes. An element with no matrix
                // gets a new identity Matrix.
                paintActivity._history.push(batchId, 'R', k)
                val matrix: Matrix = k._matrix ?: Matrix()
                val rect = k.boundsUnmapped()
                // The pivot is the centre of the unmapped bounds, and the scale is appended after
                // the existing matrix. Example with no prior matrix: bounds x 10..30 give pivot
                // 20, so x=10 maps to 30 and x=30 maps to 10.
                matrix.postScale(-1.0f, 1.0f, rect.centerX(), rect.centerY())
                k._matrix = matrix
                // Paths, grids and path operations rebuild their cached geometry from the new
                // matrix. Other element types only take the new matrix.
                if (k is SVGPath) {
                    k.createPath(true)
                } else if (k is SVGGrid) {
                    k.createPath()
                } else if (k is SVGPathOp) {
                    k.createPath()
                }
                paintActivity.findViewById<VSvg>(R.id.vsvg).postInvalidate()
                break
            }
        }
        binding.editFlipV.setOnClickListener {
            dismiss()
            val batchId = paintActivity._history.batchId
            for ((k, _) in paintActivity._selection._selections) {
                paintActivity._history.push(batchId, 'R', k)
                val matrix: Matrix = k._matrix ?: Matrix()
                val rect = k.boundsUnmapped()
                // Same as the horizontal flip, mirrored in y about the centre of the unmapped
                // bounds.
                matrix.postScale(1.0f, -1.0f, rect.centerX(), rect.centerY())
                k._matrix = matrix
                if (k is SVGPath) {
                    k.createPath(true)
                } else if (k is SVGGrid) {
                    k.createPath()
                } else if (k is SVGPathOp) {
                    k.createPath()
                }
                paintActivity.findViewById<VSvg>(R.id.vsvg).postInvalidate()
                break
            }
        }
        // Z-Order
        binding.editZorder0.setOnClickListener {
            dismiss()
            val batchId = paintActivity._history.batchId
            for ((k, _) in paintActivity._selection._selections) {
                paintActivity._history.push(batchId, 'Z', k)
                // The element moves to index 0 of its parent's list. The history record is pushed
                // even when it is already there.
                k._parent!!._elements.remove(k)
                k._parent!!._elements.add(0, k)
                paintActivity.findViewById<VSvg>(R.id.vsvg).postInvalidate()
                break
            }
        }
        binding.editZorderMinus.setOnClickListener {
            dismiss()
            for ((k, _) in paintActivity._selection._selections) {
                var pos = k._parent!!._elements.indexOf(k)
                // At index 0 nothing changes and no history record is pushed. Otherwise the
                // element swaps one place down, for example from index 3 to 2.
                if (pos > 0) {
                    paintActivity._history.push(paintActivity._history.batchId, 'Z', k)
                    k._parent!!._elements.removeAt(pos)
                    pos--
                    k._parent!!._elements.add(pos, k)
                    paintActivity.findViewById<VSvg>(R.id.vsvg).postInvalidate()
                }
                break
            }
        }
        binding.editZorderPlus.setOnClickListener {
            dismiss()
            for ((k, _) in paintActivity._selection._selections) {
                var pos = k._parent!!._elements.indexOf(k)
                // Guarded at the last index. Otherwise the element moves up one place, for example
                // index 1 of 4 goes to 2.
                if (pos != k._parent!!._elements.size - 1) {
                    paintActivity._history.push(paintActivity._history.batchId, 'Z', k)
                    k._parent!!._elements.removeAt(pos)
                    pos++
                    k._parent!!._elements.add(pos, k)
                    paintActivity.findViewById<VSvg>(R.id.vsvg).postInvalidate()
                }
                break
            }
        }
        binding.editZorderTop.setOnClickListener {
            dismiss()
            for ((k, _) in paintActivity._selection._selections) {
                paintActivity._history.push(paintActivity._history.batchId, 'Z', k)
                // The element is re-appended at the end of its parent's list. The history record
                // is pushed even if it was already last.
                k._parent!!._elements.remove(k)
                k._parent!!._elements.add(k)
                paintActivity.findViewById<VSvg>(R.id.vsvg).postInvalidate()
                break
            }
        }
        // Group-ungroup
        if (selected is SVGGroup && selected !is SVGText) { // Subclass of SVGGroup
            binding.editUngroup.setOnClickListener {
                dismiss()
                for ((k, _) in paintActivity._selection._selections) {
                    // A non-group entry produces a toast, and only the first SVGGroup found is
                    // ungrouped.
                    if (k !is SVGGroup) {
                        Util.showToast(PApp._instance!!, R.string.operation_not_supported)
                        continue
                    }
                    val batchId = paintActivity._history.batchId
                    if (k._matrix != null) { // a group has matrix attribute
                        for (child in k._elements) {
                            paintActivity._history.push(batchId, 'R', child)
                        }
                    }
                    val selection = ArrayList<SVGElement>()
                    paintActivity._history.push(batchId, 'U', k)
                    // The children are copied into a separate list before ungroup runs, and that
                    // copy becomes the new selection afterwards.
                    selection.addAll(k._elements)
                    k.ungroup()
                    paintActivity.findViewById<VSvg>(R.id.vsvg).setSelection(selection)
                    break
                }
            }
        } else {
            binding.editUngroup.visibility = View.GONE
            binding.separatorUngroup.visibility = View.GONE
        }
        // Copy-Delete
        binding.editCopy.setOnClickListener {
            dismiss()
            for ((k, _) in paintActivity._selection._selections) {
                // The duplicate is offset by the original's unmapped width and height. Example:
                // 40×20 bounds shift the copy 40 right and 20 down after any existing matrix. It
                // is added to the document's root element list, not to the original's parent, and
                // becomes the only selection.
                val copied = k.duplicate(paintActivity._svg, paintActivity._svg)
                val matrix: Matrix = copied._matrix ?: Matrix()
                val rect = k.boundsUnmapped()
                matrix.postTranslate(rect.width(), rect.height())
                copied._matrix = matrix
                if (copied is SVGPath) {
                    copied.createPath(true)
                } else if (copied is SVGGrid) {
                    copied.createPath()
                } else if (copied is SVGPathOp) {
                    copied.createPath()
                }
                paintActivity._history.push(paintActivity._history.batchId, 'N', copied)
                paintActivity._svg._elements.add(copied)
                val selection = ArrayList<SVGElement>()
                selection.add(copied)
                paintActivity.findViewById<VSvg>(R.id.vsvg).setSelection(selection)
                break
            }
        }
        binding.editSpout.setOnClickListener {
            dismiss()
            for ((k, _) in paintActivity._selection._selections) {
                paintActivity.findViewById<VSvg>(R.id.vsvg).startSpouter(k)
                paintActivity.findViewById<VSvg>(R.id.vsvg)._spouter!!._density = paintActivity._spoutDensity
                // The interval is in milliseconds, one period per spout: a frequency of 4 gives
                // 1000/4 = 250.
                paintActivity.findViewById<VSvg>(R.id.vsvg)._spouter!!._interval = 1000L / paintActivity._spoutFrequency
                paintActivity.findViewById<VSvg>(R.id.vsvg)._spouter!!._resize = paintActivity._spoutResize
                paintActivity.findViewById<VSvg>(R.id.vsvg)._spouter!!._rotate = paintActivity._spoutRotate
                break
            }
            // The spout toolbar and main toolbar are revealed even when the selection was empty
            // and no spouter was started.
            paintActivity.findViewById<LinearLayout>(R.id.toolbar_spout).visibility = View.VISIBLE
            if (paintActivity.findViewById<View>(R.id.toolbar_main_hsv).visibility == View.INVISIBLE) {
                paintActivity.findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility = View.VISIBLE
            } else {
                paintActivity.findViewById<ScrollView>(R.id.toolbar_main_sv).visibility = View.VISIBLE
            }
        }
        binding.editDelete1.setOnClickListener {
            dismiss()
            // A non-null result blocks deletion and shows the fixed grid alert. Only a null result
            // lets the activity delete the selection.
            val errMessage = paintActivity._selection.selectionIsGridUnit()
            if (errMessage != null) {
                Util.showToast(PApp._instance!!, R.string.tool_edit_delete_grid_alert)
            } else {
                paintActivity.deleteSelections()
            }
        }
        binding.clipboardCopy.setOnClickListener {
            dismiss()
            Clipboard.copyFrom(paintActivity._selection, paintActivity._svg)
        }
        // Transform
        binding.editPosition00.setOnClickListener {
            // Each position lambda receives the matrix and the element's mapped bounds. Example:
            // bounds with left 15 and top 8 give translate(-15, -8), placing the top-left corner
            // at (0, 0).
            doTransform { m, r -> m.postTranslate(-r.left, -r.top) }
        }
        binding.editPosition0y.setOnClickListener {
            // Moves the left edge to 0 and the bottom edge to the drawing's height.
            doTransform { m, r -> m.postTranslate(-r.left, paintActivity._svg.height - r.bottom) }
        }
        binding.editPositionX0.setOnClickListener {
            doTransform { m, r -> m.postTranslate(paintActivity._svg.width - r.right, -r.top) }
        }
        binding.editPositionXy.setOnClickListener {
            doTransform { m, r -> m.postTranslate(paintActivity._svg.width - r.right, paintActivity._svg.height - r.bottom) }
        }
        binding.editPositionCenter.setOnClickListener {
            // Translates so that the bounds' centre lands on the centre of the drawing.
            doTransform { m, r -> m.postTranslate(paintActivity._svg.width / 2f - r.centerX(), paintActivity._svg.height / 2 - r.centerY()) }
        }
        binding.editRotate90.setOnClickListener {
            // Android rotates positive degrees clockwise on the y-down canvas, so 270° here is a
            // quarter turn counterclockwise about the bounds' centre. The other rotate buttons
            // likewise apply the angle shown in their lambda, not the one in their name.
            doTransform { m, r -> m.postRotate(270f, r.centerX(), r.centerY()) }
        }
        binding.editRotate45.setOnClickListener {
            doTransform { m, r -> m.postRotate(315f, r.centerX(), r.centerY()) }
        }
        binding.editRotate270.setOnClickListener {
            doTransform { m, r -> m.postRotate(90f, r.centerX(), r.centerY()) }
        }
        binding.editRotate315.setOnClickListener {
            doTransform { m, r -> m.postRotate(45f, r.centerX(), r.centerY()) }
        }
        // Move to layer
        binding.editMoveToLayer.setOnClickListener {
            dismiss()
            // MLayer lets the user choose a layer, then calls moveToLayerAction.
            MLayer(paintActivity, moveToLayerAction).display()
        }
    }

    /**
     * Unlike most buttons, this applies to every selected element, each one relative to its own
     * bounds. The bounds RectF stored in the selection map is mapped in place through the
     * element's current matrix, so the lambda sees on-canvas bounds. The lambda then appends its
     * operation to that matrix. Because the stored rects are now stale, the selection is rebuilt
     * from the same elements afterwards.
     */
    private fun doTransform(method: (Matrix, RectF) -> Unit) {
        dismiss()
        val temp = ArrayList<SVGElement>()
        for ((k, value) in paintActivity._selection._selections) {
            // One 'R' record per element is pushed, all under the same current batchId, before its
            // matrix changes.
            paintActivity._history.push(paintActivity._history.batchId, 'R', k)
            val matrix = k._matrix ?: Matrix()
            matrix.mapRect(value)
            method(matrix, value)
            k._matrix = matrix
            if (k is SVGPath) {
                k.createPath(true)
            } else if (k is SVGGrid) {
                k.createPath()
            } else if (k is SVGPathOp) {
                k.createPath()
            }
            temp.add(k)
        }
        paintActivity._selection.createSelections(temp)
        paintActivity.findViewById<VSvg>(R.id.vsvg).postInvalidate()
    }

    fun display() {
        // The window exists once the Dialog is constructed. The layout is pinned to the top-left,
        // with y equal to the VSvg view's top, so the popup opens at the top edge of the canvas
        // rather than centred on screen.
        val lp = window!!.attributes
        lp.gravity = Gravity.TOP or Gravity.LEFT
        lp.x = 0
        lp.y = paintActivity.findViewById<VSvg>(R.id.vsvg).y.toInt()
        show()
    }
}
