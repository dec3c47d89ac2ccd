/*
 * Holds shared network settings: base URLs, JSON and form field names, timeouts, result codes with
 * their message strings, and one OkHttpClient. myInit must run before httpClient is used, because
 * the client starts null and myClose sets it back to null. The dialogs look up code_Message to
 * toast the result of each request.
 */
package p.net

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import p.paint.R

object MyNetwork {
    const val HTTP = "http://www.drawapp.example"
    const val HTTPS = "https://www.drawapp.example"


    //要传到server的json中的名称
    const val HTTP_TOKEN = "Token"
    const val HTTP_UNAME = "Uname"
    const val HTTP_PASSWORD = "Password"
    const val HTTP_EMAIL = "Email"
    const val HTTP_WECHAT = "Wechat"
    const val HTTP_POINTS = "Points"
    const val HTTP_SINCE = "Since"

    const val USER_AGENT = "USER_AGENT"

    //从server发来的json名称
    const val JSON_Code = "Code"
    const val JSON_MyUser = "MyUser"
    const val JSON_Svgs = "Svgs"
    const val JSON_Ledgers = "Ledgers"
    const val JSON_BroadCasts = "BroadCasts"

    //上传到server的form名称
    const val HTTP_JPGFILE= "JpgFile"
    const val HTTP_SVGFILE = "SvgFile"



    /**
     * Shared by all callers; it is null until myInit runs and null again after myClose.
     */
    var httpClient: OkHttpClient? = null

    //----------------timeout -----
    const val TIMEOUT = 10L
    /**
     * Values are in seconds: connect and read give up after 10, while writes are allowed 300.
     */
    const val WRITE_TIMEOUT = 300L

    //------------------------------- code message
    const val Code_Err_Authenticate = 101
    const val Code_Err_UnameUsed = 102
    const val Code_Err_Param = 103
    const val Code_Err_Server = 104
    const val Code_Err_DB = 105
    const val Code_Err_DupSvgName = 106
    const val Code_Err_FileNotFound = 107
    const val Code_Err_FailToPay = 108

    const val Code_Registered = 201
    const val Code_LoggedIn = 202
    const val Code_Uploaded = 301
    const val Code_SearchOk = 303
    const val Code_GetSvgOk = 304
    const val Code_Updated = 401

    const val Code_Err_Network = 1001
    const val Code_Err_Unknown = 1002

    const val TAG = "MyNetwork"

    fun myInit() {
        httpClient = OkHttpClient.Builder()
            .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
            .build();
        // OkHttp's dispatcher runs at most one asynchronous call at a time through this client;
        // further enqueued calls wait their turn.
        httpClient!!.dispatcher().maxRequests = 1
    }

    fun myClose() {
        httpClient = null
    }


    /**
     * Code_Err_FileNotFound and Code_Err_FailToPay have no entry, so the dialogs show code_unknown
     * for them.
     */
    val code_Message = mapOf(
        Code_Err_Authenticate to R.string.code_authenticate,
        Code_Err_UnameUsed to R.string.code_unameused,
        Code_Err_Param to R.string.code_param,
        Code_Err_Server to R.string.code_server,
        Code_Err_DB to R.string.code_db,
        Code_Err_DupSvgName to R.string.code_dupsvgname,

        Code_Registered to R.string.code_registered,
        Code_LoggedIn to R.string.code_loggedin,
        Code_Uploaded to R.string.code_uploaded,
        Code_SearchOk to R.string.code_searchok,
        Code_GetSvgOk to R.string.code_getsvgok,
        Code_Updated to R.string.code_updated,

        Code_Err_Network to R.string.code_network,
        Code_Err_Unknown to R.string.code_unknown
    )

}
