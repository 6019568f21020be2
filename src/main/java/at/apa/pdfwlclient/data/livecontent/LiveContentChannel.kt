package at.apa.pdfwlclient.data.livecontent

/** One channel of the live content: its page (loc), last change and access rule. */
data class LiveContentChannel(
    val id: String,
    val loginRequired: Boolean,
    val notAuthorizedUrl: String,
    val description: String,
    val loc: String,
    val lastMod: String,
) : java.io.Serializable {
    /** The channel's tab title. */
    val title: String get() = description
}
