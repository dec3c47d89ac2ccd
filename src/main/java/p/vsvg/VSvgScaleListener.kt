/*
 * Pinch-zoom handler for VSvg: each step scales the view's own matrix about the focus point
 * captured when the gesture began, keeps the cumulative _scale within 0.5 to 32 and resets the
 * document's inverse matrix. When the gesture ends, the path or grid editor is refreshed for the
 * new view.
 */
package p.vsvg

import android.view.ScaleGestureDetector

class VSvgScaleListener(vsvg: VSvg) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    companion object {
        const val SCALE_MIN = 0.5f
        const val SCALE_MAX = 32f
    }
    private val _vsvg: VSvg = vsvg
    var _scaling: Boolean = false
    var _scale = 1f
    var _focusX = 0f
    var _focusY = 0f

    /**
     * Scaling開始
     * @param detector ScaleGestureDetector
     * @return Boolean
     */
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        _scaling = true
        _focusX = detector.focusX
        _focusY = detector.focusY
        return true
    }

    /**
     * Scaling更新
     * @param detector ScaleGestureDetector
     * @return Boolean
     */
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val scale = detector.scaleFactor
        // A step that would leave the range is ignored, and returning true still consumes it, so
        // it does not add to later steps. Example: at 30, a factor of 1.1 (giving 33) is dropped.
        if (_scale * scale < SCALE_MIN) {
            return true
        } else if (_scale * scale > SCALE_MAX) {
            return true
        }
        _scale *= scale
        val matrix = _vsvg.ownMatrix
        matrix.postTranslate(-_focusX, -_focusY)
        matrix.postScale(scale, scale)
        matrix.postTranslate(_focusX, _focusY)
        _vsvg.svg!!.resetInvertMatrix()
        _vsvg.postInvalidate()
        return true
    }

    /**
     * Scaling終了
     * @param detector ScaleGestureDetector
     */
    override fun onScaleEnd(detector: ScaleGestureDetector) {
        if (_vsvg.getMode() == VSvg.MODE_PATH) {
            // sub-path Editer
            _vsvg._pathEditer?.reloadPath(null)
        } else if (_vsvg.getMode() == VSvg.MODE_GRID_VERTEX) {
            _vsvg._gridEditer?.flattenGridToScreen()
        }
        _scaling = false
    }
}
