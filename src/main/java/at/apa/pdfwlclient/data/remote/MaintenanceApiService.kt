/*
 * Posts a MesStatusRequest to a full URL given per call; @Url replaces the base URL, so @POST
 * carries no path.
 */
package at.apa.pdfwlclient.data.remote

import at.apa.pdfwlclient.data.model.api.MesStatusRequest
import at.apa.pdfwlclient.data.model.api.MesStatusResponse

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface MaintenanceApiService {

    @POST
    suspend fun getMesStatus(@Body mesStatusRequest: MesStatusRequest, @Url mesUrl: String): MesStatusResponse

}
