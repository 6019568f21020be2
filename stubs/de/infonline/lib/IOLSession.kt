// Stand-in for the INFOnline SDK (de.infonline.lib), which no registry serves: only the session
// start the app makes (APAWlApp.initApp, called there through the obfuscated de.infonline.lib.f_2.z).
// It records the context it is given and measures and sends nothing.
package de.infonline.lib

import android.content.Context

object IOLSession {
    var context: Context? = null
        private set

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }
}
