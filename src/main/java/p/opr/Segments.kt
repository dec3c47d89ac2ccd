package p.opr

import p.common.LogDog

/**
 * Segments of one row of an image.
 */
class Segments (private val _y:Int)  {
    /**
     * The list is kept sorted by x, and -1 marks an edge not yet found; for example, (-1, 9) has
     * only a right edge.
     */
    val _list = ArrayList<MyPair>();

    /**
     * the latest scanned link.
     * Used to expand the last segment conveniently.
     */
    var _lastPos = -1;

    fun contains(x: Int): Boolean {
        for (link in _list) {
            if (x < link.left) {
                return false;
            } else if (x <= link.right) {
                return true;
            }
        }
        return false;
    }

    /**
     * Add a right edge to the row record.
     */
    fun addRight(x: Int) {
        if(_y == 990)LogDog.i(TAG, "$_y addRight $x");

        // This walks from the right end. Adding 4 to [(2, 8)] splits it into [(2, 4), (-1, 8)],
        // and adding 9 to [(2, 5)] appends (-1, 9).
        var i = _list.size-1;
        while(i >= 0){
            if(x > _list[i].right) {
                // is a new link.
                if(_list[i].right == -1){
                    _list[i].right = x;
                    _lastPos = i;
                }else{
                    _list.add(i+1, MyPair(-1, x));
                    _lastPos = i+1;
                }
                return;
            }else if(x > _list[i].left){
                // belongs to that one record.
                if(_list[i].right == -1){
                    _list[i].right = x;
                    _lastPos = i;
                }else{
                    _list.add(i, MyPair(_list[i].left, x));
                    _lastPos = i;

                    // don't forget to terminate the old record
                    _list[i+1].left = -1;
                }
                return;
            }
            i--;
        }
        _list.add(0, MyPair(-1, x));
        _lastPos = 0;
    }

    /**
     * add a left edge to the row records.
     */
    fun addLeft(x: Int) {
        if(_y == 990)LogDog.i(TAG, "$_y addLeft $x");

        // insert the record
        var i = 0;
        while(i < _list.size){
            // A segment whose right edge is still -1 never matches here, so a left edge after it
            // starts a new segment.
            if(x <= _list[i].right){
                _list[i].left = x;
                _lastPos = i;
                return;
            }
            i++;
        }
        _list.add(i, MyPair(x, -1));
        _lastPos = i;
    }

    fun expandRight(x:Int){
        if(_y == 990)LogDog.i(TAG, "$_y expandRight $x");

        // This needs a prior add call; with _lastPos still at -1 it throws.
        _list[_lastPos].right = x;
    }

    fun expandLeft(x:Int){
        if(_y == 990)LogDog.i(TAG, "$_y expandLeft $x");

        _list[_lastPos].left = x;
    }

    /**
     * The last segment may hold only one edge; copy it to the missing side.
     */
    fun fillSinglePointSegment() {
        if(_list[_lastPos].left == -1)_list[_lastPos].left = _list[_lastPos].right;
        else if(_list[_lastPos].right == -1)_list[_lastPos].right = _list[_lastPos].left;
    }

    companion object {
        const val TAG = "Segments";
    }
}
