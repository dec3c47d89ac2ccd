/*
 * Acts as a parentless top-level group that names itself by its position among the document's
 * layers and offers hit-testing over its direct child elements, skipping any that are locked.
 * Point searches can stop at the last matching element or collect every match, and save writes the
 * children inside a g tag marked with the layer name.
 */
package p.svg

import android.graphics.RectF
import java.io.IOException
import java.io.PrintWriter
import p.common.Util

class SVGLayer(private val _doc: SVGDoc) : SVGGroup(null) {


    var _visible: Boolean = true

    val doc: SVGDoc
         get() = _doc

    init {
        // The count is read while this layer is not yet in _layers, so a document with two layers
        // gives this one the name "layer3".
        _name = "layer" + (_doc._layers.size + 1)
    }

    /**
     * In single mode the search runs from the end of _elements and returns just the last match;
     * otherwise all matches come back in list order, and an empty list means nothing was hit.
     */
    fun findElementAtPoint(x: Float, y: Float, single: Boolean): ArrayList<SVGElement> {
        val elements: ArrayList<SVGElement> = ArrayList<SVGElement>()

        if (single) {
            for (i in _elements.size - 1 downTo 0) {
                val el = _elements[i]
                if (!el._locked && el.contains(x, y)) {
                    elements.add(el)
                    return elements
                }
            }
        } else {
            for (el in _elements) {
                if (!el._locked && el.contains(x, y)) {
                    elements.add(el)
                }
            }
        }

        return elements
    }

    /**
     * Same search order as findElementAtPoint, but each element is tested with containsExt instead
     * of contains.
     */
    fun findAtScreenPointExt(x: Float, y: Float, single: Boolean): ArrayList<SVGElement> {
        val elements: ArrayList<SVGElement> = ArrayList<SVGElement>()

        if (single) {
            for (i in _elements.size - 1 downTo 0) {
                val el: SVGElement = _elements[i]
                if (!el._locked && el.containsExt(x, y)) {
                    elements.add(el)
                    return elements
                }
            }
        } else {
            for (el in _elements) {
                if (!el._locked && el.containsExt(x, y)) {
                    elements.add(el)
                }
            }
        }

        return elements
    }

    /**
     * Always collects every unlocked element that passes within, with no single-hit mode.
     */
    fun findWithinScreenRect(rect: RectF): ArrayList<SVGElement> {
        val elements: ArrayList<SVGElement> = ArrayList<SVGElement>()

        for (el in _elements) {
            if (!el._locked && el.within(rect)) {
                elements.add(el)
            }
        }

        return elements
    }


    /**
     * A layer's unmapped bounds are the whole document area, whatever its children cover.
     */
    override fun boundsUnmapped(): RectF {
        return RectF(0.0f, 0.0f, _doc.width, _doc.height)
    }

    @Throws(IOException::class)
    override fun save(writer: PrintWriter) {
        var s: String = "<g psvg:layer=\"" + _name + "\""
        // Opacity is written only when it differs from 1, so a fully opaque layer gets no style
        // attribute.
        if (_opacity != 1.0f) s += " style=\"opacity:" + Util.f2s(_opacity) + "\""
        s += ">"
        writer.println(s)
        for (el in _elements) {
            el.save(writer)
        }
        writer.println("</g>")
    }
}
