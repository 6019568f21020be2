package at.apa.pdfwlclient.ui.settings

/**
 * Opens the privacy URL from urlHelper using the fragment's host activity.
 */
internal suspend fun PreferenceFragment.showInfoDialog() {
    urlHelper.openUrl(requireActivity(), urlHelper.getPrivacyUrl())
}
