package app.manager

import android.util.Base64
import app.config.LoginHelper
import at.apa.pdfwlclient.data.model.api.AboCredentials
import at.apa.pdfwlclient.data.model.api.BookmarkList
import at.apa.pdfwlclient.data.model.api.BookmarkListChangeTimeResponse
import at.apa.pdfwlclient.data.model.api.BookmarkListRegisterRequest
import at.apa.pdfwlclient.data.model.api.DashboardIssueRequest
import at.apa.pdfwlclient.data.model.api.Device
import at.apa.pdfwlclient.data.model.api.DsgvoPermission
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.data.model.api.OAuth2TokenResponse
import at.apa.pdfwlclient.data.model.api.RegisterDeviceRequest
import at.apa.pdfwlclient.data.model.api.RegisterDeviceResponse
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequest
import at.apa.pdfwlclient.data.model.api.ShelfIssuesResponse
import logging.Logger
import util.logDebug

/**
 * Each call logs and then delegates to the API services. Exceptions reach the caller unchanged.
 */
class DataManager {

    @Throws(Exception::class)
    suspend fun getShelfIssues(request: ShelfIssuesRequest): ShelfIssuesResponse? {
        Logger.logDebug("DataManager -> getShelfIssues ($request)")
        return apiService.getShelfIssues(request)
    }

    @Throws(Exception::class)
    suspend fun getSubIssuesById(issueId: String?): List<IssueResponse> {
        Logger.log("DataManager -> getSubIssuesById (issueId=$issueId)")
        return apiService.getSubIssuesById(issueId)
    }

    @Throws(Exception::class)
    suspend fun logout(checkOauth2AccessToken: Boolean, credentials: AboCredentials, aboLoginHelper: LoginHelper) {
        Logger.log("DataManager -> logout (checkOauth2AccessToken=$checkOauth2AccessToken)")
        // The token is refreshed before logout so the logout request can carry a current token. If
        // the refresh throws, logout is never sent.
        if (checkOauth2AccessToken) {
            refreshOAuth2Token(credentials, aboLoginHelper)
        }
        apiService.logout(credentials)
    }

    @Throws(Exception::class)
    suspend fun patchDevice(device: Device?) {
        Logger.logDebug("DataManager -> patchDevice ($device)")
        apiService.patchDevice(device)
    }

    @Throws(Exception::class)
    suspend fun postDsgvoPermission(dsgvoPermission: DsgvoPermission?) {
        Logger.logDebug("DataManager -> postDsgvoPermission ($dsgvoPermission)")
        apiService.postDsgvoPermission(dsgvoPermission)
    }

    @Throws(Exception::class)
    suspend fun getBookmarkListChangeTime(bookmarkListId: String): BookmarkListChangeTimeResponse {
        Logger.log("DataManager -> getBookmarkListChangeTime (bookmarkListId=$bookmarkListId)")
        return apiService.getBookmarkListChangeTime(bookmarkListId)
    }

    @Throws(Exception::class)
    suspend fun registerDevice(request: RegisterDeviceRequest): RegisterDeviceResponse {
        Logger.log("DataManager -> registerDevice ($request)")
        return apiService.registerDevice(request)
    }

    @Throws(Exception::class)
    suspend fun getDashboardLatestIssues(request: DashboardIssueRequest): ShelfIssuesResponse? {
        Logger.logDebug("DataManager -> getDashboardLatestIssues ($request)")
        return apiService.getDashboardIssues(request)
    }

    @Throws(Exception::class)
    suspend fun registerDeviceForBookmarkList(bookmarkListId: String): BookmarkList {
        // The bare id is wrapped in the request body the endpoint expects.
        val request = BookmarkListRegisterRequest(bookmarkListId)
        Logger.log("DataManager -> registerDeviceForBookmarkList request=$request")
        return apiService.registerDeviceForBookmarkList(request)
    }

    @Throws(java.lang.Exception::class)
    suspend fun renewOAuth2AccessToken(
        authRefreshUrl: String,
        refreshToken: String,
        authClientId: String,
        authClientSecret: String
    ): OAuth2TokenResponse {
        // Only the URL and client id are logged; the refresh token and secret are not.
        Logger.logDebug(
            "DataManager -> renewAccessTokenCoroutine authRefreshUrl=" + authRefreshUrl +
                    ", authClientId=" + authClientId
        )
        // This sends the client secret as a request parameter; the basic-authentication variant
        // below sends it in the header instead. "refresh_token" is the OAuth 2.0 grant type for
        // exchanging a refresh token.
        return oAuth2TokenApiService.renewOAuth2AccessToken(
            "refresh_token",
            refreshToken,
            authClientId,
            authClientSecret,
            authRefreshUrl
        )
    }

    @Throws(java.lang.Exception::class)
    suspend fun renewOauth2AccessTokenWithBasicAuthentication(
        authRefreshUrl: String,
        refreshToken: String,
        authClientId: String,
        authClientSecret: String
    ): OAuth2TokenResponse {
        Logger.logDebug("DataManager -> renewOAuth2AccessToken authRefreshUrl=$authRefreshUrl, authClientId=$authClientId")
        // Builds the client credentials as "Basic " plus Base64 of "id:secret" in UTF-8; id "app"
        // and secret "s" give "Basic YXBwOnM=". NO_WRAP keeps Base64 from adding a line break,
        // which would corrupt the header value.
        val basicAuthHeader =
            "Basic " + Base64.encodeToString(
                "$authClientId:$authClientSecret".toByteArray(),
                Base64.NO_WRAP
            )
        return oAuth2TokenApiService.renewOAuth2AccessTokenWithBasicAuthentication(
            basicAuthHeader,
            "refresh_token",
            refreshToken,
            authRefreshUrl
        )
    }
}
