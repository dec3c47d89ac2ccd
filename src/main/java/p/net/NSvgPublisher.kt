/*
 * Uploads an SVG drawn on the device, with its thumbnail and listing details. publish compresses
 * the SVG into its own path plus "z" and gathers its dependency rows from TblDependency into one
 * string. It then sends everything as a multipart form together with the stored credentials. The
 * server's Code is returned, with 301 for a successful publish, and HTTP failures or exceptions
 * become 1001.
 */
package p.net

import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import p.common.DB
import p.common.LogDog
import p.common.MyCompressor
import p.common.MyPref
import p.data.TblDependency
import p.data.TblMySVG

/**
 * The constructor values are sent only as form fields; the numeric ones go out as decimal strings.
 */
class NSvgPublisher(private val _svgId:Long,
                    private val _svgName:String,
                    private val _price:Int,
                    private val _tags:String,
                    private val _subjectId: Int,
                    private val _genreId: Int,
                    private val _width: Int,
                    private val _height: Int) {

    fun publish(): Int {
        LogDog.i(TAG, "publish $_svgId as $_svgName")
        try {
            val svgFile = TblMySVG.svgFile(_svgId)
            val zSvgFile = svgFile + "z"
            // The compressed file must exist when the request executes, because OkHttp reads the
            // file parts from disk while sending.
            MyCompressor.compressFile(File(svgFile), File(zSvgFile))

            val jpgFile = TblMySVG.thumbnail(_svgId)

            val sb = StringBuilder()
            // The filter is built by putting the Long id into the string. Each dependency is
            // followed by ";", so rows "a" and "b" give "a;b;", and no rows give an empty Depends
            // field.
            var cursor = DB.query(TblDependency, "_svg_id=$_svgId")
            val cDependency = cursor.getColumnIndex("_dependency")
            while (cursor.moveToNext()) {
                sb.append(cursor.getString(cDependency)).append(";")
            }
            cursor.close()

            //OkHttp
            val reqBody: RequestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("SvgFile", zSvgFile, RequestBody.create(MediaType.parse("image/svg+xml"), File(zSvgFile)))
                    .addFormDataPart("JpgFile", jpgFile, RequestBody.create(MediaType.parse("image/jpeg"), File(jpgFile)))
                    .addFormDataPart("Uname", MyPref.getPref("Uname", ""))
                    .addFormDataPart("Password", MyPref.getPref("Password", ""))
                    .addFormDataPart("SvgName", _svgName)
                    .addFormDataPart("Price", _price.toString())
                    .addFormDataPart("Tags", _tags)
                    .addFormDataPart("SubjectId", _subjectId.toString())
                    .addFormDataPart("GenreId", _genreId.toString())
                    .addFormDataPart("Width", _width.toString())
                    .addFormDataPart("Height", _height.toString())
                    .addFormDataPart("Depends", sb.toString())
                    .build()

            val request = Request.Builder().url("https://www.vectorapp.example" + URL_PUBLISH).addHeader("USER_AGENT", "PainterSVG")
                .post(reqBody).build()

            val response = MyNetwork.httpClient!!.newCall(request).execute()
            if (response.isSuccessful) {
                LogDog.i(TAG, "response successful")
                val jo = JSONObject(String(response.body()!!.bytes()))
                val code = jo.getInt("Code")
                // Both branches return the server's code, so the result always equals Code
                // whenever the JSON parses.
                if (code!=301) return code
                return 301
            } else {
                LogDog.e(TAG, "response is failure")
                response.close()
                return 1001
            }
        } catch (e:Exception) {
            LogDog.e(TAG, e.message)
            return 1001
        }
    }


    companion object {
        const val TAG = "Publisher"


        const val URL_PUBLISH = "/publish"

    }
}
