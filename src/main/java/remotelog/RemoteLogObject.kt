package remotelog

import kotlinx.serialization.Serializable

/** One batch of device log lines sent to the remote log service. */
@Serializable
data class RemoteLogObject(
    val deviceId: String,
    val appVersion: String? = null,
    val lines: List<String> = emptyList(),
)
