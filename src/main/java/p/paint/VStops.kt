/*
 * Edits a horizontal gradient as a list of color stops. _colors and _positions are parallel lists:
 * index i in both describes one stop, and each position is a fraction of the view width. onDraw
 * paints a track with a dot per stop along the bottom, the gradient in the middle and a color box
 * per stop across the top, and it caches the gradient paint until something sets _paintGradient
 * back to null. onTouchEvent turns gestures into edits: dragging an inner dot moves it, tapping a
 * box opens a color dialog whose callback writes the chosen color back, tapping the track inserts
 * an interpolated stop, and a quick second tap on a dot removes it. Every committed edit clears
 * the cached paint, invalidates and calls _onStopChange.
 */
package p.paint

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

class VStops : View {

    companion object {
        const val TAG = "VStops"
        const val H_RADIUS =15f
        const val H_EDGE2 = 30f   //15f*2f
        const val TAP_TOLERANCE = 30
        /**
         * Interpolates one channel value in a straight line: it fits the line through (posPrev,
         * vPrev) and (posNext, vNext), evaluates it at posThis and truncates to Int. For example,
         * vPrev 0 at 0.0 and vNext 200 at 0.5 give m 400 and b 0, so posThis 0.25 returns 100.
         */
        fun calcStopColor(vPrev:Int, vNext:Int, posPrev:Float, posNext:Float, posThis:Float):Int {
            val m = (vNext-vPrev) / (posNext-posPrev)
            val b = vNext - (m * posNext)
            return (m * posThis + b).toInt()
        }
    }

    var _activity: Activity? = null
    /**
     * Parallel to _positions; both lists start with two stops and must stay the same size, because
     * onDraw and LinearGradient read them index by index.
     */
    val _colors = ArrayList<Int>()
    val _positions = ArrayList<Float>()
    private val _paintStop = Paint()
    /**
     * Cached gradient paint; null means onDraw rebuilds it from the current stops and width on its
     * next pass.
     */
    internal var _paintGradient: Paint? = null
    private val _paintStopColorBox = Paint()
    /**
     * Index of the stop grabbed on ACTION_DOWN, or -1 when the press hit no dot.
     */
    private var _draggingPoint = -1
    private var _downTime:Long = 0
    private var _upTime:Long = 0
    /**
     * Index of the stop whose color dialog is open, so _colorCallback knows which entry to
     * overwrite.
     */
    internal var _colorCallbackPosition: Int = -1
    private val _colorCallback = { i: Int ->
        if (_colorCallbackPosition >= 0) {
            _colors.set(_colorCallbackPosition, i)
            _paintGradient = null // force refresh
            postInvalidate()
            _onStopChange?.invoke()
        }
    }

    var _onStopChange: (() -> Unit)? = null

    //*--- custom-constructors -------------------
    constructor(context: Context) : super(context) {
        _colors.add(Color.BLACK)
        _colors.add(Color.WHITE)
        _positions.add(0f)
        _positions.add(1f)
        _paintStop.setStyle(Paint.Style.FILL)
        _paintStop.setColor(Color.GREEN)
        _paintStop.setStrokeWidth(5f)
        _paintStop.setAlpha(255)
        _paintStopColorBox.setColor(Color.RED)
        _paintStopColorBox.setStyle(Paint.Style.STROKE)
        _paintStopColorBox.setStrokeWidth(2f)
        _paintStopColorBox.setAlpha(255)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        _colors.add(Color.BLACK)
        _colors.add(Color.WHITE)
        _positions.add(0f)
        _positions.add(1f)
        _paintStop.setStyle(Paint.Style.FILL)
        _paintStop.setColor(Color.GREEN)
        _paintStop.setStrokeWidth(5f)
        _paintStop.setAlpha(255)
        _paintStopColorBox.setColor(Color.RED)
        _paintStopColorBox.setStyle(Paint.Style.STROKE)
        _paintStopColorBox.setStrokeWidth(2f)
        _paintStopColorBox.setAlpha(255)
    }

    //*--- override-methods ----------------------

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        _paintStop.setColor(Color.GREEN)
        // The track sits 15 px above the bottom, so dots of radius 15 touch the lower edge.
        val pointY = height - H_EDGE2/2f
        canvas.drawLine(0f, pointY, width.toFloat(), pointY, _paintStop)
        for (i in 0.._positions.size-1) {
            val curPos = _positions[i] * width
            canvas.drawCircle(curPos, pointY, H_RADIUS, _paintStop)
        }

        if (_paintGradient == null) {
            _paintGradient = Paint()
            _paintGradient!!.setStyle(Paint.Style.FILL)
            _paintGradient!!.setAlpha(255)
            _paintGradient!!.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_OVER))
            // Built only when the cache is empty, so during a drag the dots move while the
            // gradient keeps its old look until ACTION_UP clears the cache.
            val gradient = LinearGradient(0f, 0f, width.toFloat(),0f,
                    _colors.toIntArray(), _positions.toFloatArray(), Shader.TileMode.CLAMP)
            _paintGradient!!.setShader(gradient)
        }
        // Leaves a 65 px band at the top for the 60 px color boxes and 35 px at the bottom for the
        // track.
        canvas.drawRect(0f, H_EDGE2*2f + 5f, width.toFloat(), height.toFloat() - H_EDGE2 - 5f, _paintGradient!!)

        for (i in 0.._positions.size-1) {
            val curPos = _positions[i] * width
            // Keeps the box center at least 30 px from each side so a stop at 0 or 1 still shows a
            // full 60 px box; for example, position 0 puts the box at 0..60.
            val posX =
                if (curPos < H_EDGE2) H_EDGE2
                else if (curPos + H_EDGE2 > width) width - H_EDGE2
                else curPos
            val curCol = _colors[i]
            _paintStop.setColor(curCol)
            canvas.drawRect(posX - H_EDGE2, 0f, posX + H_EDGE2, H_EDGE2 * 2f, _paintStop)
            canvas.drawRect(posX - H_EDGE2, 0f, posX + H_EDGE2, H_EDGE2 * 2f, _paintStopColorBox)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when(event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                _draggingPoint=-1
                for (i in 0.._positions.size-1) {
                    // A hit needs x within 45 px of the dot and y within 60 px of the bottom edge;
                    // the first matching stop in list order wins.
                    if (abs(event.x - _positions[i] * width) < (H_RADIUS+TAP_TOLERANCE)
                            && abs(event.y - height) < (H_EDGE2*2f)) {
                        _draggingPoint = i
                        break;
                    }
                }
                _downTime = System.currentTimeMillis()
            }
            MotionEvent.ACTION_MOVE -> {
                // Indices 0 and size-1 are excluded, so the end stops never move. An inner stop
                // moves only after 200 ms from the press, and it is clamped between its neighbours
                // so the list stays sorted.
                if (_draggingPoint > 0 && _draggingPoint < _positions.size-1) {
                    if (System.currentTimeMillis() - _downTime > 200) {
                        _positions.set(_draggingPoint, (event.getX() / width)
                                .coerceAtLeast(_positions[_draggingPoint-1]).coerceAtMost(_positions[_draggingPoint+1]))
                        postInvalidate()
                    }
                }
            }
            MotionEvent.ACTION_UP-> {
                if (_draggingPoint < 0) {
                    // open color changer (top) or add a color stop (bottom)
                    if (event.y < H_EDGE2*2f + H_RADIUS*2f) {
                        for (i in 0.._positions.size - 1) {
                            var posX = _positions[i] * width
                            if (posX < H_EDGE2) posX = H_EDGE2 else if (posX + H_EDGE2 > width) posX = width - H_EDGE2
                            if (abs(event.x - posX) < H_EDGE2) {
                                _colorCallbackPosition = i
                                // _activity must be set before a box is tapped, since the !!
                                // throws when it is null.
                                DColor3(_activity!!, _colors[i], _colorCallback).display()
                                break
                            }
                        }
                    } else if (height - event.y < H_EDGE2*2f) {
                        // Starts at 1 and picks the first stop right of the tap, so the new stop
                        // lands between i-1 and i; a tap right of the last stop adds nothing.
                        for (i in 1.._positions.size - 1) {
                            if (_positions[i] * width > event.x) {
                                addPosition(i, event.x)
                                _paintGradient = null // force refresh
                                postInvalidate()
                                _onStopChange?.invoke()
                                break
                            }
                        }
                    }
                } else {
                    // A release on a stop within 200 ms of the previous release removes that stop
                    // as a double tap, but never leaves fewer than two stops.
                    if (System.currentTimeMillis() - _upTime < 200 && _positions.size > 2) {
                        // remove this
                        _positions.removeAt(_draggingPoint)
                        _colors.removeAt(_draggingPoint)
                        _paintGradient = null // force refresh
                        postInvalidate()
                        _onStopChange?.invoke()
                    } else if(System.currentTimeMillis() - _downTime > 200) {
                        _paintGradient = null // force refresh
                        postInvalidate()
                        _onStopChange?.invoke()
                    }
                }
                // Recorded on every release so the next release can detect a double tap.
                _upTime = System.currentTimeMillis()
            }
        }
        // Consumes every event so the view keeps receiving the gesture's MOVE and UP events.
        return true
    }

    private fun addPosition(i: Int, x:Float) {
        // Splits both neighbouring colors into four bytes by shifting 24, 16, 8 and 0 bits,
        // interpolates each byte on its own at the tap's fraction, and packs the bytes back in the
        // same order.
        val c0r = (_colors[i] shr 24) and 0xff
        val c0g = (_colors[i] shr 16) and 0xff
        val c0b = (_colors[i] shr 8) and 0xff
        val c0a = (_colors[i]) and 0xff
        val c1r = (_colors[i-1] shr 24) and 0xff
        val c1g = (_colors[i-1] shr 16) and 0xff
        val c1b = (_colors[i-1] shr 8) and 0xff
        val c1a = (_colors[i-1]) and 0xff
        val tmpPos = _positions[i]
        val tmpPos1 = _positions[i-1]
        // Example: stops at 0 and 1 with byte values 0 and 255, a width of 400 and a tap at x 200
        // give pos 0.5 and byte 127.
        val pos = x / width
        val r = calcStopColor(c1r, c0r, tmpPos1, tmpPos, pos)
        val g = calcStopColor(c1g, c0g, tmpPos1, tmpPos, pos)
        val b = calcStopColor(c1b, c0b, tmpPos1, tmpPos, pos)
        val a = calcStopColor(c1a, c0a, tmpPos1, tmpPos, pos)
        val color = (r shl 24) or (g shl 16) or (b shl 8) or a
        // Inserting at i shifts the old stop i one place right, keeping both lists sorted and
        // aligned.
        _positions.add(i, pos)
        _colors.add(i, color)
    }

}
