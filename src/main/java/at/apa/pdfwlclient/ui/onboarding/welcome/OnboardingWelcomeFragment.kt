/*
 * Shows the greeting page of the onboarding by filling the shared onboarding_page layout with the
 * welcome header and text; it needs no data.
 */
package at.apa.pdfwlclient.ui.onboarding.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import at.apa.pdfwlclient.ui.BaseFragment
import at.apa.pdfwlclient.whitelabel.R

/**
 * The first page of the onboarding on a first start: a greeting.
 */
class OnboardingWelcomeFragment : BaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is the one the privacy and version pages also use; only its two text views
        // are filled.
        val root = inflater.inflate(R.layout.fragment_onboarding_page, container, false)
        root.findViewById<TextView>(R.id.onboarding_header).setText(R.string.onboarding_welcome_header)
        root.findViewById<TextView>(R.id.onboarding_text).setText(R.string.onboarding_welcome_text)
        return root
    }
}
