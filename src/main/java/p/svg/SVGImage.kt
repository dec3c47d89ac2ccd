/*
 * Holds a raster image element of an SVG document, loaded either from a base64 data URI embedded
 * in the image tag or from a content URI, and drawn through the element's matrix and optional clip
 * path. loadImage reads the tag's attributes, translating by x and y and, once the bitmap is
 * decoded, pre-scaling so the bitmap's pixel size maps onto the declared width and height. save
 * writes the image back at its pixel size with x and y of zero, leaving placement to the saved
 * matrix, and either links the URI or re-encodes the pixels depending on _mode.
 */
package p.svg

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.RectF
import android.net.Uri
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.PrintWriter
import org.xmlpull.v1.XmlPullParser
import p.common.LogDog
import p.common.Util

class SVGImage(parent: SVGGroup?) : SVGElement(parent) {
    companion object {
        const val TAG: String = "SVGImage"

        const val MODE_LINK: Int = 1
        const val MODE_EMBED: Int = 2

        const val MIME_JPEG: Int = 1
        const val MIME_PNG: Int = 2

        /**
         * Shared by every instance; the static init sets saturation to zero, so drawing through
         * this paint renders any image in grayscale.
         */
        val _monoPaint: Paint = Paint()

        init {
            // set black-white color filter
            val bwMatrix: ColorMatrix = ColorMatrix()
            bwMatrix.setSaturation(0.0f)
                _monoPaint.setColorFilter(ColorMatrixColorFilter(bwMatrix))
        }
    }

    var _uri: Uri? = null
    var _mime: Int = MIME_JPEG
    var _bmp: Bitmap? = null
    var _w: Float = 0.0f
    var _h: Float = 0.0f
    var _mode: Int = MODE_EMBED

    var _blackWhite: Boolean = false

    override fun hasImageLink(): Boolean {
        return _mode == MODE_LINK
    }

    /**
     * The copy shares the same Bitmap object with this element rather than decoding a new one.
     */
    override fun duplicate(srcDoc: SVGDoc, dstDoc: SVGDoc): SVGElement {
        val elem: SVGImage = super.duplicate(srcDoc, dstDoc) as SVGImage

        elem._uri = _uri
        elem._mime = _mime
        elem._bmp = _bmp
        elem._mode = _mode
        elem._w = _w
        elem._h = _h
        elem._blackWhite = _blackWhite

        return elem
    }

    /**
     * inJustDecodeBounds makes the decoder read only the header, so no pixel memory is allocated
     * and only outWidth and outHeight are filled.
     */
    fun getImageSize(cr: ContentResolver, uri: Uri): Point {
        val f: InputStream? = cr.openInputStream(uri)
        val opts: BitmapFactory.Options = BitmapFactory.Options()
        opts.inJustDecodeBounds = true
        BitmapFactory.decodeStream(f, null, opts)
        f!!.close()
        return Point(opts.outWidth, opts.outHeight)
    }

    fun linkUri(cr: ContentResolver, uri: Uri, canvasX: Float, canvasY: Float) {
        _uri = uri

        // determine the mime type
        val st: String? = cr.getType(uri)
        _mime = if (st == "image/png") MIME_PNG else MIME_JPEG

        // decode image size
        val size: Point = getImageSize(cr, uri)
        _w = size.x.toFloat()
        _h = size.y.toFloat()

        // Downsampling starts only when both image dimensions exceed twice the canvas; if just one
        // does, the full-size image is loaded.
        val canvasXX: Float = 2 * canvasX
        val canvasYY: Float = 2 * canvasY

        val f: InputStream? = cr.openInputStream(uri)

        if (canvasX > 0.0f && _w > canvasXX && canvasY > 0.0f && _h  > canvasYY) {
            // reduce the size of image
            var sampleSize = 2
            val opts: BitmapFactory.Options = BitmapFactory.Options()

            // The factor doubles until both sampled sides fit within twice the canvas, e.g. canvas
            // 1000x800 and image 5000x3000 give limits 2000x1600, and factor 2 leaves 2500 too
            // wide, so the loop stops at 4 with 1250x750.
            while (_w / sampleSize > canvasXX || _h / sampleSize > canvasYY) {
                sampleSize *= 2
            }

            LogDog.i(TAG ,"linkUri with sample size " + sampleSize + ", original size " + _w + ", " + _h + ", canvas szie " + canvasX + " , " + canvasY)

            opts.inSampleSize = sampleSize
           _bmp = BitmapFactory.decodeStream(f, null, opts)
        }
        else {
          // load original image
           _bmp = BitmapFactory.decodeStream(f)
        }

        f!!.close()

        // _w and _h are overwritten with the decoded bitmap's size, so after sampling they hold
        // the reduced pixel size, not the original.
        _w = _bmp!!.getWidth().toFloat()
        _h = _bmp!!.getHeight().toFloat()
    }

    @Throws(Exception::class)
    fun loadImage(parser: SVGParser) {
        val xml: XmlPullParser = parser._xml

        // Common attributes are read first, so any matrix they set exists before x and y are
        // pre-translated onto it.
        loadCommonXmlAttributes(xml, parser._svg)

        var vw: Float = 0.0f
        var vh: Float = 0.0f
        val vcount: Int = xml.getAttributeCount()

        if (vcount > 0) {
            for (vid in 0 until vcount) {
                val aname = xml.getAttributeName(vid)
                val avalue = xml.getAttributeValue(vid)

                if (aname == null) {
                    continue;
                }

                when (aname) {
                    "x" -> {
                        // preTranslate applies x inside any matrix already on the element.
                        val matrix: Matrix = if (_matrix != null) _matrix!! else Matrix()
                        matrix.preTranslate(avalue.toFloat(), 0f)
                        _matrix = matrix
                    }

                    "y" -> {
                        val matrix: Matrix = if (_matrix != null) _matrix!! else Matrix()
                        matrix.preTranslate(0f, avalue.toFloat())
                        _matrix = matrix
                    }

                    "width" -> vw = avalue.toFloat()

                    "height" -> vh = avalue.toFloat()

                    "blackwhite" -> _blackWhite = (avalue == "true")

                    "xlink:href" -> {
                        // The mime type sits between the five-character "data:" prefix and the
                        // first ';'; iref of five or less means no ';' was found or the mime type
                        // is empty.
                        if (avalue.startsWith("data:")) {
                            val iref: Int = avalue.indexOf(";")
                            if (iref <= 5) throw Exception("tag image has unknown data")

                            val s = avalue.substring(5, iref)
                            if (s == "image/jpeg")
                                _mime = MIME_JPEG
                            else if (s == "image/png")
                                _mime = MIME_PNG
                            else
                                throw Exception("tag image has unknown mime type " + s)

                            // The seven characters after ';' must be exactly "base64,", and
                            // everything after them is the encoded image.
                            val sb = avalue.substring(iref + 1, iref + 8)
                            if (sb != "base64,") throw Exception("tag image is not encoded with base64")

                            val eb = avalue.substring(iref + 8)

                            val bb = Base64.decode(eb, Base64.DEFAULT)
                            val memInput = ByteArrayInputStream(bb)
                            _bmp = BitmapFactory.decodeStream(memInput)
                            memInput.close()

                            _w = _bmp!!.getWidth().toFloat()
                            _h = _bmp!!.getHeight().toFloat()
                        } else {
                            val uri = Uri.parse(avalue)
                            val cr: ContentResolver = parser._contentResolver
                            // Linked images are downsampled against the document's width and
                            // height.
                            linkUri(cr, uri, parser._svg.width, parser._svg.height)
                        }
                    }
                }
            }
        }

        // Skipped when either declared or bitmap size is zero, avoiding division by zero; e.g. a
        // bitmap sampled to 1250x750 with declared 5000x3000 gets preScale(4, 4), drawing it at
        // the declared size in local coordinates before any translation.
        if (_w != 0.0f && _h != 0.0f && vw != 0.0f && vh != 0.0f) {
            val mat: Matrix = if (_matrix != null) _matrix!! else Matrix()
            mat.preScale(vw / _w, vh / _h)
            _matrix = mat
        }
    }

    override fun boundsUnmapped(): RectF {
        return RectF(0.0f, 0.0f, _w, _h)
    }

    /**
     * The point is mapped back into the image's own coordinates and tested against the half-open
     * box from 0 to _w and 0 to _h.
     */
    override fun contains(x: Float, y: Float): Boolean {
        val pts: FloatArray = invertMapPoint(x, y)
        return (0.0f  <= pts[0] && pts[0]  < _w) && (0.0f  <= pts[1] && pts[1]  < _h)
    }

    override fun draw(canvas: Canvas) {
        if (_bmp == null) return

        // The matrix is concatenated before clipping, so the clip path is interpreted in the
        // image's local coordinates; the restores below undo the two saves in reverse order.
        if (_matrix != null) {
            canvas.save()
            canvas.concat(_matrix)
        }

        // clip
        if (_clipPath != null && _clipPath!!._path != null) {
            canvas.save()
            canvas.clipPath(_clipPath!!._path!!)
        }

        // A failed draw is only logged so execution still reaches the restores and the canvas save
        // stack stays balanced.
        try {
            canvas.drawBitmap(_bmp!!, 0.0f, 0.0f, if (_blackWhite) _monoPaint else null)
        } catch (e: Exception) {
            LogDog.e(TAG, "failed drawBitmap")
        }

        if (_clipPath != null && _clipPath!!._path != null) {
            // restore clip
            canvas.restore()
        }

        if (_matrix != null) {
            canvas.restore()
        }
    }

    @Throws(IOException::class)
    override fun save(writer: PrintWriter) {
        // The written width and height are the bitmap's pixel size; placement and declared scaling
        // are carried by the matrix that saveMatrix writes.
        var s: String = "<image x=\"0\" y=\"0\" "
            s += "width=\"" + Util.f2s(_w) + "\" "
            s += "height=\"" + Util.f2s(_h) + "\" "
            s += "preserveAspectRatio=\"none\""

        if (!_name.isNullOrBlank()) s += " id=\"" + _name + "\""

        if (_blackWhite) s += " blackwhite=\"true\""

        if (_mode == MODE_LINK) {
            s += " xlink:href=\"" + _uri.toString() + "\""
        }

        else {
            var mime: String
            var fmt: Bitmap.CompressFormat

            if (_mime == MIME_PNG) {
                fmt = Bitmap.CompressFormat.PNG
                mime = "image/png"
            } else {
                fmt = Bitmap.CompressFormat.JPEG
                mime = "image/jpeg"
            }

            val memOut: ByteArrayOutputStream = ByteArrayOutputStream()
            // Quality 100 keeps JPEG re-encoding at its highest setting; PNG output is lossless
            // and ignores this value.
            _bmp!!.compress(fmt, 100, memOut)
            val eb: String = Base64.encodeToString(memOut.toByteArray(), Base64.DEFAULT)
            memOut.close()

            s += " xlink:href=\"data:" + mime + ";base64," + eb + "\""
        }

        writer.print(s)
        saveMatrix(writer)
        writer.print("/>")
    }
}
