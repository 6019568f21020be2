package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

/** The edition (mutation) an issue belongs to. */
@Serializable
data class Mutation(
    val shortcut: String = "",
    val name: String = "",
)
