/*
 * Renders an SVGText's string into an off-screen bitmap with a black fill Paint at a fixed text
 * size of 600, then traces that bitmap with Scanner into a new SVGDoc. All of this runs in a
 * coroutine on Dispatchers.IO inside viewModelScope. Each traced object is parented to the
 * document's current layer and appended to its elements, and _progress receives the growing
 * document after each one. The bitmap is recycled once scanning returns, and only then is _finish
 * given the document.
 */
package p.effect

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import p.common.LogDog
import p.opr.Scanner
import p.svg.MyFontsInterface
import p.svg.SVGDoc
import p.svg.SVGText

class EDFont2PathViewModel : ViewModel() {
  fun convert(txt: SVGText, _progress: (SVGDoc)->Unit, _finish: (SVGDoc) -> Unit) {
    viewModelScope.launch(Dispatchers.IO) {
      val paint = Paint()
      paint.setStyle(Paint.Style.FILL)
      paint.setColor(Color.BLACK)
      paint.setTextSize(600f)

      // test customize fonts
      val mfi = MyFontsInterface._instance
      // A null typeface, whether from a missing _instance or from getTypeface, leaves Paint on its
      // default typeface.
      paint.setTypeface(mfi?.getTypeface(txt._fontFamily, txt._fontStyle))

      paint.setTextAlign(txt._align)

      val bounds = Rect()
      paint.getTextBounds(txt._text!!, 0, txt._text!!.length, bounds)
      val ht = bounds.height()
      val wd = bounds.width()
      val ft = paint.getFontMetrics()

      // the taller of the text bounds and the font's line height
      val fh = ft.bottom - ft.top + ft.leading
      val h: Number = if (ht > fh) ht else fh

      // The bitmap gets 50 extra pixels on each axis, and h is truncated by toInt.
      val bmp = Bitmap.createBitmap(wd+50, h.toInt()+50, Bitmap.Config.ARGB_8888)
      val c = Canvas(bmp)
      // drawText anchors at x according to the alignment, so this keeps the text's left edge near
      // 0; with wd = 400 and CENTER, x is 200.
      val x = when (paint.getTextAlign()) {
        Paint.Align.CENTER -> wd / 2f
        Paint.Align.RIGHT -> wd.toFloat()
        else -> 0f
      }
      // ft.top is negative, so drawing the baseline at -ft.top puts the font's top line at y = 0.
      c.drawText(txt._text!!, x, -ft.top, paint)

      val svg = SVGDoc()
      // The document size uses the unpadded text size, not the bitmap's padded size.
      svg.setSize(wd.toFloat(), h.toFloat())
      LogDog.i("F2P", "start F2P")
      val scanner = Scanner(bmp)
      scanner.scan(svg, null, null, 0, {
        obj ->
        obj._parent = svg.currentLayer
        svg._elements.add(obj)

        _progress(svg)
      }, 1)

      bmp.recycle()

      LogDog.i("F2P", "finish F2P")

      _finish(svg)
    }
  }
}
