package at.apa.pdfwlclient.data.model.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/** The edition (mutation) an issue belongs to. */
@Serializable
@Parcelize
data class Mutation(
    val shortcut: String = "",
    val name: String = "",
) : Parcelable
