/*
 * Exercises the SVG model in three ways: a round trip that parses a sample document, saves it and
 * parses it again; the boolean path operations on two overlapping squares; and a parse of markup
 * written in the forms other editors use. parse fails the test on any error the parser reports.
 * describe flattens a document into text so two documents compare in one assertion. bounds rounds
 * an element's unmapped bounds so float noise cannot break RectF equality. rect builds rectangle
 * paths from a drag, and corners and opBounds read the results of the path operations.
 */
package p.svg

import android.graphics.RectF
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import stubs.server.CloudServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SvgCoreTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = CloudServer.start()

        /**
         * Packs into one document gradients in user space and default units, stops given by style
         * and by attributes with percent offsets, a gradient inheriting through xlink:href, a clip
         * path, group opacity and transforms, a dashed line, and text with a nested tspan; the
         * round-trip test checks how each survives saving and reloading.
         */
        const val SOURCE = """<?xml version="1.0" encoding="UTF-8"?>
<svg xmlns="http://www.w3.org/2000/svg" xmlns:xlink="http://www.w3.org/1999/xlink" width="200" height="160" viewBox="0 0 200 160">
<defs>
<linearGradient id="lg1" x1="0" y1="0" x2="100" y2="0" gradientUnits="userSpaceOnUse">
<stop offset="0" style="stop-color:#ff0000;stop-opacity:1"/>
<stop offset="1" style="stop-color:#0000ff;stop-opacity:0.6"/>
</linearGradient>
<radialGradient id="rg1" cx="50" cy="40" r="30" spreadMethod="reflect">
<stop offset="0%" stop-color="#ffffff"/>
<stop offset="100%" stop-color="#008000"/>
</radialGradient>
<linearGradient id="lg2" xlink:href="#lg1" x1="0" y1="0" x2="0" y2="10"/>
<clipPath id="cp1"><path d="M 0,100 H 60 V 160 H 0 Z"/></clipPath>
</defs>
<path id="p1" d="M 10,10 L 90,10 90,70 Z" style="fill:url(#lg1);stroke:#000000;stroke-width:2"/>
<g id="g1" transform="translate(100,0)" style="opacity:0.5">
<circle id="c1" cx="50" cy="40" r="30" fill="url(#rg1)"/>
<rect id="r1" x="10" y="90" width="60" height="40" fill="#00ff00" stroke="blue" stroke-width="3"/>
</g>
<ellipse id="e1" cx="40" cy="120" rx="30" ry="15" style="fill:#ffff00;fill-opacity:0.25;stroke:none" clip-path="url(#cp1)"/>
<g id="g2" style="opacity:0.8" transform="rotate(90,100,100)">
<path id="p2" d="M 100,100 h 20 v 10 h -20 z" style="fill:#123456;stroke:url(#lg2);stroke-width:1"/>
</g>
<line id="l1" x1="0" y1="150" x2="200" y2="150" style="stroke:#ff00ff;stroke-width:4;stroke-dasharray:5,3;stroke-linecap:round"/>
<text id="t1" x="20" y="100" font-family="serif" font-size="14" font-style="bold" fill="#333333">Hello &amp; SVG<tspan x="20" y="118" font-family="serif" font-size="10">more</tspan></text>
</svg>"""
    }

    /**
     * Gives each test a fresh folder, removed afterwards, for the source and saved files.
     */
    @get:Rule val tmp = TemporaryFolder()

    private fun parse(f: File): SVGDoc {
        var error: String? = null
        // The callback keeps only the last reported _error; any non-null error fails the test
        // before the doc is used, and the doc!! check comes only after that.
        val doc = SVGParser.parseFile(RuntimeEnvironment.getApplication().contentResolver, f) { error = it._error }
        assertEquals("parse errors of ${f.name}", null, error)
        return doc!!
    }

    /** Every element, style and gradient of the doc, in one comparable text. */
    private fun describe(doc: SVGDoc): String {
        // Starts with the size so that a changed width or height also shows up in the compared
        // text.
        val sb = StringBuilder("${doc.width}x${doc.height}\n")
        fun el(e: SVGElement, indent: String) {
            // styleString() serialises the whole style, so styles that differ in any written
            // property give different lines; an element without a style prints null.
            sb.append("$indent${e.javaClass.simpleName} ${e._name} ${e._style?.styleString()}")
            // a path that ends on its start reloads as closed (SVGPath.loadD), which draws the same
            if (e is SVGPath) sb.append(" d=${e.dString().removeSuffix(" Z")}").append(" closed=${e._closed ||
                e._points.first()._d.let { f -> e._points.last()._d.let { l -> f.x == l.x && f.y == l.y } }}")
            if (e is SVGText) sb.append(" '${e._text}' ${e._x},${e._y} ${e._fontFamily} ${e._fontSize} ${e._fontStyle}")
            if (e is SVGGroup) sb.append(" opacity=${e._opacity}")
            // Both the clip name and the clip's path data are written, so losing either the
            // reference or the clip's shape makes the texts differ.
            sb.append(" clip=${e._clipPathName}/${e._clipPath?.dString()}")
            sb.append('\n')
            // Children are indented two more spaces per level, so the nesting is part of the
            // compared text.
            if (e is SVGGroup) e._elements.forEach { el(it, "$indent  ") }
        }
        doc._layers.forEach { el(it, "") }
        // Gradients are sorted by name so that map iteration order cannot change the text; colours
        // are written in hex.
        doc._namedLinearGradients.values.sortedBy { it._name }.forEach {
            sb.append("lg ${it._name} ${it._x1},${it._y1},${it._x2},${it._y2} ${it._tile} ${it._colors.map { c -> Integer.toHexString(c) }} ${it._positions}\n")
        }
        doc._namedRadialGradients.values.sortedBy { it._name }.forEach {
            sb.append("rg ${it._name} ${it._cx},${it._cy},${it._cr} ${it._tile} ${it._colors.map { c -> Integer.toHexString(c) }} ${it._positions}\n")
        }
        return sb.toString()
    }

    /**
     * Rounds each edge of the returned rectangle in place to the nearest whole number, so that for
     * example a reloaded 119.9999 equals 120.
     */
    private fun bounds(e: SVGElement): RectF = e.boundsUnmapped().also { it.set(Math.round(it.left).toFloat(), Math.round(it.top).toFloat(), Math.round(it.right).toFloat(), Math.round(it.bottom).toFloat()) }

    @Test
    fun parsedSvgSavedAndParsedAgainKeepsElementsStylesAndGradients() {
        val src = tmp.newFile("src.svg").apply { writeText(SOURCE) }
        val doc1 = parse(src)
        val out1 = tmp.newFile("out1.svg")
        // The saved file is parsed again; equal descriptions mean saving lost nothing that
        // describe records.
        doc1.saveFile(out1, "3.92")
        val doc2 = parse(out1)
        assertEquals(describe(doc1), describe(doc2))

        // The reloaded doc still holds what the source drew.
        assertEquals(200f, doc2.width); assertEquals(160f, doc2.height)
        val els = doc2._elements
        // g2 is absent: its single child p2 stands at top level in its place, as the later checks
        // on p2 show.
        assertEquals(listOf("p1", "g1", "e1", "p2", "l1", "t1"), els.map { it._name })
        val p1 = els[0] as SVGPath
        assertEquals("lg1", p1._style!!._fillPaintName)
        assertEquals(2f, p1._style!!._strokeWidth)
        // p1's d ends with Z, so it must reload as closed.
        assertTrue(p1._closed)
        // The triangle's points (10,10), (90,10) and (90,70) give these bounds; the stroke width
        // of 2 is not included.
        assertEquals(RectF(10f, 10f, 90f, 70f), bounds(p1))
        val g1 = els[1] as SVGGroup
        assertEquals(0.5f, g1._opacity)
        assertEquals(listOf("c1", "r1"), g1._elements.map { it._name })
        // the group's translate(100,0) stays applied to its children
        assertEquals(RectF(120f, 10f, 180f, 70f), bounds(g1._elements[0]))
        assertEquals("rg1", g1._elements[0]._style!!._fillPaintName)
        // c1's fill opacity stays 1: the group's 0.5 stays on g1._opacity and is not moved into
        // its children's styles.
        assertEquals(1f, g1._elements[0]._style!!._fillOpacity)
        val r1 = g1._elements[1]._style!!
        // Colours compare as 0xRRGGBB without alpha, and the named colour blue reads as 0x0000ff.
        assertEquals(1f, r1._fillOpacity); assertEquals(0x00ff00, r1._fillColor); assertEquals(0x0000ff, r1._strokeColor); assertEquals(3f, r1._strokeWidth)
        // The rect at x=10, y=90, 60 by 40, moved by translate(100,0), gives 110..170 across and
        // 90..130 down.
        assertEquals(RectF(110f, 90f, 170f, 130f), bounds(g1._elements[1]))
        val e1 = els[2]._style!!
        // stroke:none reads as a stroke opacity of 0, while fill-opacity 0.25 is kept apart from
        // the yellow fill colour.
        assertEquals(0xffff00, e1._fillColor); assertEquals(0.25f, e1._fillOpacity); assertEquals(0f, e1._strokeOpacity)
        // The ellipse centred at (40,120) with radii 30 and 15 spans 10..70 by 105..135; the
        // clip's bounds come from its own path M 0,100 H 60 V 160 H 0 Z.
        assertEquals(RectF(10f, 105f, 70f, 135f), bounds(els[2]))
        assertEquals(RectF(0f, 100f, 60f, 160f), bounds(els[2]._clipPath!!))
        // g2 held p2 alone: p2 took its rotation and its opacity
        val p2 = els[3]._style!!
        // p2's fill opacity becomes g2's 0.8; the tolerance allows for float error.
        assertEquals(0x123456, p2._fillColor); assertEquals(0.8f, p2._fillOpacity, 1e-4f)
        // p2's rectangle (100,100)-(120,110), rotated 90 degrees about (100,100), maps to x
        // 90..100 and y 100..120; for example (120,110) goes to (90,120).
        assertEquals(RectF(90f, 100f, 100f, 120f), bounds(els[3]))
        assertEquals("lg2", p2._strokePaintName)
        val lg2 = doc2._namedLinearGradients["lg2"]!!
        // lg2's own line (0,0)-(0,10) is carried through p2's rotation about (100,100): (0,0)
        // becomes (200,0) and (0,10) becomes (190,0).
        assertEquals(listOf(200f, 0f, 190f, 0f), listOf(lg2._x1, lg2._y1, lg2._x2, lg2._y2).map { Math.round(it).toFloat() })
        // lg2 has no stops of its own and takes lg1's; stop-opacity 0.6 on blue gives alpha 0x99,
        // that is 153 of 255.
        assertEquals(listOf(0xffff0000.toInt(), 0x990000ff.toInt()), lg2._colors)
        val l1 = els[4]._style!!
        // The dash array 5,3 becomes two floats, and linecap round maps to Paint.Cap.ROUND.
        assertEquals(listOf(5f, 3f), l1._strokeDash); assertEquals(android.graphics.Paint.Cap.ROUND, l1._strokeCap)
        val t1 = els[5] as SVGText
        // &amp; is decoded to &, font-style="bold" reads as Typeface.BOLD, and the tspan becomes a
        // child SVGText of t1.
        assertEquals("Hello & SVG", t1._text); assertEquals("serif", t1._fontFamily)
        assertEquals(14, t1._fontSize); assertEquals(android.graphics.Typeface.BOLD, t1._fontStyle)
        assertEquals(0x333333, t1._style!!._fillColor)
        assertEquals(listOf("more"), t1._elements.map { (it as SVGText)._text })
        val lg1 = doc2._namedLinearGradients["lg1"]!!
        assertEquals(listOf(0xffff0000.toInt(), 0x990000ff.toInt()), lg1._colors)
        // The stop offsets "0" and "1" read back as the positions 0f and 1f.
        assertEquals(listOf(0f, 1f), lg1._positions)
        assertEquals(100f, lg1._x2)
        val rg1 = doc2._namedRadialGradients["rg1"]!!
        // rg1's stops use percent offsets and stop-color attributes; with no stop-opacity given,
        // both colours read back fully opaque.
        assertEquals(listOf(0xffffffff.toInt(), 0xff008000.toInt()), rg1._colors)
        // spreadMethod="reflect" is read as TileMode.MIRROR.
        assertEquals(android.graphics.Shader.TileMode.MIRROR, rg1._tile)
        // moved with the circle by the group's translate(100,0)
        assertEquals(150f, rg1._cx); assertEquals(30f, rg1._cr)
    }

    /** A rectangle as VSvgRecter draws it when dragged from (x0,y0) to (x1,y1). */
    private fun rect(doc: SVGDoc, x0: Float, y0: Float, x1: Float, y1: Float) = SVGPath(doc.currentLayer).apply {
        // Walks from the drag start around four edges and back to it. Going from (x0,y0) to
        // (x1,y0) first means the winding follows the drag's direction, so swapping x0 and x1
        // reverses it.
        _points.add(SVGPathPoint.m(x0, y0)); _points.add(SVGPathPoint.l(x1, y0))
        _points.add(SVGPathPoint.l(x1, y1)); _points.add(SVGPathPoint.l(x0, y1))
        _points.add(SVGPathPoint.l(x0, y0)); _closed = true
        // Builds the path from its points once they are all set, before any operation uses it.
        createPath(true)
    }

    /**
     * Rounded point coordinates as a set, so order, repeated points and the repeated start point
     * do not affect the comparison.
     */
    private fun corners(p: SVGPath) = p._points.map { Math.round(it._d.x) to Math.round(it._d.y) }.toSet()

    /**
     * Rebuilds the operation's result path before reading its bounds.
     */
    private fun opBounds(p: SVGPath): RectF { p.createPath(true); return bounds(p) }

    @Test
    fun pathOpsOnTwoOverlappingSquares() {
        // rect needs this doc only for its currentLayer as the parent of the new paths.
        val doc = SVGDoc()
        // A = (0,0)-(100,100); B = (50,50)-(150,150), dragged both ways so that it winds as A or against it
        for (b in listOf(floatArrayOf(50f, 50f, 150f, 150f), floatArrayOf(150f, 50f, 50f, 150f))) {
            // Fresh paths are built for each operation, so no operation works on paths an earlier
            // one has used.
            val a = { rect(doc, 0f, 0f, 100f, 100f) }
            val knife = { rect(doc, b[0], b[1], b[2], b[3]) }
            val union = PathUnion(a(), knife(), false, true).union()
            assertEquals(RectF(0f, 0f, 150f, 150f), opBounds(union))
            // The union outline has eight corners: A's three free corners, B's three, and the two
            // edge crossings at (100,50) and (50,100).
            assertEquals(setOf(0 to 0, 100 to 0, 100 to 50, 150 to 50, 150 to 150, 50 to 150, 50 to 100, 0 to 100), corners(union))

            val inter = PathIntersecter(a(), knife(), false, true).intersect()
            assertEquals(RectF(50f, 50f, 100f, 100f), opBounds(inter))
            // Only the shared square (50,50)-(100,100) remains.
            assertEquals(setOf(50 to 50, 100 to 50, 100 to 100, 50 to 100), corners(inter))

            val diff = PathDiffer(a(), knife(), false, true).diff()
            // Cutting B from A leaves one L-shaped piece: A's three outer corners, the two
            // crossings, and B's corner (50,50) inside A.
            assertEquals(1, diff.size)
            assertEquals(RectF(0f, 0f, 100f, 100f), opBounds(diff[0]))
            assertEquals(setOf(0 to 0, 100 to 0, 100 to 50, 50 to 50, 50 to 100, 0 to 100), corners(diff[0]))
        }
    }

    /** Path data, transforms, styles and gradient references written as other editors write them. */
    @Test
    fun pathDataTransformsStylesAndGradientRefsAsOtherEditorsWriteThem() {
        // Each path or gradient tries one way of writing: arcs with both sweep flags, numbers run
        // together, a relative move after Z, chained T curves, several transforms on one element,
        // stroke widths under a group's scale, named stop colours, and gradients referencing each
        // other, including before the target is defined.
        val doc = parse(tmp.newFile("other.svg").apply { writeText("""<svg xmlns="http://www.w3.org/2000/svg" xmlns:xlink="http://www.w3.org/1999/xlink" width="100" height="100">
<defs>
<linearGradient id="later" xlink:href="#base"/>
<linearGradient id="base" x1="0" y1="0" x2="10" y2="0" gradientUnits="userSpaceOnUse"><stop offset="0" stop-color="#ff0000"/><stop offset="1" stop-color="#0000ff"/></linearGradient>
<linearGradient id="more" xlink:href="#base"><stop offset="1" stop-color="#00ff00"/></linearGradient>
<linearGradient id="named"><stop offset="0" stop-color="red" stop-opacity="0.5"/><stop offset="1" style="stop-color:blue;stop-opacity:0.5"/></linearGradient>
<radialGradient id="rg" cx="0" cy="0" r="5" gradientUnits="userSpaceOnUse" gradientTransform="translate(10 20)"><stop offset="0" stop-color="#ffffff"/><stop offset="1" stop-color="#000000"/></radialGradient>
</defs>
<path id="ccw" d="M0,0 A10,10 0 0 0 20,0"/>
<path id="cw" d="M10,0 A10,10 0 0 1 0,6"/>
<path id="dots" d="M1.5.5L3,4"/>
<path id="rel" d="M10,10 L20,10 L20,20 Z m5,5 l1,0"/>
<path id="tt" d="M0,0 Q10,10 20,0 T40,0 T60,0"/>
<path id="moved" transform="translate(10 20) matrix(1,0,0,1,5,5)" d="M0,0 L1,1"/>
<g transform="scale(2)"><path id="sw1" stroke="#000000" stroke-width="2" d="M0,0 L5,0"/><g><path id="sw2" stroke="#000000" stroke-width="2" d="M0,5 L5,5"/><path stroke="#000000" d="M0,6 L5,6"/></g></g>
<g style="stroke:none"><path id="inner" style="stroke:#ff0000" d="M0,0 L5,5"/></g>
</svg>""") })
        // Named paths are collected through nested groups; the unnamed third path in the nested
        // group is left out.
        val byId = HashMap<String, SVGPath>()
        fun walk(e: SVGElement) { if (e is SVGPath && e._name != null) byId[e._name!!] = e; if (e is SVGGroup) e._elements.forEach { walk(it) } }
        doc._layers.forEach { walk(it) }
        // Rounds a path's last point, to check where it ends.
        fun end(p: SVGPath) = p._points.last()._d.let { Math.round(it.x) to Math.round(it.y) }
        // an arc with sweep-flag 0 is drawn, and a small clockwise arc ends where it says
        assertEquals(RectF(0f, 0f, 20f, 10f), bounds(byId["ccw"]!!))
        assertEquals(20 to 0, end(byId["ccw"]!!))
        assertEquals(0 to 6, end(byId["cw"]!!))
        // ".5" after "1.5" is the next number; after Z a relative move starts at the closed sub-path's start
        assertEquals(listOf(1.5f to 0.5f, 3f to 4f), byId["dots"]!!._points.map { it._d.x to it._d.y })
        // rel's sub-path after Z is held in _next; m5,5 is taken from (10,10), giving (15,15).
        assertEquals(15f to 15f, byId["rel"]!!._next!!._points[0]._d.let { it.x to it.y })
        // each T reflects the control point before it: (10,10), (30,-10), (50,10)
        val tt = byId["tt"]!!.apply { createPath(false) }
        assertEquals(50f to 10f, tt._points[3]._q.let { it.x to it.y })
        // transform functions with spaces, and matrix() after translate(), all apply
        val moved = byId["moved"]!!
        // Maps the first point through the path's own matrix, if it has one: (0,0) moved by
        // (10,20) and then by (5,5) gives (15,25).
        val m = moved._points[0]._d.let { floatArrayOf(it.x, it.y) }.also { moved._matrix?.mapPoints(it) }
        assertEquals(listOf(15f, 25f), m.toList())
        // a group's scale widens its strokes once: a nested group that keeps the scale draws through it
        assertEquals(4f, byId["sw1"]!!._style!!._strokeWidth)
        assertEquals(2f, byId["sw2"]!!._style!!._strokeWidth)
        // Entries 0 and 4 of the 3x3 matrix are the x and y scale; the nested group still carrying
        // 2 for both shows where sw2's scale applies.
        assertEquals(2f to 2f, byId["sw2"]!!._parent!!._matrix!!.let { m -> FloatArray(9).also { m.getValues(it) }.let { it[0] to it[4] } })
        // a stop's stop-opacity holds with a named colour
        assertEquals(listOf(0x7fff0000, 0x7f0000ff), doc._namedLinearGradients["named"]!!._colors)
        // a stroke colour under a group's stroke:none shows
        assertEquals(1f, byId["inner"]!!._style!!._strokeOpacity)
        // a gradient's own stops do not reach the one it references; a forward reference loads
        assertEquals(2, doc._namedLinearGradients["base"]!!._colors.size)
        assertEquals(listOf(0xffff0000.toInt(), 0xff0000ff.toInt()), doc._namedLinearGradients["later"]!!._colors)
        val rg = doc._namedRadialGradients["rg"]!!
        // The gradientTransform translate(10 20) is applied to the centre, so (0,0) becomes
        // (10,20), while the radius 5 is kept.
        assertEquals(listOf(10f, 20f, 5f), listOf(rg._cx, rg._cy, rg._cr))
    }
}
