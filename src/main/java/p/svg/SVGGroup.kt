/*
 * A container element that holds child elements and an opacity, and passes stroke scaling,
 * image-link checks, drawing, hit testing, bounds and saving on to its children. Its own _matrix
 * applies on top of each child's matrix. Drawing concatenates that matrix onto the canvas, while
 * flatten and ungroup push it down into the children and then clear it. Bounds are found in the
 * group's space by mapping each child's bounds through that child's matrix. Opacity is parsed from
 * the style attribute and written back on save, but draw does not use it.
 */
package p.svg

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF

import java.io.IOException
import java.io.PrintWriter

import p.common.LogDog
import p.common.Util

open class SVGGroup(parent: SVGGroup?) : SVGElement(parent) {
    val _elements = ArrayList<SVGElement>()
    var _opacity = 1f

    override fun scaleStrokeWidth(scale: Float) {
        for (e in _elements) {
            e.scaleStrokeWidth(scale)
        }
    }

    override fun hasImageLink(): Boolean {
        for (e in _elements) {
            if (e.hasImageLink()) return true
        }
        return false
    }

    override fun duplicate(srcDoc: SVGDoc, dstDoc: SVGDoc): SVGElement {
        val g = super.duplicate(srcDoc, dstDoc) as SVGGroup
        g._opacity = _opacity
        for (e in _elements) {
            g._elements.add(e.duplicate(srcDoc, dstDoc))
        }
        return g
    }

    override fun flatten() {
        if (_matrix == null) return  // already flat

        for (each in _elements) {
            // postConcat applies the group matrix after the child's: a child translate of (5,0)
            // inside a group scale of 2 maps the point (1,0) to (6,0) and then to (12,0). An
            // existing child Matrix is changed in place.
            val finalMatrix = if (each._matrix != null) each._matrix!! else Matrix()
            finalMatrix.postConcat(_matrix)
            each._matrix = finalMatrix
            if (each is SVGPath) {
                each.createPath(true) // force to create path
            } else if (each is SVGGrid) {
                each.createPath()
            } else if (each is SVGPathOp) {
                each.createPath()
            } else if (each is SVGGroup) {
                each.flatten()
            }
        }
        _matrix = null
    }

    override fun draw(canvas: Canvas) {
        // The matrix save and the clip save are nested, so they are restored in reverse order:
        // first the clip, then the transform.
        if (_matrix != null) {
            canvas.save()
            canvas.concat(_matrix)
        }
        // `clipPath` is also applied to grid since grid is also a group
        val pClip = _clipPath
        if (pClip != null && pClip._path != null) {
            canvas.save()
            canvas.clipPath(pClip._path!!)
        }

        for (e in _elements) {
            e.draw(canvas)
        }

        if (pClip != null && pClip._path != null) {
            canvas.restore()
        }

        if (_matrix != null) {
            canvas.restore()
        }
    }


    @Throws(Exception::class)
    fun loadGroup(parser: SVGParser) {
        val xpp = parser._xml

        loadCommonXmlAttributes(xpp, parser._svg)

        // style
        _style = null
        // Only opacity is read from the style. Each entry split on ";" must split on ":" into
        // exactly two parts, so a trailing ";" as in "opacity:0.5;" leaves an empty entry and
        // throws.
        var i = 0
        val count = xpp.attributeCount
        if (count > 0) do {
            val value = xpp.getAttributeValue(i)
            val attr = xpp.getAttributeName(i)
            if (attr == "style") {
                val ss = value.split(";")
                for (s in ss) {
                    val items = s.split(":")
                    if (items.size != 2) {
                        throw Exception("Wrong style in group")
                    }
                    val p = items[0]
                    if (p == "opacity") {
                        _opacity = items[1].toFloat()
                    }
                }
            }
        } while (++i < count)
    }

    @Throws(IOException::class)
    override fun save(writer: PrintWriter) {
        writer.print("<g")
        val id = _name
        if (id != null && _name!!.isNotBlank()) {
            writer.print(" id=\"$_name\"") // if not empty
        }
        saveMatrix(writer)
        // style
        if (_opacity != 1f) writer.print(" style=\"opacity:" + Util.f2s(_opacity) + "\"")
        writer.println(">")

        // elements
        for (elem in _elements) {
            elem.save(writer)
        }

        writer.println("</g>")
    }

    override fun contains(x: Float, y: Float): Boolean {
        // The point is mapped back into child space through the group's inverse matrix, and the
        // method returns true on the first child that hits.
        val p = invertMapPoint(x, y)
        for (e in _elements) {
            if (e.contains(p[0], p[1])) {
                return true
            }
        }
        return false
    }

    /**
     * rc starts empty, and RectF.union takes the first non-empty bound as it is, so a group with
     * no children gives an empty rect at the origin. The group's own matrix is not applied here.
     */
    override fun boundsUnmappedReal(): RectF {
        val rc = RectF()
        for (e in _elements) {
            val bound = e.boundsUnmappedReal()
            if (e._matrix != null) {
                e._matrix!!.mapRect(bound)
            }
            rc.union(bound)
        }
        return rc
    }

    override fun boundsUnmapped(): RectF {
        val rc = RectF()
        for (e in _elements) {
            val bound = e.boundsUnmapped()
            if (e._matrix != null) {
                e._matrix!!.mapRect(bound)
            }
            rc.union(bound)
        }
        return rc
    }

    override fun within(rect: RectF): Boolean {
        // The rect is brought into child space through the inverse matrix. If the matrix cannot be
        // inverted, inv stays the identity. An empty group returns true.
        val rc = RectF(rect)
        if (_matrix != null) {
            val inv = Matrix()
            _matrix!!.invert(inv)
            inv.mapRect(rc)
        }
        for (e in _elements) {
            val bound = e.boundsUnmapped()
            if (e._matrix != null) e._matrix!!.mapRect(bound)
            if (!rc.contains(bound)) return false
        }
        return true
    }

    fun ungroup() {
        // The children are inserted in order at the group's index, so they keep its place in the
        // drawing order; if the group is not found, they go to the front.
        var at = _parent!!._elements.indexOf(this)
        if (at < 0) {
            LogDog.e("SVGParser", "ungroup wrong: this is not in parent")
            at = 0
        }

        for (e in _elements) {
            _parent!!._elements.add(at++, e)
            e._parent = _parent

            if (_matrix != null) {
                if (e._matrix == null) {
                    e._matrix = Matrix(_matrix)  // must make a copy !
                } else {
                    e._matrix!!.postConcat(_matrix)
                }
            }
        }
        _matrix = null
        // The group is removed only after the inserts, and its opacity is dropped with just a log
        // entry.
        _parent!!._elements.remove(this)
        if (_opacity != 1f) LogDog.e("SVGDoc", "ungroup lost alpha $_opacity")
    }
}
