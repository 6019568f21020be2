/*
 * Sets a fixed User-Agent header on each request passing through this OkHttp interceptor. The
 * companion builds that string from the app name, a fixed version, the Android release, device
 * maker, model and build display. Non-printable-ASCII characters are then stripped. create and
 * getInterceptor both delegate to createWithAppName, so each call yields a new, equivalent
 * instance.
 */
package app.network

import android.content.Context
import android.os.Build
import at.apa.pdfwlclient.whitelabel.R
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import logging.Logger
import java.io.IOException

class UserAgentInterceptor(private val userAgent: String) : Interceptor {

    companion object Factory {
        /**
         * The class [^ -~] matches anything outside space to tilde, so "Café" becomes "Caf";
         * OkHttp rejects header values with such characters.
         */
        private fun sanitizeUserAgentName(input: String): String {
            // Remove characters outside printable ASCII
            val asciiOnly = "[^ -~]".toRegex().replace(input) { "" }
            return asciiOnly
        }

        fun createWithAppName(
            context: Context
        ): UserAgentInterceptor {
            val appName = context.getString(R.string.app_name)
            // Sanitizing the whole string also cleans device-supplied fields like MODEL, not just
            // the app name.
            val appNameUserAgent = sanitizeUserAgentName(appName + "/7.3.2.0 (Linux; Android ${Build.VERSION.RELEASE}; ${Build.MANUFACTURER} ${Build.MODEL} Build/${Build.DISPLAY})")

            Logger.debug("UserAgentInterceptor -> withAppNameUserAgent User-Agent: $appNameUserAgent")
            return UserAgentInterceptor(appNameUserAgent)
        }

        // Callers reach the factory as UserAgentInterceptor.instance.create(context) and
        // UserAgentInterceptor.getInterceptor(context).
        val instance: Factory get() = this

        fun create(context: Context): UserAgentInterceptor = createWithAppName(context)

        fun getInterceptor(context: Context): UserAgentInterceptor = createWithAppName(context)
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()
        // header() replaces any User-Agent already on the request instead of adding a second one.
        val requestWithUserAgent: Request = originalRequest.newBuilder()
            .header("User-Agent", userAgent)
            .build()

        return chain.proceed(requestWithUserAgent)
    }
}
