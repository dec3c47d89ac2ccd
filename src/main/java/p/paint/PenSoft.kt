/*
 * Builds the outline of a stroke whose width follows pressure and speed, writing it straight into
 * the path's points as a closed shape. m sets the start, each q appends a segment, and tail adds
 * the last point and can stretch the tip; finishColor then fills the path with a two-colour
 * gradient. After every change, createPath rebuilds the list from the committed edge curves plus
 * three reused tip curves. State carries between calls in the Prev fields, so m must come before
 * the first q.
 */
package p.paint

import android.graphics.Shader
import p.common.LogDog
import p.common.MyPointF
import p.common.Util
import p.svg.SVGDoc
import p.svg.SVGLinearGradient
import p.svg.SVGPath
import p.svg.SVGPathPoint
import kotlin.math.abs

class PenSoft(
    private val _path: SVGPath,
    private val _svg: SVGDoc?,
    private val _width: Float,
) {

    companion object {
        const val TAG = "PenSoft"
    }

    /**
     * Same list object as _path._points at construction, so createPath edits the path directly.
     */
    private val _points = _path._points
    private val _start = MyPointF()
    private val _end = MyPointF()

    private val _endPrev = MyPointF()
    private val _endPrevPrev = MyPointF()

    private val _pin = MyPointF()
    private val _pinLeft = MyPointF()
    private val _pinRight = MyPointF()

    /**
     * Each edge curve uses the previous edge point as its control and ends halfway to the current
     * one.
     */
    private val _leftPrev = MyPointF()
    private val _rightPrev = MyPointF()
    private val _left = MyPointF()
    private val _right = MyPointF()

    /**
     * _rightPoints is filled at index 0, so it runs from the newest point back to the start.
     */
    private val _leftPoints = ArrayList<SVGPathPoint>()
    /**
     * These tip curves are overwritten on every q; only a sharp turn copies _leftPointTemp into
     * _leftPoints.
     */
    private val _leftPointTemp = SVGPathPoint.q(0f, 0f, 0f, 0f)
    private val _leftPinPoint = SVGPathPoint.q(0f, 0f, 0f, 0f)
    private val _rightPinPoint = SVGPathPoint.q(0f, 0f, 0f, 0f)
    private val _rightPoints = ArrayList<SVGPathPoint>()
    private var _lastSpeed = 1f
    private var _lastWidth = _width

    /**
     * The outline goes from the start up the left edge to the tip, then back down the right edge;
     * _closed joins the end back to the start.
     */
    private fun createPath() {
        _points.clear()

        _points.add(SVGPathPoint.m(_start.x, _start.y))
        _points.addAll(_leftPoints)
        _points.add(_leftPointTemp)
        _points.add(_leftPinPoint)

        _points.add(_rightPinPoint)
        _points.addAll(_rightPoints)

        _path._closed = true
    }

    fun m(x: Float, y: Float) {
        _start.x = x
        _start.y = y
    }

    private fun setQ(point: SVGPathPoint, ctrlx: Float, ctrly: Float, destx: Float, desty: Float) {
        point._q.x = ctrlx
        point._q.y = ctrly
        point._d.x = destx
        point._d.y = desty
    }

    fun q(x: Float, y: Float, speedIn: Float, pressure: Float) {
        var speed = speedIn
        _end.x = x
        _end.y = y

        // Speed may change at most fourfold per call, and width is _width times pressure over
        // speed, capped at 1.1. For example, _lastSpeed 1, speedIn 10 and pressure 2 give speed 4,
        // pp 0.5 and half of _width.
        if (speed > _lastSpeed * 4) {
            speed = _lastSpeed * 4
        } else if (speed < _lastSpeed * 0.25f) {
            speed = _lastSpeed * 0.25f
        }
        _lastSpeed = speed
        var pp = pressure / _lastSpeed
        if (pp > 1.1f) {
            pp = 1.1f
        }
        _lastWidth = _width * pp

        // For the first segment, a point within _width of the start on both axes is ignored and
        // leaves all state unchanged.
        if (_leftPoints.size == 0) {
            if (abs(x - _start.x) < _width && abs(y - _start.y) < _width) {
                return
            }
            // straight line
            // 0-----3
            // |__1__|
            Util.getLeftRightAhead(_end, _start, _lastWidth * 0.5f, _rightPrev, _leftPrev)
            // The line above reverses the direction and takes its outputs as right, then left. The
            // start side uses half the width and the end side the full width.
            Util.getLeftRightAhead(_start, _end, _lastWidth, _left, _right)

            Util.getPinAhead(_start, _end, _lastWidth * 0.5f, _pin)
            Util.getLeftRightAhead(_end, _pin, _lastWidth * 0.5f, _pinLeft, _pinRight)

            // Worked midpoint: _leftPrev (0,0) and _left (10,0) give a curve controlled at (0,0)
            // that ends at (5,0), where the next curve begins.
            _leftPoints.add(
                SVGPathPoint.q(
                    _leftPrev.x, _leftPrev.y, (_leftPrev.x + _left.x) / 2, (_leftPrev.y + _left.y) / 2
                )
            )
            setQ(
                _leftPointTemp, _left.x, _left.y,
                (_left.x + _pinLeft.x) / 2, (_left.y + _pinLeft.y) / 2
            )
            setQ(_leftPinPoint, _pinLeft.x, _pinLeft.y, _pin.x, _pin.y)
            setQ(
                _rightPinPoint, _pinRight.x, _pinRight.y,
                (_right.x + _pinRight.x) / 2, (_right.y + _pinRight.y) / 2
            )
            // Both inserts go to index 0, so the curve ending at _start ends up last and the right
            // edge finishes on the starting point.
            _rightPoints.add(
                0, SVGPathPoint.q(
                    _rightPrev.x, _rightPrev.y, _start.x, _start.y
                )
            )
            _rightPoints.add(
                0, SVGPathPoint.q(
                    _right.x, _right.y, (_right.x + _rightPrev.x) / 2, (_right.y + _rightPrev.y) / 2
                )
            )
        } else {
            Util.getLeftRightAhead(_endPrev, _end, _lastWidth, _left, _right)

            // a turn sharper than 90 degrees gets a rounded corner
            if (_endPrevPrev.x != 0f || _endPrevPrev.y != 0f) {
                // 0-----3
                // ..._. .
                //    \..
                // 1-----2

                val angle = Util.getRotateAngle(_endPrevPrev, _endPrev, _end)
                // _endPrevPrev stays (0,0) until the third accepted point, so the turn check
                // starts there; a point lying exactly on the origin also skips it.
                if (angle > 90f || angle < -90f) {
                    val mid = MyPointF()
                    Util.getPinAhead(_end, _endPrev, _lastWidth * 0.5f, mid)
                    val lm = MyPointF()
                    val rm = MyPointF()
                    Util.getLeftRightAhead(_endPrev, mid, _lastWidth * 0.5f, lm, rm)

                    val rend = MyPointF()
                    val lend = MyPointF()
                    Util.getLeftRightAhead(_end, _endPrev, _lastWidth, rend, lend)

                    val temp = SVGPathPoint.q(0f, 0f, 0f, 0f)
                    // Copied, because _leftPointTemp itself is overwritten further down.
                    temp.copy(_leftPointTemp)
                    _leftPoints.add(temp)
                    _leftPoints.add(
                        SVGPathPoint.c(
                            _pinLeft.x, _pinLeft.y, rm.x, rm.y, (rm.x + lend.x) / 2, (rm.y + lend.y) / 2
                        )
                    )
                    _leftPoints.add(
                        SVGPathPoint.q(
                            lend.x, lend.y, (lend.x + _left.x) / 2, (lend.y + _left.y) / 2
                        )
                    )

                    _rightPoints.add(
                        0, SVGPathPoint.c(
                            _pinLeft.x, _pinLeft.y, rm.x, rm.y, (rm.x + lend.x) / 2, (rm.y + lend.y) / 2
                        )
                    )
                    _rightPoints.add(
                        0, SVGPathPoint.q(
                            rend.x, rend.y, (rend.x + _right.x) / 2, (rend.y + _right.y) / 2
                        )
                    )
                    _rightPoints.add(
                        0, SVGPathPoint.q(
                            _right.x, _right.y, (_right.x + rend.x) / 2, (_right.y + rend.y) / 2
                        )
                    )
                    // The following edge curves start from the corner ends instead of the previous
                    // segment's edge points.
                    _leftPrev.x = lend.x
                    _leftPrev.y = lend.y
                    _rightPrev.x = rend.x
                    _rightPrev.y = rend.y
                }
            }

            Util.getPinAhead(_endPrev, _end, _lastWidth * 0.5f, _pin)
            Util.getLeftRightAhead(_end, _pin, _lastWidth * 0.5f, _pinLeft, _pinRight)

            // left side
            _leftPoints.add(
                SVGPathPoint.q(
                    _leftPrev.x, _leftPrev.y, (_leftPrev.x + _left.x) / 2, (_leftPrev.y + _left.y) / 2
                )
            )

            setQ(
                _leftPointTemp, _left.x, _left.y,
                (_left.x + _pinLeft.x) / 2, (_left.y + _pinLeft.y) / 2
            )
            setQ(_leftPinPoint, _pinLeft.x, _pinLeft.y, _pin.x, _pin.y)

            // right side
            setQ(
                _rightPinPoint, _pinRight.x, _pinRight.y,
                (_right.x + _pinRight.x) / 2, (_right.y + _pinRight.y) / 2
            )
            _rightPoints.add(
                0, SVGPathPoint.q(
                    _right.x, _right.y, (_right.x + _rightPrev.x) / 2, (_right.y + _rightPrev.y) / 2
                )
            )
        }

        _endPrevPrev.x = _endPrev.x
        _endPrevPrev.y = _endPrev.y

        _endPrev.x = _end.x
        _endPrev.y = _end.y

        _leftPrev.x = _left.x
        _leftPrev.y = _left.y
        _rightPrev.x = _right.x
        _rightPrev.y = _right.y

        createPath()
    }

    /**
     * A positive speed adds the last point through q; zero or less reuses the last speed. Above 1,
     * only the tip end _leftPinPoint._d moves: getPinAhead from _end and _pin gets _lastWidth
     * times the excess, so width 10 and speed 1.5 pass 5.
     */
    fun tail(x: Float, y: Float, speedIn: Float, pressure: Float) {
        var speed = speedIn
        if (speed > 0) {
            q(x, y, speed, pressure)
        } else {
            speed = _lastSpeed
        }
        LogDog.i(TAG, "tail: $speed, $pressure")
        if (speed > 1f) { // 1f = 100%
            val tail = MyPointF()

            Util.getPinAhead(_end, _pin, _lastWidth * (speed - 1f), tail)
            LogDog.i(
                TAG, "extend tail from ${_leftPinPoint._d.x}," +
                        "${_leftPinPoint._d.y} -> ${tail.x},${tail.y}"
            )
            _leftPinPoint._d.x = tail.x
            _leftPinPoint._d.y = tail.y

            createPath()
        }
    }

    /**
     * Does nothing without a document. The gradient runs from the start to the last end, with
     * color1 at 0 and color2 at 1 and clamped beyond. Its registered name becomes the fill, and
     * _path._style must not be null or !! throws.
     */
    fun finishColor(color1: Int, color2: Int) {
        if (_svg == null) return
        val g = SVGLinearGradient()
        g._x1 = _start.x
        g._y1 = _start.y
        g._x2 = _end.x
        g._y2 = _end.y
        g._colors.clear()
        g._colors.add(color1)
        g._colors.add(color2)
        g._positions.clear()
        g._positions.add(0f)
        g._positions.add(1f)
        g._tile = Shader.TileMode.CLAMP

        _path._style!!._fillPaintName = _svg.register(g)
        _path._style!!._fillOpacity = 1f
        _path.createFillPaint1(_svg)
    }
}
