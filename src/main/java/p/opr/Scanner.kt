/*
 * Pulls coloured regions out of a bitmap layer by layer, changing the bitmap as it goes. scan
 * visits each pixel inside the optional Range. An opaque pixel unlike the background is swept into
 * a path, reported through callback and scanned again inside its own mask, then cleared. A
 * transparent pixel inside a parent region is handled as a hole: its outline is chained onto the
 * parent path and its inside is scanned. The hole is then painted with the background colour.
 */
package p.opr

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import p.common.LogDog
import p.svg.SVGDoc
import p.svg.SVGElement
import p.svg.SVGPath
import p.svg.SVGUtil

class Scanner(private val _bmp: Bitmap) {
    private val _w = _bmp.width;
    private val _h = _bmp.height;

    companion object{
        const val TAG = "Scanner";

        /**
         * CLEAR zeroes every covered pixel whatever this paint's colour is. The 3-pixel stroke
         * below also clears the band along the outline.
         */
        val PAINT_CLEAN_FILL = Paint().apply{
            setStyle(Paint.Style.FILL);
            setColor(Color.BLACK);
            setAlpha(255);
            setXfermode(PorterDuffXfermode(PorterDuff.Mode.CLEAR))
        }
        val PAINT_CLEAN_STROKE = Paint().apply {
            setStyle(Paint.Style.STROKE);
            setStrokeWidth(3f);
            setColor(Color.BLACK);
            setAlpha(255);
            setXfermode(PorterDuffXfermode(PorterDuff.Mode.CLEAR))
        }
    }

    fun scan(svg:SVGDoc, rangePath:SVGPath?, bgPathIn:SVGPath?, bgColor:Int, callback:(SVGElement)->Unit, layer:Int){
        var bgPath = bgPathIn;
        LogDog.i(TAG,"scan on layer $layer");

        // A null range, as on the top-level call, scans the whole bitmap. The mask bitmap is freed
        // after the loops end.
        var rangeObj = if(rangePath != null)Range(rangePath, _w, _h) else null;

        // sweep colors within the rangePath.
        val sweeper = Sweeper(_bmp);

        for(y in 0 until _h){
            for(x in 0 until _w){
                if(rangeObj == null || rangeObj.inRange(x, y)){
                    val color = _bmp.getPixel(x, y);
                    if(!OPR.similar(color, bgColor))
                    // This if owns the following else, so the hole branch is reached only for
                    // pixels that differ from bgColor and are not fully opaque.
                    if((color shr 24 and 0xff) == 0xff){
                        // a newcolor found, sweep it.
                        sweeper.sweep(svg, x, y, rangeObj, bgColor);
                        // path is what gets reported. rawPath is drawn as the mask for the nested
                        // scan and for erasing.
                        val path = sweeper.path;
                        val mask = sweeper.rawPath;
                        // check size
                        if(path._points.size > 3){
                            // Outlines of three points or fewer are not reported, but their area
                            // is still erased below.
                            LogDog.i(TAG, "found a path");
                            // has size, callback
                            callback(path);
                            // new scan in side if fill is a color
                            if(path._style!!._fillPaintName == null){
                                // Only solid-colour fills recurse. The nested scan is limited to
                                // this mask, and the region's fill acts as background, so shapes
                                // lying on it become the next layer.
                                scan(svg, mask, path, path._style!!._fillColor, callback, layer+1);
                            }
                        }
                        LogDog.i(TAG,"clean up layer $layer");

                        // clean up color block.
                        Canvas(_bmp).apply{
                            // Erasing the region to transparent stops this loop from sweeping it
                            // again from a later pixel.
                            drawPath(mask._path!!, PAINT_CLEAN_FILL);
                            drawPath(mask._path!!, PAINT_CLEAN_STROKE);
                        }
                    }
                    else if(color == Color.TRANSPARENT && bgPathIn != null){
                        // With a parent region given, a fully transparent pixel counts as a hole
                        // in bgPathIn.
                        LogDog.i(TAG, "a hole found in ${bgPathIn._name} at ($x, $y), scan it to diff");
                        // It's a hole
                        // get area of the hole.
                        sweeper.sweep(svg, x, y, rangeObj, bgColor);
                        val path = sweeper.path;
                        val mask = sweeper.rawPath;
                        // check size
                        if(path._points.size > 3){
                            LogDog.i(TAG, "found a path to cut inside ${bgPathIn._name}");

                            // The hole outline is given the opposite winding to its parent, so
                            // under a nonzero fill rule it cuts out of the parent's fill.
                            val clockWise = SVGUtil.isClockWise(bgPathIn);
                            if(SVGUtil.isClockWise(path) == clockWise){
                                SVGUtil.reversePath(path);
                            }
                            // link it to bgPath
                            var tail = bgPath;
                            while(tail!!._next != null)tail = tail._next;
                            // Appending to the end of the _next chain lets several holes gather on
                            // one parent, whose path is rebuilt right after.
                            tail._next = path;

                            bgPathIn.createPath(false);
                        }

                        // new scan
                        scan(svg, mask, null, path._style!!._fillColor, callback, layer+1);

                        // clean up the hole
                        Canvas(_bmp).apply{
                            // The hole is filled and stroked in opaque bgColor, which makes it
                            // similar to the background, so the loop skips it afterwards.
                            val p = Paint();
                            p.setStyle(Paint.Style.FILL);
                            p.setColor(bgColor);
                            p.setAlpha(255);
                            drawPath(mask._path!!, p);

                            p.setStyle(Paint.Style.STROKE);
                            p.setStrokeWidth(3f);
                            drawPath(mask._path!!, p);
                        }
                    }
                }
            }
        }
        rangeObj?.recycle();

        LogDog.i(TAG,"finish layer $layer");
    }
}
