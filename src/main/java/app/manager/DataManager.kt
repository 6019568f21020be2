/*
 * DataManager sits between the app and its backend. Most methods log the call and pass the request
 * to ApiService, or to OAuth2TokenApiService for token renewal. A few copy the LoginHelper access
 * token into the AboCredentials first, store a result in PreferencesHelper, or hand work to
 * top-level functions in app.manager that receive this instance. Calls that need credentials
 * depend on prepareCredentials or refreshOAuth2Token running before the request, because those
 * methods change the passed credentials object in place. deleteIssues starts the delete on an IO
 * coroutine and returns before it finishes.
 */
package app.manager

import kotlinx.coroutines.launch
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
import androidx.work.WorkManager
import app.config.PreferencesHelper
import app.util.DateUtil
import at.apa.pdfwlclient.data.model.api.AboPremiumContentResponse
import at.apa.pdfwlclient.data.model.api.AboUserInfoResponse
import at.apa.pdfwlclient.data.model.api.ApplicationSettings
import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaRequest
import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaResponse
import at.apa.pdfwlclient.data.model.api.AuthTokenRequest
import at.apa.pdfwlclient.data.model.api.AuthTokenResponse
import at.apa.pdfwlclient.data.model.api.DashboardWidgetConfig
import at.apa.pdfwlclient.data.model.api.IssueDetailsRequestWrapper
import at.apa.pdfwlclient.data.model.api.IssueDetailsResponseWrapper
import at.apa.pdfwlclient.data.model.api.IssueStatus
import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig
import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.model.api.RestorePaymentsRequest
import at.apa.pdfwlclient.data.model.api.RestorePaymentsResponse
import at.apa.pdfwlclient.data.model.api.ShareLink
import at.apa.pdfwlclient.data.model.api.ShareLinkRequest
import at.apa.pdfwlclient.data.model.api.StatsEvent
import at.apa.pdfwlclient.data.model.api.TopArticlesResponse
import at.apa.pdfwlclient.data.model.api.Voucher
import at.apa.pdfwlclient.data.remote.ApiService
import at.apa.pdfwlclient.data.remote.OAuth2TokenApiService
import at.apa.pdfwlclient.data.remote.RemoteResult
import at.apa.pdfwlclient.data.remote.remoteResult
import logging.Logger

/**
 * Every dependency comes in through the constructor. The databaseHelper getter gets the JVM name
 * databaseHelper() because the default getDatabaseHelper() would clash with the explicit
 * getDatabaseHelper() method further down.
 */
class DataManager(
    val apiService: ApiService,
    val oAuth2TokenApiService: OAuth2TokenApiService,
    @get:JvmName("databaseHelper") val databaseHelper: DatabaseHelper,
    val preferencesHelper: PreferencesHelper,
    val workManager: WorkManager,
    val dateFormatter: DateUtil,
) {

    @Throws(Exception::class)
    suspend fun getShelfIssues(request: ShelfIssuesRequest): ShelfIssuesResponse? {
        Logger.logDebug("DataManager -> getShelfIssues ($request)")
        // The response may be null, and that null is passed to the caller unchanged.
        return apiService.getShelfIssues(request)
    }

    @Throws(Exception::class)
    suspend fun getSubIssuesById(issueId: String?): List<IssueResponse> {
        Logger.log("DataManager -> getSubIssuesById (issueId=$issueId)")
        // A null issueId is sent as an empty string, and a null answer becomes an empty list, so
        // callers never get null.
        return apiService.getSubIssuesById(issueId.orEmpty()).orEmpty()
    }

    @Throws(Exception::class)
    suspend fun logout(checkOauth2AccessToken: Boolean, credentials: AboCredentials, aboLoginHelper: LoginHelper) {
        Logger.log("DataManager -> logout (checkOauth2AccessToken=$checkOauth2AccessToken)")
        // When the flag is set, the logout request carries the access token LoginHelper holds now
        // instead of whatever token the credentials had.
        if (checkOauth2AccessToken) {
            refreshOAuth2Token(credentials, aboLoginHelper)
        }
        apiService.logout(credentials)
    }

    @Throws(Exception::class)
    suspend fun patchDevice(device: Device) {
        Logger.logDebug("DataManager -> patchDevice ($device)")
        apiService.patchDevice(device)
    }

    @Throws(Exception::class)
    suspend fun postDsgvoPermission(dsgvoPermission: DsgvoPermission) {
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
    suspend fun registerDeviceForBookmarkList(bookmarkListId: String): BookmarkList? {
        // The backend expects the id wrapped in a request object, not as a bare string.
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
        // Only the refresh URL and client id are logged; the refresh token and client secret are
        // kept out of the log.
        Logger.logDebug(
            "DataManager -> renewAccessTokenCoroutine authRefreshUrl=" + authRefreshUrl +
                    ", authClientId=" + authClientId
        )
        // The grant type and client id and secret go as separate arguments. The Basic-auth variant
        // below moves id and secret into a header instead.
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
        // The header is Base64 of "id:secret". For example, id "a" and secret "b" give "a:b",
        // which encodes to "Basic YTpi". NO_WRAP keeps the encoder from inserting a line break,
        // which would corrupt a long header value.
        val basicAuthHeader =
            "Basic " + Base64.encodeToString(
                "$authClientId:$authClientSecret".toByteArray(),
                Base64.NO_WRAP
            )
        // Only the header, grant type, refresh token and URL are passed; the client id and secret
        // travel inside the header alone.
        return oAuth2TokenApiService.renewOAuth2AccessTokenWithBasicAuthentication(
            basicAuthHeader,
            "refresh_token",
            refreshToken,
            authRefreshUrl
        )
    }

    // The start-up calls (SplashPresenter runs them together through runAll): exceptions reach
    // the caller unchanged, like the calls above.

    suspend fun getDevice(): Device {
        Logger.logDebug("DataManager -> getDevice")
        return apiService.getDevice()
    }

    suspend fun getApplicationSettings(aboDevMode: String?): ApplicationSettings {
        Logger.logDebug("DataManager -> getApplicationSettings (aboDevMode=$aboDevMode)")
        // A null aboDevMode is sent as an empty string.
        return apiService.getApplicationSettings(aboDevMode.orEmpty())
    }

    suspend fun getMultishelfRowConfigs(): List<MultishelfRowConfig> {
        Logger.logDebug("DataManager -> getMultishelfRowConfigs")
        return apiService.getMultishelfRowConfig()
    }

    suspend fun getDashboardWidgetConfigs(): List<DashboardWidgetConfig> {
        Logger.logDebug("DataManager -> getDashboardWidgetConfigs")
        return apiService.getDashboardWidgetConfig()
    }

    suspend fun getRegions(): List<Region> {
        Logger.logDebug("DataManager -> getRegions")
        return apiService.getRegions()
    }

    /**
     * Passes this instance on, so the top-level verifyLogin can make its requests through this
     * DataManager.
     */
    suspend fun verifyLogin(aboCredentials: AboCredentials, loginHelper: LoginHelper): AboUserInfoResponse =
        app.manager.verifyLogin(aboCredentials, this, loginHelper)

    /**
     * A login by token (OAuth2 or SSO) sends the access token the login helper holds; a password
     * login sends its credentials as they are.
     */
    fun prepareCredentials(aboCredentials: AboCredentials, loginHelper: LoginHelper) {
        // The token is only filled in when the credentials have none. If the helper also holds
        // none, an empty token becomes null. For example, "" with the helper holding "t1" becomes
        // "t1", while an existing "t0" is kept as it is.
        if (aboCredentials.accessToken.isNullOrEmpty()) {
            aboCredentials.accessToken = loginHelper.getAboCredentials().accessToken
        }
    }

    /** Brings the access token of the credentials up to the one the login helper holds now. */
    fun refreshOAuth2Token(aboCredentials: AboCredentials, loginHelper: LoginHelper) {
        // Unlike prepareCredentials, this overwrites a token that is already set. A null token in
        // the helper leaves the credentials untouched.
        loginHelper.getAboCredentials().accessToken?.let { aboCredentials.accessToken = it }
    }

    /** Asks the backend for an auth token for this device and stores it for the calls that follow. */
    suspend fun loadAuthToken(loginHelper: LoginHelper): RemoteResult<AuthTokenResponse> = remoteResult {
        Logger.log("DataManager -> loadAuthToken (loggedIn=${loginHelper.isLoggedIn()})")
        // The device id comes from preferences. The returned token is saved before the result goes
        // back, so later calls that read it from preferences already see it.
        apiService.getAuthToken(AuthTokenRequest(preferencesHelper.deviceId)).also {
            preferencesHelper.setAuthToken(it.token)
        }
    }

    suspend fun loadPremiumContentTypes(
        aboCredentials: AboCredentials,
        loginHelper: LoginHelper
    ): RemoteResult<AboPremiumContentResponse> = remoteResult {
        // Must run before the request is built, because it changes aboCredentials in place and the
        // request sends that same object.
        prepareCredentials(aboCredentials, loginHelper)
        Logger.log("DataManager -> loadPremiumContentTypes")
        apiService.premiumContentTypes(aboCredentials).also {
            // Converting to a set means duplicate content types from the backend are stored once.
            preferencesHelper.setPremiumContentTypes(it.premiumContentTypes.toSet())
        }
    }

    // Calls whose callers take a RemoteResult: a failure comes as RemoteResult.Error with a
    // RetrofitException.

    suspend fun getIssueById(issueId: String): RemoteResult<IssueResponse> =
        remoteResult { requireNotNull(app.manager.getIssueById(issueId, this)) { "issue $issueId: empty answer" } }

    /**
     * The lookup itself lives in app.manager, and this method only wraps its answer in a
     * RemoteResult.
     */
    suspend fun getIssueByMutation(mutationShortcut: String, date: String): RemoteResult<Int> =
        remoteResult { app.manager.getIssueByMutationAndDate(mutationShortcut, date, this) }

    /**
     * getSubIssuesById already turns a null answer into an empty list, so a successful result
     * never holds null.
     */
    suspend fun fetchSubIssues(issueId: String): RemoteResult<List<IssueResponse>> =
        remoteResult { getSubIssuesById(issueId) }

    suspend fun getIssueDetails(issueId: String, loginHelper: LoginHelper): RemoteResult<IssueDetailsResponseWrapper> =
        remoteResult {
            // The credentials come from the helper itself. prepareCredentials then only matters
            // when that object has no token of its own.
            val credentials = loginHelper.getAboCredentials()
            prepareCredentials(credentials, loginHelper)
            Logger.log("DataManager -> getIssueDetails (issueId=$issueId)")
            apiService.getIssueDetails(issueId, IssueDetailsRequestWrapper(credentials))
        }

    suspend fun checkAboDeviceLimit(): RemoteResult<Unit> = remoteResult {
        Logger.log("DataManager -> checkAboDeviceLimit")
        // There is no payload; success or failure of the call is the whole answer.
        apiService.ensureAboDeviceLimit()
    }

    suspend fun toggleIssueActiveStatus(issueId: String): RemoteResult<IssueStatus> =
        remoteResult { app.manager.toggleIssueStatus(issueId, this) }

    /** The shelf row that the drawer's archive opens, by its key. */
    suspend fun getArchiveConfig(key: String): RemoteResult<MultishelfRowConfig> = remoteResult {
        Logger.log("DataManager -> getArchiveConfig (key=$key)")
        // A missing row is turned into an exception inside remoteResult, so the caller gets a
        // failure instead of a success holding null.
        apiService.getMultishelfRowConfigByKey(key) ?: throw NoSuchElementException("no shelf row $key")
    }

    suspend fun getDashboardWidgetConfig(key: String): RemoteResult<DashboardWidgetConfig?> = remoteResult {
        Logger.log("DataManager -> getDashboardWidgetConfig (key=$key)")
        // Unlike getArchiveConfig, a missing widget config is returned as a successful null.
        apiService.getDashboardWidgetConfigByKey(key)
    }

    suspend fun getTopArticles(): RemoteResult<List<TopArticlesResponse>> = remoteResult {
        Logger.log("DataManager -> getTopArticles")
        // A null list from the backend becomes an empty list inside a success.
        apiService.getTopArticlesForRegion().orEmpty()
    }

    suspend fun getShareLink(shareLinkRequest: ShareLinkRequest): RemoteResult<ShareLink> = remoteResult {
        Logger.log("DataManager -> getShareLink ($shareLinkRequest)")
        apiService.getSharelink(shareLinkRequest)
    }

    suspend fun searchArchive(archiveCriteriaRequest: ArchiveCriteriaRequest): RemoteResult<ArchiveCriteriaResponse> =
        remoteResult { app.manager.searchArchive(archiveCriteriaRequest, this) }

    suspend fun redeemVoucher(voucherCode: String): RemoteResult<Voucher> = remoteResult {
        // The voucher code is passed straight to the backend, which consumes it.
        Logger.log("DataManager -> redeemVoucher ($voucherCode)")
        apiService.consumeVoucher(voucherCode)
    }

    /** Sends the device (e.g. its chosen region) to the backend. */
    suspend fun sendDevice(device: Device): RemoteResult<Unit> = remoteResult { patchDevice(device) }

    /**
     * Not wrapped in remoteResult, so exceptions reach the caller. A null answer is returned as
     * null.
     */
    suspend fun syncBookmarkList(bookmarkList: BookmarkList): BookmarkList? {
        Logger.log("DataManager -> syncBookmarkList (id=${bookmarkList.id})")
        return apiService.syncBookmarkList(bookmarkList)
    }

    /**
     * The unregister call runs in app.manager with this instance as its data source.
     */
    suspend fun unregisterDeviceForBookmarkList(deviceToken: String, bookmarkListId: String) =
        app.manager.unregisterDeviceForBookmarkList(deviceToken, bookmarkListId, this)

    /**
     * Sending the event is done in app.manager, which gets this instance to reach the backend.
     */
    suspend fun sendStatEvent(statsEvent: StatsEvent) = app.manager.sendStatEvent(statsEvent, this)

    /**
     * Returns the same object as the databaseHelper property, for callers that use a getter
     * method.
     */
    fun getDatabaseHelper(): DatabaseHelper = databaseHelper

    /** Turns a failed call into the text shown to the user. */
    fun getErrorHandler(): exceptions.ExceptionHandler = exceptions.ExceptionHandler()

    /**
     * Unlike the RemoteResult calls above, a failure here reaches the caller as an exception.
     */
    suspend fun restorePayment(request: RestorePaymentsRequest): RestorePaymentsResponse =
        app.manager.restorePayment(request, this)

    /** Reads whole issues from the database. */
    fun issueManager(): IssueManager = IssueManager(databaseHelper)

    /** Closes the issues, stops their downloads and hands them to DeleteIssuesWorker (triggerIssueDelete). */
    fun deleteIssues(issueIds: List<String>, deleteIssueTimeoutSeconds: Long = 0L) {
        // A new scope is made on each call and the launched job is not kept, so the caller cannot
        // wait for the delete or cancel it. The timeout, which defaults to 0, is passed through
        // unchanged.
        kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch {
            triggerIssueDelete(issueIds, this@DataManager, deleteIssueTimeoutSeconds)
        }
    }
}
