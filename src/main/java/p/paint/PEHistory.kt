/*
 * Keeps an undo stack for edits to a path editor's point list, grouping records by batch id so one
 * undo reverts a whole multi-step edit. A caller takes an id from getBatchId and calls push with
 * it before each change, so push can snapshot the coordinates that edit type will need later. undo
 * pops every record that shares the newest record's batch id and reverses each one through the
 * editor or the point list. It then rebuilds the header path and asks the view to redraw.
 */
package p.paint

import android.view.View
import java.util.LinkedList
import p.common.LogDog
import p.common.MyPointF
import p.common.copyMyPointF
import p.svg.SVGPathPoint
import p.svg.SVGUtil
import p.vsvg.VSvgPathEditer

class PEHistory(private val _pe: VSvgPathEditer, private val _view: View) {

    companion object {
        const val TAG = "PEHistory"

        const val TYPE_NM = 1
        const val TYPE_NL = 2

        const val TYPE_DD = 21

        const val TYPE_QQ = 31
        const val TYPE_LQ = 32

        const val TYPE_C1 = 41
        const val TYPE_C2 = 42
        const val TYPE_LC1 = 43
        const val TYPE_LC2 = 44

        const val TYPE_LM = 51
        const val TYPE_CLOSE = 61
        const val TYPE_REVERSE = 71

        const val TYPE_QL = 81
        const val TYPE_QC = 82
        const val TYPE_CL = 83
        const val TYPE_CQ = 84

        const val TYPE_RM = 11
        const val TYPE_RL = 12
        const val TYPE_RQ = 13
        const val TYPE_RC = 14


        /**
         * Returns a log label for an edit type; any unknown type gives an empty string.
         */
        fun verbose(type: Int): String {
            when (type) {
                TYPE_NM -> return "New M"
                TYPE_NL -> return "New L"
                TYPE_DD -> return "Drag D"
                TYPE_LM -> return "Change L to M"
                TYPE_LQ -> return "Change L to Q"
                TYPE_QQ -> return "Drag Q"
                TYPE_C1 -> return "Drag C1"
                TYPE_C2 -> return "Drag C2"
                TYPE_LC1 -> return "Change L To C1"
                TYPE_LC2 -> return "Change L to C2"
                TYPE_CLOSE -> return "Close path"
                TYPE_REVERSE -> return "Reverse"
                TYPE_RM -> return "Remove M"
                TYPE_RL -> return "Remove L"
                TYPE_RQ -> return "Remove Q"
                TYPE_RC -> return "Remove C"
                TYPE_QL -> return "Change Q to L"
                TYPE_QC -> return "Change Q to C"
                TYPE_CL -> return "Change C to L"
                TYPE_CQ -> return "Change C to Q"
                else -> return ""
            }
        }
    }

    /**
     * Incremented before it is returned, so the first batch id is 1; clear does not reset it.
     */
    private var _currentBatchId = 0

    /**
     * LinkedList push, pop and peek all work at the head, so the newest record is always first.
     */
    private val _undoList = LinkedList<Record>()

    /**
     * Each call opens a new batch; records pushed with the same id are undone together.
     */
    fun getBatchId(): Int {
        return ++_currentBatchId;
    }

    fun clear() {
        _undoList.clear()
    }

    /**
     * Must run before the edit, because it copies the point's current coordinates; for types that
     * copy, i must be a valid index in _points.
     */
    fun push(batchId: Int, i: Int, type: Int) {
        val list = _pe._points
        LogDog.i(TAG, "push " + batchId + ", " + i + ", " + verbose(type))
        val record = Record(batchId, i, type)
        when (type) {
            // Undo of a new point only removes it, so nothing needs saving.
            TYPE_NM,
            TYPE_NL -> {
            }
            TYPE_DD -> copyMyPointF(list[i]._d, record._d)
            TYPE_QQ -> copyMyPointF(list[i]._q, record._q)
            TYPE_C1 -> copyMyPointF(list[i]._c1, record._c1)
            TYPE_C2 -> copyMyPointF(list[i]._c2, record._c2)
            // These are undone by resetting fixed state, so no coordinates are kept; LQ, LC1 and
            // LC2 match no branch and also store nothing.
            TYPE_LM,
            TYPE_CLOSE,
            TYPE_REVERSE -> {
            }
            // A removed point no longer exists at undo time, so every coordinate needed to rebuild
            // it is saved here.
            TYPE_RM,
            TYPE_RL -> copyMyPointF(list[i]._d, record._d)
            TYPE_RQ -> {
                copyMyPointF(list[i]._q, record._q)
                copyMyPointF(list[i]._d, record._d)
            }
            TYPE_RC -> {
                copyMyPointF(list[i]._c1, record._c1)
                copyMyPointF(list[i]._c2, record._c2)
                copyMyPointF(list[i]._d, record._d)
            }
            // Only the Q control is kept, so undo can restore it together with the 'Q' action.
            TYPE_QC,
            TYPE_QL -> {
                copyMyPointF(list[i]._q, record._q)
            }
            TYPE_CL,
            TYPE_CQ -> {
                copyMyPointF(list[i]._c1, record._c1)
                copyMyPointF(list[i]._c2, record._c2)
            }
        }
        _undoList.push(record)
    }

    fun undo() {
        val list = _pe._points

        // An empty stack returns early, without a redraw.
        var record: Record? = _undoList.peek()
        if (record == null) {
            return
        }

        val batchId = record._batchId

        LogDog.i(TAG, "undo batch " + batchId)

        // Reverts every record that belongs to the most recent batch.
        while (record != null && record._batchId == batchId) {
            val record1 = _undoList.pop()
            LogDog.i(TAG, "undo " + record1._i + ": " + verbose(record1._type))
            when (record1._type) {
                TYPE_NM, TYPE_NL -> list.removeAt(record1._i)
                // dragDest takes an offset rather than a position: with a saved point (10,20) and
                // a current point (15,25), it gets (-5,-5) and moves back.
                TYPE_DD -> _pe.dragDest(record1._i, record1._d.x - list[record1._i]._d.x,
                        record1._d.y - list[record1._i]._d.y)
                // Control points are restored from absolute saved coordinates.
                TYPE_QQ -> _pe.dragQctrl(record1._i, record1._q.x, record1._q.y)
                TYPE_C1 -> _pe.dragCCtrol1(record1._i, record1._c1.x, record1._c1.y)
                TYPE_C2 -> _pe.dragCCtrol2(record1._i, record1._c2.x, record1._c2.y)
                // Undoing a change from L only sets the action letter back to 'L'.
                TYPE_LM,
                TYPE_LQ,
                TYPE_LC1,
                TYPE_LC2 -> list[record1._i]._act = 'L'
                TYPE_CLOSE -> _pe._svgPath._closed = false
                // A reversal is undone by reversing the path again.
                TYPE_REVERSE -> SVGUtil.reversePath(_pe._svgPath)
                // Reinserting at the saved index shifts later points up, which is why records are
                // undone newest first so their indexes stay valid.
                TYPE_RM -> list.add(record1._i, SVGPathPoint.m(record1._d.x, record1._d.y))
                TYPE_RL -> list.add(record1._i, SVGPathPoint.l(record1._d.x, record1._d.y))
                TYPE_RQ -> list.add(record1._i, SVGPathPoint.q(record1._q.x, record1._q.y, record1._d.x, record1._d.y))
                TYPE_RC -> list.add(record1._i, SVGPathPoint.c(record1._c1.x, record1._c1.y, record1._c2.x, record1._c2.y, record1._d.x, record1._d.y))
                TYPE_QL,
                TYPE_QC -> {
                    copyMyPointF(record1._q, list[record1._i]._q)
                    list[record1._i]._act = 'Q'
                }
                TYPE_CL,
                TYPE_CQ -> {
                    copyMyPointF(record1._c1, list[record1._i]._c1)
                    copyMyPointF(record1._c2, list[record1._i]._c2)
                    list[record1._i]._act = 'C'
                }
            }
            // The loop stops when the stack is empty or when the next record belongs to an older
            // batch.
            record = _undoList.peek()
        }
        // The path is rebuilt once per batch, and postInvalidate schedules the redraw.
        _pe._headerPath.createPath(false)
        _view.postInvalidate()
    }

    /**
     * Each point field starts as a fresh MyPointF; push fills only the ones that the record's type
     * uses.
     */
    data class Record(
            val _batchId: Int,
            var _i: Int,
            var _type: Int,
            val _d: MyPointF = MyPointF(),
            val _q: MyPointF = MyPointF(),
            val _c1: MyPointF = MyPointF(),
            val _c2: MyPointF = MyPointF()
    )
}
