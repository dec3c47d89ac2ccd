package p.opr

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import p.svg.SVGPath

/**
 * To record which areas are possible to be the new layer CANVAS. If a pixel
 * is a part of the range, then the alpha value > 0, else alpha value==0;
 */
class Range(path:SVGPath, w:Int, h:Int){
    private var _refBmp:Bitmap;
    init{
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
        val canvas=Canvas(bmp);

        canvas.drawPath(path._path!!, PAINT_REF_FILL);
        // Clearing a 5px stroke over the outline removes a band about 2.5px wide on each side of
        // the edge, so edge pixels are never in range.
        canvas.drawPath(path._path!!, PAINT_REF_STROKE);

        _refBmp = bmp;
    }

    companion object{
        val PAINT_REF_FILL = Paint().apply {
            setColor(Color.WHITE);
            setStyle(Paint.Style.FILL);
            setAlpha(255);
        }

        val PAINT_REF_STROKE = Paint().apply {
            setColor(Color.BLACK);
            setStyle(Paint.Style.STROKE);
            setAlpha(255);
            setStrokeWidth(5f);
            setXfermode(PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
    }

    /**
     * True if the pixel at (x, y) is a part of the range.
     */
    fun inRange(x:Int, y:Int):Boolean{
        // Only alpha is stored, so any nonzero pixel is inside. x and y must lie within the
        // bitmap.
        return _refBmp.getPixel(x, y) != 0;
    }

    fun recycle(){
        _refBmp.recycle();
    }
}
