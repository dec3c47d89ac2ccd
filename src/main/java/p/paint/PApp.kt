/*
 * The application entry point. It publishes itself as _instance, then initializes logging,
 * preferences, the database with its table definitions, networking and the font provider, in that
 * order. onTerminate closes them in reverse and clears _instance. Code that reads PApp._instance!!
 * relies on onCreate having run.
 */
package p.paint

import android.app.Application
import p.common.DB
import p.common.LogDog
import p.common.MyPref
import p.common.TableDef
import p.data.TblCloudSVG
import p.data.TblColor
import p.data.TblDependency
import p.data.TblDlFont
import p.data.TblFrame
import p.data.TblMyBroadcast
import p.data.TblMyGiab
import p.data.TblMyLedger
import p.data.TblMyPublish
import p.data.TblMySVG
import p.data.TblTemplate
import p.net.MyNetwork

class PApp : Application() {

	companion object {
		const val TAG = "PApp"
		const val DB_NAME = "svg.db"
		const val DB_VERSION = 39
		var _instance: PApp? = null
	}

	override fun onCreate() {
		super.onCreate()
		// Set first, so everything initialized below can already reach the application.
		_instance = this

		LogDog.myinit(this, getString(R.string.app_version))
		MyPref.myInit(this)
		DB.myinit(this, DB_NAME, DB_VERSION, arrayOf<TableDef>(
			TblMySVG, TblCloudSVG, TblMyPublish, TblDependency,
			TblMyLedger, TblTemplate, TblMyBroadcast, TblMyGiab,
			TblFrame, TblDlFont, TblColor
		))
		MyNetwork.myInit()
		// Touch the object so its initializer registers the font provider
		MyFonts
	}

	override fun onTerminate() {
		super.onTerminate()
		LogDog.i(TAG, "PApp terminating...")
		MyNetwork.myClose()
		DB.myclose()
		MyPref.myClose()
		// Logging closes last, so the steps before it can still log.
		LogDog.myclose()
		_instance = null
	}

}
