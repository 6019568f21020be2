/*
 * Defines named client parameters, each with the key string it is sent under. It can also select a
 * subset of them from a string-array resource.
 */
package app.util

import android.content.Context
import androidx.annotation.ArrayRes

enum class ClientParam(val value: String) {
    CLIENT_VERSION("clientVersion"),
    DEVICE_ID("udid"),
    ABO_NUMBER("aboNo"),
    DEVICE_TYPE("deviceType"),
    OS_TYPE("os"),
    DEVICE_LOCALE("deviceLocale"),
    FREE_DAYS_EXPIRE_TIME("freedaysExpiredTime"),
    REGION("region"),
    TOKEN_SSO("tokenSSO"),
    LOGGED_IN("loggedIn");

    companion object {
        private val all = entries.toList()
        fun getAll(): List<ClientParam> = all
        fun loadFromResources(context: Context, @ArrayRes arrayId: Int): List<ClientParam> {
            val array = context.resources.getStringArray(arrayId)
            return when {
                array.isEmpty() -> emptyList()
                // A first element of "ALL" selects every entry and ignores the rest of the array.
                // Otherwise entries are matched by their value string, unknown strings are
                // dropped, and the result keeps declaration order.
                array.first() == "ALL" -> getAll()
                else -> entries.filter { param -> array.contains(param.value) }
            }
        }
    }
}
