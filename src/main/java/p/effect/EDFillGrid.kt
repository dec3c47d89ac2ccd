/*
 * Lets the user pick four corner colours, previews a smooth blend of them over a grid with the
 * target's row and column counts, and copies the resulting cell styles onto the target grid. Each
 * corner colour is split into alpha, red, green and blue, and each channel is interpolated on its
 * own into a flat row-major array before assemble recombines the channels per cell. The preview
 * grid is built on the first Run, because its cell size comes from the preview view's measured
 * size. Accept writes the preview styles into the target and records each replaced cell in the
 * activity's history.
 */
package p.effect

import android.app.Dialog
import android.graphics.Color
import android.view.Window
import android.widget.Button
import p.colorpicker.TVColor
import p.paint.ADraw
import p.paint.DColor3
import p.paint.R
import p.svg.SVGDoc
import p.svg.SVGGrid
import p.svg.SVGPath
import p.svg.SVGPathPoint
import p.svg.VSimpleSVG
import p.vsvg.VSvg

/**
 * Fills the cells of the grid element specified with colours interpolated
 * from the four corner colours
 * @param activity  ADraw containing activity
 * @param target grid element
 */
class EDFillGrid (private val activity: ADraw, private val target: SVGGrid)
                                                                : Dialog(activity) {
    /**
     * Set once the preview grid exists, so repeated Run clicks recolour the same cells instead of
     * adding another set of paths.
     */
    private var inited: Boolean = false
    private val rows = target._rows
    private val cols = target._columns

    /**
     * Corner colours as packed ARGB ints: the first digit is the column and the second the row, so
     * c10 is top right and c01 bottom left, matching the order run passes them to fill.
     */
    private var c00: Int = 0xffcccccc.toInt()
    private var c10: Int = 0xff00ff00.toInt()
    private var c01: Int = 0xff80ff80.toInt()
    private var c11: Int = 0xff005000.toInt()

    /**
     * Each callback receives the colour chosen in the picker, stores it and repaints its swatch;
     * the new value only reaches the preview on the next Run.
     */
    private val c00Callback = { v: Int ->
        c00 = v
        findViewById<TVColor>(R.id.tv_00).showColor(c00)
    }

    private val c10Callback: (Int) -> Unit = { v -> c10 = v
        findViewById<TVColor>(R.id.tv_10).showColor(c10)
    }

    private val c11Callback: (Int) -> Unit = { v -> c11 = v
        findViewById<TVColor>(R.id.tv_11).showColor(c11)
    }

    private val c01Callback: (Int) -> Unit = { v -> c01 = v
        findViewById<TVColor>(R.id.tv_01).showColor(c01)
    }

    private val svg = SVGDoc()
    private val  grid = SVGGrid(svg.currentLayer)
    /**
     * One flat array per channel, sized from the target's counts and read and written through get2
     * and set2, each holding 0..255 values produced by fill.
     */
    private val alpha = Array<Int>(rows * cols) { _ -> 0 }
    private val red = Array<Int>(rows * cols) { _ -> 0 }
    private val green = Array<Int>(rows * cols) { _ -> 0 }
    private val blue = Array<Int>(rows * cols) { _ -> 0 }
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.ed_fillgrid)

        // Opens the picker seeded with the current corner colour; the matching callback writes the
        // choice back.
        findViewById<TVColor>(R.id.tv_00).setOnClickListener{
            DColor3(activity,c00, c00Callback).display()
        }
        findViewById<TVColor>(R.id.tv_10).setOnClickListener{
            DColor3(activity,c10, c10Callback).display()
        }
        findViewById<TVColor>(R.id.tv_01).setOnClickListener{
            DColor3(activity,c01, c01Callback).display()
        }
        findViewById<TVColor>(R.id.tv_11).setOnClickListener{
            DColor3(activity,c11, c11Callback).display()
        }
        findViewById<Button>(R.id.btn_cancel).setOnClickListener{
            dismiss()
        }
        findViewById<Button>(R.id.btn_run).setOnClickListener{
            run()
        }
        findViewById<Button>(R.id.btn_accept).setOnClickListener{
            accept()
        }
    }

    /**
     * Displays the Effects Dialog preset to the full size of the activity
     */
    fun display() {
        show()
        // Sizing is applied after show so the window fills the screen's width and height.
        val displayMetrics = activity.resources.displayMetrics
        window?.setLayout(displayMetrics.widthPixels, displayMetrics.heightPixels)
    }

    /**
     * Fills the preview with a grid of rectangular cells matching the
     * rows and columns of the target grid
     */
    private fun createGrid() {
        // Reads the view's laid-out size, which is zero before layout, so this runs from run
        // rather than from init.
        val width = findViewById<VSimpleSVG>(R.id.vssvg).width.toFloat()
        val height = findViewById<VSimpleSVG>(R.id.vssvg).height.toFloat()

        // Cells split the view evenly, e.g. a 600 px wide view with 4 columns gives 150 px cells.
        val cellWidth = width / cols
        val cellHeight = height / rows

        grid._rows = rows
        grid._columns = cols

        var y: Float = 0f
        for (r in 0..rows - 1) {
            var x: Float = 0f
            for (c in 0..cols - 1) {
                val path = SVGPath(grid)
                // Each cell is a closed rectangle traced from its top-left corner, right, down,
                // left and back to the start.
                path._points.add(SVGPathPoint.m(x, y))
                path._points.add(SVGPathPoint.l(x + cellWidth, y))
                path._points.add(SVGPathPoint.l(x + cellWidth, y + cellHeight))
                path._points.add(SVGPathPoint.l(x, y + cellHeight))
                path._points.add(SVGPathPoint.l(x, y))
                path._closed = true
                path._style!!._strokeWidth = 3f
                // Red outline with a fully transparent fill, so the grid shows only its lines
                // until the cells are coloured.
                path._style!!._strokeColor = 0xff0000
                path._style!!._strokeOpacity = 1f
                path._row = r
                path._col = c
                path._style!!._fillOpacity = 0f
                path.createBothPaints(svg)
                path._name = svg.getNewElementName("path")
                grid._elements.add(path)
                x += cellWidth
            }
            y += cellHeight

        }
        grid.createPath()
        svg._elements.add(grid)
        svg.setSize(width, height)

        findViewById<VSimpleSVG>(R.id.vssvg).setSvg(svg)
        findViewById<VSimpleSVG>(R.id.vssvg).postInvalidate()
    }

    private fun set2(ary: Array<Int>, r: Int, c: Int, v: Int) {

        // Row-major index, e.g. with 5 columns, row 2 column 3 maps to 13.
        ary[r * cols + c] = v
    }

    private fun get2(ary: Array<Int>, r: Int, c: Int): Int {

        return ary[r * cols + c]
    }

    /**
     * Interpolates the four corner values down the edges and then across each row
     */
    private fun fill(ary: Array<Int>, tl: Int, tr: Int, bl: Int, br: Int) {
        // Per-row steps down the left and right edges using integer division, e.g. top 204 and
        // bottom 128 over 3 rows give a step of -38, so the left column holds 204, 166, 128.
        val l = (bl - tl) / (rows - 1)
        val r = (br - tr) / (rows - 1)

        for (h in 0..rows - 1) {
            var v = l * h + tl
            set2(ary, h, 0, v)

            v = r * h + tr
            set2(ary, h, cols - 1, v)

            // Step across the row from the left value towards the right edge value v. The loop
            // below rewrites every column, the last one included, as d * w + left, so truncation
            // can leave it short of the edge, e.g. left 0, right 10 and 4 columns give 0, 3, 6, 9.
            val d = (v - get2(ary, h, 0)) / (cols - 1)
            for (w in 0..cols - 1) {
                v = d * w + get2(ary, h, 0)
                set2(ary, h, w, v)
            }
        }
    }

    private fun assemble() {

        for (r in 0..rows - 1) {
            for (c in 0..cols - 1) {
                val red = get2(red, r, c)
                val green = get2(green, r, c)
                val blue = get2(blue,r,c)
                // Alpha becomes a 0..1 opacity, e.g. 128 gives about 0.5, while argb holds only
                // the colour bits.
                val alpha = get2(alpha,r,c).toFloat()/255f
                val argb = (red shl 16) + (green shl 8) + blue

                val cell = grid.getCell(r, c)
                cell._style!!._strokeColor = argb
                cell._style!!._strokeOpacity = alpha
                cell._style!!._fillColor = argb
                cell._style!!._fillOpacity = alpha
                cell.createBothPaints(svg)
            }
        }
    }

    private fun run() {
        if (!inited) {
            createGrid()
            inited = true
        }
        // Each shift and mask takes one 8-bit channel from every corner, e.g. 0xff00ff00 gives
        // alpha 255, red 0, green 255, blue 0.
        fill(alpha, (c00 shr 24) and 255, (c10 shr 24) and 255, (c01 shr 24) and 255, (c11 shr 24) and 255)
        fill(red, (c00 shr 16) and 255, (c10 shr 16) and 255, (c01 shr 16) and 255, (c11 shr 16) and 255)
        fill(green, (c00 shr 8) and 255, (c10 shr 8) and 255, (c01 shr 8) and 255, (c11 shr 8) and 255)
        fill(blue, (c00) and 255, (c10) and 255, (c01) and 255, (c11) and 255)

        assemble()

        findViewById<VSimpleSVG>(R.id.vssvg).postInvalidate()
        // Accept is enabled here, once a coloured result exists to copy.
        findViewById<Button>(R.id.btn_accept).isEnabled = true
        findViewById<Button>(R.id.btn_accept).setBackgroundColor(Color.rgb(0, 0x88, 0))
    }

    private fun accept() {
        // Every cell's prior state is pushed with 'S' under this one batch id before its style is
        // replaced.
        val batchId = activity._history.batchId

        for (r in 0..rows - 1) {
            for (c in 0..cols - 1) {
                val targetCell = target.getCell(r,c)
                activity._history.push(batchId, 'S', targetCell)
                // The target cell takes the preview cell's style object itself, not a copy.
                targetCell._style = grid.getCell(r,c)._style
            }
        }

        activity.findViewById<VSvg>(R.id.vsvg).postInvalidate()
        dismiss()
    }
}
