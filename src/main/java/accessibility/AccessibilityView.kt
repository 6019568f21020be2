/*
 * Callbacks through which the accessibility presenter shows an issue's header and sections, and an
 * audio player.
 */
package accessibility

import accessibility.model.AccessibilityIssueUiData
import base.BaseView
import at.apa.pdfwlclient.data.model.AudioPlayerObject

interface AccessibilityView : BaseView {

    fun showIssueData(accessibilityIssueUiData: AccessibilityIssueUiData)

    fun showAudioPlayer(audioPlayerObject: AudioPlayerObject)
}
