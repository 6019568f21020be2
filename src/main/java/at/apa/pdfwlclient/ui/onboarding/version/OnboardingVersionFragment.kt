/*
 * Shows the onboarding page for an update by filling the shared onboarding_page layout with a
 * header and a text that names the installed version.
 */
package at.apa.pdfwlclient.ui.onboarding.version

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import at.apa.pdfwlclient.ui.BaseFragment
import at.apa.pdfwlclient.whitelabel.R

/**
 * The onboarding page after an update: names the version now installed.
 */
class OnboardingVersionFragment : BaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_onboarding_page, container, false)
        // The version is read from the app's own package info; a null versionName falls back to an
        // empty string, so the text is still formatted.
        val versionName = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName ?: ""
        root.findViewById<TextView>(R.id.onboarding_header).setText(R.string.onboarding_version_header)
        root.findViewById<TextView>(R.id.onboarding_text).text = getString(R.string.onboarding_version_text, versionName)
        return root
    }
}
