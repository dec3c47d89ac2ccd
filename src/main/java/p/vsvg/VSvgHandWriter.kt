/*
 * Builds freehand strokes in an SVG document from touch events. On ACTION_DOWN a shared group is
 * created once and a new path is added to it. ACTION_MOVE events, throttled by _pollInterval, add
 * points mapped from screen to document coordinates through _matrix. ACTION_UP ends the stroke and
 * clears _path and _points, while the group stays open for later strokes. Segment and close pens
 * write quadratic points directly, soft and fur pens hand the geometry to a PenSoft, and reset,
 * undo and finish work on the same group and path state.
 */
package p.vsvg

import android.graphics.Matrix
import android.view.MotionEvent

import p.common.LogDog
import p.paint.ADraw
import p.paint.History
import p.paint.PenClose
import p.paint.PenSoft
import p.svg.SVGDoc
import p.svg.SVGGroup
import p.svg.SVGPath
import p.svg.SVGPathPoint

class VSvgHandWriter(private val _a: ADraw, private val _vsvg: VSvg) {

    /**
     * One of the PEN_ constants; it is read again on every MOVE and UP event, not only when a
     * stroke starts.
     */
    var _penType = PEN_CLOSEPEN
    var _softwidth = 5
    /**
     * Minimum milliseconds between accepted ACTION_MOVE samples; moves that arrive sooner are
     * dropped.
     */
    var _pollInterval = 25L
    private var _points: ArrayList<SVGPathPoint>? = null
    private var _path: SVGPath? = null
    private var _group: SVGGroup? = null
    private var _penSoft: PenSoft? = null
    private val _history: History = _a._history
    private val _svg: SVGDoc = _vsvg.svg!!
    /**
     * Maps screen coordinates to document coordinates; it is taken at construction and reloaded
     * only by reset, so a change to the view transform needs reset before the next stroke.
     */
    private var _matrix: Matrix = _svg.invertMatrix
    /**
     * Last accepted touch position in raw screen pixels, used only for velocity, so speed does not
     * depend on document zoom.
     */
    private val _rawXY = floatArrayOf(0f, 0f)
    /**
     * Previous accepted point in document coordinates; MOVE uses it as the quadratic control point
     * and then overwrites it.
     */
    private val _f2 = floatArrayOf(0f, 0f)
    private val _f3 = floatArrayOf(0f, 0f)
    private var _lastPollTime = 0L
    private var _penClose: PenClose? = null
    /**
     * Discards the stroke in progress by unregistering its path name and removing it from the
     * group, then reloads _matrix; the group and earlier strokes are kept.
     */
    fun reset() {
        _matrix = _svg.invertMatrix
        if (_path != null) {
            _svg._namedElements.remove(_path!!._name)
            _group!!._elements.remove(_path!!)
        }
        _path = null
        _points = null
    }

    /**
     * Drops the most recent path from the group; its name stays in _namedElements and no history
     * entry is pushed or popped.
     */
    fun undo() {
        if (_group != null && _group!!._elements.size > 0) {
            _group!!._elements.removeLast()
            _vsvg.postInvalidate()
        }
    }

    /**
     * Only a group holding zero or one path is dissolved; a group with two or more paths stays as
     * one element.
     */
    fun finish() {
        if (_group == null || _group!!._elements.size > 1) {
            return
        }
        _svg._namedElements.remove(_group!!._name)
        _svg._elements.remove(_group!!)
        // The top history entry is popped and, when one path remains, replaced by an entry for
        // that path, so history records the path rather than a group.
        _history.pop()
        // With exactly one path, it moves from the group into the document's element list under
        // the current layer; with none, nothing replaces the group.
        if (_group!!._elements.size == 1) {
            val e = _group!!._elements[0]
            _history.push(_history.batchId, 'N', e)
            _svg._elements.add(e)
            e._parent = _svg.currentLayer
        }
    }

    fun onTouch(event: MotionEvent) {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // Only the first stroke creates the group and pushes it to history; later strokes
                // are added to the same group.
                if (_group == null) {
                    _group = SVGGroup(_svg.currentLayer)
                    _group!!._name = _svg.getNewElementName("group")
                    _svg._elements.add(_group!!)
                    _svg._namedElements[_group!!._name!!] = _group!!
                    _history.push(_history.batchId, 'N', _group!!)
                }
                _path = SVGPath(_group)
                _path!!._name = _svg.getNewElementName("path")
                _svg._namedElements[_path!!._name!!] = _path!!
                _group!!._elements.add(_path!!)

                //with current pencil
                _path!!._style!!._strokeOpacity = _a._strokeOpacity
                _path!!._style!!._strokeColor = _a._strokeColor
                _path!!._style!!._strokeWidth = _a._strokeWidth
                // _points is the path's own point list, so adding to it edits the path directly.
                _points = _path!!._points

                // now f2 = document point
                _f2[0] = event.x
                _f2[1] = event.y
                // mapPoints rewrites _f2 in place, while _rawXY keeps the unmapped screen position
                // for velocity.
                _matrix.mapPoints(_f2)
                _rawXY[0] = event.x
                _rawXY[1] = event.y
                LogDog.i(TAG, "start handwrite $_penType")
                when (_penType) {
                    PEN_SEGMENT, PEN_CLOSEPEN -> {
                        // Segment pens start with a move-to; one PenClose is created and then
                        // reused across strokes.
                        _points!!.add(SVGPathPoint.m(_f2[0], _f2[1]))
                        if (_penType == PEN_CLOSEPEN) {
                            if (_penClose == null) {
                                _penClose = PenClose()
                            }
                        }
                    }
                    else -> {
                        // Soft and fur pens get a new PenSoft for each stroke, built with
                        // _softwidth, and also take the current fill style.
                        _penSoft =
                            PenSoft(_path!!, _svg, _softwidth.toFloat())
                        _penSoft!!.m(_f2[0], _f2[1])
                        _path!!._style!!._fillColor = _a._fillColor
                        _path!!._style!!._fillOpacity = _a._fillOpacity
                    }
                }

                _path!!.createBothPaints(_svg)
                // Starts the throttle clock, so a MOVE within _pollInterval ms of the press is
                // ignored.
                _lastPollTime = System.currentTimeMillis()
            }
            MotionEvent.ACTION_UP -> {
                var toRemove = false
                // An UP with no stroke in progress does nothing.
                if (_points == null || _path == null) {
                    return
                }
                // A stroke of two or fewer points, such as a move-to plus one quadratic, is
                // removed from the group and the name map; the group itself is kept.
                if (_points!!.size <= 2) {
                    // in some situation, CRASH HERE
                    LogDog.i(TAG, "Remove path <= 2 points, else it may crash")
                    _svg._namedElements.remove(_path!!._name)
                    _group!!._elements.remove(_path!!)
                    // delete group or not?
                } else {
                    if ((_penType == PEN_SEGMENT || _penType == PEN_CLOSEPEN)) {
                        _f3[0] = event.x
                        _f3[1] = event.y
                        _matrix.mapPoints(_f3)
                        // The last quadratic runs from the last accepted point, used as control,
                        // to the lift-off point, so the stroke ends under the finger rather than
                        // at the last midpoint.
                        _points!!.add(
                            SVGPathPoint.q(
                                _f2!![0],
                                _f2!![1],
                                _f3!![0],
                                _f3!![1]
                            )
                        )
                        _path!!.createPath(true)
                        if (_penType == PEN_CLOSEPEN && _penClose != null) {
                            // When addPath returns true the path leaves the group, though its name
                            // stays registered.
                            if (_penClose!!.addPath(_path!!)) {
                                toRemove = true
                            }
                            if (toRemove) {
                                _group!!._elements.remove(_path!!)
                            }
                        }
                    }
                    // Fur pens finish with tail, which gets velocity and pressure computed the
                    // same way as in MOVE.
                    if (_penType == PEN_FUR || _penType == PEN_COLORFUR) {
                        _f3[0] = event.x
                        _f3[1] = event.y
                        _matrix.mapPoints(_f3)
                        // calc pressure, velo
                        val velo = Math.hypot(
                            (event.y - _rawXY[1]).toDouble(),
                            (event.x - _rawXY[0]).toDouble()
                        )
                            .toFloat() / (System.currentTimeMillis() - _lastPollTime)
                        val pressure = event.pressure
                        _penSoft!!.tail(_f3!![0], _f3!![1], velo, pressure)
                        _path!!.createPath(true)
                    }
                    // Color pens apply the current stroke and fill colors through finishColor once
                    // the geometry is complete.
                    if (_penType == PEN_COLORSOFT || _penType == PEN_COLORFUR) {
                        _penSoft!!.finishColor(_a._strokeColor, _a._fillColor)
                    }
                    _vsvg.postInvalidate()
                }
                // Clearing these ends the stroke, so MOVE and UP are ignored until the next DOWN;
                // _group stays set.
                _path = null
                _points = null
            }
            MotionEvent.ACTION_MOVE -> {
                if (_points == null || _path == null) {
                    return
                }

                // too short time since the last point, wait for the next move
                val time = System.currentTimeMillis()
                // A dropped move does not update _lastPollTime, so the measured gap keeps growing
                // until a move is accepted.
                if (time - _lastPollTime < _pollInterval) {
                    return
                }
                _f3[0] = event.x
                _f3[1] = event.y
                _matrix.mapPoints(_f3)
                when (_penType) {
                    // Each point is a quadratic with the previous sample as control and the
                    // midpoint to the current sample as end, which smooths corners; previous (10,
                    // 10) and current (20, 30) give control (10, 10) and end (15, 20).
                    PEN_SEGMENT, PEN_CLOSEPEN -> _points!!.add(
                        SVGPathPoint.q(
                            _f2!![0],
                            _f2!![1],
                            (_f3!![0] + _f2!![0]) / 2,
                            (_f3!![1] + _f2!![1]) / 2
                        )
                    )
                    // Plain soft pens pass a fixed velocity and pressure of 1.
                    PEN_SOFT, PEN_COLORSOFT -> _penSoft!!.q(_f3!![0], _f3!![1], 1f, 1f)
                    PEN_FUR, PEN_COLORFUR -> {
                        // Velocity is raw screen distance over elapsed milliseconds: 30 px right
                        // and 40 px down in 25 ms gives 50 / 25 = 2.
                        val velo = Math.hypot(
                            (event.y - _rawXY[1]).toDouble(),
                            (event.x - _rawXY[0]).toDouble()
                        )
                            .toFloat() / (time - _lastPollTime)
                        val pressure = event.pressure
                        _penSoft!!.q(_f3!![0], _f3!![1], velo, pressure)
                    }
                }
                // The current point becomes the previous one only after the pen call, because the
                // segment branch needs the old value as its control point.
                _f2!![0] = _f3!![0]
                _f2!![1] = _f3!![1]
                _path!!.createPath(true)
                _vsvg.postInvalidate()
                _rawXY[0] = event.x
                _rawXY[1] = event.y
                // Only accepted moves update the raw position and time, so the next velocity is
                // measured from this sample.
                _lastPollTime = time
            }
        }
    }

    companion object {
        const val TAG = "HandWriter"
        const val PEN_SEGMENT = 1
        const val PEN_SOFT = 2
        const val PEN_FUR = 3
        const val PEN_COLORSOFT = 4
        const val PEN_COLORFUR = 5
        const val PEN_CLOSEPEN = 6
    }
}
