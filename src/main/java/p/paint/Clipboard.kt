/*
 * Keeps copied SVG elements in one process-wide SVGDoc so they can be pasted into any document.
 * copyFrom replaces its whole contents with duplicates of the selected elements. pasteTo
 * duplicates them again into the target and records each one in the history. Because pasting never
 * empties the clipboard, the same contents can be pasted repeatedly.
 */
package p.paint

import p.common.Util
import p.svg.SVGDoc
import p.vsvg.VSvgSelection

object Clipboard {
    private val _clipboard = SVGDoc()

    fun copyFrom(selection: VSvgSelection, srcSvg: SVGDoc) {
        // All four collections are cleared so that named elements and gradients from an earlier
        // copy do not remain beside the new ones.
        _clipboard._elements.clear()
        _clipboard._namedElements.clear()
        _clipboard._namedLinearGradients.clear()
        _clipboard._namedRadialGradients.clear()

        for ((element, _) in selection._selections)
            _clipboard._elements.add(element.duplicate(srcSvg, _clipboard))

        Util.showToast(PApp._instance!!,
            PApp._instance!!.getString(R.string.tool_edit_clipboard_copied, _clipboard._elements.size))
    }


    fun pasteTo(dstSvg: SVGDoc, history: History, paste_original_position: Boolean) {
        // Read once so that every element pasted in this call is pushed under the same batch.
        val historyBatchId = history.batchId

        if (paste_original_position) {
            for (element in _clipboard._elements) {
                val duplicate = element.duplicate(_clipboard, dstSvg)
                dstSvg._elements.add(duplicate)
                history.push(historyBatchId, 'N', duplicate)
            }
        } else {
            // 要素群全体の左端と上端を求め、左上が原点に来るように移動する。
            var moveX = 99999f
            var moveY = 99999f
            for (element in _clipboard._elements) {
                val rect = element.boundsUnmapped()
                if (moveX > rect.left)
                    moveX = rect.left
                if (moveY > rect.top)
                    moveY = rect.top
            }
            // 複製を貼り付け。
            for (element in _clipboard._elements) {
                val duplicate = element.duplicate(_clipboard, dstSvg)
                // An element without a matrix gets a new identity matrix, and postTranslate
                // applies the shift after any existing transform.
                val matrix = duplicate._matrix ?: android.graphics.Matrix()
                matrix.postTranslate(-moveX, -moveY)
                duplicate._matrix = matrix

                dstSvg._elements.add(duplicate)
                history.push(historyBatchId, 'N', duplicate)
            }
        }
    }
}
