/*
 * Runs a small NanoHTTPD web server on port 51808 that lets a browser log in, list the app's saved
 * SVG drawings, download them as SVG, PNG or JPG, and upload new SVG files. startHttp starts the
 * listener, installs PHttpHandler, empties the session set and caches the device IPv4 address and
 * stored user name, which listSvg later writes into the page. Every request goes through
 * PHttpHandler.handle, which checks the "session" cookie against the sessions set and routes by
 * URI. Unauthenticated requests get the login form, and a successful login adds a random UUID
 * token to sessions and sets it as the cookie.
 */
package p.www

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Canvas

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Collections
import java.util.HashMap
import java.util.UUID

import org.nanohttpd.protocols.http.IHTTPSession
import org.nanohttpd.protocols.http.NanoHTTPD
import org.nanohttpd.protocols.http.request.Method
import org.nanohttpd.protocols.http.response.Response
import org.nanohttpd.protocols.http.response.Status
import org.nanohttpd.util.IHandler

import p.common.DB
import p.common.LogDog
import p.common.MyPref
import p.common.TableDef
import p.common.Util
import p.data.TblMySVG
import p.paint.PApp
import p.svg.SVGParser

object PHttpServer : NanoHTTPD(51808) {
    const val TAG = "PHttpServer"

    private const val SESSION = "session"

    // The session cookies given at login: each client is logged in by its own cookie.
    private val sessions = Collections.synchronizedSet(HashSet<String>())
    /**
     * Device IPv4 address shown on the listing page; empty until startHttp runs, and "error" if
     * interface enumeration throws.
     */
    var _ip = ""
        private set

    var _user = ""
        private set

    fun startHttp() {
        // The 5000 is NanoHTTPD's socket read timeout in milliseconds, and false keeps the server
        // threads non-daemon.
        start(5000, false)
        setHTTPHandler(PHttpHandler())
        LogDog.i(TAG, "Start http")

        // Dropping all tokens on each start means cookies issued before a restart no longer count
        // as logged in.
        sessions.clear()

        // get ip first
        try {
            val nis = NetworkInterface.getNetworkInterfaces()
            while (nis.hasMoreElements()) {
                val ni = nis.nextElement()
                val ads = ni.inetAddresses
                while (ads.hasMoreElements()) {
                    val ads1 = ads.nextElement()
                    if (ads1 is Inet4Address) {
                        val ip1 = ads1.getHostAddress()
                        if (ip1 != "127.0.0.1") {
                            _ip = ip1
                            // This break leaves only the address loop, so the scan goes on to the
                            // next network interface.
                            break
                        }
                    }
                }
            }
        } catch (e: Exception) {
            _ip = "error"
        }

        // Cached once per start, so a name changed in preferences shows up on the listing page
        // only after the next startHttp.
        _user = MyPref.getPref("Uname", "")
    }

    fun stopHttp() {
        stop()
        LogDog.i(TAG, "Stop http")
    }

    private class PHttpHandler : IHandler<IHTTPSession, Response> {
        override fun handle(session: IHTTPSession): Response {
            val uri = session.uri
            LogDog.i(TAG, "handle request " + uri)
            // A request with no session cookie, or with a token from before the last start, is not
            // in the set and is treated as logged out.
            val loggedIn = session.cookies.read(SESSION) in sessions
            if (session.getMethod() == Method.POST || session.getMethod() == Method.GET) {
                try {
                    // The favicon, logo and /login are served without a session; "/", /upload and
                    // /debug show the login form instead when logged out.
                    when (uri) {
                        "/favicon.ico" -> return assetPng(uri, "image/ico")
                        "/paintersvg.png" -> return assetPng(uri, "image/png")
                        "/login" -> return login(session)
                        "/", "" ->
                            if (!loggedIn) return loginForm() else return listSvg()
                        "/upload" -> return if (!loggedIn) loginForm() else upload(session)
                        "/debug" -> return if (!loggedIn) loginForm() else debug(session)
                        else -> {}
                    }
                    // Every other URI needs a session.
                    if (!loggedIn) return loginForm()
                    if (uri.startsWith("/thumbnail/") && uri.endsWith(".jpg")) {
                        // substring(10) drops "/thumbnail" but keeps the slash, so
                        // "/thumbnail/7.jpg" is served as "/7.jpg" under filesDir.
                        return thumbnailJpg(uri.substring(10))
                    } else if (uri.endsWith(".svg")) {
                        return svg(uri)
                    } else if (uri.endsWith(".png")) {
                        return pngjpg(uri, Bitmap.CompressFormat.PNG, "image/png")
                    } else if (uri.endsWith(".jpg")) {
                        return pngjpg(uri, Bitmap.CompressFormat.JPEG, "image/jpg")
                    }
                } catch (e: Exception) {
                    LogDog.e(TAG, e.message)
                    // Any exception from routing or file access, including a bad path or a
                    // non-numeric id, becomes a 400 whose body is the exception message.
                    return Response.newFixedLengthResponse(Status.BAD_REQUEST, "text/html", e.message)
                }
            }
            // Reached for methods other than GET and POST, and for logged-in URIs that match no
            // route or suffix.
            return Response.newFixedLengthResponse(Status.BAD_REQUEST, "text/html", "bad request")
        }
    }

    private fun upload(session: IHTTPSession): Response {
        try {
            val map = HashMap<String, String>()
            // parseBody saves each uploaded file to a temporary file and puts its path in the map,
            // keyed by form field; only the first entry is used below.
            session.parseBody(map)
            val iterator = map.entries.iterator()
            if (!iterator.hasNext())
                throw Exception("No file uploaded")
            val f = iterator.next().value

            val file = File(f)
            if (!file.exists())
                throw Exception("File not found: " + f)

            val cv = ContentValues()
            cv.put("_name", "uploaded")
            cv.put("_status", TblMySVG.STATUS_SAVED)
            cv.put("_modified", System.currentTimeMillis())
            // The row is inserted first because its generated id names both the stored SVG file
            // and its thumbnail.
            val id = DB.sql().insertOrThrow(TblMySVG._T, null, cv)

            val svgFile = File(TblMySVG.svgFile(id))
            // copyTo without overwrite throws if a file with this id's name already exists, and
            // that ends up as a 400 from the catch below.
            file.copyTo(svgFile)

            val thumbnail = File(TblMySVG.thumbnail(id))
            // A null parse result rolls back both the new row and the copied file before failing,
            // so no half-made entry stays listed.
            val svg = SVGParser.parseFile(PApp._instance!!.contentResolver, svgFile) { }
                ?: run {
                    DB.sql().delete(TblMySVG._T, TableDef._ID + "=?", arrayOf(id.toString()))
                    svgFile.delete()
                    throw Exception("Failed to parse SVG file")
                }
            val cvSize = ContentValues()
            // Width and height are truncated to whole pixels, e.g. 120.9 is stored as 120, and the
            // thumbnail bitmap uses the same sizes.
            cvSize.put("_width", svg.width.toInt())
            cvSize.put("_height", svg.height.toInt())
            DB.sql().update(TblMySVG._T, cvSize, TableDef._ID + "=?", arrayOf(id.toString()))
            val bitmap = Bitmap.createBitmap(svg.width.toInt(), svg.height.toInt(), Bitmap.Config.ARGB_8888)
            svg.drawBitmapCanvas(Canvas(bitmap), true)
            // The thumbnail is a full-size JPEG at quality 80.
            FileOutputStream(thumbnail).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
            bitmap.recycle()
            return listSvg()
        } catch (e: Exception) {
            LogDog.e(TAG, "" + session.uri + ":" + e.message)
            return Response.newFixedLengthResponse(Status.BAD_REQUEST, "text/html", e.message)
        }
    }


    private fun fileInFilesDir(uri: String): File {
        // Canonical paths resolve "..", "." and symbolic links, so the prefix test below compares
        // real locations.
        val base = PApp._instance!!.filesDir.canonicalFile
        val file = File(base.path + uri).canonicalFile
        // The resolved file must lie strictly inside filesDir; "/../x" resolves outside it, and an
        // empty uri resolves to filesDir itself, and both throw.
        if (!file.path.startsWith(base.path + File.separator))
            throw Exception("bad request")
        return file
    }

    private fun thumbnailJpg(uri: String): Response {
        val file= fileInFilesDir(uri)
        return Response.newFixedLengthResponse(Status.OK, "image/jpeg", FileInputStream(file), file.length())
    }

    private fun assetPng(uri: String, mime: String): Response {
        // Assets are read from the "connect" folder, e.g. "/favicon.ico" opens
        // "connect/favicon.ico".
        val s = "connect" + uri
        LogDog.i(TAG, "assetPng: " + s)
        return Response.newChunkedResponse(Status.OK, mime,
            PApp._instance!!.assets.open(s))
    }

    private fun listSvg(): Response {
        val page = InputStreamReader(PApp._instance!!.assets.open("connect/listsvg.html"), Charsets.UTF_8)
            .buffered()
            .use { it.readText() }

        val sb = StringBuilder()
        var i = 0
        var end: Int
        // The template must contain "${_ip}", then "${_user}", then the listsvg comment, in that
        // order; a missing marker gives indexOf -1 and substring throws.
        end = page.indexOf("\${_ip}")
        sb.append(page.substring(i, end))
        sb.append(_ip)

        i = end + "\${_ip}".length
        end = page.indexOf("\${_user}")
        sb.append(page.substring(i, end))
        sb.append(_user)

        i = end + "\${_user}".length
        val cue = "<!-- listsvg -->"
        end = page.indexOf(cue)
        sb.append(page.substring(i, end))

        sb.append("<table border=\"1\" cellspacing=\"2\" cellpadding=\"4\" width=\"100%\" valign=\"top\">")
        sb.append(" <colgroup> <col style=\"width: 20%;\"> <col style=\"width: 80%;\"> </colgroup> ")

        // order svg by modified date
        val c = DB.query(TblMySVG, "_status=0", "_modified DESC ")
        val col_id = c.getColumnIndex(TableDef._ID)
        val col_mod = c.getColumnIndex("_modified")
        val col_w = c.getColumnIndex("_width")
        val col_h = c.getColumnIndex("_height")
        val col_name = c.getColumnIndex("_name")
        while (c.moveToNext()) {
            val svgId = c.getLong(col_id)
            val name = c.getString(col_name)
            val w = c.getInt(col_w)
            val h = c.getInt(col_h)
            val modified = c.getLong(col_mod)

            sb.append("<tr>")
                .append(" <td valign=\"top\" halign=\"center\"> ")
                .append("<img src=\"/thumbnail/" + svgId + ".jpg\" height=\"233\" width=\"200\"> </td> ")
                .append("<td valign=\"top\"> " + svgId + ".svg <br>")
                .append("name: " + name + " <br>")
                .append("size: " + w + " * " + h + " <br>")
                .append("modified: " + Util.getDateTimeString(modified) + " <br><br> ")
                .append("<a href=\"" + svgId + ".svg\"> &lt; SVG &gt; </a> | ")
                .append("<a href=\"" + svgId + ".jpg\"> &lt; JPG &gt; </a> | ")
                .append("<a href=\"" + svgId + ".png\"> &lt; PNG &gt; </a> ")
                .append("</td>")
                .append("</tr>")
        }
        c.close()
        sb.append("</table>")

        // Resumes copying the template just after the cue comment, so the table replaces the
        // marker.
        i = end + cue.length
        sb.append(page.substring(i))

        return Response.newFixedLengthResponse(Status.OK, "text/html", sb.toString())
    }

    private fun svg(uri: String): Response {
        // The URI is used directly as a path under filesDir, so "/7.svg" must exist there or
        // FileInputStream throws and the handler answers 400.
        val f1 = fileInFilesDir(uri)
        return Response.newFixedLengthResponse(
            Status.OK,
            "image/svg+xml",
            FileInputStream(f1),
            f1.length()
        )
    }

    private fun pngjpg(uri: String, fmt: Bitmap.CompressFormat, mime: String): Response {
        // Strips the leading slash and the four-character extension: "/12.png" gives "12"; a
        // non-numeric id makes toLong throw.
        val id = uri.substring(1, uri.length - 4)
        val svgId = id.toLong()
        LogDog.i(TAG, "svgId:" + svgId)
        // The image is rendered again from the stored SVG on every request, overwriting the share
        // file, rather than being cached.
        val f1 = TblMySVG.svgFile(svgId)

        val f3 = if (fmt == Bitmap.CompressFormat.PNG) TblMySVG.pngFile2share(svgId)
                    else TblMySVG.jpgFile2share(svgId)
        val f3File = File(f3)
        val svg = SVGParser.parseFile(PApp._instance!!.contentResolver, File(f1)) { }
        if (svg == null) {
            return Response.newFixedLengthResponse(Status.BAD_REQUEST, "text/html", "server error")
        }
        val bitmap = Bitmap.createBitmap(svg.width.toInt(), svg.height.toInt(), Bitmap.Config.ARGB_8888)
        svg.drawBitmapCanvas(Canvas(bitmap), fmt == Bitmap.CompressFormat.JPEG)
        // Quality 100 matters only for JPEG, since Android's PNG compression is lossless and
        // ignores it.
        FileOutputStream(f3File).use { bitmap.compress(fmt, 100, it) }
        bitmap.recycle()
        return Response.newFixedLengthResponse(
            Status.OK,
            mime,
            FileInputStream(f3),
            f3File.length()
        )
    }

    private fun loginForm(): Response {
        LogDog.i(TAG, "loginForm")
        val i = PApp._instance!!.assets.open("connect/login.html")
        return Response.newChunkedResponse(Status.OK, "text/html", i)
    }

    private fun login(session: IHTTPSession): Response {
        // Parsing the body is what makes POSTed form fields show up in getParms.
        session.parseBody(HashMap<String?, String?>())
        val map = session.getParms()
        val uname = map.get("uname")
        val password = map.get("password")
        LogDog.i(TAG, "Login as " + uname)
        // Both name and password must equal the stored preferences and be non-empty, so a fresh
        // install with no stored credentials admits nobody.
        if (MyPref.getPref("Uname", "") == uname
        && uname != ""
        && MyPref.getPref("Password", "") == password
        && password != "") {
            val token = UUID.randomUUID().toString()
            sessions.add(token)
            // NanoHTTPD's cookie expiry argument is in days, so this token cookie lasts one day in
            // the browser, while the server keeps it until the next start.
            session.cookies.set(SESSION, token, 1)
            return listSvg()
        }
        return loginForm()
    }

    private fun debug(session: IHTTPSession): Response {
        // Only the query string is decoded here; POST fields are read after parseBody below.
        val map = NanoHTTPD.decodeParameters(session.queryParameterString)
        val sb = StringBuilder()
        sb.append("<html>")
        sb.append("<head><title>Debug Server</title></head>")
        sb.append("<body>")
        sb.append("<h1>Debug Server</h1>")
        sb.append("<p><blockquote><b>URI</b> = ").append(session.getUri()).append("<br />")
        sb.append("<b>Method</b> = ").append(session.getMethod()).append("</blockquote></p>")
        sb.append("<h3>Headers</h3><p><blockquote>").append(session.getHeaders()).append("</blockquote></p>")
        sb.append("<h3>Parms (multi values?)</h3><p><blockquote>").append(map).append("</blockquote></p>")
        try {
            val map1 = hashMapOf<String, String>()
            session.parseBody(map1)
            sb.append("<h3>Files</h3><p><blockquote>").append(map1).append("</blockquote></p>")
            sb.append("<h3>Post Parms</h3><p><blockquote>").append(session.getParms()).append("</blockquote></p>")
        } catch (ioe: java.lang.Exception) {
            ioe.printStackTrace()
        }
        sb.append("</body>")
        sb.append("</html>")
        val r = Response.newFixedLengthResponse(sb.toString())
        return r
    }
}
