/*
 * Retrofit service that posts form-encoded refresh requests to the URL passed with each call. The
 * two methods differ only in where the client credentials go: form fields in one, an Authorization
 * header in the other.
 */
package at.apa.pdfwlclient.data.remote

import at.apa.pdfwlclient.data.model.api.OAuth2TokenResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The OAuth2 token endpoint (RFC 6749 section 6, refreshing an access token). The token URL comes
 * with each call.
 */
interface OAuth2TokenApiService {

    @FormUrlEncoded
    @POST
    suspend fun renewOAuth2AccessToken(
        @Field("grant_type") grantType: String,
        @Field("refresh_token") refreshToken: String,
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Url url: String,
    ): OAuth2TokenResponse

    /**
     * The caller builds the whole header value; no client_id or client_secret fields are sent.
     */
    @FormUrlEncoded
    @POST
    suspend fun renewOAuth2AccessTokenWithBasicAuthentication(
        @Header("Authorization") authorization: String,
        @Field("grant_type") grantType: String,
        @Field("refresh_token") refreshToken: String,
        @Url url: String,
    ): OAuth2TokenResponse
}
