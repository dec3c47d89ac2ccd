/*
 * Shows a popup menu of drawing tools over the ADraw screen. Each tool button dismisses the menu,
 * starts the matching tool on the shared VSvg canvas, copies the current stroke, fill or count
 * settings from draw into that tool, and then shows the toolbars the tool needs in draw's layout.
 * Other entries open the grid, text, material and paste dialogs. The text-on-path entry works only
 * when the selection, read once at construction, is a single non-root SVGPath. The material
 * callback parses a downloaded SVG file and appends its elements to the drawing, recording each
 * one in history and selecting them all.
 */
package p.menu

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.ImageView
import java.io.File
import p.data.TblCloudSVG
import p.net.DMaterial
import p.paint.ADraw
import p.paint.DGrid
import p.paint.DText
import p.paint.R
import p.svg.SVGElement
import p.svg.SVGGroup
import p.svg.SVGParser
import p.svg.SVGPath
import p.svg.SVGUtil
import p.vsvg.VSvg

/**
 * All listeners are wired in init, so the text-on-path decision reflects the selection when the
 * menu is built, not when it is shown.
 */
class MDraw2(private val draw: ADraw) : Dialog(draw) {

    init {
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.setContentView(R.layout.m_draw2)

        this.findViewById<TextView>(R.id.draw2_handdraw).setOnClickListener {
            this.dismiss()

            draw.findViewById<VSvg>(R.id.vsvg).startHandWriter(draw)
            // The canvas is looked up again after startHandWriter so the settings reach the writer
            // it just created; the safe calls skip them if _handWriter is still null. The interval
            // is 100 minus the density setting, so a density of 30 gives 70.
            draw.findViewById<VSvg>(R.id.vsvg)._handWriter?._pollInterval = (100-draw._handWriteDensity).toLong()
            draw.findViewById<VSvg>(R.id.vsvg)._handWriter?._penType = draw._handWritePen
            draw.findViewById<VSvg>(R.id.vsvg)._handWriter?._softwidth = draw._softwidth

            draw.findViewById<LinearLayout>(R.id.toolbar_handwrite).visibility = View.VISIBLE

            // One main toolbar is shown in one of two forms: if the horizontal one is INVISIBLE it
            // is made visible, and otherwise, whether it is VISIBLE or GONE, the vertical
            // ScrollView form is shown instead. Every tool button below repeats this choice.
            if(draw.findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility == View.INVISIBLE) {
                draw.findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility = View.VISIBLE
            }else {
                draw.findViewById<ScrollView>(R.id.toolbar_main_sv).visibility = View.VISIBLE
            }
        }


        this.findViewById<ImageView>(R.id.draw2_line).setOnClickListener {
            this.dismiss()

            // Shape tools drop the current selection before starting, unlike the hand-draw and
            // path entries.
            draw._selection.clearSelection()
            draw.findViewById<VSvg>(R.id.vsvg).startLiner(draw)
            draw.findViewById<VSvg>(R.id.vsvg)._liner?.setStroke(draw._strokeColor, draw._strokeWidth, draw._strokeOpacity)

            // Both geometry sub-panels are hidden first, so only the panels this tool re-shows
            // remain; the line tool re-shows neither.
            clearGeometryToolbar()
            draw.findViewById<LinearLayout>(R.id.toolbar_geometry).visibility = View.VISIBLE
            if(draw.findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility == View.INVISIBLE) {
                draw.findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility = View.VISIBLE
            }else {
                draw.findViewById<ScrollView>(R.id.toolbar_main_sv).visibility = View.VISIBLE
            }
        }

        this.findViewById<ImageView>(R.id.draw2_wave).setOnClickListener {
            this.dismiss()

            draw._selection.clearSelection()
            draw.findViewById<VSvg>(R.id.vsvg).startWaver(draw)
            draw.findViewById<VSvg>(R.id.vsvg)._waver?.setStroke(draw._strokeColor, draw._strokeWidth, draw._strokeOpacity)
            // The wave tool takes its wave count from draw and shows the vertex panel, but not the
            // fill panel, since it sets no fill.
            draw.findViewById<VSvg>(R.id.vsvg)._waver?._waveCount = draw._waveCounts

            clearGeometryToolbar()
            draw.findViewById<LinearLayout>(R.id.toolbar_geometry).visibility = View.VISIBLE
            draw.findViewById<LinearLayout>(R.id.geometry_vertexes).visibility = View.VISIBLE
            if(draw.findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility == View.INVISIBLE) {
                draw.findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility = View.VISIBLE
            }else {
                draw.findViewById<ScrollView>(R.id.toolbar_main_sv).visibility = View.VISIBLE
            }
        }

        // Rectangle, circle, square, rounded rectangle and ellipse all follow one pattern: stroke
        // and fill from draw, and the fill panel shown.
        this.findViewById<ImageView>(R.id.draw2_rect).setOnClickListener {
            this.dismiss()

            draw._selection.clearSelection()
            draw.findViewById<VSvg>(R.id.vsvg).startRecter(draw)
            draw.findViewById<VSvg>(R.id.vsvg)._recter?.setStroke(draw._strokeColor, draw._strokeWidth, draw._strokeOpacity)
            draw.findViewById<VSvg>(R.id.vsvg)._recter?.setFill(draw._fillColor, draw._fillOpacity)

            clearGeometryToolbar()
            draw.findViewById<LinearLayout>(R.id.geometry_fill).visibility = View.VISIBLE
            draw.findViewById<LinearLayout>(R.id.toolbar_geometry).visibility = View.VISIBLE
            if(draw.findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility == View.INVISIBLE) {
                draw.findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility = View.VISIBLE
            }else {
                draw.findViewById<ScrollView>(R.id.toolbar_main_sv).visibility = View.VISIBLE
            }
        }

        this.findViewById<ImageView>(R.id.draw2_circle).setOnClickListener {
            this.dismiss()

            draw._selection.clearSelection()
            draw.findViewById<VSvg>(R.id.vsvg).startCircler(draw)
            draw.findViewById<VSvg>(R.id.vsvg)._circler?.setStroke(draw._strokeColor, draw._strokeWidth, draw._strokeOpacity)
            draw.findViewById<VSvg>(R.id.vsvg)._circler?.setFill(draw._fillColor, draw._fillOpacity)

            clearGeometryToolbar()
            draw.findViewById<LinearLayout>(R.id.geometry_fill).visibility = View.VISIBLE
            draw.findViewById<LinearLayout>(R.id.toolbar_geometry).visibility = View.VISIBLE
            if(draw.findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility == View.INVISIBLE) {
                draw.findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility = View.VISIBLE
            }else {
                draw.findViewById<ScrollView>(R.id.toolbar_main_sv).visibility = View.VISIBLE
            }
        }

        this.findViewById<ImageView>(R.id.draw2_square).setOnClickListener {
            this.dismiss()

            draw._selection.clearSelection()
            draw.findViewById<VSvg>(R.id.vsvg).startSquarer(draw)
            // The square tool is styled through _roundrecter, the same field the rounded-rectangle
            // button configures.
            draw.findViewById<VSvg>(R.id.vsvg)._roundrecter?.setStroke(draw._strokeColor, draw._strokeWidth, draw._strokeOpacity)
            draw.findViewById<VSvg>(R.id.vsvg)._roundrecter?.setFill(draw._fillColor, draw._fillOpacity)

            clearGeometryToolbar()
            draw.findViewById<LinearLayout>(R.id.geometry_fill).visibility = View.VISIBLE
            draw.findViewById<LinearLayout>(R.id.toolbar_geometry).visibility = View.VISIBLE
            if(draw.findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility == View.INVISIBLE) {
                draw.findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility = View.VISIBLE
            }else {
                draw.findViewById<ScrollView>(R.id.toolbar_main_sv).visibility = View.VISIBLE
            }
        }

        this.findViewById<ImageView>(R.id.draw2_round_rect).setOnClickListener {
            this.dismiss()

            draw._selection.clearSelection()
            draw.findViewById<VSvg>(R.id.vsvg).startRoundRecter(draw)
            draw.findViewById<VSvg>(R.id.vsvg)._roundrecter?.setStroke(draw._strokeColor, draw._strokeWidth, draw._strokeOpacity)
            draw.findViewById<VSvg>(R.id.vsvg)._roundrecter?.setFill(draw._fillColor, draw._fillOpacity)

            clearGeometryToolbar()
            draw.findViewById<LinearLayout>(R.id.geometry_fill).visibility = View.VISIBLE
            draw.findViewById<LinearLayout>(R.id.toolbar_geometry).visibility = View.VISIBLE
            if(draw.findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility == View.INVISIBLE) {
                draw.findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility = View.VISIBLE
            }else {
                draw.findViewById<ScrollView>(R.id.toolbar_main_sv).visibility = View.VISIBLE
            }
        }

        this.findViewById<ImageView>(R.id.draw2_ellipse).setOnClickListener {
            this.dismiss()

            draw._selection.clearSelection()
            draw.findViewById<VSvg>(R.id.vsvg).startEllipser(draw)
            draw.findViewById<VSvg>(R.id.vsvg)._ellipser?.setStroke(draw._strokeColor, draw._strokeWidth, draw._strokeOpacity)
            draw.findViewById<VSvg>(R.id.vsvg)._ellipser?.setFill(draw._fillColor, draw._fillOpacity)

            clearGeometryToolbar()
            draw.findViewById<LinearLayout>(R.id.geometry_fill).visibility = View.VISIBLE
            draw.findViewById<LinearLayout>(R.id.toolbar_geometry).visibility = View.VISIBLE
            if(draw.findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility == View.INVISIBLE) {
                draw.findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility = View.VISIBLE
            }else {
                draw.findViewById<ScrollView>(R.id.toolbar_main_sv).visibility = View.VISIBLE
            }
        }

        this.findViewById<ImageView>(R.id.draw2_polygon).setOnClickListener {
            this.dismiss()

            draw._selection.clearSelection()
            draw.findViewById<VSvg>(R.id.vsvg).startPolygoner(draw)
            draw.findViewById<VSvg>(R.id.vsvg)._polygoner?.setStroke(draw._strokeColor, draw._strokeWidth, draw._strokeOpacity)
            draw.findViewById<VSvg>(R.id.vsvg)._polygoner?.setFill(draw._fillColor, draw._fillOpacity)
            // The polygon and star tools both take their point count from draw._polygonPoints, and
            // both show the fill and vertex panels.
            draw.findViewById<VSvg>(R.id.vsvg)._polygoner?._points = draw._polygonPoints

            clearGeometryToolbar()
            draw.findViewById<LinearLayout>(R.id.geometry_fill).visibility = View.VISIBLE
            draw.findViewById<LinearLayout>(R.id.geometry_vertexes).visibility = View.VISIBLE
            draw.findViewById<LinearLayout>(R.id.toolbar_geometry).visibility = View.VISIBLE
            if(draw.findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility == View.INVISIBLE) {
                draw.findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility = View.VISIBLE
            }else {
                draw.findViewById<ScrollView>(R.id.toolbar_main_sv).visibility = View.VISIBLE
            }
        }

        this.findViewById<ImageView>(R.id.draw2_star).setOnClickListener {
            this.dismiss()

            draw._selection.clearSelection()
            draw.findViewById<VSvg>(R.id.vsvg).startStarer(draw)
            draw.findViewById<VSvg>(R.id.vsvg)._starer?.setStroke(draw._strokeColor, draw._strokeWidth, draw._strokeOpacity)
            draw.findViewById<VSvg>(R.id.vsvg)._starer?.setFill(draw._fillColor, draw._fillOpacity)
            draw.findViewById<VSvg>(R.id.vsvg)._starer?._points = draw._polygonPoints

            clearGeometryToolbar()
            draw.findViewById<LinearLayout>(R.id.geometry_fill).visibility = View.VISIBLE
            draw.findViewById<LinearLayout>(R.id.geometry_vertexes).visibility = View.VISIBLE
            draw.findViewById<LinearLayout>(R.id.toolbar_geometry).visibility = View.VISIBLE
            if(draw.findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility == View.INVISIBLE) {
                draw.findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility = View.VISIBLE
            }else {
                draw.findViewById<ScrollView>(R.id.toolbar_main_sv).visibility = View.VISIBLE
            }
        }

        this.findViewById<TextView>(R.id.draw2_path).setOnClickListener {
            this.dismiss()

            // The path editor starts with no existing path. The path-edit toolbar and the main
            // toolbar each choose their horizontal or vertical form on their own.
            draw.findViewById<VSvg>(R.id.vsvg).startPathEditor(null,draw)

            if(draw.findViewById<HorizontalScrollView>(R.id.toolbar_pathedit_hsv).visibility == View.INVISIBLE) {
                draw.findViewById<HorizontalScrollView>(R.id.toolbar_pathedit_hsv).visibility = View.VISIBLE
            }else {
                draw.findViewById<ScrollView>(R.id.toolbar_pathedit_sv).visibility = View.VISIBLE
            }

            if(draw.findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility == View.INVISIBLE) {
                draw.findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility = View.VISIBLE
            }else {
                draw.findViewById<ScrollView>(R.id.toolbar_main_sv).visibility = View.VISIBLE
            }
        }


        this.findViewById<TextView>(R.id.draw2_grid).setOnClickListener {
            this.dismiss()
            val vSvg=draw.findViewById<VSvg>(R.id.vsvg)
            // The grid dialog is given the canvas view as well as the activity.
            DGrid(draw, vSvg).display()
        }

        this.findViewById<TextView>(R.id.draw2_text).setOnClickListener {
            this.dismiss()
            // With the last argument null, the text dialog places plain text; the text-on-path
            // entry below passes the selected path there instead.
            DText(draw, null, null).display()
        }

        this.findViewById<TextView>(R.id.draw2_material).setOnClickListener {
            this.dismiss()
            // The material dialog receives materialCallback, which imports the chosen SVG into the
            // drawing.
            DMaterial(draw, materialCallback).display()
        }

        this.findViewById<TextView>(R.id.clipboard_paste).setOnClickListener {
            this.dismiss()
            // The paste dialog is opened with show() directly, not through a display() call.
            DPasteTo(draw).show()
        }

        // Text on path is offered only when exactly one non-root path is selected
        var selectedPath: SVGPath? = null
        // With exactly one entry, the loop looks at that single key; selectedPath stays null when
        // the key is not an SVGPath, for example a group or text element.
        if(draw._selection._selections.size==1 && ! draw._selection.selectionIsRoot()){
            for((key) in draw._selection._selections){
                if(key is SVGPath) {
                    selectedPath = key
                    break
                }
            }
        }
        // When there is no usable path, both the entry and its separator are set to GONE so the
        // menu closes up around them.
        if(selectedPath!=null) {
            this.findViewById<TextView>(R.id.draw2_text_on_path).setOnClickListener {
                this.dismiss()
                // The lambda captures selectedPath as it was at construction, and nothing
                // reassigns it afterwards.
                DText(draw, null, selectedPath).display()
            }
        }else{
            this.findViewById<TextView>(R.id.draw2_text_on_path).visibility=View.GONE
            this.findViewById<View>(R.id.separator_text_on_path).visibility=View.GONE
        }

    }

    /**
     * INVISIBLE keeps the panels' space in the geometry toolbar, so re-showing one does not shift
     * the others.
     */
    private fun clearGeometryToolbar(){
        draw.findViewById<LinearLayout>(R.id.geometry_fill).visibility = View.INVISIBLE
        draw.findViewById<LinearLayout>(R.id.geometry_vertexes).visibility = View.INVISIBLE
    }

    fun display(){
        // The window attributes are changed in place before show(), so the dialog opens at the
        // chosen position.
        val wlp = this!!.window!!.attributes
        // With top-left gravity, x and y are offsets from the top-left corner, which places the
        // menu at the left edge.
        wlp.gravity = Gravity.TOP or Gravity.LEFT
        wlp.x = 0//坐标原点为屏幕左上角，单位像素
        // The vertical offset is the canvas view's y, its top relative to its parent plus any
        // translation, truncated to an int, so the menu opens level with the top of the canvas.
        wlp.y = draw.findViewById<VSvg>(R.id.vsvg).y.toInt()
        this.show()
    }


    /**
     * A progress callback that does nothing, because the import below does not report parsing
     * progress.
     */
    private val closeCallback: (SVGParser.ParsingProgress) -> Unit = { }
    /**
     * The SVG is read from the local file path that TblCloudSVG builds from author and svgName. If
     * parsing returns null, nothing changes: the selection, history and canvas are left as they
     * were.
     */
    private val materialCallback = { author: String, svgName: String ->
        val svgFile = File(TblCloudSVG.localSvgFile(author, svgName))

        val svg = SVGParser.parseFile(
            draw.contentResolver,
            svgFile,
            closeCallback
        )

        if (svg != null) {
            // The batch id is read once, so every element pushed below is recorded under the same
            // batch, each tagged 'N'.
            val historyBatchId = draw._history.batchId
            // Clearing the selection first means that, after the import, only the imported
            // elements are selected.
            draw._selection.clearSelection()
            // Gradients from the parsed document are brought into the drawing, while its elements
            // are moved over by reference in the loop below rather than copied.
            SVGUtil.copyGradients(svg, draw._svg)
            // Collects the imported elements so they can be selected together once the loop ends.
            val sels = ArrayList<SVGElement>()
            for (e in svg._elements) {
                draw._history.push(historyBatchId, 'N', e)
                draw._svg._elements.add(e)
                // Each element is appended to the root element list, but its parent is the current
                // layer.
                e._parent = draw._svg.currentLayer
                sels.add(e)
            }

            dismiss()

            // The imported elements become the new selection, and the canvas is asked to redraw so
            // they appear.
            draw._selection.createSelections(sels)
            draw.findViewById<VSvg>(R.id.vsvg).postInvalidate()
        }
    }

}
