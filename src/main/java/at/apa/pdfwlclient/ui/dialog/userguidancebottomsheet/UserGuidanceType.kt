package at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet

/**
 * What UserGuidanceBottomSheetFragment explains: the reader gestures, maintenance, a missing
 * authorisation or the automatic deletion of old issues.
 */
enum class UserGuidanceType {
    USERGUIDANCE_SHOW_PDFREADER_GESTURES,
    USERGUIDANCE_SHOW_ARTICLEREADER,
    USERGUIDANCE_MAINTENANCE,
    USERGUIDANCE_SHOW_NOTAUTHORIZED,
    USERGUIDANCE_AUTOMATIC_DELETE,
}
