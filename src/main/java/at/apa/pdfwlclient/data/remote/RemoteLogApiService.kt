/*
 * Sends RemoteLogObject bodies as JSON to the relative path log, appended to the service's base
 * URL.
 */
package at.apa.pdfwlclient.data.remote

import remotelog.RemoteLogObject

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * remote logging service
 */
interface RemoteLogApiService {

    @Headers("Content-Type: application/json")
    @POST("log")
    suspend fun log(@Body remoteLogObject: RemoteLogObject)
}
