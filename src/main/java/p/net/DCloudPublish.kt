/*
 * A three-page dialog that gathers publishing details for the drawing open in the ADraw activity
 * and sends them through DCloudPublishViewModel. A ViewPager2 fed by AdpDCloud shows subject,
 * genre and price pages, and each page's VHDCloud makes its checkbox group act as single-choice by
 * writing the chosen checkbox id into the dialog's _cbSubjectId or _cbGenreId. The OK button moves
 * forward one page at a time, and on the last page it calls tryPublish. tryPublish checks the
 * drawing and the name, maps the checkbox ids to TblMyPublish codes, disables the button and
 * publishes. _publishListener then either dismisses the dialog or restores the button.
 */
package p.net

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import p.common.Util
import p.data.TblMyPublish
import p.paint.ADraw
import p.paint.PApp
import p.paint.R
import p.svg.SVGElement
import p.svg.SVGGroup
import p.svg.SVGImage
import p.svg.SVGPath

/**
 * _svgId, _width and _height are not used by the dialog itself; they are passed unchanged into the
 * publish call.
 */
class DCloudPublish(private val _a: ADraw, private val _svgId: Long, private val _width: Int, private val _height: Int) : Dialog(_a) {

    var _points: Int = 0
    /**
     * Filled by tryPublish from the et_svgname field, before the name is validated.
     */
    var _svgName: String = ""
    /**
     * Resource id of the subject checkbox that is currently checked. Every VHDCloud is an inner
     * class and shares this field, so the choice survives when a page is rebound.
     */
    var _cbSubjectId: Int = R.id.rb_subject_people
    /**
     * Same as _cbSubjectId, but for the genre group, which starts on cartoon.
     */
    var _cbGenreId: Int = R.id.rb_genre_cartoon

    private val _viewModel = DCloudPublishViewModel()

    /**
     * The work is posted to the UI thread because it touches views. A result code missing from
     * code_Message falls back to the code_unknown string.
     */
    private val _publishListener = { code: Int ->
        _a.runOnUiThread {
            Util.showToast(PApp._instance!!, MyNetwork.code_Message[code] ?: R.string.code_unknown)
            // Code 301 closes the dialog. Any other code restores the Publish label and re-enables
            // the button so the user can try again.
            if (code == 301) {
                dismiss()
            } else {
                findViewById<Button>(R.id.btn_ok).setText(R.string.d_publish_publish)
                findViewById<Button>(R.id.btn_ok).isEnabled = true
            }
        }
    }

    /**
     * Always shows three pages. The view type is the layout resource id itself, so
     * onCreateViewHolder can inflate it directly.
     */
    inner class AdpDCloud : RecyclerView.Adapter<VHDCloud>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHDCloud {
            return VHDCloud(_a.layoutInflater.inflate(viewType, parent, false))
        }

        override fun onBindViewHolder(holder: VHDCloud, position: Int) {
            if (position == 0) {
                holder.initSubject()
            } else if (position == 1) {
                holder.initGenre()
            } else if (position == 2) {
                holder.initPriceTag()
            }
        }

        override fun getItemCount() = 3

        /**
         * Position 0, and any position outside 0 to 2, uses the subject layout.
         */
        override fun getItemViewType(position: Int): Int {
            var viewType = R.layout.d_cloud_subject
            if (position == 0) {
            } else if (position == 1) {
                viewType = R.layout.d_cloud_genre
            } else if (position == 2) {
                viewType = R.layout.d_cloud_price_publish
            }
            return viewType
        }
    }

    inner class VHDCloud(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The skip flags stop the checker listeners from reacting to the isChecked changes they
         * make themselves.
         */
        var _cbSubjectSkip = false
        var _cbGenreSkip = false
        var _cb_genre_frame_cnt = 0

        /**
         * Trace: with people checked, tapping animal calls this listener. It sets skip, unchecks
         * people and forces animal on (both of these re-enter the listener but are ignored), then
         * records the animal id. Tapping the box that is already checked turns it off, and the
         * listener turns it straight back on, so one box always stays checked. The checked
         * argument is ignored.
         */
        val _cbSubjectChecker = CompoundButton.OnCheckedChangeListener { checkbox, checked ->
            if (!_cbSubjectSkip) {
                _cbSubjectSkip = true
                itemView.findViewById<CheckBox>(_cbSubjectId).isChecked = false
                checkbox.isChecked = true
                _cbSubjectId = checkbox.id
                _cbSubjectSkip = false
            }
        }

        val _cbGenreChecker = CompoundButton.OnCheckedChangeListener { checkbox, checked ->
            if (!_cbGenreSkip) {
                _cbGenreSkip = true
                itemView.findViewById<CheckBox>(_cbGenreId).isChecked = false
                checkbox.isChecked = true
                _cbGenreId = checkbox.id
                _cbGenreSkip = false
            }
        }

        fun initSubject() { // checkbox is "group of N options", i.e., provide N-select-1 capability, same checked state, only one checked button at a time
            itemView.findViewById<CheckBox>(R.id.rb_subject_people).setOnCheckedChangeListener(_cbSubjectChecker)
            itemView.findViewById<CheckBox>(R.id.rb_subject_animal).setOnCheckedChangeListener(_cbSubjectChecker)
            itemView.findViewById<CheckBox>(R.id.rb_subject_plant).setOnCheckedChangeListener(_cbSubjectChecker)
            itemView.findViewById<CheckBox>(R.id.rb_subject_construction).setOnCheckedChangeListener(_cbSubjectChecker)
            itemView.findViewById<CheckBox>(R.id.rb_subject_food).setOnCheckedChangeListener(_cbSubjectChecker)
            itemView.findViewById<CheckBox>(R.id.rb_subject_technology).setOnCheckedChangeListener(_cbSubjectChecker)
            itemView.findViewById<CheckBox>(R.id.rb_subject_stationery).setOnCheckedChangeListener(_cbSubjectChecker)
            itemView.findViewById<CheckBox>(R.id.rb_subject_indoor).setOnCheckedChangeListener(_cbSubjectChecker)
            itemView.findViewById<CheckBox>(R.id.rb_subject_design).setOnCheckedChangeListener(_cbSubjectChecker)
            itemView.findViewById<CheckBox>(R.id.rb_subject_decoration).setOnCheckedChangeListener(_cbSubjectChecker)
            itemView.findViewById<CheckBox>(R.id.rb_subject_vehicle).setOnCheckedChangeListener(_cbSubjectChecker)
            itemView.findViewById<CheckBox>(R.id.rb_subject_nature).setOnCheckedChangeListener(_cbSubjectChecker)
            itemView.findViewById<CheckBox>(R.id.rb_subject_other).setOnCheckedChangeListener(_cbSubjectChecker)
            // Checking the default fires the listener, which unchecks and re-checks the same box
            // and records the same id, so the stored choice is unchanged.
            itemView.findViewById<CheckBox>(_cbSubjectId).isChecked = true // start with default
        }

        fun initGenre() {
            itemView.findViewById<CheckBox>(R.id.rb_genre_cartoon).setOnCheckedChangeListener(_cbGenreChecker)
            itemView.findViewById<CheckBox>(R.id.rb_genre_sketch).setOnCheckedChangeListener(_cbGenreChecker)
            itemView.findViewById<CheckBox>(R.id.rb_genre_ink).setOnCheckedChangeListener(_cbGenreChecker)
            itemView.findViewById<CheckBox>(R.id.rb_genre_poster).setOnCheckedChangeListener(_cbGenreChecker)
            itemView.findViewById<CheckBox>(R.id.rb_genre_papercut).setOnCheckedChangeListener(_cbGenreChecker)
            itemView.findViewById<CheckBox>(R.id.rb_genre_art).setOnCheckedChangeListener(_cbGenreChecker)
            itemView.findViewById<CheckBox>(R.id.rb_genre_other).setOnCheckedChangeListener(_cbGenreChecker)
            itemView.findViewById<CheckBox>(R.id.rb_genre_card).setOnCheckedChangeListener(_cbGenreChecker)
            itemView.findViewById<CheckBox>(R.id.rb_genre_material).setOnCheckedChangeListener(_cbGenreChecker)
            // The frame checkbox gets its listener even while it is hidden.
            itemView.findViewById<CheckBox>(R.id.rb_genre_frame).setOnCheckedChangeListener(_cbGenreChecker)
            // Because _cbGenreId persists, a rebound page re-checks the last chosen genre rather
            // than cartoon.
            itemView.findViewById<CheckBox>(_cbGenreId).isChecked = true // start with default for checkbox
            // the frame genre is revealed after tapping the label 16 times
            itemView.findViewById<TextView>(R.id.tv_genre_label).setOnClickListener {
                // The counter belongs to the holder, so a newly created holder starts again from
                // zero. Only the tap that makes it exactly 16 changes visibility; later taps do
                // nothing.
                ++_cb_genre_frame_cnt
                if (_cb_genre_frame_cnt == 16)
                    itemView.findViewById<View>(R.id.rb_genre_frame).visibility = View.VISIBLE
            }
        }

        /**
         * Checking free writes "0" into the points field and locks it. Unchecking unlocks the
         * field but leaves the 0 in place.
         */
        val cbFreeChecker = CompoundButton.OnCheckedChangeListener { cb, isChecked ->
            val et_points = itemView.findViewById<EditText>(R.id.et_points)
            if (isChecked) {
                et_points.setText("0")
            }
            et_points.isEnabled = !isChecked
        }

        fun initPriceTag() {
            itemView.findViewById<CompoundButton>(R.id.cb_free).setOnCheckedChangeListener(cbFreeChecker)
        }
    }

    init {
        setContentView(R.layout.d_cloud)
        findViewById<TextView>(R.id.tv_title).setText(R.string.d_cloud_publish_title)
        findViewById<ViewPager2>(R.id.viewpager2).adapter = AdpDCloud()
        findViewById<Button>(R.id.btn_ok).setOnClickListener {
            // From page 0 or 1 the button advances, and reaching page 2 relabels it Publish. On
            // page 2 the next index is 3, so the button calls tryPublish.
            val next_nav_index = findViewById<ViewPager2>(R.id.viewpager2).currentItem + 1
            if (next_nav_index < 3) {
                findViewById<ViewPager2>(R.id.viewpager2).currentItem = next_nav_index
                if (next_nav_index == 2) {
                    findViewById<Button>(R.id.btn_ok).setText(R.string.d_publish_publish)
                }
            } else {
                tryPublish()
            }
        }
    }

    /**
     * The dialog takes 6/7 of the screen in each direction. Multiplying before dividing keeps
     * integer precision: on a 1080x1920 screen this gives 925x1645.
     */
    fun display() {
        show()
        val displayMetrics = _a.resources.displayMetrics
        val w = displayMetrics.widthPixels
        val h = displayMetrics.heightPixels
        window?.let {
            it.setLayout(6 * w / 7, 6 * h / 7)
        }
    }

    companion object {
        fun getSubjectId(cbId: Int): Int {
            // rb_subject_other has no case of its own, so it maps to SUBJECT_UNKNOWN through the
            // else branch, as does any unlisted id.
            when (cbId) {
                R.id.rb_subject_people -> return TblMyPublish.SUBJECT_PEOPLE
                R.id.rb_subject_animal -> return TblMyPublish.SUBJECT_ANIMAL
                R.id.rb_subject_plant -> return TblMyPublish.SUBJECT_PLANT
                R.id.rb_subject_construction -> return TblMyPublish.SUBJECT_CONSTRUCTION
                R.id.rb_subject_vehicle -> return TblMyPublish.SUBJECT_VEHICLE
                R.id.rb_subject_nature -> return TblMyPublish.SUBJECT_NATURE
                R.id.rb_subject_design -> return TblMyPublish.SUBJECT_DESIGN
                R.id.rb_subject_indoor -> return TblMyPublish.SUBJECT_INDOOR
                R.id.rb_subject_decoration -> return TblMyPublish.SUBJECT_DECORATION
                R.id.rb_subject_food -> return TblMyPublish.SUBJECT_FOOD
                R.id.rb_subject_technology -> return TblMyPublish.SUBJECT_TECHNOLOGY
                R.id.rb_subject_stationery -> return TblMyPublish.SUBJECT_STATIONERY
                else -> return TblMyPublish.SUBJECT_UNKNOWN // any number to represent theme_other
            }
        }
        /**
         * rb_genre_other is not listed, so it maps to GENRE_UNKNOWN.
         */
        fun getGenreId(cbId: Int): Int {
            when (cbId) {
                R.id.rb_genre_cartoon -> return TblMyPublish.GENRE_CARTOON
                R.id.rb_genre_sketch -> return TblMyPublish.GENRE_SKETCH
                R.id.rb_genre_ink -> return TblMyPublish.GENRE_INK
                R.id.rb_genre_papercut -> return TblMyPublish.GENRE_PAPERCUT
                R.id.rb_genre_art -> return TblMyPublish.GENRE_ART
                R.id.rb_genre_poster -> return TblMyPublish.GENRE_POSTER
                R.id.rb_genre_card -> return TblMyPublish.GENRE_CARD
                R.id.rb_genre_material -> return TblMyPublish.GENRE_MATERIAL
                R.id.rb_genre_frame -> return TblMyPublish.GENRE_FRAME
                else -> return TblMyPublish.GENRE_UNKNOWN
            }
        }
    }

    /**
     * Every failed check throws an Exception carrying a localized message. It is caught at the end
     * and shown as a toast. The button is disabled only after all checks pass, so a failed check
     * leaves it usable.
     */
    private fun tryPublish() {
        try {
            // Only a drawing whose sole element is a bitmap is refused here. Bitmaps mixed with
            // other elements pass this check.
            if (_a._svg._elements.size == 1) {
                val e = _a._svg._elements[0]
                if (e is SVGImage) {
                    throw Exception(_a.getString(R.string.d_publish_disallow_bitmap))
                }
            }
            if (_a._svg.hasImageLink()) {
                throw Exception(_a.getString(R.string.d_publish_hasimagelink))
            }
            _svgName = findViewById<ViewPager2>(R.id.viewpager2).findViewById<EditText>(R.id.et_svgname).text.toString()
            if (_svgName.isEmpty()) {
                throw Exception(_a.getString(R.string.d_publish_svgname_invalid))
            }
            // Names of up to 128 characters are accepted.
            if (_svgName.length > 128) {
                throw Exception(_a.getString(R.string.d_publish_svgname_too_long))
            }
            // Only ASCII letters, digits and underscore are allowed: "my_cat2" passes, while "my
            // cat" or "café" is refused.
            for (c in _svgName) {
                if (!(('a' <= c && c <= 'z') || ('A' <= c && c <= 'Z') || ('0' <= c && c <= '9') || (c == '_'))) {
                    throw Exception(_a.getString(R.string.d_publish_svgname_invalid))
                }
            }
            // A blank or non-numeric points field makes toInt throw NumberFormatException. The
            // catch below shows that exception's own message.
            val points = findViewById<ViewPager2>(R.id.viewpager2).findViewById<EditText>(R.id.et_points).text.toString().toInt()
            val description = findViewById<ViewPager2>(R.id.viewpager2).findViewById<EditText>(R.id.et_description).text.toString()
            val subjectId = getSubjectId(_cbSubjectId)
            val genreId = getGenreId(_cbGenreId)
            // Frame requires the shape check in validateFrame. Material limits both dimensions to
            // 512, so a 512x600 drawing is refused. Other genres have no extra rule.
            when (genreId) {
                TblMyPublish.GENRE_FRAME -> {
                    validateFrame()
                }
                TblMyPublish.GENRE_MATERIAL -> {
                    if (_a._svg.width > 512 || _a._svg.height > 512) {
                        throw Exception(_a.getString(R.string.d_publish_material_size))
                    }
                }
                else -> {
                }
            }
            // Disabling the button stops a second tap from starting a duplicate publish;
            // _publishListener re-enables it on any non-301 result.
            findViewById<Button>(R.id.btn_ok).setText(R.string.d_publish_publishing)
            findViewById<Button>(R.id.btn_ok).isEnabled = false
            _viewModel.publish(_svgId, _svgName, points, description, subjectId, genreId, _width, _height, _publishListener)
        } catch (e: Exception) {
            Util.showToast(PApp._instance!!, e.message)
        }
    }

    /**
     * The drawing must have exactly one top-level element. A lone path is accepted without
     * checking whether it is closed or how many points it has. For a group, only its first child
     * is checked and the remaining children are ignored: for example, a closed path with 3 points
     * fails and one with 4 points passes.
     */
    private fun validateFrame() {
        // a single path, or a group whose first element is a closed path with at least 4 points
        var allowed = false
        if (_a._svg._elements.size == 1) {
            val e = _a._svg._elements[0]
            if (e is SVGPath) {
                allowed = true
            }
            else if (e is SVGGroup) {
                if (e._elements.size > 0) {
                    val p = e._elements[0]
                    if (p is SVGPath) {
                        if (p._closed && p._points.size >= 4) {
                            allowed = true
                        }
                    }
                }
            }
        }
        if (!allowed) {
            throw Exception(_a.getString(R.string.effect_frame_invalid))
        }
    }
}
