/*
 * Checks font name/style pairs and resolves Typefaces through one shared, nullable, replaceable
 * instance.
 */
package p.svg

import android.graphics.Typeface

interface MyFontsInterface {
    fun validateFont(name:String,style:Int):Boolean
    fun getTypeface(name:String?,style:Int):Typeface?

    companion object {
        var _instance: MyFontsInterface? = null
    }
}
