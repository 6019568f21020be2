/*
 * Builds the main API Retrofit against API_URL with 30-second read and write timeouts and a 10 MB
 * cache rooted directly at the app cache directory. One interceptor picks the Authorization header
 * by URL. Device registration gets Basic credentials from the AppConfig keys. The token endpoint
 * gets nothing added. Every other call gets a Bearer token that is read from PreferencesHelper on
 * each request, so a token stored after login applies to the next call without rebuilding the
 * client. JSON parsing is lenient and skips unknown fields, and debuggable builds add body logging
 * and the app's debug interceptor.
 */
package app.network

import at.apa.pdfwlclient.whitelabel.BuildConfig
import android.content.Context
import logging.Logger
import android.content.pm.ApplicationInfo
import android.util.Base64
import at.apa.pdfwlclient.APAWlApp
import app.config.AppConfig
import app.config.PreferencesHelper
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

class RetrofitHelper {

    /**
     * Matches substrings anywhere in the full URL, query included, and checks registration first,
     * so a URL containing both markers gets Basic credentials.
     */
    private fun authInterceptor(
        assetsHelper: AppConfig,
        preferencesHelper: PreferencesHelper,
        chain: Interceptor.Chain
    ): Response {
        val original = chain.request()

        val originalUrl = original.url.toString()

        val authenticatedRequest = if (originalUrl.contains(
                "registration/registerDevice"
            )
        ) {

            // register device should add appKey/appSecret as header
            Logger.d("RetrofitHelper -> credentials -> appKey: ${assetsHelper.primaryKey}")

            // header() replaces any Authorization value the caller set, so registration always
            // uses primaryKey:secondaryKey, NO_WRAP encoded.
            original.newBuilder()
                .header(
                    "Authorization",
                    "Basic ${Base64.encodeToString(
                        "${assetsHelper.primaryKey}:${assetsHelper.secondaryKey}".toByteArray(),
                        Base64.NO_WRAP
                    )}"
                )
                .build()

        } else if (originalUrl.contains("auth/token")) {
            // *** no auth header needed for this requests ***
            // get authToken
            original.newBuilder().build()
        } else {
            // add generated authToken to header
            val builder = original.newBuilder()
            builder.method(original.method, original.body)

            // Read per request rather than captured at build time.
            val authToken = preferencesHelper.getAuthToken()

            // With an empty token the request still goes out without Authorization; only a warning
            // is logged, and the server decides the outcome.
            if (authToken.isNotEmpty()) {
                Logger.d("header token present")
                builder.header("Authorization", "Bearer $authToken")
            } else {
                Logger.w("rest-call: no token present!")
            }

            builder.build()
        }

        return chain.proceed(authenticatedRequest)
    }

    fun createRetrofit(
        context: Context,
        preferencesHelper: PreferencesHelper,
        assetsHelper: AppConfig
    ): Retrofit {
        val cacheSize = (10 * 1024 * 1024).toLong() // 10 MB
        val okHttpClientBuilder = OkHttpClient().newBuilder().apply {
            // Set timeouts
            readTimeout(30, TimeUnit.SECONDS)
            connectTimeout(10, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
            // Configure cache
            cache(Cache(context.cacheDir, cacheSize))

            // Add interceptors
            addInterceptor { chain: Interceptor.Chain ->
                authInterceptor(
                    assetsHelper,
                    preferencesHelper,
                    chain
                )
            }

            // The logging interceptor runs after the auth interceptor, so at BODY level the logged
            // request includes the Authorization header it added.
            if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                // Add logging interceptor when debuggable
                addInterceptor(
                    HttpLoggingInterceptor().apply {
                        level = HttpLoggingInterceptor.Level.BODY
                    }
                )

                APAWlApp.getInstance(context).addDebugInterceptor(this, "RetrofitHelper")
            }
        }

        val okHttpClient = okHttpClientBuilder.build()
        val json = Json {
            configureJson()
        }

        // Relative endpoint paths resolve against API_URL, which is also the prefix the remote-log
        // helper rewrites.
        return Retrofit.Builder()
            .baseUrl(BuildConfig.API_URL)
            .client(okHttpClient)
            .addConverterFactory(
                json.asConverterFactory("application/json".toMediaType())
            )
            .build()
    }

    private fun JsonBuilder.configureJson() {

        ignoreUnknownKeys = true
        // Lenient parsing also accepts relaxed JSON such as unquoted keys or string values.
        isLenient = true
    }

}
