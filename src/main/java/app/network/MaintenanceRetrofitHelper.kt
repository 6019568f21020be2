package app.network

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Base64
import app.manager.DatabaseHelper
import at.apa.pdfwlclient.APAWlApp
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

// Retrofit helper for maintenance status
class MaintenanceRetrofitHelper {

    // Interceptor to add basic authentication header to the request
    private fun basicAuthInterceptor(credentials: String, chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val authRequest: Request = request.newBuilder()
            .header("Authorization", "Basic ${Base64.encodeToString(credentials.toByteArray(), Base64.NO_WRAP)}")
            .build()
        return chain.proceed(authRequest)
    }

    // Configuration for the JSON serializer
    private inline val jsonConfig: JsonBuilder.() -> Unit
        get() = {
            ignoreUnknownKeys = true
        }

    // Build the Retrofit helper with the OkHttpClient, base URL, and settings
    suspend fun buildRetrofitHelper(context: Context, databaseHelper: DatabaseHelper): Retrofit {
        val okhttpClientBuilder = OkHttpClient().newBuilder()
        okhttpClientBuilder.run {
            readTimeout(10, TimeUnit.SECONDS)
            connectTimeout(3, TimeUnit.SECONDS)
            writeTimeout(3, TimeUnit.SECONDS)
            val cacheDir = File(context.cacheDir, "maintenance_http_cache")
            // 10 * 1024 * 1024 = 10,485,760 bytes of HTTP cache in its own folder of the app cache dir.
            val cache = Cache(cacheDir, 10 * 1024 * 1024)
            cache(cache)
        }

        // Add the basic authentication interceptor
        val credentials =
            "${databaseHelper.getApplicationSettings()?.emergencyStatusUsername}:${databaseHelper.getApplicationSettings()?.emergencyStatusPassword}"
        // The credentials are read once, when the client is built. Later settings changes take
        // effect only after a rebuild.
        okhttpClientBuilder.addInterceptor { chain ->
            basicAuthInterceptor(
                credentials, chain
            )
        }

        // Check if the app is in debug mode to add logging interceptor
        if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            val logging = HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BODY
                // BODY level logs all headers, so this keeps the credentials out of the log.
                redactHeader("Authorization")
            }

            okhttpClientBuilder.addInterceptor(logging)
            // some additional debugging tools
            APAWlApp.getInstance(context)
                .addDebugInterceptor(okhttpClientBuilder, "MaintenanceRetrofitHelper")
        }

        // Build OkHttpClient and Retrofit
        val okhttpClient = okhttpClientBuilder.build()

        // Unknown keys in a response are skipped instead of failing the decode.
        val json = Json(builderAction = jsonConfig)

        // Retrofit.Builder requires a base URL ending in a slash, and relative paths resolve
        // against it.
        return Retrofit.Builder().client(okhttpClient).baseUrl("http://localhost/")
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType())).build()
    }
}
