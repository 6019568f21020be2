/*
 * Builds the Retrofit instance that sends device logs to LOGS_URL/rest/. Each request passes
 * through an interceptor that adds a Basic Authorization header from the device-log credentials in
 * application settings. When a device-log URL is set, the interceptor also rewrites the request
 * URL. The settings are read once, inside buildRetrofitHelper, so changed credentials or URL only
 * apply to a newly built instance. Debuggable builds also log bodies and get the app's debug
 * interceptor.
 */
package app.network

import at.apa.pdfwlclient.whitelabel.BuildConfig
import android.content.Context
import logging.Logger
import android.content.pm.ApplicationInfo
import android.util.Base64
import at.apa.pdfwlclient.APAWlApp
import app.manager.DatabaseHelper
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import okhttp3.Cache
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import java.io.File
import java.util.concurrent.TimeUnit

class RemoteLogRetrofitHelper {

    /**
     * Encodes "user:password" with NO_WRAP, because a default Base64 line break would be an
     * invalid header character.
     */
    private fun basicAuthInterceptor(
        basicAuthString: String,
        redirectTo: String?,
        chain: Interceptor.Chain
    ): Response {

        val original = chain.request()

        var authenticatedRequest = original.newBuilder()
            .header("Authorization", "Basic ${Base64.encodeToString(basicAuthString.toByteArray(), Base64.NO_WRAP)}")
            .build()

        if (redirectTo != null) {

            val from = BuildConfig.API_URL
            val url = authenticatedRequest.url.toString().replace(from, redirectTo)

            Logger.d("url: '$url'  - redirect: ${redirectTo != ""}")
            // toHttpUrl throws IllegalArgumentException if the replaced text is not a valid http
            // or https URL.
            val httpUrl = url.toHttpUrl()

            authenticatedRequest = authenticatedRequest.newBuilder().url(httpUrl).build()
        }

        return chain.proceed(authenticatedRequest)
    }

    suspend fun buildRetrofitHelper(context: Context, databaseHelper: DatabaseHelper): Retrofit {
        val cacheSize = (10 * 1024 * 1024).toLong() // 10 MB

        val okHttpClientBuilder = OkHttpClient().newBuilder().apply {

            // Set timeouts
            readTimeout(15, TimeUnit.SECONDS)
            connectTimeout(10, TimeUnit.SECONDS)
            writeTimeout(10, TimeUnit.SECONDS)

            // Configure cache
            cache(Cache(File(context.cacheDir, "remote_log_http_cache"), cacheSize))

            // Add basic auth interceptor
            val basicAuthToken =
                databaseHelper.getApplicationSettings()?.deviceLogUsername +":"+ databaseHelper.getApplicationSettings()?.deviceLogPassword
            // If getApplicationSettings returns null, string concatenation turns the token into
            // the text "null:null" and redirectTo is null, so no rewrite happens.
            val redirectTo = databaseHelper.getApplicationSettings()?.deviceLogUrl
            // Added before the logging interceptor, so the log shows the authorized, possibly
            // rewritten request.
            addInterceptor { chain: Interceptor.Chain ->
                basicAuthInterceptor(basicAuthToken, redirectTo, chain)
            }

            if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                // Add logging interceptor when debuggable
                addInterceptor(
                    HttpLoggingInterceptor().apply {
                        level = HttpLoggingInterceptor.Level.BODY
                    }
                )

                APAWlApp.getInstance(context).addDebugInterceptor(this, "RemoteLogRetrofitHelper")
            }
        }

        val okHttpClient = okHttpClientBuilder.build()

        val json = Json {
            configureJson()
        }

        // Retrofit requires a base URL ending in a slash, which the appended /rest/ supplies.
        return Retrofit.Builder()
            .baseUrl("${BuildConfig.LOGS_URL}/rest/")
            .client(okHttpClient)
            .addConverterFactory(
                json.asConverterFactory("application/json".toMediaType())
            )
            .build()
    }

    private fun JsonBuilder.configureJson() {
        // Unknown response fields are ignored rather than rejected.
        ignoreUnknownKeys = true
    }
}
