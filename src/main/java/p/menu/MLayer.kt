/*
 * Shows the drawing's SVG layers in a list dialog where the user can add, swipe-delete,
 * drag-reorder, rename, show or hide, select and fade layers. Every edit writes straight into the
 * layer list shared with _a._svg, and additions, deletions and moves are also pushed to
 * _a._history. Structural changes keep _a._svg._layer_current and _a._svg._elements pointing at
 * the same layer. The shared row listeners find their holder through view tags, and the two ignore
 * flags stop bound values from being read back as user edits. Call display() to place and show the
 * dialog; OK closes it, runs the optional action and redraws the canvas.
 */
package p.menu

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import p.common.LogDog
import p.common.Util
import p.paint.ADraw
import p.paint.PApp
import p.paint.R
import p.paint.databinding.MLayerBinding
import p.svg.SVGElement
import p.svg.SVGGroup
import p.svg.SVGLayer
import p.vsvg.VSvg

class MLayer( private val _a: ADraw, private val _action : (() -> Unit)?) : Dialog(_a) {
    companion object {
        const val TAG = "MLayer"
    }

    /**
     * Raised while code sets a checkbox, both in onBindViewHolder and in the revert inside
     * _cbVisibleClicker, so that listener skips the callback this causes.
     */
    private var _ignoreCheckBox = false
    /**
     * Raised while binding sets a seek bar's progress, so the opacity listener neither rewrites
     * the layer nor calls notifyDataSetChanged again from inside a bind.
     */
    private var _ignoreSeekBarOpacity = false
    /**
     * Same list object the drawing holds, so adding, removing or reordering here changes the
     * document itself.
     */
    private val _layers = _a._svg._layers
    private val _adapter = AdpLayer()
    private val _callback = object : ItemTouchHelper.Callback() {
        private var _moveFrom = -1
        private var _moveTo = -1
        // The 'D' history entry is pushed before removeAt, while the layer can still be read at
        // pos. getMovementFlags blocks swiping the current layer, so pos never equals current.
        // Deleting a layer below it shifts it down: with current 3 and pos 1, current becomes 2
        // and _elements is re-pointed to that layer.
        override fun onSwiped(h: RecyclerView.ViewHolder, direction: Int) {
            val pos = h.layoutPosition
            _adapter.notifyItemRemoved(pos)
            _a._history.push(_a._history.batchId, 'D', _layers[pos])
            _layers.removeAt(pos)
            if (_a._svg._layer_current > pos) {
                _a._svg._layer_current--
                _a._svg._elements = _a._svg._layers[_a._svg._layer_current]._elements
            }
        }

        override fun getMovementFlags(rv: RecyclerView, h: RecyclerView.ViewHolder) : Int {
            // the current layer can be dragged but not swiped away
            return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN,
                if (h.layoutPosition == _a._svg._layer_current) 0 else ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)
        }

        // Only the first source and the latest target are recorded. The list itself is not touched
        // during the drag, so a drag over several rows becomes one net move in clearView.
        override fun onMove(rv: RecyclerView, h: RecyclerView.ViewHolder, dst: RecyclerView.ViewHolder): Boolean {
            if (_moveFrom == -1) _moveFrom = h.layoutPosition
            _moveTo = dst.layoutPosition
            return true
        }

        // Runs when the drag ends and applies the recorded net move once, with a 'Z' history
        // entry. A drag that ends where it began, or never moved, changes nothing.
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            if (_moveFrom >= 0 && _moveTo >= 0 && _moveFrom != _moveTo) {
                LogDog.i(TAG, "layer move from $_moveFrom to $_moveTo")
                val layer = _layers[_moveFrom]
                _a._history.push(_a._history.batchId, 'Z', layer)
                _layers.removeAt(_moveFrom)
                _layers.add(_moveTo, layer)

                // keep the current layer index pointing at the same layer after the move
                if( _moveFrom < _moveTo ) {
                    if( _moveFrom == _a._svg._layer_current )
                        _a._svg._layer_current = _moveTo
                    else if ( _a._svg._layer_current > _moveFrom && _a._svg._layer_current <= _moveTo )
                        _a._svg._layer_current--
                } else {
                    if( _moveFrom == _a._svg._layer_current )
                        _a._svg._layer_current = _moveTo
                    else if ( _a._svg._layer_current >= _moveTo && _a._svg._layer_current < _moveFrom )
                        // Moving up from 4 to 1 shifts layers 1 to 3 down one place, so current 2
                        // becomes 3.
                        _a._svg._layer_current++
                }
            }
            // Reset so the next drag records a new source.
            _moveFrom = -1
            _moveTo = -1
            // Posted so the full rebind runs after clearView returns; it refreshes row positions
            // and the pointer icons after the move.
            Handler(Looper.getMainLooper()).post { _adapter.notifyDataSetChanged() }
        }
    }
    private val _touchHelper = ItemTouchHelper(_callback)
    private  val _cbVisibleClicker = object : CompoundButton.OnCheckedChangeListener {
        // The current layer must stay visible. Unchecking it shows a toast and re-checks the box,
        // with the ignore flag raised so the revert does not call this listener again.
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            if( _ignoreCheckBox)
                return

            val h = buttonView.tag as VHLayer
            if( h.layoutPosition == _a._svg._layer_current && !isChecked ) {
                Util.showToast( PApp._instance!!, R.string.m_layer_current_invisible)
                _ignoreCheckBox = true
                buttonView.isChecked = true
                _ignoreCheckBox = false
                return
            }

            _layers[h.layoutPosition]._visible = isChecked
        }
    }
    /**
     * Row whose name field is editable, or -1 when none; only one row can be edited at a time.
     */
    private var _editingPosition = -1
    private val _ivEditClicker = object : View.OnClickListener {
        // The first tap enables the name field and switches the icon to ok. A second tap on the
        // same row commits the name unless it is blank and locks the field again. While one row is
        // editing, taps on other rows do nothing.
        override fun onClick(v: View) {
            val h = v.tag as VHLayer
            if( _editingPosition < 0 ) {
                _editingPosition = h.layoutPosition
                h._et_name.isEnabled = true
                h._iv_edit.setImageResource(R.drawable.ok)
            } else if( _editingPosition == h.layoutPosition  ) {
                _editingPosition = -1
                h._et_name.isEnabled = false
                h._iv_edit.setImageResource(R.drawable.tools_edit)
                if( !h._et_name.text.toString().isBlank() )
                    _layers[h.layoutPosition]._name = h._et_name.text.toString()
            }
        }
    }
    private  val _ivPointerClicker = object : View.OnClickListener {
        // Makes the tapped layer current by re-pointing _elements, forces it visible because the
        // current layer may not be hidden, then rebinds every row so the highlighted pointer
        // moves.
        override fun onClick(v: View) {
            val h = v.tag as VHLayer
            _a._svg._layer_current = h.layoutPosition
            _a._svg._elements = _a._svg._layers[h.layoutPosition]._elements
            _a._svg._layers[h.layoutPosition]._visible = true
            _adapter.notifyDataSetChanged()
        }
    }
    /**
     * A styled element takes the value as its inherited opacity and rebuilds its paints; the
     * recursion stops there, even for a styled group. A group without a style passes inherited
     * times its own opacity to its children, so a layer at 0.5 and a group at 0.8 give 0.4. Other
     * unstyled elements are left unchanged.
     */
    private fun setOpacityRecursive( e : SVGElement, opacity : Float ) {
        if( e._style != null ) {
            e._opacityInherited = opacity
            e.createBothPaints(_a._svg)
        } else if( e is SVGGroup ) {
            e._opacityInherited = opacity
            for( child in e._elements )
                setOpacityRecursive( child, e._opacityInherited * e._opacity )
        }
    }
    private  val _sbOpacityListener = object : SeekBar.OnSeekBarChangeListener {
        // Progress 0 to 100 maps to 0 to 1, so 50 gives 0.5. The value is stored on the layer and
        // pushed into each of its top-level elements.
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if( _ignoreSeekBarOpacity)
                return

            val h = seekBar.tag as VHLayer
            val f = progress / 100f
            _a._svg._layers[h.layoutPosition]._opacity = f
            for(  e in _a._svg._layers[h.layoutPosition]._elements ) {
                setOpacityRecursive( e, f )
            }
            _adapter.notifyDataSetChanged()
        }
        override fun onStartTrackingTouch(seekBar: SeekBar?) { }
        override fun onStopTrackingTouch(seekBar: SeekBar?) { }
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val binding = MLayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.rv.adapter = _adapter
        binding.rv.layoutManager = LinearLayoutManager(_a)
        binding.rv.addItemDecoration(DividerItemDecoration(_a, DividerItemDecoration.VERTICAL))
        _touchHelper.attachToRecyclerView(binding.rv)
        // Appends an empty layer at the end and records it as 'N'; the current layer does not
        // change.
        binding.btnAdd.setOnClickListener {
            val l = SVGLayer(_a._svg)
            val pos = _layers.size
            _layers.add(l)
            _adapter.notifyItemInserted(pos)
            _a._history.push(_a._history.batchId, 'N', l)
        }
        // The action runs after dismiss, and the canvas is invalidated so changes to visibility
        // and opacity are drawn.
        binding.btnOk.setOnClickListener {
            dismiss()
            _action?.invoke()
            _a.findViewById<VSvg>(R.id.vsvg).postInvalidate()
        }
    }

    /**
     * Pins the dialog to the top-right of the screen, with its top at the canvas view's y
     * position.
     */
    fun display() {
        val wlp = window!!.attributes
        wlp.gravity = Gravity.TOP or Gravity.RIGHT
        wlp.x = 0
        wlp.y = _a.findViewById<VSvg>(R.id.vsvg).y.toInt()
        show()
    }

    /**
     * Each control stores its holder in its tag, so the shared listeners read the row's
     * layoutPosition at the time of the event rather than when it was bound.
     */
    private inner class VHLayer(v: View) : RecyclerView.ViewHolder(v) {
        val _et_name: TextView = v.findViewById(R.id.et_name)
        val _iv_pointer: ImageView = v.findViewById(R.id.iv_pointer)
        val _cb_visible: CheckBox = v.findViewById(R.id.cb_visible)
        val _iv_edit: ImageView = v.findViewById(R.id.iv_edit)
        val _sb_opacity: SeekBar = v.findViewById(R.id.sb_opacity)

        init {
            _iv_pointer.tag = this
            _iv_pointer.setOnClickListener(_ivPointerClicker)
            _cb_visible.tag = this
            _cb_visible.setOnCheckedChangeListener(_cbVisibleClicker)
            _iv_edit.tag = this
            _iv_edit.setOnClickListener(_ivEditClicker)
            _sb_opacity.tag = this
            _sb_opacity.setOnSeekBarChangeListener(_sbOpacityListener)
        }
    }

    private inner class AdpLayer : RecyclerView.Adapter<VHLayer>() {
        override fun getItemCount(): Int = _layers.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = VHLayer(layoutInflater.inflate(R.layout.r_layer, parent, false))
        /**
         * Sets the checkbox and seek bar with their ignore flags raised, so binding does not count
         * as a user change.
         */
        override fun onBindViewHolder(h: VHLayer, position: Int) {
            val tool = _layers[position]
            h._et_name.text = tool._name
            _ignoreCheckBox = true
            h._cb_visible.isChecked = tool._visible
            _ignoreCheckBox = false
            // Only the row at _layer_current gets the highlighted pointer icon.
            h._iv_pointer.setImageResource( if( position == _a._svg._layer_current ) R.drawable.h else R.drawable.h_gray)
            _ignoreSeekBarOpacity = true
            h._sb_opacity.progress = (tool._opacity * 100).toInt()
            _ignoreSeekBarOpacity = false
        }
    }
}
