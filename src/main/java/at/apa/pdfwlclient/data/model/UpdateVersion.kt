package at.apa.pdfwlclient.data.model

/**
 * How the installed version relates to the one that ran last: first installation, no update, or
 * a major, minor or bugfix update from oldVersion.
 */
class UpdateVersion {
    var isFirstInstallation = false
        private set
    var isNoUpdate = false
        private set
    var isMajor = false
        private set
    var isMinor = false
        private set
    var isBugfix = false
        private set
    var oldVersion: String? = null
        private set

    fun setFirstInstallation() {
        isFirstInstallation = true
    }

    fun setNoUpdate() {
        isNoUpdate = true
    }

    fun setMajor() {
        isMajor = true
    }

    fun setMinor() {
        isMinor = true
    }

    fun setBugfix() {
        isBugfix = true
    }

    fun setOldVersion(oldVersion: String) {
        this.oldVersion = oldVersion
    }
}
