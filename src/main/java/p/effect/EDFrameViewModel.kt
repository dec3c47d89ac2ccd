package p.effect

import android.content.ContentResolver
import android.graphics.Matrix
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import p.data.TblFrame
import p.net.NCommission
import p.net.NListFrames
import p.net.NSvgPayer
import p.net.NSvgPreviewer
import p.svg.SVGDoc
import p.svg.SVGElement
import p.svg.SVGGroup
import p.svg.SVGParser
import p.svg.SVGPath
import p.svg.SVGPathPoint

class EDFrameViewModel(
    private val _contentResolver: ContentResolver): ViewModel()
{
    var _svg: SVGDoc? = null

    var _targetW = 0f
    var _targetH = 0f

    private val progress: (SVGParser.ParsingProgress) -> Unit = { parsingProgress ->
        if (parsingProgress._error != null)
        {
            _error = parsingProgress._error
        }
    }

    var _top: SVGElement? = null
    var _bottom: SVGElement? = null
    var _left: SVGElement? = null
    var _right: SVGElement? = null
    var _barH = 0f
    var _error: String? = null

    private fun createBottom( assemble: Int)
    {
        // top duplicate is bottom
        _bottom = _top!!.duplicate( _svg!!, _svg!!)
        // this is a group for elements
        if ((assemble == 3 || assemble == 4)
             &&
            _bottom !is SVGPath)
        {
            // For 3 and 4 a group duplicate is replaced by its first child. A non-group or an
            // empty group throws, and createFrame's catch handles it.
            _bottom = (_bottom as SVGGroup)._elements[0]
        }
        val bottomMatrix = Matrix()
        // Values other than 1 to 4 leave the identity matrix.
        when (assemble)
        {
            // The bar is moved down without a flip, so its y=0 edge sits at _targetH - _barH.
            1 ->
                bottomMatrix.postTranslate( 0f,_targetH - _barH)
            // y becomes _targetH - y, so the bar's y=0 edge lies on the bottom border.
            2 ->
            {
                bottomMatrix.postScale( 1f, -1f)   // flip upright
                bottomMatrix.postTranslate(0f,_targetH)
            }
            4 ->
            {
                bottomMatrix.postScale( 1f, -1f)   // flip upright
                bottomMatrix.postTranslate(0f,_targetH)
            }
            3 ->
                bottomMatrix.postTranslate( 0f,_targetH - _barH)
        }
        _bottom!!._matrix = bottomMatrix
        if (_bottom is SVGPath) {
            (_bottom as SVGPath).createPath(true)
        } else {
            _bottom!!.flatten()
        }
        // new clip path for bottom image
        val p = SVGPath(null)
        // Trapezoid with the full-width outer edge on the border and the inner edge inset by _barH
        // at each end, giving 45-degree mitres. Example: W=400, H=300, _barH=20 gives an inner
        // edge from (20,280) to (380,280).
        p._points.add( SVGPathPoint.m( 0f,_targetH))
        p._points.add( SVGPathPoint.l( _barH,_targetH - _barH))
        p._points.add( SVGPathPoint.l( _targetW - _barH,_targetH - _barH))
        p._points.add( SVGPathPoint.l( _targetW,_targetH))
        p._points.add( SVGPathPoint.l( 0f,_targetH))
        p._closed = true
        // create the clip path
        p.createPath(false)
        // insert this element in the root elements array
        _svg!!._elements.add( _bottom!!)
        // name the bottom clip
        p._name = _svg!!.newClipPathName
        _svg!!._namedClipPaths[p._name!!] = p
        // link the bottom element to the bottom clip path
        _bottom!!._clipPathName = p._name
        _bottom!!._clipPath = p
    }

    private fun createLeft( assemble: Int)
    {
        // top duplicate is left
        _left = _top!!.duplicate(_svg!!, _svg!!)
        // this is a group for elements
        if ((assemble == 3 || assemble == 4)
            &&
            _left !is SVGPath)
        {
            _left = (_left as SVGGroup)._elements[0]
        }
        val leftMatrix = Matrix()
        // The flip then the rotate map (x, y) to (y, x): the bar runs downward and its y=0 edge
        // lands on x=0. The y scale then stretches length W to H, so with W=400 and H=300, x=400
        // becomes y=300.
        leftMatrix.postScale(1.0f, -1.0f)
        leftMatrix.postRotate(90.0f)
        leftMatrix.postScale(1.0f, _targetH / _targetW)
        _left!!._matrix = leftMatrix
        if (_left is SVGPath) {
            (_left as SVGPath).createPath(true)
        } else {
            _left!!.flatten()
        }
        _svg!!._elements.add(_left!!)
        // clip path for left
        val p = SVGPath(null)
        // Left band with mitred corners, x from 0 to _barH.
        p._points.add(SVGPathPoint.m( 0f, 0f))
        p._points.add(SVGPathPoint.l( _barH, _barH))
        p._points.add(SVGPathPoint.l( _barH, _targetH - _barH))
        p._points.add(SVGPathPoint.l( 0f, _targetH))
        p._points.add(SVGPathPoint.l( 0f, 0f))
        p._closed = true
        // create the clip path
        p.createPath(false)
        // name the left clip
        p._name = _svg!!.newClipPathName
        _svg!!._namedClipPaths[p._name!!] = p
        // link the left element to the left clip path
        _left!!._clipPathName = p._name
        _left!!._clipPath = p
    }

    private fun createRight( assemble: Int)
    {
        // top duplicate is right
        _right = _top!!.duplicate(_svg!!, _svg!!)
        // this is a group for elements
        if ((assemble == 3 || assemble == 4)
            &&
            _right !is SVGPath)
        {
            _right = (_right as SVGGroup)._elements[0]
        }
        val rightMatrix = Matrix()
        when (assemble)
        {
            // Rotating about (W, 0) sends (x, y) to (W + y, W - x). The translate moves the bar
            // _barH left so it spans W - _barH to W.
            1 -> {
                rightMatrix.postRotate(-90f, _targetW, 0f)
                rightMatrix.postTranslate(-_barH, 0f)
                rightMatrix.postScale( 1f, _targetH / _targetW)
            }
            // Flipping first gives (W - y, W - x), so the y=0 edge lands on x=W without a
            // translate.
            2 -> {
                rightMatrix.postScale(1f, -1f)   // flip upright
                rightMatrix.postRotate(-90f, _targetW, 0f)
                rightMatrix.postScale( 1f, _targetH / _targetW)
            }
            4 -> {
                rightMatrix.postScale(1f, -1f)   // flip upright
                rightMatrix.postRotate(-90f, _targetW, 0f)
                rightMatrix.postScale( 1f, _targetH / _targetW)
            }
            3 -> {
                rightMatrix.postRotate(-90f, _targetW, 0f)
                rightMatrix.postTranslate(-_barH, 0f)
                rightMatrix.postScale( 1f, _targetH / _targetW)
            }
        }
        _right!!._matrix = rightMatrix
        if (_right is SVGPath) {
            (_right as SVGPath).createPath(true)
        } else {
            _right!!.flatten()
        }
        _svg!!._elements.add(_right!!)
        // clip path for right
        val p = SVGPath(null)
        // Right band with mitred corners, x from W - _barH to W.
        p._points.add(SVGPathPoint.m( _targetW, 0f))
        p._points.add(SVGPathPoint.l( _targetW-_barH, _barH))
        p._points.add(SVGPathPoint.l( _targetW-_barH, _targetH - _barH))
        p._points.add(SVGPathPoint.l( _targetW, _targetH))
        p._points.add(SVGPathPoint.l( _targetW, 0f))
        p._closed = true
        // create the clip path
        p.createPath(false)
        // name the right clip
        p._name = _svg!!.newClipPathName
        _svg!!._namedClipPaths[p._name!!] = p
        // link the right element to the right clip path
        _right!!._clipPathName = p._name
        _right!!._clipPath = p
    }

    private fun createTop()
    {
        // main clip path takes the top bar
        val p = SVGPath(null)
        // Top band with mitred corners, y from 0 to _barH, matching the side and bottom clips at
        // the diagonals.
        p._points.add(SVGPathPoint.m( 0f, 0f))
        p._points.add(SVGPathPoint.l( _barH, _barH))
        p._points.add(SVGPathPoint.l( _targetW-_barH, _barH))
        p._points.add(SVGPathPoint.l( _targetW, 0f))
        p._points.add(SVGPathPoint.l( 0f, 0f))
        p._closed = true
        // create the clip path
        p.createPath(false)
        // name the top clip
        p._name = _svg!!.newClipPathName
        _svg!!._namedClipPaths[p._name!!] = p
        // link the top element to the top clip path
        _top!!._clipPathName = p._name
        _top!!._clipPath = p
    }

    fun createFrame( s: InputStream, callback: (SVGDoc?) -> Unit,
                     preview: SVGDoc,
                     assemble: Int, wPct: Float)
    {
        // Parsing and assembly run off the main thread, so callback is invoked on a
        // Dispatchers.Default thread. Any exception sets _error and calls back with null.
        viewModelScope.launch(Dispatchers.Default) {
            try {
                // Parse errors arrive through progress and set _error. A null document skips
                // assembly and is passed to callback as null.
                _svg = SVGParser.parseInputStream(_contentResolver, s, progress)
                // init for new frame
                _top = null
                _left = null
                _right = null
                _bottom = null
                // the width of the frame
                _targetW = preview.width
                // the height of the frame
                _targetH = preview.height
                if (_svg!= null)
                {
                    // frames only have 1 element
                    if (_svg!!._elements.size == 1)
                    {
                        // the single element is the top bar
                        _top = _svg?._elements!![0]
                        // scale the top bar to the frame width
                        _top?.apply {
                            // get bounds
                            val bb = boundsUnmappedReal()
                            // source width
                            val sf = bb.width()
                            val an = Matrix()
                            // move to origin
                            an.postTranslate(-bb.left, -bb.top)
                            // scaling
                            an.postScale( _targetW / sf, (_targetW / sf) * wPct)
                            // Example: source width 200, _targetW 400 and wPct 0.5 give scale 2
                            // across and 1 down, so a bar 30 high stays 30 high. _barH is read
                            // after flattening, so it already includes wPct.
                            _matrix = an  // post
                            // flatten
                            if (_svg!!._elements[0] is SVGPath) {
                                (_svg!!._elements[0] as SVGPath).createPath(true)
                            } else {
                                _svg!!._elements[0].flatten()
                            }
                            // bounds of what was just created
                            val bb2 = _svg!!._elements[0].boundsUnmappedReal()
                            // get height = bar height
                            _barH = bb2.height()
                        }
                        // remove holder element
                        _svg!!._elements.removeAt(0)
                        // add in the preview background art and layer first
                        preview._elements.forEach {
                            // Preview elements are added as they are, without duplicate(). The
                            // list ends as preview, top, left, right, bottom.
                            _svg!!._elements.add(it)
                        }
                        // append the top bar
                        _svg!!._elements.add(_top!!)
                    }
                    else
                    {
                        // Caught below, which sets _error and calls back with null.
                        throw Exception("Invalid frame")
                    }
                    // Left, right and bottom duplicate _top before createTop links its clip path,
                    // so createTop must stay last.
                    createLeft(assemble)
                    createRight(assemble)
                    createBottom(assemble)
                    createTop()
                    _svg!!.setSize(_targetW, _targetH)
                }
                callback(_svg)
            }
            catch (ex: Exception)
            {
                _error = ex.message
                callback(null)
            }
        }
    }

    fun listFrames( callback: (Int) -> Unit)
    {
        // callback runs on the IO thread.
        viewModelScope.launch(Dispatchers.IO) {
            val rc = NListFrames.listFrames()
            callback(rc)
        }
    }

    fun fetchSvg( author: String, svgName: String, callback: (String,String, Int)->Unit )
    {
        viewModelScope.launch(Dispatchers.IO) {
            // if already have it..
            val file = TblFrame.localSvgFile(author, svgName)
            // 304 means the svg is already stored locally, and no request is made.
            var rc = 304
            if (!File(file).exists()) {
                // get svg
                val ns = NSvgPreviewer(author, svgName)
                rc = ns.preview()
            }
            callback(author,svgName,rc)
        }
    }

    fun queryCommission( points: Int, callback: (Int) -> Unit )
    {
        viewModelScope.launch(Dispatchers.IO) {
            val rc = NCommission.queryCommission(points)
            callback(rc)
        }
    }

    fun pay( author: String, svgName: String, callback: (Int) -> Unit)
    {
        viewModelScope.launch(Dispatchers.IO) {
            val rc = NSvgPayer(author,svgName).pay()
            callback(rc)
        }
    }
}
