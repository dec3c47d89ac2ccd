/*
 * Builds the drawing activity's file menu as a title-less dialog whose entries each dismiss it
 * first. The entries open the local or cloud pickers, publish, save, duplicate the drawing into a
 * new database row, or export it as JPEG, PNG or SVG through the share chooser. Picker results
 * return to ADraw through startActivityForResult with its request codes. Raster exports render
 * _svg into a full-size bitmap via saveImageFile, write it to a share file keyed by the current
 * svg id and pass it out through the FileProvider with read permission granted.
 */
package p.menu

import android.app.Dialog
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.Gravity
import android.view.Window
import android.widget.TextView
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import p.common.DB
import p.common.LogDog
import p.common.MyPref
import p.common.TableDef
import p.common.Util
import p.data.TblDependency
import p.data.TblMySVG
import p.net.ACloud2
import p.net.DCloudPublish
import p.paint.ADraw
import p.paint.ALocal
import p.paint.DJpgQuality
import p.paint.PApp
import p.paint.R
import p.vsvg.VSvg

class MIo(internal val _a: ADraw) :
    Dialog(_a){


    /**
     * Share callback handed to DJpgQuality, which supplies the chosen quality; the JPEG is fully
     * written before the intent is built, so the shared URI points at a finished file.
     */
    val _shareJpg: (Int) -> Unit = { quality: Int ->
        val jpgFile = TblMySVG.jpgFile2share(_a._viewModel._svgId)
        saveImageFile(jpgFile, Bitmap.CompressFormat.JPEG, quality)
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.setType("image/jpeg")
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(_a, "p.svg.fileprovider", File(jpgFile)))
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        _a.startActivity(Intent.createChooser(shareIntent, "Share"))
    }
    /**
     * PNG counterpart of _shareJpg with the quality fixed at 95; it needs no quality dialog, so
     * the menu calls it directly.
     */
    val _sharePng: () -> Unit = {
        val pngFile = TblMySVG.pngFile2share(_a._viewModel._svgId)
        saveImageFile(pngFile, Bitmap.CompressFormat.PNG, 95)
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.setType("image/png")
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(_a, "p.svg.fileprovider", File(pngFile)))
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        _a.startActivity(Intent.createChooser(shareIntent, "Share"))
    }



    init{
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.m_io)

        //- handlers
        findViewById<TextView>(R.id.cloud_local).setOnClickListener{
            dismiss()

            val intent = Intent(_a, ALocal::class.java)
            // The chosen local drawing comes back to ADraw's activity result under
            // ADRAW_REQUEST_LOCAL.
            _a.startActivityForResult(intent, ADraw.ADRAW_REQUEST_LOCAL)
        }
        findViewById<TextView>(R.id.cloud_bitmap).setOnClickListener {
            dismiss()
            // Open picker for image files
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                //- MIME types
                type = "file/*"
                // EXTRA_MIME_TYPES narrows the document picker to JPEG and PNG images.
                putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpeg", "image/png"))
            }
            _a.startActivityForResult(intent, ADraw.ADRAW_REQUEST_BITMAP)
        }
        findViewById<TextView>(R.id.cloud_search).setOnClickListener {
            dismiss()
            val intent = Intent(_a, ACloud2::class.java)
            // The request code also travels as an extra, so ACloud2 receives the same value it
            // will be answered with.
            intent.putExtra("ARG_REQUEST_ID", ADraw.ADRAW_REQUEST_CLOUD)
            _a.startActivityForResult(intent, ADraw.ADRAW_REQUEST_CLOUD)
        }
        findViewById<TextView>(R.id.cloud_publish).setOnClickListener {
            dismiss()
            //- make sure we have a user name!
            if (MyPref.getPref("Uname", "") == "") {
                Util.showAlert(_a, R.string.a_draw_login_before_publish,
                    android.R.string.ok, {}, android.R.string.cancel, null)
                return@setOnClickListener
            }

            // The publish dialog is shown first, then the drawing and its thumbnail are written
            // for the current svg id; a failure while saving shows a toast and ends the handler.
            val t = DCloudPublish(_a, _a._viewModel._svgId,
                _a._svg.width.toInt(), _a._svg.height.toInt())
            t.display()

            //- save before proceed
            try {
                _a._svg.saveFile(File(TblMySVG.svgFile(_a._viewModel._svgId)), _a.getString(R.string.app_version))

                //- thumbnail
                val thumbnail = Bitmap.createBitmap(
                    _a._svg.width.toInt(), _a._svg.height.toInt(),
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(thumbnail)
                _a._svg.drawBitmapCanvas(canvas, true)
                // The full render is scaled to a fixed 200 by 233 without filtering, ignoring the
                // source aspect ratio: a 1000 by 1000 drawing is stretched vertically.
                val thumbnailScaled = Bitmap.createScaledBitmap(
                    thumbnail, 200, 233,
                    false
                )
                // The large bitmap is recycled as soon as the scaled copy exists, freeing its
                // pixels before encoding.
                thumbnail.recycle()
                FileOutputStream(TblMySVG.thumbnail(_a._viewModel._svgId)).use {
                    thumbnailScaled.compress(Bitmap.CompressFormat.JPEG, 95, it)
                }
                thumbnailScaled.recycle()
            } catch (e: Exception) {
                Util.showToast(PApp.Companion._instance!!, "Failed to save file")
                return@setOnClickListener
            }
        }

        findViewById<TextView>(R.id.save_save).setOnClickListener { dismiss(); _a.saveInternal() }
        findViewById<TextView>(R.id.save_as).setOnClickListener{
            dismiss()
            //- internal creation
            val newValues = ContentValues()
            // Save as begins by inserting a draft row stamped with the current time; insertOrThrow
            // returns the new row id.
            newValues.put("_modified", System.currentTimeMillis())
            newValues.put("_status", TblMySVG.STATUS_DRAFT)

            //- catch creation

            try {
                // The original id is captured before the viewModel id is replaced, because the
                // dependency copy below still queries rows of the old drawing.
                val origSvgId = _a._viewModel._svgId
                val svgId = DB.sql().insertOrThrow(TblMySVG._T, null, newValues)
                LogDog.i("ADraw", "Saved as $svgId")

                //- switch to the new id
                _a._viewModel._svgId = svgId

                //- add svgId as a name
                newValues.clear()
                // The new drawing is named after its own id, so row 42 gets the name "42".
                newValues.put("_name", svgId.toString())
                DB.sql().update(
                    TblMySVG._T, newValues,
                    TableDef._ID + "=" + svgId, null
                )

                //- save content
                _a.saveInternal()

                //- also keep the dependency
                var cursor = DB.query(TblDependency, "_svg_id=" + origSvgId)
                // Each dependency row of the original is copied onto the new id; a failed insert
                // is only logged, so the remaining rows are still copied.
                val idxDeps = cursor.getColumnIndex("_dependency")
                while (cursor.moveToNext()) {
                    newValues.clear()
                    newValues.put("_svg_id", svgId)
                    newValues.put(
                        "_dependency", cursor.getString(
                            idxDeps
                        )
                    )
                    try {
                        DB.sql().insertOrThrow(TblDependency._T, null, newValues)
                    } catch (e: Exception) {
                        LogDog.e("MIo", "Unable to add dependency")
                    }
                }

                cursor.close()
            } catch (e: Exception) {
                // Any failure above shows the exception message; rows already inserted are not
                // removed.
                Util.showToast(PApp.Companion._instance!!, e.message)
                return@setOnClickListener
            }
        }
        findViewById<TextView>(R.id.save_share_jpg).setOnClickListener{
            dismiss()
            val width = _a._svg.width.toInt()
            val height = _a._svg.height.toInt()
            // A side under 800 pixels shows a quality warning first, so a 1024 by 600 drawing
            // warns because of its height; Continue opens the quality dialog and Stop does
            // nothing.
            if (width < 800 || height < 800) {
                Util.showAlert(
                    _a, _a.getString(R.string.e_export_quality, width, height),
                    _a.getString(R.string.app_continue),
                    {
                        val t = DJpgQuality(_a, _shareJpg)
                        t.display()
                    },
                    _a.getString(R.string.app_stop),
                    {}
                )
                return@setOnClickListener
            }

            //- ask for quality
            val t = DJpgQuality(_a, _shareJpg)
            t.display()
        }
        findViewById<TextView>(R.id.save_share_png).setOnClickListener{
            dismiss()
            val width = _a._svg.width.toInt()
            val height = _a._svg.height.toInt()
            // Same size check as the JPEG export, but Continue calls _sharePng directly because
            // PNG takes no quality choice.
            if (width < 800 || height < 800) {
                Util.showAlert(
                    _a, _a.getString(R.string.e_export_quality, width, height),
                    _a.getString(R.string.app_continue),
                    { _sharePng() },
                    _a.getString(R.string.app_stop),
                    {}
                )
                return@setOnClickListener
            }
            _sharePng()
        }
        findViewById<TextView>(R.id.save_share_svg).setOnClickListener{
            dismiss()
            val svgFile = File(TblMySVG.svgFile2share(_a._viewModel._svgId))
            // SVG export writes the vector file straight to the share path, with no bitmap render
            // and no size check.
            _a._svg.saveFile(svgFile, _a.getString(R.string.app_version))

            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.setType("image/svg+xml")
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(_a, "p.svg.fileprovider", svgFile))
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            _a.startActivity(Intent.createChooser(shareIntent, "Share"))
        }
    }

    fun display(){
        //- attribution
        val wl = window!!.attributes
        // Pinned top-right, opposite the history menu's top-left, at the canvas view's y position.
        wl.gravity = Gravity.TOP or Gravity.RIGHT
        wl.x = 0
        wl.y = _a.findViewById<VSvg>(R.id.vsvg).y.toInt()

        //- show
        show()

        //-  show informative text
        if (MyPref.getPref(PREF_SHOW_ALERT_SAVE_EXTERNAL, true)) {
            // The flag is cleared before the alert opens, so the notice appears only on the first
            // display.
            MyPref.setPref(PREF_SHOW_ALERT_SAVE_EXTERNAL, false)
            Util.showAlert(
                _a, R.string.tool_save_external,
                android.R.string.ok, {}, android.R.string.cancel, null
            )
        }
    }

    private fun saveImageFile(fileName: String, format: Bitmap.CompressFormat, quality: Int) {

        // Renders at the drawing's size truncated to int, and the flag passed to drawBitmapCanvas
        // is true only for JPEG, which has no alpha channel.
        val bitmap = Bitmap.createBitmap(
            _a._svg.width.toInt(), _a._svg.height.toInt(),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)

        //- draw svg
        _a._svg.drawBitmapCanvas(canvas, format == Bitmap.CompressFormat.JPEG)

        //- save
        FileOutputStream(fileName).use { bitmap.compress(format, quality, it) }
        // Recycled only after use has closed the stream, so the bitmap is freed once the file is
        // written.
        bitmap.recycle()
    }
    companion object{
        const val TAG = "MIo"
        const val PREF_SHOW_ALERT_SAVE_EXTERNAL = "PREF_SHOW_ALERT_SAVE_EXTERNAL"
    }

}
