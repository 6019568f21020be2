/*
 * Builds the privacy page of the onboarding from the shared onboarding_page layout and appends one
 * switch for each tracker the configuration lets it show. Each switch reads and writes its state
 * in the settings' preferences file under the settings' own key, so both screens see one value. A
 * change is also queued as a permission update through the host activity's statsManager. Finishing
 * the page calls setShowDsgvoOnboarding(true) on the injected preferencesHelper.
 */
package at.apa.pdfwlclient.ui.onboarding.privacy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import app.config.PreferencesHelper
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.ui.BaseFragment
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity
import at.apa.pdfwlclient.ui.settings.PreferenceFragment
import at.apa.pdfwlclient.whitelabel.R
import javax.inject.Inject

/**
 * The privacy (DSGVO) consent: going on from this page accepts it, which lets the statistics run
 * (PreferencesHelper.isTrackingAllowed) and keeps the page from being shown again. It shows the
 * tracking switches that DSGVO_ONBOARDING_SHOW_* asks for (of the trackers the config turns on),
 * in the states the splash gave them; a switch changed here posts the user's choice, as in the settings.
 */
class OnboardingPrivacyFragment : BaseFragment(), OnboardingActivity.Step {

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs in onCreate, before any view exists, so preferencesHelper is set by the
        // time the pager calls onNextClicked.
        component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast is needed because the switches are appended to the root with addView; the
        // layout's root element must therefore be a LinearLayout, or this line throws a
        // ClassCastException.
        val root = inflater.inflate(R.layout.fragment_onboarding_page, container, false) as LinearLayout
        root.findViewById<TextView>(R.id.onboarding_header).setText(R.string.onboarding_privacy_header)
        root.findViewById<TextView>(R.id.onboarding_text).setText(R.string.onboarding_privacy_text)
        // The page only works inside OnboardingActivity: its configHelper decides which switches
        // appear, and its statsManager receives the changes.
        val onboarding = requireActivity() as OnboardingActivity
        val config = onboarding.configHelper
        // Mode 0 is Context.MODE_PRIVATE. Using PreferenceFragment's file means the keys below are
        // the same ones the settings screen toggles.
        val prefs = requireContext().getSharedPreferences(PreferenceFragment.PREFERENCES_FILE, 0)
        // Each entry holds a preference key, a title and whether to show it. A tracker needs both
        // its logging flag and its onboarding flag to appear, while crashlytics needs only its
        // onboarding flag. The filter keeps list order, so the shown switches keep this order.
        listOf(
            Triple("switch_firebase", R.string.prefs_switch_firebase, config.isLoggingFirebaseAnalyticsActive && config.isDsgvoOnboardingShowFirebaseAnalytics),
            Triple("switch_mapp", R.string.prefs_switch_mapp, config.isLoggingMappActive && config.isDsgvoOnboardingShowMapp),
            Triple("switch_cxense", R.string.prefs_switch_cxense, config.isLoggingCxenseActive && config.isDsgvoOnboardingShowCxense),
            Triple("switch_piano", R.string.prefs_switch_piano, config.isLoggingPianoAnalyticsActive && config.isDsgvoOnboardingShowPianoAnalytics),
            Triple("switch_oewa", R.string.prefs_switch_oewa, config.isLoggingOewaActive && config.isDsgvoOnboardingShowOewa),
            Triple("switch_mps", R.string.prefs_switch_mps, config.isLoggingMpsAnalyticsActive && config.isDsgvoOnboardingShowMpsAnalytics),
            Triple("switch_crashlytics", R.string.prefs_switch_crashlytics, config.isDsgvoOnboardingShowCrashlytics),
        ).filter { it.third }.forEach { (key, title, _) ->
            root.addView(SwitchCompat(requireContext()).apply {
                setText(title)
                setTextColor(ContextCompat.getColor(requireContext(), R.color.onboarding_text))
                // A key that was never written starts unchecked.
                isChecked = prefs.getBoolean(key, false)
                setOnCheckedChangeListener { _, granted ->
                    prefs.edit().putBoolean(key, granted).apply()
                    // getValue throws NoSuchElementException for a key missing from PERMISSIONS,
                    // so every key in the list above must have an entry there.
                    onboarding.statsManager.enqueuePermissionWorker(PreferenceFragment.PERMISSIONS.getValue(key), granted)
                    // Crashlytics gets one extra step: the new state is also passed straight to
                    // firebaseUtil.start.
                    if (key == "switch_crashlytics") APAWlApp.getInstance(requireContext()).firebaseUtil.start(granted)
                }
            })
        }
        return root
    }

    override fun onNextClicked(): Boolean {
        // Only this flag is written here. The tracker switches have already saved themselves when
        // they were toggled.
        preferencesHelper.setShowDsgvoOnboarding(true)
        return false
    }
}
