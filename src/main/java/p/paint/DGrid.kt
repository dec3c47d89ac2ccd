/*
 * Builds a grid group of rectangular paths on the current SVG layer from a typed start point, cell
 * size, row and column counts and stroke width. display proposes a start point by mapping a point
 * a quarter of the way across and down the screen into document coordinates. okClicked parses
 * every field and creates one closed rectangle path per cell, styled from the activity's stroke
 * and fill colors, then names and registers each path. It then adds the finished grid to the
 * document, selects it and records it in history. Any parse or build failure shows the exception
 * message and leaves the dialog open.
 */
package p.paint

import android.app.Dialog
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import p.common.Util
import p.svg.SVGElement
import p.svg.SVGGrid
import p.svg.SVGPath
import p.svg.SVGPathPoint
import p.vsvg.VSvg

class DGrid(private val _activity: ADraw, private val _vsvg: VSvg): Dialog(_activity) {

    init {
        setContentView(R.layout.d_grid)
        findViewById<Button>(R.id.btn_cancel).setOnClickListener { dismiss() }
        findViewById<Button>(R.id.btn_ok).setOnClickListener { okClicked() }
    }

    fun display() {
        show()
        val metrics = _activity.resources.displayMetrics
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        // The dialog takes 7/8 of the screen width, and its height follows the content.
        window?.setLayout(width * 7 / 8, WindowManager.LayoutParams.WRAP_CONTENT)

        // Maps a screen point to a document point through the inverse view matrix. On a 1080×1920
        // screen the point mapped is (270, 480).
        val point = floatArrayOf(width / 4f, height / 4f)
        val svg = _vsvg.svg!!
        svg.invertMatrix.mapPoints(point)

        findViewById<EditText>(R.id.et_x).setText(Util.f2s(point[0]))
        findViewById<EditText>(R.id.et_y).setText(Util.f2s(point[1]))
    }

    private fun okClicked() {
        try {
            // Each toFloat or toInt throws NumberFormatException on blank or non-numeric input,
            // which jumps to the catch below before the cell loop starts.
            val startX = findViewById<EditText>(R.id.et_x).text.toString().toFloat()
            var startY = findViewById<EditText>(R.id.et_y).text.toString().toFloat()
            val unitWidth = findViewById<EditText>(R.id.et_unit_width).text.toString().toFloat()
            val unitHeight = findViewById<EditText>(R.id.et_unit_height).text.toString().toFloat()

            val svg = _vsvg.svg!!
            val layer = svg.currentLayer
            val grid = SVGGrid(layer)
            grid._rows = findViewById<EditText>(R.id.et_rows).text.toString().toInt()
            grid._columns = findViewById<EditText>(R.id.et_columns).text.toString().toInt()
            val strokeWidth = findViewById<EditText>(R.id.et_stroke_width).text.toString().toFloat()
            val styleId = findViewById<RadioGroup>(R.id.rg_stroke_fill).checkedRadioButtonId
            // Cells are laid out row by row: x restarts at startX for each row, and startY
            // advances by unitHeight after it. Zero rows or columns yields an empty grid that is
            // still added.
            for (row in 0 until grid._rows) {
                var x = startX
                for (column in 0 until grid._columns) {
                    val path = SVGPath(grid)
                    // A move plus four lines returns to the start. For example, start (10,20) with
                    // size 5×5 gives (10,20), (15,20), (15,25), (10,25), (10,20).
                    path._points.add(SVGPathPoint.m(x, startY))
                    path._points.add(SVGPathPoint.l(x + unitWidth, startY))
                    path._points.add(SVGPathPoint.l(x + unitWidth, startY + unitHeight))
                    path._points.add(SVGPathPoint.l(x, startY + unitHeight))
                    path._points.add(SVGPathPoint.l(x, startY))
                    path._closed = true
                    when (styleId) {
                        R.id.rb_stroke, R.id.rb_stroke_fill -> {
                            path._style!!._strokeWidth = strokeWidth
                            // Splits the ARGB stroke color: the low 24 bits become the color and
                            // the alpha byte becomes a 0–1 opacity. For example, 0x80FF0000 gives
                            // 0xFF0000 with opacity 128/255 ≈ 0.502.
                            path._style!!._strokeColor = _activity._strokeColor and 0xffffff
                            path._style!!._strokeOpacity = ((_activity._strokeColor shr 24) and 0xff) / 255f
                        }
                    }
                    if (styleId == R.id.rb_fill || styleId == R.id.rb_stroke_fill) {
                        // The fill takes the activity's color and opacity as they are, with no
                        // splitting.
                        path._style!!._fillColor = _activity._fillColor
                        path._style!!._fillOpacity = _activity._fillOpacity
                    }
                    path._row = row
                    path._col = column
                    path.createBothPaints(svg)
                    val pathName = svg.getNewElementName("path")
                    path._name = pathName
                    // Cell paths go into the grid's children and are also registered by name in
                    // the document's lookup map. Only the grid itself joins the document's
                    // top-level elements.
                    grid._elements.add(path)
                    svg._namedElements[pathName] = path
                    x += unitWidth
                }
                startY += unitHeight
            }
            grid.createPath()
            arrayListOf<SVGElement>(grid).also { selection ->
                val gridName = svg.getNewElementName("grid")
                grid._name = gridName
                svg._elements.add(grid)
                svg._namedElements[gridName] = grid
                _vsvg.setSelection(selection)
                // The history entry is pushed after the grid is in the document and selected,
                // tagged 'N' under the activity's current batch id.
                _activity._history.push(_activity._history.batchId, 'N', grid)
            }
            dismiss()
        } catch (ex: Exception) {
            Util.showToast(PApp._instance!!, ex.message)
        }
    }
}
