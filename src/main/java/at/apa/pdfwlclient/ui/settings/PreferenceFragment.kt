package at.apa.pdfwlclient.ui.settings

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import app.config.AppConfig
import app.di2.FragmentModule
import app.stats.AnalyticsEvent
import app.stats.StatsEvent2
import app.stats.StatsManager
import app.util.UrlHelper
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.whitelabel.R
import billing.BillingManager
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The settings shown by PreferenceActivity: the tracking switches of the trackers the app config
 * turns on, automatic deletion, privacy and imprint, and the subscription category, which
 * [subscriptionCheck] shows only when purchased subscriptions come back. The switches write the
 * keys PreferencesHelper reads, in its preferences file, and post the user's choice to the backend.
 */
class PreferenceFragment : PreferenceFragmentCompat() {

    @Inject
    lateinit var urlHelper: UrlHelper

    @Inject
    lateinit var billingManager: BillingManager

    @Inject
    lateinit var appConfig: AppConfig

    @Inject
    lateinit var trackingManager: StatsManager

    lateinit var categorySubscription: PreferenceCategory

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injected before super.onCreate, which calls onCreatePreferences.
        APAWlApp.getInstance(requireContext()).getAppComponent().createConfigComponent()
            .fragmentComponent(FragmentModule(this)).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        preferenceManager.sharedPreferencesName = PREFERENCES_FILE
        setPreferencesFromResource(R.xml.preferences, rootKey)

        findPreference<Preference>("switch_firebase")?.isVisible = appConfig.isLoggingFirebaseAnalyticsActive
        findPreference<Preference>("switch_mapp")?.isVisible = appConfig.isLoggingMappActive
        findPreference<Preference>("switch_cxense")?.isVisible = appConfig.isLoggingCxenseActive
        findPreference<Preference>("switch_piano")?.isVisible = appConfig.isLoggingPianoAnalyticsActive
        findPreference<Preference>("switch_oewa")?.isVisible = appConfig.isLoggingOewaActive
        findPreference<Preference>("switch_mps")?.isVisible = appConfig.isLoggingMpsAnalyticsActive
        PERMISSIONS.forEach { (key, permission) ->
            findPreference<Preference>(key)?.setOnPreferenceChangeListener { _, granted ->
                trackingManager.enqueuePermissionWorker(permission, granted as Boolean)
                if (key == "switch_crashlytics") APAWlApp.getInstance(requireContext()).firebaseUtil.start(granted)
                true
            }
        }
        trackingManager.logEvent(AnalyticsEvent(StatsEvent2.Preferences))

        findPreference<Preference>("privacy")?.setOnPreferenceClickListener {
            lifecycleScope.launch { showInfoDialog() }
            true
        }
        findPreference<Preference>("imprint")?.setOnPreferenceClickListener {
            lifecycleScope.launch { urlHelper.openUrl(requireActivity(), urlHelper.getImprintUrl()) }
            true
        }
        findPreference<Preference>("manage_subscriptions")?.setOnPreferenceClickListener {
            billingManager.manageBilling(requireActivity())
            true
        }

        categorySubscription = findPreference("category_subscription")!!
        categorySubscription.isVisible = false
        lifecycleScope.launch { subscriptionCheck() }
    }

    companion object {
        /** PreferencesHelper's file, so the switches are the values the trackers read. */
        const val PREFERENCES_FILE = "mps_preferences"

        /** Each tracking switch's key and the permission (dsgvo/dsPermission) it grants or refuses. */
        val PERMISSIONS = mapOf(
            "switch_firebase" to "FIREBASE_ANALYTICS", "switch_mapp" to "MAPP", "switch_cxense" to "CXENSE",
            "switch_piano" to "PIANO_ANALYTICS", "switch_oewa" to "OEWA", "switch_mps" to "MPS_ANALYTICS",
            "switch_crashlytics" to "CRASHLYTICS"
        )
    }
}
