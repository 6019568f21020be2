/*
 * Builds the URLs that the app loads in web views and feeds, carries out the "MPS." action links
 * that web content sends, and fetches and parses live-content, news-ticker and podcast feeds over
 * HTTP. Most URL builders go through appendGeneralParametersToUrl, which reads the stored device
 * and region from the database and appends client parameters, so those builders are suspend
 * functions. Opening a link first resolves the action URL on the IO dispatcher with
 * getUrlFromMpsUrlAction, then switches to the main thread to start a browser.
 * resolveGeneralInAppBrowserActions dispatches all action URLs: it tests prefixes in a fixed order
 * and reports whether any branch claimed the URL.
 */
package app.util

import at.apa.pdfwlclient.whitelabel.BuildConfig
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.net.MailTo
import androidx.core.net.toUri
import app.config.AppConfig
import app.config.LoginHelper
import app.config.PreferencesHelper
import livecontent.LiveContentParser
import app.manager.DataManager
import app.network.UserAgentInterceptor
import app.newsticker.NewsTickerChannelParser
import app.newsticker.NewsTickerItemParser
import app.podcast.PodcastItem
import app.podcast.PodcastWidgetParser
import app.reader.ReaderNavigator
import app.stats.CustomEvent
import app.stats.StatEvent
import app.stats.StatsEvent2
import app.stats.StatsManager
import app.stats.VoucherDeeplinkEvent
import at.apa.pdfwlclient.data.livecontent.LiveContentChannel
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.DashboardWidget
import at.apa.pdfwlclient.data.model.api.Device
import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.newsticker.NewsTickerChannel
import at.apa.pdfwlclient.data.newsticker.NewsTickerItem
import at.apa.pdfwlclient.data.remote.RemoteResult
import at.apa.pdfwlclient.data.remote.RetrofitException
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity
import at.apa.pdfwlclient.ui.main.livecontent.LiveContentFragment
import at.apa.pdfwlclient.whitelabel.R
import logging.Logger
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.xmlpull.v1.XmlPullParserException
import io.reactivex.Single

/**
 * The constructor dependencies are shared by all methods: preferencesHelper supplies stored
 * credentials, location and SSO token, assetHelper supplies configured base URLs and feature
 * flags, and dataManager supplies the database helper used for device and region lookups.
 */
class UrlHelper(
    val context: Context,
    val dataManager: DataManager,
    private val preferencesHelper: PreferencesHelper,
    private val assetHelper: AppConfig,
    private val loginHelper: LoginHelper,
    private val statsManager: StatsManager,
    val dateUtil: DateUtil
) {

    // Test endpoints resolve deeplinks against the test edition host
    private val deeplinkPrefix: String
        get() = "${if (BuildConfig.READER_SERVICE_URL
                .contains("service.test.example")
        ) "edition.test.example" else "edition.prod.example"}${context.getString(R.string.deeplinkingprefix)}"
    /**
     * Both parameter lists are read from resource arrays on first use and reused for the life of
     * this helper; feed-style URLs use feedUrlParams, while getUrlWithGeneralParameters uses the
     * item list.
     */
    private val feedItemUrlParams by lazy { ClientParam.loadFromResources(context, R.array.feed_item_url_params) }
    private val feedUrlParams by lazy { ClientParam.loadFromResources(context, R.array.feed_url_params) }

    /**
     * Uses the full default parameter list, with user data only when the configuration allows
     * sending it to web views.
     */
    suspend fun getDashboardRssWidgetUrl(widget: DashboardWidget): String {
        val widgetUrl = appendGeneralParametersToUrl(widget.url, assetHelper.isSendUserDataToWebViews)
        Logger.debug("UrlHelper -> getDashboardRssWidgetUrl: $widgetUrl")
        return widgetUrl
    }

    /**
     * Unlike the RSS widget, this limits the appended parameters to the feed parameter list from
     * resources.
     */
    suspend fun getDashboardVideocastWidgetUrl(widget: DashboardWidget): String {
        val widgetUrl = appendGeneralParametersToUrl(
            widget.url,
            assetHelper.isSendUserDataToWebViews,
            getFeedUrlParams()
        )
        Logger.debug("UrlHelper -> getDashboardVideocastWidgetUrl: $widgetUrl")
        return widgetUrl
    }

    /**
     * Coordinates are added only when location permission is enabled in the configuration and a
     * location has been stored; the pair's first value is the latitude and the second the
     * longitude. They are joined with "&", so they follow whatever query the general parameters
     * produced.
     */
    suspend fun getDashboardWebWidgetUrl(widget: DashboardWidget): String {
        val url = appendGeneralParametersToUrl(
            widget.url,
            assetHelper.isSendUserDataToWebViews,
            getFeedUrlParams()
        )
        val resultUrl = buildString {
            append(url)
            if (assetHelper.isLocationPermissionEnabled)
                preferencesHelper.getLocation()?.let {
                    append("&latitude=${it.first}")
                    append("&longitude=${it.second}")
                }
        }
        Logger.debug("UrlHelper -> getDashboardWebWidgetUrl: $resultUrl")
        return resultUrl
    }

    /**
     * JvmName gives this function a JVM name distinct from the getter generated for the delegated
     * property, whose name would otherwise be the same.
     */
    @JvmName("feedUrlParamList")
    private fun getFeedUrlParams(): List<ClientParam> = feedUrlParams

    @JvmName("feedItemUrlParamList")
    private fun getFeedItemUrlParams(): List<ClientParam> = feedItemUrlParams

    /**
     * Public entry for arbitrary URLs, restricted to the feed item parameter list.
     */
    suspend fun getUrlWithGeneralParameters(url: String): String =
        appendGeneralParametersToUrl(url, assetHelper.isSendUserDataToWebViews, getFeedItemUrlParams())

    suspend fun getImprintUrl(): String {
        val imprintUrl = appendGeneralParametersToUrl(
            assetHelper.imprintUrl,
            assetHelper.isSendUserDataToWebViews
        )
        Logger.debug("UrlHelper -> getImprintUrl: $imprintUrl")
        return imprintUrl
    }

    /**
     * The subscription URL always carries user data, whatever the web-view setting. Issue mutation
     * and date are each appended only when non-empty, so an empty date yields a URL with only
     * issueMutation added.
     */
    suspend fun getIssueBasedAuthUrl(issueMutation: String, date: String): String {
        val url = appendGeneralParametersToUrl(assetHelper.aboUrl, appendUserData = true)
        val resultUrl = buildString {
            append(url)
            if (issueMutation.isNotEmpty()) {
                append("&issueMutation=")
                append(issueMutation)
            }
            if (date.isNotEmpty()) {
                append("&issueDate=")
                append(date)
            }
        }
        Logger.debug("UrlHelper -> getIssueBasedAuthUrl: $resultUrl")
        return resultUrl
    }

    /**
     * The subscription password is added only when the configuration asks for it and a
     * subscription number is stored; the number itself is added here only when the general
     * parameters were built without user data. The anchor goes last, as a fragment, so it follows
     * every query parameter. The log line passes through removeSensitiveQueryParameters so the
     * password and number are stripped from the logged text.
     */
    suspend fun getLiveContentUrl(liveContentUrl: String, anchor: String?): String {
        val url = appendGeneralParametersToUrl(liveContentUrl, assetHelper.isSendUserDataToWebViews)
        val resultUrl = buildString {
            append(url)
            if (assetHelper.isLiveContentShouldSendAboNoAndAboPwd && preferencesHelper.aboNo.isNotEmpty()) {
                append("&aboPassword=${preferencesHelper.aboPassword}")
                if (!assetHelper.isSendUserDataToWebViews) {
                    append("&aboNo=${preferencesHelper.aboNo}")
                }
            }
            if (!anchor.isNullOrEmpty()) {
                append("#$anchor")
            }
        }
        Logger.debug(LiveContentFragment.tag,
            "UrlHelper -> getLiveContentUrl: ${removeSensitiveQueryParameters(resultUrl)}")
        return resultUrl
    }

    /**
     * Forces user data into the subscription URL and adds the loginOnly=1 flag after the general
     * parameters.
     */
    suspend fun getLoginOnlyAuthUrl(): String {
        val url = appendGeneralParametersToUrl(assetHelper.aboUrl, appendUserData = true)
        val resultUrl = buildString {
            append(url)
            append("&loginOnly=1")
        }
        Logger.debug("UrlHelper -> getLoginOnlyAuthUrl: $resultUrl")
        return resultUrl
    }

    suspend fun getPrivacyUrl(): String {
        val url = appendGeneralParametersToUrl(
            context.getString(R.string.privacy_url),
            assetHelper.isSendUserDataToWebViews
        )
        Logger.debug("UrlHelper -> getPrivacyUrl: $url")
        return url
    }

    suspend fun getSecondaryNavigationWebsiteUrl(): String {
        val url = appendGeneralParametersToUrl(
            assetHelper.websiteUrl,
            assetHelper.isSendUserDataToWebViews
        )
        Logger.debug("UrlHelper -> getSecondaryNavigationWebsiteUrl: $url")
        return url
    }

    suspend fun getSecondaryNavigationWebsiteUrl2(): String {
        val url = appendGeneralParametersToUrl(
            assetHelper.secondWebsiteUrl,
            assetHelper.isSendUserDataToWebViews
        )
        Logger.debug("UrlHelper -> getSecondaryNavigationWebsiteUrl2: $url")
        return url
    }

    /**
     * voucherCode is added only when non-null and non-empty, while voucherOnly=1 is appended in
     * every case.
     */
    suspend fun getVoucherOnlyAuthUrl(voucherCode: String?): String {
        val url = appendGeneralParametersToUrl(assetHelper.aboUrl, appendUserData = true)
        val resultUrl = buildString {
            append(url)
            if (!voucherCode.isNullOrEmpty()) {
                append("&voucherCode=")
                append(voucherCode)
            }
            append("&voucherOnly=1")
        }
        Logger.debug("UrlHelper -> getVoucherAuthUrlWithCode (Voucher): $resultUrl")
        return resultUrl
    }

    /**
     * Turns an open-link action into its target URL, comparing prefixes lower-cased in the default
     * locale. The three "action?" forms are tested before the bare prefixes because each bare
     * prefix also matches its "?" form. Those forms read the target from the url query parameter,
     * append general parameters only when noparameter is exactly "0", and return null when url is
     * missing. Other text after a bare prefix goes through normalizeActionUrl, and a URL without
     * an action prefix is returned unchanged.
     */
    private suspend fun getUrlFromMpsUrlAction(url: String): String? {
        val lowerCaseUrl = url.lowercase(Locale.getDefault())
        return when {
            lowerCaseUrl.startsWith("${ACTION_OPEN_LINK_EXTERNAL.lowercase(Locale.getDefault())}?")
            ->
                Uri.parse(url).getQueryParameter("url")
                    ?.let {
                        if (Uri.parse(url)
                                .getQueryParameter("noparameter") == "0"
                        ) appendGeneralParametersToUrl(
                            it,
                            assetHelper.isSendUserDataToWebViews
                        ) else it
                    }
            lowerCaseUrl.startsWith("${ACTION_OPEN_LINK_INTERNAL.lowercase(Locale.getDefault())}?")
            ->
                Uri.parse(url).getQueryParameter("url")?.let {
                    if (Uri.parse(url)
                            .getQueryParameter("noparameter") == "0"
                    ) appendGeneralParametersToUrl(
                        it,
                        assetHelper.isSendUserDataToWebViews
                    ) else it
                }
            lowerCaseUrl.startsWith("${ACTION_OPEN_LINK_INTERNAL_SIMPLE.lowercase(Locale.getDefault())}?")
            ->
                Uri.parse(url).getQueryParameter("url")?.let {
                    if (Uri.parse(url)
                            .getQueryParameter("noparameter") == "0"
                    ) appendGeneralParametersToUrl(
                        it,
                        assetHelper.isSendUserDataToWebViews
                    ) else it
                }
            lowerCaseUrl.startsWith(ACTION_OPEN_LINK_EXTERNAL.lowercase(Locale.getDefault()))
            -> url.normalizeActionUrl(ACTION_OPEN_LINK_EXTERNAL.lowercase(Locale.getDefault()))
            lowerCaseUrl.startsWith(ACTION_OPEN_LINK_INTERNAL.lowercase(Locale.getDefault()))
            -> url.normalizeActionUrl(ACTION_OPEN_LINK_INTERNAL.lowercase(Locale.getDefault()))
            lowerCaseUrl.startsWith(
                ACTION_OPEN_LINK_INTERNAL_SIMPLE.lowercase(
                    Locale.getDefault()
                )
            )
            -> url.normalizeActionUrl(
                ACTION_OPEN_LINK_INTERNAL_SIMPLE.lowercase(Locale.getDefault())
            )
            else -> url
        }
    }

    private fun String.normalizeActionUrl(replaceableAction: String): String {
        val normalizedString = this.replace(replaceableAction, "", ignoreCase = true)
        return if (normalizedString.isNotEmpty() && !normalizedString.contains("://"))
            "https://$normalizedString"
        else
            normalizedString

    }

    /**
     * Maps one client parameter to its query value, or to null when it should be left out;
     * appendParameter later skips both null and empty values. Free-days expiry is sent only when
     * the free-days feature is shown and the date utility resolves an expiry time, formatted as an
     * HTTP date and URL-encoded.
     */
    private fun resolveUrlParamValue(
        param: ClientParam,
        device: Device?,
        region: Region?,
        appendUserData: Boolean,
    ): String? =
        when (param) {
            ClientParam.FREE_DAYS_EXPIRE_TIME -> {
                if (assetHelper.isShowFreedays) {
                    dateUtil.resolveFreeDaysExpireTime(
                        device?.freedaysExpiredTime?.toZonedDateTime(),
                        dateUtil.getNow()
                    )?.let { expireTime ->
                        Uri.encode(expireTime.formatHttpDate())
                    }
                } else {
                    null
                }
            }
            ClientParam.CLIENT_VERSION -> Uri.encode(device?.clientVersion)
            // The login flag is always sent, as "1" or "0".
            ClientParam.LOGGED_IN -> if (loginHelper.isLoggedIn()) "1" else "0"
            ClientParam.REGION -> region?.shortCut
            ClientParam.TOKEN_SSO -> preferencesHelper.tokenSso
            // Device id and subscription number are the user-data parameters: both are dropped
            // unless appendUserData is true, and an empty stored subscription number is dropped as
            // well.
            ClientParam.DEVICE_ID -> {
                takeIf { appendUserData }?.let { device?.id }
            }
            ClientParam.ABO_NUMBER -> {
                takeIf { appendUserData }?.let {
                    preferencesHelper.aboNo.takeIf { it.isNotEmpty() }
                }
            }
            ClientParam.DEVICE_TYPE -> device?.deviceType
            // OS type is a constant and is never null, so it is appended whenever it is in the
            // list.
            ClientParam.OS_TYPE -> "Android"
            ClientParam.DEVICE_LOCALE -> device?.locale
        }

    /**
     * Device and region are read once per call and shared by all parameters. An empty parameter
     * list returns the URL untouched without reading the database. Parameters are appended in list
     * order, each under its ClientParam.value key.
     */
    private suspend fun appendGeneralParametersToUrl(
        url: String,
        appendUserData: Boolean,
        urlParams: List<ClientParam> = ClientParam.getAll(),
    ): String {
        if (urlParams.isEmpty()) return url
        val device = dataManager.getDatabaseHelper().getDevice()
        val region = dataManager.getDatabaseHelper().getSelectedRegion()
        return StringBuilder(url).apply {
            urlParams.forEach { param ->
                val key = param.value
                val value = resolveUrlParamValue(param, device, region, appendUserData)
                appendParameter(key, value)
            }
        }.toString()
    }

    /**
     * The separator depends on the text built so far: the first parameter on "page" gives
     * "page?k=v", and the next gives "page?k=v&k2=v2". Values are appended as given, so any
     * encoding must happen in resolveUrlParamValue.
     */
    private fun StringBuilder.appendParameter(key: String, value: String?) {
        if (!value.isNullOrEmpty()) append("${if (contains("?")) "&" else "?"}$key=$value")
    }

    /**
     * True only for the "?" forms of the three open-link actions, which carry their target in a
     * url query parameter; bare-prefix forms return false.
     */
    fun isOpenLinkUrl(url: String): Boolean =
        url.lowercase(Locale.getDefault())
            .run {
                startsWith("${ACTION_OPEN_LINK_EXTERNAL.lowercase(Locale.getDefault())}?") ||
                        startsWith("${ACTION_OPEN_LINK_INTERNAL.lowercase(Locale.getDefault())}?") ||
                        startsWith("${ACTION_OPEN_LINK_INTERNAL_SIMPLE.lowercase(Locale.getDefault())}?")
            }

    fun hasUrlPrefix(url: String, urlPrefix: String): Boolean =
        url.lowercase(Locale.getDefault()).startsWith((urlPrefix.lowercase(Locale.getDefault())))

    /**
     * Each extra is set only when non-empty, so a mail with no address still opens the chooser,
     * just without a recipient extra.
     */
    fun sendMail(context: Context, email: String?, subject: String?, text: String?) {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = "mailto:".toUri()
        if (!email.isNullOrEmpty())
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        if (!subject.isNullOrEmpty())
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        if (!text.isNullOrEmpty())
            intent.putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(intent, "Send mail..."))
    }

    /**
     * Null or empty input is only logged. Otherwise the action is resolved on the IO dispatcher,
     * because resolution may read the database, and the opener is created on the main thread;
     * statisticCallback is handed to the opener unchanged.
     */
    fun openExternalUrl(
        context: Context?,
        url: String?,
        statisticCallback: (String) -> Unit = {}
    ) {
        if (context == null || url == null) {
            Logger.warn("UrlHelper -> openExternalUrl -> url or context null: context=$context, url=$url")
        } else if (url.isEmpty()) {
            Logger.warn("UrlHelper -> openExternalUrl -> url is empty: $url")
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                val urlToOpen = getUrlFromMpsUrlAction(url)
                withContext(Dispatchers.Main) {
                    ExternalUrlOpener(
                        url = urlToOpen,
                        context = context,
                        onOpened = statisticCallback
                    ).open()
                }
            }
        }
    }

    /**
     * Unlike the other open methods, this passes the URL to the in-app web view as given, with no
     * action resolution or added parameters, and starts the activity right away.
     */
    fun openFileInInAppBrowser(context: Context?, url: String?, simple: Boolean) {
        if (context == null || url == null) {
            Logger.warn("UrlHelper -> openFileInInAppBrowser -> url or context null: context=$context, url=$url")
        } else if (url.isEmpty()) {
            Logger.warn("UrlHelper -> openFileInInAppBrowser -> url is empty: $url")
        } else {
            Logger.debug("UrlHelper -> openFileInInAppBrowser -> url (simple=$simple): $url")
            context.startActivity(InAppWebViewActivity.createIntent(context, simple, url))
        }
    }

    /**
     * Follows the same sequence as openExternalUrl: validate, resolve on IO, open on the main
     * thread. A null openLabel reaches the opener as an empty string.
     */
    fun openInternalUrlInInAppBrowser(
        context: Context?,
        url: String?,
        simple: Boolean,
        isWeekliWidget: Boolean = false,
        openLabel: String? = null,
        statisticCallback: (String) -> Unit = {}
    ) {
        if (context == null || url == null) {
            Logger.warn("UrlHelper -> openInternalUrlInInAppBrowser -> url or context null: context=$context, url=$url")
        } else if (url.isEmpty()) {
            Logger.warn("UrlHelper -> openInternalUrlInInAppBrowser -> url is empty: $url")
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                val urlToOpen = getUrlFromMpsUrlAction(url)
                withContext(Dispatchers.Main) {
                    InternalBrowserOpener(
                        url = urlToOpen,
                        context = context,
                        simple = simple,
                        isWeekliWidget = isWeekliWidget,
                        label = openLabel.orEmpty(),
                        onOpened = statisticCallback
                    ).open()
                }
            }
        }
    }

    /**
     * Nothing runs until the Single is subscribed, and the request executes synchronously on the
     * subscribing thread. A failed status is closed and yields an empty list, as does a missing
     * body; only thrown exceptions, including parser failures, reach onError.
     */
    fun getLiveContentChannels(url: String): Single<List<LiveContentChannel>> {
        Logger.debug("LiveContent -> parseLiveContentChannels for url: $url")

        return Single.create<List<LiveContentChannel>> { emitter ->
            try {
                val request =
                    Request.Builder().url(url)
                        .build()

                // A fresh client is built for each request, with the user-agent interceptor
                // created for this context.
                val response = OkHttpClient.Builder()
                    .addInterceptor(UserAgentInterceptor.instance.create(context))
                    .build()
                    .newCall(request)
                    .execute()

                val liveContentChannels = if (response.isSuccessful) {
                    response.body?.let {
                        LiveContentParser().parseChannels(it.string())
                            .also {
                                Logger.debug("LiveContent -> parseLiveContentChannels ($url): $it")
                            }
                    } ?: emptyList()
                } else {
                    response.close()
                    Logger.warn("LiveContent -> parseLiveContentChannels response unsuccessful: $response")
                    emptyList()
                }

                emitter.onSuccess(liveContentChannels)
            } catch (e: Exception) {
                Logger.error(e, "LiveContent -> parseLiveContentChannels (${url}) error: ${e.message}")
                emitter.onError(e)
            }
        }
    }

    /**
     * Runs entirely on the IO dispatcher and returns a RemoteResult instead of throwing: a failed
     * status, a missing body and any exception each become Error. use closes the body after
     * parsing, and the parser is told from the isTablet resource whether the device is a tablet.
     */
    suspend fun parseNewsTickerChannels(
        newsTickerUrl: String,
    ): RemoteResult<List<NewsTickerChannel>> = withContext(Dispatchers.IO) {
        val url = appendGeneralParametersToUrl(
            newsTickerUrl,
            assetHelper.isSendUserDataToWebViews,
            getFeedUrlParams()
        )
        Logger.debug("NewsTicker -> parseNewsTickerChannels: Loading XML from $url")

        try {
            val request =
                Request.Builder().url(url)
                    .build()

            val response = OkHttpClient.Builder()
                .addInterceptor(UserAgentInterceptor.instance.create(context))
                .build()
                .newCall(request)
                .execute()

            // Closing the failed response releases it before the Error is returned.
            if (!response.isSuccessful) {
                Logger.warn("NewsTicker -> parseNewsTickerChannels response unsuccessful: $response")
                response.close()
                return@withContext RemoteResult.Error(Exception("Response unsuccessful: $response"))
            }

            response.body?.use { body ->
                return@withContext RemoteResult.Success(
                    NewsTickerChannelParser(context.resources.getBoolean(R.bool.isTablet)).parse(body.string()).also {
                        Logger.debug("NewsTicker -> parseNewsTickerChannels $it")
                    }
                )
            } ?: run {
                return@withContext RemoteResult.Error(Exception("Empty response body: $response"))
            }
        } catch (e: Exception) {
            // The error log shows the URL as passed in, before general parameters were appended.
            Logger.error(e, "NewsTicker -> parseNewsTickerChannels (url=$newsTickerUrl) error: ${e.message}")
            return@withContext RemoteResult.Error(e)
        }
    }

    /**
     * Same request and result handling as parseNewsTickerChannels, applied to one channel's item
     * feed and without the tablet flag.
     */
    suspend fun parseNewsTickerItemsForChannel(
        channelUrl: String
    ): RemoteResult<List<NewsTickerItem>> = withContext(Dispatchers.IO) {
        val url = appendGeneralParametersToUrl(
            channelUrl,
            assetHelper.isSendUserDataToWebViews,
            getFeedUrlParams()
        )
        Logger.debug("NewsTicker -> parseNewsTickerItemsForChannel: Loading XML from $url")

        try {
            val request =
                Request.Builder().url(url)
                    .build()

            val response = OkHttpClient.Builder()
                .addInterceptor(UserAgentInterceptor.instance.create(context))
                .build()
                .newCall(request)
                .execute()

            if (!response.isSuccessful) {
                Logger.warn("NewsTicker -> parseNewsTickerItemsForChannel response unsuccessful: $response")
                response.close()
                return@withContext RemoteResult.Error(Exception("Response unsuccessful: $response"))
            }

            response.body?.use { body ->
                return@withContext RemoteResult.Success(
                    NewsTickerItemParser().parse(body.string()).also {
                        Logger.debug("NewsTicker -> parseNewsTickerItemsForChannel ($channelUrl)")
                    }
                )
            } ?: run {
                return@withContext RemoteResult.Error(Exception("Empty response body: $response"))
            }
        } catch (e: Exception) {
            Logger.error(e, "NewsTicker -> parseNewsTickerItemsForChannel error: ${e.message}")
            return@withContext RemoteResult.Error(e)
        }
    }

    /**
     * Uses the feed parameter list, like the videocast and web widgets.
     */
    suspend fun getDashboardPodcastWidgetUrl(url: String): String {
        val widgetUrl = appendGeneralParametersToUrl(
            url,
            assetHelper.isSendUserDataToWebViews,
            getFeedUrlParams()
        )
        Logger.debug("UrlHelper -> getDashboardPodcastWidgetUrl: $widgetUrl")
        return widgetUrl
    }

    /**
     * The feed request runs on the caller's dispatcher; only getAudioPlayerObject switches to IO.
     * Failures while fetching or parsing are logged and turned into a null list instead of being
     * rethrown.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    suspend fun parsePodcastWidgetXml(url: String): RemoteResult<List<PodcastItem>> {
        Logger.debug("Audio -> parsePodcastWidgetXml from url: $url")

        val podcastList = try {
            val request =
                Request.Builder().url(url)
                    .build()

            val response = OkHttpClient.Builder()
                .addInterceptor(UserAgentInterceptor.instance.create(context))
                .build()
                .newCall(request)
                .execute()

            if (!response.isSuccessful) {
                Logger.warn("Audio -> parsePodcastWidgetXml response unsuccessful: $response")
                response.close()
                null
            } else {
                response.body?.use { body ->
                    PodcastWidgetParser().parse(body.string())
                }
            }
        } catch (e: Exception) {
            Logger.error(
                e,
                "Audio -> parsePodcastWidgetXml (url=$url) error: ${e.message}"
            )
            null
        }
        // Each item's audio player object is loaded one after another, and items whose load fails
        // are logged and dropped. Three items with one failure give Success with two items. When
        // no item survives, or the feed gave no list, the same empty-list Error is returned.
        podcastList?.let { list ->
            val resultList = mutableListOf<PodcastItem>()
            list.forEach { item ->
                getAudioPlayerObject(item.url).let { result ->
                    if (result is RemoteResult.Success) {
                        item.audioPlayerObject = result.data
                        resultList.add(item)
                    }
                    if (result is RemoteResult.Error) {
                        Logger.warn("Audio -> parsePodcastWidgetXml error: ${result.exception.message}")
                    }
                }
            }
            return if (resultList.isEmpty()) {
                RemoteResult.Error(Exception("Audio -> parsePodcastWidgetXml: podcastList is empty"))
            } else {
                RemoteResult.Success(resultList)
            }
        } ?: run {
            return RemoteResult.Error(Exception("Audio -> parsePodcastWidgetXml: podcastList is empty"))
        }
    }

    /**
     * Switches to IO and delegates to AudioPlayerObjectLoader, passing this helper along.
     */
    suspend fun getAudioPlayerObject(url: String): RemoteResult<AudioPlayerObject> =
        withContext(Dispatchers.IO) {
            AudioPlayerObjectLoader(url, this@UrlHelper).load()
        }

    /**
     * Rebuilds the query without the three sensitive keys, keeping path and fragment. Matching is
     * case-sensitive. Names come from a set and getQueryParameter returns the first value, so a
     * repeated key keeps only its first value: "p?a=1&aboNo=9&a=2" becomes "p?a=1".
     */
    fun removeSensitiveQueryParameters(url: String): String {
        val uri = Uri.parse(url)

        val sensitiveKeys = setOf("aboNo", "aboPassword", "tokenSSO")

        val newUriBuilder = uri.buildUpon().clearQuery()

        uri.queryParameterNames.forEach { key ->
            if (key !in sensitiveKeys) {
                newUriBuilder.appendQueryParameter(key, uri.getQueryParameter(key))
            }
        }

        return newUriBuilder.build().toString()
    }

    /**
     * Branches are tested top to bottom and the first matching prefix wins, so MPS actions take
     * precedence over mailto, tel, deeplink and PDF handling. The method returns true whenever a
     * branch matched, even when a needed query parameter was missing and nothing happened, and
     * false only when none matched. Navigation goes through the weak navigator reference and is
     * skipped when that reference is null or cleared.
     */
    @SuppressLint("CheckResult")
    fun resolveGeneralInAppBrowserActions(
        context: Context,
        readerNavigatorWeakReference: WeakReference<ReaderNavigator>?,
        url: String,
        isWeekliWidget: Boolean = false
    ): Boolean {
        val actionUri = url.toUri()

        Logger.debug("UrlHelper -> resolveGeneralInAppBrowserActions: $actionUri")
        when {
            // The shelf lookup reads the database, so it runs in a coroutine. The row config must
            // exist and carry a category id, which is converted with toInt before the grid shelf
            // opens.
            hasUrlPrefix(url, ACTION_SHOW_SHELF) -> {
                actionUri.getQueryParameter("categoryKey")?.let { categoryKey ->
                    CoroutineScope(Dispatchers.Main).launch {
                        dataManager.getDatabaseHelper()
                            .getMultishelfRowConfig(categoryKey)
                            ?.let { config ->
                                config.categoryId?.let { categoryId ->
                                    readerNavigatorWeakReference?.get()
                                        ?.openGridShelf(categoryId.toInt(), config.title, false)
                                }
                            }
                    }
                }
            }
            hasUrlPrefix(url, ACTION_LOCAL_ISSUES) -> readerNavigatorWeakReference?.get()
                ?.openLoginScreen()
            hasUrlPrefix(url, ACTION_AUTH_VIEW) -> readerNavigatorWeakReference?.get()
                ?.openUri(actionUri)
            hasUrlPrefix(url, ACTION_LIVE_CONTENT) -> {
                val channel = actionUri.getQueryParameter("channel")
                val anchor = actionUri.getQueryParameter("anchor")
                Logger.debug("showLiveContent: channelId=$channel , anchor=$anchor")
                readerNavigatorWeakReference?.get()?.openChannel(channel, anchor)
            }
            hasUrlPrefix(url, ACTION_NEWS_TICKER) -> {
                val channelId = actionUri.getQueryParameter("channelId")
                Logger.debug("showNewsticker: channelId=$channelId")
                readerNavigatorWeakReference?.get()?.openChannelFeed(channelId)
            }
            // An absent or empty search term does nothing but still counts as handled.
            hasUrlPrefix(url, ACTION_SEARCH) -> {
                val filter = actionUri.getQueryParameter("term")
                filter?.let {
                    if (filter.isNotEmpty() && readerNavigatorWeakReference != null) {
                        readerNavigatorWeakReference.get()?.openSearch(it)
                    }
                }
            }
            hasUrlPrefix(url, ACTION_PLAY_PODCAST) -> {
                val podcastUrl = actionUri.getQueryParameter("url")
                podcastUrl?.let {
                    if (it.isNotEmpty() && readerNavigatorWeakReference != null) {
                        readerNavigatorWeakReference.get()?.openPodcast(it)
                    }
                }
            }
            hasUrlPrefix(url, ACTION_RELOAD) -> readerNavigatorWeakReference?.get()?.close()
            // Logout runs on IO in a separate coroutine, so this method returns true before logout
            // finishes.
            hasUrlPrefix(url, ACTION_LOGOUT) ->
                CoroutineScope(Dispatchers.IO).launch {
                    loginHelper.logout()
                }
            // Only the action parameter is forwarded, as the custom event name; without it nothing
            // is logged.
            hasUrlPrefix(url, ACTION_LOG_STATISTICS_EVENT) -> {
                actionUri
                    .getQueryParameter("action")
                    ?.let { statsAction ->
                        statsManager.logEvent(
                            CustomEvent(
                                statsEvent = StatsEvent2.CustomEventFromWebView,
                                customEventName = statsAction
                            )
                        )
                    }
            }
            // The appUrl parameter is used as a package name. When no launchable package is found,
            // storeUrl is opened instead; when that is missing too, nothing starts.
            hasUrlPrefix(url, ACTION_SHOW_APP) -> {
                when (val launchIntent =
                    context.packageManager.getLaunchIntentForPackage(actionUri.getQueryParameter("appUrl").orEmpty())) {
                    null -> {
                        actionUri.getQueryParameter("storeUrl")?.let {
                            val storeIntent = Intent(Intent.ACTION_VIEW).apply {
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                data = it.toUri()
                            }
                            context.startActivity(storeIntent)
                        }
                    }
                    else -> {
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(launchIntent)
                    }
                }
            }
            hasUrlPrefix(url, ACTION_OPEN_ISSUE) -> {
                val issueId = actionUri.getQueryParameter("issueId")
                val articleId = actionUri.getQueryParameter("articleId")
                val pageId = actionUri.getQueryParameter("pageId")
                val mutationShortcut = actionUri.getQueryParameter("mutationShortcut")
                val date = actionUri.getQueryParameter("date")
                // pagePosition stays -1 both when the parameter is absent and when it does not
                // parse as an integer.
                var pagePosition = -1
                try {
                    pagePosition =
                        (actionUri.getQueryParameter("pagePosition") ?: "-1")
                            .toInt()
                } catch (e: NumberFormatException) {
                    Logger.warn("MPS.openIssue -> setPagePosition is not valid")
                }
                Logger.debug("MPS.openIssue -> issueId: $issueId, mutationShortcut: $mutationShortcut, date: $date, pageId: $pageId, articleId: $articleId, pagePosition: $pagePosition")
                // A mutation shortcut takes precedence, and the issue is then opened by shortcut
                // and date with a null issue id. Otherwise an issue id is required; with neither,
                // the branch does nothing.
                if (mutationShortcut != null)
                    readerNavigatorWeakReference?.get()
                        ?.openIssue(null, pageId, articleId, mutationShortcut, date, pagePosition)
                else if (issueId != null && readerNavigatorWeakReference != null)
                    readerNavigatorWeakReference.get()
                        ?.openIssue(issueId, pageId, articleId, null, null, pagePosition)
            }
            // Redemption runs on IO. On success the redemption is logged to statistics and the
            // success notifier runs on the main thread; on failure the error handler builds a
            // message from the exception, and the error notifier runs on the main thread.
            hasUrlPrefix(url, ACTION_CONSUME_VOUCHER) -> {
                actionUri.getQueryParameter("voucherCode")?.let { voucherCode ->
                    CoroutineScope(Dispatchers.IO).launch {
                        dataManager.redeemVoucher(
                            voucherCode = voucherCode
                        ).let { result ->
                            if (result is RemoteResult.Success) {
                                result.data.also {
                                    Logger.debug("consumeVoucher ($voucherCode) onCompleted")
                                    statsManager.logEvent(VoucherDeeplinkEvent(StatsEvent2.AboCodeRedeem, voucherCode))
                                    withContext(Dispatchers.Main) {
                                        VoucherSuccessNotifier(
                                            reference = readerNavigatorWeakReference,
                                            voucher = it,
                                            context = context,
                                            urlHelper = this@UrlHelper
                                        ).notifySuccess()
                                    }
                                }
                            }
                            if (result is RemoteResult.Error) {
                                dataManager.getErrorHandler().getErrorMessage(
                                    result.exception as RetrofitException
                                ).let { message ->
                                    withContext(Dispatchers.Main) {
                                        VoucherErrorNotifier(
                                            reference = readerNavigatorWeakReference,
                                            message = message,
                                            error = result.exception
                                        ).notifyError()
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The full action URL is passed on, because the open methods strip the prefix
            // themselves through getUrlFromMpsUrlAction.
            hasUrlPrefix(url, ACTION_OPEN_LINK_EXTERNAL) ->
                openExternalUrl(context = context, url = url)
            hasUrlPrefix(url, ACTION_OPEN_LINK_INTERNAL) ->
                openInternalUrlInInAppBrowser(
                    context = context,
                    url = url,
                    simple = false,
                    isWeekliWidget = isWeekliWidget
                )
            hasUrlPrefix(url, ACTION_OPEN_LINK_INTERNAL_SIMPLE) -> openInternalUrlInInAppBrowser(
                context = context,
                url = url,
                simple = true
            )
            hasUrlPrefix(url, ACTION_MAIL_TO) ->
                sendMail(
                    context = context,
                    email =
                    actionUri.getQueryParameter("email"),
                    subject =
                    actionUri.getQueryParameter("subject"),
                    text = actionUri.getQueryParameter("text")
                )
            // Plain mailto links are parsed with MailTo. A string that MailTo does not accept is
            // only logged, yet the method still returns true.
            hasUrlPrefix(url, "mailto:") -> {
                if (MailTo.isMailTo(url)) {
                    val mailToUri = MailTo.parse(url)
                    sendMail(
                        context = context,
                        email = mailToUri.to,
                        subject = mailToUri.subject,
                        text = mailToUri.body
                    )
                } else {
                    Logger.warn("url is not a valid mailTo-Url: $url")
                }
            }
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            hasUrlPrefix(url, "tel:") ->
                context.startActivity(Intent(Intent.ACTION_DIAL, url.toUri()))
            // Any URL that contains the deeplink prefix for the current environment is re-sent as
            // a VIEW intent.
            url.contains(deeplinkPrefix) -> {
                val deeplinkIntent = Intent(Intent.ACTION_VIEW).apply {
                    data = url.toUri()
                }
                context.startActivity(deeplinkIntent)
            }
            // The helper's own context is used here, and FLAG_ACTIVITY_NEW_TASK lets it start an
            // activity even when that context is not an Activity. Only the path is tested, so a
            // query after ".pdf" still matches.
            actionUri.path?.endsWith(".pdf") == true -> {
                val openPdfIntent = Intent(Intent.ACTION_VIEW, url.toUri()).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                this.context.startActivity(openPdfIntent)
            }
            else -> return false
        }
        return true
    }

    /**
     * Rewrites the three error parameters: existing values are dropped and each is added again, as
     * an empty string when its input is null. The error code is the trimmed part of
     * customerErrorMessage before the first colon, or the whole trimmed text when there is no
     * colon. For example "p?a=1&errorCode=x" with message "E12: failed", result code null and
     * customer code "7" gives "p?a=1&errorCode=E12&aboResultCode=&customerErrorCode=7".
     */
    fun appendErrorMessageToUrl(
        url: String?,
        aboResultCode: String?,
        customerErrorMessage: String?,
        customerErrorCode: String?
    ): String {
        val uri = Uri.parse(url)
        val existingKeys = uri.queryParameterNames
        val builder = uri.buildUpon().clearQuery()

        for (key in existingKeys) {
            if (
                key == ERROR_CODE_PARAMETER_KEY ||
                key == ABO_RESULT_CODE_PARAMETER_KEY ||
                key == CUSTOMER_ERROR_CODE_PARAMETER_KEY
            ) continue
            builder.appendQueryParameter(key, uri.getQueryParameter(key))
        }

        val errorCode = customerErrorMessage?.errorCodeOf()
            ?: ""  // ErrorCode is derived from the customer error message
        builder.appendQueryParameter(ERROR_CODE_PARAMETER_KEY, errorCode)
        builder.appendQueryParameter(ABO_RESULT_CODE_PARAMETER_KEY, aboResultCode ?: "")
        builder.appendQueryParameter(CUSTOMER_ERROR_CODE_PARAMETER_KEY, customerErrorCode ?: "")

        return builder.build().toString()
            .also { Logger.debug("UrlHelper -> appendErrorMessageToUrl: $it") }
    }

    /**
     * Logs the link with its query removed, lower-cased and with one trailing slash dropped, keyed
     * by the lower-cased widget name. A link ending in "Path/?a=1" is logged ending in "path".
     * When the decoded link is null or empty, nothing is logged.
     */
    fun trackDashboardWidgetOpenLink(url: String?, widgetName: String) {
        val urlDecoded = Uri.decode(url)
        if (!urlDecoded.isNullOrEmpty()) {
            val parsedUri = Uri.parse(urlDecoded)
            val trackedUrlTracked =
                with(parsedUri.buildUpon().clearQuery().toString().lowercase(Locale.getDefault())) {
                    this[length - 1].let { last ->
                        if (last == '/') substring(0, length - 1) else this
                    }
                }
            statsManager.logEvent(
                StatEvent(
                    statsEvent = StatsEvent2.DashboardWidgetOpenLink,
                    statsEventKey = widgetName.lowercase(Locale.getDefault()),
                    statsEventValue = trackedUrlTracked
                )
            )
        }
    }

    /**
     * Always includes user data, independent of the web-view setting.
     */
    suspend fun getAboUserWebsiteUrl(): String {
        val url = appendGeneralParametersToUrl(assetHelper.aboUserWebsiteUrl, true)
        Logger.debug("UrlHelper -> getAboUserWebsiteUrl: $url")
        return url
    }

    /**
     * Read straight from resources, with no parameters appended.
     */
    fun getApaPrivacyUrl(): String = context.getString(R.string.prefs_apaprivacy_url)

    /**
     * Same as the login-only URL, plus onboarding=1.
     */
    suspend fun getAuthUrlToShowAfterOnboarding(): String {
        val url = appendGeneralParametersToUrl(assetHelper.aboUrl, appendUserData = true)
        val resultUrl = buildString {
            append(url)
            append("&loginOnly=1")
            append("&onboarding=1")
        }
        Logger.debug("UrlHelper -> getAuthUrlToShowAfterOnboarding: $resultUrl")
        return resultUrl
    }

    /** Opens [url] in the in-app browser; [authHeaderType] "Bearer" loads it with the access token. */
    fun openUrl(
        context: Context?,
        url: String?,
        simple: Boolean = false,
        isWeekliWidget: Boolean = false,
        authHeaderType: String? = null
    ) = openInternalUrlInInAppBrowser(context, url, simple, isWeekliWidget, authHeaderType)

    /** Performs the MPS.* action [url] names; false when it names none. */
    fun openUrl(context: Context, navigator: WeakReference<ReaderNavigator>?, url: String): Boolean =
        resolveGeneralInAppBrowserActions(context, navigator, url)

    /**
     * Runs the same resolver as openUrl, so checking a URL also carries out its action when one
     * matches.
     */
    fun isValidUrlAction(context: Context, navigator: WeakReference<ReaderNavigator>?, url: String): Boolean =
        resolveGeneralInAppBrowserActions(context, navigator, url)

    /** Opens a website in the in-app browser, [withHeader] with the user's bearer token. */
    fun openUrlWith(context: Context, url: String, withHeader: Boolean) =
        openUrl(context, url, authHeaderType = if (withHeader) BEARER_AUTH_HEADER_TYPE else null)

    fun openWithAuth(context: Context, url: String, simple: Boolean, authHeaderType: String?) =
        openUrl(context, url, simple, authHeaderType = authHeaderType)

    fun openInternalLink(context: Context, url: String, simple: Boolean) = openUrl(context, url, simple)

    fun openExternalLink(context: Context, url: String) = openExternalUrl(context, url)

    suspend fun privacyUrl(): String = getPrivacyUrl()

    /**
     * Prefixes are compared after lower-casing, so the casing written here does not affect
     * matching.
     */
    private companion object {
        const val ACTION_SHOW_SHELF = "MPS.showShelf://"
        const val ACTION_LOCAL_ISSUES = "MPS.showLocalIssues://"
        const val ACTION_AUTH_VIEW = "MPS.showAuthView://"
        const val ACTION_LIVE_CONTENT = "MPS.showLiveContent://"
        const val ACTION_NEWS_TICKER = "MPS.showNewsticker://"
        const val ACTION_SEARCH = "MPS.search://"
        const val ACTION_PLAY_PODCAST = "MPS.playPodcast://"
        const val ACTION_RELOAD = "MPS.reload://"
        const val ACTION_LOGOUT = "MPS.logout://"
        const val ACTION_LOG_STATISTICS_EVENT = "MPS.logStatisticsEvent://"
        const val ACTION_SHOW_APP = "MPS.showApp://"
        const val ACTION_OPEN_ISSUE = "MPS.openIssue://"
        const val ACTION_CONSUME_VOUCHER = "MPS.consumeVoucher://"
        const val ACTION_OPEN_LINK_EXTERNAL = "MPS.openLinkExternal://"
        const val ACTION_OPEN_LINK_INTERNAL = "MPS.openLinkInternal://"
        const val ACTION_OPEN_LINK_INTERNAL_SIMPLE = "MPS.openLinkInternalSimple://"
        const val ACTION_MAIL_TO = "MPS.mailTo://"
        const val BEARER_AUTH_HEADER_TYPE = "Bearer"
        // These three keys are the ones appendErrorMessageToUrl removes and adds again.
        const val ERROR_CODE_PARAMETER_KEY = "errorCode"
        const val ABO_RESULT_CODE_PARAMETER_KEY = "aboResultCode"
        const val CUSTOMER_ERROR_CODE_PARAMETER_KEY = "customerErrorCode"
    }
}

/** The code part of an error text "code: message" (as ExceptionHandler writes it), else the text. */
private fun String.errorCodeOf(): String = substringBefore(":").trim()
