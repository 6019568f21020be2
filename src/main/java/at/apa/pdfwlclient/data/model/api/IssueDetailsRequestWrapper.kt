/*
 * Wraps AboCredentials for the issue-details call; may be null.
 */
package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

@Serializable
data class IssueDetailsRequestWrapper(
    val aboCredentials: AboCredentials? = null,
)
