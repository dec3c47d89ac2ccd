/*
 * Pairs an element with a preview view and takes touch and draw calls without acting on them.
 */
package p.preview

import android.graphics.Canvas
import android.view.MotionEvent
import p.svg.SVGElement

class Handler3D(private val _element: SVGElement, private val _vssvg: VSvgPreview) {
    fun onTouch(event: MotionEvent) {}
    fun draw(canvas: Canvas) {}


}
