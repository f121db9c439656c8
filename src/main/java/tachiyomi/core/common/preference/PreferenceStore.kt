package tachiyomi.core.common.preference

/**
 * Hands out typed [Preference]s by key over one backing store.
 */
interface PreferenceStore {

    fun getString(key: String, defaultValue: String = ""): Preference<String>

    fun getLong(key: String, defaultValue: Long = 0): Preference<Long>

    fun getInt(key: String, defaultValue: Int = 0): Preference<Int>

    fun getFloat(key: String, defaultValue: Float = 0f): Preference<Float>

    fun getBoolean(key: String, defaultValue: Boolean = false): Preference<Boolean>

    fun getStringSet(key: String, defaultValue: Set<String> = emptySet()): Preference<Set<String>>

    /**
     * A value kept as a string: [serializer] writes it, [deserializer] reads it back. A stored
     * string that [deserializer] rejects reads as [defaultValue].
     */
    fun <T> getObject(
        key: String,
        defaultValue: T,
        serializer: (T) -> String,
        deserializer: (String) -> T,
    ): Preference<T>

    fun getAll(): Map<String, *>

    // Some callers give the default before the key; the other parameter names keep named
    // calls of the key-first form unambiguous.

    fun getLong(fallback: Long, prefKey: String): Preference<Long> = getLong(prefKey, fallback)

    fun getInt(fallback: Int, prefKey: String): Preference<Int> = getInt(prefKey, fallback)

    fun getFloat(fallback: Float, prefKey: String): Preference<Float> = getFloat(prefKey, fallback)

    fun getBoolean(fallback: Boolean, prefKey: String): Preference<Boolean> = getBoolean(prefKey, fallback)
}

/**
 * An enum kept by its constant name; an unknown name (a constant removed since) reads as
 * [defaultValue].
 */
inline fun <reified T : Enum<T>> PreferenceStore.getEnum(
    key: String,
    defaultValue: T,
): Preference<T> {
    return getObject(
        key = key,
        defaultValue = defaultValue,
        serializer = { it.name },
        deserializer = {
            try {
                enumValueOf(it)
            } catch (e: IllegalArgumentException) {
                defaultValue
            }
        },
    )
}
