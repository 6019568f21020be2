package app.util

/**
 * Fills the placeholders of a share text or share link: each key added replaces every
 * "{KEY}" (the key's [ShareKey.keyString] between the start and end marks) with its value.
 * Placeholders without a value stay as they are.
 */
class ShareUrlBuilder private constructor(
    private val template: String,
    private val placeholderStart: String,
    private val placeholderEnd: String
) {
    private val values = LinkedHashMap<String, String>()

    fun add(key: ShareKey, value: String): ShareUrlBuilder {
        values[key.keyString] = value
        return this
    }

    fun build(): String {
        var result = template
        for ((key, value) in values) {
            result = result.replace(placeholderStart + key + placeholderEnd, value)
        }
        return result
    }

    companion object {
        private const val DEFAULT_START = "{"
        private const val DEFAULT_END = "}"

        fun fromText(text: String): ShareUrlBuilder = ShareUrlBuilder(text, DEFAULT_START, DEFAULT_END)

        /** A null start or end mark means the default braces. */
        fun fromUrl(url: String, placeholderStart: String?, placeholderEnd: String?): ShareUrlBuilder =
            ShareUrlBuilder(url, placeholderStart ?: DEFAULT_START, placeholderEnd ?: DEFAULT_END)
    }
}
