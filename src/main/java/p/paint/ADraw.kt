/*
 * Runs the vector drawing editor: it gets an SVGDoc (reused from ADrawViewModel, loaded
 * asynchronously from an intent URI or a stored id, or created blank) and hands it to the VRuler,
 * the VSvg canvas and History. Current stroke and fill settings live in fields. The color
 * callbacks update those defaults and restyle the selected elements, recording each change in
 * History under one batch id. Each tool bar's finish button hides that bar, brings back a main
 * toolbar and returns VSvg to select mode. Picker results import SVGs or bitmaps into the current
 * layer, and saveInternal writes the file, a thumbnail and the database record.
 */
package p.paint

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.drawToBitmap
import androidx.lifecycle.ViewModelProvider

import java.io.File
import java.io.FileOutputStream
import java.util.Locale

import p.common.DB
import p.common.LogDog
import p.common.MyPref
import p.common.TableDef
import p.common.Util
import p.data.TblCloudSVG
import p.data.TblDependency
import p.data.TblMySVG
import p.effect.EDFrame
import p.effect.MEffect
import p.menu.MDraw2
import p.menu.MEditCanvas
import p.menu.MEditMulti
import p.menu.MEditSingle
import p.menu.MFill3
import p.menu.MHandWritePen
import p.menu.MHelp
import p.menu.MHistory
import p.menu.MIo
import p.menu.MLayer
import p.menu.MPathEditAlign
import p.menu.MPathEditOperations
import p.menu.MPathEditOptions
import p.menu.MSeekbar
import p.menu.MSelect
import p.menu.MSettings
import p.menu.MStroke3
import p.svg.SVGDoc
import p.svg.SVGElement
import p.svg.SVGGroup
import p.svg.SVGImage
import p.svg.SVGParser
import p.svg.SVGPath
import p.vsvg.VRuler
import p.vsvg.VSvg
import p.vsvg.VSvgHandWriter
import p.vsvg.VSvgSelection

/**
 * The activity owns the shared editing state (_svg, _selection, _history and the tool defaults)
 * that menus and listeners built with `this` read and write. _svg is lateinit and, in the loading
 * branches of onCreate, stays unassigned until _parsingFinish runs.
 */
class ADraw : AppCompatActivity() {

	/**
	 * Adds an element back into the current selection and schedules a redraw. Unlike setSelection,
	 * it does not replace what is already selected.
	 */
	val _reselect: (SVGElement) -> Unit = { element ->
		_selection.addToSelection(element)
		findViewById<VSvg>(R.id.vsvg).postInvalidate()
	}

	/**
	 * Tool defaults used for new drawing. The stroke color is packed ARGB; the callbacks below
	 * keep the raw value and force full alpha only for the swatches.
	 */
	var _strokeColor = 0xFF_000000.toInt()
	var _strokeWidth = 1.0f
	var _strokeOpacity = 1.0f
	var _strokeJoin = "miter"
	var _strokeCap = Paint.Cap.BUTT
	var _strokeArrow = 1
	var _strokeArrowSize = 15.0f
	var _strokeArrowStart = false
	var _strokeArrowMiddle = false
	var _strokeArrowLast = false
	var _strokeDash = R.drawable.stroke_dash_1
	/**
	 * Sets the default stroke color, paints the three stroke swatches and restyles every selected
	 * element. For the swatches, alpha is forced to full, so c = 0x00336699 shows as 0xFF336699,
	 * while _strokeColor keeps c as given.
	 */
	val _strokeColorCallback: (Int) -> Unit = { c ->
		_strokeColor = c
		val argb = c or 0xFF_000000.toInt()
		findViewById<View>(R.id.v_stroke).setBackgroundColor(argb)
		findViewById<View>(R.id.handwrite_v_stroke).setBackgroundColor(argb)
		findViewById<View>(R.id.geometry_v_stroke).setBackgroundColor(argb)
		//--
		val batchId = _history.batchId
		for(e in _selection._selections) {
			// A styled element is changed directly. An unstyled group is recursed into through
			// propagateStrokeChange. An unstyled non-group element is left alone.
			val element = e.key
			val style = element._style
			if(style != null) {
				// The push comes before any style field changes, so _history sees the element as
				// it was before the recolor. All elements share one batchId, so one color pick
				// forms one batch.
				_history.push(batchId, 'S', element)
				// Clearing the paint name makes the plain color the one that applies.
				style._strokePaintName = null
				style._strokeColor = _strokeColor
				// An element at zero or negative opacity is raised to 1 so the new color can be
				// seen.
				if(style._strokeOpacity <= 0.0f) {
					style._strokeOpacity = 1.0f
				}
				// The stroke Paint is rebuilt from the changed style against the document.
				element.createStrokePaint1(_svg)
			}
			else if(element is SVGGroup) {
				propagateStrokeChange(batchId, element)
			}
		}
		findViewById<VSvg>(R.id.vsvg).postInvalidate()
		//--
		findViewById<VSvg>(R.id.vsvg)._liner?.setStroke(c, _strokeWidth, _strokeOpacity)
		findViewById<VSvg>(R.id.vsvg)._recter?.setStroke(c, _strokeWidth, _strokeOpacity)
		findViewById<VSvg>(R.id.vsvg)._circler?.setStroke(c, _strokeWidth, _strokeOpacity)
		findViewById<VSvg>(R.id.vsvg)._roundrecter?.setStroke(c, _strokeWidth, _strokeOpacity)
		findViewById<VSvg>(R.id.vsvg)._ellipser?.setStroke(c, _strokeWidth, _strokeOpacity)
		findViewById<VSvg>(R.id.vsvg)._polygoner?.setStroke(c, _strokeWidth, _strokeOpacity)
		findViewById<VSvg>(R.id.vsvg)._starer?.setStroke(c, _strokeWidth, _strokeOpacity)
	}
	/**
	 * A color picked up from the canvas goes through the same path as a chosen stroke color. The
	 * absorbed value is then shown as hex in the status line for three seconds.
	 */
	val _colorAbsorberCallback: (Int) -> Unit = {
		_strokeColorCallback(it)
		showStatus(getString(R.string.tool_select_color_absorbed), Util.color2hex(it))
	}
	
	/**
	 * The default fill is light grey at full opacity.
	 */
	var _fillColor = 0xFF_CCCCCC.toInt()
	var _fillOpacity = 1.0f
	/**
	 * Same flow as _strokeColorCallback, but for fill fields and fill paints. The line tool
	 * (_liner) is the only shape tool that gets no setFill call.
	 */
	val _fillColorCallback: (Int) -> Unit = { c ->
		_fillColor = c
		val argb = c or 0xFF_000000.toInt()
		findViewById<View>(R.id.v_fill).setBackgroundColor(argb)
		findViewById<View>(R.id.handwrite_v_fill).setBackgroundColor(argb)
		findViewById<View>(R.id.geometry_v_fill).setBackgroundColor(argb)
		//--
		val batchId = _history.batchId
		for(e in _selection._selections) {
			val element = e.key
			val style = element._style
			if(style != null) {
				_history.push(batchId, 'S', element)
				style._fillPaintName = null
				style._fillColor = _fillColor
				if(style._fillOpacity <= 0.0f) {
					style._fillOpacity = 1.0f
				}
				element.createFillPaint1(_svg)
			}
			else if(element is SVGGroup) {
				propagateFillChange(batchId, element)
			}
		}
		findViewById<VSvg>(R.id.vsvg).postInvalidate()
		//--
		findViewById<VSvg>(R.id.vsvg)._recter?.setFill(c, _fillOpacity)
		findViewById<VSvg>(R.id.vsvg)._circler?.setFill(c, _fillOpacity)
		findViewById<VSvg>(R.id.vsvg)._roundrecter?.setFill(c, _fillOpacity)
		findViewById<VSvg>(R.id.vsvg)._ellipser?.setFill(c, _fillOpacity)
		findViewById<VSvg>(R.id.vsvg)._polygoner?.setFill(c, _fillOpacity)
		findViewById<VSvg>(R.id.vsvg)._starer?.setFill(c, _fillOpacity)
	}

	/**
	 * Chooses which stroke UI to open. With nothing selected, or with the root selected, it opens
	 * DColor3 on the default color. Otherwise it takes the first selected element and opens
	 * MStroke3.
	 */
	private val _strokeClicker: (View) -> Unit = {
		var singleSelection: SVGElement? = null
		val selections = _selection._selections.entries
		if(_selection._selections.size > 0 && !_selection.selectionIsRoot() && selections.isNotEmpty()) {
			// The first entry is taken even when several elements are selected. Any non-null value
			// sends control to MStroke3.
			singleSelection = selections.first().key
		}
		if(singleSelection == null) {
			DColor3(this, _strokeColor, _strokeColorCallback).display()
		}
		else {
			MStroke3(this).display()
		}
	}
	/**
	 * Same decision as _strokeClicker, but between DColor3 on the default fill color and MFill3.
	 */
	private val _fillClicker: (View) -> Unit = {
		var singleSelection: SVGElement? = null
		val selections = _selection._selections.entries
		if(_selection._selections.size > 0 && !_selection.selectionIsRoot() && selections.isNotEmpty()) {
			singleSelection = selections.first().key
		}
		if(singleSelection == null) {
			DColor3(this, _fillColor, _fillColorCallback).display()
		}
		else {
			MFill3(this).display()
		}
	}

	//-- GridEdit
	var _gridEditViscosity = 100
	
	//-- HandWrite
	var _handWriteDensity = 75
	/**
	 * Handwriting defaults. _softwidth is edited only through its seekbar, and that seekbar is
	 * refused for the segment and close pens.
	 */
	var _softwidth = 5
	var _handWritePen = 1
	
	//-- Spout
	var _spoutFrequency = 10
	/**
	 * Spout defaults. The two booleans are flipped by the toggles in setupSpoutBar.
	 */
	var _spoutDensity = 1
	var _spoutResize = true
	var _spoutRotate = true
	
	//-- Geometry
	var _polygonPoints = 5
	/**
	 * Geometry defaults. _polygonPoints is edited by the vertexes seekbar.
	 */
	var _waveCounts = 5
	
	/**
	 * Progress may be reported from off the main thread, so it is posted with runOnUiThread before
	 * the dialog is touched.
	 */
	private val _parsingProgress: (SVGParser.ParsingProgress) -> Unit = {
		runOnUiThread {
			_dlgParsing?.setProgress(it)
		}
	}
	/**
	 * The parsing dialog that is open, if any. It is cleared once a load or import finishes, so a
	 * later progress report finds nothing to update.
	 */
	private var _dlgParsing: DParsing? = null
	/**
	 * Runs on the UI thread when loading completes. It assigns _svg and passes it to History, the
	 * ruler and VSvg, then redraws. Only after that does it let the user dismiss the dialog.
	 */
	private val _parsingFinish: (SVGDoc) -> Unit = {
		runOnUiThread {
			_svg = it
			_history._svg = _svg
			findViewById<VRuler>(R.id.ruler).svg(_svg)
			findViewById<VSvg>(R.id.vsvg).setADraw(this)
			findViewById<VSvg>(R.id.vsvg).postInvalidate()
			//--
			_dlgParsing?.enableOk()
			// The dialog is made cancelable only here, once the document exists.
			_dlgParsing?.setCancelable(true)
			_dlgParsing?.setCanceledOnTouchOutside(true)
			_dlgParsing = null
		}
	}
	
	//-- EdFrame
	var _edFrame: EDFrame? = null
	
	/**
	 * Called from DImport with the chosen bitmap URI and mode. It builds an SVGImage in the
	 * current layer, sized against the document's width and height. It registers the image under a
	 * fresh name, appends it to the layer, records it in history as a new batch and selects it.
	 */
	private val _d_import_bmp_callback: (Uri, Int) -> Unit = { uri, mode ->
		LogDog.i(TAG, "importing jpg/png $uri")
		//--
		val image = SVGImage(_svg.currentLayer)
		image.linkUri(contentResolver, uri, _svg.width, _svg.height)
		image._mode = mode
		image._name = _svg.getNewElementName("image")
		_svg._namedElements[image._name!!] = image
		_svg.currentLayer._elements.add(image)
		_history.push(_history.batchId, 'N', image)
		val selections = arrayListOf<SVGElement>(image)
		findViewById<VSvg>(R.id.vsvg).setSelection(selections)
	}

	/**
	 * Hides the status and navigation bars. On API 30 and later the bars come back briefly when
	 * the user swipes from the edge; older versions get the equivalent immersive-sticky flags.
	 */
	fun fullscreen() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { //-- Android 11
			// Lets content draw under the area where the system bars were.
			window.setDecorFitsSystemWindows(false)
			window.getInsetsController()?.let { controller ->
				controller.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
				controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
			}
		}
		else { //-- use deprecated method
			// The flags are combined with `or` because setSystemUiVisibility replaces the whole
			// flag set.
			@Suppress("DEPRECATION")
			window.getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						or View.SYSTEM_UI_FLAG_LOW_PROFILE
						or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
						or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
						or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
			)
		}
	}

	/**
	 * Recursive helper for _strokeColorCallback. It applies the same rules to each child of a
	 * group at any depth, using the caller's batchId so the whole tree joins one history batch.
	 */
	private fun propagateStrokeChange(batchId: Int, e: SVGGroup) {
		for(ele in e._elements) {
			val style = ele._style
			if(style != null) {
				_history.push(batchId, 'S', ele)
				style._strokePaintName = null
				style._strokeColor = _strokeColor
				if(style._strokeOpacity <= 0.0f) {
					style._strokeOpacity = 1.0f
				}
				ele.createStrokePaint1(_svg)
			}
			else if(ele is SVGGroup) {
				propagateStrokeChange(batchId, ele)
			}
		}
	}
	/**
	 * Fill counterpart of propagateStrokeChange, with the same recursion and batching.
	 */
	private fun propagateFillChange(batchId: Int, e: SVGGroup) {
		for(ele in e._elements) {
			val style = ele._style
			if(style != null) {
				_history.push(batchId, 'S', ele)
				style._fillPaintName = null
				style._fillColor = _fillColor
				if(style._fillOpacity <= 0.0f) {
					style._fillOpacity = 1.0f
				}
				ele.createFillPaint1(_svg)
			}
			else if(ele is SVGGroup) {
				propagateFillChange(batchId, ele)
			}
		}
	}
	
	/**
	 * ARG_ keys are the intent extras read in onCreate. ADRAW_REQUEST_ codes are matched in
	 * onActivityResult. PREF_FULLSCREEN is read in onWindowFocusChanged.
	 */
	companion object {
		const val TAG = "ADraw"
		const val ARG_NAME = "ARG_NAME"
		const val ARG_WIDTH = "ARG_WIDTH"
		const val ARG_HEIGHT = "ARG_HEIGHT"
		const val ARG_URI = "ARG_URI"
		const val ARG_URI_TYPE = "ARG_URI_TYPE"
		const val ARG_SVGID = "ARG_SVGID"
		const val ARG_DEPENDENCY = "ARG_DEPENDENCY"
		const val ADRAW_REQUEST_CLOUD = 501
		const val ADRAW_REQUEST_LOCAL = 502
		const val ADRAW_REQUEST_BITMAP = 503
		const val ADRAW_REQUEST_LOCAL_FRAME = 504
		const val PREF_FULLSCREEN = "PREF_FULLSCREEN"
		const val PREF_TOUCH_TOLERANCE = "PREF_TOUCH_TOLERANCE"
	}

	/**
	 * Counts path-edit undo clicks. The value it had before the 16th click is what switches LogDog
	 * into file mode.
	 */
	var _fileMode_cnt = 0
	var _ruler_dock = false
	/**
	 * The view model outlives configuration changes, so on recreation onCreate finds its _svg and
	 * _history already there.
	 */
	lateinit var _viewModel: ADrawViewModel
	lateinit var _svg: SVGDoc
	lateinit var _selection: VSvgSelection
	lateinit var _history: History
	/**
	 * Handler on the main looper, used only to time the clearing of the status line.
	 */
	private val _handler = Handler(Looper.getMainLooper())
	/**
	 * Clears both status lines. showStatus posts this with a delay.
	 */
	private val _hideStatus = Runnable {
		findViewById<TextView>(R.id.tv_status1).setText("")
		findViewById<TextView>(R.id.tv_status2).setText("")
	}
	
	/**
	 * Applies the language saved in preferences before the activity's resources are created. An
	 * empty preference leaves the system language in effect.
	 */
	override fun attachBaseContext(newBase: Context?) {
		val lang = MyPref.getPref("PREF_LANGUAGE", "")
		if(lang == "") {
			//-- use system language.
			super.attachBaseContext(newBase)
			return
		}
		// Locale(lang) accepts the stored value as a language code without checking it.
		val local = Locale(lang)
		// If newBase is null, no locale is applied and only super.attachBaseContext runs.
		newBase?.let {
			Locale.setDefault(local)
			it.getResources().getConfiguration().setLocale(local)
            // This runs before super.attachBaseContext; ContextThemeWrapper accepts an override
            // configuration only before its resources exist.
            applyOverrideConfiguration(it.resources.configuration)
		}
        super.attachBaseContext(newBase)
	}
	
	/**
	 * The view model and the selection must be in place before any document branch runs, because
	 * History gets the selection first and the document afterwards. Exactly one of five branches
	 * supplies the document. Two branches, the view-model branch and the blank-document branch,
	 * assign _svg at once. The other three show DParsing and wait for _parsingFinish. The toolbar
	 * listeners are wired after the branches in every case.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.a_draw)
		val actionBar = supportActionBar
		if(actionBar != null) {
			actionBar.hide()
		}
        // A recreated activity gets the same ADrawViewModel, and with it the same History.
        _viewModel = ViewModelProvider(this).get(ADrawViewModel::class.java)
		_history = _viewModel._history
		_selection = findViewById<VSvg>(R.id.vsvg)._selection
		_history._selection = _selection
		// This branch handles recreation, where the document already parsed is reused without
		// reloading.
		if(_viewModel._svg != null) {
			LogDog.i(TAG, "onCreate already has viewModel svg created")
			_svg = _viewModel._svg!!
			findViewById<VRuler>(R.id.ruler).svg(_svg)
			_history._svg = _svg
			findViewById<VSvg>(R.id.vsvg).setADraw(this)
		}
		else if(getIntent().getType()?.startsWith("image/") == true) {
			// An image shared into the app arrives as EXTRA_STREAM. The `!!` below throws if the
			// extra is missing.
			val uri = getIntent().getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
			LogDog.i(TAG, "open uri from File Explorer: $uri")
			//--
			_dlgParsing = DParsing(this)
			_dlgParsing!!.display()
			_viewModel.loadUri(contentResolver, uri!!, getIntent().getStringExtra(ARG_NAME), null, _parsingProgress, _parsingFinish)
		}
		else if(getIntent().hasExtra(ARG_SVGID)) {
			_dlgParsing = DParsing(this)
			_dlgParsing!!.display()
			// Loads a stored document by id. If the extra cannot be read as a long, the id
			// defaults to 0.
			_viewModel.loadSVG(getIntent().getLongExtra(ARG_SVGID, 0L), _parsingProgress, _parsingFinish)
		}
		else if(getIntent().hasExtra(ARG_URI)) {
			val bmpUri = Uri.parse(getIntent().getStringExtra(ARG_URI))
			LogDog.i(TAG, "load uri: $bmpUri")
			val draw = this@ADraw
			_dlgParsing = DParsing(draw)
			_dlgParsing!!.display()
			// Unlike the share branch, this one passes the ARG_DEPENDENCY extra to loadUri.
			_viewModel.loadUri(contentResolver, bmpUri, getIntent().getStringExtra(ARG_NAME), getIntent().getStringExtra(ARG_DEPENDENCY),_parsingProgress, _parsingFinish)
			//--
			val imageType = contentResolver.getType(bmpUri) //-- "image/jpeg", "image/png"
			// A JPEG or PNG source brings up an extra alert (a_draw_jpgpng_locked) while parsing
			// continues. The alert's OK action does nothing, and it passes null for cancel.
			if(imageType == "image/jpeg" || imageType == "image/png") {
				Util.showAlert(draw, R.string.a_draw_jpgpng_locked,
					android.R.string.ok, { },
					android.R.string.cancel, null)
			}
		}
		else {
			//-- create new SVGDoc by user specified.
			val width = getIntent().getFloatExtra(ARG_WIDTH, 600.0f)
			// A blank document defaults to 600 x 800 when the width or height extra is absent.
			val height = getIntent().getFloatExtra(ARG_HEIGHT, 800.0f)
			val name = getIntent().getStringExtra(ARG_NAME)
			_viewModel.newSVG(width, height, name)
			_svg = _viewModel._svg!!
			findViewById<VRuler>(R.id.ruler).svg(_svg)
			_history._svg = _svg
			findViewById<VSvg>(R.id.vsvg).setADraw(this)
		}
	
		findViewById<TextView>(R.id.tools_draw).setOnClickListener {
			MDraw2(this).display()
		}
		findViewById<TextView>(R.id.tools_select).setOnClickListener {
			MSelect(this).display()
		}
		// The edit menu depends on the selection. Exactly one non-root element opens MEditSingle,
		// and two or more open MEditMulti. Anything else opens MEditCanvas, including a lone root
		// selection.
		findViewById<TextView>(R.id.tools_edit).setOnClickListener {
			//-- 单选、多选、无选择（画布）
			if(_selection._selections.size == 1 && !_selection.selectionIsRoot()) {
				MEditSingle(this).display()
			}
			else if(_selection._selections.size > 1) {
				MEditMulti(this).display()
			}
			else {
				MEditCanvas(this).display()
			}
		}
		findViewById<TextView>(R.id.tools_history).setOnClickListener {
			MHistory(this).display()
		}
		// The main, handwrite and geometry bars all share the same stroke and fill click handlers.
		findViewById<LinearLayout>(R.id.tools_stroke).setOnClickListener(_strokeClicker)
		findViewById<LinearLayout>(R.id.tools_fill).setOnClickListener(_fillClicker)
		findViewById<TextView>(R.id.tools_effect).setOnClickListener {
			MEffect(this).display()
		}
		findViewById<TextView>(R.id.tools_inout).setOnClickListener {
			MIo(this).display()
		}
		findViewById<TextView>(R.id.tools_settings).setOnClickListener {
			MSettings(this).display()
		}
		findViewById<TextView>(R.id.tools_hint).setOnClickListener {
			MHelp(this).display()
		}
	
		setupPathEditBar()
		setupHandWriteBar()
		setupSpoutBar()
		setupClipBar()
		setupGeometryBar()
		setupGridEditBar()
		findViewById<TextView>(R.id.tools_layer).setOnClickListener {
			MLayer(this, null).display()
		}
	}

	/**
	 * Fullscreen is on unless the preference is set to false.
	 */
	override fun onWindowFocusChanged(hasFocus: Boolean) {
		super.onWindowFocusChanged(hasFocus)
		//-- re-hide the system UI when the activity regains focus
		if(hasFocus && MyPref.getPref(PREF_FULLSCREEN, true)) {
			fullscreen()
		}
	}
	/**
	 * Wires the path-edit bar. Finish is the step that hands an edited path back to the document.
	 */
	private fun setupPathEditBar() {
		findViewById<TextView>(R.id.tv_pathedit_align).setOnClickListener {
			MPathEditAlign(this, findViewById<TextView>(R.id.tv_pathedit_align)).display()
		}
		findViewById<TextView>(R.id.pathedit_finish).setOnClickListener {
			// Whichever path-edit bar is showing, horizontal or vertical, is hidden, and the
			// matching main toolbar is shown again.
			if(findViewById<HorizontalScrollView>(R.id.toolbar_pathedit_hsv).visibility == View.VISIBLE) {
				findViewById<HorizontalScrollView>(R.id.toolbar_pathedit_hsv).visibility = View.INVISIBLE
				findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility = View.VISIBLE
			}
			else {
				findViewById<ScrollView>(R.id.toolbar_pathedit_sv).visibility = View.INVISIBLE
				findViewById<ScrollView>(R.id.toolbar_main_sv).visibility = View.VISIBLE
			}
			//--
			findViewById<TextView>(R.id.tv_pathedit_align).setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.pathedit_align_off, 0, 0)
			// The header path is read before startSelectMode. That keeps the reference whatever
			// the mode switch does to _pathEditer.
			if(findViewById<VSvg>(R.id.vsvg).getMode() == VSvg.MODE_PATH) {
				val headerPath = findViewById<VSvg>(R.id.vsvg)._pathEditer?._headerPath
				findViewById<VSvg>(R.id.vsvg).startSelectMode()
				if(headerPath != null) {
					// A header path left with no points is removed from its parent. A path that
					// has points is rebuilt and selected.
					if(headerPath._points.isEmpty()) { //-- no longer used path
						headerPath._parent!!._elements.remove(headerPath)
					}
					else {
						headerPath.createPath(true)
						_selection.addToSelection(headerPath)
					}
					findViewById<VSvg>(R.id.vsvg).postInvalidate()
				}
			}
		}
		findViewById<TextView>(R.id.tv_pathedit_operations).setOnClickListener {
			MPathEditOperations(this, it.getLeft()).display()
		}
		findViewById<TextView>(R.id.tv_pathedit_options).setOnClickListener {
			MPathEditOptions(this).display(it.getLeft())
		}
		findViewById<TextView>(R.id.tv_pathedit_undo).setOnClickListener {
			findViewById<VSvg>(R.id.vsvg)._pathEditer?._peHistory?.undo()
			// The comparison uses the value before the increment, so only the 16th click calls
			// LogDog.fileMode(true). Later clicks go past 15.
			if(_fileMode_cnt++ == 15) {
				LogDog.fileMode(true)
			}
		}
		// Steps to the previous subpath by walking the one-way _next chain from the header to the
		// node whose _next is the current path. With header A then B then C and C current, the
		// walk stops at B. If A is current, the walk runs off the end to null and nothing is
		// reloaded.
		findViewById<TextView>(R.id.tv_pathedit_prev).setOnClickListener {
			val pe = findViewById<VSvg>(R.id.vsvg)._pathEditer
			if(pe != null) {
				var prev: SVGPath? = pe._headerPath
				val curr: SVGPath = pe._svgPath
				while(prev != null && prev._next != curr) {
					prev = prev._next
				}
				if(prev != null) {
					pe.reloadPath(prev)
					findViewById<VSvg>(R.id.vsvg).postInvalidate()
				}
			}
		}
		// Moves to the following subpath if the current one has a _next; at the last one it does
		// nothing.
		findViewById<TextView>(R.id.tv_pathedit_next).setOnClickListener {
			val pe = findViewById<VSvg>(R.id.vsvg)._pathEditer
			if(pe != null) {
				val next = pe._svgPath._next
				if(next != null) {
					pe.reloadPath(next)
					findViewById<VSvg>(R.id.vsvg).postInvalidate()
				}
			}
		}
	}

	/**
	 * Wires the grid-edit bar. Finish rebuilds the edited mesh and selects it.
	 */
	private fun setupGridEditBar() {
		findViewById<TextView>(R.id.tv_gridedit_align).setOnClickListener {
			MPathEditAlign(this, findViewById<TextView>(R.id.tv_gridedit_align)).display()
		}
		findViewById<TextView>(R.id.gridedit_finish).setOnClickListener {
			findViewById<LinearLayout>(R.id.toolbar_gridedit).visibility = View.INVISIBLE
			// A horizontal main bar that is exactly INVISIBLE is taken as the one to bring back.
			// In any other state of it, the vertical main bar is made visible instead. The
			// handwrite, spout, clip and geometry finish buttons use the same test.
			if(findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility == View.INVISIBLE) {
				findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility = View.VISIBLE
			}
			else {
				findViewById<ScrollView>(R.id.toolbar_main_sv).visibility = View.VISIBLE
			}
			//--
			findViewById<TextView>(R.id.tv_gridedit_align).setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.pathedit_align_off, 0, 0)
			// As with path editing, the grid is taken from _gridEditer before the mode switch.
			if(findViewById<VSvg>(R.id.vsvg).getMode() == VSvg.MODE_GRID_VERTEX) {
				val ge = findViewById<VSvg>(R.id.vsvg)._gridEditer
				val mesh = ge?._grid
				findViewById<VSvg>(R.id.vsvg).startSelectMode()
				if(mesh != null) {
					mesh.createPath()
					_selection.addToSelection(mesh)
					findViewById<VSvg>(R.id.vsvg).postInvalidate()
				}
			}
		}
		findViewById<TextView>(R.id.tv_gridedit_viscosity).setOnClickListener {
			MSeekbar(this, _gridEditViscosity, true, ADrawGridEditViscosityListener(this)).display()
		}
		// Without an active grid editor, the feather and feather-in buttons do nothing.
		findViewById<TextView>(R.id.tv_gridedit_feather).setOnClickListener {
			val ge = findViewById<VSvg>(R.id.vsvg)._gridEditer
			if(ge != null) {
				// The listener reads _gridEditer again, since the editor may be gone by the time
				// the dialog returns.
				DGridFeather(this, ge._featherRadius, ge._insideColor, ge._outsideColor, ADrawGridEditFeatherListener(this)).display()
			}
		}
		findViewById<TextView>(R.id.tv_gridedit_feather_in).setOnClickListener {
			val ge = findViewById<VSvg>(R.id.vsvg)._gridEditer
			if(ge != null) {
				DGridFeatherIn(this, ge._centerColor, ge._insideColor, ADrawGridEditFeatherInListener(this)).display()
			}
		}
	}

	/**
	 * Wires the handwriting bar. Finish hands the pending strokes to the handwriter before the bar
	 * is hidden.
	 */
	private fun setupHandWriteBar() {
		findViewById<LinearLayout>(R.id.handwrite_stroke).setOnClickListener(_strokeClicker)
		findViewById<LinearLayout>(R.id.handwrite_fill).setOnClickListener(_fillClicker)
		findViewById<TextView>(R.id.handwrite_finish).setOnClickListener {
			val handwriter = findViewById<VSvg>(R.id.vsvg)._handWriter
			handwriter?.finish()
			findViewById<LinearLayout>(R.id.toolbar_handwrite).visibility = View.INVISIBLE
			if(findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility == View.INVISIBLE) {
				findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility = View.VISIBLE
			}
			else {
				findViewById<ScrollView>(R.id.toolbar_main_sv).visibility = View.VISIBLE
			}
			// Select mode is entered only if the canvas is still in handwrite mode.
			if(findViewById<VSvg>(R.id.vsvg).getMode() == VSvg.MODE_HANDWRITE) {
				findViewById<VSvg>(R.id.vsvg).startSelectMode()
			}
		}
		findViewById<TextView>(R.id.tv_handwrite_pen).setOnClickListener {
			// The pen menu opens only while handwriting is active.
			if(findViewById<VSvg>(R.id.vsvg).getMode() == VSvg.MODE_HANDWRITE) {
				MHandWritePen(this).display()
			}
		}
		findViewById<TextView>(R.id.handwrite_density).setOnClickListener {
			MSeekbar(this, _handWriteDensity, true, ADrawHandWriteDensityListener(this)).display()
		}
		findViewById<TextView>(R.id.tv_handwrite_softwidth).setOnClickListener {
			// Segment and close pens have no soft width, so they get a toast instead of the
			// seekbar.
			if(findViewById<VSvg>(R.id.vsvg)._handWriter?._penType == VSvgHandWriter.PEN_SEGMENT || findViewById<VSvg>(R.id.vsvg)._handWriter?._penType == VSvgHandWriter.PEN_CLOSEPEN) {
				Util.showToast(PApp._instance!!, R.string.handwrite_softwidth_hard)
			}
			else {
				MSeekbar(this, _softwidth, false, ADrawHandWriteSoftwidthListener(this)).display()
			}
		}
		findViewById<TextView>(R.id.handwrite_undo).setOnClickListener {
			val handwriter = findViewById<VSvg>(R.id.vsvg)._handWriter
			handwriter?.undo()
		}
	}
	/**
	 * Wires the spout bar. Each toggle flips the activity's default, copies it to a live spouter
	 * if one exists, and swaps the icon and label to match.
	 */
	private fun setupSpoutBar() {
		findViewById<TextView>(R.id.spout_density).setOnClickListener {
			MSeekbar(this, _spoutDensity, true, ADrawSpoutDensityListener(this)).display()
		}
		findViewById<TextView>(R.id.spout_frequency).setOnClickListener {
			MSeekbar(this, _spoutFrequency, true, ADrawSpoutFrequencyListener(this)).display()
		}
		findViewById<TextView>(R.id.tv_spout_resize).setOnClickListener {
			_spoutResize = !_spoutResize //-- toggle value
			findViewById<VSvg>(R.id.vsvg)._spouter?._resize = _spoutResize
			//--
			val resize_icon = if(_spoutResize) R.drawable.spout_resize_on else R.drawable.spout_resize_off
			findViewById<TextView>(R.id.tv_spout_resize).setCompoundDrawablesRelativeWithIntrinsicBounds(0, resize_icon, 0, 0)
			findViewById<TextView>(R.id.tv_spout_resize).setText(if(_spoutResize) R.string.spout_resize_on else R.string.spout_resize_off)
		}
		findViewById<TextView>(R.id.tv_spout_rotate).setOnClickListener {
			_spoutRotate = !_spoutRotate //-- toggle value
			findViewById<VSvg>(R.id.vsvg)._spouter?._rotate = _spoutRotate
			//--
			val resize_icon = if(_spoutRotate) R.drawable.spout_rotate_on else R.drawable.spout_rotate_off
			findViewById<TextView>(R.id.tv_spout_rotate).setCompoundDrawablesRelativeWithIntrinsicBounds(0, resize_icon, 0, 0)
			findViewById<TextView>(R.id.tv_spout_rotate).setText(if(_spoutRotate) R.string.spout_rotate_on else R.string.spout_rotate_off)
		}
		findViewById<TextView>(R.id.spout_finish).setOnClickListener {
			findViewById<LinearLayout>(R.id.toolbar_spout).visibility = View.INVISIBLE
			if(findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility == View.INVISIBLE) {
				findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility = View.VISIBLE
			}
			else {
				findViewById<ScrollView>(R.id.toolbar_main_sv).visibility = View.VISIBLE
			}
			// Select mode is entered only if the canvas is still in spout mode.
			if(findViewById<VSvg>(R.id.vsvg).getMode() == VSvg.MODE_SPOUT) {
				findViewById<VSvg>(R.id.vsvg).startSelectMode()
			}
		}
	}

	/**
	 * Wires the clip bar. Each of the nine preset buttons hands the clipper a string resource to
	 * load as the clip path and redraws. Nothing happens if no clipper is active.
	 */
	private fun setupClipBar() {
		findViewById<ImageView>(R.id.clippath_1).setOnClickListener {
			findViewById<VSvg>(R.id.vsvg)._clipper?.loadClipPath(R.string.effect_clippath_1)
			findViewById<VSvg>(R.id.vsvg).postInvalidate()
		}
		findViewById<ImageView>(R.id.clippath_2).setOnClickListener {
			findViewById<VSvg>(R.id.vsvg)._clipper?.loadClipPath(R.string.effect_clippath_2)
			findViewById<VSvg>(R.id.vsvg).postInvalidate()
		}
		findViewById<ImageView>(R.id.clippath_3).setOnClickListener {
			findViewById<VSvg>(R.id.vsvg)._clipper?.loadClipPath(R.string.effect_clippath_3)
			findViewById<VSvg>(R.id.vsvg).postInvalidate()
		}
		findViewById<ImageView>(R.id.clippath_4).setOnClickListener {
			findViewById<VSvg>(R.id.vsvg)._clipper?.loadClipPath(R.string.effect_clippath_4)
			findViewById<VSvg>(R.id.vsvg).postInvalidate()
		}
		findViewById<ImageView>(R.id.clippath_5).setOnClickListener {
			findViewById<VSvg>(R.id.vsvg)._clipper?.loadClipPath(R.string.effect_clippath_5)
			findViewById<VSvg>(R.id.vsvg).postInvalidate()
		}
		findViewById<ImageView>(R.id.clippath_6).setOnClickListener {
			findViewById<VSvg>(R.id.vsvg)._clipper?.loadClipPath(R.string.effect_clippath_6)
			findViewById<VSvg>(R.id.vsvg).postInvalidate()
		}
		findViewById<ImageView>(R.id.clippath_7).setOnClickListener {
			findViewById<VSvg>(R.id.vsvg)._clipper?.loadClipPath(R.string.effect_clippath_7)
			findViewById<VSvg>(R.id.vsvg).postInvalidate()
		}
		findViewById<ImageView>(R.id.clippath_8).setOnClickListener {
			findViewById<VSvg>(R.id.vsvg)._clipper?.loadClipPath(R.string.effect_clippath_8)
			findViewById<VSvg>(R.id.vsvg).postInvalidate()
		}
		findViewById<ImageView>(R.id.clippath_9).setOnClickListener {
			findViewById<VSvg>(R.id.vsvg)._clipper?.loadClipPath(R.string.effect_clippath_9)
			findViewById<VSvg>(R.id.vsvg).postInvalidate()
		}
		findViewById<TextView>(R.id.clippath_fitcanvas).setOnClickListener {
			findViewById<VSvg>(R.id.vsvg)._clipper?.fitCanvas()
			findViewById<VSvg>(R.id.vsvg).postInvalidate()
		}
		findViewById<TextView>(R.id.clippath_delete).setOnClickListener {
			findViewById<LinearLayout>(R.id.toolbar_clippath).visibility = View.INVISIBLE
			if(findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility == View.INVISIBLE) {
				findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility = View.VISIBLE
			}
			else {
				findViewById<ScrollView>(R.id.toolbar_main_sv).visibility = View.VISIBLE
			}
			// Delete clears clip paths only in clip mode. With no selection it clears the
			// document-level clip and records the current layer. Otherwise it clears each selected
			// element's clip. Every push shares one batchId, so a single undo step covers the
			// whole removal.
			if(findViewById<VSvg>(R.id.vsvg).getMode() == VSvg.MODE_CLIP) {
				val batchId = _history.batchId
				if(_selection._selections.isEmpty()) {
					_history.push(batchId, '3', _svg.currentLayer)
					_svg._clipPathName = null
					_svg._clipPath = null
				}
				else {
					for(entry in _selection._selections) {
						val element = entry.key
						_history.push(batchId, 'C', element)
						element._clipPathName = null
						element._clipPath = null
					}
				}
			}
			// Unlike the other finish buttons, delete and finish switch to select mode whatever
			// the current mode is.
			findViewById<VSvg>(R.id.vsvg).startSelectMode()
		}
		findViewById<TextView>(R.id.clippath_finish).setOnClickListener {
			findViewById<LinearLayout>(R.id.toolbar_clippath).visibility = View.INVISIBLE
			if(findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility == View.INVISIBLE) {
				findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility = View.VISIBLE
			}
			else {
				findViewById<ScrollView>(R.id.toolbar_main_sv).visibility = View.VISIBLE
			}
			if(findViewById<VSvg>(R.id.vsvg).getMode() == VSvg.MODE_CLIP) {
				// The clipper is asked to finish only in clip mode.
				findViewById<VSvg>(R.id.vsvg)._clipper?.finish()
			}
			findViewById<VSvg>(R.id.vsvg).startSelectMode()
		}
	}

	/**
	 * Wires the geometry bar. The stroke and fill swatches reuse the main handlers, and the
	 * vertexes seekbar edits _polygonPoints.
	 */
	private fun setupGeometryBar() {
		findViewById<LinearLayout>(R.id.geometry_stroke).setOnClickListener(_strokeClicker)
		findViewById<LinearLayout>(R.id.geometry_fill).setOnClickListener(_fillClicker)
		findViewById<LinearLayout>(R.id.geometry_vertexes).setOnClickListener {
			MSeekbar(this, _polygonPoints, false, ADrawGeometryVertexesListener(this)).display()
		}
		findViewById<TextView>(R.id.geometry_finish).setOnClickListener {
			findViewById<LinearLayout>(R.id.toolbar_geometry).visibility = View.INVISIBLE
			if(findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility == View.INVISIBLE) {
				findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility = View.VISIBLE
			}
			else {
				findViewById<ScrollView>(R.id.toolbar_main_sv).visibility = View.VISIBLE
			}
			findViewById<VSvg>(R.id.vsvg).startSelectMode()
		}
	}

	/**
	 * Deletes every selected element as one history batch. Each element is pushed before it is
	 * detached, so _history sees it still attached. The `!!` assumes each selected element has a
	 * parent.
	 */
	fun deleteSelections() {
		val batchId = _history.batchId
		for(e in _selection._selections) {
			val element = e.key
			_history.push(batchId, 'D', element)
			element._parent!!._elements.remove(element)
		}
		_selection.clearSelection()
		findViewById<VSvg>(R.id.vsvg).postInvalidate()
	}

	/**
	 * Routes picker results by request code. A null Intent, as on a cancelled pick, ends here;
	 * resultCode itself is not checked.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int /*RESULT_OK = -1*/, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if(data == null) {
			return
		}
		when (requestCode) {
			// Imports a cloud SVG as a child of the open document, with the result going to
			// _import_svg_callback. If the data URI is null, the `!!` throws.
			ADRAW_REQUEST_CLOUD -> {
				val open_uri = data.data //-- may be null
				val author = data.getStringExtra("Author")
				val svgName = data.getStringExtra("SvgName")
				//--
				_dlgParsing = DParsing(this)
				_dlgParsing!!.display()
				_viewModel.loadAsChild(open_uri!!, _svg, author, svgName, _parsingProgress, _import_svg_callback)
				//-- record the dependency of a priced cloud SVG
				val price = DB.getIntMinus1(TblCloudSVG, "Price", "Author='${author?.replace("'", "''")}' AND SvgName='${svgName?.replace("'", "''")}'")
				if(price > 0) {
					val values = ContentValues()
					values.put("_svg_id", _viewModel._svgId)
					// The dependency key is the author and the name joined by a dot. A failed
					// insert is only logged.
					values.put("_dependency", "$author.$svgName") //-- author.svgName
					try {
						DB.sql().insertOrThrow(TblDependency._T, null, values)
					} catch (e: Exception) {
						LogDog.e(TAG, "Failed to add dependency because " + e.message)
					}
				}
			}
			// Imports a locally stored SVG. If it has an id, its dependency rows are copied to the
			// current document, so the dependencies of imported content carry over.
			ADRAW_REQUEST_LOCAL -> {
				val open_uri = data.data //-- may be null
				val svgId = data.getLongExtra(TableDef._ID, 0L)
				//--
				_dlgParsing = DParsing(this)
				_dlgParsing!!.display()
				_viewModel.loadAsChild(open_uri!!, _svg, "", "", _parsingProgress, _import_svg_callback)
				//--
				if(svgId > 0L) {
					val cursor = DB.query(TblDependency, "_svg_id=$svgId")
					val dependencyIndex = cursor.getColumnIndex("_dependency")
					val values = ContentValues()
					while (cursor.moveToNext()) {
						// The one ContentValues is cleared and refilled for each row. A failed
						// insert skips that row and the loop goes on.
						values.clear()
						values.put("_svg_id", _viewModel._svgId)
						values.put("_dependency", cursor.getString(dependencyIndex)) //-- author.svgName
						try {
							DB.sql().insertOrThrow(TblDependency._T, null, values)
						} catch (e: Exception) {
							LogDog.i(TAG, "Failed to add dependency because " + e.message)
						}
					}
					cursor.close()
				}
			}
            ADRAW_REQUEST_BITMAP -> {
				// The cast throws if the result carries no data URI. The chosen URI goes to
				// DImport, which calls _d_import_bmp_callback.
				val open_uri = data.data as Uri
				DImport(this, open_uri, _d_import_bmp_callback).display()
			}
			ADRAW_REQUEST_LOCAL_FRAME -> {
				// The URI is forwarded only when both it and an effect frame are present.
				val open_uri = data.data
				if(open_uri != null) _edFrame?.openUri(open_uri)
			}
		}
	}
	
	/**
	 * Completion handler for both SVG imports, run on the UI thread. It records the imported group
	 * as one new batch, selects it, then enables the dialog's OK and drops the reference.
	 */
	private val _import_svg_callback: (SVGGroup) -> Unit = { svgGroup ->
		runOnUiThread {
			_history.push(_history.batchId, 'N', svgGroup)
			val selections = arrayListOf<SVGElement>(svgGroup)
			findViewById<VSvg>(R.id.vsvg).setSelection(selections)
			_dlgParsing?.enableOk()
			_dlgParsing = null
		}
	}

	/**
	 * Saves the document file, a JPEG thumbnail and the database record. Any exception is shown as
	 * a toast; in that case the change flag stays set, so leaving still prompts.
	 */
	fun saveInternal() {
		try {
			//-- save to File
			_svg.saveFile(File(TblMySVG.svgFile(_viewModel._svgId)), getString(R.string.app_version))
			//-- save thumbnail
			val image_w = _svg.width / 200.0f
			// The thumbnail fits a 200 x 300 box by the larger ratio. A 600 x 800 document gives
			// ratios 3.0 and 2.67, so scale is 3 and the thumbnail is 200 x 266 after truncation.
			val image_h = _svg.height / 300.0f
			val scale = if(image_w < image_h) image_h else image_w
			val tb_width = _svg.width / scale
			val tb_height = _svg.height / scale
			val vsvg = findViewById<VSvg>(R.id.vsvg)
			// The thumbnail is taken from the canvas view as drawn, then scaled to the document's
			// aspect ratio.
			val thumb_source = vsvg.drawToBitmap()
			val thumb_bitmap = Bitmap.createScaledBitmap(thumb_source,
				tb_width.toInt(), tb_height.toInt(), false)
			//-- free memory
			thumb_source.recycle()
			FileOutputStream(TblMySVG.thumbnail(_viewModel._svgId)).use {
				thumb_bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it)
			}
			thumb_bitmap.recycle()
			//-- update the record
			val values = ContentValues()
			values.put("_modified", System.currentTimeMillis())
			values.put("_status", TblMySVG.STATUS_SAVED)
			values.put("_width", _svg.width.toInt())
			values.put("_height", _svg.height.toInt())
			DB.sql().update(TblMySVG._T, values, TableDef._ID + "=" + _viewModel._svgId, null)
			// Clearing the flag is what lets onBackPressed finish without asking.
			_history._hasNewChange = false
			Util.showToast(PApp._instance!!, getString(R.string.a_draw_saved_svg) + _viewModel._svgId)
		}
		catch (e: Exception) {
			Util.showToast(PApp._instance!!, e.message)
		}
	}

	/**
	 * With unsaved changes, the user is asked first. Yes saves and then finishes even if the save
	 * failed; No finishes without saving.
	 */
	override fun onBackPressed() {
		if(_history._hasNewChange) {
			Util.showAlert(this, R.string.a_draw_ask_save, R.string.app_yes, {
				saveInternal()
				finish()
			}, R.string.app_no, {
				//-- do not save
				finish()
			})
		}
		else {
			super.onBackPressed() //-- finish this activity
		}
	}

	/**
	 * Sets either status line, leaving a null argument's line as it is. Any pending clear is
	 * removed first, so each call restarts the three-second timer before _hideStatus clears both
	 * lines.
	 */
	public fun showStatus(s1: String?, s2: String?) {
		_handler.removeCallbacks(_hideStatus)
		if(s1 != null) {
			findViewById<TextView>(R.id.tv_status1).setText(s1)
		}
		if(s2 != null) {
			findViewById<TextView>(R.id.tv_status2).setText(s2)
		}
		_handler.postDelayed(_hideStatus, 3000L)
	}

}
