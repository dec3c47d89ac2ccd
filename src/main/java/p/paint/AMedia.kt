/*
 * Lists images from the device's shared media store in a grid and opens the chosen one in ADraw.
 * The ARG_MIME extra picks either SVG files or JPEG and PNG photos. onCreate runs one sorted
 * query, fills _svgList, and then attaches the adapter and a grid layout sized from the screen
 * width. Each row view's tag holds its list position, which the shared click handler uses to find
 * the entry, hand it to ADraw and close this screen.
 */
package p.paint

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import java.util.Locale
import p.common.MyPref

class AMedia : AppCompatActivity() {
    companion object {
        /**
         * Intent extra key holding one of the MIME_ constants; when it is missing, onCreate falls
         * back to MIME_SVG.
         */
        const val ARG_MIME = "ARG_MIME"

        const val MIME_SVG = 1
        const val MIME_PHOTO = 2
    }

    /**
     * One result row: a content URI built from the row ID, plus the display name, title and size
     * in bytes.
     */
    data class SVGFile(val uri: Uri, val name: String, val title: String, val size: Int)
    private val _svgList = ArrayList<SVGFile>()

    override fun attachBaseContext(newBase: Context?) {
        /**
         * An empty preference keeps the system locale; otherwise the stored language code becomes
         * the default locale and overrides the configuration before super receives the context.
         */
        val lang = MyPref.getPref("PREF_LANGUAGE", "")
        if (lang == "") {
            super.attachBaseContext(newBase)
            return
        }
        val loc = Locale(lang)
        newBase?.let {
            Locale.setDefault(loc)
            it.resources.configuration.setLocale(loc)
            applyOverrideConfiguration(it.resources.configuration)
        }
        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_media)
        supportActionBar?.hide()

        val mimetype = intent.getIntExtra(ARG_MIME, MIME_SVG)

        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.TITLE,
        )

        // Filter results by MIME type.
        val selection = if (mimetype == MIME_SVG) "mime_type in ( ? )" else "mime_type in ( ?, ?)"
        // The number of placeholders in selection must match these arrays: one for SVG, two for
        // JPEG and PNG.
        val selectionArgs =
            if (mimetype == MIME_SVG) arrayOf("image/svg+xml") else arrayOf("image/jpeg", "image/png")

        // Sort images in alphabetical order based on their display name.
        val sortOrder = "${MediaStore.Images.Media.DISPLAY_NAME} ASC"

        // If query returns null the list stays empty; use closes the cursor once the loop ends.
        applicationContext.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            sortOrder
        )?.use { cursor ->
            // Cache column indices.
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            val nameColumn =
                cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
            val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)
            val titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE)

            while (cursor.moveToNext()) {
                // Get values of columns for a given image.
                val id = cursor.getLong(idColumn)
                val name = cursor.getString(nameColumn)
                val size = cursor.getInt(sizeColumn)
                val title = cursor.getString(titleColumn)

                // Appending the row ID to the collection URI gives a content URI for that single
                // image.
                val contentUri: Uri = ContentUris.withAppendedId(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    id
                )

                // Stores column values and the contentUri in a local object
                // that represents the media file.
                _svgList += SVGFile(contentUri, name, title, size)
            }
        }

        // リサイクラービューにアダプターを関連付け
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv).adapter = AdpSVGFile()

        // 画面幅から列数を求めてレイアウトマネージャーを設定
        val metrics = resources.displayMetrics
        // Allows about 300 pixels per cell after a 50-pixel margin, rounded down, so a
        // 1080-pixel-wide screen gives 1030 / 300 = 3 columns.
        val columns = (metrics.widthPixels - 50) / 300
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv).layoutManager =
            androidx.recyclerview.widget.GridLayoutManager(this, columns)
    }

    private inner class AdpSVGFile :
            androidx.recyclerview.widget.RecyclerView.Adapter<VHSVGFile>() {
        override fun getItemCount() = _svgList.size
        override fun onCreateViewHolder(
            parent: android.view.ViewGroup,
            viewType: Int
        ) = VHSVGFile(layoutInflater.inflate(R.layout.r_media, parent, false))

        override fun onBindViewHolder(holder: VHSVGFile, position: Int) {
            val svgFile = _svgList[position]
            holder._tv_name.text = svgFile.name
            // Size is shown in whole units of 1024 bytes through integer division, so 2500 bytes
            // shows as 2 k.
            holder._tv_datetime.text = "${(svgFile.size / 1024)} k"
            // _clicker finds the entry through this tag, so it is set on every bind because
            // holders are reused for other positions.
            holder.itemView.tag = position
        }
    }

    /**
     * Passes the URI as a string, the resolver's MIME type for it and the title, then finishes
     * this activity so Back does not return to the list.
     */
    private val _clicker = { view: View ->
        val tag = view.tag as Int
        val item = _svgList[tag]
        val uri = item.uri

        val intent = Intent(this, ADraw::class.java)
        intent.putExtra("ARG_URI_TYPE", contentResolver.getType(uri))
        intent.putExtra("ARG_URI", uri.toString())
        intent.putExtra("ARG_NAME", item.title)
        finish()
        startActivity(intent)
    }

    private inner class VHSVGFile(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
        init {
            // The ID text view stays hidden for media rows, and every row shares the one click
            // listener.
            view.findViewById<TextView>(R.id.tv_svg_id).visibility = View.INVISIBLE
            view.setOnClickListener(_clicker)
        }

        val _iv_jpg = view.findViewById<ImageView>(R.id.iv_jpg)
        val _tv_name = view.findViewById<TextView>(R.id.tv_design_name)
        val _tv_datetime = view.findViewById<TextView>(R.id.tv_datetime)
    }
}
