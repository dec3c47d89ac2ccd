/*
 * Turns a raster image behind a content URI into an SVGDoc. opr decodes the image into a mutable
 * bitmap and sizes the document to it, then hands the bitmap to Scanner with the top-left pixel as
 * the background colour. Each element that Scanner reports is attached to the document's current
 * layer, and progress then receives the growing document.
 */
package p.opr

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import p.common.LogDog
import p.svg.SVGDoc
import p.svg.SVGElement
import kotlin.math.abs

/**
 * To extract vector elements from the raster image.
 */
class OPR(val _cr:ContentResolver, val _uri: Uri, val _mode:Int) {
    private var _w = 0;
    private var _h = 0;
    private lateinit var _bmp: Bitmap;


    companion object{
        const val TAG = "OPR";
        const val TOLERANCE = 30;

        const val TOLERANCE_ALPHA = 3
        /**
         * Compares channel by channel: alpha may differ by at most 3, and red, green and blue by
         * at most 30 each. For example, reds 0x80 and 0x9E (a difference of 30) pass, while 0x80
         * and 0x9F fail.
         */
        fun similar(c1:Int, c:Int):Boolean{
            if(abs((c1 shr 24 and 0xff)-(c shr 24 and 0xff)) > TOLERANCE_ALPHA)return false;
            if(abs((c1 shr 16 and 0xff)-(c shr 16 and 0xff)) > TOLERANCE)return false;
            if(abs((c1 shr 8 and 0xff)-(c shr 8 and 0xff)) > TOLERANCE)return false;
            if(abs((c1 and 0xff)-(c and 0xff))> TOLERANCE)return false;
            return true;
        }

        const val MODE_EXACT = 1;
        const val MODE_CONCISE = 2;
    }

    fun opr(progress:(SVGDoc)->Unit):SVGDoc?{
        LogDog.i(TAG, "OPRing ${_uri}")

        try {

            val ins = _cr.openInputStream(_uri);
            val op = BitmapFactory.Options();
            // Scanner draws into this bitmap to erase regions it has swept, so the bitmap must be
            // mutable.
            op.inMutable = true;
            _bmp = ins.use { BitmapFactory.decodeStream(it, null, op) }!!;

            _bmp.setHasAlpha(true);

            _w = _bmp.width;
            _h = _bmp.height;

            val doc = SVGDoc();
            doc.setSize(_w.toFloat(), _h.toFloat());

            var callback = {elm:SVGElement ->
                elm._parent = doc.currentLayer;
                doc._elements.add(elm);
                progress(doc);
            }

            Scanner(_bmp).scan(doc, null, null, _bmp.getPixel(0, 0), callback, 1);
            _bmp.recycle();

            LogDog.i(TAG, "opr finish");
            return doc;
        }catch(e:Exception){
            e.printStackTrace();
            LogDog.e(TAG, e.message);
            return null;
        }
    }
}
