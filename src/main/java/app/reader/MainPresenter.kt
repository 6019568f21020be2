/*
 * Presenter for the main reader screen that turns stored settings, database state and bus messages
 * into calls on the attached HomeView. Its suspend methods read through the DataManager's database
 * helper and preferences, then touch the view only when it is still attached. Most view calls pass
 * through the nullable view and are skipped on null, which makes them harmless after detach.
 * subscribeToMessageBus links string messages to navigation and login changes, and its
 * subscription is stored in the field and also added to viewDisposables.
 */
package app.reader

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StyleSpan
import android.view.MenuItem
import androidx.annotation.StringRes
import at.apa.pdfwlclient.data.workmanager.StartAutomaticDeletionWorker
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet.UserGuidanceBottomSheetFragment
import at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet.UserGuidanceType
import at.apa.pdfwlclient.ui.main.MainActivity
import at.apa.pdfwlclient.whitelabel.R
import app.config.AppConfig
import app.config.LoginHelper
import app.config.PreferencesHelper
import app.manager.DataManager
import app.util.AppUtils
import app.util.DateUtil
import app.util.DialogFactory
import app.util.FeedbackHelper
import app.util.FileUtil
import app.util.RxUtils
import app.util.formatAsFileSize
import event.RxStringMessageBus
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Optional
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Each collaborator is injected. assetsHelper carries branding switches such as rating, freedays
 * and the combined-app flag.
 */
class MainPresenter(
    private val dataManager: DataManager,
    private val messageBus: RxStringMessageBus,
    private val preferencesHelper: PreferencesHelper,
    private val assetsHelper: AppConfig,
    private val fileUtil: FileUtil,
    private val loginHelper: LoginHelper,
    private val feedbackHelper: FeedbackHelper,
    private val dateUtil: DateUtil
    ) : BasePresenter<HomeView>() {
    /**
     * Holds the current bus subscription so a repeated subscribe can dispose the old one first and
     * not stack two observers.
     */
    private var subscription: Disposable? = null

    /**
     * Returns null for an empty URL. Otherwise it returns the branded string resource, unless that
     * resource still contains the placeholder text, in which case it returns the stripped URL.
     */
    private fun resolveWebsiteTitle(websiteUrl: String, @StringRes placeholderRes: Int): String? {
        if (websiteUrl.isNotEmpty()) {
            // Strip the scheme and a leading "www." from the URL
            val rawTitle = websiteUrl.replace(Regex("^(http[s]?://www\\.|http[s]?://|www\\.)"), "")

            val context = view?.getContext()
            // With no view or context the placeholder is null, so the stripped URL is used.
            val placeholder = context?.getString(placeholderRes)

            // A configured title wins unless the resource still holds the placeholder
            return if (placeholder != null && !placeholder.contains("website_placeholder", ignoreCase = true)) {
                view?.getContext()?.getString(placeholderRes)
            } else {
                rawTitle
            }
        }
        return null
    }


    /**
     * Runs only while automatic deletion is off. The prompt is shown each time the downloaded
     * count reaches the stored gate, and the gate then advances to the next multiple of
     * MAX_DOWNLOADED_ISSUES.
     */
    suspend fun checkForAutomaticDeletionUserGuidance() {
        val downloadedIssues = dataManager.getDatabaseHelper().getCountOfDownloadedIssues().toInt()
        val usedDiskSpace = fileUtil.getDownloadDirectorySize()
        Timber.d("AutomaticDeletion -> user guidance: downloadedIssues=$downloadedIssues, usedDiskSpace=$usedDiskSpace")
        if (!preferencesHelper.isAutomaticDeletionEnabled()) {
            val gate = StartAutomaticDeletionWorker.MAX_DOWNLOADED_ISSUES
            // The current gate is passed as the default, so on first use the prompt waits until
            // that many issues are downloaded.
            val lastGate = preferencesHelper.getAutomaticDeletionLastGate(gate)
            Timber.d("AutomaticDeletion -> Check if automatic deletion user guidance needs to be shown: gate=$gate, lastGate=$lastGate, downloadedIssues=$downloadedIssues")
            if (downloadedIssues - lastGate >= 0) {
                // Round up to the next multiple of the gate
                val gapToMod = gate - downloadedIssues % gate
                val newGate = downloadedIssues + gapToMod
                // The new gate is saved before the view check, so with no activity the prompt is
                // skipped until the next multiple is reached.
                preferencesHelper.setAutomaticDeletionLastGate(newGate)
                Timber.d("AutomaticDeletion -> newGate=$newGate")
                val mainActivity = view as MainActivity?
                if (mainActivity != null) {
                    UserGuidanceBottomSheetFragment.newInstance(
                        UserGuidanceType.USERGUIDANCE_AUTOMATIC_DELETE, downloadedIssues, usedDiskSpace
                    ).show(mainActivity.getSupportFragmentManager(), mainActivity.getFragmentTag())
                }
            }
        }
    }

    /**
     * Each early return leaves the stored time unchanged, so the checks run again on the next
     * call.
     */
    fun checkForRatingDialog() {
        Timber.d("checkForRatingDialog()")
        if (!assetsHelper.isRatingDialogEnabled) return
        Timber.d("checkForRatingDialog() - Is enabled in branding")
        val dayMillis = 1000 * 60 * 60 * 24L
        // A stored time of 0 means never shown and skips the interval check. Months are counted as
        // 30 days, so an interval of 3 blocks the dialog for 90 days after it was last shown.
        if (preferencesHelper.getRatingDialogLastShownTime() != 0L && System.currentTimeMillis() - preferencesHelper.getRatingDialogLastShownTime() <= dayMillis * 30 * assetsHelper.ratingDialogDoNotShowIntervalInMonths) return
        Timber.d("checkForRatingDialog() - Enough time passed")
        if (preferencesHelper.getLoadedIssuesCount() < assetsHelper.ratingDialogShowAfterNIssues) return
        Timber.d("checkForRatingDialog() - Enough issue loaded")
        val view_ = view ?: return
        // The time is stored before showing, so the dialog stays blocked for the full interval
        // even if the user dismisses it at once.
        preferencesHelper.setRatingDialogLastShownTime(System.currentTimeMillis())
        view_.showRatingDialog()
    }

    suspend fun checkUpdateVersion() {
        val clientUpdateInfo = dataManager.getDatabaseHelper().getClientUpdateInfo()
        // Nothing is shown unless there is update info with non-empty text.
        if (clientUpdateInfo != null && clientUpdateInfo.infoText != null && clientUpdateInfo.infoText!!.isNotEmpty()) {
            // The database read may run off the main thread, so the view call is switched to Main.
            withContext(Dispatchers.Main) {
                view?.showClientUpdate(clientUpdateInfo)
            }
        }
    }

    /**
     * Builds a plain list of device, version, storage and region lines. Its share menu item leads
     * to sendFeedback.
     */
    suspend fun createDeveloperInfoDialog() {
        val regionName: String
        val region = dataManager.getDatabaseHelper().getSelectedRegion()
        if (region == null) {
            // No selected region yields an empty name, so the line reads just "Region: ".
            regionName = ""
        } else {
            regionName = "${region.name} (${region.shortCut})"
        }
        val device = dataManager.getDatabaseHelper().getDevice()
        val view_ = view ?: return
        val context = view_.getContext() ?: return
        DialogFactory.showInfoDialog(
            context,
            { item -> onShareMenuClicked(this@MainPresenter, item) },
            device?.deviceModel + " - " + device?.osVersion,
            "Device-id: " + device?.id,
            "ClientVersion: " + device?.clientVersion,
            "Version: " + AppUtils.getVersionName(context) + " - " + "Versionscode: " + AppUtils.getVersionCode(
                context
            ),
            "Git-revision: " + AppUtils.getGitRevision(),
            "Download-Directory size: " + formatAsFileSize(fileUtil.getDownloadDirectorySize()),
            "Region: $regionName",
            "DeviceType: " + device?.deviceType
        )
    }

    suspend fun sendFeedback() {
        // Needs both a view and a context; without either, no feedback is sent.
        val view_ = view ?: return
        val context = view_.getContext() ?: return
        feedbackHelper.sendFeedback(context)
    }

    fun getWebsiteTitleSecondary(): String? {
        val urlSecond = assetsHelper.secondWebsiteUrl
        return resolveWebsiteTitle(urlSecond, R.string.navigation_drawer_title_website2)
    }

    fun getWebsiteTitle(): String? {
        val url = assetsHelper.websiteUrl
        return resolveWebsiteTitle(url, R.string.navigation_drawer_title_website)
    }

    fun isUserLoggedIn(): Boolean {
        return loginHelper.isLoggedIn()
    }

    suspend fun refreshLoginState() {
        loginHelper.refreshLoginState()
    }

    /**
     * Adds a logged-in block and a free-days line as needed. It returns null when neither added
     * text, so callers can tell an empty header from an empty string.
     */
    suspend fun navigationHeaderSpannable(loggedIn: Boolean): SpannedString? {
        val stringBuilder = SpannableStringBuilder()
        if (loggedIn) {
            val username: String?
            if (assetsHelper.isKombiApp) {
                if (preferencesHelper.displayName().isNullOrEmpty()) {
                    val user = preferencesHelper.getUsername()
                    // In the combined app the stored username holds a "|" and only the part before
                    // it is shown, for example "abc|xyz" gives "abc".
                    username = user.substring(0, user.indexOf("|"))
                } else {
                    username = preferencesHelper.displayName()
                }
            } else {
                if (preferencesHelper.displayName().isNullOrEmpty()) {
                    username = preferencesHelper.getUsername()
                } else {
                    username = preferencesHelper.displayName()
                }
            }
            val context = view?.getContext()
            if (context != null && username != null) {
                stringBuilder.append(context.getString(R.string.navigation_drawer_logged_in_user))
                stringBuilder.append("\n")
                val boldStyle = StyleSpan(Typeface.BOLD)
                // The span runs from this index to the end of the username, so only the name is
                // bold and the label above it stays plain.
                val startIndex = stringBuilder.length
                stringBuilder.append(username)
                stringBuilder.setSpan(boldStyle, startIndex, stringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                stringBuilder.append("\n")
            }
        }
        if (assetsHelper.isShowFreedays) {
            val device = dataManager.getDatabaseHelper().getDevice()
            val freedays = device?.freedaysExpiredTime
            // A null formatted date, for example with no device record, leaves out the free-days
            // line.
            val strDate = dateUtil.formatDate(freedays)
            val context = view?.getContext()
            if (context != null && strDate != null) {
                stringBuilder.append(context.getString(R.string.navigation_drawer_freedays, strDate))
            }
        }
        if (stringBuilder.isNotEmpty()) return SpannedString(stringBuilder)
        return null
    }

    companion object {
        /**
         * Always returns false, so the share item is reported as not consumed by this listener.
         * Feedback is started on the IO dispatcher in a fresh scope because sendFeedback suspends.
         */
        private fun onShareMenuClicked(presenter: MainPresenter, item: MenuItem): Boolean {
            if (item.itemId == R.id.menu_share) {
                CoroutineScope(Dispatchers.IO).launch { presenter.sendFeedback() }
            }
            return false
        }
    }

    fun subscribeToMessageBus() {
        // Dispose the prior subscription first so each message is handled once.
        RxUtils.dispose(subscription)
        subscription = messageBus.observe()
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<Optional<String>>() {
                override fun onNext(optional: Optional<String>) {
                    // Empty values and messages that arrive with no attached view return early,
                    // before the bus is cleared.
                    if (!optional.isPresent) return
                    if (!isViewAttached) return
                    Timber.d("mRxStringMessageBus: " + optional.get())
                    when (optional.get()) {
                        "MESSAGE_LOGIN" -> {
                            view?.onLoginChanged(true)
                        }

                        "MESSAGE_SILENT_LOGOUT" -> {
                            view?.onLoginChanged(false)
                        }

                        "MESSAGE_GOTOMYISSUES" -> view?.openFragment("MAIN_PERSONAL")
                        "MESSAGE_LOGOUT" -> {
                            view?.onLoginChanged(false)
                        }

                        else -> {
                            // Live-content messages must split into exactly three ";" parts, for
                            // example "MESSAGE_GOTOLIVECONTENT;a;b" opens channel "a" at anchor
                            // "b". Any other count is ignored.
                            if (optional.get()!!.startsWith("MESSAGE_GOTOLIVECONTENT")) {
                                val strings = optional.get()!!.split(";")
                                if (strings.size == 3) {
                                    view?.openChannelAnchor(strings[1], strings[2])
                                }
                            } else if (optional.get()!!.startsWith("MESSAGE_GOTONEWSTICKER")) {
                                val splitted = optional.get()!!.split(";")
                                // With no ";" the ticker id is null and openNewsTickerItem still
                                // runs.
                                val ticker = splitted.getOrNull(1)
                                view?.openNewsTickerItem(ticker, null)
                            }
                        }
                    }
                    // Clearing after handling keeps a handled message from being delivered again
                    // to a later subscriber.
                    messageBus.clear()
                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
        // The subscription is also added to viewDisposables.
        subscription?.let { viewDisposables?.add(it) }
    }
}
