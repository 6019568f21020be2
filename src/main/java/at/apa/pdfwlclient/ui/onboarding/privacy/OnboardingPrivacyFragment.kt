package at.apa.pdfwlclient.ui.onboarding.privacy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.config.PreferencesHelper
import at.apa.pdfwlclient.ui.BaseFragment
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity
import at.apa.pdfwlclient.whitelabel.R
import javax.inject.Inject

/**
 * The privacy (DSGVO) consent: going on from this page accepts it, which lets the statistics run
 * (PreferencesHelper.isTrackingAllowed) and keeps the page from being shown again.
 */
class OnboardingPrivacyFragment : BaseFragment(), OnboardingActivity.Step {

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_onboarding_page, container, false)
        root.findViewById<TextView>(R.id.onboarding_header).setText(R.string.onboarding_privacy_header)
        root.findViewById<TextView>(R.id.onboarding_text).setText(R.string.onboarding_privacy_text)
        return root
    }

    override fun onNextClicked(): Boolean {
        preferencesHelper.setShowDsgvoOnboarding(true)
        return false
    }
}
