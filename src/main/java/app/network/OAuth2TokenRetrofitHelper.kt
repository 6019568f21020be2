/*
 * Builds a Retrofit instance for token calls. It uses an OkHttp client with 10-second timeouts and
 * a 10 MB disk cache in its own folder under the app cache directory. The base URL is a localhost
 * placeholder, so relative endpoint paths resolve there. Responses are parsed by a kotlinx JSON
 * converter that skips unknown keys.
 */
package app.network

import android.content.Context
import android.content.pm.ApplicationInfo
import at.apa.pdfwlclient.APAWlApp
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import okhttp3.Cache
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import java.io.File
import java.util.concurrent.TimeUnit

class OAuth2TokenRetrofitHelper {

    fun createOAuth2Retrofit(context: Context): Retrofit {
        val cacheSize = (10 * 1024 * 1024).toLong() // 10 MB

        val okHttpClientBuilder = OkHttpClient().newBuilder().apply {
            // Set timeouts
            readTimeout(10, TimeUnit.SECONDS)
            connectTimeout(10, TimeUnit.SECONDS)
            writeTimeout(10, TimeUnit.SECONDS)

            // Configure cache
            cache(Cache(File(context.cacheDir, "oauth2_http_cache"), cacheSize))

            // A nonzero AND means the manifest marks the app debuggable; only then are bodies
            // logged and the app's debug interceptor attached.
            if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                // Add logging interceptor when debuggable

                addInterceptor(
                    HttpLoggingInterceptor().apply {
                        level = HttpLoggingInterceptor.Level.BODY
                    }
                )

                // Receives the builder itself (this inside apply), so anything it adds is part of
                // the client built below.
                APAWlApp.getInstance(context).addDebugInterceptor(this, "OAuth2TokenApiRetrofitHelper")
            }
        }

        // Built after apply, so every setting above, the debug-only ones included, takes effect.
        val okHttpClient = okHttpClientBuilder.build()

        val json = Json {
            configureJson()
        }

        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl("http://localhost/")
            .addConverterFactory(
                json.asConverterFactory("application/json".toMediaType())
            )
            .build()
    }

    private fun JsonBuilder.configureJson() {

        // Response fields with no matching model property are skipped instead of failing
        // deserialization.
        ignoreUnknownKeys = true
    }

}
