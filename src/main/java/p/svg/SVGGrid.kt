/*
 * A group whose children are kept as a row-major table of SVGPath cells, with the row and column
 * counts read from XML attributes after the common group attributes. Flattening pushes the grid's
 * matrix onto every cell and rebuilds the cells' paths. Saving writes a grid element with the
 * counts, id, matrix, opacity and children.
 */
package p.svg

import java.io.IOException
import java.io.PrintWriter

import p.common.Util

class SVGGrid(parent: SVGGroup?) : SVGGroup(parent) {
    var _rows = 0
    var _columns = 0

    /**
     * The index is row * _columns + col, so row 1, column 2 in a 3-column grid gives element 5;
     * the element there is cast to SVGPath.
     */
    fun getCell(row: Int, col: Int): SVGPath {
        if (row < _rows && col < _columns) {
            return _elements[row * _columns + col] as SVGPath
        }
        throw Exception("Out of range in grid:$row, $col")
    }

    @Throws(Exception::class)
    fun loadGrid(parser: SVGParser) {
        // loadGroup runs first so that id, matrix and opacity are read; here only rows and columns
        // are taken, and a non-numeric value throws from toInt.
        loadGroup(parser)
        val xpp = parser._xml
        var i = 0
        val count = xpp.attributeCount
        if (count <= 0) return
        do {
            val value = xpp.getAttributeValue(i)
            val attr = xpp.getAttributeName(i)
            if (attr == "rows") {
                _rows = value.toInt()
            } else if (attr == "columns") {
                _columns = value.toInt()
            }
        } while (++i < count)
    }

    override fun flatten() {
        if (_matrix == null) return
        for (e in _elements) {
            // Each cell's matrix is replaced, not concatenated as in SVGGroup.flatten, and all
            // cells get the same Matrix instance.
            e._matrix = _matrix
            (e as SVGPath).createPath(true)
        }
        // Clearing the matrix marks the grid as flat, so a second call returns at once.
        _matrix = null
    }

    /**
     * With a pending matrix, flatten rebuilds the cells; otherwise each cell is rebuilt with the
     * non-forced flag.
     */
    fun createPath() {
        if (_matrix != null) {
            flatten()
        } else {
            for (e in _elements) {
                (e as SVGPath).createPath(false)
            }
        }
    }

    override fun duplicate(srcDoc: SVGDoc, dstDoc: SVGDoc): SVGElement {
        val grid = super.duplicate(srcDoc, dstDoc) as SVGGrid
        grid._rows = _rows
        grid._columns = _columns
        return grid
    }

    @Throws(IOException::class)
    override fun save(writer: PrintWriter) {
        writer.print("<grid rows=\"$_rows\" columns=\"$_columns\"")
        val id = _name
        if (id != null && _name!!.isNotBlank()) {
            writer.print(" id=\"$_name\"")
        }
        saveMatrix(writer)
        // style
        if (_opacity != 1f) writer.print(" style=\"opacity:" + Util.f2s(_opacity) + "\"")
        writer.println(">")

        // elements
        for (elem in _elements) {
            elem.save(writer)
        }

        writer.println("</grid>")
    }
}
