/*
 * Declares the device backend's REST endpoints for Retrofit as suspend functions, so each call
 * runs inside a coroutine and either returns the decoded body or throws on a failed request or
 * non-2xx status. Request objects go in via @Body, identifiers via @Path segments and filters via
 * @Query parameters, and Retrofit builds the implementation from these annotations. Every path
 * starts with a slash, so it resolves against the host of the configured base URL, not against any
 * path that base URL carries.
 */
package at.apa.pdfwlclient.data.remote

import at.apa.pdfwlclient.data.model.api.AboCredentials
import at.apa.pdfwlclient.data.model.api.AboPremiumContentResponse
import at.apa.pdfwlclient.data.model.api.AboUserInfoResponse
import at.apa.pdfwlclient.data.model.api.ApplicationSettings
import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaRequest
import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaResponse
import at.apa.pdfwlclient.data.model.api.AuthTokenRequest
import at.apa.pdfwlclient.data.model.api.AuthTokenResponse
import at.apa.pdfwlclient.data.model.api.BookmarkList
import at.apa.pdfwlclient.data.model.api.BookmarkListChangeTimeResponse
import at.apa.pdfwlclient.data.model.api.BookmarkListRegisterRequest
import at.apa.pdfwlclient.data.model.api.DashboardIssueRequest
import at.apa.pdfwlclient.data.model.api.DashboardWidgetConfig
import at.apa.pdfwlclient.data.model.api.Device
import at.apa.pdfwlclient.data.model.api.DsgvoPermission
import at.apa.pdfwlclient.data.model.api.IssueDetailsRequestWrapper
import at.apa.pdfwlclient.data.model.api.IssueDetailsResponseWrapper
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.data.model.api.IssueStatus
import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig
import at.apa.pdfwlclient.data.model.api.PaymentProductInfo
import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.model.api.RegisterDeviceRequest
import at.apa.pdfwlclient.data.model.api.RegisterDeviceResponse
import at.apa.pdfwlclient.data.model.api.RestorePaymentsRequest
import at.apa.pdfwlclient.data.model.api.RestorePaymentsResponse
import at.apa.pdfwlclient.data.model.api.ShareLink
import at.apa.pdfwlclient.data.model.api.ShareLinkRequest
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequest
import at.apa.pdfwlclient.data.model.api.ShelfIssuesResponse
import at.apa.pdfwlclient.data.model.api.StatsEvent
import at.apa.pdfwlclient.data.model.api.TopArticlesResponse
import at.apa.pdfwlclient.data.model.api.VerifyPaymentRequest
import at.apa.pdfwlclient.data.model.api.VerifyPaymentResponse
import at.apa.pdfwlclient.data.model.api.Voucher

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {

    /**
     * verifyLogin, premiumContentTypes and logout all send the same AboCredentials body; logout
     * uses PUT and returns nothing.
     */
    @POST("/device/rest/api/abo2/verifyLogin")
    suspend fun verifyLogin(@Body credentials: AboCredentials): AboUserInfoResponse

    @POST("/device/rest/api/abo2/premiumContentTypes")
    suspend fun premiumContentTypes(@Body credentials: AboCredentials): AboPremiumContentResponse

    /**
     * The mode goes as a query string, e.g. "true" requests
     * /device/rest/api/applicationSettings?aboDevMode=true.
     */
    @GET("/device/rest/api/applicationSettings")
    suspend fun getApplicationSettings(@Query("aboDevMode") aboDevMode: String): ApplicationSettings

    @GET("/device/rest/api/paymentProduct/findByPlatform")
    suspend fun getPaymentProducts(): List<PaymentProductInfo>

    /**
     * Same product list type as getPaymentProducts, narrowed by the mutationShortcut query
     * parameter.
     */
    @GET("/device/rest/api/paymentProduct/findByPlatformAndMutation")
    suspend fun getPaymentProductsForMutation(@Query("mutationShortcut") mutationShortcut: String): List<PaymentProductInfo>

    @POST("/device/rest/api/payment/verify")
    suspend fun verifyPayment(@Body verifyPaymentRequest: VerifyPaymentRequest): VerifyPaymentResponse

    @POST("/device/rest/api/payment/restore")
    suspend fun restorePayment(@Body restorePaymentsRequest: RestorePaymentsRequest): RestorePaymentsResponse

    @POST("/device/rest/registration/registerDevice")
    suspend fun registerDevice(@Body registerDevice: RegisterDeviceRequest): RegisterDeviceResponse

    /**
     * The Boolean is sent in its string form, e.g. false gives
     * /device/rest/api/voucher?validOnly=false.
     */
    @GET("/device/rest/api/voucher")
    suspend fun getAllVouchersForDevice(@Query("validOnly") validOnly: Boolean): List<Voucher>

    @POST("/device/rest/api/voucher/{code}/consume")
    suspend fun consumeVoucher(@Path("code") code: String): Voucher

    /**
     * Both path segments come from the arguments and are URL-encoded, e.g. code ABC and issueId 42
     * give /device/rest/api/voucher/ABC/consumeForIssue/42.
     */
    @POST("/device/rest/api/voucher/{code}/consumeForIssue/{issueId}")
    suspend fun consumeVoucherForIssue(@Path("code") code: String, @Path("issueId") issueId: String): Voucher

    @GET("/device/rest/api/region")
    suspend fun getRegions(): List<Region>

    @POST("/device/rest/api/auth/token")
    suspend fun getAuthToken(@Body authTokenRequest: AuthTokenRequest): AuthTokenResponse

    @GET("/device/rest/api/device")
    suspend fun getDevice(): Device

    /**
     * Returns Unit, so only success or failure is reported; the same path is read by getDevice.
     */
    @PATCH("/device/rest/api/device")
    suspend fun patchDevice(@Body device: Device)

    /**
     * Shelf and dashboard queries both POST a criteria body and share ShelfIssuesResponse as their
     * result type.
     */
    @POST("/device/rest/api/issue/shelf/findByCriteria")
    suspend fun getShelfIssues(
        @Body request: ShelfIssuesRequest
    ): ShelfIssuesResponse

    @POST("/device/rest/api/issue/dashboard/findByCriteria")
    suspend fun getDashboardIssues(
        @Body request: DashboardIssueRequest
    ): ShelfIssuesResponse

    @POST("/device/rest/api/shareLink")
    suspend fun getSharelink(@Body shareLinkRequest: ShareLinkRequest): ShareLink

    /**
     * The nullable return lets an empty body come back as null instead of failing.
     */
    @GET("/device/rest/api/issue/{issueId}/previousIssueIds")
    suspend fun getPreviousIssueIds(@Path("issueId") issueId: String): List<String>?

    @GET("/device/rest/api/bookmarkList/{id}/changeTime")
    suspend fun getBookmarkListChangeTime(
        @Path("id") bookmarkListId: String
    ): BookmarkListChangeTimeResponse

    @POST("/device/rest/api/archiveArticle/findByCriteria")
    suspend fun searchArchive(@Body archiveCriteriaRequest: ArchiveCriteriaRequest): ArchiveCriteriaResponse

    /**
     * A POST with no body; only the issue id in the path selects what is toggled.
     */
    @POST("/device/rest/api/issue/{issueId}/toggleActiveStatus")
    suspend fun toggleIssueStatus(@Path("issueId") issueId: String): IssueStatus

    /**
     * The nullable return lets an empty body yield null instead of an exception.
     */
    @GET("/device/rest/api/issue/{issueId}")
    suspend fun getIssueById(@Path("issueId") issueId: String): IssueResponse?

    @GET("/device/rest/api/issue/{issueId}/subissues")
    suspend fun getSubIssuesById(@Path("issueId") issueId: String): List<IssueResponse>?

    @POST("/device/rest/api/issue/{issueId}/issueDetails")
    suspend fun getIssueDetails(
        @Path("issueId") issueId: String,
        @Body issueDetailsRequestWrapper: IssueDetailsRequestWrapper,
    ): IssueDetailsResponseWrapper

    @PUT("/device/rest/api/abo2/logout")
    suspend fun logout(@Body credentials: AboCredentials)

    /**
     * Sends neither a body nor expects one; success is just the absence of an exception.
     */
    @POST("/device/rest/api/abo2/ensureAboDeviceLimit")
    suspend fun ensureAboDeviceLimit()

    /**
     * The nullable list allows an empty response body to come back as null.
     */
    @GET("/device/rest/api/analytics/topArticlesByRegion")
    suspend fun getTopArticlesForRegion(): List<TopArticlesResponse>?

    @POST("/device/rest/api/bookmarkList")
    suspend fun registerDeviceForBookmarkList(@Body bookmarkListRegisterRequest: BookmarkListRegisterRequest): BookmarkList?

    @HTTP(method = "DELETE", path = "/device/rest/api/bookmarkList/{id}", hasBody = true)
    suspend fun unregisterDeviceForBookmarkList(
        @Path("id") deviceId: String,
        @Body bookmarkListRegisterRequest: BookmarkListRegisterRequest
    )

    /**
     * Sends the whole BookmarkList with PUT to the same path that registerDeviceForBookmarkList
     * POSTs to, and may get null back.
     */
    @PUT("/device/rest/api/bookmarkList")
    suspend fun syncBookmarkList(@Body bookmarkList: BookmarkList): BookmarkList?

    @GET("/device/rest/api/issue/findIdByMutationAndDate")
    suspend fun getIssueByMutationAndDate(
        @Query("mutationShortcut") mutationShortcut: String,
        @Query("issueDate") issueDate: String
    ): Int

    /**
     * Returns every widget config, while getDashboardWidgetConfigByKey filters by key and may
     * return null.
     */
    @GET("/device/rest/api/dashboardWidgetConfig")
    suspend fun getDashboardWidgetConfig(): List<DashboardWidgetConfig>

    @GET("/device/rest/api/dashboardWidgetConfig/findByKey")
    suspend fun getDashboardWidgetConfigByKey(@Query("key") key: String): DashboardWidgetConfig?

    @GET("/device/rest/api/multishelfRowConfig")
    suspend fun getMultishelfRowConfig(): List<MultishelfRowConfig>

    /**
     * Looks up a single row config by key, e.g. key abc gives ?key=abc; null covers an empty body.
     */
    @GET("/device/rest/api/multishelfRowConfig/findByKey")
    suspend fun getMultishelfRowConfigByKey(@Query("key") key: String): MultishelfRowConfig?

    @POST("/device/rest/api/statsEvent")
    suspend fun sendStatEvent(@Body statsEvent: StatsEvent)

    /**
     * Fire-and-forget POST whose result carries no body.
     */
    @POST("/device/rest/api/dsgvo/dsPermission")
    suspend fun postDsgvoPermission(@Body dsgvoPermission: DsgvoPermission)

    /**
     * The Int id fills the path, e.g. 7 gives /device/rest/api/multishelfRowConfig/7/minIssueDate;
     * the date comes back as a raw String.
     */
    @GET("/device/rest/api/multishelfRowConfig/{id}/minIssueDate")
    suspend fun getMultishelfMinDate(@Path("id") id: Int): String

    /**
     * Mirrors getMultishelfMinDate for dashboard widget configs.
     */
    @GET("/device/rest/api/dashboardWidgetConfig/{id}/minIssueDate")
    suspend fun getDashboardMinDate(@Path("id") id: Int): String

}
